/*
 * Routes server replies to the handler registered for the reply's command number, and can reset
 * every registered handler at once. Handlers are kept in a plain HashMap keyed by command, so
 * registering the same command again replaces the earlier handler. dispatch chooses the handler by
 * the response's command, not the request's, and only logs replies that have no handler.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ResponseHandlerProxy}负责调度SyncHandler
 */
public class ResponseHandlerProxy {
    /**
     * {key:cmd,value:{@link com.brirevan.sync.response.handler.SyncHandler}}
     */
    private Map<Integer, SyncHandler> handlers = new HashMap<>();

    public ResponseHandlerProxy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册响应处理器
     *
     * @param command 命令字
     * @param handler 该命令执行的handler处理类
     */
    public void registerHandler(int command, SyncHandler handler) {
        handlers.put(command, handler);
    }

    public SyncHandler getHandler(int command) {
        // Returns null for a command that was never registered.
        return handlers.get(command);
    }

    /**
     * 分发到具体的响应处理器中进行执行.
     *
     * @param request  对应的请求
     * @param response 服务器的响应数据
     */
    public void dispatch(Request request, Response response) {
        if (null == response) {
            LogUtil.e("SYNC-PUSH", "response is null");
            return;
        }
        int command = response.getCommand();
        SyncHandler syncHandler = handlers.get(command);
        if (syncHandler != null) {
            // The request is passed through unchecked. PushResponseHandler ignores it, while
            // AccountHandler returns early when it is null.
            syncHandler.handleResponse(request, response);
        } else {
            LogUtil.w("SYNC-PUSH", "syncHandler is null,you must first regist the syncHandler:"
                    + response.getResponseEntity());
        }
    }

    /**
     * reset所有handler,并且清除缓存的消息队列.
     */
    public void reset() {
        // Static state shared by all handlers is reset once, then each handler clears its own
        // queues. SyncInformHandler's override also shuts down its executors.
        SyncHandler.resetAll();
        for (Map.Entry<Integer, SyncHandler> entry : handlers.entrySet()) {
            entry.getValue().clearQueues();
        }
    }
}
