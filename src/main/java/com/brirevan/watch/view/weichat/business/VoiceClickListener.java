/*
 * Handles a tap on a voice chat message by toggling its playback through the shared PlayerManager.
 * The static currentMsgId and isPlaying are shared by every listener instance, so a tap on one
 * message can stop another message's audio. A second tap on the message that is playing only stops
 * it. The playback callbacks clear the message's reading flag when audio ends or stops, move state
 * 6 messages to state 7, report them read through DialogMsgServiceImpl, post an EventBus hint when
 * the volume is zero, and tell the OnNextListener so the list can refresh the row. playStop resets
 * the shared fields after completion or stop.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.weichat.ChatHint;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.manager.PlayerManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VoiceClickListener implements View.OnClickListener {

    private static final String TAG = VoiceClickListener.class.getSimpleName();

    /**
     * Id of the message whose playback has started, shared by all instances; set in onStart and
     * cleared by stopVoice and playStop.
     */
    public static String currentMsgId;
    /**
     * Static flag set in onStart and cleared in playStop; onClick reads it to decide whether to
     * stop the current playback first.
     */
    public static boolean isPlaying = false;
    private Context context;
    private VoiceMsg voiceMsg;
    private OnNextListener onNextListener;

    /**
     * The ChatMsg must be a VoiceMsg, or the cast throws ClassCastException.
     */
    public VoiceClickListener(Context context, ChatMsg chatMsg, OnNextListener listener) {
        this.context = context;
        voiceMsg = (VoiceMsg) chatMsg;
        onNextListener = listener;
    }

    @Override
    public void onClick(View view) {
        LogUtil.i("on item click,voiceMsg:" + voiceMsg);
        // A tap on a message in state 4 or 5 does nothing.
        if (voiceMsg.getState() == 5
                || voiceMsg.getState() == 4) {
            return;
        }
        if (isPlaying) {
            // If the same message is tapped, playback stops and the tap ends there, so the tap
            // acts as a toggle. If a different message is tapped, the old playback stops and this
            // message goes on to play.
            if (currentMsgId != null && currentMsgId.equals(voiceMsg.getMsgId())) {
                LogUtil.d(TAG, "currentMsgId.equals(voiceMsg.getMsgId() --stopVoice");
                stopVoice();
                return;
            } else {
                stopVoice();
            }
        }
        // If this message is still flagged as reading, the tap only stops playback. Otherwise any
        // output is stopped and this message plays, but only when its local file exists.
        if (voiceMsg.isReading()) {
            LogUtil.d(TAG, "voiceMsg.isReading() --stopVoice");
            stopVoice();
        } else {
            stopVoice();
            String localPath = voiceMsg.getLocalPath();
            // A null or empty path, or a missing file, only logs an error; nothing plays and the
            // listener is not called.
            if (!TextUtils.isEmpty(localPath)) {
                File voiceMsgFile = new File(voiceMsg.getLocalPath());
                if (voiceMsgFile.exists()) {
                    playVoice();
                } else {
                    LogUtil.e("voice file is not exist,local path:" + localPath);
                }
            } else {
                LogUtil.e("voice msg file local path is null");
            }
        }
    }

    /**
     * Stops the shared player and clears currentMsgId; isPlaying is left for playStop to clear.
     */
    private void stopVoice() {
        PlayerManager playerManager = PlayerManager.getPlayerManager(context);
        playerManager.stop();
        currentMsgId = null;
    }

    /**
     * The callback is built before playback is requested, and beforeClickPlayVoice is called
     * before PlayerManager.playVoice.
     */
    private void playVoice() {
        final PlayerManager playerManager = PlayerManager.getPlayerManager(context);
        PlayerManager.PlayCallback callback = new PlayerManager.PlayCallback() {
            @Override
            public void onStart() {
                LogUtil.d("playVoice onStart");
                voiceMsg.setReading(true);
                isPlaying = true;
                // volume is muted: post a hint to the chat page
                int volume = playerManager.getVolume();
                // With a volume of zero, posts an EventBusData of type 6 that carries a ChatHint
                // with hint type 0 and content 0 on the default EventBus.
                if (volume == 0) {
                    EventBusData eventBusData = new EventBusData();
                    eventBusData.setType(6);
                    ChatHint chatHint = new ChatHint();
                    chatHint.setHintType(0);
                    chatHint.setHintContent(0);
                    eventBusData.setData(chatHint);
                    EventBus.getDefault().post(eventBusData);
                }
                // The id is recorded only once playback has started, and the row is then refreshed
                // with showGif true.
                currentMsgId = voiceMsg.getMsgId();
                if (onNextListener != null) {
                    onNextListener.onNotifyItemChange(currentMsgId, true);
                }
            }

            @Override
            public void onComplete() {
                LogUtil.d("playVoice onComplete");
                voiceMsg.setReading(false);
                // When a state 6 message finishes, onNext runs while the message is still in state
                // 6. The state then becomes 7, the message is reported read and the row is
                // refreshed with showGif false. For any other state the player is switched to
                // loudspeaker mode.
                if (voiceMsg.getState() == 6) {
                    if (onNextListener != null) {
                        onNextListener.onNext(voiceMsg);
                    }
                    voiceMsg.setState(7);
                    DialogMsgServiceImpl.getInstance(context).readWeiChatMsg(voiceMsg.getMsgId());
                    if (onNextListener != null) {
                        onNextListener.onNotifyItemChange(voiceMsg.getMsgId(), false);
                    }
                } else {
                    playerManager.setLoudspeakerPlayMode();
                }
                playStop();
            }

            @Override
            public void onStop() {
                LogUtil.d("playVoice onStop");
                voiceMsg.setReading(false);
                // A stopped message is marked read in the same way as a finished one, but onNext
                // is not called.
                if (voiceMsg.getState() == 6) {
                    voiceMsg.setState(7);
                    DialogMsgServiceImpl.getInstance(context).readWeiChatMsg(voiceMsg.getMsgId());
                }
                playStop();
            }
        };


        LogUtil.i("play voice local path:" + voiceMsg.getLocalPath());
        if (onNextListener != null) {
            onNextListener.beforeClickPlayVoice(voiceMsg);
        }
        playerManager.playVoice(voiceMsg.getLocalPath(), callback);
    }

    /**
     * Clears isPlaying, refreshes the row whose id is still in currentMsgId with showGif false,
     * then clears that id.
     */
    private void playStop() {
        isPlaying = false;
        if (onNextListener != null) {
            onNextListener.onNotifyItemChange(currentMsgId, false);
        }
        currentMsgId = null;
    }

    /**
     * Callbacks for the chat list. beforeClickPlayVoice runs before playback is requested. onNext
     * runs when a state 6 message finishes. onNotifyItemChange runs with true at start and false
     * at the end.
     */
    public interface OnNextListener {
        void beforeClickPlayVoice(VoiceMsg voiceMsg);

        void onNext(VoiceMsg voiceMsg);

        void onNotifyItemChange(String msgId, boolean showGif);

    }

}
