/*
 * Function entry without a switch that records its use and then opens the contacts screen. Its red
 * dot is never set, because its initHadNew only runs the empty base version.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class ContactResourceItem extends AbsFunResourceItem {

    public ContactResourceItem() {
    }

    public ContactResourceItem(Context context) {
        super(context);
        // Nothing here registers on EventBus or reacts to account changes, so the item keeps its
        // post-construction state unless its setters are called.
        initHadNew();
    }


    @Override
    protected String initPackageName() {
        return "com.brirevan.contact";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initHadNew() {
        super.initHadNew();
    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(false,R.drawable.ic_right_fun_contact,R.drawable.ic_right_fun_contact_off, R.string.right_fun_contact);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        ActivityStarter.startContact(context);
    }
}
