/*
 * Sets up the IM phone service pair with Router. configure builds a new ImPhoneServiceImpl and
 * ImPhoneReceiverServiceImpl on each call and registers them under their interfaces, and
 * removeConfigure unregisters both and clears the fields. dependency is not overridden, so the
 * base class's version applies, and the other lifecycle hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ImPhoneReceiverServiceImpl;
import com.brirevan.component.serviceimpl.ImPhoneServiceImpl;

/**
 * description：App与watch的通信组件，外界通过本服务与Watch进行命令通信，组件对外提供以下服务：
 *   1.{@link com.brirevan.component.api.imphone.IImPhoneService} IM通信类，该类进行命令的发送;
 *   2.{@link com.brirevan.component.api.imphone.IImPhoneReceiverService} 对命令上行的接收服务进行注册，实现对命令上行的监听
 */
public class ImPhoneComponent extends Component {
    private IImPhoneService mIImPhoneService;
    private IImPhoneReceiverService mIImPhoneReceiverService;

    @Override
    public void configure(Context context) {
        // Both instances are created before either is registered, so a failing constructor leaves
        // neither interface registered for that call.
        mIImPhoneService = new ImPhoneServiceImpl();
        mIImPhoneReceiverService = new ImPhoneReceiverServiceImpl();
        Router.registerService(IImPhoneService.class, mIImPhoneService);
        Router.registerService(IImPhoneReceiverService.class, mIImPhoneReceiverService);
    }

    @Override
    public void removeConfigure() {
        // Clearing the fields drops only this component's references; nothing here notifies
        // objects that already obtained either service.
        Router.unRegisterService(IImPhoneService.class);
        Router.unRegisterService(IImPhoneReceiverService.class);
        mIImPhoneService = null;
        mIImPhoneReceiverService = null;
    }

    @Override
    public void execute() {
    }

    @Override
    public void processStart() {
    }

    @Override
    public void processEnd() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void clearAll() {

    }
}
