/*
 * Declares the location component's operations that other modules reach through LocationApi, which
 * looks up an implementation with Router.getService. Some methods return values or Intents
 * synchronously; others return rx Observables. When no implementation is registered, LocationApi
 * supplies null, false, an empty string or Observable.empty() instead.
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

import java.util.List;

import rx.Observable;

public interface ILocationAPIService {

    Observable<Object> locate(Context context);

    /**
     * The Observable form; the two overloads below report through a SendLocationCMDListener
     * instead, and one of them also takes a motionType.
     */
    Observable<Object> sendLocateCMD(Context context);

    void sendLocateCMD(Context context, String watchId, long timeStamp, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener);

    void sendLocateCMD(Context context, String watchId, long timeStamp, int motionType, LocationHttpListener.SendLocationCMDListener sendLocationCMDListener);

    /**
     * LocationApi returns Observable.empty() for this method when no implementation is found, so
     * callers need no null check.
     */
    Observable<NetLocation> requestLastLocationAsync(Context context, String watchId);

    boolean isDBLocationOutmoded(Context context, DBLocation dbLocation);

    /**
     * Synchronous read; getLocalLocationAsync is the Observable counterpart, with or without an
     * explicit watchId.
     */
    DBLocation getLocalLocation(Context context);

    Observable<DBLocation> getLocalLocationAsync(Context context, String watchId);

    Observable<DBLocation> getLocalLocationAsync(Context context);

    String getCommonAddressEditActivityTag();

    boolean isMainWatch(Context context, ImMessage message);

    void handleLocationImMessage(Context context , ImMessageData messageData);

    void handleMotionStateImMessage(Context context, ImMessage message);

    void saveCMDEndTime(String cmdType, String versionCode, String endTime);

    boolean getIsInnerMapOpenFromSP(Context context);

    boolean isDBLocationInDoor(DBLocation dbLocation);

    String getFloorString(Context context, DBLocation dbLocation);

    String getLocateTypeStringForHome(Context context, Integer locateType);

    String getInDoorLocateTime(Context context, Long inOrOutTime);

    String getOutDoorLocateTime(Context context, Long addressUpdateTime);

    void intentToActivity(Context context, Intent intent, String activityTag);

    Intent getCommonAddressIntent(Context context);

    Intent getMsgAddressActivityIntent(Context context);

    HomeBaseFragment newLocationMainFragment(String watchId);

    AreaCircle getGuardHomeAreaCircle(Context context, String watchId);

    AreaCircle getGuardSchoolAreaCircle(Context context, String watchId);

    List<CommonAddress> getLocalCommonAddress(Context context, String watchId);

    /**
     * LocationApi turns a null from this method into Observable.empty(), which it does for no
     * other method here.
     */
    Observable<List<CommonAddress>> getCommonAddressAsync(Context context, String watchId);

    void setSchoolGuardByRecSuccess(Context context, String watchId, int state);

    /**
     * @param needCheckNetWork 待设置的是否检查网络状态
     */
    void setNetWork(boolean needCheckNetWork);
}
