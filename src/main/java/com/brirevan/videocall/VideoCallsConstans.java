/*
 * Groups the video-call constants as fields of nested interfaces, which makes them implicitly
 * public, static and final. They cover a call timeout in milliseconds, Intent extra keys, error
 * codes, camera states, call response, hang-up and finish types, network levels, quality
 * strategies and a warning type. Callers reach a value through its nested interface name, e.g.
 * VideoCallsConstans.IntentExtraType.UID.
 */
package com.brirevan.videocall;

public interface VideoCallsConstans {

    /**
     * 拨打视频电话的超时时间
     */
    int CALL_TIMEOUT_MS = 60000;

    /**
     * Intent传值的Key
     */
    interface IntentExtraType {

        /** 视频聊天 Activity 之间的传值 Key  */
        String CHANNEL_NAME = "action_key_channel_name";

        /**
         * Keys of one Intent must be distinct strings, or a later putExtra overwrites an earlier
         * value.
         */
        String UID = "action_key_uid";

        String TOKEN = "action_key_token";

        String FRAMERATE = "action_key_framerate";

        String BITRATE = "action_key_bitrate";

        String CROP = "action_key_crop";

        String QUALITY = "action_key_quality";

        String QUALITY_STRATEGY = "action_key_quality_strategy";

        String PROVIDERS_TYPE = "action_key_providers_type";

        /** 视频电话接听 Activity 传递给视聊的参数 Key  */

        /** 对方的ID */
        String CALLERID = "action_key_callerid";

        /** 对方网络状态 */
        String CALLER_NET_STATUS = "action_key_caller_net_status";

        String WATCHID = "action_key_watchid";

        String WATCHNAME = "action_key_watchname";

        /** 绑定的手机号 */
        String BINDNUMBER = "action_key_bindnumber";

        /** String类型，互动通知跳转的URL */
        String INTERACT_URL = "action_key_interact_url";

        /** String类型，互动通知的UUID */
        String INTERACT_UUID = "action_key_interact_uuid";

        /** 透传消息的标记 */
        String PASS_THROUGH_MSG_TAG = "key_pass_through_msg_tag";

        /** 是否是通话中的开关摄像头 */
        String IS_IN_CALLING = "action_key_is_in_calling";


    }

    //声网Error Code
    interface AgoraErrorCode {

        /**
         * Each value is the same number as in its name.
         */
        int ERROR_CODE_1027 = 1027;

        int ERROR_CODE_1030 = 1030;
    }

    interface CameraStatus {

        /**
         * States are strings, not ints, so they must be compared with equals; the unknown state is
         * "-1".
         */
        String CAMERA_OPEN = "1";

        String CAMERA_CLOSED = "0";

        String CAMERA_UNKNOWN = "-1";
    }

    /**
     * 视频电话接听结果回复类型
     */
    interface VideoCallsResponseType {

        /** 回复对方已接收 */
        int RECEIVED = 1;

        /** 回复对方已拒接 */
        int REFUSE = 2;

        /**
         * These continue the numbering after RECEIVED and REFUSE, so every response type has its
         * own value.
         */
        int RESPONSE_3 = 3;

        int RESPONSE_4 = 4;

        int RESPONSE_5 = 5;

    }

    /**
     * 拨打视频时是否超时
     */
    interface VideoCallsHangUpType {

        /** 挂断 */
        int HANG_UP = 1;

        /** 超时 */
        int TIME_OUT = 2;

    }

    /**
     * 视频聊天结束的类型
     */
    interface VideoCallsFinishType {

        /** 正常结束视频聊天 */
        int NORMAL = 1;

        /** 视频拨打异常 */
        int ERROR = 2;

        /** 视频电话超时 */
        int TIMEOUT = 3;

    }

    /**
     * 网络类型
     */
    interface VideoCallsNetworkType {
        /**
         * Levels rise from NONE (0) through 4 up to MAX at Integer.MAX_VALUE, with UNKNOWN (-1)
         * below all of them.
         */
        int NETWORK_NONE = 0;

        int NETWORK_1 = 1;

        int NETWORK_2 = 2;

        int NETWORK_3 = 3;

        int NETWORK_4 = 4;

        int NETWORK_MAX = Integer.MAX_VALUE;

        int NETWORK_UNKNOWN = -1;
    }

    /**
     * 视频聊天策略类型
     */
    interface VideoCallsQualityStrategy {
        /** 视频聊天策略（默认） */
        int STRATEGY_0 = 0;

        /**
         * The alternative to the default STRATEGY_0.
         */
        int STRATEGY_1 = 1;
    }

    /**
     * 视频拨打弹框警告类型
     */
    interface VideoCallsWarnType {
        /**
         * The only warning type defined, with value 1.
         */
        int WARN_TYPE_1 = 1;
    }
}
