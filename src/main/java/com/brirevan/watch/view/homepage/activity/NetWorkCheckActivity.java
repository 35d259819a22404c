/*
 * Runs a network diagnosis screen. It first shows a failure summary chosen from the intent's
 * netErrorType; on request it then probes the device network, the sync push client, ping
 * reachability and a special connection to each sync server, and offers the collected text as a
 * report to view or upload. Every probe line passes through sendProgress into the shared
 * stringBuilder and posts a message to CheckHandler, which advances the progress bar on the main
 * thread until the end message. operationBtnClicked picks its action from the button's current
 * label, so the label moves the screen through check, submit and back-to-home.
 */
package com.brirevan.watch.view.homepage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.setting.about.XtcDescBookActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fields under the view marker are filled by the generated binder in onCreate; the bitmaps are
 * decoded on first use and reused on later rounds.
 */
public class NetWorkCheckActivity extends BaseActivity {
    //view
    @Bind(R.id.pb_checking_progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.iv_net_check_status)
    ImageView ivCheckStatus;
    @Bind(R.id.tv_net_check_result)
    TextView tvCheckResult;
    @Bind(R.id.tv_net_check_result_tips)
    TextView tvCheckResultTips;
    @Bind(R.id.tv_net_check_start_check)
    TextView operationBtn;
    @Bind(R.id.tv_net_check_open_traffic)
    TextView tvOpenTraffic;
    @Bind(R.id.tv_net_check_guide)
    TextView tvcheckGuide;
    @Bind(R.id.tv_net_check_report_or_user_ruler)
    TextView tvcheckReportOrRuler;
    @Bind(R.id.titleBar_imcheck_top)
    TitleBarView titleBarView;
    // bg
    private Bitmap checkFinIvBg;
    private Bitmap submitSuccessIvBg;
    private Bitmap connSrvIvBg;
    // string
    private String submitCheckResultDealDescStr;
    private String checkReportStr;
    private String checkNetworkStr;
    private String submitCheckResultBtnStr;
    private String submitCheckResutSuccessStr;
    private String backToHomePageStr;
    //data
    private StringBuilder stringBuilder;
    /**
     * Created in initVar and emptied of pending messages in onDestroy.
     */
    private Handler checkHandler;
    /**
     * Wall-clock start of a run, set when the handler processes the start message; handleEndCheck
     * subtracts it to report the duration.
     */
    private long startCheckTime;
    /**
     * Guards check against a second run; set in check and cleared by the connection step's finish
     * callback.
     */
    private boolean checking;
    /**
     * True while an upload is pending, which blocks further uploads; reset by the loading dialog's
     * dismiss listener.
     */
    private boolean submitReport;
    /**
     * Becomes true once a check has finished and switches the underlined link from the description
     * book to the report viewer.
     */
    private boolean isHaveClickReport;
    /**
     * Stops sendHandleMsg from posting once onDestroy has begun, while probe code may still be
     * calling sendProgress.
     */
    private boolean destroyed;
    //others
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_check);
        ButterKnife.bind(this);
        // Order matters: initVar must run first so checkHandler and the label strings exist, and
        // binding must come before initData and initView, which touch the injected views.
        initVar();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Dropping queued and delayed messages ends the 400 ms progress loop and any pending
        // delayShow, so neither calls back into the dead activity.
        checkHandler.removeCallbacksAndMessages(null);
        stringBuilder.delete(0, stringBuilder.length());
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // mLoadingDialog stays null here if no report was ever submitted.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initVar() {
        // The report starts with the connect_srv_error_tag string; every later probe line is
        // appended to this same builder.
        stringBuilder = new StringBuilder(getString(R.string.connect_srv_error_tag));
        submitCheckResultDealDescStr = getString(R.string.submit_check_result_deal_desc);
        checkReportStr = getString(R.string.check_report);
        // These labels are matched by equality against the button's text in operationBtnClicked,
        // so the button must show one of them exactly for a tap to act; the first tap starts a
        // check only if the layout's text equals check_network.
        checkNetworkStr = getString(R.string.check_network);
        submitCheckResultBtnStr = getString(R.string.submit_check_result);
        submitCheckResutSuccessStr = getString(R.string.submit_check_result_success);
        backToHomePageStr = getString(R.string.back_to_homepage);
        checkHandler = new CheckHandler(this);
    }

    private void initData() {
        // A missing extra reads as 0, which shows the weak-network summary.
        int checkType = getIntent().getIntExtra("netErrorType", 0);
        LogUtil.i("netErrorType = " + checkType);
        // Types 0, 3 and any unknown value share the weak-network layout, and 4 reuses the
        // server-trouble layout; only type 1 also shows the open-traffic link.
        switch (checkType) {
            case 1:
                syncPhoneNetUnavailableUI();
                break;
            case 0:
                syncPhoneNetWeakUI();
                break;
            case 2:
                syncServerTroubleUI();
                break;
            case 4:
                syncIMUI();
                break;
            case 3:
                syncPhoneNetWeakUI();
                break;
            default:
                syncPhoneNetWeakUI();
                break;
        }
    }

    private void syncPhoneNetUnavailableUI() {
        LogUtil.i("syncPhoneNetUnavailableUI");
        tvOpenTraffic.setVisibility(View.VISIBLE);
        // The cast requires the button's parent to be a RelativeLayout; margins are given in dp
        // and converted to pixels, so 16 dp becomes 32 px at density 2.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)operationBtn.getLayoutParams();
        layoutParams.setMargins(SizeConvertUtil.dpTopx(this,16f),SizeConvertUtil.dpTopx(this,15f),SizeConvertUtil.dpTopx(this,16f),0);

        // Orange text on the open-traffic background sets this state apart; handleEndCheck later
        // switches to white text on the yellow background.
        operationBtn.setTextColor(Color.parseColor("#ffaa22"));
        operationBtn.setBackgroundResource(R.drawable.bg_btn_check_net_open_traffic);
        ivCheckStatus.setImageResource(R.drawable.ic_connection_failure_phone);
        tvCheckResult.setText(R.string.net_check_phone_net_unavailable);
        tvCheckResultTips.setText(R.string.net_check_phone_net_unavailable_tips);
    }

    private void syncServerTroubleUI() {
        LogUtil.i("syncServerTroubleUI");
        ivCheckStatus.setImageResource(R.drawable.ic_connection_failure_server);
        tvCheckResult.setText(R.string.net_check_phone_server_can_not_connection);
        tvCheckResultTips.setText(R.string.net_check_phone_server_trouble_tips);
    }

    private void syncIMUI() {
        LogUtil.i("syncIMUI");
        syncServerTroubleUI();
    }

    private void syncPhoneNetWeakUI() {
        LogUtil.i("syncPhoneNetWeakUI");
        ivCheckStatus.setImageResource(R.drawable.ic_connection_failure_phone);
        tvCheckResult.setText(R.string.net_check_phone_server_can_not_connection);
        tvCheckResultTips.setText(R.string.net_check_phone_net_weak_tips);
    }


    private void initView() {
        // setFlags replaces all paint flags with underline alone, so the report or description
        // link is drawn underlined.
        tvcheckReportOrRuler.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The progress drawable variant is chosen to match the title bar's background.
        if (titleBarView.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
        SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        LogUtil.i("syncApplication = " + syncApplication);
        if (syncApplication != null) {
            // Both lists are fetched here and the results discarded; checkPing and checkConnection
            // fetch them again during a check.
            syncApplication.getServerInfoList();
            syncApplication.getHostInfoList();
        }
        // With a maximum of 100 and steps of 10, the bar is full after ten 400 ms ticks, about
        // four seconds; setProgress clamps further ticks at 100.
        progressBar.setMax(100);
    }

    private void handleStartCheck() {
        LogUtil.i("handleStartCheck");
        // Timing starts when the handler processes the start message, not when check is called.
        startCheckTime = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void handleOnChecking() {
        // Called on each 400 ms tick; a bar at 30 moves to 40.
        int progress = progressBar.getProgress() + 10;
        progressBar.setProgress(progress);
    }

    private void handleEndCheck() {
        LogUtil.i("handleEndCheck");
        // The measured time includes the three-second delayShow wait, because this runs three
        // seconds after the end message: probes taking 5000 ms are reported as about 8000 ms.
        long checkTookTime = System.currentTimeMillis() - startCheckTime;
        String format = TimeFormatUtil.format(checkTookTime);
        LogUtil.i("checkTookTime:" + checkTookTime + ",format:" + format);
        // No newline follows, so this line closes the report text that is later viewed or
        // uploaded.
        stringBuilder.append("check spent:" + checkTookTime + " ms,total:" + format);
        isHaveClickReport = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)operationBtn.getLayoutParams();
        layoutParams.setMargins(SizeConvertUtil.dpTopx(this,16f),SizeConvertUtil.dpTopx(this,26f),SizeConvertUtil.dpTopx(this,16f),0);

        tvOpenTraffic.setVisibility(View.GONE);
        tvcheckGuide.setVisibility(View.GONE);
        // Setting the submit label is what makes the next tap on the button call submitReport.
        operationBtn.setText(submitCheckResultBtnStr);
        operationBtn.setTextColor(Color.parseColor("#ffffff"));
        operationBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        progressBar.setVisibility(View.GONE);
        tvCheckResult.setText(R.string.net_check_phone_check_finish);
        tvCheckResultTips.setText(R.string.net_check_phone_submit_tips);
        tvcheckReportOrRuler.setText(checkReportStr);
        // Decoded once and reused on later check rounds.
        if (checkFinIvBg == null) {
            checkFinIvBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connection_diagnosis);
        }
        ivCheckStatus.setImageBitmap(checkFinIvBg);
    }

    private void handleSubmitReportSuccess() {
        LogUtil.i("handleSubmitReportSuccess");
        // The back-to-home label makes the next tap on the button call back.
        operationBtn.setText(backToHomePageStr);
        tvCheckResult.setText(submitCheckResutSuccessStr);
        tvCheckResultTips.setText(submitCheckResultDealDescStr);
        tvcheckReportOrRuler.setVisibility(View.GONE);
        if (submitSuccessIvBg == null) {
            submitSuccessIvBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_submit_sucess);
        }
        ivCheckStatus.setImageBitmap(submitSuccessIvBg);
    }


    @OnClick({R.id.tv_net_check_start_check, R.id.tv_net_check_open_traffic, R.id.tv_net_check_report_or_user_ruler})
    public void onClickHandle(View v) {
        // Only the three bound ids are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_net_check_start_check:
                operationBtnClicked((TextView) v);
                break;
            case R.id.tv_net_check_open_traffic:
                LogUtil.i("open traffic");
                // Opens the system data-roaming settings screen.
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                break;
            case R.id.tv_net_check_report_or_user_ruler:
                // After a finished check, the full report text goes to IMCheckResultActivity under
                // the im_check_result extra; before that, the link opens XtcDescBookActivity.
                if (isHaveClickReport) {
                    LogUtil.i(stringBuilder.toString());
                    Intent intent = new Intent(this, IMCheckResultActivity.class);
                    intent.putExtra("im_check_result",stringBuilder.toString());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, XtcDescBookActivity.class));
                }
                break;
        }
    }

    private void operationBtnClicked(TextView tv) {
        LogUtil.i("operationBtnClicked");
        // Text matching none of the three label strings is ignored.
        String text = tv.getText().toString();
        if (checkNetworkStr.equals(text)) {
            check();
        } else if (submitCheckResultBtnStr.equals(text)) {
            submitReport();
        } else if (backToHomePageStr.equals(text)) {
            back(tv);
        }
    }

    private void check() {
        LogUtil.i("check");
        // A tap during a run is dropped; checking is cleared only in the finish callback.
        if (checking) {
            LogUtil.i("is checking");
            return;
        }
        // The start message is posted before the probes begin, so the progress loop is already
        // queued when the first result arrives.
        sendStart();
        checking = true;
        Observable.a(this)
                .r(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        // checkNetwork, checkIm and checkPing each finish before the next starts,
                        // with ping waiting on each external process; checkConnection instead
                        // reports completion through the listener once the last server has been
                        // tried.
                        checkNetwork();
                        checkIm();
                        checkPing();
                        checkConnection(new OnCheckFinishedListener() {
                            @Override
                            public void onFinished() {
                                // Clearing checking first lets a new run start; sendEnd then
                                // schedules the result screen.
                                checking = false;
                                sendEnd();
                            }
                        });
                        // The function yields no value, so it returns null.
                        return null;
                    }
                })
                .d(Schedulers.e()).C();
    }

    private void submitReport() {
        LogUtil.i("submitReport");
        // A null account aborts with a toast and leaves submitReport unchanged.
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        if (mobileAccount == null) {
            ToastUtil.toastNormal(getString(R.string.submit_check_result_failed)
                    + "mobileAccount is null.", Toast.LENGTH_SHORT);
            return;
        }
        if (!submitReport) {
            submitReport = true;
            String dateStr = DateFormatUtil.format();
            // The upload key is the account's mobile id and DateFormatUtil's date text joined by
            // an underscore; a mobile id of 1001 gives "1001_" followed by the date.
            String key = mobileAccount.getMobileId() + "_" + dateStr;
            showReportLogDialog();
            // The whole report is sent as UTF-8 bytes, and the upload listener passed here holds
            // the activity only weakly.
            ICloudservice.upLoadData(this, 0, key,
                    stringBuilder.toString().getBytes(Charset.forName("utf-8")), new OnUpLoadListenerImpl(this));
        }
    }

    private void showReportLogDialog() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.submit_check_result_message)), false);
        // The dialog can be cancelled, and cancelling also runs the dismiss listener, so
        // submitReport resets whether or not the upload has finished.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                submitReport = false;
            }
        });
        DialogUtil.showDialog(mLoadingDialog);
    }

    private void dismissReportLogDialog() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void checkNetwork() {
        LogUtil.i("checkNetwork");
        boolean isConnToNet = NetStatusUtil.isConnectToNet(this);
        LogUtil.i("Device isConnectToNet:" + isConnToNet);
        // The header counts the four lines this step adds; each fact becomes its own report line.
        sendProgress("1.device network check(4):\nDevice isConnectToNet:" + isConnToNet);
        String networkType = NetUtil.getNetworkType(this);
        LogUtil.i("Device networkType:" + networkType);
        sendProgress("Device networkType:" + networkType);
        String simCardType = NetUtil.getSIMType(this);
        LogUtil.i("Device simCardType:" + simCardType);
        sendProgress("Device simCardType:" + simCardType);
        // Manufacturer, model and OS release, joined by spaces.
        String deviceInfo = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
        LogUtil.i("Device deviceInfo:" + deviceInfo);
        sendProgress("Device deviceInfo:" + deviceInfo);
    }

    private void checkIm() {
        LogUtil.i("checkIm");
        // isClosed is negated so the report reads true when the push connection is open.
        boolean isConnected = !SyncPushClient.isClosed();
        LogUtil.i("IM isConnected:" + isConnected);
        // The header's six matches the six progress entries this method adds.
        sendProgress("2.IM server check(6):\nIM isConnected:" + isConnected);
        boolean isLogined = SyncPushClient.isLogined();
        LogUtil.i("IM isLogined:" + isLogined);
        sendProgress("IM isLogined:" + isLogined);
        boolean isUplined = SyncPushClient.isUpline();
        LogUtil.i("IM isUplined:" + isUplined);
        sendProgress("IM isUplined:" + isUplined);
        long registerId = SyncPushClient.getRegistId();
        LogUtil.i("IM registerId:" + registerId);
        sendProgress("IM registerId:" + registerId);
        // With no sync application or account these defaults appear in the report as null and port
        // 0.
        String businessId = null;
        String imHost = null;
        int imPort = 0;
        String businessToken = null;
        SyncRegistInfo syncRegistInfo = null;
        SyncSession syncSession = null;
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        if (syncApplication != null) {
            imHost = syncApplication.getRealHostname();
            imPort = syncApplication.getRealPort();
            LogUtil.i(imHost + ":" + imPort);
            syncSession = syncApplication.getSyncSession();
            LogUtil.i("IM syncSession:" + syncSession);
            syncRegistInfo = syncApplication.getSyncRegistInfo();
            LogUtil.i("IM syncRegistInfo:" + syncRegistInfo);
        } else {
            LogUtil.e("syncApplication is null!");
        }
        // Host, session and registration info go out as one multi-line entry, even when they are
        // null.
        sendProgress("IM Host:[" + imHost + ":" + imPort + "]\nIM syncSession:" + syncSession + "\nIM syncRegistInfo:" + syncRegistInfo);
        if (mobileAccount != null) {
            businessId = mobileAccount.getMobileId();
            businessToken = mobileAccount.getToken();
            // the token itself is kept out of the device log
            LogUtil.i("APP businessId:" + businessId + ",APP businessToken:" + (businessToken == null ? "null" : "***"));
        } else {
            LogUtil.e("mobileAccount is null!");
        }
        // The report masks the token in the same way, so an uploaded report shows only whether a
        // token exists.
        sendProgress("APP businessId:" + businessId + ",APP businessToken:" + (businessToken == null ? "null" : "***"));
    }

    private void checkPing() {
        LogUtil.i("checkPing");
        // baiduInfo collects the raw output of the four pings to the public host; syncHostInfo
        // collects the output for the sync hosts.
        StringBuffer baiduInfo = new StringBuffer();
        StringBuffer syncHostInfo = new StringBuffer();
        float baiduPing = pingBaidu(baiduInfo);
        LogUtil.i(baiduInfo.toString());
        // The success ratio is printed as a percentage: 3 replies out of 4 gives 0.75 * 100 =
        // 75.0%.
        LogUtil.i("ping www.baidu.com:" + baiduPing * 100 + "%");
        sendProgress("3.device ping check(2):\n" + baiduInfo.toString()
                + "\nping www.baidu.com:" + baiduPing * 100 + "%");
        SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        if (syncApplication == null) {
            LogUtil.e("syncApplication is null.");
            return;
        }
        List<HostInfo> hostList = syncApplication.getHostInfoList();
        // An empty host list ends this step with a note in the report.
        if (hostList.size() == 0) {
            LogUtil.e("server info list is null.");
            sendProgress("server info list is null.");
            return;
        }
        for (HostInfo hostInfo : hostList) {
            // syncHostInfo is never reset, so each host's progress entry carries the ping output
            // of every host tried so far.
            float ping = ping(hostInfo.getHostname(), syncHostInfo);
            LogUtil.i(syncHostInfo.toString());
            LogUtil.i("ping sync push host [" + hostInfo.getHostname() + ":" + hostInfo.getPort() + "]:" + ping * 100 + "%");
            sendProgress(syncHostInfo.toString() + "\nping sync push host [" + hostInfo.getHostname() + ":" + hostInfo.getPort() + "]:" + ping * 100 + "%");
        }

    }

    private void checkConnection(final OnCheckFinishedListener onCheckFinishedListener) {
        LogUtil.i("checkConnection");
        // The section header is appended directly rather than through sendProgress, so it posts no
        // handler message.
        stringBuilder.append("4.IM connection check:\n");
        final SyncApplication syncApplication = SyncPushClient.getSyncApplication();
        if (syncApplication != null) {
            final List<String> serverInfos = syncApplication.getServerInfoList();
            // Starts the chain at index 0; each callback moves on to the next entry.
            specialConnect(syncApplication, serverInfos, 0, onCheckFinishedListener);
        } else {
            LogUtil.e("syncApplication is null");
            sendProgress("syncApplication is null");
            // Without a sync application the finish listener still fires, so checking is cleared
            // and the end message is posted.
            if (onCheckFinishedListener != null) {
                onCheckFinishedListener.onFinished();
            }
        }
    }

    private void specialConnect(final SyncApplication syncApplication,
                                final List<String> serverInfos,
                                final int index,
                                final OnCheckFinishedListener onCheckFinishedListener) {
        // An out-of-range index ends the chain, so an empty list finishes at once; with three
        // servers, indexes 0, 1 and 2 connect in turn and index 3 calls onFinished.
        if (index < serverInfos.size() && index >= 0) {
            final String hostInfo = serverInfos.get(index);
            // Each attempt starts from the previous attempt's callback, so servers are tried one
            // at a time, and success, failure and error all move on to the next.
            syncApplication.specialConnect(hostInfo, new OnSpecialConnectListener() {
                @Override
                public void onConnectSuccess(String hostname, int port) {
                    LogUtil.i(hostInfo + " special connect success,hostname:" + hostname + ",port:" + port);
                    sendProgress(hostInfo + " special connect success,hostname:" + hostname + ",port:" + port);
                    specialConnect(syncApplication, serverInfos, index + 1, onCheckFinishedListener);
                }

                @Override
                public void onConnectFailed(String hostname, int port, String errorMsg) {
                    LogUtil.e(hostInfo + " special connect failed,hostname:" + hostname + ",port:" + port + ",error:" + errorMsg);
                    // The error message goes only to the device log, not into the report.
                    sendProgress(hostInfo + " special connect failed,hostname:" + hostname + ",port:" + port);
                    specialConnect(syncApplication, serverInfos, index + 1, onCheckFinishedListener);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.e(hostInfo + " " + errorMsg);
                    sendProgress(hostInfo + " " + errorMsg);
                    specialConnect(syncApplication, serverInfos, index + 1, onCheckFinishedListener);
                }
            });
        } else {
            if (onCheckFinishedListener != null) {
                onCheckFinishedListener.onFinished();
            }
        }
    }


    /**
     * The start message begins a 400 ms progress tick that re-posts itself, the end message
     * schedules delayShow after 3000 ms, and delayShow shows the results and stops the tick.
     * Holding the activity through a weak reference lets it be collected while delayed messages
     * are still queued.
     */
    private static class CheckHandler extends Handler {
        static final int startCheck = 1;
        static final int checkProgress = 2;
        static final int endCheck = 3;
        static final int submitReportSuccess = 4;
        static final int delayShow = 5;
        static final int delayProgressbar = 6;
        WeakReference<NetWorkCheckActivity> reference;

        CheckHandler(NetWorkCheckActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            LogUtil.i("checkHandler msg,what:" + what);
            NetWorkCheckActivity activity = reference.get();
            // Once the activity has been collected, each message is logged and dropped.
            if (activity == null) {
                LogUtil.e("imCheckActivity is null!");
                return;
            }
            if (what == startCheck) {
                activity.handleStartCheck();
                // Each delayProgressbar message re-posts itself, which keeps the bar moving until
                // delayShow removes it.
                this.sendEmptyMessageDelayed(delayProgressbar, 400);
            } else if (what == checkProgress) {
                // the progress bar is advanced by delayProgressbar
            } else if (what == endCheck) {
                // During the three-second wait the bar keeps advancing, about seven more ticks,
                // before the results appear.
                sendEmptyMessageDelayed(delayShow, 3000);
            } else if (what == submitReportSuccess) {
                activity.handleSubmitReportSuccess();
            } else if (what == delayShow) {
                LogUtil.i("delayShow");
                activity.handleEndCheck();
                // Messages are handled one at a time, so the tick re-posted by the last
                // delayProgressbar is still queued here and is removed, which ends the loop.
                removeMessages(delayProgressbar);

            } else if (what == delayProgressbar) {
                LogUtil.i("delayProgressbar");
                activity.handleOnChecking();
                sendEmptyMessageDelayed(delayProgressbar, 400);
            }


        }
    }


    /**
     * Every callback checks the weak reference first, so an activity that has been collected gets
     * no UI calls.
     */
    private static class OnUpLoadListenerImpl implements ICloudManager.OnUpLoadListener {
        WeakReference<NetWorkCheckActivity> reference;

        OnUpLoadListenerImpl(NetWorkCheckActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(String key, double progress) {
            LogUtil.i(key + " upload progress:" + progress);
        }

        @Override
        public void onSuccess(String key) {
            if (reference.get() != null) {
                reference.get().dismissReportLogDialog();
                // Success moves the screen to the back-to-home state.
                reference.get().handleSubmitReportSuccess();
            }
        }

        @Override
        public void onFailure(String key, int statusCode, String error) {
            if (reference.get() != null) {
                reference.get().dismissReportLogDialog();
                // On failure the dialog's dismiss listener resets submitReport, so the user can
                // tap submit again.
                ToastUtil.toastNormal(R.string.submit_check_result_failed, Toast.LENGTH_SHORT);
                LogUtil.w("key:" + key + ",statusCode:" + statusCode + ",error:" + error);
            }
        }
    }

    /**
     * Fires after the last server callback, or at once when there is no sync application.
     */
    private interface OnCheckFinishedListener {
        void onFinished();
    }

    private void sendStart() {
        sendHandleMsg(CheckHandler.startCheck);
    }

    private void sendEnd() {
        sendHandleMsg(CheckHandler.endCheck);
    }

    private void sendProgress(String msg) {
        // The line is appended to the report even when the post below is skipped.
        stringBuilder.append(msg + "\n");
        sendHandleMsg(CheckHandler.checkProgress);
    }

    private void sendHandleMsg(int msg) {
        // No posting once the activity is finishing or destroyed, since the probe chain can still
        // be running.
        if (destroyed || isFinishing()) {
            LogUtil.w(getClass().getSimpleName() + " is destroyed!");
            return;
        }
        // The handler was created in onCreate without a looper argument, so it runs messages on
        // the main thread.
        checkHandler.sendEmptyMessage(msg);
    }


    /**
     * Four single-packet pings; the result is the fraction that succeeded: 0, 0.25, 0.5, 0.75 or
     * 1. Replies on tries 1, 2 and 4 give 3 / 4 = 0.75.
     */
    private float ping(String ip, StringBuffer stringBuffer) {
        float reslut = 0;
        for (float i = 1; i <= 4; i++) {
            if (ping(ip, 1, stringBuffer)) {
                reslut++;
            }
        }
        return reslut / 4;
    }

    private float pingBaidu(StringBuffer stringBuffer) {
        return ping("www.baidu.com", stringBuffer);
    }


    /**
     * Runs the system ping command with -c pingTime and judges success by exit status 0, not by
     * parsing the output.
     */
    private boolean ping(String ipAddress, int pingTime, StringBuffer stringBuffer) {
        boolean flag = false;
        Process process = null;
        BufferedReader reader = null;
        String result;
        String command = "ping -c " + pingTime + " " + ipAddress;
        try {
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                LogUtil.e("ping fail:process is null.");
                append(stringBuffer, "ping fail:process is null.");
                return flag;
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName("utf-8")));
            // All standard output is read before waitFor, and each line goes to both the log and
            // the buffer.
            while ((result = reader.readLine()) != null) {
                LogUtil.i(result);
                append(stringBuffer, result);
            }
            // ping exits with status 0 when at least one reply came back.
            int status = process.waitFor();
            if (status == 0) {
                flag = true;
                LogUtil.i("exec cmd success:" + command);
                append(stringBuffer, "exec cmd success:" + command);
            } else {
                LogUtil.e("exec cmd fail.");
                append(stringBuffer, "exec cmd fail.");
            }
            LogUtil.i("exec finished.");
            append(stringBuffer, "exec finished.");
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (InterruptedException e) {
            LogUtil.e(e);
        } finally {
            LogUtil.i("ping exit.");
            // Cleanup runs on every path, including the early return for a null process.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return flag;
    }

    private void append(StringBuffer stringBuffer, String s) {
        // A null buffer means the text is dropped; each appended piece ends with its own newline.
        if (stringBuffer != null) {
            stringBuffer.append(s + "\n");
        }
    }
}
