/*
 * Lets the user pick a location for a school-guard or home/common address: it shows a header row
 * with the current watch or phone position plus a list of nearby places of a matching category,
 * and forwards the chosen address back to its caller. onCreate wires the views, creates the
 * GlobalMapManager, asks for location permission (which starts a one-shot phone fix), reads the
 * intent's address type and, for the watch case, starts a watch locate and reverse-geocodes the
 * cached watch position. Phone fixes arrive in onLocationChanged; watch updates arrive through
 * locationListener, the handler and showLocatedPosition. Both set targetLatLng and feed
 * reverseGeocode and searchNearbyPois, whose callbacks fill city, addressText, detailAddress and
 * poiList. Tapping the header, a list item or the search box opens a child activity, and an OK
 * result from it is copied into this activity's result before it finishes.
 */
package com.brirevan.schoolguard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.api.location.listener.LocationChangeListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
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
import com.brirevan.widget.phone.view.IconCenterEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GuardAddressSelectActivity extends BaseActivity implements View.OnClickListener,
    BaseLocationInterface.OnMapLocationListener, BaseSearchInterface.OnPoiSearchListener, BaseSearchInterface.OnReGeocodeSearchListener {

    private static final String TAG = GuardAddressSelectActivity.class.getSimpleName();

    /**
     * Milliseconds passed to BusinessUtil.isFastDoubleClick, so touches on the search box within
     * this window of the previous one open nothing.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 800;

    /**
     * Message codes read by GuardAddressSelectHandler. Within this class only MSG_LOCATE_SUCCESS
     * and MSG_REQUEST_LOCATION_FAIL are ever sent.
     */
    private static final int MSG_LOCATE_LOADING = 2;

    private static final int MSG_SHOW_LOCATION = 3;

    private static final int MSG_LOCATE_SUCCESS = 4;

    private static final int MSG_LOCATE_FAIL = 5;

    private static final int MSG_LOCATE_ERROR_NETWORK = 6;

    private static final int MSG_LOCATE_WATCH_PROBLEM = 7;

    private static final int MSG_REQUEST_LOCATION = 8;

    private static final int MSG_REQUEST_LOCATION_FAIL = 9;

    private static final int MSG_RESERVED_10 = 10;

    private static final int MSG_RESERVED_11 = 11;

    /**
     * Used for both child screens, GuardChoiceAddressActivity and GuardAddressEditActivity, so an
     * OK result from either is forwarded the same way in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * When the system settings screen opened from the permission dialog returns with this code,
     * the permission and provider check runs again.
     */
    private static final int LOCATION_SETTING_REQUEST_CODE = 18;

    /**
     * Read from the "addressType" intent extra. 0 selects the watch position with nearby schools,
     * 1 and 3 select the phone position with nearby housing, and any other value finishes the
     * activity.
     */
    private int addressType = 0;

    /**
     * Filled by onReGeocodeSearched or onLocationChanged. detailAddress goes to the edit screen
     * with the header row, city limits the nearby search, and currentWatchId filters watch
     * location updates.
     */
    private String detailAddress, currentWatchId, city;

    /**
     * True from requestLocationUpdate until stopRotateAnimation. While it is set, taps on the
     * refresh icon are ignored so two watch locates cannot overlap.
     */
    private boolean locating = false;

    /**
     * Text shown under the header row and passed as the address name. reverseGeocode sets it to
     * null, so it stays null until the geocode callback or a phone POI name fills it.
     */
    private String addressText;

    /**
     * Category filter for the nearby search. It stays empty when the map is neither Baidu nor
     * Gaode.
     */
    private String poiTypeKey = "";

    /**
     * Position the header row stands for: the watch for type 0 and the phone for types 1 and 3.
     * While it is null, tapping the header only shows a toast.
     */
    private BaseMapLatLng targetLatLng;

    private GlobalMapManager mapManager;

    private AnimatorSet rotateAnimatorSet;

    /**
     * Items from the last successful nearby search. List clicks index into this list, while
     * poiNameList holds only the non-empty names that the adapter displays.
     */
    private ArrayList<BaseMapPoiItem> poiList;

    private ArrayList<String> poiNameList;

    private boolean fromCommonAddress;

    SearchEditText searchEditText;

    ListView listView;

    TitleBarView titleBarView;

    /**
     * Kept so onDestroy can unsubscribe the 40-second locate timeout.
     */
    private Subscription locateTimeoutSubscription;

    private TextView nearbyLabel;

    private RelativeLayout searchNearbyLayout;

    private RelativeLayout phonePositionLayout;

    private ImageView positionIcon;

    private TextView positionLabel;

    private TextView positionDescribe;

    private ImageView refreshIcon;


    private SearchPoiAdapter poiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_guard_select);
        listView = (ListView) findViewById(R.id.around_poi_list);
        searchEditText = (SearchEditText) findViewById(R.id.et_search_address);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_schoolGuardAdress_top);
        // Keeps the keyboard hidden on entry. The search box here only launches another screen.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init builds the head views and map manager before requesting location, so registering
        // the shared-location listener afterwards means watch updates find the views ready.
        init();
        LocationSPManager.registerSPLocationListener(locationListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed before cancel so that cancelling triggers no callbacks. Clearing
        // the field makes stopRotateAnimation skip the animator until startRotateAnimation builds
        // a new one.
        if (rotateAnimatorSet != null) {
            rotateAnimatorSet.removeAllListeners();
            rotateAnimatorSet.cancel();
            rotateAnimatorSet = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is a field holding this activity, so it is unregistered here to stop
        // updates reaching a destroyed screen.
        LocationSPManager.unRegisterSPLocationListener(locationListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(showAddressTask);
            // Nulling the handler makes the timer, geocode and location callbacks, which all
            // null-check it, drop their messages after destruction.
            handler = null;
        }
        // Stops a pending 40-second timeout so it cannot fire into a destroyed activity.
        if (locateTimeoutSubscription != null && !locateTimeoutSubscription.isUnsubscribed()) {
            locateTimeoutSubscription.unsubscribe();
        }
        if (mapManager != null) {
            mapManager.destory();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * The order matters. The head views must exist before initMapManager sets the adapter,
     * mapManager must exist before the permission request and initData query it, and
     * initLocalPosition needs the addressType that initData reads.
     */
    private void init() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        initHeadView();
        initMapManager();
        requestLocationPermission();
        initData();
        initLocalPosition();
    }

    private void initData() {
        // The same two extras are passed on unchanged to both child screens.
        addressType = getIntent().getIntExtra("addressType", 0);
        fromCommonAddress = getIntent().getBooleanExtra("isFromCommonAddress", false);
        if (addressType == 0) { // 学校->手表定位
            if (mapManager.isBaiduMap()) {
                poiTypeKey = getString(R.string.map_poikey_school);
            } else if (mapManager.isGaodeMap()) {
                // Gaode takes pipe-separated category codes, while Baidu takes a keyword from
                // resources.
                poiTypeKey = "141200|141202|141203|141204";
            }
            nearbyLabel.setText(R.string.address_select_nearby_school);
            positionLabel.setText(R.string.address_select_watch_position);
            positionDescribe.setText(R.string.address_select_accept_watch);
            positionIcon.setBackgroundResource(R.drawable.ic_watch_address);

            // Only the watch case starts a locate on entry and shows the refresh icon, which
            // initHeadView hides by default.
            startLocating();
            refreshIcon.setVisibility(View.VISIBLE);
        } else if (addressType == 1 || addressType == 3) {
            if (mapManager.isBaiduMap()) {
                poiTypeKey = getString(R.string.map_poikey_house);
            } else if (mapManager.isGaodeMap()) {
                poiTypeKey = "120000|120100|120200|120203|120300|120301|120302|120303|120304";
            }
            if (addressType == 1) {
                titleBarView.setTitleBarViewTitle(getResources().getString(R.string.address_select_title_home));
            } else {
                titleBarView.setTitleBarViewTitle(getResources().getString(R.string.common_address_select_title));
            }
            nearbyLabel.setText(R.string.baby_nearby_address);
            positionLabel.setText(R.string.address_select_mobile_position);
            positionDescribe.setText(R.string.address_select_accept_mobile);
            positionIcon.setBackgroundResource(R.drawable.ic_phone_address);
        } else { // 错误类型
            LogUtil.e("错误的设置类型");
            finish();
        }
        // Nearby search is skipped for Google maps (see searchNearbyPois), so its header section
        // is hidden there too.
        if (mapManager.isGoogleMap()) {
            searchNearbyLayout.setVisibility(View.GONE);
        } else {
            searchNearbyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the watch case, reverse-geocodes the last cached watch position so the header can show
     * an address before the fresh locate started in initData comes back. The phone case waits for
     * onLocationChanged instead.
     */
    private void initLocalPosition() {
        if (addressType == 0) { // 手表位置
            DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
            if (dbLocation != null && dbLocation.obtainLatitude() != null && dbLocation.obtainLongitude() != null) {
                Double lat = dbLocation.obtainLatitude();
                Double lon = dbLocation.obtainLongitude();
                targetLatLng = new BaseMapLatLng(lat, lon);
                reverseGeocode();
            }
        } else {// 手机位置
            LogUtil.d("---ADDRESS_HOME---");

        }
    }

    /**
     * 经纬度逆地理编码
     */
    public void reverseGeocode() {
        // The geocode result arrives asynchronously in onReGeocodeSearched, which refills
        // addressText. Clearing it first keeps the header tap from passing an address that belongs
        // to the previous point.
        if (targetLatLng != null) {
            addressText = null;
            LogUtil.d("开始逆地理编码，GetAddress:" + targetLatLng.getLatitude() + ", "
                + targetLatLng.getLongitude());
            // 确定搜索半径
            BaseReCodeOption baseReCodeOption = new BaseReCodeOption().setLatLng(targetLatLng).setRadius(1000f);
            mapManager.getSearchClient().reGeoCode(this, baseReCodeOption);
        } else {
            LogUtil.d("位置为空");
        }
    }

    /**
     * Rebuilds poiNameList from the non-empty names and sets the adapter again so the list
     * redraws. For example, three results where one has an empty name show two rows.
     */
    private void showPoiNames(List<BaseMapPoiItem> result) {
        if (result != null && result.size() > 0) {
            if (poiNameList == null || listView == null) {
                return;
            }
            poiNameList.clear();
            for (int i = 0; i < result.size(); i++) {
                if (!TextUtils.isEmpty(result.get(i).getName())) {
                    poiNameList.add(result.get(i).getName());
                }
            }
            listView.setAdapter(poiAdapter);
        } else {
            LogUtil.d("result is null");
        }
    }

    /**
     * The callback runs both when permission is granted and when it is refused. It shows the
     * settings dialog when permission is refused or when both the GPS and network providers are
     * off.
     */
    private void requestLocationPermission() {
        PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(final boolean granted) {
                // 需要检查GPS和Network定位是否都关闭了
                LocationManager locationManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnable = false;
                boolean networkEnable = false;
                if (locationManager != null) {
                    gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
                if (!granted || (!gpsEnable && !networkEnable)) {
                    LogUtil.w("没有打开位置信息");
                    // 显示提示dialog
                    DialogUtil.showDialog(PermissionDialog.getLocationPermissionDialog(
                        GuardAddressSelectActivity.this, new SingleBtnConfirmBean.OnClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, View view) {
                                DialogUtil.dismissDialog(dialog);
                                // Permission granted means only the providers are off, so the
                                // dialog goes to location settings. Otherwise it goes to the app's
                                // permission settings. Both return through onActivityResult with
                                // LOCATION_SETTING_REQUEST_CODE.
                                if (granted) {
                                    PermissionDialog.jump2GPSSetting(
                                        GuardAddressSelectActivity.this, LOCATION_SETTING_REQUEST_CODE);
                                } else {
                                    PermissionDialog.jump2AppSetting(
                                        GuardAddressSelectActivity.this, LOCATION_SETTING_REQUEST_CODE);
                                }
                            }
                        }));
                }
                LogUtil.d(TAG, "onGrantedResult: startLocation");
                // The phone fix is started whether or not the dialog was shown. Its result or
                // failure arrives in onLocationChanged.
                mapManager.getLocationClient().startLocation();
            }
        });
    }

    /**
     * Creates the lists before the adapter that wraps poiNameList, then registers this activity
     * for POI, reverse-geocode and location callbacks.
     */
    private void initMapManager() {
        poiList = new ArrayList<>();
        poiNameList = new ArrayList<>();
        // 实例化地图管理类
        mapManager = new GlobalMapManager(this);
        // 获取搜索客户端，并注册相关结果监听器
        mapManager.getSearchClient().setOnPoiSearchListener(this).setOnReGeocodeSearchListener(this);
        // 获取定位客户端，并注册相关结果监听器
        BaseMapLocationOption option = new BaseMapLocationOption();
        option.setLocationMode(0);
        option.setNeedAddress(true);
        // A one-shot fix with address data. onLocationChanged also stops the client after each
        // result.
        option.setOnceLocation(true);
        mapManager.getLocationClient().registerLocationListener(this).setLocationOption(option);

        poiAdapter = new SearchPoiAdapter(this, poiNameList);
        listView.setAdapter(poiAdapter);
    }

    private void initHeadView() {
        // Builds the list header that holds the nearby label, the position row and the refresh
        // icon, and wires the search box and list clicks.
        View headView = View.inflate(this, R.layout.school_address_select_headview, null);
        nearbyLabel = headView.findViewById(R.id.text_around_tv);
        searchNearbyLayout = headView.findViewById(R.id.rl_search_nearby);
        positionIcon = headView.findViewById(R.id.icon_iv);
        positionLabel = headView.findViewById(R.id.location_title_tv);
        positionDescribe = headView.findViewById(R.id.location_describe_tv);
        refreshIcon = headView.findViewById(R.id.img_refresh);
        refreshIcon.setOnClickListener(this);
        refreshIcon.setVisibility(View.GONE);

        searchEditText.setHint(getResources().getString(R.string.baby_info_zone_search_poi_hint));//设置搜索框默认显示字符串
        IconCenterEditText iconCenterEditText = (IconCenterEditText) searchEditText.findViewById(R.id.ic_et_search_view);
        // With TYPE_NULL input the box cannot be typed into. A touch instead opens
        // GuardChoiceAddressActivity, and the double-click guard stops the several events of one
        // touch from opening it repeatedly.
        iconCenterEditText.setInputType(InputType.TYPE_NULL); //禁止弹出键盘
        iconCenterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!BusinessUtil.isFastDoubleClick(DOUBLE_CLICK_INTERVAL)) {
                    Intent intent = new Intent(GuardAddressSelectActivity.this, GuardChoiceAddressActivity.class);
                    intent.putExtra("addressType", addressType);
                    intent.putExtra("isFromCommonAddress", fromCommonAddress);
                    startActivityForResult(intent, REQUEST_CODE);
                }

                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
            }
        });


        titleBarView.setLeftOnClickListener(this);

        phonePositionLayout = headView.findViewById(R.id.layout_phone_position);
        phonePositionLayout.setOnClickListener(this);
        // The header is added as not selectable and takes list position 0, so item positions are
        // shifted by one.
        listView.addHeaderView(headView, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts the header. For example, tapping position 1 reads poiList.get(0), and
                // position 0 (the header) gives -1, which is rejected below.
                int poiPosition = i - 1;
                if (poiList == null) {
                    LogUtil.w("poiList is null");
                    return;
                }
                if (poiPosition < 0 || poiPosition >= poiList.size()) {
                    return;
                }
                BaseMapPoiItem itemData = poiList.get(poiPosition);
                // A new place-id listener replaces the old one on each tap. Only a result that
                // carries a location opens the edit screen, with its name, coordinates and
                // address.
                mapManager.getSearchClient().setPlaceIdSearchListener(new BaseSearchInterface.OnPlaceIdSearchListener() {

                    @Override
                    public void onPlaceIdSearched(BaseMapPoiItem baseMapPoiItem) {
                        LogUtil.w("onPlaceIdSearched --> result : " + baseMapPoiItem);
                        if (baseMapPoiItem != null && baseMapPoiItem.getLocation() != null) {
                            startAddressEdit(addressType, baseMapPoiItem.getName()
                                , baseMapPoiItem.getLocation().getLatitude()
                                , baseMapPoiItem.getLocation().getLongitude()
                                , baseMapPoiItem.getAddress(), fromCommonAddress);
                        }
                    }
                });
                mapManager.getSearchClient().searchByPlaceId(GuardAddressSelectActivity.this, itemData.getPlaceId(), itemData);
            }
        });
    }

    /**
     * Opens the edit screen with the chosen point under REQUEST_CODE, so a confirmed edit flows
     * back through onActivityResult.
     */
    private void startAddressEdit(int addressType, String address, double latitude, double longtitude, String detailAddress, boolean isFromCommonAddress) {
        Intent intent = new Intent(GuardAddressSelectActivity.this, GuardAddressEditActivity.class);
        intent.putExtra("addressType", addressType);
        intent.putExtra("addressString", address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longtitude", longtitude);
        intent.putExtra("addressDetail", detailAddress);
        intent.putExtra("isFromCommonAddress", isFromCommonAddress);
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void onClick(View v) {
        // Every click is reported to the behavior log before it is dispatched.
        SgBeh.reportClick(this, v.getId());
        int viewId = v.getId();
        if (viewId == R.id.layout_phone_position) {
            // With no position yet, types 0 and 1 get a toast and type 3 is only logged.
            if (targetLatLng == null) {
                if (addressType == 0) {
                    ToastUtil.toastNormal(R.string.fetch_watch_location_failed, Toast.LENGTH_SHORT);
                } else if (addressType == 1) {
                    ToastUtil.toastNormal(R.string.fetch_phone_location_failed, Toast.LENGTH_SHORT);
                }
                LogUtil.e(TAG, "经纬度为空");
                return;
            }
            double latitude = targetLatLng.getLatitude();
            double longtitude = targetLatLng.getLongitude();
            // addressText may still be null here if a reverse geocode is pending, since
            // reverseGeocode clears it.
            startAddressEdit(addressType, addressText, latitude, longtitude, detailAddress, fromCommonAddress);
        } else if (viewId == R.id.img_refresh) {
            // Ignored while a locate is running, so a second tap cannot start a second animation
            // and request.
            if (!locating) {
                startLocating();
            }
        } else if (viewId == R.id.iv_titleBarView_left) {
            finish();
        } else {
            LogUtil.d("null click");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either child screen ends this screen too, copying four extras into its
        // own result. This path reads data without a null check.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Intent intent = new Intent();
            intent.putExtra("addressString", data.getStringExtra("addressString"));
            intent.putExtra("zone", data.getStringExtra("zone"));
            intent.putExtra("addressDetail", data.getStringExtra("addressDetail"));
            intent.putExtra("schoolGuardSet", data.getStringExtra("schoolGuardSet"));
            setResult(RESULT_OK, intent);
            finish();

        } else if (LOCATION_SETTING_REQUEST_CODE == requestCode) {
            // Coming back from settings repeats the permission and provider check, which also
            // restarts the phone fix.
            requestLocationPermission();

        } else {
            LogUtil.i("result invalid");
        }
    }

    /**
     * Accepts a location only when its watch id equals the id read in init. A null location or a
     * null id counts as not matching.
     */
    private boolean isLocationForCurrentWatch(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        String watchId = dbLocation.getWatchId();
        if (watchId == null) {
            return false;
        }
        if (watchId.equals(currentWatchId)) {
            return true;
        } else {
            LogUtil.w(TAG, "the location is not about current watch.");
            return false;
        }
    }

    /**
     * The animation starts first so the icon spins while the request is in flight.
     * stopRotateAnimation ends it once showLocatedPosition runs.
     */
    private void startLocating() {
        startRotateAnimation();
        requestLocationUpdate();
    }


    private void startRotateAnimation() {
        rotateAnimatorSet = new AnimatorSet();
        // Spins from 0 to 359 degrees every 1000 ms, linear and restarting forever, so the icon
        // turns about once a second without repeating the 0/360 pose at the wrap.
        float fromDegree = 0;
        float toDegree = 359;
        ObjectAnimator animator = ObjectAnimator.ofFloat(refreshIcon, "rotation",
            new float[]{fromDegree, toDegree});
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimatorSet.play(animator);
        rotateAnimatorSet.start();
    }

    /**
     * locating is cleared even when the animator was already released by onPause, so the refresh
     * icon works again.
     */
    private void stopRotateAnimation() {
        if (rotateAnimatorSet != null) {
            rotateAnimatorSet.cancel();
            refreshIcon.clearAnimation();
        }
        locating = false;
    }

    /**
     * Asks the watch for a fresh position. The new position arrives later through
     * locationListener, while this subscriber only handles the request itself.
     */
    private void requestLocationUpdate() {
        locating = true;
        LocationApi.locate(getApplicationContext())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<Object>() {
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e(TAG, "error code:" + codeWapper);
                    // Code 1003 gets its own toast, but only while this activity is on top. Every
                    // error then falls back to the cached watch position.
                    if (codeWapper.code == 1003) {
                        if (AppActivityManager.getInstance().isTopActivity(GuardAddressSelectActivity.class)) {
                            ToastUtil.toastNormal(R.string.location_locate_fail_mobile_problem, Toast.LENGTH_SHORT);
                        }
                    } else {
                        LogUtil.e(TAG, "other error code:" + codeWapper);
                    }
                    LogUtil.d(TAG, "location error code:" + codeWapper.code);
                    showLocatedPosition();
                }

                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    // Once the request is accepted, a timeout is armed so the screen is refreshed
                    // from the cache even if no watch update ever arrives.
                    scheduleLocateTimeout();
                }
            });
    }

    private void scheduleLocateTimeout() {
        // After 40000 ms, posts MSG_REQUEST_LOCATION_FAIL on the main thread, which the handler
        // turns into showLocatedPosition. It is skipped if onDestroy has already nulled the
        // handler.
        locateTimeoutSubscription = Observable.timer(40000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long timer) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_REQUEST_LOCATION_FAIL;
                        handler.sendMessage(msg);
                    }
                }
            });
    }

    /**
     * Reads the cached watch position. For type 0 with both coordinates present, it updates
     * targetLatLng and reverse-geocodes, then searches nearby places and stops the spinner.
     */
    private void showLocatedPosition() {
        LogUtil.d("location success.");
        DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
        if (dbLocation != null) {
            // These stay 0 when either cached coordinate is null, and the nearby search below
            // still runs with them.
            double latitude = 0;
            double longitude = 0;
            if (dbLocation.obtainLatitude() != null && dbLocation.obtainLongitude() != null) {
                latitude = dbLocation.obtainLatitude();
                longitude = dbLocation.obtainLongitude();
                if (addressType == 0) {
                    targetLatLng = new BaseMapLatLng(latitude, longitude);
                    reverseGeocode();
                }
            }
            BaseMapLatLng latLng = new BaseMapLatLng(latitude, longitude);
            searchNearbyPois(latLng);
        }
        stopRotateAnimation();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    private static class GuardAddressSelectHandler extends Handler {
        private WeakReference<GuardAddressSelectActivity> activityRef;

        private GuardAddressSelectHandler(GuardAddressSelectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuardAddressSelectActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.e(TAG, " activity is not null");
                switch (msg.what) {
                    case MSG_LOCATE_LOADING:
                        LogUtil.d(TAG, "LOCATE_LOADING");
                        break;
                    // Three codes refresh from the cache. The failure codes show a toast and stop
                    // the spinner, and the loading and request codes only log.
                    case MSG_SHOW_LOCATION:
                        LogUtil.d(TAG, "SHOW_LOCATION");
                        activity.showLocatedPosition();
                        break;
                    case MSG_LOCATE_SUCCESS:
                        LogUtil.d("LOCATE_SUCCESS");
                        activity.showLocatedPosition();
                        break;
                    case MSG_LOCATE_FAIL:
                        LogUtil.d(TAG, "LOCATE_FAIL");
                        ToastUtil.toastNormal(R.string.location_locate_fail_other_problem, Toast.LENGTH_SHORT);
                        activity.stopRotateAnimation();
                        break;
                    case MSG_LOCATE_ERROR_NETWORK:
                        LogUtil.d(TAG, "LOCATE_ERROR_NETWORK");
                        ToastUtil.toastNormal(R.string.location_locate_fail_other_problem, Toast.LENGTH_SHORT);
                        activity.stopRotateAnimation();
                        break;
                    case MSG_LOCATE_WATCH_PROBLEM:
                        LogUtil.d(TAG, "LOCATE_WATCH_PROBLEM");
                        ToastUtil.toastNormal(R.string.location_locate_fali_watch_problem, Toast.LENGTH_SHORT);
                        activity.stopRotateAnimation();
                        break;
                    case MSG_REQUEST_LOCATION:
                        LogUtil.d(TAG, "REQUEST_LOCATION");
                        break;
                    case MSG_REQUEST_LOCATION_FAIL:
                        LogUtil.d(TAG, "REQUEST_LOCATION_FAIL");
                        activity.showLocatedPosition();
                        break;

                    default:
                        LogUtil.e(TAG, "no this type.");

                }
            }

        }
    }

    /**
     * Created with the activity. onDestroy nulls it, which is why every sender checks it for null.
     */
    private Handler handler = new GuardAddressSelectHandler(this);

    /**
     * Copies addressText into the header's description. onReGeocodeSearched posts it 50 ms after a
     * geocode succeeds.
     */
    private Runnable showAddressTask = new Runnable() {
        @Override
        public void run() {
            positionDescribe.setText(addressText);
        }
    };

    @Override
    public void onLocationChanged(BaseMapLocationResult baseMapLocationResult) {
        LogUtil.i(TAG, "onLocationChanged --> mapLocation: " + baseMapLocationResult);
        // On failure nothing is searched, but the client is still stopped below.
        if (baseMapLocationResult == null || !baseMapLocationResult.isSuccess()) { // 定位失败处理
            LogUtil.i(TAG, "onLocationChanged --> 定位失败");
        } else {
            // Each successful phone fix is saved, which lets searchNearbyPois fall back to the
            // phone's city.
            PositionUtil.saveCurrentMobileLocation(this, baseMapLocationResult);
            BaseMapLatLng location = null;
            if (addressType == 1 || addressType == 3) {
                location = new BaseMapLatLng(baseMapLocationResult.getLatitude(), baseMapLocationResult.getLongitude());
                targetLatLng = location;
                detailAddress = baseMapLocationResult.getAddress();
                // A POI name from the fix is used directly as addressText. Only when it is empty
                // does a reverse geocode fill addressText and city.
                if (!TextUtils.isEmpty(baseMapLocationResult.getPoiName())) {
                    addressText = baseMapLocationResult.getPoiName();
                } else {
                    reverseGeocode();
                }
            } else {
                // 如果获取手表位置失败的话， 取手机位置
                DBLocation dbLocation = LocationApi.getLocalLocation(getApplicationContext());
                if (dbLocation != null && dbLocation.obtainLatitude() != null && dbLocation.obtainLongitude() != null) {
                    location = new BaseMapLatLng(dbLocation.obtainLatitude(), dbLocation.obtainLongitude());
                } else {
                    location = new BaseMapLatLng(baseMapLocationResult.getLatitude(), baseMapLocationResult.getLongitude());
                }
            }
            searchNearbyPois(location);
        }
        mapManager.getLocationClient().stopLocation();
    }

    /**
     * Category search within 4000 m: the first page of up to 50 results, filtered by poiTypeKey.
     * Results arrive in onPoiSearched.
     */
    private void searchNearbyPois(BaseMapLatLng location) {
        if (mapManager.isGoogleMap()) {
            LogUtil.d(TAG, "searchBound: google map don't support search nearby");
            return;
        }
        // City comes from the last reverse geocode. When none has finished yet, it falls back to
        // the phone's saved city.
        if (TextUtils.isEmpty(city)) {
            city = PositionUtil.getCurrentMobileCity(this);
        }
        BasePoiAroundSearchOption poiAroundSearchOption = new BasePoiAroundSearchOption()
            .setLatLng(location)
            .setRadius(4000)
            .setCity(city)
            .setSearchType(poiTypeKey)
            .setPageNumber(0)
            .setPageSize(50);
        mapManager.getSearchClient().searchNearby(this, poiAroundSearchOption);
    }

    @Override
    public void onPoiSearched(BasePoiSearchResult basePoiSearchResult) {
        LogUtil.i(TAG, "onPoiSearched --> basePoiSearchResult: " + basePoiSearchResult);
        if (basePoiSearchResult != null && basePoiSearchResult.isSuccess()) {
            List<BaseMapPoiItem> poiItems = basePoiSearchResult.getPoiList();
            // A successful but empty result leaves the previous list in place. A non-empty one
            // replaces poiList and the shown names together.
            if (poiItems != null && poiItems.size() > 0) {
                poiList.clear();
                poiList.addAll(poiItems);
                showPoiNames(poiItems);
            }
        } else {
            // The failure toast is shown only while this activity is on top.
            if (AppActivityManager.getInstance().isTopActivity(GuardAddressSelectActivity.class)) {
                LogUtil.d("GuardAddressSelectActivity is TopActivity");
                ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> baseReCodeResult: " + baseReCodeResult);
        if (baseReCodeResult != null && baseReCodeResult.isSuccess()) {
            city = baseReCodeResult.getCity();
            detailAddress = baseReCodeResult.getAddress();
            // The display string is built by MapUtil from the result and the current watch id.
            // Only a non-empty string is posted to the header.
            addressText = MapUtil.getAddressString(baseReCodeResult, currentWatchId);
            LogUtil.d("地址逆编码完成，地址：" + addressText + " city :" + city);
            if (!TextUtils.isEmpty(addressText) && handler != null) {
                handler.postDelayed(showAddressTask, 50);
            }
        } else {
            LogUtil.d(TAG, "逆地理编码失败");
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy. It forwards updates for the current watch
     * to the handler as MSG_LOCATE_SUCCESS, so the refresh runs through the handler.
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void onLocationChange(DBLocation obj) {
            if (obj == null) {
                LogUtil.w(TAG, "onLocationChange: location is null");
                return;
            }
            LogUtil.d(TAG, "收到数据变更通知=" + obj);

            if (isLocationForCurrentWatch(obj)) {
                Message message = Message.obtain();
                Object object = obj;
                message.obj = object;
                message.what = MSG_LOCATE_SUCCESS;

                if (handler != null) {
                    handler.sendMessage(message);
                }
                LogUtil.d(TAG, "start refresh location.");
            } else {
                LogUtil.w(TAG, "location is not about yours.");
            }
        }
    };

    private void releaseUnusedResources() {

    }


}
