package com.brirevan.component.api.account;

import android.content.Context;

/**
 * 账号组件接口
 */
public interface IAccountService {

    /**
     * 被挤下线或本地其他原因掉线进入登录页后子类需要进行的操作
     * @param context
     */
    void dealOffLine(Context context,int betweenTime,String managerMobile);

    /**
     * 处理账号在首页普通线路掉线逻辑
     */
    boolean dealHomepageOffLineDialog(Context context);

    /**
     * 处理账号掉线，跳过
     */
    void dealOffLineSkip(Context context,int betweenTime,String managerMobile);
}
