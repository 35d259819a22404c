/*
 * Draws one watch's daily movement track on the shared map: a dotted polyline, a start marker, a
 * marker for each intermediate point, and hidden bubble markers that hold time or dwell text;
 * tapping a point adds a pressed marker and a visible bubble. Track data comes first from
 * locationService's local store (loadLocalTrack), then from the server starting at the last held
 * sortId (loadServerTrack). Server replies merge into trackList, which showTrackInfo redraws in
 * full after clearAllTrack. When the server returns reStatus 0, a 10-second retry timer is armed,
 * and a type 500 push through LocationEventManager can run that fetch early instead. Each async
 * chain is bound to a LIFE_* key, and cancelSubscribe is called on that key before a new chain of
 * that kind starts.
 */
package com.brirevan.location.view.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.listener.LocationTrackListener;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.WatchChoiceController;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.view.BaseMapLayer;
import com.brirevan.omnibearingguard.widget.LocationCircle;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every public entry point except showTrackTime, updateLocation and release first checks
 * layerShowing, so while the layer is hidden, zoom, click and visibility calls do nothing.
 */
public class TrackMapLayer extends BaseMapLayer {
    public static final String TAG = TrackMapLayer.class.getSimpleName();

    public static final int STATUS_ENABLED = 1;

    /**
     * Holds the last visibility applied by setLayerState. Repeated calls with the same value and
     * no force flag are ignored. Because it starts as false, a first call with false is skipped
     * unless it is forced.
     */
    private Boolean currentVisible = false;
    /**
     * Zoom threshold for normal track dots. A dot is visible only when the zoom is strictly
     * greater than 18, so at exactly 18 the dots stay hidden.
     */
    private static final int ZOOM_LINE_LIMIT = 18;
    /**
     * Each of these keys binds one kind of async chain. The matching cancelSubscribe call runs
     * before a new chain of that kind starts, and cancelAllSubscribes calls it for all four keys.
     */
    private static final String LIFE_GET_LOCAL = "rx_life_get_local";
    private static final String LIFE_GET_SERVER = "rx_life_get_server";
    private static final String LIFE_RETRY_SYNC = "rx_life_retry_syc";
    private static final String LIFE_DELAY_PRESS = "rx_life_delay_press";

    /**
     * 今天
     */
    private int dayOffset = 0;

    /**
     * 每个地图标志物的 类型
     */
    private String MARKER_TYPE = "markerType";

    /**
     * 点标记 的 点位顺序
     * 由接口的 sortId 决定
     */
    private String sortIdKey = "sortId";

    /**
     * Serves both the local track (getLocationTrackAsync) and the server track
     * (getTrackFromServer). It is built in the constructor from the layer's context.
     */
    private LocationService locationService;

    /**
     * 缩放级别
     */
    private float zoomLevel;
    /**
     * Written only through setCurrentStatus, from loadServerTrack's request, result and error
     * branches.
     */
    private int currentStatus;
    /**
     * Running dwell totals, filled by preCalculateLingerPoint before any bubble is built.
     * addLingerBubble shows these totals for school and home linger points.
     */
    private long homeLingerTotalTime;
    private long schoolLingerTotalTime;

    /**
     * Bubble over the first track point. It is removed before a new one is added, so only one
     * exists at a time.
     */
    private BaseMapMarker startBubbleMarker;
    /**
     * Hold the latest school and home medium markers. addStartPointBubble removes them when the
     * start point itself is a school or home point.
     */
    private BaseMapMarker schoolMarker;
    private BaseMapMarker homeMarker;
    /**
     * Highlight marker and bubble for the tapped point. Each show call removes the previous one
     * first, so at most one of each is on the map.
     */
    private BaseMapMarker pressedMarker;
    private BaseMapMarker pressedBubbleMarker;
    /**
     * Latest fix received through showLocationState. It is appended to the track as a LOCATION
     * point, and it positions the camera when no local track exists.
     */
    private DBLocation currentLocation;
    /**
     * Set to true by showTrackTime and to false by clearMarkers. updateLocation reloads it from
     * the per-watch track_switch preference.
     */
    private boolean layerShowing;
    /**
     * While this is true, showTrackInfo draws nothing, but loading still updates trackList.
     */
    private boolean indoorMode;
    /**
     * True only between scheduleRetrySync arming its timer and one of four events: the timer
     * firing, a timer error, an accepted type 500 push, or reloadTrack. The push listener ignores
     * pushes while it is false.
     */
    private boolean waitingUpdatePush;
    /**
     * The only track line on the map. showPolyline removes the previous line before adding a new
     * one.
     */
    private BaseMapPolyline trackPolyline;
    /**
     * Handle of the retry timer. It is unsubscribed before a new timer is armed and again in
     * release, in addition to the LIFE_RETRY_SYNC cancel.
     */
    private Subscription retrySubscription;

    /**
     * 存放 位置圆圈 的 list
     */
    private List<BaseMapMarker> lineMarkers = new ArrayList<>();
    /**
     * 存放 非位置圆圈 的 list
     */
    private List<BaseMapMarker> pointMarkers = new ArrayList<>();
    /**
     * 搜集 地图 标志物
     */
    private SparseArray<BaseMapMarker> bubbleMarkers = new SparseArray<>();
    /**
     * 按 sortId 保存 气泡视图
     */
    private SparseArray<View> bubbleViews = new SparseArray<>();
    /**
     * 保存 轨迹 的 点位
     */
    private SparseArray<DBLocationTrack> trackPointMap = new SparseArray<>();


    /**
     * Set for a dayOffset once a track of two or more points has been drawn. While it is set, the
     * bubble methods only store their views in bubbleViews and add no bubble markers, so later
     * redraws still support tap bubbles.
     */
    private SparseBooleanArray markerDrawnFlags = new SparseBooleanArray();
    /**
     * The current day's merged track, which may end with a LOCATION point built from
     * currentLocation. loadLocalTrack replaces this reference with the list it receives.
     */
    private List<DBLocationTrack> trackList = new ArrayList<>();

    /**
     * Stored under MARKER_TYPE in each clickable marker's Bundle. dealMarkerClick accepts these
     * three values and rejects anything else, including the 0 that getInt returns when the key is
     * absent.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface MARKER_MODE {
        int START_POINT = 1;
        int MEDIUM_POINT = 2;
        int END_POINT = 3;
    }

    /**
     * 图层层级  数字越大  图层越高
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerLevel {
        /**
         * 线条层级
         */
        int LINE = 0;

        /**
         * 小圆定位点层级
         */
        int BOTTOM = 11;

        /**
         * 位置图标层级1
         */
        int MEDIUM1 = 12;

        /**
         * 位置图标层级2
         */
        int MEDIUM2 = 13;

        /**
         * 位置图标层级3
         */
        int MEDIUM3 = 14;

        /**
         * 水滴气泡层级
         */
        int TOP = 15;
    }

    /**
     * 保存 点位 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POINT_TYPE {
        /**
         * 上学类型
         */
        int SCHOOL = 0;
        /**
         * 在家类型
         */
        int HOME = 1;
        /**
         * 停留点
         */
        int LINGER = 2;
        /**
         * 普通点
         */
        int NORMAL = 3;
        /**
         * 位置点
         */
        int LOCATION = 4;
    }

    /**
     * Registers the push listener at construction. release undoes this through
     * LocationEventManager.clearTrackListener.
     */
    public TrackMapLayer(GlobalMapManager mapManager, Context context, String watchId,
            WatchChoiceController controller) {
        super(mapManager,  context, watchId, controller);
        locationService = new LocationServiceImpl(context);
        initListener();
    }

    private void initListener() {
        LocationEventManager.setTrackListener(new LocationTrackListener() {
            @Override
            public void onTrackUpdate(Integer type, String watchId) {
                LogUtil.d(TAG, "onTrackUpdate, isWaitingUpdatePush: " + waitingUpdatePush+"  type: "+type);
                // Pushes for another watch are dropped. When currentWatchId is empty, pushes for
                // any watch are accepted.
                if (!TextUtils.isEmpty(currentWatchId) && !currentWatchId.equals(watchId)) {
                    LogUtil.d(TAG, "onTrackUpdate: not currentWatchId push : " + currentWatchId);
                    return;
                }
                // Only type 500 is handled, and only while a retry is pending. The pending timer
                // is cancelled and the fetch runs at once, starting from the last held sortId (or
                // 0 when trackList is empty), so the server continues after the points already
                // held.
                if (type == 500) {
                    if (!waitingUpdatePush) {
                        LogUtil.d(TAG, "onTrackUpdate: need not update track");
                    } else {
                        waitingUpdatePush = false;
                        RxLifeManager.getInstance().cancelSubscribe(LIFE_RETRY_SYNC, "on_destroy");
                        if (CollectionUtil.isEmpty(trackList)) {
                            loadServerTrack(0);
                        } else {
                            loadServerTrack(trackList.get(trackList.size() - 1).getSortId());
                        }
                    }
                }
            }
        });
    }

    /**
     * 重新加载停留点轨迹
     *
     * @param delayTime 延迟时间
     * @param dayOffset 日期偏移
     */
    private void reloadTrack(long delayTime, int dayOffset) {
        // Resets all fetch state before loading: the retry timer and any server request are
        // cancelled, the map and trackList are cleared, and loading restarts from the local store.
        RxLifeManager.getInstance().cancelSubscribe(LIFE_RETRY_SYNC, "on_destroy");
        waitingUpdatePush = false;
        // The dayOffset parameter is only logged. Both loads build their date from the dayOffset
        // field.
        LogUtil.d(TAG, "dealChangeDate" + dayOffset);
        RxLifeManager.getInstance().cancelSubscribe(LIFE_GET_SERVER, "on_destroy");
        clearAllTrack();
        trackList.clear();
        loadLocalTrack(delayTime);
    }

    private void loadLocalTrack(long delayTime) {
        // The per-watch preference and support checks run before any work, so a watch with tracks
        // turned off gets no query and no drawing.
        if (!isAllowShowTrack()) {
            return;
        }
        RxLifeManager.getInstance().cancelSubscribe(LIFE_GET_LOCAL, "on_destroy");
        // delay postpones the emitted list, not the query itself. Results are handled on the main
        // thread because the handlers add and remove map overlays.
        locationService.getLocationTrackAsync(currentWatchId, DateFormatUtil.getPastDate(dayOffset))
                .delay(delayTime, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(LIFE_GET_LOCAL, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DBLocationTrack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "getLocationTrackFromLocal failed: ", e);
                    }

                    @Override
                    public void onNext(List<DBLocationTrack> tracks) {
                        LogUtil.d(TAG, "getLocationTrackFromLocal : " + tracks);
                        // With no local data, the server is asked for the whole day (sortId 0) and
                        // the camera moves to the latest fix, if there is one.
                        if (CollectionUtil.isEmpty(tracks)) {
                            trackList.clear();
                            loadServerTrack(0);
                            moveToLocation(currentLocation);
                            return;
                        }
                        // From here on, trackList and tracks are the same list, so the appended
                        // location point and the first-point flag are visible through both.
                        trackList = tracks;
                        addCurrentLocationToTrack(trackList);
                        trackList.get(0).setFirstTrackPoint(true);
                        DBLocationTrack lastTrack = tracks.get(tracks.size() - 1);
                        // When the last track's finished value is null or anything other than 1,
                        // the server is asked for the tracks after its sortId. When finished is 1,
                        // only the local data is drawn.
                        if (lastTrack.getFinished() == null || lastTrack.getFinished() != 1) {
                            loadServerTrack(lastTrack.getSortId());
                        }
                        showTrackInfo(tracks);
                    }
                });
    }

    /**
     * 把最新实时日志添加到当天最后一条日志
     *
     * @param currentTracks
     */
    private void addCurrentLocationToTrack(List<DBLocationTrack> currentTracks) {
        // No point is added when the fix is older than the start of the last track. For example,
        // with a last beginTime of 1000, a fix createTime of 900 adds nothing, while 1200 appends
        // a point.
        if (currentLocation == null || CollectionUtil.isEmpty(currentTracks)) {
            LogUtil.d(TAG, "addDBLocationToTrack: location is null");
            return;
        }
        DBLocationTrack lastTrack = currentTracks.get(currentTracks.size() - 1);
        if (lastTrack.getBeginTime() > currentLocation.getCreateTime()) {
            LogUtil.d(TAG, "addDBLocationToTrack: currentLocation not new ");
            return;
        }
        DBLocationTrack trackPoint = new DBLocationTrack();
        trackPoint.setLongitude(currentLocation.obtainLongitude());
        trackPoint.setLatitude(currentLocation.obtainLatitude());
        trackPoint.setRadius(currentLocation.obtainRadius());
        // The new point reuses the last track's sortId, so the next server request still starts
        // after the last real track.
        trackPoint.setSortId(lastTrack.getSortId());
        trackPoint.setMediumPointType(POINT_TYPE.NORMAL);
        // Marking the point as LOCATION lets removeLocationPoint strip it before newer server
        // tracks are appended.
        trackPoint.setPositionType(POINT_TYPE.LOCATION);
        currentTracks.add(trackPoint);
    }

    /**
     * 移动到当前最新位置
     *
     * @param dbLocation 位置
     */
    private void moveToLocation(DBLocation dbLocation) {
        if (dbLocation == null) {
            return;
        }
        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            LogUtil.d(TAG, "moveToLocation: locate is null");
            return;
        }
        BaseMapLatLng location = new BaseMapLatLng(latitude, longitude);

        // This is a local variable computed from the fix radius. The zoomLevel field, which
        // controls dot visibility, is not changed here.
        float zoomLevel = MapUtil.getZoomLevel(false, dbLocation.obtainRadius());
        LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(location, zoomLevel));
    }

    /**
     * 从服务器同步停留点轨迹
     *
     * @param sortId 标识字段
     */
    private void loadServerTrack(Integer sortId) {
        if (!isAllowShowTrack()) {
            return;
        }
        // Status 2 is set before every request. The result and error handlers below may overwrite
        // it.
        setCurrentStatus(2);
        String date = DateFormatUtil.getPastDate(dayOffset);
        RxLifeManager.getInstance().cancelSubscribe(LIFE_GET_SERVER, "on_destroy");
        // delaySubscription waits one second before subscribing to the server call, and the result
        // is handled on the main thread.
        locationService.getTrackFromServer(currentWatchId, date, sortId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(LIFE_GET_SERVER, "on_destroy"))
                .delaySubscription(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The service emits a Pair of parsed tracks and response data, and the
                        // cast relies on that shape.
                        handleTrackResult((Pair<List<DBLocationTrack>, NetLocationTrackData>)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure, the status becomes 4 when a track is already held. With
                        // an empty trackList it becomes 3 for a past day, or for today when there
                        // is no fix from today. Otherwise it stays at 2.
                        LogUtil.e(TAG, "getLocationTrackFromServer error:", e);
                        ToastUtil.toastFail(R.string.fail_connect_internet, 0);
                        if (!CollectionUtil.isEmpty(trackList)) {
                            setCurrentStatus(4);
                        } else {
                            if (dayOffset != 0) {
                                setCurrentStatus(3);
                            } else {
                                if (currentLocation == null || !DateFormatUtil.isCurrentDay(currentLocation.getCreateTime())) {
                                    setCurrentStatus(3);
                                }
                            }
                        }
                    }

                    public void handleTrackResult(Pair<List<DBLocationTrack>,NetLocationTrackData> pair) {
                        List<DBLocationTrack> locationTracks = pair.first;
                        NetLocationTrackData trackData = pair.second;
                        LogUtil.d(TAG, "getLocationTrackFromServer : currentWatchId " + currentWatchId +
                                " sortId: " + sortId + "  track data:" + trackData);
                        // When the response data is null, handling ends without any change.
                        if (trackData == null) {
                            return;
                        }
                        // On reStatus 0, a retry is scheduled from the last held sortId (or 0) and
                        // nothing is redrawn.
                        if (trackData.getReStatus() == 0) {
                            setCurrentStatus(2);
                            if (CollectionUtil.isEmpty(trackList)) {
                                scheduleRetrySync(0);
                            } else {
                                scheduleRetrySync(trackList.get(trackList.size() - 1).getSortId());
                            }
                            return;
                        }

                        // An allowUpdate value of 1 discards everything held, so the reply
                        // replaces the track instead of extending it.
                        if (trackData.getAllowUpdate() != null && trackData.getAllowUpdate() == 1) {
                            clearAllTrack();
                            trackList.clear();
                        }

                        // New tracks are appended only when their last sortId differs from the
                        // held one. The old LOCATION point is removed first and a fresh one is
                        // added after. For example, a held 5, 7, 7(location) plus a reply of 8, 9
                        // gives 5, 7, 8, 9, 9(location).
                        if (!CollectionUtil.isEmpty(locationTracks) && !isSameLastTrack(locationTracks)) {
                            removeLocationPoint(trackList);
                            trackList.addAll(locationTracks);
                            addCurrentLocationToTrack(trackList);
                        }

                        // When there is no track at all, status 1 is set, except today with a fix
                        // from today, in which case the status is left unchanged.
                        if (CollectionUtil.isEmpty(trackList)) {
                            if (dayOffset == 0 && currentLocation != null && DateFormatUtil.isCurrentDay(currentLocation.getCreateTime())) {
                                LogUtil.d(TAG, "onNext: currentTracks is null , show location");
                            } else {
                                LogUtil.d(TAG, "onNext: currentTracks is null , show default content" + currentLocation);
                                setCurrentStatus(1);
                            }
                            return;
                        }

                        // Any non-empty reply redraws the whole list, even when isSameLastTrack
                        // left trackList unchanged. An empty reply while data is held only sets
                        // status 4.
                        if (!CollectionUtil.isEmpty(locationTracks)) {
                            LogUtil.d(TAG, "onNext: refresh all track: " + trackList);
                            trackList.get(0).setFirstTrackPoint(true);
                            clearAllTrack(); // 上面 清除 过了 但后面 有追加操作 此处清除的目的是为了 加上新数据后重新创建
                            showTrackInfo(trackList);
                        } else {
                            LogUtil.d(TAG, "onNext: show local data: ");
                            setCurrentStatus(4);
                        }
                    }
                });

    }

    private boolean isAllowShowTrack() {
        // Both preferences are per watch, with defaults of 1 and true. A watch with no saved
        // setting is therefore allowed whenever FunSupportUtil reports daily guard support.
        int localSwitch = ShareToolManger.getDefaultInstance(mContext)
                .getInt("daily_guard_switch" + currentWatchId, 1);
        String trackKey = "track_switch" + currentWatchId;
        boolean dailyTrackSwitch = ShareToolManger.getDefaultInstance(mContext).getBoolean(trackKey, true);
        LogUtil.d(TAG, "checkIsAllowShowTrack: localSwitch :" + localSwitch + " dailyTrackSwitch: " + dailyTrackSwitch);
        if (!dailyTrackSwitch || localSwitch == 0 ||
                !FunSupportUtil.isSupportDailyGuard(mContext, AccountInfoApi.getWatchByWatchId(mContext, currentWatchId))) {
            LogUtil.d(TAG, "syncTrackDataFromNet: daily switch is close need not show track");
            return false;
        }
        return true;
    }

    private void removeLocationPoint(List<DBLocationTrack> currentTracks) {
        // Only the last element is checked, because addCurrentLocationToTrack only ever appends
        // its LOCATION point at the end.
        if (CollectionUtil.isEmpty(currentTracks)) {
            LogUtil.d(TAG, "removeDBLocationTrack: currentTracks is null");
            return;
        }
        DBLocationTrack lastTrack = currentTracks.get(currentTracks.size() - 1);
        Integer positionType = lastTrack.getPositionType();
        if (positionType != null && positionType == POINT_TYPE.LOCATION) {
            LogUtil.d(TAG, "removeDBLocationTrack: remove location track point");
            currentTracks.remove(lastTrack);
        }
    }

    private void scheduleRetrySync(Integer sortId) {
        // Arms a single 10-second retry, cancelling any earlier timer both by key and through
        // retrySubscription. Setting waitingUpdatePush lets a type 500 push cancel this timer and
        // fetch at once instead.
        RxLifeManager.getInstance().cancelSubscribe(LIFE_RETRY_SYNC, "on_destroy");
        waitingUpdatePush = true;
        if (retrySubscription != null) {
            retrySubscription.unsubscribe();
        }
        retrySubscription = Observable.timer(10, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(LIFE_RETRY_SYNC, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only clears the flag, and no further retry is armed.
                        LogUtil.e(e);
                        waitingUpdatePush = false;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The fetch uses the sortId captured when the timer was armed, not the
                        // last one held when it fires.
                        LogUtil.d(TAG, "setOverTimeRequest doing ,sortId:" + sortId);
                        waitingUpdatePush = false;
                        loadServerTrack(sortId);
                    }
                });
    }

    private boolean isSameLastTrack(List<DBLocationTrack> locationTracks) {
        // Only the sortIds of the two last elements are compared. When either list is empty the
        // result is false, so the reply counts as new.
        if (CollectionUtil.isEmpty(trackList) || CollectionUtil.isEmpty(locationTracks)) {
            return false;
        }
        DBLocationTrack old = trackList.get(trackList.size() - 1);
        DBLocationTrack newLast = locationTracks.get(locationTracks.size() - 1);
        return old.getSortId().intValue() == newLast.getSortId().intValue();
    }


    /**
     * 显示点坐标 圆形 圈圈
     *
     * @param locationContrail 轨迹数据
     */
    private void showTrackPointMarkers(List<DBLocationTrack> locationContrail) {
        if (CollectionUtil.isEmpty(locationContrail)) {
            LogUtil.w(TAG, "showTrackPointMarker: locationContrail is null");
            return;
        }
        // Read before drawing, so the first multi-point draw for a given offset adds bubble
        // markers, and later draws only refresh the stored bubble views.
        boolean firstLoad = markerDrawnFlags.get(dayOffset);
        int size = locationContrail.size();
        int lastIndex = size - 1;
        DBLocationTrack endTrack = locationContrail.get(lastIndex);
        LogUtil.d(TAG, "showTrackPointMarker: size: " + size);
        // A single point gets no markers, only a camera move with a zoom derived from its radius.
        // showPolyline also skips lists of fewer than two points.
        if (size == 1) {
            if (endTrack == null) {
                LogUtil.w(TAG, "showTrackPointMarker: end marker is null");
                return;
            }
            BaseMapLatLng location = new BaseMapLatLng(endTrack.getLatitude(), endTrack.getLongitude());

            float zoomLevel = MapUtil.getZoomLevel(false, endTrack.getRadius());
            LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(location, zoomLevel));

        } else {
            // Totals must be computed before any bubble is built, because addLingerBubble reads
            // the total fields.
            preCalculateLingerPoint(locationContrail);
            // The start bubble comes first. When the start point is a school or home point, it
            // removes the school or home marker kept from an earlier draw.
            addStartPointBubble(locationContrail.get(0), firstLoad);
            addStartMarker(locationContrail.get(0));
            // Indices 1 to size-2 each get a medium marker and a bubble, and the last element gets
            // neither. For example, with 5 points the start is index 0, the mediums are 1, 2 and
            // 3, and index 4 appears only on the polyline.
            for (int i = 1; i < lastIndex; i++) {
                addMediumPointMarker(locationContrail.get(i));
                addLingerBubble(locationContrail.get(i), firstLoad);
            }
            markerDrawnFlags.put(dayOffset, true);
        }
    }

    /**
     * 每次进行实时同步都计算线圈点的点图标
     *
     * @param locationTrack 停留点点信息
     */
    private void addMediumPointMarker(DBLocationTrack locationTrack) {
        if (locationTrack == null) {
            return;
        }
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_track_linger_marker, null);
        ImageView imageView = (ImageView) markerView.findViewById(R.id.iv_location_track_point);
        BaseMapLatLng latLng = new BaseMapLatLng(locationTrack.getLatitude(), locationTrack.getLongitude());
        boolean normalPoint;
        boolean schoolPoint = false;
        boolean homePoint = false;
        Integer positionType = locationTrack.getPositionType();
        // A point that is not a linger point becomes NORMAL. Otherwise its positionType decides
        // between SCHOOL, HOME and LINGER. showPressedMarker later reads the mediumPointType
        // stored here.
        if (!locationTrack.isLingerPoint()) {
            normalPoint = true;
            locationTrack.setMediumPointType(POINT_TYPE.NORMAL);
            imageView.setImageResource(R.drawable.location_track_line_normal);
        } else if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
            schoolPoint = true;
            normalPoint = false;
            locationTrack.setMediumPointType(POINT_TYPE.SCHOOL);
            imageView.setImageResource(R.drawable.location_track_line_school);
        } else if (positionType != null && positionType == POINT_TYPE.HOME) {
            homePoint = true;
            normalPoint = false;
            locationTrack.setMediumPointType(POINT_TYPE.HOME);
            imageView.setImageResource(R.drawable.location_track_line_home);
        } else {
            normalPoint = false;
            locationTrack.setMediumPointType(POINT_TYPE.LINGER);
            imageView.setImageResource(R.drawable.location_track_line_linger);
        }
        BaseMapMarker mapMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true).setPosition(latLng).setIconView(markerView)
                .setAnchor(0.5f, 0.55f).setDraggable(false));
        if (mapMarker == null) {
            return;
        }
        // NORMAL dots follow the zoom rule when created and go into lineMarkers at the BOTTOM
        // level, where setMapZoom can toggle them. Other points stay visible at the MEDIUM2 level
        // in pointMarkers.
        if (normalPoint) {
            if (zoomLevel > ZOOM_LINE_LIMIT) {
                mapMarker.setVisible(true);
            } else {
                mapMarker.setVisible(false);
            }
            mapMarker.setZIndex(LayerLevel.BOTTOM);
            lineMarkers.add(mapMarker);
        } else {
            mapMarker.setZIndex(LayerLevel.MEDIUM2);
            pointMarkers.add(mapMarker);
        }
        // Only the newest school and home markers are kept in the fields. Earlier ones remain
        // reachable only through pointMarkers.
        if (schoolPoint) {
            schoolMarker = mapMarker;
        } else if (homePoint) {
            homeMarker = mapMarker;
        }
        // The sortId in trackPointMap and in the Bundle lets dealMarkerClick map a tapped marker
        // back to its track. A repeated sortId overwrites the earlier map entry.
        trackPointMap.put(locationTrack.getSortId(), locationTrack);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.MEDIUM_POINT);
        bundle.putInt(sortIdKey, locationTrack.getSortId());
        mapMarker.setExtraInfo(bundle);

    }

    /**
     * 累计计算在校、在家的停留总时长
     *
     * @param locationTracks 轨迹数据
     */
    private void preCalculateLingerPoint(List<DBLocationTrack> locationTracks) {
        if (CollectionUtil.isEmpty(locationTracks)) {
            return;
        }
        int size = locationTracks.size();
        // Totals restart on every call, so they reflect only the list passed in.
        schoolLingerTotalTime = 0;
        homeLingerTotalTime = 0;
        DBLocationTrack latestTrack = null;
        for (int index = 0; index < size; index++) {
            DBLocationTrack currentTrack = locationTracks.get(index);
            if (currentTrack == null) {
                LogUtil.d(TAG, "preCalculateLingerPoint: track is null");
                continue;
            }
            Long beginTime = currentTrack.getBeginTime();
            Long endTime = currentTrack.getEndTime();
            if (beginTime == null || endTime == null) {
                LogUtil.d(TAG, "preCalculateLingerPoint: time is null");
                continue;
            }
            // getPositionType is checked for null before it is unboxed, as in the other methods.
            if (currentTrack.getPositionType() != null && currentTrack.getPositionType() == POINT_TYPE.SCHOOL) {
                // Example: a school linger point with begin 100 and end 340 adds 240. A following
                // non-linger school point ending at 370 adds 370-340=30, for a total of 270.
                // Points skipped because of null data never become latestTrack.
                if (currentTrack.isLingerPoint()) {
                    //停留点
                    schoolLingerTotalTime = schoolLingerTotalTime + (endTime - beginTime);
                } else if (latestTrack != null && latestTrack.getPositionType() != null &&
                        latestTrack.getPositionType() == POINT_TYPE.SCHOOL && latestTrack.getEndTime() != null) {
                    //非停留
                    schoolLingerTotalTime = schoolLingerTotalTime + (endTime - latestTrack.getEndTime());
                }
                // Each school or home point stores the running total reached at that point, not
                // the day's total.
                currentTrack.setLingerTotalTime(schoolLingerTotalTime);
            }
            if (currentTrack.getPositionType() != null && currentTrack.getPositionType() == POINT_TYPE.HOME) {
                if (currentTrack.isLingerPoint()) {
                    //停留点
                    homeLingerTotalTime = homeLingerTotalTime + (endTime - beginTime);
                } else if (latestTrack != null && latestTrack.getPositionType() != null &&
                        latestTrack.getPositionType() == POINT_TYPE.HOME && latestTrack.getEndTime() != null) {
                    //非停留
                    homeLingerTotalTime = homeLingerTotalTime + (endTime - latestTrack.getEndTime());
                }
                currentTrack.setLingerTotalTime(homeLingerTotalTime);
            }
            latestTrack = currentTrack;

        }
    }

    /**
     * 线圈点 气泡
     *
     * @param locationTrack  位置轨迹
     * @param firstShowTrack 是否已加载过
     */
    private void addLingerBubble(DBLocationTrack locationTrack, boolean firstShowTrack) {
        if (locationTrack == null) {
            return;
        }
        // Points that are not linger points get a time bubble from addNormalBubble instead.
        if (!locationTrack.isLingerPoint()) {
            addNormalBubble(locationTrack, firstShowTrack);
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(locationTrack.getLatitude(), locationTrack.getLongitude());
        View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.track_linger_bubble, null);
        TextView bubbleTv = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);
        String lingerDesc;
        // Plain linger points show their own span. School and home points show the field totals,
        // which hold the whole list's total after preCalculateLingerPoint, formatted with days
        // allowed.
        long lingerTime = locationTrack.getEndTime() - locationTrack.getBeginTime();
        Integer positionType = locationTrack.getPositionType();
        boolean needDay = false;
        if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
            needDay = true;
            lingerTime = schoolLingerTotalTime;
            lingerDesc = mContext.getString(R.string.location_track_school);
        } else if (positionType != null && positionType == POINT_TYPE.HOME) {
            needDay = true;
            lingerTime = homeLingerTotalTime;
            lingerDesc = mContext.getString(R.string.location_track_home);
        } else {
            lingerDesc = mContext.getString(R.string.location_track_linger);
        }
        String lingerTimeStr = TimeUtils.convertToHourTime(mContext, lingerTime, needDay);
        LogUtil.d(TAG, "addLingerBubble: locationTrackBean:" + locationTrack);
        bubbleTv.setText(String.format(lingerDesc, lingerTimeStr));
        // The view is stored before the flag check, so a tapped point can still show it when no
        // bubble marker is added.
        bubbleViews.put(locationTrack.getSortId(), bubbleView);
        if (firstShowTrack) {
            LogUtil.d(TAG, "addLingerBubble: not first load , need not show");
            return;
        }
        // Bubble markers are created hidden. The visible tap bubble is a separate marker that
        // showClickTrackBubble builds from the stored view.
        BaseMapMarker linger = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(false).setPosition(latLng).setIconView(bubbleView)
                .setAnchor(0.5f, 1.0f).setDraggable(false));
        if (linger == null) {
            return;
        }
        linger.setToTop();
        bubbleMarkers.put(locationTrack.getSortId(), linger);
    }

    /**
     * 非停留点气泡处理
     *
     * @param locationTrack  轨迹数据
     * @param firstShowTrack 是否已加载过
     */
    private void addNormalBubble(DBLocationTrack locationTrack, boolean firstShowTrack) {
        if (locationTrack == null) {
            LogUtil.d(TAG, "addMediumNormalBubble: location TrackBean is null");
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(locationTrack.getLatitude(), locationTrack.getLongitude());
        View trackBubble = LayoutInflater.from(mContext).inflate(R.layout.track_linger_bubble, null);
        TextView bubbleTv = (TextView) trackBubble.findViewById(R.id.tv_track_linger_time);
        Long beginTime = locationTrack.getBeginTime();
        // A point without a beginTime gets no stored view, so tapping it shows no bubble.
        if (beginTime == null) {
            LogUtil.d(TAG, "addMediumNormalBubble: beginTime is null");
            return;
        }
        // Server-supplied time range text is used when present. Otherwise beginTime is formatted
        // by TimeUtils.
        if (!TextUtils.isEmpty(locationTrack.getLocationTimeRange())) {
            bubbleTv.setText(locationTrack.getLocationTimeRange());
        } else {
            bubbleTv.setText(TimeUtils.formatMinuteAndSecondFromCurrentDate(beginTime));
        }
        bubbleViews.put(locationTrack.getSortId(), trackBubble);
        if (firstShowTrack) {
            LogUtil.d(TAG, "addLingerBubble: not first load , need not show");
            return;
        }
        BaseMapMarker linger = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(false).setPosition(latLng).setIconView(trackBubble)
                .setAnchor(0.5f, 1.0f).setDraggable(false));
        if (linger == null) {
            return;
        }
        linger.setToTop();
        bubbleMarkers.put(locationTrack.getSortId(), linger);
    }

    /**
     * 显示线条
     *
     * @param locationContrail 轨迹数据
     */
    private void showPolyline(List<DBLocationTrack> locationContrail) {
        //控制线条显示
        if (CollectionUtil.isEmpty(locationContrail) || locationContrail.size() < 2) {
            LogUtil.w(TAG, "showPolyline failed");
            return;
        }
        BaseMapPolylineOptions polylineOptions = new BaseMapPolylineOptions();
        List<BaseMapLatLng> points = new ArrayList<>();
        for (DBLocationTrack geoPoint : locationContrail) {
            points.add(new BaseMapLatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }
        // On Gaode maps the line has width 90, z-index 0 and the _gd arrow asset. Other maps use
        // width 20 and the plain arrow asset. Both are dotted.
        if (mapManager.isGaodeMap()) {
            polylineOptions.setWidth(90f)
                    .setMapLatLngs(points)
                    .setDottedLine(true)
                    .setZIndex(0.0f).
                    setAssetResourceStr("location_navigation_map_arrow_new_gd.png");
        } else {
            polylineOptions.setWidth(20f)
                    .setMapLatLngs(points)
                    .setDottedLine(true)
                    .setAssetResourceStr("location_navigation_map_arrow_new.png");
        }
        // The previous line is removed first, so a redraw never leaves two lines.
        if (trackPolyline != null) {
            trackPolyline.remove();
        }
        trackPolyline = mapManager.getOverlayClient().addPolyline(polylineOptions);
        LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);

    }

    /**
     * 开始位置气泡
     *
     * @param startTrack     起点轨迹数据
     * @param firstShowTrack 是否已加载过
     */
    private void addStartPointBubble(DBLocationTrack startTrack, boolean firstShowTrack) {
        if (startTrack == null) {
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(startTrack.getLatitude(), startTrack.getLongitude());
        View startView;
        Integer positionType = startTrack.getPositionType();
        // A school or home start point uses the head bubble layout with a school or home image.
        // Any other start point uses the plain bubble layout. Both show the start-point text.
        if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
            startView = LayoutInflater.from(mContext).inflate(R.layout.track_head_bubble, null);
            //和学校点重合
            removeMarker(schoolMarker);
            final LocationCircle headImageView = (LocationCircle) startView.findViewById(R.id.iv_track_bubble_head);
            headImageView.setImageResource(R.drawable.location_track_school_bubble);
        } else if (positionType != null && positionType == POINT_TYPE.HOME) {
            startView = LayoutInflater.from(mContext).inflate(R.layout.track_head_bubble, null);
            //和家的点重合
            removeMarker(homeMarker);
            final LocationCircle headImageView = (LocationCircle) startView.findViewById(R.id.iv_track_bubble_head);
            headImageView.setImageResource(R.drawable.location_track_home_bubble);
        } else {
            startView = LayoutInflater.from(mContext).inflate(R.layout.track_linger_bubble, null);
        }
        TextView bubbleTv = (TextView) startView.findViewById(R.id.tv_track_linger_time);
        bubbleTv.setText(R.string.location_track_start_point);
        bubbleViews.put(startTrack.getSortId(), startView);
        if (firstShowTrack) {
            LogUtil.d(TAG, "addStartPointBubble: not first load , need not show");
            return;
        }
        // The earlier start bubble is removed before the new one is added, so only one start
        // bubble exists at a time.
        removeMarker(startBubbleMarker);
        startBubbleMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(false).setPosition(latLng).setIconView(startView)
                .setAnchor(0.5f, 1.0f).setDraggable(false));
        if (startBubbleMarker == null) {
            return;
        }
        startBubbleMarker.setToTop();
        bubbleMarkers.put(startTrack.getSortId(), startBubbleMarker);
    }

    /**
     * 显示开始位置点
     *
     * @param startTrack 开始轨迹数据
     */
    private void addStartMarker(DBLocationTrack startTrack) {
        if (startTrack == null) {
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(startTrack.getLatitude(), startTrack.getLongitude());
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_track_start_marker, null);
        // The start marker is always visible, at the MEDIUM1 level, and is clickable through its
        // START_POINT Bundle.
        BaseMapMarker moveMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true).setPosition(latLng).setIconView(markerView)
                .setAnchor(0.5f, 0.5f).setDraggable(false));
        // addMarker can return null; as in other methods the result is checked before use.
        if (moveMarker == null) {
            return;
        }
        pointMarkers.add(moveMarker);
        trackPointMap.put(startTrack.getSortId(), startTrack);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.START_POINT);
        bundle.putInt(sortIdKey, startTrack.getSortId());
        moveMarker.setExtraInfo(bundle);
        moveMarker.setZIndex(LayerLevel.MEDIUM1);
    }

    private void setCurrentStatus(int mode) {
        currentStatus = mode;
    }

    /**
     * Removes every overlay this layer drew and empties trackPointMap and bubbleViews. trackList
     * and markerDrawnFlags are kept, so callers can redraw from the held data.
     */
    private synchronized void clearAllTrack() {
        clearPointMarkers();
        removeLinePolyline();
        clearBubbles();
        LogUtil.d(TAG, "clearAllMapTrack success");
    }

    private void clearPointMarkers() {
        //线点标记
        for (BaseMapMarker marker : lineMarkers) {
            removeMarker(marker);
        }
        lineMarkers.clear();
        //学家标记 起终点等
        for (BaseMapMarker marker : pointMarkers) {
            removeMarker(marker);
        }
        pointMarkers.clear();
        trackPointMap.clear();
        removeMarker(pressedMarker);
    }

    private void removeLinePolyline() {
        //停留点线条清除
        if (trackPolyline != null) {
            trackPolyline.remove();
        }
    }

    private void clearBubbles() {
        //地址气泡 清除（停留 起终点气泡等）
        for (int i = 0; i < bubbleMarkers.size(); i++) {
            removeMarker(bubbleMarkers.valueAt(i));
        }
        bubbleMarkers.clear();
        bubbleViews.clear();
        removeMarker(pressedBubbleMarker);
    }

    private void removeMarker(BaseMapMarker marker) {
        // Null is allowed, because several marker fields stay null until the first draw or tap.
        if(marker == null){
            return;
        }
        marker.remove();
    }

    /**
     * 清除所有的mark
     */
    @Override
    public void clearMarkers() {
        // Hides the layer: later zoom, click and visibility calls return early, all pending work
        // stops, and the map is cleared. trackList is kept.
        LogUtil.d(TAG, "hideMapLayer:");
        layerShowing = false;
        cancelAllSubscribes();
        clearAllTrack();
    }

    /**
     * 显示
     *
     * @param delayTime 延迟时间
     */
    @Override
    public void showTrackTime(long delayTime, String watchId) {
        LogUtil.d(TAG, "showMapLayer");
        // Switches to watchId, marks the layer as showing, and reloads from local data after
        // delayTime milliseconds.
        currentWatchId = watchId;
        layerShowing = true;
        reloadTrack(delayTime, dayOffset);
    }

    @Override
    public void onWatchIdChanged(String watchId) {
        // The id is updated even while the layer is hidden, so the next show uses it. A reload
        // happens only while the layer is showing.
        this.currentWatchId = watchId;
        if(!layerShowing){
            LogUtil.d(TAG, "refreshMapLayer: not showing ，need not refresh");
            return;
        }
        reloadTrack(0, dayOffset);
    }

    @Override
    public boolean isTrackShowing() {
        return layerShowing;
    }

    @Override
    public boolean onMarkerClick(BaseMapMarker marker) {
        // Returns false while hidden so the click is not consumed here.
        if(!layerShowing){
            LogUtil.d(TAG, "onMarkerClick: not showing ，need not to do anything");
            return false;
        }
       return dealMarkerClick(marker);
    }

    @Override
    public void showLocationState(DBLocation currentLocation) {
        // Only stores the fix. It is used at the next load or merge, not drawn here.
        this.currentLocation = currentLocation;
    }

    @Override
    public void setMapZoom(float aLong) {
        // The zoom is stored even while hidden, so dots created later follow the latest zoom.
        this.zoomLevel = aLong;
        if(!layerShowing){
            LogUtil.d(TAG, "dealMapZoomLevel: not showing ，need not to do anything");
            return;
        }
        if(zoomLevel > ZOOM_LINE_LIMIT){
            showLineMarkers();
        }else{
            hideLineMarkers();
        }
    }

    @Override
    public void setLayerState(boolean visible,boolean isForceRefresh) {
        if(!layerShowing){
            LogUtil.d(TAG, "dealMapZoomLevel: not showing ，need not to do anything");
            return;
        }
        LogUtil.d(TAG, "setVisible: visible: " + visible + " currentVisible:" + currentVisible+" isForceRefresh:"+isForceRefresh);
        // Skips when the visibility is unchanged and no force is requested. Otherwise the map is
        // always cleared and, when visible, rebuilt from trackList with no new request.
        if (currentVisible != null && currentVisible == visible && !isForceRefresh) {
            return;
        }
        currentVisible = visible;
        clearAllTrack();
        if (visible && !CollectionUtil.isEmpty(trackList)) {
            showTrackInfo(trackList);
        }
    }

    private void showTrackInfo(List<DBLocationTrack> trackList) {
        // The line is drawn before the markers, and both are skipped in indoor mode.
        if(indoorMode) {
            LogUtil.d(TAG, "showTrackInfo: indoor need't show track");
            return;
        }
        LogUtil.d(TAG, "showTrackInfo: show track");
        showPolyline(trackList);
        showTrackPointMarkers(trackList);
    }

    @Override
    public void hideMarkers() {
        //停留点类
        LogUtil.d(TAG, "setClickBubbleToTop:  setToTop Bubble");
        // Raises the pressed marker and the pressed bubble above other overlays; nothing is hidden
        // here.
        if (pressedMarker != null) {
            pressedMarker.setToTop();
        }
        if (pressedBubbleMarker != null) {
            pressedBubbleMarker.setToTop();
        }
    }

    @Override
    public void hideTrackBubble() {
        // Removes the tap highlight and its bubble. The fields keep their references, and
        // removeMarker is called on them again at the next clear.
        removeMarker(pressedMarker);
        removeMarker(pressedBubbleMarker);
    }

    @Override
    public void updateLocation(DBLocation dbLocation) {
        // Switches to the location's watch and reads its track_switch preference with a default of
        // false, while isAllowShowTrack defaults that key to true. The map is cleared but nothing
        // is reloaded here.
        if(dbLocation != null) {
            currentWatchId = dbLocation.getWatchId();
        }
        layerShowing = ShareToolManger.getDefaultInstance(Router.getApplicationContext())
                        .getBoolean("track_switch" + currentWatchId, false);
        LogUtil.d(TAG, "changeWatch:  watchid: "+ currentWatchId+"  showEnable:"+layerShowing);
        clearAllTrack();
    }

    @Override
    public void setIndoorMode(boolean indoorMode) {
        this.indoorMode = indoorMode;
    }

    /**
     * 隐藏线点，有学校和家的显示，其余点都隐藏
     */
    private void hideLineMarkers() {
        // Null entries are skipped. Markers outside lineMarkers are not affected.
        for (BaseMapMarker marker : lineMarkers) {
            if (marker != null) {
                marker.setVisible(false);
            }
        }
    }

    private void showLineMarkers() {
        for (BaseMapMarker marker : lineMarkers) {
            if (marker != null) {
                marker.setVisible(true);
            }
        }
    }

    private boolean dealMarkerClick(BaseMapMarker marker) {
        if (marker == null) {
            return false;
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            LogUtil.w(TAG, "dealMarkClick: bundle is null");
            return false;
        }
        // A marker without these keys reads 0 and falls to the default branch, which returns false
        // so the map can handle the click.
        int markerType = bundle.getInt(MARKER_TYPE);
        int sortId = bundle.getInt(sortIdKey);
        switch (markerType) {
            case MARKER_MODE.MEDIUM_POINT:
            case MARKER_MODE.START_POINT:
            case MARKER_MODE.END_POINT:
                LogUtil.d(TAG, "click trackPoint : " + markerType);
                DBLocationTrack clickDbLocationTrack = trackPointMap.get(sortId);
                // The camera centres on the point and its bubble shows at once. The pressed dot
                // follows after 20 ms on Gaode maps, or immediately on others, and the controller
                // receives the track.
                if (clickDbLocationTrack != null) {
                    mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngUpdate(new BaseMapLatLng(clickDbLocationTrack.getLatitude(), clickDbLocationTrack.getLongitude())));
                    showClickTrackBubble(clickDbLocationTrack);
                    if (mapManager.isGaodeMap()) {
                        delayShowPressedMarker(clickDbLocationTrack, 20);
                    } else {
                        delayShowPressedMarker(clickDbLocationTrack, 0);
                    }
                    controller.updateTrack(clickDbLocationTrack);
                }
                break;
            default:
                LogUtil.d(TAG, "other Marker click");
                return false;
        }
        // Returns true for any track-point marker, even when no track matched its sortId.
        return true;
    }

    private void delayShowPressedMarker(final DBLocationTrack track, long time) {
        // A delay of 0 runs synchronously. Otherwise any pending delayed show is cancelled first,
        // so only the latest tap's marker appears.
        if (time == 0) {
            showPressedMarker(track);
            return;
        }
        RxLifeManager.getInstance().cancelSubscribe(LIFE_DELAY_PRESS, "on_destroy");
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(LIFE_DELAY_PRESS, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showPressedMarker(track);
                    }
                });
    }

    /**
     * 显示被点击点位的按下状态标记
     *
     * @param clickDbLocationTrack
     */
    private void showPressedMarker(DBLocationTrack clickDbLocationTrack) {
        // The previous highlight is removed before the type check, so tapping a point without a
        // pressed icon still clears the old one.
        removeMarker(pressedMarker);
        View pressedView = LayoutInflater.from(mContext).inflate(R.layout.layout_track_linger_marker, null);
        ImageView pressedImageView = (ImageView) pressedView.findViewById(R.id.iv_location_track_point);
        BaseMapLatLng latLng = new BaseMapLatLng(clickDbLocationTrack.getLatitude(), clickDbLocationTrack.getLongitude());
        // Only LINGER and NORMAL medium points get a pressed icon. Other types return without
        // adding a marker.
        switch (clickDbLocationTrack.getMediumPointType()) {
            case POINT_TYPE.LINGER:
                pressedImageView.setImageResource(R.drawable.location_track_line_linger_pressed);
                break;
            case POINT_TYPE.NORMAL:
                pressedImageView.setImageResource(R.drawable.location_track_line_normal_pressed);
                break;
            default:
                LogUtil.d(TAG, "showPressedMarker: not medium linger point" + clickDbLocationTrack.getMediumPointType());
                return;
        }
        pressedMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true).setPosition(latLng).setIconView(pressedView)
                .setAnchor(0.5f, 0.55f).setDraggable(false));
        if (pressedMarker != null) {
            pressedMarker.setToTop();
        }
    }

    private void showClickTrackBubble(DBLocationTrack clickDbLocationTrack) {
        // The old bubble is removed first, even when the new point is null or has no stored view.
        removeMarker(pressedBubbleMarker);
        if (clickDbLocationTrack == null) {
            return;
        }
        // Reuses the view stored by the bubble methods under this sortId. If no view is stored, no
        // bubble is shown.
        View bubbleView = bubbleViews.get(clickDbLocationTrack.getSortId());
        if (bubbleView == null) {
            LogUtil.w(TAG, "showClickTrackBubble: bubbleView is null");
            return;
        }
        View bubbleImage = bubbleView;
        // On Gaode maps the stored view is first turned into a bitmap image view by toImageView.
        if (mapManager.isGaodeMap()) {
            bubbleImage = toImageView(bubbleView);
        }
        BaseMapLatLng latLng = new BaseMapLatLng(clickDbLocationTrack.getLatitude(), clickDbLocationTrack.getLongitude());
        pressedBubbleMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                .setVisible(true).setPosition(latLng).setIconView(bubbleImage)
                .setAnchor(0.5f, 1.0f).setDraggable(false));
        if (pressedBubbleMarker != null) {
            LogUtil.d(TAG, "showClickTrackBubble: robinTest setToTop Bubble");
            pressedBubbleMarker.setToTop();
        }
    }

    private View toImageView(View view) {
        // Measures the view at its natural size, lays it out at the origin and copies its drawing
        // cache into a new ImageView, so the marker shows a static snapshot of the view.
        ImageView imageView = new ImageView(mContext);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        imageView.setImageBitmap(view.getDrawingCache());
        return imageView;
    }

    @Override
    public void release() {
        // Final teardown: clears all overlays, stops the retry timer and every keyed chain, and
        // unregisters the push listener.
        clearAllTrack();
        if (retrySubscription != null) {
            retrySubscription.unsubscribe();
        }
        cancelAllSubscribes();
        LocationEventManager.clearTrackListener();
    }

    private void cancelAllSubscribes() {
        // Cancels all four keyed chains. Used by clearMarkers and release.
        RxLifeManager.getInstance().cancelSubscribe(LIFE_DELAY_PRESS, "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(LIFE_GET_LOCAL, "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(LIFE_GET_SERVER, "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(LIFE_RETRY_SYNC, "on_destroy");
    }
}
