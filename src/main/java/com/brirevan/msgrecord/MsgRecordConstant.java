/*
 * Shared constants for the message record module. They cover integer switch states, string keys
 * and fully qualified activity class names, all held in one nested interface. The activity targets
 * are plain strings, not class references, so nothing here imports those classes. The compiler
 * also does not check that the named classes exist.
 */
package com.brirevan.msgrecord;

/**
 * Interface fields are implicitly public static final, so every value below is a compile-time
 * constant.
 */
public interface MsgRecordConstant {
    /**
     * Callers reach these values as MsgRecordConstant.MessageRecord.NAME.
     */
    interface MessageRecord {
        /**
         * -1 is kept apart from 0 so that a state not yet known is never read as switched off.
         */
        int    STATUS_UNKNOWN     = -1;//未知
        int    STATUS_OFF         = 0;//关闭
        int    STATUS_ON          = 1;//开启
        /**
         * Unlike the other keys it ends with an underscore, so it is a prefix that takes a suffix
         * before use.
         */
        String HAS_NEW_MESSAGE    = "has_new_message_"; //记录是否有未读消息
        String LAST_SYNC_SERVER   = "last_sync_server"; //上一次与服务器同步的最后时间
        String MSG_MAIN_GUIDE     = "msg_main_guide_knowed1"; //消息中心主界面新手引导是否展示过
        String LAST_READ_LOCAL    = "last_read_local";
        String ZERO_VALUE         = "0";

        /**
         * Renaming or moving any of these activities elsewhere will not update these strings, so
         * they must be kept in step by hand. Several entries share a short class name, such as
         * ContactNewActivity or VideoChatActivity, but sit under different packages, so they name
         * different classes.
         */
        String                     MSG_ADDRESS_ACTIVITY                   = "com.brirevan.watch.view.message.activity.MsgAddressActivity";
        //资费详情
        String                     TARIFF_DETAIL_ACTIVITY                 = "com.brirevan.watch.view.activity.TariffeDetailActivity";
        //连接Wifi
        String                     NEW_WATCH_WIFI_ACTIVITY                = "com.brirevan.watch.view.watchwifi.newactivity.NewWatchWifiActivity";
        //版本更新
        String                     WATCH_VERSION_ACTIVITY                 = "com.brirevan.watch.view.baby.activity.WatchVersionActivity";
        //拒接短信
        String                     WATCH_CONTACT_REFUSE_SHORT_ACTIVITY    = "com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity";
        //新联系人
        String                     WATCH_CONTACT_NEW_ACTIVITY             = "com.brirevan.watch.view.contact.activity.ContactNewActivity";
        //联系人详情
        String                     WATCH_CONTACT_DETAIL_ACTIVITY          = "com.brirevan.watch.view.contact.activity.ContactDetailActivity";
        //拒接短信
        String                     CONTACT_REFUSE_SHORT_ACTIVITY          = "com.brirevan.contact.activity.ContactRefuseShortActivity";
        //新联系人
        String                     CONTACT_NEW_ACTIVITY                   = "com.brirevan.contact.activity.ContactNewActivity";
        //联系人详情
        String                     CONTACT_DETAIL_ACTIVITY                = "com.brirevan.contact.activity.ContactDetailActivity";
        //海外版我的反馈
        String                     ABROAD_MY_FEEDBACK_ACTIVITY            = "com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity";
        //功能说明
        String                     FUNCTION_TIP_ACTIVITY                  = "com.brirevan.watch.view.activity.FunctionTipActivity";
        //流量管理
        String                     DATA_FLOW_CONTROL_WEB_ACTIVITY         = "com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity";
        //视频通话
        String                     WATCH_VIDEO_CHAT_ACTIVITY              = "com.brirevan.watch.videochat.view.VideoChatActivity";
        //视频通话（videocall模块）
        String                     VIDEO_CHAT_ACTIVITY                    = "com.brirevan.videocall.view.VideoChatActivity";
        //星币划账/续缴
        String                     TALENT_ACCOUNT_AVAILABLE_LIST_ACTIVITY = "com.brirevan.watch.view.account.talent.TalentAccountAvailableListActivity";
        /**
         * These two are plain keys, not activity names, even though they sit in the same block.
         */
        String                     MSG_RECORD_IMAGE                       = "msg_record_image";
        String                     MSG_RECORD_IMAGE_BG                    = "msg_record_image_bg";
    }

}
