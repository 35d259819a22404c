/*
 * Same countdown as CountHelper, but durations are scaled by 100 ms instead of 1000 ms, and the
 * listener hears only about the finish.
 */
package com.brirevan.watch.view.wearremind.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 *
 * 倒计时帮助类
 *
 */
public class CountHelper1 {
    private TextView text;

    private CountDownTimer countDownTimer;

    public OnFinishListener listener;

    /**
     * @param defaultString : String , 显示的业务语句
     * @param second : int , 倒计时的时间
     * @param countDownInterval : int , 倒计时间隔
     */
    public CountHelper1(final TextView text, final String defaultString, int second, int countDownInterval) {
        this.text = text;
        // Example: second 50 and interval 10 give a 5000 ms timer ticking every 990 ms; the tick
        // text still divides by 1000, showing 5, then 4, and so on.
        countDownTimer = new CountDownTimer(second * 100,countDownInterval*100 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                String s = defaultString + (15 + millisUntilFinished)/1000;
                text.setText(s);
            }

            @Override
            public void onFinish() {
                text.setEnabled(true);
                text.setText(defaultString);
                if(listener != null){
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        text.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Cancelling keeps the view disabled and skips onFinish, so the listener is not called.
     */
    public void cancel() {
        text.setEnabled(false);
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener){
        this.listener = listener;
    }

    public interface OnFinishListener{
        void finish();

    }
}
