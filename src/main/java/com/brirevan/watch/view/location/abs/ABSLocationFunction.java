/*
 * Draws and keeps up the map markers for the main watch and for the other watches it follows.
 * These are a main head marker and a text marker at the latest upload, home and school markers,
 * one head marker per followed watch, and rotated indicator views for watches whose projected
 * point lies off the map area. Each show method builds lists of views through the view and text
 * controllers, then passes them to showMainTextMarker and showHeadMarker. Those two create a
 * hidden marker on first use and later swap its views, position and visibility; more than one view
 * is handed over as a list. The two main markers, the marker map, the big/small flags and the data
 * and view controllers are static, so every instance shares them, and clearAll on any instance
 * clears them for all. clearAll removes markers before it empties the maps that hold them.
 */
package com.brirevan.watch.view.location.abs;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.location.activity.LocationFailWebActivity;
import com.brirevan.watch.view.location.activity.LocationMotionStateActivity;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.controller.LocationAnimationController;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationDBDataController;
import com.brirevan.watch.view.location.controller.LocationFileController;
import com.brirevan.watch.view.location.controller.LocationImHttpController;
import com.brirevan.watch.view.location.controller.LocationTextController;
import com.brirevan.watch.view.location.controller.LocationTimeController;
import com.brirevan.watch.view.location.controller.LocationViewController;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public abstract class ABSLocationFunction {
    private static final String TAG = "ABSLocationFunction";

    /**
     * Shared by every instance: the main watch's head and text markers, created lazily by
     * showHeadMarker and showMainTextMarker and set back to null only in clearAllMapMarker.
     */
    private static BaseMapMarker mainHeadMarker, mainTextMarker;
    /**
     * Per watch id, whether an other-watch head is in its big, text-showing form. Readers differ
     * on a missing entry: initAllOtherWatchPosition treats it as true, while showOtherMarkerHead
     * and getOtherTextIsShow treat it as false, and initOtherHeadTimeShow turns it into false.
     */
    private static HashMap<String, Boolean> otherMarkerIsBigMap = new HashMap<>();
    /**
     * Holds head markers under the watch id and text markers under the watch id plus "text". The
     * main head is also stored here under currentWatchId, so lookups by id reach it too.
     */
    private static HashMap<String, BaseMapMarker> markerHashMap = new HashMap<>();
    /**
     * Instance flag, true at start. It picks the big or small form of the main head views and
     * decides the final visibility of an already existing main text marker.
     */
    private boolean mainIsShowBigHead = true;
    /**
     * Home marker created by initNearByHomeMarker when the caller passes none; reused on later calls.
     */
    private BaseMapMarker nearByHomeMarker;

    /**
     * 当前的手表ID
     */
    public static  String CURRENT_WATCH_ID;

    /**
     * Static and created only by the first constructor that finds them null; later instances reuse
     * them, and clearAllController only calls clear on them, so the objects survive clearAll.
     */
    protected static LocationDBDataController dbDataController;
    protected static LocationViewController viewController;
    private LocationFileController locationFileController;
    private LocationImHttpController imHttpController;
    private LocationTextController textController;

    protected Context context;
    protected BasicMapManager mapManager;
    protected LayoutInflater layoutInflater;
    /**
     * Pixel size taken at construction. screenWidth bounds the horizontal edge tests, while the
     * vertical bound in the off-screen logic is LocationMapStateRecorder.OUT_LAYOUT_HEIGHT, not
     * screenHeight.
     */
    protected int screenWidth, screenHeight;
    /**
     * Read once from AccountUtil in the constructor and never reassigned here; it is the key for
     * the main head in markerHashMap and for the home and school address lookups.
     */
    protected String currentWatchId;

    /**
     * Direction codes returned by calculateWatchPosition and switched on in showOutOfRangeWatch;
     * IN_SCREEN also covers null points and points lying exactly on an edge.
     */
    private static final int IN_SCREEN = 0;
    private static final int TOP_LEFT = 1;
    private static final int TOP = 2;
    private static final int TOP_RIGHT = 3;
    private static final int RIGHT = 4;
    private static final int BOTTOM_RIGHT = 5;
    private static final int BOTTOM = 6;
    private static final int BOTTOM_LEFT = 7;
    private static final int LEFT = 8;
    /**
     * Read only in the -8 progress case, where any non-zero value adds a short toast.
     */
    public int watchAppException;


    /**
     * 手表的app的IM状态
     */
    public boolean imStatus = false;
    /**
     * 手表状态
     */
    public boolean watchStatus = false;

    protected ABSLocationFunction(Context context, BasicMapManager mapManager) {
        // The stored context is the application context, while the inflater and screen size still
        // come from the passed context. startMotionStateActivity starts from this stored context
        // and so sets FLAG_ACTIVITY_NEW_TASK, which Android requires outside an Activity.
        this.context = context.getApplicationContext();
        this.mapManager = mapManager;
        // locationFileController is an instance field and is null in every new object, so this
        // block runs on each construction.
        if (locationFileController == null) {
            layoutInflater = LayoutInflater.from(context);
            screenWidth = ScreenUtil.getPxWidth(context);
            screenHeight = ScreenUtil.getPxHeight(context);
            currentWatchId = AccountUtil.getCurrentWatchId();
            textController = new LocationTextController(this.context);
            locationFileController = new LocationFileController();
            imHttpController = new LocationImHttpController(this.context);
        }
        // The shared controllers are built once, with the application context of whichever
        // instance comes first.
        if (dbDataController == null) {
            dbDataController = new LocationDBDataController();
            viewController = new LocationViewController(this.context);
        }
    }

    /**
     * 初始化地图的各种模式按钮布局
     */
    public void initMapModeBtnLayout(LinearLayout btnLayout, boolean isMapMode){
        // A null layout is ignored; map mode hides the buttons and the other mode shows them.
        if (btnLayout != null) {
            if (isMapMode) {
                btnLayout.setVisibility(View.GONE);
            } else {
                btnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean  getMainIsShowBigHead(){
        return mainIsShowBigHead;
    }

    public void showAllOutOfBoundaryHead(RelativeLayout layout, DBLocation dbLocation, View.OnClickListener clickListener) {

    }

    /**
     * 初始化主手表范围列表
     */
    public void initDBDataMergeList(Context context, DBLocation uploadLocation) {

    }

    /**
     * 反转显示主手表头像的大小状态
     */
    public void reversalShowHeadValue() {
        // Toggles the main head size and reports the new value; the change is only seen once a
        // later show call rebuilds the head and text views.
        mainIsShowBigHead = !mainIsShowBigHead;
        LocationBehaviorController.countMainHeadClickEvent(context, mainIsShowBigHead);
    }

    /**
     * 设置主手表的头像是否显示大图
     */
    public void setMainIsShowBigHead(boolean show) {
        // Unlike reversalShowHeadValue, this sets the flag without reporting a click event.
        mainIsShowBigHead = show;
    }

    /**
     * Rebuilds the main head for a motion state. Each case picks one or more images, each wrapped
     * with the merge list into a head view, and the state's text goes into the text marker, whose
     * extra info receives the raw motionState.
     */
    public void showMergeMotionStateAnimation(DBLocation uploadLocation, int motionState) {
        LogUtil.w("====>>showMergeMotionStateAnimation motionState = " + motionState);
        // Called first so that an overriding subclass can prepare the list getNeedMergeOutDoorList
        // returns; the version in this class does nothing.
        initDBDataMergeList(context, uploadLocation);
        List<DBLocation> needMergeList = dbDataController.getNeedMergeOutDoorList();
        LogUtil.w("======>>>needMergeList is " + (needMergeList != null ? needMergeList.size() : -1) + "  ,mainIsShowBigHead is " + mainIsShowBigHead  + " ,motionState = "+motionState);

        ArrayList<View> textViewList= new ArrayList<>(), headViewList= new ArrayList<>();
        // States 2 and 5 share six walk frames, 3 and 6 share four run frames, and 1 and 4 get one
        // image each; 0, 9 and every other value pass R.id.current_watch_id as the image. Example:
        // motionState 5 gives six head views, so showHeadMarker hands the marker a view list.
        switch (motionState) {
            case 0:
                // 使用默认图像
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                break;
            case 1:
                // 静止状态
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_sit));
                break;
            case 2:
            case 5:
                // 走动中，显示走路的动画
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk1));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk2));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk3));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk4));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk5));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_walk6));
                break;
            case 3:
            case 6:
                // 移动中，显示跑步的动画
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run1));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run2));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run3));
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_run4));
                break;
            case 4:
                // 乱动状态
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.drawable.location_state_disorder));
                break;
            case 9:
                // 使用默认图像
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                break;
            default:
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                break;
        }
        // The text is built for every state, so the text marker always receives exactly one view
        // here.
        SpannableStringBuilder mSpannableString = textController.getMotionStateStringForMarker(motionState);
        textViewList.add(viewController.createMainHeadTextLayout(context, mSpannableString, mainIsShowBigHead));
        // The text marker is updated before the head; both take their position from the same
        // uploadLocation.
        showMainTextMarker(uploadLocation, textViewList, motionState);
        showHeadMarker(uploadLocation, headViewList);
    }

    /**
     * Shows the stages of an active locate request by code. Each known code builds one head view
     * and at most one text view, and the text marker's extra info is always 17 from this method.
     */
    public void showLocationProgressState(int locateProgress, boolean firstRequestLocate, DBLocation uploadLocation) {
        initDBDataMergeList(context, uploadLocation);
        ArrayList<View> headViewList = new ArrayList<>(), textViewList = new ArrayList<>();
        Resources resources = context.getResources();
        List <DBLocation> needMergeList = dbDataController.getNeedMergeOutDoorList();
        // Any other code leaves both lists empty, so the two show calls below hide the existing
        // main markers instead of creating any.
        switch (locateProgress) {
            case -8:
                // 定位完成之后的请求运动状态
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                // Without firstRequestLocate the text list stays empty for -8, so the text marker
                // is hidden while the head is shown.
                if (firstRequestLocate) {
                    String finishLocate = resources.getString(R.string.is_request_motion_state_three);
                    textViewList.add(viewController.createMainHeadTextLayout(context, finishLocate, mainIsShowBigHead));
                }
                if (watchAppException != 0) {
                    ToastUtil.toastNormal(R.string.locate_success_getting_motion_state, Toast.LENGTH_SHORT);
                }
                break;
            case -7:
                // 显示文本标记为“定位成功”
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                // -7 always builds the big text layout, whatever mainIsShowBigHead holds.
                textViewList.add(viewController.createMainHeadTextLayout(context, resources.getString(R.string.locate_success), true));
                break;
            case -6:
                // 加入View集合便于判断view是否为空
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                String requestLocation = resources.getString(R.string.is_request_location_three);
                textViewList.add(viewController.createMainHeadTextLayout(context, requestLocation, mainIsShowBigHead));
                break;
            case -5:
                // 主动立即定位，显示默认的大头头像
                headViewList.add(viewController.createMainSingleMarkerView(context, mainIsShowBigHead));
                String string = resources.getString(R.string.is_locate_now_three);
                textViewList.add(viewController.createMainHeadTextLayout(context, string, mainIsShowBigHead));
                break;
            default:
                LogUtil.v(TAG, "Unknown locate type...");
                break;
        }
        showMainTextMarker(uploadLocation, textViewList, 17);
        showHeadMarker(uploadLocation, headViewList);
    }

    /**
     * Shows a failure text over the main head; a null uploadLocation returns at once and leaves
     * the markers as they are.
     */
    public void showLocationException(int progressValue, DBLocation uploadLocation) {
        LogUtil.e("======>>>locateState = "+progressValue);
        if (uploadLocation == null) {
            return;
        }

        ArrayList<View> textViewList = new ArrayList<>(), headViewList = new ArrayList<>();
        initDBDataMergeList(context, uploadLocation);
        List<DBLocation> needMergeList = dbDataController.getNeedMergeOutDoorList();

        int textType;
        // -10 maps to extra info 15 and -9 to 14, each with a head view; any other code gets 17
        // and no head view, so the head marker is hidden while the failure text is still shown.
        switch (progressValue) {
            case -10:
                textType = 15;
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                break;
            case -9:
                textType = 14;
                headViewList.add(viewController.createMergeMainHeadView(context, mainIsShowBigHead, needMergeList, R.id.current_watch_id));
                break;
            default:
                textType = 17;
                LogUtil.v(TAG, "Unknown locate type...");
                break;
        }
        // 获取失败原因
        String failureReasonText = textController.getFailureReasonText(progressValue);
        // The text view is added for every code, unknown ones included.
        textViewList.add(viewController.createMainHeadTextLayout(context, failureReasonText, mainIsShowBigHead));
        showMainTextMarker(uploadLocation, textViewList, textType);
        showHeadMarker(uploadLocation, headViewList);
    }

    /**
     * Flips the stored big flag for one watch and reports it: a missing entry becomes false, then
     * true, then false again on later calls.
     */
    public void initOtherHeadTimeShow(String watchId) {
        Boolean isShowText = otherMarkerIsBigMap.get(watchId);
        isShowText = isShowText != null && !isShowText;
        otherMarkerIsBigMap.put(watchId, isShowText);
        LocationBehaviorController.countOtherHeadClickEvent(context, isShowText);
    }

    /**
     * 在地图上添加学校地址的marker
     * @param schoolMarker 学校地址的marker
     *
     */
    public BaseMapMarker initSchoolMapMarker(BaseMapMarker schoolMarker) {
        // Without a school address this returns null and does not remove a marker passed in; with
        // one, it creates a hidden, expanded marker or moves the given one.
        BaseMapLatLng guardAddress = LocationFunctionHelper.getGuardSchoolLatLng(context, currentWatchId);
        if (guardAddress == null) {
            schoolMarker = null;
        } else if (schoolMarker == null) {
            schoolMarker = mapManager.addMarker(new BaseMapMarkerOptions()
                    .setExpanded(true)
                    .iconId(R.drawable.location_school_shadow)
                    .visible(false)
                    .position(guardAddress));
        } else {
            schoolMarker.setPosition(guardAddress);
        }
        return schoolMarker;
    }

    /**
     * 根据是否有Wi-Fi信息，来显示具体的家的标记
     * @param locationWithWifi 带有Wi-Fi信息的定位DBLocation
     * @param homeMarker 家的标记
     */
    public void initNearByHomeMarker(DBLocation locationWithWifi, BaseMapMarker homeMarker) {
        // A null location leaves every marker untouched.
        if (locationWithWifi != null) {
            // Falls back to the marker this instance made earlier, so repeated calls without a
            // marker keep reusing one home marker.
            if (homeMarker == null) {
                homeMarker = nearByHomeMarker;
            }
            // A near-home upload gets the near-home view at the home point; otherwise the plain
            // home icon is used, and a marker created at this point is cached in nearByHomeMarker.
            if (LocationFunctionHelper.isNeighbourHomeWithWifi(locationWithWifi)) {
                // 当前上传附带有家的WiFi地址信息
                showNearHomeMarker(locationWithWifi, homeMarker);
            } else if (homeMarker == null) {
                nearByHomeMarker = initHomeMapMarker(null);
            } else {
                // The return value is dropped. The call resets icon and anchor from the near-home
                // form back to the home icon; without a home address it returns null and the
                // marker is left as it was.
                initHomeMapMarker(homeMarker);
            }
        }
    }

    /**
     * 初始化家的地址的marker到地图上
     * @param homeMarker 家的地址marker
     */
    public BaseMapMarker initHomeMapMarker(BaseMapMarker homeMarker) {
        // Returns null when no home address is stored, without removing a passed marker; otherwise
        // it returns the created or updated marker.
        BaseMapLatLng guardAddress = LocationFunctionHelper.getGuardHomeLatLng(context, currentWatchId);
        if (guardAddress == null) {
            homeMarker = null;
        } else {
            if (homeMarker == null) {
                homeMarker = mapManager.addMarker(new BaseMapMarkerOptions()
                        .setExpanded(true)
                        .position(guardAddress)
                        .iconId(R.drawable.location_home_shadow)
                        .visible(false));
            } else {
                // The icon is set again because showNearHomeMarker may have swapped in the
                // near-home view.
                homeMarker.setIcon(R.drawable.location_home_shadow);
                homeMarker.setPosition(guardAddress);
            }
            // Anchored at the bottom centre of the icon, while showNearHomeMarker anchors its view
            // at the centre.
            homeMarker.setAnchor(0.5f, 1.0f);
        }
        return homeMarker;
    }

    /**
     * 当前附近有家的markers
     * @param dbLocation 已经获取泡泡图后拿到的dbLocation
     */
    private void showNearHomeMarker(DBLocation dbLocation, BaseMapMarker homeMarker) {
        // Does nothing without a home address or without a location.
        BaseMapLatLng guardAddress = LocationFunctionHelper.getGuardHomeLatLng(context, currentWatchId);
        if (guardAddress != null && dbLocation != null) {
            // Moves the location object itself onto the home point, so anything drawn later from
            // this same DBLocation is placed at home.
            dbLocation.setLongitude(guardAddress.getLongitude());
            dbLocation.setLatitude(guardAddress.getLatitude());
            // A new view is inflated on each call and replaces the marker's previous view.
            View nearHomeView = layoutInflater.inflate(R.layout.layout_near_home, null);
            if (homeMarker == null) {
                homeMarker = mapManager.addMarker(new BaseMapMarkerOptions()
                    .setExpanded(true)
                    .position(guardAddress)
                    .markerView(nearHomeView)
                    .visible(false));
                // Cached so that initNearByHomeMarker reuses it and clearAllMapMarker removes it.
                nearByHomeMarker = homeMarker;
            } else {
                homeMarker.setMarkerView(nearHomeView);
            }
            homeMarker.setAnchor(0.5f, 0.5f);
        }
    }

    /**
     * 隐藏所有关注的手表——对应的定位上传点
     */
    public void hideAllOtherWatch() {
        // Hides the head and text markers of every cached other watch. Markers are not removed and
        // can be shown again through setMarkerVisible.
        List<DBLocation> dbLocations = dbDataController.getOtherWatchDBLocationList();
        if (dbLocations != null) {
            for (DBLocation dbLocation : dbLocations) {
                setMarkerInVisible(dbLocation);
            }
        }
    }

    /**
     * 初始化所有的关注手表的位置到地图上
     */
    public void initAllOtherWatchPosition() {
        // Returns quietly when there is no map.
        if (mapManager == null) {
            return;
        }
        List<DBLocation> otherWatchDBLocationList = dbDataController.getOtherWatchDBLocationList();
        // For each cached watch a fresh head view is built and either added as a new hidden marker
        // or swapped into the existing one. Null entries, and entries without a position or view,
        // are skipped without touching their marker.
        for (DBLocation watchLocation : otherWatchDBLocationList) {
            if (watchLocation == null) {
                continue;
            }
            BaseMapLatLng markerLatLng = LocationFunctionHelper.getMapLatLng(watchLocation);
            String watchId = watchLocation.getWatchId();
            String outTime = LocationTimeController.getOutDoorLocateTime(context, watchLocation.getCreateTime());
            // The text marker is only looked up here and written back unchanged below; this method
            // never creates one.
            BaseMapMarker textMarker = markerHashMap.get(watchId+"text");

            // A missing flag defaults to true, the big form, here, and that value is then stored
            // below.
            Boolean showText = otherMarkerIsBigMap.get(watchId);
            if (showText == null) {
                showText = true;
            }

            View otherHead = viewController.createOtherMarkerView(context, outTime,watchId, showText);
            BaseMapMarker headMarker = markerHashMap.get(watchId);
            if (otherHead == null || markerLatLng == null) {
                continue;
            }
            if (headMarker == null) {
                // 这里是第一次加载地图时，直接将marker添加到地图上
                headMarker = mapManager.addMarker(new BaseMapMarkerOptions()
                    .markerView(otherHead)
                    .position(markerLatLng)
                    .setExpanded(showText)
                    .visible(false));
                // 设置marker里面的data参数
                Bundle extraInfo = new Bundle();
                // Extra info tags other-watch heads with 100 and carries the watch id; the main
                // head uses 99, and the main text marker gets whatever value is passed to
                // showMainTextMarker.
                extraInfo.putInt("marker_bundle_data", 100);
                extraInfo.putString("watchId", watchId);
                headMarker.setExtraInfo(extraInfo);
            } else {
                headMarker.setPosition(markerLatLng);
                // The head stays visible on refresh in both big and small form, while a new marker
                // starts hidden.
                headMarker.setVisible(true);
                headMarker.setMarkerView(otherHead);
            }
            // Writing the text entry back can store a null value under the watch id plus "text".
            otherMarkerIsBigMap.put(watchId, showText);
            markerHashMap.put(watchId+"text", textMarker);
            markerHashMap.put(watchId, headMarker);
        }
    }

    /**
     * 显示楼层信息
     * @param floorLayout 楼层信息的布局
     * @param dbLocation 当前设备的定位信息
     */
    public void initFloorInfoLayout(LinearLayout floorLayout, DBLocation dbLocation) {

    }

    /**
     * 缓存所有的关注手表位置信息
     */
    public void saveAllOtherWatchLocation(Object object) {
        // Caching is done entirely by the shared data controller, using the application context.
        dbDataController.saveAllOtherWatchLocation(context, object);
    }

    /**
     * 只显示其他关注手表的头像
     */
    public void showOtherMarkerHead(String watchId) {
        // Rebuilds one followed watch's head view in its current size; a missing flag is first
        // stored as false, so the small form is used.
        if (watchId == null) {
            return;
        }
        Boolean isShowBig = otherMarkerIsBigMap.get(watchId);
        if (isShowBig == null) {
            isShowBig = false;
            otherMarkerIsBigMap.put(watchId, isShowBig);
        }
        BaseMapMarker baseMapMarker = markerHashMap.get(watchId);
        if (baseMapMarker == null) {
            return;
        }

        // Can return null when the watch is not in the cached list; the marker is then left as it
        // is.
        DBLocation otherWatchLocation = getOtherDBLocationByWatchId(watchId);
        if (otherWatchLocation == null) {
            return;
        }
        // The time label comes from the cached location's create time.
        String outDoorTime = LocationTimeController.getOutDoorLocateTime(context, otherWatchLocation.getCreateTime());
        View otherHeadView = viewController.createOtherMarkerView(context, outDoorTime, watchId, isShowBig);
        baseMapMarker.setMarkerView(otherHeadView);
    }

    /**
     * 根据watchId获取当前的其他关注的手表的最新定位信息
     * @param watchId 手表ID
     * @return 返回当前手表的最新定位信息
     */
    private DBLocation getOtherDBLocationByWatchId(String watchId) {
        // Returns the first non-null cached entry whose watch id equals the given one, or null for
        // an empty id, a null list or no match.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        List<DBLocation> otherWatchLocations = dbDataController.getOtherWatchDBLocationList();
        if (otherWatchLocations != null) {
            for (DBLocation location : otherWatchLocations) {
                if ( location == null ) {
                    continue;
                }
                String otherWatchId = location.getWatchId();
                if (!TextUtils.isEmpty(watchId) && otherWatchId.equals(watchId)) {
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * 启动显示定位失败原因的web影页
     */
    public void startLocationFailActivity(Context context) {
        // Uses the caller's context, not the stored one, and sets no new-task flag, so callers
        // pass an Activity context; Android refuses this start from other contexts.
        Intent faildIntent = new Intent(context, LocationFailWebActivity.class);
        faildIntent.putExtra("urlType", "locationFailed");
        context.startActivity(faildIntent);
    }

    /**
     * 处理上传过来的定位信息
     */
    public void handleLocationHttp(DBLocation dbLocation, Object object) {
        // Both handlers only delegate to this instance's imHttpController.
        imHttpController.handleLocationHttp(dbLocation, object);
    }

    public void handleMotionStateHttp(Object object) {
        imHttpController.handleMotionStateHttp(object);
    }

    /**
     * 获取当前手表的是否显示文本内容，用于区别显示大小头像
     */
    private boolean getOtherTextIsShow(String watchId) {
        // Missing entries count as not big, so setMarkerVisible keeps the text marker hidden for a
        // watch whose flag was never set.
        if (otherMarkerIsBigMap == null) {
            return false;
        }
        Boolean isShowBig = otherMarkerIsBigMap.get(watchId);
        return isShowBig != null && isShowBig;
    }

    /**
     * 添加文本标记
     * @param locationWithWifi 带WiFi的定位
     * @param textViewList 文本集合
     * @param bundleData 文本标记附带的信息
     */
    private void showMainTextMarker(DBLocation locationWithWifi, ArrayList<View> textViewList, int bundleData) {
        LogUtil.w("======>>>textViewList size is "+(textViewList !=null?textViewList.size():-1));
        // With no views, no position or no map, the existing marker is moved when a position
        // exists, then hidden, and nothing is created.
        BaseMapLatLng markerLatLng = LocationFunctionHelper.getMapLatLng(locationWithWifi);
        if (textViewList == null || textViewList.isEmpty() || markerLatLng == null || mapManager == null) {
            if (mainTextMarker != null) {
                if (markerLatLng != null) {
                    mainTextMarker.setPosition(markerLatLng);
                }
                mainTextMarker.setVisible(false);
            }
            return;
        }
        if (mainTextMarker == null) {
            // New text markers anchor at the bottom centre and start hidden, whatever
            // mainIsShowBigHead holds; only later calls make them visible.
            BaseMapMarkerOptions options = new BaseMapMarkerOptions()
                    .position(markerLatLng)
                    .anchor(0.5f, 1.0f)
                    .visible(false)
                    .setExpanded(true);
            // More than one view goes in as a list and a single view on its own; the check above
            // rules out an empty list here.
            if (textViewList.size() > 1) {
                options.markerView(textViewList);
            } else {
                options.markerView(textViewList.get(0));
            }
            mainTextMarker = mapManager.addMarker(options);
        } else {
            if (textViewList.size() > 1) {
                mainTextMarker.setMarkerView(textViewList);
            } else {
                mainTextMarker.setMarkerView(textViewList.get(0));
            }
            mainTextMarker.setPosition(markerLatLng);
            // The second call decides: an updated text marker ends visible only while the main
            // head is in its big form.
            mainTextMarker.setVisible(true);
            mainTextMarker.setVisible(mainIsShowBigHead);
        }
        // Extra info is replaced on every call, so it holds the latest caller's code, for example
        // 17 after a progress update or the motion state after showMergeMotionStateAnimation.
        if (mainTextMarker != null) {
            Bundle extraInfo = new Bundle();
            extraInfo.putInt("marker_bundle_data", bundleData);
            mainTextMarker.setExtraInfo(extraInfo);
        }
    }

    /**
     * 添加头像的标记
     * @param locationWithWifi 带WiFi的定位
     * @param headViewList 头像布局集合
     */
    private void showHeadMarker(DBLocation locationWithWifi, ArrayList<View> headViewList) {
        LogUtil.w("======>>>headViewList size is "+(headViewList !=null?headViewList.size():-1));
        // Same early exit as for the text marker, except the head marker is only hidden, not
        // moved.
        BaseMapLatLng markerLatLng = LocationFunctionHelper.getMapLatLng(locationWithWifi);
        if (headViewList == null || headViewList.isEmpty() || mapManager == null || markerLatLng == null) {
            if (mainHeadMarker != null) {
                mainHeadMarker.setVisible(false);
            }
            return;
        }
        if (mainHeadMarker == null) {
            BaseMapMarkerOptions options = new BaseMapMarkerOptions()
                    .position(markerLatLng)
                    .visible(false)
                    .setExpanded(true);
            if (headViewList.size() > 1) {
                // 动画列表
                options.markerView(headViewList);
            } else {
                // 单独的图片
                options.markerView(headViewList.get(0));
            }
            mainHeadMarker = mapManager.addMarker(options);
            // Registered under currentWatchId so setMarkerToTop and the visibility helpers find
            // the main head by watch id; extra info 99 is set only here, when the marker is
            // created.
            markerHashMap.put(currentWatchId, mainHeadMarker);
            Bundle extraInfo = new Bundle();
            extraInfo.putInt("marker_bundle_data", 99);
            mainHeadMarker.setExtraInfo(extraInfo);
        } else {
            if (headViewList.size() > 1) {
                mainHeadMarker.setMarkerView(headViewList);
            } else {
                mainHeadMarker.setMarkerView(headViewList.get(0));
            }
            mainHeadMarker.setPosition(markerLatLng);
            // An updated head is always shown, unlike the text marker, whose visibility follows
            // mainIsShowBigHead.
            mainHeadMarker.setVisible(true);
        }
    }

    /**
     * 隐藏当前的手表的所有标记
     * @param dbLocation 当前的定位信息
     */
    protected void setMarkerInVisible(DBLocation dbLocation) {
        // Hides the head and text markers for the location's watch id; markers that are missing
        // are skipped.
        if (dbLocation == null) {
            return;
        }
        String watchId = dbLocation.getWatchId();
        BaseMapMarker headMarker = markerHashMap.get(watchId);
        BaseMapMarker textMarker = markerHashMap.get(watchId + "text");
        if (headMarker != null) {
            headMarker.setVisible(false);
        }
        if (textMarker != null) {
            textMarker.setVisible(false);
        }
    }

    /**
     * 显示当前的手表的所有标记
     * @param dbLocation DBLocation
     */
    protected void setMarkerVisible(DBLocation dbLocation){
        if (dbLocation == null) {
            return;
        }
        String watchId = dbLocation.getWatchId();
        BaseMapMarker headMarker = markerHashMap.get(watchId);
        BaseMapMarker textMarker = markerHashMap.get(watchId + "text");
        // The text marker is shown only when the watch's big flag is true; the head marker is
        // always shown.
        Boolean showBigTextHead = getOtherTextIsShow(watchId);
        if (textMarker != null) {
            textMarker.setVisible(showBigTextHead);
        }
        if (headMarker != null) {
            headMarker.setVisible(true);
        }
    }

    /**
     * 将主手表的头像及文本置顶
     */
    public void setMainMarkerToTop(){
        // The text marker is raised first and the head last; a missing marker is only logged.
        if (mainTextMarker != null){
            mainTextMarker.setToTop();
        } else {
            LogUtil.w(TAG, "注意！将主手表的头像及文本置顶出现异常！原因是mainTextMarker为空！");
        }
        if (mainHeadMarker != null){
            mainHeadMarker.setToTop();
        } else {
            LogUtil.w(TAG, "注意！将主手表的头像及文本置顶出现异常！原因是mainHeadMarker为空！");
        }
    }

    /**
     * 将所有关注手表的marker头像和文本放在地图最前面显示
     * @param watchId DBLocation watchId
     */
    public void setMarkerToTop(String watchId){
        // Raises the text marker before the head, as setMainMarkerToTop does; an empty id or
        // missing markers do nothing.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        BaseMapMarker textMarker = markerHashMap.get(watchId + "text");
        BaseMapMarker headMarker = markerHashMap.get(watchId);
        if (textMarker != null) {
            textMarker.setToTop();
        }
        if (headMarker != null) {
            headMarker.setToTop();
        }
    }

    /**
     * 展示所有超出地图范围的关注手表缩略图
     */
    protected void showOutOfRangeWatch(RelativeLayout rootLayout, DBLocation reversalLocation, View.OnClickListener clickListener) {
        // Adds one rotated indicator view to rootLayout for a watch whose projected point lies
        // outside the map area. Nothing is removed here, so each call adds another view.
        if (mapManager == null || rootLayout == null || reversalLocation == null) {
            return;
        }
        BaseMapLatLng position = LocationFunctionHelper.getMapLatLng(reversalLocation);
        if (position == null) {
            return;
        }
        String watchId = reversalLocation.getWatchId();
        RelativeLayout.LayoutParams outRangeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View outMarkerView = viewController.createOutRangeMarker(context, watchId);
        outMarkerView.setTag(reversalLocation);
        outMarkerView.setOnClickListener(clickListener);

        int angle = 0;
        int length;        // 布局的宽度
        int heightWidth;
        int left;
        int top;

        // Measured before placement because the margins depend on its width, held in length, and
        // its height, held in heightWidth.
        outMarkerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        length = outMarkerView.getMeasuredWidth();
        heightWidth = outMarkerView.getMeasuredHeight();
        left = 0;
        top = 0;

        // Screen point of the watch; calculateWatchPosition sorts it into one of eight edge
        // regions or IN_SCREEN.
        Point position2Point = mapManager.getProjection().toScreenLocation(position);
        int direction = calculateWatchPosition(position2Point);

        // The vertical extent used is OUT_LAYOUT_HEIGHT, not screenHeight; defaultSpace is 6 dp
        // converted to pixels.
        int ourLayoutHeight = LocationMapStateRecorder.OUT_LAYOUT_HEIGHT;
        int defaultSpace = SizeConvertUtil.dpTopx(context, 6);
        switch (direction) {
            case IN_SCREEN:
                // 手表在屏幕内部，暂时不显示超出边界的手表位置
                return;
            // Corner regions use fixed corners; the top-left case keeps both left and top at 0.
            case TOP_LEFT:
                angle = 135;
                break;
            case TOP:
                // Along the top edge the view is pinned to the left or right edge when the point
                // is within one view width of it, and otherwise centred on x. Example: screenWidth
                // 1080 and length 100 give left 450 for x 500, and left 980 for x 1000.
                if (position2Point.x > 0 && position2Point.x < length) {
                    left = 0;
                } else if (position2Point.x > screenWidth-length && position2Point.x < screenWidth) {
                    left = screenWidth-length;
                } else {
                    left = position2Point.x - length/2;   // 居中显示手表位置
                }
                angle = 180;
                break;
            case TOP_RIGHT:
                left = screenWidth-length;
                angle = -135;
                break;
            case RIGHT:
                // On the right edge the horizontal position is taken from the view's height plus
                // defaultSpace, and top is clamped as in the top case but against
                // OUT_LAYOUT_HEIGHT.
                left = screenWidth-heightWidth + defaultSpace;
                if (position2Point.y > 0 && position2Point.y < length) {
                    top = 0;
                } else if (position2Point.y > ourLayoutHeight-length && position2Point.y < ourLayoutHeight) {
                    top = ourLayoutHeight-length;
                } else {
                    top = position2Point.y - length/2;
                }
                angle = -90;
                break;
            case BOTTOM_RIGHT:
                left = screenWidth-length;
                top = ourLayoutHeight-heightWidth;
                angle = -45;
                break;
            case BOTTOM:
                top = ourLayoutHeight-heightWidth;
                if (position2Point.x > 0 && position2Point.x < length) {
                    left = 0;
                } else if (position2Point.x > screenWidth-length && position2Point.x < screenWidth) {
                    left = screenWidth-length;
                } else {
                    left = position2Point.x - length/2;   // 居中显示手表位置
                }
                angle = 0;
                break;
            case BOTTOM_LEFT:
                top = ourLayoutHeight-heightWidth;
                angle = 45;
                break;
            case LEFT:
                // The left edge uses defaultSpace as its margin; the lower band is tested with
                // heightWidth but placed with length, and the centred case subtracts half the
                // height.
                left = defaultSpace;
                if (position2Point.y > 0 && position2Point.y < length) {
                    top = 0;
                } else if (position2Point.y > ourLayoutHeight-heightWidth && position2Point.y < ourLayoutHeight) {
                    top = ourLayoutHeight-length;
                } else {
                    top = position2Point.y - heightWidth/2;
                }
                angle = 90;
                break;
            default:
                LogUtil.d("<<-- UnKnow position -->>");
                break;
        }
        // Rotation in degrees per region: 180 for top, 0 for bottom, 90 for left, -90 for right,
        // and the diagonals in between.
        outMarkerView.setRotation(angle);
        outRangeParams.setMargins(left, top, 0, 0);
        rootLayout.addView(outMarkerView, outRangeParams);
    }

    /**
     * 判断方向
     * @param position2Point position2Point
     */
    private int calculateWatchPosition(Point position2Point) {
        // Regions use strict comparisons, so a point exactly on x 0, x screenWidth, y 0 or y
        // OUT_LAYOUT_HEIGHT matches no region and counts as IN_SCREEN. Example: with width 1080
        // and height 1500, the point (-20, 300) is LEFT and (1200, 1600) is BOTTOM_RIGHT.
        int ourLayoutHeight = LocationMapStateRecorder.OUT_LAYOUT_HEIGHT;
        if (position2Point == null) {
            return IN_SCREEN;
        }
        double x = position2Point.x;
        double y = position2Point.y;
        if (x < 0 && y < 0) {
            return TOP_LEFT;
        }
        if (x > 0 && x < screenWidth && y < 0) {
            return TOP;
        }
        if (x > screenWidth && y < 0) {
            return TOP_RIGHT;
        }
        if (x > screenWidth && y > 0 && y < ourLayoutHeight) {
            return RIGHT;
        }
        if (x > screenWidth && y > ourLayoutHeight) {
            return BOTTOM_RIGHT;
        }
        if (x > 0 && x < screenWidth && y > ourLayoutHeight) {
            return BOTTOM;
        }
        if (x < 0 && y > ourLayoutHeight) {
            return BOTTOM_LEFT;
        }
        if (x < 0 && y > 0 && y < ourLayoutHeight) {
            return LEFT;
        }
        return IN_SCREEN;
    }

    /**
     * Each concrete subclass supplies this; nothing in this class calls it.
     */
    public abstract void showCurrentMapFloor(boolean isShowBeyondMap, DBLocation uploadWifiLocation);

    /**
     * 给其他关注手表展示范围及水滴手表
     */
    public void showOtherWatchSingleMarker(DBLocation dbLocation) {

    }

    /**
     * 开始更新主手表的标记外部范围的动画
     * @param animationController animationController
     * @param showRealTimeLocation showRealTimeLocation
     */
    public void startRippleAnimation(LocationAnimationController animationController, DBLocation showRealTimeLocation) {
        // Delegates with this instance's map; animationController must not be null.
        animationController.startRippleAnimator(mapManager, showRealTimeLocation);
    }

    /**
     * 隐藏主手表的文本标记
     */
    public void hideMainTextMarker() {
        // Only hides the marker, which is kept for reuse by later show calls.
        if (mainTextMarker != null) {
            mainTextMarker.setVisible(false);
        }
    }

    /**
     * 保存定位命令的结束时间
     */
    public void saveCMDEndTime(String locationResult, String targetWatchId, String currentWatchId) {
        locationFileController.saveCMDEndTime(locationResult, targetWatchId, currentWatchId);
    }

    /**
     * 保存逆地理编码的结束时间
     */
    public void saveReGeocodeEndTime(String locateMethod, String address) {
        locationFileController.saveReGeocodeEndTime(locateMethod, address);
    }

    /**
     * 启动获取运动状态的页面
     * @param motionState 运动状态
     */
    public void startMotionStateActivity(Integer motionState) {
        // Starts from the stored application context, hence the new-task flag. The Integer is
        // passed as a Serializable extra, so a null state is accepted.
        Intent intent = new Intent(context, LocationMotionStateActivity.class);
        intent.putExtra("stateValue", motionState);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void clearController(LocationFunListener.ClearAllDataListener clearObject) {
        if (clearObject != null) {
            clearObject.clear();
        }
    }

    private void clearHashMapData(HashMap<?, ?> hashMap) {
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * 清空所有的数据，Marker resource和class相关的数据
     */
    public void clearAll() {
        // Order matters: markers are removed while markerHashMap still holds them, then the maps
        // are emptied, then the shared controllers are cleared. Because these fields are static,
        // this clears what every instance shows.
        clearAllMapMarker();
        clearAllHashMap();
        clearAllController();
    }

    /**
     * 清除所有的controller数据
     */
    private void clearAllController() {
        // Only the two shared controllers are cleared; the instance's text, file and IM
        // controllers keep their state.
        clearController(dbDataController);
        clearController(viewController);
    }

    /**
     * 清除所有的Marker对象
     */
    private void clearAllMapMarker() {
        clearMarker(mainHeadMarker);
        clearMarker(mainTextMarker);
        // Set to null so the next show call creates fresh markers.
        mainHeadMarker = null;
        mainTextMarker = null;
        clearMarker(nearByHomeMarker);
        nearByHomeMarker = null;
        // Removes every other-watch head and text marker still in the map, and the main head once
        // more, since it is also stored here.
        if (markerHashMap != null) {
            for (BaseMapMarker baseMapMarker : markerHashMap.values()) {
                if (baseMapMarker != null) {
                    baseMapMarker.remove();
                }
            }
        }
    }

    /**
     * 清除Hashmap集合
     */
    private void clearAllHashMap() {
        clearHashMapData(otherMarkerIsBigMap);
        clearHashMapData(markerHashMap);
    }

    /**
     * 清除所有的Marker
     */
    public void clearMarkers(BaseMapMarker... allBaseMapMarker) {
        // A null array is accepted and each null element is skipped; clearCircles below works the
        // same way.
        if (allBaseMapMarker != null) {
            for (BaseMapMarker baseMapMarker : allBaseMapMarker) {
                clearMarker(baseMapMarker);
            }
        }
    }

    private void clearMarker(BaseMapMarker baseMapMarker) {
        if (baseMapMarker != null) {
            baseMapMarker.remove();
        }
    }

    /**
     * 清除Circle resources
     */
    public void clearCircles(BaseMapCircle... allBaseMapCircle) {
        if (allBaseMapCircle != null) {
            for (BaseMapCircle baseMapCircle : allBaseMapCircle) {
                clearCircle(baseMapCircle);
            }
        }
    }

    private void clearCircle(BaseMapCircle circle) {
        if (circle != null) {
            circle.remove();
        }
    }

    //清除数据class
    public void clearClassObjects(LocationFunListener.ClearAllDataListener... allClassObjects) {
        // Null entries are skipped and each remaining one gets clear().
        if (allClassObjects != null) {
            for (LocationFunListener.ClearAllDataListener clearData : allClassObjects) {
                if (clearData != null) {
                    clearController(clearData);
                }
            }
        }
    }
}
