/*
 * Main watch module component. It builds ten service implementations once in its constructor and
 * binds each to its interface in Router during configure(), so repeated configure calls bind the
 * same objects. dependency() declares six feature components, and clearAll() empties three shared
 * managers: ViewCacheManager, FragmentLoadManager and DataUpdateManager. removeConfigure() has no
 * body, so the services stay bound in Router after it runs.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.baby.IBabyHeadService;
import com.brirevan.component.api.dailyexercise.IDailyExerciseComponent;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.init.IInitService;
import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityComponent;
import com.brirevan.component.api.photodial.IPhotoDialComponent;
import com.brirevan.component.api.startpage.IStartPageOutService;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.component.api.watch.ICommonService;
import com.brirevan.component.api.watch.IMainDatabaseService;
import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.component.api.watchversion.IWatchVersionComponent;
import com.brirevan.component.api.wearremind.IWearRemindComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AccountSettingServiceImpl;
import com.brirevan.component.serviceimpl.ActivityStartServiceImpl;
import com.brirevan.component.serviceimpl.CommonServiceImpl;
import com.brirevan.component.serviceimpl.WatchInitServiceImpl;
import com.brirevan.component.serviceimpl.baby.BabyHeadServiceImpl;
import com.brirevan.component.serviceimpl.home.HomeServiceImpl;
import com.brirevan.component.serviceimpl.init.InitServiceImpl;
import com.brirevan.component.serviceimpl.more.MoreItemServiceImpl;
import com.brirevan.component.serviceimpl.startpage.StartPageOutServiceImpl;
import com.brirevan.component.serviceimpl.watch.MainDatabaseServiceImpl;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;

/**
 * @desc : 手表主模块组件，注册各项服务实现类
 */
public class WatchComponent extends Component {
    /**
     * Log tag for the LogUtil.d calls in configure and dependency.
     */
    private static final String TAG = "WatchComponent";

    /**
     * All ten service fields are assigned once in the constructor and never reassigned in this
     * class, so they are non-null after construction.
     */
    private IAccountSettingService accountSettingService;
    private IActivityStartService activityStartService;
    private IHomeService homeService;
    private IWatchInitService watchInitService;
    private ICommonService commonService;
    private IMoreItemService moreItemService;
    private IBabyHeadService babyHeadService;
    private IMainDatabaseService mainDatabaseService;
    private IInitService initService;
    /**
     * This is the startpage package's IStartPageOutService, not the operation package's interface
     * with the same simple name.
     */
    private IStartPageOutService mIStartPageOutService;

    /**
     * Building every implementation here rather than in configure means each instance exists as
     * soon as the component object does and survives any number of configure calls.
     */
    public WatchComponent() {
        accountSettingService = new AccountSettingServiceImpl();
        activityStartService = new ActivityStartServiceImpl();
        homeService = new HomeServiceImpl();
        watchInitService = new WatchInitServiceImpl();
        commonService = new CommonServiceImpl();
        moreItemService = new MoreItemServiceImpl();
        babyHeadService = new BabyHeadServiceImpl();
        mainDatabaseService = new MainDatabaseServiceImpl();
        initService = new InitServiceImpl();
        mIStartPageOutService = new StartPageOutServiceImpl();
    }

    @Override
    public void configure(Context context) {
        // Logs each configure call so that repeated configuration shows up in the debug log.
        LogUtil.d(TAG, "configure()");
        // 注册主界面tab模块实现类
        Router.registerService(IMainDatabaseService.class, mainDatabaseService);
        Router.registerService(IAccountSettingService.class, accountSettingService);
        Router.registerService(IActivityStartService.class, activityStartService);
        Router.registerService(IHomeService.class, homeService);
        Router.registerService(IMoreItemService.class, moreItemService);
        // 注册更多模块实现类
        Router.registerService(IMoreItemService.class, moreItemService);
        Router.registerService(IWatchInitService.class, watchInitService);
        Router.registerService(ICommonService.class, commonService);
        Router.registerService(IBabyHeadService.class, babyHeadService);
        Router.registerService(IInitService.class, initService);
        // Keyed by the startpage package's class, which is a different Class object from the
        // operation package's IStartPageOutService that OperationComponent registers.
        Router.registerService(IStartPageOutService.class, mIStartPageOutService);
    }

    @Override
    public void removeConfigure() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void dependency() {
        // Declares only these six; the base class dependencies are not added first.
        LogUtil.d(TAG, "dependency()");
        dependsOn(IAccountComponent.class);
        dependsOn(IPhotoDialComponent.class);
        dependsOn(IWearRemindComponent.class);
        dependsOn(IDailyExerciseComponent.class);
        dependsOn(IWatchVersionComponent.class);
        dependsOn(IOutdoorActivityComponent.class);
    }

    @Override
    public void accountInit() {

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

    @Override
    public void clearAll() {
        // The three managers are reached through getInstance(), so clearing them affects every
        // holder of those shared instances, not just this component.
        ViewCacheManager.getInstance().removeAll();
        FragmentLoadManager.getInstance().removeAll();
        DataUpdateManager.getInstance().removeAll();
    }
}
