/*
 * Shows a web page in a WebView and switches among four panels (loading, page, no network and
 * error) through the WebCallback methods. The start address comes from buildUrl: the gray
 * service's URL for type 18 if it has one, otherwise one of two fixed addresses, with a timestamp
 * appended in every case. Worker threads, the load Timer and the network receiver never touch
 * views. They post integer codes to the handler, which runs on the thread that built the activity.
 * WebEntity holds the state all of these share: the current url, a progress offset, the error code
 * and the isTitle and isLoading flags. onCreate must bind views before init, and initData must run
 * before initWebView.
 */
package com.brirevan.watch.view.kumusic.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.h5.service.H5GrayService;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.kumusic.event.KuwoEvent;
import com.brirevan.watch.view.kumusic.javascript.KuJsFunction;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>酷我音乐
 */
public class KuwoMenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Object name handed to CustomChromeClient together with KuJsFunction as the class exposed to
     * page scripts.
     */
    public static final String KUWO_TAG = "kuwo";
    /**
     * Loaded into the WebView when back is pressed while the dialog state is recorded.
     */
    public static final String CLOSE_SCRIPT = "javascript:close()";
    /**
     * Navigations starting with this are recorded as the current url to mark a dialog as open, but
     * handleBackPressed only matches the exact string.
     */
    public static final String ALERT_SHOW_URL = "alert:show";
    /**
     * Static so the static buildOfficialBean can read them; they stay null until an instance has
     * run initData.
     */
    private static String watchId;
    private static String mobileId;
    @Bind(R.id.alipay_rl_web)
    RelativeLayout rlWeb;
    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;
    @Bind(R.id.comproblem_webview)
    WebView webView;
    @Bind(R.id.comproblem_iv_network)
    ImageView ivError;
    @Bind(R.id.comproblem_tv_tip)
    TextView tvTip;
    @Bind(R.id.comproblem_tv_tel)
    TextView comproblemTvTel;
    @Bind(R.id.comproblem_tv_click)
    TextView comproblemTvClick;
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlLostNetWork;
    @Bind(R.id.comproblem_iv_load)
    ImageView ivLoading;
    @Bind(R.id.comproblem_tv_load)
    TextView comproblemTvLoad;
    @Bind(R.id.comproblem_rl_load)
    RelativeLayout rlLoading;
    @Bind(R.id.titleBar_kuwoMenu_top)
    TitleBarView topBar;
    private WebCallback webCallback;
    /**
     * State shared by the UI thread, the progress worker threads and the timeout Timer thread.
     */
    private WebEntity webEntity;
    // timer thread
    private Timer timer;
    private NetBroadCastReceiver netReceiver;
    /**
     * Message codes: 0 no network, 1 push the progress offset to the bar, 3 timeout, 4 reload if
     * nothing started, 5 reload, 6 back or finish, 8 load home. The handler is also given to
     * NetBroadCastReceiver, so any codes it sends are handled here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // network unavailable
                case 0:
                    showNetworkError();
                    break;
                // update progress
                case 1:
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                // load timed out
                case 3:
                    showMalfunction();
                    break;
                //not started load
                case 4:
                    // A bar still at 0 means no progress arrived for the current load, so only
                    // then is the load retried.
                    reloadIfNotStarted();
                    break;
                //reload current
                case 5:
                    reloadUrl();
                    break;
                //cancel web activity
                case 6:
                    goBackOrFinish();
                    break;
                case 8:
                    loadHomeUrl();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // page path
    private static final String DATA_PATH = "/watch/i3/kw/manage.html";
    private static final String ALIPAY_URL = "https://static.watch.example" + DATA_PATH;
    private static final String ALIPAY_GRAY_URL_PREFIX = "https://static.watch.example" + "/watch/grey/i3/kw/manage.html";
    private String homeUrl;
    private String homeHost;
    private H5GrayService grayService;

    /**
     * 模拟网页加载进度
     * @param value
     */
    private void simulateProgress(final int value) {
        // Blocks its calling thread for about 2 s (20 steps of 100 ms), so it is only called from
        // worker threads. Each step adds value to the offset, so value 1 raises it by 20 and value
        // 5 by 100.
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + value);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.error("InterruptedException" + e);
            }
            // Code 1 makes the UI thread draw the new offset, because this thread may not touch
            // the bar.
            handler.sendEmptyMessage(1);
        }
    }

    private void initWebView(String url) {
        if (webView == null) {
            LogUtil.error("webView = null");
            return;
        }
        showLoading();
        LogUtil.debug("initWebView ===============  url ==== " + url);
        webEntity.setUrl(url);
        WebSettings webSettings = webView.getSettings();
        // The page needs scripts for the injected bridge, and DOM storage and app cache are
        // enabled along with them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // remove the injected searchBox interface
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //disable webView's zoom control
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient(KUWO_TAG, KuJsFunction.class));
        // Loads the url stored a few lines above; webEntity must already exist, which initData
        // guarantees.
        reloadUrl();
    }

    public static OfficialBean buildOfficialBean(){
        // Stays null when no account is logged in, so no grey code is looked up.
        String grayNumber = null;
        Integer authId;
        MobileAccount aboutAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (aboutAccount != null) {
            authId = aboutAccount.getAuthId();
            grayNumber = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(grayNumber);
        LogUtil.info("officialBean ====== " + officialBean);
        return officialBean;
    }

    private void updateProgress(int newProgress) {
        // The bar shows WebView progress plus the simulated offset. With offset 20, a report of
        // 100 gives 120, which equals offset + 100, so the page panel is shown unless an error has
        // cleared isTitle.
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(newProgress + progressValue);
        LogUtil.info("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == progressValue + 100) {
            if (webEntity.isTitle()) {
                showPageLoaded();
            }
            // Uses the offset read before showWebView reset the offset and the bar to 0.
            progressBar.setProgress(progressValue + 100);
        }
    }

    private void registerNetReceiver() {
        netReceiver = new NetBroadCastReceiver(this, handler);
        netReceiver.register();
    }

    /**
     * initData creates webEntity, webCallback and homeUrl, which initViews and initWebView both
     * rely on.
     */
    private void init() {
        initData();
        initViews();
        initWebView(homeUrl);
    }

    private void initData() {
        // Must exist before buildUrl, which asks it for the type-18 URL.
        grayService = new H5GrayServiceImpl(getApplicationContext(), null);
        homeUrl = buildUrl();
        // isHomeUrl compares against this host to decide which link taps stay inside the WebView.
        homeHost = Uri.parse(homeUrl).getHost();
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initViews() {
        // set progress drawable
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        ((AnimationDrawable) ivLoading.getDrawable()).start();
    }

    private void loadHomeUrl() {
        webEntity.setUrl(homeUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    private void reloadUrl() {
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * Called for handler code 4.
     */
    private void reloadIfNotStarted() {
        if (progressBar.getProgress() == 0) {
            reloadUrl();
        }
    }


    /**
     * 处理返回键和返回图标的点击事件
     */
    private void handleBackPressed() {
        // A url that only starts with ALERT_SHOW_URL fails the exact match, so back navigates
        // instead of closing the dialog.
        String url = webEntity.getUrl();
        LogUtil.debug("onBackClick url == " + url);
        if (TextUtils.isEmpty(url) || !url.equals(ALERT_SHOW_URL)) {
            goBackOrFinish();
        } else {
            // closeDialog resets the url to home before the page's close() script runs.
            closeDialog();
            webView.loadUrl(CLOSE_SCRIPT);
        }
    }


    private void goBackOrFinish() {
        // Goes back only when history exists and the last load did not fail; error panels clear
        // isTitle, so back then leaves the activity.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Taps are ignored while a load is in progress. When online, the worker adds 20 to the offset
     * and then posts 5 to reload. When offline, it adds 100 and posts 0 to show the network panel.
     */
    private void retryLoad() {
        LogUtil.info("isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) {
            resetState();
            showLoading();
            if (NetworkUtil.isNetworkAvailable(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    private void showLoadError() {
        // Clearing isTitle stops updateProgress from revealing the failed page and makes back
        // finish the activity.
        webEntity.setIsTitle(false);
        showMalfunction();
    }

    private void resetState() {
        webCallback.initTitle();
    }

    private void showMalfunction() {
        webCallback.showErrorWeb();
    }

    private void showPageLoaded() {
        webCallback.showWebView();
    }

    private void showNetworkError() {
        webCallback.showLostNetWork();
    }

    private void showLoading() {
        webCallback.showIsLoading();
    }

    private int currentProgress() {
        return progressBar.getProgress();
    }

    public String buildUrl() {
        // The gray service URL wins. With no URL and a grey code that is empty or "0", the result
        // is ALIPAY_URL plus the timestamp. Any other code selects the grey address.
        String url = grayService.getUrlByType(18);
        String debugMode = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(debugMode) && !debugMode.equals("0")) {
                url = ALIPAY_GRAY_URL_PREFIX;
            } else {
                url = ALIPAY_URL;
            }
        }
        url += H5GrayUrls.getH5UrlTimeStamp();
        return url;
    }


    /**
     * Resetting the url leaves the dialog state, so back navigates again and reloads target the
     * home page.
     */
    public void closeDialog() {
        LogUtil.info("close Dialog");
        webEntity.setUrl(homeUrl);
    }

    @Override
    @OnClick({R.id.iv_titleBarView_left, R.id.comproblem_tv_click, R.id.alipay_rl_web})
    public void onClick(View v) {
        // Both the retry text and the web container restart loading.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                handleBackPressed();
                break;
            case R.id.alipay_rl_web:
            case R.id.comproblem_tv_click:
                retryLoad();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before init, because init uses the bound views. Event registration
        // comes last so events find webEntity ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuwo_menu);
        ButterKnife.bind(this);
        init();
        registerNetReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. It is then nulled so reloadUrl
        // and the WebCallback null checks skip it.
        super.onDestroy();
        netReceiver.unregister(this);
        EventBus.getDefault().unregister(this);

        // release WebView
        if (webView != null) {
            LogUtil.info("释放webView");
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * EventBus calls this on the main thread because of the method name; only action 1 is handled,
     * and it clears the dialog state.
     */
    public void onEventMainThread(KuwoEvent kuwoEvent) {
        if (kuwoEvent == null) {
            LogUtil.warn("event == null");
            return;
        }
        switch (kuwoEvent.getAction()) {
            case 1:
                closeDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through handleBackPressed, so the system never
        // finishes the activity directly.
        boolean onKeyDown = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPressed();
                onKeyDown = true;
                break;
        }

        return (onKeyDown ? true : super.onKeyDown(keyCode, event));
    }

    /**
     * Alerts and prompts go through InjectedChromeClient, which serves the injected script object.
     * Progress reports are also forwarded to updateProgress.
     */
    public class CustomChromeClient extends InjectedChromeClient {
        public CustomChromeClient(String objectName, Class injectedCls) {
            super(objectName, injectedCls);
        }

        // WebView JS onJsAlert
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // WebView JS onJsPrompt
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.info("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }
    }


    private class MyWebViewClient extends WebViewClient {
        /**
         * Any earlier timer is cancelled first, and a new one is made because a cancelled Timer
         * cannot be scheduled again. After WebUrl.LOAD_TIMEOUT, a bar below offset + 100 counts as
         * a stalled load and posts code 3 for the error panel.
         */
        private void startTimeout() {
            LogUtil.info("setTimeOut===========");
            cancelTimeout();
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    int value = webEntity.getProgressValue();
                    LogUtil.info("getProgressBar() ===" + currentProgress());
                    LogUtil.info("100 + progressValue ===" + (value + 100));
                    if (currentProgress() < (value + 100)) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        cancelTimeout();
                    }
                }
            };
            timer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        /**
         * The timer field is left set; onDestroy cancels it again, and cancelling twice is
         * allowed.
         */
        private void cancelTimeout() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            if (!NetworkUtil.isNetworkAvailable(KuwoMenuActivity.this)) {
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
            super.onPageStarted(view, url, favicon);
            startTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webEntity.setErrorCode(errorCode);
            showLoadError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info("url====" + url);
            if (url.startsWith(ALERT_SHOW_URL)) {
                webEntity.setUrl(url);
                LogUtil.info("show Dialog");
                return true;
            } else if (isHomeUrl(url)) {
                webEntity.setUrl(url);
                LogUtil.info("webEntity.getUrl() === " + webEntity.getUrl());
                reloadUrl();
                return true;
            } else {
                return true;
            }
        }

        /**
         * A url with no parsable host gives null, which never equals homeHost, so it counts as
         * foreign.
         */
        private boolean isHomeUrl(String url) {
            return homeHost != null && homeHost.equals(Uri.parse(url).getHost());
        }
    }

    /**
     * Each method sets the flags and visibility for one panel, so only one of loading, network,
     * error or page shows at a time.
     */
    private class WebCallback implements WebService.WebStateListener{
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
            rlLostNetWork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            rlLoading.setVisibility(View.VISIBLE);
            if (topBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void showLostNetWork() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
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
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }
}
