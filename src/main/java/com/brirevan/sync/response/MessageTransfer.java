/*
 * Forwards a received sync message to broadcast receivers declared in the app's own package.
 * transfer serializes the message to JSON in an extra named data, using a fixed action and this
 * app's package. dispatchToReceivers then resolves the matching receivers. Receivers whose process
 * name equals the package name are created by reflection and called on the async executor.
 * Receivers in any other process each get an explicit broadcast. An exception during dispatch is
 * caught and logged in transfer, so it never reaches the caller.
 */
package com.brirevan.sync.response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncMessage;
import com.brirevan.sync.util.AsyncExecutorUtil;
import com.brirevan.sync.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步服务收到消息后实现转发功能
 */
public class MessageTransfer {

    public MessageTransfer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 转发收到的消息
     */
    public static void transfer(Context context, SyncMessage syncMessage) {
        Intent extraIntent = new Intent();
        // Restricting the intent to this package keeps both the receiver query and any broadcast
        // inside the app.
        extraIntent.setPackage(context.getPackageName());
        extraIntent.setAction("com.brirevan.sync.sync_response");

        String data = GsonUtil.toJSON(syncMessage);
        extraIntent.putExtra("data", data);

        LogUtil.i("SYNC-PUSH", "start transfer data:" + data);

        // An exception thrown part way through stops the loop, so receivers after the failing one
        // get nothing for this message.
        try {
            dispatchToReceivers(context, extraIntent);
        } catch (Exception e) {
            LogUtil.e("SYNC-PUSH", e);
        }

        LogUtil.i("SYNC-PUSH", "finish transfer data,action:" + extraIntent.getAction());
    }

    /**
     * 分发到各onReceive
     */
    private static void dispatchToReceivers(Context context, Intent extraIntent) throws Exception {
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                                                   .queryBroadcastReceivers(extraIntent, 32);

        LogUtil.i("SYNC-PUSH", "List<ResolveInfo>:" + resolveInfoList);

        List<ActivityInfo> activityInfoList = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Receivers from other packages are dropped even if they match the action.
            if (activityInfo != null && activityInfo.packageName.equals(context.getPackageName())) {
                activityInfoList.add(activityInfo);
            }
        }

        if (!activityInfoList.isEmpty()) {
            for (ActivityInfo activityInfo : activityInfoList) {
                // A receiver is treated as local when its process name equals the package name,
                // which is the default process name on Android.
                if (context.getPackageName().equals(activityInfo.processName)) {
                    /*
                     * 接收者在本进程中：反射创建接收者实例，异步直接调用其onReceive()
                     */
                    Class<? extends BroadcastReceiver> clz = (Class<? extends BroadcastReceiver>) Class.forName(activityInfo.name);
                    // Class.newInstance needs an accessible no-argument constructor. A failure
                    // here is thrown to transfer and ends the dispatch.
                    final BroadcastReceiver receiver = clz.newInstance();
                    AsyncExecutorUtil.execute(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // Every local receiver gets the same intent object. onReceive runs off
                            // the calling thread, so transfer may return before it finishes.
                            receiver.onReceive(context, extraIntent);
                        }
                    });
                    LogUtil.d("SYNC-PUSH", "transfer message by callback successfully");
                } else {
                    /*
                     * 接收者在其他进程中：向该接收者单独发送广播
                     */
                    LogUtil.i("SYNC-PUSH", activityInfo.name + " is on " + activityInfo.processName
                            + " process,but current process is:" + context.getPackageName());
                    // The broadcast is addressed to this receiver alone, so receivers that are
                    // called directly do not get the message again.
                    Intent targetIntent = new Intent(extraIntent);
                    targetIntent.setClassName(activityInfo.packageName, activityInfo.name);
                    context.sendBroadcast(targetIntent);
                    LogUtil.d("SYNC-PUSH", "transfer message by broadcast successfully");
                }
            }
        } else {
            LogUtil.e("SYNC-PUSH", "no find the target receiver cause message transfer failed");
        }
    }
}
