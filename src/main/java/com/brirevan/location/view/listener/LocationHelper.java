/*
 * Bridges outside event sources to a single LocatePresenterListener: database-change
 * notifications, location updates from LocationSPManager, and map marker, camera, load and indoor
 * callbacks. The constructor registers the database and location listeners at once. The map
 * listeners are only exposed as public fields, and the owner must attach them to the map. Each
 * forwarding callback checks the presenter for null; when it is absent, the callback logs a
 * warning and drops the event. onDestroy must be called to unregister the two global listeners.
 */
package com.brirevan.location.view.listener;

import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.api.location.listener.LocationChangeListener;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;

public class LocationHelper {
    private static final String TAG = LocationHelper.class.getName();

    /**
     * Set by the constructor and read by every callback; a null value makes each callback log and
     * drop its event instead of throwing.
     */
    private LocationFunListener.LocatePresenterListener presenterListener = null;

    /**
     * Registered with the DataUpdateManager singleton, which reports changes by table name.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            // A null or empty table name cannot match anything, so it is dropped before the equals
            // call, which would throw on null.
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            // Only changes to the DBLocationState table are forwarded, and any other table is
            // ignored here; DBLocation updates arrive through locationChangeListener instead.
            if (tableName.equals(EncryptDatabaseUtil.extractTableName(DBLocationState.class))) {
                LogUtil.i(TAG, "====>>定位界面收到DBLocationState表变化通知...");
                if (null != presenterListener) {
                    presenterListener.dealDBLocationStateDao();
                } else {
                    LogUtil.w(TAG, "watchLocatePresenter is null.");
                }
            }
        }
    };

    public LocationChangeListener locationChangeListener = new LocationChangeListener() {

        @Override
        public void onLocationChange(DBLocation dbLocation) {
            // A null location is dropped with a warning, so the presenter's dealDBLocationDao
            // never receives null from this path.
            if (null == dbLocation) {
                LogUtil.w(TAG, "onLocationChange: location is null");
                return;
            }
            LogUtil.d(TAG, "收到数据变更通知=" + dbLocation);
            if (null != presenterListener) {
                presenterListener.dealDBLocationDao(dbLocation);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    public BaseOverlayInterface.OnMarkerClickListener markerClickListener = new BaseOverlayInterface.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(BaseMapMarker baseMapMarker) {
            if (null != presenterListener) {
                return presenterListener.onMarkerClick(baseMapMarker);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
            // With no presenter, the click returns false.
            return false;
        }
    };

    /**
     * Only the progress and finish events are overridden here; the presenter's
     * onMapStatusChangeStart is never called by this helper.
     */
    public BaseOverlayInterface.OnMapStatusChangeListener mapStatusChangeListener = new BaseOverlayInterface.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChange(BaseMapCamera baseMapCamera) {
            if (null != presenterListener) {
                presenterListener.onMapStatusChange(baseMapCamera);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }

        @Override
        public void onMapStatusChangeFinish(BaseMapCamera baseMapCamera) {
            if (null != presenterListener) {
                presenterListener.onMapStatusChangeFinish(baseMapCamera);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    public BaseOverlayInterface.OnMapLoadedListener mapLoadedListener = new BaseOverlayInterface.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            if (null != presenterListener) {
                // The map load callback carries no success flag, so this always forwards true;
                // onMapLoaded(false) never comes from this helper.
                presenterListener.onMapLoaded(true);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    public BaseOverlayInterface.OnMapIndoorMapListener mapIndoorMapListener = new BaseOverlayInterface.OnMapIndoorMapListener() {
        @Override
        public void onMapIndoorMapMode(boolean br, BaseIndoorMapInfo baseIndoorMapInfo) {
            if (null != presenterListener) {
                presenterListener.onMapIndoorMapMode(br, baseIndoorMapInfo);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    /**
     * Both global listeners are registered before the constructor returns, so events can arrive at
     * once; the map listener fields are not attached to anything here.
     */
    public LocationHelper(LocationFunListener.LocatePresenterListener presenterListener) {
        this.presenterListener = presenterListener;
        DataUpdateManager.getInstance().register(dataListener);
        LocationSPManager.registerSPLocationListener(locationChangeListener);
    }

    /**
     * Unregisters the two listeners added in the constructor, then clears the database listener
     * and the four map listener fields. After this call those map fields read as null, so the
     * owner must take them for the map before onDestroy.
     */
    public void onDestroy() {
        DataUpdateManager.getInstance().unRegister(dataListener);
        LocationSPManager.unRegisterSPLocationListener(locationChangeListener);
        // Nulling comes after unregistering because unRegister must receive the same instance that
        // register was given.
        dataListener = null;
        mapIndoorMapListener = null;
        mapLoadedListener = null;
        mapStatusChangeListener = null;
        markerClickListener = null;
    }
}
