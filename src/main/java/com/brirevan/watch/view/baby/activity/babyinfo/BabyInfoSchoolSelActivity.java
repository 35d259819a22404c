/*
 * Lets the user pick a school for the current watch from map POI search results and saves it as
 * the watch's school-guard area. On start it locates the phone and, if the fix is accepted, runs
 * an around search near that point. Typing in the box runs a keyword search instead, and clearing
 * it goes back to the around search. Both searches end in onPoiSearched, which rebuilds schoolList
 * and the list. Tapping a row saves it, asking first if it differs from the school already set,
 * and then returns to BabyInfoActivity. keyWord and searchCount are shared between the text
 * watcher and the search callback to drive one city-prefixed retry.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.location.BaseMapLocationResult;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.basemap.search.BasePoiKeySearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.bean.BabyInfoSchoolBean;
import com.brirevan.watch.view.baby.widget.BabyInfoSchoolAdapter;
import com.brirevan.watch.view.baby.widget.GuardCircleLoadingView;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.schoolguard.bean.AreaCircle;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BabyInfoSchoolSelActivity extends BaseActivity implements BaseLocationInterface.OnMapLocationListener,
        BaseSearchListener.OnPoiSearchListener {
    public static final String TAG = "BabyInfoSchoolSelActivity";

    @Bind(R.id.edit_search_school)
    SearchEditText seSearchSchool;
    @Bind(R.id.school_list)
    ListView schoolResultList;
    @Bind(R.id.gclv_loading)
    GuardCircleLoadingView loadingView; //Loading动画

    /**
     * Backing list shared with the adapter. onPoiSearched clears and refills it, and item clicks
     * index into it by position, so its order must match the adapter's rows.
     */
    private List<BabyInfoSchoolBean> schoolList;
    private String currentWatchId;
    private BasicMapManager basicMapManager;
    private BabyInfoSchoolAdapter adapter;

    private SharedTool sharedTool;
    /**
     * Kept in a field so releaseDialogs can dismiss the confirmation dialog if it is still open.
     */
    private Dialog schoolDialog;
    /**
     * Describe text of the saved type-0 school-guard set, read in initValue. While it is null or
     * empty, a tap on any row saves without asking.
     */
    private String schoolName; //学校名称

    private BaseMapLocationClient locationClient;
    /**
     * Category passed to the around search. initValue picks it from a string resource depending on
     * whether the Baidu map is in use.
     */
    private String searchType = "";

    /**
     * 当前位置经纬度
     */
    private BaseMapLatLng currentPoint;
    private BaseMapPoiSearch poiSearch;
    /**
     * Keyword searches issued since the text last changed. Example: typing issues a search and the
     * count becomes 1. An empty result allows one city-prefixed retry, making it 2. A second empty
     * result then shows the toast instead.
     */
    private int searchCount; //搜索地点次数
    /**
     * Trimmed search text; the empty-result retry in onPoiSearched reads it to build the
     * city-prefixed query.
     */
    private String keyWord; //关键词

    private LoadingDialog mLoadingDialog;

    public BabyInfoSchoolSelActivity() {
        // Created before onCreate so init can hand this same list instance to the adapter.
        schoolList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //该语句要先执行
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_baby_info_school_sel);
        // Order matters: bind fills the view fields that init and initView use, and initValue
        // needs basicMapManager from init.
        ButterKnife.bind(this);
        init();
        initView();
        initValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before ButterKnife.unbind, which nulls loadingView and the other bound fields.
        if (loadingView != null) {
            loadingView.cancelAnim(); //取消Loading动画
        }
        ButterKnife.unbind(this);
        if (poiSearch != null) {
            // Destroying the search stops its callbacks; a result that still arrives is ignored
            // because schoolResultList is null after unbind.
            poiSearch.destroy();
        }
        if (basicMapManager != null) {
            basicMapManager = null;
        }
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Covers both dialogs, including the confirmation dialog that onDestroy does not dismiss.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(schoolDialog);
    }

    private void init() {
        currentWatchId = AccountUtil.getCurrentWatchId();
        sharedTool = SharedTool.getInstance(getApplicationContext());
        adapter = new BabyInfoSchoolAdapter(this, schoolList);
        schoolResultList.setAdapter(adapter);
        // On failure only a log entry is written and basicMapManager stays null. initValue then
        // skips location and POI search setup, so no results ever appear.
        try {
            basicMapManager = MapUtil.getBasicMapManagerForTools(this, currentWatchId);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "初始化BaseMapManager失败！异常 -->> " + e.getMessage());
        }
    }

    private void initView() {
        // Created once here and not cancelable, so the user cannot dismiss it while save is
        // waiting for the server.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.baby_info_update_save_school)), false);
        mLoadingDialog.setCancelable(false);

        seSearchSchool.setHint(getResources().getString(R.string.baby_input_baby_school_name));
        seSearchSchool.addTextChangedListener(new SearchEditText.SearchTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full text rather than the changed fragment, so every edit
                // searches for the whole current query.
                keyWord = seSearchSchool.getText().toString().trim();
                LogUtil.d("-----keyWord------>" + keyWord);
                // Each edit starts a fresh search, so the one-retry allowance in onPoiSearched is
                // reset here.
                searchCount = 0; //重置搜索次数
                if (TextUtils.isEmpty(keyWord)) {
                    // Before the first location fix currentPoint is null, so clearing the box then
                    // starts no search and the old list stays shown.
                    if (currentPoint != null) {
                        serchBound(currentPoint);
                    }
                } else {
                    searchPoi(keyWord);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initValue() {
        if (MapUtil.isBaiduMap(this)) {
            searchType = getString(R.string.map_poikey_school);
        } else {
            searchType = getString(R.string.baby_info_school_search_type);
        }
        if (basicMapManager != null) {
            locationClient = basicMapManager.getLocationClient();
            if (locationClient != null) {
                BaseMapLocationOption baseMapLocationOption = new BaseMapLocationOption();
                // The listener stops this client after its first callback, so startLocation yields
                // a single location attempt.
                locationClient.setLocationListener(this);
                baseMapLocationOption.setLocationMode(0);
                baseMapLocationOption.setNeedAddress(true);
                baseMapLocationOption.setOpenGps(true);
                locationClient.setLocationOption(baseMapLocationOption);
                locationClient.startLocation();
            }
        }

        if (basicMapManager != null) {
            // The search object comes from MapUtil, but it is only requested when the map manager
            // exists.
            poiSearch = MapUtil.getBaseMapPoiSearch(this, currentWatchId);
            if (poiSearch != null) {
                poiSearch.setOnPoiSearchListener(this);
            }
        }

        // Looks up type 0, the same type that save writes, to learn the school currently set for
        // this watch.
        SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getInstance(getApplicationContext()).getSchoolGuardSet(currentWatchId, 0);
        if (schoolGuardSet != null) {
            if (schoolGuardSet.getDescribe() != null) {
                schoolName = schoolGuardSet.getDescribe();
            }
        }
    }

    @OnClick(R.id.iv_titleBarView_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finishActivity();
                break;
        }
    }

    /**
     * 把搜索到的数据显示在页面上
     */
    private void showData() {
        if (adapter == null) {
            LogUtil.e("adapter is null");
        } else {
            adapter.setData(schoolList);
            // Each call re-sets the adapter and replaces the item click listener, so repeated
            // searches leave only one listener in place.
            schoolResultList.setAdapter(adapter);
            adapter.setListView(schoolResultList);
            adapter.notifyDataSetChanged();
            schoolResultList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            schoolResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes schoolList directly, which works because the adapter was
                    // given this same list.
                    final BabyInfoSchoolBean schoolBean = schoolList.get(position);
                    // An empty or unset schoolName skips the dialog, as does picking the name
                    // already saved.
                    if (!TextUtils.isEmpty(schoolName) && !schoolName.equals(schoolList.get(position).getName())) { //如果选择了其他地点，并且选择了地点不同于现在设置的学校名称
                        showBabyInfoSchoolNameTip(schoolBean);
                    } else {
                        save(schoolBean); //直接保存选择的学校信息
                    }
                }
            });
        }
    }


    /**
     * 保存返回学校名称和地址
     */
    private void save(final BabyInfoSchoolBean schoolBean) {
        // The loading dialog stays up until one of the subscriber callbacks dismisses it.
        DialogUtil.showDialog(mLoadingDialog);
        AreaCircle areaCircle = new AreaCircle();
        // A POI without a location leaves the circle's coordinates unset; the zone is still saved
        // with its radius.
        if (schoolBean.getLatitude() != null && schoolBean.getLongitude() != null) {
            areaCircle.setX(schoolBean.getLatitude());
            areaCircle.setY(schoolBean.getLongitude());
        }
        // The same radius value onPoiSearched stores on each result bean.
        areaCircle.setR(400.0);

        SchoolGuardSet schoolGuardSet = new SchoolGuardSet();
        schoolGuardSet.setWatchId(currentWatchId);
        // Type 0 matches the lookup in initValue, so a later visit reads back this school's name.
        schoolGuardSet.setType(0);
        schoolGuardSet.setDescribe(schoolBean.getName());
        schoolGuardSet.setAddress(schoolBean.getContent());
        schoolGuardSet.setShape(0);
        schoolGuardSet.setIsFromBabyInfo(true);
        // The area is stored as the JSON form of the circle.
        schoolGuardSet.setZone(JSONUtil.toJSON(areaCircle));
        SchoolGuardServiceImpl.getInstance(getApplicationContext()).updateSgSetAsync(schoolGuardSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardSet>() {
                    @Override
                    public void onNext(SchoolGuardSet schoolGuardSet) {
                        super.onNext(schoolGuardSet);
                        LogUtil.d("修改成功");
                        // Value 1 under this key records that the school was set from the
                        // baby-info screen, as the inline note says.
                        sharedTool.saveInt("school_name_origin", 1); //在宝贝信息中设置的学校
                        DialogUtil.dismissDialog(mLoadingDialog);
                        startToBabyInfoActivity(schoolBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                        super.onHttpError(error, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The failure toast appends the returned code in parentheses; the loading
                        // dialog is closed first and the user stays on this screen.
                        ToastUtil.toastFail(getString(R.string.address_edit_update_fail) + "(" + codeWapper.code + ")", 0);
                    }
                });

    }

    /**
     * Passes the school name back only when it is non-empty, then finishes this screen so it is
     * not left on the back stack.
     */
    private void startToBabyInfoActivity(BabyInfoSchoolBean schoolBean) {
        Intent intent = new Intent(this, BabyInfoActivity.class);
        if (schoolBean != null && !TextUtils.isEmpty(schoolBean.getName())) {
            intent.putExtra("schoolName", schoolBean.getName());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Asks before replacing an existing school. The right button closes the dialog and saves; the
     * left button only closes it.
     */
    private void showBabyInfoSchoolNameTip(final BabyInfoSchoolBean schoolBean) {
        String reminder = ResUtil.getString(R.string.reminder);
        String school_content = ResUtil.getString(R.string.baby_info_school_content);
        String cancel = ResUtil.getString(R.string.cancel);
        String confirm = ResUtil.getString(R.string.confirm);
        schoolDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,new DButtonDialogBean(reminder,school_content,Gravity.LEFT,cancel,confirm,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        save(schoolBean);
                    }
                }), false);
        DialogUtil.showDialog(schoolDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike startToBabyInfoActivity, this returns without a school name extra.
     */
    private void finishActivity() {
        Intent intent = new Intent(BabyInfoSchoolSelActivity.this, BabyInfoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 搜索学校
     *
     * @param keyword 搜索关键词
     */
    private void searchPoi(String keyword) {
        String currentMobileCity = PositionUtil.getCurrentMobileCity(this);
        if (loadingView != null) {
            loadingView.startAnim(); //开启Loading动画
        }
        if (poiSearch != null) {
            // Keyword search in the phone's saved city, first page of up to 50 results. The result
            // callback is passed in directly.
            poiSearch.keywordSearch(new BasePoiKeySearchOption().setKeyword(keyword).setCity(currentMobileCity).setPageNumber(0).setPageSize(50), this);
            // Counted only when a search was actually issued, which keeps the retry limit in
            // onPoiSearched accurate.
            searchCount++;
        }
    }

    /**
     * 搜索周边地点
     *
     * @param point 当前位置点
     */
    private void serchBound(BaseMapLatLng point) {
        // Around search within radius 4000 of the point, first page of up to 50. Unlike searchPoi,
        // it starts no loading animation and does not change searchCount.
        String currentMobileCity = PositionUtil.getCurrentMobileCity(this);
        if (poiSearch != null) {
            poiSearch.aroundSearch(new BasePoiAroundSearchOption().setLocation(point).setRadius(4000).setCity(currentMobileCity).setSearchType(searchType).setPageNumber(0).setPageSize(50));
        }
    }

    /**
     * 地图定位
     *
     * @param mapLocation 定位信息
     */
    @Override
    public void onLocationChanged(BaseMapLocationResult mapLocation) {
        // Only a result whose type is 1 is used. It stores the city and province that later
        // searches read, records currentPoint, and starts the first around search.
        if (null != mapLocation && mapLocation.getLocationType() == 1) {
            PositionUtil.saveCurrentMobileCity(this, mapLocation.getCity());
            PositionUtil.saveCurrentMobileProvince(this, mapLocation.getProvince());
            currentPoint = new BaseMapLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            serchBound(currentPoint);
        }
        if (locationClient != null) {
            // Location stops after any callback, accepted or not, so a rejected fix leaves
            // currentPoint null.
            locationClient.stopLocation();
        }
    }

    /**
     * 关键字\周边搜索回调接口
     *
     * @param poiSearchResult 搜索结果
     */
    @Override
    public void onPoiSearched(BasePoiSearchResult poiSearchResult) {
        // After unbind this field is null, so results arriving after destroy are ignored.
        if (schoolResultList != null) {
            if (loadingView != null) {
                loadingView.cancelAnim();
            }
            // Error code 0 is treated as success; any other code is logged and shown as a toast.
            if (poiSearchResult.getErrorCode() == 0) {
                List<BaseMapPoiItem> poiItems = poiSearchResult.getPoiList();
                if (poiItems != null && poiItems.size() > 0) {
                    // Cleared only when new results exist, so an empty result leaves the previous
                    // list on screen.
                    schoolList.clear();
                    for (int i = 0, size = poiItems.size(); i < size; i++) {
                        BabyInfoSchoolBean model = new BabyInfoSchoolBean();
                        if (poiItems.get(i).getLocation() != null) {
                            model.setLatitude(poiItems.get(i).getLocation().getLatitude());
                            model.setLongitude(poiItems.get(i).getLocation().getLongitude());
                        }
                        model.setRadius(400);
                        model.setName(poiItems.get(i).getName());
                        model.setContent(poiItems.get(i).getAddress());
                        schoolList.add(model);
                    }
                    showData();
                } else {
                    //如果搜索结果为空，再通过城市名称搜索一次，然后在进行返回地点搜索是否为空
                    if (searchCount < 2) {
                        String currentMobileCity = PositionUtil.getCurrentMobileCity(this);
                        if (!TextUtils.isEmpty(keyWord)) {
                            searchPoi(currentMobileCity + keyWord);
                        }
                    } else {
                        //两次都为空才吐司提示
                        ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, 0);
                    }
                }
            } else {
                LogUtil.e("搜索Poi失败");
                ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, 0);
            }
        }
    }

    @Override
    public void onPoiItemSearched(BaseMapPoiItem baseMapPoiItem) {

    }
}
