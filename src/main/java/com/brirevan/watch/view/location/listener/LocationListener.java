/*
 * Bundles the location screen's callbacks as public fields. Each one forwards to the
 * WatchLocatePresenter passed to the constructor. The owner hands these fields to the database
 * observer, the online-status controller, the map, the floor tip view and clickable views. Apart
 * from the presenter reference, the listeners keep no state, so the presenter makes every
 * decision. None of them checks the presenter for null, so a non-null presenter is required before
 * any callback fires.
 */
package com.brirevan.watch.view.location.listener;

import android.text.TextUtils;
import android.view.View;

import com.brirevan.basemap.BaseIndoorMapInfo;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.location.view.presenter.WatchLocatePresenter;
import com.brirevan.location.view.widget.LocationFloorTipView;

/**
 * 你在哪listener
 */
public class LocationListener {
    /**
     * getName gives the package-qualified class name, so log lines carry the full name.
     */
    private static final String TAG = LocationListener.class.getName();

    /**
     * Every listener field below shares this presenter. In this class it is assigned only by the
     * constructor.
     */
    private WatchLocatePresenter watchLocatePresenter = null;

    public LocationListener(WatchLocatePresenter watchLocatePresenter){
        this.watchLocatePresenter = watchLocatePresenter;
    }

    /** 数据库监听 */
    public DataListener dataListener = new DataListener() {

        @Override
        public void onDataChanged(String tableName) {
            // The base DataListener handling runs first, for every table, before the name filter
            // below.
            super.onDataChanged(tableName);
            // Null or empty table names are ignored. Other names are compared with the extracted
            // table names of DBLocation and DBLocationState, so changes to any other table are
            // ignored.
            if(!TextUtils.isEmpty(tableName)) {
                if(tableName.equals(EncryptDatabaseUtil.extractTableName(DBLocation.class))) {
                    LogUtil.i(TAG, "====>>定位界面收到DBLocation表变化通知...");
                    watchLocatePresenter.dealDBLocationDao();
                } else if (tableName.equals(EncryptDatabaseUtil.extractTableName(DBLocationState.class))) {
                    LogUtil.i(TAG, "====>>定位界面收到DBLocationState表变化通知...");
                    watchLocatePresenter.dealDBLocationStateDao();
                }
            }
        }
    };

    /** 在线状态监听 */
    public OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isOnline, boolean isOnlineChange, boolean isVisible) {
            watchLocatePresenter.onlineStatusChanged(isOnline,isOnlineChange,isVisible);
        }
    };

    /** Marker点击监听 */
    public BaseLocationInterface.OnMarkerClickListener onMarkerClickListener = new BaseLocationInterface.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(BaseMapMarker baseMapMarker) {
            // The presenter's boolean is returned unchanged, so the presenter decides what the map
            // is told about the click.
            return watchLocatePresenter.onMarkerClick(baseMapMarker);
        }
    };

    /** 地图移动监听 */
    public BaseLocationInterface.OnMapStatusChangeListener onMapStatusChangeListener = new BaseLocationInterface.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(BaseMapCamera baseMapCamera) {
            watchLocatePresenter.onMapStatusChangeStart(baseMapCamera);
        }

        // This overload with an extra int is left empty. Only the single-argument start
        // notification reaches the presenter.
        @Override
        public void onMapStatusChangeStart(BaseMapCamera baseMapCamera, int i) {

        }

        @Override
        public void onMapStatusChange(BaseMapCamera baseMapCamera) {
            watchLocatePresenter.onMapStatusChange(baseMapCamera);
        }

        @Override
        public void onMapStatusChangeFinish(BaseMapCamera baseMapCamera) {
            watchLocatePresenter.onMapStatusChangeFinish(baseMapCamera);
        }
    };

    /** 地图加载监听 */
    public BaseLocationInterface.OnMapLoadedListener onMapLoadedListener = new BaseLocationInterface.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            // It always passes true, so the presenter is told the map has loaded.
            watchLocatePresenter.onMapLoaded(true);
        }
    };

    /** 地图室内图监听 */
    public BaseLocationInterface.OnMapIndoorMapListener onMapIndoorMapListener = new BaseLocationInterface.OnMapIndoorMapListener() {
        @Override
        public void onMapIndoorMapMode(boolean isIndoorMap, BaseIndoorMapInfo baseIndoorMapInfo) {
            watchLocatePresenter.onMapIndoorMapMode(isIndoorMap,baseIndoorMapInfo);
        }
    };

    /** 楼层提示动画结束监听 */
    public LocationFloorTipView.TipListener tipListener = new LocationFloorTipView.TipListener() {
        @Override
        public void animatorEnd() {
            watchLocatePresenter.animatorEnd();
        }
    };

    /** view的点击监听 */
    public View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view using this listener goes to the same presenter method, which receives the
            // clicked view to tell them apart.
            watchLocatePresenter.bubbleClickListener(view);
        }
    };
}
