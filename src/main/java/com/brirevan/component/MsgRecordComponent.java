/*
 * Creates the message-record service from the Android Context and binds it to IMsgRecordService in
 * Router. clearAll() is forwarded to that service. removeConfigure() unbinds the service and nulls
 * the field, so the next configure() builds a new instance.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.location.ILocationComponent;
import com.brirevan.component.api.msgrecord.IMsgRecordService;
import com.brirevan.component.api.settings.IAppSettingComponent;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.MsgRecordServiceImpl;

/**
 * 家长通知组件
 */
public class MsgRecordComponent extends Component {
    private IMsgRecordService msgRecordService;

    @Override
    public void configure(Context context) {
        // The null check reuses the existing instance if configure runs twice without
        // removeConfigure in between. After removeConfigure the field is null, so a new service is
        // built with the current context.
        if (msgRecordService == null) {
            msgRecordService = new MsgRecordServiceImpl(context);
        }

        Router.registerService(IMsgRecordService.class, msgRecordService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IMsgRecordService.class);
        msgRecordService = null;
    }

    @Override
    public void clearAll() {
        // Guards against clearAll arriving before configure or after removeConfigure, when the
        // field is null and there is nothing to clear.
        if (msgRecordService != null) {
            msgRecordService.clearAll();
        }
    }

    @Override
    public void dependency() {
        super.dependency();
        dependsOn(ILocationComponent.class);
        dependsOn(IAccountComponent.class);
        dependsOn(IAppSettingComponent.class);
        dependsOn(IWatchWiFiComponent.class);
    }

    @Override
    public void accountInit() {
    }

    @Override
    public void execute() {
    }


    @Override
    public void accountLogout() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
