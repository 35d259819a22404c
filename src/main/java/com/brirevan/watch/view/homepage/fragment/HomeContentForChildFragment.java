/*
 * Runs the child-watch home screen: a map that shows the watch's last location, plus cards for the
 * head image, battery, class-forbidden, school-guard, wear-remind, phone, chat badge, sport steps
 * and loss mode. onCreateView inflates the layout once, then builds services, binds views,
 * registers listeners, picks a map mode, and calls refreshViews to fill every card. Updates then
 * arrive from two EventBus instances, a DaoObserver listener and the map's load callback. Most
 * paths first call refreshWatchAccount, so watchAccount and watchId always reflect StateManager's
 * current watch. Sport downloads are throttled by per-watch timestamps kept in SharedTool.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.MapUISettings;
import com.brirevan.map.location.MapInterface;
import com.brirevan.map.location.MapLocation;
import com.brirevan.map.location.MapLocationClient;
import com.brirevan.map.location.MapLocationListener;
import com.brirevan.map.location.MapLocationOption;
import com.brirevan.map.overlay.MapMarkerOptions;
import com.brirevan.map.status.MapCamera;
import com.brirevan.map.status.MapCameraUpdateFactory;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.basemap.utils.MapModeUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.mobilewatch.Contact;
import com.brirevan.watch.dao.account.mobilewatch.ContactDao;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.view.schoolguard.bean.SgAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.MobileService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.classmode.service.ClassModeService;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.WeiChatCountData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.watch.view.baby.event.BabyEvent;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.accountswitch.util.AutoCallUtil;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.watch.view.baby.view.WaveView;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.bean.DailyExerciseData;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.homepage.BaseFragment;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.helper.HomePageSwitchHelper;
import com.brirevan.schoolguard.helper.SchoolGuardTimeCheck;
import com.brirevan.watch.view.homepage.widget.HomeCircleImageView;
import com.brirevan.watch.homepage.HomePageSideMenu;
import com.brirevan.watch.view.homepage.widget.HomePageTextView;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.watch.view.message.helper.MessageControl;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.view.widget.BadgeView;
import com.brirevan.watch.view.widget.sportview.ColorArcProgressBar;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手表首页的主地图页面
 */
public class HomeContentForChildFragment extends BaseFragment {
    /**
     * These two values match the what codes handled by HomePageHandler: 0 carries a DBLocation to
     * show, 1 shows the location-closed hint.
     */
    public static final int MSG_SHOW_LOCATION = 0;
    public static final int MSG_LOCATE_CLOSED = 1;
    private static final String TAG = "HomeContentForChildFragment";
    //地图部分
    MapManager mapManager;

    //Dao部分
    private DaoListener daoListener;
    /**
     * Reloaded from StateManager by refreshWatchAccount and may be null when no watch is selected;
     * most update methods check it before use.
     */
    @Nullable
    WatchAccount watchAccount;
    /**
     * Changed only when the refreshed account has a non-null id, so after a failed refresh it
     * keeps the previous watch's id.
     */
    String watchId;
    LocationService locationService;
    Activity activity;
    Dialog forbiddenDialog;
    //homepage信息显示区
    private TextView simpleAddressText;
    private TextView detailAddressText;

    private TextView sportTitleText;
    // 已运动步数
    private TextView stepCountText;
    // 上课禁用状态文本显示
    private HomePageTextView classForbiddenText;
    //上学模式状态的文本显示
    private HomePageTextView schoolGuardText;
    //防丢失状态的文本显示
    private HomePageTextView wearCheckText;

    /**
     * headBitmap, batteryBitmap and centerMarkerBitmap are released in recycleBitmaps;
     * backgroundBitmap is created once by getPixelColor and then reused on each touch.
     */
    private Bitmap headBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap batteryBitmap;
    private Bitmap centerMarkerBitmap;
    private SchoolGuardService schoolGuardService;
    private ContactService contactService;
    private SchoolGuardHelper schoolGuardHelper;
    private WaveView waveView;
    private MobileService mobileService;
    private ClassModeService classModeService;
    private AnimatorSet lossAnimatorSet;
    private DailyExerciseService dailyExerciseService;
    private DailySportService dailySportService;
    /**
     * Created in initHandler and cleared in onDestroyView, which also drops any messages still
     * queued for it.
     */
    private HomePageHandler handler;

    private HomePageSwitchHelper switchHelper;
    private View rootView;
    private ColorArcProgressBar exerciseProgressBar;
    // 头像根布局
    private RelativeLayout headLayout;
    // 流失模式根布局
    private RelativeLayout lostManageLayout;
    // 运动信息根布局
    private RelativeLayout dailyExerciseLayout;
    // 地图根布局
    private RelativeLayout mapLayout;
    // 上课禁用根布局
    private RelativeLayout classForbiddenLayout;
    // 佩戴提醒根布局
    private RelativeLayout wearCheckLayout;
    // 头像内的小电池icon
    private ImageView batteryImage;
    // 第二部分的小图标之一，上课禁用图标
    private ImageView classForbiddenImage;
    // 第二部分的小图标之一，上学模式图标
    private ImageView schoolGuardImage;
    // 第二部分的小图标之一，佩戴检测图标
    private ImageView wearCheckImage;
    // 手表端头像认证标识
    private ImageView honorSignImage;
    // 上学模式底部(那条线)动画图标
    private ImageView schoolGuardAnimView;
    // 流失模式头像左侧响眉毛头像
    private ImageView lostImage;
    // Name
    private TextView nameText;
    // 头像部分customImageView
    private HomeCircleImageView headImage;
    // 未读微聊消息数控件
    private BadgeView badgeView;
    // 手表端是否打开微聊
    private boolean canChat = true;

    /**
     * Holds the latest instance-state bundle so checkMapMode can be run again on an account switch
     * (HomePageEvent 6) outside onCreateView.
     */
    private Bundle savedState;

    // 生命周期状态: 0 onCreate, 2 onCreateView/onResume, 3 onPause, 4 onStart, 5 onDestroyView, 6 onDestroy
    private int lifeCycleState = 0;

    /**
     * Set by updateClassForbidden; while false, the phone button shows forbiddenDialog instead of
     * dialling.
     */
    private boolean phoneCallAllowed = true;

    /**
     * Becomes true once showLocationOnMap has centred on the watch; from then on a fix of the
     * phone's own location no longer moves the camera.
     */
    boolean cameraMoved = false; //当前地图是否被修改过，为后面设置地图中心点做准备
    /**
     * Gates showLocation: until the map reports loaded, or checkMapMode skips the wait, the
     * address area shows the failure text.
     */
    boolean mapLoaded = false; //地图是否已加载

    /**
     * Replaced by startLocation and released by stopLocation in onDestroy, so it survives view
     * recreation.
     */
    MapLocationClient locationClient;

    private ImageButton phoneButton;
    private ImageButton chatButton;
    /** 下部消息按钮 */
    private Button messageButton;

    /**
     * Handles fixes of the phone's own position. The first fix of type 1 stops the client, so the
     * phone is located once per start. That fix saves the city and city code to preferences and
     * moves the camera there only if no watch location has been drawn yet. Fixes of other types
     * are ignored and the client keeps running.
     */
    MapLocationListener locationListener = new MapLocationListener() {
        @Override
        public void onLocationChanged(MapLocation mapLocation) {
            // Refreshed first so the null check below uses the current watch, not the one held
            // when the listener was created.
            refreshWatchAccount();

            if (watchAccount == null || mapLocation == null) {
                return;
            }

            if (mapLocation.getLocationType() == 1) {
                if (locationClient != null) {
                    locationClient.stop();
                }
                MapLatLng mapLatLng = new MapLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                //保存地图的定位信息到本地偏好
                PositionUtil.saveCurrentMobileCity(activity, mapLocation.getCity());
                PositionUtil.saveCurrentMobileCityCode(activity, mapLocation.getCityCode());
                if (!cameraMoved) {
                    MapCamera camera = new MapCamera.Builder().
                            target(mapLatLng).
                            zoom(16f).
                            build();
                    // Zoom 16 over 1000 ms, the same view that showLocationOnMap uses for the
                    // watch, so a later watch fix does not change the zoom.
                    mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newMapCamera(camera), 1000);
                }
            }
        }
    };

    /**
     * 检查是否地图的显示模式已经改变
     *
     * @param context Context 上下文
     * @return 地图模式与当前手表所需模式不一致时返回true
     */
    private boolean isMapModeChanged(Context context) {
        // The required type depends on the watch model: Y03-motion watches need map type 2 and all
        // others type 1. Any other combination reports a change. For example, a non-Y03 watch with
        // a type 2 map returns true, and checkMapMode then runs initMap.
        if (FunSupportUtil.isSupportY03Motion(context)) { //矢量图
            if (mapManager.getMapType() == 2) {
                return false;
            }
        } else { //栅格图
            if (mapManager.getMapType() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新当前手表
     */
    final void refreshWatchAccount() {
        // Always reads StateManager again, because the user can switch watches from other screens
        // while this fragment stays alive.
        watchAccount = StateManager.getStateManager().getCurrentWatch(activity);
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            watchId = watchAccount.getWatchId();
            // switchHelper is only refreshed when the id is known, which keeps its switch values
            // tied to a real watch.
            switchHelper.refreshWatchAccount();
        }
    }

    /**
     * 获取当前手表的上学模式下课时间段
     * @return SchoolPeriod
     */
    private SchoolPeriod getSchoolPeriod() {
        // Reads the school-guard set of type 2 for watchId and parses its period JSON. Any missing
        // step, such as no watchId, no set or no period, logs and returns null.
        SchoolPeriod schoolPeriod = null;
        String mainWatchId = watchId;
        if (null == mainWatchId) {
            LogUtil.logDebug("WatchId is null..");
        } else {
            SchoolGuardSet watchSchoolGuardSet = schoolGuardService.getSchoolGuardSet(mainWatchId, 2);
            if (null == watchSchoolGuardSet) {
                LogUtil.logDebug("timeSet is null..");
            } else if (null == watchSchoolGuardSet.getPeriod()) {
                LogUtil.logDebug("timeSet.getPeriod is null..");
            } else {
                schoolPeriod = JSONUtil.fromJson(watchSchoolGuardSet.getPeriod(), SchoolPeriod.class);
            }
        }
        return schoolPeriod;
    }

    /**
     * 开启上学模式的动画
     */
    private void startSchoolGuardAnimation() {
        // The animation is reloaded on every call; startAnimation replaces any animation already
        // running on this view.
        schoolGuardAnimView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.school_ruuning_rotate);
        anim.setInterpolator(new LinearInterpolator());
        schoolGuardAnimView.startAnimation(anim);
    }

    /**
     * Holds the fragment only weakly, so being registered with DaoObserver does not keep a
     * destroyed fragment in memory; once it is collected, changes are just logged.
     */
    private static class HomeContentDaoListener extends DaoListener {
        WeakReference<HomeContentForChildFragment> fragmentRef;

        HomeContentDaoListener(HomeContentForChildFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void onDataChanged(Object data) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().onDaoDataChanged(data);
            } else {
                LogUtil.logErrorTagged(TAG, "HomeContentDaoListener weakReference is null...");
            }
        }
    }

    /**
     * Holds the fragment weakly so messages still queued after destruction do nothing rather than
     * touch released views.
     */
    private static class HomePageHandler extends Handler {
        /** HomePageHandler信息 */
        WeakReference<HomeContentForChildFragment> fragmentRef;

        HomePageHandler(HomeContentForChildFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        /**
         * 处理Handler消息
         */
        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped quietly when the fragment is gone; case 0 expects msg.obj to be
            // a DBLocation, which may be null and is then shown as a failure.
            if (fragmentRef != null && fragmentRef.get() != null) {
                switch (msg.what) {
                    case 0:
                        DBLocation location = (DBLocation) msg.obj;
                        fragmentRef.get().showLocation(location);
                        break;
                    case 1:
                        //手表定位开关显示为关闭状态
                        fragmentRef.get().showLocateClosedHint();
                        break;
                    default:
                        LogUtil.logTrace("no this type.");
                        break;
                }
            }
        }
    }

    /**
     * 手表定位开关为关闭时的显示
     */
    private void showLocateClosedHint() {
        // The short address line is hidden rather than cleared, so showLocation must make it
        // visible again, which it does on its main path.
        simpleAddressText.setVisibility(View.INVISIBLE);
        detailAddressText.setTextColor(activity.getResources().getColor(R.color.yellow_ffcc78));
        detailAddressText.setText(R.string.watch_already_close_locate_switch);
    }

    /**
     * 获取控件背景在指定位置的像素颜色
     */
    private int getPixelColor(View mapView, int x, int y) {
        // 获取该View的Background对象
        Drawable background = mapView.getBackground();
        // Used to test whether a touch on the little-map image lands on a see-through part; with
        // no background drawable, white is returned, which is never treated as transparent.
        if (background == null) {
            return Color.WHITE;// 若Background对象不存在，返回白色
        }

        // 创建Rect对象用于存放View的边界位置
        Rect rect = background.getBounds();
        // A zero right or bottom edge means the drawable was never laid out, and createBitmap
        // cannot take a zero size.
        if (rect.right == 0 || rect.bottom == 0) {
            return Color.WHITE;// 若获得的View的边界为空，返回白色
        }

        if (backgroundBitmap == null) {
            // An alpha-capable format is chosen only for non-opaque drawables, because RGB_565
            // would turn transparent pixels into opaque black and the transparency test would
            // never match.
            Bitmap.Config config = background.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
            // Sized from the first laid-out bounds and never rebuilt, so later size changes of the
            // background are not reflected.
            backgroundBitmap = Bitmap.createBitmap(rect.right, rect.bottom, config);
        }

        // The background is drawn again on every touch, so the pixel read below matches its
        // current state.
        Canvas canvas = new Canvas(backgroundBitmap); // 用创建的View背景图像生成一个画布
        background.setBounds(0, 0, rect.right, rect.bottom);//设置Background对象的边界位置
        background.draw(canvas); // 将Background的图像按照设置的边界位置绘制到创建的画布上

        // Coordinates must be strictly inside the bitmap: x and y of 0 or less, or at or past the
        // edges, give white. For a 200×100 bitmap, (0,50) and (200,50) both give white, while
        // (199,99) reads a real pixel.
        return x < backgroundBitmap.getWidth() && y < backgroundBitmap.getHeight()
                && x > 0 && y > 0 ? backgroundBitmap.getPixel(x, y) : Color.WHITE;// 返回该位点的像素值
    }

    /**
     * 微聊未读消息数目有更新时的处理
     * @param unreadNum 未读消息数目
     */
    private void onWeChatUnreadChanged(int unreadNum) {
        // Updates the shared flag first; the HomePageEvent with code 9 is posted only when the
        // system mode is 1.
        HomePageHelper.hasUnreadChat = unreadNum > 0;
        if (HomePageHelper.getSystemMode(activity) == 1) {
            EventBus.getDefault().post(new HomePageEvent(9));
        }
    }

    /**
     * 设置运动情况的表盘数据以及进度条可移动数
     * @param speedValue    speedValue
     * @param currentValue  currentValue
     */
    private void setArcProgress(int speedValue, float currentValue) {
        // Speed 10 sets how fast the arc animates; currentValue is a percentage of the day's goal.
        exerciseProgressBar.setAniSpeed(speedValue);
        exerciseProgressBar.setCurrentValues(currentValue);//当前位置
    }

    /**
     * 更新步数进度条信息
     * @param currentStep 当前步数
     * @param goalStep    目标步数
     */
    private void updateStepProgress(int currentStep, int goalStep) {
        // Takes step and goal values straight from an event instead of the local stores that
        // refreshSportCard reads. The daily-exercise check wins over the Y03 check when both hold.
        if (dailyExerciseLayout != null) {
            if (FunSupportUtil.checkDailyExerciseStatus(activity)) { //运动卡片为每日运动
                dailyExerciseLayout.setVisibility(View.VISIBLE);
                sportTitleText.setText(activity.getResources().getString(R.string.daily_exercise_today_step));
                stepCountText.setText(String.valueOf(currentStep));
                // Integer math runs before the cast, so the percentage is truncated: 4321 steps
                // with a goal of 8000 gives 432100 / 8000 = 54, shown as 54.0. A goal of 0 falls
                // back to 8000.
                setArcProgress(10, goalStep != 0 ? ((float) ((currentStep * 100) / goalStep)) : ((float) ((currentStep * 100) / 8000)));
            } else if (FunSupportUtil.isSupportY03Motion(activity)) { //运动卡片为儿童运动
                dailyExerciseLayout.setVisibility(View.VISIBLE);
                sportTitleText.setText(activity.getResources().getString(R.string.daily_sport_children));
                stepCountText.setText(String.valueOf(currentStep));
                setArcProgress(10, goalStep != 0 ? ((float) ((currentStep * 100) / goalStep)) : ((float) ((currentStep * 100) / 8000)));
            } else { //不需要运动卡片
                dailyExerciseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化Services
     * @param savedState
     */
    private void initServices(Bundle savedState) {
        // Must run before bindViews and checkMapMode, because both mapManager and the services are
        // used by the first refresh.
        this.savedState = savedState;
        mapManager = new MapManager(activity);
        daoListener = new HomeContentDaoListener(this);
        schoolGuardHelper = new SchoolGuardHelper(activity);
        locationService = LocationServiceImpl.getLocationService(activity);
        schoolGuardService = SchoolGuardServiceImpl.getInstance(activity);
        contactService = ContactServiceImpl.getInstance(activity);
        mobileService = MobileServiceImpl.getInstance(activity);
        classModeService = ClassModeServiceImpl.getClassModeService(activity);

        dailyExerciseService = DailyExerciseServiceImpl.getInstance(activity);
        dailySportService = DailySportServiceImpl.getInstance(activity);

        switchHelper = HomePageSwitchHelper.getInstance(activity);
        // Reset so no watch location is shown until the new map has loaded or checkMapMode decides
        // not to wait.
        mapLoaded = false;
        refreshWatchAccount();
    }

    /**
     * 在地图上显示手表定位信息
     * @param latLng
     */
    private void showLocationOnMap(MapLatLng latLng) {
        // Clears all overlays first, so only one watch marker is ever on the map.
        if (mapManager != null) {
            mapManager.clearOverlays();
            // Set before the camera move so a later phone fix cannot pull the view away from the
            // watch.
            cameraMoved = true;
            MapCamera camera = new MapCamera.Builder().
                    target(latLng).
                    zoom(16f).
                    build();
            mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newMapCamera(camera), 1000);

            MapMarkerOptions options = new MapMarkerOptions();
            // An anchor of (0.5, 0.5) centres the icon on the position instead of placing its
            // bottom edge there.
            options.setAnchor(0.5f, 0.5f); //设置偏移数
            options.setIconResId(R.drawable.homepage_map_location); //安装自定义图标
            options.setPosition(latLng);
            options.setDraggable(false);
            options.setVisible(true);
            mapManager.addMarker(options); //添加到地图上
        }
    }

    /**
     * 显示当前定位信息的文本信息
     * @param location
     */
    private void showLocation(DBLocation location) {
        // The failure text is shown in three situations: the map is not loaded, the fragment is
        // not in state 0, 1 or 2, or the location data is incomplete. So the marker is only drawn
        // on a loaded, visible map.
        if (!mapLoaded) {
            simpleAddressText.setText("");
            detailAddressText.setTextColor(activity.getResources().getColor(R.color.black));
            detailAddressText.setText(R.string.homepage_get_location_fail);
        } else if (lifeCycleState != 0 && lifeCycleState != 1 && lifeCycleState != 2) {
            simpleAddressText.setText("");
            detailAddressText.setTextColor(activity.getResources().getColor(R.color.black));
            detailAddressText.setText(R.string.homepage_get_location_fail);
        } else {
            simpleAddressText.setVisibility(View.VISIBLE);

            if (location == null) {
                simpleAddressText.setText("");
                detailAddressText.setTextColor(activity.getResources().getColor(R.color.black));
                detailAddressText.setText(R.string.homepage_get_location_fail);

                // Only starts a request for the watch's last location; every callback here is
                // empty, so this subscription does not update the screen.
                locationService.requestLastLocationAsync(watchId, null).subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            } else {
                // All four fields are needed: the address for the text, the time for the short
                // line, and both coordinates for the marker.
                if (location.getLocationAddressData() == null || location.getCreateTime() == null
                        || location.getLatitude() == null || location.getLongitude() == null) {
                    simpleAddressText.setText("");
                    detailAddressText.setTextColor(activity.getResources().getColor(R.color.black));
                    detailAddressText.setText(R.string.homepage_get_location_fail);
                    return;
                }

                // Parsing can return null, which is handled below together with a missing district
                // and street.
                SgAddress address = JSONUtil.fromJson(location.getLocationAddressData(), SgAddress.class);
                String locateTime = LocationTimeController.getLocateTimeDescription(activity, location.getCreateTime());
                // Fails only when both district and street number are empty; if one is present,
                // the address is still shown.
                if (locateTime == null || address == null || (TextUtils.isEmpty(address.getDistrict()) && TextUtils.isEmpty(address.getStreetNumber()))) {
                    simpleAddressText.setText("");
                    detailAddressText.setTextColor(activity.getResources().getColor(R.color.black));
                    detailAddressText.setText(R.string.homepage_get_location_fail);
                } else {
                    simpleAddressText.setText(locateTime);

                    // Joined without a separator; a null part would appear as the text "null" when
                    // the other part is present.
                    String detailAddress = address.getDistrict()
                            + address.getStreetNumber();
                    // Bold is set on the paint, so it stays in effect for every later text set on
                    // this view.
                    simpleAddressText.getPaint().setFakeBoldText(true); // 该字体变粗

                    detailAddressText.setText(detailAddress);
                    detailAddressText.setTextColor(activity.getResources().getColor(R.color.black));

                    showLocationOnMap(new MapLatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        }
    }

    /**
     * 保存每日运动步数
     * @param dailyExerciseData
     */
    private void saveDailyExerciseSteps(DailyExerciseData dailyExerciseData){
        // Writes the event's total steps to the local store under watchId with the current time,
        // then redraws the card from the same value.
        int stepCount = dailyExerciseData.getCurTotalSteps();
        CurStep curStep = new CurStep(watchId, stepCount, SystemDateUtil.getCurrentDate().getTime());
        dailyExerciseService.updateLocalStep(curStep);
        stepCountText.setText(String.valueOf(stepCount));
        updateExerciseProgress(stepCount);
    }

    /**
     * 更新电池信息
     * @param battery 电量
     */
    private void updateBattery(Integer battery) {
        // -1 is the no-data value from updateBatteryFromWatch; the icon is then hidden instead of
        // showing the empty battery image.
        if (battery == -1) {
            batteryImage.setVisibility(View.GONE);
        } else {
            //电池的默认图标
            AtomicInteger batResourceId = new AtomicInteger(R.drawable.homepage_battery_null);
            //根据电量数目来设置相应的电池图片
            if (!FunSupportUtil.isSupportY03Motion(activity)) {

                // Non-Y03 ranges: exactly 100 gives the fourth image, 51 to 99 the third, 21 to 50
                // the second, and 20 or less (including negatives other than -1) the first.
                if (battery == 100) {
                    batResourceId.set(R.drawable.homepage_cell_fourth);
                } else if (battery > 50) {
                    batResourceId.set(R.drawable.homepage_cell_third);
                } else if (battery > 20) {
                    batResourceId.set(R.drawable.homepage_cell_second);
                } else {
                    batResourceId.set(R.drawable.homepage_cell_first);
                }
            } else {
                // Y03 ranges: below 15 gives battery_1, 15 to 39 battery_2, 40 to 64 battery_3,
                // and 65 or more battery_4. For example, 30 gives battery_2.
                if (battery < 15) {
                    batResourceId.set(R.drawable.battery_1);
                } else if (battery < 40) {
                    batResourceId.set(R.drawable.battery_2);
                } else if (battery < 65) {
                    batResourceId.set(R.drawable.battery_3);
                } else if (battery < 90) {
                    batResourceId.set(R.drawable.battery_4);
                } else {
                    batResourceId.set(R.drawable.battery_4);
                }
            }

            // The previous bitmap is released before a new one is decoded, so repeated battery
            // events do not pile up decoded images.
            if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
                batteryBitmap.recycle();
            }
            batteryBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    batResourceId.get());
            batteryImage.setVisibility(View.VISIBLE);
            batteryImage.setImageBitmap(batteryBitmap);
        }
    }

    /**
     * 最主要的dao数据变化(手表各种配置数据变化)的处理部分
     * @param daoData Object
     */
    private void onDaoDataChanged(Object daoData) {
        // For Y03-motion watches, DAO changes are handled only while the current watch is in
        // system mode 0; other models always pass.
        if (!isWatchAvailable()) {
            return;
        }

        if (daoData == null) {
            LogUtil.logTrace("data is null...");
            return;
        }
        // Two payload types are handled: WatchAccount changes refresh the name, wear-remind,
        // loss-mode, phone and location views, and DBLocation changes refresh only the location.
        // Anything else is logged.
        if (daoData instanceof WatchAccount) { //手表配置有关手表号，模式等的数据变化
            WatchAccount watchAccount = (WatchAccount) daoData;

            if (StringUtils.isEmpty(watchAccount.getWatchId()) || watchAccount.getSystemMode() == null) {
                LogUtil.logErrorTagged(TAG, "Dao listener watch account ,watch id or system mode is null...");
                return;
            }

            // 手表Id
            String watchId = watchAccount.getWatchId();
            // 系统模式
            int systemMode = watchAccount.getSystemMode();

            // Skipped only when both conditions hold, so a change for another watch is still
            // applied if its system mode is 0.
            if (!HomePageHelper.isCurrentWatchId(watchId) && systemMode != 0) { // 不是同一个手表, 且系统模式不为0
                LogUtil.logInfoTagged(TAG, "It`s not current watch...");
                return;
            }

            // This local WatchAccount shadows the field; refreshWatchAccount reloads the field so
            // the update methods read StateManager's copy, not the payload.
            refreshWatchAccount();
            //刷新名字
            updateName();
            //刷新佩戴提醒
            updateWearRemind();
            //刷新流失模式
            updateLossMode();
            //刷新电话
            updatePhoneButton();
            // The closed-location check comes first, so a switch that is off always wins over
            // stored location data.
            if (isLocationOff()) {
                showLocateClosedHint();
            } else {
                //显示位置
                handleLocationService(locationService);
            }
        } else if (daoData instanceof DBLocation) {
            DBLocation location = (DBLocation) daoData;
            String locationWatchId = location.getWatchId();

            if (StringUtils.isEmpty(locationWatchId)) {
                LogUtil.logErrorTagged(TAG, "Dao listener watch account watch id is null...");
            } else if (HomePageHelper.isCurrentWatchId(locationWatchId)) { //是同一个手表
                if (isLocationOff()) {
                    showLocateClosedHint();
                } else {
                    showLocation(location);
                }
            } else {
                LogUtil.logInfoTagged(TAG, "It`s not current watch...");
            }
        } else {
            LogUtil.logInfoTagged(TAG, "Unknown dao listener data type...");
        }
    }



    /**
     * 判定当前手表是否为已经绑定的手表
     * @param watchIdNotify 当前手表的watchId号码
     * @return boolean
     */
    private boolean isCurrentWatch(String watchIdNotify) {
        // Compares against StateManager's stored id, not the watchId field, so it holds even
        // before refreshWatchAccount has run.
        String currentWatchId = StateManager.getStateManager().getCurrentWatchId(activity);
        LogUtil.logDebugTagged(TAG, "Main watch id -->>" + currentWatchId);

        // Null or empty ids never match, even if the current id is also empty.
        if (null != watchIdNotify && !watchIdNotify.equals("")) {
            return watchIdNotify.equals(currentWatchId);
        } else {
            LogUtil.logDebug("<<-- WatchId is null -->>");
            return false;
        }
    }

    /**
     * 显示微聊的消息数量
     * @param unreadNum 未读消息数目
     */
    private void showWeChatUnread(int unreadNum) {
        // The badge is created once, attached to the chat button, and reused for all later counts.
        if (badgeView == null) {
            badgeView = new BadgeView(activity, chatButton);
        }
        // Hidden first on every call, then shown again only for a positive count, so a count of 0
        // or less always ends hidden.
        if (badgeView.isShown()) {
            badgeView.hide();
        }

        LogUtil.logWarning("Wei chat unread msg count:" + unreadNum);
        if (unreadNum > 0) { //大于0的情况, 需要显示未读消息数
            if (!badgeView.isShown()) {
                badgeView.show();
            }
            badgeView.setText("" + unreadNum);
        } else { // 数目为0的情况, 不需要显示
            LogUtil.logError("no weichat unread msg.");
            if (badgeView.isShown()) {
                badgeView.hide();
            }
        }
    }

    /**
     * 对地图进行相关操作
     * @param savedState 地图savedState
     */
    private void initMap(Bundle savedState) {
        // isNeedBaiduMap picks the render type here, while isMapModeChanged checks
        // isSupportY03Motion, so the two tests decide separately.
        if (FunSupportUtil.isNeedBaiduMap(activity)) {//用上VectorCache
            mapManager.initMapView(mapLayout, 2);
        } else {//传统GL方式
            mapManager.initMapView(mapLayout, 1);
            // Saved state is passed on only for type 1; the type 2 path is initialised without it.
            mapManager.onCreate(savedState);
        }
        // Location starts before setupMapSettings, and locationClient is built from
        // mapManager.getMapType(), so initMapView must have run first.
        startLocation();
        setupMapSettings();
    }

    /**
     * bind 界面 View控件
     * @param v
     */
    private void bindViews(View v) {
        // Looks up the views that the refresh methods use; it must run after inflation and before
        // any update call, or those methods would find null fields.
        headImage = (HomeCircleImageView) v.findViewById(R.id.civ_homepage_head);
        mapLayout = (RelativeLayout) v.findViewById(R.id.mapview_homepage);
        classForbiddenLayout = (RelativeLayout) v.findViewById(R.id.rl_homepage_class_forbidden);
        wearCheckLayout = (RelativeLayout) v.findViewById(R.id.rl_homepage_wear_check);
        headLayout = (RelativeLayout) v.findViewById(R.id.rl_homepage_head);
        lostManageLayout = (RelativeLayout) v.findViewById(R.id.rl_homepage_lostmanage);
        dailyExerciseLayout = (RelativeLayout) v.findViewById(R.id.rl_homepage_daily_exercise);
        schoolGuardAnimView = (ImageView) v.findViewById(R.id.school_guard_corona);
        batteryImage = (ImageView) v.findViewById(R.id.iv_head_electric);
        classForbiddenImage = (ImageView) v.findViewById(R.id.iv_homepage_class_forbidden);
        schoolGuardImage = (ImageView) v.findViewById(R.id.iv_homepage_school_guard);
        wearCheckImage = (ImageView) v.findViewById(R.id.iv_homepage_wear_check);
        honorSignImage = (ImageView) v.findViewById(R.id.iv_homepage_honnersign);
        lostImage = (ImageView) v.findViewById(R.id.img_watch_lost);
        nameText = (TextView) v.findViewById(R.id.tv_homepage_headname);
        simpleAddressText = (TextView) v.findViewById(R.id.tv_homepage_simaple_address);
        detailAddressText = (TextView) v.findViewById(R.id.tv_homepage_detail_address);

        sportTitleText = (TextView) v.findViewById(R.id.tv_sport_exercise);
        stepCountText = (TextView) v.findViewById(R.id.txt_curstep);

        classForbiddenText = (HomePageTextView) v.findViewById(R.id.homepagetv_homepage_class_forbidden);
        schoolGuardText = (HomePageTextView) v.findViewById(R.id.homepagetv_homepage_school_guard);
        wearCheckText = (HomePageTextView) v.findViewById(R.id.homepagetv_homepage_wear_check);
        phoneButton = (ImageButton) v.findViewById(R.id.homepage_phone_img_btn);
        chatButton = (ImageButton) v.findViewById(R.id.homepage_chat_img_btn);
        messageButton = (Button) v.findViewById(R.id.btn_homepage_message_child);
        waveView = (WaveView) v.findViewById(R.id.homepage_waveview);

        exerciseProgressBar = (ColorArcProgressBar)v.findViewById(R.id.daily_exercise_arc_progress_bar);
    }

    /**
     * 保存儿童运动数据
     * @param dailyExerciseData
     */
    private void saveDailySportData(DailyExerciseData dailyExerciseData) {
        // Builds today's record under watchId from the event and the stored day goal, saves it,
        // then redraws the card. getSportTarget must return a target, since its goal is read
        // without a null check.
        SportData sportData = new SportData();
        sportData.setWatchId(watchId);
        sportData.setTodaySteps(dailyExerciseData.getCurTotalSteps());
        sportData.setTodayKm(dailyExerciseData.getCurTotalKm());
        sportData.setDayGoal(dailySportService.getSportTarget(watchId).getDayGoal());
        sportData.setTodayCalerios(dailyExerciseData.getCurTotalCalerios());
        sportData.setCreateDate(DailySportHelper.getTodayDateKey());
        sportData.setCreateTime(dailyExerciseData.getCreateTime());
        sportData.setLastestSportLogTime(dailyExerciseData.getLastestSportLogTime());

        dailySportService.saveSportData(sportData);
        stepCountText.setText(String.valueOf(dailyExerciseData.getCurTotalSteps()));
        updateSportProgress(dailyExerciseData.getCurTotalSteps());
    }

    /**
     * 决定是否重新获取最新运动信息数据
     * @param requestInterval 间隔(分钟)
     * @param watchId         当前手表的watchId号码
     * @return  是否重新获取最新运动信息数据
     */
    private boolean shouldRefreshSport(int requestInterval, String watchId) {
        // A missing key reads as 0, so the first call for a watch always allows a refresh.
        Context context = activity;
        long lastRequestTime = SharedTool.getInstance(context).getLong(
                "homepage_sport_last_requesttime" + watchId, 0L);

        // The interval is in minutes: 5 gives 5 × 60 × 1000 = 300000 ms, so a request made 4
        // minutes ago returns false and one made 6 minutes ago returns true.
        return (SystemDateUtil.getCurrentDate().getTime() - lastRequestTime) > (requestInterval * 60 * 1000);
    }

    /**
     * 更新运动进度部分
     * @param stepCount 运动的步数
     */
    private void updateExerciseProgress(int stepCount) {
        // Same integer percentage as updateStepProgress, but the goal comes from the
        // daily-exercise store for watchId.
        int goalCount = dailyExerciseService.getLocalGoal(watchId).getDayGoal();
        setArcProgress(10, goalCount != 0 ? ((float) ((stepCount * 100) / goalCount)) : ((float) ((stepCount * 100) / 8000)));
    }

    /**
     * 请求一周运动数据
     */
    private void requestWeekSportData() {
        // On success only the shared request timestamp is written, so it throttles both sport
        // requests together; failure leaves it unchanged, so the next onResume tries again.
        dailySportService.getWatchIdWeekSportDatas(watchId, new DailySportService.OnGetWatchIdWeekSportDatasListener() {

            @Override
            public void onSuccess() {
                refreshWatchAccount();
                if (watchId != null) {
                    long currentTime = SystemDateUtil.getCurrentDate().getTime();
                    SharedTool.getInstance(activity).saveLong("homepage_sport_last_requesttime" + watchId,
                            currentTime);
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {

            }
        });
    }

    /**
     * 请求手表佩戴运动的数据
     */
    private void requestDailySportData() {
        // Success stamps the time and redraws the sport card from the data the service has stored;
        // failure changes nothing.
        dailySportService.getWatchIdDailySportDatas(watchId,
                new DailySportService.OnGetWatchIdDailySportDatasListener() {

                    @Override
                    public void onFail(CodeWapper codeWapper) {

                    }

                    @Override
                    public void onSuccess(List<SportState> sportStates, SportData sportData) {
                        // The watch is refreshed first, because the user may have switched watches
                        // while the request was running.
                        refreshWatchAccount();
                        if (watchId != null) {
                            long currentTime = SystemDateUtil.getCurrentDate().getTime();
                            SharedTool.getInstance(activity).saveLong("homepage_sport_last_requesttime" + watchId,
                                    currentTime);
                            refreshSportCard();
                        }
                    }
                });
    }

    /***
     * 决定是否重新请求最新的每日运动数据
     * @param requestInterval 重新请求的时间间隔(分钟)
     * @param watchId         当前手表的watchId号码
     * @return                boolean
     */
    public boolean shouldRequestDailyExercise(int requestInterval, String watchId) {
        // Same throttle as shouldRefreshSport, but keyed separately and measured with
        // System.currentTimeMillis, the same clock requestDailyExerciseData stamps with.
        Context context = activity;
        long lastRequestTime = SharedTool.getInstance(context).getLong(
                "daily_exercise_last_requesttime" + watchId, 0L);

        long elapsed = System.currentTimeMillis() - lastRequestTime;

        return  elapsed > (requestInterval * 60 * 1000);
    }

    /**
     * 请求佩戴运动的数据
     */
    private void requestDailyExerciseData() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // stamping the time and redrawing the card touch views.
        dailyExerciseService.getDailyExerciseDatasByWatchIdAsync(watchId).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Observer<CurStep>() {
            @Override
            public void onNext(CurStep curStep) {
                refreshWatchAccount();
                if (watchId != null) {
                    long currentTime = System.currentTimeMillis();
                    SharedTool.getInstance(activity).saveLong("daily_exercise_last_requesttime" + watchId,
                            currentTime);
                    refreshSportCard();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 从当前手表更新电池信息
     */
    private void updateBatteryFromWatch() {
        //电池增加标识
        if (watchAccount != null && watchAccount.getBattery() != null) {
            // A null battery value is turned into -1 so updateBattery hides the icon.
            updateBattery(watchAccount.getBattery());
        } else {
            updateBattery(-1);
        }
    }

    /**
     * 手表根据不同型号，刷新相应的运动卡片
     */
    final void refreshSportCard() {
        // The model checks are tried in order: the daily-exercise card first, then the Y03
        // children's sport card, else the card is hidden. Each path reads steps from its own local
        // store.
        if (dailyExerciseLayout != null){
           if (FunSupportUtil.checkDailyExerciseStatus(activity)) { //运动卡片为每日运动
              dailyExerciseLayout.setVisibility(View.VISIBLE);
              updateExerciseSteps();
              sportTitleText.setText(activity.getResources().getString(R.string.daily_exercise_today_step));
            } else if (FunSupportUtil.isSupportY03Motion(activity)) { //运动卡片为儿童运动
              dailyExerciseLayout.setVisibility(View.VISIBLE);
              updateDailySportSteps();
              sportTitleText.setText(activity.getResources().getString(R.string.daily_sport_children));
            } else { //其他型号手表
              dailyExerciseLayout.setVisibility(View.GONE);
           }
        }
    }

    /**
     * 每日运动步数信息更新
     */
    private void updateExerciseSteps() {
        // With no stored record for watchId the card shows 0 and an empty arc.
        int curStep;
        CurStep step = dailyExerciseService.getLocalCurStep(watchId);
        if (step != null) {
            curStep = step.getCurStep();
        } else {
            curStep = 0;
        }

        stepCountText.setText(curStep + "");
        updateExerciseProgress(curStep);
    }

    /**
     * 儿童运动步数信息更新
     */
    private void updateDailySportSteps(){
        // Reads today's record; days-ago 0 selects the current date key.
        int sportSteps = 0;
        SportData sportData = dailySportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(0));
        if (sportData != null) {
            sportSteps = sportData.getTodaySteps();
        }
        stepCountText.setText(sportSteps + "");
        updateSportProgress(sportSteps);
    }

    /**
     * 更新运动进度
     * @param stepCount
     */
    private void updateSportProgress(int stepCount) {
        // Uses the sport-target goal, with the same fallback to 8000 and integer truncation as the
        // exercise path.
        int goalCount = dailySportService.getSportTarget(watchId).getDayGoal();
        setArcProgress(10, goalCount != 0 ? ((float) ((stepCount * 100)/goalCount)) : ((float) ((stepCount * 100)/8000)));
    }

    /**
     * 佩戴提醒的改变
     */
    private void updateWearRemind() {
        // Returns before changing anything when no watch is known, so the card keeps its earlier
        // state.
        if (watchAccount == null) {
            LogUtil.logDebug("watchAccount is null..");
            return;
        }
        // Reloads the stored switch value into switchHelper before reading it below.
        switchHelper.setTakeSwitch(switchHelper.readTakeSwitch());
        //部分型号隐藏佩戴提醒
        if (FunSupportUtil.isWearRemindHidden(activity) || FunSupportUtil.isSupportY03Motion(activity)) {
            // Models with the reminder hidden, and all Y03-motion watches, never show this card,
            // whatever the switch says.
            wearCheckLayout.setVisibility(View.GONE);
            return;
        }

        int wearRemindSwitch = switchHelper.getTakeSwitch();
        // Only 1 counts as on; any other value, including unknown ones, shows the off styling.
        if (wearRemindSwitch == 1) {
            wearCheckLayout.setVisibility(View.VISIBLE);

            wearCheckImage.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(activity,
                    R.drawable.homepage_wear_on));
            wearCheckText.setText(R.string.wear_remind_open);
            wearCheckText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
            wearCheckText.setBackgroundResource(R.drawable.homepage_textview_background_on);
        } else {
            wearCheckLayout.setVisibility(View.VISIBLE);

            wearCheckImage.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(
                    activity, R.drawable.homepage_wear_off));
            wearCheckText.setText(R.string.wear_remind_close);
            wearCheckText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_off));
            wearCheckText.setBackgroundResource(R.drawable.homepage_textview_background_off);
        }
    }

    private boolean isWatchAvailable() {
        // For Y03-motion watches the account is reloaded and only system mode 0 counts; a missing
        // account or mode returns false.
        if (FunSupportUtil.isSupportY03Motion(activity)) {
            refreshWatchAccount();
            if (watchAccount == null || watchAccount.getSystemMode() == null) {
                return false;
            } else {
                int systemMode = watchAccount.getSystemMode();
                return systemMode == 0;
            }
        }

        return true;
    }

    /**
     * 更新地图上部中心定位坐标
     * 定位中心点是表盘中心, 所以需将地图上的中心移动到表盘中心
     */
    private void updateMapCenter() {
        //获取中心点
        int halfWidth = ScreenUtil.getPxWidth(activity) / 2;
        // Half the screen width and height are used as the centre of the dial, where the watch
        // marker should appear.
        int halfHeight = ScreenUtil.getScreenHeight((Context) activity) / 2;
        //将地图上的中心点移动到表盘中心
        if (centerMarkerBitmap == null) {
            centerMarkerBitmap = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.homepage_map_location);
        }
        float mapCenterDistance = activity.getResources().getDimension(R.dimen.center_pos_distance);

        int offx;
        // offx is the gap between the dimension and half the width; when they are equal it becomes
        // halfWidth itself instead of 0.
        if (mapCenterDistance > halfWidth) {
            offx = (int) (mapCenterDistance - halfWidth);
        } else if (mapCenterDistance < halfWidth) {
            offx = (int) (halfWidth - mapCenterDistance);
        } else {
            offx = halfWidth;
        }


        // For example, a halfWidth of 540, a distance of 400 and a marker height of 60 give offx =
        // 140 and offy = (540 − 140 − 30) × 3 / 10 = 111. With equal values, offy turns negative.
        int offy = (halfWidth - offx - centerMarkerBitmap.getHeight() / 2) * 3 / 10;
        // The vertical half height and the computed offset are passed together to move the map's
        // centre point down to the dial.
        mapManager.setPointToCenter(halfHeight, offy);
    }

    /**
     * 设置地图的各种属性
     */
    private void setupMapSettings() {
        // Must follow initMapView, because it uses the map's size-related calls and sets listeners
        // on it.
        updateMapCenter();

        MapUISettings settings = mapManager.getUiSettings();
        settings.setCompassEnabled2(false); //设置是否允许指南针图层
        settings.setZoomControlsEnabled2(false);
        settings.setCenterColorType(1); //设置地图中心点显示颜色类型
        settings.setScaleChangeType(1); //设置地图中心显示方式

        //设置地图状态的切换监听函数
        mapManager.setOnMapStatusChangeListener(mapStatusListener);
        //设置地图加载完毕监听事件
        mapManager.setOnMapLoadedListener(new MapInterface.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Setting the flag before handleLocationService lets showLocation draw the marker
                // in this same callback.
                mapLoaded = true;

                refreshWatchAccount();
                //显示位置
                if (watchAccount != null) {
                    // Skipped with no watch, because showLocation would otherwise request a
                    // location for a null watchId.
                    handleLocationService(locationService);
                }
            }
        });
    }

    /**
     * 启动定位操作
     */
    private void startLocation() {
        mapManager.setMyLocationEnabled(true);

        // Any earlier client is stopped before it is replaced, so two clients never deliver fixes
        // to the same listener.
        if (locationClient != null) {
            locationClient.stop();
        }

        locationClient = new MapLocationClient(activity, mapManager.getMapType());
        locationClient.setLocationListener(locationListener);

        MapLocationOption locationOption = new MapLocationOption();
        // Address lookup is turned on because the listener saves the city name and city code.
        locationOption.setLocationMode(0);
        locationOption.setNeedAddress(true);
        locationOption.setOpenGps(true); //使用GPS辅助定位
        locationClient.setLocationOption(locationOption);
        locationClient.start();
    }

    /**
     * 停止定位操作
     */
    private void stopLocation() {
        // Nulling the field makes a second call do nothing.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * 监听地图状态切换
     */
    MapInterface.OnMapStatusChangeListener mapStatusListener = new MapInterface.OnMapStatusChangeListener() {

        // Both callbacks only log; changing the map view by hand does not set cameraMoved.
        @Override
        public void onMapStatusChangeStart(MapCamera mapCamera) {
        }

        @Override
        public void onMapStatusChangeFinish(MapCamera mapCamera) {
            LogUtil.logDebug("<<-- Map status change finish -->>");
        }
    };

    /**
     * 儿童手表地图主界面控件的点击事件
     * @param view View
     */
    @OnClick({R.id.civ_homepage_head, R.id.rl_homepage_rightmenu, R.id.btn_homepage_message_child, R.id.rl_homepage_class_forbidden, R.id.rl_homepage_school_guard, R.id.rl_homepage_wear_check, R.id.homepage_location_img_btn, R.id.homepage_phone_img_btn, R.id.homepage_chat_img_btn, R.id.rl_homepage_daily_exercise})
    public void onClickEventHandle(View view) {
        // Each click is first counted through HomePageBehavior, then handled by view id. Some
        // cases open a side menu, others start a screen or place a call.
        final int id = view.getId();
        HomePageBehavior.countBigData(activity, true, 2, view.getId());
        switch (id) {
            case R.id.civ_homepage_head:
                // Assumes the host activity is a HomePageActivity; any other host would fail with
                // a ClassCastException here.
                HomePageSideMenu pSideMenu = ((HomePageActivity) activity).getHomeSideMenu();
                if (pSideMenu.isLeftMenuOpen()) {
                    LogUtil.logError("left menu is opened.");
                } else {
                    pSideMenu.openLeftMenu();
                }
                break;
            case R.id.rl_homepage_rightmenu:
                HomePageSideMenu sideMenu = ((HomePageActivity) activity).getHomeSideMenu();
                if (sideMenu.isRightMenuOpen()) {
                    LogUtil.logError("right menu is opened.");
                } else {
                    sideMenu.openRightMenu();
                }
                break;
            case R.id.btn_homepage_message_child:
                // The message icon is set to its empty state before the message screen opens, so
                // returning shows no new-message mark until a MSG_NEW event arrives.
                messageButton.setBackgroundResource(R.drawable.homepage_information_null);
                ActivityStarter.startMessage(activity);
                break;
            case R.id.rl_homepage_daily_exercise:
                if (FunSupportUtil.isSupportY03Motion(activity)) {
                    ActivityStarter.startDailySport(activity);
                } else {
                    ActivityStarter.startDailyExercise(activity);
                }
                break;
            case R.id.rl_homepage_class_forbidden:
                ActivityStarter.startSchoolForbidden(activity);
                break;
            case R.id.rl_homepage_school_guard:
                ActivityStarter.startSchoolGuard((Context) activity);
                break;
            case R.id.rl_homepage_wear_check:
                ActivityStarter.startWearRemind(activity);
                break;
            case R.id.homepage_location_img_btn://地图定位
                ActivityStarter.startLocation((Context) activity);
                break;
            case R.id.homepage_phone_img_btn:
                // phoneCallAllowed is false only while updateClassForbidden finds the watch in its
                // forbidden period; forbiddenDialog is built by refreshViews.
                if (!phoneCallAllowed) {
                    forbiddenDialog.show();
                } else {//允许打电话
                    refreshWatchAccount();
                    if (watchAccount != null) {
                        String shortNumber = watchAccount.getShortNumber();
                        String number = watchAccount.getNumber();

                        // Choice of number: with no short number the full number is dialled, and
                        // if that is empty too nothing happens. A short number is used only when
                        // this phone's contact entry for the watch also has one.
                        if (StringUtils.isEmpty(shortNumber)) {
                            if (StringUtils.isEmpty(number)) {
                                LogUtil.logTrace("<-- watchAccount.getNumber() is null -->");
                                return;
                            }
                            PhoneCallUtil.call(activity, number);// 调起系统拨号

                        } else {
                            String mainAccountId = AccountUtil.getMobileId(activity);
                            Contact contact = new ContactDao(activity).queryByMobileIdAndWatchId(mainAccountId,
                                    watchAccount.getWatchId());
                            // The contact is looked up by this phone's mobile id and the watch id,
                            // so another guardian's short-number entry does not count.
                            if (contact != null
                                    && !StringUtils.isEmpty(contact.getShortNumber())) {
                                PhoneCallUtil.call(activity, shortNumber);// 调起系统拨号
                            } else {
                                PhoneCallUtil.call(activity, number);// 调起系统拨号
                            }
                        }
                    } else {
                        LogUtil.logTrace("<--watchAccount is null-->");
                    }
                }
                break;
            case R.id.homepage_chat_img_btn:
                // canChat is set to true in onStart and at construction.
                if (canChat) {
                    refreshWatchAccount();
                    Long group = AccountUtil.getFamilyChatDialogId(watchId);

                    // Without a family chat dialog id nothing happens; with one, the unread count
                    // for that dialog is cleared before the chat screen opens.
                    if (group != null) {
                        //清除对于当前watchId的未读消息数据
                        ReceivedMsgManager.clearDialogUnreadCount(activity, watchId, group);
                        //跳转到微聊聊天界面
                        ActivityStarter.startWechat((Context) activity);
                    }
                }
                break;
            default:
                LogUtil.logError("not find this id.");
                break;
        }
    }

    /**
     * 根据手表位置开关和定位信息来决定如何显示和如何操作手表地图定位信息
     * @param locationService 当前手表的定位信息类
     */
    public void handleLocationService(LocationService locationService) {
        // Shows the closed hint when the switch is off, otherwise the stored local location; a
        // null service does nothing.
        if (null != locationService) {
            if (isLocationOff()) {
                showLocateClosedHint();
            } else {
                showLocation(locationService.getLocalLocation());
            }
        }
    }

    /**
     * 判定当前定位开关的状态, 是否已经关闭
     * @return 当前手表的手表定位开关已经关闭则返回true, 否则返回false
     */
    private boolean isLocationOff() {
        refreshWatchAccount();
        // Only Y03-motion watches can report location off, and only when both the loss switch and
        // the location switch are 0; a null value on either means not off.
        boolean result = (watchAccount != null && watchAccount.getLocationSwitch() != null
                && watchAccount.getLossSwitch() != null && FunSupportUtil.isSupportY03Motion(activity) &&
                watchAccount.getLossSwitch() == 0 &&
                watchAccount.getLocationSwitch() == 0);
        return result;
    }

    /**
     * 刷新流失模式的显示
     */
    private void updateLossMode() {
        // Only a loss switch of exactly 1 shows the loss layout and starts both animations; null
        // or any other value hides it and ends the rotation.
        if (watchAccount != null && watchAccount.getLossSwitch() != null
                && (watchAccount.getLossSwitch()) == 1) {
            //流失定位模式打开
            lostManageLayout.setVisibility(View.VISIBLE);
            startWaveAnimation();
            startRotateAnimation();
        } else {
            //流失定位模式关闭
            lostManageLayout.setVisibility(View.GONE);
            if (lossAnimatorSet != null) {
                lossAnimatorSet.end();
            }
        }
    }

    /**
     * 触摸屏幕事件
     * @param view View
     * @param event event
     * @return boolean
     */
    @OnTouch({R.id.rl_homepage_first, R.id.iv_home_little_map, R.id.homepage_third_layout, R.id.homepage_forth_layout, R.id.homepage_first_hint})
    public boolean onTouchEventHandle(View view, MotionEvent event) {
        // Defaults to consuming, so the three layout ids and the map image swallow their touches,
        // and only unlisted ids return false.
        boolean consume = true;
        int id = view.getId();
        int action = event.getAction();

        switch (id) {
            case R.id.iv_home_little_map:
                {
                    // The view's background is sampled at the touch point; a transparent pixel
                    // there starts the location screen on finger up, and opaque pixels do nothing.
                    int pixelColor = getPixelColor(view, (int) event.getX(), (int) event.getY());
                    if (pixelColor == Color.TRANSPARENT) {
                        if (action == MotionEvent.ACTION_UP) {
                            //点击位置透明时,直接启动定位界面
                            ActivityStarter.startLocation((Context) activity);
                        }
                    }
                }
                break;
            // These three layouts consume touches without acting, which keeps the touches from
            // reaching the views beneath them.
            case R.id.rl_homepage_first:
            case R.id.homepage_third_layout:
            case R.id.homepage_forth_layout:
                break;
            // homepage_first_hint lands here, so its touches are not consumed.
            default:
                consume = false;
                break;
        }

        return consume;
    }

    /**
     * 开启流失模式的动画
     */
    private void startWaveAnimation() {
        waveView.config(135, -1723803507, 1);
    }

    /**
     * 旋转眉毛部分的动画
     */
    private void startRotateAnimation() {
        //定义旋转360度
        if (lossAnimatorSet != null) {
            // The old set is ended before a new one starts, or two endless animators would both
            // drive the same view's rotation.
            lossAnimatorSet.end();
        }
        lossAnimatorSet = new AnimatorSet();

        // Rotating from 359 to 0 turns the view counter-clockwise once every 1.5 s and restarts
        // without end until lossAnimatorSet.end is called.
        ObjectAnimator amAnimator = ObjectAnimator.ofFloat(lostImage, "rotation", 359.0F, 0.0F);
        amAnimator.setDuration(1500L);
        amAnimator.setInterpolator(new LinearInterpolator());
        amAnimator.setRepeatCount(ValueAnimator.INFINITE);
        amAnimator.setRepeatMode(ValueAnimator.RESTART);

        lossAnimatorSet.play(amAnimator);
        lossAnimatorSet.start();
    }

    /**
     * 刷新手表的联系人按钮
     */
    private void updatePhoneButton() {
        if (watchAccount == null) {
            LogUtil.logTrace("watchAccount is null.");
            // With no watch, the normal phone icon is shown.
            phoneButton.setImageResource(R.drawable.home_phone_btn);
        } else {
            //联系人按钮
            switchHelper.setForceCallSwitch(switchHelper.readForceCallSwitch());
            // The pressed icon needs both the stored force-call switch set to 1 and a model that
            // supports the new auto call.
            if (switchHelper.getForceCallSwitch() == 1 && FunSupportUtil.isNewAutoCall(activity)) {
                phoneButton.setImageResource(R.drawable.home_phone_pressed_btn);
            } else {
                phoneButton.setImageResource(R.drawable.home_phone_btn);
            }
        }
    }

    /**
     * 更新上课禁用
     */
    private void updateClassForbidden() {
        // The card is always shown. The first chain of checks sets the icon, the text and
        // phoneCallAllowed, with the forbidden period checked before the plain class-mode-on case.
        classForbiddenLayout.setVisibility(View.VISIBLE);
        //检测是否在上课禁用时间段内
        if (SchoolForbiddenUtil.isInSchoolForbidden(activity, watchAccount)) {
            phoneCallAllowed = false;
            classForbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
            classForbiddenText.setText(R.string.school_forbidden_running);
            classForbiddenText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
            classForbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
        } else if (SchoolForbiddenUtil.isOpenClassMode(activity, watchAccount)) {
            phoneCallAllowed = true;
            classForbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
            classForbiddenText.setText(R.string.school_forbidden_open);
            //同步手表设置与手表显示
            classForbiddenText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
            classForbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
        } else {
            phoneCallAllowed = true;
            classForbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_off);
            classForbiddenText.setText(R.string.class_forbidden_close);
            classForbiddenText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_off));
            classForbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_off);
        }

        //法定节日判断
        if (ClassModeUtil.isLegalHoliday(classModeService.getClassModeLegalHoliday()) && watchAccount != null
                && watchAccount.getClassModeHolidaySwitch() != null
                && watchAccount.getClassModeHolidaySwitch() == 1) {

            // During a legal holiday with the watch's holiday switch at 1, an open class mode
            // shows the holiday text and allows calls, replacing the text set above.
            if (SchoolForbiddenUtil.isOpenClassMode(activity, watchAccount)) {
                phoneCallAllowed = true;
                classForbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
                classForbiddenText.setText(R.string.baby_classdisable_legalholiday);
                classForbiddenText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
                classForbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
            }
        }

        // Starts a holiday-list request when the stored list says one is needed; the observer
        // ignores its result, so this only starts the request.
        if (ClassModeUtil.isNeedSendRequest(classModeService.getClassModeLegalHoliday())) { // 班级模式失效
            requestClassModeHoliday();
        }
    }

    /**
     * 初始化Handler
     */
    public void initHandler() {
        // Called from onCreateView each time the view is created, replacing any earlier handler.
        handler = new HomePageHandler(this);
    }

    private void requestClassModeHoliday() {
        classModeService.getClassModeLegalHolidayAsync(watchId).subscribe(new rx.Observer<String>() {
            @Override
            public void onNext(String result) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 手表名字信息部分
     */
    private void updateName() {
        //name
        if (watchAccount == null || StringUtils.isEmpty(watchAccount.getName())) {
            nameText.setText("");
        } else {
            nameText.setText(watchAccount.getName());
        }
    }

    /**
     * 显示微聊未读信息数目
     */
    private void updateWeChatUnread() {
        // Uses the current family dialog id; without one the badge is cleared and the shared flag
        // is reset to false.
        Long group = AccountUtil.getCurrentFamilyChatDialogId();
        if (group != null) {
            //获取未读消息总数目
            int pUnreadCount = ReceivedMsgManager.getDialogUnreadCount(activity, group);

            showWeChatUnread(pUnreadCount);
            HomePageHelper.hasUnreadChat = pUnreadCount > 0;
        } else { //账号有问题, 不能保存有关微聊数据
            showWeChatUnread(0);
            HomePageHelper.hasUnreadChat = false;
        }
    }

    /**
     * 上学模式更新
     */
    private void updateSchoolGuard() {
        // Three states: guard off, guard on but not active today, and guard active today. Only the
        // last can run the animation; the first two stop it and clear yesterday's messages.
        if (!schoolGuardHelper.isGuardOpen(watchId)) {
            schoolGuardAnimView.setVisibility(View.GONE);
            schoolGuardAnimView.clearAnimation();
            //上学模式未开启
            schoolGuardText.setText(R.string.homepage_school_guard_close);
            schoolGuardText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_off));
            schoolGuardImage.setBackgroundResource(R.drawable.homepage_school_guard_off);
            HomePageImController.clearYesterdayMessage(activity, watchId);
            schoolGuardText.setBackgroundResource(R.drawable.homepage_textview_background_off);
        } else { // 上学模式开启
            if (!schoolGuardHelper.isGuardActiveToday(watchId)) {
                schoolGuardAnimView.setVisibility(View.GONE);
                schoolGuardAnimView.clearAnimation();
                //上学模式已开启，并且不在上学时间段
                schoolGuardText.setText(R.string.homepage_school_guard_open);
                HomePageImController.clearYesterdayMessage(activity, watchId);
                schoolGuardText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
                schoolGuardImage.setBackgroundResource(R.drawable.homepage_school_guard_on);
                schoolGuardText.setBackgroundResource(R.drawable.homepage_textview_background_on);
            } else { // 在上学时间段
                // Message-based colouring is applied only for the same day and after the last
                // update; otherwise yesterday's messages are cleared and the normal colour is
                // used.
                if(SchoolGuardTimeCheck.isSameDay(activity, watchId) && !SchoolGuardTimeCheck.isBeforeUpdate(activity, watchId)) {
                    int actionType = HomePageImController.getMessageInformationType(activity, watchId);
                    // For action types 6, 3, 8 and 4 the text takes the warning colour, unless the
                    // watch's location switch is exactly 0, which keeps the normal colour.
                    if (6 == actionType || 3 == actionType || 8 == actionType || 4 == actionType) {
                        if (watchAccount != null
                                && watchAccount.getLocationSwitch() != null && watchAccount.getLocationSwitch() == 0) {
                            schoolGuardText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
                        } else {
                            //警告颜色
                            schoolGuardText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_warnning));
                        }
                    } else {
                        schoolGuardText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
                    }
                    //设置文字变换
                    schoolGuardText.setText(SchoolGuardTimeCheck.getSchoolGuardText(activity, watchId, SchoolGuardTimeCheck.getPeriodState(getSchoolPeriod())));

                    schoolGuardImage.setBackgroundResource(R.drawable.homepage_school_guard_on);
                    //检测是否是上课时段,若是则开启动画
                    if (SchoolGuardTimeCheck.isShowAnimationTime(getSchoolPeriod())) {
                        schoolGuardAnimView.setVisibility(View.VISIBLE);
                        startSchoolGuardAnimation();
                    } else {
                        schoolGuardAnimView.setVisibility(View.GONE);
                        schoolGuardAnimView.clearAnimation();
                    }
                    schoolGuardText.setBackgroundResource(R.drawable.homepage_textview_background_on);
                } else {
                    HomePageImController.clearYesterdayMessage(activity, watchId);
                    schoolGuardAnimView.setVisibility(View.GONE);
                    schoolGuardAnimView.clearAnimation();
                    // 设置文字变换
                    schoolGuardText.setText(SchoolGuardTimeCheck.getSchoolGuardText(activity, watchId, SchoolGuardTimeCheck.getPeriodState(getSchoolPeriod())));
                    schoolGuardText.setTextColor(activity.getResources().getColor(R.color.homepage_three_textview_text_on));
                    schoolGuardImage.setBackgroundResource(R.drawable.homepage_school_guard_on);

                    // 检测是否是上课时段, 若是则开启动画
                    if (SchoolGuardTimeCheck.isShowAnimationTime(getSchoolPeriod())) {
                        schoolGuardAnimView.setVisibility(View.VISIBLE);
                        startSchoolGuardAnimation();
                    } else {
                        schoolGuardAnimView.setVisibility(View.GONE);
                        schoolGuardAnimView.clearAnimation();
                    }
                    schoolGuardText.setBackgroundResource(R.drawable.homepage_textview_background_on);
                }
            }
        }
    }

    /**
     * 刷新控件
     */
    private void refreshViews() {
        // Every card below reads watchId or watchAccount, so nothing is refreshed without a watch
        // id.
        if (StringUtils.isEmpty(watchId)) {
            LogUtil.logDebugTagged(TAG, "Error!Watch id is null!!!");
            return;
        }
        //更新消息记录图标
        updateMessageIcon();
        //刷新头像
        updateHead();
        //刷新名字
        updateName();
        //刷新电池
        updateBatteryFromWatch();
        //刷新上课禁用
        updateClassForbidden();
        //刷新上学模式
        updateSchoolGuard();
        //佩戴提醒
        updateWearRemind();
        //刷新电话
        updatePhoneButton();
        //更新微聊消息的未读消息数目
        updateWeChatUnread();
        //刷新运动卡片
        refreshSportCard();
        //流失状态,眉毛变化
        updateLossMode();
        //创建上课禁用的对话框
        showForbiddenDialog();
    }

    /**
     * 创建上课禁用dialog对话框
     */
    private void showForbiddenDialog() {
        // Builds a new dialog each time refreshViews runs but does not show it; the phone button
        // shows it while calls are forbidden.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.homepage_school_forbidden_dialog, null);

        TextView pOKDialog = (TextView) dialogView.findViewById(R.id.school_forbidden_ok);
        // The divider colour is set in code here, not in the inflated layout.
        dialogView.findViewById(R.id.school_forbidden_dialog_divider).setBackgroundColor(Color.parseColor("#222222"));

        forbiddenDialog = new Dialog(activity, R.style.CustomDialog);
        Window dialogWindow = forbiddenDialog.getWindow();
        // The OK handler is attached only when the dialog has a window; it just dismisses the
        // dialog.
        if (dialogWindow != null) {
            dialogWindow.setContentView(dialogView);

            pOKDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forbiddenDialog.dismiss();
                }
            });
        }
    }

    /**
     * logic开始部分
     */
    private void initActivity() {
        // activity is kept from onCreate on and used as the Context for the services and helpers.
        activity = getActivity();
        // A translucent window format is set so the map surface can draw through the window.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 更新消息记录图标
     */
    private void updateMessageIcon() {
        // Reads the stored new-message state; afterwards MessageRecordEvent actions switch the
        // icon directly.
        if (MessageControl.getInstance(activity).hasNewMessage()) {
            messageButton.setBackgroundResource(R.drawable.homepage_information);
        } else {
            messageButton.setBackgroundResource(R.drawable.homepage_information_null);
        }
    }

    /**
     * 更新用户头像
     */
    private void updateHead() {
        // Without a watch id the whole head area is hidden, including the battery and sign icons
        // inside it.
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            headLayout.setVisibility(View.GONE);
        } else {
            headBitmap = WatchHeadUtils.getHeadBitMapByWatchId(activity, watchAccount.getWatchId());

            //认证标志
            int type = mobileService.getAuthType();
            // The sign is shown for any auth type above 0, and INVISIBLE keeps its space in the
            // layout when hidden.
            if (type > 0) {
                honorSignImage.setVisibility(View.VISIBLE);
            } else {
                honorSignImage.setVisibility(View.INVISIBLE);
            }
            headLayout.setVisibility(View.VISIBLE);
            headImage.setImageBitmap(headBitmap);
        }
    }

    public void onSwitchDone() {

    }

    /**
     * Logic生命周期
     */
    @Override
    public void onCreate(Bundle savedState) {
        LogUtil.logDebugTagged(TAG,"LifeCycle HomeContentForChildFragment onCreate");

        super.onCreate(savedState);
        this.savedState = savedState;
        // State 0 counts as visible for showLocation, like state 2.
        lifeCycleState = 0;

        initActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        // Set before the view exists, so a location shown during setup counts as visible.
        lifeCycleState = 2;

        // A view still held here is only detached from its old parent, and services, bindings
        // and listeners are not set up again.
        if (rootView != null) {
            // The retained view is detached from its old container, because a view cannot be added
            // to a new parent while it still has one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_homepage_content_map, container, false);
            watchAccount = StateManager.getStateManager().getCurrentWatch(activity);
            // With no current watch, none of the setup runs: mapManager stays null, so onResume
            // and the map code skip their work.
            if (watchAccount == null) {
                return rootView;
            }

            // The order matters: services and mapManager, then views, then listeners (which need
            // rootView and daoListener), then the handler, the map mode, and finally the first
            // full refresh.
            initServices(savedInstanceState);
            bindViews(rootView);
            registerListeners();
            initHandler();
            checkMapMode(savedInstanceState);
            refreshViews();
        }
        return rootView;
    }

    /**
     * 注册一些时间或者其他类型的监听器
     */
    private void registerListeners() {
        //一些view的click,touch等事件监听
        ButterKnife.bind(this, rootView);

        // Registration happens on both the older EventBus and the greenrobot one, and both are
        // undone in onDestroyView.
        EventBus.getDefault().register(this);
        // Events from the parts on org.greenrobot's bus (message records among them) come in too.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        if (daoListener == null) {
            daoListener = new HomeContentDaoListener(this);
        }

        // Uses the listener from initServices; one is created here if it is still missing.
        DaoObserver.regist(daoListener);
    }

    @Override
    public void onResume() {
        LogUtil.logDebugTagged(TAG,"LifeCycle HomeContentForChildFragment onResume");
        super.onResume();

        // Skipped when onCreateView returned early without creating mapManager.
        if (mapManager == null) {
            return;
        }
        // The map gets onResume before the state is set to 2, then location is redrawn for the
        // resumed screen.
        mapManager.onResume();
        lifeCycleState = 2;

        // Only one sport path runs, chosen like refreshSportCard; each path is throttled to one
        // request per 5 minutes per watch.
        if (FunSupportUtil.checkDailyExerciseStatus(activity)) {
            if (shouldRequestDailyExercise(5, watchId)) {
                requestDailyExerciseData();
            }
        } else if (FunSupportUtil.isSupportY03Motion(activity)) {
            if (shouldRefreshSport(5, watchId)) {
                requestDailySportData();
                requestWeekSportData();
            }
        }

        if (isLocationOff()) {
            showLocateClosedHint();
        } else {
            //显示定位信息
            handleLocationService(locationService);
        }
    }

    /**
     * 检查当前采用地图系统是否被修改
     * @param savedState 当前地图的缓存信息
     */
    private void checkMapMode(Bundle savedState) {
        // When the map type does not fit the model, the map is rebuilt and location waits for
        // onMapLoaded; otherwise the map is treated as loaded at once and location is shown right
        // away.
        if (isMapModeChanged(activity)) {
            LogUtil.logDebugTagged(TAG, "Attention,map mode is change...");
            initMap(savedState);//如果地图渲染方式已经修改，则重新初始化地图
        } else {
            mapLoaded = true;//不等待地图加载，直接显示定位信息
            handleLocationService(locationService);
        }
    }

    @Override
    public void onPause() {
        LogUtil.logDebugTagged(TAG,"LifeCycle HomeContentForChildFragment onPause");
        super.onPause();
        // From here until onResume, showLocation shows the failure text instead of drawing.
        lifeCycleState = 3;
        if (mapManager != null) {
            mapManager.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The outgoing bundle is kept so a later checkMapMode call can reuse it.
        this.savedState = outState;
        if (mapManager != null) {
            mapManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 4 is not a visible state for showLocation, so locations that arrive before onResume are
        // shown as failures.
        lifeCycleState = 4;
        canChat = true;
    }

    /**
     * 释放当前比特图片的内存
     */
    private void recycleBitmaps() {
        // Recycled bitmaps are set to null so later calls cannot draw them; updateMapCenter and
        // updateBattery decode fresh ones when needed.
        if (centerMarkerBitmap != null && !centerMarkerBitmap.isRecycled()) {
            centerMarkerBitmap.recycle();
            centerMarkerBitmap = null;
        }
        if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
            batteryBitmap = null;
        }
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Set first, so any location handled while the view is being torn down shows the failure
        // path instead of drawing.
        lifeCycleState = 5;
        LogUtil.logDebugTagged(TAG,"LifeCycle HomeContentForChildFragment onDestroyView");

        // Unregistering both buses and the DAO listener stops callbacks from reaching the views
        // that are being destroyed.
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
        ButterKnife.unbind(this);

        if (handler != null) {
            // A null token removes every pending message and callback for this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        recycleBitmaps();
        if (mapManager != null) {
            mapManager.onDestroy();
        }
        // Clearing rootView makes the next onCreateView inflate and set up everything again.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebugTagged(TAG, "LifeCycle HomeContentForChildFragment onDestroy");
        lifeCycleState = 6;
        // Stopped in onDestroy rather than onDestroyView, so the phone-location client outlives a
        // view rebuild.
        stopLocation();
        super.onDestroy();
    }

    //=======================================EventBus监听===============================================
    /**
     * 手表配置属性等的变化
     * @param eventBusData
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(EventBusData eventBusData) {
        // Type 1 is a battery JSON, 2 a chat unread count, 11 a class-forbidden change, 15 a
        // contact update, and 20 a step update.
        switch (eventBusData.getType()) {
            case 1:
                try {
                    // Data is turned to a string and parsed; a missing or malformed battery field
                    // is logged and leaves the icon as it was.
                    JSONObject batteryJson = new JSONObject(eventBusData.getData().toString());
                    int battery = batteryJson.getInt("battery");

                    // The value is saved for watchId, then drawn.
                    HomePageHelper.setWatchBattery(activity, battery, watchId);
                    updateBattery(battery);
                } catch (JSONException jsone) {
                    LogUtil.logException(jsone);
                }
                break;
            case 2:
                refreshWatchAccount();
                //未读数目更新
                WeiChatCountData countData = (WeiChatCountData) eventBusData.getData();

                if (countData == null || countData.getWatchId() == null) {
                    return;
                }

                String watchIdNotify = countData.getWatchId();
                // Counts for another watch, or when no watch is bound, are dropped.
                if (StringUtils.isEmpty(watchIdNotify) || !isCurrentWatch(watchIdNotify)) { //不一致,或者未绑定状态
                    return;
                }

                // Both values come from the same call, so the equals test below holds whenever
                // both are non-null.
                Long userId = AccountUtil.getCurrentFamilyChatDialogId();
                Long mainAccountId = AccountUtil.getCurrentFamilyChatDialogId();
                if (userId == null || mainAccountId == null) {
                    LogUtil.logInfoTagged(TAG, "Wei chat clear message dialog id is null...");
                    return;
                }
                if (userId.equals(mainAccountId)) {
                    // The badge shows the count from the event; onWeChatUnreadChanged then updates
                    // the shared flag.
                    int unread = countData.getCount();
                    showWeChatUnread(unread);
                    onWeChatUnreadChanged(unread);
                }
                break;
            case 11://上课禁用
                refreshWatchAccount();
                updateClassForbidden();
                break;
            case 15:
                LogUtil.logDebugTagged("dev", "联系人更新");
                updatePhoneButton();
                break;
            case 20://运动步数更新
                refreshWatchAccount();
                SportData notifyData = (SportData) eventBusData.getData();
                //是同一个手表才去更新数据
                if (notifyData != null && notifyData.getWatchId().equals(watchId)) {
                    updateStepProgress(notifyData.getTodaySteps(), notifyData.getDayGoal());
                }
                break;
            default:
                LogUtil.logDebug("<-- Do not care this event -->");
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(BabyEvent babyEvent) {
        // Both actions reload the account and redraw only the head, and only for the current
        // watch.
        String notifyWatchId = babyEvent.getWatchId();
        final int action = babyEvent.getAction();
        if (isCurrentWatch(notifyWatchId)) {
            switch (action) {
                case 1:
                    refreshWatchAccount();
                    updateHead();
                    break;
                case 2:
                    refreshWatchAccount();
                    updateHead();
                    break;
                default:
                    LogUtil.logInfoTagged(TAG, "Unknown type...");
                    break;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ClassModeEvent classModeEvent) {
        // The account is reloaded for every action, but only action 1 redraws the class-forbidden
        // card.
        int action = classModeEvent.getAction();
        refreshWatchAccount();
        LogUtil.logDebug("action ==> " + action);
        switch (action) {
            case 1:
                updateClassForbidden();
                break;
            default:
                LogUtil.logError("do not care this action.");
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(DailyExerciseEvent dailyExerciseEvent) {
        switch (dailyExerciseEvent.getAction()) {
            case 1:
                // Handled only for daily-exercise models within the 5-minute throttle; the Y03
                // branch below can only run if the model check changes between the two calls.
                if (FunSupportUtil.checkDailyExerciseStatus(activity)
                        && shouldRequestDailyExercise(5, watchId)) {
                    DailyExerciseData dailyExerciseData = dailyExerciseEvent.getDailyExerciseData();
                    if (FunSupportUtil.checkDailyExerciseStatus(activity)){
                        saveDailyExerciseSteps(dailyExerciseData);
                    }else if (FunSupportUtil.isSupportY03Motion(activity)){
                        saveDailySportData(dailyExerciseData);
                    }
                    break;
                }
                // 未满足请求条件时按未定义类型处理
            default:
                LogUtil.logWarning("undefined type");
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvent event) {
        // The account is reloaded for every code before the switch.
        int action = event.getInitCode();
        refreshWatchAccount();
        switch (action) {
            // After an account switch all cards are redrawn, then the map mode is checked again
            // with mapLoaded reset, so location waits for the map when it is rebuilt.
            case 6:
                //账号切换后的回调
                refreshViews();
                mapLoaded = false;
                checkMapMode(savedState);
                break;
            case 14:
            case 18:
                updateLossMode();
                // Location is redrawn only in the states that showLocation treats as visible,
                // while loss mode and school guard are always refreshed.
                if (lifeCycleState == 0 ||
                        lifeCycleState == 1 ||
                        lifeCycleState == 2) {
                    handleLocationService(locationService);
                }
                updateSchoolGuard();
                break;
            // Code 15 redraws only the phone button, the same work as EventBusData type 15.
            case 15:
                updatePhoneButton();
                break;
            case 17:
                updateBatteryFromWatch();
                break;
            default:
                LogUtil.logInfoTagged(TAG, "Unknown event bus type...");
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(MessageRecordEvent messageRecordEvent) {
        // Only these two action strings change the icon: a new message shows the marked icon, a
        // read one the empty icon.
        final String action = messageRecordEvent.getAction();
        switch (action) {
            case "com.brirevan.watch.MSG_NEW":
                messageButton.setBackgroundResource(R.drawable.homepage_information);
                break;
            case "com.brirevan.watch.READ_MSG":
                messageButton.setBackgroundResource(R.drawable.homepage_information_null);
                break;
            default:
                LogUtil.logDebug("do not care this eventbus action:" + messageRecordEvent.getAction());
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(SchoolGuardEvent schoolGuardEvent) {
        // Events without a watch id, or for another watch, are only logged.
        int action = schoolGuardEvent.getAction();
        LogUtil.logDebug("action ==> " + action);
        if (schoolGuardEvent.getWatchId() == null) {
            LogUtil.logDebug("<--SchoolGuardEvent.getWatch() is null-->");
        } else {
            if (isCurrentWatch(schoolGuardEvent.getWatchId())) {
                switch (action) {
                    // Actions 1, 2 and 3 all reload the account and redraw the school-guard card.
                    case 1:
                    case 2:
                    case 3:
                        refreshWatchAccount();
                        updateSchoolGuard();
                        break;
                    default:
                        LogUtil.logError("do not care this action.");
                        break;
                }
            }
        }
    }

}
