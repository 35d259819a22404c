/*
 * Builds the all-round guard service once in the constructor and binds that same instance to
 * IAllGuardMainService in Router each time configure() runs. The other lifecycle hooks have empty
 * bodies.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.omnibearingguard.IAllGuardMainService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AllGuardMainServiceImpl;

/**
 * 全方位守护组件
 *
 */
public class OmnibearingGuardComponent extends Component {

    private IAllGuardMainService omnibearingGuardMainService;

    /**
     * Creating the service here rather than in configure means repeated configure calls bind one
     * shared instance.
     */
    public OmnibearingGuardComponent() {
        omnibearingGuardMainService = new AllGuardMainServiceImpl();
    }

    @Override
    public void configure(Context context) {
        Router.registerService(IAllGuardMainService.class, omnibearingGuardMainService);
    }

    @Override
    public void removeConfigure() {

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
