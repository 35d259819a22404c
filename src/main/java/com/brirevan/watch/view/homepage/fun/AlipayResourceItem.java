/*
 * Function entry without a switch that records its use and then opens the Alipay screen through
 * ActivityStarter; it ignores account changes and switch state.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class AlipayResourceItem extends AbsFunResourceItem {
    /**
     * super() is implicit here, with the same result as in the other items: the item has its
     * resources but no context and no listeners.
     */
    public AlipayResourceItem() {
    }

    public AlipayResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.alipay";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(false,R.drawable.ic_right_fun_alipay,R.drawable.ic_right_fun_alipay_off, R.string.right_fun_alipay);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        ActivityStarter.startAlipay(context);
    }
}
