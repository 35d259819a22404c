/*
 * Opens the screens of other feature modules from the more page. Most methods hand off to that
 * module's static API; the rest build the Intent here and start it. Some paths add
 * FLAG_ACTIVITY_NEW_TASK so that a Context which is not an Activity can start the screen. A few
 * methods choose the screen or its extras from current data: the wear reminder screen from the
 * watch's take switch, the network check flags from an error type, and the locate mode from an
 * indoor check. Every method is static, and the class keeps no state.
 */
package com.brirevan.morepage.manager;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.WearRemindApi;
import com.brirevan.common.onlinestatus.activity.NetWorkCheckActivity;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.omnibearingguard.AllGuardApi;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.telinq.TelinqApi;
import com.brirevan.component.api.watchappmanager.WatchAppManagerApi;
import com.brirevan.component.api.watchsetting.WatchSettingApi;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Description :页面跳转
 */
public class ActivityStarter {
    /*****************************************************************************************
     * 启动各个子模块
     *****************************************************************************************/

    /** 上学守护 */
    public static void startSchoolGuard(Context context) {
        SchoolGuardApi.startSchoolGuard(context);
    }

    /**
     * Looks the daily exercise service up through Router. If that component is not registered,
     * ComponentNotFoundException is caught and logged, and no screen is opened.
     */
    public static void startDailyExerciseActivity(Context context) {
        try {
            IDailyExerciseService service = Router.getService(IDailyExerciseService.class);
            Intent intent = service.getDailyExerciseActivityIntent(context,true);
            context.startActivity(intent);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /** 通讯录 */
    public static void startContactNewActivity(Context context) {
        Intent i = ContactApi.getContactNewActivityIntent(context);
        // Adds the new-task flag so that this also works when the caller passes an application or
        // service Context rather than an Activity.
        i.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /** 电话 */
    public static void startTelinqMessageActivity(Context context) {
        TelinqApi.startTelinqMessageActivity(context);
    }

    /** 佩戴提醒 */
    public static void startWearActivity(Context context) {
        // With no current watch, or when the take switch is null or any value but 1, this opens
        // the opening screen. Only 1 leads to the main wear screen. For example, takeSwitch 0
        // leads to startWearOpenActivity.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        if (watchAccount == null) {
            WearRemindApi.startWearOpenActivity(context);
        } else {
            Integer takeSwitch = watchAccount.getTakeSwitch();
            // The null test runs before the Integer is compared with 1, so a missing switch never
            // unboxes to a NullPointerException.
            if (takeSwitch != null && takeSwitch == 1) {
                WearRemindApi.startWearMainActivity(context);
            } else {
                WearRemindApi.startWearOpenActivity(context);
            }
        }
    }

    /** 授权 */
    public static void startWatchSetAuthorize(Context context,boolean isEnterByGuide) {
        AccountSwitchApi.startWatchSetAuthorize(context,isEnterByGuide);
    }

    /** 假期守护 */
    public static void startHolidayGuardActivity(Context context) {
        // The value from the holiday guard API goes through the Class overload of startActivity
        // below, with addNew true, so it gets the new-task flag.
        startActivity(context, HolidayGuardApi.getHolidayGuardMainActivityIntent(context), true);
    }

    /**  wifi设置*/
    public static void startWatchWiFiActivity(Context context) {
        WatchWiFiApi.startWatchWiFiMainActivity(context);
    }

    /**  system设置*/
    public static void startWatchSettingActivity(Context context) {
        WatchSettingApi.startWatchSettingActivity(context, false);
    }

    /** system设置(i11入口简化) */
    public static void startWatchSettingForI11Activity(Context context) {
        WatchSettingApi.startWatchSettingForI11Activity(context, false);
    }

    public static void startWatchAppManagerActivity(Context context) {
        WatchAppManagerApi.startWatchAppManagerMainActivity(context);
    }

    public static void startReceiveMsgActivity(Context context) {
        ReceiveMsgApi.startReceiveMsgActivity(context);
    }

    /**
     * 打开页面，不带参数
     * @param activityClass 界面的class
     */
    public static void startActivity(Context context, Class<?> activityClass) {
        // A null context is only logged and then ignored. activityClass itself is not checked.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    /**
     * 打开页面
     * @param activityClass 界面的class
     * @param addNew        是否添加 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivity(Context context, Class<?> activityClass, boolean addNew) {
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        Intent intent = new Intent(context, activityClass);
        // The flag is added only when asked for. Callers that start from a non-Activity Context
        // should pass true.
        if (addNew) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startBabyInfoActivity(Context context) {
        Intent intent = BabyApi.getBabyInfoActivityIntent(context);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * H5Api.getH5Url picks the page address from the key and the two candidate URLs, and the
     * result opens in the shared web page screen.
     */
    public static void startCommonH5HelpActivity(Context context) {
        H5Api.startCommonH5Activity(context, H5Api.getH5Url(context, 55,
                "http://static.watch.example/watch/help_v4/index.html",
                "http://static.watch.example/watch/grey/help_v4/index.html"));
    }

    /**
     * The caller's Intent is changed in place when addNew is true, and it must not be null.
     */
    public static void startIntentActivity(Context context, Intent intent, boolean addNew) {
        if (addNew) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到网络断开返回: netErrorType 1 the phone has no network, 2 the server is in trouble, 4 the
     * push link is down, 0, 3 and any other value a weak network; the check screen reads it as its flags.
     */
    public static void startImDisConnect(Context context, int netErrorType) {
        LogUtil.i("netErrorType = " + netErrorType);
        // This Intent gets no new-task flag, so the context has to be one that can start
        // activities directly.
        Intent intent = new Intent();
        // Exactly one of the four flags is true for any input. For example, 2 sets only
        // ServerError, while 0 or 3 set only NetWeak.
        intent.putExtra("NetClose", netErrorType == 1);
        intent.putExtra("ServerError", netErrorType == 2);
        intent.putExtra("ImError", netErrorType == 4);
        intent.putExtra("NetWeak", netErrorType != 1 && netErrorType != 2 && netErrorType != 4);
        intent.setClass(context, NetWorkCheckActivity.class);
        context.startActivity(intent);
    }

    /**启动打点页面
     * @param activity    指定activity启动打点页面
     * @param location     DBLocation
     * @param needCheck    是否需要判断为室内位置 如果判断为室内位置 则更改打点模式
     */
    public static void startLocateActivity(Context context, Class<?> activity, DBLocation location, boolean needCheck) {
        // A null location starts nothing at all.
        if (null == location) {
            return;
        }
        // A missing locate way becomes 0. When needCheck is set and the location is judged indoor,
        // 6 replaces whatever value the location carried.
        Integer locateType = location.getLocateWay();
        if (null == locateType) {
            locateType = 0;
        }
        if (needCheck && LocationApi.isDBLocationInDoor(location)) {
            locateType = 6;
        }
        Intent i = new Intent(context, activity);
        i.putExtra("locateType", locateType);
        context.startActivity(i);
    }

    public static void startAllGuardActivity(Context context) {
        Intent intent = new Intent();
        // Despite its name, this call returns the activity Class. A null Class means no screen is
        // started.
        Class<?> cls = AllGuardApi.getAllGuardMainActivityIntent(context);
        if (null == cls) {
            return;
        }
        intent.setClass(context, cls);
        // setFlags replaces the flags instead of adding to them. On this fresh Intent the result
        // is the same as adding.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
