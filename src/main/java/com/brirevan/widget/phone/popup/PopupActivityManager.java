package com.brirevan.widget.phone.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.brirevan.widget.phone.popup.bean.DialogHostBean;
import com.brirevan.widget.utils.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮框（popup activity）管理：弹窗请求排队，一次只弹一个。
 * 应用在后台、首页不可用、或有普通 dialog 正在显示时，请求留在队列中，
 * 条件恢复（或当前悬浮框关闭）后按等级从高到低、同级先到先弹。
 * 每个 bean 由同名的 activity 显示：bean 包下的 XxxBeanN 对应 activity 包下的 XxxActivityN。
 */
public class PopupActivityManager {

    private static final String TAG = "PopupActivityManager";

    /** intent 中 bean 序号的 key */
    public static final String COMMAND_INDEX = "commandIndex";

    /** 启动悬浮框用的 application context */
    public static Context context;

    /** 是否有普通 dialog 正在显示（BaseDialog 维护） */
    public static boolean dialogHasPoppedUp = false;

    /** 正在显示的普通 dialog 的信息 */
    public static DialogHostBean dialogBean;

    private static boolean isBackground = false;
    private static boolean homepageUseable = true;

    private static int commandCounter = 0;
    /** 所有已请求、尚未关闭的 bean，按序号 */
    private static final SparseArray<BasePopupActivityInfo> infos = new SparseArray<>();
    /** 排队中、尚未弹出的序号 */
    private static final List<Integer> waiting = new ArrayList<>();
    /** 已弹出、尚未关闭的序号，-1 表示没有 */
    private static int showingIndex = -1;
    private static WeakReference<PopupBaseActivity> showingActivity;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 请求弹出悬浮框；条件允许时立即弹出，否则排队
     */
    public static synchronized void startActivity(Context ctx, BasePopupActivityInfo info) {
        if (ctx == null || info == null) {
            LogUtil.e(TAG, "context or info is null, return! info = " + info);
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        int index = ++commandCounter;
        infos.put(index, info);
        waiting.add(index);
        LogUtil.d(TAG, "startActivity index = " + index + ", info = " + info);
        checkIfContinueToPop();
    }

    /**
     * 按序号取 bean；已关闭或不存在时为 null
     */
    public static synchronized BasePopupActivityInfo getInfo(int commandIndex) {
        return infos.get(commandIndex);
    }

    /**
     * 条件允许时弹出队列中等级最高的悬浮框
     */
    public static synchronized void checkIfContinueToPop() {
        if (waiting.isEmpty()) {
            return;
        }
        if (showingIndex != -1 || isBackground || !homepageUseable || dialogHasPoppedUp || context == null) {
            LogUtil.i(TAG, "not pop now: showing = " + showingIndex + ", background = " + isBackground
                    + ", homepageUseable = " + homepageUseable + ", dialog = " + dialogHasPoppedUp);
            return;
        }
        int pos = 0;
        for (int i = 1; i < waiting.size(); i++) {
            if (infos.get(waiting.get(i)).getPopupLevel() > infos.get(waiting.get(pos)).getPopupLevel()) {
                pos = i;
            }
        }
        int index = waiting.remove(pos);
        BasePopupActivityInfo info = infos.get(index);
        Class<?> activityClass = activityClassOf(info);
        if (activityClass == null) {
            LogUtil.e(TAG, "no popup activity for " + info.getClass().getName());
            infos.remove(index);
            checkIfContinueToPop();
            return;
        }
        showingIndex = index;
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(COMMAND_INDEX, index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.d(TAG, "pop " + activityClass.getSimpleName() + " index = " + index);
        context.startActivity(intent);
    }

    /**
     * XxxBeanN (package ...popup.bean) is shown by XxxActivityN (package ...popup.activity).
     */
    static Class<?> activityClassOf(BasePopupActivityInfo info) {
        Class<?> beanClass = info.getClass();
        while (beanClass != null && beanClass != BasePopupActivityInfo.class) {
            String name = beanClass.getName().replace(".popup.bean.", ".popup.activity.");
            int at = name.lastIndexOf("Bean");
            if (at > name.lastIndexOf('.')) {
                try {
                    return Class.forName(name.substring(0, at) + "Activity" + name.substring(at + 4));
                } catch (ClassNotFoundException e) {
                    LogUtil.w(TAG, "no activity class for " + beanClass.getName());
                }
            }
            beanClass = beanClass.getSuperclass();
        }
        return null;
    }

    /* package */ static synchronized void onPopupActivityCreated(PopupBaseActivity activity) {
        showingActivity = new WeakReference<>(activity);
    }

    /**
     * 悬浮框关闭：移除它的 bean，弹出下一个
     */
    /* package */ static synchronized void onPopupActivityDestroyed(PopupBaseActivity activity, int commandIndex) {
        if (commandIndex != -1) {
            infos.remove(commandIndex);
        }
        boolean wasShowing = showingActivity != null && showingActivity.get() == activity;
        if (wasShowing) {
            showingActivity = null;
        }
        if (commandIndex == showingIndex || (wasShowing && commandIndex == -1)) {
            showingIndex = -1;
        }
        checkIfContinueToPop();
    }

    /**
     * 悬浮框要跳转到 intent 指向的页面：跳转后当前悬浮框关闭，不再留在新页面之下
     */
    public static void wannaFinishCurrentPopActivity(final Activity activity, Intent intent, boolean wannaFinish) {
        LogUtil.d(TAG, "wannaFinishCurrentPopActivity to " + (intent == null ? null : intent.getComponent()) + ", finish = " + wannaFinish);
        if (!wannaFinish || activity == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 关闭正在显示的悬浮框，并清空队列
     */
    public static synchronized void finishAllActivities() {
        waiting.clear();
        PopupBaseActivity activity = showingActivity == null ? null : showingActivity.get();
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (infos.keyAt(i) != showingIndex) {
                infos.removeAt(i);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        } else if (activity == null && showingIndex != -1) {
            // Started but not created yet: nothing will report its end, so drop it here.
            infos.remove(showingIndex);
            showingIndex = -1;
        }
    }

    /**
     * 普通 activity 销毁时调用：它弹出的 dialog 随它消失，清除 dialog 标志
     */
    public static synchronized void checkDismiss(Activity activity) {
        if (activity == null || !dialogHasPoppedUp || dialogBean == null) {
            return;
        }
        if (activity.toString().equals(dialogBean.getHostName())) {
            LogUtil.i(TAG, "host of the showing dialog is destroyed: " + activity);
            notifyDialogDismissed();
        }
    }

    /**
     * 普通 dialog 消失
     */
    public static synchronized void notifyDialogDismissed() {
        dialogHasPoppedUp = false;
        dialogBean = null;
        checkIfContinueToPop();
    }

    public static synchronized void setBackgroundStatus(boolean background) {
        isBackground = background;
        if (!background) {
            checkIfContinueToPop();
        }
    }

    public static synchronized void setHomepageUseable(boolean useable) {
        homepageUseable = useable;
        if (useable) {
            checkIfContinueToPop();
        }
    }
}
