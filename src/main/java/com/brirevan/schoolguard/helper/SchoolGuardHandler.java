/*
 * Handles school-guard IM pushes. handleMessage dispatches on the message type: type 94 triggers a
 * switch-status refresh from the service. Type 28, when it has a non-empty title or alert, is
 * parsed from its JSON content into a SchoolGuardWarn, shown through showWarn and reported via
 * SgBeh. showWarn always posts event type 3, then either refreshes the open record page of the
 * current watch through events or shows a notification through NotifyUtil. onNewMessage is a
 * separate path: it stores the push time, warning type and content in shared preferences keyed by
 * watch id, then tells every registered SchoolGuardUpdateListener.
 */
package com.brirevan.schoolguard.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.component.api.morepage.ItemSwitchStatusBean;
import com.brirevan.component.api.morepage.ItemSwitchStatusManager;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.bean.NetSchoolGuardWarn;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.schoolguard.busniesss.NetModelConvert;
import com.brirevan.schoolguard.event.SchoolGuardEventManager;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 学生安全卫士数据处理类,保存收到IM推送时的时间和消息
 */
public class SchoolGuardHandler {
    public static Bitmap notifyBitmap;

    /**
     * Only the first warning in the list produces an event; a null or empty list does nothing.
     */
    public static void postFirstWarnEvent(List<SchoolGuardWarn> warnList) {
        if (warnList != null && warnList.size() > 0) {
            postWarnEvent(warnList.get(0));
        }
    }

    private static void postWarnEvent(SchoolGuardWarn schoolGuardWarn) {
        if (schoolGuardWarn == null) {
            return;
        }
        // Event type 3 with count 0 is the same event that showWarn posts before it chooses how to
        // display a warning.
        SchoolGuardEventManager.postSchoolGuardEvent(schoolGuardWarn.getWatchId(), 3, 0);
    }

    /**
     * 处理immessage
     */
    public static void handleMessage(Context context, ImMessageData imMessageData) {
        // imMessageData and its message are dereferenced without checks, so both must be non-null.
        ImMessage imMessage = imMessageData.getMessage();
        int imType = imMessage.getType();
        if (94 == imType) {
            syncSwitchStatus(context, imMessage.getWatchId());
            return;
        }
        if (28 != imType) {
            return;
        }
        ImNotification notification = imMessage.getNotification();
        if (notification == null) {
            LogUtil.e("通知为空");
            return;
        }
        ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("通知imAndroid为空");
            return;
        }
        // Either a title or an alert is enough; the push is dropped only when both are empty.
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("通知内容为空");
            return;
        }

        // The warning body comes from the message content. The title, alert and watch id are taken
        // from the push envelope and overwrite whatever the conversion produced.
        NetSchoolGuardWarn netSchoolGuardWarn = JSONUtil.fromJSON(imMessage.getContent(), NetSchoolGuardWarn.class);
        if (null != netSchoolGuardWarn) {
            SchoolGuardWarn schoolGuardWarn = NetModelConvert.toSchoolGuardWarn(netSchoolGuardWarn);
            schoolGuardWarn.setTitle(imAndroid.getTitle());
            schoolGuardWarn.setAlert(imAndroid.getAlert());
            schoolGuardWarn.setWatchId(imMessage.getWatchId());
            showWarn(context, schoolGuardWarn, imMessageData);
            SgBeh.reportWarn(context, schoolGuardWarn);
        }
    }

    /**
     * 收到上学卫士告警数据后调用保存数据
     */
    public static void onNewMessage(Context context, ImMessage imMessage) {
        //保存推送时间
        saveMessageTime(context, imMessage);
        //保存推送消息内容
        saveMessageInfo(context, imMessage);
        // Listeners run after both saves have started. The content string itself is written on the
        // io scheduler, so it may not yet be stored when a listener reads it.
        for (SchoolGuardUpdateListener listener : SchoolGuardServiceImpl.getInstance(context).getSchoolGuardListeners()) {
            listener.onReceiveNewRecord(imMessage.getWatchId());
        }
    }

    /**
     * 保存收到IM推送的时间
     *
     * @param context   上下文
     * @param imMessage 收到的IM推送消息
     */
    private static void saveMessageTime(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.d("ImMessage is null");
            return;
        }
        if (imMessage.getTimestamp() == null) {
            LogUtil.d("ImMessage.getTimestamp() is null");
            return;
        }
        if (imMessage.getWatchId() == null) {
            LogUtil.d("ImMessage.getWatchId() is null");
            return;
        }
        Long time = imMessage.getTimestamp();
        String watchId = imMessage.getWatchId();
        // The key is the fixed prefix plus the watch id, so each watch keeps only its latest push
        // time.
        ShareToolManger.getDefaultInstance(context).saveLong("school_guard_message_time" + watchId, time);
    }

    /**
     * 保存收到IM推送消息中的信息
     *
     * @param context   上下文
     * @param imMessage 收到的IM推送消息
     */
    private static void saveMessageInfo(final Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.d("imMessage is null");
            return;
        }
        if (imMessage.getContent() == null) {
            LogUtil.d("imMessage.getContent is null");
            return;
        }
        if (imMessage.getWatchId() == null) {
            LogUtil.d("imMessage.getWatchId() is null");
            return;
        }
        NetSchoolGuardWarn netSchoolGuardWarn = JSONUtil.fromJSON(imMessage.getContent(), NetSchoolGuardWarn.class);
        if (netSchoolGuardWarn == null) {
            LogUtil.d("netSchoolGuardWarn data is null");
            return;
        }
        SchoolGuardWarn schoolGuardWarn = NetModelConvert.toSchoolGuardWarn(netSchoolGuardWarn);
        // Stops when the conversion yields null or has no content, so neither the type key nor the
        // content key is written in that case.
        if (schoolGuardWarn == null || schoolGuardWarn.getContent() == null) {
            LogUtil.d("SchoolGuardWarn data is null");
            return;
        }
        final String content = schoolGuardWarn.getContent();
        // getType() is unboxed here, so a warning with a null type throws before anything is
        // saved.
        final int type = schoolGuardWarn.getType();
        final String watchId = imMessage.getWatchId();
        // The type is stored synchronously on the calling thread, before the content.
        ShareToolManger.getDefaultInstance(context).saveInt("school_guard_message_information_type" + watchId, type);
        // Emits a single null item and completes; observeOn moves the action that writes the
        // content string onto Schedulers.io().
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                ShareToolManger.getDefaultInstance(context).saveString("school_guard_message_information" + watchId, content);
            }
        });
    }

    /**
     * 同步上学守护开关状态
     */
    private static void syncSwitchStatus(Context context, String watchId) {
        LogUtil.i("同步上学守护开关,watchId = " + watchId);
        // Uses the application context for the service singleton. The result is observed on the
        // main thread and handed to a plain HttpSubscriber, so nothing here consumes the fetched
        // status.
        SchoolGuardServiceImpl.getInstance(context.getApplicationContext())
                .getSgSwitchAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    /**
     * 显示告警
     */
    private static void showWarn(Context context, SchoolGuardWarn schoolGuardWarn, ImMessageData imMessageData) {
        postWarnEvent(schoolGuardWarn);
        String watchId = schoolGuardWarn.getWatchId();
        // The record page is detected by its activity name string. The notification is skipped
        // only when that page is in front and the warning also belongs to the selected watch.
        boolean isInSgRecordPage = ActivityUtil.isSpecifyActivity("SchoolGuardRecordActivity");
        boolean isCurrentWatch = isCurrentWatch(context, watchId);
        if (isInSgRecordPage && isCurrentWatch) {
            LogUtil.d("不需要显示通知，通知更新界面");
            // Event type 1 and an item-switch change with value 0 let the open page refresh
            // instead of showing a notification.
            SchoolGuardEventManager.postSchoolGuardEvent(watchId, 1, 0);
            ItemSwitchStatusManager.notifyItemSwitchChange(new ItemSwitchStatusBean("com.brirevan.school.guard", watchId, 0));
        } else {
            LogUtil.d("显示通知");
            showNotification(context, watchId, schoolGuardWarn.getTitle(), schoolGuardWarn.getAlert(), imMessageData);
        }
    }

    /**
     * 显示通知
     */
    private static void showNotification(Context context, String watchId, String title, String alert, ImMessageData imMessageData) {
        LogUtil.d("--schoolGuard-imMessageData---" + imMessageData);
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_SCHOOL_GUARD");
        // The explicit component makes the broadcast reach that receiver class; the watch id
        // travels as the watchId extra.
        intent.setComponent(new ComponentName(context.getApplicationContext(), "com.brirevan.watch.receiver.NotificationReceiver"));
        intent.putExtra("watchId", watchId);
        // 300 and the watch id are passed unchanged to NotifyUtil, together with the title and
        // alert text.
        NotifyUtil.showBroadcastIntentNotification(300, watchId, title, alert, intent);
    }

    private static boolean isCurrentWatch(Context context, String watchId) {
        // An empty id never matches, so showWarn falls back to showing a notification.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context.getApplicationContext());
        return watchId.equals(currentWatchId);
    }
}
