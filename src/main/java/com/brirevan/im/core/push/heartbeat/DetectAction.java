package com.brirevan.im.core.push.heartbeat;

import android.os.Handler;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.request.entity.HeartBeatRequestEntity;
import com.brirevan.im.core.common.scheduler.BaseSchedulerAction;
import com.brirevan.im.core.common.scheduler.SchedulerManager;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.heartbeat.state.HeartContext;
import com.brirevan.im.core.push.task.TcpTaskClient;
import com.brirevan.log.LogUtil;

/**
 * What the heartbeat states do: send a heartbeat over the connection (its answer or failure goes
 * back to the heart context on the event thread), set and cancel the timer of the next one, and
 * drop a connection whose heartbeat went unanswered.
 */
public class DetectAction {
    private static final String TAG = LogTag.tag("DetectAction");
    private static final int HEARTBEAT_TIMEOUT = 10000;

    private final TcpTaskClient tcpTaskClient;
    private final Handler eventHandler;
    private final Connection connection;
    private final BaseSchedulerAction heartbeatSchedulerAction;
    private final SchedulerManager schedulerManager;
    private HeartContext heartContext;

    public DetectAction(TcpTaskClient tcpTaskClient, Handler eventHandler, Connection connection,
                        BaseSchedulerAction heartbeatSchedulerAction, SchedulerManager schedulerManager) {
        this.tcpTaskClient = tcpTaskClient;
        this.eventHandler = eventHandler;
        this.connection = connection;
        this.heartbeatSchedulerAction = heartbeatSchedulerAction;
        this.schedulerManager = schedulerManager;
    }

    public void setHeartContext(HeartContext heartContext) {
        this.heartContext = heartContext;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public void sendHeartbeat() {
        if (!connection.isConnected()) {
            LogUtil.i(TAG, "not connected, no heartbeat");
            return;
        }
        TaskRequest request = new TaskRequest.Builder()
                .data(new HeartBeatRequestEntity())
                .dataType(HeartBeatRequestEntity.COMMAND)
                .timeout(HEARTBEAT_TIMEOUT)
                .build();
        tcpTaskClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                answered(false);
            }

            @Override
            public void onResponse(Call call, TaskResponse response) {
                answered(true);
            }
        });
    }

    private void answered(final boolean success) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                heartContext.heartbeatResponse(success);
            }
        });
    }

    public void schedule(long delay) {
        schedulerManager.schedule(delay, SchedulerManager.SchedulerType.SCHEDULER_TYPE_HEART, heartbeatSchedulerAction);
    }

    public void cancel() {
        schedulerManager.cancel(SchedulerManager.SchedulerType.SCHEDULER_TYPE_HEART);
    }

    public void disconnect() {
        connection.disconnect(2);
    }
}
