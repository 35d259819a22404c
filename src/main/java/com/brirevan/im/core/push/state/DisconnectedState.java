package com.brirevan.im.core.push.state;

/**
 * The push state: the connection is down, a reconnect is planned (push status 4).
 */
public class DisconnectedState extends PushState {

    DisconnectedState() {
        super(4, "DisconnectedState");
    }
}
