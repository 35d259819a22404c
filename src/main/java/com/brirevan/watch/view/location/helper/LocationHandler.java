/*
 * A Handler tied to LocationMainActivity that turns message codes into calls on that activity. It
 * holds the activity only weakly, so once the activity is collected, queued messages do nothing.
 * The send helpers schedule codes with fixed delays: 500 ms for raising the main marker, 3 s for
 * the inner-map dialog and for closing the entrance, 10 s for the location-time refresh and 60 s
 * for auto-locate. The reset helper removes a pending timer message before queuing a new one. Its
 * only state is the application context used for log labels and two flags that record whether each
 * timer has been started.
 */
package com.brirevan.watch.view.location.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.location.view.impl.LocationMainActivity;

import java.lang.ref.WeakReference;

public class LocationHandler extends Handler {
    private static final String TAG = LocationHandler.class.getName();
    /** 定位失败，App错误 */
    public static final int LOCATE_FAILED_APP_ERROR = 0x0;
    /** 定位失败，watch不可用 */
    public static final int LOCATE_FAILED_WATCH_ERROR = 0x01;
    /** 定位失败 */
    public static final int DEAL_LOCATE_FAILED = 0x01;
    /** 立即显示位置信息 */
    public static final int IMMEDIATE_SHOW_LOCATION_INFO = 0x02;
    /** 从服务端获取位置信息 */
    public static final int REQUEST_LAST_POSITION_FROM_SERVER = 0x03;
    /** 从服务端获取状态信息 */
    public static final int REQUEST_LAST_STATE_FROM_SERVER = 0x04;
    /** 等待动画结束后显示手表位移状态 */
    public static final int SHOW_MOTION_STATE_AFTER_WAITING_ANIMATION = 0x05;
    /** 设置主Marker到顶部，避免遮挡 */
    public static final int SET_MAIN_MARKER_TO_TOP = 0x06;
    /** 设置其他Marker到顶部，避免遮挡 */
    public static final int SET_OTHER_MARKER_TO_TOP = 0x07;
    /** 更新地图上面的定位时间 */
    public static final int UPDATE_LOCATION_TIME_TIMER = 0x08;
    /** 60秒一次自动定位手表 */
    public static final int AUTO_LOCATE_TIMER = 0x09;
    /** 显示定位成功之后内容 */
    public static final int AFTER_SHOW_LOCATE_SUCCESS = 0x0A;
    /** 显示是否打开室内地图功能对话框handler */
    public static final int SHOW_INNER_MAP_SWITCH_DIALOG = 0x0B;
    /** 进入定位类型的Activity */
    public static final int START_LOCATE_TYPE_ACTIVITY = 0x0C;
    /** 界面关闭后,提醒入口 */
    public static final int START_CLOSE_TYPE_ENTRANCE = 0x0D;
    /** 室内地图开关 */
    public static final int  OPEN_INNER_MAP_SWITCH = 0x0E;
    /** 位置请求超时 */
    public static final int  LOCATION_TIMEOUT = 0x0F;
    /** 某一种固定位置场景跳转 */
    public static final int FIXED_POSITION_SCENE = 0x1A;

    /** 自动定位定时器是否启动的标记 */
    private boolean autoLocateAlreadyStart = false;
    /** 时间更新定时器是否启动的标记位 */
    private boolean timerAlreadyStart = false;
    /** application Context */
    private Context context;
    /**
     * 调用者Activity的弱引用变量
     */
    private WeakReference<LocationMainActivity> weakReference = null;

    /**
     * 构造方法
     */
    public LocationHandler(LocationMainActivity activity){
        // The application context is kept so getMessageWhat can read string resources without
        // reaching through the weak reference.
        context = activity.getApplicationContext();
        // The activity is held weakly so delayed messages still queued do not keep a finished
        // activity in memory.
        weakReference = new WeakReference<LocationMainActivity>(activity);
    }

    /**
     * 处理当前界面消息
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If the activity has already been collected, the message is dropped without any action.
        if ((msg != null) && (weakReference != null)) {
            LocationMainActivity locationMainActivity = weakReference.get();
            if (locationMainActivity != null) {
                int what = msg.what;
                // Each handled message is logged with its label; codes that getMessageWhat has no
                // case for are logged as unknown with their number.
                LogUtil.i(TAG, "Message what -->>"+getMessageWhat(what));
                String watchId;
                switch (what) {
                    case DEAL_LOCATE_FAILED:
                        // String.valueOf turns a missing obj into the text "null", which is then
                        // passed on as the watch id.
                        watchId = String.valueOf(msg.obj);
                        // A watchAppException value of 1 reports an app error, and any other value
                        // reports a watch error; both calls pass LOCATION_TIMEOUT as the third
                        // argument.
                        if (locationMainActivity.absLocationFunction.watchAppException == 1){
                            locationMainActivity.dealLocationFailed(watchId, LOCATE_FAILED_APP_ERROR,LOCATION_TIMEOUT);
                        }else {
                            locationMainActivity.dealLocationFailed(watchId, LOCATE_FAILED_WATCH_ERROR,LOCATION_TIMEOUT);
                        }
                        break;
                    case IMMEDIATE_SHOW_LOCATION_INFO:
                        locationMainActivity.showLastLocationInfoState();
                        break;
                    case REQUEST_LAST_POSITION_FROM_SERVER:
                        watchId = String.valueOf(msg.obj);
                        locationMainActivity.requestLocationFromServer(watchId);
                        break;
                    case REQUEST_LAST_STATE_FROM_SERVER:
                        locationMainActivity.requestStateFromServer();
                        break;
                    case SHOW_MOTION_STATE_AFTER_WAITING_ANIMATION:
                        locationMainActivity.showMarkerMotionState();
                        break;
                    case SET_MAIN_MARKER_TO_TOP:
                        // This case reads no watch id from the message, so the obj set by
                        // sendMessageDelayed(int, String) is not used here.
                        locationMainActivity.absLocationFunction.setMainMarkerToTop();
                        break;
                    case SET_OTHER_MARKER_TO_TOP:

                        watchId = String.valueOf(msg.obj);
                        locationMainActivity.absLocationFunction.setMarkerToTop(watchId);
                        break;
                    case UPDATE_LOCATION_TIME_TIMER:
                        locationMainActivity.refreshLocationTime();
                        break;
                    case AUTO_LOCATE_TIMER:
                        locationMainActivity.startAutoLocate();
                        break;
                    case AFTER_SHOW_LOCATE_SUCCESS:
                        locationMainActivity.afterShowLocateSuccess();
                        break;
                    case SHOW_INNER_MAP_SWITCH_DIALOG:
                        locationMainActivity.showInnerMapSwitchDialog();
                        break;
                    case START_LOCATE_TYPE_ACTIVITY:
                        locationMainActivity.startLocateTypeActivity();
                        break;
                    case START_CLOSE_TYPE_ENTRANCE:
                        locationMainActivity.bubbleView.startCloseAnimation();
                        break;
                    case OPEN_INNER_MAP_SWITCH:
                        // The preference is saved before the activity flag is set and the inner
                        // map is shown, so the stored setting and the screen state agree after
                        // this message.
                        locationMainActivity.locationSharedController.saveIsInnerMapOpenToSP(true);
                        locationMainActivity.isInnerMapOpen = true;
                        locationMainActivity.experienceInnerMap();
                        locationMainActivity.initWhyFloorError();
                        break;
                    default:
                        // Codes such as LOCATION_TIMEOUT and FIXED_POSITION_SCENE have no case
                        // here and end up only in this log line.
                        LogUtil.v(TAG, "Unknown message`s what...");
                        break;
                }
            }
        }
    }

    /**
     * 延迟发送消息
     *
     * @param what 不同的What，用来区分不同的作用域
     * @param delayMillis 延迟的时长
     */
    public void sendMessageDelay(int what, int delayMillis, String watchId) {
        // The watch id travels in obj, and cases such as REQUEST_LAST_POSITION_FROM_SERVER and
        // SET_OTHER_MARKER_TO_TOP read it back.
        Message message = obtainMessage(what);
        message.what = what;
        message.obj = watchId;
        this.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 发送延迟消息
     *
     * @param what 不同的What，用来区分不同的界面
     * @param delayMillis  延迟的时长
     */
    public void sendEmptyMsgDelayed(int what, long delayMillis) {
        this.sendEmptyMessageDelayed(what,delayMillis);
    }

    /**
     * 处理界面元素刷新的Handler消息的（不可复用）
     *
     * @param what what作用域类型
     * @param watchId 手表Id（多手表）
     */
    public void sendMessageDelayed(int what, String watchId) {
        // Only SET_MAIN_MARKER_TO_TOP is sent, 500 ms later; any other code is ignored and nothing
        // is queued.
        switch (what) {
            case SET_MAIN_MARKER_TO_TOP:
                Message msg = obtainMessage();// 可复用的Message
                msg.what = SET_MAIN_MARKER_TO_TOP;
                msg.obj = watchId;
                this.sendMessageDelayed(msg, 500);
                break;
            default:
                break;
        }
    }

    /**
     * 发送延迟的Handler消息
     *
     * @param what what作用域
     */
    public void sendMessageDelayed(int what) {
        // OPEN_INNER_MAP_SWITCH is sent at once, UPDATE_LOCATION_TIME_TIMER after 10 s and
        // START_CLOSE_TYPE_ENTRANCE after 3 s; for any other code nothing is queued.
        Message message = obtainMessage(what);//取出Message，可以复用
        switch (what) {
            case  OPEN_INNER_MAP_SWITCH:
                sendMessage(message);
                break;
            case UPDATE_LOCATION_TIME_TIMER://不复用
                this.sendMessageDelayed(message, 10 * 1000);
                break;
            case START_CLOSE_TYPE_ENTRANCE://不可复用
                this.sendMessageDelayed(message, 3 * 1000);
                break;
            default:
                break;
        }
    }

    /**
     * 重新存储Timer
     *
     * @param what 删除的Handler-msg的作用域
     */
    public void sendMsgDelayedForResetMessage(int what) {
        Message message = null;
        long delayTime = 10 * 1000;

        switch (what) {
            case UPDATE_LOCATION_TIME_TIMER:
                // On the first call the flag is set and a fresh message is queued. On later calls
                // the pending copy is removed first, so this method leaves at most one queued
                // refresh.
                if (timerAlreadyStart) {
                    message = obtainMessage(what);
                    if (message == null) {
                        message = Message.obtain();
                    }
                    removeMessages(what);
                } else {
                    message = Message.obtain();
                    timerAlreadyStart = true;
                }
                delayTime = 10 * 1000;
                break;
            case AUTO_LOCATE_TIMER:
                // Same reset pattern as the time refresh, with a 60,000 ms delay. Neither flag is
                // cleared in this class, so after the first call every later call takes the remove
                // path.
                if (autoLocateAlreadyStart) {
                    message = obtainMessage(what);
                    if (message == null) {
                        message = Message.obtain();
                    }
                    removeMessages(what);
                } else {
                    message = Message.obtain();
                    autoLocateAlreadyStart = true;
                }
                delayTime = 1 * 60 * 1000;
                break;
            default:
                // For codes other than the two timers, message stays null and nothing is sent.
                break;
        }
        if (message != null) {
            message.what = what;
            // Handler.sendMessageDelayed makes this handler the target, including for messages
            // from Message.obtain() that had none.
            sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * 发送延迟显示室内开关Dialog的显示
     */
    public void sendShowInnerMapSwitchDialogMessage() {
        // Removing before resending restarts the 3 s countdown, so repeated calls within 3 s show
        // the dialog only once, 3 s after the last call.
        this.removeMessages(SHOW_INNER_MAP_SWITCH_DIALOG);//先移除之前的Handler消息
        this.sendEmptyMessageDelayed(SHOW_INNER_MAP_SWITCH_DIALOG, 3 * 1000);//然后重新发送消息
    }

    /**
     * 移除不需要的消息
     */
    public void removeAllMessageButTimer() {
        // The two timers are not removed here, nor are queued marker, dialog, close-entrance or
        // inner-map messages.
        this.removeMessages(DEAL_LOCATE_FAILED);
        this.removeMessages(IMMEDIATE_SHOW_LOCATION_INFO);
        this.removeMessages(REQUEST_LAST_POSITION_FROM_SERVER);//可以移除
        this.removeMessages(REQUEST_LAST_STATE_FROM_SERVER);//可以移除
        this.removeMessages(SHOW_MOTION_STATE_AFTER_WAITING_ANIMATION);
        this.removeMessages(AFTER_SHOW_LOCATE_SUCCESS);
    }

    /**
     * 获取Handler消息what对应的描述（用于日志）
     *
     * @param type Handler消息Type
     * @return 该Type对应的描述
     */
    public String getMessageWhat(int type) {
        String result = null;
        // Labels come from application resources. Only seven codes have their own string; every
        // other code gets the unknown label followed by its number.
        Resources resources = context.getResources();
        switch (type) {
            case IMMEDIATE_SHOW_LOCATION_INFO:
                result = resources.getString(R.string.location_main_immediate_show_location_info);
                break;
            case REQUEST_LAST_POSITION_FROM_SERVER:
                result = resources.getString(R.string.location_main_request_last_position_from_server);
                break;
            case REQUEST_LAST_STATE_FROM_SERVER:
                result = resources.getString(R.string.location_main_request_last_state_from_server);
                break;
            case SHOW_MOTION_STATE_AFTER_WAITING_ANIMATION:
                result = resources.getString(R.string.location_main_show_motion_state_after_waiting_animation);
                break;
            case SET_MAIN_MARKER_TO_TOP:
                result = resources.getString(R.string.location_main_set_main_marker_to_top);
                break;
            case DEAL_LOCATE_FAILED:
                result = resources.getString(R.string.location_main_deal_locate_failed);
                break;
            case UPDATE_LOCATION_TIME_TIMER:
                result = resources.getString(R.string.location_main_update_location_time_timer);
                break;
            default:
                result = resources.getString(R.string.location_main_unknown_handler_type) + "-->>" + type;
                break;
        }
        return result;
    }
    /**
     * 移除该消息
     * @param messageType 消息类型
     */
    public void removeMessage(int messageType){
        // Removes every pending message with this code, whatever its obj holds.
        this.removeMessages(messageType);
    }
}
