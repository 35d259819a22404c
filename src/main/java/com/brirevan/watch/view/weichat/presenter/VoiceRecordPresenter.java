/*
 * Runs press-to-talk voice recording for a chat screen and turns touch events into starting,
 * sending or cancelling a recording. A press plays a click sound and schedules startRecord 200 ms
 * later. startRecord builds a SliceSender through DialogMsgService and hands it to the
 * RecorderManager singleton. While recording, a runnable polls the volume every 100 ms to redraw
 * the RecordDialog. Release or cancel then stops or cancels depending on hold time and finger
 * position. Shared state ties the steps together: downTime, the init-success flag that gates every
 * press, the current sliceSender, and isMaxTime, which is set when the recorder hits its limit so
 * the later release is ignored.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brirevan.data.phone.file.weiChat.ChatPrefUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.voice.SliceSender;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.iview.IRecordView;
import com.brirevan.watch.view.weichat.manager.RecorderManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.RecordDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Presenter that owns the record dialog, the click sound and the handler, and is the only shown
 * caller that moves RecorderManager between start, stop and cancel.
 */
public class VoiceRecordPresenter extends BasePresenter<IRecordView>
{

    private static final String TAG = VoiceRecordPresenter.class.getSimpleName();
    
    /**
     * Runs the delayed start, the volume polling, the too-short dismissal and the stop
     * notification on the looper of the thread that built the presenter.
     */
    private ChatHandler mViewHandler;
    
    private final DialogMsgService mDialogMsgService;
    
    /**
     * Replaced on every startRecord. It is read later by the stop notification and the send
     * callbacks to get the group id, so it always refers to the most recent recording.
     */
    SliceSender sliceSender;
    
    /**
     * Only written by setPhone and cleared by stopRecord; no shown code reads it.
     */
    private boolean mIsPhone;
    
    private final RecordDialog mRecordDialog;
    
    private Dialog mPermissHintDialog;
    
    private Dialog mHintDialog;
    
    /**
     * Wall-clock time of the last accepted press. touchActionCancel and touchActionUp use it to
     * measure how long the finger was held.
     */
    private long downTime;
    
    private long touchLength = 0;
    
    /**
     * Set when the recorder reports its maximum length and has already been stopped, so the
     * following touchActionUp returns early instead of stopping or cancelling a second time.
     */
    private boolean isMaxTime = false;
    
    /**
     * Gate for touchActionDown: until initCallback reports success, a press only shows the
     * permission hint. A failed init clears it again.
     */
    private boolean mIsRecorderInitSuccess;

    /**
     * Holds the click sound played on each accepted press. mMusicId is the id that load returned
     * for it.
     */
    private SoundPool mSoundPool;
    private int mMusicId;
    /**
     * Shared by every initRecorder call (constructor, first-use dialog, later
     * requestPermissionAndInit), so each outcome simply overwrites the init flag.
     */
    private RecorderManager.InitCallback initCallback = new RecorderManager.InitCallback()
    {
        @Override
        public void onSuccess()
        {
            mIsRecorderInitSuccess = true;
            LogUtil.d(TAG, "初始化成功");
        }
        
        @Override
        public void onFailed()
        {
            mIsRecorderInitSuccess=false;
            LogUtil.d(TAG, "初始化失败");
            showHintDialog(R.string.chat_permission_dialog_title, R.string.chat_permission_dialog_message);
        }
    };
    
    public VoiceRecordPresenter(IRecordView iView, Context context)
    {
        super(iView, context);
        mRecordDialog = DialogUtil.makeRecordDialog(context, null, false);
        mDialogMsgService = DialogMsgServiceImpl.getInstance(context);
        mViewHandler = new ChatHandler(this);
        if (null == mSoundPool)
        {
            // Allows up to ten streams playing at once and loads the press sound from the app
            // context, so the sound does not depend on the activity.
            mSoundPool = new SoundPool(10, 1, 5);
            mMusicId = mSoundPool.load(mApplicationContext, R.raw.chat_press, 1);
        }
        // Starts recorder initialisation straight away; the result arrives later through
        // initCallback and sets mIsRecorderInitSuccess.
        RecorderManager.getInstance(mApplicationContext).initRecorder(initCallback);
    }
    
    
    
    /**
     * On first use, shows an explanation dialog and clears the first-use preference before it, so
     * the dialog appears once; initialisation then runs only after the user confirms. On later
     * calls it reinitialises directly.
     */
    public void requestPermissionAndInit()
    {
        if (ChatPrefUtil.isFirstUseWeichat(mApplicationContext))
        {
            ChatPrefUtil.setFirstUerWeiChat(mApplicationContext, false);
            showPermissionHintDialog();
        }
        else
        {
            RecorderManager.getInstance(mApplicationContext).initRecorder(initCallback);
        }
    }
    
    
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mViewHandler != null)
        {
            // Drops every pending runnable (delayed start, volume polling, stop notification,
            // too-short dismissal) so none fires on a torn-down view after this point.
            mViewHandler.removeCallbacksAndMessages(null);
        }
        release();
        RecorderManager.destroy();
        DialogUtil.dismissDialog(mHintDialog);
        DialogUtil.dismissDialog(mPermissHintDialog);
        DialogUtil.dismissDialog(mRecordDialog);
    }
    
    /**
     * If a recording is running it goes through stopRecord, which also resets the dialog and posts
     * the stop notification. Otherwise it only releases the recorder.
     */
    public void release()
    {
        if (RecorderManager.getInstance(mApplicationContext).isRecording())
        {
            stopRecord();
        }
        else
        {
            RecorderManager.getInstance(mApplicationContext).release();
        }
    }
    
    private void showPermissionHintDialog()
    {
        // The context is held by a reference that can be cleared; building a dialog without it is
        // skipped.
        if (isContextNotExist())
        {
            return;
        }
        String title = ResUtil.getString(R.string.chat_request_permission_hint_title);
        String msg = ResUtil.getString(R.string.chat_request_permission_hint_msg);
        CharSequence[] butTexts = {mContext.get().getString(R.string.app_setting_ensure)};
        SButtonDialogBean bean = new SButtonDialogBean(title, msg, 3, butTexts, new SButtonDialogBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, int which, View view) {
                DialogUtil.dismissDialog(dialog);
                // Recorder initialisation is deferred until the user has read the permission
                // explanation and tapped confirm.
                RecorderManager.getInstance(mApplicationContext).initRecorder(initCallback);
            }
        });
        mPermissHintDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(mContext.get(), bean, false);
        DialogUtil.showDialog(mPermissHintDialog);
    }
    
    /**
     * Shared by init failure, a press before init succeeded, and start failure code 3. Each call
     * replaces mHintDialog, so onDestroy only dismisses the latest one.
     */
    private void showHintDialog(int titleId, int msgId)
    {
        if (isContextNotExist())
        {
            return;
        }
        
        String title = ResUtil.getString(titleId);
        String msg = ResUtil.getString(msgId);
        CharSequence[] butTexts = {mContext.get().getString(R.string.app_setting_ensure)};
        SButtonDialogBean bean = new SButtonDialogBean(title, msg, 3, butTexts, new SButtonDialogBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, int which, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        mHintDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(mContext.get(), bean, false);
        DialogUtil.showDialog(mHintDialog);
    }
    
    /**
     * Returns true only when the recorder is initialised and a start has been scheduled. A false
     * return means the press was refused and the permission hint was shown instead.
     */
    public boolean touchActionDown()
    {
        boolean flag = false;
        if (mIsRecorderInitSuccess)
        {
            downTime = System.currentTimeMillis();
            // Reset here so an earlier gesture's duration cannot leak into this one.
            touchLength = 0;
            
            if (mSoundPool != null)
            {
                // Full left and right volume, priority 0, no looping, normal playback rate.
                mSoundPool.play(mMusicId, 1, 1, 0, 0, 1);
                LogUtil.i(TAG, " mSoundPool.play(mMusicId, 1, 1, 0, 0, 1)");
            }
            
            LogUtil.i(TAG, " ------touchActionDown------");
            
            if (mIView != null)
            {
                mIView.setRecordButtonStyle(R.drawable.voice_record_btn_click_bg, R.string.chat_record_release);
            }
            mViewHandler.postDelayed(startRecordRunnable, 200); // 按下200ms后才开始录音
            
            flag = true;
        }
        else
        {
            LogUtil.i(TAG, " ------showHintDialog------");
            showHintDialog(R.string.chat_permission_dialog_title, R.string.chat_permission_dialog_message);
        }
        return flag;
    }

    /**
     * Fired by the handler 200 ms after a press. touchActionCancel and touchActionUp remove it
     * when the finger lifts before then, so no recording starts.
     */
    private Runnable startRecordRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            LogUtil.i(TAG, " ------startRecordRunnable------");
            startRecord();

        }
    };
    
    /**
     * Returns false when nothing is recording or there is no dialog; the caller can treat that as
     * an ignored move. Inside the record area the normal text is restored only before the
     * countdown starts, so a running countdown stays visible. Outside the area the dialog shows
     * the cancel image during the countdown and the cancel scene otherwise.
     */
    public boolean touchActionMove(boolean isInRecordArea)
    {
        boolean isValid = false;
        if (!RecorderManager.getInstance(mApplicationContext).isRecording())
        {
            // Polling stops here as well, so a recording that ended elsewhere does not leave the
            // volume runnable repeating.
            mViewHandler.removeCallbacks(volumeRunnable);
            LogUtil.i("!RecorderManager.getInstance(mContext).isRecording()");
            return isValid;
        }
        else if (mRecordDialog == null)
        {
            LogUtil.i("mRecordDialog == null");
            return isValid;
        }
        else if (isInRecordArea)
        {
            if (!RecorderManager.getInstance(mApplicationContext).isCountTimeStarted())
            {
                mRecordDialog.resetText();
            }
        }
        else
        {
            LogUtil.i("RecorderManager.getInstance(mContext).isCountTimeStarted()"
                    + RecorderManager.getInstance(mApplicationContext).isCountTimeStarted());
            if (RecorderManager.getInstance(mApplicationContext).isCountTimeStarted())
            {
                mRecordDialog.setCancelPic();
            }
            else
                mRecordDialog.setCancelScene();
        }
        isValid = true;
        return isValid;
    }

    /**
     * Always returns true. Example: a cancel 150 ms after the press only drops the pending start,
     * so nothing was recorded. At 500 ms, inside the area the recording is stopped; outside the
     * area it is discarded.
     */
    public boolean touchActionCancel(boolean isInRecordArea)
    {
        // Measured from the last accepted press. The 200 is the same delay touchActionDown uses
        // before starting.
        long firstTouchDuration = System.currentTimeMillis() - downTime;
        if (mIView != null)
        {
            mIView.setRecordButtonStyle(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
        }
        if (firstTouchDuration < 200)
        {
            LogUtil.i(" mViewHandler.removeCallbacks(volumeRunnable);");
            // 录音尚未开始，只移除待执行的任务
            mViewHandler.removeCallbacks(volumeRunnable);
            mViewHandler.removeCallbacks(startRecordRunnable);
        }
        else if (isInRecordArea)
        {
            LogUtil.i("---touchActionCancel---- start：stopRecord ....");
            stopRecord();
        }
        else
        { // 取消录音，不把音频发送给对方
            LogUtil.i("---touchActionCancel----  start：cancelRecord ....");
            cancelRecord();
        }

        return true;
    }

    /**
     * Example: releasing 800 ms after the press gives touchLength 800, which is under 1000. Any
     * recording that began at 200 ms is cancelled and the too-short dialog is shown. Releasing at
     * 1500 ms stops inside the area or cancels outside it. The method returns false only for the
     * release that follows a max-time stop.
     */
    public boolean touchActionUp(boolean isInRecordArea)
    {
        boolean isValid = false;
        if (isMaxTime)
        {
            LogUtil.i("isMaxTime return ....");
            // Cleared here so the flag applies to this single release only; the recording was
            // already stopped by onMaxTime.
            isMaxTime = false;
            
            if (mIView != null)
            {
                mIView.setRecordButtonStyle(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
            }
            return isValid;
        }
        touchLength = System.currentTimeMillis() - downTime;
        LogUtil.i("touchLength:" + touchLength);
        if (touchLength < 1000)
        { // 按下不足1秒就松开，显示录音时间过短的提示
            LogUtil.i("touchLength < 1000 if ....");
            cancelRecord();
            showTooShortView();
            
            if (mIView != null)
            {
                mIView.setRecordButtonStyle(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
            }
            // The pending start is removed too, in case the release arrives before the 200 ms
            // start has fired.
            mViewHandler.removeCallbacks(volumeRunnable);
            mViewHandler.removeCallbacks(startRecordRunnable);
            
        }
        else
        {
            LogUtil.i("touchLength < 1000 else ....");
            if (isInRecordArea)
            {
                stopRecord();
            }
            else
            { // 取消录音，不把音频发送给对方
                cancelRecord();
            }
        }
        isValid = true;
        return isValid;
    }

    public void setPhone(boolean value)
    {
        mIsPhone = value;
    }

    /**
     * Reschedules itself every 100 ms for as long as a view is attached. It stops only when
     * updateViewForStopRecord, touchActionMove, touchActionCancel, touchActionUp or onDestroy
     * remove it from the handler.
     */
    private Runnable volumeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIView != null)
            {   // 根据录音音量分贝范围的值显示七个不同强度的波形
                if (mIView.isTouchRecordArea())
                {
                    // Example: a volume of 23 fails the under-22 test and passes the under-24
                    // test, giving picture 3. Anything from 30 up gives 7, and anything under 15
                    // gives 1.
                    double vloumn = RecorderManager.getInstance(mApplicationContext).getVolume();
                    if (vloumn < 15)
                        mRecordDialog.setVolumePic(1);
                    else if (vloumn < 22)
                        mRecordDialog.setVolumePic(2);
                    else if (vloumn < 24)
                        mRecordDialog.setVolumePic(3);
                    else if (vloumn < 26)
                        mRecordDialog.setVolumePic(4);
                    else if (vloumn < 28)
                        mRecordDialog.setVolumePic(5);
                    else if (vloumn < 30)
                        mRecordDialog.setVolumePic(6);
                    else
                        mRecordDialog.setVolumePic(7);
                }
                else
                {
                    // Outside the record area, polling shows the cancel state instead of the
                    // volume, matching what touchActionMove shows.
                    if (RecorderManager.getInstance(mApplicationContext).isCountTimeStarted())
                    {
                        mRecordDialog.setCancelPic();
                    }
                    else
                        mRecordDialog.setCancelScene();
                }
                mViewHandler.postDelayed(volumeRunnable, 100);
            }
        }
    };

    /**
     * Runs from the handler after the 200 ms press delay. Without a view or a dialog id, it
     * cancels and returns, so no recorder is started.
     */
    private void startRecord()
    {
        if (mIView == null)
        {
            cancelRecord();
            return;
        }
        Long dialogId = mIView.getDialogIdWhenSendMsg();
        if (dialogId == null)
        {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, 0);
            cancelRecord();
            return;
        }
        boolean isSinggleChat = mIView.isSingleChatMode();
        // SystemDateUtil is initialised before the start time is taken, and the callbacks measure
        // elapsed time against the same source.
        SystemDateUtil.init(mApplicationContext);
        LogUtil.i("ChatInfo", "--------------------------录音开始--------------------------");
        // Captured per recording so each send callback reports the milliseconds from recording
        // start to upload result.
        final long voiceStartTime= SystemDateUtil.getCurrentDate().getTime();
        sliceSender = mDialogMsgService.createSliceSender(dialogId, isSinggleChat,
                AccountUtil.getCurrentImAccountId(), new DialogMsgService.OnSendVoiceMsgListener()
                {

                    @Override
                    public void onSuccess(String recordId, long sendTime, long syncKey, VoiceMessage message)
                    {
                        LogUtil.d(TAG, "录音上传成功");
                        // Reads the sliceSender field when the callback runs, so the group id
                        // comes from whichever sender is current at that moment.
                        WeichatBehaviorCollectUtil.sendBigData(mApplicationContext,isSinggleChat,sliceSender.getGroupId(),"emoji",SystemDateUtil.getCurrentDate().getTime()-voiceStartTime,"Success");
                        WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("3", 
                                "msgId=" + recordId + "   accountId=" + sendTime + "  syncKey=" + syncKey,
                                "success",XtcApplication.getContext());
                    }

                    @Override
                    public void onFailure(String recordId, long sendTime, final VoiceMessage message) {
                        WeichatBehaviorCollectUtil.sendBigData(mApplicationContext,isSinggleChat,sliceSender.getGroupId(),"emoji",SystemDateUtil.getCurrentDate().getTime()-voiceStartTime,"Failure");
                        WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("3", "msgId="
                                + recordId + "   accountId=" + sendTime, message.toString(),XtcApplication.getContext());
                        LogUtil.d(TAG, "录音上传失败");
                    }
                });
        if (sliceSender != null)
        {
            // The time listener needs the live context to reach the activity, so the recorder is
            // started only while that context still exists.
            if (!isContextNotExist())
            {
                RecorderManager.getInstance(mApplicationContext).startRecorder(sliceSender,
                        new StartRecorderListener(this),
                        new RecorderTimeListener(this, mContext.get()),
                        isSinggleChat);
                LogUtil.d(TAG, "groupId:" + sliceSender.getGroupId());
            }
            else
            {
                LogUtil.d(TAG, "isContextNotExist");
            }
        }
        else
        {
            LogUtil.e("sliceSender is null");
        }
    }
    
    /**
     * Static and holding the presenter weakly, so a callback kept by the recorder singleton does
     * not keep the presenter alive. Each method does nothing once the presenter is gone.
     */
    private static class StartRecorderListener implements RecorderManager.StartCallback
    {

        WeakReference<VoiceRecordPresenter> reference;

        StartRecorderListener(VoiceRecordPresenter presenter)
        {
            this.reference = new WeakReference<VoiceRecordPresenter>(presenter);
        }
        
        @Override
        public boolean onWait()
        {
            LogUtil.i(TAG, "StartRecorderListener -----onWait...");
            VoiceRecordPresenter presenter = reference.get();
            if(presenter==null){
                LogUtil.w("presenter is gc...");
                return false;
            }
            presenter.cancelRecord();
            return true;
        }
        
        @Override
        public void onStarted()
        {
            LogUtil.i(TAG, "StartRecorderListener -----presenter onStarted...");
            VoiceRecordPresenter presenter = reference.get();
            if(presenter==null){
                LogUtil.w("presenter is gc...");
                return;
            }
            if (presenter.mIView != null)
            {
                presenter.mIView.onStartRecord();
            }
            if (presenter.mRecordDialog != null)
            {
                presenter.mRecordDialog.resetText();
                presenter.mRecordDialog.setVolumePic(1);
                DialogUtil.showDialog(presenter.mRecordDialog);
                LogUtil.i(TAG, "StartRecorderListener-----mRecordDialog showDialog");
            }
            presenter.mViewHandler.postDelayed(presenter.volumeRunnable, 100);
            
        }

        @Override
        public void onStop()
        {
            LogUtil.i(TAG, "StartRecorderListener-----onStop");

        }

        @Override
        public void onFailed(int errorCode)
        {
            LogUtil.i(TAG, "StartRecorderListener onFailed-----errorCode="+errorCode);
            VoiceRecordPresenter presenter = reference.get();
            if(presenter == null){
                LogUtil.w("presenter is gc...");
                return;
            }
            if(errorCode==3){//没有权限
                presenter.showHintDialog(R.string.chat_permission_dialog_title, R.string.chat_permission_dialog_message);
            }
            
        }
        
    }

    public boolean isRecording(){
        return RecorderManager.getInstance(mApplicationContext).isRecording();
    }
    
    /**
     * Resets the button, dialog and polling before stopping the recorder, then posts onStopRecord
     * with the sender's group id to the handler. The view is therefore told after this call
     * returns, and only if a sender exists.
     */
    public void stopRecord()
    {
        LogUtil.i("ChatInfo", "--------------------------录音结束--------------------------");
        if (mIsPhone)
        {
            mIsPhone = false;
        }
        if (mIView != null)
        {
            mIView.setRecordButtonStyle(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
        }
        updateViewForStopRecord(); // 优先停止录音，更新布局
        if (RecorderManager.getInstance(mApplicationContext).isRecording())
        {
            RecorderManager.getInstance(mApplicationContext).stopRecord();
        }

        mViewHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (mIView == null || sliceSender==null)
                    return;
                mIView.onStopRecord(sliceSender.getGroupId());
            }
        });
    }
    
    /**
     * Resets the button and dialog like stopRecord but gives the view no stop notification and
     * sends no group id. The recorder is cancelled only if it is recording.
     */
    private void cancelRecord()
    {
        LogUtil.i("ChatInfo", "--------------------------取消录音--------------------------");
        if (mIView != null)
        {
            mIView.setRecordButtonStyle(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
        }
        updateViewForStopRecord();
        if (RecorderManager.getInstance(mApplicationContext).isRecording())
        {
            RecorderManager.getInstance(mApplicationContext).cancelRecord();
        }
        
    }
    
    /**
     * The activity reference is set only when the given context is a ChatActivity. With any other
     * context it stays null and both callbacks return at once, so countdown and max-time updates
     * are dropped.
     */
    private static class RecorderTimeListener implements RecorderManager.TimeCallback
    {
        WeakReference<VoiceRecordPresenter> target;
        WeakReference<ChatActivity> activity;

        RecorderTimeListener(VoiceRecordPresenter t, Context ac)
        {
            target = new WeakReference<VoiceRecordPresenter>(t);
            if (ac instanceof ChatActivity)
            {
                ChatActivity activity1 = (ChatActivity) ac;
                this.activity = new WeakReference<ChatActivity>(activity1);
            }
        }

        @Override
        public void onCountDown(int timeSeconds)
        {
            if(target==null || target.get()==null || activity==null || activity.get()==null){
                return;
            }
            final VoiceRecordPresenter presenter = target.get();

            activity.get().runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    if (presenter.mRecordDialog != null)
                    {
                        presenter.mRecordDialog.setTheRestRecordTime(timeSeconds);
                        if (!presenter.mIView.isTouchRecordArea())
                        {
                            presenter.mRecordDialog.setCancelPic();
                        }
                    }
                }
            });
        }

        @Override
        public void onMaxTime()
        {
            if(target==null || target.get()==null || activity==null || activity.get()==null){
                return;
            }
            activity.get().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    target.get().isMaxTime = true;
                    target.get().stopRecord();
                    LogUtil.i(TAG,"  activity.stopRecord()");
                }
            });
        }
    }
    
    /**
     * Static with a weak presenter reference so pending messages do not keep the presenter alive.
     * Message 1 refreshes a hint layout on the view; message 2 is accepted and ignored.
     */
    public static class ChatHandler extends Handler{

    	private WeakReference<VoiceRecordPresenter> presenter;
    	
    	public ChatHandler(VoiceRecordPresenter presenter) {
    		this.presenter = new WeakReference<VoiceRecordPresenter>(presenter);
		}
    	
    	@Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                	if(presenter != null && presenter.get() != null){
                		presenter.get().mIView.updateSchoolGuardHintLayout();
                	}
                    break;
                case 2:
                    break;
                default:
                    LogUtil.i("do not care this message");
                    break;
            }
        }

    }
    /**
     * Shows the too-short scene and dismisses the same dialog 1000 ms later through the handler.
     * onDestroy removes that pending dismissal along with the other callbacks.
     */
    private void showTooShortView()
    {
        LogUtil.d("short time show~~~~~~~~~~~~~~~~~~~~");
        mRecordDialog.setTooShortScene();
        DialogUtil.showDialog(mRecordDialog);
        mViewHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                DialogUtil.dismissDialog(mRecordDialog);
            }
        }, 1000);

    }

    /**
     * Shared reset for stop and cancel: the dialog text is restored before dismissal so the next
     * recording opens in the normal state, and volume polling is stopped.
     */
    private void updateViewForStopRecord()
    {

        if (mRecordDialog != null)
        {
            mRecordDialog.resetText();
            DialogUtil.dismissDialog(mRecordDialog);
        }
        if (mViewHandler != null)
            mViewHandler.removeCallbacks(volumeRunnable);
    }
}
