/*
 * Creates account-related service implementations and registers each with Router under its
 * interface class when configure runs. Each of the ten fields is filled and registered inside its
 * own null check, so a second configure call does not touch instances it already holds and does
 * not register them again. removeConfigure clears a subset of these fields, and that subset is
 * exactly what the next configure rebuilds. After removeConfigure and then configure, seven
 * services keep their first instances and three get new ones. The other lifecycle overrides have
 * empty bodies.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.CountryOrRegionApi;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.IAccountService;
import com.brirevan.component.api.account.IChangePhoneService;
import com.brirevan.component.api.account.MobileAccountApi;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.TalentAccountApi;
import com.brirevan.component.api.account.UnbindDialogControlApi;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AccountActivityStartImpl;
import com.brirevan.component.serviceimpl.AccountInfoServiceImpl;
import com.brirevan.component.serviceimpl.AccountServiceImpl;
import com.brirevan.component.serviceimpl.ChangePhoneComponentServiceImpl;
import com.brirevan.component.serviceimpl.CountryOrRegionApiImpl;
import com.brirevan.component.serviceimpl.MobileAccountApiImpl;
import com.brirevan.component.serviceimpl.MobileWatchApiImpl;
import com.brirevan.component.serviceimpl.TalentAccountApiImpl;
import com.brirevan.component.serviceimpl.UnbindDialogControlApiImpl;
import com.brirevan.component.serviceimpl.WatchAccountApiImpl;

public class AccountComponent extends Component {

    /**
     * Each field holds the instance this component registered for the interface of the same type.
     * Whether the field is null is the only thing configure checks to decide whether to create and
     * register that service.
     */
    private IAccountInfoService  accountInfoService;
    private MobileWatchApi       mobileWatchApi;
    private MobileAccountApi     mobileAccountApi;
    private WatchAccountApi      watchAccountApi;
    private CountryOrRegionApi   countryOrRegionApi;
    private IAccountActivityStart accountActivityStart;
    private IAccountService        accountService;
    private TalentAccountApi      talentAccountApi;
    private IChangePhoneService   changePhoneService;
    private UnbindDialogControlApi unbindDialogControlApi;

    @Override
    public void configure(Context context) {
        // Creation and registration share one guarded block, so in this class a service is
        // registered only together with setting its field. A non-null field therefore means
        // registration already ran once on this object.
        if (null == accountInfoService) {
            accountInfoService = new AccountInfoServiceImpl();
            Router.registerService(IAccountInfoService.class,accountInfoService);
        }
        if (null == mobileWatchApi) {
            mobileWatchApi = new MobileWatchApiImpl();
            Router.registerService(MobileWatchApi.class,mobileWatchApi);
        }
        if (null == mobileAccountApi) {
            mobileAccountApi = new MobileAccountApiImpl();
            Router.registerService(MobileAccountApi.class, mobileAccountApi);
        }
        if (null == watchAccountApi) {
            watchAccountApi = new WatchAccountApiImpl();
            Router.registerService(WatchAccountApi.class, watchAccountApi);
        }
        if (null == countryOrRegionApi) {
            countryOrRegionApi = new CountryOrRegionApiImpl();
            Router.registerService(CountryOrRegionApi.class, countryOrRegionApi);
        }
        if (null == accountActivityStart) {
            accountActivityStart = new AccountActivityStartImpl();
            Router.registerService(IAccountActivityStart.class,accountActivityStart);
        }
        if(null == accountService) {
            accountService = new AccountServiceImpl();
            Router.registerService(IAccountService.class, accountService);
        }
        if (null == talentAccountApi) {
            talentAccountApi = new TalentAccountApiImpl();
            Router.registerService(TalentAccountApi.class,talentAccountApi);
        }
        if (null == changePhoneService) {
            changePhoneService = new ChangePhoneComponentServiceImpl();
            Router.registerService(IChangePhoneService.class, changePhoneService);
        }
        // To add a service, follow the same pattern: a new field and a guarded create-and-register
        // block here. If the service should be rebuilt on reconfigure, also add a matching
        // unregister and null assignment in removeConfigure.
        if (null == unbindDialogControlApi) {
            unbindDialogControlApi = new UnbindDialogControlApiImpl();
            Router.registerService(UnbindDialogControlApi.class, unbindDialogControlApi);
        }
    }

    /**
     * Only three services are released here, and each null field matches the interface
     * unregistered. A field that stays set keeps configure from registering that service again.
     */
    @Override
    public void removeConfigure() {
        // For each service, unregistering comes before clearing the field, so the field stays
        // non-null until the unregister call has returned.
        Router.unRegisterService(IAccountInfoService.class);
        accountInfoService = null;

        // After this, mobileWatchApi becomes null, so configure registers it again.
        Router.unRegisterService(MobileWatchApi.class);
        mobileWatchApi = null;

        Router.unRegisterService(IChangePhoneService.class);
        changePhoneService = null;
    }

    /**
     * execute, processStart, processEnd, accountInit, accountLogout and clearAll are empty, so
     * this component acts only through configure and removeConfigure.
     */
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
