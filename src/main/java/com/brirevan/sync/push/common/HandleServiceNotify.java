/*
 * Implements Notify by turning each push event into an explicit startService Intent for one of the
 * sync handler services. Most events target a handler in the caller's own package, built by
 * IntentUtil.createIntent with an event-specific action plus extras such as host, port, error text
 * or a process id. Push responses instead go to MessageHandleService in each receiver package
 * chosen by ContextSelector, carrying the serialized response bytes. The last two methods address
 * a handler in a given package with a plain Intent. Each method logs success or failure from
 * whether startService returned a ComponentName, and nothing else is kept between calls.
 */
package com.brirevan.sync.push.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.AppPushInfo;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.push.handleservice.CrashHandleService;
import com.brirevan.sync.push.handleservice.MessageHandleService;
import com.brirevan.sync.push.handleservice.PushConnStatusChangedHandleService;
import com.brirevan.sync.push.handleservice.SyncHandleService;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.IntentUtil;

import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve every event.
 */
public class HandleServiceNotify implements Notify {

    public HandleServiceNotify() {
        // Boolean.FALSE unboxes to false, so the print never runs and the constructor has no
        // effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    @Override
    public void release() {

    }

    @Override
    public void notifyResponse(Context context, ResponseEntity response, List<Context> receiverContexts) {
        // An empty receiver list, e.g. from a selector that matched no package, is only logged and
        // no service is started.
        if (receiverContexts.size() == 0) {
            LogUtil.w("SYNC-PUSH", "no find the right context:" + response);
        } else {
            // The response is serialized once and the same bytes and Intent are reused for every
            // receiver.
            byte[] bytes = response.toByteArray();
            Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.read_data");

            // Null entries are skipped; notifyMessageService resets the component before each
            // start, so each receiver's own MessageHandleService is targeted.
            for (Context targetContext : receiverContexts) {
                if (targetContext != null) {
                    notifyMessageService(intent, context, targetContext, bytes);
                }
            }
        }
    }

    protected void notifyMessageService(Intent intent, Context context, Context targetContext, byte[] bytes) {
        // Binding the component to targetContext puts the service in the receiver's package, while
        // the start itself is issued from the caller's context.
        intent.setComponent(new ComponentName(targetContext, MessageHandleService.class.getName())); // 指定MessageHandleService
        intent.putExtra("data", bytes);
        // startService returns null when the named service cannot be found, which is logged as a
        // failure; the logged length is 0 when bytes is null.
        if (context.startService(intent) != null) {
            LogUtil.i("SYNC-PUSH", new StringBuilder().append("receive data and notify ").append(
                    MessageHandleService.class.getSimpleName()).append(",pkgName:").append(
                    targetContext.getPackageName()).append(",action:").append(intent.getAction())
                    .append(",data.length:").append(bytes == null ? 0 : bytes.length).toString());
        } else {
            LogUtil.e("SYNC-PUSH", "notify service " + MessageHandleService.class.getName()
                    + " fail,pkgName:" + targetContext.getPackageName());
        }
    }

    @Override
    public void notifyAppPushInfosByType(Context context, Map<String, AppPushInfo> appPushInfos, String hostname, int port) {
        // The connected notice goes to PushConnStatusChangedHandleService in the caller's own
        // package; only the caller's package name, hostname and port are put into the intent.
        String pkgName = context.getPackageName();
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.connected");
        // 指定PushConnStatusChangedHandleService
        intent.setComponent(new ComponentName(pkgName, PushConnStatusChangedHandleService.class.getName()));
        intent.putExtra("create_service_pkg_name", context.getPackageName());
        intent.putExtra("hostname", hostname);
        intent.putExtra("port", port);
        // A null ComponentName means the service could not be found, so only the log shows the
        // failure; callers get no result back.
        ComponentName cn = context.startService(intent);
        if (cn == null) {
            LogUtil.e("SYNC-PUSH", "notify on push connected " + PushConnStatusChangedHandleService.class.getName() + " failed,pkgName:" + pkgName);
        } else {
            LogUtil.i("SYNC-PUSH", "notify on push connected " + PushConnStatusChangedHandleService.class.getSimpleName() + "successfully,pkgName:" + pkgName);
        }
    }

    @Override
    public void notifyAppPushInfosByCode(Context context, Map<String, AppPushInfo> appPushInfos, String hostname, int port) {
        // Same target and extras as the connected notice, but with the connecting action, so the
        // handler tells the two apart by action alone.
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.connecting");
        String pkgName = context.getPackageName();
        intent.setComponent(new ComponentName(pkgName, PushConnStatusChangedHandleService.class.getName()));
        intent.putExtra("create_service_pkg_name", context.getPackageName());
        intent.putExtra("hostname", hostname);
        intent.putExtra("port", port);
        ComponentName cn = context.startService(intent);
        if (cn == null) {
            LogUtil.e("SYNC-PUSH", "notify on push start connect " + PushConnStatusChangedHandleService.class.getName() + " failed,pkgName:" + pkgName);
        } else {
            LogUtil.i("SYNC-PUSH", "notify on push start connect " + PushConnStatusChangedHandleService.class.getSimpleName() + " successfully,pkgName:" + pkgName);
        }
    }

    @Override
    public void notifyHostSuccess(Context context, String errorHostName) {
        String pkgName = context.getPackageName();
        // Sends the crash action to CrashHandleService, passing errorHostName as the error
        // message.
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.crash.on_push");
        intent.setComponent(new ComponentName(pkgName, CrashHandleService.class.getName()));
        intent.putExtra("crash_error_msg", errorHostName);
        // The pid is this process's own, taken at call time, so the handler receives the id of the
        // process that sent the notice.
        intent.putExtra("kill_push_process_id", android.os.Process.myPid());
        ComponentName cn = context.startService(intent);
        if (cn == null) {
            LogUtil.e("SYNC-PUSH", "notify on push crash " + CrashHandleService.class.getSimpleName() + " failed,pkgName:" + pkgName);
        } else {
            LogUtil.i("SYNC-PUSH", "notify on push crash " + CrashHandleService.class.getSimpleName() + " successfully,pkgName:" + pkgName);
        }
    }

    @Override
    public void notifyAppPushInfosByIds(Context context, Map<String, AppPushInfo> appPushInfos, String errorTip, String hostname, int port) {
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.connect_fail");
        String pkgName = context.getPackageName();
        intent.setComponent(new ComponentName(pkgName, PushConnStatusChangedHandleService.class.getName()));
        // Carries the failure text under connect_error_msg together with host and port; unlike the
        // connected and connecting notices, no create_service_pkg_name extra is added.
        intent.putExtra("connect_error_msg", errorTip);
        intent.putExtra("hostname", hostname);
        intent.putExtra("port", port);
        ComponentName cn = context.startService(intent);
        if (cn == null) {
            LogUtil.e("SYNC-PUSH", "notify sync push connect failed " + PushConnStatusChangedHandleService.class.getSimpleName() + " failed,pkgName:" + pkgName);
        } else {
            LogUtil.i("SYNC-PUSH", "notify sync push connect failed " + PushConnStatusChangedHandleService.class.getSimpleName() + " successfully,pkgName:" + pkgName);
        }
    }

    @Override
    public void notifyAppPushInfos(Context context, Map<String, AppPushInfo> appPushInfos) {
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.disconnected");
        String pkgName = context.getPackageName();
        // The disconnected notice is sent only while AppUtil reports the caller's package as
        // active; otherwise only a debug line is logged and no service is woken.
        if (AppUtil.isAppActive(context, pkgName)) {
            intent.setComponent(new ComponentName(pkgName, PushConnStatusChangedHandleService.class.getName()));
            intent.putExtra("create_service_pkg_name", context.getPackageName());
            ComponentName cn = context.startService(intent);
            if (cn == null) {
                LogUtil.e("SYNC-PUSH", "notify disconnected " + PushConnStatusChangedHandleService.class.getSimpleName()+ " failed,pkgName:" + pkgName);
            } else {
                LogUtil.i("SYNC-PUSH", "notify disconnected " + PushConnStatusChangedHandleService.class.getSimpleName()+ " successfully,pkgName:" + pkgName);
            }
        } else {
            LogUtil.d("SYNC-PUSH", "pkgName:" + pkgName + " is stopped,do not wakeup when disconnected on im push.");
        }
    }

    @Override
    public void notifyCollectInfo(Context context, PushCollectInfo pushCollectInfo) {
        String pkgName = context.getPackageName();
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.push.info.collection");
        intent.setComponent(new ComponentName(pkgName, SyncHandleService.class.getName()));
        // The collected info is sent as its toString() text, so the handler receives a String
        // rather than the object.
        intent.putExtra("push_info_collection", pushCollectInfo.toString());
        ComponentName cn = context.startService(intent);
        if (cn == null) {
            LogUtil.e("SYNC-PUSH", "notify on push collect " + SyncHandleService.class.getSimpleName() + " failed,pkgName:" + pkgName);
        } else {
            LogUtil.i("SYNC-PUSH", "notify on push collect " + SyncHandleService.class.getSimpleName() + " successfully,pkgName:" + pkgName);
        }
    }

    @Override
    public void notifyStatusCode(Context context, int pid) {
        String pkgName = context.getPackageName();
        Intent intent = IntentUtil.createIntent(context, "com.brirevan.sync.kill.push_process");
        intent.setComponent(new ComponentName(pkgName, SyncHandleService.class.getName()));
        // Unlike notifyHostSuccess, the pid to kill is supplied by the caller rather than taken
        // from the current process.
        intent.putExtra("kill_push_process_id", pid);
        ComponentName cn = context.startService(intent);
        if (cn == null) {
            LogUtil.e("SYNC-PUSH", "notify on push kill " + SyncHandleService.class.getSimpleName() + " failed,pkgName:" + pkgName);
        } else {
            LogUtil.i("SYNC-PUSH", "notify on push kill " + SyncHandleService.class.getSimpleName() + " successfully,pkgName:" + pkgName);
        }
    }

    @Override
    public void notifyMessage(Context context, String servicePkgName) {
        // Built with a plain Intent rather than IntentUtil.createIntent, and setClassName targets
        // SyncHandleService in servicePkgName, which may be another package.
        Intent intent = new Intent("com.brirevan.sync.network.connected");
        intent.setClassName(servicePkgName, SyncHandleService.class.getName());
        ComponentName cn = context.startService(intent);
        if (cn != null) {
            LogUtil.i("SYNC-PUSH", "notify on network connected successfully"
                    + ",servicePkgName:" + servicePkgName + ",name:" + SyncHandleService.class.getSimpleName());
        } else {
            LogUtil.e("SYNC-PUSH", "notify on network connected failed"
                    + ",servicePkgName:" + servicePkgName + ",name:" + SyncHandleService.class.getSimpleName());
        }
    }

    @Override
    public void notifyHostError(Context context, String servicePkgName) {
        // Same addressing as notifyMessage, with the device shutdown action; no extras are
        // attached.
        Intent intent = new Intent("com.brirevan.sync.device.shutdown");
        intent.setClassName(servicePkgName, SyncHandleService.class.getName());
        ComponentName cn = context.startService(intent);
        if (cn != null) {
            LogUtil.i("SYNC-PUSH", "notify on device shutdown successfully"
                    + ",servicePkgName:" + servicePkgName + ",name:" + SyncHandleService.class.getSimpleName());
        } else {
            LogUtil.e("SYNC-PUSH", "notify on device shutdown failed"
                    + ",servicePkgName:" + servicePkgName + ",name:" + SyncHandleService.class.getSimpleName());
        }
    }
}
