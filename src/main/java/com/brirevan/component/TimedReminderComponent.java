/*
 * Creates the timed-reminder service in configure() and binds it to ITimedReminderService in
 * Router. removeConfigure() unbinds that interface and drops the reference, and every other hook
 * is empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.timedreminder.ITimedReminderService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.TimedReminderOuterServiceImpl;

/**
 * 定时提醒组件
 *
 */
public class TimedReminderComponent extends Component {

    private ITimedReminderService timedReminderService;

    @Override
    public void configure(Context context) {
        // The class bound here is TimedReminderOuterServiceImpl, with a new instance built on each
        // configure call.
        timedReminderService = new TimedReminderOuterServiceImpl();
        Router.registerService(ITimedReminderService.class, timedReminderService);
    }

    @Override
    public void removeConfigure() {
        // Unbinds by the same interface key that configure used.
        Router.unRegisterService(ITimedReminderService.class);
        timedReminderService = null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }
}
