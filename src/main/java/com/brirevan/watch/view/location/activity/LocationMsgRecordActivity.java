/*
 * Shows one recorded watch location on a map, with the watch's head marker, a radius circle, and
 * text for the address, nearby place and time. onCreate reads a NetLocation from the intent, picks
 * BDAddressTranslator or GDAddressTranslator from the watch account, and sets up the map. It then
 * draws the marker and starts reverse geocoding. The reverse geocode callback fills regeoAddress
 * and fills poiAddress from its first POI or, failing that, from a separate POI search; each step
 * ends in showAddress, which copies both strings into the NetLocation and the text views.
 * showHeadMarker runs from onCreate and again when the map reports it has loaded, reusing the
 * overlays it already created.
 */
package com.brirevan.watch.view.location.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.Stroke;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.location.abs.ABSAddressTranslator;
import com.brirevan.watch.view.location.controller.BDAddressTranslator;
import com.brirevan.watch.view.location.controller.GDAddressTranslator;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.util.List;

/**
 * 展示定位消息记录中的位置：地图上的头像与范围圈、地址和定位时间
 */
public class LocationMsgRecordActivity extends BaseActivity {

    private static final String TAG = "LocationMsgRecoderActiv";

    // 布局相关的控件
    @Bind(R.id.tbv_message_locate_record)
    TitleBarView titleBarView;
    @Bind(R.id.layout_map)
    RelativeLayout mapLayout;
    @Bind(R.id.tv_location_message_poi_address)
    TextView poiTv;
    @Bind(R.id.tv_location_message_detail_address)
    TextView detailTv;
    @Bind(R.id.tv_message_location_time)
    TextView timeTv;
    /**
     * The marker and circle are created on the first showHeadMarker call that has a location and
     * are moved on later calls, so the map-loaded callback does not stack a second set of
     * overlays.
     */
    private BaseMapMarker baseMapMarker;
    private BaseMapCircle baseMapCircle;

    private BasicMapManager basicMapManager;
    // 初始化控制器
    private ABSAddressTranslator absAddressTranslator;
    private LocationTextController locationTextController;
    private LocationViewController locationViewController;
    private LocationService locationService;

    // 初始化变量
    private String watchId;
    private NetLocation netLocation;
    /**
     * Set once in initVar from the watch account and used only to choose the address translator.
     */
    private boolean isCurrentBDMap;
    private String regeoAddress; // 逆地理编码获取的位置信息
    private String poiAddress; // poi搜索返回的位置信息
    private View markerView; // 头像marker view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_locate_recoder);
        // Binding must come first because initWidget and initMap use titleBarView and mapLayout.
        ButterKnife.bind(this);
        // initVar must run before the map steps, since showHeadMarker needs netLocation and
        // locationViewController and reGeocodeAddress needs absAddressTranslator.
        initVar();
        initWidget();
        initMap(savedInstanceState);
        // This first draw may happen before the map has loaded; onMapLoadedListener repeats it,
        // updating the same overlays.
        showHeadMarker();
        reGeocodeAddress();
    }

    /**
     * Registered on the map manager in initMap.
     */
    private BaseLocationInterface.OnMapLoadedListener onMapLoadedListener = new BaseLocationInterface.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            showHeadMarker();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        basicMapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        basicMapManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the view fields before the map overlays are cleared and the map is
        // stopped.
        ButterKnife.unbind(this);
        basicMapManager.clear();
        basicMapManager.onStop();
        super.onDestroy();
    }
    @Override
    protected void releaseDialogs() {

    }

    /**
     * Holds this activity; set in initVar and handed to the controllers, translators and time
     * formatting.
     */
    private Context context;

    private void initVar() {
        context = this;
        initIntentData();
        // watchId is null when the intent carried no location, and it is passed through unchanged
        // in that case.
        isCurrentBDMap = FunSupportUtil.isNeedBaiduMap(StateManager.getStateManager().getWatchAccountByWatchId(context, watchId));
        if (isCurrentBDMap) {
            absAddressTranslator = new BDAddressTranslator(context);
        } else {
            absAddressTranslator = new GDAddressTranslator(context);
        }
        locationViewController = new LocationViewController(context);
        locationTextController = new LocationTextController(context);
        locationService = LocationServiceImpl.getLocationService(context);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the "NetLocation" extra is missing, netLocation stays null; showHeadMarker then
            // clears the map and showAddress shows the failure texts and an unknown time.
            netLocation = (NetLocation) intent.getSerializableExtra("NetLocation");
            if (netLocation != null) {
                watchId = netLocation.getWatchId();
            }
        }
    }

    private void initWidget() {
        titleBarView.setTitleBarViewTitle(R.string.message_locate_result);
    }

    @OnClick({R.id.bt_msg_locate_zoom_in, R.id.bt_msg_locate_zoom_out})
    public void dealOnClick(View view) {
        // Each button animates the camera by one zoom step with a duration argument of 200; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.bt_msg_locate_zoom_in:
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.zoomIn(), 200);
                break;
            case R.id.bt_msg_locate_zoom_out:
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.zoomOut(), 200);
                break;
        }
    }

    private void initMap(Bundle savedInstanceState) {
        try {
            // A ClassNotFoundException is only logged and leaves basicMapManager null, so the
            // whole setup block below is skipped.
            basicMapManager = BasicMapManager.createMapManager(this, (byte) 2);
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "定位界面初始化BasicMapManager失败！异常-->>" + e);
        }
        if (basicMapManager != null) {
            basicMapManager.onCreate(savedInstanceState);
            basicMapManager.restoreMap((byte) 2, AccountUtil.getCurrentWatchInnerModel(this), mapLayout,
                    savedInstanceState, basicMapManager);
            BaseMapUISettings mapUISettings = basicMapManager.getUiSettings();
            // Tilt, the scale bar and zoom gestures are turned off here, so zooming is left to the
            // two buttons.
            mapUISettings.setTiltGesturesEnabled2(false);// 设置倾斜不生效
            mapUISettings.setScaleControlsEnabled2(false);// 比例尺
            mapUISettings.setZoomGesturesEnabled2(false);// 关闭双击放大缩小功能
            mapUISettings.setZoomControlsPosition(0);
            // Removes existing overlays and hides the device's own position before anything is
            // drawn, so the recorded location is the only thing shown.
            basicMapManager.clearOverlays();
            basicMapManager.setMyLocationEnabled(false);
            basicMapManager.setOnMapLoadedListener(onMapLoadedListener);
        }
    }

    /**
     * Runs after each address result and can run twice per reverse geocode; on the first call
     * poiAddress may still be null, and poiTv then shows no text.
     */
    private void showAddress() {
        if (netLocation == null) {
            poiTv.setText(R.string.locate_success_but_poi_address_failed);
            detailTv.setText(R.string.locate_success_but_detail_address_failed);
            timeTv.setText(R.string.unknown_time);
        } else {
            // Writes the resolved strings back into the NetLocation so that the object holds the
            // same text as the screen.
            netLocation.setDesc(regeoAddress);
            netLocation.setLocationAddressData(regeoAddress);
            netLocation.setPoi(poiAddress);
            netLocation.setLocationPoiData(poiAddress);
            String outDoorLocateTime = LocationTimeController.getOutDoorLocateTime(context, netLocation.getCreateTime());
            Integer radius = netLocation.getRadius();
            // A missing radius falls back to 10, so a null radius gives
            // getDetailAddressText(regeoAddress, 10); showHeadMarker applies the same default to
            // the circle.
            if (radius == null) {
                radius = 10;
            }
            timeTv.setText(outDoorLocateTime);
            detailTv.setText(locationTextController.getDetailAddressText(regeoAddress, radius));
            poiTv.setText(poiAddress);
        }
    }

    /**
     * 展示头像 -定位完成后展示的头像
     */
    private void showHeadMarker() {
        // With no location data the map is emptied, and no camera move, circle or marker is
        // created.
        if (netLocation == null) { // 没有定位数据，清空地图
            basicMapManager.clear();
        } else {
            BaseMapLatLng baseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(netLocation);
            if (baseMapLatLng != null) {
                // The camera centres on the recorded point at zoom 20.0 and only moves when the
                // conversion produced a position.
                BaseMapCamera baseMapCamera = new BaseMapCamera.Builder()
                        .setTarget(baseMapLatLng)
                        .setZoom(20.0f)
                        .build();
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.fromCamera(baseMapCamera), 200);
            }
            Integer radius = netLocation.getRadius();
            if (radius == null) {
                radius = 10;
            }
            if (baseMapCircle == null) {
                // Both colours are partly transparent, so the map stays visible through the circle
                // and its 2-wide edge.
                Stroke stroke = new Stroke(Color.argb(52, 136, 199, 255), 2);
                BaseMapCircleOptions circleOptions = new BaseMapCircleOptions().withCenter(baseMapLatLng)
                        .withStroke(stroke).withRadius(0.0d + radius).withVisible(true)
                        .withFillColor(Color.argb(26, 15, 137, 245));
                baseMapCircle = basicMapManager.addCircle(circleOptions);
            } else {
                baseMapCircle.setCenter(baseMapLatLng);
                baseMapCircle.setRadius(0d + radius);
            }
            // A fresh head view is built on every call and swapped into the existing marker, so
            // the icon reflects the watch's current head image.
            markerView = locationViewController.createBigWatchHeadMarker(context, watchId);
            if (baseMapMarker == null) {
                BaseMapMarkerOptions options = new BaseMapMarkerOptions().withPosition(baseMapLatLng)
                        .withIconView(markerView)
                        .withVisible(true);
                baseMapMarker = basicMapManager.addMarker(options);
            } else {
                baseMapMarker.setPosition(baseMapLatLng);
                baseMapMarker.setIconView(markerView);
            }

        }
    }


    private void reGeocodeAddress() {
        // Only onReGeocodeSearched matters; geocode results are ignored.
        absAddressTranslator.geoCodeMapLatLng(netLocation, new BaseSearchListener.OnCoderResultListener() {
            @Override
            public void onGeocodeSearched(BaseCodeResult baseCodeResult) {
                // 只需要逆地理编码的结果
            }

            @Override
            public void onReGeocodeSearched(BaseReCodeResult result) {
                // An error code of 0 counts as success; a null result or any other code shows the
                // detail-address failure text instead.
                if (result != null && result.getErrorCode() == 0) {
                    regeoAddress =  getPoiAddress(result);
                } else {
                    regeoAddress = getResources().getString(R.string.locate_success_but_detail_address_failed);
                }
                // Shows the detail address at once, before any POI text is known.
                showAddress();
                // The nearby-place text is taken from the first POI's address. searchPoi is used
                // instead when the result is null, the list is null or empty, the first item is
                // null, or its address is empty.
                List<BaseMapPoiItem> baseMapPoiItems = result == null ? null : result.getPoiList(); //返回当前逆地址的POI集合
                if (baseMapPoiItems == null || baseMapPoiItems.isEmpty()) {
                    searchPoi();
                } else {
                    BaseMapPoiItem poiItem = baseMapPoiItems.get(0) ;
                    if (poiItem == null) {
                        searchPoi();
                    } else {
                        poiAddress = poiItem.getAddress();
                        if (TextUtils.isEmpty(poiAddress)) {
                            searchPoi();
                        } else {
                            showAddress();
                        }
                    }

                }
            }
        });
    }
    /**
     * Null parts become empty strings before joining. For example, district D, street S and number
     * 12 give D, S, then 12 with the number suffix added. A number that already contains the
     * suffix is left as it is, and all three parts missing gives an empty string.
     */
    private String getPoiAddress(BaseReCodeResult result) {
        String street = result.getStreet();
        String streetNumber = result.getStreetNumber();
        String district = result.getDistrict();
        if (street == null) street = "";
        if (streetNumber == null) streetNumber = "";
        if (district == null) district = "";
        // Uses the application context's resources rather than the activity's.
        Resources resources = XtcApplication.getContext().getResources();
        if (!streetNumber.equals("") && !streetNumber.contains(resources.getString(R.string.address_suffix_street_number))) {
            // 添加门牌号后缀
            streetNumber += resources.getString(R.string.address_suffix_street_number);
        }
        return district + street + streetNumber;
    }

    /**
     * Every branch ends in showAddress. A failed search, an empty list or a null first item sets
     * the POI failure text, while an existing first item's address is used as it is.
     */
    private void searchPoi() {
        absAddressTranslator.searchMapLatLngPoi(netLocation, locationService, new BaseSearchListener.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(BasePoiSearchResult result) {
                if (result != null && result.getErrorCode() == 0) {
                    List<BaseMapPoiItem> poiList = result.getPoiList();// 返回当前查询条件下的POIItem 列表信息
                    if (poiList != null && !poiList.isEmpty()) {
                        BaseMapPoiItem poiItem = poiList.get(0);
                        if (poiItem == null) {
                            poiAddress = getResources().getString(R.string.locate_success_but_poi_address_failed);
                            showAddress();
                        } else {
                            poiAddress = poiItem.getAddress();
                            showAddress();
                        }
                    } else {
                        poiAddress = getResources().getString(R.string.locate_success_but_poi_address_failed);
                        showAddress();
                    }
                } else {
                    poiAddress = getResources().getString(R.string.locate_success_but_poi_address_failed);
                    showAddress();
                }
            }

            @Override
            public void onPoiItemSearched(BaseMapPoiItem poiItem) {

            }
        });
    }

}
