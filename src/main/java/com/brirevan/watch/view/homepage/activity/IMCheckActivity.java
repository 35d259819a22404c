/*
 * Runs an instant-messaging connectivity diagnosis and lets the user upload the resulting text
 * report. A background thread runs four stages in order: device network, IM service state, ping,
 * and per-host IM connects chained through callbacks. Each stage writes lines into the shared
 * resultBuilder through appendResult, which also posts a progress tick to CheckHandler so view
 * changes happen on the main thread. The operation button's label acts as the page state, moving
 * from check to submit to back-to-homepage as showChecking, showFinished and showSubmitSuccess
 * run. OnUpLoadListenerImpl and CheckHandler hold the activity only through weak references.
 */
package com.brirevan.watch.view.homepage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.HostInfo;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.listener.OnSpecialConnectListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.TimeFormatUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.activity.PhoneSettingsGuideActivity;
import com.brirevan.watch.menu.setting.about.XtcDescBookActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 即时通讯诊断页面：诊断设备网络、IM服务器、Ping及IM连接情况，并可上传诊断结果。
 */
public class IMCheckActivity extends BaseActivity {
    /**
     * 日志标签
     */
    public static final String TAG = IMCheckActivity.class.getSimpleName();
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @Bind(R.id.checking_progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.check_status_iv)
    ImageView checkStatusIv;
    @Bind(R.id.connect_srv_error_tag_tv)
    TextView connectSrvErrorTagTv;
    @Bind(R.id.connect_srv_error_des_tv)
    TextView connectSrvErrorDescTv;
    @Bind(R.id.operation_btn)
    Button operationBtn;
    @Bind(R.id.nomal_fix_btn)
    Button nomalFixBtn;
    @Bind(R.id.check_desc_tv)
    TextView checkDescTv;
    @Bind(R.id.check_report_tv)
    TextView checkReportTv;
    @Bind(R.id.titleBar_imcheck_top)
    TitleBarView titleBarView;

    // 连接服务器错误的字符串
    private String connectSrvErrorStr;
    // 连接服务器错误的描述
    private String connectSrvErrorDesc;
    // 提交诊断结果处理描述
    private String submitResultDealDesc;
    // 诊断中描述
    private String checkDesc;
    // 诊断报告
    private String checkReport;
    // 诊断网络
    private String checkNetwork;
    // 诊断完成
    private String checkFinished;
    // 提交诊断结果
    private String submitCheckResult;
    // 提交诊断结果描述
    private String submitCheckResultDesc;
    // 提交诊断结果成功
    private String submitCheckResultSuccess;
    // 检查规则
    private String checkRules;
    // 一般解决方法
    private String nomalFixMethod;
    // 返回首页
    private String backToHomepage;
    // 连接服务器错误的图片
    private Bitmap connectSrvErrorBitmap;
    // 诊断已完成的图片
    private Bitmap checkFinishedBitmap;
    // 提交成功的图片
    private Bitmap submitSuccessBitmap;

    // 诊断结果
    private StringBuilder resultBuilder;
    /**
     * Set in showChecking and read in showFinished to measure how long the diagnosis took.
     */
    private long checkStartTime;
    private Handler handler;
    /**
     * checking stops startCheck from launching a second run, and submitting stops submitReport
     * from starting a second upload. destroyed is set in onDestroy and makes sendCheckMessage drop
     * any further messages.
     */
    private boolean checking, submitting, destroyed;
    // 提交中弹框
    private DialogBuilder submitDialog;

    /**
     * on click handle
     *
     * @param view view
     */
    @OnClick({R.id.operation_btn,
            R.id.nomal_fix_btn, R.id.check_report_tv})
    public void onClickHandle(View view) {
        int i = view.getId();
        if (i == R.id.operation_btn) {
            onOperationClick((Button) view);
        } else if (i == R.id.nomal_fix_btn) {
            Intent intent = new Intent(this, PhoneSettingsGuideActivity.class);
            startActivity(intent);
        } else if (i == R.id.check_report_tv) {
            // checkReportTv shows checkRules until showFinished switches it to checkReport. Only
            // in that later state does a tap pass the report text to the result page under
            // "im_check_result"; before it, the same view opens the rules page.
            if (checkReportTv.getText().toString().equals(checkReport)) {
                LogUtil.info(TAG, resultBuilder.toString());
                Intent intent = new Intent(this, IMCheckResultActivity.class);
                intent.putExtra("im_check_result", resultBuilder.toString());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, XtcDescBookActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * 对host执行4次ping，返回成功率
     */
    private float averagePingSuccessRate(String host, StringBuffer sb) {
        float successCount = 0.0f;

        // The loop runs four times, with i taking the values 1, 2, 3 and 4, and each pass is a
        // single-packet ping.
        for (float i =1;i<=4;i++) {
            if (ping(host, 1, sb)) {
                successCount += 1;
            }
        }

        // For example, 3 successes out of 4 pings give 0.75, which checkPing shows as 75.0%.
        return successCount / 4;
    }


    private float pingBaidu(StringBuffer sb) {
        // Pinging a fixed public host tests general internet reach separately from the IM hosts.
        String baiduAddress = "www.baidu.com";
        return averagePingSuccessRate(baiduAddress, sb);
    }

    /**
     * init data
     */
    private void initData() {
        // The stages append to this builder, so initData must run before any check can start.
        resultBuilder = new StringBuilder("诊断信息:\n");
        connectSrvErrorStr = getString(R.string.connect_srv_error_str);
        connectSrvErrorDesc = getString(R.string.connect_srv_error_desc_str);
        submitResultDealDesc = getString(R.string.submit_check_result_deal_desc);
        checkDesc = getString(R.string.check_desc_str);
        checkReport = getString(R.string.check_report);
        checkNetwork = getString(R.string.check_network);
        checkFinished = getString(R.string.check_finished);
        submitCheckResult = getString(R.string.submit_check_result);
        submitCheckResultDesc = getString(R.string.submit_check_result_desc);
        submitCheckResultSuccess = getString(R.string.submit_check_result_success);
        checkRules = getString(R.string.check_rules);
        nomalFixMethod = getString(R.string.nomal_fix_method);
        backToHomepage = getString(R.string.back_to_homepage);

        // The handler is created on the main thread during onCreate, so it handles messages on the
        // main looper even when they are posted from the check thread.
        handler = new CheckHandler(this);
    }

    /**
     * 发送诊断消息
     *
     * @param msgId msgId
     */
    private void sendCheckMessage(int msgId) {
        // isFinishing covers the gap after finish() and before onDestroy sets destroyed.
        if (!destroyed && !isFinishing()) {
            handler.sendEmptyMessage(msgId);
        } else {
            LogUtil.warn(TAG, getClass().getSimpleName() + " is destroyed!");
        }
    }

    /**
     * on operationButton click
     *
     * @param button button
     */
    private void onOperationClick(Button button) {
        String text = button.getText().toString();
        // The button's current label selects the action, and a label matching none of the three
        // does nothing. During a check the label stays checkNetwork, so another tap reaches
        // startCheck, which refuses while checking is true.
        if (checkNetwork.equals(text)) {
            startCheck();
        } else if (submitCheckResult.equals(text)) {
            submitReport();
        } else if (backToHomepage.equals(text)) {
            back(button);
        }
    }

    /**
     * check即时通讯连接情况
     *
     * @param listener listener
     */
    private void checkImConnection(final OnCheckFinishedListener listener) {
        // This stage finishes asynchronously. The listener fires only after the last host's
        // callback, or immediately when there is no SyncApplication.
        resultBuilder.append("4.IM连接诊断:\n");
        SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        if (syncApplication != null) {
            List<String> hosts = syncApplication.getHostList();
            checkHostsInSequence(syncApplication, hosts, 0, listener);
        } else {
            LogUtil.error(TAG, "syncApplication is null");
            appendResult("syncApplication is null");
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    private void checkHostsInSequence(final SyncApplication syncApplication, final List<String> hosts, final int index,
            final OnCheckFinishedListener listener) {
        // The chain relies on specialConnect calling one of the three callbacks for each host.
        // Each callback appends one line, which adds one progress tick, and then moves on to index
        // + 1. For example, with hosts [a, b], a's callback connects b, and b's callback recurses
        // with index 2, which ends the chain. An empty list finishes at once.
        if (index < hosts.size() && index >= 0) {
            final String host = hosts.get(index);
            syncApplication.specialConnect(host, new OnSpecialConnectListener() {
                @Override
                public void onError(String error) {
                    LogUtil.error(host + " " + error);
                    appendResult(host + " " + error);
                    checkHostsInSequence(syncApplication, hosts, index + 1, listener);
                }

                @Override
                public void onConnectSuccess(String hostName, int port) {
                    LogUtil.info(host + " special connect success,hostname:" + hostName + ",port:" + port);
                    appendResult(host + " special connect success,hostname:" + hostName + ",port:" + port);
                    checkHostsInSequence(syncApplication, hosts, index + 1, listener);
                }

                @Override
                public void onConnectFailed(String hostName, int port, String error) {
                    LogUtil.error(host + " special connect failed,hostname:" + hostName + ",port:" + port + ",error:" + error);
                    appendResult(host + " special connect failed,hostname:" + hostName + ",port:" + port);
                    checkHostsInSequence(syncApplication, hosts, index + 1, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * append result
     *
     * @param result result
     */
    private void appendResult(String result) {
        // Each call adds exactly one progress step, and the progress maximum set in initViews is
        // derived from how many times this is called. It runs on the check thread, so the view
        // update is posted rather than done here.
        resultBuilder.append(result + "\n");

        sendCheckMessage(CheckHandler.MSG_INCREMENT_PROGRESS);
    }

    private void appendLine(StringBuffer sb, String line) {
        // A null buffer means the line is simply discarded.
        if (sb != null) {
            sb.append(line + "\n");
        }
    }

    /**
     * @param host  目标主机
     * @param count 发送包的数量
     * @param sb    输出记录
     * @return ping是否成功
     */
    private boolean ping(String host, int count, StringBuffer sb) {
        // For example, count 1 and host h produce "ping -c 1 h".
        String cmd = "ping -c " + count + " " + host;
        BufferedReader reader = null;
        Process p = null;
        boolean result = false;

        try {
            p = Runtime.getRuntime().exec(cmd);

            if (p == null) {
                LogUtil.error(TAG, "ping fail:process is null.");
                appendLine(sb, "ping fail:process is null.");
                return false;
            }

            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line;
            // All output is read before waitFor, which drains the pipe so the child process cannot
            // block while writing.
            while ((line = reader.readLine()) != null) {
                LogUtil.info(TAG, line);
                appendLine(sb, line);
            }
            int status = p.waitFor();

            // Exit status 0 counts as success. Any other status, or an IOException or
            // InterruptedException, leaves result false.
            if (status == 0) {
                LogUtil.info(TAG, "exec cmd success:" + cmd);
                appendLine(sb, "exec cmd success:" + cmd);
                result = true;
            } else {
                LogUtil.error(TAG, "exec cmd fail.");
                appendLine(sb, "exec cmd fail.");
            }
            LogUtil.info(TAG, "exec finished.");
            appendLine(sb, "exec finished.");

        } catch (IOException e) {
            LogUtil.debug(TAG, e);
        } catch (InterruptedException e) {
            LogUtil.debug(TAG, e);
        } finally {
            // This block runs on every path, including the early return above, so the process is
            // always destroyed and the reader closed when it was opened.
            LogUtil.info(TAG, "ping exit.");
            if (p != null) {
                p.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.debug(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * init view
     */
    private void initViews() {
        operationBtn.setText(checkNetwork);
        nomalFixBtn.setVisibility(View.GONE);
        checkDescTv.setVisibility(View.VISIBLE);
        checkReportTv.setText(checkRules);

        // Adds 12 pixels of extra spacing between lines and keeps the line-height multiplier at 1.
        connectSrvErrorDescTv.setLineSpacing(12.0f, 1);

        SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        if (syncApplication != null) {
            List<String> hosts = syncApplication.getHostList();
            List<HostInfo> hostInfos = syncApplication.getHostInfoList();
            // The maximum is 11 plus the number of hosts plus the number of host infos. The 11
            // comes from 4 lines in checkNetworkState, 6 in checkImService and 1 for the
            // public-host ping; after that there is one line per HostInfo ping and one per host
            // connect. For example, 3 hosts and 2 host infos give a maximum of 16. Without a
            // SyncApplication, the layout's default maximum is kept.
            progressBar.setMax(11 + hosts.size() + hostInfos.size());
        }

        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Finishing the activity leads to onDestroy, which stops further handler messages.
                finish();
            }
        });
    }

    /**
     * show checking
     */
    private void showChecking() {
        // The start time is taken when MSG_SHOW_CHECKING is handled on the main thread, not at the
        // moment the button was clicked.
        checkStartTime = System.currentTimeMillis();
        operationBtn.setText(checkNetwork);
        progressBar.setVisibility(View.VISIBLE);
        connectSrvErrorTagTv.setText(connectSrvErrorStr);
        connectSrvErrorDescTv.setText(connectSrvErrorDesc);
        checkReportTv.setText(checkRules);
        nomalFixBtn.setVisibility(View.GONE);
        checkDescTv.setVisibility(View.VISIBLE);
        // Each status bitmap is decoded once and reused on later calls.
        if (connectSrvErrorBitmap == null) {
            connectSrvErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.connect_srv_error);
        }
        checkStatusIv.setImageBitmap(connectSrvErrorBitmap);
    }

    private void incrementProgress() {
        int progress = progressBar.getProgress();
        progressBar.setProgress(progress + 1);
    }

    /**
     * show checking finished
     */
    private void showFinished() {
        long checkEndTime = System.currentTimeMillis();
        // For example, a start of 1000 ms and an end of 5500 ms give 4500, which is appended both
        // raw and in formatted form.
        long checkTookTime = checkEndTime - checkStartTime;
        String format = TimeFormatUtil.formatDuration(checkTookTime);
        LogUtil.info(TAG, "checkTookTime:" + checkTookTime + ",format:" + format);
        resultBuilder.append("诊断耗时:" + checkTookTime + "毫秒,合计:" + format);

        operationBtn.setText(submitCheckResult);
        progressBar.setVisibility(View.GONE);
        connectSrvErrorTagTv.setText(checkFinished);
        // Connectivity is checked again at the end, so a device that is offline by then sees the
        // network-error text instead of the submit prompt.
        if (!NetworkUtil.isConnectToNet(this)) {
            connectSrvErrorDescTv.setText(R.string.check_app_network_error);
        } else {
            connectSrvErrorDescTv.setText(submitCheckResultDesc);
        }
        // Switching to checkReport makes onClickHandle open the result page from now on.
        checkReportTv.setText(checkReport);
        nomalFixBtn.setVisibility(View.VISIBLE);
        checkDescTv.setVisibility(View.GONE);
        if (checkFinishedBitmap == null) {
            checkFinishedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check_finished);
        }
        checkStatusIv.setImageBitmap(checkFinishedBitmap);
    }

    /**
     * show submit success
     */
    private void showSubmitSuccess() {
        // After this label change, the next operation tap calls back(button).
        operationBtn.setText(backToHomepage);
        nomalFixBtn.setVisibility(View.GONE);
        connectSrvErrorTagTv.setText(submitCheckResultSuccess);
        connectSrvErrorDescTv.setText(submitResultDealDesc);
        // The report link is hidden once the report has been submitted.
        checkReportTv.setVisibility(View.GONE);
        if (submitSuccessBitmap == null) {
            submitSuccessBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.submit_success);
        }
        checkStatusIv.setImageBitmap(submitSuccessBitmap);
    }

    /**
     * start check
     */
    private void startCheck() {
        if (checking) {
            LogUtil.warn(TAG, "checking...");
            ToastUtil.showLongToast("正在诊断中...");
        } else {
            // The checking view is requested through the handler, so it appears after this click
            // handling returns.
            sendCheckStart();

            ToastUtil.showLongToast("开始诊断...");
            checking = true;

            // The stages run one after another off the main thread because each ping waits on a
            // child process. checkImConnection returns before its hosts finish, so this thread
            // ends while the connect chain continues in callbacks.
            new Thread() {
                @Override
                public void run() {

                    checkNetworkState();

                    checkImService();

                    checkPing();

                    checkImConnection(new OnCheckFinishedListener() {
                        @Override
                        public void onFinished() {
                            checking = false;
                            ToastUtil.showLongToast("诊断结束...");
                            sendCheckFinished();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * submit report
     */
    private void submitReport() {
        System.out.println("zhangsansubmitReport调用");
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        // Submitting needs a current user, because the upload key is built from the user's id.
        if (mobileAccount == null) {
            ToastUtil.showLongToast(getString(R.string.submit_check_result_failed) + "mobileAccount is null.");
        } else {
            if (submitting) {
                ToastUtil.showLongToast(R.string.submit_check_result_message);
            } else {
                // submitting is set before the dialog is shown, so further taps only show a toast
                // until the dialog is dismissed.
                submitting = true;

                String format = DateFormatUtil.formatCurrentTime();
                // For example, id "m1" and time string t give the key "m1_t".
                String key = mobileAccount.getMobileId() + "_" + format;

                showSubmitDialog();


                // The report text is uploaded as bytes in the platform default charset, with 0
                // passed as the app id.
                ICloudservice.uploadFile(this,
                            // appid
                            0,
                        // 文件名
                            key,
                        // byte[]文件数据
                            resultBuilder.toString().getBytes(),
                        // 上传监听事件
                            new OnUpLoadListenerImpl(this));
            }
        }
    }

    private void showSubmitDialog() {
        // The dialog is built once and then reused. Its dismiss listener clears submitting, so any
        // dismissal allows a new submit, whether it comes from an upload result or from the user
        // cancelling (the dialog is cancelable).
        if (submitDialog == null) {
            submitDialog = new DialogBuilder(this);
            submitDialog.setCancelable(true);
            submitDialog.setMessage(ResUtil.getString(R.string.submit_check_result_message));
            submitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    submitting = false;
                }
            });
        }
        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }
    }

    private void dismissSubmitDialog() {
        // The null check is needed because the dialog exists only after the first submit.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    /**
     * 设备网络诊断
     */
    private void checkNetworkState() {
        boolean isConnectToNet = NetworkUtil.isConnectToNet(this);
        LogUtil.info(TAG, "Device isConnectToNet:" + isConnectToNet);
        // Stage 1 writes four result lines, matching the "(4)" in its header.
        appendResult("1.设备网络诊断(4):\nDevice isConnectToNet:" + isConnectToNet);

        String networkType = NetUtil.getNetworkType(this);
        LogUtil.info(TAG, "Device networkType:" + networkType);
        appendResult("Device networkType:" + networkType);

        String simCardType = NetUtil.getSimCardType(this);
        LogUtil.info(TAG, "Device simCardType:" + simCardType);
        appendResult("Device simCardType:" + simCardType);

        String info = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        LogUtil.info(TAG, "Device deviceInfo:" + info);
        appendResult("Device deviceInfo:" + info);
    }

    /**
     * 即时通讯服务器诊断
     */
    private void checkImService() {
        boolean isConnected = !SyncPushClient.isDisconnected();
        LogUtil.info(TAG, "IM isConnected:" + isConnected);
        // Stage 2 writes six result lines, matching its "(6)" header.
        appendResult("2.IM服务器诊断(6):\nIM isConnected:" + isConnected);

        boolean isLogined = SyncPushClient.isLogined();
        LogUtil.info(TAG, "IM isLogined:" + isLogined);
        appendResult("IM isLogined:" + isLogined);

        boolean isUplined = SyncPushClient.isUplined();
        LogUtil.info(TAG, "IM isUplined:" + isUplined);
        appendResult("IM isUplined:" + isUplined);

        long registerId = SyncPushClient.getRegisterId();
        LogUtil.info(TAG, "IM registerId:" + registerId);
        appendResult("IM registerId:" + registerId);

        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(this);

        // When there is no SyncApplication, the host stays null and the port 0, but the report
        // still gets this line.
        String host = null;
        int port = 0;

        SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        SyncSession syncSession = null;
        SyncRegistInfo syncRegistInfo = null;
        if (syncApplication != null) {
            host = syncApplication.getHost();
            port = syncApplication.getPort();
            LogUtil.info(TAG, host + ":" + port);

            syncSession = syncApplication.getSyncSession();
            LogUtil.info(TAG, "IM syncSession:" + syncSession);
            syncRegistInfo = syncApplication.getSyncRegistInfo();
            LogUtil.info(TAG, "IM syncRegistInfo:" + syncRegistInfo);
        } else {
            LogUtil.error(TAG, "syncApplication is null!");
        }
        appendResult("IM Host:[" + host + ":" + port + "]\n" + "IM syncSession:" + syncSession + "\nIM syncRegistInfo:" +
                syncRegistInfo);

        String businessId = null, businessToken = null;
        if (mobileAccount != null) {
            businessId = mobileAccount.getMobileId();
            businessToken = mobileAccount.getToken();
            // 日志中不输出token明文
            LogUtil.info(TAG, "APP businessId:" + businessId + ",APP businessToken:"
                    + (businessToken == null ? null : "***"));
        } else {
            LogUtil.error(TAG, "mobileAccount is null!");
        }
        // The token is written only as "***", or as null when absent, in both the log and the
        // report.
        appendResult("APP businessId:" + businessId + ",APP businessToken:" + (businessToken == null ? null : "***"));
    }

    /**
     * 设备Ping诊断
     */
    private void checkPing() {
        StringBuffer pingBaiduSb = new StringBuffer();
        StringBuffer pingSyncPushHostSb = new StringBuffer();

        float pingRateBaidu = pingBaidu(pingBaiduSb);
        LogUtil.info(TAG, pingBaiduSb.toString());
        LogUtil.info(TAG, "ping www.baidu.com:" + pingRateBaidu * 100 + "%");
        // Stage 3 writes this line, then one line per host info, or a single line if the list is
        // empty. It writes nothing further when there is no SyncApplication. For example, a rate
        // of 0.5 is printed as 50.0%.
        appendResult("3.设备Ping诊断(2):\n" + pingBaiduSb.toString() + "\nping www.baidu.com:" + pingRateBaidu * 100 + "%");

        SyncApplication syncApplication = SyncPushClient.getSyncApplication();

        if (syncApplication == null) {
            LogUtil.error(TAG, "syncApplication is null.");
        } else {
            List<HostInfo> hostInfos = syncApplication.getHostInfoList();
            if (hostInfos.size() == 0) {
                LogUtil.error("server info list is null.");
                appendResult("server info list is null.");
            } else {
                for (HostInfo hostInfo : hostInfos) {
                    float pingRateSync = averagePingSuccessRate(hostInfo.getHostname(), pingSyncPushHostSb);
                    LogUtil.info(TAG, pingSyncPushHostSb.toString());
                    LogUtil.info(TAG, "ping sync push host [" + hostInfo
                            .getHostname() + ":" + hostInfo.getPort() + "]:" + pingRateSync * 100 + "%");
                    appendResult(pingSyncPushHostSb.toString() + "\nping sync push host [" + hostInfo
                            .getHostname() + ":" + hostInfo.getPort() + "]:" + pingRateSync * 100 + "%");
                }
            }
        }
    }

    /**
     * send check start
     */
    private void sendCheckStart() {
        // Queued on the main looper, where CheckHandler calls showChecking.
        sendCheckMessage(CheckHandler.MSG_SHOW_CHECKING);
    }

    /**
     * send check finished
     */
    private void sendCheckFinished() {
        // Called from the check-finished listener, and results in showFinished running on the main
        // thread.
        sendCheckMessage(CheckHandler.MSG_SHOW_FINISHED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imcheck);
        // Views must be bound before initViews uses them, and initData must come before initViews
        // because initViews reads checkNetwork and checkRules.
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that appendResult calls still running on the check thread stop
        // posting. Messages already queued are then removed, and the report text is cleared.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        resultBuilder.delete(0, resultBuilder.length());
        super.onDestroy();
    }

    /**
     * The weak reference keeps a pending upload from holding the activity in memory. Once the
     * activity is collected, these callbacks do nothing.
     */
    private static class OnUpLoadListenerImpl implements ICloudManager.OnUpLoadListener {
        WeakReference<IMCheckActivity> activityRef;

        OnUpLoadListenerImpl(final IMCheckActivity imCheckActivity) {
            activityRef = new WeakReference<>(imCheckActivity);
        }

        @Override
        public void onUploadSuccess(final String key) {
            // Dismissing the dialog clears submitting. The success view is then requested, which
            // is skipped if the activity is already destroyed.
            if (activityRef.get() != null) {
                activityRef.get().dismissSubmitDialog();
                activityRef.get().sendCheckMessage(CheckHandler.MSG_SHOW_SUBMIT_SUCCESS);
                // 提交诊断结果成功
                ToastUtil.showLongToast(activityRef.get().getString(R.string.submit_check_result_success));
            }
        }

        @Override
        public void onUploadProgress(final String key, final double progress) {
            LogUtil.info(TAG, key + " upload progress:" + progress);
        }

        @Override
        public void onUploadFailure(final String key, final int statusCode, final String error) {
            // On failure the button keeps its submit label, so the user can try uploading again.
            if (activityRef.get() != null) {
                activityRef.get().dismissSubmitDialog();
                // 提交诊断结果失败
                ToastUtil.showLongToast(activityRef.get().getString(R.string.submit_check_result_failed));
                LogUtil.error(TAG, "key:" + key + ",statusCode:" + statusCode + ",error:" + error);
            }
        }
    }

    /**
     * Called once, after the last IM host has reported back or when there is no SyncApplication.
     */
    private interface OnCheckFinishedListener {
        void onFinished();
    }

    /**
     * Runs the view updates for the check and submit flow on the looper it was created on,
     * reaching the activity through a weak reference.
     */
    private static class CheckHandler extends android.os.Handler {
        static final int MSG_SHOW_CHECKING = 1;
        static final int MSG_INCREMENT_PROGRESS = 2;
        static final int MSG_SHOW_FINISHED = 3;
        static final int MSG_SHOW_SUBMIT_SUCCESS = 4;
        WeakReference<IMCheckActivity> activityRef;

        CheckHandler(final IMCheckActivity imCheckActivity) {
            this.activityRef = new WeakReference<>(imCheckActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            int what = msg.what;
            LogUtil.debug(TAG, "checkHandler msg,what:" + what);
            IMCheckActivity imCheckActivity = activityRef.get();
            if (imCheckActivity == null) {
                LogUtil.error(TAG, "imCheckActivity is null!");
            } else {
                // Each message code maps to one view method. Unknown codes are ignored, and if the
                // activity has been collected the message is only logged.
                if (what == MSG_SHOW_CHECKING) {
                    imCheckActivity.showChecking();
                } else if (what == MSG_INCREMENT_PROGRESS) {
                    imCheckActivity.incrementProgress();
                } else if (what == MSG_SHOW_FINISHED) {
                    imCheckActivity.showFinished();
                } else if (what == MSG_SHOW_SUBMIT_SUCCESS) {
                    imCheckActivity.showSubmitSuccess();
                }
            }
        }
    }
}
