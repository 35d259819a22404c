package com.brirevan.im.core.push.state;

/**
 * The push state: logged in, requests flow (push status 6).
 */
public class LoginedState extends PushState {

    LoginedState() {
        super(6, "LoginedState");
    }
}
