/*
 * Runs the push connection in its own process. onCreate wires one TCP connection, a task client,
 * the heartbeat and push state contexts, alarm actions and broadcast receivers together.
 * Connection, network, screen, app-change and alarm events are all reposted to one handler thread,
 * so the two contexts change state one event at a time. Business processes bind through an AIDL
 * stub; its binder-thread calls store server configs, register callbacks and submit TLV-encoded
 * requests, which sendRequest queues on the task client. Replies or error entities go back through
 * AppProcessMessager, and data the connection hands over outside the queue takes the
 * direct-message listener instead.
 */
package com.brirevan.im.core.push;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnConnectListener;
import com.brirevan.im.core.common.manager.WakeLockManager;
import com.brirevan.im.core.common.manager.WakeLockManager.Tag;
import com.brirevan.im.core.common.manager.WakeLockType;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.ErrorResponseEntity;
import com.brirevan.im.core.common.scheduler.BaseSchedulerAction;
import com.brirevan.im.core.common.scheduler.SchedulerManager;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.tlv.TLVByteBuffer;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.im.core.push.bridge.AppProcessMessager;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.connection.TCPConnection;
import com.brirevan.im.core.push.domain.DomainManager;
import com.brirevan.im.core.push.heartbeat.DetectAction;
import com.brirevan.im.core.push.heartbeat.DetectInfoManager;
import com.brirevan.im.core.push.heartbeat.state.HeartContext;
import com.brirevan.im.core.push.receiver.AppChangeReceiver;
import com.brirevan.im.core.push.receiver.NetworkReceiver;
import com.brirevan.im.core.push.receiver.ScreenReceiver;
import com.brirevan.im.core.push.state.PushAction;
import com.brirevan.im.core.push.state.PushContext;
import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.PushPreference;
import com.brirevan.im.core.push.store.SDCardFile;
import com.brirevan.im.core.push.store.dao.AccountSessionDao;
import com.brirevan.im.core.push.store.dao.DetectInfoDao;
import com.brirevan.im.core.push.store.dao.ServerConfigDao;
import com.brirevan.im.core.push.task.HeartbeatTcpRealCall;
import com.brirevan.im.core.push.task.PushException;
import com.brirevan.im.core.push.task.ServerException;
import com.brirevan.im.core.push.task.TcpDirectMsgListener;
import com.brirevan.im.core.push.task.TcpTaskClient;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送服务负责和服务器交换数据，将服务器返回的数据分发给对应的业务模块，推送服务在独立进程运行；
 * 推送服务提供一个aidl接口{@link IPushService}给业务进程使用，业务进程可以请求发送Tcp数据；
 *
 */
public class PushService extends Service {

    private static final String TAG = LogTag.tag("PushService");

    /**
     * 前台服务通知id
     */
    private static final int notificationId = 1314;

    public static final String ACTION = "com.brirevan.im.core.push.PushService";

    /**
     * Heartbeat state machine, built in onCreate on top of a DetectAction and then handed to
     * tcpTaskClient through setHeartContext. It is touched from eventHandler Runnables and also
     * directly from the test receiver.
     */
    private HeartContext heartContext;

    /**
     * Connection-level state machine fed by connect, disconnect, network, screen, app-change and
     * alarm events, mostly through eventHandler. The binder's init and connect and the test
     * receiver call it or its action directly on their own threads.
     */
    private PushContext pushContext;

    /**
     * Shared by both actions, the global response callback, the binder and the test receiver. It
     * is null until onCreate assigns it, which is why onDestroy and reset check it before closing.
     */
    private TcpTaskClient tcpTaskClient;
    /**
     * Created with the service instance, so onBind returns the same stub to every binding client.
     */
    private IPushService mBinder = new PushServiceBinder();

    /**
     * 事件分发器，此handler收到事件后，获取事件更改状态和处理数据
     */
    private Handler eventHandler;

    /**
     * 定时器管理器
     */
    private SchedulerManager schedulerManager;

    /**
     * Holds the per-client callbacks registered through addResponseCallback. Delivers responses to
     * business processes by host, by message type or by requesting package name.
     */
    private AppProcessMessager appProcessMessager;

    /**
     * Registered near the end of onCreate and unregistered in onDestroy; its own flag makes a
     * second regist or unregist a no-op.
     */
    private TestActionReceiver testActionReceiver = new TestActionReceiver();

    /**
     * Builds the object graph in dependency order: connection, then task client, then detect
     * action and heartContext, then push action and pushContext, and only then the connection
     * listener that calls into both contexts. The whole setup runs under a wake lock that is
     * released at the end with the same tag.
     */
    @Override
    public void onCreate() {
        LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid() + ", pkgName:" + getPackageName());
        // The returned tag is what release needs at the end of onCreate. The lock is acquired with
        // the name and timeout defined for PUSH_SERVICE_CREATE.
        Tag tag = WakeLockManager.getInstance(this).acquire(WakeLockType.PUSH_SERVICE_CREATE.name, WakeLockType.PUSH_SERVICE_CREATE.timeout);

        // Foreground promotion happens before any thread, receiver or connection is created.
        setForeground();

        //注册广播
        registBroadcastReceiver(this);
        // Dedicated looper thread named deal-event. Every Runnable posted to eventHandler runs
        // here in posting order, which serialises pushContext and heartContext transitions without
        // locks.
        HandlerThread thread = new HandlerThread("deal-event");
        thread.start();
        eventHandler = new Handler(thread.getLooper()) {

            /**
             * 记录调用的日志
             */
            @Override
            public void dispatchMessage(Message msg) {
                // Logs the posted Runnable before and after it runs, so a task that blocks the
                // event thread shows up as a before line with no matching after line.
                LogUtil.i(TAG, "dispatchMessage before:" + msg.getCallback());
                super.dispatchMessage(msg);
                LogUtil.i(TAG, "dispatchMessage after:" + msg.getCallback());
            }

        };
        schedulerManager = new SchedulerManager(this);
        appProcessMessager = new AppProcessMessager(this);

        // A single connection is shared by the task client, the detect action and the push action,
        // so all three act on the same socket state.
        final Connection connection = new TCPConnection(this);
        // The client must exist before both actions, because each takes it as a constructor
        // argument.
        tcpTaskClient = initTcpTaskClient(connection);

        // HeartbeatSchedulerAction is the alarm target through which schedulerManager triggers
        // heartbeats; it posts heartContext.heartbeatRequest to eventHandler.
        final DetectAction detectAction = new DetectAction(tcpTaskClient, eventHandler, connection,
                new HeartbeatSchedulerAction(), schedulerManager);
        heartContext = new HeartContext(this, detectAction);
        // heartContext depends on the client through detectAction, so it can only be attached to
        // the client after both exist.
        tcpTaskClient.setHeartContext(heartContext);

        // ConnectSchedulerAction is the alarm target for reconnect attempts; it posts
        // pushContext.reconnect to eventHandler.
        PushAction pushAction = new PushAction(this, tcpTaskClient, eventHandler, connection, appProcessMessager,
                new ConnectSchedulerAction(), schedulerManager);
        pushContext = new PushContext(this, pushAction);

        // Each connection callback is reposted to eventHandler, so domain bookkeeping, statistics
        // and state transitions run in order on the event thread, whatever thread the connection
        // calls from.
        connection.setOnConnectListener(new OnConnectListener() {

            @Override
            public void onConnected(final String domain, final String ip, final int port, final long inetTime, final long connectTime) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DomainManager.updateOnConnectSuccess(getApplicationContext(), domain, ip, port);
                        // getConnectedDuration is read when the Runnable runs on the event thread,
                        // not at the moment the callback fired.
                        DAManager.reconnectSuccess(getApplicationContext(), inetTime, connectTime, connection.getConnectedDuration());
                        pushContext.onConnected(domain, ip, port, inetTime, connectTime);
                    }
                });
            }

            @Override
            public void onDisconnected(final Throwable e, final int disconnectedType) {
                // Disconnect statistics are collected at once on the calling thread; only the
                // state changes are deferred.
                DAManager.collectOnDisconnected(getApplicationContext());
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Push state is updated first, then heartbeat state, and outstanding calls
                        // are cancelled last.
                        pushContext.onDisconnected(e, disconnectedType);
                        heartContext.disconnect(disconnectedType);
                        tcpTaskClient.cancelAll();
                    }
                });
            }

            @Override
            public void onStartConnect(final String domain, final String ip, final int port) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DomainManager.updateOnConnectStart(getApplicationContext(), domain, ip, port);
                        pushContext.onStartConnect(domain, ip, port);
                    }
                });
            }

            @Override
            public void onConnectFailed(final String domain, final String ip, final int port, final Exception e) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DomainManager.updateOnConnectFailed(getApplicationContext(), domain, ip, port, e);
                        DAManager.reconnectFailed(getApplicationContext(), e.toString(), connection.getConnectedDuration());
                        pushContext.onConnectFailed(domain, ip, port, e);
                    }
                });
            }
        });

        // 测试用
        testActionReceiver.regist(getApplicationContext());

        // Releases the wake lock taken at the start of onCreate, using the same tag.
        WakeLockManager.getInstance(this).release(tag);
    }

    /**
     * Creates the client and attaches two service-wide listeners. The ResponseCallback reacts to
     * heartbeat outcomes and to timeouts of other calls. The direct-message listener handles data
     * the connection passes over without a queued call. Per-request callbacks are separate and are
     * supplied in sendRequest.
     */
    private TcpTaskClient initTcpTaskClient(Connection connection) {
        TcpTaskClient tcpTaskClient = new TcpTaskClient(this, connection);
        tcpTaskClient.setResponseCallback(new ResponseCallback() {
            @Override
            public void onFailure(final Call call, Exception e) {
                // A failed heartbeat call cancels every call queued on the client, through the
                // field rather than the local variable of the enclosing method.
                if (call instanceof HeartbeatTcpRealCall) {
                    // 心跳请求失败时，取消所有请求
                    PushService.this.tcpTaskClient.cancelAll();
                } else {
                    // For non-heartbeat calls, only a ServerException with code 1 starts a
                    // liveness check. heartContext.msgResponse then gets the request's dataType
                    // and false on the event thread.
                    if (e instanceof ServerException) {
                        if (((ServerException)e).getCode() == 1) {
                            LogUtil.i(TAG, "response timeout, send heartbeat check tcp is alive.");
                            eventHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 回复超时，检测连接是否还活着
                                    heartContext.msgResponse(call.request().dataType(), false);
                                }
                            });
                        }
                    }

                    // A PushException with code 1 is only logged; no state changes follow from it
                    // here.
                    if (e instanceof PushException && ((PushException) e).getCode() == 1) {
                        LogUtil.i(TAG, "wait login timeout");
                    }
                }
            }

            @Override
            public void onResponse(Call call, TaskResponse response) {
                // Successful heartbeats are reported to pushContext, not heartContext, and only
                // through eventHandler.
                if (call instanceof HeartbeatTcpRealCall) {
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pushContext.heartbeatResponse(true);
                        }
                    });
                }
            }
        });

        // 建立数据回复的监听器
        // 收到数据回复之后，通知业务方
        tcpTaskClient.setTcpDirectMsgListener(new TcpDirectMsgListener() {
            // Runs on the thread the connection delivers on, not on eventHandler. Routing depends
            // only on the command number: 11 goes to the host, 35 and 24 go by message type, and
            // any other command is reported through ExceptionUtils and dropped.
            @Override
            public void onMsgReceive(PushResponse directResponse) {
                // 功能： 收到由Connection直接转交的数据（这部分数据不通过队列）
                // 将这个结果告知业务进程，只对特定数据进行处理

                if (directResponse.getCommand() == 11) {
                    appProcessMessager.informResponseToHost(directResponse);

                } else if (directResponse.getCommand() == 35
                        || directResponse.getCommand() == 24) {
                    appProcessMessager.informResponseByMsgType(directResponse);

                } else {
                    // 不应该出现这种问题
                    ExceptionUtils.e(TAG, " directResponse is not SYNC_INFORM or SYNC_RESPONSE or VOICE_SLICE, " +
                            "directResponse: "+directResponse);
                }
            }
        });

        return tcpTaskClient;
    }

    @Override
    public void onDestroy() {
        // Tears down in order: task client, database, test receiver, then the process itself.
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy, hashCode:" + hashCode() + ", pid:" + Process.myPid() +
                ", pkgName:" + getPackageName());
        if (tcpTaskClient != null) {
            tcpTaskClient.close();
        }
        DBHelper.getInstance(this).close();
        testActionReceiver.unregist(getApplicationContext());
        // Killing the process discards every in-process object, so the next service start begins
        // in a fresh process and rebuilds everything in onCreate.
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart by the system delivers a null intent, so the package log is skipped in
        // that case.
        if (intent != null) {
            LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid() + ", pkgName:" + intent.getPackage());
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid() +
                ", pkgName:" + intent.getPackage());
        LogUtil.i(TAG, "onBind,intent bundle:" + intent.getExtras());
        // Both contexts learn of the bind on the event thread, after the binder has already been
        // returned. A client can therefore call the binder before this Runnable has run.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                pushContext.onBind(intent);
                heartContext.onBind(intent);
            }
        });
        return mBinder.asBinder();
    }

    /**
     * Only logs; super.onUnbind returns false, so the system will not call onRebind for later
     * binds.
     */
    @Override public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid() +
                ", pkgName:" + intent.getPackage());
        return super.onUnbind(intent);
    }

    @Override public void onRebind(Intent intent) {
        LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid() +
                ", pkgName:" + intent.getPackage());
        super.onRebind(intent);
    }

    /**
     * 注册广播监听
     *
     * @param context
     */
    private void registBroadcastReceiver(Context context) {
        // Receivers are registered in this order: app change, screen, network.
        registAppChangeReceiver(context);
        registScreenReceiver(context);
        registNetworkReceiver(context);
    }

    private void registNetworkReceiver(final Context context) {
        NetworkReceiver networkReceiver = new NetworkReceiver(new NetworkReceiver.NetworkListener() {
            @Override
            public void onNetOn() {
                // The NET_ON wake lock is held from the broadcast until pushContext.netOn has
                // finished on the event thread. startTime lets the log show how long the Runnable
                // waited in the queue.
                final Tag tag = WakeLockManager.getInstance(context).acquire(WakeLockType.NET_ON.name, WakeLockType.NET_ON.timeout);
                final long startTime = SystemClock.elapsedRealtime();
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "onNetOn Waiting time = " + (SystemClock.elapsedRealtime() - startTime));
                        pushContext.netOn();
                        WakeLockManager.getInstance(context).release(tag);
                    }
                });
            }

            @Override
            public void onNetOff() {
                // Unlike network-on, network loss takes no wake lock before posting.
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushContext.netOff();
                    }
                });
            }
        });

        networkReceiver.regist(context);
    }

    /**
     * 注册应用程序变化广播监听
     *
     * @param context
     */
    private void registAppChangeReceiver(Context context) {
        AppChangeReceiver appChangeReceiver = new AppChangeReceiver(new AppChangeReceiver.AppChangeListener() {
            @Override
            public void onAppInstall(final String pkgName) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushContext.appInstall(pkgName);
                    }
                });
            }

            @Override
            public void onAppUpdate(final String pkgName) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushContext.appUpdate(pkgName);
                    }
                });
            }

            @Override
            public void onAppUnload(final String pkgName) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushContext.appUnload(pkgName);
                    }
                });
                // Package info is removed right away on the receiver's thread, possibly before
                // pushContext.appUnload runs on the event thread.
                appProcessMessager.removePackageInfo(pkgName);
            }
        });
        appChangeReceiver.regist(context);
    }

    /**
     * 注册屏幕变化广播监听
     *
     * @param context
     */
    private void registScreenReceiver(Context context) {
        ScreenReceiver screenReceiver = new ScreenReceiver(new ScreenReceiver.ScreenListener() {
            @Override
            public void screenOn() {
                LogUtil.d(TAG, "screen on");
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //亮屏时，已连接则同步心跳状态
                        pushContext.screenOn();
                        // pushContext is always told about screen-on, but heartContext is synced
                        // only when the connection is currently up.
                        if(tcpTaskClient.getConnection().isConnected()) {
                            heartContext.screenOn();
                        }
                    }
                });
            }

            @Override
            public void screenOff() {
                LogUtil.d(TAG, "screen off");
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Screen-off reaches only pushContext; heartContext is not informed.
                        pushContext.screenOff();
                    }
                });
            }
        });

        screenReceiver.regist(context);
    }

    /**
     * Alarm callback for reconnect attempts, handed to PushAction in onCreate.
     */
    public class ConnectSchedulerAction extends BaseSchedulerAction {

        @Override
        public void onTime() {
            super.onTime();
            // The wake lock is released inside the Runnable, so the device stays awake until
            // pushContext.reconnect has finished on the event thread.
            final Tag tag = WakeLockManager.getInstance(PushService.this).acquire(WakeLockType.ALARM_SCHEDULER.name,
                WakeLockType.ALARM_SCHEDULER.timeout);
            LogUtil.i(TAG, "reconnect scheduler.");
            DAManager.connectAlarmWake();
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    pushContext.reconnect();
                    WakeLockManager.getInstance(PushService.this).release(tag);
                }
            });
            // Recorded as soon as the reconnect has been queued, before it actually runs.
            DAManager.reconnectExecute();
        }
    }

    /**
     * Alarm callback for heartbeats, handed to DetectAction in onCreate; it follows the same
     * hold-until-done wake lock pattern as ConnectSchedulerAction.
     */
    private class HeartbeatSchedulerAction extends BaseSchedulerAction {

        @Override
        public void onTime() {
            super.onTime();
            final Tag tag = WakeLockManager.getInstance(PushService.this).acquire(
                WakeLockType.ALARM_SCHEDULER.name, WakeLockType.ALARM_SCHEDULER.timeout);
            DAManager.heartAlarmWake();
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The state is read on the event thread just before the request, so the log
                    // matches the state the request starts from.
                    LogUtil.i(TAG, "ready to send a heartbeat,current heartbeat state:" + heartContext.getCurrentStateStr());
                    heartContext.heartbeatRequest();
                    WakeLockManager.getInstance(PushService.this).release(tag);
                }
            });
        }
    }

    /**
     * Drives the connection and heartbeat state machines from broadcasts. Each action runs
     * directly on the receiver's thread rather than through eventHandler, so it can interleave
     * with queued events.
     */
    public class TestActionReceiver extends BroadcastReceiver {

        private final String TEST_CUSTOM = "com.brirevan.im.test.custom";

        private final String TEST_DISCONNECT = "com.brirevan.im.test.disconnect";

        private final String TEST_RECONNECT = "com.brirevan.im.test.reconnect";

        private final String TEST_HEARTBEAT_SEND = "com.brirevan.im.test.heartbeat_send";

        private final String TEST_HEARTBEAT_TIMEOUT = "com.brirevan.im.test.heartbeat_timeout";

        private final String TEST_HEARTBEAT_SUCCESS = "com.brirevan.im.test.heartbeat_success";

        private final String TEST_SWITCH_HEARTBEAT_STATE = "com.brirevan.im.test.switch.heartbeat.state";

        /**
         * Guards regist and unregist, which are synchronized so the flag and the registration
         * change together.
         */
        private boolean registed;

        public synchronized void regist(Context context) {
            LogUtil.d(TAG, "regist test broadcast");
            if (registed) {
                return;
            }
            registed = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(TEST_CUSTOM);
            filter.addAction(TEST_DISCONNECT);
            filter.addAction(TEST_RECONNECT);
            filter.addAction(TEST_HEARTBEAT_SEND);
            filter.addAction(TEST_HEARTBEAT_TIMEOUT);
            filter.addAction(TEST_HEARTBEAT_SUCCESS);
            filter.addAction(TEST_SWITCH_HEARTBEAT_STATE);
            // Only senders holding android.permission.DUMP can deliver these broadcasts. The null
            // scheduler means onReceive runs on the main thread.
            context.registerReceiver(this, filter, android.Manifest.permission.DUMP, null);
        }

        public synchronized void unregist(Context context) {
            LogUtil.d(TAG, "unRegist broadcast");
            if (!registed) {
                return;
            }

            registed = false;
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            LogUtil.i(TAG, "receive test action:" + action);
            if (action.equals(TEST_CUSTOM)) {
                DomainManager.dealDNSError(context, "gw.module.im.example", 8001);
                return;
            }

            if (action.equals(TEST_DISCONNECT)) {
                // disconnect_type reads as 0 when the extra is missing and is passed unchanged to
                // the connection.
                int disconnectedType = intent.getIntExtra("disconnect_type", 0);
                LogUtil.i(TAG, "disconnect_type: " + disconnectedType);
                tcpTaskClient.getConnection().disconnect(disconnectedType);
                return;
            }

            if (action.equals(TEST_RECONNECT)) {
                // The extra is named reconnect_reason but is stored in disconnectedType; it reads
                // as 0 when missing.
                int disconnectedType = intent.getIntExtra("reconnect_reason", 0);
                LogUtil.i(TAG, "disconnect_type: " + disconnectedType);
                pushContext.getAction().planToReconnect(disconnectedType);
                return;
            }

            if (action.equals(TEST_HEARTBEAT_SEND)) {
                heartContext.heartbeatRequest();
                return;
            }

            if (action.equals(TEST_HEARTBEAT_TIMEOUT)) {
                heartContext.heartbeatResponse(false);
                return;
            }

            if (action.equals(TEST_HEARTBEAT_SUCCESS)) {
                heartContext.heartbeatResponse(true);
            }

            // heartbeat_state selects idle for 0, low active for 1, active for 2, adaptive for 3
            // and stable for 4. Any other value leaves the state unchanged, and a missing extra
            // reads as 0, which selects idle.
            if (action.equals(TEST_SWITCH_HEARTBEAT_STATE)) {
                int state = intent.getIntExtra("heartbeat_state", 0);
                LogUtil.i(TAG, "heartbeat_state: " + state);
                if (state == 0) {
                    heartContext.setState(heartContext.idleState);
                } else if (state == 1) {
                    heartContext.setState(heartContext.lowActiveState);
                } else if (state == 2) {
                    heartContext.setState(heartContext.activeState);
                } else if (state == 3) {
                    heartContext.setState(heartContext.adaptiveState);
                } else if (state == 4) {
                    heartContext.setState(heartContext.stableState);
                }
            }

        }
    }

    /**
     * 提升服务优先级，避免被杀死
     */
    private void setForeground() {
        // From Android O on, ForegroundUtil.raisePriority is used. Below O, the service goes
        // foreground with an empty Notification under notificationId and then starts InnerService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.d(TAG, "PushService do raisePriority fore ground sdk: " + Build.VERSION.SDK_INT);
            ForegroundUtil.raisePriority(this);
        } else {
            Notification notification = new Notification();
            LogUtil.d(TAG, "start fore ground sdk: " + Build.VERSION.SDK_INT);
            startForeground(notificationId, notification);
            startInnerService();
        }
    }

    /**
     * setForeground calls this only below O, so the startForegroundService branch is reached only
     * by other callers. A null ComponentName from the start call is logged as a failure, and any
     * exception is logged and swallowed.
     */
    private void startInnerService() {
        Intent intent = new Intent(this, InnerService.class);
        try {
            ComponentName name;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.i(TAG, "InnerService startForegroundService for 8.0");
                name = startForegroundService(intent);
            } else {
                name = startService(intent);
            }
            if (name == null) {
                LogUtil.e(TAG, "start Push InnerService failed.");
            } else {
                LogUtil.i(TAG, "start Push InnerService success.");
            }
        } catch (Exception e){
            ExceptionUtils.e(TAG, "startInnerService error: " + e);
        }
    }

    /**
     * 供业务进程通过aidl调用的接口实现，方法运行在Binder线程中。
     */
    private class PushServiceBinder extends IPushService.Stub {

        /**
         * Wraps the single config in a list, replaces the stored server configs with it, then
         * resets pushContext directly on the binder thread rather than through eventHandler.
         */
        @Override
        public void init(ServerConfig config) throws RemoteException {
            List<ServerConfig> configList = new ArrayList<ServerConfig>();
            configList.add(config);
            // 将服务器配置信息更新到本地，
            DomainManager.refreshServerConfig(PushService.this, configList);
            LogUtil.i(TAG, "clear push all native or cache configs and set new serverConfigInfo.");
            pushContext.init();
        }

        @Override
        public void connect(ServerConfig serverConfig) throws RemoteException {
            // 获取域名、ip 和端口，发起连接
            LogUtil.d(TAG, "ServerConfig: " + serverConfig);
            // Starts the connection directly on the binder thread with the domain, ip and port
            // from the config.
            pushContext.getAction().connect(serverConfig.getDomain(), serverConfig.getIp(), serverConfig.getPort());
        }

        @Override
        public void addResponseCallback(String clientId, IPushCallback callback) throws RemoteException {
            appProcessMessager.putPushCallBack(clientId, callback);
        }

        @Override
        public void refreshServerConfig(List<ServerConfig> serverConfigs) throws RemoteException {
            DomainManager.refreshServerConfig(PushService.this, serverConfigs);
        }

        @Override
        public void addDetectConfig(List<DetectConfig> detectConfigs) throws RemoteException {
            DetectInfoManager.refreshDetectConfig(PushService.this, detectConfigs);
        }

        @Override
        public PushInfo getPushInfo(String clientId) throws RemoteException {
            return PushAction.getPushInfo();
        }

        /**
         * The whole byte array is parsed as one TLV request. Its command becomes the task's
         * dataType, and the caller's timeout goes into the request unchanged. Any parse or send
         * error is logged and swallowed, so the caller sees neither an exception nor a failure
         * callback.
         */
        @Override
        public void sendSingleTLVData(String requestPkgName, byte[] data, int timeout) throws RemoteException {
            // Replies are routed by package name, so a request without one is dropped before
            // parsing.
            if (requestPkgName == null) {
                ExceptionUtils.e(TAG, "pkgName is null.");
                return;
            }
            try {
                // decode
                RequestEntity requestEntity = TLVObjectUtil.parseRequestEntity(data);
                // build task requestEntity
                TaskRequest taskRequest = new TaskRequest.Builder()
                        .data(requestEntity)
                        .dataType(requestEntity.getCommand())
                        .timeout(timeout)
                        .build();
                // handle request
                sendRequest(requestPkgName, taskRequest);

            } catch (Throwable e) {
                LogUtil.e(TAG, e);
            }
        }

        @Override
        public void sendMultiTLVData(String requestPkgName, byte[] data, int timeout) throws RemoteException {
            if (requestPkgName == null) {
                ExceptionUtils.e(TAG, "pkgName is null.");
                return;
            }
            // Splits the buffer into consecutive TLV records and skips null or empty ones. The
            // whole list becomes one multi-TLV task whose dataType is the command of the last
            // parsed record. Example: records with commands A, B and C give a three-entity list
            // and dataType C.
            TLVByteBuffer tlvByteBuffer = new TLVByteBuffer();
            try {
               // add data
                tlvByteBuffer.write(data);
                // define requestEntities
                List<RequestEntity> requestEntities = new ArrayList<RequestEntity>();
                // when has tlv data, cut next tlv data
                RequestEntity lastRequestEntity = null;
                while (tlvByteBuffer.hasNextTLVData()) {
                    byte[] singleTLVData =  tlvByteBuffer.cutNextTLVData();
                    if (singleTLVData != null && singleTLVData.length > 0) {
                        // decode
                        RequestEntity entity =  TLVObjectUtil.parseRequestEntity(singleTLVData);
                        requestEntities.add(entity);
                        lastRequestEntity = entity;
                    }
                }
                // build task requestEntity
                TaskRequest taskRequest = new TaskRequest.Builder()
                        .data(requestEntities)
                        .dataType(lastRequestEntity.getCommand())
                        .multiTlv(true)
                        .timeout(timeout)
                        .build();
                // handle request
                sendRequest(requestPkgName, taskRequest);

            } catch (Throwable e) {
                LogUtil.e(TAG, e);
            }
        }

        /**
         * Deletes all detect, account session and server config rows, clears preferences and the
         * SD-card file, then closes the task client. It starts no reconnect and leaves the service
         * running.
         */
        @Override
        public void reset() throws RemoteException {
            LogUtil.d(TAG, "clear native data");
            DetectInfoDao.getInstance(PushService.this).deleteAll();
            AccountSessionDao.getInstance(PushService.this).deleteAll();
            ServerConfigDao.getInstance(PushService.this).deleteAll();
            PushPreference.getInstance(PushService.this).clear();
            SDCardFile.clear();

            if (tcpTaskClient != null) {
                tcpTaskClient.close();
            }
        }

        @Override
        public void destroy() throws RemoteException {
            // destroy目前不会去触发服务销毁
            LogUtil.d(TAG, "do nothing on destroy.");
        }
    }

    /**
     * Queues the request on the task client with a per-call callback that turns every outcome into
     * bytes for the requesting package. Runs on the binder thread that called it.
     */
    private void sendRequest(final String requestPkgName, TaskRequest taskRequest) {
        LogUtil.d(TAG, "app request: " + taskRequest);

        // enqueue data
        tcpTaskClient.newCall(taskRequest).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception responseException) {
                // Every failure produces an ErrorResponseEntity, which carries the RID of the
                // request when one can be found.
                ErrorResponseEntity errResponse = new ErrorResponseEntity();
                // 获取请求实体
                RequestEntity requestEntity;
                // For dataType 9 or 40, the data may be a list or a single entity. A list supplies
                // the RID of its last entity, matching how sendMultiTLVData takes dataType from
                // its last record; an empty or null list leaves the RID unset. Data for other
                // dataTypes is cast to a single entity.
                if (call.request().dataType() == 9
                        || call.request().dataType() == 40) {
                    if (call.request().data() instanceof List) {
                        List<RequestEntity> requestEntities = (List<RequestEntity>) call.request().data();
                        if (requestEntities == null || requestEntities.size() <= 0) {
                            requestEntity = null;
                        } else {
                            requestEntity = requestEntities.get(requestEntities.size() - 1);
                        }
                    } else {
                        requestEntity = (RequestEntity) call.request().data();
                    }
                } else {
                    requestEntity = (RequestEntity)call.request().data();
                }
                if (requestEntity != null) {
                    errResponse.setRID(requestEntity.getRID());
                }
                // The error code is the exception's own code for ServerException and
                // PushException, and 7 for any other exception type.
                if (responseException instanceof ServerException) {
                    ServerException serverException = (ServerException) responseException;
                    LogUtil.d(TAG, "ServerException: " + serverException.getMessage());
                    errResponse.setCode(serverException.getCode());
                } else if (responseException instanceof PushException) {
                    PushException pushException = (PushException) responseException;
                    LogUtil.d(TAG, "PushException: " + pushException.getMessage());
                    errResponse.setCode(pushException.getCode());
                } else {
                    errResponse.setCode(7);
                }
                appProcessMessager.informResponseByRequestPkgName(requestPkgName, errResponse.toByteArray());
            }

            @Override
            public void onResponse(Call call, TaskResponse taskResponse) {
                // Task data is cast to a list of PushResponse; a null list is logged and nothing
                // is delivered to the requester.
                List<PushResponse> pushResponses = (List<PushResponse>) taskResponse.getData();
                if (pushResponses == null) {
                    LogUtil.e(TAG, "pushResponses is null.");
                    return;
                }
                for (PushResponse response : pushResponses) {
                    // For each response: missing TLV data is only warned about. Command 13 is
                    // routed by message type through informResponseByMsgType. Every other command
                    // goes back to the requesting package as raw TLV bytes.
                    if (response.getTlvData() == null) {
                        LogUtil.w(TAG, "responseData is null, requestType:" + call.request().dataType());
                    } else if (response.getCommand() == 13) {

                        LogUtil.i(TAG, "request pkgName: " + requestPkgName + " inform response, responseEntity:" +
                                response.getResponseEntity());
                        // 按消息类型通知业务进程
                        appProcessMessager.informResponseByMsgType(response);

                    } else {

                        LogUtil.i(TAG, "request pkgName: " + requestPkgName + " inform response, responseEntity:" +
                                response.getResponseEntity());

                        // 向请求方发送TLV数据
                        appProcessMessager.informResponseByRequestPkgName(requestPkgName, response.getTlvData());
                    }
                }
            }
        });

    }

    /**
     * Below O it goes foreground with the same notificationId that PushService uses; from O on it
     * only raises its priority. In both cases it stops itself at the end of onCreate.
     */
    public static class InnerService extends Service {

        private static final String TAG = LogTag.tag("InnerService");

        @Override
        public void onCreate() {
            LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.d(TAG, "InnerService do raisePriority fore ground sdk: " + Build.VERSION.SDK_INT);
                ForegroundUtil.raisePriority(this);
            } else {
                startForeground(notificationId, new Notification());
            }
            stopSelf();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.i(TAG, "hashCode:" + hashCode() + "startId:" + startId);
            // START_NOT_STICKY means the system will not recreate this service after it is killed.
            return START_NOT_STICKY;
        }

        @Override
        @Nullable
        public IBinder onBind(Intent intent) {
            LogUtil.i(TAG, "hashCode:" + hashCode());
            // Returns null, so binding to this service is not supported.
            return null;
        }

        @Override
        public void onDestroy() {
            LogUtil.i(TAG, "hashCode:" + hashCode() + ", pid:" + Process.myPid());
        }
    }
}
