/*
 * Holds two operation services, one for the start page and one for popups, built when the
 * component object is constructed, and binds both to their interfaces in Router during
 * configure(). The remaining hooks have empty bodies, apart from dependency(), which only defers
 * to the base class.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.operation.IOperatPopupOutService;
import com.brirevan.component.api.operation.IStartPageOutService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.OperatPopupOutServiceImpl;
import com.brirevan.component.serviceimpl.StartPageOutServiceImpl;

/**
 * @desc   : 运营组件
 */
public class OperationComponent extends Component {
    /**
     * Field initializers run at construction, so these instances exist before configure and stay
     * the same across repeated configure calls.
     */
    private IStartPageOutService iStartPageOutService = new StartPageOutServiceImpl();
    private IOperatPopupOutService iOperatPopupOutService = new OperatPopupOutServiceImpl();

    @Override
    public void dependency() {
        super.dependency();
    }

    @Override
    public void configure(Context context) {
        Router.registerService(IStartPageOutService.class, iStartPageOutService);
        Router.registerService(IOperatPopupOutService.class, iOperatPopupOutService);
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
}
