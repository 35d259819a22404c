package com.brirevan.im.core.push.state;

import android.content.Context;
import android.os.Handler;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.request.entity.LoginRequestEntity;
import com.brirevan.im.core.common.request.entity.RegistRequestEntity;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.scheduler.BaseSchedulerAction;
import com.brirevan.im.core.common.scheduler.SchedulerManager;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.utils.DeviceUtil;
import com.brirevan.im.core.push.bridge.AppProcessMessager;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.domain.DomainManager;
import com.brirevan.im.core.push.store.dao.AccountSessionDao;
import com.brirevan.im.core.push.store.entity.DBServerConfigEntity;
import com.brirevan.im.core.push.task.TcpTaskClient;
import com.brirevan.log.LogUtil;

/**
 * What the push states do: connect to the best server known, register the device (once; its regist
 * id and token are kept) and log it in on each new connection, plan reconnects with a growing
 * delay, and tell the apps the push state.
 */
public class PushAction {
    private static final String TAG = LogTag.tag("PushAction");
    private static final int REQUEST_TIMEOUT = 15000;
    private static final long MIN_RECONNECT_DELAY = 2000;
    private static final long MAX_RECONNECT_DELAY = 5 * 60 * 1000;

    private static final PushInfo pushInfo = new PushInfo();

    private final Context context;
    private final TcpTaskClient tcpTaskClient;
    private final Handler eventHandler;
    private final Connection connection;
    private final AppProcessMessager appProcessMessager;
    private final BaseSchedulerAction connectSchedulerAction;
    private final SchedulerManager schedulerManager;
    private PushContext pushContext;
    private long reconnectDelay = MIN_RECONNECT_DELAY;

    public PushAction(Context context, TcpTaskClient tcpTaskClient, Handler eventHandler, Connection connection,
                      AppProcessMessager appProcessMessager, BaseSchedulerAction connectSchedulerAction,
                      SchedulerManager schedulerManager) {
        this.context = context.getApplicationContext();
        this.tcpTaskClient = tcpTaskClient;
        this.eventHandler = eventHandler;
        this.connection = connection;
        this.appProcessMessager = appProcessMessager;
        this.connectSchedulerAction = connectSchedulerAction;
        this.schedulerManager = schedulerManager;
    }

    void setPushContext(PushContext pushContext) {
        this.pushContext = pushContext;
    }

    /**
     * A copy of the push state as the apps see it.
     */
    public static PushInfo getPushInfo() {
        synchronized (pushInfo) {
            PushInfo copy = new PushInfo();
            copy.setRegistId(pushInfo.getRegistId());
            copy.setRegistToken(pushInfo.getRegistToken());
            copy.setPushStatus(pushInfo.getPushStatus());
            copy.setDomain(pushInfo.getDomain());
            copy.setIp(pushInfo.getIp());
            copy.setPort(pushInfo.getPort());
            return copy;
        }
    }

    public void connect(String domain, String ip, int port) {
        cancelReconnect();
        connection.connect(domain, ip, port);
    }

    /**
     * Connects to the best server known; false when none is known yet.
     */
    boolean connectOptimal() {
        DBServerConfigEntity server = DomainManager.optimalServerConfig(context);
        if (server == null) {
            LogUtil.w(TAG, "no push server known yet");
            return false;
        }
        connect(server.getDomain(), server.getIp(), server.getPort());
        return true;
    }

    public void planToReconnect(int reason) {
        LogUtil.i(TAG, "reconnect in " + reconnectDelay + " ms, reason:" + reason);
        schedulerManager.schedule(reconnectDelay, SchedulerManager.SchedulerType.SCHEDULER_TYPE_RECONNECT,
                connectSchedulerAction);
        reconnectDelay = Math.min(reconnectDelay * 2, MAX_RECONNECT_DELAY);
    }

    void cancelReconnect() {
        schedulerManager.cancel(SchedulerManager.SchedulerType.SCHEDULER_TYPE_RECONNECT);
    }

    void resetReconnectDelay() {
        reconnectDelay = MIN_RECONNECT_DELAY;
    }

    /**
     * Registers the device if it has no session yet, then logs it in; the outcome goes to the
     * push context on the event thread.
     */
    void registerAndLogin() {
        PushInfo session = AccountSessionDao.getInstance(context).select();
        if (session != null) {
            login(session.getRegistId(), session.getRegistToken());
            return;
        }
        int platform = PushHostConfig.getPlatForm();
        send(new RegistRequestEntity(context.getPackageName(), DeviceUtil.getDeviceId(context, platform), platform),
                new Answer() {
                    @Override
                    void on(ResponseEntity response) {
                        AccountSessionDao.getInstance(context).save(response.getRegistId(), response.getRegistToken());
                        login(response.getRegistId(), response.getRegistToken());
                    }
                });
    }

    private void login(final long registId, final String registToken) {
        send(new LoginRequestEntity(registId, registToken, PushHostConfig.getPlatForm()), new Answer() {
            @Override
            void on(ResponseEntity response) {
                synchronized (pushInfo) {
                    pushInfo.setRegistId(registId);
                    pushInfo.setRegistToken(registToken);
                }
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushContext.logined();
                    }
                });
            }
        });
    }

    private void send(RequestEntity entity, final Answer answer) {
        TaskRequest request = new TaskRequest.Builder()
                .data(entity)
                .dataType(entity.getCommand())
                .timeout(REQUEST_TIMEOUT)
                .build();
        tcpTaskClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, final Exception e) {
                LogUtil.w(TAG, call.request() + " failed: " + e);
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushContext.loginFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, TaskResponse response) {
                answer.on((ResponseEntity) response.getData());
            }
        });
    }

    /**
     * Keeps the state and the server in use, and tells every app.
     */
    void updatePushInfo(PushState state, String domain, String ip, int port) {
        synchronized (pushInfo) {
            pushInfo.setPushStatus(state.getStatus());
            if (port != 0) {
                pushInfo.setDomain(domain);
                pushInfo.setIp(ip);
                pushInfo.setPort(port);
            }
        }
        appProcessMessager.informPushInfo(getPushInfo());
    }

    /**
     * A session the server refused is dropped, so that the next connection registers anew.
     */
    void dropSession() {
        AccountSessionDao.getInstance(context).deleteAll();
    }

    void disconnect(int disconnectedType) {
        connection.disconnect(disconnectedType);
    }

    boolean isConnected() {
        return connection.isConnected();
    }

    void setCurState(Class<?> state) {
        tcpTaskClient.setCurState(state);
    }

    void heartbeatLogined() {
        tcpTaskClient.logined();
    }

    private abstract static class Answer {
        abstract void on(ResponseEntity response);
    }
}
