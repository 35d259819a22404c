/*
 * Debug screen for the sync push client. It shows the IM connection state and settings read from
 * SyncPushClient and lets the user close or restart the IM connection. It can also re-initialise
 * the client against a typed host and port, add a backup host and upload logs. ButterKnife binds
 * the views in onCreate, and every bound click lands in onClickHandle. Upload progress callbacks
 * and the sync_init_on_finish broadcast become messages for TestHandler, which updates the views.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.watch.R;
import com.brirevan.watch.util.CheckImUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.homepage.activity.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class SyncPushTestActivity extends BaseActivity{

    /**
     * Message what codes read by TestHandler. For the progress codes, arg1 carries a whole percent
     * and obj carries the file path.
     */
    private static final int MSG_SYNC_PROGRESS = 1;
    private static final int MSG_UNUSED_TWO = 2;
    private static final int MSG_TEST_PROGRESS = 3;
    /**
     * For this code, obj carries the new button label instead of a path.
     */
    private static final int MSG_CLOSE_BTN_TEXT = 4;
    private static final int MSG_REFRESH_INFO = 5;

    @Bind(R.id.sync_log_tv)
    TextView syncLogTv;
    @Bind(R.id.sync_log_progress)
    ProgressBar syncLogProgress;
    @Bind(R.id.test_log_tv)
    TextView testLogTv;
    @Bind(R.id.test_log_progress)
    ProgressBar testLogProgress;
    @Bind(R.id.upload_btn)
    Button uploadBtn;
    @Bind(R.id.start_test_btn)
    Button startTestBtn;
    @Bind(R.id.close_im_btn)
    Button closeImBtn;
    @Bind(R.id.im_info_tv)
    TextView imInfoTv;
    @Bind(R.id.host_et)
    EditText hostEt;
    @Bind(R.id.port_et)
    EditText portEt;
    @Bind(R.id.connect_btn)
    Button connBtn;
    @Bind(R.id.backup_host_et)
    EditText backupHostEt;
    @Bind(R.id.backup_port_et)
    EditText backupPortEt;
    @Bind(R.id.add_btn)
    Button addBtn;
    @Bind(R.id.clear_btn)
    Button clearBtn;

    /**
     * Created in onCreate before refreshLogPaths reads the log files from it, and released in
     * onDestroy.
     */
    CheckImUtil checkImUtil;
    /**
     * Created in onCreate on the main thread, so its messages are handled there.
     */
    Handler testHandler;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only fires while the screen
     * exists.
     */
    private BroadcastReceiver syncInitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The empty check guards against a null action before equals is called.
            if (!TextUtils.isEmpty(action) && action.equals("sync_init_on_finish")) {
                // A missing extra counts as a failure, which leaves the button offering to open
                // the connection.
                boolean isSuccess = intent.getBooleanExtra("is_success",false);
                // 此时IM情况已经稳定，再次刷新按钮
                Message msg = testHandler.obtainMessage();
                msg.what = MSG_CLOSE_BTN_TEXT;
                // On success the connection is up, so the button offers to close it. On failure it
                // offers to open it.
                msg.obj = isSuccess ? "关闭IM连接" : "开启IM连接";
                testHandler.sendMessage(msg);
                testHandler.sendEmptyMessage(MSG_REFRESH_INFO);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_upload);
        super.setNavigateTitle(R.string.app_setting_sync_push_test);
        // Must run before refreshLogPaths and updateImInfo, which dereference the bound fields.
        ButterKnife.bind(this);
        checkImUtil = new CheckImUtil(getApplicationContext());
        testHandler = new TestHandler(this);

        refreshLogPaths();
        // 注册同步初始化完成的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sync_init_on_finish");
        // Only this action is in the filter, matching the check in onReceive.
        registerReceiver(syncInitReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        checkImUtil.release(true);
        unregisterReceiver(syncInitReceiver);
        // A null token removes every pending message and callback, so no queued progress or label
        // update is handled after destroy.
        testHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so connection changes made while the screen was hidden are shown.
        updateImInfo();
    }

    private void updateImInfo(){
        // isImClosed is static, while the other values come from the client singleton. The text is
        // rebuilt from scratch on each call.
        imInfoTv.setText("wake lock版本" + "\nim connected:" + (!SyncPushClient.isImClosed())+ "\nim logined:" + SyncPushClient.getInstance().isLogined()
                + "\nhostname:" + SyncPushClient.getInstance().getHostname() + "\nport:" + SyncPushClient.getInstance().getPort()
                + "\nversionCode:" + SyncPushClient.getInstance().getVersionCode() + "\nversionName:" + SyncPushClient.getInstance().getVersionName()
                + "\nsync registinfo:" + SyncPushClient.getInstance().getRegistInfo() + "\nsync session:" + SyncPushClient.getInstance().getSession());
    }


    /**
     * Resets both bars to 0 before showing the paths. A null file leaves that text view's previous
     * content unchanged.
     */
    private void refreshLogPaths(){
        syncLogProgress.setProgress(0);
        testLogProgress.setProgress(0);

        File file = checkImUtil.getSyncLogFile();
        if(file != null){
            syncLogTv.setText(file.getAbsolutePath());
        }

        file = checkImUtil.getTestLogFile();
        if(file != null){
            testLogTv.setText(file.getAbsolutePath());
        }
    }

    // 显示日志上传对话框
    private void showUploadDialog(){
        // Lists each existing log file with its size and sums the sizes. For example, files of
        // 2000, 0 and 3000 bytes give a total of 5000 bytes. A null file adds no line and nothing
        // to the total.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");

        File file;
        long totalSize = 0L;
        StringBuffer buffer = new StringBuffer();

        file = checkImUtil.getSyncLogFile();
        if(file != null){
            totalSize += file.length();
            buffer.append("同步日志文件,大小:"+formatSize(file.length())+"\n");
        }

        file = checkImUtil.getAppLogFile();
        if(file != null){
            totalSize += file.length();
            buffer.append("App日志文件,大小:"+formatSize(file.length())+"\n");
        }

        file = checkImUtil.getTestLogFile();
        if(file != null){
            totalSize += file.length();
            buffer.append("测试日志文件,大小:"+formatSize(file.length())+"\n");
        }

        buffer.append("总消耗流量:"+formatSize(totalSize));
        builder.setMessage(buffer.toString());
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // The listener is built with the ids of both progress bars. uploadLogs may
                    // throw InterruptedException, which is only logged, leaving the bars where
                    // they were.
                    checkImUtil.uploadLogs(new UpdateProgressListener(R.id.sync_log_progress,R.id.test_log_progress) {
                        @Override
                        public void onProgress(int viewId, String path, double progress) {
                            Message msg = testHandler.obtainMessage();
                            // Converts the fraction to a truncated percent. For example, 0.456
                            // becomes 45.
                            msg.arg1 = (int)(progress*100);
                            msg.obj = path;
                            // An id other than the two bars leaves what at 0, which matches no
                            // case in TestHandler, so that message is ignored.
                            if(viewId == R.id.sync_log_progress){
                                msg.what = MSG_SYNC_PROGRESS;
                            } else if(viewId == R.id.test_log_progress){
                                msg.what = MSG_TEST_PROGRESS;
                            }
                           testHandler.sendMessage(msg);
                        }
                    });
                } catch (InterruptedException e) {
                    LogUtil.logException(e);
                }
            }
        });

        builder.show();
    }

    public String formatSize(long size){
        // Formats a byte count with the platform's localized units, such as KB or MB.
        return Formatter.formatFileSize(getApplicationContext(),size);
    }

    /**
     * Single entry point for all five bound buttons. The id decides the action.
     */
    @OnClick({R.id.upload_btn,R.id.start_test_btn,R.id.close_im_btn,R.id.connect_btn,R.id.add_btn})
    public void onClickHandle(View v){
        switch (v.getId()){
            case R.id.upload_btn:
                // Asks the client to upload its log directly, without the size confirmation
                // dialog.
                SyncPushClient.getInstance().uploadLog();
                break;
            case R.id.start_test_btn:
                break;
            case R.id.close_im_btn:
                // When the connection is closed, starting the service reopens it. The label is not
                // changed here and waits for the sync_init_on_finish receiver.
                if(SyncPushClient.isImClosed()){
                    Intent intent = new Intent(this,SyncPushTestIntentService.class);
                    startService(intent);
                }else{
                    // When the connection is open, it is closed and the label and info text are
                    // updated at once, because no broadcast follows.
                    SyncPushClient.closeIm();
                    closeImBtn.setText("打开IM连接");
                    updateImInfo();
                }
                break;
            case R.id.connect_btn:
                String host = hostEt.getText().toString();
                String portStr = portEt.getText().toString();
                // Both fields must be non-empty before the port is parsed.
                if(TextUtils.isEmpty(host) || TextUtils.isEmpty(portStr)){
                    ToastUtil.showToast("不合法的主机名称或端口");
                }else{
                    int port = Integer.parseInt(portStr);
                    // Accepts 1 through 65535. For example, 0 and 70000 both show the error toast.
                    if(port<=0 || port>65535){
                        ToastUtil.showToast("端口号必须在0 ~ 65535之间，且不能为0!");
                    }else{
                        // The success listener only shows a toast. The info text refreshes on the
                        // next resume or broadcast.
                        SyncPushClient.init(getApplicationContext(),1,host,port,new OnInitSuccessListener() {
                            @Override
                            public void onInitSuccess() {
                                ToastUtil.showToast("初始化成功");
                            }
                        });
                    }
                }
                break;
            case R.id.add_btn:
                host = backupHostEt.getText().toString();
                portStr = backupPortEt.getText().toString();
                if(TextUtils.isEmpty(host) || TextUtils.isEmpty(portStr)){
                    ToastUtil.showToast("不合法的主机名称或端口");
                }else{
                    int port = Integer.parseInt(portStr);
                    if(port<=0 || port>65535){
                        ToastUtil.showToast("端口号必须在0 ~ 65535之间，且不能为0!");
                    }else{
                        // Sends one entry of the form host:port. For example, host h with port
                        // 8080 gives h:8080.
                        SyncPushClient.addBackupHosts(new String[]{host+":"+port},true);
                        ToastUtil.showToast("成功添加预埋IP");
                    }
                }

                break;
            // Reached only if something calls onClickHandle with the clear button, since it is not
            // in the @OnClick list.
            case R.id.clear_btn:
                ToastUtil.showToast("没实现");
                break;
        }
    }


    /**
     * Holds the progress bar ids given to the constructor and exposes them through
     * getProgressViewIds. Subclasses implement onProgress to receive one of those ids, a file path
     * and a progress fraction.
     */
    public  abstract class UpdateProgressListener{
        protected int[] progressViewIds;
        public UpdateProgressListener(int... progressViewIds){
            this.progressViewIds = progressViewIds;
        }
        public abstract void onProgress(int viewId,String path,double progress);
        public int[] getProgressViewIds(){
            return progressViewIds;
        }
    }

    /**
     * Non-static inner class, so it writes the activity's fields directly. Its weak reference is
     * only checked for null before each message is handled.
     */
    private class TestHandler extends Handler{
        WeakReference<SyncPushTestActivity> activityRef;
        TestHandler(SyncPushTestActivity activity){
            activityRef = new WeakReference<SyncPushTestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(activityRef.get()!=null){
                int what = msg.what;
                int progress = msg.arg1;
                // Every sender puts either a String or nothing into obj. For MSG_REFRESH_INFO the
                // cast of null yields null and is unused.
                String path = (String)msg.obj;
                switch (what){
                    case MSG_SYNC_PROGRESS:
                        syncLogProgress.setProgress(progress);
                        syncLogTv.setText(path+":"+progress+"%");
                        break;
                    case MSG_TEST_PROGRESS:
                        testLogProgress.setProgress(progress);
                        testLogTv.setText(path+":"+progress+"%");
                        break;
                    case MSG_CLOSE_BTN_TEXT:
                        // Here obj holds the label text chosen by the receiver, not a file path.
                        closeImBtn.setText(path);
                        break;
                    case MSG_REFRESH_INFO:
                        updateImInfo();
                        break;
                }
            }
        }
    }
}
