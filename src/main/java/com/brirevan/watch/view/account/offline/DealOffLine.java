/*
 * Handles the account being forced offline, whether by a push message or by an HTTP error code.
 * Both paths end in startWatchSystemService. It logs out the stored mobile account through
 * doWatchSystemService. Only when an account was logged out does it start WatchSystemService with
 * the offline type and optional message. A push is acted on only when its deviceId matches the one
 * saved for the current mobile account.
 */
package com.brirevan.watch.view.account.offline;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理离线通知
 */
public class DealOffLine {

    // 通道离线消息类型定义
    public static final int OFFLINE_TYPE_NORMAL = 0;
    /**
     * Passed for error codes 1102, 1116 and 1117. OFFLINE_TYPE_NORMAL is passed for matching
     * pushes and for code 1112.
     */
    public static final int OFFLINE_TYPE_EXCEPTION = 1;
    public static final int OFFLINE_TYPE_NONE = -1;

    public static void broadcastOffline(final Context context, ImMessage message) {
        String userID = SharedTool.getInstance(context).getDeviceId(MobileServiceImpl.getInstance(context).getMobileId()); // 当前登录账号对应的deviceId
        // Both values are read from the message's JSON content, and "content" is passed on as msg.
        String deviceId = (String) JSONUtil.get(message.getContent(), "deviceId");  // 推送消息中的deviceId
        String degs = (String) JSONUtil.get(message.getContent(), "content");
        LogUtil.d("broadcastOffline deviceId = " + userID);

        // A mismatch means the push names another device id, so it is only logged.
        if (!deviceId.equals(userID)){
            LogUtil.e("broadcastOffline pushDeviceId = " + deviceId);
        } else {
            startWatchSystemService(context, OFFLINE_TYPE_NORMAL, degs);
        }

    }

    /** 退出当前登录账号后启动系统服务处理离线 */
    public static void startWatchSystemService(final Context context, final int offlineType, String msg) {

        LogUtil.d("startWatchSystemService offlineType = " + offlineType);
        // just() runs doWatchSystemService at once on the calling thread; the io and main-thread
        // schedulers only govern delivery of its Boolean to onNext.
        Observable.just(doWatchSystemService(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LogUtil.d("startWatchSystemService aBoolean = " + aBoolean);
                // False means no account was logged in, so the service is not started.
                if (aBoolean) {
                    WatchSystemService.startWatchService(context, 3, offlineType, msg);
                }
            }
        });
    }

    /**
     * 服务器下线所需处理的逻辑
     * @param context 上下文
     */
    synchronized private static Boolean doWatchSystemService(final Context context) {
        // The static synchronized lock makes concurrent offline triggers run this one at a time.
        boolean isLogoutSucceed = false;
        MobileServiceImpl mobileService = MobileServiceImpl.getInstance(context.getApplicationContext());
        MobileAccount mobileAccount = mobileService.loadLogined();
        // The mobileId is saved under LogoutMobileId before loginOut, while the account is still
        // loaded.
        if (null != mobileAccount) {
            // 记录被登出的mobileId
            SharedTool.getInstance(context).saveString("LogoutMobileId", mobileAccount.getMobileId());

            // 退出移动账号
            mobileService.loginOut();

            isLogoutSucceed = true;
        }
        return isLogoutSucceed;
    }

    /** 旧 HTTP 层（BaseHttp）交来的离线错误码，同 {@link #dealHttpOffLineError} */
    public static void deal(Context context, int errorCode) {
        dealHttpOffLineError(context, errorCode);
    }

    /** 处理HTTP请求返回的离线错误码 */
    public static void dealHttpOffLineError(final Context context, int errorCode) {
        LogUtil.d("dealHttpOffLineError code = " + errorCode);

        // Any code other than 1112, 1102, 1116 or 1117 is ignored.
        if (errorCode == 1112) {
            startWatchSystemService(context, DealOffLine.OFFLINE_TYPE_NORMAL, null);
        }  else if(errorCode == 1102
                || errorCode == 1116
                || errorCode == 1117) {

            startWatchSystemService(context, DealOffLine.OFFLINE_TYPE_EXCEPTION, null);
        }
    }
}
