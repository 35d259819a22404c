package com.brirevan.sync.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.IConnectCallback;
import com.brirevan.sync.IConnectionService;
import com.brirevan.sync.IReadDataCallback;
import com.brirevan.sync.ISendCallback;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.entity.Command;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnServiceConnectionListener;
import com.brirevan.sync.listener.OnSpecialConnectListener;
import com.brirevan.sync.push.common.ConnectionService;
import com.brirevan.sync.push.common.HostServiceInfo;
import com.brirevan.sync.push.handleservice.MessageHandleService;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.util.DataStoreUtil;
import com.brirevan.sync.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the push connection service: binds it, hands it the app's packets and gets
 * the server's packets for the app back through a read callback (on to
 * {@link MessageHandleService#handleMessage}). Work asked for before the service is bound waits
 * and runs once it is.
 */
public class ConnectionServiceManager {
    /** Packets sent before the login: registering, logging in, the public key and the encryption. */
    private static final int[] INIT_COMMANDS = {Command.REGIST_REQUEST, Command.LOGIN_REQUEST,
            Command.PUBLICKEY_REQUEST, Command.ENCRYPT_SET_REQUEST};
    private static final int DATA_TIMEOUT_MILLIS = 20 * 1000;

    /**
     * Whether the service is kept running on its own (started, not only bound) even when the app
     * did not ask to keep the connection alive.
     */
    @Deprecated
    public static boolean serviceMode;

    private final SyncApplication application;
    private final Context context;
    private final OnServiceConnectionListener serviceConnectionListener;
    private final List<AIDLTask<?>> pendingTasks = new ArrayList<AIDLTask<?>>();
    private volatile IConnectionService connectionService;
    private volatile boolean binding;
    private volatile boolean closed = true;

    public ConnectionServiceManager(SyncApplication application, OnServiceConnectionListener listener) {
        this.application = application;
        this.context = application.getContext();
        this.serviceConnectionListener = listener;
    }

    /**
     * Connects to the application's host and port; with keepAlive the service is started so that
     * it outlives the binding.
     */
    public void start(final boolean keepAlive) {
        closed = false;
        final String hostname = application.getHostname();
        final int port = application.getPort();
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                if (closed) {
                    return;
                }
                service.connect(hostname, port, keepAlive || serviceMode, connectCallback);
            }
        });
    }

    /**
     * Connects to the given host to test it, reporting to the listener.
     */
    public void specialConnect(final String hostname, final int port, final OnSpecialConnectListener listener) {
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                service.connect(hostname, port, false, new IConnectCallback.Stub() {
                    @Override
                    public void onStatus(String host, int port) {
                        if (listener != null) {
                            listener.onConnectSuccess(host, port);
                        }
                    }

                    @Override
                    public void onStatusDetail(String host, int port, String detail) {
                        if (listener != null) {
                            listener.onConnectFailed(host, port, detail);
                        }
                    }
                });
            }
        });
    }

    public void addBackupServerInfo(final String[] serverInfos, final boolean isFrmNet) {
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                service.addBackupServerInfo(serverInfos, isFrmNet);
            }
        });
    }

    /**
     * Sends the request's packet; a packet other than the init ones waits for the login.
     */
    public void enqueueRequest(final Request request) {
        final byte[] data = request.getRequestEntity().toByteArray();
        final boolean needLogin = !isInitCommand(request.getCommand());
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                service.sendData(data, request.getTimeout(), needLogin, new SendCallback(request.getCommand()));
            }
        });
    }

    /**
     * Sends a ready packet of the IM account once logged in.
     */
    public void enqueueData(final long imAccountId, final byte[] data, final int priority) {
        LogUtil.d("SYNC-PUSH", "enqueue data,imAccountId:" + imAccountId + ",priority:" + priority);
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                service.sendData(data, DATA_TIMEOUT_MILLIS, true, null);
            }
        });
    }

    public void heartbeat() {
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                service.heartbeat();
            }
        });
    }

    public void setHeartbeatPeriod(final int minHeart, final int maxHeart, final int curHeart, final int heartStep) {
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                service.setHeartbeatPeriod(minHeart, maxHeart, curHeart, heartStep);
            }
        });
    }

    public void getSyncRegistInfoAsync(final OnGetCallBack<SyncRegistInfo> callBack) {
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                callBack.onGet(service.getSyncRegistInfo());
            }
        });
    }

    public void getSyncSessionAsync(final OnGetCallBack<SyncSession> callBack) {
        run(new AIDLTaskImpl<Void>() {
            @Override
            public void run(IConnectionService service) throws RemoteException {
                callBack.onGet(service.getSyncSession());
            }
        });
    }

    /**
     * The registration as the service keeps it; the empty one while it is not bound.
     */
    public SyncRegistInfo getSyncRegistInfo() {
        SyncRegistInfo info = call(new AIDLTaskImpl<SyncRegistInfo>() {
            @Override
            public SyncRegistInfo call(IConnectionService service) throws RemoteException {
                return service.getSyncRegistInfo();
            }
        });
        return info == null ? SyncRegistInfo.EMPTY_SYNC_REGISTINFO : info;
    }

    /**
     * The IM session as the service keeps it; the empty one while it is not bound.
     */
    public SyncSession getSyncSession() {
        SyncSession session = call(new AIDLTaskImpl<SyncSession>() {
            @Override
            public SyncSession call(IConnectionService service) throws RemoteException {
                return service.getSyncSession();
            }
        });
        return session == null ? SyncSession.EMPTY_SYNC_SESSION : session;
    }

    public boolean isConnected() {
        Boolean connected = call(new AIDLTaskImpl<Boolean>() {
            @Override
            public Boolean call(IConnectionService service) throws RemoteException {
                return service.isConnected();
            }
        });
        return connected != null && connected;
    }

    public boolean isLogined() {
        Boolean login = call(new AIDLTaskImpl<Boolean>() {
            @Override
            public Boolean call(IConnectionService service) throws RemoteException {
                return service.isLogin();
            }
        });
        return login != null && login;
    }

    public boolean hasPublicKey() {
        Boolean hasPublicKey = call(new AIDLTaskImpl<Boolean>() {
            @Override
            public Boolean call(IConnectionService service) throws RemoteException {
                return service.hasPublicKey();
            }
        });
        return hasPublicKey != null && hasPublicKey;
    }

    public String getRealHostname() {
        return call(new AIDLTaskImpl<String>() {
            @Override
            public String call(IConnectionService service) throws RemoteException {
                return service.getRealHostname();
            }
        });
    }

    public int getRealPort() {
        Integer port = call(new AIDLTaskImpl<Integer>() {
            @Override
            public Integer call(IConnectionService service) throws RemoteException {
                return service.getRealPort();
            }
        });
        return port == null ? 0 : port;
    }

    /**
     * The connection's statistics; null while the service is not bound.
     */
    public PushCollectInfo triggerCollect() {
        String json = call(new AIDLTaskImpl<String>() {
            @Override
            public String call(IConnectionService service) throws RemoteException {
                return service.triggerCollect();
            }
        });
        return json == null ? null : GsonUtil.fromJSON(json, PushCollectInfo.class);
    }

    /**
     * Whether the app has closed the connection (or never started it).
     */
    public boolean isClosed() {
        return closed;
    }

    public void closeConnection() {
        closed = true;
        call(new AIDLTaskImpl<Void>() {
            @Override
            public Void call(IConnectionService service) throws RemoteException {
                service.closeConnection();
                return null;
            }
        });
    }

    /**
     * Stops connecting but stays bound, so that a later start connects again at once.
     */
    public void disable() {
        closed = true;
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    /**
     * Ends the service and unbinds it.
     */
    public void exit() {
        closed = true;
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
        call(new AIDLTaskImpl<Void>() {
            @Override
            public Void call(IConnectionService service) throws RemoteException {
                service.exit();
                return null;
            }
        });
        if (connectionService != null || binding) {
            context.unbindService(serviceConnection);
        }
        connectionService = null;
        binding = false;
    }

    /**
     * Records this app's package as the one whose service holds the connection.
     */
    public void electHostService() {
        DataStoreUtil.getInstance(context).edit()
                .putString(Constants.HOST_SERVICE_PACKAGE_NAME_KEY, context.getPackageName()).commit();
    }

    /**
     * Binds the host service again if the binding was lost while the connection is wanted.
     */
    public void checkUpHostService() {
        if (!closed && connectionService == null) {
            bind();
        }
    }

    private static boolean isInitCommand(int command) {
        for (int initCommand : INIT_COMMANDS) {
            if (initCommand == command) {
                return true;
            }
        }
        return false;
    }

    private void run(AIDLTask<?> task) {
        IConnectionService service = connectionService;
        if (service == null) {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
            bind();
            return;
        }
        try {
            task.run(service);
        } catch (RemoteException | RuntimeException e) {
            LogUtil.e("SYNC-PUSH", e);
        }
    }

    private <T> T call(AIDLTask<T> task) {
        IConnectionService service = connectionService;
        if (service == null) {
            return null;
        }
        try {
            return task.call(service);
        } catch (RemoteException | RuntimeException e) {
            LogUtil.e("SYNC-PUSH", e);
            return null;
        }
    }

    private synchronized void bind() {
        if (binding || connectionService != null) {
            return;
        }
        HostServiceInfo hostServiceInfo = new HostServiceInfo();
        ConnectionService.fillHostServiceInfo(context, hostServiceInfo);
        Intent intent = ConnectionService.createServiceIntent(context, hostServiceInfo.getServicePkgName());
        binding = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        LogUtil.i("SYNC-PUSH", "bind connection service of " + hostServiceInfo.getServicePkgName() + ":" + binding);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IConnectionService service = IConnectionService.Stub.asInterface(binder);
            if (service == null) {
                LogUtil.e("SYNC-PUSH", "connection service bound without a binder:" + name);
                return;
            }
            try {
                service.registerReadDataCallback(context.getPackageName(), readDataCallback);
            } catch (RemoteException e) {
                LogUtil.e("SYNC-PUSH", e);
                return;
            }
            connectionService = service;
            binding = false;
            serviceConnectionListener.onServiceConnected();
            List<AIDLTask<?>> tasks;
            synchronized (pendingTasks) {
                tasks = new ArrayList<AIDLTask<?>>(pendingTasks);
                pendingTasks.clear();
            }
            for (AIDLTask<?> task : tasks) {
                run(task);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectionService = null;
            binding = false;
            serviceConnectionListener.onServiceDisconnected();
            checkUpHostService();
        }
    };

    private final IReadDataCallback.Stub readDataCallback = new IReadDataCallback.Stub() {
        @Override
        public void onDataReceived(byte[] data) {
            MessageHandleService.handleMessage(application, data);
        }
    };

    private final IConnectCallback.Stub connectCallback = new IConnectCallback.Stub() {
        @Override
        public void onStatus(String host, int port) {
            LogUtil.i("SYNC-PUSH", "connected to " + host + ":" + port);
        }

        @Override
        public void onStatusDetail(String host, int port, String detail) {
            LogUtil.w("SYNC-PUSH", "connect to " + host + ":" + port + " failed:" + detail);
        }
    };

    /**
     * Logs how sending a request's packet went; a packet that could not be sent is answered by its
     * timeout.
     */
    private static class SendCallback extends ISendCallback.Stub {
        private final int command;

        SendCallback(int command) {
            this.command = command;
        }

        @Override
        public void onSend(int resID) {
            if (resID == ConnectionService.SEND_SUCCESS) {
                LogUtil.d("SYNC-PUSH", "sent command " + command);
            } else {
                LogUtil.w("SYNC-PUSH", "send command " + command + " failed:" + resID);
            }
        }
    }
}
