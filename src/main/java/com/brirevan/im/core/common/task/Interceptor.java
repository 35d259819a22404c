package com.brirevan.im.core.common.task;

/**
 * One step of a call's way to the server: it may look at or change the request, hands it on
 * through the chain (or sends it itself, as the last step does) and returns the response.
 */
public interface Interceptor {

    TaskResponse intercept(Chain chain) throws Exception;

    interface Chain {
        TaskRequest request();

        TaskResponse proceed(TaskRequest request) throws Exception;
    }
}
