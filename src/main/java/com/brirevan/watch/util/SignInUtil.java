/*
 * Runs the once-a-day automatic points sign-in and its success animation. checkAutoSign needs a
 * mobile id, a watch id and no stored success for today on that account, then asks
 * IntegralServiceImpl to sign in. dealNewAutoSign records today for the account and globally; on
 * status 1 it posts a sticky AutoSignSuccessEvent after a delay. checkIfToastAnim takes that event
 * and shows the animated toast. The static flag canShowSignInAnim links the two halves: the check
 * sets it, and the event handling reads it.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.service.paradise.event.AutoSignSuccessEvent;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.shared.SharedTool;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SignInUtil
{
    /**
     * Set by initSignStatus on each checkAutoSign call and read by checkIfToastAnim. It starts
     * false, so no animation shows before a check has run in this process.
     */
    private static  boolean canShowSignInAnim = false;

    /**
     * 检查是否自动签到
     * @param context
     */
    public static void checkAutoSign(Context context)
    {
        SharedTool sharedTool = SharedTool.getInstance(context);
        String mobileId = AccountUtil.getMobileId(context);
        // Each missing requirement only logs and returns. The day check runs before the watch id
        // is read, so it refreshes canShowSignInAnim even when the watch id is missing.
        if(TextUtils.isEmpty(mobileId))
        {
            LogUtil.w("Integral ---> AutoSign mobileId  = null ,just return!");
        }else
        {
            if(!continueToSign(mobileId, sharedTool))
            {
                LogUtil.w("Integral ---> AutoSign 已签到过,just return!");
            }else
            {
                String watchId = AccountUtil.getWatchId(context);
                if(TextUtils.isEmpty(watchId))
                {
                    LogUtil.w("Integral ---> AutoSign  watchId = null ,just return!");
                }else{
                    uploadSignTaskDealToServ(context, mobileId, watchId);
                }

            }
        }
    }

    private static boolean continueToSign(String mobileId, SharedTool sharedTool)
    {
        boolean needContinue = true;
        // Called first, so the animation flag reflects the global record as it stood before this
        // sign-in saves today.
        initSignStatus(sharedTool);
        int savedDay = sharedTool.getLastSignInDayOfYearWithMobileId(mobileId);
        LogUtil.d("Integral ---> AutoSign 该 mobileId "+ mobileId + " 在sp中保存的天数为 " + savedDay);
        if (savedDay<0)
        {
            LogUtil.v("Integral ---> AutoSign 该 mobileId "+ mobileId +" 没有签到成功记录，可以去签到！");
        }else
        {
            //在一年中第几天
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            LogUtil.d("Integral ---> AutoSign 当前日期 " +currentDay);
            // Only the day-of-year number is compared: saved 45 with today 45 stops the sign-in,
            // while saved 44 with today 45 lets it go on. A negative saved day means this account
            // has no recorded success.
            if(savedDay == currentDay)
            {
                //当前天数与之前的天数相同时
                needContinue = false;
            }
        }
        return needContinue;
    }

    private static void initSignStatus(SharedTool sharedTool)
    {
        int savedDay = sharedTool.getLastSignInDayOfYear();
        LogUtil.d("--savedDay--" + savedDay);
        LogUtil.d("Integral ---> AutoSign  在sp中保存的不关联账号的上次签到成功的天数为 " + savedDay);
        // A negative global day leaves the flag false, so the first recorded sign-in on this
        // storage shows no animation; any earlier saved day enables it.
        canShowSignInAnim = savedDay >= 0;
    }

    private static void uploadSignTaskDealToServ(Context context, String mobileId, String watchId)
    {
        LogUtil.d("Integral ---> AutoSign 新的联网签到 mobileId = " + mobileId);
        NewIntegralSignBean newIntegralSignBean = new NewIntegralSignBean(101050, mobileId);
        IntegralServiceImpl.getInstance(context).newAutoSign();
    }

    /**
     * 处理签到结果
     * @param resultMap
     * @param mobileId
     */
    public static void dealNewAutoSign(HashMap<String, Integer> resultMap, String mobileId, String watchId)
    {
        //签到成功,保存
        saveSignSuccessToSp(mobileId);

        // Today is saved before the status is read, so both outcomes block further attempts today.
        // Only status 1 leads to the success event, with intChange as the points gained.
        int status = resultMap.get("status");
        if(status != 1)
        {
            LogUtil.d("Integral ---> mobileId --- " + mobileId
                    + " newAutoSign 任务完成次数 达到上限，已签到过, return!");
        } else
        {
            LogUtil.d("Integral ---> newAutoSign plus Score Success！");
            delayToNoticeSuccess(resultMap.get("intChange"));
        }
    }

    /**
     * 延迟3s后通知签到成功
     * @param intChange
     */
    private static void delayToNoticeSuccess(final Integer intChange)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.v("Integral ---> newAutoSign 延迟3s 显示动画！");
                SystemClock.sleep(3000);
                int step = 0;
                // A missing intChange is posted as 0 points. The event is sticky, so a subscriber
                // that registers after posting still receives it.
                if (intChange != null)
                {
                    step = intChange;
                }
                EventBus.getDefault().postSticky(new AutoSignSuccessEvent(true, step));
            }
        }).start();
    }

    private static void saveSignSuccessToSp(String mobileId)
    {
        //在一年中第几天
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        SharedTool sharedTool = SharedTool.getInstance(XtcApplication.getContext());
        // The per-account day, read by continueToSign, and the global day, read by initSignStatus,
        // are both set to the same day of year.
        sharedTool.saveLastSignInDayOfYearWithMobileId(mobileId, currentDay);
        sharedTool.saveLastSignInDayOfYear(currentDay);
    }


    public static void checkIfToastAnim(Context context, AutoSignSuccessEvent autoSignSuccessEvent, boolean isHomepageVisible)
    {
        LogUtil.w("Integral ---> AutoSign --> 自动签到成功 " + autoSignSuccessEvent);
        // Three conditions must all hold: a successful event, the flag from initSignStatus and a
        // visible homepage. Any failing one only logs.
        if (!autoSignSuccessEvent.isSignSuccess())
        {
            LogUtil.w("Integral ---> !event.isSignSuccess()");
        } else if(!canShowSignInAnim)
        {
            LogUtil.w("Integral ---> 没有标记值 , 不显示 签到动画!");
        }else
        {
            //处于Homepage的可见状态才显示签到动画
            if (!isHomepageVisible)
            {
                LogUtil.w("Integral ---> Homepage 不可见 , 不显示 签到动画!");
            } else
            {
                //积分值
                toastSignInAnim(context, autoSignSuccessEvent.getIntChange());
            }
        }
    }

    public static void toastSignInAnim(Context context, int scores)
    {
        LogUtil.d("Integral ---> AutoSign toast 动画 " + System.currentTimeMillis());
        // A value of -1 is shown as 2 points. The method builds a Toast and inflates a view, so it
        // needs a thread with a Looper, such as the main thread.
        if(scores == -1)
        {
            scores = 2;
        }
        final Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_signin, null);
        toast.setView(view);
        View toastView = toast.getView();
        TextView dScore = (TextView) toastView.findViewById(R.id.tv_toast_center_frame_anim_content);
        dScore.setText(String.format(ResUtil.getString(R.string.sign_in_success_to_get_points),scores));
        dScore.setGravity(Gravity.CENTER);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.iv_toast_center_frame_anim_pic);
        imageView.setBackgroundResource(R.drawable.anim_dialog_sign_in);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        // Stopping first ensures start() begins a fresh run of the frame animation once the toast
        // is shown.
        animationDrawable.stop();
        toast.show();
        animationDrawable.start();
        // The toast is cancelled after 1280 ms on the main thread, ending it before LENGTH_SHORT
        // would.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.d("Integral ---> AutoSign 1s 时间到,toast 消失 " + System.currentTimeMillis());
                toast.cancel();
            }
        }, 1280);
    }
}
