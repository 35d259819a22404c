/*
 * Each call builds a fresh BabyHeadManager on the given context and delegates to it: one uploads
 * the watch's head image, the other runs checkHeadChanged for that watch. No state is kept between
 * calls.
 */
package com.brirevan.component.serviceimpl.baby;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.baby.IBabyHeadService;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;

/**
 * 手表宝宝头像 api 实现类
 */
public class BabyHeadServiceImpl implements IBabyHeadService {

    @Override
    public void upLoadBabyHead(Context context, WatchAccount watchAccount) {
        BabyHeadManager babyHeadManager = new BabyHeadManager(context);
        babyHeadManager.uploadHead(watchAccount);
    }

    @Override
    public void isNeedDownloadHeadImageSync(Context context, WatchAccount watchAccount) {
        BabyHeadManager babyHeadManager = new BabyHeadManager(context);
        babyHeadManager.checkHeadChanged(watchAccount);
    }
}
