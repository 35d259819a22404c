package com.brirevan.im.core.push.state;

/**
 * The push state: connecting to the server (push status 2).
 */
public class ConnectingState extends PushState {

    ConnectingState() {
        super(2, "ConnectingState");
    }
}
