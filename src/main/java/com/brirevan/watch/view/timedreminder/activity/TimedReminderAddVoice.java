/*
 * Screen that records a short voice clip while the user holds a record area, lets the user play it
 * back, re-record it or discard it, and then uploads it under a title the user enters. Pressing
 * the record area starts the recorder, a shrinking progress bar and a countdown. Lifting the
 * finger, sliding out of the area, a cancel event or the end of the countdown stops recording and
 * swaps in the playback, re-record and save controls. Saving checks the title, uploads the file
 * through ICloudservice, and after a 401 retries the upload at most once after a token refresh. It
 * then renames the local file to the returned key and posts the voice record through the voice
 * service before closing. The recorder is released in onPause and initialised again in onResume,
 * and the player is fetched in onStart.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.service.timedreminder.TimedReminderVoiceService;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderVoiceServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.VoiceMessage;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.brirevan.wearremind.helper.CountHelper;
import com.brirevan.watch.view.timedreminder.util.HomeListener;
import com.brirevan.watch.view.timedreminder.util.TextAnimeView;
import com.brirevan.watch.view.timedreminder.util.TimedReminderRecorderManager;
import com.brirevan.watch.weichat.audio.PlayerManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 定时提醒添加自定义语音
 */
public class TimedReminderAddVoice extends BaseActivity implements View.OnClickListener {

    /**
     * Limit for the title length as measured by TimedReminderUtil.getLengthStringByGB2312. A title
     * over this limit is cut to half this many characters, which is 12.
     */
    private static final int maxTitleLength = 24;
    /**
     * These fields are assigned by the generated binder when ButterKnife.bind runs in onCreate.
     * They are package-private rather than private so that the binder can write to them.
     */
    @Bind(R.id.btn_addvoice_cancel)
    Button cancelButton;
    @Bind(R.id.img_microphone)
    ImageView microphoneImage;
    @Bind(R.id.txt_record_time)
    TextView recordTimeText;
    @Bind(R.id.txt_record_explain)
    TextView recordExplainText;
    @Bind(R.id.rl_record_voice)
    RelativeLayout recordVoiceLayout;
    @Bind(R.id.rl_audition)
    RelativeLayout auditionLayout;
    @Bind(R.id.txt_recording)
    TextView recordingText;
    @Bind(R.id.txt_save_voice)
    TextView saveVoiceText;
    @Bind(R.id.txt_record_again)
    TextView recordAgainText;
    @Bind(R.id.txt_record_time_anime)
    TextAnimeView recordTimeAnimeView;

    /**
     * This directory is appended to the recorder's storage path to build the upload path, and to
     * the external storage directory when the file is renamed after upload.
     */
    private String voiceDirectory = "/xtcdata/telwatch/TimedReminderVoice";

    /**
     * recordStartTime is set on ACTION_DOWN and recordEndTime on ACTION_UP. Their difference
     * decides whether a released recording is kept: it must be more than 500 ms.
     */
    private long recordStartTime;
    private long recordEndTime;

    /**
     * Name of the current recording. It is the millisecond timestamp at the start of recording,
     * and becomes the uploaded key after a successful rename. It is set to empty when the
     * recording is discarded or too short, and is null before the first recording. Save refuses to
     * proceed while it is empty or null.
     */
    private String voiceFileName;

    /**
     * A new countdown is created for each press. It is cancelled on release, on a cancel event and
     * on exit.
     */
    private CountHelper countHelper;

    /**
     * Title from the save dialog. It holds the last text that passed the filter, so that a
     * rejected edit can be rolled back to it.
     */
    private String voiceTitle;
    private String watchId;

    private TimedReminderVoiceService voiceService;
    private TimedReminderService timedReminderService;

    /**
     * Record sent to the voice service. Its title is set when OK is pressed; its id, watch id,
     * type and message are set after the file upload succeeds.
     */
    private AlarmVoice alarmVoice = new AlarmVoice();
    private Resources resources;

    private SharedTool sharedTool;

    private Dialog saveDialog;
    private Dialog permissionDialog;

    private AlertDialog.Builder alertDialogBuilder;

    private DialogBuilder loadingDialog;
    /**
     * Set to 0 before each save and raised by one on each successful token refresh. The upload is
     * started again only while the count stays below 2.
     */
    private int uploadRetryCount;
    private PlayerManager playerManager;
    private TimedReminderRecorderManager recorderManager;
    /**
     * Full width of the progress bar in pixels: the screen width less 136 dp. For example, on a
     * 1080 px screen where dip2px returns 408, it is 672. The animation shrinks the bar from this
     * width to 0.
     */
    private int waveWidth;

    /**
     * Makes showVolumeHint show its toast only once for each instance of the activity.
     */
    boolean hintShown = false;

    /**
     * Current progress animation. It is replaced on each press and cancelled when recording stops.
     */
    private AnimatorSet animatorSet;

    private void clearRecordReady() {
        this.recordReady = false;
    }

    private void cancelRecorder() {
        recorderManager.cancelRecord();
    }

    private void stopRecorder() {
        recorderManager.stopAndSave();
    }

    private HomeListener homeListener;

    /**
     * The listener stops playback when Home is pressed or long-pressed. Listening ends in
     * onDestroy.
     */
    private void initHomeListener() {
        homeListener = new HomeListener(this);

        homeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                stopPlayer();
            }

            @Override
            public void onHomeLongPressed() {
                stopPlayer();
            }
        });
        homeListener.startListen();
    }

    /**
     * Used by both the Back key and the cancel button. While the upload dialog is showing, this
     * only dismisses the dialog and the activity stays open; otherwise the recorder is released
     * and the activity finishes.
     */
    private void handleExit() {
        stopPlayer();
        if (countHelper != null) {
            countHelper.cancel(); // 停止倒计时
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            closeRecorderAndFinish();
        }
    }

    private void closeRecorderAndFinish() {
        TimedReminderRecorderManager.getInstance(this).release();
        finish();
    }

    /**
     * Maps the recorder's volume level to one of ten microphone images using rising thresholds.
     * For example, 21 is not below 15 or 20 but is below 22, so the third image is shown. Any
     * value of 31 or more shows the tenth image.
     */
    private void updateMicrophoneIcon(double value) {
        if (value < 15) {
            microphoneImage.setImageResource(R.drawable.chat_microophone1);
        } else if (value < 20) {
            microphoneImage.setImageResource(R.drawable.chat_microophone2);
        } else if (value < 22) {
            microphoneImage.setImageResource(R.drawable.chat_microophone3);
        } else if (value < 24) {
            microphoneImage.setImageResource(R.drawable.chat_microophone4);
        } else if (value < 26) {
            microphoneImage.setImageResource(R.drawable.chat_microophone5);
        } else if (value < 28) {
            microphoneImage.setImageResource(R.drawable.chat_microophone6);
        } else if (value < 29) {
            microphoneImage.setImageResource(R.drawable.chat_microophone7);
        } else if (value < 30) {
            microphoneImage.setImageResource(R.drawable.chat_microophone8);
        } else if (value < 31) {
            microphoneImage.setImageResource(R.drawable.chat_microophone9);
        } else {
            microphoneImage.setImageResource(R.drawable.chat_microophone10);
        }
    }

    /**
     * Plays the recording from the recorder's voice directory. If the music stream volume is 0,
     * playback still happens, but a toast asking for more volume is shown first.
     */
    private void playAudition(String fileName) {
        String path = TimedReminderRecorderManager.getStoragePath() + TimedReminderRecorderManager.VOICE_DIR + fileName;
        if (isVolumeMuted()) {
            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_volume));
        }
        playAudioFile(path);
    }

    /**
     * Hit test in screen coordinates: the raw event position is compared with the layout's
     * position on screen. With the layout at x 100 and width 200, a raw x of 350 is past 300 and
     * counts as outside. Points exactly on an edge count as inside.
     */
    private boolean isTouchInside(MotionEvent event) {
        boolean inside = true;
        int height = recordVoiceLayout.getHeight();
        int width = recordVoiceLayout.getWidth();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int[] positon = new int[2];
        recordVoiceLayout.getLocationOnScreen(positon);
        int x = positon[0];
        int y = positon[1];
        if (rawX > width + x || rawY > height + y || rawX < x || rawY < y) {
            inside = false;
        }
        return inside;
    }

    /**
     * A missing file is ignored without any message. The playback callback does nothing on
     * prepare, completion or stop.
     */
    private void playAudioFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            PlayerManager.PlayCallback callback = new PlayerManager.PlayCallback() {
                @Override
                public void onPrepared() {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onStop() {
                }
            };
            playerManager.play(path, callback);
        }
    }

    /**
     * Playback is stopped before the file is deleted. The name is then cleared, so Save refuses
     * until a new recording exists.
     */
    private void deleteVoiceFile(String fileName) {
        stopPlayer();
        TimedReminderRecorderManager.deleteVoiceFile(fileName, true);
        this.voiceFileName = "";
    }

    /**
     * Must run before initViews, which reads sharedTool. The recorder is initialised here on first
     * creation.
     */
    private void initServices() {
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        voiceService = TimedReminderVoiceServiceImpl.getInstance(this.getApplicationContext());
        timedReminderService = TimedReminderServiceImpl.getInstance(this.getApplicationContext());
        sharedTool = SharedTool.getInstance(this.getApplicationContext());
        initRecorder();
        resources = this.getResources();
    }

    /**
     * Linear search of the watch's stored voices for an exact, case-sensitive title match. Returns
     * false when the list is null or empty.
     */
    private boolean isTitleExists(String title) {
        boolean exists = false;
        List<AlarmVoice> voices = voiceService.getAlarmVoices(watchId);
        if (voices != null && voices.size() > 0) {
            for (int i = 0; i < voices.size(); i++) {
                if (voices.get(i).getTitle().equals(title)) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * The loading dialog made here can be cancelled by the user. The permission hint is shown on
     * every visit until its OK button has once saved the timed_reminder_record_hint flag.
     */
    private void initViews() {
        loadingDialog = new DialogBuilder(this);
        loadingDialog.setTipText(getResources().getString(R.string.timed_reminder_add_voice_committing));
        loadingDialog.setCancelable(true);
        saveVoiceText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        recordAgainText.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);
        waveWidth = AndroidUtil.getScreenWidth(this) - AndroidUtil.dip2px(this, 136);
        setupTouchListener();
        resetViews();
        if (!sharedTool.getBoolean("timed_reminder_record_hint")) {
            showPermissionDialog();
        }
    }

    /**
     * The dialog cannot be cancelled or closed by touching outside it. Only its OK button closes
     * it, and that button also saves the flag so the dialog is not shown again.
     */
    private void showPermissionDialog() {
        permissionDialog = new Dialog(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.chat_premission_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.chat_dialog_title);
        title.setText(getResources().getString(R.string.timed_reminder_premission_dialog_title));
        TextView message = (TextView) view.findViewById(R.id.chat_dialog_msg);
        message.setText(getResources().getString(R.string.timed_reminder_permission_hint_msg));
        TextView btnOk = (TextView) view.findViewById(R.id.chat_dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                sharedTool.saveBoolean("timed_reminder_record_hint", true);
            }
        });
        permissionDialog.getWindow().setContentView(view);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    /**
     * Called from initServices, and again from onResume after onPause has released the recorder.
     */
    private void initRecorder() {
        recorderManager = TimedReminderRecorderManager.getInstance(this);
        recorderManager.initRecorder(initCallback);
    }

    /**
     * When initialisation fails, the same permission dialog is shown that appears when a recording
     * fails to start.
     */
    private TimedReminderRecorderManager.InitCallback initCallback = new TimedReminderRecorderManager.InitCallback() {
        @Override
        public void onInitSuccess() {
            LogUtil.debug("初始化录音器成功!");
        }

        @Override
        public void onInitFailure() {
            LogUtil.debug("初始化录音器失败!");
            showRecordFailDialog();
        }
    };

    /**
     * Reads its strings from resources, which is assigned at the end of initServices. The positive
     * button has no listener, so it only closes the dialog.
     */
    private void showRecordFailDialog() {
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(resources.getString(R.string.timed_reminder_premission_dialog_title));
        alertDialogBuilder.setMessage(resources.getString(R.string.timed_reminder_premission_dialog_message));
        alertDialogBuilder.setPositiveButton(resources.getString(R.string.timed_reminder_premission_dialog_ok), null);
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    private void setupTouchListener() {
        recordVoiceLayout.setOnTouchListener(new RecordVoiceTouchListener());
    }

    /**
     * Handles one recording per press. DOWN starts the recorder, the progress bar and the
     * countdown, and disables cancel. MOVE outside the area or CANCEL stops recording and shows
     * the playback controls. UP stops recording and keeps the file only if the press lasted more
     * than 500 ms. Every event returns true, so the layout receives the whole gesture.
     */
    private class RecordVoiceTouchListener implements View.OnTouchListener {

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction(); // 获取事件
            if (action == MotionEvent.ACTION_DOWN) {
                // ready to record
                recordStartTime = System.currentTimeMillis();
                startRecording();
                startProgressAnimation();
                startCountdown();
                recordExplainText.setText(getResources().getString(R.string.timed_reminder_recording_over));
                recordingText.setText(getResources().getString(R.string.timed_reminder_recording_end));
                // Cancel stays unclickable during recording. onRecordComplete or the UP branch
                // makes it clickable again.
                cancelButton.setClickable(false);
            }
            // 手指移出录音区域时结束录音
            if (action == MotionEvent.ACTION_MOVE) {
                if (!isTouchInside(event)) {
                    onRecordComplete();
                    return true;
                }
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                onRecordComplete();
                // onRecordComplete does not stop the countdown, so this branch cancels it itself.
                countHelper.cancel();
            }
            if (action == MotionEvent.ACTION_UP) {
                recordEndTime = System.currentTimeMillis();// 获取结束时间
                // The recorder is stopped and saved before the duration check, so even a short
                // press produces a file; only the name is dropped.
                onRecordFinished();
                countHelper.cancel();
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                // Example: pressed at 1000 ms and released at 1400 ms gives 400, which is not more
                // than 500, so the name is cleared and Save refuses. Released at 1600 ms gives
                // 600, so the playback controls are shown.
                if (recordEndTime - recordStartTime > 500) {
                    recordTimeText.setText("录音完成");
                    recordVoiceLayout.setVisibility(View.GONE);
                    auditionLayout.setVisibility(View.VISIBLE);
                    recordAgainText.setVisibility(View.VISIBLE);
                    saveVoiceText.setVisibility(View.VISIBLE);
                    recordExplainText.setVisibility(View.INVISIBLE);
                } else {
                    // 小于500毫秒录音时间太短不录音
                    voiceFileName = "";
                }
                cancelButton.setClickable(true);
                recordExplainText.setText(getResources().getString(R.string.timed_reminder_record_explain));
                recordingText.setText(getResources().getString(R.string.timed_reminder_recording_begin));
            }
            return true;
        }
    }

    /**
     * Only the music stream volume is checked.
     */
    private boolean isVolumeMuted() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Restores the starting record state. The progress bar is full width and green, the record
     * area and explanation are visible, and the playback, re-record and save controls are hidden.
     */
    private void resetViews() {
        recordTimeText.setText(getResources().getString(R.string.timed_reminder_record_time));
        recordTimeAnimeView.setLayoutWidth(waveWidth);
        recordTimeAnimeView.setBackgroundColor(Color.parseColor("#00ffa2"));
        recordVoiceLayout.setVisibility(View.VISIBLE);
        recordExplainText.setVisibility(View.VISIBLE);
        recordAgainText.setVisibility(View.GONE);
        saveVoiceText.setVisibility(View.GONE);
        auditionLayout.setVisibility(View.GONE);
    }

    /**
     * Animates the bar's layoutWidth from waveWidth down to 0 at a constant rate over 5940 ms.
     */
    private void startProgressAnimation() {
        animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(recordTimeAnimeView, "layoutWidth",
                new float[]{waveWidth, 0});
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5940L);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Each press creates a new countdown on recordTimeText. When it finishes, recording ends in
     * the same way as sliding out of the area.
     */
    private void startCountdown() {
        countHelper = new CountHelper(recordTimeText, "倒数", 6, 1);
        countHelper.setOnFinishListener(new CountHelper.OnFinishListener() {
            @Override
            public void finish() {
                onRecordComplete();
            }

            @Override
            public void onTick(int time) {
            }
        });
        countHelper.start();
    }

    /**
     * Stops recording and switches to the playback state without any duration check. A recording
     * ended by sliding out, by a cancel event or by the countdown is therefore always kept.
     */
    private void onRecordComplete() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        recordTimeText.setText("录音完成");
        onRecordFinished();
        recordVoiceLayout.setVisibility(View.GONE);
        auditionLayout.setVisibility(View.VISIBLE);
        recordAgainText.setVisibility(View.VISIBLE);
        saveVoiceText.setVisibility(View.VISIBLE);
        recordExplainText.setText(getResources().getString(R.string.timed_reminder_record_explain));
        recordExplainText.setVisibility(View.INVISIBLE);
        cancelButton.setClickable(true);
    }

    private boolean recordStarted = false;
    @SuppressLint("InflateParams")
    private void showSaveDialog() {
        View dialogView = View.inflate(this, R.layout.timed_reminder_add_voice_save_dialog, null);
        saveDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        saveDialog.show();
        Button okView = (Button) dialogView.findViewById(R.id.timed_reminder_dialog_ok);
        Button cancelView = (Button) dialogView.findViewById(R.id.timed_reminder_dialog_cancel);
        final EditText nameEdit = (EditText) dialogView.findViewById(R.id.timed_reminder_voice_name);
        voiceTitle = getResources().getString(R.string.timed_reminder_voice_title);
        nameEdit.setText(voiceTitle);
        nameEdit.requestFocus();
        nameEdit.setSelection(nameEdit.length());
        titleLength = voiceTitle.length();
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String text = nameEdit.getText().toString();
                String newText = TimedReminderUtil.stringFilters(text);
                if (!text.equals(newText)) {
                    nameEdit.setText(voiceTitle);
                    nameEdit.setSelection(titleLength);
                }
                voiceTitle = nameEdit.getText().toString();
                titleLength = voiceTitle.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field keeps the previous title, so clearing the field alone does not
                // leave the title empty.
                if (!nameEdit.getText().toString().isEmpty()) {
                    voiceTitle = nameEdit.getText().toString();
                }
                alarmVoice.setTitle(voiceTitle);
                // The title is stored on alarmVoice before the double-click check. A tap that
                // TimedReminderUtil.isFastDoubleClick(800) flags therefore still updates the
                // title, but does nothing else.
                if (TimedReminderUtil.isFastDoubleClick(800)) {
                    return;
                }
                if (TextUtils.isEmpty(voiceTitle)) {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_voice_title_not_allow_null));
                } else if (!TextUtils.isEmpty(voiceTitle) && TimedReminderUtil.getLengthStringByGB2312(voiceTitle) > maxTitleLength) {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_voice_hint));
                    voiceTitle = voiceTitle.substring(0, maxTitleLength / 2);
                    nameEdit.setText(voiceTitle);
                    nameEdit.requestFocus();
                    nameEdit.setSelection(nameEdit.length());
                } else if (!TimedReminderUtil.isConnectToNet(TimedReminderAddVoice.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_not_connect_net));
                } else {
                    // 开始提交
                    loadingDialog.show();
                    LogUtil.debug("-----okView---uploadVoiceFile()---");
                    uploadRetryCount = 0;
                    uploadVoiceFile();
                    saveDialog.dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    /**
     * Uploads from the storage path plus voiceDirectory plus the name. On success, the returned
     * key is put into a JSON message on alarmVoice and the local file is renamed to the key under
     * the external storage directory. The record is committed even if the rename fails; in that
     * case voiceFileName keeps the old name. A 401 starts a token refresh. Any other error closes
     * the loading dialog and shows the error code.
     */
    private void uploadVoiceFile() {
        ICloudservice.upLoadFile(this, 1, null,
                TimedReminderRecorderManager.getStoragePath() + voiceDirectory + "/" + voiceFileName, new ICloudManager.OnUpLoadListener() {
                    @Override
                    public void onSuccess(String fileName) {
                        VoiceMessage voiceMessage = new VoiceMessage();
                        voiceMessage.setKey(fileName);
                        alarmVoice.setId(null);
                        alarmVoice.setWatchId(watchId);
                        alarmVoice.setType(1);
                        alarmVoice.setMessage(JSONUtil.toJSONObject(voiceMessage).toString());
                        String phoneVoicePath = Environment.getExternalStorageDirectory()
                                + voiceDirectory + "/";
                        String oldFileName = phoneVoicePath + voiceFileName;
                        String newFileLame = phoneVoicePath + fileName;
                        File oldFile = new File(oldFileName);
                        File newFile = new File(newFileLame);
                        boolean ret = oldFile.renameTo(newFile);
                        LogUtil.debug("ret-------->" + ret);
                        LogUtil.debug("-----开始commitVoiceToServer------");
                        if (ret) {
                            voiceFileName = fileName;
                        }
                        commitVoiceToServer();
                    }

                    @Override
                    public void onProgress(String fileName, double percent) {
                    }

                    @Override
                    public void onFailure(String fileName, int errorCode, String msg) {
                        LogUtil.debug("-----statusCode------" + errorCode);
                        LogUtil.debug("-----error------" + msg);
                        if (errorCode == 401) {
                            LogUtil.debug("-----Token失效，开始getToken()------");
                            fetchUploadToken();
                        } else {
                            LogUtil.debug("-----其他原因上传文件到七牛请求失败------");
                            loadingDialog.dismiss();
                            String errorMsg = getResources().getString(R.string.timed_reminder_add_voice_committing_fail)
                                    + "(" + errorCode + ")";
                            ToastUtil.showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * The returned token is not passed on. Success only counts the refresh and runs
     * uploadVoiceFile again. The first refresh raises the count to 1 and uploads again; a second
     * raises it to 2 and starts no upload.
     */
    private void fetchUploadToken() {
        TokenManager.getUploadToken(this, 1, new OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String token) {
                LogUtil.debug("-----获取Token成功，需要重新uploadVoiceFile()------");
                uploadRetryCount = uploadRetryCount + 1;
                if (uploadRetryCount < 2) {
                    LogUtil.debug("-----获取Token成功，开始重新uploadVoiceFile()------");
                    uploadVoiceFile();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed token fetch ends the save attempt: the loading dialog closes and a
                // failure toast is shown.
                loadingDialog.dismiss();
                ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_voice_committing_fail));
                LogUtil.debug("------- 获取token失败-----------");
            }
        });
    }

    /**
     * Results are delivered on the main thread because the handlers touch dialogs and toasts.
     * Success closes the loading dialog, releases the recorder and finishes the activity. An HTTP
     * error shows the code from codeWapper and leaves the screen open, so the user can try saving
     * again.
     */
    private void commitVoiceToServer() {
        voiceService.uploadAlarmVoice(alarmVoice)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                super.onNext(response);
                LogUtil.debug("------- 提交语音数据到服务端成功-----------");
                loadingDialog.dismiss();
                ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_voice_committing_success));
                closeRecorderAndFinish();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.error("------- 提交语音数据到服务端失败-----------");
                loadingDialog.dismiss();
                String errorMsg = getResources().getString(R.string.timed_reminder_add_voice_committing_fail)
                        + "(" + codeWapper.code + ")";
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * Other music is paused and any playback is stopped before the new recording begins.
     */
    private void startRecording() {
        LogUtil.debug("开始录音");
        pauseOtherAudio();
        stopPlayer();
        beginRecordingFile();
    }

    private void pauseOtherAudio() {
        SystemUtil.pauseActiveMusic(this);
    }

    private void stopPlayer() {
        playerManager.stop();
    }

    /**
     * Each recording is named after the current millisecond time, so a re-recording gets a new
     * name.
     */
    private void beginRecordingFile() {
        voiceFileName = Long.toString(System.currentTimeMillis());
        recorderManager.startRecord(voiceFileName, startCallback);
    }

    /**
     * onStarted marks the recorder as ready and starts polling the volume every 100 ms. If
     * starting fails, the permission dialog is shown.
     */
    private TimedReminderRecorderManager.StartCallback startCallback = new TimedReminderRecorderManager.StartCallback() {
        @Override
        public void onSlowStart() {
            LogUtil.debug("wait...");
        }

        @Override
        public void onStarted() {
            recordReady = true;
            handler.postDelayed(progressRunnable, 100);
        }

        @Override
        public void onStartFailed() {
            showRecordFailDialog();
        }
    };

    private void showVolumeHint() {
        if (!hintShown) {
            ToastUtil.showToast(getResources().getString(R.string.timed_reminder_premission_dialog_message));
            hintShown = true;
        }
    }

    private void cancelRecording() {
        LogUtil.debug("取消录音");
        clearRecordReady();
        cancelRecorder();
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so the posted
     * runnable may update the microphone image.
     */
    private Handler handler = new Handler();
    /**
     * Reads the recorder volume, updates the icon and posts itself again after 100 ms. This
     * repeats until onRecordFinished or onDestroy removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            double value = recorderManager.getVolume();
            updateMicrophoneIcon(value);
            handler.postDelayed(progressRunnable, 100);
        }
    };

    private boolean recordReady = false;

    public boolean isRecordStarted() {
        return this.recordStarted;
    }

    /**
     * Stops only if the recorder has reported onStarted since the last clearRecordReady.
     */
    public void stopIfReady() {
        if (this.recordReady) {
            this.onRecordFinished();
        }
    }

    /**
     * Volume polling is removed before the recorder is stopped and saved, so no poll runs against
     * a stopped recorder.
     */
    public void onRecordFinished() {
        LogUtil.debug("录音完成");
        handler.removeCallbacks(progressRunnable);
        stopRecorder();
    }

    /**
     * Re-record resets the views and deletes the current file; cancel deletes the file before
     * exiting. Save requires a non-empty voiceFileName, which is empty or null before the first
     * recording, after a short press and after a delete.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_audition:
                playAudition(voiceFileName);
                break;
            case R.id.txt_save_voice:
                if (!TextUtils.isEmpty(voiceFileName)) {
                    showSaveDialog();
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.timed_reminder_add_voice_before_save));
                }
                break;
            case R.id.btn_addvoice_cancel:
                deleteVoiceFile(this.voiceFileName);
                handleExit();
                break;
            case R.id.txt_record_again:
                resetViews();
                deleteVoiceFile(this.voiceFileName);
                break;
            default:
                break;
        }
    }

    private int titleLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.timed_reminder_add_voice);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initServices();
        initViews();
        initHomeListener();
    }

    /**
     * Stops listening for Home, stops volume polling and EventBus delivery, and ends any running
     * progress animation. The animation's listeners are removed first, so none of them run when it
     * is ended.
     */
    public void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
        homeListener.stopListen();
        handler.removeCallbacks(progressRunnable);
        EventBus.getDefault().unregister(this);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusData. Type 4 stops an active
     * recording and any playback; other types are only logged.
     */
    public void onEventMainThread(EventBusData eventBusData) {
        switch (eventBusData.getType()) {
            case 4:
                if (recorderManager.isRecording()) {
                    this.onRecordFinished();
                }
                if (playerManager.isPlaying()) {
                    stopPlayer();
                }
                break;
            default:
                LogUtil.info("undefined type");
                break;
        }
    }

    /**
     * Back runs handleExit, and the volume keys change the volume through PlayerManager. The
     * superclass method is still called for every key, including these.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleExit();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                PlayerManager.getPlayerManager(this).raiseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                PlayerManager.getPlayerManager(this).lowerVolume();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is released whenever the activity leaves the foreground and is
        // re-initialised in onResume.
        TimedReminderRecorderManager.getInstance(this).release();
        // The flag makes onResume set up the recorder again only after a release. The first
        // onResume after onCreate skips this, because initServices has already initialised the
        // recorder.
        recorderReleased = true;
    }

    private boolean recorderReleased = false;

    protected void onResume() {
        super.onResume();
        if (recorderReleased) {
            recorderReleased = false;
            initRecorder();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayerManager.getPlayerManager(this);
        playerManager = PlayerManager.getPlayerManager(this);
    }
}
