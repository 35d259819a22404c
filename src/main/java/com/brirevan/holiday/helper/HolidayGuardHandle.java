/*
 * Turns holiday guard push messages into notifications or in-app refresh events, and starts server
 * syncs. handleHolidayGuardRecord validates a warning push and hands it to notifyGuardWarn. That
 * method posts a sync event when HolidayGuardMainActivity is on top for the current watch, and
 * otherwise shows a broadcast notification. Afterwards, fillAddress starts a reverse geocode that
 * writes the address onto the same warning. updateHolidayGuard posts the same refresh event under
 * the same condition and always calls dealSyncHolidayGuard, which fetches settings from the server
 * and hands them to HolidayGuardHelper.
 */
package com.brirevan.holiday.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.holiday.event.HolidayGuardEvent;
import com.brirevan.holiday.event.HolidayGuardEventManager;
import com.brirevan.holiday.service.HolidayGuardService;
import com.brirevan.holiday.service.impl.HolidayGuardServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 *  假期守护推送
 */
public class HolidayGuardHandle {

    private static final String TAG = "HolidayGuardHandle";
    public static Bitmap notifyBitmap;

    /**
     * Drops the message at the first failed check: a message type other than 95, unparsable
     * content, a missing notification or android part, or an empty title and alert. Only a message
     * that passes every check reaches notifyGuardWarn.
     */
    public static void handleHolidayGuardRecord(final Context context, ImMessage imMessage) {
        if (95 != imMessage.getType()) {
            return;
        }
        LogUtil.d("接收到假期守护记录推送");
        final HolidayGuardWarn holidayGuardWarn = JSONUtil.fromJSON(imMessage.getContent(),
                                                                     HolidayGuardWarn.class);
        if (holidayGuardWarn == null) {
            return;
        }
        ImNotification imNotification = imMessage.getNotification();
        if (imNotification == null) {
            LogUtil.d("通知为空");
            return;
        }
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("通知imAndroid为空");
            return;
        }
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("通知内容为空");
            return;
        }
        // Title and alert come from the push notification, and watchId and createTime come from
        // the message envelope, overwriting any values parsed from the content. They must be set
        // before notifyGuardWarn reads them.
        holidayGuardWarn.setTitle(imAndroid.getTitle());
        holidayGuardWarn.setAlert(imAndroid.getAlert());
        holidayGuardWarn.setWatchId(imMessage.getWatchId());
        holidayGuardWarn.setCreateTime(imMessage.getTimestamp());
        notifyGuardWarn(context, holidayGuardWarn);
        // Runs after the notification step, so the title and alert already shown do not depend on
        // the address lookup.
        fillAddress(context, holidayGuardWarn);
    }

    private static void fillAddress(final Context context, final HolidayGuardWarn warn) {
        if (warn == null) {
            return;
        }
        // A warning without both coordinates is left unchanged, and no lookup is started.
        Double latitude = warn.obtainLatitude();
        Double longitude = warn.obtainLongitude();
        if (latitude == null || longitude == null) {
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(latitude, longitude);
        GlobalMapManager globalMapManager = new GlobalMapManager(context);
        // The listener is registered before reGeoCode is called, so the result reaches this
        // callback. A null or unsuccessful result leaves the address as it was.
        globalMapManager.getSearchClient().setOnReGeocodeSearchListener(
            new BaseSearchInterface.OnReGeocodeSearchListener() {
                @Override
                public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                    LogUtil.i(TAG, "getAddress onReGeocodeSearched --> baseReCodeResult : " +
                                   baseReCodeResult);
                    if (baseReCodeResult == null || !baseReCodeResult.isSuccess()) {
                        LogUtil.w(TAG, "getAddress onReGeocodeSearched --> reGeoCode failed");
                        return;
                    }
                    warn.setAddress(baseReCodeResult.getAddress());
                }
            }
        );
        // Asks for the address around the warning's point, with radius 1000.
        globalMapManager.getSearchClient().reGeoCode(context, new BaseReCodeOption()
            .setLatLng(latLng)
            .setRadius(1000F));
    }

    /**
     * 通知推送
     */
    private static void notifyGuardWarn(Context context, HolidayGuardWarn holidayGuardWarn) {
        String watchid = holidayGuardWarn.getWatchId();
        // Both checks are needed, because the main screen may be showing another watch, and in
        // that case a notification is shown instead of a refresh event.
        boolean isTopActivity = ActivityUtil.isSpecifyActivity("HolidayGuardMainActivity");
        boolean isCurrentMobileId = isCurrentWatch(context, watchid);
        // 监听假期守护主界面。必须是当前的mobile
        if (isTopActivity && isCurrentMobileId) {
            // 通知更新界面
            LogUtil.d("当前表，假期守护主界面,不需要显示通知，通知更新界面");
            HolidayGuardEventManager.postEvent(watchid, HolidayGuardEvent.TYPE_SYNC_DATA, 0);
        } else { // 显示通知
            LogUtil.d("显示通知");
            showGuardNotification(context, watchid, holidayGuardWarn.getTitle(),
                                  holidayGuardWarn.getAlert());
        }
    }

    private static void showGuardNotification(Context context, String watchId, String title,
                                              String content) {
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD");
        // The intent names NotificationReceiver by class and carries watchId as its only extra.
        // NotifyUtil receives the intent together with the fixed value 300, the watch id, the
        // title and the content.
        intent.setComponent(new ComponentName(context.getApplicationContext(),
            "com.brirevan.watch.receiver.NotificationReceiver"));
        intent.putExtra("watchId", watchId);
        NotifyUtil.showBroadcastIntentNotification(300, watchId, title, content, intent);
    }


    /**
     * 是否为当前手表
     *
     * @param context 上下文
     * @param watchId remoteMobileId
     * @return true or false
     */
    private static boolean isCurrentWatch(Context context, String watchId) {
        // A null or empty id never matches. Any other id must equal the current watch id exactly,
        // including case.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        if (watchId.equals(AccountInfoApi.getCurrentWatchId(context.getApplicationContext()))) {
            return true;
        }
        return false;
    }

    /**
     * 更新假期守护
     *
     * @param imMessage 推送消息
     */
    public static void updateHolidayGuard(Context context, ImMessage imMessage) {
        String watchId = imMessage.getWatchId();
        boolean isTopActivity = ActivityUtil.isSpecifyActivity("HolidayGuardMainActivity");
        boolean isCurrentMobileId = isCurrentWatch(context, watchId);
        // 监听假期守护主界面。必须是当前的mobile
        if (isTopActivity && isCurrentMobileId) {
            LogUtil.d("当前表，非当前mobileId，假期守护主界面,不需要显示通知，通知更新界面");
            // 通知更新界面
            HolidayGuardEventManager.postEvent(watchId, HolidayGuardEvent.TYPE_SYNC_DATA, 0);
        }
        //同步假期守护数据
        dealSyncHolidayGuard(context, watchId);
    }

    /**
     * 处理假期守护 同步获取假期守护数据
     *
     * @param context 上下文
     * @param watchId remoteMobileId
     */
    public static void dealSyncHolidayGuard(final Context context, final String watchId) {
        // 获取服务端的假期守护数据，包括守护设置和守护记录
        HolidayGuardServiceImpl.getInstance(context.getApplicationContext())
                               .getHolidayGuardsByWatchIdAsync(
            watchId, new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {
                @Override
                public void onSuccess(List<HolidayGuardSet> holidayGuardSetList,
                                      List<HolidayGuardWarn> holidayGuardWarnList) {
                        // The settings are saved for watchId before
                        // checkIfHolidayGuardStatusChange runs, and that check is given only the
                        // context, not the list.
                        HolidayGuardHelper helper = new HolidayGuardHelper(context);
                        // 处理同步得到的守护设置
                        helper.saveGuardSetsState(holidayGuardSetList, watchId);
                        // 检查假期守护状态是否变化
                        HolidayGuardHelper.checkIfHolidayGuardStatusChange(context);
                    }

                @Override
                public void onFail(CodeWapper codeWapper) {}
            }
        );
    }
}
