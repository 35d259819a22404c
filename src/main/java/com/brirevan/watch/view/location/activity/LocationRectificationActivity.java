/*
 * Shows a map that the user drags under a fixed pin to mark where the watch really was, and
 * reports that point as a correction for the latest stored location. onCreate runs initData first,
 * which reads the stored location, account and screen size, because initWidget and initMap both
 * depend on them. Each finished camera move stores the new center as the end point, starts a
 * reverse geocode whose listener fills the address text, and bounces the pin. The correction
 * button turns on only when the address resolved and the center differs from the start point.
 * Sending is allowed within five minutes of the stored location's creation time, and the dialogs
 * shown afterwards lead back to LocationMainActivity.
 */
package com.brirevan.watch.view.location.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdate;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationMapModeController;
import com.brirevan.watch.view.location.controller.LocationViewController;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.view.impl.LocationMainActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 地址纠错相关
 */
public class LocationRectificationActivity extends BaseActivity {

    /**首次进入页面，这个地图级别用来展示地图，地址纠错的时候默认是这个级别*/
    public static final  float FIRST_ENTER_ZOOM_LEVEL = 19;

    /**
     * Log tag used by canRectification and the reverse geocode listener.
     */
    private final static String TAG = "LocationRectificationActivity";

    /**判断缩放级别是否变化的阈值*/
    private static final double MAP_ZOOM_LEVEL_MAX = 0.1;

    @Bind(R.id.map_view_location_rectification)
    RelativeLayout mMapView;

    @Bind(R.id.location_rectification_address)
    TextView addressText;

    /**
     * Pin drawn over the map center; initWidget fills it with a bitmap of the watch head view, and
     * the bounce animations move it.
     */
    @Bind(R.id.img_location_rectification)
    ImageView centerImage;

    @Bind(R.id.move_to_first_position_iv)
    ImageView firstPositionBtn;

    @Bind(R.id.tbv_location_rectification_top)
    TitleBarView locRectificationTbv;

    @Bind(R.id.tip_location_rectification_tv)
    TextView rec_location_tv;

    /**
     * Correction button; it starts disabled and setEnabledLocationBtn turns it on only after a
     * resolved address at a point that isNewMapLatLng accepts.
     */
    @Bind(R.id.location_rectification_btn)
    TextView locationRecBtn;

    @Bind(R.id.lls_location_main_zoom)
    LinearLayout shadowLayout;

    @Bind(R.id.move_to_start_position)
    LinearLayout positionShadowLayout;

    /**
     * Offline alert driven by onlineAlertViewController; onlineStatusListener hides it again when
     * the watch is online.
     */
    @Bind(R.id.oav_location_rectification)
    OnlineAlertView onlineAlertView;

    /**
     * Normal top tip, shown or hidden through setTopTipNormalVisibility, opposite to the offline
     * alert.
     */
    @Bind(R.id.tip_location_rectification)
    RelativeLayout tipNormalLayout;

    /**
     * Warning banner text, set once to the network hint in initWidget.
     */
    @Bind(R.id.iv_banner_content)
    TextView tipWarringTop;


    // <editor-fold defaultstate="collapsed" desc="成员变量">

    /** 控制进行管理类 */
    private LocationService locationService;

    /** 展示视图的控制器 */
    private LocationViewController viewController;

    /** 在线状态提醒控制 */
    private OnlineAlertViewController onlineAlertViewController;

    /** 当前用户 */
    private WatchAccount watchAccount;

    /** 是否是百度地图 */
    public boolean isBaiduMap;

    /** 当前手表 Id */
    private String watchId;

    /** 地图管理类 */
    private BasicMapManager basicMapManager;

    /** 获取屏幕宽度 */
    private int windowWidth;

    /** 获取屏幕高度 */
    private int windowHeight;

    /** 地址逆编码查询 */
    private BaseCoderSearch baseCoderSearch;

    /** 当前地图中心位置 */
    private BaseMapLatLng currentBaseMapLatLng;

    /** 当前本地定位数据实体 */
    private DBLocation currentDBLocation;

    /** 起始位置 */
    private BaseMapLatLng startMapLatLng;

    /** 地址描述信息 */
    private String addressString;

    /** 图标动画是否结束 */
    private boolean isAnimationEnd;

    /** 当前地图级别 */
    private float currentMapLevel;

    /** 地址列表 */
    HashMap<String, BaseMapLatLng> baseMapLatLngList;

    /** 消息处理 */
    private Handler locationHandler;

    /** 结束位置的纬度 */
    private double endMapLatLngLatitude;

    /** 结束位置的经度 */
    private double endMAPLatLngLongtitude;

    /** 当前地图模式 */
    private int currentMapMode;

    /** 当前是否是百度地图 */
    private boolean isCurrentBDMap;

    /** 逆地址编码查询半径 */
    private final int GEOCODE_ADDRESS_RADIUS = 1000;

    /**
     * API level read once; initMap loads a custom map style file only from level 21 up.
     */
    private int mSdkIntVersion = Build.VERSION.SDK_INT;

    // </editor-fold>


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before use, and initData must run before initWidget
        // (needs watchAccount, viewController and window size) and initMap (needs
        // currentDBLocation and startMapLatLng).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_rectification);
        ButterKnife.bind(this);
        locRectificationTbv.setTitleBarViewTitle(getString(R.string.location_rectification_title));
        initData();
        initWidget();
        initMap(savedInstanceState);
    }

    //UI初始化
    private void initWidget() {
        String formerString = getString(R.string.location_rectification_recognition_tip);
        // The tip string carries a format placeholder that receives the watch name.
        String left = String.format(formerString, watchAccount.getName());
        rec_location_tv.setText(left);

        tipWarringTop.setText(R.string.net_is_useless_please_check);

        // Renders the watch head view into a bitmap so a plain ImageView can show it as the pin.
        Bitmap locationBitmap = convertViewToBitmap(viewController.createBigMainHeadView(this, R.id.current_watch_id));
        centerImage.setImageBitmap(locationBitmap);
        // Centers the pin on the screen and lifts it 18 dp; e.g. a 1080 px wide screen and a 100
        // px wide pin give a left margin of 540 - 50 = 490.
        setLayout(centerImage, (windowWidth / 2) - getWidth(centerImage) / 2,
                (windowHeight / 2) - getHeight(centerImage) / 2 - SizeConvertUtil.dpTopx(this, 18.0f));

        // Stays disabled until a reverse geocode confirms a moved position.
        setEnabledLocationBtn(false);

        //网络异常提醒，由外部控制显示哪个文案
        setTopTipNormalVisibility(true);

        //在线状态View
        initOnLineView();
    }

    //设置网络异常提醒，是否显示正常文案（有另外一个是否显示异常文案的view）
    private void setTopTipNormalVisibility(boolean visibility) {
        tipNormalLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 启动或者创建在线状态的View
     * */
    private void initOnLineView() {
        onlineAlertViewController = new OnlineAlertViewController(this, onlineAlertView, watchAccount);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // Starts status tracking with no extra arguments; changes arrive through
        // onlineStatusListener.
        onlineAlertViewController.start(null, null, null);
    }

    //将视图转换为位图
    private static Bitmap convertViewToBitmap(View view){
        // A size-0 UNSPECIFIED spec lets the detached view take its natural size, and layout then
        // gives it bounds so the drawing cache has something to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause forwarded to it; the static flag
        // follows the same foreground span.
        basicMapManager.onResume();
        setIsCurRectificationActivity(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        basicMapManager.onPause();
        setIsCurRectificationActivity(false);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.bind(this);
        // Drops any pending showTextRunnable so it cannot touch the text view after destruction.
        locationHandler.removeCallbacksAndMessages(null);
        if (!isBaiduMap && basicMapManager != null) {
            // Same traffic switch as in initMap for the non-Baidu engine, applied before the map
            // is cleared and stopped.
            basicMapManager.setTrafficEnabled(false);
        }
        if (null != basicMapManager) {
            basicMapManager.clear();
            basicMapManager.onStop();
        }
        super.onDestroy();
        if(onlineAlertViewController != null){
            onlineAlertViewController.destroy();
        }
        // Leaves the static flag false once this screen is gone.
        setIsCurRectificationActivity(false);
    }


    /**
     * 初始化页面入参数据
     */
    private void initData() {
        // Start zoom is 19 for moveToFirstPosition; currentBaseMapLatLng starts at (0, 0), so the
        // first finished move at any other point counts as a change.
        currentMapLevel = FIRST_ENTER_ZOOM_LEVEL;
        currentBaseMapLatLng = new BaseMapLatLng(0.0,0.0);
        baseMapLatLngList = new HashMap<>();
        currentMapMode = 0;

        // This Baidu check comes from LocationMapModeController and only shapes the zoom limits in
        // initMapZoomLevelBtn; isBaiduMap in initMap comes from FunSupportUtil and picks the map
        // engine.
        isCurrentBDMap = LocationMapModeController.isNeedBaiduMap(LocationRectificationActivity.this);

        locationService = LocationServiceImpl.getInstance(getApplicationContext());
        currentDBLocation = locationService.getLocalLocation();
        // Kept for sendMessageToService, which sends it together with the corrected coordinates.
        createTime = currentDBLocation.getCreateTime();
        locationHandler = new Handler();
        viewController = new LocationViewController(this);
        initAccountData();
        initWindowData();
        initStartMapLatLng();
    }

    /**初始化第一次传进来的数据，也就是刚进入地址纠错页面的数据*/
    private void initStartMapLatLng(){
        // Boxed values: if either coordinate is missing, startMapLatLng stays null and
        // isNewMapLatLng returns false for every point, so the correction button never turns on.
        Double latitude = currentDBLocation.getLatitude();
        Double longitude = currentDBLocation.getLongitude();
        if(latitude != null && longitude != null){
            startMapLatLng = new BaseMapLatLng(latitude,longitude);
        }
    }

    /**
     * 账号信息
     */
    private void initAccountData() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        watchId = watchAccount.getWatchId();
    }

    /**
     * 当前窗口数据
     */
    private void initWindowData() {
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // If the window service is unavailable both sizes stay 0.
            windowHeight = windowManager.getDefaultDisplay().getHeight();
            windowWidth = windowManager.getDefaultDisplay().getWidth();
        }

    }

    /**
     * 地图参数初始化
     */
    private void initMap(Bundle savedInstanceState) {

        // Lets the first onMapStatusChange read the zoom level.
        isAnimationEnd = true;

        // Shows the stored address until the first reverse geocode replaces it.
        addressText.setText(currentDBLocation.getLocationAddressData());

        isBaiduMap = FunSupportUtil.isNeedBaiduMap(getApplicationContext());
        String customJsonPathBaidu = null;
        // Below API 21 the style path stays null and the map is created without a custom style
        // file; each engine has its own file name.
        if(mSdkIntVersion >= 21){
            if (isBaiduMap){
                customJsonPathBaidu = LocationFunctionHelper.getMapCustomFile(getApplicationContext(),
                        "custom_config_dark.json");
            } else {
                customJsonPathBaidu = LocationFunctionHelper.getMapCustomFile(getApplicationContext(),
                        "custom_config_dark_amap.data");
            }
        }

        try {
            // isBaiduMap selects the engine argument, 2 for Baidu and 1 otherwise.
            basicMapManager = BasicMapManager.createMapManager(this, (byte) 2, isBaiduMap ? 2 : 1, customJsonPathBaidu);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //disable traffic on amap
        if(!isBaiduMap){
            basicMapManager.setTrafficEnabled(false);
        }

        // 配置参数
        basicMapManager.setupMapWithFlagAndData((byte) 2,isBaiduMap,mMapView,savedInstanceState,basicMapManager,customJsonPathBaidu, true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View centerView = inflater.inflate(R.layout.layout_correct_location_center,null);
        // Anchor (0.5, 0.0) centers the marker horizontally with its top edge on the start point,
        // which stays fixed on the map while the pin stays fixed on screen.
        BaseMapMarkerOptions options = new BaseMapMarkerOptions().anchor(0.5f, 0.0f).position(startMapLatLng)
                .iconView(centerView);
        basicMapManager.addMarker(options);
        // Moves the camera to the start point at zoom 19 and disables the button.
        moveToFirstPosition();

        baseCoderSearch = MapUtil.getBaseCoderSearch(this,watchId);

        //地图UI设置
        BaseMapUISettings baseMapUISettings = basicMapManager.getUiSettings();
        //false = disable
        baseMapUISettings.setTiltGesturesEnabled2(false);
        // Tilt and scale controls off, scrolling on, so the user picks the point by dragging the
        // map.
        baseMapUISettings.setScaleControlsEnabled2(false);
        baseMapUISettings.setScrollGesturesEnabled2(true);

        baseCoderSearch.setOnCoderResultListener(onCoderResultListener);
        // baseCoderSearch must already exist here, because every finished move calls
        // reverseGeocodeWithOption on it.
        basicMapManager.setOnMapStatusChangeListener(onMapStatusChangeListener);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.move_to_first_position_iv, R.id.ibtn_rectification_zoom_in,
            R.id.ibtn_rectification_zoom_out, R.id.location_rectification_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            //纠错
            case R.id.location_rectification_btn:
                // noIsOvertime is 0 inside the time window and 1 outside; it is recorded with the
                // click event before acting.
                boolean canRectification = canRectification();
                int noIsOvertime = canRectification ? 0 : 1;
                LocationBehaviorController.countClickBigDataNoId(
                        getApplicationContext(), "PositionRectification_Now", noIsOvertime);
                if (canRectification) {
                    // Sends the last finished camera center held in endMapLatLngLatitude and
                    // endMAPLatLngLongtitude.
                    sendMessageToService();
                } else {
                    showDialog(R.string.sweet_tip, R.string.location_rectification_dialog_overtime_content,
                            R.string.location_main_i_know);
                }
                break;

            //  回到起始点
            case R.id.move_to_first_position_iv:
                moveToFirstPosition();
                break;

            //放大按钮
            case R.id.ibtn_rectification_zoom_in:
                // Both zoom buttons animate over 200 ms, and the finished move runs
                // onMapStatusChangeFinish just as a drag does.
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.zoomIn(), 200);
                break;

            //缩小按钮
            case R.id.ibtn_rectification_zoom_out:
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.zoomOut(), 200);
                break;

            case R.id.iv_titleBarView_left:
                backToLocationMain();
                break;
        }
    }

    /**
     * 发送消息到服务
     */
    private void sendMessageToService() {
        // Sends the watch id, the stored location's creation time and the last map center; success
        // shows the success dialog, while an HTTP error runs the base handler and then shows a
        // short failure toast.
        locationService.sendLocateCorrect(watchAccount.getWatchId(), createTime, endMapLatLngLatitude, endMAPLatLngLongtitude)
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        showDialog(R.string.sweet_tip, R.string.location_rectification_dialog_success_content,
                                R.string.location_main_i_know);
                        super.onNext(o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper wapper) {
                        super.onHttpError(httpBusinessException, wapper);
                        Resources resources = getResources();
                        ToastUtil.toastNormal(resources.getString(R.string.location_rectification_failed), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 消息提示
     * */
    public void showDialog(int titleId, int contentId, int btnId) {
        Resources res = getResources();
        String title = res.getString(titleId);
        String content = res.getString(contentId);
        String btn = res.getString(btnId);
        // One button only; any press goes through onButtonClick.
        CharSequence[] btnTxts = new CharSequence[]{btn};
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithSingleButtonInOneRow(LocationRectificationActivity.this,
                new SButtonDialogBean(title, content, 3, btnTxts, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int index, View v) {
                // For both the success and the overtime dialog, a press dismisses the dialog,
                // starts LocationMainActivity with CLEAR_TOP so activities above an existing
                // instance are removed, and finishes this screen.
                DialogUtil.dismissDialog(dialog);
                Intent locationMainIntent = new Intent(LocationRectificationActivity.this, LocationMainActivity.class);
                locationMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(locationMainIntent);
                finish();
            }
        }), false));
    }

    /**
     * 判断能不能纠错
     */
    private boolean canRectification() {
        // No stored location means no correction.
        boolean canRectification = false;
        if (currentDBLocation != null) {
            Long createTime = currentDBLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            // Times are in milliseconds, so 300000 is five minutes: a location created 200000 ms
            // ago can be corrected, one created 300000 ms ago cannot.
            if (currentTime - createTime < 300000L) {
                canRectification = true;
            } else {
                canRectification = false;
            }
        }
        return canRectification;
    }

    /**
     * 移动到起始点
     */
    private void moveToFirstPosition() {
        // Uses the current zoom field, so returning to the start keeps the last recorded zoom
        // rather than resetting to 19.
        BaseMapCameraUpdate baseMapCameraUpdate = BaseMapCameraUpdateFactory.fromLatLngZoom(startMapLatLng,currentMapLevel);
        // Without an update object neither the camera nor the button changes.
        if(baseMapCameraUpdate != null){
            basicMapManager.animateCamera(baseMapCameraUpdate,300);
            // The start point cannot be a correction of itself, so the button goes off at once.
            setEnabledLocationBtn(false);
        }
    }

    /**
     * No dialogs are held in fields, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }

    /**
     * 控件下移动画
     */
    private void iconDownAnimation() {
        // Second half of the bounce: from where the up animation stopped to +20 px over 200 ms,
        // then the margins are reset with a 27 dp lift instead of the 18 dp used in initWidget.
        float iconTransY = centerImage.getTranslationY();
        ObjectAnimator localImageDownAnimator = ObjectAnimator.ofFloat(centerImage, "translationY",
                iconTransY, 20.0f);
        localImageDownAnimator.setDuration(200);
        localImageDownAnimator.start();

        localImageDownAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setLayout(centerImage, (windowWidth / 2) - getWidth(centerImage) / 2,
                                (windowHeight / 2) - getHeight(centerImage) / 2 - SizeConvertUtil.dpTopx(LocationRectificationActivity.this, 27.0f));
                    }
                }
        );
        // Set as soon as the down animation starts, not in its end callback, so the next
        // onMapStatusChange can read the zoom again.
        isAnimationEnd = true;
    }

    /**
     * 控件上移动画
     */
    private void iconUpAnimation() {
        // First half of the bounce: from the current translation to -20 px over 150 ms, then
        // chains into iconDownAnimation.
        float transY = centerImage.getTranslationY();
        ObjectAnimator iconUpAnimator = ObjectAnimator.ofFloat(centerImage, "translationY",
                transY, -20f);
        iconUpAnimator.setDuration(150);
        iconUpAnimator.start();
        iconUpAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iconDownAnimation();
                    }
                }
        );
    }

    //获得逆地址编码的当前位置的详细描述：区、街道、门牌号
    private String reCodeResult2String(BaseReCodeResult reCodeResult) {
        // Joins district, street and street number with no separator, skipping empty parts; if all
        // are empty the result is an empty string, which the geocode listener treats as a failed
        // lookup.
        String addressVar = "";
        if(!TextUtils.isEmpty(reCodeResult.getDistrict())){
            addressVar += reCodeResult.getDistrict();
        }
        if(!TextUtils.isEmpty(reCodeResult.getStreet())){
            addressVar += reCodeResult.getStreet();
        }
        if(!TextUtils.isEmpty(reCodeResult.getStreetNumber())){
            addressVar += reCodeResult.getStreetNumber();
        }
        return addressVar;
    }

    //获取view宽度
    public static int getWidth(View view) {
        // Measures with UNSPECIFIED specs to get the natural size even before layout, replacing
        // the view's measured size as a side effect; getHeight works the same way.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    //获取view高度
    public static int getHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    //移动控件
    public static void setLayout(View view, int x, int y) {
        // Copies the current size into margin params, sets only left and top, then wraps them as
        // RelativeLayout params, so the margins position the view only inside a RelativeLayout.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back goes through backToLocationMain, so LocationMainActivity is started with the source
        // extra instead of only popping this screen.
        backToLocationMain();
    }

    /**
     * 返回主页面
     * */
    private void backToLocationMain(){
        Intent intent = new Intent(LocationRectificationActivity.this,LocationMainActivity.class);
        // Tells LocationMainActivity that the user came from this screen.
        intent.putExtra("start_from_where","location_from_rectification");
        startActivity(intent);
        finish();
    }

    /**
     * 缩放到最大或最小级别时提示
     * */
    private void initMapZoomLevelBtn(){
        // This local currentMapLevel shadows the field; the field is read and updated through
        // this.currentMapLevel below.
        float currentMapLevel = basicMapManager.getOverlook();
        float mapLevelMax = basicMapManager.getMaxZoomLevel();
        float mapLevelMin = basicMapManager.getMinZoomLevel();
        if(isCurrentBDMap){
            // On Baidu the lower limit is fixed at 4, whatever the map reports.
            mapLevelMin = 4.0f;
        }

        int levelMaxCoefficient = 0;
        // For Baidu in mode 0 the max warning triggers one level early: with a reported max of 21
        // it appears from 20 on.
        if(isCurrentBDMap && currentMapMode == 0){
            levelMaxCoefficient = 1;
        }

        // Warnings show only when the recorded level moved by more than 0.1 since the last check,
        // so repeated moves at a limit toast once; 18.95 to 19.0 counts as no change, 18.8 to 19.0
        // counts as one.
        boolean isBrandNewLevel = Math.abs(LocationMapStateRecorder.MAP_ZOOM_LEVEL - this.currentMapLevel) > MAP_ZOOM_LEVEL_MAX;
        this.currentMapLevel = LocationMapStateRecorder.MAP_ZOOM_LEVEL;

        if(currentMapLevel >= mapLevelMax - levelMaxCoefficient && isBrandNewLevel){
            toastMessage(getResources().getString(R.string.location_map_zoom_max));
        }
        if(currentMapLevel <= mapLevelMin && isBrandNewLevel){
            toastMessage(getResources().getString(R.string.location_map_zoom_min));
        }
    }

    /**
     * 初始化地图的一些静态参数
     * */
    private void initMapState(){
        // Copies values from the map manager into the static LocationMapStateRecorder fields;
        // initMapZoomLevelBtn reads MAP_ZOOM_LEVEL, so this must run first.
        LocationMapStateRecorder.SCALE_PER_PIXEL = basicMapManager.getRotation();
        LocationMapStateRecorder.MAP_ZOOM_LEVEL = basicMapManager.getOverlook();
    }

    private void toastMessage(String message){
        ToastUtil.toastNormal(message,Toast.LENGTH_SHORT);
    }

    /**
     * 接收地图状态变化时的信息
     * */
    private BaseLocationInterface.OnMapStatusChangeListener onMapStatusChangeListener = new BaseLocationInterface.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(BaseMapCamera mapStatus, int reason) {
        }

        @Override
        public void onMapStatusChangeStart(BaseMapCamera mapStatus) {
            // Any camera move turns the button off until the move finishes and is checked again.
            setEnabledLocationBtn(false);
        }

        @Override
        public void onMapStatusChange(BaseMapCamera mapStatus) {

            // Reads the zoom once per move: the flag is cleared here and set again by
            // iconDownAnimation after a finished move starts the bounce.
            if (isAnimationEnd) {
                isAnimationEnd = false;
                if (null != basicMapManager) {
                    setEnabledLocationBtn(false);
                    currentMapLevel = basicMapManager.getOverlook();
                }
            }
        }

        @Override
        public void onMapStatusChangeFinish(BaseMapCamera mapStatus) {

            // A null status leaves everything, button included, unchanged.
            if(mapStatus != null){

                // Records the map state before the zoom check, which compares against it.
                initMapState();

                initMapZoomLevelBtn();

                BaseMapLatLng newMapLatLng = mapStatus.target;

                if(currentBaseMapLatLng != null ){
                    double oldLat = currentBaseMapLatLng.getLatitude();
                    double oldlng = currentBaseMapLatLng.getLongitude();
                    double newLat = newMapLatLng.getLatitude();
                    double newlng = newMapLatLng.getLongitude();
                    // Both coordinates exactly equal means the center did not move, so the button
                    // is rechecked and no new geocode or bounce starts.
                    if(oldLat == newLat && oldlng == newlng){
                        //地址没有变化保持按钮原始状态
                        setEnabledLocationBtn(isNewMapLatLng(newMapLatLng));
                        return;
                    }
                }

                // Only a moved center is recorded, and it becomes the point sendMessageToService
                // sends.
                currentBaseMapLatLng = newMapLatLng;

                if(currentBaseMapLatLng != null){
                    endMapLatLngLatitude = currentBaseMapLatLng.getLatitude();
                    endMAPLatLngLongtitude = currentBaseMapLatLng.getLongitude();

                    Resources resources = getResources();
                    // Shows the recognizing text while the reverse geocode runs.
                    addressText.setText(resources.getString(R.string.location_rectification_recognition));
                    addressText.setTextSize(15);

                    //获得逆地址编码
                    baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption()
                            .setLocation(currentBaseMapLatLng)
                            .setRadius(Float.valueOf(GEOCODE_ADDRESS_RADIUS)));
                    // Bounces the pin to mark the new point.
                    iconUpAnimation();
                }
            }
        }
    };

    /**
     * 地址逆编码
     */
    private BaseSearchListener.OnCoderResultListener onCoderResultListener = new BaseSearchListener.OnCoderResultListener() {
        @Override
        public void onGeocodeSearched(BaseCodeResult baseCodeResult) {
            //地址解析
        }

        @Override
        public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
            Resources resources = getResources();
            // A null result or a non-zero error code turns the button off and stores the failure
            // text in addressString.
            if(baseReCodeResult == null){
                setEnabledLocationBtn(false);
                LogUtil.i(TAG,"逆地理编码失败,BaseReCodeResult为空...");
                addressString = resources.getString(R.string.location_rectification_recognition_failed);
            } else {
                int errorCode = baseReCodeResult.getErrorCode();
                // Error code 0 is the only success path.
                if (errorCode == 0) {
                    BaseMapLatLng currentMapLatLng = baseReCodeResult.getLocation();

                    LogUtil.i("latitude = " + currentMapLatLng.getLatitude() +
                            " ,longitude = " + currentMapLatLng.getLongitude());
                    LogUtil.i("latitude = " + startMapLatLng.getLatitude() + " ,longitude = " + startMapLatLng.getLongitude());

                    addressString = reCodeResult2String(baseReCodeResult);

                    LogUtil.i(TAG,"地址逆编码完成，地址 -->> " + addressString);

                    // The text is posted after 50 ms through locationHandler, which onDestroy
                    // clears; the button turns on only when the resolved location differs from the
                    // start.
                    if(!TextUtils.isEmpty(addressString)){
                        locationHandler.postDelayed(showTextRunnable, 50);
                        setEnabledLocationBtn(isNewMapLatLng(baseReCodeResult.location));
                    } else {
                        // An empty address counts as a failure: the failure text is shown and the
                        // button stays off.
                        addressString = resources.getString(R.string.location_rectification_recognition_failed);
                        locationHandler.postDelayed(showTextRunnable, 50);
                        setEnabledLocationBtn(false);
                    }
                } else {
                    setEnabledLocationBtn(false);
                    LogUtil.i(TAG,"逆地理编码失败，错误码-->>" + errorCode);
                    addressString = resources.getString(R.string.location_rectification_recognition_failed);

                }
            }
        }
    };


    /**
     * 显示逆地址编码结果
     * */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread, because locationHandler was created there in initData with
            // the default looper.
            addressText.setText(addressString);
            addressText.setTextSize(15);
        }
    };

    /**
     * 当前地址所在的位置和第一次的位置不同，纠错按钮才能点击
     * */
    private boolean isNewMapLatLng(BaseMapLatLng currentMapLatLng){
        // Compares string prefixes: current coordinates come from Double.toString, start
        // coordinates from formatDouble with at most 8 decimals.
        String currentLat = "";
        String currentNag = "";
        if(currentMapLatLng != null){
            currentLat = Double.toString(currentMapLatLng.getLatitude());
            currentNag = Double.toString(currentMapLatLng.getLongitude());
        }
        if(startMapLatLng != null){
            String startLat = formatDouble(startMapLatLng.getLatitude());
            String startNag = formatDouble(startMapLatLng.getLongitude());
            if(startLat != null && startNag != null
                    && currentLat != null & currentNag != null){
                // A prefix match on latitude or on longitude alone counts as the same place; e.g.
                // start 22.5/114.1 and current 22.6/114.1 give false because "114.1" matches,
                // while 22.6/114.2 gives true.
                if(currentLat.startsWith(startLat) || currentNag.startsWith(startNag)){
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置纠错按钮是否可点击
     * */
    private void setEnabledLocationBtn(boolean enabled){
        if(locationRecBtn != null){
            locationRecBtn.setEnabled(enabled);
        }
    }

    /**
     * double 保留8位小数
     * */
    public static String formatDouble(double d) {

        // Default-locale number format with up to 8 fraction digits, rounding away from zero; e.g.
        // 22.123456789 becomes 22.12345679, and 22.5 stays 22.5 since trailing zeros are not
        // added.
        NumberFormat nf = NumberFormat.getNumberInstance();
        //保留八位小数
        nf.setMaximumFractionDigits(8);
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(d);
    }

    /**
     * Offline hides the normal tip and leaves the alert view to the controller; online hides the
     * alert view and shows the normal tip. The other two flags are not used.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isOnline, boolean isWatchNotFound, boolean gpsOpen) {

            //隐藏我的 正常顶部提醒
            if(!isOnline){
                setTopTipNormalVisibility(false);
            } else {
                //显示我的 正常顶部提醒，隐藏原来的不可见组件
                onlineAlertView.setVisibility(View.GONE);
                setTopTipNormalVisibility(true);
            }

        }
    };

    // <editor-fold defaultstate="collapsed" desc="当前页面状态">

    /**
     *  当前是否处于地址纠错页面
     * */
    private static boolean isCurLocationRectificationActivity = false;

    /**
     * Returns the flag that onResume sets and onPause and onDestroy clear; being static, it holds
     * one value shared by all instances.
     */
    public static boolean getIsCurRectificationActivity() {
        return isCurLocationRectificationActivity;
    }

    public static void setIsCurRectificationActivity(boolean isCur) {
        LocationRectificationActivity.isCurLocationRectificationActivity = isCur;
    }

    // </editor-fold>

}
