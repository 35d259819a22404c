/*
 * Registers each feature component interface with Router, then initialises Router with the
 * application context and the time registration began. Router.isIsRegistered turns any later call
 * in the same process into a logged no-op. CommonBiz calls it in the main process after the
 * databases are created and before HTTP is set up. Every registerComponent call must come before
 * Router.init so that the one init call covers all of the listed interfaces.
 */
package com.brirevan.watch;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.babyinfo.IBabyInfoComponent;
import com.brirevan.component.api.classmode.IClassmodeComponent;
import com.brirevan.component.api.contact.IContactComponent;
import com.brirevan.component.api.dailyexercise.IDailyExerciseComponent;
import com.brirevan.component.api.flowbill.IFlowBillComponent;
import com.brirevan.component.api.h5.IH5Component;
import com.brirevan.component.api.holidayguard.IHolidayGuardComponent;
import com.brirevan.component.api.icloud.ICloudComponent;
import com.brirevan.component.api.imphone.IImPhoneComponent;
import com.brirevan.component.api.integral.IIntegralComponent;
import com.brirevan.component.api.location.ILocationComponent;
import com.brirevan.component.api.morepage.IMorePageComponent;
import com.brirevan.component.api.msgrecord.IMsgRecordComponent;
import com.brirevan.component.api.omnibearingguard.IOmnibearingGuardComponent;
import com.brirevan.component.api.operation.IOperationComponent;
import com.brirevan.component.api.photodial.IPhotoDialComponent;
import com.brirevan.component.api.powerrankings.IPowerRankingsComponent;
import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenComponent;
import com.brirevan.component.api.receivemsg.IReceivemsgComponent;
import com.brirevan.component.api.refusestra.IRefuseStraComponent;
import com.brirevan.component.api.schoolguard.ISchoolGuardComponent;
import com.brirevan.component.api.settings.IAppSettingComponent;
import com.brirevan.component.api.system.ISystemComponent;
import com.brirevan.component.api.timedreminder.ITimedReminderComponent;
import com.brirevan.component.api.videocall.IVideoCallComponent;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerComponent;
import com.brirevan.component.api.watchversion.IWatchVersionComponent;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.api.wechat.IWeChatComponent;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 组件注册
 */
public class Component {

    public static void registerComponents(Context applicationContext) {
        // Guards against a second registration in the same process, for example when
        // initThirdService is entered twice. Nothing is registered again and Router.init is not
        // called a second time.
        if (Router.isIsRegistered()) {
            LogUtil.w("Component  registerComponent () 已经注册过了，不再注册");
            return;
        }
        LogUtil.d("Component  registerComponent () start");
        // The time is taken before any registration and handed to Router.init, so the span Router
        // measures includes the registerComponent calls.
        long startTime = System.currentTimeMillis();

        // Each interface must be registered before Router.init below; a component added after init
        // is not covered by that init call.
        // Each line stays commented out until its module comes into the build, where it is
        // registered again (Router.registerComponent fails on a component that is not built).
        Router.registerComponent(IAccountComponent.class);
        Router.registerComponent(IWatchVersionComponent.class);
        Router.registerComponent(IWatchComponent.class);
        Router.registerComponent(ICloudComponent.class);
        Router.registerComponent(IMorePageComponent.class);
        Router.registerComponent(IAppSettingComponent.class);
        Router.registerComponent(IH5Component.class);
        Router.registerComponent(ISystemComponent.class);
        Router.registerComponent(ILocationComponent.class);
        Router.registerComponent(IImPhoneComponent.class);
        Router.registerComponent(IWatchWiFiComponent.class);
        Router.registerComponent(IWatchAppManagerComponent.class);
        Router.registerComponent(IPowerRankingsComponent.class);
        Router.registerComponent(IMsgRecordComponent.class);
        Router.registerComponent(IVideoCallComponent.class);
        Router.registerComponent(IContactComponent.class);
        Router.registerComponent(IHolidayGuardComponent.class);
        Router.registerComponent(IPhotoDialComponent.class);
        Router.registerComponent(ITimedReminderComponent.class);
        Router.registerComponent(IRealtimeForbiddenComponent.class);
        Router.registerComponent(IBabyInfoComponent.class);
        Router.registerComponent(IWeChatComponent.class);
        Router.registerComponent(IDailyExerciseComponent.class);
        Router.registerComponent(IRefuseStraComponent.class);
        Router.registerComponent(IReceivemsgComponent.class);
        Router.registerComponent(IIntegralComponent.class);
        Router.registerComponent(IClassmodeComponent.class);
        Router.registerComponent(IOmnibearingGuardComponent.class);
        Router.registerComponent(IFlowBillComponent.class);
        Router.registerComponent(ISchoolGuardComponent.class);
        Router.registerComponent(IOperationComponent.class);
        // getApplicationContext() is passed so that Router keeps the application context, even if
        // an activity context was given.
        Router.init(applicationContext.getApplicationContext(), startTime);

        LogUtil.d("Component  registerComponent () end");
    }

}
