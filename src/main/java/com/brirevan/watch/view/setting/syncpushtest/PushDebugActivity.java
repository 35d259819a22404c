/*
 * Test screen for the sync SDK's push connection. onResume, and each connection change, rebuild a
 * multi-line status text from SyncPushClient and a freshly collected PushCollectInfo. The
 * close/open button either shuts the connection down in place or starts SyncPushTestIntentService
 * to initialise the SDK. That service's sync_init_on_finish broadcast reaches the receiver
 * registered in onCreate, which posts messages to a TestHandler that updates the button label and
 * the status text.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.watch.R;
import com.brirevan.watch.util.CheckImUtil;
import com.brirevan.watch.view.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 异步通信SDK + IM消息推送测试工具
 */
public class PushDebugActivity extends BaseActivity {

    @Bind(R.id.upload_btn)
    Button uploadBtn;
    @Bind(R.id.start_test_btn)
    Button startTestBtn;
    @Bind(R.id.close_im_btn)
    Button closeImBtn;

    @Bind(R.id.im_info_tv)
    TextView imInfoTv;//长连接信息

    private CheckImUtil checkImUtil;

    private Handler handler;

    /**
     * Message codes for TestHandler; only set_close_img_but and set_im_info_tv have a case in its
     * switch, so any other code is received without effect.
     */
    private static final int update_sync_progress = 0x1;
    private static final int update_watch_progress = 0x2;
    private static final int update_test_progress = 0x3;
    private static final int set_close_img_but = 0x4;
    private static final int set_im_info_tv = 0x5;

    /**
     * Registered in onCreate and unregistered in onDestroy; a missing is_success extra defaults to
     * false, which gives the button the open-connection text.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("sync_init_on_finish")) {
                boolean isSuccess = intent.getBooleanExtra("is_success", false);
                Message msg = handler.obtainMessage();
                msg.what = set_close_img_but;
                if (isSuccess) {
                    msg.obj = context.getString(R.string.close_im_connect);
                } else {
                    msg.obj = context.getString(R.string.open_im_connect);
                }
                handler.sendMessage(msg);
                // This is queued after the label message, so the status text is rebuilt after the
                // button text has been updated.
                handler.sendEmptyMessage(set_im_info_tv);
            }
        }
    };

    /**
     * Keeps the progress bar ids passed to its constructor, in the order given, and leaves
     * onProgress, which receives an id, a text and a progress value, to subclasses.
     */
    public abstract class UpdateProgressListener {
        protected int[] progressBarIds;

        public UpdateProgressListener(int... progressBarIds) {
            this.progressBarIds = progressBarIds;
        }

        public int[] getProgressBarIds() {
            return progressBarIds;
        }

        public abstract void onProgress(int id, String text, double progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_debug);
        ButterKnife.bind(this);

        checkImUtil = new CheckImUtil(getApplicationContext());
        // Created here on the main thread, the handler uses the main looper, so its messages touch
        // views on that thread.
        handler = new TestHandler(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sync_init_on_finish");

        registerReceiver(receiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setImInfoTv();
    }

    /**
     * 显示长连接相关信息
     */
    private void setImInfoTv() {
        PushCollectInfo pushCollectInfo = SyncPushClient.getSyncApplication().triggerCollect();
        // The array supplies the thirteen line labels in order; with fewer than 13 entries nothing
        // is written and the text view keeps its old content.
        String[] imDebugStatusInfo = getResources().getStringArray(R.array.im_debug_status_info);
        if (imDebugStatusInfo.length >= 13) {
            StringBuilder str = new StringBuilder();
            str.append(imDebugStatusInfo[0]).append( !SyncPushClient.isClosed()).append("\n")
                    .append(imDebugStatusInfo[1]).append(SyncPushClient.getSyncApplication().isLogined()).append("\n")
                    .append(imDebugStatusInfo[2]).append(SyncPushClient.getSyncApplication().getRealHostname()).append("\n")
                    .append(imDebugStatusInfo[3]).append(SyncPushClient.getSyncApplication().getRealPort()).append("\n")
                    .append(imDebugStatusInfo[4]).append(SyncPushClient.getSyncApplication().getSyncSDKVersionCode()).append("\n")
                    .append(imDebugStatusInfo[5]).append(SyncPushClient.getSyncApplication().getSyncSDKVersionName()).append("\n")
                    .append(imDebugStatusInfo[6]).append(SyncPushClient.getSyncApplication().getSyncRegistInfo()).append("\n")
                    .append(imDebugStatusInfo[7]).append(SyncPushClient.getSyncApplication().getSyncSession()).append("\n")
                    .append(imDebugStatusInfo[8]).append(pushCollectInfo.getServiceCreateDurationFormat()).append("\n")
                    .append(imDebugStatusInfo[9]).append(pushCollectInfo.getConnectedDurationFormat()).append("\n")
                    .append(imDebugStatusInfo[10]).append(pushCollectInfo.getHeartbeatInfo()).append("\n")
                    .append(imDebugStatusInfo[11]).append(pushCollectInfo.getHttpDnsCallSuccessCount()).append("\n")
                    .append(imDebugStatusInfo[12]).append(pushCollectInfo) ;
            imInfoTv.setText(str.toString());
        }
    }

    public String convertFileSize(long size) {
        return Formatter.formatFileSize(getApplicationContext(), size);
    }

    @OnClick({R.id.upload_btn, R.id.start_test_btn, R.id.close_im_btn})
    public void onClickHandle(View v) {
        int id = v.getId();
        if (id == R.id.upload_btn){
            SyncPushClient.hotfixTest(this);
            SyncPushClient.getSyncApplication().disable();

        }else if (id == R.id.start_test_btn){
            // The returned info is not read here; setImInfoTv runs its own collection the next
            // time it is called.
            SyncPushClient.getSyncApplication().triggerCollect();

        }else if (id == R.id.close_im_btn){
            // When the connection is closed, the label changes only once the service's success
            // broadcast arrives; when it is open, exit runs and the label and status text are
            // updated at once.
            if (SyncPushClient.isClosed()) {
                startService(new Intent(PushDebugActivity.this, SyncPushTestIntentService.class));
            } else {
                SyncPushClient.exit();
                closeImBtn.setText(R.string.open_im_connect);
                setImInfoTv();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregistering the receiver stops new messages, and clearing the queue keeps pending ones
        // from reaching views that unbind has just nulled.
        checkImUtil.cancel(true);
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void releaseDialogs() {

    }


    private static class TestHandler extends Handler {

        /**
         * The weak reference lets a finished screen be collected while messages are still queued;
         * handleMessage then skips them.
         */
        WeakReference<PushDebugActivity> target;

        TestHandler(PushDebugActivity activity) {
            this.target = new WeakReference<PushDebugActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (target.get() != null) {
                int what = msg.what;
                int arg1 = msg.arg1;
                // sendEmptyMessage leaves obj null, which casts to a null String without error;
                // only set_close_img_but reads the value.
                String str = (String) msg.obj;
                switch (what) {
                    case set_close_img_but:
                        target.get().closeImBtn.setText(str);
                        break;
                    case set_im_info_tv:
                        target.get().setImInfoTv();
                        break;
                }
            }
        }
    }
}
