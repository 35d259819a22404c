/*
 * Despite its name, produces a notification vibration rather than a sound. play passes each call
 * through RxDebounceUtil under the TAG key with a one-second window, and the shared subscriber
 * vibrates for 300 ms on each value it receives. The single instance is held lazily.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 通知声音管理器
 *
 */

public class PlayNotifyVoiceManager {
    private static final String TAG = "PlayNotifyVoiceManager";

    private PlayNotifyVoiceManager () {
    }

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class SingleInstance {
        private static final PlayNotifyVoiceManager INSTANCE = new PlayNotifyVoiceManager();
    }

    public static PlayNotifyVoiceManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public void play() {
        RxDebounceUtil.getInstance().debounce(TAG, 1L, TimeUnit.SECONDS, mSubscriber)
                .start(TAG, "");
    }

    /**
     * Reused for every debounced call; completion and errors are ignored.
     */
    private Subscriber mSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Object o) {
            try {
                Vibrator vibrator = (Vibrator) Router.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // API 26 and above use a one-shot VibrationEffect at default amplitude; older
                    // releases use the plain duration overload. Both vibrate for 300 ms.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(300);
                    }

                }
                LogUtil.d(TAG, "play notify  voice");
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    };
}
