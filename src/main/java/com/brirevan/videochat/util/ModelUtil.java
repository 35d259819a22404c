/*
 * Groups integer and string constants into nested interfaces for video quality, picture type,
 * render mode, channel profile, client role, watch models and a phone model name. The class itself
 * holds no state and no methods, so each value is read directly as a constant.
 */
package com.brirevan.videochat.util;

public class ModelUtil {

    /**
     * 视频参数设置
     */
    public interface Quality {

        /**
         * Quality levels rise from 1 to 3; buildRtcParameters in ParmUtil passes QUALITY_LOW, the
         * value 1, for its video quality key.
         */
        int QUALITY_LOW = 1;
        int QUALITY_MEDIUM = 2;
        int QUALITY_HIGH = 3;

    }

    /**
     * 图片参数设置
     */
    public interface PicType {

        /**
         * Picture types rise in steps of 10, from 0 for none to 60 for ultra.
         */
        int PIC_TYPE_NONE = 0;

        int PIC_TYPE_LOW = 10;

        int PIC_TYPE_MEDIUM_LOW = 20;

        int PIC_TYPE_MEDIUM = 30;

        int PIC_TYPE_MEDIUM_HIGH = 40;

        int PIC_TYPE_HIGH = 50;

        int PIC_TYPE_ULTRA = 60;
    }

    /**
     * 渲染模式
     */
    public interface RenderModel {

        /**
         * Render modes start at 1, so a zero value matches none of them.
         */
        int RENDER_MODE_HIDDEN = 0x01;

        /**
         * 直接充满整个 SurfaceView（View），长宽比可以随之变化以适应 SurfaceView 大小
         */
        int RENDER_MODE_FIT = 0x02;

        /**
         * 智能选择 CLIP 或 FIT 模式
         */
        int RENDER_MODE_ADAPTIVE = 0x03;

    }

    /**
     * 频道初始化设置
     */
    public interface ChannelModel {

        /**
         * 通话频道
         */
        int CHANNEL_PROFILE_COMMUNICATION = 0x00;

        /**
         * 直播频道
         */
        int CHANNEL_PROFILE_LIVE_BROADCAST = 0x01;

        /**
         * 游戏频道
         */
        int CHANNEL_PROFILE_GAME = 0x02;

    }

    /**
     * 频道客户端角色初始化设置
     */
    public interface ChannelClientModel {

        /**
         * 主播角色
         */
        int CLIENT_ROLE_BROADCASTER = 0x01;

        /**
         * 观众角色
         */
        int CLIENT_ROLE_AUDIENCE = 0x02;

    }

    /**
     * 特定手表型号设置
     */
    public interface WatchModel {

        String WATCH_MODEL_FIRST = "IB";

        String WATCH_MODEL_SECOND = "I11";

        String WATCH_MODEL_THIRD = "I13";

    }


    /**
     * 手机型号设置
     */
    public interface MobilePhoneModel {

        String MODEL_NAME = "MobilePhone";

    }
}
