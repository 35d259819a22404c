/*
 * Runs a countdown on a TextView: start disables the view and starts the timer, each tick shows
 * defaultString plus whole seconds left and passes them to the optional listener, and finishing
 * re-enables the view and restores defaultString.
 */
package com.brirevan.watch.view.wearremind.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 *
 * 倒计时帮助类
 *
 */
public class CountHelper {
    private TextView text;

    private CountDownTimer countDownTimer;

    public OnFinishListener listener;

    /**
     * @param defaultString : String , 显示的业务语句
     * @param second : int , 倒计时的时间
     * @param countDownInterval : int , 倒计时间隔
     */
    public CountHelper(final TextView text, final String defaultString, int second, int countDownInterval) {
        this.text = text;
        // Durations are milliseconds from int arithmetic, the interval shortened by 10 ms.
        // Example: second 60, interval 1 gives 60000 ms total and 990 ms ticks.
        countDownTimer = new CountDownTimer(second * 1000,countDownInterval*1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms keeps a tick landing just short of a whole second from showing one
                // less: 58995 ms gives 59010 / 1000 = 59.
                String s = defaultString + (millisUntilFinished + 15) / 1000;
                text.setText(s);
                if(listener != null){
                    listener.onTick((int) (millisUntilFinished+15) / 1000);
                }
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

    public void cancel() {
        // Cancelling leaves the view disabled with its last countdown text, and onFinish does not
        // run.
        text.setEnabled(false);
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener){
        this.listener = listener;
    }

    public interface OnFinishListener{
        void onTick(int time);
        void finish();

    }
}
