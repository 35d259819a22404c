/*
 * Runs a connectivity diagnosis screen. It first shows a failure message chosen from intent flags;
 * on the main button it then runs device, IM and ping checks on an Rx io thread and collects their
 * text into one shared StringBuilder. Worker code reports through sendStart, sendProgress and
 * sendEnd, which post what-codes to CheckHandler so all view changes happen on the main thread,
 * and the handler holds back the finished view by 1500 ms. After a check the same button uploads
 * the collected text as UTF-8 bytes behind a loading dialog, and the upload callbacks update the
 * UI. The button's current label decides which action a tap performs, so relabelling it moves the
 * flow forward.
 */
package com.brirevan.common.onlinestatus.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;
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

public class NetWorkCheckActivity extends BaseActivity implements View.OnClickListener {
    private interface OnCheckFinishedListener {
        void onFinished();
    }

    public static final String TAG = "NetWorkCheckActivity";

    ProgressBar progressBar;
    ImageView ivCheckStatus;
    TextView tvCheckResult;
    TextView tvCheckResultTips;
    TextView operationBtn;
    TextView tvOpenTraffic;
    TextView tvcheckGuide;
    TextView tvcheckReportOrRuler;
    TitleBarView titleBarView;

    /**
     * Set in check() before the worker starts and cleared by the worker just before sendEnd, so a
     * tap during a running check returns early.
     */
    private boolean checking; //正在检测
    /**
     * Raised in submitReport and lowered only by the loading dialog's dismiss listener, so it
     * covers exactly the time the dialog is on screen.
     */
    private boolean submitReport; //是否提交接口
    /**
     * Set first thing in onDestroy; sendHandleMsg reads it so the still-running worker thread
     * stops posting messages to a dead screen.
     */
    private boolean destroyed; //页面任务是否被销毁
    /**
     * Becomes true in handleEndCheck; from then on the underlined link opens the report screen
     * instead of the description page.
     */
    private boolean isHaveClickReport; //检测结束后可查看报告

    private ObjectAnimator animator;
    private Animator.AnimatorListener animatorListener;

    private LoadingDialog mLoadingDialog;

    /**
     * Taken when the start message is handled, so the measured duration also includes the 1500 ms
     * delayShow pause before handleEndCheck.
     */
    private long startCheckTime;

    /**
     * Whole report text: seeded with a resource tag in initVar, appended by sendProgress from the
     * worker thread and by handleEndCheck, then shown or uploaded as is.
     */
    private StringBuilder stringBuilder;

    /**
     * These labels are compared by string equality with the button's current text in
     * operationBtnClicked, so the button must be set to one of them exactly.
     */
    private String checkNetworkStr; //开始检测的UI信息
    private String backToHomePageStr;
    private String checkReportStr;

    private String submitCheckResultBtnStr; //提交信息面板的资源信息
    private String submitCheckResultDealDescStr;
    private String submitCheckResutSuccessStr;

    /**
     * CheckHandler is created on the main thread in initVar, so messages posted from the io worker
     * are handled on the main thread.
     */
    private Handler checkHandler; //检测状态消息处理
    /**
     * Both bitmaps are decoded lazily on first use and kept for later reuse.
     */
    private Bitmap submitSuccessIvBg; //成功后背景
    private Bitmap checkFinIvBg; //检测结束背景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_activity_net_work_check);
        // Order matters: initAnimator targets progressBar found in initView, and initData writes
        // to views, so initView must run first.
        initView();
        initVar();
        initData();
        initAnimator();
    }

    private void initAnimator(){
        // The end callback hides the bar once the fill finishes, even if the check itself is still
        // running.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtil.i(TAG,"handleStartCheck onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.i(TAG,"handleStartCheck onAnimationEnd");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        // A 2500 ms fill of progress from 0 to 100 with deceleration; it runs independently of the
        // real check duration.
        animator = ObjectAnimator.ofInt(progressBar,"progress",0,100);
        animator.setDuration(2500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(animatorListener);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops a pending delayShow message so handleEndCheck never runs after destruction.
        checkHandler.removeCallbacksAndMessages(null);
        stringBuilder.delete(0,stringBuilder.length());
        if (animatorListener != null) {
            animatorListener = null;
        }
        if (animator != null) {
            // Cancelling may still fire onAnimationEnd, which only hides the bar; listeners are
            // removed afterwards.
            animator.cancel();
            animator.removeAllListeners();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initVar() {
        // The tag string becomes the first line of every report, before any check output.
        stringBuilder = new StringBuilder(getString(R.string.connect_srv_error_tag));
        submitCheckResultDealDescStr = getString(R.string.submit_check_result_deal_desc);
        checkReportStr = getString(R.string.check_report);
        checkNetworkStr = getString(R.string.check_network);
        submitCheckResultBtnStr = getString(R.string.submit_check_result);
        submitCheckResutSuccessStr = getString(R.string.submit_check_result_success);
        backToHomePageStr = getString(R.string.back_to_homepage);
        checkHandler = new CheckHandler(this);
    }

    private void initData() {
        // Missing extras fall back to the weak-network message; extras with every flag false leave
        // the layout's default views unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            syncPhoneNetWeakUI();
            return;
        }
        boolean netClose = bundle.getBoolean("NetClose");
        boolean serverError = bundle.getBoolean("ServerError");
        boolean netweak = bundle.getBoolean("NetWeak");
        boolean imerror = bundle.getBoolean("ImError");
        // Flags are checked in priority order: network closed, then server error, then weak
        // network, then IM error; only the first true flag applies.
        if (netClose) {
            syncPhoneNetUnavailableUI();
        } else if (serverError) {
            syncServerTroubleUI();
        } else if (netweak) {
            syncPhoneNetWeakUI();
        } else if (imerror) {
            syncIMUI();
        }
    }

    private void syncPhoneNetUnavailableUI(){
        LogUtil.i("syncPhoneNetUnavailableUI");
        // Only this state shows the open-traffic link, which handleEndCheck hides again.
        tvOpenTraffic.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams)operationBtn.getLayoutParams()).setMargins(SizeConvertUtil.dpTopx(this, 16), SizeConvertUtil.dpTopx(this, 15), SizeConvertUtil.dpTopx(this, 16), 0);
        operationBtn.setTextColor(Color.parseColor("#ffaa22"));
        operationBtn.setBackgroundResource(R.drawable.bg_btn_check_net_open_traffic);
        ivCheckStatus.setImageResource(R.drawable.ic_connection_failure_phone);
        tvCheckResult.setText(R.string.net_check_phone_net_unavailable);
        tvCheckResultTips.setText(R.string.net_check_phone_net_unavailable_tips);
    }

    private void syncServerTroubleUI(){
        LogUtil.i("syncServerTroubleUI");
        ivCheckStatus.setImageResource(R.drawable.ic_connection_failure_server);
        tvCheckResult.setText(R.string.net_check_phone_server_can_not_connection);
        tvCheckResultTips.setText(R.string.net_check_phone_server_trouble_tips);
    }

    /**
     * IM errors reuse the server-trouble view unchanged.
     */
    private void syncIMUI(){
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
        progressBar     = findViewById(R.id.pb_checking_progress_bar);
        ivCheckStatus   = findViewById(R.id.iv_net_check_status);
        tvCheckResult   = findViewById(R.id.tv_net_check_result);
        tvCheckResultTips = findViewById(R.id.tv_net_check_result_tips);
        operationBtn      = findViewById(R.id.tv_net_check_start_check);
        tvOpenTraffic       = findViewById(R.id.tv_net_check_open_traffic);
        tvcheckGuide        = findViewById(R.id.tv_net_check_guide);
        tvcheckReportOrRuler              = findViewById(R.id.tv_net_check_report_or_user_ruler);
        titleBarView                      = findViewById(R.id.titleBar_imcheck_top);
        operationBtn.setOnClickListener(this);
        tvcheckReportOrRuler.setOnClickListener(this);
        tvOpenTraffic.setOnClickListener(this);

        //设置文字下划线
        tvcheckReportOrRuler.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Picks the progress drawable to match the title bar background.
        if (titleBarView.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(this,R.drawable.progressbar_drawable_whitebg));
        }else{
            progressBar.setProgressDrawable(ResUtil.getDrawable(this,R.drawable.progressbar_drawable));
        }
        progressBar.setMax(100);
    }

    private void handleStartCheck() {
        LogUtil.i(TAG,"handleStartCheck");
        // Called from the handler on the main thread, so the start time is read there rather than
        // on the worker.
        startCheckTime = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);
        animator.start();
    }

    private void handleEndCheck() {
        LogUtil.i(TAG,"handleEndCheck");
        long endCheckTime = System.currentTimeMillis();
        // For example, 3000 ms of checks plus the 1500 ms delay gives about 4500 ms, which
        // TimeFormatUtil also renders for the report line.
        long checkTookTime = endCheckTime - startCheckTime;
        String format = TimeFormatUtil.format(checkTookTime);
        LogUtil.i("checkTookTime:" + checkTookTime + ",format:" + format);
        stringBuilder.append("check spent:" + checkTookTime + " ms,total:" + format);
        // Relabelling the button to the submit label below is what makes the next tap call
        // submitReport.
        isHaveClickReport = true;
        ((RelativeLayout.LayoutParams)operationBtn.getLayoutParams()).setMargins(SizeConvertUtil.dpTopx(this, 16), SizeConvertUtil.dpTopx(this, 26), SizeConvertUtil.dpTopx(this, 16), 0);
        tvOpenTraffic.setVisibility(View.GONE);
        tvcheckGuide.setVisibility(View.GONE);
        operationBtn.setText(submitCheckResultBtnStr);
        operationBtn.setTextColor(Color.parseColor("#ffffff"));
        operationBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        progressBar.setVisibility(View.GONE);
        tvCheckResult.setText(R.string.net_check_phone_check_finish);
        tvCheckResultTips.setText(R.string.net_check_phone_submit_tips);
        tvcheckReportOrRuler.setText(checkReportStr);
        // Decoded once and cached in the field, so repeated checks reuse the bitmap.
        if (checkFinIvBg == null) {
            checkFinIvBg = BitmapFactory.decodeResource(getResources(),R.drawable.ic_connection_diagnosis);
        }
        ivCheckStatus.setImageBitmap(checkFinIvBg);
    }

    private void handleSubmitReportSuccess() {
        LogUtil.i("handleSubmitReportSuccess");
        // The back-to-home label makes the next tap of the button call back().
        operationBtn.setText(backToHomePageStr);
        tvCheckResult.setText(submitCheckResutSuccessStr);
        tvCheckResultTips.setText(submitCheckResultDealDescStr);
        tvcheckReportOrRuler.setVisibility(View.GONE);
        if (submitSuccessIvBg == null) {
            submitSuccessIvBg = BitmapFactory.decodeResource(getResources(),R.drawable.ic_submit_sucess);
        }
        ivCheckStatus.setImageBitmap(submitSuccessIvBg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are dispatched by view id; the main button's action is further decided by its
        // label.
        if ( id == R.id.tv_net_check_start_check ) {
            operationBtnClicked((TextView) view);
        } else if ( id == R.id.tv_net_check_report_or_user_ruler ) {
            // Before a check this link opens the description page; afterwards it passes the full
            // report text to IMCheckResultActivity.
            if (isHaveClickReport) {
                LogUtil.i(stringBuilder.toString());
                Intent intent = new Intent(this, IMCheckResultActivity.class);
                intent.putExtra("im_check_result", stringBuilder.toString());
                startActivity(intent);
            } else {
                AppSettingApi.startXtcDescBookActivity(this);
            }
        } else if ( id == R.id.tv_net_check_open_traffic ) {
            LogUtil.i("open traffic");
            // Opens the system data roaming settings page for the user to turn mobile data on.
            startActivity( new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
    }

    /**
     * 处理检测、提交、返回首页哪个操作
     */
    private void operationBtnClicked(TextView operationBtn) {
        LogUtil.i("operationBtnClicked");
        String text = operationBtn.getText().toString();
        // Unmatched text, such as any other label, does nothing.
        if (checkNetworkStr.equals(text)) {
            check();
        } else if (submitCheckResultBtnStr.equals(text)) {
            submitReport();
        } else if (backToHomePageStr.equals(text)) {
            back(operationBtn);
        }
    }

    /**
     * 开始检测
     */
    private void check() {
        LogUtil.i("check");
        // The flag is set only after sendStart, but both happen on the main thread before the
        // worker is subscribed, so a second tap sees it.
        if (checking) { //防止连续点击
            LogUtil.i("is checking");
            return;
        }

        sendStart(); //开始检测
        checking = true;

        // The map runs the three checks in sequence on an io thread; the emitted value is unused
        // and the subscription has no error handler.
        Observable.just(this)
                .map(new Func1<Context, Void>() {
                    public Void call(Context x) {
                        //一、检测内容集合
                        checkNetwork();
                        // Each check appends its section to stringBuilder through sendProgress in
                        // the order network, IM, ping.
                        checkIm();
                        checkPing();

                        //二、检测结束相关处理
                        checking = false;
                        // sendEnd does not finish the UI directly; the handler waits 1500 ms
                        // before handleEndCheck.
                        sendEnd();
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 提交报告
     */
    private void submitReport() {
        LogUtil.i("submitReport");
        // The account check comes before the double-submit guard, so a missing account shows a
        // toast on every tap.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        if (mobileAccount == null) {
            ToastUtil.toastNormal(getString(R.string.submit_check_result_failed) + "mobileAccount is null.", Toast.LENGTH_SHORT);
            return;
        }
        // Blocks re-entry while the loading dialog is visible; the dialog's dismiss listener
        // re-arms it.
        if (submitReport) { //防止连续点击
            return;
        }
        submitReport = true;
        String date = DateFormatUtil.format();
        // The upload name combines the mobile id and the current formatted date, joined by an
        // underscore.
        String imageName = mobileAccount.getMobileId() + "_" + date;

        //显示正在上传Dialog
        showReportLogDialog();
        // The collected report is uploaded as UTF-8 bytes; the listener only holds the activity
        // weakly.
        ICloudApi.upLoadData(this,
                0,
                imageName,
                stringBuilder.toString().getBytes(Charset.forName("utf-8")),
                new OnUpLoadListenerImpl(this));
    }

    /**
     * Holds the activity through a WeakReference so a slow upload does not keep a finished screen
     * alive; callbacks do nothing once it is gone.
     */
    private static class OnUpLoadListenerImpl implements OnUpLoadListener {
        WeakReference<NetWorkCheckActivity> reference;
        OnUpLoadListenerImpl(NetWorkCheckActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(String fileKey, double percent) {
            LogUtil.i(fileKey + " upload progress:" + percent);
        }

        @Override
        public void onSuccess(String fileKey) {
            // Dismissing the dialog also clears submitReport through its dismiss listener.
            if (reference.get() == null) {
                return;
            }
            reference.get().dismissReportLogDialog();
            reference.get().handleSubmitReportSuccess();
        }

        @Override
        public void onFailure(String fileKey, int errorCode, String message) {
            if (reference.get() == null) {
                return;
            }
            // On failure the button keeps its submit label, so the user can tap again to retry.
            reference.get().dismissReportLogDialog();
            ToastUtil.toastNormal(R.string.submit_check_result_failed,Toast.LENGTH_SHORT);
            LogUtil.w("key:" + fileKey + ",statusCode:" + errorCode + ",error:" + message);
        }
    }

    private void showReportLogDialog(){
        LoadingDialogBean bean = new LoadingDialogBean(ResUtil.getString(this,R.string.submit_check_result_message));
        // The dialog is cancelable, so a user can dismiss it early; that clears submitReport and
        // allows a new upload while the first is still pending.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                submitReport = false;
            }
        });
        DialogUtil.showDialog(mLoadingDialog);
    }

    private void dismissReportLogDialog(){
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @SuppressWarnings("MissingPermission")
    private void checkNetwork() {
        LogUtil.i("checkNetwork");
        //判断网络是否可用
        boolean connectToNet = NetworkUtil.isConnectToNet(this);
        LogUtil.i("Device isConnectToNet:" + connectToNet);
        // The section header line starts the device block of the report; every sendProgress line
        // is also appended to stringBuilder.
        sendProgress("1.device network check(4):\n" + "Device isConnectToNet:" + connectToNet);

        //获取当前网络类型
        String networkType = NetUtil.getNetworkType(this);
        LogUtil.i("Device networkType:" + networkType);
        sendProgress("Device networkType:" + networkType);

        //获取SIM卡类型
        String simCardType = NetUtil.getSIMType(this);
        LogUtil.i("Device simCardType:" + simCardType);
        sendProgress("Device simCardType:" + simCardType);

        //获取设备信息
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        // Built from build constants: manufacturer, model and release version, separated by
        // spaces.
        LogUtil.i("Device deviceInfo:" + deviceInfo);
        sendProgress("Device deviceInfo:" + deviceInfo);
    }

    private void checkIm() {
        LogUtil.i("checkIm");
        //1.IM 是否已断开连接
        boolean isCloseEd = ImPhoneApi.isClosed();
        LogUtil.i("IM isConnected:" + !isCloseEd);
        // The closed flag is inverted so the report reads as connected.
        sendProgress("2.IM server check(6):\n" + "IM isConnected:" + !isCloseEd); //显示为isConnected

        //2.IM是否已登录
        boolean logined = ImPhoneApi.isLogined();
        LogUtil.i("IM isLogined:" + logined);
        sendProgress("IM isLogined:" + logined);

        //3.IM是否已登上
        boolean uplined = ImPhoneApi.isUpline();
        LogUtil.i("IM isUplined:" + uplined);
        sendProgress("IM isUplined:" + uplined);

        //4.registerId
        long registId = ImPhoneApi.getRegistId();
        LogUtil.i("IM registerId:" + registId);
        sendProgress("IM registerId:" + registId);

        //5.app账号信息
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);

        //6.IM Host信息
        String host = ImPhoneApi.getRealHostname();
        int port = ImPhoneApi.getRealPort();
        LogUtil.i(host + ":" + port);

        //7.session信息
        AccountBean syncSession = ImPhoneApi.getAccountInfo();
        LogUtil.i("IM syncSession:" + syncSession);

        //8.registerInfo信息
        PushInfo syncRegistInfo = ImPhoneApi.getPushInfo();
        LogUtil.i("IM syncRegistInfo:" + syncRegistInfo);

        // Host, session and push info go out as one three-line progress entry; the session and
        // push objects appear through their toString output.
        sendProgress("IM Host:[" + host + ":" + port + "]\n" +
                "IM syncSession:" + syncSession + "\n" +
                "IM syncRegistInfo:" + syncRegistInfo);

        //9.APPBusinessId,APPBusinessToken
        String bsId = null;
        String bsToken = null;
        // The account is fetched before the host lookups but reported last; a missing account
        // gives null id and token in the report.
        if (mobileAccount != null) {
            bsId = mobileAccount.getMobileId();
            bsToken = mobileAccount.getToken();
            // token 不写入日志
            LogUtil.i("APP businessId:" + bsId + ",APP businessToken:" + (bsToken != null ? "***" : null));
        } else {
            LogUtil.e("mobileAccount is null!");
        }
        // The token itself never enters the report; only a mask or null is written.
        sendProgress("APP businessId:" + bsId + ",APP businessToken:" + (bsToken != null ? "***" : null));
    }

    private void checkPing() {
        LogUtil.i("checkPing");
        //1.ping www.baidu.com get success rate
        StringBuffer baiduSb = new StringBuffer();
        StringBuffer sb = new StringBuffer();
        // The rate is a fraction from 0 to 1; multiplying by 100 gives the percentage, for example
        // 0.75 printed as 75.0%.
        float pingBaidu = pingBaidu(baiduSb);
        LogUtil.i(baiduSb.toString());
        LogUtil.i("ping www.baidu.com:" + pingBaidu * 100 + "%");
        sendProgress("3.device ping check(2):\n" + baiduSb.toString() + "\n" + "ping www.baidu.com:" + pingBaidu * 100 + "%");

        //2.ping sync and push host
        List<ServerConfig> hostInfoList = ImPhoneApi.getHostInfoList(getApplicationContext());
        // An empty host list ends the ping section after the fixed-host result.
        if (hostInfoList.size() == 0) {
            LogUtil.e("server info list is null.");
            sendProgress("server info list is null.");
            return;
        }
        // Each configured host is pinged four times; only its domain is pinged, the port appears
        // only in the report text.
        for (ServerConfig hostInfo: hostInfoList) {
            float pingTime = ping(hostInfo.getDomain(), sb);
            LogUtil.i(sb.toString());
            LogUtil.i("ping sync push host [" + hostInfo.getDomain() + ":" + hostInfo.getPort() + "]:" + pingTime * 100 + "%");
            sendProgress(sb.toString() + "\n" + "ping sync push host [" + hostInfo.getDomain() + ":" + hostInfo.getPort() + "]:" + pingTime * 100 + "%");
        }
    }

    private void sendStart() {
        sendHandleMsg(CheckHandler.startCheck);
    }

    private void sendEnd() {
        sendHandleMsg(CheckHandler.endCheck);
    }

    private void sendProgress(String progress) {
        // Appends on the worker thread before posting; the checkProgress message itself changes no
        // view.
        stringBuilder.append(progress + "\n");
        sendHandleMsg(CheckHandler.checkProgress);
    }

    private void sendHandleMsg(int what){
        // After onDestroy or finish() the message is dropped and only a warning is logged, but the
        // text has already been appended.
        if (!destroyed && !this.isFinishing() ) {
            checkHandler.sendEmptyMessage(what);
        }else{
            LogUtil.w(this.getClass().getSimpleName() + " is destroyed!");
        }
    }

    /**
     * Static with a weak activity reference so queued messages, including the delayed delayShow,
     * do not keep the activity alive.
     */
    private static class CheckHandler extends Handler {
        static final int startCheck = 1;
        static final int checkProgress = 2;
        static final int endCheck = 3;
        static final int submitReportSuccess = 4;
        static final int delayShow = 5;
        WeakReference<NetWorkCheckActivity> reference;

        CheckHandler(NetWorkCheckActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            LogUtil.i("checkHandler msg,what:" + what);
            NetWorkCheckActivity activity = reference.get();
            if (activity == null) {
                LogUtil.e("imCheckActivity is null!");
                return;
            }
            // Messages run on the main thread, so view updates in the called methods are allowed
            // here.
            switch (what) {
                case startCheck:
                    activity.handleStartCheck();
                    break;
                case checkProgress:
                    break;
                case endCheck:
                    // endCheck only schedules delayShow 1500 ms later; onDestroy removes it if the
                    // screen closes first.
                    sendEmptyMessageDelayed(delayShow,1500);//延迟显示检测结果
                    break;
                case delayShow:
                    LogUtil.i("delayShow");
                    activity.handleEndCheck();
                    break;
                case submitReportSuccess:
                    activity.handleSubmitReportSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检测 ping，返回成功次数占测试次数的比例
     */
    private float ping(String hostname, StringBuffer sb){
        // Four separate one-packet pings are run rather than one four-packet ping; each success
        // adds 1.
        float counter = 4; //测试次数
        float sum = 0; //成功次数
        int pingTime = 1;
        int ps = 1;
        while (pingTime <= counter){
            boolean result = ping(hostname, ps, sb);
            if (result) {
                sum += 1;
            }
            pingTime++;
        }
        // Float division gives the success rate, for example 3 of 4 succeeding gives 0.75 and none
        // gives 0.0.
        float per = sum / counter;
        return per; //成功率
    }

    private float pingBaidu(StringBuffer sb){
        String hostname = "www.baidu.com";
        return ping(hostname, sb);
    }

    private boolean ping(String host, int pack, StringBuffer sb) {
        // Runs the system ping binary with a packet count of pack; success is judged only by the
        // process exit status.
        String cmd = "ping -c " +pack+ " " +host;
        Process p = null;
        BufferedReader errReader = null;
        String line;
        boolean ret = false;
        try {
            p = Runtime.getRuntime().exec(cmd);
            if (p == null) {
                LogUtil.e("ping fail:process is null.");
                append(sb, "ping fail:process is null.");
                return false;
            }
            // Standard output is read to the end before waitFor, so the process cannot block on a
            // full output pipe; every line is copied into sb.
            errReader = new BufferedReader(new InputStreamReader(p.getInputStream(),Charset.forName("utf-8")));
            while ((line = errReader.readLine()) != null) {
                LogUtil.i(line);
                append(sb,line);
            }
            // Exit status 0 counts as success; any other status, or an IOException or
            // interruption, leaves the result false.
            int status = p.waitFor();
            if (status == 0) {
                LogUtil.i("exec cmd success:" + cmd);
                append(sb,"exec cmd success:" + cmd);
                ret = true;
            } else {
                LogUtil.e("exec cmd fail.");
                append(sb,"exec cmd fail.");
            }
            LogUtil.i("exec finished.");
            append(sb,"exec finished.");
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (InterruptedException e) {
            LogUtil.e(e);
        } finally {
            // The process is destroyed and the reader closed on every path, including exceptions.
            LogUtil.i("ping exit.");
            if (p != null) {
                p.destroy();
            }
            if (errReader != null) {
                try {
                    errReader.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return ret;
    }

    /**
     * A null buffer is allowed and simply skipped; each entry ends with a newline.
     */
    private void append(StringBuffer sb,String content){
        if (sb != null) {
            sb.append(content + "\n");
        }
    }

}
