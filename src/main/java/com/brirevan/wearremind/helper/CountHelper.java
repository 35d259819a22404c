/*
 * Runs a countdown on a TextView: the view is disabled while counting, shows the prefix text plus
 * the remaining seconds on each tick, and gets its plain text back and is enabled again when the
 * count ends. An optional listener receives the same seconds value on each tick and is told when
 * the count finishes.
 */
package com.brirevan.wearremind.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountHelper {
    private CountDownTimer countDownTimer;
    private TextView textView;

    public CountHelper(final TextView textView, final String text, int time, int interval) {
        this.textView = textView;
        // Seconds are turned into milliseconds here. The tick interval is 10 ms short of a full
        // step, so for time=60 and interval=1 the timer runs 60000 ms and ticks about every 990
        // ms.
        countDownTimer = new CountDownTimer(time * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms before dividing makes a value just under a whole second show as
                // that second. For example, 59995 ms left gives (59995+15)/1000 = 60, not 59.
                textView.setText(text + (millisUntilFinished + 15) / 1000);
                // The listener field is read when each tick runs, not when the timer is built, so
                // a listener set after construction or after start still gets the later callbacks.
                if (onFinishListener != null) {
                    onFinishListener.onTick((int) (millisUntilFinished + 15) / 1000);
                }
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(text);
                if (onFinishListener != null) {
                    onFinishListener.finish();
                }
            }
        };
    }

    public void start() {
        textView.setEnabled(false);
        countDownTimer.start();
    }

    public void cancel() {
        textView.setEnabled(false);
        countDownTimer.cancel();
    }

    public OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void finish();

        void onTick(int time);
    }
}
