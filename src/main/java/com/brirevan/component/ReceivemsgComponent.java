/*
 * Binds a newly built received-message service to IReceivemsgService in Router during configure().
 * removeConfigure() unbinds it and clears the field, and the other six hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.receivemsg.IReceivemsgService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ReceivemsgServiceImpl;

/**
 * 通讯-收到消息组件
 */
public class ReceivemsgComponent extends Component {

    private IReceivemsgService receiveMsgService;

    @Override
    public void configure(Context context) {
        // Built on every configure call, so the instance held here is the one most recently bound.
        receiveMsgService = new ReceivemsgServiceImpl();
        Router.registerService(IReceivemsgService.class, receiveMsgService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IReceivemsgService.class);
        receiveMsgService = null;
    }

    @Override
    public void clearAll() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
