/*
 * Decides whether incoming-call auto-answer is on and reflects that on a home-screen phone button.
 * updateAutoCallButton first checks the account's force-call switch and whether new auto-call is
 * supported, and only then runs loadAutoCallState, whose answer comes from the first contact read
 * from the local database through isAutoCallOpen. With no local contacts it starts contact
 * initialization and reports on. handleModuleSwitch and isModuleSwitchDisplayed separately decide
 * whether a module-switch tip is shown.
 */
package com.brirevan.watch.view.baby.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.shared.Constants;
import com.brirevan.watch.view.contact.bussiness.InitContactData;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 来电自动接听工具类
 *
 */
public class AutoCallUtil {

    /**
     * 来电自动接听状态：开
     */
    public static final Integer AUTO_CALL_ON = 1;

    /**
     * 来电自动接听状态：关
     */
    public static final Integer AUTO_CALL_OFF = 0;

    /**
     * app端来电自动接听开关状态，本地无联系人时初始化联系人数据并返回true
     *
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<Boolean> loadAutoCallState(final Context context, final String watchId) {
        // A new ContactDao per call; it supplies the function that turns the watch id into the
        // contact list checked below.
        ContactDao contactDao = new ContactDao(context);
        return Observable.a(watchId)
                .r(contactDao.getGuardianAndCommonContactsFromDbFunc())
                .r(new Func1<List<DbContact>, Boolean>() {
                    @Override
                    public Boolean call(List<DbContact> contacts) {
                        // Non-empty list: the answer depends on the first contact only, see
                        // isAutoCallOpen.
                        if (contacts != null && contacts.size() > 0) {
                            return isAutoCallOpen(contacts);
                        } else {
                            LogUtil.debug("AutoCall","contacts is null");
                            // Null or empty list: contact data is initialized for this watch and
                            // true is returned without waiting for it, so the button shows as on
                            // before any contact exists.
                            new InitContactData().init(context, watchId);
                            return true;
                        }
                    }
                });
    }


    public static void updateAutoCallButton(final Context context, final WatchAccount watchAccount, final ImageButton button) {
        // A null account or a force-call switch equal to OFF shows the plain phone icon with no
        // database read.
        if (watchAccount == null || Constants.WatchSwitch.OFF.equals(watchAccount.getForceCallSwitch())) {
            button.setImageResource(R.drawable.home_phone_btn);
        } else {
            boolean isNewAutoCall = FunSupportUtil.isSupportNewAutoCall(context);
            LogUtil.debug("AutoCall","isNewAutoCall = " + isNewAutoCall);
            // Without new auto-call support, the pressed icon is shown whenever force-call is not
            // OFF.
            if (!isNewAutoCall) {
                button.setImageResource(R.drawable.home_phone_pressed_btn);
            } else {
                // Supported case: the state is loaded off the caller's path and the icon is set in
                // onNext, so the button keeps its current image until then; errors fall to
                // BaseSubscriber, whose onError is not overridden here.
                loadAutoCallState(context, watchAccount.getWatchId())
                        .d(Schedulers.e())
                        .a(AndroidSchedulers.a())
                        .b(new BaseSubscriber<Boolean>() {
                            @Override
                            public void onNext(final Boolean result){
                                // The Boolean is unboxed; true shows the pressed icon, false the
                                // plain one.
                                if (result){
                                    button.setImageResource(R.drawable.home_phone_pressed_btn);
                                } else {
                                    button.setImageResource(R.drawable.home_phone_btn);
                                }
                            }
                        });
            }
        }

    }


    /**
     * 需要显示时展示模块开关提示
     *
     * @param moduleSwitch  显示规则
     * @return
     */
    public static boolean handleModuleSwitch (Context activity, ModuleSwitch moduleSwitch) {
        // The display check runs before the cast below, so a context is only cast when a tip will
        // really be shown.
        if (!isModuleSwitchDisplayed(moduleSwitch)) {
            return false;
        }
        // The context is cast to Activity, so when the tip is to be shown, a context that is not
        // an Activity throws ClassCastException.
        Activity currentActivity = (Activity) activity;
        ModuleSwitchServiceImpl.getInstance(currentActivity).showModuleSwitch(currentActivity, moduleSwitch);
        return true;
    }

    /**
     * 是否为伴守联系人
     *
     * @param contact
     * @return
     */
    public static boolean isWatchRelationContact(DbContact contact) {
        // True only for a non-null contact whose mobile-watch type is ADMIN_BINDER or BINDER;
        // equals is called on the constants, so a null type gives false.
        return contact != null &&
                (MobileWatchService.RelationType.ADMIN_BINDER.equals(contact.getMobileWatchType()) || MobileWatchService.RelationType.BINDER.equals(contact.getMobileWatchType()));
    }

    /**
     * 判断模块开关提示是否需要显示
     *
     * @param moduleSwitch
     */
    public static boolean isModuleSwitchDisplayed(ModuleSwitch moduleSwitch) {
        // Shown only when the switch is non-null, its display value is exactly 2 and its tips text
        // is not empty.
        return moduleSwitch != null &&
                moduleSwitch.getDisplay().intValue() == 2 &&
                !TextUtil.isTextEmpty(moduleSwitch.getTips());
    }

    /**
     * 是否打开自动接听功能
     *
     * 取第一个联系人来判断，来电自动接听是否开启。
     *
     * @param contacts
     * @return
     */
    public static boolean isAutoCallOpen(List<DbContact> contacts) {
        // get(0) needs a non-empty list; loadAutoCallState only calls this after checking that.
        DbContact contact = contacts.get(0);
        boolean isSelfOpen = false;
        if (contact != null && isWatchRelationContact(contact)) {
            // A binder contact counts as on if it is a guardian, whatever its autoCall value, or
            // if autoCall equals AUTO_CALL_ON; e.g. a BINDER that is not a guardian, with autoCall
            // 0 or null, gives false.
            isSelfOpen = ContactService.ContactType.GUARDIAN.equals(contact.getContactType()) ||
                    AUTO_CALL_ON.equals(contact.getAutoCall());
            LogUtil.debug("AutoCall","isSelfOpen = " + isSelfOpen);
        } else {
            LogUtil.debug("AutoCall","isBinder = false");
        }
        return isSelfOpen;
    }
}
