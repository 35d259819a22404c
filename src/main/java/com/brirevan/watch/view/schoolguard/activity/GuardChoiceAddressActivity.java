/*
 * Lets the user pick a guard address, either by typed keyword or from places near a located point,
 * and hands the pick to GuardAddressEditActivity. init registers daoListener and finds the views.
 * It then builds the map manager with its one-shot phone locator, reverse geocoder and POI
 * searcher, reads the launch extras and, for type 0, asks the server to locate the watch. Phone
 * fixes, watch fixes relayed by daoListener through ChoiceHandler, timeouts and request errors can
 * each lead to an around search, and typing leads to a keyword search; both land in onPoiSearched.
 * An OK result from the editor is passed back to this activity's caller.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.location.BaseMapLocationResult;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.basemap.search.BasePoiKeySearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.schoolguard.adapter.SearchPoiAdapter;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择地址页面
 * <p/>
 * 可按关键字搜索地址，或搜索当前位置周边的地址，选中后交给地址编辑页面设置。
 */
public class GuardChoiceAddressActivity extends BaseActivity implements View.OnClickListener, BaseLocationInterface.OnMapLocationListener,
        BaseSearchListener.GeocoderCallback, BaseSearchListener.OnCoderResultListener, BaseSearchListener.OnPoiSearchListener {

    public static final String TAG = "GuardChoiceAddressActivity";

    /**
     * 启动参数：手表ID
     */
    private String currentWatchId;

    /**
     * 地址描述
     */
    private String addressString;

    /**
     * 地址详细描述
     */
    private String addressDetail;

    //地址类型，0表示学校，1和3表示手机位置附近的地址。
    private int addressType = 0;

    /**
     * Read from the launch extras in initData and only forwarded unchanged to the editor; this
     * screen never branches on it.
     */
    private boolean fromCommonAddress;

    //地址ID
    private Long addressId;

    /**
     * Background is set in initData to a watch or phone drawable to match addressType.
     */
    private ImageView icon;

    /**
     * Trimmed text of the search box, set on each edit; onPoiSearched shows the result list only
     * while it is non-empty.
     */
    private String keyWord;

    @Bind(R.id.et_search_choice_address)
    SearchEditText etSearchAddress;

    /**
     * Filter for around searches, set in initData from addressType and the map kind; it stays
     * empty for an unsupported type, which closes the screen anyway.
     */
    private String searchType = "";

    /**
     * Request code for both ways into GuardAddressEditActivity; onActivityResult ignores results
     * that come back under any other code.
     */
    private static final int REQUEST_CODE = 100;

    //定位标题
    private TextView locationTitle;

    //定位状态
    private TextView locationDescribe;

    // 定位坐标
    private BaseMapLatLng currentPoint;

    //周边
    private TextView aroundText;

    //用于定位结果的地图监听
    private BaseMapLocationClient locationClient;

    //搜索地址结果列表
    @Bind(R.id.lv_search_result_poi_list)
    ListView resultListView;
    //搜索结果列表Adapter
    private SearchPoiAdapter aroundAdapter;
    //搜索节后列表Item数据
    private ArrayList<String> adapterDateList;
    /**
     * Items behind the result rows; setListView keeps it in the same order as adapterDateList, so
     * a clicked row index selects its item here.
     */
    private ArrayList<BaseMapPoiItem> poiList;
    private final static int LOCATE_SUCCESS = 4; //定位成功

    private final static int LOCATE_FAIL = 5; //定位失败

    private final static int LOCATE_ERROR_NETWORK = 6; //定位失败:网络不好

    private final static int LOCATE_WATCH_PROBLEM = 7;//定位失败，手表问题

    private final static int REQUEST_LOCATION = 8; //开始请求定位

    private final static int REQUEST_LOCATION_FAIL = 9; //请求定位超时

    private ImageView imgRefresh;//刷新图标

    /**
     * Set in beginRequestLocation and cleared in locationSuccess; while it is true, refresh clicks
     * cannot start a second locate request.
     */
    private boolean isLocating = false; //正在定位中。

    /**
     * Set in timeCountDown after the locate request is accepted; onDestroy unsubscribes it so the
     * timeout cannot fire after the screen is gone.
     */
    private Subscription timeCountSubscribe; //倒数订阅。

    /**
     * Null when MapUtil throws; initValue checks for that before taking the locator, geocoder and
     * POI searcher from it.
     */
    private BasicMapManager basicMapManager;
    /**
     * Both are set in initValue only when the map manager exists and get their listeners there;
     * onDestroy destroys both.
     */
    private BaseMapPoiSearch poiSearch;
    private BaseCoderSearch baseCoderSearch;

    //===============用于转换数据========
    private static final int SHOW_LOCATION = 3;
    /**
     * ChoiceHandler only logs LOCATE_LOADING, while SHOW_LOCATION runs locationSuccess just like
     * LOCATE_SUCCESS.
     */
    private static final int LOCATE_LOADING = 2;

    /**
     * 接收数据库发来的通知。
     */
    private DaoListener daoListener = new DaoListener() {

        // Runs for every database change broadcast by DaoObserver. Only DBLocation rows for the
        // current watch are passed on, as a LOCATE_SUCCESS message, so locationSuccess runs on the
        // main thread where the handler was created rather than on the caller's thread.
        @Override
        public void onDataChanged(Object data) {
            if (data == null) {
                LogUtil.w(TAG, "data is null.");
            } else if (data instanceof DBLocation) {
                DBLocation location = (DBLocation) data;
                if (checkLocationIsMy(location)) {
                    Message message = Message.obtain();
                    message.obj = location;
                    LogUtil.i(TAG, "daolistener:" + data);
                    message.what = LOCATE_SUCCESS;
                    // timeHandler is nulled in onDestroy, so a late change is dropped instead of
                    // reaching a destroyed screen.
                    if (timeHandler != null) {
                        timeHandler.sendMessage(message);
                    }
                    LogUtil.d(TAG, "start refresh location.");
                } else {
                    LogUtil.w(TAG, "location is not about yours.");
                }
            } else {
                LogUtil.w(TAG, "do not care the data type.");
            }
        }
    };

    /**
     * 处理定位相关消息。
     */
    private Handler timeHandler = new ChoiceHandler(this);

    /**
     * Static and holding the activity only weakly, so queued messages do not keep a finished
     * activity alive; a message that arrives after the activity is collected is ignored.
     */
    private static class ChoiceHandler extends Handler {
        private WeakReference<GuardChoiceAddressActivity> mActivity;

        private ChoiceHandler(GuardChoiceAddressActivity activity) {
            this.mActivity = new WeakReference<GuardChoiceAddressActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            GuardChoiceAddressActivity activity = mActivity.get();
            if (activity != null) {
                LogUtil.e(TAG, " activity is not null");
                int type = msg.what;
                // SHOW_LOCATION, LOCATE_SUCCESS and REQUEST_LOCATION_FAIL all end in
                // locationSuccess, so a timeout still searches around the last stored watch
                // location. The failure codes only show a toast, and LOCATE_LOADING and
                // REQUEST_LOCATION only log.
                switch (type) {
                    case SHOW_LOCATION:
                        LogUtil.d(TAG, "SHOW_LOCATION");
                        activity.locationSuccess();
                        break;
                    case LOCATE_LOADING:
                        LogUtil.d(TAG, "LOCATE_LOADING");
                        break;
                    case LOCATE_SUCCESS:
                        LogUtil.d(TAG, "LOCATE_SUCCESS");
                        activity.locationSuccess();
                        break;
                    case LOCATE_FAIL:
                        LogUtil.d(TAG, "LOCATE_FAIL");
                        ToastUtil.toastFail(R.string.location_locate_fail_other_problem, Toast.LENGTH_SHORT);
                        break;
                    case LOCATE_ERROR_NETWORK:
                        LogUtil.d(TAG, "LOCATE_ERROR_NETWORK");
                        ToastUtil.toastFail(R.string.location_locate_fail_other_problem, Toast.LENGTH_SHORT);
                        break;
                    case LOCATE_WATCH_PROBLEM:
                        LogUtil.d(TAG, "LOCATE_WATCH_PROBLEM");
                        ToastUtil.toastFail(R.string.location_locate_fali_watch_problem, Toast.LENGTH_SHORT);
                        break;
                    case REQUEST_LOCATION:
                        LogUtil.d(TAG, "REQUEST_LOCATION");
                        break;
                    case REQUEST_LOCATION_FAIL:
                        LogUtil.d(TAG, "REQUEST_LOCATION_FAIL");
                        activity.locationSuccess();
                        break;
                    default:
                        LogUtil.e(TAG, "no this type.");
                        break;
                }
            }
        }
    }

    /**
     * Posted from onReGeocodeSearched with a 50 ms delay; it reads addressString when it runs, not
     * when it is posted.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            locationDescribe.setText(addressString);
        }
    };


    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with the close effect; the call comes after
        // super.finish so it applies to this exit.
        overridePendingTransition(0, R.anim.sg_activity_close_out_effect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cholice_address);
        // Binding must come before init, since initWidget and initValue use resultListView and
        // etSearchAddress straight away.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        basicMapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DaoObserver.regist(daoListener);
        basicMapManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener goes first, so no further database change can post to the handler while
        // teardown runs.
        DaoObserver.unRegist(daoListener);
        ButterKnife.unbind(this);
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(showTextRunnable);
            // With the handler gone, the daoListener, timeout and reverse-geocode callbacks see
            // null and stop posting.
            timeHandler = null;
        }
        if ((timeCountSubscribe != null) && !timeCountSubscribe.isUnsubscribed()) {
            timeCountSubscribe.unsubscribe();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        if (baseCoderSearch != null) {
            baseCoderSearch.destroy();
        }

        if (basicMapManager != null) {
            basicMapManager.onDestroy();
        }
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        basicMapManager.onSaveInstanceState(outState);
    }

    /**
     * Order matters: initWidget finds the views that initValue and initData write to, and initData
     * must run before getWatchOrPhoneLocation, which branches on the addressType that initData
     * reads.
     */
    private void init() {
        DaoObserver.regist(daoListener);
        initWidget();
        initValue();
        initData();
        getWatchOrPhoneLocation();
    }

    private void initWidget() {
        // tv_choice_address, rl_phone_position and iv_refresh all route to onClick.
        findViewById(R.id.tv_choice_address).setOnClickListener(this);
        aroundText = (TextView) findViewById(R.id.tv_around);
        icon = (ImageView) findViewById(R.id.iv_icon);
        locationTitle = (TextView) findViewById(R.id.tv_location_title);
        locationDescribe = (TextView) findViewById(R.id.tv_location_describe);
        imgRefresh = (ImageView) findViewById(R.id.iv_refresh);
        imgRefresh.setOnClickListener(this);
        // Hidden by default; initData shows it only for type 0, the only type that locates the
        // watch.
        imgRefresh.setVisibility(View.GONE);
        findViewById(R.id.rl_phone_position).setOnClickListener(this);
        // Rows map to poiList by index. A click is dropped when the list is null, the index is out
        // of range or the item has no location; otherwise the item's name, address and coordinates
        // go to the editor along with this screen's launch values.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (poiList == null) {
                    LogUtil.w("poiList is null");
                } else if ((position >= 0) && (position < poiList.size())) {
                    if (poiList.get(position).getLocation() == null) {
                        LogUtil.w("poiList.get(position).getLocation() is null");
                    } else {
                        Intent intent = new Intent(GuardChoiceAddressActivity.this, GuardAddressEditActivity.class);
                        intent.putExtra("AddressType", addressType);
                        intent.putExtra("AddressString", poiList.get(position).getName());
                        intent.putExtra("latitude", poiList.get(position).getLocation().getLatitude());
                        intent.putExtra("longtitude", poiList.get(position).getLocation().getLongitude());
                        intent.putExtra("AddressId", addressId);
                        intent.putExtra("AddressDetail", poiList.get(position).getAddress());
                        intent.putExtra("FromCommonAddress", fromCommonAddress);
                        intent.putExtra("CurrentWatchId", currentWatchId);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    LogUtil.w("position:" + position);
                }
            }
        });
        etSearchAddress.setHint(getResources().getString(R.string.baby_info_zone_search_poi_hint));
        requestFocus();
        // Every edit that leaves non-empty trimmed text starts a new keyword search; clearing the
        // box starts none and leaves the last results in place.
        etSearchAddress.addTextChangedListener(new SearchEditText.SearchTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWord = etSearchAddress.getText().toString().trim();
                LogUtil.d(TAG, "keyWord:" + keyWord);
                if (!TextUtils.isEmpty(keyWord)) {
                    searchPoi(keyWord);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d(TAG, "--beforeTextChanged--");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the soft keyboard for etSearchAddress on the main thread after 500 ms; the isFinishing
     * check skips this if the screen is already closing, and errors are ignored.
     */
    private void requestFocus() {
        Observable.b(500, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.mainThread())
                .b(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!isFinishing()) {
                            ((InputMethodManager) etSearchAddress.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(etSearchAddress, 0);
                        }
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initValue() {

        // aroundAdapter is built on adapterDateList, which setListView later clears and refills in
        // place.
        poiList = new ArrayList<BaseMapPoiItem>();
        adapterDateList = new ArrayList<String>();

        currentWatchId = getIntent().getStringExtra("CurrentWatchId");
        // Without the extra, this falls back to the current watch from AccountUtil; the id then
        // chooses the map tools below.
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountUtil.getCurrentWatchId();
        }
        try {
            basicMapManager = MapUtil.getBasicMapManagerForTools(this, currentWatchId);
        } catch (ClassNotFoundException e) {
            // On failure basicMapManager stays null, and the locator, geocoder and POI searcher
            // are all left unset.
            LogUtil.e(TAG, "初始化BaseMapManager失败！异常 -->> " + e.getMessage());
        }
        if (basicMapManager != null) {
            locationClient = basicMapManager.getLocationClient();
        }
        if (locationClient != null) {
            BaseMapLocationOption option = new BaseMapLocationOption();
            locationClient.setLocationListener(this);
            // Asks for a single fix with address data, so the callback's city and province can be
            // saved; onLocationChanged stops the client afterwards.
            option.setLocationMode(Integer.valueOf(0));
            option.setNeedAddress(Boolean.valueOf(true));
            option.setOnceLocation(Boolean.valueOf(true));
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
        if (basicMapManager != null) {
            baseCoderSearch = MapUtil.getBaseCoderSearch(this, currentWatchId);
            if (baseCoderSearch != null) {
                baseCoderSearch.setOnCoderResultListener(this);
            }
        }
        if (basicMapManager != null) {
            poiSearch = basicMapManager.getPoiSearch();
            if (poiSearch != null) {
                poiSearch.setOnPoiSearchListener(this);
            }
        }

        // Rows start hidden, and onPoiSearched reveals them only when there is a keyword, so
        // around results fill the list while it stays invisible until the user types.
        aroundAdapter = new SearchPoiAdapter(this, adapterDateList);
        resultListView.setAdapter(aroundAdapter);
        resultListView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        addressType = getIntent().getIntExtra("AddressType", 0);
        fromCommonAddress = getIntent().getBooleanExtra("FromCommonAddress", false);
        // getLongExtra returns a primitive with 0 as its default, so addressId is never null after
        // this line.
        addressId = getIntent().getLongExtra("AddressId", 0);
        // Type 0 is the school case: a school place filter, the watch icon and texts, and an
        // immediate watch locate with the refresh icon shown.
        if (addressType == 0) {
            if (MapUtil.isBaiduMap(this)) {
                searchType = getString(R.string.map_poikey_school);
            } else {
                //非百度地图时，按以下POI类型编码搜索学校
                String searchSchoolPoiType = "141200";
                String searchCollegePoiType = "141202";
                String searchUniversityPoiType = "141203";
                String searchHigherTechCertPoiType = "141204";
                // The codes are joined with "|" into one filter string, as in "a|b|c|d" for four
                // codes; searchBound passes it on as the search type.
                searchType = searchSchoolPoiType + "|" + searchCollegePoiType
                        + "|" + searchUniversityPoiType + "|" + searchHigherTechCertPoiType;
            }
            aroundText.setText(R.string.address_select_nearby_school);
            locationTitle.setText(R.string.address_select_watch_position);
            locationDescribe.setText(R.string.address_select_accept_watch);
            icon.setBackgroundResource(R.drawable.ic_watch_address);
            refreshSchoolList();
            imgRefresh.setVisibility(View.VISIBLE);
        } else if ((addressType == 1) || (addressType == 3)) {
            // Types 1 and 3 use the phone: a home place filter, the phone icon and texts, and no
            // watch locate, so the phone fix started in initValue drives the search.
            if (MapUtil.isBaiduMap(this)) {
                searchType = getString(R.string.map_poikey_house);
            } else {
                //非百度地图时，按以下POI类型编码搜索住宅地址
                String searchResidentPoiType = "120000";
                String searchTrunkPoiType = "120100";
                String searchCityPoiType = "120200";
                String searchRailWayPoiType = "120203";
                String searchTrainStopPoiType = "120300";
                String searchParkingPoiType = "120301";
                String searchParkingBuildPoiType = "120302";
                String searchParkingEntrancePoiType = "120303";
                String searchParkingExitPoiType = "120304";
                searchType = searchResidentPoiType + "|" + searchTrunkPoiType
                        + "|" + searchCityPoiType + "|" + searchRailWayPoiType
                        + "|" + searchTrainStopPoiType + "|" + searchParkingPoiType
                        + "|" + searchParkingBuildPoiType + "|" + searchParkingEntrancePoiType
                        + "|" + searchParkingExitPoiType;
            }
            aroundText.setText(R.string.baby_nearby_address);
            locationTitle.setText(R.string.address_select_mobile_position);
            locationDescribe.setText(R.string.address_select_accept_mobile);
            icon.setBackgroundResource(R.drawable.ic_phone_address);
        } else {
            LogUtil.e(TAG, "错误的设置类型");
            // Any other type is refused and the screen closes.
            finish();
        }
    }


    /**
     * For type 0 only, reverse geocodes the watch's last stored position so the position row can
     * show its address; nothing happens when that record or either coordinate is missing.
     */
    private void getWatchOrPhoneLocation() {

        if (addressType == 0) {//获取手表位置
            DBLocation db = LocationServiceImpl.getInstance(getApplication()).getLocalLocation();
            if (db != null && db.getLatitude() != null && db.getLongitude() != null) {
                Double latitude = db.getLatitude();
                Double longitude = db.getLongitude();

                currentPoint = new BaseMapLatLng(latitude, longitude);
                getAddress();
            }

        } else {
            LogUtil.e(TAG, "--ADDRESS_HOME--");
        }

    }

    /**
     * Clears addressString first so the position row cannot pass a stale address while the new
     * lookup runs; the answer arrives in onReGeocodeSearched, searched within a 1000 m radius.
     */
    public void getAddress() {
        if (currentPoint != null) {
            addressString = null;
            LogUtil.d("开始逆地理编码，GetAddress:"
                    + currentPoint.getLatitude() + ", " + currentPoint.getLongitude());
            baseCoderSearch.reverseGeocode(new BaseReCodeOption()
                    .setLocation(currentPoint)
                    .setRadius(1000f));
        } else {
            LogUtil.d(TAG, "位置为空");
        }
    }

    /**
     * Rebuilds the row names from poiItems. An item with an empty name gets no row and is removed
     * from poiList, which keeps the indexes aligned: A, "", C gives rows A and C, poiList A and C,
     * and row 1 opens C. Null or empty input leaves the list unchanged.
     */
    private void setListView(List<BaseMapPoiItem> poiItems) {

        if ((poiItems != null) && (poiItems.size() > 0)) {
            if ((adapterDateList != null) && (resultListView != null)) {
                adapterDateList.clear();
                for (int i = 0; i < poiItems.size(); i++) {
                    if (!TextUtils.isEmpty(poiItems.get(i).getName())) {
                        adapterDateList.add(poiItems.get(i).getName());
                    } else if (poiList != null) {
                        poiList.remove(poiItems.get(i));
                    }
                }

                // Setting the adapter again makes the list redraw with the refilled names.
                resultListView.setAdapter(aroundAdapter);
            }
        } else {
            LogUtil.d(TAG, "result is null");
        }
    }

    @Override
    public void onClick(View view) {

        // Each click is reported to SgBeh by view id before it is handled.
        SgBeh.clickEvent(this, view.getId());


        switch (view.getId()) {
            case R.id.tv_choice_address:
                finishActivity();
                break;
            case R.id.rl_phone_position:
                Intent intent = new Intent(this, GuardAddressEditActivity.class);
                intent.putExtra("AddressType", addressType);
                intent.putExtra("AddressString", addressString);
                // Without a fix yet, the editor gets 0.0 for both coordinates and whatever
                // addressString and addressDetail hold at this moment, possibly null.
                intent.putExtra("latitude", currentPoint != null ? currentPoint.getLatitude() : 0.0);
                intent.putExtra("longtitude", currentPoint != null ? currentPoint.getLongitude() : 0.0);
                intent.putExtra("AddressId", addressId);
                intent.putExtra("AddressDetail", addressDetail);
                intent.putExtra("FromCommonAddress", fromCommonAddress);
                intent.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_refresh:
                // Ignored while a watch locate is pending, see isLocating.
                if (!isLocating) {
                    refreshSchoolList();
                }
                break;
            default:
                LogUtil.d(TAG, "null click");
                break;
        }
    }

    private void finishActivity() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back hides the keyboard and finishes, then still goes on to the default key
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK under REQUEST_CODE is logged and ignored, and the screen
        // stays open so the user can choose again.
        if ((resultCode != RESULT_OK) || (requestCode != REQUEST_CODE)) {
            LogUtil.i(TAG, "result invalid");
        } else {
            // Relays only the address text, zone and detail from the editor and then closes, so
            // the caller receives the editor's choice as this screen's result.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("AddressString", data.getStringExtra("AddressString"));
            resultIntent.putExtra("Zone", data.getStringExtra("Zone"));
            resultIntent.putExtra("AddressDetail", data.getStringExtra("AddressDetail"));
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    //======================地图搜索相关回调================================================

    /**
     * 关键字搜索
     */
    private void searchPoi(String keyword) {
        // Uses the city saved by onLocationChanged from the phone fix; results for the first page
        // of up to 50 arrive in onPoiSearched.
        String city = PositionUtil.getCurrentMobileCity(this);
        poiSearch.keywordSearch(
                new BasePoiKeySearchOption()
                        .setCity(city)
                        .setKeyword(keyword)
                        .setPageNumber(0)
                        .setPageSize(50),
                this);

    }

    /**
     * 判断该条位置信息是否属于该用户。
     */
    private boolean checkLocationIsMy(DBLocation location) {
        boolean state = false;
        // True only when the location, its watch id and the current watch all exist and the two
        // ids are equal; any null gives false.
        WatchAccount info = StateManager.getStateManager().getCurrentWatch(getApplicationContext());
        if ((info != null) && (location != null) && (location.getWatchId() != null)) {
            if (location.getWatchId().equals(info.getWatchId())) {
                state = true;
            } else {
                LogUtil.w(TAG, "the location is not about current watch.");
            }
        }
        return state;
    }

    /**
     * 手表定位
     */
    private void refreshSchoolList() {
        // Watch locates from this screen go through here, both from initData for type 0 and from
        // the refresh icon.
        beginRequestLocation();
    }

    /**
     * 请求手表定位
     */
    private void beginRequestLocation() {
        // Cleared only by locationSuccess, which runs on the error path, on a matching database
        // update or on the timeout.
        isLocating = true;
        LocationServiceImpl.getInstance(getApplicationContext()).locate()
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Object>() {


                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "error code:" + codeWapper);
                        // Code 1003 gets its own phone-problem toast. Every error still ends in
                        // locationSuccess, so the around search runs on the stored location and
                        // refresh works again.
                        if (codeWapper.code == 1003) {
                            ToastUtil.toastFail(R.string.location_locate_fail_mobile_problem, Toast.LENGTH_SHORT);
                        } else {
                            LogUtil.e(TAG, "other error code:" + codeWapper);
                        }
                        LogUtil.d(TAG, "location error code:" + codeWapper.code);
                        locationSuccess();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The request was accepted, so the screen now waits for the watch fix: it
                        // arrives through daoListener, and timeCountDown covers the case where it
                        // never comes.
                        timeCountDown();
                    }
                });
    }

    /**
     * 倒数计数
     */
    private void timeCountDown() {
        //40秒不回信，那么就超时回调。
        this.timeCountSubscribe = Observable.b(40000, TimeUnit.MILLISECONDS)
                .d(Schedulers.c())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The handler is null after onDestroy; otherwise REQUEST_LOCATION_FAIL
                        // makes ChoiceHandler call locationSuccess.
                        if (timeHandler != null) {
                            Message message = Message.obtain();
                            message.what = REQUEST_LOCATION_FAIL;
                            timeHandler.sendMessage(message);
                        }
                    }
                });
    }


    /**
     * Ends any watch locate, whether the fix came, failed or timed out: it clears isLocating and
     * searches around the last stored watch location. With no stored record, nothing is searched.
     */
    private void locationSuccess() {
        LogUtil.d(TAG, "location success.");
        isLocating = false;

        DBLocation db = LocationServiceImpl.getInstance(getApplicationContext()).getLocalLocation();

        if (db != null) {
            double latitude = 0;
            double longtitude = 0;
            // A record with a missing coordinate keeps both values at 0, so the search is centred
            // on 0, 0.
            if ((db.getLatitude() != null) && (db.getLongitude() != null)) {
                latitude = db.getLatitude();
                longtitude = db.getLongitude();
            }
            searchBound(new BaseMapLatLng(latitude, longtitude));
        }
    }

    /**
     * 周边搜索
     */
    private void searchBound(BaseMapLatLng mapPoint) {
        // The city comes from the phone fix saved in onLocationChanged, even when the centre point
        // is the watch.
        String city = PositionUtil.getCurrentMobileCity(this);
        if (poiSearch != null) {
            // Searches 4000 m around mapPoint, filtered by searchType, for the first page of up to
            // 50; results go to onPoiSearched. Nothing happens without a POI searcher.
            poiSearch.aroundSearch(new BasePoiAroundSearchOption()
                    .setLocation(mapPoint)
                    .setRadius(4000)
                    .setCity(city)
                    .setSearchType(searchType)
                    .setPageNumber(0)
                    .setPageSize(50));
        }
    }

    //======================地图定位相关回调================================================

    @Override
    public void onLocationChanged(BaseMapLocationResult mapLocationResult) {
        // Code 1 is the only result treated as a fix; its city and province are saved for the
        // keyword and around searches.
        if ((mapLocationResult != null)
                && (mapLocationResult.getLocationCode() == 1)) {
            PositionUtil.saveCurrentMobileCity(this, mapLocationResult.getCity());
            PositionUtil.saveCurrentMobileProvince(this, mapLocationResult.getProvince());

            BaseMapLatLng mapLatLng;
            // Phone types search around the phone and reverse geocode it for the position row.
            // Type 0 searches around the stored watch location and uses the phone only when that
            // is missing.
            if ((addressType == 1) || (addressType == 3)) {//属于手机地址
                mapLatLng = new BaseMapLatLng(mapLocationResult.getLatitude(), mapLocationResult.getLongitude());
                currentPoint = mapLatLng;
                getAddress();
            } else {
                DBLocation db = LocationServiceImpl.getInstance(getApplicationContext()).getLocalLocation();
                if (db != null && db.getLatitude() != null && db.getLongitude() != null) {
                    Double latitude = db.getLatitude();
                    Double longitude = db.getLongitude();
                    mapLatLng = new BaseMapLatLng(latitude, longitude);
                } else {
                    mapLatLng = new BaseMapLatLng(mapLocationResult.getLatitude(), mapLocationResult.getLongitude());
                }
            }

            //==============搜索============
            searchBound(mapLatLng);
            //===============================
        }

        // Runs whether or not the fix succeeded, so the client makes a single attempt per screen.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onPoiSearched(BasePoiSearchResult poiSearchResult) {
        // Keyword and around results share this callback; error code 0 means success, and anything
        // else shows a toast.
        if (poiSearchResult.getErrorCode() == 0) {//请求返回成功
            List<BaseMapPoiItem> poiItems = poiSearchResult.getPoiList();
            if ((poiItems != null) && (poiItems.size() > 0)) {
                // The list is replaced only when the new result has items, so an empty result
                // keeps the previous rows and their poiList entries.
                poiList.clear();
                poiList.addAll(poiItems);
                // The list is revealed only when a keyword is present, so around results stay
                // hidden until the user types.
                if (!TextUtils.isEmpty(keyWord)) {
                    resultListView.setVisibility(View.VISIBLE);
                }
                setListView(poiItems);
            } else {
                LogUtil.i(TAG, "搜索结果为空" + poiSearchResult);
            }
        } else {
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Single-item results are not used on this screen.
     */
    @Override
    public void onPoiItemSearched(BaseMapPoiItem poi) {

    }

    /*
    地理编码
     */
    @Override
    public void onGeocodeSearched(BaseCodeResult geocodeResult) {
        // Only logs; no field is changed here.
        if ((geocodeResult != null) && (geocodeResult.getErrorCode() == 0)) {
            if (geocodeResult.getLocation() != null) {
                LogUtil.i(TAG, "--updateZone--");
            }
        } else {
            LogUtil.d("地理编码失败");
        }
    }

    /*
    逆地理编码回调
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
        if ((reCodeResult != null) && (reCodeResult.getErrorCode() == 0)) {
            addressDetail = reCodeResult.getAddress();
            // Short form for the position row: district, street and number joined without
            // separators, so "X" + "Y Road" + "5" gives "XY Road5". The full address goes to
            // addressDetail for the editor.
            addressString = reCodeResult.getDistrict() + reCodeResult.getStreet() + reCodeResult.getStreetNumber();
            LogUtil.d("地址逆编码完成，地址：" + addressString);
            // Shown through showTextRunnable after 50 ms; skipped when the text is empty or the
            // handler is gone after onDestroy.
            if (!TextUtils.isEmpty(addressString) && (timeHandler != null)) {
                timeHandler.postDelayed(showTextRunnable, 50);
            } else {
                LogUtil.e(TAG, "--addressString is null--");
            }
        } else {
            LogUtil.d(TAG, "逆地理编码失败");
        }
    }

    @Override
    public void onSuccess(BaseReCodeResult reCodeResult) {
        // Uses the full address as the short text here and writes it straight to the position row.
        addressString = reCodeResult.getAddress();
        if ((addressString != null) && (addressString.length() > 0)) {
            locationDescribe.setText(addressString);
        } else {
            LogUtil.e(TAG, "--addressString is null--");
        }
    }

    /**
     * Failures are ignored, and addressString keeps its last value.
     */
    @Override
    public void onFail(int i, String s) {

    }

}
