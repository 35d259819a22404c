/*
 * Runs a countdown on a TextView. start disables the text and starts a CountDownTimer; each tick
 * shows defaultString followed by the whole seconds left and a seconds label from resources. When
 * the timer finishes, the text is re-enabled and reset, and the optional listener is called.
 * cancel stops the timer but leaves the text disabled.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;

public class CountHelper {

  public CountHelper(final TextView text, final String defaultString,
                     int seconds, int intervalSeconds) {
    this.text = text;
    final int millis = 10;
    // The tick interval is 10 ms short of the requested step, e.g. seconds 60 and intervalSeconds
    // 1 give CountDownTimer(60000, 990).
    countDownTimer = new CountDownTimer(seconds * 1000, (intervalSeconds * 1000) - millis) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Adding 15 ms before the integer division lifts values just under a whole second up to
        // it: 59990 gives 60005/1000 = 60, and 58985 gives 59000/1000 = 59.
        String str =
            defaultString + (millisUntilFinished + 15) / 1000
                + XtcApplication.getContext().getString(R.string.cumulative_length_second);
        text.setText(str);
      }

      @Override
      public void onFinish() {
        text.setEnabled(true);
        text.setText(defaultString);
        if (listener != null) {
          listener.finish();
        }
      }
    };
  }

  private TextView text;
  private CountDownTimer countDownTimer;
  public OnFinishListener listener;

  public interface OnFinishListener {
    void finish();
  }

  public void start() {
    text.setEnabled(false);
    countDownTimer.start();
  }

  public void cancel() {
    text.setEnabled(false);
    countDownTimer.cancel();
  }

  public void setOnFinishListener(OnFinishListener listener) {
    this.listener = listener;
  }
}
