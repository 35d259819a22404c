/*
 * Function entry without a switch whose red dot shows whether TelinqHandler holds a new message
 * for the current watch. The flag is loaded at construction and then kept current by
 * CheckFareTrafficRedPointEvent; a change for the current watch is passed on as an
 * AppResourceItemNewEvent. Starting the item records the use and opens the bill-check screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.telinq.TelinqHandler;
import com.brirevan.watch.view.telinquiry.event.CheckFareTrafficRedPointEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckFareResourceItem extends AbsFunResourceItem {

    public CheckFareResourceItem() {
    }

    public CheckFareResourceItem(Context context) {
        super(context);
        // Runs after super(context), so context is set and the EventBus registration from
        // registerEvenBus is already in place.
        initHadNew();
    }


    @Override
    protected String initPackageName() {
        return "com.brirevan.check.fare";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initHadNew() {
        super.initHadNew();
        // Uses the watch id from AccountUtil rather than the static watchId set by initData.
        String watchId = AccountUtil.getCurrentWatchId();
        setHadNew(TelinqHandler.hasNewMsg(context, watchId));
    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(false,R.drawable.ic_right_fun_check_fare,R.drawable.ic_right_fun_check_fare_off,R.string.right_fun_check_fare);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    protected void registerEvenBus() {
        super.registerEvenBus();
        // Overridden here because this class declares a subscriber method; EventBus rejects
        // registration of objects that have none.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvenBus() {
        super.unregisterEvenBus();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        ActivityStarter.startCheckBill(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFareTrafficRedPointEvent(CheckFareTrafficRedPointEvent event){
        String watchId = event.getWatchId();
        // Events for other watches are dropped; a matching one sets the flag and reposts it even
        // when the value has not changed.
        if (AccountUtil.isCurrentWatch(watchId)) {
            setHadNew(event.getHadNew());
            postAppResourceItemSwitchStateEven(initPackageName(), event.getHadNew(), watchId);
        }
    }
}
