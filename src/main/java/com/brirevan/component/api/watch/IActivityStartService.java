package com.brirevan.component.api.watch;

import android.content.Context;
import android.content.Intent;

/**
 * Service 功能分为两类，Client 和 Provider，
 * 其中Client 用于跳转界面等功能，Provider用于调用底层代码获取数据
 * 在 Service 划分包时将这两类 Service 分为不同的包路径
 */
public interface IActivityStartService {


    /**
     * The implementation decides which Intent fits messageType; callers should expect null for
     * unknown types.
     */
    Intent getActivityIntent(Context context, String messageType);

    void startLocationFragment(Context context);

    void startWeiChatFragment(Context context);
}
