/*
 * Shows a watch's location track for one selected day on a map: a polyline through the points,
 * markers for the start, intermediate and end points, and bubbles with labels and linger
 * durations. onCreate reads the current watch, builds the map and calls changeDate, which clears
 * the map and the tracks list, loads the day from local storage and, when the last point is not
 * finished or nothing is stored, asks the server for points after the last known sortId. Drawing
 * needs the map: points loaded before onMapLoaded are drawn from initData, and later ones are
 * drawn by the local and server callbacks. A server answer with re-status 0 starts a 10 second
 * retry that a type-500 push can trigger sooner, and both are gated by isWaitingUpdatePush. Clicks
 * are resolved through each marker's extra Bundle and the sortId-keyed sparse arrays, which
 * clearAllMapTrack empties before every redraw, while a track switch read locally, from the
 * network and on table changes decides which layout is visible.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.listener.LocationTrackListener;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.omnibearingguard.widget.LocationCircle;
import com.brirevan.location.view.widget.LocationTrackAddressInfoView;
import com.brirevan.location.view.widget.LocationTrackDateNewView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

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
 * @desc 轨迹界面
 */
public class LocationTrackActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapClickListener, BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {
    /**
     * Used as the log tag and, in onResume, as the current-activity tag handed to ActivityUtil.
     */
    public static final String TAG = "LocationTrackActivity";

    public static final int DATE_SIZE = 3;

    /**
     * Day offsets held in mDateType and passed to DateFormatUtil.getPastDate: today is 0,
     * yesterday 1, and onClick uses the literal 2 for the day before yesterday.
     */
    public static final int TYPE_TODAY = 0;

    public static final int TYPE_YESTERDAY = 1;

    /**
     * Same value as TYPE_TODAY; checks against it choose the today-only behaviour, namely the
     * current-point label with head, the accuracy circle, and falling back to the watch's latest
     * location when the day has no points.
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Zoom threshold for plain track points: markers in lingerMarkers are visible only when the
     * zoom level is strictly above 18, checked when each marker is created and on every map status
     * change.
     */
    public static final int LINGER_ZOOM_LEVEL = 18;

    /**
     * Switch status meaning on; setTrackViewState and toggleTrackSwitch treat every other status
     * as off.
     */
    public static final int STATUS_ON = 1;

    /**
     * Value of getFinished for a closed last point; loadLocalTracks skips the server sync for such
     * a day and addEndPointMarker gives it the finished icon.
     */
    public static final int FINISHED = 1;

    /**
     * Position types compared against getPositionType, and also stored through setMediumPointType
     * so showPressedMarker can pick a pressed icon; SCHOOL and HOME are the only types whose
     * linger time is summed over the day.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POINT_TYPE {
        /**
         * 学校
         */
        int SCHOOL = 0;
        /**
         * 家
         */
        int HOME = 1;
        /**
         * 普通停留点
         */
        int LINGER = 2;
        /**
         * 轨迹点
         */
        int NORMAL = 3;
    }

    /**
     * Stored under MARKER_TYPE in each clickable point marker's extra Bundle; handleMarkerClick
     * treats all three the same, and any other value, including the 0 that Bundle.getInt returns
     * for a missing key, is ignored.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface MARKER_MODE {
        /**
         * 轨迹起点
         */
        int START_POINT = 1;
        /**
         * 中间点
         */
        int MEDIUM_POINT = 2;
        /**
         * 终点
         */
        int END_POINT = 3;
    }

    /**
     * Z-index values for map overlays, larger drawn above smaller: the end and click bubbles (TOP)
     * cover linger bubbles and end markers (MEDIUM3), which cover start bubbles and school, home
     * or linger markers (MEDIUM2), start markers (MEDIUM1), plain points (BOTTOM) and the polyline
     * (LINE).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerLevel {
        /**
         * 最上层
         */
        int TOP = 15;
        /**
         * 上层
         */
        int MEDIUM3 = 14;
        /**
         * 中层
         */
        int MEDIUM2 = 13;
        /**
         * 下层
         */
        int MEDIUM1 = 12;
        /**
         * 底层
         */
        int BOTTOM = 11;
        /**
         * 折线
         */
        int LINE = 10;
    }

    /**
     * Map zoom buttons; their clicks animate the camera one zoom step through onClick.
     */
    private LinearLayout zoomOutButton;
    private LinearLayout zoomInButton;

    /**
     * Read when a plain track point marker is created, to decide whether it starts visible against
     * LINGER_ZOOM_LEVEL.
     */
    private float currentZoom;

    /**
     * Zoom level seen by the previous status change, so the max or min zoom toast appears only on
     * the change that crosses the limit, not on every later callback at the limit.
     */
    private float lastZoom = 0;

    private RelativeLayout mapContainer;
    private Bundle savedState;

    private LocationService locationService;

    /**
     * Latest stored location of the watch, filled by loadLocalLocation; today's view falls back to
     * it when the day has no track points and the location was created today.
     */
    private DBLocation currentLocation;

    /**
     * Self reference used as the Context inside the anonymous subscribers and listeners.
     */
    private LocationTrackActivity trackActivity;

    /**
     * May be empty; initData then returns before loading anything, and the push listener accepts
     * pushes for any watch.
     */
    private String currentWatchId;

    /**
     * True from scheduleOverTimeRequest until its timer fires, a matching type-500 push arrives or
     * the day changes; a type-500 push arriving while it is false is ignored.
     */
    private boolean isWaitingUpdatePush;

    private TextView operationButton;

    private RelativeLayout trackCloseLayout;
    private RelativeLayout trackOpenLayout;

    /**
     * The one in-flight server track request; a new request, a date change or onDestroy
     * unsubscribes it so an answer for a previous request is not applied.
     */
    private Subscription mTrackRequestSubscription;
    private Subscription overTimeSubscription;
    /**
     * Tag under which the retry timer is bound in RxLifeManager; cancelSubscribe with this tag and
     * "on_destroy" drops a pending retry before a new one or a date change.
     */
    private String mRxLifeTag = "rxlife_tag_retry";

    private TitleBarView mTitleBarView;

    /**
     * Date selector whose three day buttons all route their clicks to onClick.
     */
    private LocationTrackDateNewView mLocationTrackDateView;

    /**
     * Selected day offset; onCreate switches it to TYPE_YESTERDAY before the first changeDate when
     * the watch supports daily guard.
     */
    private int mDateType = TYPE_DEFAULT;

    private GlobalMapManager mapManager;

    /**
     * Bottom panel showing the address, time, head and name for the selected or latest point, plus
     * a numeric status set throughout this class.
     */
    private LocationTrackAddressInfoView mLocationTrackAddressInfoView;
    /**
     * Watch head picture loaded in initData; it may still be null when bubbles or the panel are
     * filled before the map has loaded.
     */
    private Bitmap headBitmap;
    /**
     * marker传递的bundel key
     */
    private String MARKER_TYPE = "markerType";
    /**
     * Bundle key for the track's sortId, which handleMarkerClick uses to find the point in
     * trackBySortId; MARKER_TYPE above is the key for the MARKER_MODE value.
     */
    private String sortIdKey = "sortId";

    /**
     * Markers for plain points that are not linger points; handleZoomChange shows or hides them as
     * a group.
     */
    private List<BaseMapMarker> lingerMarkers = new ArrayList<>();
    /**
     * Start, end and linger-type intermediate markers; clearTrackMarkers removes them together
     * with lingerMarkers.
     */
    private List<BaseMapMarker> trackPointMarkers = new ArrayList<>();
    /**
     * Bubble markers on the map keyed by sortId; removeLingerBubbles removes all of them except
     * endMarker, and clearMarkersAndBubbles removes all and empties the map.
     */
    private SparseArray<BaseMapMarker> markerBySortId = new SparseArray<>();
    /**
     * Inflated bubble views keyed by sortId, stored even when the bubble is not placed on the map,
     * so a later click can show the bubble through showClickTrackBubble.
     */
    private SparseArray<View> bubbleViews = new SparseArray<>();
    /**
     * Track point for each clickable marker, keyed by the sortId stored in the marker's Bundle.
     */
    private SparseArray<DBLocationTrack> trackBySortId = new SparseArray<>();
    /**
     * For each day offset, whether its bubbles were already drawn once; after the first full draw
     * of a day, start and linger bubbles are only created as views and the 5 second hide timer is
     * not scheduled again.
     */
    private SparseBooleanArray dateShownMap = new SparseBooleanArray();

    /**
     * 轨迹轮廓
     */
    private BaseMapPolyline polyline;
    /**
     * Points of the selected day in list order; the sortId of the last element is passed to the
     * server as the point to continue from, and 0 is passed when the list is empty.
     */
    private List<DBLocationTrack> tracks = new ArrayList<>();
    /**
     * Whether start and linger bubbles may be on the map; a map tap, a marker press or the hide
     * timer clears it and removes them once.
     */
    private boolean lingerBubbleShown;
    /**
     * Set once showPolyline has drawn a line; initData then skips drawing, because the local or
     * server callback already drew the day.
     */
    private boolean trackShown;
    /**
     * Day totals computed by preCalculateLingerPoint and read by addLingerBubble, so every school
     * or home bubble shows the whole day's total rather than its own span.
     */
    private long schoolLingerTotal;
    private long homeLingerTotal;
    /**
     * Set in onMapLoaded; loadLocalTracks draws only when it is true, otherwise the points wait in
     * tracks until initData draws them.
     */
    private boolean mapLoaded;
    /**
     * Timer that removes the first-time bubbles after 5 seconds; replaced on each schedule and
     * unsubscribed in onDestroy.
     */
    private Subscription bubbleHideSubscription;
    /**
     * Highlighted copy of the last clicked intermediate point, removed before a new one is added
     * and by clearTrackMarkers.
     */
    private BaseMapMarker pressedMarker;
    /**
     * Short timer that adds the pressed marker after a click; a new click unsubscribes the
     * previous one.
     */
    private Subscription pressedSubscription;

    /**
     * Circle around today's end point or latest location; showAccuracyCircle moves and resizes it
     * instead of adding a second circle.
     */
    private BaseMapCircle accuracyCircle;

    private BaseMapMarker locationMarker;

    /**
     * Bubble marker shown for a click; addEndPointBubble also points it at endMarker, so the next
     * click bubble replaces the end bubble.
     */
    private BaseMapMarker clickBubbleMarker;

    /**
     * Current start bubble marker, replaced by addStartPointBubble on each first-time draw.
     */
    private BaseMapMarker startMarker;
    /**
     * Last school or home linger marker from addLingerMarker; addStartPointBubble removes the one
     * matching the start point's type.
     */
    private BaseMapMarker schoolMarker;
    private BaseMapMarker homeMarker;
    /**
     * Current end bubble marker; removeLingerBubbles keeps it while removing the other bubbles.
     */
    private BaseMapMarker endMarker;

    /**
     * Page open time in milliseconds, used in onDestroy to report how long the page stayed open.
     */
    private long startTime;
    private String watchName;
    /**
     * Track switch shown in the title and used for toggling and opening settings; it stays null
     * when neither local storage nor the network returned one.
     */
    private SwitchBean trackSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "LocationTrack Life onCreate...");
        trackActivity = this;
        savedState = savedInstanceState;
        // Service used for local and server track loading; the application context avoids holding
        // this activity.
        locationService = LocationServiceImpl.getLocationService(trackActivity.getApplicationContext());
        currentWatchId = AccountInfoApi.getCurrentWatchId(trackActivity);
        WatchAccount currentWatchAccount = AccountInfoApi.getCurrentWatch(trackActivity);
        // A missing watch account leaves the name empty rather than null so the bottom panel
        // always receives a string.
        if (currentWatchAccount == null) {
            watchName = "";
        } else {
            watchName = currentWatchAccount.getName();
        }
        // The layout must be set before initView looks up views and before initMap attaches the
        // map to mapContainer.
        setContentView(R.layout.activity_location_track);
        initView();
        // Watches with daily guard support open on yesterday instead of today.
        if (FunSupportUtil.isSupportDailyGuard(trackActivity, currentWatchAccount)) {
            mDateType = TYPE_YESTERDAY;
        }
        // Must run before changeDate: the local load callback may move the camera through
        // mapManager when the day has no stored points.
        initMap(savedInstanceState);
        // The cached switch sets title and layout at once; the network fetch that follows replaces
        // trackSwitch and may change the title.
        refreshTrackSwitch();
        loadTrackSwitchNet();
        // A null click type keeps the first load from counting a date-change analytics event.
        changeDate(mDateType,null);
        startTime = SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * Runs from onMapLoaded; it fills the head bitmap and draws any points that arrived before the
     * map was ready.
     */
    private void initData() {
        // Without a watch id neither the head bitmap nor the latest location is loaded.
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        headBitmap = WatchHeadUtils.getHeadPicByWatchId(trackActivity.getApplicationContext(), currentWatchId);
        // When no line is drawn yet or the day is empty, the camera first moves to the watch's
        // latest stored location; for a non-empty day showPolyline then refits the camera to the
        // whole track.
        if (!trackShown || CollectionUtil.isEmpty(tracks)) {
            // 底部信息框放置最新的个人信息
            loadLocalLocation();
        }
        // Draws only when points exist and nothing was drawn yet, for example when local points
        // arrived before the map finished loading.
        if (trackShown || CollectionUtil.isEmpty(tracks)) {
            LogUtil.d(TAG, "initData: need not refresh data");
            return;
        }
        clearAllMapTrack();
        showPolyline(tracks);
        showTrackPointMarkers(tracks);
    }

    /**
     * @desc 去服务器拉取最新的轨迹
     * @return: void
     */
    private void syncTrackDataFromNet(final Integer sortId) {
        // The same status 2 is kept when the server answers with re-status 0; statuses 1, 3 and 4
        // are set by the outcomes below.
        mLocationTrackAddressInfoView.setCurrentStatus(2);
        // The day is taken from mDateType when the request is built, so a later date change does
        // not alter this request.
        String pastDate = DateFormatUtil.getPastDate(mDateType);
        if (mTrackRequestSubscription != null) {
            mTrackRequestSubscription.unsubscribe();
        }
        // Subscription is delayed by 1 second and results are observed on the main thread because
        // they touch views and overlays; callers pass the last local sortId, or 0 when there is
        // none.
        mTrackRequestSubscription = locationService.getTrackFromServer(currentWatchId, pastDate, sortId)
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Pair<List<DBLocationTrack>, NetLocationTrackData>>() {
                    @Override
                    public void onNext(Pair<List<DBLocationTrack>, NetLocationTrackData> trackDataPair) {
                        handleTrackResult(trackDataPair);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the toast is shown, and nothing already drawn is removed.
                        LogUtil.e(TAG, "syncTrackDataFromNet error:", e);
                        ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        // With no points, today falls back to the latest location if it was
                        // created today, while other days or a stale location get status 3; with
                        // points already drawn, status 4 keeps them on screen.
                        if (CollectionUtil.isEmpty(tracks)) {
                            if (mDateType != TYPE_DEFAULT) {
                                mLocationTrackAddressInfoView.setCurrentStatus(3);
                            } else {
                                if (currentLocation == null || !DateFormatUtil.isCurrentDay(currentLocation.getCreateTime())) {
                                    mLocationTrackAddressInfoView.setCurrentStatus(3);
                                } else {
                                    showWatchLocation(currentLocation);
                                }
                            }
                        } else {
                            mLocationTrackAddressInfoView.setCurrentStatus(4);
                        }
                    }

                    /**
                     * 处理轨迹的结果
                     */
                    public void handleTrackResult(Pair<List<DBLocationTrack>, NetLocationTrackData> trackDataPair) {
                        List<DBLocationTrack> netResult = trackDataPair.first;
                        NetLocationTrackData trackData = trackDataPair.second;
                        LogUtil.d(TAG, "syncTrackDataFromNet : currentWatchId " + currentWatchId + " sortId: " + sortId + "  track data:" + trackData);
                        // A null data part leaves everything unchanged, including status 2 set
                        // before the request.
                        if (trackData == null) {
                            return;
                        }
                        // A re-status of 0 is not applied: a 10 second retry is scheduled from the
                        // last known sortId, or 0 when empty, and a type-500 push can trigger it
                        // sooner.
                        if (trackData.getReStatus() == 0) {
                            mLocationTrackAddressInfoView.setCurrentStatus(2);
                            if (CollectionUtil.isEmpty(tracks)) {
                                scheduleOverTimeRequest(0);
                            } else {
                                scheduleOverTimeRequest(tracks.get(tracks.size() - 1).getSortId());
                            }
                            return;
                        }
                        // allowUpdate 1 clears the map and the list, so netResult becomes the
                        // whole day instead of being appended.
                        if (trackData.getAllowUpdate() != null && trackData.getAllowUpdate() == 1) {
                            clearAllMapTrack();
                            tracks.clear();
                        }
                        // Points are appended only when the last sortId differs; for example local
                        // last 42 and net last 42 appends nothing, while net last 45 appends every
                        // net point.
                        if (!CollectionUtil.isEmpty(netResult) && !isSameLastTrack(netResult)) {
                            tracks.addAll(netResult);
                        }
                        // An empty day shows today's latest location when it was created today,
                        // and status 1 otherwise.
                        if (CollectionUtil.isEmpty(tracks)) {
                            if (mDateType == TYPE_DEFAULT && currentLocation != null && DateFormatUtil.isCurrentDay(currentLocation.getCreateTime())) {
                                LogUtil.d(TAG, "onNext: currentTracks is null , show location");
                                showWatchLocation(currentLocation);
                            } else {
                                LogUtil.d(TAG, "onNext: currentTracks is null , show default content" + currentLocation);
                                mLocationTrackAddressInfoView.setCurrentStatus(1);
                            }
                        } else if (!CollectionUtil.isEmpty(netResult)) {
                            LogUtil.d(TAG, "onNext: refresh all track: " + tracks);
                            // When new points arrived, the list head is flagged as the first point
                            // and the entire track is redrawn from scratch.
                            tracks.get(0).setFirstTrackPoint(true);
                            clearAllMapTrack();
                            showPolyline(tracks);
                            showTrackPointMarkers(tracks);
                        } else {
                            // 轨迹没变,直接显示地址信息
                            LogUtil.d(TAG, "onNext: show local data: ");
                            mLocationTrackAddressInfoView.setCurrentStatus(4);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 如果最后一个两条数据相等,则当做相同的数据处理
     */
    private boolean isSameLastTrack(List<DBLocationTrack> netResult) {
        // Returns false when either list is empty, so an empty local day always accepts the server
        // points.
        if (CollectionUtil.isEmpty(tracks) || CollectionUtil.isEmpty(netResult)) {
            return false;
        }
        return tracks.get(tracks.size() - 1).getSortId().intValue() == netResult.get(netResult.size() - 1).getSortId().intValue();
    }

    /**
     * 超时后重新请求轨迹
     */
    private void scheduleOverTimeRequest(final Integer sortId) {
        // Drops any retry already bound to the tag so at most one retry timer is pending.
        RxLifeManager.getInstance().cancelSubscribe(mRxLifeTag, "on_destroy");
        // Raised before the timer starts so a push arriving during the wait is accepted by the
        // track listener.
        isWaitingUpdatePush = true;
        if (overTimeSubscription != null) {
            overTimeSubscription.unsubscribe();
        }
        // Timer bound to the tag so onDestroy or a date change can drop it; when it fires, the
        // flag is cleared and the same sortId is requested, which can schedule another retry if
        // the answer again has re-status 0.
        overTimeSubscription = Observable.timer(10L, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(mRxLifeTag, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                        // A failed timer also clears the flag so later pushes are ignored rather
                        // than left waiting.
                        isWaitingUpdatePush = false;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d(TAG, "setOverTimeRequest doing ,sortId:" + sortId);
                        isWaitingUpdatePush = false;
                        syncTrackDataFromNet(sortId);
                    }
                });
    }

    /**
     * Looks up the views and wires click listeners, the switch table listener and the track push
     * listener.
     */
    private void initView() {
        trackOpenLayout = (RelativeLayout) findView(R.id.rl_location_track_open);
        trackCloseLayout = (RelativeLayout) findView(R.id.rl_location_track_close);
        operationButton = (TextView) findView(R.id.tv_operation_btn);
        mTitleBarView = (TitleBarView) findView(R.id.titleBar_track_setting_top);
        mapContainer = (RelativeLayout) findViewById(R.id.location_track_map_main);
        zoomOutButton = (LinearLayout) findViewById(R.id.msg_address_zoom_out_btn);
        zoomInButton = (LinearLayout) findViewById(R.id.msg_address_zoom_in_btn);
        mLocationTrackDateView = (LocationTrackDateNewView) findView(R.id.dv_location_track_date);
        mLocationTrackAddressInfoView = (LocationTrackAddressInfoView) findView(R.id.rl_guard_address);
        operationButton.setOnClickListener(this);
        mTitleBarView.setRightOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        // All three day buttons share onClick, which compares view ids.
        mLocationTrackDateView.setBeforeYesterdayClickListener(this);
        mLocationTrackDateView.setYesterdayClickListener(this);
        mLocationTrackDateView.setTodayClickListener(this);
        // Registered here and unregistered in onDestroy; switch table changes reload the cached
        // switch.
        DataUpdateManager.getInstance().register(tableChangeListener);
        // Replaces the listener held by LocationEventManager; onDestroy clears it again.
        LocationEventManager.setTrackListener(new LocationTrackListener() {
            @Override
            public void onTrackUpdate(Integer type, String watchId) {
                LogUtil.d(TAG, "onTrackUpdate, isWaitingUpdatePush: " + isWaitingUpdatePush + "  type: " + type);
                // A push for another watch is ignored; with an empty currentWatchId the watch
                // check is skipped.
                if (!TextUtils.isEmpty(currentWatchId)){
                    if (!currentWatchId.equals(watchId)) {
                        LogUtil.d(TAG, "onTrackUpdate: not currentWatchId push : " + currentWatchId);
                        return;
                    }
                }
                // Only push type 500 while a retry is pending is acted on: it cancels the 10
                // second timer and requests immediately from the last known sortId, or 0 when the
                // day is empty.
                if (type == 500) {
                    if (!isWaitingUpdatePush) {
                        LogUtil.d(TAG, "onTrackUpdate: need not update track");
                        return;
                    }
                    isWaitingUpdatePush = false;
                    RxLifeManager.getInstance().cancelSubscribe(mRxLifeTag, "on_destroy");
                    if (CollectionUtil.isEmpty(tracks)) {
                        syncTrackDataFromNet(0);
                    } else {
                        syncTrackDataFromNet(tracks.get(tracks.size() - 1).getSortId());
                    }
                }
            }
        });
    }


    /**
     * Builds the map client and sets its loaded listener, style and saved bundle before init
     * attaches the map to mapContainer.
     */
    private void initMap(Bundle savedInstanceState) {
        mapManager = new GlobalMapManager(this);
        mapManager.getOverlayClient().setOnMapLoadedListener(this);
        mapManager.getOverlayClient().setCustomMapStylePath(mapManager.getDefaultStylePath());
        mapManager.getOverlayClient().setCreateBundle(savedInstanceState);
        mapManager.getOverlayClient().init(trackActivity, mapContainer);
    }

    /**
     * @desc 加载当前定位信息
     * @return: void
     */
    private void loadLocalLocation() {
        currentLocation = LocationServiceImpl.getLocationService(trackActivity).getLocalLocation();
        if (currentLocation == null) {
            LogUtil.w(TAG, "loadLocationInfo is null");
            return;
        }
        LogUtil.d(TAG, "loadLocationInfo: currentLocation :" + currentLocation);
        moveToLocation(currentLocation);
    }

    /**
     * Animates the camera to a location with a zoom derived from its radius by
     * MapUtil.getZoomLevel; a null location or coordinate leaves the camera where it is.
     */
    private void moveToLocation(DBLocation location) {
        if (location == null) {
            return;
        }
        Double latitude = location.obtainLatitude();
        Double longitude = location.obtainLongitude();
        if (latitude == null || longitude == null) {
            LogUtil.d(TAG, "moveToLocation: locate is null");
            return;
        }
        BaseMapLatLng target = new BaseMapLatLng(latitude.doubleValue(), longitude.doubleValue());
        float zoomLevel = MapUtil.getZoomLevel(false, location.obtainRadius());
        LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(target, zoomLevel));
    }


    /**
     * Draws today's latest location when the day has no points: panel, end marker, current-point
     * bubble and accuracy circle, all keyed by a synthetic point.
     */
    private void showWatchLocation(DBLocation dbLocation) {
        if (dbLocation == null) {
            LogUtil.w(TAG, "showWatchLocation: dbLocation is null");
            return;
        }
        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        // All shown callers pass currentLocation, so the radius belongs to the same location; a
        // null radius skips the whole display.
        Integer radius = currentLocation.obtainRadius();
        if (latitude == null || longitude == null || radius == null) {
            LogUtil.d(TAG, "loadLocationInfo: locate is null");
            return;
        }
        LogUtil.d(TAG, "showWatchLocation : " + dbLocation);
        moveToLocation(dbLocation);
        // Status 4 is the same status showTrackInfo sets when a point's address is displayed.
        mLocationTrackAddressInfoView.setCurrentStatus(4);
        mLocationTrackAddressInfoView.setPoi(dbLocation.getLocationPoiData());
        mLocationTrackAddressInfoView.setAddress(dbLocation.getLocationAddressData());
        mLocationTrackAddressInfoView.setLocateTime(dbLocation.getCreateTime());
        mLocationTrackAddressInfoView.setWatchHead(headBitmap);
        mLocationTrackAddressInfoView.setWatchName(watchName);
        // 显示手表当前的定位图标
        DBLocationTrack trackBean = new DBLocationTrack();
        trackBean.setLatitude(latitude);
        trackBean.setLongitude(longitude);
        // The synthetic point uses sortId -1 as its key in bubbleViews, markerBySortId and
        // trackBySortId.
        trackBean.setSortId(-1);
        addEndPointMarker(trackBean);
        // true gives the bubble the visible head and the current-point label.
        addEndPointBubble(trackBean,true);
        showAccuracyCircle(latitude, longitude, radius);
    }

    /**
     * Reads the cached switch and, when present, applies its name to the title and its status to
     * the layout.
     */
    private void refreshTrackSwitch() {
        // Switch 80 with type 6; the network fetch and the update in toggleTrackSwitch use the
        // same switch id.
        trackSwitch = AppSwitchApi.getSwitchBeanLocal(this, currentWatchId, 80, 6);
        LogUtil.d(TAG, "trackFunctionSwitch : " + trackSwitch);
        // A missing cached switch leaves the layout as inflated.
        if (trackSwitch == null) {
            return;
        }
        if (!TextUtils.isEmpty(trackSwitch.getSwitchName())) {
            mTitleBarView.setTitleBarViewTitle(trackSwitch.getSwitchName());
        }
        setTrackViewState(trackSwitch.getSwitchStatus());
    }

    /**
     * 获取轨迹开关
     */
    private void loadTrackSwitchNet() {
        SwitchParam param = new SwitchParam();
        param.setWatchId(currentWatchId);
        ArrayList<Integer> codes = new ArrayList<>();
        codes.add(80);
        param.setSwitchIds(codes);
        param.setType(6);
        AppSwitchApi.getSwitchListNet(trackActivity, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Errors are only logged, so trackSwitch keeps the cached value; if that
                        // is null, toggling shows the network-error toast.
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<SwitchBean> netSwtichBeans) {
                        if (CollectionUtil.isEmpty(netSwtichBeans)) {
                            LogUtil.w(TAG, "dbFunctionSwitch is null");
                            return;
                        }
                        SwitchBean netBean = netSwtichBeans.get(0);
                        LogUtil.d(TAG, "dbFunctionSwitch from server:" + netBean);
                        trackSwitch = netBean;
                        if (!TextUtils.isEmpty(netBean.getSwitchName())) {
                            mTitleBarView.setTitleBarViewTitle(netBean.getSwitchName());
                        }
                    }
                });
    }

    /**
     * @desc 显示轨迹的位置坐标
     * @return: void
     */
    private void showTrackPointMarkers(List<DBLocationTrack> trackBeans) {
        if (CollectionUtil.isEmpty(trackBeans)) {
            LogUtil.w(TAG, "showTrackPointMarker: locationContrail is null");
            return;
        }
        // 防止气泡一直不消失
        boolean shown = dateShownMap.get(mDateType);
        if (!shown) {
            scheduleBubbleHide(5000);
        }
        // Index of the last element, so 0 means the day has one point.
        int locateSize = trackBeans.size() - 1;
        DBLocationTrack endTrack = trackBeans.get(locateSize);
        // The bottom panel always starts with the day's last point.
        showTrackInfo(endTrack);
        LogUtil.d(TAG, "showTrackPointMarker: size: " + trackBeans.size());
        // A single point gets only the end marker and bubble, and the camera is moved here because
        // showPolyline needs two points and does not move it; this branch returns before
        // dateShownMap is set.
        if (locateSize == 0) {
            // 直接显示终点
            if (endTrack == null) {
                LogUtil.w(TAG, "showTrackPointMarker: end marker is null");
                return;
            }
            addEndPointMarker(endTrack);
            // Today labels the point as current and adds the accuracy circle; other days label it
            // as the end point.
            if (mDateType == TYPE_DEFAULT) {
                addEndPointBubble(endTrack, true);
                showAccuracyCircle(endTrack.getLatitude(), endTrack.getLongitude(), endTrack.getRadius());
            } else {
                addEndPointBubble(endTrack, false);
            }

            BaseMapLatLng target = new BaseMapLatLng(endTrack.getLatitude().doubleValue(), endTrack.getLongitude().doubleValue());
            float zoomLevel = MapUtil.getZoomLevel(false, endTrack.getRadius());
            LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(target, zoomLevel));
            return;
        }
        // Totals must be computed before addLingerBubble reads schoolLingerTotal and
        // homeLingerTotal.
        preCalculateLingerPoint(trackBeans);
        // The start bubble is handled before the start marker; it also removes a school or home
        // marker left from an earlier draw.
        addStartPointBubble(trackBeans.get(0), shown);
        addStartPointMarker(trackBeans.get(0));
        // Set even when bubbles were not placed, since removeLingerBubbles only removes what
        // markerBySortId holds.
        lingerBubbleShown = true;
        // Skips the first and last index; for 5 points, indices 1, 2 and 3 become intermediate
        // markers.
        for (int i = 1; i < locateSize; i++) {
            DBLocationTrack locationTrackBean = trackBeans.get(i);
            addLingerMarker(locationTrackBean);
            addLingerBubble(locationTrackBean, shown);
        }
        // 显示当前的定位点
        addEndPointMarker(endTrack);
        if (mDateType == TYPE_DEFAULT) {
            addEndPointBubble(endTrack, true);
            showAccuracyCircle(endTrack.getLatitude(), endTrack.getLongitude(), endTrack.getRadius());
        } else {
            addEndPointBubble(endTrack, false);
        }
        // Marks the day as drawn so later draws of it keep bubbles off the map until a click.
        dateShownMap.put(mDateType, true);
    }

    /**
     * 计算学校和家的时长,用总的时长表示.若相邻的两点都为学校或者家,则使用两部分的时长进行叠加,中间如果有其他停留点,则时长为第二次增长的时间
     */
    private void preCalculateLingerPoint(List<DBLocationTrack> trackBeans) {
        if (CollectionUtil.isEmpty(trackBeans)) {
            return;
        }

        // Example: a school linger 8:00–10:00 gives 2 h, a following plain school point ending
        // 10:30 adds 30 min to 2 h 30 min, then after a point elsewhere a school linger
        // 13:00–15:00 brings the total to 4 h 30 min.
        int locateSize = trackBeans.size();
        // 重置日时长
        schoolLingerTotal = 0;
        homeLingerTotal = 0;
        DBLocationTrack lastTrack = null;
        for (int i = 0; i < locateSize; i++) {
            // 相邻两个状态,叠加的时长
            DBLocationTrack currentTrack = trackBeans.get(i);
            // Null points and points without both times are skipped and do not become lastTrack,
            // so the next point compares with the last usable one.
            if (currentTrack == null) {
                LogUtil.d(TAG, "preCalculateLingerPoint: track is null");
                continue;
            }
            // These locals shadow the page-duration field startTime.
            Long startTime = currentTrack.getBeginTime();
            Long endTime = currentTrack.getEndTime();
            if (startTime == null || endTime == null) {
                LogUtil.d(TAG, "preCalculateLingerPoint: time is null");
                continue;
            }
            // A linger point adds its own span; a plain point adds the time since the previous
            // point ended only when that previous point was also at school.
            if (currentTrack.getPositionType() != null && currentTrack.getPositionType() == POINT_TYPE.SCHOOL) {
                if (currentTrack.isLingerPoint()) {
                    schoolLingerTotal = schoolLingerTotal + endTime - startTime;
                } else {
                    if (lastTrack != null) {
                        if (lastTrack.getPositionType() != null && lastTrack.getPositionType() == POINT_TYPE.SCHOOL) {
                            if (lastTrack.getEndTime() != null) {
                                schoolLingerTotal = schoolLingerTotal + endTime - lastTrack.getEndTime();
                            }
                        }
                    }
                }
                // The running value is written to the point even when nothing was added.
                currentTrack.setLingerTotalTime(schoolLingerTotal);
            }
            // Same rule as for school, applied independently to home points.
            if (currentTrack.getPositionType() != null && currentTrack.getPositionType() == POINT_TYPE.HOME) {
                if (currentTrack.isLingerPoint()) {
                    homeLingerTotal = homeLingerTotal + endTime - startTime;
                } else {
                    if (lastTrack != null) {
                        if (lastTrack.getPositionType() != null && lastTrack.getPositionType() == POINT_TYPE.HOME) {
                            if (lastTrack.getEndTime() != null) {
                                homeLingerTotal = homeLingerTotal + endTime - lastTrack.getEndTime();
                            }
                        }
                    }
                }
                currentTrack.setLingerTotalTime(homeLingerTotal);
            }
            lastTrack = currentTrack;
        }
    }

    private void addLingerBubble(DBLocationTrack locationTrack, boolean shown) {
        // Non-linger points get no bubble view, so clicking them shows no bubble.
        if (locationTrack == null || !locationTrack.isLingerPoint()) {
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(locationTrack.getLatitude().doubleValue(), locationTrack.getLongitude().doubleValue());
        View bubbleView = LayoutInflater.from(trackActivity).inflate(R.layout.track_linger_bubble, null);
        TextView tv_track_linger_time = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);
        String pointType;
        long duration;
        boolean needShowFormat = false;
        // The default duration is this point's own span; school and home replace it with the day
        // total and request the formatted display.
        duration = locationTrack.getEndTime() - locationTrack.getBeginTime();
        Integer positionType = locationTrack.getPositionType();
        if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
            pointType = getString(R.string.location_track_school);
            duration = schoolLingerTotal;
            needShowFormat = true;
        } else if (positionType != null && positionType == POINT_TYPE.HOME) {
            pointType = getString(R.string.location_track_home);
            duration = homeLingerTotal;
            needShowFormat = true;
        } else {
            pointType = getString(R.string.location_track_linger);
        }
        String timeDuration = TimeUtils.convertToHourTime(trackActivity, duration, needShowFormat);
        LogUtil.d(TAG, "addLingerBubble: locationTrackBean:" + locationTrack);
        // pointType is a format string whose placeholder receives the duration text from
        // TimeUtils.convertToHourTime.
        tv_track_linger_time.setText(String.format(pointType, timeDuration));

        // Stored before the shown check, so a later click can still find the view.
        bubbleViews.put(locationTrack.getSortId(), bubbleView);
        if (shown) {
            LogUtil.d(TAG, "addLingerBubble: not first load , need not show");
            return;
        }
        // Anchor (0.5, 1) puts the bubble's bottom centre on the point.
        BaseMapMarker marker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(latLng)
                        .setIconView(bubbleView)
                        .setAnchor(0.5f, 1f)
                        .setDraggable(false));
        if (marker == null) {
            return;
        }
        marker.setZIndex(LayerLevel.MEDIUM3);
        markerBySortId.put(locationTrack.getSortId(), marker);
    }

    /**
     * Builds the start-point bubble, using the head layout with a school or home icon for those
     * types and the linger layout otherwise; both layouts carry the same text view id.
     */
    private void addStartPointBubble(DBLocationTrack locationTrack, boolean shown) {
        if (locationTrack == null) {
            return;
        }
        BaseMapLatLng endLatLon = new BaseMapLatLng(locationTrack.getLatitude().doubleValue(), locationTrack.getLongitude().doubleValue());
        View bubbleView = LayoutInflater.from(trackActivity).inflate(R.layout.track_head_bubble, null);
        Integer positionType = locationTrack.getPositionType();
        if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
            // A school start point removes the last school marker, and a home start point the last
            // home marker.
            removeMarker(schoolMarker);
            LocationCircle iv_track_bubble_head = (LocationCircle) bubbleView.findViewById(R.id.iv_track_bubble_head);
            iv_track_bubble_head.setImageResource(R.drawable.location_track_school_bubble);
        } else if (positionType != null && positionType == POINT_TYPE.HOME) {
            removeMarker(homeMarker);
            LocationCircle iv_track_bubble_head = (LocationCircle) bubbleView.findViewById(R.id.iv_track_bubble_head);
            iv_track_bubble_head.setImageResource(R.drawable.location_track_home_bubble);
        } else {
            bubbleView = LayoutInflater.from(trackActivity).inflate(R.layout.track_linger_bubble, null);
        }
        TextView tv_track_linger_time = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);
        tv_track_linger_time.setText(R.string.location_track_start_point);
        bubbleViews.put(locationTrack.getSortId(), bubbleView);

        if (shown) {
            LogUtil.d(TAG, "addStartPointBubble: not first load , need not show");
            return;
        }
        // The previous start bubble is removed before the new one replaces it.
        removeMarker(startMarker);
        startMarker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(endLatLon)
                        .setIconView(bubbleView)
                        .setAnchor(0.5f, 1f)
                        .setDraggable(false));
        if (startMarker == null) {
            return;
        }
        startMarker.setZIndex(LayerLevel.MEDIUM2);
        markerBySortId.put(locationTrack.getSortId(), startMarker);
    }

    /**
     * Builds the end bubble, which is placed on the map on every draw, unlike start and linger
     * bubbles.
     */
    private void addEndPointBubble(DBLocationTrack locationTrack, boolean headVisble) {
        if (locationTrack == null) {
            return;
        }
        BaseMapLatLng endLatLon = new BaseMapLatLng(locationTrack.getLatitude().doubleValue(), locationTrack.getLongitude().doubleValue());
        View bubbleView = LayoutInflater.from(trackActivity).inflate(R.layout.track_head_bubble, null);
        LocationCircle iv_track_bubble_head = (LocationCircle) bubbleView.findViewById(R.id.iv_track_bubble_head);
        TextView trackTimeText = (TextView) bubbleView.findViewById(R.id.tv_track_linger_time);
        Integer positionType = locationTrack.getPositionType();
        // School and home show their icon; other types hold the head bitmap but stay hidden unless
        // headVisble is true.
        if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
            iv_track_bubble_head.setImageResource(R.drawable.location_track_school_bubble);
        } else if (positionType != null && positionType == POINT_TYPE.HOME) {
            iv_track_bubble_head.setImageResource(R.drawable.location_track_home_bubble);
        } else {
            iv_track_bubble_head.setImageBitmap(headBitmap);
            iv_track_bubble_head.setVisibility(View.GONE);
        }
        // headVisble shows the icon whatever the type and labels the point as current; otherwise
        // it is labelled as the end point.
        if (headVisble) {
            iv_track_bubble_head.setVisibility(View.VISIBLE);
            trackTimeText.setText(R.string.location_track_current_point);
        } else {
            trackTimeText.setText(R.string.location_track_end_point);
        }
        bubbleViews.put(locationTrack.getSortId(), bubbleView);
        // The previous end bubble is removed so only one exists.
        removeMarker(endMarker);
        endMarker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(endLatLon)
                        .setIconView(bubbleView)
                        .setAnchor(0.5f, 1f)
                        .setDraggable(false));
        // The end bubble also becomes the click bubble, so the first click on any point replaces
        // it.
        clickBubbleMarker = endMarker;
        if (clickBubbleMarker == null) {
            return;
        }
        clickBubbleMarker.setZIndex(LayerLevel.TOP);
        markerBySortId.put(locationTrack.getSortId(), clickBubbleMarker);
    }

    /**
     * @param locationTrack
     * @desc 添加轨迹起点
     * @return: void
     */
    private void addStartPointMarker(DBLocationTrack locationTrack) {
        if (locationTrack == null) {
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(locationTrack.getLatitude().doubleValue(), locationTrack.getLongitude().doubleValue());
        // Anchor (0.5, 0.5) centres the marker image on the point, unlike bubbles which hang above
        // it.
        View marker = LayoutInflater.from(trackActivity).inflate(R.layout.layout_track_start_marker, null);
        BaseMapMarker startMarker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(latLng)
                        .setIconView(marker)
                        .setAnchor(0.5f, 0.5f)
                        .setDraggable(false));
        if (startMarker == null) {
            LogUtil.d(TAG, "addStartPointMarker: startMarker is null");
            return;
        }
        trackPointMarkers.add(startMarker);
        trackBySortId.put(locationTrack.getSortId(), locationTrack);
        // 设置额外信息
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.START_POINT);
        bundle.putInt(sortIdKey, locationTrack.getSortId());
        startMarker.setExtraInfo(bundle);
        startMarker.setZIndex(LayerLevel.MEDIUM1);
    }

    /**
     * @param locationTrackBean
     * @desc 添加轨迹上的中间点
     * @return: void
     */
    private void addLingerMarker(DBLocationTrack locationTrackBean) {
        if (locationTrackBean == null) {
            return;
        }
        View markerView = LayoutInflater.from(trackActivity).inflate(R.layout.layout_track_linger_marker, null);
        ImageView trackPoint = (ImageView) markerView.findViewById(R.id.iv_location_track_point);
        BaseMapLatLng pointLatLng = new BaseMapLatLng(locationTrackBean.getLatitude().doubleValue(), locationTrackBean.getLongitude().doubleValue());
        boolean isNormal = false;
        boolean isSchool = false;
        boolean isHome = false;
        Integer positionType = locationTrackBean.getPositionType();
        // 针对轨迹点显示不同类型的图标
        if (!locationTrackBean.isLingerPoint()) {
            locationTrackBean.setMediumPointType(POINT_TYPE.NORMAL);
            trackPoint.setImageResource(R.drawable.location_track_line_normal);
            isNormal = true;
        } else {
            if (positionType != null && positionType == POINT_TYPE.SCHOOL) {
                locationTrackBean.setMediumPointType(POINT_TYPE.SCHOOL);
                isSchool = true;
                trackPoint.setImageResource(R.drawable.location_track_line_school);
            } else if (positionType != null && positionType == POINT_TYPE.HOME) {
                locationTrackBean.setMediumPointType(POINT_TYPE.HOME);
                isHome = true;
                trackPoint.setImageResource(R.drawable.location_track_line_home);
            } else {
                locationTrackBean.setMediumPointType(POINT_TYPE.LINGER);
                trackPoint.setImageResource(R.drawable.location_track_line_linger);
            }
        }

        BaseMapMarker marker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(pointLatLng)
                        .setIconView(markerView)
                        .setAnchor(0.5f, 0.55f)
                        .setDraggable(false));
        if (marker == null) {
            return;
        }
        // 针对学校和家不做显示和隐藏的处理
        if (isNormal) {
            if (currentZoom > LINGER_ZOOM_LEVEL) {
                marker.setVisible(true);
            } else {
                marker.setVisible(false);
            }
            marker.setZIndex(LayerLevel.BOTTOM);
            lingerMarkers.add(marker);
        } else {
            marker.setZIndex(LayerLevel.MEDIUM2);
            trackPointMarkers.add(marker);
        }
        // The last school or home marker is remembered so a later start bubble of that type can
        // remove it.
        if (isSchool) {
            schoolMarker = marker;
        } else if (isHome) {
            homeMarker = marker;
        }
        trackBySortId.put(locationTrackBean.getSortId(), locationTrackBean);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.MEDIUM_POINT);
        bundle.putInt(sortIdKey, locationTrackBean.getSortId());
        marker.setExtraInfo(bundle);
    }

    /**
     * @param locationTrackBean
     * @desc 添加轨迹的终点
     * @return: void
     */
    private void addEndPointMarker(DBLocationTrack locationTrackBean) {
        if (locationTrackBean == null) {
            return;
        }
        BaseMapLatLng markerLatLng = new BaseMapLatLng(locationTrackBean.getLatitude().doubleValue(), locationTrackBean.getLongitude().doubleValue());
        View markerLayout = LayoutInflater.from(trackActivity).inflate(R.layout.layout_track_end_marker, null);
        ImageView endImage = (ImageView) markerLayout.findViewById(R.id.iv_track_end_point);
        // Evaluated as (finished == 1) or (not today): an earlier day always gets the finished
        // icon, while today keeps the layout's default icon until the last point is finished.
        if (locationTrackBean.getFinished() != null && locationTrackBean.getFinished() == FINISHED || mDateType != TYPE_DEFAULT) {
            endImage.setImageResource(R.drawable.location_track_end_finish);
        }
        BaseMapMarker endMarker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(markerLatLng)
                        .setIconView(markerLayout)
                        .setAnchor(0.5f, 0.5f)
                        .setDraggable(false));
        if (endMarker == null) {
            LogUtil.d(TAG, "addEndPointMarker: endMarker is null");
            return;
        }
        endMarker.setZIndex(LayerLevel.MEDIUM3);
        trackPointMarkers.add(endMarker);
        trackBySortId.put(locationTrackBean.getSortId(), locationTrackBean);
        // 设置额外信息
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_TYPE, MARKER_MODE.END_POINT);
        bundle.putInt(sortIdKey, locationTrackBean.getSortId());
        endMarker.setExtraInfo(bundle);
    }

    /**
     * Draws the dotted line through all points and fits the camera to them; fewer than two points
     * draws nothing.
     */
    private void showPolyline(List<DBLocationTrack> locationContrail) {
        if (CollectionUtil.isEmpty(locationContrail) || locationContrail.size() < 2) {
            LogUtil.w(TAG, "showPolyline failed");
            return;
        }
        BaseMapPolylineOptions polylineOptions = new BaseMapPolylineOptions();
        List<BaseMapLatLng> mapLatLngs = new ArrayList<>();
        for (DBLocationTrack item : locationContrail) {
            mapLatLngs.add(new BaseMapLatLng(item.getLatitude().doubleValue(), item.getLongitude().doubleValue()));
        }
        // When isGaodeMap is true the line is 90 wide and gets the LINE z-index with its own arrow
        // asset; otherwise it is 20 wide with the other asset.
        if (mapManager.isGaodeMap()) {
            float width = new Float(90);
            polylineOptions.setWidth(width)
                    .setMapLatLngs(mapLatLngs)
                    .setDottedLine(true)
                    .setZIndex(Float.valueOf(LayerLevel.LINE))
                    .setAssetResourceStr("location_navigation_map_arrow_new_gd.png");
        } else {
            float width = new Float(20);
            polylineOptions.setWidth(width)
                    .setMapLatLngs(mapLatLngs)
                    .setDottedLine(true)
                    .setAssetResourceStr("location_navigation_map_arrow_new.png");
        }
        // The old line is removed so only one polyline exists.
        if (polyline != null) {
            polyline.remove();
        }
        polyline = mapManager.getOverlayClient().addPolyline(polylineOptions);
        // Marks the day as drawn so initData does not draw it a second time.
        trackShown = true;
        LogUtil.d(TAG, "moveToLocation: zoomLevel：" + currentZoom);
        // The camera fits all points into the container reduced by 150 dp in width and 280 dp in
        // height.
        mapManager.getOverlayClient().moveMapCamera(mapLatLngs, mapContainer.getWidth() - DimenUtil.dp2Px(trackActivity, 150), mapContainer.getHeight() - DimenUtil.dp2Px(trackActivity, 280), 300);
    }

    /**
     * Routes clicks for the switch button, the settings text, the zoom buttons and the three day
     * buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_operation_btn) {// 开启/关闭轨迹
            toggleTrackSwitch();
        } else if (id == R.id.tv_titleBarView_right) {// 设置轨迹
            openTrackSetting();
        } else if (id == R.id.msg_address_zoom_in_btn) {// 放大
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
        } else if (id == R.id.msg_address_zoom_out_btn) {// 缩小
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
        } else if (id == R.id.rl_track_before_yesterday) {// 前天
            // 2 is the day before yesterday; clicking the day already selected does nothing.
            if (mDateType == 2) {
                LogUtil.d(TAG, "onClick: need not change date");
                return;
            }
            mDateType = 2;
            // The click type string is passed to the date-change analytics event together with the
            // target date.
            changeDate(mDateType, "0");
        } else if (id == R.id.rl_track_yesterday) {// 昨天
            if (mDateType == TYPE_YESTERDAY) {
                LogUtil.d(TAG, "onClick: need not change date");
                return;
            }
            mDateType = TYPE_YESTERDAY;
            changeDate(mDateType, "1");
        } else if (id == R.id.rl_track_today) {// 今天
            if (mDateType == TYPE_TODAY) {
                LogUtil.d(TAG, "onClick: need not change date");
                return;
            }
            mDateType = TYPE_TODAY;
            changeDate(mDateType, "1");
        } else {
            LogUtil.d("click nothing");
        }
    }

    /**
     * 跳转轨迹设置页面
     */
    private void openTrackSetting() {
        if (trackSwitch == null) {
            LogUtil.w(TAG, "dealClickModeSetting: trackFunctionSwitch is null , can not jump ");
            return;
        }
        String switchStr = JSONUtil.toJSON(trackSwitch);
        Intent settingIntent = new Intent(this, TrackSettingActivity.class);
        settingIntent.putExtra("trackSwitch", switchStr);
        settingIntent.putExtra("watchId", currentWatchId);
        startActivity(settingIntent);
    }

    /**
     * 跳转历史日期
     */
    private void changeDate(int type, String clickType) {
        // Dropping the retry and clearing the flag keeps a push or timer for the previous day from
        // requesting again.
        RxLifeManager.getInstance().cancelSubscribe(mRxLifeTag, "on_destroy");
        isWaitingUpdatePush = false;
        LogUtil.d(TAG, "dealChangeDate" + type + "clickType: " + clickType);
        // An answer for the previous day still in flight is dropped.
        if (mTrackRequestSubscription != null) {
            mTrackRequestSubscription.unsubscribe();
        }
        // The initial load passes null and so counts no analytics event.
        if (!TextUtils.isEmpty(clickType)) {
            LocationBehaviorController.countTrackChangeBigData(trackActivity, clickType, DateFormatUtil.getPastDate(type));
        }
        clearAllMapTrack();
        tracks.clear();
        mLocationTrackDateView.highlightSelectedDay(type);
        // Reads mDateType, so callers must set it before calling changeDate.
        loadLocalTracks();
    }

    /**
     * Loads the day from local storage, keeps it in tracks, draws it if the map is ready and syncs
     * from the server when the day is empty or unfinished.
     */
    private void loadLocalTracks() {
        locationService.getLocationTrackAsync(currentWatchId, DateFormatUtil.getPastDate(mDateType))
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
                    public void onNext(List<DBLocationTrack> dbLocationTracks) {
                        LogUtil.d(TAG, "local dbLocationTracks: " + dbLocationTracks);
                        // An empty local day requests everything from the server from sortId 0 and
                        // moves the camera to the latest location, which does nothing while it is
                        // null.
                        if (CollectionUtil.isEmpty(dbLocationTracks)) {
                            tracks.clear();
                            syncTrackDataFromNet(0);
                            moveToLocation(currentLocation);
                        } else {
                            // tracks now refers to the returned list itself, so later server
                            // points are added to that list.
                            tracks = dbLocationTracks;
                            tracks.get(0).setFirstTrackPoint(true);
                            DBLocationTrack dbLocationTrack = dbLocationTracks.get(dbLocationTracks.size() - 1);
                            // Example: a last point with finished 1 sends no request and the
                            // stored day is shown as is; any other value or null syncs from its
                            // sortId.
                            if (dbLocationTrack.getFinished() == null || dbLocationTrack.getFinished() != FINISHED) {
                                syncTrackDataFromNet(dbLocationTrack.getSortId());
                            }
                            // Before the map loads, the points stay in tracks and onMapLoaded
                            // draws them through initData.
                            if (mapLoaded) {
                                showPolyline(dbLocationTracks);
                                showTrackPointMarkers(dbLocationTracks);
                            } else {
                                LogUtil.d(TAG, "onNext: isMapLoaded is false");
                            }
                        }
                    }
                });
    }


    /**
     * Removes every overlay of the current day and empties the lookup arrays; called before each
     * redraw and on destroy.
     */
    private synchronized void clearAllMapTrack() {
        clearTrackMarkers();
        clearPolyline();
        clearLocationMarkers();
        clearMarkersAndBubbles();
        LogUtil.d(TAG, "clearAllMapTrack success");
    }

    /**
     * Removes every bubble marker and empties both bubble arrays, then the click and end bubbles
     * separately because a click bubble is not stored in markerBySortId.
     */
    private void clearMarkersAndBubbles() {
        for (int i = 0; i < markerBySortId.size(); i++) {
            BaseMapMarker marker = markerBySortId.valueAt(i);
            removeMarker(marker);
        }
        markerBySortId.clear();
        bubbleViews.clear();
        removeMarker(clickBubbleMarker);
        removeMarker(endMarker);
    }

    /**
     * Removes the location marker and accuracy circle and nulls both so showAccuracyCircle builds
     * a new circle next time.
     */
    private void clearLocationMarkers() {
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
        if (accuracyCircle != null) {
            accuracyCircle.remove();
            accuracyCircle = null;
        }
    }

    private void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * Removes all point markers and the pressed marker and empties trackBySortId, so clicks on
     * removed markers find no point.
     */
    private void clearTrackMarkers() {
        for (BaseMapMarker item : lingerMarkers) {
            removeMarker(item);
        }
        lingerMarkers.clear();
        for (BaseMapMarker item : trackPointMarkers) {
            removeMarker(item);
        }
        trackPointMarkers.clear();
        trackBySortId.clear();
        removeMarker(pressedMarker);
    }

    /**
     * Null-safe removal shared by every overlay clean-up in this class.
     */
    private void removeMarker(BaseMapMarker pressedMarker) {
        if (pressedMarker == null) {
            return;
        }
        pressedMarker.remove();
    }

    /**
     * @desc 开启/关闭轨迹功能
     * @return: void
     */
    private void toggleTrackSwitch() {
        // 防止按钮的过度点击
        if (LocationFunctionHelper.isFastDoubleClick(500)) {
            LogUtil.d(TAG, "changeTarckFunctionSwitch  isFastDoubleClick");
            return;
        }
        LogUtil.d(TAG, "changeTarckFunctionSwitch: " + trackSwitch);
        // Without a known switch the click only shows the network-error toast.
        if (trackSwitch == null) {
            ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), Toast.LENGTH_SHORT);
            return;
        }
        final int downSwitchState;
        // The new status is the opposite of the current one; the analytics label names the status
        // before the click.
        if (trackSwitch.getSwitchStatus() == STATUS_ON) {
            // 点击后更新成关闭状态
            downSwitchState = 0;
            LocationBehaviorController.countClickBigDataNoId(trackActivity, "location_track_switch_open");
        } else {
            //开关关闭时点击即开启
            downSwitchState = 1;
            LocationBehaviorController.countClickBigDataNoId(trackActivity, "location_track_switch_close");
        }
        // The new status is applied locally before the request and reverted if it fails.
        trackSwitch.setSwitchStatus(downSwitchState);
        Integer display = trackSwitch.getDisplay();
        // When display is 2, only the local status changes: no request is sent and the layout is
        // not updated.
        if (display != null && display == 2){
            return;
        }
        UpdateSwitchParam updateSwitchParam = new UpdateSwitchParam();
        updateSwitchParam.setWatchId(currentWatchId);
        updateSwitchParam.setSwitchId(80);
        updateSwitchParam.setSwitchStatus(downSwitchState);
        // Sends the new status for switch 80; the layout changes only after the server accepts it.
        AppSwitchApi.updateSwitchNet(trackActivity, updateSwitchParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateSwitchParam>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), Toast.LENGTH_SHORT);
                        LogUtil.e(TAG, "updateFunctionSwitchAsync error", e);
                        // 恢复原来的状态
                        if (downSwitchState == 0) {
                            trackSwitch.setSwitchStatus(1);
                        } else {
                            trackSwitch.setSwitchStatus(0);
                        }
                    }

                    @Override
                    public void onNext(UpdateSwitchParam switchBean) {
                        LogUtil.d("update switch success " + switchBean);
                        trackSwitch.setSwitchStatus(downSwitchState);
                        // The layout follows the confirmed status.
                        setTrackViewState(downSwitchState);
                    }
                });
    }

    /**
     * Status on shows trackCloseLayout and hides the settings text; any other status shows
     * trackOpenLayout and enables the settings text.
     */
    private void setTrackViewState(int downSwitchState) {
        if (downSwitchState == STATUS_ON) {
            trackCloseLayout.setVisibility(View.VISIBLE);
            trackOpenLayout.setVisibility(View.GONE);
            mTitleBarView.setRightTextViewEnable(false);
            LogUtil.d(TAG, "setRightTextViewText: gone");
            mTitleBarView.setRightTextViewText("");
        } else {
            trackCloseLayout.setVisibility(View.GONE);
            trackOpenLayout.setVisibility(View.VISIBLE);
            mTitleBarView.setRightTextViewEnable(true);
            LogUtil.d(TAG, "setRightTextViewText:visible");
            mTitleBarView.setRightTextViewText(R.string.location_track_setting);
        }
    }

    /**
     * Runs on every map status change: toasts when the zoom reaches a limit and shows or hides
     * plain point markers around LINGER_ZOOM_LEVEL.
     */
    private void handleZoomChange() {
        if (mapManager == null) {
            return;
        }
        float zoomLevel = mapManager.getOverlayClient().getMapUISettings().getMapZoomLevel();
        float maxZoomLevel = mapManager.getOverlayClient().getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = mapManager.getOverlayClient().getMapUISettings().getMinZoomLevel();
        // Example: last zoom 20.5, maximum 21, current 21 gives one toast; the next callback at 21
        // has lastZoom 21 and shows none.
        if (zoomLevel >= maxZoomLevel && lastZoom < maxZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        }
        if (zoomLevel <= minZoomLevel && lastZoom > minZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        }
        // Strictly above 18 shows plain points; 18 and below hides them.
        if (zoomLevel > LINGER_ZOOM_LEVEL) {
            showLingerMarkers();
        } else {
            hideLingerMarkers();
        }
        // Stored after the checks so the next call compares against this change.
        lastZoom = zoomLevel;
    }

    private void hideLingerMarkers() {
        for (BaseMapMarker marker : lingerMarkers) {
            if (marker == null) {
                continue;
            }
            marker.setVisible(false);
        }
    }

    private void showLingerMarkers() {
        for (BaseMapMarker marker : lingerMarkers) {
            if (marker == null) {
                continue;
            }
            marker.setVisible(true);
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
    }

    /**
     * Zoom handling runs on each change, not only when the change finishes.
     */
    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        handleZoomChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map client is paused and resumed with the activity; custom style is enabled only
        // while the page is in the foreground.
        if (mapManager != null) {
            mapManager.getOverlayClient().onResume();
            mapManager.getOverlayClient().setMapCustomEnable(true);
        }
        LogUtil.i(TAG, "LocationTrack Life onResume...");
        // Marks this page as current; onPause clears the mark.
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "LocationTrack Life onPause...");
        if (mapManager != null) {
            mapManager.getOverlayClient().onPause();
            mapManager.getOverlayClient().setMapCustomEnable(false);
        }
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "LocationTrack Life onDestroy...");
        // Overlays are removed before the map client is cleared and destroyed.
        clearAllMapTrack();
        // Pending request and timers are stopped so no callback reaches destroyed views; the retry
        // timer is also bound to the destroy event.
        if (mTrackRequestSubscription != null) {
            mTrackRequestSubscription.unsubscribe();
        }
        if (overTimeSubscription != null) {
            overTimeSubscription.unsubscribe();
        }
        if (bubbleHideSubscription != null) {
            bubbleHideSubscription.unsubscribe();
        }
        if (mapManager != null) {
            mapManager.getOverlayClient().clear();
            mapManager.getOverlayClient().onDestroy();
            mapManager.getOverlayClient().setOnMarkerClickListener(null);
            mapManager.getOverlayClient().setOnMapStatusChangeListener(null);
        }
        // Page duration in milliseconds since onCreate.
        String staticTime = String.valueOf(SystemDateUtil.getCurrentDate().getTime() - startTime);
        LocationBehaviorController.countPageDurationBigData(trackActivity.getApplicationContext(), staticTime);
        // Both listeners registered in initView are released here.
        DataUpdateManager.getInstance().unRegister(tableChangeListener);
        LocationEventManager.clearTrackListener();
    }

    /**
     * @desc marker方法的点击事件
     */
    public BaseOverlayInterface.OnMarkerClickListener markerClickListener = new BaseOverlayInterface.OnMarkerClickListener() {
        // Returns the result of handleMarkerClick for each marker click.
        @Override
        public boolean onMarkerClick(BaseMapMarker marker) {
            LogUtil.d(TAG, "onMarkerClick: " + marker);
            return handleMarkerClick(marker);
        }
    };

    @Override
    public void onMapClick(BaseMapLatLng baseMapLatLng) {
        LogUtil.d(TAG, "onMapClick: map click");
        // A map tap removes the start and linger bubbles once; the end bubble stays.
        if (lingerBubbleShown) {
            lingerBubbleShown = false;
            removeLingerBubbles();
        }
    }

    /**
     * @param marker
     * @desc 处理轨迹点marker的点击
     * @return: boolean
     */
    private boolean handleMarkerClick(BaseMapMarker marker) {
        if (marker == null) {
            return false;
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            LogUtil.w(TAG, "dealMarkClick: bundle is null");
            return false;
        }
        // Missing keys read as 0, which matches no MARKER_MODE and falls to the default case.
        int markType = bundle.getInt(MARKER_TYPE);
        int sortId = bundle.getInt(sortIdKey);
        switch (markType) {
            // 具体点位的点击
            case MARKER_MODE.START_POINT:
            case MARKER_MODE.MEDIUM_POINT:
            case MARKER_MODE.END_POINT:
                LogUtil.d(TAG, "click trackPoint : " + markType);
                // A point no longer in trackBySortId still consumes the click without changing
                // anything.
                DBLocationTrack trackBean = trackBySortId.get(sortId);
                if (trackBean == null) {
                    return true;
                }
                showTrackInfo(trackBean);
                mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngUpdate(new BaseMapLatLng(trackBean.getLatitude(), trackBean.getLongitude())));
                showClickTrackBubble(trackBean);
                // When isGaodeMap is true the pressed marker is added after 20 ms; otherwise it is
                // added at once.
                if (mapManager.isGaodeMap()) {
                    scheduleShowPressedMarker(trackBean, 20);
                } else {
                    scheduleShowPressedMarker(trackBean, 0);
                }
                break;
            default:
                LogUtil.d(TAG, "other Marker click");
        }
        return true;
    }


    /**
     * A zero delay adds the pressed marker synchronously; otherwise a timer replaces any pending
     * one.
     */
    private void scheduleShowPressedMarker(final DBLocationTrack trackBean, final long delayTime) {
        if (delayTime == 0) {
            showPressedMarker(trackBean);
            return;
        }
        if (pressedSubscription != null) {
            pressedSubscription.unsubscribe();
        }
        pressedSubscription = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showPressedMarker(trackBean);
                    }
                });
    }

    /**
     * Removes the bubbles and the previous pressed marker, then adds a highlighted marker for a
     * plain or linger point.
     */
    private void showPressedMarker(DBLocationTrack trackBean) {
        if (lingerBubbleShown) {
            // 删除所有气泡
            lingerBubbleShown = false;
            removeLingerBubbles();
        }
        removeMarker(pressedMarker);
        View pressedView = LayoutInflater.from(trackActivity).inflate(R.layout.layout_track_linger_marker, null);
        ImageView trackPoint = (ImageView) pressedView.findViewById(R.id.iv_location_track_point);
        BaseMapLatLng pointLatLng = new BaseMapLatLng(trackBean.getLatitude().doubleValue(), trackBean.getLongitude().doubleValue());
        // 针对轨迹点显示不同类型的图标
        switch (trackBean.getMediumPointType()) {
            // 停留点
            case POINT_TYPE.LINGER:
                trackPoint.setImageResource(R.drawable.location_track_line_linger_pressed);
                break;
            // 普通轨迹点
            case POINT_TYPE.NORMAL:
                trackPoint.setImageResource(R.drawable.location_track_line_normal_pressed);
                break;
            // 其他类型的点不显示按下状态
            default:
                LogUtil.d(TAG, "showPressedMarker: not medium linger point" + trackBean.getMediumPointType());
                return;
        }

        pressedMarker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(pointLatLng)
                        .setIconView(pressedView)
                        .setAnchor(0.5f, 0.55f)
                        .setDraggable(false));
        if (pressedMarker == null) {
            return;
        }
        // Placed above the other markers.
        pressedMarker.setToTop();
    }

    /**
     * @desc 显示点击的气泡
     * @return: void
     */
    private void showClickTrackBubble(DBLocationTrack trackBean) {
        removeMarker(clickBubbleMarker);
        if (trackBean == null) {
            return;
        }
        // Plain points have no stored view, so they show no bubble.
        View trackBubble = bubbleViews.get(trackBean.getSortId());
        if (trackBubble == null) {
            LogUtil.w(TAG, "showClickTrackBubble: bubbleView is null");
            return;
        }
        View clickBubble;
        // When isGaodeMap is true the bubble is drawn as a bitmap snapshot inside a new ImageView;
        // otherwise the stored view is used directly.
        if (mapManager.isGaodeMap()) {
            // snapshot生成一张平面图片
            clickBubble = snapshotBubbleView(trackBubble);
        } else {
            clickBubble = trackBubble;
        }
        BaseMapLatLng pointLatLng = new BaseMapLatLng(trackBean.getLatitude().doubleValue(), trackBean.getLongitude().doubleValue());
        clickBubbleMarker = mapManager.getOverlayClient()
                .addMarker(new BaseMapMarkerOptions()
                        .setVisible(true)
                        .setPosition(pointLatLng)
                        .setIconView(clickBubble)
                        .setAnchor(0.5f, 1f)
                        .setDraggable(false));
        if (clickBubbleMarker == null) {
            return;
        }
        clickBubbleMarker.setZIndex(LayerLevel.TOP);
    }

    /**
     * @param trackBubble
     * @desc 将气泡快照保存
     * @return: 显示快照的ImageView
     */
    private View snapshotBubbleView(View trackBubble) {
        ImageView bubbleView = new ImageView(trackActivity);
        trackBubble.setDrawingCacheEnabled(true);
        trackBubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        trackBubble.layout(0, 0, trackBubble.getMeasuredWidth(), trackBubble.getMeasuredHeight());
        trackBubble.buildDrawingCache();
        bubbleView.setImageBitmap(trackBubble.getDrawingCache());
        return bubbleView;
    }

    /**
     * @param latitude
     * @param longitude
     * @param radius
     * @desc 显示手表圆形的样式
     * @return: void
     */
    private void showAccuracyCircle(Double latitude, Double longitude, Integer radius) {
        // Semi-transparent stroke and fill; the radius is used as given after converting it to a
        // double.
        BaseMapLatLng center = new BaseMapLatLng(latitude.doubleValue(), longitude.doubleValue());
        Stroke stroke = new Stroke(Color.argb(52, 136, 199, 255), 2);
        // The first call adds the circle, and later calls move and resize the same circle.
        if (accuracyCircle == null) {
            accuracyCircle = mapManager.getOverlayClient().addCircle(new BaseMapCircleOptions()
                    .setCenter(center)
                    .setRadius(Double.valueOf(radius.intValue()))
                    .setStroke(stroke)
                    .setFillColor(Color.argb(26, 15, 137, 245)));
        } else {
            accuracyCircle.setCenter(center);
            accuracyCircle.setRadius(Double.valueOf(radius.intValue()));
        }
    }


    /**
     * @param trackBean
     * @desc 显示与轨迹点相关的地址信息
     * @return: void
     */
    private void showTrackInfo(DBLocationTrack trackBean) {
        LogUtil.d(TAG, "showTrackInfo: trackBean : " + trackBean);
        mLocationTrackAddressInfoView.setCurrentStatus(4);
        // 优先显示poi信息
        if (!TextUtils.isEmpty(trackBean.getPoi())) {
            mLocationTrackAddressInfoView.setPoi(trackBean.getPoi());
        } else if (!TextUtils.isEmpty(trackBean.getAddress())) {
            mLocationTrackAddressInfoView.setPoi(trackBean.getAddress());
        } else {
            mLocationTrackAddressInfoView.setPoi(getString(R.string.locate_success_but_poi_address_failed));
        }
        if (!TextUtils.isEmpty(trackBean.getAddress())) {
            mLocationTrackAddressInfoView.setAddress(trackBean.getAddress());
        } else if (!TextUtils.isEmpty(trackBean.getPoi())) {
            mLocationTrackAddressInfoView.setAddress(trackBean.getPoi());
        } else {
            mLocationTrackAddressInfoView.setAddress(getString(R.string.locate_success_but_detail_address_failed));
        }
        // 显示轨迹时间
        mLocationTrackAddressInfoView.setTimeText(trackBean.getLocationTime(), trackBean.getLocationTimeRange());
        mLocationTrackAddressInfoView.setWatchHead(headBitmap);
        mLocationTrackAddressInfoView.setWatchName(watchName);
        Integer positionType = trackBean.getPositionType();
        // 学校和家展示最近一次到达时间和实时时间
        if (positionType != null && trackBean.isLingerPoint() && (positionType == POINT_TYPE.SCHOOL || positionType == POINT_TYPE.HOME)) {
            mLocationTrackAddressInfoView.setLatestTipVisble(true);
        } else {
            mLocationTrackAddressInfoView.setLatestTipVisble(false);
        }
    }


    /**
     * @desc 移除停留点的气泡,终点气泡保留
     * @return: void
     */
    private void removeLingerBubbles() {
        LogUtil.d(TAG, "removeAllLingerBubble: " + bubbleViews);
        for (int i = 0; i < markerBySortId.size(); i++) {
            BaseMapMarker marker = markerBySortId.valueAt(i);
            if (marker == endMarker) {
                LogUtil.d(TAG, "removeAllLingerBubble: need not remove end");
                continue;
            }
            removeMarker(marker);
        }
    }

    /**
     * @param delayTime 延时的毫秒数
     * @desc 停留点不能一直显示
     * @return: void
     */
    private void scheduleBubbleHide(final int delayTime) {
        if (bubbleHideSubscription != null) {
            bubbleHideSubscription.unsubscribe();
        }
        // Only one hide timer is pending; a new schedule unsubscribes the previous one.
        bubbleHideSubscription = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (lingerBubbleShown) {
                            lingerBubbleShown = false;
                            removeLingerBubbles();
                        }
                    }
                });
    }

    /**
     * Configures the map once it is ready, attaches the status, map and marker click listeners,
     * and then draws any points already loaded.
     */
    @Override
    public void onMapLoaded() {
        LogUtil.d(TAG, "onMapLoaded");
        // Set first so local points arriving from now on are drawn by loadLocalTracks.
        mapLoaded = true;
        mapManager.getOverlayClient().setMapCustomEnable(true);
        mapManager.getOverlayClient().setMyLocationEnabled(false);
        BaseMapUISettings mapUISettings = mapManager.getOverlayClient().getMapUISettings();
        mapUISettings.setCompassEnabled(false);
        mapUISettings.setZoomControlsEnabled(false);
        mapUISettings.setLogoPosition(0);
        // Listeners are attached only here, so zoom, map taps and marker clicks are not handled
        // before the map has loaded.
        mapManager.getOverlayClient().setOnMapStatusChangeListener(this);
        mapManager.getOverlayClient().setOnMapClickListener(this);
        mapManager.getOverlayClient().setOnMarkerClickListener(markerClickListener);
        initData();
    }

    @Override
    protected void releaseDialogs() {

    }


    /**
     * Reloads the cached track switch when the switch table or the switch config table reports a
     * change.
     */
    public DataListener tableChangeListener = new DataListener() {
        @Override
        public void onDataChanged(String className) {
            super.onDataChanged(className);
            LogUtil.d("className:" + className);
            // Notifications without a table name are ignored.
            if (TextUtils.isEmpty(className)) {
                return;
            }
            if (className.equals(EncryptDatabaseUtil.extractTableName(DbSwitchBean.class))) {
                LogUtil.i(TAG, "====>>收到DbSwitchBean表变化通知...");
                refreshTrackSwitch();
            }
            if (className.equals(EncryptDatabaseUtil.extractTableName(DbSwitchConfigBean.class))) {
                LogUtil.i(TAG, "====>>收到DbSwitchConfigBean表变化通知...");
                refreshTrackSwitch();
            }
        }
    };
}
