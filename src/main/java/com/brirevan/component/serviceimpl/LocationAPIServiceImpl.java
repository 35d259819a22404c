/*
 * Exposes the location component to other components by forwarding each call to a component class,
 * and keeps no fields of its own. Most service calls build a new LocationServiceImpl bound to the
 * given Context, so nothing is cached between calls. Text, time and helper queries go to static
 * controller and helper methods. Both sendLocateCMD overloads without an Observable funnel into
 * the five-argument version, which resolves the watch's bind number before sending. Navigation
 * either builds an Intent for a component activity or maps a simple activity name to its class and
 * starts it.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.ILocationAPIService;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.activity.LocationDetailActivity;
import com.brirevan.location.view.activity.MsgAddressActivity;
import com.brirevan.location.view.activity.SendSelfLocationActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationFileController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.model.DBLocationModel;
import com.brirevan.location.view.model.impl.DBLocationModelImpl;
import com.brirevan.location.view.view.impl.LocationMainFragment;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 *-----------------------------
 * 定位组件对外接口服务实现类
 * 用于与此组件交互，如跳转、回调等
 *-----------------------------
 */
public class LocationAPIServiceImpl implements ILocationAPIService {
    @Override
    public HomeBaseFragment newLocationMainFragment(String fragmentTag) {
        return LocationMainFragment.newInstance(fragmentTag);
    }

    @Override
    public Observable<DBLocation> getLocalLocationAsync(Context context) {
        // A fresh LocationServiceImpl is created for each call, so the returned Observable comes
        // from a service bound only to this context; no state carries over from earlier calls.
        return new LocationServiceImpl(context).getLocalLocationAsync();
    }

    @Override
    public Observable<DBLocation> getLocalLocationAsync(Context context, String watchId) {
        return new LocationServiceImpl(context).getLocalLocationAsync(watchId);
    }

    @Override
    public Observable<Object> sendLocateCMD(Context context) {
        return new LocationServiceImpl(context).sendLocateCMD();
    }

    @Override
    public void sendLocateCMD(Context context, String watchId, long heartBeat, LocationHttpListener.SendLocationCMDListener listener) {
        // Passes locateType 0, so callers without a type share the same path and uuid generation
        // as the full overload.
        sendLocateCMD(context, watchId, heartBeat, 0, listener);
    }

    @Override
    public void sendLocateCMD(Context context, String watchId, long heartBeat, int locateType, LocationHttpListener.SendLocationCMDListener listener) {
        // 给手表发送下定位指令
        DBLocationModel locationModel = new DBLocationModelImpl();
        // The model and the service are both created per call and live only as long as the request
        // they start.
        LocationServiceImpl locationService = new LocationServiceImpl(context);
        // If no account matches watchId, watch is null and the bind number passed on is null
        // rather than the call failing here.
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(context, watchId);
        String watchNumber = watch != null ? watch.getBindNumber() : null;
        // The command uuid is derived from the locate type and the bind number, so the same watch
        // with a different type gets a different uuid; the listener receives the outcome from the
        // model.
        locationModel.sendLocateCMD(locationService, watchId, LocationBehaviorController.generateLocationUuid(locateType, watchNumber),
                heartBeat, locateType, listener);
    }

    @Override
    public Observable<NetLocation> requestLastLocationAsync(Context context, String watchId) {
        // The second argument is always null from this entry point.
        return new LocationServiceImpl(context).requestLastLocationAsync(watchId, null);
    }

    @Override
    public boolean isDBLocationOutmoded(Context context, DBLocation dbLocation) {
        return LocationFunctionHelper.isDBLocationOutdated(dbLocation);
    }

    @Override
    public DBLocation getLocalLocation(Context context) {
        return new LocationServiceImpl(context).getLocalLocation();
    }

    @Override
    public Observable<Object> locate(Context context) {
        return new LocationServiceImpl(context).locate();
    }

    @Override
    public boolean isMainWatch(Context context, ImMessage imMessage) {
        return LocationFunctionHelper.isMainWatch(context, imMessage);
    }

    @Override
    public void handleLocationImMessage(Context context, ImMessageData data) {
        // A new controller handles each incoming message, so it keeps no state between messages.
        new LocationImHttpController(context).handleImMessage(data);
    }

    @Override
    public void handleMotionStateImMessage(Context context, ImMessage imMessage) {
        new LocationImHttpController(context).handleMotionStateMessage(imMessage);
    }

    @Override
    public void saveCMDEndTime(String cmd, String watchId, String cmdStartTime) {
        // The end time is written through a new file controller, keyed by command, watch and start
        // time.
        new LocationFileController().saveCMDEndTime(cmd, watchId, cmdStartTime);
    }

    @Override
    public void setNetWork(boolean isNetWork) {
    }

    @Override
    public boolean getIsInnerMapOpenFromSP(Context context) {
        // Read through a new shared-preferences controller for this context on every call.
        return new LocationSharedController(context).getInnerMapOpen();
    }

    @Override
    public boolean isDBLocationInDoor(DBLocation dbLocation) {
        return LocationFunctionHelper.isDBLocationInDoor(dbLocation);
    }

    @Override
    public String getFloorString(Context context, DBLocation dbLocation) {
        return LocationTextController.getFloorString(context, dbLocation);
    }

    @Override
    public String getLocateTypeStringForHome(Context context, Integer locateType) {
        return LocationTextController.getLocateTypeStringForHome(context, locateType);
    }

    @Override
    public String getInDoorLocateTime(Context context, Long locateTime) {
        return LocationTimeController.getInDoorLocateTime(context, locateTime);
    }

    @Override
    public String getOutDoorLocateTime(Context context, Long locateTime) {
        return LocationTimeController.getOutDoorLocateTime(context, locateTime);
    }

    @Override
    public void intentToActivity(Context context, Intent intent, String activityName) {
        // A null or empty name only logs a warning, and the intent is neither changed nor started.
        if (TextUtils.isEmpty(activityName)) {
            LogUtil.w("activityName is null");
            return;
        }

        // Matching is exact and case-sensitive on three simple class names. The caller's intent
        // keeps its extras and only its target class is replaced before starting; for example
        // "LocationDetailActivity" opens that screen, while "locationDetailActivity" falls through
        // to the warning.
        if (activityName.equals("MsgAddressActivity")) {
            intent.setClass(context, MsgAddressActivity.class);
            context.startActivity(intent);
        }
        else if (activityName.equals("SendSelfLocationActivity")) {
            intent.setClass(context, SendSelfLocationActivity.class);
            context.startActivity(intent);
        }
        else if (activityName.equals("LocationDetailActivity")) {
            intent.setClass(context, LocationDetailActivity.class);
            context.startActivity(intent);
        }
        else {
            // An unknown name is only logged and no activity is started.
            LogUtil.w("do noting: " + activityName);
        }
    }


    @Override
    public Intent getCommonAddressIntent(Context context) {
        // Returns the intent without starting it, so the caller adds extras and chooses how to
        // launch it.
        return new Intent(context, CommonAddressActivity.class);
    }

    @Override
    public Intent getMsgAddressActivityIntent(Context context) {
        return new Intent(context, MsgAddressActivity.class);
    }

    @Override
    public AreaCircle getGuardHomeAreaCircle(Context context, String watchId) {
        return LocationFunctionHelper.getGuardHomeAreaCircle(context, watchId);
    }

    @Override
    public AreaCircle getGuardSchoolAreaCircle(Context context, String watchId) {
        return LocationFunctionHelper.getGuardSchoolAreaCircle(context, watchId);
    }

    @Override
    public List<CommonAddress> getLocalCommonAddress(Context context, String watchId) {
        // Reads the addresses synchronously from the same service that getCommonAddressAsync uses
        // asynchronously.
        return CommonAddressServiceImpl.getCommonAddressService(context).getCommonAddress(watchId);
    }

    @Override
    public Observable<List<CommonAddress>> getCommonAddressAsync(Context context, String watchId) {
        return CommonAddressServiceImpl.getCommonAddressService(context).getCommonAddressAsync(watchId);
    }

    @Override
    public void setSchoolGuardByRecSuccess(Context context, String watchId, int successCode) {
        // Forwards the success code to deleteLocationRecommend, so reporting a school-guard
        // success removes the location recommendation for that watch.
        new LocationServiceImpl(context).deleteLocationRecommend(watchId, successCode);
    }

    @Override
    public String getCommonAddressEditActivityTag() {
        // A fixed tag string that callers compare against; it must stay in step with whatever uses
        // it.
        return "CommonAddressEditActivity";
    }

}
