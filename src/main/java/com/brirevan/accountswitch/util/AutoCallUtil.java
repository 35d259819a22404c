/*
 * Holds auto-answer constants and helpers. It decides whether a module switch carries a tip and
 * shows that tip, and it checks whether a contact is an admin or guardian.
 */
package com.brirevan.accountswitch.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.contact.bean.DbContact;

/**
 * 工具类
 */
public class AutoCallUtil {

    public static final Integer FLAG_TRUE = 1;
    public static final Integer FLAG_FALSE = 0;
    /** 联系人的自动接听：开启 / 关闭 */
    public static final Integer AUTO_CALL_OPEN = 1;
    public static final Integer AUTO_CALL_CLOSE = 0;

    /**
     * True only for a non-null switch whose display value is 2 and whose tips text is neither null
     * nor empty.
     */
    public static boolean hasUselessTip(ModuleSwitch moduleSwitch) {
        return moduleSwitch != null && moduleSwitch.getDisplay() == 2 && !TextUtils.isEmpty(moduleSwitch.getTips());
    }

    /**
     * context must be an Activity whenever a tip exists, since it is cast before the dialog is
     * shown; the return value tells the caller whether a tip was shown.
     */
    public static boolean showUselessTipIfNeeded(Context context, ModuleSwitch moduleSwitch) {
        boolean hasUselessTip = hasUselessTip(moduleSwitch);
        if (hasUselessTip) {
            ModuleSwitchApi.showModuleUselessTipDialog((Activity) context, moduleSwitch);
        }
        return hasUselessTip;
    }

    public static boolean isAdminOrGuardian(DbContact dbContact) {
        return dbContact != null && (RelationType.ADMIN.equals(dbContact.getMobileWatchType()) || RelationType.GUARDIAN.equals(dbContact.getMobileWatchType()));
    }
}
