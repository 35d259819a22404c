/*
 * Function entry with no switch and no red dot that records its use and then opens the abroad-use
 * screen; it ignores account changes and subscribes to no events.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class AbsurdUseResourceItem extends AbsFunResourceItem {
    public AbsurdUseResourceItem() {
        super();
    }

    public AbsurdUseResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.abroad.use";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(false,R.drawable.ic_right_fun_abroad_use,R.drawable.ic_right_fun_abroad_use_off, R.string.right_fun_abroad_use);
    }


    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        // Passes the context set by the Context constructor; an item built without one passes
        // null.
        ActivityStarter.startAbroadUse(context);
    }
}
