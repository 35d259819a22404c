package com.brirevan.watch.service.setting;

import com.brirevan.watch.net.watch.bean.setting.update.Version;

import rx.Observable;

/**
 * 手机端应用设置服务接口
 *
 */
public interface AppSettingService {

    /**
     * 检查app版本
     *
     * @param version 版本
     */
    Observable<Version> updateAppVersionAsync(String version);

    /**
     * 清空缓存
     *
     */
    Observable<Boolean> clearCacheAsync();

    /**
     * 计算WeiChatVoice目录下所有文件的总和
     *
     * @return 目录下所有文件总和的格式化大小（MB、GB或TB）
     */
    String computerTotalFolderSize();

    /**
     * 根据文件夹路径计算出该文件夹下所有文件大小
     *
     * @param folderPath 文件夹路径
     * @return mb
     */
    String computerFolderSize(String folderPath);

    /**
     * 清除微聊会话和聊天历史记录
     *
     * @return true：成功，false失败
     */
    boolean clearWeiChatHistory();

    /**
     * 查询手表最新的版本更新提示信息
     */
    Observable<Object> getWatchVersionDetail();

}
