/*
 * Provides intents for the baby info and image-cropping screens, and forwards status and
 * completeness checks to BabyUpdateUtils. The caller starts the returned intents itself.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.babyinfo.BabyInfoActivity;
import com.brirevan.babyinfo.CutImageActivity;
import com.brirevan.babyinfo.utils.BabyUpdateUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.babyinfo.IBabyInfoService;

/**
 * 宝贝信息的组件实现类
 */
public class BabyInfoServiceImpl implements IBabyInfoService {

    @Override
    public Intent getCutImageActivityIntent(Context context) {
        // Only the intent is built here: no flags or extras are added, and the caller starts it.
        return new Intent(context, CutImageActivity.class);
    }

    @Override
    public Intent getBabyInfoActivityIntent(Context context) {
        return new Intent(context, BabyInfoActivity.class);
    }

    @Override
    public void checkBabyInfoStatusChange(Context context) {
        BabyUpdateUtils.checkBabyInfoStatusChange(context);
    }

    @Override
    public boolean isBabyInfoFinish(Context context, WatchAccount requestParam) {
        // The result comes straight from BabyUpdateUtils for the given watch account.
        return BabyUpdateUtils.isBabyInfoFinish(context,requestParam);
    }

}
