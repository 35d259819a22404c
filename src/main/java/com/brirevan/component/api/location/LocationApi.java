/*
 * Static facade over the location component: each method asks Router for the ILocationAPIService
 * implementation on every call and forwards its arguments unchanged. Only
 * ComponentNotFoundException is caught; it is logged as a warning and replaced by a default, so
 * callers keep running when the component is absent. The default depends on the method: null for
 * objects, Intents, fragments, lists and some Observables, false for booleans, an empty string for
 * strings, and Observable.empty() for sendLocateCMD(Context), requestLastLocationAsync and
 * getCommonAddressAsync. Void methods simply do nothing. Any other exception from the lookup or
 * the service passes through to the caller.
 */
package com.brirevan.component.api.location;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class LocationApi {

    /**
     * Unlike sendLocateCMD(Context), a missing component yields null rather than an empty
     * Observable, so callers must null-check before subscribing.
     */
    public static Observable<Object> locate(Context context) {
        Observable<Object> dbLocation = null;
        try {
            dbLocation = Router.getService(ILocationAPIService.class)
                    .locate(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("locate fail", e);
        }
        return dbLocation;
    }

    /**
     * Falls back to Observable.empty(), which completes without emitting, so a subscriber sees
     * only onCompleted.
     */
    public static Observable<Object> sendLocateCMD(Context context) {
        try {
            Observable<Object> o = Router.getService(ILocationAPIService.class)
                    .sendLocateCMD(context);
            return o;
        } catch (ComponentNotFoundException e) {
            LogUtil.w("sendLocateCMD fail", e);
            return Observable.empty();
        }
    }

    /**
     * When the component is missing, the listener is never called, so a caller waiting on it gets
     * neither a result nor an error.
     */
    public static void sendLocateCMD(Context context, String watchId, long timeStamp, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener) {
        try {
            Router.getService(ILocationAPIService.class)
                    .sendLocateCMD(context, watchId, timeStamp, sendLocationCMDListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("sendLocateCMD fail", e);
        }
    }

    /**
     * Same as the overload above, with motionType forwarded as well; the listener likewise stays
     * silent when the component is missing.
     */
    public static void sendLocateCMD(Context context, String watchId, long timeStamp, int motionType, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener) {
        try {
            Router.getService(ILocationAPIService.class)
                    .sendLocateCMD(context, watchId, timeStamp, motionType, sendLocationCMDListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("sendLocateCMD fail", e);
        }
    }

    /**
     * An empty Observable on a missing component emits no NetLocation, and the caller cannot tell
     * it apart from a source that completes without data.
     */
    public static Observable<NetLocation> requestLastLocationAsync(Context context, String watchId) {
        try {
            return Router.getService(ILocationAPIService.class)
                    .requestLastLocationAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("requestLastLocationAsync fail", e);
            return Observable.empty();
        }
    }

    public static boolean isDBLocationOutmoded(Context context, DBLocation dbLocation) {
        // Defaults to false, so without the component any stored location counts as current.
        boolean outmoded = false;
        try {
            outmoded =  Router.getService(ILocationAPIService.class)
                    .isDBLocationOutmoded(context, dbLocation);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("isDBLocationOutmoded fail", e);
        }
        return outmoded;
    }

    public static DBLocation getLocalLocation(Context context) {
        // Null both when the component is missing and when the service itself returns null.
        DBLocation location = null;
        try {
            location = Router.getService(ILocationAPIService.class)
                    .getLocalLocation(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getLocalLocation fail", e);
        }
        return location;
    }

    public static Observable<DBLocation> getLocalLocationAsync(Context context, String watchId) {
        // Null on a missing component, like locate; only getCommonAddressAsync puts an empty
        // Observable in place of a null.
        Observable<DBLocation> dbLoation = null;
        try {
            dbLoation = Router.getService(ILocationAPIService.class)
                    .getLocalLocationAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getLocalLocationAsync fail", e);
        }
        return dbLoation;
    }

    public static Observable<DBLocation> getLocalLocationAsync(Context context) {
        Observable<DBLocation> dbLoation = null;
        try {
            dbLoation = Router.getService(ILocationAPIService.class)
                    .getLocalLocationAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getLocalLocationAsync fail", e);
        }
        return dbLoation;
    }

    public static String getCommonAddressEditActivityTag() {
        // The empty-string default is what intentToActivity would receive as a tag when the
        // component is missing, though intentToActivity then does nothing anyway.
        String tag = "";
        try {
            tag = Router.getService(ILocationAPIService.class)
                    .getCommonAddressEditActivityTag();
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getCommonAddressEditActivityTag fail", e);
        }
        return tag;
    }

    public static boolean isMainWatch(Context context, ImMessage message) {
        // False on a missing component, so every message is treated as not coming from the main
        // watch.
        boolean isMainWatch = false;
        try {
            isMainWatch = Router.getService(ILocationAPIService.class)
                    .isMainWatch(context, message);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("isMainWatch fail", e);
        }
        return isMainWatch;
    }

    public static void handleLocationImMessage(Context context, ImMessageData imMessageData) {
        try {
             // The IM handlers drop the message when the component is missing, leaving only the
             // log line.
             Router.getService(ILocationAPIService.class)
                    .handleLocationImMessage(context, imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleLocationImMessage fail", e);
        }
    }

    public static void handleMotionStateImMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(ILocationAPIService.class)
                    .handleMotionStateImMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleMotionStateImMessage fail", e);
        }
    }

    /**
     * The third argument, named endVersionCode here, is passed as the service's endTime parameter.
     */
    public static void saveCMDEndTime(String cmdType, String versionCode, String endVersionCode) {
        try {
            Router.getService(ILocationAPIService.class)
                    .saveCMDEndTime(cmdType,versionCode,endVersionCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("saveCMDEndTime fail", e);
        }
    }

    public static boolean getIsInnerMapOpenFromSP(Context context){
        boolean isInnerMapOpenFromSP = false;
        try {
            isInnerMapOpenFromSP = Router.getService(ILocationAPIService.class)
                    .getIsInnerMapOpenFromSP(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getIsInnerMapOpenFromSP fail", e);
        }
        return isInnerMapOpenFromSP;
    }

    public static boolean isDBLocationInDoor(DBLocation dbLocation) {
        // False on a missing component, so every location is treated as not indoor.
        boolean isInDoor = false;
        try {
            isInDoor = Router.getService(ILocationAPIService.class)
                    .isDBLocationInDoor(dbLocation);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("isDBLocationInDoor fail", e);
        }
        return isInDoor;
    }

    public static String getFloorString(Context context, DBLocation dbLocation) {
        // The string helpers in this group all default to an empty string, which a caller can
        // place into a label without a null check.
        String floorString = "";
        try {
            floorString = Router.getService(ILocationAPIService.class)
                    .getFloorString(context, dbLocation);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setNetWork fail", e);
        }
        return floorString;
    }

    public static String getLocateTypeStringForHome(Context context, Integer integer) {
        String floorString = "";
        try {
            floorString = Router.getService(ILocationAPIService.class)
                    .getLocateTypeStringForHome(context, integer);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setNetWork fail", e);
        }
        return floorString;
    }

    /**
     * inOrOutTime is a boxed Long passed through as is, so a null reaches the service unchanged.
     */
    public static String getInDoorLocateTime(Context context, Long inOrOutTime) {
        String floorString = "";
        try {
            floorString = Router.getService(ILocationAPIService.class)
                    .getInDoorLocateTime(context, inOrOutTime);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setNetWork fail", e);
        }
        return floorString;
    }

    public static String getOutDoorLocateTime(Context context, Long addressUpdateTime) {
        String floorString = "";
        try {
            floorString = Router.getService(ILocationAPIService.class)
                    .getOutDoorLocateTime(context, addressUpdateTime);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getOutDoorLocateTime fail", e);
        }
        return floorString;
    }

    /**
     * Does nothing when the component is missing, so the intent is not started and the caller is
     * not told.
     */
    public static void intentToActivity(Context context, Intent intent, String activityTag) {
        try {
            Router.getService(ILocationAPIService.class)
                    .intentToActivity(context, intent, activityTag);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("intentToActivity fail", e);
        }
    }

    public static Intent getCommonAddressIntent(Context context) {
        // Null on a missing component, so callers check it before starting an activity with it.
        Intent intent = null;
        try {
            intent = Router.getService(ILocationAPIService.class)
                    .getCommonAddressIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setNetWork fail", e);
        }
        return intent;
    }

    public static Intent getMsgAddressActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(ILocationAPIService.class)
                    .getMsgAddressActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getMsgAddressActivityIntent fail", e);
        }
        return intent;
    }

    public static HomeBaseFragment newLocationMainFragment(String watchId) {
        // The only method that logs without the exception, so no stack trace is recorded.
        HomeBaseFragment fragment = null;
        try {
            fragment = Router.getService(ILocationAPIService.class)
                    .newLocationMainFragment(watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("newLocationMainFragment fail.");
        }
        return fragment;
    }

    public static AreaCircle getGuardHomeAreaCircle(Context context, String watchId) {
        // Null on a missing component, the same value a caller gets if the service itself returns
        // null.
        AreaCircle circle = null;
        try {
            circle = Router.getService(ILocationAPIService.class)
                    .getGuardHomeAreaCircle(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getGuardHomeAreaCircle fail", e);
        }
        return circle;
    }

    public static AreaCircle getGuardSchoolAreaCircle(Context context, String watchId) {
        AreaCircle circle = null;
        try {
            circle = Router.getService(ILocationAPIService.class)
                    .getGuardSchoolAreaCircle(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getGuardSchoolAreaCircle fail", e);
        }
        return circle;
    }

    public static List<CommonAddress> getLocalCommonAddress(Context context, String watchId) {
        // Null rather than an empty list on a missing component, so callers that iterate must
        // check for null first.
        List<CommonAddress> commonAddresses = null;
        try {
            commonAddresses = Router.getService(ILocationAPIService.class)
                    .getLocalCommonAddress(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getLocalCommonAddress fail", e);
        }
        return commonAddresses;
    }

    public static Observable<List<CommonAddress>> getCommonAddressAsync(Context context, String watchId) {
        Observable<List<CommonAddress>> observable = null;
        try {
            observable = Router.getService(ILocationAPIService.class)
                    .getCommonAddressAsync(context, watchId);
            // The one method that also replaces a null Observable from the service with
            // Observable.empty(), so whatever it returns is non-null.
            if(observable == null){
                observable = Observable.empty();
            }
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getCommonAddressAsync fail", e);
            observable = Observable.empty();
        }
        return observable;
    }

    public static void setSchoolGuardByRecSuccess(Context context, String watchId, int state) {
        try {
            // When the component is missing, the state is not passed on, and nothing tells the
            // caller beyond the log.
            Router.getService(ILocationAPIService.class).setSchoolGuardByRecSuccess(context, watchId, state);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setSchoolGuardByRecSuccess fail", e);
        }
    }

    /**
     * @param needCheckNetWork 待设置的是否检查网络状态
     */
    public static void setNetWork(boolean needCheckNetWork) {
        try {
            // The flag goes straight to the service; without the component it is dropped, not kept
            // for later.
            Router.getService(ILocationAPIService.class).setNetWork(needCheckNetWork);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("setNetWork fail", e);
        }
    }

}
