/*
 * Publishes one contact service through Router and declares five dependencies: cloud, IM phone,
 * share, account and baby info. The service instance is created with the component object rather
 * than in configure, so each configure call registers that same instance. removeConfigure and the
 * other lifecycle hooks have empty bodies.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.babyinfo.IBabyInfoComponent;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.icloud.ICloudComponent;
import com.brirevan.component.api.imphone.IImPhoneComponent;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ContactExposeServiceImpl;

/**
 * description：联系人组件服务化
 */
public class ContactComponent extends Component {
    /**
     * Set at construction and not reassigned in this class, so configure never registers null
     * here.
     */
    IContactService  contactService = new ContactExposeServiceImpl();

    @Override
    public void dependency() {
        dependsOn(ICloudComponent.class);
        dependsOn(IImPhoneComponent.class);
        dependsOn(IShareComponent.class);
        dependsOn(IAccountComponent.class);
        dependsOn(IBabyInfoComponent.class);
    }

    @Override
    public void configure(Context context) {
        Router.registerService(IContactService.class, contactService);
    }

    @Override
    public void removeConfigure() {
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
