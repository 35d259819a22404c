/*
 * Helpers for contact auto-answer and for gating a feature on a ModuleSwitch. isSelfAutoCall runs
 * the contact update for a watch, reads guardian and common contacts from the database, and
 * reduces them to one flag through isAutoCall. isAutoCall looks only at the first contact, which
 * must be bound as admin or guardian. showUpdateFireWareDialog shows a tip dialog when
 * isOldVersion sees display 2 with non-empty tips.
 */
package com.brirevan.watch.view.functionswitch.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.view.contact.bussiness.ContactMobileWatchUtil;
import com.brirevan.watch.view.contact.bussiness.InitContactData;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 联系人自动接听工具类
 */
public class AutoCallUtil {
    /**
     * Compared with DbContact.getAutoCall() through equals, so a null autoCall counts as not
     * automatic.
     */
    public static final Integer AUTO_TYPE = 1; //自动接听
    public static final Integer NON_AUTO_TYPE = 0; //手动接听

    /**
     * 判断是不是高版本的功能
     */
    public static boolean isOldVersion(ModuleSwitch moduleSwitch) {
        // Example: display 2 with tips "x" gives true; display 2 with empty or null tips gives
        // false, as do display 0 or 1. A null moduleSwitch gives false.
        return moduleSwitch != null && moduleSwitch.getDisplay() == 2 && !TextUtils.isEmpty(moduleSwitch.getTips());
    }


    /**
     * 显示更新固件的对话框
     *
     * @param context
     * @param moduleSwitch
     * @return
     */
    public static boolean showUpdateFireWareDialog(Context context, ModuleSwitch moduleSwitch) {
        // The context is cast to Activity, so callers must pass an Activity; true tells the caller
        // the dialog was shown.
        if (isOldVersion(moduleSwitch)) { //如果可以更新
            ModuleSwitchServiceImpl.getInstance((Activity) context).showModuleUselessTipDialog((Activity) context, moduleSwitch);
            return true;
        }
        return false;
    }

    /**
     * 更新联系人，并查看拿到是否为自动接听
     *
     * @param context 入参
     * @param watchId 手表id
     * @return 判断自己是否开户自动接听
     */
    public static Observable<Boolean> isSelfAutoCall(final Context context, final String watchId) {
        final ContactDao contactDao = new ContactDao(context);
        // Three stages are passed to r on the stream started from watchId: first the contact
        // update, then the database read that yields a List<DbContact>, then the mapping below.
        return Observable.a(watchId)
                .r(ContactMobileWatchUtil.updateAllContactByMW(context))//更新联系人
                .r(contactDao.getGuardianAndCommonContactsFromDbFunc())
                .r(new Func1<List<DbContact>, Boolean>() {
                    @Override
                    public Boolean call(List<DbContact> dbContacts) {
                        // When the database has no contacts, default contact data is set up for
                        // the watch and the result is true.
                        if (dbContacts != null && dbContacts.size() > 0) {
                            return isAutoCall(dbContacts);
                        } else {
                            LogUtil.d("xyz", "contacts is null");
                            InitContactData initContactData = new InitContactData();
                            initContactData.init(context, watchId);
                            return true;
                        }
                    }
                });
    }

    public static boolean isAutoCall(List<DbContact> dbContacts) {
        // Only index 0 is examined, so the result depends on the order the database read returns.
        // The caller above checks the list is non-empty before calling, and other callers must do
        // the same, because get(0) throws on an empty list. Example: a first contact bound as
        // guardian with autoCall 1 gives true. A contact bound as admin whose contact type is
        // ADMIN gives true whatever its autoCall is. An unbound contact gives false.
        DbContact dbContact = dbContacts.get(0);
        boolean isSelfOpen = false;
        boolean isBinder = isBinder(dbContact);
        if (dbContact != null && isBinder) {  //是手表绑定关系
            if (ContactService.ContactType.ADMIN.equals(dbContact.getContactType())
                    || AUTO_TYPE.equals(dbContact.getAutoCall())) {
                isSelfOpen = true;
            }
            LogUtil.d("xyz", "isSelfOpen = " + isSelfOpen);
        } else {
            LogUtil.d("xyz", "isBinder = false");
        }
        return isSelfOpen;
    }


    /**
     * 当前是不是管理员或者监护人
     *
     * @param dbContact
     * @return
     */
    public static boolean isBinder(DbContact dbContact) {
        // Binding comes from getMobileWatchType; the ContactType.ADMIN check in isAutoCall reads
        // getContactType instead.
        return dbContact != null
                && (MobileWatchService.RelationType.ADMIN.equals(dbContact.getMobileWatchType())
                || MobileWatchService.RelationType.GUARDIAN.equals(dbContact.getMobileWatchType()));
    }

}
