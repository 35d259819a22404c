/*
 * Static entry points that the home page uses to open each feature screen, and most of them funnel
 * into the startActivity overloads at the bottom of the class. A few entries first pick between
 * two screens from current state: the school guard status of the current watch, support checks in
 * FunSupportUtil, or the wear-removal switch on the current WatchAccount. Entries that pass true
 * add FLAG_ACTIVITY_NEW_TASK, which Android needs when the Context is not an Activity. The other
 * entries start the screen plainly and rely on the caller passing an Activity. Some entries also
 * log a behavior event or put extras on the Intent before starting.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.timedreminder.TRBigDataUtil;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.abroad.activity.AbroadUseActivity;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.h5.view.AlipayActivity;
import com.brirevan.accountswitch.InteractionCallActivity;
import com.brirevan.accountswitch.LostManageActivity;
import com.brirevan.accountswitch.PowerLowProtectActivity;
import com.brirevan.accountswitch.ReportLocateActivity;
import com.brirevan.watch.view.baby.activity.ShakeSwitchActivity;
import com.brirevan.accountswitch.WatchSetAuthorizeActivity;
import com.brirevan.accountswitch.WatchSetOnOffTimeActivity;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.accountswitch.NewAutoCallActivity;
import com.brirevan.classmode.view.ClassModeActivity;
import com.brirevan.classmode.view.WatchSetClassDisableTimeActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.dailyexercise.view.activity.DailyExerciseActivity;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseCloseActivity;
import com.brirevan.watch.view.dailysport.activity.DailySportActivity;
import com.brirevan.watch.view.baby.activity.DialingSwitchActivity;
import com.brirevan.watch.view.runningcoach.activity.RunningCoachActivity;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.watchappmanager.FunctionForbidActivity;
import com.brirevan.watch.view.funtrial.FunTrialActivity;
import com.brirevan.watch.view.funtrial.FunTrialEndActivity;
import com.brirevan.watch.view.funtrial.XiaoDuActivity;
import com.brirevan.holiday.activity.HolidayGuardMainActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.location.activity.BackgroundDataActivity;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.watch.location.LocationMainActivity;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.watch.view.neteasecoludmusic.activity.NetEaseColudMusicActivity;
import com.brirevan.integral.activity.IntegralRecordActivity;
import com.brirevan.photodial.view.PhotoDialActivity;
import com.brirevan.realtimeforbidden.RealTimeForbiddenActivity;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.refusestra.RefuseStraActivity;
import com.brirevan.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.telinq.TelinqMessageActivity;
import com.brirevan.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.watchsetting.activity.WatchSettingActivity;
import com.brirevan.watchsetting.activity.WatchSettingForI11Activity;
import com.brirevan.watchwifi.WatchWiFiActivity;
import com.brirevan.accountswitch.WaterRemindActivity;
import com.brirevan.wearremind.WearMainActivity;
import com.brirevan.wearremind.WearOpenActivity;

import java.util.HashMap;

/**
 * Holds no instance state; every member is static.
 */
public class ActivityStarter {

    private static final String TAG = "start StartPageActivity done";

    /**
     * Opens the guard record screen when SchoolGuardHelper reports guarding already open for the
     * current watch id, and the guard setup screen otherwise; both start as a new task.
     */
    public static void startSchoolGuard(Context context) {
        String watchId = AccountUtil.getCurrentWatchId();
        Intent intent = new SchoolGuardHelper(context).isGuardOpen(watchId)
                ? new Intent(context, SchoolGuardRecordActivity.class)
                : new Intent(context, SchoolGuardActivity.class);
        startActivity(context, intent, true);
    }

    public static void startDailyExercise(Context context) {
        // checkDailyExerciseStatus decides between the exercise screen and its closed-state
        // screen, and both start as a new task.
        if (FunSupportUtil.checkDailyExerciseStatus(context)){
            startActivity(context, new Intent(context, DailyExerciseActivity.class), true);
        }else{
            startActivity(context, new Intent(context, DailyExerciseCloseActivity.class), true);
        }
    }

    public static void startDailySport(Context context) {
        startActivity(context, DailySportActivity.class);
    }

    public static void startCallKeyboard(Context context) {
        startActivity(context, DialingSwitchActivity.class);
    }

    public static void startRun(Context context) {
        startActivity(context, RunningCoachActivity.class);
    }

    /**
     * Opens the family chat of the current watch.
     */
    public static void startWechat(Context context) {
        // Builds no Intent here; it hands the current watch id and false to ChatActivity's own
        // static starter.
        ChatActivity.startChatActivity(context, AccountUtil.getCurrentWatchId(), false);
    }

    public static void startRealTimeForbidden(Context context) {
        startActivity(context, new Intent(context, RealTimeForbiddenActivity.class), true);
    }

    public static void startContact(Context context) {
        startActivity(context, ContactNewActivity.class);
    }

    public static void startCheckBill(Context context) {
        startActivity(context, TelinqMessageActivity.class);
    }

    public static void startIntegralRecord(Context context, int integralScore, int position, String watchId) {
        // The extras go under the keys integralScore, position and watchId, so the record screen
        // has to read them by those names. No new-task flag is set, so this expects an Activity
        // context.
        Intent intent = new Intent(context, IntegralRecordActivity.class);
        intent.putExtra("integralScore", integralScore);
        intent.putExtra("position", position);
        intent.putExtra("watchId", watchId);
        context.startActivity(intent);
    }

    public static void startSchoolForbidden(Context context) {
        /**
         * 课堂禁用
         */
        Intent classModeIntent = FunSupportUtil.isSupportMultiClassMode(context)
                ? new Intent(context, ClassModeActivity.class)
                : new Intent(context, WatchSetClassDisableTimeActivity.class);

        startActivity(context, classModeIntent, true);

    }

    /**
     * 业务入口：摘下手表提醒：
     * 当前没有切换手表，这个时候展示开通页面（单个家族开通）
     * 当前家族未开通摘下手表提醒，这已经时候界面任然切换到
     * 开通页面(各个家族单独设置开通关闭）
     * 开通了摘下手表的这时候展示主页面
     *
     * @param context
     */
    public static void startWearRemind(Context context) {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        Intent intent;
        // With no current watch there is no switch to read, so the open page is shown.
        if (watchAccount == null) {
            intent = new Intent(context, WearOpenActivity.class);
        } else {
            /**
             * 0表示关闭1表示开通
             * */
            Integer take_switch = watchAccount.getTakeSwitch();
            // Checking for null before comparing avoids unboxing a null Integer. Any value other
            // than 1, including null, leads to WearOpenActivity.
            intent = (take_switch != null && take_switch == 1)
                    ? new Intent(context, WearMainActivity.class)
                    : new Intent(context, WearOpenActivity.class);
        }
        startActivity(context, intent, true);
    }

    public static void startRefuseStr(Context context) {
        startActivity(context, RefuseStraActivity.class);
    }

    public static void startWatchSetAuthorize(Context context) {
        // isNewAutoCall selects which authorization screen opens; neither branch sets the new-task
        // flag.
        if (FunSupportUtil.isNewAutoCall(context)) {
            startActivity(context, NewAutoCallActivity.class);
        } else {
            startActivity(context, WatchSetAuthorizeActivity.class);
        }
    }

    public static void startWaterRemind(Context context) {
        startActivity(context, WaterRemindActivity.class);
    }

    public static void startTimedReminder(Context context) {
        // The operation event is reported before the reminder screen is started, so it is sent
        // even if starting the screen then throws.
        TRBigDataUtil.operationEvent(
                4,
                ""
        );
        startActivity(context, TimedReminderMainActivity.class);
    }

    public static void startReportLocation(Context context) {
        startActivity(context, ReportLocateActivity.class);
    }

    public static void startPowerLowProtect(Context context) {
        startActivity(context, PowerLowProtectActivity.class);
    }

    public static void startHolidayGuard(Context context) {
        startActivity(context, HolidayGuardMainActivity.class);
    }

    /**
     * 跳转到网络断开返回
     */
    public static void startImDisConnect(Context context, int netErrorType) {
        // NetWorkCheckActivity reads the error as its NetClose/ServerError/NetWeak/ImError flags,
        // which the more page's starter sets from netErrorType.
        com.brirevan.morepage.manager.ActivityStarter.startImDisConnect(context, netErrorType);
    }

    public static void startTimeWake(Context context) {
        startActivity(context, WatchSetOnOffTimeActivity.class);
    }
    public static void startSensorCall(Context context) {
        startActivity(context, InteractionCallActivity.class);
    }

    public static void startPhotoDial(Context context) {
        final HashMap<String, String> map = new HashMap<>();
        // Records an Operate_dial_enter event tagged photodial, carrying the current relationship
        // value from AccountUtil. The dial screen then opens as a new task.
        map.put("relationship", AccountUtil.getCurrentRelationShip());
        BehaviorUtil.countEvent(context, "Operate_dial_enter", "photodial", null, map);
        startActivity( context, PhotoDialActivity.class, true);
    }

    public static void startLostManage(Context context) {
        startActivity(context, LostManageActivity.class);
    }

    public static void startShakeSwitch(Context context) {
        startActivity(context, ShakeSwitchActivity.class);
    }

    public static void startWatchWiFi(Context context) {
        startActivity(context, WatchWiFiActivity.class);
    }

    public static void startWatchSetting(Context context) {
        Intent intent = new Intent(context, WatchSettingActivity.class);
        // isShow is set to false. Unlike the new-task entries, this start expects an Activity
        // context.
        intent.putExtra("isShow", false);
        context.startActivity(intent);
    }
    public static void startI11WatchSetting(Context context) {
        // Behaves like startWatchSetting but targets the I11 settings screen, with the same isShow
        // extra.
        Intent intent = new Intent(context, WatchSettingForI11Activity.class);
        intent.putExtra("isShow", false);
        context.startActivity(intent);
    }

    public static void startHomepage(Context context) {
        startActivity(context, XtcHomeActivity.class);
    }

    public static void startHomepage(Context context, Intent intent) {
        // setClass replaces whatever component the caller's Intent had and keeps its extras and
        // flags. It changes the caller's Intent object in place.
        intent.setClass(context, XtcHomeActivity.class);
        context.startActivity(intent);
    }

    public static void startMessage(Context context) {
        startActivity(context, WatchMsgActivity.class);
    }

    public static void startLocation(Context context) {
        startActivity(context, LocationMainActivity.class);
    }

    public static void startWatchVersion(Context context) {
        startActivity(context, WatchVersionActivity.class, true);
    }

    public static void startBackgroundData(Context context) {
        startActivity(context, BackgroundDataActivity.class);
    }

    public static void startAbroadUse(Context context) {
        startActivity(context, AbroadUseActivity.class);
    }

    public static void startFunTrial(Context context) {
        startActivity(context, FunTrialActivity.class, true);
    }

    public static void startFunTrialEnd(Context context) {
        startActivity(context, FunTrialEndActivity.class, true);
    }

    public static void startNetEaseCloudMusic(Context context) {
        startActivity(context, NetEaseColudMusicActivity.class, true);
    }

    public static void startAlipay(Context context) {
        startActivity(context, AlipayActivity.class, true);
    }

    public static void startXiaoDu(Context context) {
        startActivity(context, XiaoDuActivity.class, true);
    }

    public static void startLogin(Context context) {
        startActivity(context, WelcomeActivity.class);
    }

    public static void startFunctionForbid(Context context) {
        startActivity(context, FunctionForbidActivity.class);
    }

    public static void startReceiveWatchMessage(Context context) {
        startActivity(context, ReceiveMsgActivity.class);
    }

    /**
     * 启动一个 activity
     */
    public static void startActivity(Context context, Class<?> cls) {
        // Starts with no flags. On most Android versions a non-Activity context would need
        // FLAG_ACTIVITY_NEW_TASK, so context should be an Activity here.
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, boolean newTask) {
        Intent intent = new Intent(context, cls);
        if (newTask) {
            // This flag lets the start be accepted when context is an application or service
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Intent intent, boolean newTask) {
        // The flag is added to the caller's Intent in place, so reusing that Intent later keeps
        // the flag.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param needConvertForInDoor 是否需要转换室内定位
     */
    public static void startActivity(Context context, Class<?> cls, DBLocation location, boolean needConvertForInDoor) {
        // With a null location no screen is started.
        if (null != location) {
            Integer locateWay = location.getLocateWay();
            // A missing locate way defaults to 0.
            locateWay = locateWay == null ? 0 : locateWay;
            //判断是否室内定位
            if (needConvertForInDoor && LocationFunctionHelper.isDBLocationInDoor(location)) {
                locateWay = 6;
            }
            Intent intent = new Intent(context, cls);
            // The destination reads the value under the locateType key; this start sets no
            // new-task flag.
            intent.putExtra("locateType", locateWay);
            context.startActivity(intent);
        }
    }
}
