/*
 * Creates one wear-remind service when the component is configured and registers it with Router
 * under IWearRemindService. removeConfigure unregisters that key and clears the field. The other
 * lifecycle hooks do nothing.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.wearremind.IWearRemindService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WearRemindServiceImpl;

/**
 * @desc 穿卸提醒组件
 */
public class WearRemindComponent extends Component {

    /**
     * 穿卸提醒服务
     */
    private IWearRemindService wearRemindService;

    @Override
    public void clearAll() {

    }

    @Override
    public void configure(Context context) {
        // A new implementation is built on every configure call.
        wearRemindService = new WearRemindServiceImpl();
        Router.registerService(IWearRemindService.class, wearRemindService);
    }

    @Override
    public void execute() {

    }

    @Override
    public void removeConfigure() {
        // Unregisters the key before dropping the reference.
        Router.unRegisterService(IWearRemindService.class);
        wearRemindService = null;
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
}
