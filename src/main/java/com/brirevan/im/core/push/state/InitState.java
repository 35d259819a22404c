package com.brirevan.im.core.push.state;

/**
 * The push state: no server given yet (push status 0).
 */
public class InitState extends PushState {

    InitState() {
        super(0, "InitState");
    }
}
