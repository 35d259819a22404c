package com.brirevan.watch.view.account.bind.impl;

import android.support.annotation.Nullable;

import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;

import java.util.List;

/**
 * description:　扫描等处理绑定手表二维码的回调
 */
public interface OnResolveBindNumberListener {

    /**
     * 常见错误，需要特别处理的错误，比如，手表已经绑定后的提示，或者重新对焦
     */
    public void onError(int errorType);

    /**
     * 网络错误 {@link com.brirevan.watch.net.HttpBusinessException}
     */
    public void onHttpError(CodeWapper codeWapper);

    /**
     * 该手表已经有管理者，需要申请
     */
    public void needApply(MobileWatch mobileWatch);

    /**
     * 绑定成功的回调，进行后续操作
     * @param needMigrate 是否需要迁移数据
     */
    public void onFinish(WatchAccount bindWatchRes, @Nullable List<WatchDataMigrate> watchDataMigrates, boolean needMigrate);
}
