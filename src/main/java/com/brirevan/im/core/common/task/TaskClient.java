package com.brirevan.im.core.common.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the calls of a kind of transport; each call runs the client's interceptors, then the
 * transport's own last step. Enqueued calls run on the given executor (a pool of its own when
 * none is given).
 */
public abstract class TaskClient {
    private final ExecutorService executor;
    private final List<Interceptor> interceptors;

    protected TaskClient(ExecutorService executor, List<Interceptor> interceptors) {
        this.executor = executor == null ? Executors.newCachedThreadPool() : executor;
        this.interceptors = interceptors == null ? Collections.<Interceptor>emptyList()
                : new ArrayList<>(interceptors);
    }

    public ExecutorService executor() {
        return executor;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public abstract Call newCall(TaskRequest request);
}
