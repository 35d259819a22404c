/*
 * Holds the integer codes read from a version-compatibility message. One pair picks what the
 * popup's confirm button does, and the other picks whether the tip is shown as a notification or
 * as a popup.
 */
package com.brirevan.settings.update.compatible.business;

public class VersionCompatibleConstant {

    /**
     * 更新消息的类型
     */
    public interface CompatibleType {
        /**
         * 默认的
         */
        int TYPE_DEFAULT = 1;
        /**
         * 跳转到更新信息界面
         */
        int TYPE_UPDATE_INFO = 2;
    }

    /**
     * 提示类型
     */
    public interface TipeType{
        /// 后台提示
        int TIP_TYPE_BACKGROUND = 0;
        /// 前台提示
        int TIP_TYPE_FOREGROUND = 1;
    }

}
