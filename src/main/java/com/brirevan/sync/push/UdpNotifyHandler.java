/*
 * Turns received UDP packet entities into Intents keyed by an action string, then consumes those
 * Intents in two separate passes. buildIntent copies only the fields each action needs.
 * handleStateIntent updates process-wide connection state, the register id and collected push
 * info, or kills a process. handleNotify drives SyncApplication callbacks and routes data
 * messages. All three must agree on the action strings and extra keys. A connected action from the
 * package that owns the service goes on to set up encryption: fetch the public key if missing,
 * then send the encrypt-set request.
 */
package com.brirevan.sync.push;

import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.entity.UdpPacketEntity;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.log.SyncLogUtil;
import com.brirevan.sync.push.handleservice.MessageHandleService;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.util.GsonUtil;

public class UdpNotifyHandler {

    /**
     * The result is null when the action is null or empty, so callers must check it. An unknown
     * non-empty action yields an Intent with no extras.
     */
    public static Intent buildIntent(UdpPacketEntity packetEntity) {
        String action = packetEntity.getAction();
        Intent intent = null;
        if (!TextUtils.isEmpty(action)) {
            SyncLogUtil.warn("parseIntent action:" + action);
            intent = new Intent(action);
            if (action.equals("com.brirevan.sync.read_data")) {
                intent.putExtra("data", packetEntity.getData());
            } else if (action.equals("com.brirevan.sync.connected")) {
                intent.putExtra("create_service_pkg_name", packetEntity.getCreateServicePkgName());
                intent.putExtra("hostname", packetEntity.getHostname());
                // The port is read back later with getIntExtra in onPushConnected, defaulting to
                // 0.
                intent.putExtra("port", packetEntity.getPort());
            } else if (action.equals("com.brirevan.sync.disconnected")) {
                intent.putExtra("create_service_pkg_name", packetEntity.getCreateServicePkgName());
            } else if (action.equals("com.brirevan.sync.push.login")) {
                intent.putExtra("register_id", packetEntity.getRegisterId());
            } else if (action.equals("com.brirevan.sync.connecting")) {
                intent.putExtra("create_service_pkg_name", packetEntity.getCreateServicePkgName());
                intent.putExtra("hostname", packetEntity.getHostname());
                intent.putExtra("port", packetEntity.getPort());
            } else if (action.equals("com.brirevan.sync.connect_fail")) {
                intent.putExtra("connect_error_msg", packetEntity.getErrorMsg());
                intent.putExtra("hostname", packetEntity.getHostname());
                intent.putExtra("port", packetEntity.getPort());
            } else if (action.equals("com.brirevan.sync.push.info.collection")) {
                // handleStateIntent reads this extra back as a String and parses it as JSON into
                // PushCollectInfo.
                intent.putExtra("push_info_collection", packetEntity.getPushCollectInfo());
            } else if (action.equals("com.brirevan.sync.kill.push_process")) {
                intent.putExtra("kill_push_process_id", packetEntity.getPid());
            }
        }
        return intent;
    }

    /**
     * 一些特殊状态的handle
     */
    public static void handleStateIntent(Intent intent) {
        // The intent must be non-null, since its action is read without a check.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            SyncLogUtil.warn("handleNotify action:" + action);
            if (action.equals("com.brirevan.sync.connected")) {
                // The connection state codes follow these actions: 0 disconnected, 1 connecting, 2
                // connected, 3 connect failed.
                SyncApplication.setConnectionState(2);
            } else if (action.equals("com.brirevan.sync.disconnected")) {
                // Disconnect is the only action that also resets PushStatus.statusCode, here to 0.
                PushStatus.statusCode = 0;
                SyncApplication.setConnectionState(0);
            } else if (action.equals("com.brirevan.sync.connecting")) {
                SyncApplication.setConnectionState(1);
            } else if (action.equals("com.brirevan.sync.connect_fail")) {
                SyncApplication.setConnectionState(3);
            } else if (action.equals("com.brirevan.sync.push.login")) {
                // A missing extra stores 0 as the register id.
                SyncApplication.setRegisterId(intent.getLongExtra("register_id", 0));
            } else if (action.equals("com.brirevan.sync.push.info.collection")) {
                String jsonStr = intent.getStringExtra("push_info_collection");
                // A missing or empty JSON string clears the stored info to null rather than
                // keeping the previous value.
                SyncApplication.setPushCollectInfo(!TextUtils.isEmpty(jsonStr) ? GsonUtil.fromJson(jsonStr, PushCollectInfo.class) : null);
            } else if (action.equals("com.brirevan.sync.kill.push_process")) {
                int pid = intent.getIntExtra("kill_push_process_id", 0);
                // The default of 0 means a packet without a pid kills nothing. Android lets
                // killProcess affect only processes the caller is allowed to kill.
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }
        }
    }

    /**
     * 一些项目基础数据操作
     */
    public static void handleNotify(SyncApplication app, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            SyncLogUtil.warn("handleNotify action:" + action);
            // This set differs from handleStateIntent: read_data, network.connected and
            // device.shutdown are handled only here. Connecting, connect_fail, info collection and
            // kill fall through to the unknown-action error if passed here.
            if (action.equals("com.brirevan.sync.read_data")) {
                MessageHandleService.handleMessage(app, intent.getByteArrayExtra("data"));
            } else if (action.equals("com.brirevan.sync.connected")) {
                onPushConnected(app, intent);
            } else if (action.equals("com.brirevan.sync.disconnected")) {
                onPushDisconnected(app);
            } else if (action.equals("com.brirevan.sync.push.login")) {
                app.onPushLogin();
            } else if (action.equals("com.brirevan.sync.network.connected")) {
                app.onNetworkConnected();
            } else if (action.equals("com.brirevan.sync.device.shutdown")) {
                app.onDeviceShutdown();
            } else {
                SyncLogUtil.error("unknown action:" + action);
            }
        }
    }

    /**
     * 设置加密
     */
    private static void setupEncryption(final SyncApplication app) {
        // Encryption setup runs in two steps. With a key already held it goes straight to
        // encrypt-set; otherwise it asks for the key and chains encrypt-set from the success
        // callback. A failed key request only logs and ends the chain, with no retry here.
        if (app.hasPublicKey()) {
            setEncryptSet(app);
        } else {
            Request request = Request.create(app, app.getRequestEntityCreator().createPublicKeyRequestEntity());
            request.setOnReceiveListener(new OnReceiveListener() {
                @Override
                public void onReceive(Request request, Response response) {
                    if (response.isSuccess()) {
                        SyncLogUtil.warn("get public key success:" + response.getResult());
                        setEncryptSet(app);
                    } else {
                        SyncLogUtil.verbose("get public key error:" + response.getResult());
                    }
                }
            });
            // The listener is attached before send, so the reply has a handler.
            request.send();
        }
    }

    private static void setEncryptSet(SyncApplication app) {
        // The result is only logged, and no application state changes on success or failure.
        Request request = Request.create(app, app.getRequestEntityCreator().createEncryptSetRequestEntity());
        request.setOnReceiveListener(new OnReceiveListener() {
            @Override
            public void onReceive(Request request, Response response) {
                if (response.isSuccess()) {
                    SyncLogUtil.debug("set encrypt success");
                } else {
                    SyncLogUtil.verbose("set encrypt error:" + response.getResult());
                }
            }
        });
        request.send();
    }

    private static void onPushConnected(SyncApplication app, Intent intent) {
        SyncLogUtil.debug("handleSyncPushConnected");
        // The creator package is stored before the host check, so non-host apps still record it.
        // The extra must be present, because a null value throws at equals.
        String createServicePkgName = intent.getStringExtra("create_service_pkg_name");
        app.setCreateServicePkgName(createServicePkgName);
        if (!createServicePkgName.equals(app.getSelfPackageName())) {
            SyncLogUtil.error("the app is not the host,do not handle connected...");
        } else {
            // Only the package that created the service records the connection and sets up
            // encryption.
            String hostname = intent.getStringExtra("hostname");
            int port = intent.getIntExtra("port", 0);
            //保存状态
            app.setPushConnected(true);
            //保存hostname & port
            app.setHostname(hostname);
            app.setPort(port);
            // State is saved first, then the callback runs, then the encryption requests are sent.
            app.onHostConnected(hostname, port);
            //设置加密
            setupEncryption(app);
        }
    }

    private static void onPushDisconnected(SyncApplication app) {
        SyncLogUtil.debug("handleSyncPushDisconnected");
        // onDisconnected runs before resetState, so the callback still sees the state from before
        // the reset.
        app.onDisconnected();
        app.resetState();
    }

}
