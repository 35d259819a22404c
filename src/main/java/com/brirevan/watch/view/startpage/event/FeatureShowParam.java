/*
 * Holds a single flag saying whether the start flow should lead to the login screen.
 */
package com.brirevan.watch.view.startpage.event;

public class FeatureShowParam {

    private boolean isStartToLogin;

    public boolean isStartToLogin() {
        return isStartToLogin;
    }

    public void setStartToLogin(boolean startToLogin) {
        isStartToLogin = startToLogin;
    }
}
