/*
 * String keys for the notification channels. NotifyUtil maps each feature id to one of these keys,
 * then adds a version suffix before it registers the system channel.
 */
package com.brirevan.common.notifition;

/**
 * 消息通知的常量
 */
public interface NotificationConstant {

    interface NOTIFICAION_CHANNEL{

        /**
         * Used on devices below Android O, and as the fallback for any feature id that has no
         * channel of its own.
         */
        String DEFAULT_CHANNEL_ID = "channel_default";
        /**
         * 防丢报警
         */
        String GUARD = "guard";
        /**
         * 腾讯聊天
         */
        String WEICHAT = "weichat";

        /**
         * 好友相关
         */
        String FRIEND = "friend";

        /**
         * 运营相关
         */
        String TARIFFE = "tariffe";

        /**
         * SOS定位
         */

        String SOS = "sos";
        String VIDEO = "video";

        String CHANNEL_XTC_DOWNLOAD = "xtc_download";

    }



}
