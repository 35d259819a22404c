/*
 * Draws and keeps up to date the map markers for one located watch and for other watches, using
 * controllers for text, views, files, database data and server messages. The constructor builds
 * those controllers. setCachedLocations supplies the location list, and refreshDbData and
 * initAllOtherWatchPosition turn it into per-watch head markers stored in markerMap under the
 * watch id, plus entries under the watch id with "text" appended. The motion-state, locate-type
 * and exception entry points each build lists of head and text views and pass them to
 * showMainTextMarker and showMainHeadMarker. Those two create the main markers once and then
 * update them in place. Home, school, recommend, center and out-of-range views come from guard or
 * location data, and clearAll removes markers before it empties the maps that reference them.
 */
package com.brirevan.location.view.abs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.location.bean.RecommendAddressBean;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.core.Router;
import com.brirevan.location.R;
import com.brirevan.location.view.activity.CommonAddressEditActivity;
import com.brirevan.location.view.activity.LocationMotionStateActivity;
import com.brirevan.location.view.controller.LocationAnimationController;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationFileController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The inflate-with-null-root lint warning is suppressed because marker icons and edge views are
 * inflated with no parent; they become map marker icons or are added to a layout later.
 */
@SuppressLint("InflateParams")
public abstract class ABSLocationFunction {

    private static final String TAG = "ABSLocationFunction";

    public static String CURRENT_WATCH_ID;

    /**
     * 地图管理器。
     */
    protected GlobalMapManager mapManager;

    /** 主手表定位文字是否显示。 */
    protected boolean isLocationStateOn = true;

    /**
     * Static, so the one list set through setCachedLocations is shared by every instance;
     * refreshDbData returns early while it is still null.
     */
    private static List<DBLocation> cachedLocations;         // 数据库缓存


    /**
     * 存放被定位手表日期文字显示标志。 key： valueOf(watchId)，value： boolean
     *
     * <p> 1. true：手表显示时间文字</p>
     * <p> 2. false：当前手表时间文字隐藏</p> */
    private HashMap<String, Boolean> timeTextShowMap = new HashMap<>();

    /**
     * 被定位手表的地图标记 MapMarker 存储。 key： valueOf(watchId)，value： markers
     *
     * <p> 1. value： headMarker 头像</p>
     * <p> 2. value： textMarker 地址信息</p>    */
    private HashMap<String, BaseMapMarker> markerMap = new HashMap<>();

    public int selectedPosition;
    public boolean isRecommendShown = false;
    public boolean isHomeShown = false;

    protected Context context;                       // 应用的Context。
    protected int screenWidth;                       // 屏幕宽度。
    protected int screenHeight;                      // 屏幕高度。
    protected LayoutInflater layoutInflater;
    /**
     * Replaced by refreshDbData when it gets a non-null location. It is also the markerMap key for
     * the main head marker and, with "recommend" appended, for the recommend marker, so it must be
     * current before those markers are created.
     */
    protected String currentWatchId;                 // 被定位手表的字符串ID。



    private LocationTextController textController;       // 文本封装类。
    private LocationFileController fileController;       // 文件类。
    protected LocationDBDataController dbDataController;  // 数据类。
    protected LocationViewController viewController;     // View类。
    private LocationImHttpController imHttpController;  // 网络类。


    /**
     * Z-index given to the markers created here, except the near-home marker, which sets none.
     */
    private static final float MARKER_ELEVATION = 10f;
    private BaseMapMarker centerMarker;              // 中心点 MapMarker。
    private BaseMapMarker recommendMarker;           // 推荐地址 MapMarker。
    private BaseMapMarker mainHeadMarker;            // 被定位手表头像 MapMarker。
    private BaseMapMarker mainTextMarker;            // 被定位手表地址信息 MapMarker。

    /**
     *  屏幕外手表相对于可见区域的方位，由 {@link #calculatePositionIndex(Point)} 返回，
     *  在 {@link #showOutOfRangeWatch(RelativeLayout, DBLocation, View.OnClickListener)} 中使用。
     */

    private static final int STATE_NONE = 0;
    /**
     * Values returned by calculatePositionIndex: the STATE_ names mark the four corner regions (1
     * top-left, 3 top-right, 5 bottom-right, 7 bottom-left), TOP, RIGHT, BOTTOM and LEFT mark the
     * edges, and 0 means the point is in the visible area or in a gap no test covers.
     */
    private static final int STATE_SIT = 1;
    private static final int STATE_RUN = 3;
    private static final int STATE_WALK = 5;
    private static final int STATE_CYCLE = 7;
    private static final int BOTTOM = 6;
    private static final int LEFT = 8;
    private static final int RIGHT = 4;
    private static final int TOP = 2;

    /**
     * Only stores the flag; markers on the map keep their current look until the next show call
     * rebuilds their views.
     */
    public void setLocationStateOn(boolean locationStateOn) {
        isLocationStateOn = locationStateOn;
    }

    /**
     * Stores the application context for later use, while the LayoutInflater and the pixel screen
     * size come from the context passed in. All five controllers are created here because the
     * fields are still null when the constructor runs, and dbDataController receives the map
     * manager.
     */
    protected ABSLocationFunction(Context context, GlobalMapManager mapManager) {
        this.context = context.getApplicationContext();
        this.mapManager = mapManager;
        LogUtil.d(TAG, "ABSLocationFunction init: " + mapManager);
        if (fileController == null) {
            layoutInflater = LayoutInflater.from(context);
            screenWidth = ScreenUtil.getPxWidth(context);
            screenHeight = ScreenUtil.getPxHeight(context);
            currentWatchId = AccountInfoApi.getCurrentWatchId(context);
            textController = new LocationTextController(this.context);
            fileController = new LocationFileController();
            imHttpController = new LocationImHttpController(this.context);
        }

        if (dbDataController == null) {
            dbDataController = new LocationDBDataController(this.mapManager);
            viewController = new LocationViewController(this.context);
        }
    }

    /**
     * Hiding uses GONE, so the layout gives up its space, and showing uses VISIBLE; both paths
     * then ask for a new layout pass. A null layout is ignored.
     */
    public void setLayoutVisibility(LinearLayout layout, boolean doHide) {
        if (layout == null) { return; }
        if (doHide) {
            layout.setVisibility(View.GONE);
            layout.requestLayout();
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.requestLayout();
        }
    }

    /**
     * Rebuilds the other-watch markers from scratch. Markers are removed while markerMap still
     * lists them, then the maps are emptied, the current watch id is taken from the new location,
     * and the cached list is pushed to dbDataController before initAllOtherWatchPosition draws it
     * again.
     */
    public void refreshDbData(Context context, DBLocation currentDBLocation) {
        LogUtil.d(TAG, "refreshDBData , currentDBLocation:" + currentDBLocation);
        // 清除所有控件（清除相关缓存）
        clearAllMapMarkers();
        clearCaches();
        if (currentDBLocation != null) { currentWatchId = currentDBLocation.getWatchId(); }
        // With no list set through setCachedLocations, the markers stay cleared and nothing is
        // redrawn.
        if (cachedLocations == null) { return; }

        // 更新dbDataController内容
        dbDataController.setAllLocations(context, cachedLocations);
        initAllOtherWatchPosition();
    }

    /**
     * Replaces only the view and text controllers; the file, database and network controllers and
     * all existing markers are kept.
     */
    public void recreateControllers() {
        viewController = new LocationViewController(this.context);
        textController = new LocationTextController(this.context);
    }

    /**
     * 点击切换手表的定位信息状态。
     */
    public void toggleLocationState() {
        // The flag is read when the next marker views are built and when an existing main text
        // marker is updated, so toggling alone does not change what is on the map.
        isLocationStateOn = !isLocationStateOn;
        LocationBehaviorController.countLocationStatusBigData(this.context, LocationBehaviorController.locationTapInformationEvent, isLocationStateOn);
    }

    /**
     * 显示被定位手表的运动状态动画。
     *
     * @param currentDBLocation  当前定位的DBLocation数据实体
     * @param motionState        被定位手表的运动状态
     */
    public void showMotionStateAnimation(DBLocation currentDBLocation, int motionState) {
        // Defaults to showing the recommend point when there is no location; otherwise the point
        // is shown only when the location carries a non-empty recommended address. The value goes
        // to the merged head views and to showMainHeadMarker, which adds or removes the recommend
        // marker.
        boolean isRecAddr = true;
        if (currentDBLocation != null) {
            isRecAddr = !TextUtils.isEmpty(currentDBLocation.getRecAddr());
        }
        if (currentDBLocation != null) {
            String locateTime = LocationTimeController.getOutDoorLocateTime(this.context,
                    currentDBLocation.getCreateTime());
            // Any location time other than the "just" string forces state 10, which uses the same
            // single head view as state 0. For example, walking state 5 with a time string other
            // than "just" becomes 10, so one head view replaces the six walk frames.
            if (!locateTime.equals(this.context.getString(R.string.just))) {
                motionState = 10;
            }
        }
        LogUtil.d("====>>showMergeMotionStateAnimation motionState = " + motionState
                + "  needShowRecommendTag: " + isRecAddr);
        // Subclass hook, called before any marker view is built.
        onLocationBound(this.context, currentDBLocation);

        List<DBLocation> locations = dbDataController.getAllLocations();
        ArrayList<View> headViewList = new ArrayList<>();
        ArrayList<View> textViewList = new ArrayList<>();

        // Each case adds one merged head view per frame: 2 and 5 give six walk frames, 3 and 6
        // give four run frames, and every other case gives one view. A list with more than one
        // view is set as an icon list on the main head marker.
        switch (motionState) {
            case 0:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.id.current_watch_id, isRecAddr));
                break;
            case 1:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_sit, isRecAddr));
                break;
            case 2:
            case 5:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_walk1, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_walk2, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_walk3, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_walk4, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_walk5, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_walk6, isRecAddr));
                break;
            case 3:
            case 6:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_run1, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_run2, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_run3, isRecAddr));
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_run4, isRecAddr));
                break;
            case 4:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_state_disorder, isRecAddr));
                break;
            case 9:
            case 10:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.id.current_watch_id, isRecAddr));
                break;
            case 12:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn,
                        locations, R.drawable.location_ride_car, isRecAddr));
                break;
            default:
                headViewList.add(
                    viewController.createMergedMarker(this.context, isLocationStateOn, locations,
                                                   R.id.current_watch_id, isRecAddr));
                break;
        }
        // show location text
        SpannableStringBuilder sb = textController
            .buildOutDoorLocationText(motionState, currentDBLocation);
        textViewList.add(viewController
            .createLocationTextMarker(this.context, sb, isLocationStateOn));
        LogUtil.d(TAG, "运动状态文字：" + sb);
        // The text marker is placed before the head marker; showMainHeadMarker then also handles
        // the recommend and center markers.
        showMainTextMarker(currentDBLocation, textViewList, motionState);
        showMainHeadMarker(currentDBLocation, headViewList, isRecAddr);
    }

    /**
     * Creates the recommend marker on first use and afterwards only moves it and shows it. With no
     * map manager or no coordinates, it hides an existing marker instead.
     */
    private void showRecommendMarker(DBLocation data) {
        BaseMapLatLng latLng = LocationFunctionHelper.toBaseMapLatLng(data);
        boolean isVisible = mapManager != null && latLng != null;
        if (isVisible) {
            if (recommendMarker == null) {
                View inflateRecommendMarker = LayoutInflater.from(context).inflate(R.layout.layout_recommend_marker, null);
                BaseMapMarkerOptions options = new BaseMapMarkerOptions()
                        .setPosition(latLng)
                        .setClickable(false)
                        .setVisible(true)
                        .setZIndex(MARKER_ELEVATION)
                        .setAnchor(0.15047f, 0.5f)
                        .setIconView(inflateRecommendMarker);
                recommendMarker = mapManager.getOverlayClient().addMarker(options);
                // The recommend marker is stored under its own key, apart from the main head
                // marker's key used in showMainHeadMarker.
                markerMap.put(currentWatchId + "recommend", recommendMarker);

                // The bundle, holding the marker type and the recommended address, is set only
                // when the marker is created. Later calls that carry another address keep the
                // first bundle until the marker is removed.
                Bundle bundle = new Bundle();
                bundle.putInt("marker_bundle_data", 103);
                bundle.putString("recommend_address_data", data.getRecAddr());
                if (recommendMarker != null) {
                    recommendMarker.setExtraInfo(bundle);
                } else {
                    LogUtil.w(TAG, "marker is null.");
                }
            } else {
                recommendMarker.setPosition(latLng);
                recommendMarker.setVisible(true);
            }
        } else {
            if (recommendMarker != null) {
                recommendMarker.setVisible(false);
            }
        }
    }

    /**
     * Shows a status text for locate types -8, -7, -6 and -5. Any other index leaves both view
     * lists empty, which makes showMainTextMarker and showMainHeadMarker hide the main markers.
     * needShowPoint is passed as false, so the recommend marker is removed on every call.
     */
    public void showLocateTypeView(int watchViewIndex, boolean locationTagVisibility, DBLocation currentDBLocation) {
        onLocationBound(context, currentDBLocation);

        ArrayList<View> headViewList = new ArrayList<>();
        ArrayList<View> textViewList = new ArrayList<>();
        Resources resources = context.getResources();

        List<DBLocation> locations = dbDataController.getAllLocations();

        switch (watchViewIndex) {
            // For -8 the text is added only when locationTagVisibility is true; otherwise the head
            // marker is shown and the text marker is hidden.
            case -8:
                headViewList.add(viewController.createMergedMarker(context, isLocationStateOn, locations, R.id.current_watch_id, false));
                if (locationTagVisibility) {
                    textViewList.add(viewController.createLocationTextMarker(context, resources.getString(R.string.is_request_motion_state_three), isLocationStateOn));
                }
                break;
            case -7:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn, locations, R.id.current_watch_id, false));
                // For -7 the text view is built visible regardless of isLocationStateOn.
                textViewList.add(viewController.createLocationTextMarker(context, resources.getString(R.string.locate_success), true));
                break;
            case -5:
                // For -5 the view shows only the current watch rather than the merged view of all
                // locations.
                headViewList.add(viewController.createCurrentWatchMarker(context, isLocationStateOn));
                textViewList.add(viewController.createLocationTextMarker(context,
                        resources.getString(R.string.is_locate_now_three), isLocationStateOn));
                break;
            case -6:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn, locations, R.id.current_watch_id, false));
                textViewList.add(viewController.createLocationTextMarker(context, resources.getString(R.string.is_request_location_three), isLocationStateOn));
                break;
            default:
                LogUtil.v(TAG, "Unknown locate type...");
                break;
        }

        // The text marker is tagged with 17 for every locate type.
        showMainTextMarker(currentDBLocation, textViewList, 17);
        showMainHeadMarker(currentDBLocation, headViewList, false);
    }

    public void showLocationException(int locateState, DBLocation currentDBLocation) {
        LogUtil.d("======>>>locateState = " + locateState);
        // A null location returns before the hook runs or any marker changes.
        if (currentDBLocation == null) { return; }

        ArrayList<View> textViewList = new ArrayList<>();
        ArrayList<View> headViewList = new ArrayList<>();

        onLocationBound(context, currentDBLocation);

        List<DBLocation> locations = dbDataController.getAllLocations();
        // Bundle value for the text marker; states -11, -10 and unknown states keep 17. An unknown
        // state still gets a text view from buildLocationStateText but an empty head list, so the
        // head and center markers are hidden.
        int markerType = 17;
        switch (locateState) {
            case -13: {
                // For -13, watches that support the weak-location function return here, after
                // onLocationBound has run, leaving the markers as they are.
                boolean isSupportLocationWeak = FunSupportUtil.isSupportLocationWeak(
                        AccountInfoApi.getWatchByWatchId(this.context, currentWatchId));
                if (isSupportLocationWeak) {
                    LogUtil.d(TAG, "showLocationException: watch don't show overtime");
                    return;
                } else {
                    markerType = 15;
                    headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn, locations, R.id.current_watch_id, false));
                }
                break;
            }
            case -12:
                markerType = 16;
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn, locations, R.id.current_watch_id, false));
                break;
            case -11:
            case -10:
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn, locations, R.id.current_watch_id, false));
                break;
            case -9:
                markerType = 14;
                headViewList.add(viewController.createMergedMarker(this.context, isLocationStateOn, locations, R.id.current_watch_id, false));
                break;
            default:
                LogUtil.v(TAG, "Unknown locate type..." + locateState);
                break;
        }
        textViewList.add(viewController.createLocationTextMarker(context, textController.buildLocationStateText(locateState), isLocationStateOn));
        showMainTextMarker(currentDBLocation, textViewList, markerType);
        showMainHeadMarker(currentDBLocation, headViewList, false);
    }

    /**
     * Toggle time text shown.
     * <p>
     *   1. true：手表显示时间文字
     *   2. false：当前手表时间文字隐藏
     * </p>
     *
     */
    public void toggleTimeTextShow(String watchId) {
        Boolean isTimeTextShown = timeTextShowMap.get(watchId);
        // A watch with no entry, or with true, becomes false; only a stored false becomes true.
        // Only the map changes here; the icon follows when updateWatchTimeText or
        // initAllOtherWatchPosition rebuilds it.
        isTimeTextShown = isTimeTextShown != null && !isTimeTextShown;
        timeTextShowMap.put(watchId, isTimeTextShown);
        LocationBehaviorController.countLocationStatusBigData(this.context, LocationBehaviorController.locationTapInformationEvent, isTimeTextShown);
    }

    /**
     * Show school marker.
     *
     * @param schoolMapMarker the school map marker
     */
    public BaseMapMarker refreshSchoolMarker(BaseMapMarker schoolMapMarker) {
        BaseMapLatLng schoolLatLng = LocationFunctionHelper
                                             .getGuardSchoolLatLng(this.context, currentWatchId);
        // Without a guard school position, it returns null and leaves the passed marker untouched.
        if (schoolLatLng == null) { return null; }
        // Creates a marker when none is passed, or else moves the given one. The caller keeps the
        // returned marker and passes it back on the next refresh.
        if (schoolMapMarker == null) {
            schoolMapMarker = mapManager.getOverlayClient().addMarker(
                    new BaseMapMarkerOptions()
                            .setVisible(true)
                            .setIconRes(R.drawable.location_school_shadow)
                            .setZIndex(MARKER_ELEVATION)
                            .setClickable(false)
                            .setPosition(schoolLatLng));
            LogUtil.d(TAG, "showSchoolMapMarker： " + schoolMapMarker);
        } else {
            schoolMapMarker.setPosition(schoolLatLng);
        }
        return schoolMapMarker;
    }

    /**
     * Show home marker.
     *
     * @param currentDBLocation the currentDBLocation
     * @param homeMapMarker     the home map marker
     */
    public void showHomeMarker(DBLocation currentDBLocation, BaseMapMarker homeMapMarker) {
        if (currentDBLocation == null) { return; }
        // Chooses the near-home view when the location counts as near home by Wi-Fi, and otherwise
        // the plain home marker; neither path's marker is returned from this method.
        boolean isNearHome = LocationFunctionHelper
                                     .isNeighbourHomeWithWifi(currentDBLocation,
                                                              context, currentWatchId);
        if (isNearHome) {
            showNearHomeMarker(currentDBLocation, homeMapMarker);
        } else {
            // 非近家情况封装在此方法中
            refreshHomeMarker(homeMapMarker);
        }
    }

    /**
     * Refresh Home Marker
     *
     * @param homeMapMarker the home map marker
     */
    public BaseMapMarker refreshHomeMarker(BaseMapMarker homeMapMarker) {
        // Same create-or-move contract as refreshSchoolMarker: returns null, touching nothing,
        // when there is no guard home position.
        BaseMapLatLng homeMapLatLng
                = LocationFunctionHelper.getGuardHomeLatLng(this.context, currentWatchId);
        LogUtil.d(TAG, "refresh homeMapLatLng: " + homeMapLatLng);
        if (homeMapLatLng == null) { return null; }

        if (homeMapMarker == null) {
            homeMapMarker = mapManager.getOverlayClient().addMarker(
                    new BaseMapMarkerOptions()
                            .setVisible(true)
                            .setPosition(homeMapLatLng)
                            .setZIndex(MARKER_ELEVATION)
                            .setIconRes(R.drawable.location_home_shadow)
                            .setClickable(false));
        } else {
            // The icon is reset because showNearHomeMarker may have replaced it with the near-home
            // view.
            homeMapMarker.setIcon(R.drawable.location_home_shadow);
            homeMapMarker.setPosition(homeMapLatLng);
        }

        if (homeMapMarker != null) {
            // The bottom-centre anchor places the pin's lower edge on the home position; the
            // near-home view uses a centred anchor instead.
            homeMapMarker.setAnchor(0.5f, 1f);
            homeMapMarker.setVisible(true);
        }
        return homeMapMarker;
    }

    private void showNearHomeMarker(DBLocation currentDBLocation, BaseMapMarker homeMarker) {
        // Chooses one layout for zh-CN and zh-HK and another for every other language, then
        // creates the marker or gives the existing one the new view. An existing marker keeps its
        // old position; only a new marker is placed at the home coordinates.
        BaseMapLatLng homeMapLatLng = LocationFunctionHelper
                                              .getGuardHomeLatLng(this.context, currentWatchId);
        if (homeMapLatLng == null || currentDBLocation == null) { return; }
        View nearHomeMarker;
        String language = SystemLanguageUtil.getFinalLanguage(Router.getApplicationContext());
        if (!"zh-CN".equals(language) && !"zh-HK".equals(language)) {
            nearHomeMarker
                = layoutInflater.inflate(R.layout.layout_near_home_foreign, null);
        } else {
            nearHomeMarker = layoutInflater.inflate(R.layout.layout_near_home, null);
        }
        if (homeMarker == null) {
            homeMarker = mapManager.getOverlayClient().addMarker(
                new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setPosition(homeMapLatLng)
                    .setIconView(nearHomeMarker)
                    .setClickable(false));
        } else {
            homeMarker.setIconView(nearHomeMarker);
        }
        if (homeMarker == null) {
            LogUtil.d(TAG, "showNearHomeMarker: homeMarker add failed");
            return;
        }
        // Raised above the other markers and centred on its position after either path.
        homeMarker.setToTop();
        homeMarker.setAnchor(0.5f, 0.5f);
    }

    /**
     * 隐藏所有手表的地图标记 MapMarker。
     *
     * @see ABSLocationFunction#markerMap
     */
    public void hideAllWatchMarkers() {
        // Hides the head and text markers of each listed location without removing them, so
        // showWatchMarkers can show them again.
        List<DBLocation> dbLocations = dbDataController.getAllLocations();
        if (dbLocations == null) { return; }
        for (DBLocation dbLocation : dbLocations) { hideWatchMarkers(dbLocation); }
    }

    /**
     * 在地图上绘制其他手表的头像标记。
     *
     * @see LocationViewController#createOtherWatchMarker(Context, String, String, boolean)
     */
    public void initAllOtherWatchPosition() {
        // Returns at once without a map manager. For each non-null location, it builds the head
        // view with its formatted time and either creates a head marker tagged with 100 and the
        // watch id, or moves, shows and re-icons the existing one. Locations without coordinates
        // or without a view are skipped and keep any old marker as it was.
        if (this.mapManager == null) { return; }

        for (DBLocation dbLocation : dbDataController.getAllLocations()) {
            if (dbLocation == null) { continue; }

            BaseMapLatLng latLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
            String watchId = dbLocation.getWatchId();
            String time = LocationTimeController.getOutDoorLocateTime(this.context,
                    dbLocation.getCreateTime());
            // The text marker is only read here and written back under its key; this method never
            // creates one.
            BaseMapMarker textMarker = markerMap.get(watchId + "text");
            Boolean isTimeTextShow = timeTextShowMap.get(watchId);
            LogUtil.d(TAG, "initAllOtherWatchPosition: watchId:"
                    + watchId + " isTimeTextShow:" + isTimeTextShow);
            // A watch not yet seen defaults to showing its time text. The flag only shapes the icon
            // view; the head marker itself stays visible.
            if (isTimeTextShow == null) {
                // Only a missing entry is set to true; a stored false from toggleTimeTextShow is
                // kept.
                isTimeTextShow = true;
            }
            View iconView = viewController.createOtherWatchMarker(this.context, time, watchId, isTimeTextShow);
            BaseMapMarker headMarker = markerMap.get(watchId);
            if (iconView == null || latLng == null) { continue; }

            if (headMarker == null) {
                headMarker = mapManager.getOverlayClient().addMarker(
                        new BaseMapMarkerOptions()
                                .setIconView(iconView)
                                .setPosition(latLng)
                                .setZIndex(MARKER_ELEVATION)
                                .setVisible(true)
                                .setClickable(false));
                Bundle bundle = new Bundle();
                bundle.putInt("marker_bundle_data", 100);
                bundle.putString("watchId", watchId);
                headMarker.setExtraInfo(bundle);
            } else {
                //做更新操作
                headMarker.setPosition(latLng);
                headMarker.setVisible(true);
                headMarker.setIconView(iconView);
            }
            LogUtil.d(TAG, " initAllOtherWatchPosition:" + watchId);

            // Mark the current state of the marker.
            timeTextShowMap.put(watchId, isTimeTextShow);
            // Written back so that later show, hide, raise and clearAllMapMarkers calls find the
            // same markers by key.
            markerMap.put(watchId + "text", textMarker);
            markerMap.put(watchId, headMarker);
        }
    }

    /**
     * Stores the list in the static cache that refreshDbData reads and hands it to
     * dbDataController; no marker is drawn here.
     */
    public void setCachedLocations(List<DBLocation> list) {
        cachedLocations = list;
        dbDataController.setAllLocations(this.context, list);
    }

    /**
     * Unlike initAllOtherWatchPosition, an unknown watch defaults to false here, and that default
     * is stored. The head icon is rebuilt only when a head marker exists; with no location for the
     * watch, the time passed to the view is null.
     */
    public void updateWatchTimeText(String watchId) {
        if (watchId == null) { return; }
        Boolean isTimeTextShow = timeTextShowMap.get(watchId);
        if (isTimeTextShow == null) {
            isTimeTextShow = false;
            timeTextShowMap.put(watchId, isTimeTextShow);
        }
        BaseMapMarker headMarker = markerMap.get(watchId);
        if (headMarker == null) { return; }
        DBLocation dbLocation = findLocationByWatchId(watchId);
        String updateTime = null;
        if (dbLocation != null) {
            updateTime = LocationTimeController.getOutDoorLocateTime(this.context, dbLocation.getCreateTime());
        }
        headMarker.setIconView(viewController.createOtherWatchMarker(this.context, updateTime, watchId, isTimeTextShow));
    }

    private DBLocation findLocationByWatchId(String watchId) {
        // Linear scan returning the first location whose watch id equals the given one; an empty
        // id or a missing list gives null.
        if (TextUtils.isEmpty(watchId)) { return null; }
        List<DBLocation> allLocations = dbDataController.getAllLocations();
        if (allLocations == null) { return null; }
        for (DBLocation dbLocation : allLocations) {
            if (dbLocation == null) { continue; }
            String currentWatchId = dbLocation.getWatchId();
            if (TextUtils.isEmpty(watchId)) { continue; }
            if (currentWatchId.equals(watchId)) { return dbLocation; }
        }
        return null;
    }

    public void openFailLocationPage(Context context) {
        // The page URL is built by H5Api.getH5UrlWithTimeStamp from a page number and two page
        // addresses, then opened as an H5 activity.
        H5Api.startCommonH5Activity(context,
                    H5Api.getH5UrlWithTimeStamp(
                            context, 68,
                            "https://static.vendor.example/watch/feedback_v4/fail_location.html",
                            "https://static.vendor.example/watch/grey/feedback_v4/fail_location.html"));

    }

    public abstract void onLocationUpdate(boolean addLastMarker, DBLocation deleteMarker);

    public void onServerData(Object object) {
        // Hands the raw server object to the network controller's motion-state handling; no marker
        // is touched here.
        imHttpController.handleServerMotionState(object);
    }


    //============================ 以下为私有方法 ============================//

    private boolean isTimeTextShown(String watchId) {
        // Missing entries read as false, so showWatchMarkers hides the text marker of a watch
        // whose flag was never set.
        if (timeTextShowMap == null) { return false; }
        Boolean isTimeTextShow = timeTextShowMap.get(watchId);

        // The showTimeText flag can't be null or will throw NPE.
        if (isTimeTextShow == null) { return false; }
        return isTimeTextShow;
    }


    /**
     * Show MapMarker for watch main name and location address.
     */
    private void showMainTextMarker(DBLocation data, ArrayList<View> textViewList, int markerType) {
        LogUtil.w("======>>>textViewList size is " + (textViewList != null ? textViewList.size() : -1));
        // The hidden branch is taken when there are no views, no coordinates or no map manager; an
        // existing marker is then moved, if coordinates exist, and hidden.
        BaseMapLatLng latLng = LocationFunctionHelper.toBaseMapLatLng(data);
        boolean isVisible = textViewList != null && !textViewList.isEmpty() && latLng != null && mapManager != null;
        if (isVisible) {
            // A newly created marker starts visible; on later calls its visibility follows
            // isLocationStateOn.
            if (mainTextMarker == null) {
                BaseMapMarkerOptions textMapMarkerOptions = new BaseMapMarkerOptions()
                        .setPosition(latLng)
                        .setAnchor(0.5f, 1f)
                        .setClickable(false)
                        .setZIndex(MARKER_ELEVATION)
                        .setVisible(true);
                // More than one view is set as an icon list; a single view is set as the icon.
                if (textViewList.size() > 1) {
                    textMapMarkerOptions.setIconList(textViewList);
                } else {
                    textMapMarkerOptions.setIconView(textViewList.get(0));
                }
                mainTextMarker = mapManager.getOverlayClient().addMarker(textMapMarkerOptions);
            } else {
                if (textViewList.size() > 1) {
                    mainTextMarker.setIconList(textViewList);
                } else {
                    mainTextMarker.setIconView(textViewList.get(0));
                }
                mainTextMarker.setPosition(latLng);
                mainTextMarker.setVisible(isLocationStateOn);
            }
            if (mainTextMarker != null) {
                // The bundle is replaced on every visible call, so it always holds the latest
                // markerType, such as 17 from showLocateTypeView or the motion state from
                // showMotionStateAnimation.
                Bundle bundle = new Bundle();
                bundle.putInt("marker_bundle_data", markerType);
                mainTextMarker.setExtraInfo(bundle);
            }
        } else {
            if (mainTextMarker != null) {
                if (latLng != null) { mainTextMarker.setPosition(latLng); }
                mainTextMarker.setVisible(false);
            }
        }
    }

    /**
     * 绘制被定位手表的头像.
     *
     * @param data      the data
     * @param needShowPoint 推荐地址标记是否显示
     */

    private synchronized void showMainHeadMarker(DBLocation data, ArrayList<View> headViewList, boolean needShowPoint) {
        // Synchronized on this instance, like setMainMarkerToTop and clearAllMapMarkers, so these
        // three never run at the same time for one instance.
        LogUtil.w("======>>>headViewList size is " + (headViewList != null ? headViewList.size() : -1)
                + "  needShowPoint: " + needShowPoint);

        // With anchor height 1.0 the head's bottom edge sits on the point. 1.02 lifts it by 2% of
        // its height, for example 2 px on a 100 px view, when the recommend marker is shown.
        float heightPoint = 1.0f;
        if (needShowPoint) {
            showRecommendMarker(data);
            heightPoint = 1.02f;
        } else {
            // Without the recommend point, the marker is removed, its markerMap entry dropped and
            // the field cleared, so the next call with needShowPoint creates it again.
            removeMarker(recommendMarker);
            markerMap.remove(currentWatchId + "recommend");
            recommendMarker = null;
        }

        BaseMapLatLng latLng = LocationFunctionHelper.toBaseMapLatLng(data);
        boolean isVisible = headViewList != null && !headViewList.isEmpty() && mapManager != null && latLng != null;
        if (isVisible) {
            // The center marker uses the head's coordinates and is shown or hidden together with
            // it.
            showCenterMarker(latLng);
            if (mainHeadMarker == null) {
                BaseMapMarkerOptions imageMapMarkerOptions = new BaseMapMarkerOptions()
                        .setPosition(latLng)
                        .setClickable(false)
                        .setZIndex(MARKER_ELEVATION)
                        .setVisible(true)
                        .setAnchor(0.5f, heightPoint);
                if (headViewList.size() > 1) {
                    imageMapMarkerOptions.setIconList(headViewList);
                } else {
                    imageMapMarkerOptions.setIconView(headViewList.get(0));
                }
                mainHeadMarker = mapManager.getOverlayClient().addMarker(imageMapMarkerOptions);
                // This is the marker later hidden, shown or removed through markerMap for the
                // current watch id.
                markerMap.put(currentWatchId, mainHeadMarker);

                // Set only when the marker is created; the update branch below keeps this bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("marker_bundle_data", 99);
                if (mainHeadMarker != null) {
                    // For this map type only, the marker is given a period of 200 for its icon
                    // list.
                    if (mapManager.isGaodeMap()) {
                        mainHeadMarker.setPeriod(200);
                    }
                    mainHeadMarker.setExtraInfo(bundle);
                } else {
                    LogUtil.w(TAG, "marker is null.");
                }
            } else {
                // An existing marker gets new icons, anchor and position and is shown again.
                if (headViewList.size() > 1) {
                    mainHeadMarker.setIconList(headViewList);
                } else {
                    mainHeadMarker.setIconView(headViewList.get(0));
                }
                mainHeadMarker.setAnchor(0.5f, heightPoint);
                mainHeadMarker.setPosition(latLng);
                mainHeadMarker.setVisible(true);
            }
            // Subclass hook, called after the head marker has been created or updated.
            onMainHeadShown(data);
        } else {
            // Hidden rather than removed, so the next visible call reuses the same markers.
            if (mainHeadMarker != null) {
                LogUtil.d(TAG, "showHeadMarker: hide mainHeadMarker");
                mainHeadMarker.setVisible(false);
            }
            if (centerMarker != null) {
                centerMarker.setVisible(false);
            }
            LogUtil.d(TAG, "showHeadMarker: data is null");
        }
    }

    private void showCenterMarker(BaseMapLatLng latLng) {
        // Created once with a centred anchor and afterwards only moved; it is made visible on both
        // paths.
        if (centerMarker == null) {
            View centerMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_correct_location_center, null);
            BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 0.5f)
                    .setPosition(latLng)
                    .setZIndex(MARKER_ELEVATION)
                    .setIconView(centerMarkerView);
            centerMarker = mapManager.getOverlayClient().addMarker(markerOptions);
        } else {
            centerMarker.setPosition(latLng);
        }
        if (centerMarker != null) {
            centerMarker.setVisible(true);
        }
    }

    protected void hideWatchMarkers(DBLocation data) {
        // Looks up the watch's head and text markers by the markerMap keys and hides both without
        // removing them.
        if (data == null) { return; }
        String watchId = data.getWatchId();
        LogUtil.d(TAG, "======>>> MapMarker控制 隐藏：" + watchId);
        BaseMapMarker headMapMarker = markerMap.get(watchId);
        BaseMapMarker textMapMarker = markerMap.get(watchId + "text");
        if (headMapMarker != null) {
            headMapMarker.setVisible(false);
        }
        if (textMapMarker != null) {
            textMapMarker.setVisible(false);
        }
    }

    /**
     * Show watch mapMarkers.
     *
     * @param data the location data
     */
    protected void showWatchMarkers(DBLocation data) {
        // The head marker is shown, while the text marker follows the stored time-text flag, which
        // is false when unset. Missing markers are only logged.
        if (data == null) { return; }
        String watchId = data.getWatchId();
        LogUtil.d(TAG, "======>>> MapMarker控制 显示：" + watchId);
        BaseMapMarker headMapMarker = markerMap.get(watchId);
        BaseMapMarker textMapMarker = markerMap.get(watchId + "text");
        Boolean isTextShown = isTimeTextShown(watchId);
        if (textMapMarker != null) {
            textMapMarker.setVisible(isTextShown);
        } else {
            LogUtil.d(TAG, "======>>> MapMarker控制: textMapMarker is null ");
        }
        if (headMapMarker != null) {
            headMapMarker.setVisible(true);
        } else {
            LogUtil.d(TAG, "======>>> MapMarker控制: headMapMarker is null ");
        }
    }

    /**
     * 显示其他手表的定位marker（以focusWatchLocation为当前焦点）
     */
    public void showOtherWatchMarkers(DBLocation focusWatchLocation) {
        // Shows only the focused watch's markers through showWatchMarkers; the markers of other
        // watches are left as they are.
        showOtherWatchSingleMarker(focusWatchLocation);
    }

    /**
     * 显示单个手表的定位marker
     */
    public void showOtherWatchSingleMarker(DBLocation data) {
        showWatchMarkers(data);
    }

    /**
     * 显示与其他手表合并（共享）位置的手表marker
     */
    public void showSharedWatchMarker(DBLocation data) {
        // Same path as a single watch: head shown, text marker following its time-text flag.
        showWatchMarkers(data);
    }

    /**
     * 手表marker点击：被点击的手表marker置顶
     */
    public void onMarkerClick(Context context, DBLocation clickLocation) {
        // Raises the clicked watch's text marker and then its head marker; a null location is
        // ignored.
        if (clickLocation != null) {
            setWatchMarkerToTop(clickLocation.getWatchId());
        }
    }

    /**
     * 定位数据刷新：以新的定位重建marker
     */
    public void onLocationRefresh(Context context, DBLocation dbLocation) {
        // Goes through refreshDbData, which removes every marker and empties the maps before
        // redrawing.
        refreshDbData(context, dbLocation);
    }

    /**
     * Set the watch marker to the top of map.
     *
     * 将主手表的头像及文本置顶。
     */
    public synchronized void setMainMarkerToTop() {
        // The text marker is raised first and the head after it. A missing marker is logged, and
        // the other one is still raised.
        if (mainTextMarker != null) {
            mainTextMarker.setToTop();
        } else {
            LogUtil.w(TAG, "注意！将主手表的头像及文本置顶出现异常！原因是mainTextMarker为空！");
        }
        if (mainHeadMarker != null) {
            LogUtil.d(TAG, "setMarkerToTop: devTest setToTop  HeadMarker ");
            mainHeadMarker.setToTop();
        } else {
            LogUtil.w(TAG, "注意！将主手表的头像及文本置顶出现异常！原因是mainHeadMarker为空！");
        }
    }

    /**
     * 将当前手表的头像及文本置顶。
     *
     * @param watchId   the watchId inside the location
     */
    public void setWatchMarkerToTop(String watchId) {
        // Same order as setMainMarkerToTop but for markers found in markerMap by watch id; an
        // empty id does nothing.
        if (TextUtils.isEmpty(watchId)) { return; }
        BaseMapMarker textMarker = markerMap.get(watchId + "text");
        BaseMapMarker headMarker = markerMap.get(watchId);

        if (textMarker != null) { textMarker.setToTop(); }
        if (headMarker != null) {
            LogUtil.d(TAG, "setMarkerToTop: devTest setToTop  Head ");
            headMarker.setToTop();
        }
    }

    /**
     * Show the watch head at the edge of the layout when the watch is out of current range.
     *
     * @param rl            the layout for this out-of-range watch.
     * @param data          DBLocation data.
     * @param checkListener checkListener.
     */
    protected void showOutOfRangeWatch(RelativeLayout rl, DBLocation data, View.OnClickListener checkListener) {
        // Needs a map manager, a layout, a location and coordinates. It also returns without
        // adding a view when the map projection is missing or the point maps to STATE_NONE.
        if (mapManager == null || rl == null || data == null) { return; }
        BaseMapLatLng latLng = LocationFunctionHelper.toBaseMapLatLng(data);
        if (latLng == null) { return; }
        String watchId = data.getWatchId();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 根据返回的信息来动态的计算位置
        View headView = viewController.createMainWatchMarker(this.context, watchId);
        // The location is stored as the view's tag, so the click listener can read it back from
        // the clicked view.
        headView.setTag(data);
        headView.setOnClickListener(checkListener);
        headView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int headWidth = headView.getMeasuredWidth();
        // The measured size decides the margins below and the edge bands in which the view is
        // pinned to the start or end of an edge.
        int headHeight = headView.getMeasuredHeight();

        BaseMapProjection projection = mapManager.getOverlayClient().getMapProjection();
        if (projection == null) {
            LogUtil.d(TAG, "showOutOfRangeWatch: mapProjection is null");
            return;
        }
        // Screen point of the watch; it can lie off-screen, with negative coordinates or
        // coordinates past the screen size.
        Point point = projection.toPoint(latLng);
        int flagNum = calculatePositionIndex(point);
        int ohHeight = LocationMapStateRecorder.OUT_LAYOUT_HEIGHT;
        LogUtil.d(TAG, "calculateWatchPosition: " + point +
                " ohHeight: " + ohHeight +
                " position: " + flagNum);

        int leftMargin = 0;
        int topMargin = 0;
        // 6dp added to the side margin for the LEFT and RIGHT edges.
        int extraMargin = SizeConvertUtil.dpTopx(this.context, 6f);
        int rotationDegree = 0;
        // Corners get rotations of ±45 or ±135 degrees, and edges 0, 180, 90 or -90; on an edge,
        // the view follows the watch's x or y. Example on BOTTOM: point.x 500 with headWidth 120
        // gives leftMargin 440, while point.x 60 falls in the first 120 pixels and gives 0.
        switch (flagNum) {
            case STATE_NONE:
                return;
            case STATE_SIT:
                leftMargin = 0;
                topMargin = 0;
                rotationDegree = 45 * 3;
                break;
            case STATE_RUN:
                leftMargin = screenWidth - headWidth - DimenUtil.dp2Px(this.context, 50);
                topMargin = 0;
                rotationDegree = -45 * 3;
                break;
            case STATE_WALK:
                leftMargin = screenWidth - headWidth - DimenUtil.dp2Px(this.context, 50);
                topMargin = ohHeight - headHeight;
                rotationDegree = -45;
                break;
            case STATE_CYCLE:
                leftMargin = 0;
                topMargin = ohHeight - headHeight;
                rotationDegree = 45;
                break;
            case BOTTOM:
                if (point.x > 0 && point.x < headWidth) {
                    leftMargin = 0;
                } else if (point.x > screenWidth - headWidth && point.x < screenWidth) {
                    leftMargin = screenWidth - headWidth;
                } else {
                    leftMargin = point.x - headWidth / 2;
                }
                topMargin = ohHeight - headHeight;
                rotationDegree = 0;
                break;
            case TOP:
                if (point.x > 0 && point.x < headWidth) {
                    leftMargin = 0;
                } else if (point.x > screenWidth - headWidth && point.x < screenWidth) {
                    leftMargin = screenWidth - headWidth;
                } else {
                    leftMargin = point.x - headWidth / 2;
                }
                topMargin = 0;
                rotationDegree = 180;
                break;
            case LEFT :
                if (point.y > 0 && point.y < headWidth) {
                    topMargin = 0;
                } else if (point.y > ohHeight - headHeight && point.y < ohHeight) {
                    topMargin = ohHeight - headWidth;
                } else {
                    topMargin = point.y - headHeight / 2;
                }
                leftMargin = extraMargin;
                rotationDegree = 90;
                break;
            case RIGHT:
                if (point.y > 0 && point.y < headWidth) {
                    topMargin = 0;
                } else if (point.y > ohHeight - headWidth && point.y < ohHeight) {
                    topMargin = ohHeight - headWidth;
                } else {
                    topMargin = point.y - headWidth / 2;
                }
                leftMargin = screenWidth - headHeight + extraMargin
                                 - DimenUtil.dp2Px(this.context, 50);
                rotationDegree = -90;
                break;
            default:
                LogUtil.d("<<-- UnKnow position -->>");
                break;
        }

        // Applied after every branch: any left margin under 50dp, including the 0 and 6dp values
        // set above, becomes 50dp.
        if (leftMargin < DimenUtil.dp2Px(this.context, 50)) {
            leftMargin = DimenUtil.dp2Px(this.context, 50);
        }

        headView.setRotation(rotationDegree);
        params.setMargins(leftMargin, topMargin, 0, 0);
        // Each call adds a new view; the layout is not cleared here.
        rl.addView(headView, params);
    }

    private int calculatePositionIndex(Point point) {
        // Splits the area around the map by x against 0 and screenWidth, and by y against
        // hideHeight, ohHeight + hideHeight and allHeight. Example with screenWidth 1080,
        // hideHeight 200, ohHeight 1000 and 60dp as 180px: allHeight is 1380, (-50, 100) gives
        // STATE_SIT, (500, 1500) gives BOTTOM, and (1200, 1300) passes no test and gives
        // STATE_NONE, as does x exactly 0 or screenWidth.
        int ohHeight = LocationMapStateRecorder.OUT_LAYOUT_HEIGHT;
        int hideHeight = LocationMapStateRecorder.sHideHeight;
        int allHeight = hideHeight + DimenUtil.dp2Px(this.context, 60) + ohHeight;
        if (point != null) {
            double x = point.x;
            double y = point.y;

            if (x < 0 && y < hideHeight) { return STATE_SIT; }
            if (x > 0 && x < screenWidth && y < hideHeight) { return TOP; }
            if (x > screenWidth && y < hideHeight) { return STATE_RUN; }
            if (x > screenWidth && y > 0 && y < ohHeight + hideHeight) { return RIGHT; }
            if (x > screenWidth && y > allHeight) { return STATE_WALK; }
            if (x > 0 && x < screenWidth && y > allHeight) { return BOTTOM; }
            if (x < 0 && y > allHeight) { return STATE_CYCLE; }
            if (x < 0 && y > 0 && y < ohHeight + hideHeight) { return LEFT; }
        }
        return STATE_NONE;
    }

    /**
     * 播放定位动画。
     *
     * @param animationController 动画控制器
     */
    public void playLocationAnimation(LocationAnimationController animationController, DBLocation currentDBLocation) {
        // Passes the map manager and location to the controller; a null controller is logged and
        // skipped.
        if (animationController == null) {
            LogUtil.w(TAG, "locationAnimationController is null.");
            return;
        }
        animationController.startAnimation(mapManager, currentDBLocation);
    }

    /**
     * Hide main text marker.
     */
    public void hideMainTextMarker() {
        // Hides the marker without removing it, so the next showMainTextMarker call reuses it.
        if (mainTextMarker == null) { return; }
        mainTextMarker.setVisible(false);
    }

    /**
     * 保存定位指令结束时间。
     *
     * @param watchId  the watchId
     * @param msgId    the id of the command
     * @param dateTime the time of the data created
     */
    public void saveCMDEndTime(String watchId, String msgId, String dateTime) {
        // Passes the arguments straight to the file controller, which does the saving.
        fileController.saveCMDEndTime(watchId, msgId, dateTime);
    }

    /**
     * 保存定位文件。
     *
     * @param fileName 存入文件名称
     * @param content  存入文件内容
     */
    public void saveLocationFile(String fileName, String content) {
        // Also delegates straight to the file controller.
        fileController.saveLocationFile(fileName, content);
    }

    /**
     * 手表位置已显示：记录本次定位请求（uid）的逆地理编码结束时间，并显示其他手表的marker。
     *
     * @param watchId 被定位手表id
     * @param uid     定位请求标识
     */
    public void showWatchLocation(String watchId, String uid) {
        // Records the end time first, then shows the markers of the watch's location taken from
        // dbDataController; showWatchMarkers ignores a missing location.
        fileController.saveRegeoCodeEndTime(watchId, uid);
        showOtherWatchMarkers(dbDataController.getLocationByWatchId(watchId));
    }

    /**
     * Empty hook for subclasses, called by showMainHeadMarker once the head marker is visible.
     */
    public void onMainHeadShown(DBLocation currentDBLocation) { }

    /**
     * Empty hook for subclasses, called at the start of the motion-state, locate-type and
     * exception show methods, before views are built.
     */
    public void onLocationBound(Context context, DBLocation currentDBLocation) {

    }

    /**
     * 打开被定位手表的运动状态页。
     */
    public void openMotionStateActivity(Integer motionState) {
        // The motion state is passed under the "stateValue" extra.
        Intent motionStateIntent = new Intent(this.context, LocationMotionStateActivity.class);
        motionStateIntent.putExtra("stateValue", motionState);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context, and this.context is the application context.
        motionStateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(motionStateIntent);
    }

    public void onLayoutLocationBound(LinearLayout layout, DBLocation currentDBLocation) {

    }

    /**
     * Null-safe wrapper that asks a listener to drop the data it holds.
     */
    private void clearListener(LocationFunListener.ClearAllDataListener listener) {
        if (listener == null) { return; }
        listener.clear();
    }

    /**
     * Null-safe wrapper for emptying one of the two HashMap caches.
     */
    private void clearMap(HashMap<?, ?> projectedMap) {
        if (projectedMap == null) { return; }
        projectedMap.clear();
    }

    /**
     * Clear all data and caches.
     */
    public void clearAll() {
        // Markers go first, while markerMap still lists them, then the maps are emptied and the
        // controllers cleared.
        clearAllMapMarkers();
        clearCaches();
        clearControllers();
    }

    /**
     * Clear data controllers.
     */
    private void clearControllers() {
        // Only the database and view controllers are cleared here; the text, file and network
        // controllers keep their data.
        clearListener(dbDataController);
        clearListener(viewController);
    }

    /**
     * Clear all map markers.
     */

    public synchronized void clearAllMapMarkers() {
        // Removes the four main markers and nulls their fields so later show calls create new
        // ones, then removes every marker listed in markerMap. The map entries stay until
        // clearCaches runs.
        LogUtil.d(TAG, "clearAllMapMarker: do clear");
        removeMarker(mainHeadMarker);
        removeMarker(mainTextMarker);
        removeMarker(recommendMarker);
        removeMarker(centerMarker);
        mainHeadMarker = null;
        mainTextMarker = null;
        recommendMarker = null;
        centerMarker = null;
        if (markerMap != null) {
            for (BaseMapMarker marker : markerMap.values()) {
                if (marker != null) {
                    marker.remove();
                }
            }
        }
    }

    /**
     * Clear caches(HashMap kind).
     * <p> 1. timeTextShowMap
     * <p> 2. markerMap
     *
     */
    private void clearCaches() {
        // Emptying timeTextShowMap resets every watch's time-text flag, so the next
        // initAllOtherWatchPosition starts each watch at true again.
        clearMap(timeTextShowMap);
        clearMap(markerMap);
    }

    public void removeMarkers(BaseMapMarker... markers) {
        // Removes only the given markers; fields and markerMap entries that refer to them are not
        // changed.
        if (markers == null) { return; }
        for (BaseMapMarker marker : markers) {
            removeMarker(marker);
        }
    }

    private void removeMarker(BaseMapMarker marker) {
        if (marker == null) { return; }
        marker.remove();
    }

    public void removeCircles(BaseMapCircle... circles) {
        // Removes only the given circles; null entries and a null array are skipped.
        if (circles == null) { return; }
        for (BaseMapCircle circle : circles) {
            removeCircle(circle);
        }
    }

    private void removeCircle(BaseMapCircle circle) {
        if (circle == null) { return; }
        circle.remove();
    }

    /**
     * 清空各监听持有的数据。
     * @param listeners the listeners to clear
     */
    public void clearListeners(LocationFunListener.ClearAllDataListener... listeners) {
        // Null entries are skipped, and each remaining listener is cleared in the order given.
        if (listeners == null) { return; }
        for (LocationFunListener.ClearAllDataListener listener : listeners) {
            if (listener != null) { clearListener(listener); }
        }
    }

    public void showLocationState(DBLocation currentDBLocation) {
        // Passes state 0, which showMotionStateAnimation still turns into 10 when the location
        // time is not the "just" string; with no location, only the main text marker is hidden.
        if (currentDBLocation != null) {
            showMotionStateAnimation(currentDBLocation, 0);
        } else {
            hideMainTextMarker();
        }
    }

    public void openCommonAddressEdit(String markerExtraData, DBLocation currentDBLocation,
            int fromType, int addressName, boolean modifyAddressType, boolean isFromCommonAddress) {
        // Returns without opening the editor when the marker data is empty or there is no
        // location.
        if (TextUtils.isEmpty(markerExtraData) || currentDBLocation == null) {
            LogUtil.w("data or currentDBLocation is null");
            return;
        }
        Intent intent = new Intent(this.context, CommonAddressEditActivity.class);

        AreaCircle areaCircle = new AreaCircle();
        // realX takes the latitude, realY the longitude and realR the radius through intValue, so
        // a fractional radius such as 35.7 would become 35.0; with no radius, realR is left unset.
        AreaCircleAgent.configureRealX(areaCircle, currentDBLocation.obtainLatitude());
        AreaCircleAgent.configureRealY(areaCircle, currentDBLocation.obtainLongitude());
        if (currentDBLocation.obtainRadius() != null) {
            AreaCircleAgent.configureRealR(areaCircle, (double) currentDBLocation.obtainRadius().intValue());
        }
        String circleJson = JSONUtil.toJSON(areaCircle);

        // When parsing yields null, the editor is not opened.
        RecommendAddressBean recommendAddressBean = JSONUtil.fromJSON(markerExtraData,
                RecommendAddressBean.class);
        if (recommendAddressBean == null) {
            LogUtil.d("recommendAddressBean is null " + markerExtraData);
            return;
        }
        String poi = recommendAddressBean.getPoi();
        //常用地址名称字符超过限制
        if (!TextUtils.isEmpty(poi) && poi.length() > 8) {
            recommendAddressBean.setPoi(this.context.getString(R.string.training_course));
            LogUtil.d(TAG, "poi name is too long: " + poi);
        }

        // The Wi-Fi name and MAC from the recommended address are sent as JSON under "wifiInfo".
        SchoolGuardWifi schoolGuardWifi = new SchoolGuardWifi();
        schoolGuardWifi.setName(recommendAddressBean.getWifiName());
        schoolGuardWifi.setMac(recommendAddressBean.getMac());
        String wifiJson = JSONUtil.toJSON(schoolGuardWifi);

        intent.putExtra("recommend_address_data", true);
        intent.putExtra("FromType", fromType);
        intent.putExtra("AddressName", recommendAddressBean.getPoi()); // 地址名称
        intent.putExtra("AddressInfo", currentDBLocation.getLocationAddressData());
        intent.putExtra("addressType", addressName);
        intent.putExtra("UserDefined", modifyAddressType);
        intent.putExtra("isFromCommonAddress", isFromCommonAddress);
        intent.putExtra("zone", circleJson);
        intent.putExtra("wifiInfo", wifiJson);
        intent.putExtra("CommonAddressType", 98);
        // Needed for the same reason as in openMotionStateActivity: the activity is started from
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * 携带被定位手表为主响应的相对布局。
     *
     * @param relativeLayout 相对布局
     * @param mainLocation   被定位手表的位置
     * @param watchTagClick  手表标签点击事件
     */
    public void onRelativeLayoutBound(RelativeLayout relativeLayout, DBLocation mainLocation,
              View.OnClickListener watchTagClick) {
    }

}
