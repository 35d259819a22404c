/*
 * Home-page function item bound to FunBaseData.PackageName.FUN_FORBID. It sets its on and off
 * icons and its label from resources. When started, it opens the function-forbid screen, and it
 * does no work for switch state or account changes.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class FunForbidResourceItem extends AbsFunResourceItem{

    public FunForbidResourceItem() {
        super();
    }

    public FunForbidResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String initPackageName() {
        return FunBaseData.PackageName.FUN_FORBID;
    }

    @Override
    protected void initSwitchState(){
        
    }


    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(false, R.drawable.ic_right_fun_fun_forbid, R.drawable.ic_right_fun_fun_forbid_off, R.string.right_fun_fun_forbid);
    }


    @Override
    protected void dealWatchAccountChanged() {
        
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base class handling runs first, then the screen is opened with this item's context.
        super.startFun(bundle);
        ActivityStarter.startFunctionForbid(context);
    }
}
