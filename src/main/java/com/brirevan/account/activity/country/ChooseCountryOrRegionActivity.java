/*
 * Lets the user pick a country or region from a sectioned, sorted list and returns its area code
 * and country code to the caller as the activity result. On creation it shows a loading dialog and
 * reads the locally stored list on an IO thread. If that list has entries, it renders them at once
 * and also asks the network for a fresh copy; if not, it asks only the network and shows a toast
 * on failure. Both the local list and a successful network list go through loadSortedList, which
 * picks a locale-based sort strategy, fills in names and sort keys off the main thread, then
 * rebuilds the adapter and side bar on the main thread. Side-bar scrolling and row clicks both
 * rely on the adapter and sortStrategy fields that this step sets.
 */
package com.brirevan.account.activity.country;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.country.strategy.EnglishLettersSortStrategy;
import com.brirevan.account.activity.country.strategy.ISortStrategy;
import com.brirevan.account.activity.country.strategy.IndonesiaLettersSortStrategy;
import com.brirevan.account.activity.country.strategy.PinyinSortStrategy;
import com.brirevan.account.activity.country.strategy.StrokeSortStrategy;
import com.brirevan.account.service.CountryOrRegionService;
import com.brirevan.account.service.impl.CountryOrRegionServiceImpl;
import com.brirevan.account.view.SearchView;
import com.brirevan.account.view.SideBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.LargeTitleBarView;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.widget.recycler.ItemClickSupport;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于：国家列表选择
 *
 */
public class ChooseCountryOrRegionActivity extends BaseActivity implements ItemClickSupport.OnItemClickListener {

    private static final String TAG = ChooseCountryOrRegionActivity.class.getSimpleName();

    /**
     * Result extra keys: the area code is put as a String, the country code as getCountryCode
     * returns it.
     */
    public static final String EXTRA_AREA_CODE = "extra.name.area.code";
    public static final String EXTRA_COUNTRY_OR_REGION_CODE = "extra.name.country.or.region.code";

    public static final int REQUEST_CODE = 100;

    ListView listView;
    SideBar sideBar;
    TextView letterDialog;
    LargeTitleBarView titleBar;
    LoadingDialog mLoadingDialog;
    private CountryOrRegionAdapter adapter;
    private ISortStrategy sortStrategy;
    private List<CountryOrRegion> countryList;
    private CountryOrRegionService countryService;
    /**
     * Non-null while the search overlay is open; onBackPressed closes it first, and loadSortedList
     * pushes each newly sorted list into it.
     */
    private SearchView searchView;
    /**
     * Read from the launching intent's "FromChangePhoneNumber" extra, 0 when absent.
     */
    private int fromChangePhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_sort_main);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still showing from an unfinished load so it does not outlive the
        // activity.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onBackPressed() {
        /*如果搜索视图打开，则现关闭搜索试图*/
        if (null != searchView) {
            searchView.removeFromParent();
            // Clearing the reference makes the next back press fall through to super and leave the
            // screen.
            searchView = null;
        } else {
            super.onBackPressed();
        }
    }

    private void initData() {
        fromChangePhoneNumber = getIntent().getIntExtra("FromChangePhoneNumber", 0);
        LogUtil.i("isFromChangePhoneType:" + fromChangePhoneNumber);
        // The dialog stays up and the side bar hidden until the first sorted list is rendered in
        // loadSortedList.
        DialogUtil.showDialog(mLoadingDialog);
        sideBar.setVisibility(View.GONE);
        countryService = new CountryOrRegionServiceImpl(getApplicationContext());
        // The emitted value is ignored by the map; it only triggers the local query, which
        // subscribeOn moves onto an IO thread.
        Observable.just("")
                .map(new Func1<String, List<CountryOrRegion>>() {
                    @Override
                    public List<CountryOrRegion> call(String s) {
                        return countryService.queryCountryOrRegion();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CountryOrRegion>>() {
                    @Override
                    public void call(List<CountryOrRegion> countryList) {
                        // A non-empty local list is shown immediately, then refreshed from the
                        // network; a successful refresh is sorted and replaces it through the same
                        // path.
                        if (countryList != null && countryList.size() > 0) {
                            loadSortedList(countryList);

                            // Plain listener: on failure it only closes the dialog and logs, so
                            // the local list stays on screen.
                            countryService.loadCountryOrRegionFromNet(new BaseCountryOrRegionListener(ChooseCountryOrRegionActivity.this));
                        } else {
                            // Nothing local to show here, so a network failure also gets a toast
                            // on top of the base behaviour.
                            countryService.loadCountryOrRegionFromNet(new BaseCountryOrRegionListener(ChooseCountryOrRegionActivity.this) {
                                @Override
                                public void onFailed(CodeWapper codeWapper) {
                                    super.onFailed(codeWapper);
                                    ToastUtil.toastNormal(R.string.choose_country_or_region_logining_error, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 创建排序策略
     *
     * @return a sort strategy
     */
    private ISortStrategy createSortStrategy() {
        // Substring checks run in order, so traditional Chinese variants win over zh-CN: a value
        // containing "zh-TW" or "Hant" gets stroke sorting, "zh-CN" pinyin, "in-ID" Indonesian
        // letters, and anything else English letters.
        String localLanguageAndCountry = SystemLanguageUtil.getLocalLanguageAndCountry(this);
        LogUtil.d(TAG, "localLanguageAndCountry = " + localLanguageAndCountry);
        if (localLanguageAndCountry.contains("zh-TW") || localLanguageAndCountry.contains("zh-HK")
                || localLanguageAndCountry.contains("zh-MO") || localLanguageAndCountry.contains("Hant")) {
            LogUtil.d(TAG, "使用笔画排序");

            return new StrokeSortStrategy();
        } else if (localLanguageAndCountry.contains("zh-CN")) {
            LogUtil.d(TAG, "使用拼音排序");

            return new PinyinSortStrategy();
        } else if (localLanguageAndCountry.contains("in-ID")) {
            LogUtil.d(TAG, "使用印尼语排序");

            return new IndonesiaLettersSortStrategy();
        } else {
            LogUtil.d(TAG, "使用英文排序");

            return new EnglishLettersSortStrategy();
        }
    }

    private void loadSortedList(List<CountryOrRegion> sortedCountry) {
        // Recreated on every load, so the current locale is read again; it must be set before the
        // map runs because buildCountryList uses it.
        sortStrategy = createSortStrategy();
        //在RxJava的异步线程中计算排序列表
        Observable.just(sortedCountry)
                .map(new Func1<List<CountryOrRegion>, List<CountryOrRegion>>() {
                    @Override
                    public List<CountryOrRegion> call(List<CountryOrRegion> countryOrRegionList) {
                        // The field is written on the IO thread and read by the main-thread
                        // subscriber below, which uses the field rather than the emitted result.
                        countryList = buildCountryList(countryOrRegionList);
                        if (null != countryList) {
                            countryList = sortStrategy.getSortedCountryOrRegionList(countryList);
                        }
                        return countryList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CountryOrRegion>>() {
                    @Override
                    public void call(List<CountryOrRegion> result) {
                        // A new adapter is built for every load, replacing the previous one
                        // wholesale.
                        adapter = new CountryOrRegionAdapter(ChooseCountryOrRegionActivity.this, countryList, sortStrategy);
                        listView.setAdapter(adapter);
                        if (null != searchView) {
                            searchView.setSourceList(countryList);
                        }

                        // Letters come from the sorted list; the bar becomes visible and the
                        // dialog closes only after the adapter is in place.
                        sideBar.setLetters(sortStrategy.getSideBarSortShowItemArray(ChooseCountryOrRegionActivity.this, countryList));
                        sideBar.setVisibility(View.VISIBLE);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                });
    }

    public void initView() {
        listView = (ListView) findView(R.id.country_lvcountry);
        sideBar = (SideBar) findView(R.id.sidrbar);
        letterDialog = (TextView) findView(R.id.dialog);
        titleBar = (LargeTitleBarView) findView(R.id.titleBar_sort_main_top);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.getting_data)), false);

        sideBar.setTextView(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Safe to call only once adapter and sortStrategy exist; the side bar stays GONE
                // until loadSortedList sets them.
                scrollToLetter(letter);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows exist only after an adapter is set, so adapter is non-null whenever this
                // runs.
                CountryOrRegion countryOrRegion = (CountryOrRegion) adapter.getItem(position);
                onCountrySelected(countryOrRegion);
            }
        });

        //返回
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void scrollToLetter(String letter) {
        //该字母首次出现的位置
        int position = sortStrategy.getSideBarSortSectionFirstShowPosition(adapter, letter);
        // -1 means no entry falls under that letter; the list is left where it is.
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    private void onCountrySelected(CountryOrRegion countryOrRegion) {
        // Entries without a country code are ignored and the screen stays open.
        if (countryOrRegion != null && countryOrRegion.getCountryCode() != null) {
            // Concatenation gives the area code's string form, e.g. 86 becomes "86".
            String areaCodeStr = countryOrRegion.getAreaCode() + "";
            Intent intent = new Intent();
            intent.putExtra(EXTRA_AREA_CODE, areaCodeStr);
            intent.putExtra(EXTRA_COUNTRY_OR_REGION_CODE, countryOrRegion.getCountryCode());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取国家列表数据
     *
     * @return a country list
     */
    private List<CountryOrRegion> buildCountryList(List<CountryOrRegion> countryList) {
        // Returns a new list holding only entries whose country code maps to a non-empty localized
        // name, mutating those entries in place; e.g. three entries with one unknown code yield
        // two, and null input yields an empty list.
        List<CountryOrRegion> tempCountryList = new ArrayList<>();
        if (countryList == null) {
            return tempCountryList;
        }
        for (int i = 0; i < countryList.size(); i++) {
            CountryOrRegion countryOrRegion = countryList.get(i);
            String country = AreaCodeUtil.getCountryNameByCountryCode(this, countryOrRegion.getCountryCode());
            if (!TextUtils.isEmpty(country)) {
                //将该国家或区域名称和笔画设置给实体类，用于排序
                countryOrRegion.setName(country);
                countryOrRegion.setStrokeCount(sortStrategy.getStrokeCount(country, this));

                //汉字转换成拼音
                String pinyin = sortStrategy.getPinyinOrEnglish(countryOrRegion);
                countryOrRegion.setPinyinName(pinyin);
                //获取拼音name中的首字母
                String sortStr = sortStrategy.getSortLetters(pinyin);
                countryOrRegion.setSortLetters(sortStr);

                tempCountryList.add(countryOrRegion);
            }
        }
        return tempCountryList;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Clicks in the search overlay's RecyclerView use its own filtered positions, so the entry
        // is taken from searchView rather than the adapter; this needs searchView to be non-null.
        onCountrySelected(searchView.getCountryAt(position));
    }

    /**
     * Reaches the activity through a WeakReference and does nothing once that reference has been
     * cleared.
     */
    class BaseCountryOrRegionListener implements CountryOrRegionService.LoadCountryOrRegionFromNetOnListener {
        private WeakReference<ChooseCountryOrRegionActivity> activityRef;

        public BaseCountryOrRegionListener(ChooseCountryOrRegionActivity activity) {
            activityRef = new WeakReference<ChooseCountryOrRegionActivity>(activity);
        }

        @Override
        public void onSuccess(List<CountryOrRegion> sortedCountry) {
            ChooseCountryOrRegionActivity activity = activityRef.get();
            if (null != activity) {
                // A successful load goes through the same sort-and-render path as the local list.
                activity.loadSortedList(sortedCountry);
            }
        }

        @Override
        public void onFailed(CodeWapper codeWapper) {
            ChooseCountryOrRegionActivity activity = activityRef.get();
            if (null != activity) {
                // Failure only closes the dialog and logs; the anonymous subclass in initData adds
                // a toast.
                DialogUtil.dismissDialog(activity.mLoadingDialog);

                LogUtil.e(TAG, "更新国家列表失败，codeWapper = " + codeWapper);
            }
        }
    }
}
