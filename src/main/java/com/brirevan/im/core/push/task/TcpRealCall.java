package com.brirevan.im.core.push.task;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One request over the TCP connection: the client's interceptors, then a TcpInterceptor that
 * sends it and waits for its answer. While it waits its TcpInterceptor is among the client's, so
 * that it hears the packets read. The client's own response callback hears every outcome too.
 */
public class TcpRealCall implements Call {
    private static final String TAG = LogTag.tag("TcpRealCall");

    private final TcpTaskClient client;
    private final TaskRequest request;
    private final TcpInterceptor tcpInterceptor;

    TcpRealCall(TcpTaskClient client, TaskRequest request, Connection connection) {
        this.client = client;
        this.request = request;
        this.tcpInterceptor = new TcpInterceptor(client, connection);
    }

    @Override
    public TaskRequest request() {
        return request;
    }

    @Override
    public TaskResponse execute() throws Exception {
        List<Interceptor> interceptors = new ArrayList<>(client.interceptors());
        interceptors.add(tcpInterceptor);
        client.addTcpInterceptors(tcpInterceptor);
        try {
            return new Chain(interceptors, 0, request).proceed(request);
        } finally {
            client.removeInterceptors(tcpInterceptor);
        }
    }

    @Override
    public void enqueue(final ResponseCallback responseCallback) {
        client.executor().execute(new Runnable() {
            @Override
            public void run() {
                TaskResponse response;
                try {
                    response = execute();
                } catch (Exception e) {
                    LogUtil.w(TAG, request + " failed: " + e);
                    if (responseCallback != null) {
                        responseCallback.onFailure(TcpRealCall.this, e);
                    }
                    if (client.responseCallback != null) {
                        client.responseCallback.onFailure(TcpRealCall.this, e);
                    }
                    return;
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(TcpRealCall.this, response);
                }
                if (client.responseCallback != null) {
                    client.responseCallback.onResponse(TcpRealCall.this, response);
                }
            }
        });
    }

    @Override
    public void cancel() {
        tcpInterceptor.cancel();
    }

    @Override
    public boolean isCanceled() {
        return tcpInterceptor.isCanceled();
    }

    private static final class Chain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final TaskRequest request;

        Chain(List<Interceptor> interceptors, int index, TaskRequest request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public TaskRequest request() {
            return request;
        }

        @Override
        public TaskResponse proceed(TaskRequest request) throws Exception {
            return interceptors.get(index).intercept(new Chain(interceptors, index + 1, request));
        }
    }
}
