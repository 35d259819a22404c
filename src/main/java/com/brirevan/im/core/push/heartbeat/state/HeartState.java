package com.brirevan.im.core.push.heartbeat.state;

import com.brirevan.im.core.common.config.DetectConfig;

/**
 * A heartbeat state: how long it waits between heartbeats under the network's detect settings
 * (0: it sends none) and the state a successful heartbeat leads to.
 */
public abstract class HeartState {

    abstract String name();

    /**
     * The interval to the next heartbeat, ms, given the interval used so far.
     */
    abstract long interval(DetectConfig config, long current);

    /**
     * The state after a heartbeat that was answered, given the interval it waited.
     */
    HeartState next(HeartContext context, DetectConfig config, long interval) {
        return this;
    }

    @Override
    public String toString() {
        return name();
    }
}
