/*
 * Opens the screen that matches a tapped message record. It first reads a JSON list of activity
 * class names from the record's extra data and picks the first one the package manager can
 * resolve. It maps that name to a jump type and hands the prepared intent to a helper. If no name
 * resolves, it routes by the push notice URL for types 9 and 12, then by the record type, and then
 * by which fields the record carries. Several helpers first call isInvalid, which shows a toast
 * and stops the launch when the watch is no longer bound.
 */
package com.brirevan.watch.view.message.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.msgrecord.MsgRecord;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.message.MessageBehavior;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.contact.activity.ContactNewActivity;
import com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.watch.view.message.helper.MsgCategoryHandler;
import com.brirevan.watch.view.message.helper.MsgDataConvertUtil;
import com.brirevan.watch.view.paradise.activity.IntegralOfficialActivity;
import com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity;
import com.brirevan.watch.view.watchwifi.WatchWiFiActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 类的介绍：跳转界面逻辑处理
 */
public class MsgActivityStarte
{
    private static final String TAG = "MsgActivityStarte";

    private static final int MIN_ACTIVITY_ID = 15;

    private static final int MAX_ACTIVITY_ID = 24;

    /**
     * The entity must not be null, since it is read before any check. The context supplies the
     * package manager and starts every activity. Each path launches at most one screen and
     * returns, and a path may launch nothing when a helper's own checks fail.
     */
    public static void startActivity(final MsgRecord entity, Context context)
    {
        LogUtil.d(TAG, "entity ===== " + entity);
        String extra = entity.getExtra();
        Extra extras = null;
        // Extras are parsed only from a non-empty extra string, so extras stays null for an empty
        // extra and for a parse that yields nothing. The default branch below tests for that null.
        if (!TextUtils.isEmpty(extra))
        {
            extras = JSONUtil.fromJSON(extra, Extra.class);
            if (extras != null && extras.getAndroidClass() != null)
            {
                // The click is counted only when a class list is present. The numeric type is sent
                // as a string, so type 9 is sent as "9".
                MessageBehavior.countClickJump(context, entity.getType() + "", extras.getAndroidClass());
            }
        }

        if (extras != null && extras.getAndroidClass() != null)
        {
            String getAndroidClass = extras.getAndroidClass();
            // Removes every backslash so an escaped array such as [\"com.x.A\"] becomes
            // ["com.x.A"] before it is parsed as JSON.
            getAndroidClass = getAndroidClass.replaceAll("\\\\", "");
            LogUtil.d(TAG, "getAndroidClass()z: " + extras.getAndroidClass() + " strList: " + getAndroidClass);
            List<String> classDatas = (List<String>) JSONUtil.toCollection(getAndroidClass, List.class,
                    String.class);
            LogUtil.d(TAG, "classDatas:  " + classDatas);
            // A null or empty list skips straight to the push-notice and type-based routing below.
            if (classDatas != null && classDatas.size() > 0)
            {
                String className = null;
                boolean isHasActivity = false;
                Intent intent = null;
                PackageManager pm = context.getPackageManager();
                // Candidates are tried in list order and the loop stops at the first one that
                // resolves. An explicit component that no installed activity matches gives an
                // empty list, which makes isHasActivity false. After the loop, className and
                // intent hold the first resolvable candidate, or the last one tried when none
                // resolves.
                for (int i = 0; i < classDatas.size(); i++)
                {
                    intent = new Intent();
                    className = classDatas.get(i);
                    intent.setClassName("com.brirevan.watch", className);
                    List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                    isHasActivity = activities.size() > 0;
                    if (isHasActivity)
                    {
                        break;
                    }
                }

                // This path launches and returns only when a candidate resolved. Otherwise the
                // code falls through to the push-notice check.
                if (isHasActivity)
                {
                    int jumpType;
                    // Maps the resolved class name to a jump type. For example,
                    // "com.brirevan.watch.view.contact.activity.ContactNewActivity" gives 5, which
                    // goes to startContactNewActivity. A name not listed here gives -1 and is
                    // started with the resolved intent unchanged.
                    switch (className)
                    {
                        case "com.brirevan.watch.view.message.activity.MsgAddressActivity":
                            jumpType = 0;
                            break;
                        case "com.brirevan.watch.view.message.activity.TariffeDetailActivity":
                            jumpType = 1;
                            break;
                        case "com.brirevan.watch.view.watchwifi.WatchWiFiActivity":
                            jumpType = 2;
                            break;
                        case "com.brirevan.watch.view.baby.activity.WatchVersionActivity":
                            jumpType = 3;
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity":
                            jumpType = 4;
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactNewActivity":
                            jumpType = 5;
                            break;
                        case "com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity":
                            jumpType = 6;
                            break;
                        case "com.brirevan.watch.view.message.activity.FunctionTipActivity":
                            jumpType = 7;
                            break;
                        case "com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity":
                            jumpType = 8;
                            break;
                        default:
                            jumpType = -1;
                            break;
                    }
                    // The resolved intent is passed so that a helper can add extras to it instead
                    // of building a new one. The refuse, function-tip and data-flow helpers build
                    // their own intents instead.
                    switch (jumpType)
                    {
                        case 0:
                            startAddressDetailsActivity(entity, context, intent);
                            break;
                        case 1:
                            startTariffeDetailActivity(entity, context, intent);
                            break;
                        case 2:
                            startWatchWiFiActivity(context, entity, intent);
                            break;
                        case 3:
                            startWatchVersionActivity(entity, context, intent);
                            break;
                        case 4:
                            // The refuse screen opens only when refuseType is 3 and the short
                            // number has not been added, where a null added flag counts as not
                            // added. In any other case nothing is launched, yet the method still
                            // returns below.
                            if (extras.getRefuseType() != null && extras.getRefuseType() == 3 &&
                                    (entity.getHadAddedShortNumber() == null || !entity.getHadAddedShortNumber()))
                            {
                                startContactRefuseShortActivity(entity, extras, context);
                            }
                            break;
                        case 5:
                            startContactNewActivity(context, entity, intent);
                            break;
                        case 6:
                            startFeedBackActivity(context, intent);
                            break;
                        case 7:
                            startFunctionTipActivity(entity, context, intent);
                            break;
                        case 8:
                            startDataFlowControlWebActivity(entity, context, intent);
                            break;
                        default:
                            context.startActivity(intent);
                            break;
                    }
                    LogUtil.d(TAG, "通过服务器传输的class跳转，");
                    // Returning here keeps the type-based routing from also firing, even when the
                    // chosen helper launched nothing.
                    return;
                }
            }

        }

        // Push-notice routing. A non-blank URL sends type 9 to the function tip screen and type 12
        // to the official notice screen. Other types, or a blank URL, continue to the switch
        // below.
        PushNotice pushNotice = JSONUtil.fromJSON(entity.getPushNotice(), PushNotice.class);
        if (pushNotice != null)
        {
            if (!StringUtils.isEmptyOrNullOrBlank(pushNotice.getUrl()))
            {
                if (entity.getType() == 9)
                {
                    startFunctionTipActivity(entity, context, null);
                    return;
                }
                else if (entity.getType() == 12)
                {
                    startOfficialNoticeActivity(entity, context);
                    return;
                }
            }
        }

        // Routes by record type: 3 to the watch version screen, 7 to new contacts, 16 to tariff
        // detail, 2 to watch Wi-Fi, 9 to the function tip, 28 to feedback and 22 to the integral
        // screen. A helper here receives a null intent and builds its own. Any other type goes to
        // default.
        switch (entity.getType())
        {
            case 3:
                startWatchVersionActivity(entity, context, null);
                break;

            case 7:
                startContactNewActivity(context, entity, null);
                break;

            case 16:
                startTariffeDetailActivity(entity, context, null);
                break;
            case 2:
                startWatchWiFiActivity(context, entity, null);
                break;

            case 9:
                startFunctionTipActivity(entity, context, null);
                break;
            case 28:
                startFeedBackActivity(context, null);
                break;
            case 22:
                startIntegralOfficialActivity(context);
                break;
            default:
                LogUtil.d(TAG, "startActivity default");
                // The default branch checks in order and the first match wins. It tries the refuse
                // short-number condition, then a location, then an activity id, then any push
                // notice. A record that matches none of them opens nothing.
                if (extras != null && extras.getRefuseType() != null && extras.getRefuseType() == 3 &&
                        (entity.getHadAddedShortNumber() == null || !entity.getHadAddedShortNumber()))
                {
                    LogUtil.d("entity.getHadAddedShortNumber() = " + entity.getHadAddedShortNumber());
                    if (!isInvalid(context, entity.getWatchId()))
                    {
                        // Uses the same extras as startContactRefuseShortActivity: the watch id
                        // and the short number taken from extras.
                        Intent intent = new Intent(context, ContactRefuseShortActivity.class);
                        intent.putExtra("refuse_stra_watch_id", entity.getWatchId());
                        intent.putExtra("refuse_stra_short_number", extras.getPhoneNum());
                        context.startActivity(intent);
                    }
                }
                else if (entity.getLocation() != null)
                {
                    startAddressDetailsActivity(entity, context, null);
                }
                else if (!TextUtils.isEmpty(entity.getActivityId()))
                {
                    startOfficialNoticeActivity(entity, context);
                }
                else if (entity.getPushNotice() != null)
                {
                    startAppFunctionActivity(entity, context);
                }
                break;
        }
    }

    private static void startFeedBackActivity(Context context, Intent intent)
    {
        // The intent is null when this is called from the type switch. On the class-list path it
        // arrives already aimed at the resolved component.
        if (intent == null)
        {
            intent = new Intent(context, AbroadMyFeedbackActivity.class);
        }
        context.startActivity(intent);
    }

    private static void startContactRefuseShortActivity(MsgRecord entity, Extra extras, Context context)
    {
        LogUtil.d("entity.getHadAddedShortNumber() = " + entity.getHadAddedShortNumber());
        // The screen opens only for a watch that is still bound. It receives the watch id and the
        // phone number from extras under the refuse_stra_* keys.
        if (!isInvalid(context, entity.getWatchId()))
        {
            Intent intent = new Intent(context, ContactRefuseShortActivity.class);
            intent.putExtra("refuse_stra_watch_id", entity.getWatchId());
            intent.putExtra("refuse_stra_short_number", extras.getPhoneNum());
            context.startActivity(intent);
        }
    }

    private static void startTariffeDetailActivity(MsgRecord entity, Context context, Intent intent)
    {
        // A non-blank push notice is required. The raw JSON string is passed as "tariffeInfo", and
        // a blank notice means nothing opens even for a bound watch.
        if (!isInvalid(context, entity.getWatchId()))
        {
            if (intent == null)
            {
                intent = new Intent(context, TariffeDetailActivity.class);
            }
            String pushNotice = entity.getPushNotice();
            if (!StringUtils.isEmptyOrNullOrBlank(pushNotice))
            {
                intent.putExtra("tariffeInfo", pushNotice);
                context.startActivity(intent);
            }
        }
    }

    private static void startWatchVersionActivity(MsgRecord entity, Context context, Intent intent)
    {
        // Checks that the watch is bound, then opens the version screen with no extras.
        if (!isInvalid(context, entity.getWatchId()))
        {
            if (intent == null)
            {
                intent = new Intent(context, WatchVersionActivity.class);
            }
            context.startActivity(intent);
        }
    }

    private static void startIntegralOfficialActivity(Context context)
    {
        // Opens the integral screen with no binding check and no extras.
        Intent intent = new Intent(context, IntegralOfficialActivity.class);
        context.startActivity(intent);
    }

    private static void startFunctionTipActivity(MsgRecord entity, Context context, Intent intent)
    {
        LogUtil.i(TAG, "startFunctionTipActivity");
        // Always builds a new intent for FunctionTipActivity, filled with the record's title, the
        // notice URL and the watch id. An empty notice string, or one that does not parse,
        // launches nothing. There is no binding check.
        String pushNotice = entity.getPushNotice();
        if (!TextUtils.isEmpty(pushNotice))
        {
            PushNotice notice = JSONUtil.fromJSON(pushNotice, PushNotice.class);
            if (notice != null)
            {
                Intent i = new Intent(context, FunctionTipActivity.class);
                i.putExtra("title", entity.getTitle());
                i.putExtra("url", notice.getUrl());
                i.putExtra("watchId", entity.getWatchId());
                context.startActivity(i);
            }
            else
            {
                LogUtil.i("notice == null");
            }
        }
    }

    private static void startDataFlowControlWebActivity(MsgRecord entity,
                                                        Context context,
                                                        Intent intent)
    {
        // Opens the data-flow web screen with a fresh intent, no extras and no binding check.
        LogUtil.i(TAG, "startDataFlowControlWebActivity");
        Intent i = new Intent(context, DataFlowControlWebActivity.class);
        context.startActivity(i);
    }

    /**
     * 分发官方通知
     */
    private static void startOfficialNoticeActivity(MsgRecord entity, Context context)
    {
        // Passes the title, activityId and mobileId to the notice screen. A null entity is only
        // logged.
        LogUtil.i(TAG, "startOfficialNoticeActivity");
        if (entity != null)
        {
            Intent i = new Intent(context, OfficialNoticeActivity.class);
            i.putExtra("title", entity.getTitle());
            i.putExtra("activityId", entity.getActivityId());
            i.putExtra("mobileId", entity.getMobileId());
            context.startActivity(i);
        }
        else
        {
            LogUtil.w("startOfficialNoticeActivity entity == null");
        }
    }

    /**
     * 通过反射类名 打开界面
     */
    private static void startAppFunctionActivity(MsgRecord entity, Context context)
    {
        if (entity != null)
        {
            String pushNotice = entity.getPushNotice();
            if (!StringUtils.isEmptyOrNullOrBlank(pushNotice))
            {
                // The class name comes from the notice's "androidVcName" field and is prefixed
                // with "com.brirevan.watch.view.". For example,
                // "contact.activity.ContactNewActivity" becomes
                // com.brirevan.watch.view.contact.activity.ContactNewActivity. A missing class is
                // only logged.
                String name = (String) JSONUtil.get(pushNotice, "androidVcName");
                Intent intent = new Intent();
                LogUtil.i("跳转到指定的界面 ========== name : com.brirevan.watch.view." + name);
                try
                {
                    String fullClassName = "com.brirevan.watch.view." + name;
                    Class<?> tempClass = Class.forName(fullClassName);
                    intent.setClass(context, tempClass);
                    context.startActivity(intent);
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                    LogUtil.w("找不到该页面 =========== ");
                }
            }
        }
    }

    private static void startAddressDetailsActivity(MsgRecord entity, Context context, Intent intent)
    {
        // The binding check runs before the intent is built. A failing check shows the unbound
        // toast and opens nothing.
        if (!isInvalid(context, entity.getWatchId()))
        {
            LogUtil.i("entity =" + entity);
            if (!isInvalid(context, entity.getWatchId()))
            {
                if (intent == null)
                {
                    intent = new Intent(context, MsgAddressActivity.class);
                }
                // The title depends on the record type, and the send time is the creation time
                // formatted by MsgDataConvertUtil. The location, address and POI name are copied
                // from the record as they are.
                String title = MsgCategoryHandler.getMsgAddressTitle(context, entity.getType());
                intent.putExtra("watchId", entity.getWatchId());
                intent.putExtra("title", title);
                intent.putExtra("sendtime",
                        MsgDataConvertUtil.fetchDate2(context, entity.getCreateTime()));
                intent.putExtra("content", entity.getContent());
                intent.putExtra("location", entity.getLocation());
                intent.putExtra("address", entity.getAddress());
                intent.putExtra("poiFirstName", entity.getPoiFirstName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true when StateManager does not hold this watch, and shows the function_no_bind
     * toast as a side effect, so callers only need to skip the launch. For example, an unbound
     * watch id shows the toast, returns true, and the caller opens nothing.
     */
    private static boolean isInvalid(Context context, String watchId)
    {
        boolean isInvalid = false;
        boolean contactState = StateManager.getStateManager().containWatch(context, watchId);
        if (!contactState)
        {
            ToastUtil.toastNormal(R.string.function_no_bind, Toast.LENGTH_SHORT);
            isInvalid = true;
        }
        return isInvalid;
    }

    private static void startContactNewActivity(Context context, MsgRecord entity, Intent intent)
    {
        // Checks that the watch is bound, then opens the new-contact screen, building an intent
        // when none was passed.
        if (!isInvalid(context, entity.getWatchId()))
        {
            if (intent == null)
            {
                intent = new Intent(context, ContactNewActivity.class);
            }
            context.startActivity(intent);
        }

    }

    private static void startWatchWiFiActivity(Context context, MsgRecord entity, Intent intent)
    {
        // Checks that the watch is bound, then opens the watch Wi-Fi screen, building an intent
        // when none was passed.
        if (!isInvalid(context, entity.getWatchId()))
        {
            if (intent == null)
            {
                intent = new Intent(context, WatchWiFiActivity.class);
            }
            context.startActivity(intent);
        }
    }
}
