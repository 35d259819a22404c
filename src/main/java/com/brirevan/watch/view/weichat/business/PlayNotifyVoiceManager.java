/*
 * Plays the default notification sound through one shared instance, which the holder class creates
 * on the first getInstance call. Its constructor loads the system default notification Ringtone
 * into the static mRingtone. play passes a subscriber to RxDebounceUtil under the TAG key with a
 * one-second window, then calls start with the same key. The subscriber's onNext plays the tone
 * and sets up a callback that stops it.
 */
package com.brirevan.watch.view.weichat.business;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.weichat.manager.RxDebounceUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PlayNotifyVoiceManager {
    public static Ringtone mRingtone;
    private static final String TAG = "PlayNotifyVoiceManager";

    private PlayNotifyVoiceManager() {
        // The static ringtone is loaded, using the application Context, only while it is still
        // null.
        if (mRingtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mRingtone = RingtoneManager.getRingtone(XtcApplication.getContext(), uri);
        }
    }

    private static class SingleInstance {
        private static final PlayNotifyVoiceManager INSTANCE = new PlayNotifyVoiceManager();
    }

    public static PlayNotifyVoiceManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public void play() {
        RxDebounceUtil.getInstance()
                .debounce(TAG, 1, TimeUnit.SECONDS, new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // If the ringtone is null or playing fails, the exception is caught and
                        // printed here, so it does not escape onNext.
                        try {
                            LogUtil.d(TAG, "play notify  voice");
                            mRingtone.play();
                            Observable.b(2, TimeUnit.SECONDS)
                                    .g(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            // The stop callback checks the static ringtone again
                                            // before stopping it.
                                            if (mRingtone != null) {
                                                mRingtone.stop();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .start(TAG, "");
    }
}
