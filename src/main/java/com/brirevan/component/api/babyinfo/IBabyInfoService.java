package com.brirevan.component.api.babyinfo;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * Summary: 宝贝信息组件service
 */
public interface IBabyInfoService {
    /*获取裁剪页面的intent */
    Intent getCutImageActivityIntent(Context context);

    /*获取宝贝信息页面的intent */
    Intent getBabyInfoActivityIntent(Context context);

    /*切换账号时需要检查宝贝信息状态是否变更*/
    void checkBabyInfoStatusChange(Context context);

    /**判断切换的账号的头像和姓名是否已完成*/
    boolean isBabyInfoFinish(Context context,WatchAccount watchAccount);
}
