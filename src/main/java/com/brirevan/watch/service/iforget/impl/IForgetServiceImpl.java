/*
 * Forwards the three watch-number change requests to an IForgetHttpServiceProxy and returns its
 * Observables unchanged. It keeps no caching or state of its own, and only
 * checkApplyNumberValidate reshapes its input before the call.
 */
package com.brirevan.watch.service.iforget.impl;

import android.content.Context;

import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.net.watch.http.iforget.IForgetHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.iforget.IForgetService;

import rx.Observable;

public class IForgetServiceImpl extends BusinessService implements IForgetService{

    /**
     * iforget model module httpproxy
     */
    private IForgetHttpServiceProxy iForgetHttpServiceProxy = new IForgetHttpServiceProxy(context);

    public static IForgetService getInstance(Context context) {
        // Lookup and construction are left to ServiceFactory; the cast assumes it returns an
        // instance of the class passed in.
        return (IForgetService) ServiceFactory.getBusinessService(context, IForgetServiceImpl.class);
    }

    public IForgetServiceImpl(Context context) {
        super(context);
    }

    /**
     * Get the switch to modify the watch number
     */
    @Override
    public Observable<String> getIForgetNumberSwitch() {
        return iForgetHttpServiceProxy.getIForgetNumberSwitch();
    }

    /**
     * Request to modify the verification network interface for watch number
     *@param iForgetValidateParam
     */
    @Override
    public Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam iForgetValidateParam) {
        return iForgetHttpServiceProxy.checkForgetNumberValidate(iForgetValidateParam);
    }

    /**
     * Request to apply for modifying an extension account interface
     *@param applyNumber
     */
    @Override
    public Observable<String> checkApplyNumberValidate(String applyNumber) {
        // The proxy takes a parameter object rather than a bare string, so the number is wrapped
        // here; a null or empty number is passed on unchecked.
        ApplyParam applyParam = new ApplyParam();
        applyParam.setApplyNumber(applyNumber);
        return iForgetHttpServiceProxy.checkApplyNumberValidate(applyParam);
    }
}
