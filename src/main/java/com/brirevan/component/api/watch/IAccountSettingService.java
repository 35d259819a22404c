package com.brirevan.component.api.watch;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;

/**
 * Service 功能分为两类，Client 和 Provider，
 * 其中Client 用于跳转界面等功能，Provider用于调用底层代码获取数据
 * 在 Service 划分包时将这两类 Service 分为不同的包路径
 */
public interface IAccountSettingService {
    /**
     * uiFrom is passed through unchanged; its allowed values are defined by the implementing
     * component.
     */
    void updateBabyInfo(Context context, WatchAccount watchAccount, int uiFrom, OnUpdateBabyInfoListener onUpdateBabyInfoListener);

}
