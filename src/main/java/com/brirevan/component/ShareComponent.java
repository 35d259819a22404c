/*
 * Builds the share service with the Context passed to configure() and binds it to IShareService in
 * Router. removeConfigure() unbinds the service and drops the reference, and the remaining hooks
 * are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ShareServiceImpl;

/**
 * 分享组件
 */
public class ShareComponent extends Component {

    private IShareService shareService;

    @Override
    public void configure(Context context) {
        // The Context comes from configure, so a later configure call rebuilds the service with
        // whatever Context it then receives.
        shareService =  new ShareServiceImpl(context);
        Router.registerService(IShareService.class, shareService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IShareService.class);
        shareService = null;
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
