/*
 * Lets the user place a circular fence for a watch on a map by panning the map under a fixed
 * centre icon and choosing a radius on a seek bar. For address type 3 the result is returned to
 * the caller; otherwise it is saved as a school-guard setting through SchoolGuardService. onCreate
 * runs initMapView, initValue, initData, initWidget and the slide-in animation in that order. Each
 * finished map move makes the camera target the new centre, redraws radiusCircle, rewrites the
 * zone JSON through makeCircleZone and starts a reverse geocode whose callbacks fill addressString
 * and the address text. Saving checks the fence against the other stored zone and against the
 * radius size before it fetches address details and posts the update.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.Stroke;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.watch.view.schoolguard.bean.SgAddress;
import com.brirevan.watch.view.schoolguard.helper.AddressUtil;
import com.brirevan.schoolguard.helper.EaseCubicInterpolator;
import com.brirevan.schoolguard.helper.EasingInterpolator;
import com.brirevan.holiday.utils.BusinessUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.seekbar.BubbleSeekBar;
import com.brirevan.widget.phone.seekbar.interfaces.OnProgressChangedListener;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置校园卡各地址电子围栏
 */

public class GuardAddressEditActivity extends BaseActivity implements
        View.OnClickListener, BaseLocationInterface.OnMapStatusChangeListener,
        BaseSearchListener.GeocoderCallback, BaseSearchListener.OnCoderResultListener {
    public static final int REQUEST_CODE = 100;
    public static final String TAG = "GuardAddressEditActivity";
    /**
     * Set in initMapView from FunSupportUtil. It selects the engine argument passed to
     * createMapManager (2 when true, 1 otherwise) and the custom style file. It also changes the
     * minimum zoom and which drag animations run.
     */
    private boolean isBaiduMap = false;

    private int mSdkIntVersion = Build.VERSION.SDK_INT;
    /**
     * Starts at 16 for the first changeCamera call; onMapStatusChange later overwrites it with
     * mapManager.getOverlook().
     */
    private float zoomLevel = 16;
    /**
     * Comes from the "AddressType" extra. Types 0 and 1 are stored as the school-guard set type
     * through setType, and type 3 edits a common address that is handed back to the caller. Any
     * other value only logs a warning in initDynamicData.
     */
    private int addressType = 0;

    /**
     * Used only to post showTextRunnable with a delay. MyHandler holds the activity through a
     * WeakReference, so a queued message does not keep a finished activity reachable.
     */
    private Handler timeHandler = new MyHandler(this);
    /**
     * The zoom buttons set this to true and onMapStatusChangeFinish clears it. While it is true,
     * the drag animations, the circle hiding and the "changing" text are skipped, so a button zoom
     * leaves the centre icon and circle in place.
     */
    private boolean isClickZoom = false;
    /**
     * Taken from the intent. It switches the title button to the complete text and, when the
     * fences overlap, picks the common-address dialog over the Wi-Fi and cross dialogs.
     */
    private boolean fromCommonAddress;

    private static class MyHandler extends Handler {
        private WeakReference<GuardAddressEditActivity> mActivity;

        public MyHandler(GuardAddressEditActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuardAddressEditActivity activity = mActivity.get();
            if (activity != null) {
                LogUtil.d("handleMessage activity != null");
            }
        }
    }

    /**
     * Reads addressString when it runs rather than when it is posted, so the text shows whichever
     * address was stored last before the 50 ms delay ran out.
     */
    private Runnable showTextRunnable = new Runnable() {

        @Override
        public void run() {
            LogUtil.d("-showTextRunnable--addressString->" + addressString);
            if (!TextUtils.isEmpty(addressString)) {
                addressText.setText(addressString);
            } else {
                addressText.setText(GuardAddressEditActivity.this.getResources().getString(R.string.address_edit_search_fail));
            }
        }
    };

    @Bind(R.id.btn_guard_map_type)
    ImageButton mapModeBtn;
    @Bind(R.id.ib_address_edit_zoomout)
    ImageButton zoomOut;
    @Bind(R.id.ib_address_edit_zoomin)
    ImageButton zoomIn;
    @Bind(R.id.tv_address_edit_show_address)
    TextView addressText;
    @Bind(R.id.adjust_radius_seekbar)
    BubbleSeekBar mySeekBar;
    @Bind(R.id.tv_left_min_radius)
    TextView leftMinRadiusText;
    @Bind(R.id.tv_right_max_radius)
    TextView rightMaxRadiusText;

    @Bind(R.id.rl_address_edit_mapview)
    RelativeLayout mapView;
    @Bind(R.id.lls_location_main_zoom)
    LinearLayout llsZoomLevelShadow;
    @Bind(R.id.adjust_raduis_layout)
    LinearLayout adjustRadiusLayout;
    @Bind(R.id.ll_precision_circle_marker)
    LinearLayout precisionCircleMarker;
    @Bind(R.id.ll_precision_circle_scope)
    LinearLayout precisionCircleScope;
    @Bind(R.id.iv_precision_circle_label)
    ImageView precisionCircleLabel;
    @Bind(R.id.tv_precision_circle_describe)
    TextView precisionCircleDescribe;
    @Bind(R.id.tv_precision_circle_radius)
    TextView precisionCircleRadius;
    @Bind(R.id.tv_titleBarView_right)
    TextView titleBarViewRight;

    /**
     * JSON of the last circle built for type 3; saveZoneToNet returns it as the "Zone" extra.
     */
    private String commonZone;

    private LoadingDialog mLoadingDialog;
    private Dialog tipDialog;
    private String currentWatchId;

    /**
     * Set from the intent, cleared to null by getAddress and filled by the geocoder callbacks.
     * saveZoneToNet treats null as a lookup still pending and an empty string as a failed lookup.
     */
    private String addressString;

    /**
     * The full address from the last reverse geocode. It starts from the "AddressDetail" extra and
     * is returned to the caller for type 3.
     */
    private String addressDetail;

    /**
     * 0 shows the standard map with the plane button and 1 the satellite map; changeMapMode
     * toggles between them.
     */
    private int currentMapMode;

    private BasicMapManager mapManager;
    private BaseMapCircle radiusCircle;

    private BaseMapLatLng constantPoint; // 校园卡設置的地址坐标
    /**
     * This stays 0 when the reference zone is missing or fails to parse, which makes isInvalid
     * return false.
     */
    private double constantRadius; // 校园限定半径
    private BaseMapLatLng currentPoint; // 用户选定的坐标

    private BaseMapLocationClient baseMapLocationClient;
    private BaseCoderSearch baseCoderSearch;

    /**
     * Screen size in pixels, used to place the centre icon. Both stay 0 if the window service is
     * unavailable.
     */
    private int windowHeight, windowWidth;

    /**
     * Kept so initMapView can pass the saved state to the map setup.
     */
    private Bundle savedInstanceState;

    private SharedTool sharedTool;

    /**
     * The current fence radius in metres. The seek bar listener always snaps it to a step of the
     * active range.
     */
    private int radius;
    /**
     * Drawable id for the marker of the other, reference zone.
     */
    private int constantMarker;
    private int precisionCircleResourceId;

    /**
     * For type 0, schoolGuardSet is the stored type-0 record and constantZone the type-1 record;
     * type 1 swaps the two. Type 3 sets neither, so no reference zone applies.
     */
    private SchoolGuardSet constantZone;
    private SchoolGuardSet schoolGuardSet;
    private Long addressId;
    /**
     * 200 dp converted to pixels; the radius panel slides up from this offset.
     */
    private int radiusAnimatorOffset;
    private AnimatorSet radiusAnimatorSet;
    private CommonAddress commonAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guard_address_edit);
        this.savedInstanceState = savedInstanceState;
        ButterKnife.bind(this);
        initMapView();
        initValue();
        initData();
        initWidget();
        showAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map, which needs it to run and pause rendering.
        mapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its own state across recreation; initMapView hands it back through
        // savedInstanceState.
        mapManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The custom style is turned off only on the non-isBaiduMap engine, and this happens
        // before the map is cleared and destroyed.
        if (!isBaiduMap && mapManager != null) {
            mapManager.setMapCustomEnable(false);
        }
        if (mapManager != null) {
            mapManager.clear();
            mapManager.onDestroy();
            mapManager = null;
        }
        if (baseCoderSearch != null) {
            baseCoderSearch.destroy();
            baseCoderSearch = null;
        }
        timeHandler.removeCallbacksAndMessages(showTextRunnable);
        // onReGeocodeSearched checks timeHandler for null, so a geocode result that arrives after
        // destruction is ignored.
        timeHandler = null;
        DialogUtil.dismissDialog(mLoadingDialog);
        if (radiusAnimatorSet != null) {
            radiusAnimatorSet.cancel();
            radiusAnimatorSet = null;
        }
        if (baseMapLocationClient != null) {
            baseMapLocationClient.stop();
            baseMapLocationClient.destroy();
            baseMapLocationClient = null;
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(tipDialog);
    }

    private void initValue() {
        sharedTool = SharedTool.getInstance(this.getApplicationContext());
        // The loading dialog shows while the update is posted. Because it is cancelable, the user
        // can close it before the request finishes.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                ResUtil.getString(R.string.baby_info_update_save_tip)), false);
        mLoadingDialog.setCancelable(true);
        radiusAnimatorOffset = SizeConvertUtil.dpTopx(this, 200);
    }

    // 读取传入的经纬度和地址，初始化围栏
    private void initData() {
        currentMapMode = 0;
        // A missing coordinate defaults to 0, which still places the fence at that point. The key
        // "longtitude" must match the caller's spelling exactly.
        addressType = getIntent().getIntExtra("AddressType", 0);
        addressId = getIntent().getLongExtra("AddressId", 0);
        fromCommonAddress= getIntent().getBooleanExtra("FromCommonAddress", false);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longtitude", 0);
        String putAddressString = getIntent().getStringExtra("AddressString");
        addressDetail = getIntent().getStringExtra("AddressDetail");
        // initDynamicData runs first so radius and the zones are known before initZone draws the
        // circle. addConstantMarker runs after initZone.
        initDynamicData();
        initWindowData();
        initZone(latitude, longitude);
        // A passed-in address replaces the failure text that initDynamicData set.
        if (putAddressString != null) {
            addressText.setText(putAddressString);
        }
        addConstantMarker();
        // For example, a radius of 400 gives "400" followed by the meter unit string.
        String radiusString = String.valueOf(radius) + getString(R.string.address_edit_meter);
        precisionCircleRadius.setText(radiusString);
        if (addressType == 3) {
            precisionCircleDescribe.setText(getResources().getString(R.string.common_address_range));
        }
        mySeekBar.setProgress(radius);
        addressString = putAddressString;
    }

    /**
     * Reads both stored sets for the watch, querying type 1 for the other record and type 0 for
     * the school record. It then picks the icons, the reference zone, the starting radius and the
     * seek bar range for addressType. For an unknown type, radius stays 0 and no range is set.
     */
    private void initDynamicData() {
        SchoolGuardService s = SchoolGuardServiceImpl.getInstance(this);
        SchoolGuardSet typeOthers = s.getSchoolGuardSet(currentWatchId, 1);
        SchoolGuardSet typeSchool = s.getSchoolGuardSet(currentWatchId, 0);
        switch (addressType) {
            case 0:
                precisionCircleResourceId = R.drawable.location_school;
                constantZone = typeOthers;
                constantMarker = R.drawable.location_home_shadow;
                addressText.setText(R.string.address_edit_search_fail);
                schoolGuardSet = typeSchool;
                AreaCircle areaCircle = null;
                // Type 0 takes the radius from the stored zone's r, or 400 when there is none. The
                // range is 200 to 1000 in steps of 100.
                if (schoolGuardSet != null) {
                    areaCircle = JSONUtil.fromJSON(schoolGuardSet.getZone(), AreaCircle.class);
                }
                if (areaCircle != null) {
                    radius = areaCircle.getR().intValue();
                } else {
                    radius = 400;
                }
                leftMinRadiusText.setText(R.string.address_edit_range_200);
                rightMaxRadiusText.setText(R.string.address_edit_range_1000);
                mySeekBar.setProgressRange(200, 1000, 100);
                break;
            case 1:
                precisionCircleResourceId = R.drawable.location_home;
                constantZone = typeSchool;
                constantMarker = R.drawable.location_school_shadow;
                addressText.setText(R.string.address_edit_search_fail);
                schoolGuardSet = typeOthers;
                AreaCircle areaCircle1 = null;
                // Type 1 takes the stored radius, or 200 when there is none, and uses a range of
                // 100 to 500 in steps of 50.
                if (schoolGuardSet != null) {
                    areaCircle1 = JSONUtil.fromJSON(schoolGuardSet.getZone(), AreaCircle.class);
                }
                if (areaCircle1 != null) {
                    radius = areaCircle1.getR().intValue();
                } else {
                    radius = 200;
                }
                leftMinRadiusText.setText(R.string.address_edit_range_100);
                rightMaxRadiusText.setText(R.string.address_edit_range_500);
                mySeekBar.setProgressRange(100, 500, 50);
                break;
            case 3:
                precisionCircleResourceId = R.drawable.ic_location_label;
                addressText.setText(R.string.address_edit_search_fail);
                // Type 3 loads the common address by id and falls back to an empty CommonAddress.
                // makeCircleZone later writes into this object, so it must not be null. A zone
                // that does not parse gives the default of 200.
                commonAddress = CommonAddressServiceImpl.getCommonAddressService(this).getCommonAddress(currentWatchId, addressId);
                if (commonAddress == null) {
                    commonAddress = new CommonAddress();
                }
                AreaCircle commonAreaCircle = JSONUtil.fromJSON(commonAddress.getZone(), AreaCircle.class);
                if (commonAreaCircle != null) {
                    radius = commonAreaCircle.getR().intValue();
                } else {
                    radius = 200;
                }
                leftMinRadiusText.setText(R.string.address_edit_range_100);
                rightMaxRadiusText.setText(R.string.address_edit_range_500);
                mySeekBar.setProgressRange(100, 500, 50);
                break;
            default:
                LogUtil.w("错误的位置类型");
        }
    }

    private void initWindowData() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            windowHeight = wm.getDefaultDisplay().getHeight();
            windowWidth = wm.getDefaultDisplay().getWidth();
        }
    }

    private void initWidget() {
        mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
        mySeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // 将进度对齐到下一个半径档位
                int progressToRadius;
                if (addressType == 0) {
                    progressToRadius = 200;
                    for (int it = 0; it <= 800 && progressToRadius < progress; it += 100, progressToRadius += 100) {
                    }
                } else {
                    progressToRadius = 100;
                    for (int it = 0; it <= 400 && progressToRadius < progress; it += 50, progressToRadius += 50) {
                    }
                }

                // Only a change of step updates the label, the circle and the zone JSON. Small
                // moves within one step redraw nothing.
                if (progressToRadius != radius) {
                    radius = progressToRadius;
                    String radiusString = String.valueOf(radius) + getString(R.string.address_edit_meter);
                    precisionCircleRadius.setText(radiusString);
                    updateCircle();
                    makeCircleZone(currentPoint);
                }
            }

            @Override
            public void getProgressOnFinally(int finalProgress) {

            }
        });

        if (addressType == 3 || fromCommonAddress) {
            titleBarViewRight.setText(R.string.complete);
        }

        precisionCircleLabel.setImageResource(precisionCircleResourceId);
        // Centres the icon horizontally and puts it 50 dp above the screen's vertical middle. For
        // example, a 1080-pixel-wide screen and a 100-pixel-wide icon give a left margin of 490.
        setLayout(precisionCircleMarker, windowWidth / 2 - getWidth(precisionCircleMarker) / 2,
                windowHeight / 2 - getHeight(precisionCircleMarker) / 2 - SizeConvertUtil.dpTopx(this, 50));
    }

    /**
     * Measuring with UNSPECIFIED returns the view's natural size even before layout. It also
     * overwrites the view's measured size.
     */
    public static int getWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static int getHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Keeps the view's width and height and sets only the left and top margins. Because the new
     * RelativeLayout params are built from margin params, any alignment rules of the old params
     * are not carried over, and the parent must be a RelativeLayout.
     */
    public static void setLayout(View view, int startx, int starty) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(startx, starty, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    // 添加校园卡设置的星标地址
    private void addConstantMarker() {
        // If the reference zone JSON does not parse, constantPoint stays null and the marker is
        // still added with a null position.
        if (constantZone != null && constantZone.getZone() != null) {
            AreaCircle constantAreaCircle = JSONUtil.fromJSON(
                    constantZone.getZone(), AreaCircle.class);
            if (constantAreaCircle != null) {
                // The radius is cut to whole metres; 350.7 becomes 350. X holds the latitude and Y
                // the longitude, the same order that makeCircleZone writes.
                constantRadius = constantAreaCircle.getR().intValue();
                constantPoint = new BaseMapLatLng(constantAreaCircle.getX(),
                        constantAreaCircle.getY());
            }

            if (mapManager != null) {
                // 添加Marker
                mapManager.addMarker(new BaseMapMarkerOptions()
                        .withAnchor(0.5f, 1.0f).withPosition(constantPoint).withIcon(constantMarker));
                // 添加半径圆
                if (addressType == 0) {
                    mapManager.addCircle(new BaseMapCircleOptions().withCenter(constantPoint)
                            .withRadius(constantRadius).withFillColor(Color.argb(31, 15, 137, 245))
                            .withStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
                } else if (addressType == 1) {
                    mapManager.addCircle(new BaseMapCircleOptions().withCenter(constantPoint)
                            .withRadius(constantRadius).withFillColor(Color.argb(31, 15, 137, 245))
                            .withStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
                }
            }
        }
    }

    private void initMapView() {
        // Falls back to the current watch from StateManager when the caller passes no id.
        currentWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }
        isBaiduMap = FunSupportUtil.isNeedBaiduMap(this.getApplicationContext());
        String customFiles = null;
        // The custom style file is loaded only on Lollipop or later; below that, customFiles stays
        // null.
        if (mSdkIntVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if (isBaiduMap) {
                customFiles = com.brirevan.common.map.MapUtil.getMapCustomFile(getApplicationContext(), "custom_config_dark.json");
            } else {
                customFiles = com.brirevan.common.map.MapUtil.getMapCustomFile(getApplicationContext(), "custom_config_dark_amap.data");
            }
        }

        try {
            mapManager = BasicMapManager.createMapManager(this,
                    (byte) 2, isBaiduMap ? 2 : 1, customFiles);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (!isBaiduMap) {
            mapManager.setMapCustomEnable(false);
        }
        mapManager.setupMapWithFlagAndData((byte) 2, isBaiduMap, mapView, savedInstanceState, mapManager, customFiles, true);
        setUpMap();
    }

    private void setUpMap() {
        if (mapManager != null) {
            // Registering this activity as the status listener is what drives the whole fence
            // update through the onMapStatusChange callbacks.
            mapManager.setOnMapStatusChangeListener(this);

            BaseMapUISettings mapUISettings = mapManager.getUiSettings();
            mapUISettings.setScaleControlsEnabled2(false);
            mapUISettings.setZoomControlsEnabled(true);

            baseCoderSearch = MapUtil.getBaseCoderSearch(this, currentWatchId);
            baseCoderSearch.setOnCoderResultListener(this);

            // Starts one single-shot location request that asks for address data, and creates the
            // client only once.
            if (baseMapLocationClient == null) {
                baseMapLocationClient = mapManager.getLocationClient();
                BaseMapLocationOption mapLocationOption = new BaseMapLocationOption();
                mapLocationOption.setLocationMode(0);
                mapLocationOption.setNeedAddress(true); // 获取地址信息
                mapLocationOption.setOnceLocation(true);
                baseMapLocationClient.startWithOption(mapLocationOption);
            }
        }
    }

    @OnClick({R.id.tv_titleBarView_right, R.id.ib_address_edit_zoomout,
            R.id.ib_address_edit_zoomin, R.id.btn_guard_map_type, R.id.tv_titleBarView_left})
    @Override
    public void onClick(View v) {
        // Every click is reported through SgBeh before it is handled.
        SgBeh.reportClick(this, v.getId());
        switch (v.getId()) {
            case R.id.btn_guard_map_type:// 地图模式（平面或卫星）
                changeMapMode();
                break;
            case R.id.ib_address_edit_zoomin:// 地图放大
                // Setting isClickZoom makes the resulting camera callbacks skip the drag
                // animations; onMapStatusChangeFinish clears it again.
                isClickZoom = true;
                // 以某种动画的形式移动到摄像头视图的某个预置位置处
                mapManager.animateCamera(BaseMapCameraUpdateFactory.zoomIn(), 500);
                break;
            case R.id.ib_address_edit_zoomout:// 地图缩小
                isClickZoom = true;
                // 以某种动画的形式移动到摄像头视图的某个预置位置处
                mapManager.animateCamera(BaseMapCameraUpdateFactory.zoomOut(), 500);
                break;
            case R.id.tv_titleBarView_left:
                finish();
                break;
            case R.id.tv_titleBarView_right:
                // The save is skipped when isFastDoubleClick(500) reports a repeated tap.
                if (!BusinessUtil.isFastDoubleClick(500)) {
                    saveZoneToNet();
                }
                break;
            default:
                break;
        }
    }

    // 更改地图模式
    private void changeMapMode() {
        // Toggles between the standard and the satellite map type. When getMapMode() is 1, the
        // custom style is turned off for satellite and back on for the standard map.
        if (mapManager != null) {
            if (currentMapMode == 0) {
                currentMapMode = 1;
                mapManager.setMapType(2);
                if (mapManager.getMapMode() == 1) {
                    mapManager.setMapCustomEnable(false);
                }
                mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_satellite);
            } else {
                currentMapMode = 0;
                mapManager.setMapType(1);
                if (mapManager.getMapMode() == 1) {
                    mapManager.setMapCustomEnable(true);
                }
                mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
            }
        }
    }

    // 保存校园卡围栏至网络
    private void saveZoneToNet() {
        // The checks run in order. Type 3 skips them all and returns the address, zone and detail
        // with RESULT_OK. Other types need a built zone, then are checked for overlap with the
        // reference zone, then for an address that is still pending (null) or failed (empty), and
        // finally for a small radius.
        if (addressType == 3) {
            Intent intent = new Intent();
            intent.putExtra("AddressString", addressString);
            intent.putExtra("Zone", commonZone);
            intent.putExtra("AddressDetail", addressDetail);
            setResult(RESULT_OK, intent);
            finish();
        } else if (schoolGuardSet == null || schoolGuardSet.getZone() == null) {
            ToastUtil.toastNormal(R.string.address_edit_select_tip, 0);
        } else if (isInvalid()) {
            // The dialog for an overlap depends on the source: the common-address dialog first,
            // then the Wi-Fi dialog when no Wi-Fi is set, and otherwise the cross dialog. Each
            // dialog can still save.
            if (fromCommonAddress) {
                showCommonAddressDialog();
            } else if (!hasWifiData()) {
                showSetWifiDialog();
            } else {
                showCrossDialog();
            }
        } else if (addressString == null) {
            ToastUtil.toastNormal(R.string.address_edit_search_tip, 0);
        } else if (addressString.length() <= 0) {
            ToastUtil.toastNormal(R.string.address_edit_search_fail, 0);
        } else {
            // Type 0 warns at a radius of 300 or less and the other types at 200 or less. For
            // example, type 0 with a radius of 300 shows the dialog, while a radius of 400 goes
            // straight to getAddressDetails.
            int smallRadius;
            if (addressType == 0) {
                smallRadius = 300;
            } else {
                smallRadius = 200;
            }
            if (radius <= smallRadius && !isInvalid()) {
                showAreaSmallDialog();
            } else {
                getAddressDetails();
            }
        }
    }

    private boolean hasWifiData() {
        SchoolGuardService s = SchoolGuardServiceImpl.getInstance(this);
        return s.hasSetWiFi(currentWatchId);
    }

    private void getAddressDetails() {
        // Returns without feedback when there is no centre point or no set.
        if (currentPoint == null || schoolGuardSet == null) {
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        schoolGuardSet.setDescribe(addressString);
        // On success the structured address is stored as JSON. On failure the set is saved anyway,
        // keeping whatever address it already held.
        AddressUtil.getAddress(this, currentPoint, new AddressUtil.OnGetAddressListener() {
            @Override
            public void onSuccess(SgAddress address) {
                schoolGuardSet.setAddress(JSONUtil.toJSON(address));
                save();
            }

            @Override
            public void onFail() {
                save();
            }
        });
    }

    private void save() {
        SchoolGuardService s = SchoolGuardServiceImpl.getInstance(this);
        // The result is delivered on the main thread so that the dialog, the shared value and
        // finish run on the UI thread. A success returns the saved describe text to the caller.
        s.updateSgSetAsync(schoolGuardSet)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardSet>() {
                    @Override
                    public void onNext(SchoolGuardSet schoolGuardSet) {
                        super.onNext(schoolGuardSet);
                        LogUtil.d("修改成功");
                        sharedTool.saveInt("school_name_origin", 2);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        Intent intent = new Intent();
                        intent.putExtra("AddressString", schoolGuardSet.getDescribe());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        LogUtil.d("修改失败" + code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The failure toast appends the server code in parentheses, and the screen
                        // stays open so the user can retry.
                        ToastUtil.toastFail(ResUtil.getString(R.string.address_edit_update_fail)
                                + "(" + code.code + ")", 0);
                    }
                });
    }

    // 判断校园卡地址与学生地址是否交叉
    private boolean isInvalid() {
        // The circles overlap when the distance between their centres is less than the sum of
        // their radii. For example, a reference radius of 400, a radius of 200 and a distance of
        // 500 give 500 < 600, so the result is true. The check runs only when the reference zone
        // parsed with a positive radius.
        if (constantZone != null && constantZone.getZone() != null && constantRadius > 0
                && constantPoint != null) {// 校园卡设置成功时
            if (MapUtil.newcalculateLineDistance(GuardAddressEditActivity.this, mapManager.getMapMode(), currentPoint,
                    constantPoint) < constantRadius + radius) {
                return true;
            }
        }
        return false;
    }

    // 保存围栏至内存
    private void makeCircleZone(BaseMapLatLng point) {
        // A null point leaves every zone unchanged. Otherwise the method builds circle JSON with X
        // as latitude, Y as longitude and R as radius.
        if (point != null) {
            AreaCircle zoneCircle = new AreaCircle();
            zoneCircle.setX(point.getLatitude());
            zoneCircle.setY(point.getLongitude());
            zoneCircle.setR((double) radius);
            // Type 3 writes to commonAddress and keeps a copy in commonZone for the result intent.
            if (addressType == 3) {
                commonAddress.setShape(0);
                commonZone = JSONUtil.toJSON(zoneCircle);
                commonAddress.setZone(commonZone);
            } else {
                // A new set is created only when none was stored, and it is stamped with the watch
                // id and addressType. Each call resets shape and period, and type 0 also clears
                // isFromBabyInfo.
                if (schoolGuardSet == null) {
                    schoolGuardSet = new SchoolGuardSet();
                    schoolGuardSet.setWatchId(currentWatchId);
                    schoolGuardSet.setType(addressType);

                }
                schoolGuardSet.setShape(0);
                schoolGuardSet.setPeriod(null);
                if (addressType == 0) {
                    schoolGuardSet.setIsFromBabyInfo(false);
                }
                schoolGuardSet.setZone(JSONUtil.toJSON(zoneCircle));
            }
        }
    }

    // 创建校园卡围栏
    private void initZone(double latitude, double longitude) {
        // Sets the point, writes the zone, draws the circle and then moves the camera to the
        // point.
        currentPoint = new BaseMapLatLng(latitude, longitude);
        makeCircleZone(currentPoint);
        updateCircle();
        changeCamera();
    }

    // 刷新围栏位置、半径
    private void updateCircle() {
        if (currentPoint != null) {
            // The circle is added to the map once and afterwards only moved and resized. Types
            // other than 0, 1 and 3 draw nothing, and all three use the same style.
            if (radiusCircle == null) {
                if (mapManager != null) {
                    if (addressType == 0) {
                        radiusCircle = mapManager.addCircle(new BaseMapCircleOptions()
                                .withCenter(currentPoint).withRadius((double) radius).withFillColor(Color.argb(31, 15, 137, 245))
                                .withStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
                    } else if (addressType == 1) {
                        radiusCircle = mapManager.addCircle(new BaseMapCircleOptions()
                                .withCenter(currentPoint).withRadius((double) radius).withFillColor(Color.argb(31, 15, 137, 245))
                                .withStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
                    } else if (addressType == 3) {
                        radiusCircle = mapManager.addCircle(new BaseMapCircleOptions()
                                .withCenter(currentPoint).withRadius((double) radius).withFillColor(Color.argb(31, 15, 137, 245))
                                .withStroke(new Stroke(Color.argb(31, 15, 137, 245), 1)));
                    }
                }
            } else {
                radiusCircle.setCenter(currentPoint);
                radiusCircle.setRadius(radius);
            }
        }
    }

    // 移动地标
    private void changeCamera() {
        if (mapManager != null) {
            // 以某种动画的形式，移动摄像头到特定的地理坐标处
            mapManager.animateCamera(BaseMapCameraUpdateFactory.fromLatLngZoom(
                    currentPoint, zoomLevel), 300);
        }
    }

    // 获取地理名称
    public void getAddress() {
        if (currentPoint != null) {
            // addressString is cleared before the lookup, so a save attempted before the result
            // arrives shows the search tip instead of saving a stale address.
            addressString = null;
            LogUtil.d("开始逆地理编码，GetAddress:"
                    + currentPoint.getLatitude() + ", "
                    + currentPoint.getLongitude());
            if (baseCoderSearch == null) {
                LogUtil.w("baseCoderSearch is null");
            } else {
                // Asks for a reverse geocode within 1000 metres. The result arrives through
                // onSuccess or onFail, which are registered as the coder listener in setUpMap.
                baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption()
                        .setLocation(currentPoint).setRadius(1000.0F));
            }
        } else {
            LogUtil.d("位置为空");
        }
    }

    // 设置校园卡围栏动画
    private void showAnimation() {
        // Cancels any earlier run, then slides the radius panel from 200 dp below its place up to
        // 0 over 500 ms.
        if (radiusAnimatorSet != null) {
            radiusAnimatorSet.cancel();
        }
        radiusAnimatorSet = new AnimatorSet();
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(adjustRadiusLayout,
                "translationY", radiusAnimatorOffset, 0);
        translateAnimator.setDuration(500);
        translateAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimatorSet.play(translateAnimator);
        radiusAnimatorSet.start();
    }

    private void showCrossDialog() {
        showDialog(getString(R.string.small_range), getString(R.string.area_cross_prompt));
    }

    private void showAreaSmallDialog() {
        showDialog(getString(R.string.small_range), getString(R.string.small_range_prompt));
    }

    private void showSetWifiDialog() {
        showDialog(getString(R.string.reminder), getString(R.string.set_wifi));
    }

    private void showCommonAddressDialog() {
        showDialog(getString(R.string.reminder), getString(R.string.common_address_dialog));
    }

    /**
     * The left button only closes the dialog so the user can keep adjusting. The right button
     * saves anyway through getAddressDetails. tipDialog is kept so releaseDialogs can dismiss it.
     */
    private void showDialog(String title, String message) {
        String leftText = ResUtil.getString(R.string.sg_re_adjustment);
        String rightText = ResUtil.getString(R.string.sg_save);
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title,
                message, 3, leftText, rightText,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        getAddressDetails();
                    }
                });
        tipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(tipDialog);
    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseCameraPosition) {
        // On a drag, the centre scope lifts 20 dp and fades out over 240 ms, and its translation
        // resets at the end. The fence circle is hidden until onMapStatusChangeFinish shows it
        // again.
        if (!isClickZoom) {
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(precisionCircleScope,
                    "translationY", 0, -SizeConvertUtil.dpTopx(this, 20));
            ObjectAnimator centerAlphaAnimator = ObjectAnimator.ofFloat(precisionCircleScope, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateAnimator, centerAlphaAnimator);
            animatorSet.setDuration(240);
            animatorSet.setInterpolator(new EasingInterpolator());
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    precisionCircleScope.setTranslationY(0);
                }
            });
            radiusCircle.setVisible(false);
        }
    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera camera, int reason) {
    }

    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        if (mapManager == null) {
            return;
        }
        if (!isClickZoom) {
            addressText.setText(R.string.common_address_change);
        }

        // On the non-isBaiduMap engine the lift-and-fade also runs here and leaves the scope
        // invisible. iconUpAnimation makes it visible again for that engine.
        if (!isBaiduMap && !isClickZoom) {
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(precisionCircleScope,
                    "translationY", 0, -SizeConvertUtil.dpTopx(this, 20));
            ObjectAnimator centerAlphaAnimator = ObjectAnimator.ofFloat(precisionCircleScope, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateAnimator, centerAlphaAnimator);
            animatorSet.setDuration(240);
            animatorSet.setInterpolator(new EasingInterpolator());
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    precisionCircleScope.setTranslationY(0);
                    precisionCircleScope.setVisibility(View.INVISIBLE);
                }
            });
            radiusCircle.setVisible(false);
        }
        // Stores the map's current value in zoomLevel so that later camera moves use it.
        zoomLevel = mapManager.getOverlook();
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
        // A null camera is ignored.
        if (cameraPosition != null) {
            // After a drag, the circle is shown again and the icon bounce plays. The flag is then
            // cleared so the next drag animates again.
            if (!isClickZoom) {
                radiusCircle.setVisible(true);
                iconUpAnimation();
            }
            isClickZoom = false;
            initMapZoomLevelBtn();
            // The camera target becomes the new fence centre. The circle, the zone JSON and the
            // address lookup then all follow it.
            currentPoint = cameraPosition.target;
            updateCircle();
            makeCircleZone(currentPoint);
            getAddress();
        }
    }

    /**
     * 地图移动完成后，星标上移动画
     */
    private void iconUpAnimation() {

        // The bounce rises 20 dp in 400 ms, drops to 2 dp below rest in 200 ms, rises to 1 dp
        // above rest in 200 ms and settles at 0 in 200 ms. With the 200 ms start delay this takes
        // 1200 ms in total.
        ObjectAnimator iconUpAnimator = ObjectAnimator.ofFloat(precisionCircleLabel, "translationY", 0, -SizeConvertUtil.dpTopx(this, 20));
        iconUpAnimator.setInterpolator(new EaseCubicInterpolator(1, 0, 0.67f, 0.63f));
        iconUpAnimator.setDuration(400);
        ObjectAnimator iconUp2Animator = ObjectAnimator.ofFloat(precisionCircleLabel, "translationY",
                -SizeConvertUtil.dpTopx(this, 20), SizeConvertUtil.dpTopx(this, 2));
        iconUp2Animator.setDuration(200);
        iconUp2Animator.setInterpolator(new EaseCubicInterpolator(1, 0.52f, 0.67f, 1));
        ObjectAnimator iconUp3Animator = ObjectAnimator.ofFloat(precisionCircleLabel, "translationY",
                SizeConvertUtil.dpTopx(this, 2), -SizeConvertUtil.dpTopx(this, 1));
        iconUp3Animator.setDuration(200);
        iconUp3Animator.setInterpolator(new EaseCubicInterpolator(0.33f, 0, 0.67f, 1));
        ObjectAnimator iconUp4Animator = ObjectAnimator.ofFloat(precisionCircleLabel, "translationY", -SizeConvertUtil.dpTopx(this, 1), 0);
        iconUp4Animator.setInterpolator(new EaseCubicInterpolator(0.33f, 0, 0.67f, 1));
        iconUp4Animator.setDuration(200);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(200);
        animatorSet.playSequentially(iconUpAnimator, iconUp2Animator, iconUp3Animator, iconUp4Animator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the non-isBaiduMap engine hid the scope in onMapStatusChange, so only that
                // engine needs it made visible again before the scope grows back in.
                if (!isBaiduMap) {
                    precisionCircleScope.setVisibility(View.VISIBLE);
                }
                iconDownAnimation();
            }
        });
    }

    /**
     * 地图移动完成后，星标中心点显示动画
     */
    private void iconDownAnimation() {
        // The centre scope fades in and scales from 0 to full size on both axes over 360 ms.
        final ObjectAnimator centerScopeAlphaAnimation = ObjectAnimator.ofFloat(precisionCircleScope, "alpha", 0, 1);
        final ObjectAnimator centerXAnimation = ObjectAnimator.ofFloat(precisionCircleScope, "scaleX", 0, 1);
        final ObjectAnimator centerYAnimation = ObjectAnimator.ofFloat(precisionCircleScope, "scaleY", 0, 1);
        final AnimatorSet iconDownAnimatorSet = new AnimatorSet();
        iconDownAnimatorSet.setDuration(360);
        iconDownAnimatorSet.playTogether(centerScopeAlphaAnimation, centerXAnimation, centerYAnimation);
        iconDownAnimatorSet.setInterpolator(new EasingInterpolator());
        iconDownAnimatorSet.start();
    }

    private void initMapZoomLevelBtn() {
        // Compares the map's current value with its zoom limits, and the minimum is fixed at 4 for
        // isBaiduMap. A toast appears only when a button changes from enabled to disabled, so
        // repeated moves at a limit do not toast again.
        float currentZoomLevel = mapManager.getOverlook();
        float mMinZoomLevel = mapManager.getMinZoomLevel();
        if (isBaiduMap) {
            mMinZoomLevel = 4.0F;
        }
        if (currentZoomLevel >= mapManager.getMaxZoomLevel()) {
            if (zoomIn.isEnabled()) {
                zoomIn.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_max, 0);
            }
        } else {
            zoomIn.setEnabled(true);
        }

        if (currentZoomLevel <= mMinZoomLevel) {
            if (zoomOut.isEnabled()) {
                zoomOut.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_min, 0);
            }
        } else {
            zoomOut.setEnabled(true);
        }
    }

    private void i18nMapStatus() {
        if (mapManager == null) {
            return;
        }
        // A negative zoomLevel is derived from radius through MapUtil; otherwise the value comes
        // from getScalePerPixel. The same button enabling then follows, as in initMapZoomLevelBtn.
        if (zoomLevel < 0) {
            zoomLevel = MapUtil.getMapZoomLevel(radius);
            LogUtil.d(TAG, "activity_init zoomLevel：" + zoomLevel);
        } else {
            zoomLevel = mapManager.getScalePerPixel();
        }
        LogUtil.d(TAG, "onCameraChange，zoomLevel：" + zoomLevel);
        if (zoomLevel >= mapManager.getMaxZoomLevel()) {
            if (zoomIn.isEnabled()) {
                zoomIn.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_max, 0);
            }
        } else {
            zoomIn.setEnabled(true);
        }

        float mMinZoomLevel = mapManager.getMinZoomLevel();
        if (isBaiduMap) {
            mMinZoomLevel = 4.0F;
        }
        if (zoomLevel <= mMinZoomLevel) {
            if (zoomOut.isEnabled()) {
                zoomOut.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_min, 0);
            }
        } else {
            zoomOut.setEnabled(true);
        }
    }

    @Override
    public void onGeocodeSearched(BaseCodeResult result) {
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult result) {
        // A null timeHandler means the activity is destroyed, so the result is dropped. Error code
        // 0 counts as success, and the shown address joins the district, street and street number
        // with nothing in between.
        if ((result != null) && (timeHandler != null)) {
            if ((result.getErrorCode() == 0)) {
                addressDetail = result.getAddress();
                addressString = result.getDistrict() + result.getStreet() + result.getStreetNumber();
                LogUtil.d("地址逆编码完成，地址：" + addressString);
                if (!TextUtils.isEmpty(addressString)) {
                    // A non-empty address is shown through showTextRunnable after 50 ms rather
                    // than set at once.
                    timeHandler.postDelayed(showTextRunnable, 50);
                } else {
                    addressText.setText(getResources()
                            .getString(R.string.address_edit_search_fail));
                }
            } else {
                addressText.setText(getResources().getString(R.string.address_edit_search_fail));
                LogUtil.d("逆地理编码失败");
            }
        }
    }

    @Override
    public void onSuccess(BaseReCodeResult result) {
        // Uses the full address from the result. An empty or null address shows the failure text
        // instead.
        addressString = result.getAddress();
        if (addressString != null && addressString.length() > 0) {
            updateAddress(addressString);
        } else {
            updateAddress(getString(R.string.address_edit_search_fail));
        }
    }

    private void updateAddress(final String showableAddress) {
        // Posts to the UI thread so that the text can be set from whichever thread the coder calls
        // back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addressText.setText(showableAddress);
            }
        });
    }

    @Override
    public void onFail(int errCode, String errString) {
        // addressString stays null as getAddress left it, so a save after this failure shows the
        // search tip.
        updateAddress(getString(R.string.address_edit_search_fail));
    }

}
