package com.brirevan.wechat;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brirevan.account.dao.mobile.MobileAccountDao;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AccountInfoServiceImpl;
import com.brirevan.component.serviceimpl.MobileWatchApiImpl;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat jobs start from: a phone account logged in (its IM account known) and the chat
 * component configured as the start configures it. Each job runs in its own test class, so in
 * its own JVM, as the app keeps its state in statics.
 */
final class ChatJobs {

    static final long OWN_IM_ACCOUNT = 1001L;
    static final long WATCH_IM_ACCOUNT = 2002L;
    static final long FAMILY_DIALOG = 900L;

    private ChatJobs() {
    }

    static Application loggedInWithChatComponent() {
        Application app = RuntimeEnvironment.getApplication();
        AppFunSupportUtil.setApkType("xtc");
        PhoneFolderManager.init(app, AppFunSupportUtil.getApkType());
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        MobileAccount account = new MobileAccount();
        account.setMobileId("mobile-1");
        account.setLoginStatus(1);
        account.setImDialogIds("{\"imAccountId\":" + OWN_IM_ACCOUNT + "}");
        assertTrue(new MobileAccountDao(app).insert(account));
        // the account services the chat component takes from the account component
        Router.registerService(IAccountInfoService.class, new AccountInfoServiceImpl());
        Router.registerService(MobileWatchApi.class, new MobileWatchApiImpl());
        new WeChatComponent().configure(app);
        return app;
    }

    /** Whether a notification the app shows tells the text. */
    static boolean notified(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence content = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (content != null && content.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
