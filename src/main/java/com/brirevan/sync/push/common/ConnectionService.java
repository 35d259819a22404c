package com.brirevan.sync.push.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.IConnectCallback;
import com.brirevan.sync.IConnectionService;
import com.brirevan.sync.IReadDataCallback;
import com.brirevan.sync.ISendCallback;
import com.brirevan.sync.bean.AppPushInfo;
import com.brirevan.sync.bean.HeartbeatStatus;
import com.brirevan.sync.bean.HostInfo;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.entity.Command;
import com.brirevan.sync.entity.Entity;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.entity.request.HeartBeatRequestEntity;
import com.brirevan.sync.entity.response.AccountResponseEntity;
import com.brirevan.sync.entity.response.HeartBeatResponseEntity;
import com.brirevan.sync.entity.response.LoginResponseEntity;
import com.brirevan.sync.entity.response.ResponseCode;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.RegistResponseEntity;
import com.brirevan.sync.exception.ConnectException;
import com.brirevan.sync.exception.WriteDataException;
import com.brirevan.sync.http.dns.HttpDnsClient;
import com.brirevan.sync.listener.OnConnectListener;
import com.brirevan.sync.listener.OnDataListener;
import com.brirevan.sync.platform.Store;
import com.brirevan.sync.platform.phone.PhoneStore;
import com.brirevan.sync.push.Constants;
import com.brirevan.sync.push.common.heartbeat.HeartbeatController;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.DataStoreUtil;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.StoreUtil;
import com.brirevan.sync.util.TLVObjectUtil;
import com.brirevan.sync.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push connection: one TCP connection to the push server, kept for every app that uses it.
 * Apps bind it ({@link IConnectionService}), register a callback for the packets the server sends
 * them, and send their packets through it; packets other than registering and logging in wait
 * until the connection is logged in. It watches the packets that pass to keep the device's
 * registration, login and IM session, answers heartbeat alarms (TaskType 1) and reconnect alarms
 * (TaskType 2), and tells the apps when it connects and disconnects (see {@link NotifyExecutor}).
 */
public class ConnectionService extends Service {
    /** How long a heartbeat may go unanswered before the connection counts as dead. */
    private static final long HEARTBEAT_TIMEOUT_MILLIS = 10 * 1000L;
    /** sendBytes results. */
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_NOT_CONNECTED = 1;
    public static final int SEND_WRITE_ERROR = 2;

    private final Map<String, IReadDataCallback> readDataCallbacks = new ConcurrentHashMap<String, IReadDataCallback>();
    private final Map<String, AppPushInfo> bindPkgMap = new ConcurrentHashMap<String, AppPushInfo>();
    private final Map<String, List<String>> pushMsgTypeMap = new ConcurrentHashMap<String, List<String>>();
    /** Business account of each online/offline request on its way, by RID. */
    private final Map<Integer, AccountRequestEntity> accountRequests = new ConcurrentHashMap<Integer, AccountRequestEntity>();

    private TCPConnection connection;
    private TaskExecutor taskExecutor;
    private Store store;
    private Handler handler;
    private volatile boolean login;
    private volatile long heartbeatSentTime;
    private volatile long createTime;
    private volatile long readBytes;
    private volatile long writeBytes;
    private volatile int alarmConnectCount;

    /**
     * An explicit intent for the connection service of the package.
     */
    public static Intent createServiceIntent(Context context, String pkgName) {
        Intent intent = new Intent();
        intent.setClassName(pkgName, ConnectionService.class.getName());
        return intent;
    }

    /**
     * Fills in which package's service holds the connection: the one elected and stored, else this
     * package.
     */
    public static void fillHostServiceInfo(Context context, HostServiceInfo hostServiceInfo) {
        String servicePkgName = DataStoreUtil.getInstance(context)
                .getString(Constants.HOST_SERVICE_PACKAGE_NAME_KEY, null);
        hostServiceInfo.setServicePkgName(TextUtils.isEmpty(servicePkgName) ? context.getPackageName() : servicePkgName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createTime = System.currentTimeMillis();
        store = new PhoneStore(this);
        handler = new Handler(Looper.getMainLooper());
        taskExecutor = new TaskExecutor(256);
        taskExecutor.start();
        NotifyExecutor.initCallbackNotify(this);
        LogUtil.d("SYNC-PUSH", "connection service created...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int taskType = intent.getIntExtra("TaskType", 0);
            if (taskType == 1) {
                sendHeartbeat();
            } else if (taskType == 2) {
                reconnectByAlarm(intent);
            } else if (taskType == 3) {
                removePackage(intent.getStringExtra("package_name"));
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        closeConnection();
        taskExecutor.shutdown();
        NotifyExecutor.release();
        super.onDestroy();
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public IReadDataCallback getReadDataCallback(String pkgName) {
        return pkgName == null ? null : readDataCallbacks.get(pkgName);
    }

    public boolean isLogin() {
        return login && connection != null && connection.isConnected();
    }

    /**
     * Writes a packet to the server now: {@link #SEND_SUCCESS}, {@link #SEND_NOT_CONNECTED} or
     * {@link #SEND_WRITE_ERROR}.
     */
    public int sendBytes(byte[] data) {
        if (connection == null || !connection.isConnected()) {
            return SEND_NOT_CONNECTED;
        }
        try {
            watchOutgoing(data);
            connection.writeData(data);
            return SEND_SUCCESS;
        } catch (WriteDataException e) {
            LogUtil.e("SYNC-PUSH", e);
            return SEND_WRITE_ERROR;
        }
    }

    /**
     * A send failed: the task waits for the next login, unless it has timed out.
     */
    public void onSendError(int code, SendTask task) {
        LogUtil.w("SYNC-PUSH", "send error,code:" + code);
        if (task instanceof MultiSendTask && !((MultiSendTask) task).isTimeout()) {
            taskExecutor.addTask(task);
        }
    }

    private synchronized TCPConnection getConnection(String hostname, int port) {
        if (connection == null) {
            connection = new TCPConnection(this, hostname, port);
            connection.setConnectListener(connectListener);
            connection.setDataListener(dataListener);
        }
        return connection;
    }

    private void closeConnection() {
        login = false;
        HeartbeatController.getInstance(this).stop();
        if (connection != null) {
            connection.reset();
        }
    }

    private void reconnectByAlarm(Intent intent) {
        String hostname = intent.getStringExtra("hostname");
        int port = intent.getIntExtra("port", 0);
        int reason = intent.getIntExtra("reason", 1);
        if (connection == null || !AppUtil.isHostAndPortAvailable(hostname, port)) {
            LogUtil.w("SYNC-PUSH", "no connection to reconnect,hostname:" + hostname + ",port:" + port);
            return;
        }
        alarmConnectCount++;
        connection.connect(hostname, port, true, reason, null);
    }

    private void removePackage(String pkgName) {
        if (pkgName != null) {
            readDataCallbacks.remove(pkgName);
            bindPkgMap.remove(pkgName);
            pushMsgTypeMap.remove(pkgName);
        }
    }

    /**
     * Sends a heartbeat and, when it stays unanswered, takes the connection for dead (type 2:
     * reconnect soon).
     */
    private void sendHeartbeat() {
        if (connection == null || !connection.isConnected()) {
            LogUtil.w("SYNC-PUSH", "not connected,no heartbeat");
            return;
        }
        final long sentTime = System.currentTimeMillis();
        heartbeatSentTime = sentTime;
        if (sendBytes(new HeartBeatRequestEntity().toByteArray()) != SEND_SUCCESS) {
            HeartbeatController.getInstance(this).onHeartbeatResult(this, false, 0);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (heartbeatSentTime == sentTime && connection != null) {
                    LogUtil.w("SYNC-PUSH", "heartbeat timeout");
                    heartbeatSentTime = 0;
                    HeartbeatController.getInstance(ConnectionService.this)
                            .onHeartbeatResult(ConnectionService.this, false, HEARTBEAT_TIMEOUT_MILLIS);
                    connection.setState(2);
                }
            }
        }, HEARTBEAT_TIMEOUT_MILLIS);
    }

    /**
     * Remembers the business account of an online/offline request, to know the session when the
     * server answers it.
     */
    private void watchOutgoing(byte[] data) {
        if (TLVObjectUtil.parseCommand(data) == Command.ACCOUNT_REQUEST) {
            AccountRequestEntity entity = TLVObjectUtil.parseEntity(data, AccountRequestEntity.class);
            accountRequests.put(entity.getRID(), entity);
        }
    }

    private void onPacket(byte[] packet) {
        readBytes += packet.length;
        Entity entity;
        try {
            entity = TLVObjectUtil.parseEntity(packet);
        } catch (RuntimeException e) {
            LogUtil.e("SYNC-PUSH", e);
            return;
        }
        if (entity instanceof HeartBeatResponseEntity) {
            long elapsed = System.currentTimeMillis() - heartbeatSentTime;
            heartbeatSentTime = 0;
            ((HeartBeatResponseEntity) entity).flushStatus();
            HeartbeatController.getInstance(this).onHeartbeatResult(this, true, elapsed);
            return;
        }
        if (!(entity instanceof ResponseEntity)) {
            LogUtil.w("SYNC-PUSH", "not a response:" + entity);
            return;
        }
        ResponseEntity responseEntity = (ResponseEntity) entity;
        watchIncoming(responseEntity);
        List<Context> contexts = ContextSelector.selectReceiveContextsNew(this, responseEntity,
                pushMsgTypeMap, bindPkgMap);
        NotifyExecutor.notifyResponse(this, responseEntity, contexts);
    }

    /**
     * Keeps the registration, the login and the session as the server's answers tell them.
     */
    private void watchIncoming(ResponseEntity entity) {
        if (entity instanceof RegistResponseEntity && entity.isSuccess()) {
            RegistResponseEntity regist = (RegistResponseEntity) entity;
            StoreUtil.saveSyncRegistInfo(store, new SyncRegistInfo(regist.getRegistId(), regist.getRegistToken()));
        } else if (entity instanceof LoginResponseEntity) {
            if (entity.isSuccess()) {
                login = true;
                taskExecutor.executeTasks();
            } else if (entity.getCode() == ResponseCode.CODE_WRONG_PWD) {
                StoreUtil.clearDeviceInfo(store);
            }
        } else if (entity instanceof AccountResponseEntity) {
            AccountRequestEntity request = accountRequests.remove(entity.getRID());
            if (request != null && entity.isSuccess()) {
                if (request.getStatus() == 2) {
                    AccountResponseEntity account = (AccountResponseEntity) entity;
                    SyncSession session = new SyncSession();
                    session.setImAccountId(account.getImAccountId());
                    session.setImAccountToken(account.getImAccountToken());
                    session.setBusinessId(request.getBusinessId());
                    session.setBusinessToken(request.getBusinessToken());
                    session.setUpline(true);
                    StoreUtil.saveSyncSession(store, session);
                } else {
                    StoreUtil.saveSyncSession(store, null);
                }
            }
        }
    }

    private SyncRegistInfo readRegistInfo() {
        SyncRegistInfo stored = StoreUtil.readSyncRegistInfo(store);
        SyncRegistInfo info = stored == null ? new SyncRegistInfo()
                : new SyncRegistInfo(stored.getRegistId(), stored.getRegistToken());
        info.setLogin(isLogin());
        return info;
    }

    private PushCollectInfo collect() {
        HeartbeatController heartbeat = HeartbeatController.getInstance(this);
        HeartbeatStatus status = new HeartbeatStatus();
        status.setStarted(heartbeat.isStarted());
        if (heartbeat.isStarted()) {
            status.setCurHeart(heartbeat.getCurrentHeart2());
            status.setStabled(heartbeat.isStabled2());
            status.setHeartbeatStabledSuccessCount(heartbeat.getStabledSuccessCount2());
            status.setHeartbeatTotalSuccessCount(heartbeat.getHeartbeatTotalSuccessCount2());
            status.setHeartbeatTotalFailedCount(heartbeat.getHeartbeatTotalFailedCount2());
            status.setHeartbeatTotalRedundancyCount(heartbeat.getHeartbeatTotalRedundancyCount2());
            status.setHeartbeatTotalCount(status.getHeartbeatTotalSuccessCount() + status.getHeartbeatTotalFailedCount());
            status.setHeartbeatProbeDurationFormat(heartbeat.getProbeDurationText());
        }
        PushCollectInfo info = new PushCollectInfo();
        info.setReadBytes(readBytes);
        info.setWriteBytes(writeBytes);
        info.setAlarmConnectCount(alarmConnectCount);
        info.setHttpDnsCallSuccessCount(HttpDnsClient.getHttpDnsCallSuccessCount());
        info.setConnectedDurationFormat(TimeFormatUtil.format(connection == null ? 0 : connection.getConnectedDuration()));
        info.setServiceCreateDurationFormat(TimeFormatUtil.format(System.currentTimeMillis() - createTime));
        info.setHeartbeatInfo(GsonUtil.toJSON(status));
        return info;
    }

    private final OnConnectListener connectListener = new OnConnectListener() {
        @Override
        public void onConnected(byte[] mac, String ip, int port) {
            login = false;
            LogUtil.i("SYNC-PUSH", "push connected " + ip + ":" + port);
            NotifyExecutor.notifyAppPushInfosByType(ConnectionService.this, bindPkgMap, ip, port);
            HeartbeatController.getInstance(ConnectionService.this).onNetworkChanged(ConnectionService.this);
        }

        @Override
        public void onFailed(ConnectException exception, String ip, int port) {
            NotifyExecutor.notifyAppPushInfosByIds(ConnectionService.this, bindPkgMap, exception.getMessage(), ip, port);
        }

        @Override
        public void onStartConnect(String ip, int port) {
            NotifyExecutor.notifyAppPushInfosByCode(ConnectionService.this, bindPkgMap, ip, port);
        }

        @Override
        public void onDisconnected(int errCode) {
            login = false;
            HeartbeatController.getInstance(ConnectionService.this).stop();
            NotifyExecutor.notifyAppPushInfos(ConnectionService.this, bindPkgMap);
        }
    };

    private final OnDataListener dataListener = new OnDataListener() {
        @Override
        public void onWrite(int size) {
            writeBytes += size;
        }

        @Override
        public void onWriteError(String errorMsg) {
            LogUtil.e("SYNC-PUSH", "write error:" + errorMsg);
        }

        @Override
        public void onRead(byte[] data) {
            onPacket(data);
        }
    };

    private final IConnectionService.Stub binder = new IConnectionService.Stub() {
        @Override
        public void connect(String hostname, int port, boolean keepAlive, IConnectCallback callback) {
            if (keepAlive) {
                startService(createServiceIntent(ConnectionService.this, getPackageName()));
            }
            getConnection(hostname, port).connect(hostname, port, false, 0, callback);
        }

        @Override
        public void addBackupServerInfo(String[] serverInfos, boolean isFrmNet) {
            HostInfoManager hostInfoManager = HostInfoManager.getInstance();
            for (String serverInfo : serverInfos) {
                String[] hostAndPort = serverInfo.split(":");
                if (hostAndPort.length == 2) {
                    try {
                        hostInfoManager.addHostInfo(new HostInfo(hostAndPort[0], Integer.parseInt(hostAndPort[1])));
                    } catch (NumberFormatException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    }
                }
            }
        }

        @Override
        public void registerReadDataCallback(String pkgName, IReadDataCallback callback) {
            readDataCallbacks.put(pkgName, callback);
            AppPushInfo appPushInfo = new AppPushInfo(pkgName);
            Context packageContext = ContextSelector.getPackageContext(ConnectionService.this, pkgName);
            if (packageContext != null) {
                appPushInfo.setRidTag(AppUtil.getRidTag(packageContext));
            }
            bindPkgMap.put(pkgName, appPushInfo);
            List<String> msgTypes = new ArrayList<String>();
            msgTypes.add(ContextSelector.allTag);
            pushMsgTypeMap.put(pkgName, msgTypes);
        }

        @Override
        public void sendData(byte[] data, int timeout, boolean needLogin, ISendCallback callback) {
            if (needLogin) {
                MultiSendTask task = new MultiSendTask(ConnectionService.this, System.currentTimeMillis(), data, timeout);
                task.setSendCallback(callback);
                taskExecutor.enqueue(task);
            } else {
                int result = sendBytes(data);
                if (callback != null) {
                    try {
                        callback.onSend(result);
                    } catch (RemoteException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    }
                }
            }
        }

        @Override
        public boolean isConnected() {
            return connection != null && connection.isConnected();
        }

        @Override
        public boolean isLogin() {
            return ConnectionService.this.isLogin();
        }

        @Override
        public boolean hasPublicKey() {
            byte[] publicKey = StoreUtil.readPublicKey(store);
            return publicKey != null && publicKey.length > 0;
        }

        @Override
        public SyncRegistInfo getSyncRegistInfo() {
            return readRegistInfo();
        }

        @Override
        public SyncSession getSyncSession() {
            SyncSession session = StoreUtil.readSyncSession(store);
            return session == null ? new SyncSession() : session;
        }

        @Override
        public void heartbeat() {
            sendHeartbeat();
        }

        @Override
        public void setHeartbeatPeriod(int minHeart, int maxHeart, int curHeart, int heartStep) {
            HeartbeatController.getInstance(ConnectionService.this).updateConfig(curHeart, minHeart, maxHeart, heartStep);
        }

        @Override
        public String triggerCollect() {
            PushCollectInfo info = collect();
            NotifyExecutor.notifyCollectInfo(ConnectionService.this, info);
            return info.toString();
        }

        @Override
        public String getRealHostname() {
            return connection == null ? null : connection.getHost();
        }

        @Override
        public int getRealPort() {
            return connection == null ? 0 : connection.getPort();
        }

        @Override
        public void closeConnection() {
            ConnectionService.this.closeConnection();
        }

        @Override
        public void exit() {
            ConnectionService.this.closeConnection();
            readDataCallbacks.clear();
            bindPkgMap.clear();
            pushMsgTypeMap.clear();
            stopSelf();
        }
    };
}
