package com.brirevan.videochat;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.channel.BaseChannelUtil;
import com.brirevan.videochat.video.BaseVideoUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 视频通话类型管理类
 */
public abstract class BaseVCManager {
    /**
     * 声网类型的类名
     */
    private static final String AGORA_CLASS_NAME = "com.brirevan.videochat.AgoraVCManager";
    /**
     * 网易类型的类名
     */
    private static final String NETEASE_CLASS_NAME = "com.brirevan.videochat.NeteaseVCManager";

    /**
     * 网易类型通话方式
     */
    private static final int NETEASE_TYPE = 1;
    /**
     * 声网类型通话方式
     */
    private static final int AGORA_TYPE = 2;

    /**
     * Used only as the log tag for the error messages below.
     */
    private static final String TAG = BaseVCManager.class.getSimpleName();

    /**
     * 生成一个manager
     *
     * @param type 通话的类型
     * @return 通话管理
     */
    public static BaseVCManager create(int type) {
        // Builds the vendor manager directly. Unknown types are logged and return null, so callers
        // must check the result.
        switch (type) {
            case NETEASE_TYPE:
                return new NetEaseVCManager();
            case AGORA_TYPE:
                return new AgoraVCManager();
            default:
                LogUtil.e(TAG, "unknown video chat type");
                break;
        }
        return null;
    }

    /**
     * 反射出对应厂商Manager类
     * @param context 上下文
     * @param type 通话的类型
     * @return 通话管理，类型未知时为null
     * @throws ClassNotFoundException 找不到对应的类
     */
    public BaseVCManager createManager(Context context, int type) throws ClassNotFoundException {
        // Same type mapping as create, but this path builds the class by name, so a vendor class
        // left out of the build shows up as ClassNotFoundException instead of failing at compile
        // time.
        String className = null;
        switch (type) {
            case NETEASE_TYPE:
                className = NETEASE_CLASS_NAME;
                break;
            case AGORA_TYPE:
                className = AGORA_CLASS_NAME;
                break;
            default:
                LogUtil.e(TAG, "unknown video chat type");
                return null;
        }
        return createManagerByClassName(context, className);
    }

    /**
     * 反射调用实例化Manager
     * @param context 上下文
     * @param className 类名
     * @return 通话管理，实例化失败时为null
     * @throws ClassNotFoundException 找不到对应的类
     */
    private BaseVCManager createManagerByClassName(Context context, String className) throws ClassNotFoundException {
        // ClassNotFoundException is passed on to the caller, while every failure after the class
        // has loaded is logged and turned into null.
        Class<?> baseVCManager = Class.forName(className);
        try {
            // The vendor class must have a public constructor that takes exactly one Context
            // argument; otherwise NoSuchMethodException is logged and null is returned.
            Constructor<?> constructor = baseVCManager.getConstructor(Context.class);
            return (BaseVCManager) constructor.newInstance(context);
        }catch (InstantiationException e) {
            LogUtil.e(TAG, "错误异常1");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "错误异常2");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // The exception thrown inside the vendor constructor is only in the printed stack
            // trace; the value returned by getTargetException is discarded.
            LogUtil.e(TAG, "此处接收被调用方法内部未被捕获的异常");
            e.getTargetException();
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "错误异常3");
            e.printStackTrace();
        }
        // Reached only when a reflection step failed, so a null here means the class loaded but
        // could not be instantiated.
        return null;
    }

    /**
     * 获取视频通话管理工具类
     *
     * @return video util class
     */
    public abstract BaseVideoUtil getVideoUtil();

    /**
     * 获取通道管理工具类
     *
     * @return channel util class
     */
    public abstract BaseChannelUtil getChannelUtil();

    /**
     * 启动通话
     *
     * @param context  上下文
     * @param callType 通话类型
     * @param account  通话标识
     * @param smallContainer      本地预览
     * @param bigContainer      远程预览
     * @param uid      用户ID
     * @param token    用户token
     * @param appKey   appKey
     * @param videoFps 视频帧率
     * @param videoBit 视频的比特率
     * @param mic      麦克风开关
     * @param debug    是否调试模式
     * @param extendString  拓展字段
     * @param callBack  rtc回调
     */
    public abstract void startCall(Context context, boolean callType, String account,
                                   RelativeLayout smallContainer, RelativeLayout bigContainer,
                                   int uid, String token, String appKey, int videoFps, int videoBit,
                                   boolean mic, boolean debug,
                                   String extendString, BaseRtcCallBack callBack);

    /**
     * 设置视频预览的View
     *
     * @param context      上下文
     * @param previewView  预览视图
     */
    public abstract void setPreviewView(Context context, RelativeLayout previewView);

    /**
     * 设置大小屏幕的显示
     * @param notify              标记
     * @param smallContainer      本地预览
     * @param bigContainer        远程预览
     */
    public abstract void setLocalRemoteViews(boolean notify, RelativeLayout smallContainer,
                                             RelativeLayout bigContainer);

    /**
     * 视频通话资源的释放
     */
    public abstract void release();

    /**
     * 获取位图
     *
     * @return 位图
     */
    public abstract Bitmap getBitmap();

    /**
     * 交换本地和远程画面的大小窗口
     *
     * @param localUid 本地用户ID
     * @param remoteUid 远程用户ID
     */
    public abstract void switchRender(int localUid, int remoteUid);

    /**
     * 切换扬声器
     */
    public abstract void enableSpeaker();

    /**
     * 摄像头切换
     */
    public abstract void switchCamera();

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * 恢复
     */
    public abstract void resume();

}
