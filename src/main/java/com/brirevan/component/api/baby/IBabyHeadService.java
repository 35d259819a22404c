package com.brirevan.component.api.baby;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 儿童头像的组件接口
 */
public interface IBabyHeadService {

    /**根据情况上传或者下载儿童头像*/
    void isNeedDownloadHeadImageSync(Context context, WatchAccount watchAccount);

    /**上传儿童头像*/
    void upLoadBabyHead(Context context, WatchAccount account);

}
