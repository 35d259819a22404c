/*
 * Registers a Telinq service and a flow-help service with Router in configure, and unregisters
 * both in removeConfigure. Both instances are rebuilt on every configure call.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.flowhelp.IFlowHelpService;
import com.brirevan.component.api.telinq.ITelinqService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.FlowHelpServiceImpl;
import com.brirevan.component.serviceimpl.TelinqServiceImpl;

/**
 * 提供使用流量等级服务接口
 */

public class FlowBillComponent extends Component {

    private ITelinqService telinqService;
    private IFlowHelpService flowHelpService;

    @Override
    public void configure(Context context) {
        // Both objects exist before either is registered, so a failing constructor leaves neither
        // interface registered in that call.
        telinqService = new TelinqServiceImpl();
        flowHelpService = new FlowHelpServiceImpl();
        Router.registerService(ITelinqService.class,telinqService);
        Router.registerService(IFlowHelpService.class,flowHelpService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(ITelinqService.class);
        Router.unRegisterService(IFlowHelpService.class);
        telinqService = null;
        flowHelpService = null;
    }
    /**
     * Among the lifecycle hooks, only execute and clearAll are overridden here, both empty.
     * processStart, processEnd, accountInit and accountLogout fall back to whatever Component
     * defines.
     */
    @Override
    public void execute() {

    }
    @Override
    public void clearAll() {

    }
}
