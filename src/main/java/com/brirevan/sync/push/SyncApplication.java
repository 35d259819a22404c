/*
 * Holds the state that one push/sync client keeps while its service runs: the application context,
 * the configured host and port, a list of backup servers, cached registration info and session,
 * and a set of collaborating managers built once in the constructor. Most public methods either
 * delegate to ConnectionServiceManager, or build an entity through RequestEntityFactory and send a
 * request object. Before sending, many of them check RequestManager for a pending request with the
 * same command number so that a duplicate is not sent. Registration info and session are cached
 * here and refreshed from the connection manager whenever the cached copy fails its validity
 * check. The service connection callback fetches registration info on connect and drops it on
 * disconnect. The push status and collect listeners are static, so every instance shares them.
 */
package com.brirevan.sync.push;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.HostInfo;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.entity.request.LoginRequestEntity;
import com.brirevan.sync.entity.request.RegistRequestEntity;
import com.brirevan.sync.entity.request.RequestEntityFactory;
import com.brirevan.sync.entity.request.SyncRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncRequestEntity;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.sync.listener.OnPushCollectListener;
import com.brirevan.sync.listener.OnPushStatusListener;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.listener.OnServiceConnectionListener;
import com.brirevan.sync.listener.OnSpecialConnectListener;
import com.brirevan.sync.platform.Platform;
import com.brirevan.sync.platform.phone.PhonePlatform;
import com.brirevan.sync.request.LoginRequest;
import com.brirevan.sync.request.RegistRequest;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.request.RequestManager;
import com.brirevan.sync.request.RequestSweeper;
import com.brirevan.sync.request.SyncRequest;
import com.brirevan.sync.request.ThirdSyncRequest;
import com.brirevan.sync.request.UplineRequest;
import com.brirevan.sync.response.DataSourceManager;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.ResponseDispatcher;
import com.brirevan.sync.response.SyncKeyManager;
import com.brirevan.sync.response.handler.SyncHandler;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.AsyncExecutorUtil;
import com.brirevan.sync.util.StoreUtil;
import com.brirevan.sync.voice.SliceReceiverManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 功能：用于维护SyncService生命周期内所对应的实体数据<br>
 * <p>
 *     <strong>具体功能点如下：</strong>
 *     <li>维护客户端与服务端连接相关的IP及端口，提供心跳控制接口。</li>
 *     <li>维护平台无关的信息，包括App包名、版本、自定义的包名等。</li>
 *     <li>维护与底层交互的数据，包括注册码、登录密钥、公钥、上行令牌等数据。</li>
 *     <li>维护SyncService生命周期内所需的接收包裹处理器、字典管理器、请求管理器、数据源管理器等实体数据。</li>
 *     <li>维护SyncService生命周期内的多个可提供远程调用的服务类的连接对象。</li>
 *     <li>封装上层应用主动发出的业务请求类的快捷接口等。</li>
 * </p>
 *
 */
public class SyncApplication {

    /** 客户端的包名 */
    private String packageName;

    /**
     * Set in initComponents to the application context when the given context returns one,
     * otherwise to the given context itself.
     */
    private Context context;

    /** SDK的版本号 */
    private int syncSDKVersionCode = 108;

    /** SDK的版本名称 */
    private String syncSDKVersionName = "2.0.3";

    /** 上层应用applicationKey */
    private String appKey;

    /**
     * Null until first assigned. It is replaced only by a copy that passes isRegistInfoValid, and
     * is reset to the EMPTY sentinel on service disconnect, exit, disable and clearSyncRegistInfo.
     */
    private SyncRegistInfo syncRegistInfo;

    /**
     * Null until first assigned. getSyncSession and getSyncSessionSafely store only sessions that
     * pass isSessionValid, while upline overwrites it with a fresh session carrying only the
     * business id and token.
     */
    private SyncSession syncSession;

    private SyncKeyManager syncKeyManager;

    private RequestManager requestManager;

    private RequestEntityFactory requestEntityFactory;

    private SliceReceiverManager sliceReceiverManager;

    private ResponseDispatcher responseDispatcher;

    private RequestSweeper requestSweeper;

    private ConnectionServiceManager connectionServiceManager;

    private DataSourceManager dataSourceManager;

    private Platform platform;

    private String createServicePackageName;

    /**
     * Static, so every instance registers into and notifies the same list. Every access in this
     * class synchronizes on the list object itself, so listener callbacks run while that lock is
     * held.
     */
    private static final List<OnPushStatusListener> pushStatusListeners = new ArrayList<OnPushStatusListener>();;

    /**
     * Static single slot: each setOnPushCollectListener call replaces the previous listener, and
     * null disables callOnPushCollect.
     */
    private static OnPushCollectListener collectListener;
    //本地保存的服务器地址列表
    private List<String> serverInfoList;


    /**
     * Configured address, written by init, connect and the setters and read through the getters.
     * volatile makes a write from one thread visible to readers on others. The address actually in
     * use comes from getRealHostname and getRealPort instead.
     */
    private volatile String hostname;
    private volatile int port;

    /**
     * Recently seen sync response message ids, kept in arrival order and capped at about 1000 by
     * addSyncRespMsgId. ConcurrentLinkedQueue allows offer, poll and contains from different
     * threads without an outer lock.
     */
    private Queue<String> syncRespMsgIds;

    private OnInitSuccessListener initSuccessListener;
    /**
     * One-shot guard for callOnInitSuccessListener. exit and disable reset it so that a later init
     * can fire the listener again.
     */
    private boolean initSuccessCalled;

    public SyncApplication(Context context) {
        initComponents(context);
    }

    /**
     * Builds every collaborator once, passing this object to most of them before the constructor
     * returns. Any of their constructor code that calls back here sees only the fields assigned
     * above it. The sweeper starts right away, before init has been called, and only exit or
     * disable stop it.
     */
    private void initComponents(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = this.context.getPackageName();
        serverInfoList = new ArrayList<String>();
        syncRespMsgIds = new ConcurrentLinkedQueue<String>();
        platform = new PhonePlatform(this.context);
        syncKeyManager = new SyncKeyManager(this);
        requestManager = new RequestManager(this);
        requestEntityFactory = new RequestEntityFactory(this);
        sliceReceiverManager = new SliceReceiverManager();
        responseDispatcher = new ResponseDispatcher(this);
        requestSweeper = new RequestSweeper(this);
        requestSweeper.start();
        // serviceConnectionListener is an instance field with an initializer. Field initializers
        // run before the constructor body, so it is already non-null when it is passed here.
        connectionServiceManager = new ConnectionServiceManager(this, serviceConnectionListener);
        dataSourceManager = new DataSourceManager(this);
    }

    /**
     * Records the listener and address, then starts with keepAlive false. connect and reconnect
     * pass true instead.
     */
    public void init(String hostname, int port, OnInitSuccessListener listener) {
        initSuccessListener = listener;
        this.hostname = hostname;
        this.port = port;
        start(false);
    }

    /**
     * Lazy lookup. A null result is not cached, so the next call queries AppUtil again.
     */
    public String getAppKey() {
        if (appKey == null) {
            appKey = AppUtil.getAppKey(context);
        }
        return appKey;
    }

    /**
     * Each entry must be "host:port" with exactly one colon. Other shapes, including IPv6
     * literals, are skipped, and a non-numeric port throws NumberFormatException, which is logged
     * before the entry is dropped. For {"a:8080", "b", "c:x"} only "a:8080" is added, and only if
     * AppUtil accepts it. isFrmNet true replaces the list, while false appends to it.
     */
    public void addBackupServerInfo(String[] serverInfos, boolean isFrmNet) {
        if (serverInfos != null && serverInfos.length != 0) {
            if (isFrmNet) {
                serverInfoList.clear();
            }
            for (String serverInfo : serverInfos) {
                String[] serverInfoArr = serverInfo.split(":");
                if (serverInfoArr.length == 2) {
                    String hostname = serverInfoArr[0];
                    String portStr = serverInfoArr[1];
                    try {
                        int port = Integer.parseInt(portStr);
                        updateServerInfo(hostname, port);
                    } catch (Exception e) {
                        LogUtil.e("SYNC-PUSH", e);
                    }
                }
            }
            LogUtil.i("SYNC-PUSH", "serverInfoList:" + serverInfoList);
            // The connection manager receives the raw array, including entries that failed parsing
            // here.
            connectionServiceManager.addBackupServerInfo(serverInfos, isFrmNet);
        } else {
            LogUtil.w("SYNC-PUSH", "serverInfo is empty.");
        }
    }

    /**
     * Entries are stored as the string "host:port", so contains() removes exact duplicates. The
     * same host with a different port counts as a new entry.
     */
    public void updateServerInfo(String hostname, int port) {
        if (AppUtil.isHostAndPortAvailable(hostname, port)) {
            StringBuilder sb = new StringBuilder();
            sb.append(hostname).append(":").append(port);
            if (!serverInfoList.contains(sb.toString())) {
                serverInfoList.add(sb.toString());
            }
        }
    }

    /**
     * Does nothing when already connected. Otherwise it restarts with keepAlive true using the
     * stored address.
     */
    public void reconnect() {
        LogUtil.d("SYNC-PUSH", "start to reconnect to server...");
        if (!connectionServiceManager.isConnected()) {
            start(true);
        }
    }

    public void connect(String hostname, int port) {
        LogUtil.d("SYNC-PUSH", "start to connect to server...");
        this.hostname = hostname;
        this.port = port;
        start(true);
    }

    /**
     * Closes the connection before stopping the sweeper and clearing the request, key and response
     * state. Caches are reset to the EMPTY sentinels rather than to null.
     * AsyncExecutorUtil.shutdown is a static call, so it affects every user of that executor.
     * disable runs the same steps and differs only in calling disable instead of exit on the
     * connection manager.
     */
    public void exit() {
        initSuccessCalled = false;
        AsyncExecutorUtil.shutdown();
        connectionServiceManager.closeConnection();
        connectionServiceManager.exit();
        serverInfoList.clear();
        requestSweeper.stop();
        syncKeyManager.clear();
        requestManager.clearRequests();
        responseDispatcher.release();
        syncRespMsgIds.clear();
        SyncNotificationManager.getSyncNotificationManager().clear();
        syncSession = SyncSession.EMPTY_SYNC_SESSION;
        syncRegistInfo = SyncRegistInfo.EMPTY_SYNC_REGISTINFO;
    }

    public void disable() {
        initSuccessCalled = false;
        AsyncExecutorUtil.shutdown();
        connectionServiceManager.closeConnection();
        connectionServiceManager.disable();
        serverInfoList.clear();
        requestSweeper.stop();
        syncKeyManager.clear();
        requestManager.clearRequests();
        responseDispatcher.release();
        syncRespMsgIds.clear();
        SyncNotificationManager.getSyncNotificationManager().clear();
        syncSession = SyncSession.EMPTY_SYNC_SESSION;
        syncRegistInfo = SyncRegistInfo.EMPTY_SYNC_REGISTINFO;
    }

    /**
     * Clears the in-memory registration info and session first, then the persisted device info in
     * the platform store.
     */
    public void clearDeviceInfo() {
        clearSyncRegistInfo();
        clearSyncSession();
        StoreUtil.clearDeviceInfo(platform.getStore());
    }

    public boolean isClosed() {
        return connectionServiceManager.isClosed();
    }

    public void start(boolean keepAlive) {
        connectionServiceManager.start(keepAlive);
    }

    public void electHostService() {
        connectionServiceManager.electHostService();
    }

    public void checkUpHostService() {
        connectionServiceManager.checkUpHostService();
    }

    /**
     * On connect, fetches registration info with no callback, so the only effect is refreshing the
     * cache when the result is valid. On disconnect, the cached registration info is reset to
     * EMPTY so the next read goes back to the connection manager.
     */
    private OnServiceConnectionListener serviceConnectionListener = new OnServiceConnectionListener() {
        @Override
        public void onServiceConnected() {
            fetchSyncRegistInfo(null);
        }

        @Override
        public void onServiceDisconnected() {
            syncRegistInfo = SyncRegistInfo.EMPTY_SYNC_REGISTINFO;
        }
    };

    public String getCreateServicePackageName() {
        return createServicePackageName;
    }

    public void setCreateServicePackageName(String createServicePackageName) {
        this.createServicePackageName = createServicePackageName;
    }

    public SliceReceiverManager getSliceReceiverManager() {
        return sliceReceiverManager;
    }

    public RequestEntityFactory getRequestEntityFactory() {
        return requestEntityFactory;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public RequestSweeper getRequestSweeper() {
        return requestSweeper;
    }

    public DataSourceManager getDataSourceManager() {
        return dataSourceManager;
    }

    public ResponseDispatcher getResponseDispatcher() {
        return responseDispatcher;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSyncSDKVersionCode() {
        return syncSDKVersionCode;
    }

    public String getSyncSDKVersionName() {
        return syncSDKVersionName;
    }

    public SyncKeyManager getSyncKeyManager() {
        return syncKeyManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fires the listener at most once until exit or disable clears the flag. A second call only
     * logs a warning. The flag is set even when no listener was given.
     */
    public void callOnInitSuccessListener() {
        if (initSuccessCalled) {
            LogUtil.w("SYNC-PUSH", "on init success listener was called");
        } else {
            initSuccessCalled = true;
            if (initSuccessListener != null) {
                initSuccessListener.onSuccess();
            }
            LogUtil.d("SYNC-PUSH", "call on init success listener");
        }
    }

    /**
     * A session is valid only when the account id is non-zero and the account token, business id
     * and business token are all non-empty. For example, a session with tokens but account id 0
     * fails, so it is never cached.
     */
    static boolean isSessionValid(SyncSession syncSession) {
        return syncSession != null
                && syncSession.getImAccountId() != 0
                && !TextUtils.isEmpty(syncSession.getImAccountToken())
                && !TextUtils.isEmpty(syncSession.getBusinessId())
                && !TextUtils.isEmpty(syncSession.getBusinessToken());
    }

    public void clearSyncSession() {
        syncSession = SyncSession.EMPTY_SYNC_SESSION;
    }

    /**
     * Returns the cached session when it is valid. Otherwise it asks the connection manager
     * synchronously and caches the answer only if that answer is valid. An invalid or null answer
     * is still returned, but the old cache is kept.
     */
    public SyncSession getSyncSession() {
        SyncSession returnSession;
        if (isSessionValid(syncSession)) {
            returnSession = syncSession;
        } else {
            SyncSession session = connectionServiceManager.getSyncSession();
            if (isSessionValid(session)) {
                syncSession = returnSession = session;
            } else {
                returnSession = session;
            }
        }
        return  returnSession;
    }

    /**
     * On the cached path callBack is invoked directly without a null check, so callers must pass a
     * non-null callback. On the async path a valid result is cached before the callback runs, and
     * an invalid result is passed through without being cached.
     */
    public void getSyncSessionSafely(final OnGetCallBack<SyncSession> callBack) {
        if (isSessionValid(syncSession)) {
            LogUtil.i("SYNC-PUSH", "get cache sync session:" + syncSession);
            callBack.onGet(syncSession);
        } else {
            connectionServiceManager.getSyncSessionAsync(new OnGetCallBack<SyncSession>() {
                @Override
                public void onGet(SyncSession afterAuthSession) {
                    if (isSessionValid(afterAuthSession)) {
                        syncSession = afterAuthSession;
                        LogUtil.i("SYNC-PUSH", "get sync session success:" + afterAuthSession);
                    }
                    if (callBack != null) {
                        callBack.onGet(afterAuthSession);
                    }
                }
            });
        }
    }

    public boolean isLogined() {
        return connectionServiceManager.isLogined();
    }

    /**
     * Checks the locally stored key first. Only when that is null or zero-length does it ask the
     * connection manager.
     */
    public boolean hasPublicKey() {
        byte[] publicKey = StoreUtil.readPublicKey(platform.getStore());
        if (publicKey != null && publicKey.length > 0) {
            return true;
        } else {
            return connectionServiceManager.hasPublicKey();
        }
    }

    /**
     * Null or empty keys are ignored, so an existing stored key is never overwritten with nothing.
     */
    public void savePublicKey(byte[] publicKey) {
        if (publicKey != null && publicKey.length != 0) {
            StoreUtil.savePublicKey(platform.getStore(), publicKey);
        }
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getRealHostname() {
        return connectionServiceManager.getRealHostname();
    }

    public int getRealPort() {
        return connectionServiceManager.getRealPort();
    }

    /**
     * All four values pass straight to the connection manager; this method does not check their
     * ranges.
     */
    public void setHeartbeatPeriod(int handshakePeroid, int poolMaxSize, int retries, int timeout) {
        connectionServiceManager.setHeartbeatPeriod(handshakePeroid, poolMaxSize, retries, timeout);
    }

    /**
     * At size 1000 or more, the oldest id is removed before the new one is added. For example, the
     * 1001st id evicts the first. Duplicates are not filtered. On this queue size() walks the
     * elements, so every call costs a full scan.
     */
    public void addSyncRespMsgId(String msgId) {
        if (syncRespMsgIds.size() >= 1000) {
            syncRespMsgIds.poll();
        }
        syncRespMsgIds.offer(msgId);
    }

    /**
     * Linear scan of at most about 1000 ids.
     */
    public boolean containsSyncRespMsgId(String msgId) {
        return syncRespMsgIds.contains(msgId);
    }

    /**
     * Besides a non-zero id and a non-empty token, the info must report isLogin() as true.
     * Registered but not logged-in info therefore never counts as valid and is never cached.
     */
    static boolean isRegistInfoValid(SyncRegistInfo registInfo) {
        boolean returnIsValid;
        if (registInfo == null || registInfo.getRegistId() == 0 || TextUtils.isEmpty(registInfo.getRegistToken())) {
            returnIsValid = false;
        } else {
            returnIsValid = registInfo.isLogin();
        }
        return returnIsValid;
    }

    /**
     * Only the id is checked, on whatever getSyncRegistInfo returns, so info that is not logged in
     * still counts as registered.
     */
    public boolean isRegisted() {
        return getSyncRegistInfo().getRegistId() != 0;
    }

    public void clearSyncRegistInfo() {
        syncRegistInfo = SyncRegistInfo.EMPTY_SYNC_REGISTINFO;
    }

    /**
     * Same pattern as getSyncSession: the valid cache is returned first. Otherwise the connection
     * manager is queried synchronously, and the result is cached only if it is valid but is
     * returned either way.
     */
    public SyncRegistInfo getSyncRegistInfo() {
        SyncRegistInfo returnRegistInfo;
        if (isRegistInfoValid(syncRegistInfo)) {
            returnRegistInfo = syncRegistInfo;
        } else {
            SyncRegistInfo registInfo = connectionServiceManager.getSyncRegistInfo();
            if (isRegistInfoValid(registInfo)) {
                syncRegistInfo = returnRegistInfo = registInfo;
            } else {
                returnRegistInfo = registInfo;
            }
        }
        return returnRegistInfo;
    }

    /**
     * As with getSyncSessionSafely, the cached path calls callBack without a null check.
     */
    public void getSyncRegistInfoSafely(OnGetCallBack<SyncRegistInfo> callBack) {
        if (isRegistInfoValid(syncRegistInfo)) {
            LogUtil.i("SYNC-PUSH", "get cache sync regist info:" + syncRegistInfo);
            callBack.onGet(syncRegistInfo);
        } else {
            fetchSyncRegistInfo(callBack);
        }
    }

    /**
     * The anonymous callback writes the field from whatever thread the connection manager calls
     * back on. A null callBack is allowed, as the connection listener uses it.
     */
    private void fetchSyncRegistInfo(final OnGetCallBack<SyncRegistInfo> callBack) {
        connectionServiceManager.getSyncRegistInfoAsync(new OnGetCallBack<SyncRegistInfo>() {
            @Override
            public void onGet(SyncRegistInfo afterFetchRegistInfo) {
                if (isRegistInfoValid(afterFetchRegistInfo)) {
                    syncRegistInfo = afterFetchRegistInfo;
                    LogUtil.i("SYNC-PUSH", "get sync regist info success:" + afterFetchRegistInfo);
                }
                if (callBack != null) {
                    callBack.onGet(afterFetchRegistInfo);
                }
            }
        });
    }

    public void heartbeat() {
        connectionServiceManager.heartbeat();
    }

    public void enqueueRequest(Request request) {
        connectionServiceManager.enqueueRequest(request);
    }

    public void enqueueData(long imAccountId, byte[] data, int priority) {
        connectionServiceManager.enqueueData(imAccountId, data, priority);
    }

    /**
     * Command 1 is registration. A pending request with that command makes this call a no-op apart
     * from the warning. The retry count is reset only after a new request has been sent.
     */
    public void regist() {
        // 1：注册请求命令
        if (requestManager.getRequestsByCommand(1).size() > 0) {
            LogUtil.w("SYNC-PUSH", "the regist request is on going,do not execute another regist request...");
        } else {
            RegistRequestEntity requestEntity = requestEntityFactory.createRegistRequestEntity();
            LogUtil.d("SYNC-PUSH", "to regist,entity:" + requestEntity);
            new RegistRequest(this, requestEntity, new OnReceiveListener() {
                @Override
                public void onReceive(Request request, Response response) {
                    if (response.isSuccess()) {
                        LogUtil.i("SYNC-PUSH", "register success!!!");
                    } else {
                        LogUtil.e("SYNC-PUSH", "register failed:" + response.getResponseEntity());
                    }
                }
            }).send();
            SyncHandler.resetRetryCount(1);
        }
    }


	/**
	 * Command 3 is login. The registration info may arrive asynchronously. The login entity is
	 * built from whatever info the callback delivers, without checking it again here.
	 */
	public void login() {
        // 3：登录请求命令
        if (requestManager.getRequestsByCommand(3).size() > 0) {
            LogUtil.w("SYNC-PUSH", "the login request is on going,do not execute another login request...");
        } else {
            getSyncRegistInfoSafely(new OnGetCallBack<SyncRegistInfo>() {
                @Override
                public void onGet(SyncRegistInfo info) {
                    LoginRequestEntity requestEntity = requestEntityFactory.createLoginRequestEntity(
                            info.getRegistId(), info.getRegistToken());
                    LogUtil.d("SYNC-PUSH", "to login,entity:" + requestEntity);
                    new LoginRequest(SyncApplication.this, requestEntity, new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            if (response.isSuccess()) {
                                LogUtil.i("SYNC-PUSH", "login success!!!");
                            } else {
                                LogUtil.e("SYNC-PUSH", "login failed:" + response.getResponseEntity());
                            }
                        }
                    }).send();
                    SyncHandler.resetRetryCount(3);
                }
            });
        }
    }

	/**
	 * Locks on the UplineRequest class object, the same lock upline uses, so the two never run at
	 * the same time in this process. The retry count for command 5 is reset before the parameters
	 * are checked. If the business id, business token or regist id is missing, it only logs. If an
	 * upline request is already pending, this call is skipped rather than replacing it.
	 */
	public void autoUpline() {
        synchronized (UplineRequest.class) {
            SyncSession syncSession = getSyncSession();
            if (syncSession.isUpline()) {
                LogUtil.d("SYNC-PUSH", "im account had upline successful");
            } else {
                LogUtil.d("SYNC-PUSH", "start auto upline");
                // 5：上线请求命令
                SyncHandler.resetRetryCount(5);
                SyncRegistInfo syncRegistInfo = getSyncRegistInfo();
                String businessId = syncSession.getBusinessId();
                String businessToken = syncSession.getBusinessToken();
                long registId = syncRegistInfo.getRegistId();
                if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(businessToken) || registId == 0) {
                    LogUtil.e("SYNC-PUSH", "upline request parameter is unavailable," +
                            "syncSession:" + syncSession + ",syncRegistInfo:" + syncRegistInfo);
                } else if (requestManager.getRequestsByCommand(5).size() > 0) {
                    LogUtil.w("SYNC-PUSH", "the upline request is on going,do not execute another upline request...");
                } else {
                    AccountRequestEntity requestEntity = requestEntityFactory.createUplineAccountRequestEntity(
                            businessId, businessToken, registId);
                    new UplineRequest(SyncApplication.this, requestEntity, null).send();
                }
            }
        }
    }

    /**
     * Unlike autoUpline, this cancels every pending command 5 request and sends a new one. The
     * cached session is replaced by one holding only the business id and token. With account id 0
     * it fails isSessionValid, so the next getSyncSession asks the connection manager again.
     */
    public void upline(String businessId, String businessToken, long registId, OnReceiveListener onReceiveListener) {
        synchronized (UplineRequest.class) {
            if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(businessToken)) {
                LogUtil.e("SYNC-PUSH", "businessId or businessToken is null");
            } else {
                SyncHandler.resetRetryCount(5);
                syncSession = new SyncSession();
                syncSession.setBusinessId(businessId);
                syncSession.setBusinessToken(businessToken);
                List<Request> pendingList = requestManager.getRequestsByCommand(5);
                for (Request pendingRequest : pendingList) {
                    pendingRequest.cancel();
                }
                AccountRequestEntity requestEntity = requestEntityFactory.createUplineAccountRequestEntity(
                        businessId, businessToken, registId);
                new UplineRequest(SyncApplication.this, requestEntity, onReceiveListener).send();
            }
        }
    }

    /**
     * Builds the request through the generic Request.createRequest factory and attaches the
     * listener before sending, so the response cannot arrive before the listener is set.
     */
    public void requestPublicKey(OnReceiveListener requestPublicKeyListener) {
        Request request = Request.createRequest(this, requestEntityFactory.createPublicKeyRequestEntity());
        request.setOnReceiveListener(requestPublicKeyListener);
        request.send();
    }

    /**
     * Removing before adding keeps the list free of duplicates. Adding a listener that is already
     * present moves it to the end of the notification order.
     */
    public static void addOnPushStatusListener(OnPushStatusListener pushStatusListener) {
        synchronized (pushStatusListeners) {
            pushStatusListeners.remove(pushStatusListener);
            pushStatusListeners.add(pushStatusListener);
        }
    }

    public static void removeOnPushStatusListener(OnPushStatusListener pushStatusListener) {
        synchronized (pushStatusListeners) {
            pushStatusListeners.remove(pushStatusListener);
        }
    }

    public static void removeAllOnPushStatusListener() {
        synchronized (pushStatusListeners) {
            pushStatusListeners.clear();
        }
    }

    /**
     * Listeners are called in registration order while the lock is held. A callback on the same
     * thread that adds or removes a listener would modify the list during the for-each loop,
     * because the lock is reentrant, and would throw ConcurrentModificationException.
     */
    public static void callOnPushConnectStatus(int connectStatus) {
        synchronized (pushStatusListeners) {
            for (OnPushStatusListener pushStatusListener : pushStatusListeners) {
                pushStatusListener.onConnectStatus(connectStatus);
            }
        }
    }

    public static void callOnPushLogin(long accountId) {
        synchronized (pushStatusListeners) {
            for (OnPushStatusListener pushStatusListener : pushStatusListeners) {
                pushStatusListener.onLogin(accountId);
            }
        }
    }

    /**
     * Not synchronized, unlike the status listener list: the static field is simply overwritten.
     */
    public static void setOnPushCollectListener(OnPushCollectListener pushCollectListener) {
        SyncApplication.collectListener = pushCollectListener;
    }

    /**
     * Does nothing when no collect listener is set.
     */
    public static void callOnPushCollect(PushCollectInfo collectInfo) {
        if (collectListener != null) {
            collectListener.onCollect(collectInfo);
        }
    }

    /**
     * Parses the stored "host:port" strings again into a new list on each call. Entries that fail
     * the split, parse or availability check are left out.
     */
    public List<HostInfo> getHostInfoList() {
        List<HostInfo> hostInfoList = new ArrayList<HostInfo>();
        for (String serverInfo : serverInfoList) {
            String[] serverInfoArr = serverInfo.split(":");
            if (serverInfoArr.length == 2) {
                try {
                    String hostname = serverInfoArr[0];
                    int port = Integer.parseInt(serverInfoArr[1]);
                    if (AppUtil.isHostAndPortAvailable(hostname, port)) {
                        hostInfoList.add(new HostInfo(hostname, port));
                    }
                } catch (Exception e) {
                    LogUtil.e("SYNC-PUSH", e);
                }
            }
        }
        return hostInfoList;
    }

    /**
     * An empty input, a wrong shape or a parse failure each report through onError when the
     * listener is non-null. When isHostAndPortAvailable rejects a parsed pair, nothing is
     * connected and this method makes no listener call.
     */
    public void specialConnect(String hostInfo, final OnSpecialConnectListener onSpecialConnectListener) {
        if (TextUtils.isEmpty(hostInfo)) {
            final String errorMsg = "hostInfo is null";
            LogUtil.e("SYNC-PUSH", errorMsg);
            if (onSpecialConnectListener != null) {
                onSpecialConnectListener.onError(errorMsg);
            }
        } else {
            String[] serverInfoArr = hostInfo.split(":");
            if (serverInfoArr.length != 2) {
                final String errorMsg = "hostInfo format is wrong,right format is xx.xx.xx.xx:port";
                LogUtil.e("SYNC-PUSH", errorMsg);
                if (onSpecialConnectListener != null) {
                    onSpecialConnectListener.onError(errorMsg);
                }
            } else {
                try {
                    String hostname = serverInfoArr[0];
                    int port = Integer.parseInt(serverInfoArr[1]);
                    if (AppUtil.isHostAndPortAvailable(hostname, port)) {
                        connectionServiceManager.specialConnect(hostname, port, onSpecialConnectListener);
                    }
                } catch (Exception e) {
                    LogUtil.e("SYNC-PUSH", e);
                    if (onSpecialConnectListener != null) {
                        onSpecialConnectListener.onError(e.toString());
                    }
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so callers see later changes and anything they change
     * alters this object's state.
     */
    public List<String> getServerInfoList() {
        return serverInfoList;
    }

    public PushCollectInfo triggerCollect() {
        return connectionServiceManager.triggerCollect();
    }

    /**
     * 请注意OnReceiveFinishListener在所有情况下都应该被调用
     *
     * @param syncKey syncKey
     * @param type type
     * @param onReceiveFinishListener onReceiveFinishListener only exist onFinish
     */
	public void sendSyncRequest(long syncKey, int type, final OnReceiveFinishListener onReceiveFinishListener) {
        if (!canSendSyncRequest(syncSession == null || syncSession.getImAccountId() == 0 ? 0 : syncSession.getImAccountId(), syncKey)) {
            if (onReceiveFinishListener != null) {
                onReceiveFinishListener.onFinish();
            }
        } else {
            // Regist id also comes from the cached field, and 0 is used when it is null or unset.
            long registId = syncRegistInfo == null || syncRegistInfo.getRegistId() == 0 ? 0 : syncRegistInfo.getRegistId();
            SyncRequestEntity requestEntity = requestEntityFactory.createSyncRequestEntity(syncKey, type, registId);
            new SyncRequest(this, requestEntity, onReceiveFinishListener).send();
        }
    }

    /**
     * Returns false for account id 0. Otherwise it blocks the send only if a pending command 12
     * request for the same account already has a sync key equal to or higher than this one. For
     * example, with key 50 pending, a request for 40 is skipped and a request for 60 is sent. The
     * cast assumes every command 12 request holds a SyncRequestEntity.
     */
    private boolean canSendSyncRequest(long imAccountId, long syncKey) {
        boolean isFind = false;
        if (imAccountId != 0) {
            // 12：同步请求命令
            List<Request> syncRequests = requestManager.getRequestsByCommand(12);
            for (Request pendingRequest : syncRequests) {
                SyncRequestEntity pendingSyncRequestEntity = (SyncRequestEntity) pendingRequest.getRequestEntity();
                if (pendingSyncRequestEntity.getImAccountId() == imAccountId && pendingSyncRequestEntity.getSyncKey() >= syncKey) {
                    isFind = true;
                    LogUtil.w("SYNC-PUSH", "the sync inform is on deal,syncKey:" + syncKey);
                    break;
                }
            }
        } else {
            LogUtil.e("SYNC-PUSH", "imAccountId is 0");
            return false;
        }
        return !isFind;
    }

    /**
     * 请注意OnReceiveFinishListener在所有情况下都应该被调用
     *
     * @param alias alias
     * @param syncKey syncKey
     * @param imAccountId imAccountId
     * @param type type
     * @param onReceiveFinishListener onReceiveFinishListener only exist onFinish
     */
    public void sendThirdSyncRequest(String alias, long syncKey, int imAccountId, int type, final OnReceiveFinishListener onReceiveFinishListener) {
        // As in sendSyncRequest, onFinish is called when the send is skipped, so the listener
        // hears back in both branches.
        if (!canSendThirdSyncRequest(alias, syncKey)) {
            if (onReceiveFinishListener != null) {
                onReceiveFinishListener.onFinish();
            }
        } else {
            long registId = syncRegistInfo == null || syncRegistInfo.getRegistId() == 0 ? 0 : syncRegistInfo.getRegistId();
            ThirdSyncRequestEntity requestEntity = requestEntityFactory.createThirdSyncRequestEntity(alias, syncKey, imAccountId, type, registId);
            ThirdSyncRequest syncRequest = new ThirdSyncRequest(this, requestEntity, onReceiveFinishListener);
            // The request's alias is set to this client's package name, separately from the alias
            // argument stored in the entity.
            syncRequest.setAlias(this.packageName);
            syncRequest.send();
        }
    }

    /**
     * Blocks by alias instead of by account: any pending command 113 request whose entity alias
     * equals this alias and whose sync key is equal or higher stops the send. The cast assumes
     * command 113 requests hold a ThirdSyncRequestEntity.
     */
    private boolean canSendThirdSyncRequest(String alias, long syncKey) {
        boolean isFind = false;
        // 113：第三方同步请求命令
        List<Request> thirdSyncRequests = requestManager.getRequestsByCommand(113);
        for (Request pendingRequest : thirdSyncRequests) {
            ThirdSyncRequestEntity pendingThirdSyncRequestEntity = (ThirdSyncRequestEntity) pendingRequest.getRequestEntity();
            if (pendingThirdSyncRequestEntity.getAlias().equals(alias) && pendingThirdSyncRequestEntity.getSyncKey() >= syncKey) {
                isFind = true;
                LogUtil.w("SYNC-PUSH", "the sync inform is on deal,syncKey:" + syncKey);
                break;
            }
        }
        return !isFind;
    }
}
