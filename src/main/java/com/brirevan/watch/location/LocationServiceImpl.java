/*
 * Implements LocationService with three kinds of work: push messages delegated to WatchPush, a
 * cached list of XtcLocation objects kept under one persistent key, and GET requests built from
 * the current watch account's id. addLocation never adds a second entry for a watch id that is
 * already cached; it overwrites that entry or leaves it alone. getLocalLocation returns the first
 * entry for a given id. Each network method sends nothing when there is no current account id, so
 * its callback is never called in that case.
 */
package com.brirevan.watch.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.service.location.PushBean;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.watch.homepage.WatchPush;
import com.brirevan.watch.init.process.StateManager;

import java.util.ArrayList;
import java.util.List;

public class LocationServiceImpl implements LocationService {

    /**
     * Storage key for the cached location list.
     */
    public static final String LOCATION_INFO = "LOCATION_INFO";

    @Override
    public void push(Context context, PushBean pushBean, BaseCallBack baseCallBack) {
        WatchPush.push(context, pushBean, baseCallBack);
    }

    @Override
    public XtcLocation getLocalLocation(Context context, String curWatchId) {
        PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
        List<XtcLocation> xtcLocationList = persistentDataUtil.getList(LOCATION_INFO, XtcLocation.class);
        if (xtcLocationList != null) {
            // A null id matches nothing; otherwise the first entry with the same watch id is
            // returned.
            if (curWatchId != null) {
                for (XtcLocation xtcLocation : xtcLocationList) {
                    if (xtcLocation.getWatchId().equals(curWatchId)) {
                        Log.i(getClass().getSimpleName(), "getLocalLocation:获取定位信息缓存成功");
                        return xtcLocation;
                    }
                }
            }
        } else {
            Log.w(getClass().getSimpleName(), "getLocalLocation:定位信息缓存为空,获取失败");
        }
        return null;
    }

    @Override
    public void requestLocation(Context context, PushBean pushBean, BaseCallBack baseCallBack) {
        // Requesting a location sends the same push as push().
        push(context, pushBean, baseCallBack);
    }

    @Override
    public boolean addLocation(Context context, XtcLocation loc) {
        boolean result = false;

        if (loc == null) {
            Log.e(getClass().getSimpleName(), "addLocation:loc is null.");
            return result;
        }

        PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
        List<XtcLocation> xtcLocationList = persistentDataUtil.getList(LOCATION_INFO, XtcLocation.class);

        // updateXtcLocation is the index of the entry to overwrite. createXtcLocation records that
        // the watch already has an entry, which blocks appending.
        int updateXtcLocation = -1;
        int createXtcLocation = -1;
        if (xtcLocationList != null) {
            for (int index = 0; index < xtcLocationList.size(); index++) {
                XtcLocation xtcLocation = xtcLocationList.get(index);
                if (xtcLocation.getWatchId().equals(loc.getWatchId())) {
                    createXtcLocation = index;
                    // An entry identical by toString, or newer than loc, is skipped. With a cached
                    // 10:05 entry, loc at 10:00 leaves the cache unchanged and returns false,
                    // while loc at 10:10 overwrites it.
                    if (xtcLocation.toString().equals(loc.toString()) || xtcLocation.getCreateTime().after(loc.getCreateTime())) {
                        continue;
                    } else {
                        updateXtcLocation = index;
                        break;
                    }
                }
            }

            if (updateXtcLocation != -1) {
                //待更新的定位信息
                xtcLocationList.set(updateXtcLocation, loc);

                result = persistentDataUtil.putList(LOCATION_INFO, xtcLocationList);
            } else {
                // Appends only when no entry for this watch exists yet.
                if (createXtcLocation == -1) {
                    xtcLocationList.add(loc);
                    result = persistentDataUtil.putList(LOCATION_INFO, xtcLocationList);
                }
            }
        } else {
            xtcLocationList = new ArrayList<XtcLocation>();
            xtcLocationList.add(loc);

            result = persistentDataUtil.putList(LOCATION_INFO, xtcLocationList);
        }

        if (result) {
            Log.i(getClass().getSimpleName(), "addLocation:添加定位信息缓存成功" + loc.toString());
        } else {
            Log.e(getClass().getSimpleName(), "addLocation:缓存定位信息添加失败");
        }

        return result;
    }

    @Override
    public void clearLocation(Context context) {
        PersistentDataUtil persistentDataUtil = PersistentDataUtil.getInstance(context);
        SharedPreferences.Editor edit = persistentDataUtil.edit();
        edit.remove(LOCATION_INFO);
        // commit writes synchronously and returns whether the removal was stored.
        boolean cleared = edit.commit();
        if (cleared) {
            Log.i(getClass().getSimpleName(), "清穿定位缓存成功");
        } else {
            Log.e(getClass().getSimpleName(), "清穿定位缓存失败");
        }
    }

    @Override
    public void requestSchoolAddress(Context context, BaseCallBack baseCallBack) {
        WatchAccount currentWatchAccount = StateManager.getStateManager().getCurrentWatchAccount(context);
        if (currentWatchAccount != null && currentWatchAccount.getId() != null) {
            // Path suffix 0 is used here and 1 in requestHomeAddress; both share the
            // zone/watch/<id> prefix.
            String url = "zone/watch/" + currentWatchAccount.getId() + "/0";
            NetController netController = new NetController(context);
            // 30000 is passed for both timeout arguments; requestLastLocation passes 15000.
            netController.doGetRequest(baseCallBack, url, 30000, 30000);
        }
    }

    @Override
    public void requestHomeAddress(Context context, BaseCallBack baseCallBack) {
        WatchAccount currentWatchAccount = StateManager.getStateManager().getCurrentWatchAccount(context);
        if (currentWatchAccount != null && currentWatchAccount.getId() != null) {
            String url = "zone/watch/" + currentWatchAccount.getId() + "/1";
            NetController netController = new NetController(context);
            netController.doGetRequest(baseCallBack, url, 30000, 30000);
        }
    }

    @Override
    public void requestLastLocation(Context context, BaseCallBack baseCallBack) {
        WatchAccount currentWatchAccount = StateManager.getStateManager().getCurrentWatchAccount(context);
        if (currentWatchAccount != null && currentWatchAccount.getId() != null) {
            String url = "location/" + currentWatchAccount.getId();
            NetController netController = new NetController(context);
            netController.doGetRequest(baseCallBack, url, 15000, 15000);
        }
    }

    @Override
    public void requestHistoryTrack(Context context, BaseCallBack baseCallBack, long startDate, long endDate) {
        WatchAccount currentWatchAccount = StateManager.getStateManager().getCurrentWatchAccount(context);
        if (currentWatchAccount != null && currentWatchAccount.getId() != null) {
            // Builds, for example, location/<id>/<start>/<end>, with both bounds in epoch
            // milliseconds as passed by the caller.
            String url = "location/" + currentWatchAccount.getId() + "/" + startDate + "/" + endDate;
            NetController netController = new NetController(context);
            netController.doGetRequest(baseCallBack, url, 30000, 30000);
        }
    }
}
