/*
 * Shows an H5 page in a WebView for binding and managing a payment account on the current watch,
 * with loading, no-network and load-error states, a progress bar and a title-bar menu for
 * uninstalling or unbinding. onCreate binds the views, registers a network receiver and EventBus,
 * reads the optional resource bean from the intent, picks the start URL, configures the WebView
 * and loads it. The WebView clients, a load-timeout Timer, worker threads and the receiver all
 * report through the main-thread handler, which switches UI states through WebCallback. The shared
 * WebEntity holds the current URL, a progress offset, the loading flag and the title flag that
 * gates the error and loaded states. AlipayEvent events posted on EventBus update the menu, call
 * JavaScript functions in the page, open external URIs or change how the back key behaves.
 */
package com.brirevan.watch.view.alipay.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.alipay.event.AlipayEvent;
import com.brirevan.watch.view.alipay.javascript.AlipayJsFunction;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 支付宝界面
 */
public class AlipayMainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Appended to the DomainManager H5 host to build the start URL when the intent carries no
     * resource bean.
     */
    private static final String BIND_PAGE_PATH = "/watch/i3/alipay/bind.html";

    /**
     * Name under which CustomChromeClient injects AlipayJsFunction into the page.
     */
    public static final String JS_INTERFACE_NAME = "alipay";

    public static final String JS_CLOSE = "javascript:close()";
    /**
     * Marker URL for a page dialog: shouldOverrideUrlLoading consumes any navigation starting with
     * it, and onBackClick then closes the dialog instead of going back.
     */
    public static final String ALERT_SHOW_URL = "alert:show";
    /**
     * Formatted with an integer in onEventMainThread, e.g. status 0 gives
     * "javascript:pushBindStatus(0)".
     */
    public static final String JS_PUSH_BIND_STATUS = "javascript:pushBindStatus(%d)";
    public static final String JS_ACTION_RESET_PASSWORD = "javascript:actionResetPassword()";
    public static final String JS_PUSH_RESET_SUCCESS = "javascript:pushResetSuccess()"; //通知H5重置密码成功

    /**
     * Static so the static buildOfficialBean can read them; they are only set in initFields, so
     * buildOfficialBean returns null ids until an instance has run it.
     */
    private static String watchId; // 手表id
    private static String mobileId; // 手机id
    private static String watchModel; // 手表型号

    /**
     * updateManagerButtons treats 0 as bound and any other value, including -1, as not bound.
     */
    private int bindStatus = -1; // H5返回的绑定状态 -1:未获取到 0:已绑定
    private boolean managerVisible; // 更多选项是否显示
    /**
     * Set only by event action 7; once true, goBackOrFinish closes the screen without walking the
     * WebView history.
     */
    private boolean exitOnBack = false; // 是否直接在按下返回键后退出界面
    /**
     * Read from the intent extra "DATA"; when null the bind page is loaded, the menu stays hidden
     * and uninstall only logs a warning.
     */
    private DBResourceBean resourceBean;

    /**
     * Initial URL; reloadUrl and closeDialog write it back into webEntity.
     */
    private String url; // 初始加载的url
    private WebCallback webCallback;
    private WebEntity webEntity;
    /**
     * Replaced by startTimeout on each page start, cancelled by cancelTimeout and by onDestroy.
     */
    private Timer timeoutTimer;
    private NetBroadCastReceiver netReceiver;

    /**
     * Counts resends of the delete request in deleteApps.
     */
    private int deleteRetryCount;
    private HomePageService homePageService;

    @Bind(R.id.alipay_rl_web)
    RelativeLayout rlWeb; // 界面全体

    //标题栏
    @Bind(R.id.titleBar_alipay_top)
    TitleBarView titleBarView;

    //进度条
    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar; // 进度条

    @Bind(R.id.comproblem_webview)
    WebView webView; // 网页视图

    //网络错误
    @Bind(R.id.comproblem_iv_network)
    ImageView ivError; // 网页加载错误时显示网络图片
    @Bind(R.id.comproblem_tv_tip)
    TextView tvTip; // 加载问题提示或未找到问题提示
    @Bind(R.id.comproblem_tv_tel)
    TextView tvTel; // 联系客服热线电话

    @Bind(R.id.comproblem_tv_click)
    TextView tvClick; // 网络提示显示时,点击可进行重新加载

    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlNetwork; // 网络错误重新连接

    //加载中
    @Bind(R.id.comproblem_iv_load)
    ImageView ivLoad; // 正在加载
    @Bind(R.id.comproblem_tv_load)
    TextView tvLoad; // 正在加载
    @Bind(R.id.comproblem_rl_load)
    RelativeLayout rlLoad; // 正在加载

    @Bind(R.id.alipay_manager_ll)
    LinearLayout managerLayout;

    @Bind(R.id.app_delete)
    LinearLayout appDeleteLayout;

    @Bind(R.id.alipay_manager_unbind)
    LinearLayout unbindLayout;

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity, the
     * main thread; worker threads, the timeout Timer and NetBroadCastReceiver post here to touch
     * views. Codes in use: 0 no network, 1 progress step, 3 timeout, 4 reload if no progress, 5
     * reload current URL, 6 back, 8 reload initial URL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 显示网络错误界面
                    showErrorState();
                    break;
                case 1: // 修改进度条
                    // Shows the fake offset that advanceProgress builds up, not the page's real
                    // progress.
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 3: // 加载超时
                    showTimeoutState();
                    break;
                case 4: // 如果加载中途进度条为0,则重新加载
                    reloadIfNoProgress();
                    break;
                case 5: // 重新加载
                    loadCurrentUrl();
                    break;
                case 6: // 返回键事件
                    goBackOrFinish();
                    break;

                case 8: // 重新加载初始url
                    reloadUrl();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Views must be bound before init touches them, and readIntentData must run before init
     * because initFields picks the URL from resourceBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        ButterKnife.bind(this);
        // The receiver gets the handler so it can post state messages from network changes.
        registerNetReceiver();

        // Enables delivery to onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        readIntentData();
        init();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        resourceBean = (DBResourceBean) intent.getSerializableExtra("DATA");
        if (resourceBean != null) {
            LogUtil.debug("DBResourceBean.getFirstUse -->>" + resourceBean.isFirstUse());
        }
    }

    /**
     * 注册网络广播接收器
     */
    private void registerNetReceiver() {
        netReceiver = new NetBroadCastReceiver(this, handler);
        netReceiver.register();
    }

    /**
     * Handles menu, title bar and retry taps; a tap on either the reload label or the whole web
     * layout starts a retry.
     */
    @OnClick({R.id.comproblem_tv_click, R.id.alipay_rl_web,R.id.iv_titleBarView_right,R.id.iv_titleBarView_left,
            R.id.app_delete, R.id.alipay_manager_unbind})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comproblem_tv_click: // 点击重新加载
            case R.id.alipay_rl_web:
                retryLoad();
                break;
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            case R.id.iv_titleBarView_right:
                // Visibility is computed from the old flag before the flag flips, so each tap
                // toggles the menu.
                managerLayout.setVisibility(managerVisible ? View.GONE : View.VISIBLE);
                managerVisible = !managerVisible;
                break;
            case R.id.alipay_manager_unbind:
                LogUtil.debug("点击了解绑");
                managerLayout.setVisibility(View.GONE);
                managerVisible = false;
                // Unbinding is done by the page's own actionUnbind function; the page later
                // reports the new bind status back through events.
                webView.loadUrl("javascript:actionUnbind()");
                break;
            case R.id.app_delete:
                managerLayout.setVisibility(View.GONE);
                managerVisible = false;

                // Uninstall needs the package name from resourceBean and always sends a one-item
                // list.
                if(resourceBean != null) {
                    LogUtil.debug("卸载 ================ ");
                    //卸载应用
                    UserApp userApp = new UserApp();

                    userApp.setPackageName(resourceBean.getPackageName());
                    List<UserApp> userApps = new ArrayList<>();
                    userApps.add(userApp);

                    // show delete confirm dialog
                    showDeleteDialog(userApps);
                } else {
                    LogUtil.warn("找不到当前应用的信息!!");
                }
                break;
        }
    }

    /**
     * 卸载弹窗
     * @param userApps
     */
    private void showDeleteDialog(final List<UserApp> userApps) {
        // Left button cancels and right button deletes; both record an H5Beh action (1 for cancel,
        // 2 for delete) with the app name and watch id, and only the right button sends the delete
        // request.
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                HashMap<String, String> map = new HashMap<>();
                map.put("appName",resourceBean.getFunctionName());
                map.put("watchId",AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 1,map);
            }

            @Override
            public void onRightClick() {
                HashMap<String, String> map = new HashMap<>();
                map.put("appName",resourceBean.getFunctionName());
                map.put("watchId",AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 2,map);
                deleteApps(userApps);
            }

        });
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.delete));
        dialog.setTitleText(resourceBean.getFunctionName());
        dialog.setContentText(getString(R.string.delete_message));
        dialog.setContentGravity(Gravity.CENTER);
        dialog.showDialog();
    }

    /**
     * 卸载应用 调用接口
     * @param userApps
     */
    private void deleteApps(final List<UserApp> userApps) {
        String watchId = AccountUtil.getCurrentWatchId();
        // Results are observed on the main thread so finish() and the retry run on the UI thread.
        homePageService.sendDeleteFunctionCmdAsync(userApps, watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.verbose("Delete item send to server failed ," +
                                "errorCode -->>" + codeWapper);
                        // Each failure resends while the counter is below 3, and the counter is
                        // raised after the async call is issued. Starting from 0: failures at
                        // counts 0, 1 and 2 resend, the failure at 3 stops, so at most four
                        // requests go out.
                        if (deleteRetryCount < 3) {
                            deleteApps(userApps);
                            deleteRetryCount++;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.verbose("Delete item send to server success...");
                        // On success the counter is set to 1 and the screen closes.
                        deleteRetryCount = 1;
                        finish();
                    }
                });
    }

    /**
     * 显示密码提示Dialog
     */
    private void showResetPasswordDialog() {
        // Right button calls the page's actionResetPassword; the left button only closes the
        // dialog.
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                webView.loadUrl(JS_ACTION_RESET_PASSWORD);
            }

        });
        dialog.setLeftButtonText(getResources().getString(R.string.cancel));
        dialog.setRightButtonText(getResources().getString(R.string.continue_to));
        dialog.setTitleText(getResources().getString(R.string.reminder));
        dialog.setContentText(getResources().getString(R.string.alipay_reset_info));
        dialog.showDialog();

    }

    /**
     * The WebView is detached from its parent before destroy(), and the timer is cancelled so no
     * timeout message reaches the handler after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        netReceiver.unregister(this);
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            LogUtil.info("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // initFields must run first: setupViews needs resourceBean and initWebView calls
        // showLoadingState, which uses webCallback.
        initFields();
        setupViews();
        initWebView(url);
    }

    /**
     * URL choice: the bean's H5 href when present, otherwise the default bind page on the
     * DomainManager host.
     */
    private void initFields() {
        managerVisible = false;
        homePageService = HomePageServiceImpl.getInstance(this);
        if (resourceBean != null) {
            url = resourceBean.getH5href();
        } else {
            url = DomainManager.getH5Url() + BIND_PAGE_PATH;
        }

        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        watchModel = AccountUtil.getCurrentWatchModel(this);

        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void setupViews() {
        // Menu button starts hidden; updateManagerButtons may show it again.
        titleBarView.setRightIvVisibleOrInvisible(false);
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        ((AnimationDrawable) ivLoad.getDrawable()).start();
        updateManagerButtons();
    }

    /**
     * Menu rules: uninstall is offered when allowOperate == 1, unbind when bindStatus == 0, and
     * with neither the menu button is hidden. Example: allowOperate 1 and bindStatus -1 show
     * uninstall only; allowOperate 0 and bindStatus 0 show unbind only.
     */
    private void updateManagerButtons() { // 控制更多按钮的显示
        if(resourceBean != null) {
            if (resourceBean.getAllowOperate() != 1 && bindStatus != 0) {
                titleBarView.setRightIvVisibleOrInvisible(false);
            } else {
                titleBarView.setRightIvVisibleOrInvisible(true);
                if (resourceBean.getAllowOperate() == 1 && bindStatus != 0) {
                    LogUtil.info("只有卸载选项,没有解除绑定选项");
                    appDeleteLayout.setVisibility(View.VISIBLE);
                    unbindLayout.setVisibility(View.GONE);
                } else if (resourceBean.getAllowOperate() != 1 && bindStatus == 0) {
                    LogUtil.info("没有卸载选项,只有解除绑定选项");
                    appDeleteLayout.setVisibility(View.GONE);
                    unbindLayout.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.info("既有卸载选项,也有解除绑定选项");
                    appDeleteLayout.setVisibility(View.VISIBLE);
                    unbindLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            LogUtil.warn("DBResourceBean == null");
        }
    }

    /**
     * 初始化webView, 加载url
     * @param currentUrl
     */
    private void initWebView(String currentUrl) {
        showLoadingState();
        LogUtil.debug("initWebView =============== Url == " + currentUrl);
        webEntity.setUrl(currentUrl);
        if (webView == null) {
            LogUtil.error("webView = null");
        } else {
            WebSettings contensts = webView.getSettings();
            contensts.setJavaScriptEnabled(true);
            contensts.setDefaultTextEncodingName("utf-8");
            contensts.setCacheMode(WebSettings.LOAD_DEFAULT);
            contensts.setAppCacheEnabled(true);

            contensts.setDomStorageEnabled(true); // H5 API

            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            contensts.setBuiltInZoomControls(false);

            // The WebViewClient drives the timeout and errors; the chrome client drives progress
            // and title and injects the JS bridge.
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new CustomChromeClient(JS_INTERFACE_NAME, AlipayJsFunction.class));
            loadCurrentUrl();
        }
    }

    /**
     * 重新加载初始url
     */
    private void reloadUrl() {
        webEntity.setUrl(url);
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * 加载当前url
     */
    private void loadCurrentUrl() {
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * 如果进度没有更新，则重新加载
     */
    private void reloadIfNoProgress() {
        if(progressBar.getProgress() == 0) {
            loadCurrentUrl();
        }
    }

    // 左按钮返回按钮
    private void onBackClick() {
        // Local url shadows the field and holds the last URL seen by shouldOverrideUrlLoading.
        String url = webEntity.getUrl();
        LogUtil.debug("onBackClick url == " + url);
        // Only an exact match with ALERT_SHOW_URL counts as an open dialog here, while
        // shouldOverrideUrlLoading matches by prefix.
        if(TextUtils.isEmpty(url) || !url.equals(ALERT_SHOW_URL)) { // 点击返回,页面返回上一级
            goBackOrFinish();
        } else { // 如果当前是弹窗,则关闭弹窗
            // Resets webEntity to the initial URL first, then asks the page to close its dialog.
            closeDialog();
            webView.loadUrl(JS_CLOSE);
        }
    }

    /**
     * 关闭弹窗
     */
    public void closeDialog() {
        LogUtil.info("close Dialog");
        webEntity.setUrl(url);
    }

    /**
     * Goes back in history only when the WebView can go back and the title flag is set; an error
     * state clears that flag, so back then closes the screen.
     */
    private void goBackOrFinish() {
        if(exitOnBack) { // 收到直接退出的通知后点击返回键,则直接退出不再回退网页
            finish();
        } else {
            if (webView.canGoBack() && webEntity.isTitle()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Ignored while a load is in progress. The progress is reset, the loading view is shown, then
     * a worker thread adds a fake offset: online, 20 steps of 1 reach 20 and message 5 reloads;
     * offline, 20 steps of 5 reach 100 and message 0 shows the no-network view. Each takes about 2
     * seconds.
     */
    private void retryLoad() { // 重新加载
        LogUtil.info("isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) {
            onWebLoadStart();
            showLoadingState();
            if (NetworkUtil.isNetworkAvailable(this)) { // 判断是否有网络
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        advanceProgress(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        advanceProgress(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    /**
     * Runs on a worker thread: 20 steps, each adding progress to the webEntity offset, sleeping
     * 100 ms and posting message 1 so the handler updates the bar.
     */
    private void advanceProgress(int progress) {
        int increaser = 20;
        for(int i = 0; i < increaser; i++) {
            int currentProgress = webEntity.getProgressValue();
            webEntity.setProgressValue(currentProgress + progress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.error("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Clearing the title flag keeps updateProgress from showing the web view when the failed load
     * later reaches 100.
     */
    private void onLoadError() { // 页面加载出错
        webEntity.setIsTitle(false);
        showTimeoutState();
    }

    /**
     * The bar shows offset + real progress, and the page counts as loaded when the value read back
     * equals offset + 100. Example: offset 0 and newProgress 100 give 100 == 0 + 100, so the web
     * view is shown if the title flag is still set.
     */
    private void updateProgress(int newProgress) {
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(newProgress + progressValue);
        LogUtil.info("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == progressValue + 100) {
            if (webEntity.isTitle()) {
                showLoadedState();
            }
            progressBar.setProgress(progressValue + 100);
        }
    }

    /**
     * Resets the title flag and the progress offset before a retry.
     */
    private void onWebLoadStart() {
        webCallback.initTitle();
    }

    /**
     * 更新加载进度和标题
     */
    public class CustomChromeClient extends InjectedChromeClient {
        public CustomChromeClient(String interfaceName, Class injectedCls) {
            super(interfaceName, injectedCls);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.info("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }

        /**
         * Alert and prompt only delegate, so the injected-bridge base class keeps handling them.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * Shows the page's document title in the title bar.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBarView.setTitleBarViewTitle(title);
        }
    }

    /**
     * 浏览器内容加载 开，结束，失败事件
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            if (!NetworkUtil.isNetworkAvailable(AlipayMainActivity.this)) {
                handler.sendEmptyMessage(0);
            } else if (view != null && errorCode == 0 && webEntity.isTitle()) {
                webEntity.setIsTitle(true);
                cancelTimeout();
            } else {
                cancelTimeout();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A timeout is armed for every page start, including in-page navigations.
            super.onPageStarted(view, url, favicon);
            startTimeout();
        }

        /**
         * A cancelled Timer cannot be reused, so each start cancels the old timer and builds a new
         * one. The task runs on the Timer thread once after WebUrl.LOAD_TIMEOUT and, if the bar is
         * still below offset + 100, posts message 3 to show the error view.
         */
        private void startTimeout() {
            LogUtil.info("setTimeOut===========");
            cancelTimeout();
            timeoutTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.info("getProgressBar() ==="+ getProgress());
                    LogUtil.info("100 + progressValue ==="+ (progressValue + 100));
                    if (getProgress() < progressValue + 100) {  //作用: 模拟加载超时事件
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        MyWebViewClient.this.cancelTimeout();
                    }
                }
            };
            timeoutTimer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        /**
         * Leaves the field pointing at the cancelled timer; startTimeout replaces it and onDestroy
         * cancels it again.
         */
        private void cancelTimeout() {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
        }

        /**
         * Records the error code that onPageFinished checks and switches to the load-error view.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webEntity.setErrorCode(errorCode);
            onLoadError();
        }

        /**
         * 判断页面是否需要跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info("url====" + url);
            boolean consumed = false;
            webEntity.setUrl(url);
            if(url.startsWith(ALERT_SHOW_URL)){
                LogUtil.info("show Dialog");
                consumed = true;
            }else {
                LogUtil.info("webEntity.getUrl() === " + webEntity.getUrl());
                loadCurrentUrl();
            }

            return consumed;
        }
    }

    // 网页加载状态回调
    private class WebCallback implements WebService.WebStateListener {
        private Context context;
        public WebCallback(Context context) {
            this.context = context;
        }
        @Override
        public void initTitle() {
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }
        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlNetwork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            rlLoad.setVisibility(View.VISIBLE);

            if(titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoad.setVisibility(View.GONE);
                rlNetwork.setVisibility(View.GONE);
                if(webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }

        }

        @Override
        public void showLostNetWork() {     //显示，网络异常
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlNetwork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoad.setVisibility(View.GONE);
            if(webView != null) {
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showErrorWeb() {   //显示，加载问题
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));

            progressBar.setVisibility(View.GONE);
            rlLoad.setVisibility(View.GONE);
            rlNetwork.setVisibility(View.VISIBLE);
            if(webView != null) {
                webView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Thin wrappers that map handler messages and WebView events to WebCallback states.
     */
    private void showTimeoutState() {
        webCallback.showErrorWeb();
    }

    private void showLoadedState() {
        webCallback.showWebView();
    }

    private void showErrorState() {
        webCallback.showLostNetWork();
    }

    private void showLoadingState() {
        webCallback.showIsLoading();
    }

    /**
     * Read by the timeout task when it compares the bar against offset + 100.
     */
    private int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * Builds the data bean handed to the page: ids and model from the last initFields, the app
     * version, the current user name, and the grey code of the logged-in account. The grey code
     * stays null when no account is logged in.
     */
    public static OfficialBean buildOfficialBean() { // 构造JS Bean
        String grayNumber = null;

        MobileAccount account = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (account != null) {
            Integer authId = account.getAuthId();
            grayNumber = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }


        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(grayNumber); // 灰度号
        officialBean.setwModel(watchModel);
        LogUtil.info("officialBean ====== " + officialBean);
        return officialBean;
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Actions: 1 restores
     * the URL after a dialog closes, 2 updates the menu from the bind status, 3 opens a URI
     * outside the app, 4 pushes a bind status to the page, 6 reports a password reset, and 7 makes
     * back close the screen. Other values are ignored.
     */
    public void onEventMainThread(AlipayEvent event) {
        if (event == null) {
            LogUtil.warn("event == null");
            return;
        }
        switch (event.getAction()) {
            case 1:
                closeDialog();
                break;
            case 2:
                bindStatus = event.getStatus();
                LogUtil.info("H5控制更多按钮的显示,status == " + bindStatus);
                updateManagerButtons();
                break;
            case 3:
                LogUtil.debug("跳转到支付宝的绑定界面");
                openUri(event.getUrl());
                break;
            case 4:
                // This local shadows the field, so action 4 only forwards the status to the page
                // and does not change the menu state.
                int bindStatus = event.getStatus();
                LogUtil.info("收到支付宝绑定状态改变的通知 bindStatus === " + bindStatus);
                String formatString = String.format(Locale.getDefault(), JS_PUSH_BIND_STATUS, bindStatus);
                LogUtil.info("formatString === " + formatString);
                webView.loadUrl(formatString);
                break;
            case 6:
                LogUtil.info("收到重置支付宝使用密码成功的通知");
                webView.loadUrl(JS_PUSH_RESET_SUCCESS);
                break;
            case 7:
                LogUtil.info("收到返回键直接退出当前界面的通知");
                exitOnBack = true;
                break;
            default:
                break;
        }
    }

    /**
     * 打开Uri -- 用于跳转支付宝绑定界面
     * @param url
     */
    private void openUri(String url) {
        // Opens the URI with ACTION_VIEW; if no app can handle it, the failure is logged and the
        // screen stays open.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.warn("no activity to open uri: " + e);
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException is logged and
     * gives false.
     */
    public static boolean isPackageInstalled(Context context, String appPackageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(e.toString());
        }
        return packageInfo != null ;
    }

    /**
     * Back is always consumed and sent to onBackClick, so the default back handling never runs;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercept = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            intercept = true;
            onBackClick();
        } else {
            intercept = super.onKeyDown(keyCode, event);
        }

        return intercept;
    }

}
