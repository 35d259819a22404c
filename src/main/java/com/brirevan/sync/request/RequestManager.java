/*
 * Holds the requests that await responses in one list, and every method is synchronized on the
 * manager. Requests enter through Request.dispatch, and each addition starts the application's
 * request sweeper. They leave through removeRequest, forceRemoveRequest or clearRequests, each of
 * which calls the request's finish listener. The two dispatch methods scan the list, build timeout
 * or send-error responses through ResponseCreator, pass them to the application's response
 * dispatcher and return how many they found.
 */
package com.brirevan.sync.request;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.ResponseCreator;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {

    /**
     * An ArrayList allows the same request twice; Request.dispatch calls forceRemoveRequest first
     * so that a re-sent request keeps one entry.
     */
    private List<Request> requests = new ArrayList<Request>();
    private SyncApplication application;

    public RequestManager(SyncApplication app) {
        this.application = app;
    }

    public synchronized void clearRequests() {
        for (Request r : requests) {
            r.getOnReceiveFinishListener().onFinish();
        }
        requests.clear();
        LogUtil.d("SYNC-PUSH", "clear request manager");
    }

    /**
     * Only cancels each request; none is removed here.
     */
    public synchronized void cancelAll() {
        for (Request r : requests) {
            r.cancel();
        }
    }

    /**
     * 注册请求
     */
    public synchronized void addRequest(Request request) {
        if (requests.add(request)) {
            LogUtil.d("SYNC-PUSH", "add a request:" + request.getRequestEntity());
        }
        application.getRequestSweeper().startSweep();
    }

    public synchronized void removeRequest(Request request) {
        // Requests that expect multiple responses stay listed, so they can still be matched by
        // RID.
        if (!request.isMutiResponse()) { //只有非多次响应的情况,去移除已有请求
            if (requests.remove(request)) {
                LogUtil.d("SYNC-PUSH", "remove a request:" + request.getRequestEntity());
                request.getOnReceiveFinishListener().onFinish();
            }
        }
    }
    
    public synchronized void forceRemoveRequest(Request request) {
        if (requests.remove(request)) {
            LogUtil.d("SYNC-PUSH", "remove a request:" + request.getRequestEntity());
            request.getOnReceiveFinishListener().onFinish();
        }
    }
    
    /**
     * Returns the first request whose RID matches, or null. resetForRetry changes the RID, so a
     * response that carries the old RID no longer finds the request.
     */
    public synchronized Request findRequestByRid(int rid) {
        LogUtil.i("SYNC-PUSH", "find rid:" + rid + ",size:" + requests.size());
        Request request = null;
        for (Request r : requests) {
            if (r.getRID() == rid) {
                request = r;
                break;
            }
        }
        return request;
    }

    public synchronized List<Request> getRequestsByCommand(int command) {
        List<Request> list = new ArrayList<Request>();
        for (Request r : requests) {
            if (r.getCommand() == command) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized boolean isEmpty() {
        return requests.isEmpty();
    }

    /**
     * 对超时的请求进行分发处理,返回值为已超时的Request个数
     */
    public synchronized int dispatchTimeoutRequests() {
        if (requests.isEmpty()) {
            return 0;
        }
        // Matches are copied to a separate list before any response is dispatched, so the dispatch
        // loop does not iterate the requests list. This method removes nothing; the count is the
        // number of matches.
        List<Request> list = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.isTimeout()) { //找到超时请求
                list.add(request);
            }
        }
        int nums = list.size();
        for (Request request : list) {
            Response response = ResponseCreator.createTimeoutResponse(application, request);
            application.getResponseDispatcher().dispatch(response);
            LogUtil.d("SYNC-PUSH", "dispatch a timeout request,RID:" + request.getRID());
        }
        return nums;
    }

    /**
     * Same two-pass scan as the timeout method, but it selects canceled requests and builds
     * send-error responses for them.
     */
    public synchronized int dispatchCanceledRequests() {
        if (requests.isEmpty()) {
            return 0;
        }
        List<Request> list = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.isCanceled()) {
                list.add(request);
            }
        }
        int nums = list.size();
        for (Request request : list) {
            Response response = ResponseCreator.createSendErrorResponse(application, request);
            application.getResponseDispatcher().dispatch(response);
            LogUtil.d("SYNC-PUSH", "dispatch a canceled request,RID:" + request.getRID());
        }
        return nums;
    }
}
