/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.ThreadMode: where a subscriber is called.
 */
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
