/*
 * Drives press-and-hold voice recording for a chat screen. Touch events from the view decide when
 * a RecorderManager recording starts, stops or is cancelled, while a RecordDialog shows the
 * volume, cancel and too-short states. An accepted press stops any playing voice, prepares a
 * SliceSender and plays a press tone. If the finger is still down when the tone completes,
 * startRecordRunnable is posted on ChatHandler. Chunks then reach
 * StartRecorderListener.onRecording and are sent under the sender's group id. Releasing inside the
 * record area keeps the message; releasing outside, holding under one second, or a failed start
 * cancels it. A press can record only after initCallback has reported success; otherwise it
 * requests the record permission.
 */
package com.brirevan.wechat.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.audio.record.RecorderManager;
import com.brirevan.audio.record.SendData;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.WeChatComponent;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.log.Log;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.VoiceMessage;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.IRecordView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.RecordDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.RecordDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceRecordPresenter extends BasePresenter<IRecordView> {

    private static final String TAG = "VoiceRecordPresenter";

    /**
     * Milliseconds between press and release, computed in touchActionUp and reset to 0 on each
     * accepted press.
     */
    private long touchLength = 0;

    /**
     * Set on the UI thread by onMaxTime once the recorder hits its limit, so the next
     * touchActionUp skips the stop/cancel logic once and clears the flag.
     */
    private boolean isMaxTimeReached = false;

    private RecorderManager recorderManager;

    private Dialog confirmDialog;

    /**
     * Built once with the localized too-short, slide-up-to-cancel, release-to-cancel and
     * remaining-seconds texts; shared by the volume runnable and the listener callbacks.
     */
    private final RecordDialog recordDialog;

    /**
     * Updated on each accepted press and on every release, so a new press within 250 ms of either
     * is ignored by isClickTooFast.
     */
    private long lastClickTime;

    /**
     * True from an accepted press until release or cancel; the press tone's completion callback
     * reads it so no recording starts after the finger has lifted.
     */
    private boolean isTouchDown;

    private long touchDownTime;

    /**
     * Checked on each press: false sends the press down the permission path instead of recording.
     * Set through initCallback and cleared when a recording fails to start.
     */
    private boolean recorderInitSuccess;

    /**
     * Maximum recording length in milliseconds passed to startRecord; 0 means unset and becomes
     * 15000 when recording starts.
     */
    private int recordTime;

    private ChatHandler chatHandler;

    /**
     * Passed to recorder init, startRecord and createSliceSender alike, so it should be set before
     * the press it applies to.
     */
    private int recordType;

    /**
     * Replaced by prepareVoiceMsg on each accepted press. Its group id is the message that chunks
     * are sent under, that stopRecord reports to the view and that cancelRecord deletes.
     */
    private SliceSender sliceSender;

    /**
     * Written only by its setter; stopRecord resets it to false.
     */
    private boolean keepRecording;

    public VoiceRecordPresenter(IRecordView iView) {
        super(iView);
        Activity context = mIView.getContext();
        recordDialog = DialogUtil.makeRecordDialog(context, new RecordDialogBean(
                context.getString(R.string.record_length_too_short),
                context.getString(R.string.slide_up_to_cancel),
                context.getString(R.string.loosen_finger_to_cancel),
                context.getString(R.string.still_has_seconds)), false);

        mDialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        // Uses the no-argument Handler constructor, so posted runnables run on the looper of the
        // thread that builds the presenter.
        chatHandler = new ChatHandler(this);
        recorderManager = RecorderManager.getInstance(mApplicationContext);
        // Forced initialization at construction lets initCallback set recorderInitSuccess before
        // the first press.
        initRecorder(true);
    }

    /**
     * Takes seconds and stores milliseconds: 60 becomes 60000. Passing 0 leaves the 15-second
     * default to startRecording.
     */
    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime * 1000;

    }

    public void setAudioConfig(int sampleRate, int pcmChannel) {
        recorderManager.setSampleRate(sampleRate);
        recorderManager.setChannelConfig((short) pcmChannel);
    }

    /**
     * 录音的采样率和 Opus 编码的码率（会话的录音设置）
     */
    public void configureRecord(int sampleRate, int bitRate) {
        recorderManager.setSampleRate(sampleRate);
        recorderManager.setBitrate(bitRate);
    }

    public void initRecorderNoForce() {
        initRecorder(false);
    }

    /**
     * Passes the current watch model and recordType along with forceInit; success or failure comes
     * back only through initCallback. The constructor forces it; a granted permission does not.
     */
    public void initRecorder(boolean forceInit) {
        LogUtil.d(TAG, "initRecorder");
        recorderManager.init(initCallback, ChattingCacheManager.getInstance().getCurrentWatchInnerModel(mApplicationContext),
                forceInit, recordType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order matters: pending runnables are dropped first, then an active recording is
        // stopped the same way as a release inside the area, and only then is the RecorderManager
        // singleton destroyed.
        cancelledMsgIds.clear();
        if (chatHandler != null) {
            chatHandler.removeCallbacksAndMessages(null);
        }
        stop();
        RecorderManager.destroy();
        dismissConfirmDialog();
        dismissRecordDialog();
    }

    private void dismissConfirmDialog() {
        DialogUtil.dismissDialog(confirmDialog);
    }

    public void stop() {
        // Does nothing when the recorder is idle, so it can be called unconditionally from
        // onDestroy.
        if (recorderManager.isRecording()) {
            stopRecord();
        }
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Replaces any shown confirm dialog with a single-button one. Unless the recorder has
     * initialized in the meantime, its button opens this app's system details settings in a new
     * task so the user can grant the permission.
     */
    private void showPermissionDialog(@NonNull final Context context, int dialogTitle,
            int dialogmsg) {
        if (mIView == null) {
            return;
        }
        dismissConfirmDialog();
        String title = ResUtil.getString(context, dialogTitle);
        String msg = ResUtil.getString(context, dialogmsg);
        String okContent = mIView.getContext().getString(R.string.app_setting_ensure);
        SingleBtnConfirmBean singleDialogBean = new SingleBtnConfirmBean(title, msg, okContent);
        singleDialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                if (recorderInitSuccess) {
                    LogUtil.w(TAG, " record init success.");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // 设置包名
                Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(packageURI);
                // 添加标志
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 开始Activity
                context.startActivity(intent);
            }
        });
        confirmDialog = DialogUtil.makeSingleBtnConfirmDialog(mIView.getContext(), singleDialogBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * Returns false, after clearing sliceSender and showing a toast, when the view has no dialog
     * id; the tone callback then cancels instead of recording. Otherwise it returns true even if
     * createSliceSender yields null, and startRecording then only logs.
     */
    private boolean prepareVoiceMsg() {
        if (mIView == null) {
            return false;
        }
        final Long dialogMsgId = mIView.getDialogIdWhenSendMsg();
        if (dialogMsgId == null) {
            LogUtil.w(TAG, "dialogid is null");
            sliceSender = null;
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return false;
        }
        final boolean isSingleChat = mIView.isSingleChatMode();
        // Captured once per press, so both listener branches report the time from press to upload
        // result.
        final long sendTimeBegin = SystemDateUtil.getCurrentDate().getTime();
        final String currentWatchId = ChattingCacheManager.getInstance().getWatchId();

        sliceSender = mDialogMsgService.createSliceSender(dialogMsgId, isSingleChat, recordType, ChattingCacheManager.getInstance().getCurrentAccountId(), new DialogMsgService.OnSendVoiceMsgListener() {
            @Override
            public void onSuccess(String msgId, long accountId, long syncKey, VoiceMessage voiceMessage) {
                LogUtil.d(TAG, "录音上传成功");
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat,
                        msgId, 2,
                        SystemDateUtil.getCurrentDate().getTime() - sendTimeBegin, "Success",
                        currentWatchId, dialogMsgId);
                WeichatBehaviorCollectUtil.reportChatSend("3",
                        "msgId=" + msgId + "   accountId=" + accountId + "  syncKey=" + syncKey,
                        "success", WeChatComponent.getContext());
            }

            @Override
            public void onFailure(String msgId, long accountId, VoiceMessage voiceMessage) {
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat,
                        msgId, 2,
                        SystemDateUtil.getCurrentDate().getTime() - sendTimeBegin, "Failure",
                        currentWatchId, dialogMsgId);
                WeichatBehaviorCollectUtil.reportChatSend("3", "msgId=" + msgId + "   accountId="
                        + accountId, voiceMessage.toString(), WeChatComponent.getContext());
                LogUtil.d(TAG, "录音上传失败");
            }
        });
        if (sliceSender != null) {
            LogUtil.d(TAG, "this record voice msgId:" + sliceSender.getGroupId());
        }
        return true;
    }

    private static final long FILTER_CLICK_TIME = 250;

    /**
     * Example: a press 180 ms after the last release is rejected, while one 250 ms after it
     * passes.
     */
    private boolean isClickTooFast() {
        return System.currentTimeMillis() - lastClickTime < FILTER_CLICK_TIME;
    }

    /**
     * Returns true when the press is consumed, either debounced or prepared for recording. Returns
     * false when the recorder is not ready; a permission request runs instead and the user must
     * press again.
     */
    public boolean touchActionDown() {
        if (isClickTooFast()) {
            LogUtil.w(TAG, "isNotAllowClick");
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        // touch down , we must stop play first, eg: play voice msg.
        PlayControlManager.getInstance().stop();
        if (!recorderInitSuccess) {
            if (mIView == null) {
                LogUtil.e(TAG, "isContextNotExist");
                return false;
            }
            // A grant only re-initializes without force, so recording still needs a new press
            // after initCallback succeeds. A denial shows the settings dialog.
            PermissionUtil.requestRecordPermission(mIView.getContext(), new OnPermissionRequestListener() {
                @Override
                public void onGrantedResult(boolean success) {
                    LogUtil.d(TAG, " ------showrecordPermissionDialog------");
                    if (success) {
                        initRecorderNoForce();
                    } else {
                        showPermissionDialog(mIView.getContext(), R.string.chat_permission_dialog_title,
                                R.string.chat_permission_dialog_message);
                    }
                }
            });
            return false;

        } else {
            LogUtil.i(TAG, " ------touchActionDown 播放录音提示音，准备录制------");
            // Both touchActionUp and touchActionCancel measure the press length from this
            // timestamp.
            touchDownTime = System.currentTimeMillis();
            touchLength = 0;
            isMaxTimeReached = false;
            if (mIView != null) {
                mIView.showCancelRecordTip();
            }
            isTouchDown = true;
            // Prepared before the tone plays, so the SliceSender already exists when
            // startRecordRunnable runs.
            final boolean canSend = prepareVoiceMsg();
            PlayControlManager.getInstance().playRingtone(R.raw.chat_press, new PlayControlManager.PlayCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                    // If the finger was released during the tone, nothing starts; the release
                    // handler has already run.
                    if (!isTouchDown) {
                        LogUtil.d(TAG, "is not touch down.");
                        return;
                    }
                    if (canSend) {
                        // The 100 ms delay leaves touchActionCancel and touchActionUp a window to
                        // remove the runnable before recording begins.
                        chatHandler.postDelayed(startRecordRunnable, 100L);
                    } else {
                        cancelRecord();
                    }
                }

                @Override
                public void onStop() {
                }
            });
            return true;
        }
    }

    /**
     * Updates the dialog only while recording; otherwise it stops volume polling and returns
     * false. Inside the area it restores the normal text unless the recorder is at or near max
     * time, so the countdown stays visible. Outside the area it shows the cancel picture after max
     * time, or the cancel scene before it.
     */
    public boolean touchActionMove(boolean isTouchRecordArea) {
        if (!recorderManager.isRecording()) {
            chatHandler.removeCallbacks(volumeRunnable);
            return false;
        }
        if (recordDialog == null) {
            LogUtil.w("mRecordDialog == null");
            return false;
        }
        if (isTouchRecordArea) {
            if (!recorderManager.isMaxTimeReached() && !recorderManager.isNearMaxTime()) {
                recordDialog.resetText();
            }
        } else {
            if (recorderManager.isMaxTimeReached()) {
                recordDialog.setCancelPic();
            } else {
                recordDialog.setCancelScene();
            }
        }
        return true;
    }

    public boolean touchActionCancel(boolean isTouchRecordArea) {
        // A cancel within 200 ms of the press only removes the pending start and volume runnables.
        // Example: a cancel 150 ms after the press neither stops nor cancels the recorder.
        long tempLength = System.currentTimeMillis() - touchDownTime;
        if (mIView != null) {
            mIView.showTouchRecordStartTip();
        }
        isTouchDown = false;
        //防抖
        if (tempLength < 200L) {
            LogUtil.d(" mViewHandler.removeCallbacks(volumeRunnable);");
            chatHandler.removeCallbacks(volumeRunnable);
            chatHandler.removeCallbacks(startRecordRunnable);
        } else {
            // A system cancel after 200 ms is handled like a release: inside the area the
            // recording is kept, outside it is discarded.
            if (isTouchRecordArea) {
                LogUtil.d("---touchActionCancel---- start：stopRecord ....");
                stopRecord();
            } else {
                LogUtil.d("---touchActionCancel----  start：cancelRecord ....");
                cancelRecord();
            }
        }
        return true;
    }

    public boolean touchActionUp(boolean isTouchRecordArea) {

        // Stamping here means the 250 ms debounce counts from release as well as from press.
        lastClickTime = System.currentTimeMillis();
        isTouchDown = false;
        if (isMaxTimeReached) {
            // The recording was already stopped by onMaxTime, so this release only restores the
            // start tip and returns false.
            LogUtil.d("isMaxTime return ....");
            // maxTime 之后再 stopRecord，所以 touch 返回之后会执行 Move 或者 Up
            isMaxTimeReached = false;
            if (mIView != null) {
                mIView.showTouchRecordStartTip();
            }
            return false;
        }

        touchLength = System.currentTimeMillis() - touchDownTime;
        LogUtil.d("touchLength:" + touchLength + "  isInRecordArea:" + isTouchRecordArea
                + "   mRecorderManager.isRecording()" + recorderManager.isRecording());
        // A release before the recorder started, such as during the press tone, cancels so the
        // prepared message is cleaned up.
        if (!recorderManager.isRecording()) {
            cancelRecord();
            return true;
        }
        //录音时长在 1 秒以内
        if (touchLength < 1000) {
            // Example: a release 800 ms after the press cancels and, inside the area, shows the
            // too-short dialog for one second. A release 1200 ms after the press inside the area
            // stops and keeps the recording.
            LogUtil.d("touchLength < 1000 if ....");
            cancelRecord();
            if (isTouchRecordArea) {
                showShortTimeTip();
            }
            if (mIView != null) {
                mIView.showTouchRecordStartTip();
            }
            chatHandler.removeCallbacks(volumeRunnable);
            chatHandler.removeCallbacks(startRecordRunnable);
        } else {
            LogUtil.d("touchLength < 1000 else ....");
            if (isTouchRecordArea) {
                stopRecord();
            } else {
                cancelRecord();
            }
        }
        return true;
    }

    public void setKeepRecording(boolean keepRecording) {
        this.keepRecording = keepRecording;
    }

    /**
     * Any Message delivered here is only logged; the presenter uses this handler solely to post
     * and remove runnables.
     */
    public static class ChatHandler extends Handler {

        private WeakReference<VoiceRecordPresenter> presenterRef;

        public ChatHandler(VoiceRecordPresenter activity) {
            presenterRef = new WeakReference<VoiceRecordPresenter>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.w(TAG, "Unknown msg: " + msg.toString());
        }
    }

    /**
     * Receives recorder lifecycle callbacks for one recording. It holds the presenter, and the
     * context only when it is a ChatActivity, through weak references, so callbacks after either
     * is collected return early. With no ChatActivity, the chunk, stop, cancel, countdown and
     * max-time callbacks all return early.
     */
    private static class StartRecorderListener implements RecorderManager.RecordCallback {

        WeakReference<VoiceRecordPresenter> presenterRef;

        WeakReference<ChatActivity> activityRef;

        private final boolean isSingleChat;

        StartRecorderListener(VoiceRecordPresenter presenter, Context context, boolean isSingleChat) {
            presenterRef = new WeakReference<VoiceRecordPresenter>(presenter);
            if (context instanceof ChatActivity) {
                activityRef = new WeakReference<ChatActivity>((ChatActivity) context);
            }
            this.isSingleChat = isSingleChat;
        }

        @Override
        public void onStartRecordError(int erroCode) {
            LogUtil.d(TAG, "StartRecorderListener onFailed-----errorCode=" + erroCode);
            VoiceRecordPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }
            presenter.cancelRecord();
            presenter.setRecorderInitSuccess(false);
            if (presenter.mIView == null) {
                return;
            }
            if (erroCode == -2 || erroCode == -1001) {
                presenter.showPermissionDialog(presenter.mIView.getContext(),
                        R.string.chat_permission_dialog_title,
                        R.string.chat_permission_dialog_message);
            }
            PlayVoiceOutputManager.getInstance().cancelKeepScreenOn(presenter.mIView.getContext(), false);
        }

        @Override
        public void onStartRecord() {
            LogUtil.d(TAG, "StartRecorderListener -----presenter onStarted...");
            VoiceRecordPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }

            if (presenter.mIView != null) {
                presenter.mIView.onStartRecord();
            }

            presenter.cancelDismissShortTime();
            if (presenter.recordDialog != null) {
                presenter.recordDialog.resetText();
                presenter.recordDialog.setVolumePic(1);
                DialogUtil.showDialog(presenter.recordDialog);
                LogUtil.d(TAG, "StartRecorderListener-----mRecordDialog showDialog");
            }
            presenter.postVolumeUpdate();
            PlayVoiceOutputManager.getInstance().keepScreenOn(presenter.mIView.getContext(), false);
        }

        @Override
        public void onRecording(byte[] bytes, short[] shorts, int count) {

        }

        @Override
        public void onRecording(SendData voiceData, long currentTime/*录音时长ms*/, int count/*分包序号*/) {
            VoiceRecordPresenter presenter = presenterRef.get();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }

            if (presenter.cancelledMsgIds.contains(presenter.sliceSender.getGroupId())) {
                LogUtil.w("VoiceRecordPresenter", "don't continue insert a  dialog msg, it maybe cancel before first insert msg.");
                return;
            }

            DialogMsgServiceImpl.getInstance(activityRef.get()).sendSliceVoice(presenter.sliceSender, isSingleChat, voiceData, count);
        }

        @Override
        public void onStopRecord() {
            LogUtil.d(TAG, "StartRecorderListener-----onStop");
            VoiceRecordPresenter presenter = presenterRef.get();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }
            PlayVoiceOutputManager.getInstance().cancelKeepScreenOn(presenter.mIView.getContext(), false);
        }

        @Override
        public void onCancelRecord() {
            LogUtil.d(TAG, "cancelRecord");
            VoiceRecordPresenter presenter = presenterRef.get();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (presenter == null) {
                LogUtil.w("presenter is gc...");
                return;
            }
            PlayVoiceOutputManager.getInstance().cancelKeepScreenOn(presenter.mIView.getContext(), false);
        }

        @Override
        public void onCountTime(final int remainTime) {
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            final VoiceRecordPresenter mpresenter = presenterRef.get();
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mpresenter == null || mpresenter.mIView == null) {
                        return;
                    }
                    if (mpresenter.recordDialog != null) {
                        if (mpresenter.mIView.isTouchRecordArea()) {
                            mpresenter.recordDialog.setTheRestRecordTime(remainTime);
                        }
                    }
                }
            });

        }

        @Override
        public void onMaxTime() {
            LogUtil.d(TAG, "onMaxTime ");
            if (presenterRef == null || presenterRef.get() == null) {
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenterRef.get().isMaxTimeReached = true;
                    presenterRef.get().stopRecord();
                    LogUtil.d(TAG, "  activity.stopRecord()");
                }
            });
        }
    }

    /**
     * Success sets recorderInitSuccess to true; failure clears it and shows the settings dialog if
     * a view exists.
     */
    private RecorderManager.InitCallback initCallback = new RecorderManager.InitCallback() {
        @Override
        public void onFailed(int errorCode) {
            setRecorderInitSuccess(false);
            LogUtil.d(TAG, "init record fail  errorCode:" + errorCode);
            if (mIView != null) {
                showPermissionDialog(mIView.getContext(), R.string.chat_permission_dialog_title,
                        R.string.chat_permission_dialog_message);
            }
        }

        @Override
        public void onSuccess() {
            recorderInitSuccess = true;
            setRecorderInitSuccess(true);
            LogUtil.d(TAG, "init record success");
        }
    };

    private Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, " ------startRecordRunnable------");
            startRecording();
        }
    };

    /**
     * Needs both a view and a SliceSender: without a view it cancels, and without a sender it only
     * logs. An unset recordTime of 0 becomes 15000 ms here.
     */
    private void startRecording() {
        if (mIView == null) {
            cancelRecord();
            return;
        }
        LogUtil.i(TAG, "--------------------------record voice start--------------------------");
        //开始录音
        boolean isSingleChat = mIView.isSingleChatMode();
        if (sliceSender != null) {
            if (recordTime == 0) {
                LogUtil.w(TAG, "recordTime == 0");
                recordTime = 15 * 1000;
            }
            recorderManager.startRecord(recordTime, new StartRecorderListener(this, mIView.getContext(), isSingleChat),
                    recordType);
            LogUtil.d(TAG, String.format(Locale.ENGLISH, "sliceSender voice msgId:%s  recordTime:%d",
                    sliceSender.getGroupId(), recordTime));
        } else {
            LogUtil.w("sliceSender is null");
        }
    }

    /**
     * 是否正在录音中
     */
    public boolean isRecording() {
        return recorderManager != null && recorderManager.isRecording();
    }

    /**
     * The stop path that keeps the message. It resets the dialog and runnables, stops the recorder
     * if active, then posts the view notification with the group id to run later on the handler's
     * looper.
     */
    public void stopRecord() {

        LogUtil.i(TAG, "--------------------------record voice end--------------------------");
        if (keepRecording) {
            keepRecording = false;
        }

        if (mIView != null) {
            mIView.showTouchRecordStartTip();
        }

        resetRecordState();

        boolean isrecording = recorderManager.isRecording();
        if (isrecording) {
            recorderManager.stopRecord();
        }

        chatHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIView == null || sliceSender == null) {
                    return;
                }
                mIView.onStopRecord(sliceSender.getGroupId());
            }
        });

    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        LogUtil.i(TAG, "--------------------------record voice cancel--------------------------");
        if (mIView != null) {
            mIView.showTouchRecordStartTip();
        }

        resetRecordState();

        boolean isrecording = recorderManager.isRecording();
        if (isrecording) {
            recorderManager.cancelRecord();
        }
        if (sliceSender != null) {
            String msgId = sliceSender.getGroupId();
            if (TextUtils.isEmpty(msgId)) {
                LogUtil.w(TAG, "cancel sliceSender voice msgId is null");
                return;
            }
            DialogMsgService dialogmag = DialogMsgServiceImpl.getInstance(mApplicationContext);
            DialogMsg dialogMsg = dialogmag.queryByMsgId(msgId);
            LogUtil.d(TAG, "cancel sliceSender voice msgId:" + dialogMsg);
            // The id is added before deletion so that onRecording drops later chunks for this
            // group instead of sending them.
            if (dialogMsg != null && !dialogMsg.getMsgStatus().equals(2)) {
                cancelledMsgIds.add(msgId);
                dialogmag.deleteOneDialogMsg(msgId);
            }
        }
    }

    public void setRecorderInitSuccess(boolean success) {
        recorderInitSuccess = success;
        LogUtil.d(TAG, "mIsRecorderInitSuccess:" + success);
    }

    private final DialogMsgService mDialogMsgService;

    /**
     * Re-posts itself every 100 ms until removed by resetRecordState or by a move while not
     * recording. Inside the area it maps amplitude to pictures 1 to 7: 23 is not below 15 or 22
     * but is below 24, giving 3, and 30 or more gives 7. Outside the area it shows the cancel
     * picture or cancel scene instead.
     */
    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIView == null) {
                return;
            }
            if (mIView.isTouchRecordArea()) {
                double amplitude = recorderManager.getVolume();
                if (amplitude < 15) {
                    recordDialog.setVolumePic(1);
                } else if (amplitude < 22) {
                    recordDialog.setVolumePic(2);
                } else if (amplitude < 24) {
                    recordDialog.setVolumePic(3);
                } else if (amplitude < 26) {
                    recordDialog.setVolumePic(4);
                } else if (amplitude < 28) {
                    recordDialog.setVolumePic(5);
                } else if (amplitude < 30) {
                    recordDialog.setVolumePic(6);
                } else {
                    recordDialog.setVolumePic(7);
                }
                postVolumeUpdate();
            } else {
                if (recorderManager.isMaxTimeReached()) {
                    recordDialog.setCancelPic();
                } else {
                    recordDialog.setCancelScene();
                }
                postVolumeUpdate();
            }
        }
    };

    private void postVolumeUpdate() {
        chatHandler.postDelayed(volumeRunnable, 100);
    }

    /**
     * Shows the too-short scene and schedules its dismissal 1 s later; onStartRecord removes that
     * dismissal if a new recording starts first.
     */
    private void showShortTimeTip() {
        LogUtil.d("short time show");
        recordDialog.setTooShortScene();
        DialogUtil.showDialog(recordDialog);
        chatHandler.postDelayed(dismissShortTimeRunnable, 1000);
    }

    private Runnable dismissShortTimeRunnable = new Runnable() {
        @Override
        public void run() {
            dismissRecordDialog();
        }
    };

    public void cancelDismissShortTime() {
        if (dismissShortTimeRunnable == null) {
            return;
        }
        chatHandler.removeCallbacks(dismissShortTimeRunnable);
    }

    private void dismissRecordDialog() {
        if (recordDialog != null) {
            DialogUtil.dismissDialog(recordDialog);
        }
    }

    /**
     * Shared by stop and cancel: removes the volume and start runnables before the recorder is
     * touched, so neither polling nor a delayed start outlives a recording.
     */
    private void resetRecordState() {
        if (chatHandler != null) {
            chatHandler.removeCallbacks(volumeRunnable);
            chatHandler.removeCallbacks(startRecordRunnable);
        }
        dismissRecordDialog();
    }

    /**
     * Group ids of cancelled stored messages, checked by onRecording. Ids are only ever added here
     * and cleared in onDestroy, so the list grows by one per such cancel.
     */
    private List<String> cancelledMsgIds = new ArrayList<String>(10);
}
