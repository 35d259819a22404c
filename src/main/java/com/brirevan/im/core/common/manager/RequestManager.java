package com.brirevan.im.core.common.manager;

import com.brirevan.im.core.common.request.PushRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests sent to the push server that still wait for answers, by request id.
 */
public class RequestManager {
    private final Map<Integer, PushRequest> requests = new ConcurrentHashMap<>();

    public void add(PushRequest pushRequest) {
        requests.put(pushRequest.getEntity().getRID(), pushRequest);
    }

    public PushRequest get(int rid) {
        return requests.get(rid);
    }

    public PushRequest remove(int rid) {
        return requests.remove(rid);
    }
}
