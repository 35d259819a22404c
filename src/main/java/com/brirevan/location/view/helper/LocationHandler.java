/*
 * Runs delayed work for the main location fragment on the handler's thread, turning each what code
 * into a call on that fragment. The fragment is held weakly, and messages arriving after it has
 * been collected are dropped. Callers post work through the send helpers. sendTimerMessage
 * schedules the update-time message after 10 s and the locate timer after 60 s, replacing a
 * pending one after the first call. The remove helpers clear groups of locate messages, and
 * descriptions for logging come from string resources.
 */
package com.brirevan.location.view.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.brirevan.location.R;
import com.brirevan.location.view.view.impl.LocationMainFragment;
import com.brirevan.log.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 描述：定位主界面的消息处理.
 */
public class LocationHandler extends Handler {

    private static final String TAG = "com.brirevan.location.view.helper.LocationHandler";

    // 本次获取定位失败
    public static final int MSG_LOCATE_FAILED = 1;

    // 即时显示定位信息 ，强制即时定位
    public static final int MSG_SHOW_LOCATION_IMMEDIATELY = 2;

    // 从服务器请求最近的状态
    public static final int MSG_REQUEST_LAST_STATE = 4;

    // 延时更新界面上marker上面的时间字符串和状态（运动或静止）
    public static final int MSG_SHOW_MOTION_STATE = 5;

    // 将主marker置顶
    public static final int MSG_SET_MAIN_MARKER_TO_TOP = 6;

    // 将指定手表（msg.obj）的头像及文本置顶
    public static final int MSG_SHOW_FORCE_LOCATE_TIME = 7;

    // 定时更新定位时间的消息
    public static final int MSG_UPDATE_LOCATION_TIME = 8;

    //定位请求超时
    public static final int REQUEST_TIMEOUT_TWO_MINUTE = 15;

    // 每60秒一次的定时消息
    public static final int MSG_LOCATE_TIMER = 9;

    // 定位成功显示之后的处理
    public static final int MSG_AFTER_LOCATE_SUCCESS = 10;

    public static final int MSG_FRAGMENT_CALLBACK = 12;
    //打开室内地图开关并进入室内地图体验
    public static final int MSG_ALL_REFRESHED = 14;


    public static final int MSG_DELAYED_CHECK = 16;
    /**
     * 从服务器请求最近的位置（类型1）
     */
    public static final int MSG_REQUEST_LAST_POSITION_TYPE_1 = 17;
    /**
     * 从服务器请求最近的位置（类型2）
     */
    public static final int MSG_REQUEST_LAST_POSITION_TYPE_2 = 18;
    public static final int NO_MESSAGE = 0;
    public static final int MSG_LOCATE_TIMEOUT = 15; //定位超时
    public static final int MSG_TIMEOUT = 16; //超时

    public static final int DEFAULT_FLAG = 1;
    public static final int EXTRA_FLAG = 26;
    /**
     * Taken from the fragment at construction and refilled from it in handleMessage when null; it
     * is used only to load description strings.
     */
    private Context context;

    /**
     * Set by the first sendTimerMessage call for the matching timer. Nothing in this class resets
     * them, so every later call takes the remove-and-resend path.
     */
    private boolean locateTimerStarted = false;
    private boolean updateTimerStarted = false;

    /**
     * Held weakly so that queued messages do not keep the fragment reachable after it is gone.
     */
    private WeakReference<LocationMainFragment> fragmentRef = null;

    public LocationHandler(LocationMainFragment fragment) {
        context = fragment.getContext();
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null || fragmentRef == null) {
            return;
        }
        LocationMainFragment mallFragment = fragmentRef.get();
        // A collected fragment ends handling here, so late messages are ignored without error.
        if (mallFragment == null) {
            return;
        }
        if (context == null) {
            context = mallFragment.getContext();
        }
        int what = msg.what;
        LogUtil.i(TAG, "Message what -->>" + what + getMessageDescription(what));
        switch (what) {
            case MSG_SHOW_LOCATION_IMMEDIATELY:
                mallFragment.showLastLocationInfo();
                break;
            case MSG_REQUEST_LAST_STATE:
                mallFragment.requestLastMotionState();
                break;
            case MSG_SHOW_MOTION_STATE:
                mallFragment.showMarkerMotionState();
                break;
            case MSG_SET_MAIN_MARKER_TO_TOP:
                mallFragment.absLocationFunction.setMainMarkerToTop();
                break;
            case MSG_SHOW_FORCE_LOCATE_TIME:
                // String.valueOf turns a null obj into the text "null" instead of throwing, and
                // that text is what the fragment receives.
                String watchId = String.valueOf(msg.obj);
                mallFragment.absLocationFunction.setWatchMarkerToTop(watchId);
                break;
            case MSG_UPDATE_LOCATION_TIME:
                mallFragment.updateTime();
                break;
            case MSG_LOCATE_TIMER:
                mallFragment.startAutoLocate();
                break;
            case MSG_AFTER_LOCATE_SUCCESS:
                mallFragment.afterShowLocateSuccess();
                break;
            case MSG_FRAGMENT_CALLBACK:
                mallFragment.openLocateTypeDesc();
                break;
            case MSG_DELAYED_CHECK:
                mallFragment.showWeakNetworkDialog();
                break;
            case MSG_REQUEST_LAST_POSITION_TYPE_1:
                // Both position codes make the same request and differ only in the type argument,
                // 1 or 2.
                mallFragment.requestLastPosition(String.valueOf(msg.obj), 1);
                break;
            case MSG_REQUEST_LAST_POSITION_TYPE_2:
                mallFragment.requestLastPosition(String.valueOf(msg.obj), 2);
                break;
            case MSG_ALL_REFRESHED:
                // The stored switch and the fragment's mode flag are both set to on before
                // experienceInnerMap runs.
                mallFragment.sharedController.setInnerMapOpen(true);
                mallFragment.innerMapModeOn = true;
                mallFragment.experienceInnerMap();
                break;
            case MSG_LOCATE_FAILED:
                // When selectedPosition is 1, the second argument is 0; any other value passes 1.
                // Both pass MSG_LOCATE_TIMEOUT, while the timeout case below passes 1 with
                // MSG_TIMEOUT.
                watchId = String.valueOf(msg.obj);
                // 定位失败
                if (mallFragment.absLocationFunction.selectedPosition == 1) {
                    mallFragment.dealLocationFailed(watchId, 0, MSG_LOCATE_TIMEOUT);
                }else {
                    mallFragment.dealLocationFailed(watchId, 1, MSG_LOCATE_TIMEOUT);

                }
                break;
            case MSG_LOCATE_TIMEOUT:
                watchId = String.valueOf(msg.obj);
                mallFragment.dealLocationFailed(watchId, 1, MSG_TIMEOUT);
                break;
            default:
                LogUtil.v(TAG, "Unknown message`s what...");
                break;
        }
    }

    /**
     * 取消定位时间更新的定时器
     */
    public void cancelUpdateTimer() {
        // Drops only the pending update; updateTimerStarted stays true, so the next
        // sendTimerMessage for it takes the replace path.
        removeMessages(MSG_UPDATE_LOCATION_TIME);
    }

    /**
     * 发送一个指定time的延时消息
     *
     * @param flag 消息的what值
     * @param time 延时毫秒数
     * @param msg  传递的消息object体
     */
    public void sendMessageDelay(int flag, int time, String msg) {
        // obtainMessage already sets what. obj carries the string that cases such as
        // MSG_LOCATE_FAILED read back as a watch id.
        Message message = obtainMessage(flag);
        message.what = flag;
        message.obj = msg;
        sendMessageDelayed(message, time);
    }

    /**
     * 发送指定what值的延时空消息
     */
    public void sendEmptyDelayed(int what, long time) {
        sendEmptyMessageDelayed(what, time);
    }

    /**
     * 发送指定what值的定时消息
     */
    public void sendTimerMessage(int what) {
        // Uses a 10 s delay for MSG_UPDATE_LOCATION_TIME and 60 s for MSG_LOCATE_TIMER. The first
        // call per timer sends a fresh message; later calls first remove any pending message with
        // that what, so the timer restarts rather than doubles. For example, calling for the
        // locate timer at t=0 and again at t=30 s leaves one message due at t=90 s.
        long time = 10 * 1000;
        Message message = null;
        switch (what) {
            case MSG_UPDATE_LOCATION_TIME:
                if (updateTimerStarted) {
                    message = obtainMessage(what);
                    if (message == null) {
                        message = Message.obtain();
                    }

                    // removeMessages runs after obtainMessage, which only takes a message from the
                    // pool without queueing it, so the new message is not removed along with the
                    // old one.
                    removeMessages(what);
                } else {
                    message = Message.obtain();
                    updateTimerStarted = true;
                }
                break;
            case MSG_LOCATE_TIMER:
                if (locateTimerStarted) {
                    message = obtainMessage(what);
                    if (message == null) {
                        message = Message.obtain();
                    }
                    removeMessages(what);
                } else {
                    message = Message.obtain();
                    locateTimerStarted = true;
                }
                time = 60 * 1000;
                break;
            default:
                break;
        }


        message.what = what;
        sendMessageDelayed(message, time);
    }

    /**
     * 移除定位相关的消息
     */
    public void removeLocateMessages() {
        // Clears the locate-flow messages, including MSG_LOCATE_TIMEOUT. The two timers,
        // MSG_SET_MAIN_MARKER_TO_TOP, MSG_SHOW_FORCE_LOCATE_TIME and the other codes stay queued.
        removeMessages(MSG_LOCATE_FAILED);
        removeMessages(MSG_SHOW_LOCATION_IMMEDIATELY);
        removeMessages(MSG_REQUEST_LAST_POSITION_TYPE_1);
        removeMessages(MSG_REQUEST_LAST_POSITION_TYPE_2);
        removeMessages(MSG_REQUEST_LAST_STATE);
        removeMessages(MSG_SHOW_MOTION_STATE);
        removeMessages(MSG_AFTER_LOCATE_SUCCESS);
        removeMessages(MSG_LOCATE_TIMEOUT);
    }

    /**
     * 移除定位相关的消息（保留超时消息）
     */
    public void removeLocateMessagesExceptTimeout() {
        // Same set as removeLocateMessages minus MSG_LOCATE_TIMEOUT, so a pending timeout can
        // still fire.
        removeMessages(MSG_LOCATE_FAILED);
        removeMessages(MSG_SHOW_LOCATION_IMMEDIATELY);
        removeMessages(MSG_REQUEST_LAST_POSITION_TYPE_1);
        removeMessages(MSG_REQUEST_LAST_POSITION_TYPE_2);
        removeMessages(MSG_REQUEST_LAST_STATE);
        removeMessages(MSG_SHOW_MOTION_STATE);
        removeMessages(MSG_AFTER_LOCATE_SUCCESS);
    }


    /**
     * 根据handler的整形标识返回对应描述
     */
    public String getMessageDescription(int what) {
        // Without a context, a fixed text is returned instead of touching resources.
        if (context == null) {
            return "context is null !!!";
        }

        Resources res = context.getResources();
        String result;
        switch (what) {
            case MSG_SHOW_LOCATION_IMMEDIATELY:
                result = res.getString(R.string.location_main_immediate_show_location_info);
                break;
            case MSG_LOCATE_FAILED:
                result = res.getString(R.string.location_main_deal_locate_failed);
                break;
            case MSG_SHOW_MOTION_STATE:
                result = res.getString(R.string.location_main_show_motion_state_after_waiting_animation);
                break;
            case MSG_REQUEST_LAST_STATE:
                result = res.getString(R.string.location_main_request_last_state_from_server);
                break;
            case MSG_SET_MAIN_MARKER_TO_TOP:
                result = res.getString(R.string.location_main_set_main_marker_to_top);
                break;
            case MSG_UPDATE_LOCATION_TIME:
                result = res.getString(R.string.location_main_update_location_time_timer);
                break;
            case MSG_LOCATE_TIMEOUT:
                result = res.getString(R.string.location_timeout_over_two_minute);
                break;
            // Both position types share one description string.
            case MSG_REQUEST_LAST_POSITION_TYPE_1:
                result = res.getString(R.string.location_main_request_last_position_from_server);
                break;
            case MSG_REQUEST_LAST_POSITION_TYPE_2:
                result = res.getString(R.string.location_main_request_last_position_from_server);
                break;
            default:
                // Codes without an entry here, such as MSG_LOCATE_TIMER, get the unknown text with
                // the number appended, for example "-->>9".
                result = res.getString(R.string.location_main_unknown_handler_type) + "-->>" + what;
                break;
        }
        return result;
    }

    /**
     * 描述 :移出指定的任务
     */
    public void removeMessage(int pwhat) {
        removeMessages(pwhat);

    }
}
