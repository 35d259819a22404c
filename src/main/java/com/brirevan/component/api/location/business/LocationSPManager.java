/*
 * Keeps the most recent location of each watch as a JSON string in the shared key-value store, and
 * tells registered listeners whenever a location is written. Writes go through insertDBLocation,
 * which schedules a listener callback on the main thread and then stores the JSON under
 * LOCATION_SP_KEY plus the watch id. updateLocationData and the Observable wrapper both end up in
 * that method. Reads parse the stored string back in queryLastDBLocation. The listener list is
 * static, so every instance shares it.
 */
package com.brirevan.component.api.location.business;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.listener.LocationChangeListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 儿童定位SharedPreferences模式存取
 */
public class LocationSPManager {

    public static final String TAG = "LocationSPManager";

    private final SharedTool shareTool;
    /**
     * Shared by all instances and touched only inside static synchronized methods; duplicates are
     * allowed, so a listener added twice is called twice per event.
     */
    private static List<LocationChangeListener> dailyGuardListenerList = new ArrayList<>();


    public static final String LOCATION_SP_KEY = "location_sp_key";

    public LocationSPManager(Context context) {
        this.shareTool = ShareToolManger.getDefaultInstance(context);
    }

    /**
     * 保存定位信息，并在主线程通知监听者
     */
    public synchronized boolean insertDBLocation(final DBLocation dbLocation) {
        if (null == dbLocation) {
            LogUtil.d(TAG,"insertDBLocation: ");
            return false;
        }
        // The callback receives the caller's own object, not one read back from storage, and it is
        // scheduled before the save below runs.
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                postSPLocationEvent(dbLocation);
            }
        });
        String locationStr = JSONUtil.toJSON(dbLocation);
        LogUtil.d(TAG," insertDBLocation:" +
                "\n  " + dbLocation + "\n locationStr: " + locationStr);
        // For watch id "123" the key is "location_sp_key123", so each watch holds one entry and
        // every save replaces the previous one.
        return shareTool.saveString(LOCATION_SP_KEY + dbLocation.getWatchId(), locationStr);
    }


    public Observable<Boolean> insertDBLocationObser(final DBLocation dbLocation) {
        // The empty string is only a trigger that the mapping function ignores, so the save runs
        // when the Observable is subscribed, on the subscriber's thread, not when this method is
        // called.
        return Observable.just("").map(insertDBLocationFunc(dbLocation));
    }

    private Func1<String, Boolean> insertDBLocationFunc(final DBLocation dbLocation) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertDBLocation(dbLocation);
            }
        };
    }

    /**
     * 查询手表最后一次定位信息
     */
    public synchronized DBLocation queryLastDBLocation(final String watchId) {
        String locationStr = shareTool.getString(LOCATION_SP_KEY + watchId);
        DBLocation location = JSONUtil.fromJSON(locationStr,DBLocation.class);
        LogUtil.d(TAG," queryLastDBLocation:" + watchId +
                "\nlocationStr: " + locationStr + "\nlocation: " + location);
        return location;
    }

    public Observable<DBLocation> queryLastLocationObser(final String watchId) {
        if(TextUtils.isEmpty(watchId)){
            // Returns null rather than an Observable for a null or empty id, so callers must check
            // before subscribing.
            return null;
        }
        return Observable.just("").map(queryLastLocationFunc(watchId));
    }

    private Func1<String, DBLocation> queryLastLocationFunc(final String watchId) {
        if(TextUtils.isEmpty(watchId)){
            return null;
        }
        return new Func1<String, DBLocation>() {
            @Override
            public DBLocation call(String s) {
                return queryLastDBLocation(watchId);
            }
        };
    }


    public boolean deleteDbData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        return shareTool.remove(LOCATION_SP_KEY + watchId);
    }

    public boolean updateLocationData(DBLocation dbLocation) {
        if (null == dbLocation) {
            return false;
        }
        return insertDBLocation(dbLocation);
    }


    public static synchronized void registerSPLocationListener(LocationChangeListener listener) {
        if (listener == null) {
            LogUtil.d(TAG, "registerDailyGuardListener: listener is null");
            return;
        }
        dailyGuardListenerList.add(listener);
    }

    public static synchronized void unRegisterSPLocationListener(LocationChangeListener listener) {
        dailyGuardListenerList.remove(listener);
    }

    public static synchronized void postSPLocationEvent(DBLocation location) {
        // Looping over a copy lets a listener unregister itself during its callback without a
        // ConcurrentModificationException.
        for (LocationChangeListener listener : new ArrayList<LocationChangeListener>(dailyGuardListenerList)) {
            listener.onLocationChange(location);
        }
    }
}
