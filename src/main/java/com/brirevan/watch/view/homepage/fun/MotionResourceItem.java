/*
 * Home-page item for daily exercise. It keeps no switch state of its own, and starting it opens
 * the daily exercise screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class MotionResourceItem extends AbsFunResourceItem {
    public MotionResourceItem() {

    }

    public MotionResourceItem(Context context) {
        // Unlike switch-backed items, this constructor does not call initSwitchState, which is
        // empty here anyway.
        super(context);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.motion";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem() {
        // The first argument is false here, whereas switch-backed items such as lost management
        // pass true.
        setFunResourceItem(false,R.drawable.ic_right_fun_motion,R.drawable.ic_right_fun_motion_off,R.string.right_fun_motion);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        ActivityStarter.startDailyExercise(context);
    }
}
