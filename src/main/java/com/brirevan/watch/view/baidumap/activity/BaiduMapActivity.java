/*
 * Hosts a web page in a WebView behind a loading overlay, a progress bar and an error panel.
 * onCreate binds views and registers a network receiver that is given the handler. initState,
 * setupProgressAndLoading and initWebView then run in that order. Worker threads, a timeout Timer
 * and WebView callbacks post integer codes to the handler so UI changes run on the main thread.
 * WebCallback switches between the loading, content, not-found and no-network panels while keeping
 * the shared webEntity flags and progress offset in step.
 */
package com.brirevan.watch.view.baidumap.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.baidumap.javascript.BaiduMapJsFunction;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 百度地图
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are set in initState and read by the static buildOfficialBean, so they hold the most
     * recently initialised instance's values and stay null until one exists.
     */
    private static String watchId;
    private static String mobileId;
    private static String bindNumber;
    private static DBResourceBean resourceBean;

    /** app与web通信JS接口名称，这里是appMall */
    private static final String jsInterfaceName = "appMall";

    /** 关闭js命令格式 */
    private static final String closeScript = "javascript:close()";

    /** 交互schema类型：显示alert */
    private static final String alertScheme = "alert:show";

    /*在线升级app管理*/
    private static final String appManagePath = "/watch/i3/app_store/app_manage.html";

    @Bind(R.id.comproblem_rl_load) protected RelativeLayout rlLoading;

    @Bind(R.id.comproblem_iv_load) protected ImageView ivLoading;

    @Bind(R.id.comproblem_iv_network) protected ImageView ivError;

    @Bind(R.id.comproblem_webview) protected WebView webView;

    @Bind(R.id.comproblem_rl_network) protected RelativeLayout rlLostNetWork;

    @Bind(R.id.comproblem_progressBar) protected ProgressBar progressBar;

    @Bind(R.id.qq_rl_web) protected RelativeLayout rlWeb;

    @Bind(R.id.comproblem_tv_tip) protected TextView tvTip;

    @Bind(R.id.titleBar_abroadUse_top) TitleBarView titleBarView;

    /**
     * webCallback is created in initState, and each show*State helper delegates to it, so none may
     * run before initAll.
     */
    private WebCallback webCallback;

    /**
     * webEntity is touched from the main thread, from simulateProgress threads and from the timer
     * thread. It holds the current URL, the simulated progress offset and the isTitle, isLoading
     * and error-code flags.
     */
    private WebEntity webEntity;

    /**
     * timeoutTimer is replaced on every page start by startTimeout and cancelled on finish, on
     * firing and in onDestroy.
     */
    private Timer timeoutTimer;

    private NetBroadCastReceiver netReceiver;

    private String appManageUrl;

    /**
     * Message codes: 0 shows no network, 1 refreshes the bar to the offset, 3 shows not found, 4
     * loads only if nothing has progressed, 5 loads the stored URL, 6 goes back or finishes, and 8
     * reloads the app-manage page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy nulls webView, so messages arriving late from worker threads or the timer
            // are dropped here.
            if (webView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // 网络异常状态
                    showNetworkErrorState();
                    break;
                case 1:
                    // 进度条进度
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;

                case 3:
                    // 展示找不到状态
                    showNotFoundState();
                    break;

                case 4:
                    // 加载URL
                    loadIfNotStarted();
                    break;

                case 5:
                    loadUrl();
                    break;
                case 6:
                    // 返回
                    goBackOrFinish();
                    break;
                case 8:
                    reloadAppManage();
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 组装OfficialBean数据
     * 
     * @return officialBean
     */
    public static OfficialBean buildOfficialBean() {

        // The gray number is looked up only for a logged-in account and stays null otherwise.
        MobileAccount account = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        Integer authId;
        String number = null;
        if (account != null) {
            authId = account.getAuthId();
            number = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }

        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setBindNumber(bindNumber);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(number);
        officialBean.setResourceBean(resourceBean);
        LogUtil.debug("officialBean ====== " + officialBean);
        return officialBean;
    }

    /**
     * 模拟进度条
     * 
     * @param i 每次增加的进度值
     */
    private void simulateProgress(int step) {
        // Performs 20 steps of 100 ms each, about 2 s in total, adding step to the progress value at
        // every step. A call with step 1 adds 20, and a call with step 5 adds 100. It blocks the calling
        // thread, so it must not run on the main thread.
        for (int j = 0; j < 20; j++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + step);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 加载WebView
     * 
     * @param url urlString 该url是加载的web资源路径
     */
    private void initWebView(String url) {
        // The loading overlay hides the WebView while settings change. The URL is stored first
        // because loadUrl reads it from webEntity.
        showLoadingState();
        String showUrl = "initWebView ===============  url ==== " + url;
        LogUtil.info(showUrl);
        webEntity.setUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes every load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new MyWebViewClient());
        // Page progress reaches updateProgress through this client's onProgressChanged.
        webView.setWebChromeClient(new CustomChromeClient(jsInterfaceName, BaiduMapJsFunction.class));

        loadUrl();
    }

    /**
     * 更新进度
     * 
     * @param progress 网页加载进度
     */
    private void updateProgress(int progress) {

        // The bar shows WebView progress plus the simulated offset. With offset 20 and page
        // progress 100 it reads 120, which equals offset + 100, so the content is revealed if
        // isTitle is still true.
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(progress + progressValue);
        LogUtil.debug("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == progressValue + 100) {
            if (webEntity.isTitle()) {
                showContentState();
            }
            progressBar.setProgress(progressValue + 100);
        }
    }

    /**
     * 注册网络广播接收
     */
    private void registerNetReceiver() {
        // The receiver gets the handler and is unregistered in onDestroy.
        netReceiver = new NetBroadCastReceiver(this, handler);
        netReceiver.register();
    }

    /**
     * 初始化所有
     */
    private void initAll() {
        // initState must run first because it creates webCallback, webEntity and appManageUrl,
        // which the next two steps use.
        initState();
        setupProgressAndLoading();
        initWebView(appManageUrl);
    }

    private void initState() {

        Intent intent = getIntent();
        // When the "DATA" extra is absent, resourceBean becomes null.
        resourceBean = (DBResourceBean) intent.getSerializableExtra("DATA");

        titleBarView.setTitleBarViewTitle(getString(R.string.baidu_map));
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);

        appManageUrl = DomainManager.getH5Url() + appManagePath;

        webCallback = new WebCallback(BaiduMapActivity.this);
        webEntity = new WebEntity();
    }

    private void setupProgressAndLoading() {

        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        // The cast requires ivLoading's drawable to be an AnimationDrawable, or a
        // ClassCastException is thrown.
        AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
        drawable.start();
    }

    private void reloadAppManage() {

        // The stored URL is reset before loading so later back handling and loadUrl see the home
        // page.
        webEntity.setUrl(appManageUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    private void loadUrl() {

        webView.loadUrl(webEntity.getUrl());
    }

    private void loadIfNotStarted() {
        // A bar at 0 means no progress has been applied since the last reset.
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    private void handleBack() {
        String url = webEntity.getUrl();
        // For alert-show URLs, back resets the stored URL to the app-manage page and asks the
        // page to close, instead of navigating back in history.
        if (!TextUtils.isEmpty(url) && url.startsWith(alertScheme)) {
            restoreHomeUrl();
            webView.loadUrl(closeScript);
        } else {
            goBackOrFinish();
        }
    }

    private void goBackOrFinish() {
        // History navigation happens only while isTitle is true. After an error clears it, back
        // finishes the activity even if history exists.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void startLoading() {
        LogUtil.debug("isLoading == " + webEntity.isLoading());
        // Ignores a retry while a load is already running. isLoading is set by showIsLoading and
        // cleared by success or error.
        if (!webEntity.isLoading()) {
            resetWebState();

            showLoadingState();

            // With network, step 1 adds an offset of 20 over about 2 s and then loads the page.
            // Without network, step 5 adds 100 and then shows the no-network panel.
            if (NetworkUtil.isNetworkAvailable(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(1);
                        // 显示网页
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(5);
                        // 显示网络异常
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    private void onLoadError() {
        // isTitle is cleared first, so a later showWebView call does nothing and back finishes the
        // activity.
        webEntity.setIsTitle(false);
        showNotFoundState();
    }

    /**
     * Each method sets the webEntity flags and all four panel visibilities together, so exactly
     * one panel is shown after each call.
     */
    private class WebCallback implements WebService.WebStateListener {

        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Zeroing the offset and the bar makes a retry start from an empty bar.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);

            rlLostNetWork.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            // The progress bar appears only when the title bar is visible.
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // This does nothing while isTitle is false, so progress completing after an error does
            // not reveal the WebView.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void showLostNetWork() {
            // This method and showErrorWeb differ only in the icon and tip text they show.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);

            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);

        }

        @Override
        public void showErrorWeb() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        //设置响应超时
        private void startTimeout() {
            LogUtil.debug("setTimeOut===========");
            // Cancelling first keeps at most one pending timeout per page.
            cancelTimeout();
            timeoutTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.debug("getProgressBar() ===" + getProgress());
                    LogUtil.debug("100 + progressValue ===" + (100 + progressValue));
                    // This runs on the timer thread. With offset 20 and the bar at 90 when
                    // LOAD_TIMEOUT elapses, 90 < 120 holds, so code 3 shows the not-found panel.
                    if (getProgress() < progressValue + 100) {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                    }
                }
            };
            //设置加载时间上限
            timeoutTimer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        private void cancelTimeout() {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            // Without network, the no-network panel is posted. Otherwise the pending timeout is
            // cancelled.
            if (!NetworkUtil.isNetworkAvailable(BaiduMapActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null) {
                    if (0 == errorCode && webEntity.isTitle()) {
                        webEntity.setIsTitle(true);
                    }
                }
                cancelTimeout();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start arms a new timeout.
            startTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 更新错误代码
            webEntity.setErrorCode(errorCode);

            onLoadError();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debug("url====" + url);
            // Every navigated URL is recorded, and handleBack() uses it to detect alert-show
            // pages.
            webEntity.setUrl(url);
            boolean handled = false;
            // Alert-show URLs return true so the WebView does not navigate. Other URLs are loaded
            // from the stored URL, and false is returned.
            if (url.startsWith(alertScheme)) {
                // 网页请求弹出关闭dialog
                LogUtil.debug("show Dialog");
                handled = true;
            } else {
                LogUtil.debug("webEntity.getUrl() === " + webEntity.getUrl());
                loadUrl();
            }
            return handled;
        }

    }

    /**
     * These wrappers map state names to WebCallback methods and need initState to have run.
     */
    private void showNotFoundState() {
        webCallback.showErrorWeb();
    }

    private void showContentState() {
        webCallback.showWebView();
    }

    private void showNetworkErrorState() {
        webCallback.showLostNetWork();
    }

    private void showLoadingState() {
        webCallback.showIsLoading();
    }

    private void resetWebState() {
        webCallback.initTitle();
    }

    /**
     * startTimeout's task calls this from the timer thread.
     */
    private int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * This only changes the stored URL and loads nothing. handleBack follows it by loading
     * closeScript.
     */
    public void restoreHomeUrl() {
        String showString = "close Dialog";
        LogUtil.debug(showString);
        webEntity.setUrl(appManageUrl);
    }

    /**
     * The retry area and retry text restart loading, and the title bar's left icon acts as back.
     */
    @OnClick({R.id.qq_rl_web, R.id.comproblem_tv_click, R.id.iv_titleBarView_left}) @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                startLoading();
                break;
            case R.id.iv_titleBarView_left:
                handleBack();
                break;
            default:
        }
    }

    /**
     * onJsAlert and onJsPrompt defer to InjectedChromeClient, which serves the injected "appMall"
     * interface. Progress is forwarded to updateProgress.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String interfaceName, Class jsFunctionClass) {
            super(interfaceName, jsFunctionClass);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            LogUtil.debug("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abroad_use);
        // Views must be bound before registerNetReceiver and initAll, which use them.
        ButterKnife.bind(this);
        registerNetReceiver();
        initAll();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and queued messages dropped before the WebView is detached
        // from its parent, destroyed and nulled. After that the timer is cancelled so no later
        // task touches the released views.
        netReceiver.unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            LogUtil.debug("释放webView");
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through handleBack, while other keys get default
        // handling.
        boolean onKeyDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

}
