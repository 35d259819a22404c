/*
 * Click handler for one voice message bubble. It plays the message's audio through the shared
 * PlayerManager and animates the bubble's wave icon while playing. Static fields hold the current
 * item, the listener that owns playback and the playing flag, so all bubbles share one playback
 * state. A tap while audio plays stops the owner. If the tapped item has the same serial number as
 * the current one, the tap only stops playback; otherwise the tapped item's file starts.
 */
package com.brirevan.watch.weichat.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.weichat.audio.PlayerManager;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.util.AnimationManager;
import com.brirevan.watch.weichat.util.MessageUtil;
import com.brirevan.watch.weichat.util.SystemUtil;

import java.io.File;
import java.util.Objects;

public class VoicePlayClickListener implements View.OnClickListener {
    /**
     * Static state shared by every listener instance, not per bubble.
     */
    static ChatItem currentItem = null;
    public static int position = -1;
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;
    private ImageView voiceView;
    private ImageView stateView;
    private ChatItem item;
    private Context context;
    private PlayerManager playerManager;
    private AnimationManager animationManager;

    /**
     * A new listener becomes the current one only when nothing is playing, so building views
     * during playback does not take over the active listener.
     */
    public VoicePlayClickListener(Context context, ChatItem item, ImageView v, ImageView state) {
        this.context = context;
        if (!isPlaying) {
            currentItem = item;
            currentPlayListener = this;
        }
        this.item = item;
        this.voiceView = v;
        this.stateView = state;
        playerManager = PlayerManager.getPlayerManager(context);
        animationManager = AnimationManager.getAnimationManager();
    }

    /**
     * Incoming messages use the left-facing wave animation and outgoing ones the right-facing one.
     */
    private void startAnimation() {
        if (MessageUtil.isComeMessage(context, item)) {
            voiceView.setImageResource(R.anim.chat_voice_play_wave_left);
        } else {
            voiceView.setImageResource(R.anim.chat_voice_play_wave_right);
        }
        animationManager.startAnimation(voiceView);
    }

    /**
     * Resets the icon to the static wave drawable for the same side before stopping the animation.
     */
    private void stopAnimation() {
        if (MessageUtil.isComeMessage(context, item)) {
            voiceView.setImageResource(R.drawable.chat_white_sound_wave_left3);
        } else {
            voiceView.setImageResource(R.drawable.chat_white_sound_wave_right3);
        }
        animationManager.stopAnimation();
    }

    /**
     * Playback starts only if the file exists; currentPlayListener is set as soon as play is
     * requested, while isPlaying and currentItem change only in onPrepared.
     */
    public void startPlayVoice(String path) {
        File file = new File(path);
        if (file.exists()) {
            PlayerManager.PlayCallback callback = new PlayerManager.PlayCallback() {

                @Override
                public void onPrepared() {
                    // 此处可以更新对语音是否听过的标记
                    if (item.getChatEntity().getStatus() == 6) {
                        ChatEntity entity = item.getChatEntity();
                        entity.setStatus(7);
                        item.setChatEntity(entity);
                        ChatDatabase database = new ChatDatabase(context);
                        database.update(item);
                        stateView.setImageResource(0);
                        stateView.setVisibility(View.GONE);
                    }
                    isPlaying = true;
                    currentItem = item;
                    startAnimation();
                }

                @Override
                public void onComplete() {
                    SystemUtil.resumeActiveMusic(context); // 恢复其他程序的音乐播放
                    stopAnimation();
                    isPlaying = false;
                }

                // A stop resets only the animation; isPlaying is cleared by stopPlayVoice instead.
                @Override
                public void onStop() {
                    stopAnimation();
                }
            };
            playerManager.play(path, callback);
            currentPlayListener = this;
        }
    }

    public void stopPlayVoice() {
        stopAnimation();
        playerManager.stop();
        SystemUtil.resumeActiveMusic(context); // 恢复其它应用程序的音乐播放
        isPlaying = false;
    }

    // 点击语音的响应事件
    @Override
    public void onClick(View v) {
        // Stopping goes through the owning listener, so the bubble that was animating is the one
        // reset.
        if (isPlaying) { // 正在播放语音时
            currentPlayListener.stopPlayVoice();
            /**
             * 如果再次按下播放，则是退出播放<br>
             * 如果第二次播放不是同一段语音，则进行播放该端语音
             */
            if (null != currentItem) {
                // Objects.equals also treats two null serial numbers as equal, so a second tap on
                // the same bubble ends here as a pure stop.
                if (Objects.equals(currentItem.getChatEntity().getSerialNo(), item.getChatEntity().getSerialNo())) {
                    currentItem = null;
                    return;
                }
            }
        }
        // Voice files live in the voice subdirectory of the chat data path, named by the item's
        // vocPath; a missing file makes the tap do nothing further.
        String path = SystemUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/voice/" + item.getVocPath();
        File file = new File(path);
        if (file.exists()) {
            startPlayVoice(path);
        }
    }
}
