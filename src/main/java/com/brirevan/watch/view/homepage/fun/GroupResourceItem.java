/*
 * Home-page item for the package name "com.brirevan.group". Its switch, item setup and
 * account-change hooks are empty, and starting it only runs the base class startFun.
 */
package com.brirevan.watch.view.homepage.fun;

import android.os.Bundle;

/**
 * 群组状态获取
 *
 */

public class GroupResourceItem extends AbsFunResourceItem {

    @Override
    protected String initPackageName() {
        return "com.brirevan.group";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem() {

    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);

    }

}
