/*
 * Turns decoded UDP packet entities into Android Intents and acts on those Intents through two
 * separate dispatchers. buildIntent copies a fixed set of extras from the packet for each known
 * action. dispatchConnectStatus reads those extras back and reports connection status, collected
 * push info, process kills and crashes through SyncApplication's static callbacks. handleNotify
 * acts on data, connect, disconnect, network-restored and shutdown actions against a
 * SyncApplication instance, so the extra keys written in buildIntent must match the keys read in
 * both dispatchers. On connect, the owning application stores the server address, then requests
 * either a public key or, if it already holds one, the encryption setting.
 */
package com.brirevan.sync.push.udp;

import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.entity.UdpPacketEntity;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.push.handleservice.CrashHandleService;
import com.brirevan.sync.push.handleservice.MessageHandleService;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.util.GsonUtil;

public class UdpNotifyHandler {

    public UdpNotifyHandler() {}
    
    /**
     * Returns null when the packet has no action. An action with no branch below still yields an
     * Intent that carries only the action and no extras.
     */
    public static Intent buildIntent(UdpPacketEntity udpPacketEntity) {
        Intent intent = null;
        final String action = udpPacketEntity.getAction();
        if (!TextUtils.isEmpty(action)) {
            LogUtil.i("SYNC-PUSH", "parseIntent action:" + action);
            intent = new Intent(action);
            // handleNotify reads this payload back with getByteArrayExtra under the same "data"
            // key.
            if (action.equals("com.brirevan.sync.read_data")) {
                intent.putExtra("data", udpPacketEntity.getData());
            } else if (action.equals("com.brirevan.sync.connected")) {
                intent.putExtra("create_service_pkg_name", udpPacketEntity.getCreateServicePkgName());
                intent.putExtra("hostname", udpPacketEntity.getHostname());
                intent.putExtra("port", udpPacketEntity.getPort());
            } else if (action.equals("com.brirevan.sync.disconnected")) {
                intent.putExtra("create_service_pkg_name", udpPacketEntity.getCreateServicePkgName());
            } else if (action.equals("com.brirevan.sync.connecting")) {
                intent.putExtra("create_service_pkg_name", udpPacketEntity.getCreateServicePkgName());
                intent.putExtra("hostname", udpPacketEntity.getHostname());
                intent.putExtra("port", udpPacketEntity.getPort());
            } else if (action.equals("com.brirevan.sync.connect_fail")) {
                // A failed connect reuses the hostname and port keys of the connect actions and
                // adds the error text.
                intent.putExtra("connect_error_msg", udpPacketEntity.getErrorMsg());
                intent.putExtra("hostname", udpPacketEntity.getHostname());
                intent.putExtra("port", udpPacketEntity.getPort());
            } else if (action.equals("com.brirevan.sync.push.info.collection")) {
                // dispatchConnectStatus reads this back with getStringExtra and parses it as JSON.
                intent.putExtra("push_info_collection", udpPacketEntity.getPushCollectInfo());
            } else if (action.equals("com.brirevan.sync.kill.push_process")) {
                intent.putExtra("kill_push_process_id", udpPacketEntity.getPid());
            } else if (action.equals("com.brirevan.sync.crash.on_push")) {
                // The crash action reuses the kill pid key, so CrashHandleService gets both the
                // message and the pid in the one Intent.
                intent.putExtra("crash_error_msg", udpPacketEntity.getErrorMsg());
                intent.putExtra("kill_push_process_id", udpPacketEntity.getPid());
            }
        }
        return intent;
    } 

    /**
     * Maps the four connection actions to status codes: disconnected 0, connecting 1, connected 2,
     * connect_fail 3. Actions with no branch here, read_data among them, only log a warning.
     */
    public static void dispatchConnectStatus(Intent intent) {
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            LogUtil.i("SYNC-PUSH", "handleNotify action:" + action);
            if (action.equals("com.brirevan.sync.connected")) {
                SyncApplication.callOnPushConnectStatus(2);
            } else if (action.equals("com.brirevan.sync.disconnected")) {
                SyncApplication.callOnPushConnectStatus(0);
            } else if (action.equals("com.brirevan.sync.connecting")) {
                SyncApplication.callOnPushConnectStatus(1);
            } else if (action.equals("com.brirevan.sync.connect_fail")) {
                SyncApplication.callOnPushConnectStatus(3);
            } else if (action.equals("com.brirevan.sync.push.info.collection")) {
                String json = intent.getStringExtra("push_info_collection");
                // An empty or missing JSON string is reported as a null PushCollectInfo and is not
                // parsed.
                PushCollectInfo collectInfo = TextUtils.isEmpty(json) ? null : GsonUtil.fromJSON(json, PushCollectInfo.class);
                SyncApplication.callOnPushCollect(collectInfo);
            } else if (action.equals("com.brirevan.sync.kill.push_process")) {
                int pid = intent.getIntExtra("kill_push_process_id", 0);
                // The default of 0 marks an absent pid extra, and in that case killProcess is
                // skipped.
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            } else if (action.equals("com.brirevan.sync.crash.on_push")) {
                CrashHandleService.handleCrash(intent);
            } else {
                LogUtil.w("SYNC-PUSH", "unknown intent action");
            }
        }
    }
    
    /**
     * Works on the application instance rather than on static callbacks. The connecting,
     * connect_fail, info, kill and crash actions have no branch here and fall to the warning.
     */
    public static void handleNotify(SyncApplication application, Intent intent) {
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            LogUtil.i("SYNC-PUSH", "handleNotify action:" + action);
            
            if (action.equals("com.brirevan.sync.read_data")) {
                byte[] data = intent.getByteArrayExtra("data");
                MessageHandleService.handleMessage(application, data); //处理服务器下发的数据
            } else if (action.equals("com.brirevan.sync.connected")) {
                handleConnected(application, intent);
            } else if (action.equals("com.brirevan.sync.disconnected")) {
                handleDisconnected(application);
            } else if (action.equals("com.brirevan.sync.network.connected")) { //网络恢复重新连接
                application.reconnect();
            } else if (action.equals("com.brirevan.sync.device.shutdown")) {
                application.exit();
            } else {
                LogUtil.w("SYNC-PUSH", "unknown action:" + action);
            }
        }
    }
    
    /**
     * The creating package is stored before the ownership check, so even an application that stops
     * here records who owns the connection.
     */
    private static void handleConnected(SyncApplication application, Intent intent) {
        LogUtil.d("SYNC-PUSH", "handleSyncPushConnected");
        //获取连接创建者包名
        String createServicePackageName = intent.getStringExtra("create_service_pkg_name");
        application.setCreateServicePackageName(createServicePackageName);
        if (!createServicePackageName.equals(application.getPackageName())) { //连接创建者不是当前宿主
            LogUtil.w("SYNC-PUSH", "the app is not the host,do not handle connected...");
            return;
        }
        //更新服务器地址信息
        String hostname = intent.getStringExtra("hostname");
        // The port defaults to 0 when the Intent carries no port extra.
        int port = intent.getIntExtra("port", 0);
        application.setHostname(hostname);
        application.setPort(port);
        // The new address is stored and applied before requestPublicKey builds its request.
        application.updateServerInfo(hostname, port);
        requestPublicKey(application);
    }

    /**
     * 获取公钥,已有公钥时直接设置加密方式
     */
    private static void requestPublicKey(SyncApplication application) {
        // If a key is already held, the key request is skipped and the encryption setting is
        // requested directly. Otherwise only the key request is sent here, and its listener just
        // logs the outcome.
        if (application.hasPublicKey()) {
            requestEncryptSet(application);
        } else {
            RequestEntity entity = application.getRequestEntityFactory().createPublicKeyRequestEntity(); //获取公钥
            // createRequest gives the default settings: response expected, retry on, up to 5
            // retries, 20 second timeout.
            Request request = Request.createRequest(application, entity);
            request.setOnReceiveListener(new OnReceiveListener() {
                @Override
                public void onReceive(Request request, Response response) {
                    if (response.isSuccess()) { //获取公钥成功
                        LogUtil.i("SYNC-PUSH", "get public key success:" + response.getResponseEntity());
                    } else { //获取公钥失败
                        LogUtil.e("SYNC-PUSH", "get public key error:" + response.getResponseEntity());
                    }
                }
            });
            // send registers the request with RequestManager for timeout tracking before queuing
            // it on the application.
            request.send();
        }
    }
    
    /**
     * Sends the encryption-setting request. Its listener only logs success or the error response.
     */
    private static void requestEncryptSet(SyncApplication application) {
        RequestEntity entity = application.getRequestEntityFactory().createEncryptSetRequestEntity(); //设置加密方式
        Request request = Request.createRequest(application, entity);
        request.setOnReceiveListener(new OnReceiveListener() {
            
            @Override
            public void onReceive(Request request, Response response) {
                if (response.isSuccess()) { //设置加密成功
                    LogUtil.d("SYNC-PUSH", "set encrypt success");
                } else { //设置加密失败
                    LogUtil.e("SYNC-PUSH", "set encrypt error:" + response.getResponseEntity());
                }
            }
        });
        request.send();
    }
    
    /**
     * Clears session and registration info only; the stored hostname, port and creating package
     * are left as they are.
     */
    private static void handleDisconnected(SyncApplication application) {
        LogUtil.d("SYNC-PUSH", "handleSyncPushDisconnected");
        application.clearSyncSession(); //清理session信息
        application.clearSyncRegistInfo(); //清理注册信息
    }
}
