package com.brirevan.im.core.push.state;

/**
 * The push state: connected, registering and logging in (push status 5).
 */
public class LoginingState extends PushState {

    LoginingState() {
        super(5, "LoginingState");
    }
}
