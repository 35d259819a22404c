package com.brirevan.im.core.push.heartbeat.state;

import com.brirevan.im.core.common.config.DetectConfig;

/**
 * The heartbeat states. Idle: no connection, no heartbeat. Active: the user is on the phone, the
 * shortest interval. Low active: the screen is off and the interval was never found, the longest
 * the settings allow. Adaptive: each answered heartbeat lengthens the interval by the success
 * step until the longest, which makes it stable. Stable: the interval found, kept.
 */
final class HeartStates {

    private HeartStates() {
    }

    static final class Idle extends HeartState {
        @Override
        String name() {
            return "idle";
        }

        @Override
        long interval(DetectConfig config, long current) {
            return 0;
        }
    }

    static final class Active extends HeartState {
        @Override
        String name() {
            return "active";
        }

        @Override
        long interval(DetectConfig config, long current) {
            return config.getMinHeart();
        }
    }

    static final class LowActive extends HeartState {
        @Override
        String name() {
            return "lowActive";
        }

        @Override
        long interval(DetectConfig config, long current) {
            return config.getMaxHeart();
        }
    }

    static final class Adaptive extends HeartState {
        @Override
        String name() {
            return "adaptive";
        }

        @Override
        long interval(DetectConfig config, long current) {
            return current <= 0 ? config.getMinHeart() : Math.min(current, config.getMaxHeart());
        }

        @Override
        HeartState next(HeartContext context, DetectConfig config, long interval) {
            if (interval + config.getSuccessStep() >= config.getMaxHeart()) {
                context.found(config.getMaxHeart());
                return context.stableState;
            }
            context.found(interval + config.getSuccessStep());
            return this;
        }
    }

    static final class Stable extends HeartState {
        @Override
        String name() {
            return "stable";
        }

        @Override
        long interval(DetectConfig config, long current) {
            return current <= 0 ? config.getMaxHeart() : current;
        }
    }
}
