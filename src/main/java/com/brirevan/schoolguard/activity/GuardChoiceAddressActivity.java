/*
 * Lets the user choose an address by keyword search, by tapping a nearby point of interest, or by
 * accepting a current position, then opens GuardAddressEditActivity and passes its result back to
 * the caller. The addressType intent extra picks the mode: 0 works from the watch's location,
 * fetched through LocationApi, while 1 and 3 work from the phone's fix from the map location
 * client. Results arrive by callback. The watch location listener and a 40 s timer post messages
 * to ChoiceHandler, which calls onLocateSuccess to start a nearby search. Reverse geocoding fills
 * the current-position row, and every POI search refills poiItems and poiNames, which back the
 * list.
 */
package com.brirevan.schoolguard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.api.location.listener.LocationChangeListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.adapter.SearchPoiAdapter;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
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
 * Description :   选择地址
 */
public class GuardChoiceAddressActivity extends BaseActivity implements View.OnClickListener,
        BaseLocationInterface.OnMapLocationListener, BaseSearchInterface.OnPoiSearchListener,
        BaseSearchInterface.OnReGeocodeSearchListener {

    private static final String TAG = GuardChoiceAddressActivity.class.getSimpleName();

    /**
     * Message codes for ChoiceHandler. SHOW_LOCATION, LOCATE_SUCCESS and REQUEST_LOCATION_FAIL all
     * end in onLocateSuccess, three others only show a toast, and LOCATE_LOADING and
     * REQUEST_LOCATION only log.
     */
    private static final int LOCATE_LOADING = 2;
    /** 显示刷新位置 */
    private static final int SHOW_LOCATION = 3;
    private static final int LOCATE_SUCCESS = 4;
    private static final int LOCATE_FAIL = 5;
    private static final int LOCATE_ERROR_NETWORK = 6;
    private static final int LOCATE_WATCH_PROBLEM = 7;
    private static final int REQUEST_LOCATION = 8;
    private static final int REQUEST_LOCATION_FAIL = 9;

    /**
     * Request code for the edit screen; onActivityResult forwards a result only when it carries
     * this code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 101;

    private GlobalMapManager mapManager;

    /**
     * Found in onCreate before init runs, because initViews and initMapServices both use it.
     */
    ListView poiListView;

    /**
     * Raw search results in list-row order, replaced wholesale in onPoiSearched; a row tap reads
     * its item from here by position.
     */
    private ArrayList<BaseMapPoiItem> poiItems;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<String> poiNames;

    private SearchPoiAdapter searchPoiAdapter;

    SearchEditText searchEditText;

    /**
     * The point that gets reverse geocoded and sent when the current-position row is tapped; while
     * it is still null, that tap sends 0.0 for both coordinates.
     */
    private BaseMapLatLng currentPoint;

    /**
     * Read from the intent in initData; only 0, 1 and 3 are accepted and any other value finishes
     * the screen.
     */
    private int addressType = 0;

    private boolean fromCommonAddress;

    /**
     * Type filter for the nearby search. It stays empty when the map is neither Baidu nor Gaode,
     * and searchNearby3 returns early for Google anyway.
     */
    private String poiCategory = "";

    /**
     * Full address from the last successful reverse geocode, forwarded when the current-position
     * row is tapped.
     */
    private String addressDetail;

    private ImageView iconView;

    private TextView locationTitle;

    private TextView locationDescribe;

    private TextView nearbyLabel;

    private RelativeLayout searchAroundLayout;

    /**
     * Set from reverse geocoding; when still empty, searchPoi falls back to the phone's stored
     * city.
     */
    private String currentCity;

    /**
     * Read once in initMapServices; when it is empty, isWatchLocation rejects every location, so
     * no watch update ever reaches the handler.
     */
    private String currentWatchId;

    /** 标识位置更新 */
    private boolean isLocating = false;

    /**
     * Cleared at the start of each reverse geocode, so a stale address is not sent while a new
     * lookup is pending.
     */
    private String addressString;

    private ImageView refreshIcon;

    /**
     * Used when jumping to system or app settings; whatever the result code, returning with it
     * re-runs requestLocationPermission.
     */
    private int gpsSettingRequestCode = 111;

    /**
     * Last trimmed search text. onPoiSearched makes the list visible only when this is non-empty,
     * so nearby results that arrive before any typing fill the list but keep it hidden.
     */
    private String keyWord;

    /** 标识是否正在搜索位置 */
    private boolean isSearchingLocation = false;

    /**
     * 40 s timeout started after the locate command is accepted; unsubscribed in onDestroy if
     * still running.
     */
    private Subscription locateTimeoutSubscription;

    /**
     * Registered in init with LocationSPManager. Only locations for the current watch are
     * forwarded, as LOCATE_SUCCESS; onLocateSuccess then reloads the stored location itself rather
     * than reading msg.obj.
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void onLocationChange(DBLocation location) {
            if (location == null) {
                LogUtil.w(TAG, "onLocationChange: location is null");
                return;
            }
            LogUtil.d(TAG, "收到数据变更通知=" + location);
            if (isWatchLocation(location)) {
                Message msg = Message.obtain();
                msg.obj = location;
                msg.what = LOCATE_SUCCESS;
                // The handler is null after onDestroy, so notifications that arrive late are
                // dropped.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
                LogUtil.d(TAG, "start refresh location.");
            } else {
                LogUtil.w(TAG, "location is not about yours.");
            }
        }
    };

    /**
     * ChoiceHandler keeps only a weak reference to the activity; the field is set to null in
     * onDestroy.
     */
    private Handler handler = new ChoiceHandler(this);

    /**
     * Posted 50 ms after a successful reverse geocode to show addressString in the description
     * row.
     */
    private Runnable showAddressRunnable = new Runnable() {
        @Override
        public void run() {
            locationDescribe.setText(addressString);
        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Turns on fitsSystemWindows so the layout is padded to sit clear of the system bars.
        mImmersionBar.fitsSystemWindows(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cholice_address);
        poiListView = (ListView) findViewById(R.id.lv_search_result_poi_list);
        searchEditText = (SearchEditText) findViewById(R.id.et_search_choice_address);
        // Must come after both views are found, because initViews attaches listeners to them.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location store from calling back into this screen after it is gone.
        LocationSPManager.unRegisterSPLocationListener(locationListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(showAddressRunnable);
            // With the handler null, the location listener, the timeout and onReGeocodeSearched
            // all skip posting.
            handler = null;
        }
        if (locateTimeoutSubscription != null && !locateTimeoutSubscription.isUnsubscribed()) {
            locateTimeoutSubscription.unsubscribe();
        }
        // Called without a null check, so it relies on init having created mapManager.
        mapManager.destory();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with the close-out animation; 0 means no enter animation
        // for the screen underneath.
        overridePendingTransition(0, R.anim.sg_activity_close_out_effect);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * Order matters. initMapServices creates mapManager, the lists and the adapter that initData
     * uses, and initData sets addressType, which loadInitialLocation branches on.
     */
    private void init() {
        LocationSPManager.registerSPLocationListener(locationListener);
        initViews();
        initMapServices();
        initData();
        loadInitialLocation();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_choice_address)).setOnClickListener(this);
        nearbyLabel = (TextView) findViewById(R.id.tv_around);
        searchAroundLayout = (RelativeLayout) findViewById(R.id.rl_search_around);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        locationTitle = (TextView) findViewById(R.id.tv_location_title);
        locationDescribe = (TextView) findViewById(R.id.tv_location_describe);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        refreshIcon.setOnClickListener(this);
        // Hidden by default; initData shows it only for address type 0, where refresh re-locates
        // the watch.
        refreshIcon.setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.rl_phone_position)).setOnClickListener(this);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // poiItems is null only before initMapServices has run.
                if (poiItems == null) {
                    LogUtil.w("poiList is null");
                    return;
                }
                if (isSearchingLocation) {
                    //如果还在请求的话不响应点击事件，以防多次触发请求
                    LogUtil.d(TAG, "onItemClick: isSearchingLocation");
                    return;
                }
                // updatePoiNames drops items with empty names from poiItems too, so rows and
                // poiItems stay aligned. The bounds check stops taps past the end of poiItems.
                if (position >= 0 && position < poiItems.size()) {
                    BaseMapPoiItem addressSearchResult = poiItems.get(position);
                    // Set before the request so further taps are ignored until onPlaceIdSearched
                    // clears it.
                    isSearchingLocation = true;//在请求中标识为true
                    // The listener is replaced on every tap. On a usable result it opens the edit
                    // screen with the resolved name, coordinates and address; a null result or a
                    // missing location only clears the flag.
                    mapManager.getSearchClient().setPlaceIdSearchListener(new BaseSearchInterface
                                    .OnPlaceIdSearchListener() {
                                @Override
                                public void onPlaceIdSearched(BaseMapPoiItem address) {
                                    isSearchingLocation = false;//完成操作后关闭此标识
                                    LogUtil.w("onPlaceIdSearched --> result : " + address);
                                    if (address == null || address.getLocation() == null) {
                                        return;
                                    }
                                    openAddressEdit(addressType, address.getName(), address
                                            .getLocation().getLatitude(), address.getLocation()
                                            .getLongitude(), address.getAddress(),
                                            fromCommonAddress);
                                }
                            });
                    mapManager.getSearchClient()
                            .searchByPlaceId(GuardChoiceAddressActivity.this, addressSearchResult
                                    .getPlaceId(), addressSearchResult);
                } else {
                    LogUtil.w("position:" + position);
                }
            }
        });
        searchEditText.setHint(getResources().getString(R.string
                .baby_info_zone_search_poi_hint));
        // Shows the keyboard after a 500 ms delay so the user can type at once.
        showKeyboardDelayed();
        searchEditText.addTextChangedListener(new SearchEditText.SearchTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d(TAG, "--beforeTextChanged--");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On Google maps the user must tap tv_choice_address to search; other maps search
                // on every keystroke.
                if (mapManager != null && mapManager.isGoogleMap()) {
                    //google地图不自动搜索，需要用户确认搜索
                    LogUtil.d(TAG, "onTextChanged: google map need't auto search");
                    return;
                }
                searchCurrentInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 主动获取搜索框内容并发送搜索请求
     */
    private void searchCurrentInput() {
        // Trimmed, so whitespace-only input such as "  " stores an empty keyWord and sends no
        // search.
        keyWord = searchEditText.getText().toString().trim();
        LogUtil.d(TAG, "keyWord:" + keyWord);
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        searchPoi(keyWord);
    }

    /**
     * Sends the same extras as the current-position row; the edit screen's answer comes back
     * through onActivityResult with REQUEST_CODE.
     */
    private void openAddressEdit(int type, String address, double latitude, double longitude,
                                 String addressDetail,
                                 boolean isFromCommonAddress) {
        Intent addressEditActivity = new Intent(this, GuardAddressEditActivity.class);
        addressEditActivity.putExtra("addressType", type);
        addressEditActivity.putExtra("addressString", address);
        addressEditActivity.putExtra("latitude", latitude);
        addressEditActivity.putExtra("longtitude", longitude);
        addressEditActivity.putExtra("addressDetail", addressDetail);
        addressEditActivity.putExtra("isFromCommonAddress", isFromCommonAddress);
        startActivityForResult(addressEditActivity, REQUEST_CODE);
    }

    /**
     * 延迟显示键盘
     */
    private void showKeyboardDelayed() {
        // One-shot timer delivered on the main thread; the keyboard is skipped if the screen is
        // already finishing.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) searchEditText
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(searchEditText, 0);
                        }
                    }
                });
    }

    private void initMapServices() {
        // Created before the adapter, which is built around poiNames.
        poiItems = new ArrayList<>();
        poiNames = new ArrayList<>();
        mapManager = new GlobalMapManager(this);
        // Read once here; later watch changes are not picked up by this screen.
        currentWatchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        BaseLocationClient locationClient = mapManager.getLocationClient();
        // If there is no location client, no location listener is registered.
        if (null != locationClient) {
            BaseMapLocationOption locationOption = new BaseMapLocationOption();
            // The option values are handed to the location client as given; onLocationChanged
            // receives its fixes.
            locationOption.setLocationMode(0);
            locationOption.setConvertCoordinate(true);
            locationOption.setAutoCellular(true);
            locationClient.registerLocationListener(this).setLocationOption(locationOption);
        }
        // This activity receives both reverse-geocode results and POI results; keyword and nearby
        // searches both end in onPoiSearched.
        mapManager.getSearchClient().setOnReGeocodeSearchListener(GuardChoiceAddressActivity
                .this).setOnPoiSearchListener(this);
        searchPoiAdapter = new SearchPoiAdapter(this, poiNames);
        poiListView.setAdapter(searchPoiAdapter);
        // INVISIBLE rather than GONE, so the list keeps its layout space until a keyword search
        // reveals it.
        poiListView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // Defaults are type 0 (school) and not from the common-address list.
        addressType = getIntent().getIntExtra("addressType", 0);
        fromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);
        //0为学校地址，1和3使用手机位置
        if (addressType == 0) {
            // Baidu takes a keyword from resources, while Gaode takes a pipe-separated list of
            // type codes.
            if (mapManager.isBaiduMap()) {
                poiCategory = getString(R.string.map_poikey_school);
            } else if (mapManager.isGaodeMap()) {
                poiCategory = "141200|141202|141203|141204";
            }
            nearbyLabel.setText(R.string.address_select_nearby_school);
            locationTitle.setText(R.string.address_select_watch_position);
            locationDescribe.setText(R.string.address_select_accept_watch);
            iconView.setBackgroundResource(R.drawable.ic_watch_address);
            // Type 0 sends a locate command to the watch at once; loadInitialLocation separately
            // reverse geocodes the cached watch location.
            startLocate();
            refreshIcon.setVisibility(View.VISIBLE);
        } else if (addressType == 1 || addressType == 3) {
            if (mapManager.isBaiduMap()) {
                poiCategory = getString(R.string.map_poikey_house);
            } else if (mapManager.isGaodeMap()) {
                poiCategory = "120000|120100|120200|120203|120300|120301|120302|120303|120304";
            }
            nearbyLabel.setText(R.string.baby_nearby_address);
            locationTitle.setText(R.string.address_select_mobile_position);
            locationDescribe.setText(R.string.address_select_accept_mobile);
            iconView.setBackgroundResource(R.drawable.ic_phone_address);
        } else {
            LogUtil.e(TAG, "错误的设置类型");
            finish();
        }
        // The nearby section is hidden for Google because searchNearby3 does nothing there.
        if (mapManager.isGoogleMap()) {
            //如果是google地图隐藏周边搜索
            searchAroundLayout.setVisibility(View.GONE);
        } else {
            searchAroundLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadInitialLocation() {
        // Type 0 uses the watch's cached location and never asks for phone location permission;
        // other types wait for onLocationChanged.
        if (addressType == 0) {
            DBLocation location = LocationApi.getLocalLocation(getApplicationContext());
            if (location != null && location.obtainLatitude() != null && location
                    .obtainLongitude() != null) {
                Double latitude = location.obtainLatitude();
                Double longitude = location.obtainLongitude();
                currentPoint = new BaseMapLatLng(latitude, longitude);
                //此处去解析当前坐标位置替代定位结果
                reverseGeocodeCurrentPoint();
            }
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // After the permission result, the callback checks whether GPS or network location is
        // enabled.
        PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(final boolean granted) {
                LocationManager locationManager = (LocationManager) getSystemService(Context
                        .LOCATION_SERVICE);
                boolean isGpsEnable = false;
                boolean isNetEnable = false;
                if (locationManager != null) {
                    isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    isNetEnable = locationManager.isProviderEnabled(LocationManager
                            .NETWORK_PROVIDER);
                }
                // Example: permission granted but both providers off gives a dialog whose button
                // opens GPS settings; permission denied leads to app settings instead.
                if (!granted || (!isGpsEnable && !isNetEnable)) {
                    LogUtil.w("没有打开位置信息");
                    DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog
                            (GuardChoiceAddressActivity.this, new SingleBtnConfirmBean
                                    .OnClickListener() {
                                @Override
                                public void onButtonClick(Dialog dialog, View v) {
                                    DialogUtil.dismissDialog(dialog);
                                    if (granted) {
                                        PermissionDialog.jump2GPSSetting
                                                (GuardChoiceAddressActivity.this, gpsSettingRequestCode);
                                    } else {
                                        PermissionDialog.jump2AppSetting
                                                (GuardChoiceAddressActivity.this,
                                                        gpsSettingRequestCode);
                                    }
                                }
                            }));
                }
                // Runs whether or not the dialog was shown, so a fix is still attempted.
                mapManager.getLocationClient().startLocation();
            }
        });
    }

    /**
     * Searches within 1000 m of currentPoint; the answer arrives in onReGeocodeSearched.
     */
    public void reverseGeocodeCurrentPoint() {
        if (currentPoint != null) {
            addressString = null;
            LogUtil.d("GetAddress --> currentPoint:" + currentPoint);
            mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLatLng
                    (currentPoint).setRadius(1000f));
        } else {
            LogUtil.d(TAG, "位置为空");
        }
    }

    /**
     * 根据地理搜索的结果更新ListView
     */
    private void updatePoiNames(List<BaseMapPoiItem> results) {
        // An empty or null result leaves the previous rows on screen.
        if (results == null || results.size() <= 0) {
            LogUtil.d(TAG, "result is null");
            return;
        }

        if (poiNames == null || poiListView == null) {
            return;
        }

        // Cleared in place because the adapter holds this list.
        poiNames.clear();
        // Example: names [A, "", C] give poiNames [A, C], and the blank item is removed from
        // poiItems, so row 1 maps to C.
        for (int i = 0; i < results.size(); i++) {
            if (!TextUtils.isEmpty(results.get(i).getName())) {
                poiNames.add(results.get(i).getName());
            } else if (poiItems != null) {
                poiItems.remove(results.get(i));
            }
        }
        // Setting the adapter again makes the list redraw from the refilled poiNames.
        poiListView.setAdapter(searchPoiAdapter);
    }

    @Override
    public void onClick(View v) {
        // Reports the click before it is dispatched.
        SgBeh.reportClick(this, v.getId());
        int i = v.getId();
        // Current-position row. addressString may still be null, and the coordinates 0.0, if no
        // location or reverse geocode has finished yet.
        if (i == R.id.rl_phone_position) {
            Intent addressEditActivity = new Intent(this, GuardAddressEditActivity
                    .class);
            addressEditActivity.putExtra("addressType", addressType);
            addressEditActivity.putExtra("addressString", addressString);
            addressEditActivity.putExtra("latitude", currentPoint != null ? currentPoint
                    .getLatitude() : 0.0);
            addressEditActivity.putExtra("longtitude", currentPoint != null ?
                    currentPoint.getLongitude() : 0.0);
            addressEditActivity.putExtra("addressDetail", addressDetail);
            addressEditActivity.putExtra("isFromCommonAddress", fromCommonAddress);
            startActivityForResult(addressEditActivity, REQUEST_CODE);
        }
        else if (i == R.id.iv_refresh) {
            // Ignores repeated taps while a locate is outstanding; onLocateSuccess clears the
            // flag.
            if (!isLocating) {
                startLocate();
            }
        }
        else if (i == R.id.tv_choice_address) {
            searchCurrentInput();//点击搜索执行搜索地址
        }
        else {
            LogUtil.d(TAG, "null click");
        }
    }

    /**
     * 关闭键盘，并结束页面
     */
    private void finishActivity() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hides the keyboard and finishes, then still passes the key on to the default
            // handling.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the four extras from the edit screen to the caller and closes; any other result
        // from the edit screen leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Intent intent = new Intent();
            intent.putExtra("addressString", data.getStringExtra("addressString"));
            intent.putExtra("zone", data.getStringExtra("zone"));
            intent.putExtra("addressDetail", data.getStringExtra("addressDetail"));
            intent.putExtra("schoolGuardSet", data.getStringExtra("schoolGuardSet"));
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (requestCode == gpsSettingRequestCode) {
            // Returning from settings re-checks permission and providers and starts location
            // again.
            requestLocationPermission();
        }
    }

    /**
     * 在当前城市按关键字搜索地址
     */
    private void searchPoi(String key) {
        // Falls back to the phone's stored city when reverse geocoding has not yet supplied one.
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = PositionUtil.getCurrentMobileCity(this);
        }
        LogUtil.d(TAG, "searchPoi -->  keyword: " + key + " currentCity:" + currentCity);
        // Asks for the first page of up to 50 results; they arrive in onPoiSearched.
        mapManager.getSearchClient().searchKeyWord(this, new BasePoiKeySearchOption()
                .setCity(currentCity).setKeyWord(key).setPageNumber(0).setPageSize(50));
    }

    /**
     * 判断是否是此手表定位数据
     */
    private boolean isWatchLocation(DBLocation location) {
        // Accepts a location only when a watch id is set, the location has a watch id, and the two
        // ids are equal.
        if (TextUtils.isEmpty(currentWatchId)) {
            return false;
        }
        if (location == null) {
            return false;
        }
        if (location.getWatchId() == null) {
            return false;
        }
        if (location.getWatchId().equals(currentWatchId)) {
            return true;
        } else {
            LogUtil.w(TAG, "the location is not about current watch.");
            return false;
        }
    }

    private void startLocate() {
        locateWatch();
    }


    /**
     * 定位负责发送定位命令，结果通过通知获得
     */
    private void locateWatch() {
        // Stays true until onLocateSuccess runs, whichever of the success, error or timeout paths
        // reaches it.
        isLocating = true;
        // Only sends the locate command; the position arrives later through locationListener.
        LocationApi.locate(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper
                            codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e(TAG, "error code:" + codeWapper);
                        // Error code 1003 shows a specific toast and other codes only log, but
                        // both go on to search around the stored location.
                        if (codeWapper.code == 1003) {
                            ToastUtil.toastNormal(R.string
                                    .location_locate_fail_mobile_problem, 0);
                        } else {
                            LogUtil.e(TAG, "other error code:" + codeWapper);
                        }
                        LogUtil.d(TAG, "location error code:" + codeWapper.code);
                        onLocateSuccess();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // A new 40 s timer starts on every accepted command and is stored in
                        // locateTimeoutSubscription.
                        scheduleLocateTimeout();
                    }
                });
    }

    /**
     * 设置定位超时
     */
    private void scheduleLocateTimeout() {
        // If no location notice has arrived after 40 s, REQUEST_LOCATION_FAIL is posted, and the
        // handler still calls onLocateSuccess.
        locateTimeoutSubscription = Observable.timer(40000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = REQUEST_LOCATION_FAIL;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Reached on a location notice, an HTTP error or a timeout; it searches around whatever watch
     * location is stored, and searches nothing if none is stored.
     */
    private void onLocateSuccess() {
        LogUtil.d(TAG, "location success.");
        isLocating = false;
        DBLocation location = LocationApi.getLocalLocation(getApplicationContext());
        if (location != null) {
            double lat = 0.0;
            double lng = 0.0;
            // If either coordinate is missing, both stay 0.0, so the search centres on (0.0, 0.0).
            if (location.obtainLatitude() != null && location.obtainLongitude() != null) {
                lat = location.obtainLatitude();
                lng = location.obtainLongitude();
            }
            BaseMapLatLng point = new BaseMapLatLng(lat, lng);
            searchNearby3(point);
        }
    }

    /**
     * 搜索周边
     */
    private void searchNearby3(BaseMapLatLng cLatLng) {
        // Google has no nearby search here, so no results and no failure toast appear.
        if (mapManager.isGoogleMap()) {
            //谷歌地图暂不支持此搜索
            LogUtil.d(TAG, "searchBound: google map don't support search nearby");
            return;
        }
        // Reads the phone's stored city into a local variable; the currentCity field is left
        // unchanged.
        String currentCity = PositionUtil.getCurrentMobileCity(this);
        // Searches a 4000 m radius filtered by poiCategory, with the first page of up to 50
        // results; they arrive in onPoiSearched.
        mapManager.getSearchClient().searchNearby(this,
                new BasePoiAroundSearchOption().setLatLng(cLatLng)
                        .setRadius(4000).setCity(currentCity)
                        .setSearchType(poiCategory).setPageNumber(0).setPageSize(50));
    }

    @Override
    public void onLocationChanged(BaseMapLocationResult location) {
        if (location != null && location.isSuccess()) {
            // A successful fix is stored through PositionUtil before it is used.
            PositionUtil.saveCurrentMobileLocation(this, location);
            BaseMapLatLng cLatLng;
            // For type 0 the search centres on the stored watch location and falls back to the
            // phone fix only when that is missing; no reverse geocode happens on this branch.
            if (addressType != 1 && addressType != 3) {
                //此处获得手表的当前位置
                DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
                if (dbLocation != null && dbLocation.obtainLatitude() != null &&
                        dbLocation.obtainLongitude() != null) {
                    cLatLng = new BaseMapLatLng(dbLocation.obtainLatitude(), dbLocation
                            .obtainLongitude());
                } else {
                    //如果获取不到以底图定位为准
                    cLatLng = new BaseMapLatLng(location.getLatitude(), location.getLongitude());
                }
            } else {
                //当前设置为手机位置，所以以手机定位为准
                cLatLng = new BaseMapLatLng(location.getLatitude(), location.getLongitude());
                // For phone-based types the fix becomes currentPoint and is reverse geocoded to
                // fill the current-position row.
                currentPoint = cLatLng;
                reverseGeocodeCurrentPoint();
            }
            searchNearby3(cLatLng);
        }
        // Stops after the first callback, whether it succeeded or not, so each startLocation gives
        // at most one fix.
        mapManager.getLocationClient().stopLocation();
    }

    @Override
    public void onPoiSearched(BasePoiSearchResult result) {
        // On failure a toast shows; a success with no items logs and keeps the previous rows.
        if (result != null && result.isSuccess()) {
            List<BaseMapPoiItem> results = result.getPoiList();
            if (results != null && results.size() > 0) {
                // Replaced before updatePoiNames prunes blank names from it.
                poiItems.clear();
                poiItems.addAll(results);
                if (!TextUtils.isEmpty(keyWord)) {//更新前先判断搜索
                    poiListView.setVisibility(View.VISIBLE);
                }
                updatePoiNames(results);
            } else {
                LogUtil.i(TAG, "搜索结果为空" + result);
            }
        } else {
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, 0);
        }
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult result) {
        if (result != null && result.isSuccess()) {
            // Stored so that later keyword searches are limited to this city.
            currentCity = result.getCity();//记录逆编码城市
            addressDetail = result.getAddress();
            // The display text is built by MapUtil from the result and the watch id.
            addressString = MapUtil.getAddressString(result, currentWatchId);
            LogUtil.d("地址逆编码完成，地址：" + addressString + " city :" + currentCity);
            if (!TextUtils.isEmpty(addressString) && handler != null) {
                // The handler was created with the activity on the main thread, so the text is set
                // there, 50 ms later.
                handler.postDelayed(showAddressRunnable, 50);
            } else {
                LogUtil.e(TAG, "--addressString is null--");
            }
        } else {
            LogUtil.d(TAG, "逆地理编码失败");
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive; messages
     * that arrive after it is collected do nothing.
     */
    private static class ChoiceHandler extends Handler {

        private WeakReference<GuardChoiceAddressActivity> activityRef;

        private ChoiceHandler(GuardChoiceAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuardChoiceAddressActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.e(TAG, " activity is not null");
                // Only LOCATE_SUCCESS and REQUEST_LOCATION_FAIL are sent by this class; the other
                // cases handle codes posted elsewhere.
                switch (msg.what) {
                    case LOCATE_LOADING:
                        LogUtil.d(TAG, "LOCATE_LOADING");
                        break;
                    case SHOW_LOCATION:
                        LogUtil.d(TAG, "SHOW_LOCATION");
                        activity.onLocateSuccess();
                        break;
                    case LOCATE_SUCCESS:
                        LogUtil.d(TAG, "LOCATE_SUCCESS");
                        activity.onLocateSuccess();
                        break;
                    case LOCATE_FAIL:
                        LogUtil.d(TAG, "LOCATE_FAIL");
                        ToastUtil.toastNormal(R.string.location_locate_fail_other_problem, 0);
                        break;
                    case LOCATE_ERROR_NETWORK:
                        LogUtil.d(TAG, "LOCATE_ERROR_NETWORK");
                        ToastUtil.toastNormal(R.string.location_locate_fail_other_problem, 0);
                        break;
                    case LOCATE_WATCH_PROBLEM:
                        LogUtil.d(TAG, "LOCATE_WATCH_PROBLEM");
                        ToastUtil.toastNormal(R.string.location_locate_fali_watch_problem, 0);
                        break;
                    case REQUEST_LOCATION:
                        LogUtil.d(TAG, "REQUEST_LOCATION");
                        break;
                    case REQUEST_LOCATION_FAIL:
                        LogUtil.d(TAG, "REQUEST_LOCATION_FAIL");
                        // A timeout still triggers a nearby search around whatever location is
                        // stored.
                        activity.onLocateSuccess();
                        break;
                    default:
                        LogUtil.e(TAG, "no this type.");
                        break;
                }
            }
        }
    }
}
