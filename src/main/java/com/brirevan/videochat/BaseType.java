/*
 * Constants for call provider types and watch inner model identifiers.
 */
package com.brirevan.videochat;

/**
 *
 * 主要定义了所有的常量
 */
public interface BaseType {
    //视频通话方式
    /**
     * 网易类型通话方式
     */
    int NETEASE_TYPE = 1;
    /**
     * 声网类型通话方式
     */
    int AGORA_TYPE = 2;
    /**
     * BaseVCManager.create maps only 1 and 2, so passing this value returns null.
     */
    int DEFAULT_TYPE = 8;

    /**
     * 手表机型内层机型值
     */
    interface WatchInnerModel {
        String I13="I13";
        String I17="I17";
        String I18="I18";
        String IDI13="IDI13";
        String I13_HK="I13-HK";
        String GLI17="GLI17";
        String HKI17="HKI17";
    }
}
