package com.brirevan.watch.common.tools;

/**
 * A screen that takes the push events that {@link ActivityObserver} hands on (a push message
 * string, or a sync signal object). Called on the main thread.
 */
public interface ActivityDispatcher {

    void dispatchUIEvent(Object obj);
}
