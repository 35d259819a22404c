package com.brirevan.component.api.photodial;

import android.content.Context;

/**
 * Description: 图片表盘服务
 */

public interface IPhotoDialService {
    /**
     * 启动图片表盘首页
     */
    void startPhotoDialActivity(Context context);


    /**
     * 启动图片表盘新页面
     */
    void startPhotoDialNewActivity(Context context);

    /**
     * 处理图片表盘的控制命令
     * @param originalString 具体数据
     */
    void dealPhotoDialNotSyncPush(Context context, String originalString);

    /**
     * 处理图片表盘的数据
     */
    void dealPhotoDialSyncedPush(Context context, String originalString);

    /**
     * 处理图片表盘数据库升级
     */
    void dealPhotoDialDataBaseUpgrade(int newVersion);
}
