package com.brirevan.component.api.refusestra;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;

/**
 * 拒接陌生号码的service
 *
 */
public interface IRefuseStraService {

    /**
     * 开启拒接陌生号码Activity
     */
    void startRefuseStraActivity(Context context);

    /**
     * 获取拒接陌生号码Activity的Intent
     */
    Intent getRefuseStraActivityIntent(Context context);

    /**
     * 处理接收到的拒接陌生号码消息
     */
    void dealRefuseStraMessage(Context context, ImMessage message);

    /**
     * 清空数据库中的拒接陌生号码记录
     */
    boolean clearRefuseStraTableData(Context context);
}
