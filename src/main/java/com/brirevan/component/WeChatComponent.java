/*
 * Sets up the chat feature. configure saves the application context in a static field, initializes
 * two databases, builds the chat services and registers six of them with Router by interface.
 * removeConfigure unregisters all six. execute and accountInit recompute the launcher badge from
 * the unread message count and tell InviteFamilyTipService the account changed; accountLogout sets
 * the badge to zero. configure must run before getContext or any hook that reads sContext.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.icloud.ICloudComponent;
import com.brirevan.component.api.msgrecord.IMsgRecordComponent;
import com.brirevan.component.api.videocall.IVideoCallComponent;
import com.brirevan.component.api.wechat.IChatDialogFragmentService;
import com.brirevan.component.api.wechat.IChatLocationMsgService;
import com.brirevan.component.api.wechat.IChatMsgService;
import com.brirevan.component.api.wechat.IExternalChatObserver;
import com.brirevan.component.api.wechat.IWeChatMsgHandler;
import com.brirevan.component.api.wechat.IWeChatService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ChatDialogFragmentServiceImpl;
import com.brirevan.component.serviceimpl.ChatLocationMsgServiceImpl;
import com.brirevan.component.serviceimpl.ChatModuleObserverServiceImpl;
import com.brirevan.component.serviceimpl.ChatMsgServiceImpl;
import com.brirevan.component.serviceimpl.WeChatMsgHandlerImpl;
import com.brirevan.component.serviceimpl.WeChatServiceImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.business.InviteFamilyTipService;
import com.brirevan.wechat.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.DialogService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.impl.DialogServiceImpl;

/**
 * 微聊
 */
public class WeChatComponent extends Component {
    /**
     * Log tag used by the account hooks.
     */
    private static final String TAG = "WeChatComponent";

    private IWeChatService              mWeChatService;
    private IWeChatMsgHandler           mWeChatMsgHandler;
    /**
     * The location and dialog-fragment services are created when the field is initialized, once
     * per component instance. removeConfigure does not null them, so a later configure registers
     * these same objects again, unlike the other four services.
     */
    private IChatLocationMsgService     mChatLocationMsgService  = new ChatLocationMsgServiceImpl();
    private IChatMsgService             mChatMsgService;
    private IExternalChatObserver mChatModuleObserverService;
    private IChatDialogFragmentService chatDialogFragmentService  = new ChatDialogFragmentServiceImpl();

    /**
     * Static, so it is shared by every instance. It holds the application context, not the
     * caller's, and removeConfigure does not reset it.
     */
    private static Context           sContext;

    /**
     * Throws IllegalStateException until configure has run once, because sContext is assigned only
     * in configure.
     */
    public static Context getContext() {
        if(sContext == null) {
            throw new IllegalStateException("Call getContext after component configure");
        }
        return sContext;
    }

    /**
     * Lists, by interface class, the four components this one relies on.
     */
    @Override
    public void dependency() {
        dependsOn(IAccountComponent.class);
        dependsOn(IVideoCallComponent.class);
        dependsOn(ICloudComponent.class);
        dependsOn(IMsgRecordComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Assigned first because the chat module database on the next lines is created with
        // sContext.
        sContext = context.getApplicationContext();
        // The shared database manager is initialized before the chat module's own database is
        // created.
        SqlDatabaseManager.getInstance().initDatabase(context,false);
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(sContext, true);

        // These two services come from static factories, not constructors. dialogMsgService feeds
        // WeChatServiceImpl and dialogService feeds the observer service.
        DialogMsgService dialogMsgService = DialogMsgServiceImpl.getInstance(context);
        DialogService dialogService = DialogServiceImpl.getDialogService(context);
        mWeChatService = new WeChatServiceImpl(context, dialogMsgService);
        mWeChatMsgHandler = new WeChatMsgHandlerImpl(context);
        mChatMsgService = new ChatMsgServiceImpl(context);
        mChatModuleObserverService = new ChatModuleObserverServiceImpl(context, dialogService);

        // All six services are registered by interface. After registration,
        // InviteFamilyTipService.init runs; execute and the account hooks later reach it through
        // getInstance.
        Router.registerService(IWeChatService.class, mWeChatService);
        Router.registerService(IWeChatMsgHandler.class, mWeChatMsgHandler);
        Router.registerService(IChatLocationMsgService.class, mChatLocationMsgService);
        Router.registerService(IChatMsgService.class, mChatMsgService);
        Router.registerService(IExternalChatObserver.class, mChatModuleObserverService);
        Router.registerService(IChatDialogFragmentService.class, chatDialogFragmentService);

        //邀请家人提示相关初始化
        InviteFamilyTipService.init(context);
    }

    @Override
    public void removeConfigure() {
        // Unregisters the same six classes that configure registered, but nulls only the four
        // fields that configure assigns.
        Router.unRegisterService(IWeChatService.class);
        Router.unRegisterService(IWeChatMsgHandler.class);
        Router.unRegisterService(IChatLocationMsgService.class);
        Router.unRegisterService(IChatMsgService.class);
        Router.unRegisterService(IExternalChatObserver.class);
        Router.unRegisterService(IChatDialogFragmentService.class);
        mWeChatService = null;
        mWeChatMsgHandler = null;
        mChatMsgService = null;
        mChatModuleObserverService = null;
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void execute() {
        // Notifies the invite-family tip before refreshing the badge; accountInit does the same
        // two steps in the opposite order.
        InviteFamilyTipService.getInstance().onAccountChange();
        syncDesktopMsgCountTip();
    }

    @Override
    public void processStart() {

    }

    @Override
    public void processEnd() {
    }

    @Override
    public void accountInit() {
        // Besides refreshing the badge and the invite tip, account start clears the cached chat
        // models.
        LogUtil.d(TAG, "account init");
        syncDesktopMsgCountTip();
        InviteFamilyTipService.getInstance().onAccountChange();
        //初始化聊天内部模型的Hashmap
        ChattingCacheManager.getInstance().clearInnerModelCache();
    }

    @Override
    public void accountLogout() {
        LogUtil.d(TAG, "account logout");
        // Writes 0 directly instead of reading the unread count, so the badge is empty after
        // logout.
        DesktopMsgCountTipManager.getInstance().setAppBadgeCount(sContext, 0);//清除桌面角标
        InviteFamilyTipService.getInstance().onAccountChange();
    }

    /**
     * Reads the unread message count through ReceivedMsgManager and writes it as the app badge;
     * for example, 3 unread messages set the badge to 3. It relies on configure having set
     * sContext.
     */
    private void syncDesktopMsgCountTip() {
        int messageCount = ReceivedMsgManager.getUnreadMessageCount(sContext);
        DesktopMsgCountTipManager.getInstance().setAppBadgeCount(sContext, messageCount);
    }
}
