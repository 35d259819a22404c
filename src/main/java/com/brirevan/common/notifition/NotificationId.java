/*
 * Base notification ids, one per feature, plus an annotation that limits int parameters to these
 * values. NotifyUtil adds a per-watch index to a base to form the id it posts under; the feature
 * bases are spaced 100 apart.
 */
package com.brirevan.common.notifition;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 创建通知时的notificationId
 */
public class NotificationId {

    /**
     * With SOURCE retention the constraint is checked only by lint at build time and leaves
     * nothing in the class file.
     */
    @IntDef({XTC_DEFAULT, WETCHAT, SOS, TRAFFIC_FLOW, SCHOOL_GUARD, FRIEND, VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationIdDef {

    }

    //小天才默认id
    public static final int XTC_DEFAULT = 1000;
    //微信
    public static final int WETCHAT = 100;
    //资费
    public static final int TRAFFIC_FLOW = 200;
    //校园护航
    public static final int SCHOOL_GUARD = 300;
    //SOS
    public static final int SOS = 400;
    //好友
    public static final int FRIEND = 500;
    //视频通话
    public static final int VIDEO = 600;

}
