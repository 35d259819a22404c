/*
 * Shows a list of countries or regions sorted by the first letter of their spelled-out names, with
 * a letter side bar for jumping, and returns the chosen area code and country code to the caller.
 * onCreate binds the views, then initView creates the loading dialog and registers the touch and
 * click listeners, and then initData fills the list. Cached entries from the service are shown at
 * once if there are any, and a network load is started in both cases; its listener closes the
 * dialog and rebuilds the list on success. Picking a row puts both codes in the result intent with
 * RESULT_OK and finishes.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.CountryOrRegionService;
import com.brirevan.watch.service.account.impl.CountryOrRegionServiceImpl;
import com.brirevan.watch.util.AreaCodeUtils;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.login.adapter.CountryOrRegionAdapter;
import com.brirevan.watch.view.account.login.utils.CharacterParser;
import com.brirevan.watch.view.account.login.utils.PinyinComparator;
import com.brirevan.watch.view.account.login.widget.SideBar;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCountryOrRegionActivity extends BaseActivity {

    private static final String TAG = ChooseCountryOrRegionActivity.class.getSimpleName();
    public static final int REQUEST_CODE = 100;
    /**
     * Keys for the result extras that dealItemClick sets. The area code is stored as a string, and
     * the country code as returned by the model.
     */
    public static final String EXTRA_NAME_COUNTRY_OR_REGION_CODE = "extra.name.country.or.region.code";
    public static final String EXTRA_NAME_AREA_CODE = "extra.name.area.code";

    @Bind(R.id.titleBar_sort_main_top)
    TitleBarView titleBarView;
    @Bind(R.id.country_lvcountry)
    ListView sortListView;
    @Bind(R.id.sidrbar)
    SideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    private CountryOrRegionAdapter adapter;
    private CharacterParser characterParser;
    /**
     * The full list after filledData has given each entry a pinyin name and sort letter, sorted
     * with pinyinComparator. It is replaced each time initAndShowList runs.
     */
    private List<CountryOrRegion> mSourceDateList;
    private PinyinComparator pinyinComparator;

    /**
     * Created in initView and shown in initData. Closed by the network listener, onDestroy and
     * releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_sort_main);
        ButterKnife.bind(this);
        // initView must run before initData, because initData shows mLoadingDialog and initView is
        // where it is created.
        initView();
        initData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        DialogUtil.showDialog(mLoadingDialog);
        // The side bar stays hidden until initAndShowList creates the adapter that its letter
        // handler reads from.
        sideBar.setVisibility(View.GONE);
        CountryOrRegionService countryOrRegionService = CountryOrRegionServiceImpl.getInstance(getApplicationContext());

        List<CountryOrRegion> allCountryOrRegion = countryOrRegionService.queryCountryOrRegion();
        // With cached entries, the list appears at once and a later network success rebuilds it,
        // while a failure is only logged. With no cache, the failure also shows a toast, because
        // the screen would otherwise stay empty.
        if (allCountryOrRegion != null && allCountryOrRegion.size() > 0) {
            initAndShowList(allCountryOrRegion);
            countryOrRegionService.loadCountryOrRegionFromNet(new BaseCountryOrRegionListener(this));
        } else {
            countryOrRegionService.loadCountryOrRegionFromNet(new BaseCountryOrRegionListener(this) {
                @Override
                public void onFailed(CodeWapper codeWapper) {
                    super.onFailed(codeWapper);
                    ToastUtil.toastNormal(R.string.choose_country_or_region_logining_error, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void initAndShowList(List<CountryOrRegion> allCountryOrRegion){
        // Each call builds a new sorted list and a new adapter, so network results replace the
        // cached list rather than merging with it.
        mSourceDateList = filledData(allCountryOrRegion);
        // 根据a-z进行排序源数据
        Collections.sort(mSourceDateList, pinyinComparator);
        adapter = new CountryOrRegionAdapter(ChooseCountryOrRegionActivity.this, mSourceDateList);
        sortListView.setAdapter(adapter);
        sideBar.setVisibility(View.VISIBLE);
    }

    public void initView(){
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.getting_data)), false);
        // 设置右侧触摸监听
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                dealSideBarItemSelected(s);
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                dealItemClick(position);
            }
        });
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dealSideBarItemSelected(String s){
        // 该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if(position != -1){
            sortListView.setSelection(position);
        }
    }

    private void dealItemClick(int position){
        CountryOrRegion countryOrRegion = (CountryOrRegion)adapter.getItem(position);

        // Rows without a country code are ignored and the screen stays open. The area code is
        // turned into text by concatenation; for example, 86 is sent as "86".
        if (countryOrRegion != null && countryOrRegion.getCountryCode() != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_NAME_AREA_CODE, countryOrRegion.getAreaCode() + "");
            intent.putExtra(EXTRA_NAME_COUNTRY_OR_REGION_CODE, countryOrRegion.getCountryCode());
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 为ListView获得拼音，字母和英文字符的转换
     */
    private List<CountryOrRegion> filledData(List<CountryOrRegion> date){
        List<CountryOrRegion> mSortList = new ArrayList<>();
        if(date != null){
            for (int i=0; i < date.size(); i++) {
                // Models are changed in place, so the objects in the input list also get the
                // pinyin name and sort letter.
                CountryOrRegion sortModel = date.get(i);
                // The display name comes from the country code, and its pinyin form is stored on
                // the model as the key for sorting and grouping.
                String countryName = AreaCodeUtils.getCountryNameByCountryCode(this, sortModel.getCountryCode());
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(countryName);
                sortModel.setPinyinName(pinyin);
                // substring(0, 1) needs a non-empty pinyin string, so each code must resolve to a
                // non-empty name.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if(sortString.matches("[A-Z]")){
                    sortModel.setSortLetters(sortString.toUpperCase());
                }else{
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr){
        List<CountryOrRegion> filterDateList = new ArrayList<>();
        // An empty filter reuses mSourceDateList itself, so the sort below works on that shared
        // list.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = mSourceDateList;
        }else{
            filterDateList.clear();
            for (CountryOrRegion sortModel : mSourceDateList) {
                String countryName = AreaCodeUtils.getCountryNameByCountryCode(this, sortModel.getCountryCode());
                // An entry is kept if its name contains the filter in upper or lower case, or its
                // pinyin starts with it. For example, "zh" keeps names whose pinyin begins "zh".
                if(countryName.contains(filterStr.toUpperCase())|| countryName.contains(filterStr.toLowerCase())
                        || characterParser.getSelling(countryName).startsWith(filterStr.toUpperCase()) || characterParser.getSelling(countryName).startsWith(filterStr.toLowerCase())){
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }




    /**
     * Holds the activity weakly. A reply that arrives after the activity has been collected
     * therefore changes nothing.
     */
    class BaseCountryOrRegionListener implements CountryOrRegionService.LoadCountryOrRegionFromNetOnListener {

        private WeakReference<ChooseCountryOrRegionActivity> mReference;

        public BaseCountryOrRegionListener(ChooseCountryOrRegionActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(List<CountryOrRegion> countryOrRegions) {
            ChooseCountryOrRegionActivity activity = mReference.get();
            if (activity != null) {
                DialogUtil.dismissDialog(activity.mLoadingDialog);
                // The list is rebuilt from the network data, replacing any cached list shown
                // earlier.
                activity.initAndShowList(countryOrRegions);
            }
        }

        @Override
        public void onFailed(CodeWapper codeWapper) {
            // This only logs the failure. The no-cache subclass in initData adds a toast after
            // calling this method.
            ChooseCountryOrRegionActivity activity = mReference.get();
            if (activity != null) {
                DialogUtil.dismissDialog(activity.mLoadingDialog);
                LogUtil.e(TAG, "更新国家列表失败，codeWapper = " + codeWapper);
            }
        }
    }
}
