/*
 * Click handler for one voice message row that starts or stops playback through the
 * PlayControlManager singleton. The playing message id and flag are static, so all rows' listeners
 * share them, and a click on a new row first stops whatever is playing. Player callbacks update
 * the message's reading flag and state, mark it read via DialogMsgServiceImpl, and report row
 * refreshes through OnNextListener.
 */
package com.brirevan.wechat.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.VoiceMsg;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.observe.evententity.ChatHint;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

/**
 * 语音点击事件
 *
 */


public class VoiceClickListener implements View.OnClickListener {

    private OnNextListener listener;
    private Context context;
    /**
     * Shared by all listener instances; null while nothing is playing.
     */
    public static String currentPlayingMsgId;     //本机正在播放或准备播放的消息id
    /**
     * Set true before playback starts and cleared only in notifyPlayStop.
     */
    public static boolean isPlaying;
    private final static String TAG = "VoiceClickListener";
    private VoiceMsg voiceMsg;

    /**
     * 语音播放回调
     */
    public interface OnNextListener {
        /**
         * Called after a message in state 6 finishes playing to its end, but not when playback is
         * stopped.
         */
        void onNext(VoiceMsg msg);

        void onNotifyItemChange(String msgId,boolean isPlaying);

        // 在点击聊天中语音消息时调用
        void beforeClickPlayVoice(VoiceMsg voiceMsg);
    }


    public VoiceClickListener(Context context, ChatMsg voiceMsg, OnNextListener listener) {
        this.context = context;
        // The message passed in must be a VoiceMsg, otherwise the cast throws.
        this.voiceMsg = (VoiceMsg) voiceMsg;
        this.listener = listener;
    }



    /**
     * 实现点击监听，播放或停止语音
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Playback is blocked during a video call and a toast is shown for 2000 ms instead.
        if(VideoCallApi.inVideoCall()){//视频通话中，不能点击播放语音消息
            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
            return;
        }
        LogUtil.i(TAG, "on item click,voiceMsg:" + voiceMsg);
        // According to its log message, states 5 and 4 mean the voice is still being received or
        // failed to arrive, so the click is ignored.
        if (voiceMsg.getState() == 5 || voiceMsg.getState() == 4) {
            LogUtil.d(TAG, "refresh play voice ,is receiving or receive fail");
            return;
        }
        // There are three cases: this message is recorded as playing, so stop it; this message is
        // flagged as reading, so stop it; otherwise start this one after stopping any other.
        if (isPlaying && currentPlayingMsgId != null && currentPlayingMsgId.equals(voiceMsg.getMsgId())) {

            LogUtil.d(TAG, "refresh play voice currentMsgId.equals(voiceMsg.getMsgId() --stopVoice");
            notifyItemChange(voiceMsg.getMsgId(), false);
            notifyPlayStop();
            stopPlayer();
        } else if (voiceMsg.isReading()) {

            LogUtil.d(TAG, "refresh play voice voiceMsg.isReading() --stopVoice");
            notifyItemChange(voiceMsg.getMsgId(), false);
            // Shared state is reset only when a different message was recorded as playing; this
            // row was already refreshed above.
            if (currentPlayingMsgId != null && !currentPlayingMsgId.equals(voiceMsg.getMsgId())) {
                notifyPlayStop();
            }
            stopPlayer();
        } else {
            // The player is stopped and the shared state cleared first, so that only one message
            // plays at a time.
            stopPlayer();
            notifyPlayStop();

            isPlaying = true;
            String localPath = voiceMsg.getLocalPath();
            // Playback starts only when the local file exists; otherwise the failure is only
            // logged.
            if (!TextUtils.isEmpty(localPath)) {
                if (new File(voiceMsg.getLocalPath()).exists()) {
                    startPlayer();
                } else {
                    LogUtil.e(TAG, "voice file is not exist,local path:" + localPath);
                }
            } else {
                LogUtil.e(TAG, "voice msg file local path is null");
            }
        }
    }

    private void stopPlayer() {
        LogUtil.d(TAG, "stop media player .");

        PlayControlManager.getInstance().stop();
    }

    private void startPlayer() {
        final PlayControlManager playControlManager = PlayControlManager.getInstance();

        PlayControlManager.PlayCallback callback = new PlayControlManager.PlayCallback() {
            @Override
            public void onStart() {
                LogUtil.d(TAG, "refresh play voice playVoice onStart");
                voiceMsg.setReading(true);
                isPlaying = true;
                // At zero volume a ChatHint is posted to the chat observers with code 2.
                if(playControlManager.getCurrentVolume() == 0){
                    ChatHint hint = new ChatHint();
                    hint.setHintType(0);
                    hint.setData(0);
                    ChatModuleObserverManager.getInstance().notifyObservers(hint, 2);
                }
                currentPlayingMsgId = voiceMsg.getMsgId();
                if (context != null) {
                    // The context given to the constructor must be an Activity to keep the screen
                    // on.
                    Activity activity = (Activity) context;
                    PlayVoiceOutputManager.getInstance().keepScreenOn(activity, true);
                }
                notifyItemChange(currentPlayingMsgId, true);
            }

            @Override
            public void onComplete() {
                LogUtil.d(TAG, "refresh play voice playVoice onComplete");
                voiceMsg.setReading(false);
                // A state 6 message moves to state 7 and is marked read when it completes. The
                // audio mode is restored only in the other branch.
                if (voiceMsg.getState() == 6) {
                    if (listener != null) {
                        listener.onNext(voiceMsg);
                    }
                    voiceMsg.setState(7);
                    DialogMsgServiceImpl.getInstance(context).readWeiChatMsg(voiceMsg.getMsgId());

                    notifyItemChange(voiceMsg.getMsgId(), false);
                } else {
                    playControlManager.restoreAudioMode();

                }
                notifyPlayStop();
            }

            @Override
            public void onStop() {
                LogUtil.d(TAG, "refresh play voice playVoice onStop");
                // Stopping also moves state 6 to 7 and marks the message read, but does not call
                // onNext.
                voiceMsg.setReading(false);
                if (voiceMsg.getState() == 6) {
                    voiceMsg.setState(7);
                    DialogMsgServiceImpl.getInstance(context).readWeiChatMsg(voiceMsg.getMsgId());
                }
                notifyPlayStop();
            }
        };



        LogUtil.i(TAG, voiceMsg.getMsgId() + ",play voice local path:" + voiceMsg.getLocalPath());
        if(null != listener)
        {
            // The listener is told before playback starts, so it can act before any player
            // callback runs.
            listener.beforeClickPlayVoice(voiceMsg);
        }
        playControlManager.playVoice(voiceMsg.getLocalPath(), callback);
    }


    private void notifyPlayStop() {
        LogUtil.d(TAG, "refresh play voice notifyViewPlayStop:" + currentPlayingMsgId);
        // The order matters: the flag is cleared, the old row is refreshed using the id still
        // held, and only then is the id cleared. When nothing is playing, the row refresh receives
        // a null id.
        isPlaying = false;
        notifyItemChange(currentPlayingMsgId, false);
        currentPlayingMsgId = null;
    }

    private void notifyItemChange(String msgId, boolean isPlaying) {
        // Without a listener, row refreshes are skipped silently.
        if (listener != null) {
            listener.onNotifyItemChange(msgId, isPlaying);
        }
    }
}
