/*
 * Shows the points sign-in H5 page in a WebView, with a progress bar and a shared error panel for
 * offline and failed loads. onCreate binds the views, builds the chrome client, WebCallback and
 * WebEntity, and configures the WebView. It then fetches an h5Sign asynchronously, and only the
 * arrival of that sign starts loadUrl. Worker threads and a Timer post numeric codes to MyHandler,
 * which runs on the main thread and calls the WebCallback view-state methods. WebEntity holds the
 * shared state: the current URL, a progress offset, the last error code and the isTitle and
 * isLoading flags.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.integral.service.IntegralService;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.h5.util.H5Util;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.paradise.bean.SignBean;
import com.brirevan.watch.view.paradise.event.IntegralSignEvent;
import com.brirevan.watch.view.paradise.javascript.IntegralSignJsScope;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 积分签到页面
 */
public class IntegralSignActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.titleBar_integralSign_top)
    TitleBarView titleBarIntegralSignTop;
    @Bind(R.id.integral_sign_rl_web)
    RelativeLayout rl_web;
    @Bind(R.id.comproblem_webview)
    WebView webView;
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlLostNetWork;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;
    @Bind(R.id.comproblem_iv_network)
    ImageView ivError; // 无网络或网页崩溃
    @Bind(R.id.comproblem_tv_tip)
    TextView tv_tip;

    /**
     * Holds the one-minute load timeout. It is replaced on every page start and cancelled when a
     * page finishes or the activity is destroyed.
     */
    private Timer timer;
    private NetBroadCastReceiver receiver;
    private WebEntity      webEntity;
    private int            screenHeight;
    private WebCallback    webCallback;
    /**
     * These are static so getSignBean can read them without an activity instance. Because of that
     * they keep the last activity's values.
     */
    private static String h5Sign;
    private static String mobileId;
    private static String mWatchId;
    /**
     * Host of the start URL. shouldOverrideUrlLoading loads a link only when the link's host
     * equals this one.
     */
    private String signHost;
    private CustomChromeClient myCustomChromeClient;

    private com.brirevan.watch.service.paradise.IntegralService.OnIntegralSignListener signListener =
            new com.brirevan.watch.service.paradise.IntegralService.OnIntegralSignListener() {
        @Override
        public void onSuccess(String sign) {
            h5Sign = sign;
            LogUtil.d("Integral ---> h5Sign == " + h5Sign);
            if (webView != null) {
                webView.setWebChromeClient(myCustomChromeClient);
            }
            loadUrl();
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            LogUtil.e("Integral ---> getH5Sign fail code " + codeWapper);
        }

        @Override
        public void onFail() {
            LogUtil.e("Integral ---> getH5Sign fail ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_sign);
        // Binding must come before init, because initView and loadWebView read the bound title
        // bar, progress bar and WebView.
        ButterKnife.bind(this);
        init();
        registerNetReceiver();
        EventBus.getDefault().register(this);
        // Handler messages run on the main thread only after onCreate returns, so an error panel
        // that reads screenHeight always sees it set.
        screenHeight = ScreenUtil.getScreenHeight(IntegralSignActivity.this);
    }

    private void registerNetReceiver() {
        // The receiver is given the handler so that connectivity changes are delivered as codes on
        // the main thread.
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        receiver.unregister(this);
        if (webView != null) {
            LogUtil.i("Integral ---> 释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timer != null) {
            // Cancelling the Timer stops a pending timeout from posting code 3 after the activity
            // is gone.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Subscribe
    public void onIntegralSignEvent(IntegralSignEvent event) {
        if(event == null) {
            LogUtil.w("Integral ---> shareEvent == null");
            return;
        }
        // Only action 1 is handled; any other action is ignored.
        switch (event.getAction()) {
            case 1:
                LogUtil.d("Integral ---> 网页端关闭了对话框,重新load页面");
                closeDialog();
                break;
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * initData must run first, because initWebView uses the chrome client and WebEntity that it
     * creates.
     */
    private void init(){
        initData();
        initView();
        initWebView();
    }

    private void initData() {
        // Injects IntegralSignJsScope into the page's JavaScript under the name "sign".
        myCustomChromeClient = new CustomChromeClient("sign", IntegralSignJsScope.class);
        mWatchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initView() {
        // Picks the progress drawable that matches the title bar's background.
        if (titleBarIntegralSignTop.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void initWebView() {
        loadWebView();
    }

    private void loadWebView() {
        if (webView == null) {
            LogUtil.e("Integral ---> webView = null");
            return;
        }

        String juheUrl = "";
        if (H5Bean.FALG == 1) {
            juheUrl = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 13, "https://static.watch.vendor.example/watch/public/sign/index.html","https://static.watch.vendor.example/watch/grey/public/sign/index.html");
        } else {
            juheUrl = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 13, "https://static.watch.vendor.example/watch/public/sign/index.html","https://static.watch.vendor.example/watch/grey/public/sign/index.html");
        }
        LogUtil.d("Integral ---> Url ====== " + juheUrl);
        // The host is taken from the final URL, including its timestamp, and later limits in-page
        // navigation.
        signHost = Uri.parse(juheUrl).getHost();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        /**缓存**/
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        /**滚动条**/
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // The chrome client is set here so progress is reported; the sign success path sets it
        // again before loading.
        webView.setWebChromeClient(myCustomChromeClient);
        webEntity.setUrl(juheUrl);
        webView.setWebViewClient(new MyWebViewClient());
        // Fetching the sign is the last step, and the page is loaded only from its success path,
        // so until the sign arrives the WebView stays empty.
        getH5Sign();
    }

    private void getH5Sign() {
        IntegralService integralService = IntegralServiceImpl.getInstance(this);
        // observeOn moves onNext to the main thread so it can touch the WebView. Errors are only
        // logged, so a failed request leaves the page unloaded and shows no error panel.
        integralService.getH5SignAsync(mobileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>(){
                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                        super.onHttpError(ex, codeWapper);
                        LogUtil.e("Integral ---> getH5Sign fail code " + codeWapper);
                    }

                    @Override
                    public void onNext(String sign) {
                        super.onNext(sign);
                        h5Sign = sign;
                        LogUtil.d("Integral ---> h5Sign == " + h5Sign);
                        if(webView != null) {
                            webView.setWebChromeClient(myCustomChromeClient);
                        }
                        loadUrl();
                    }
                });
    }

    /**
     * The handler is created on the main thread together with the activity, so codes posted from
     * worker and Timer threads are handled on the UI thread. The weak reference lets the activity
     * be collected while messages are still pending.
     */
    private final Handler handler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private final WeakReference<IntegralSignActivity> reference;

        public MyHandler(IntegralSignActivity activity) {
            reference = new WeakReference<IntegralSignActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntegralSignActivity activity = reference.get();
            if (null != activity) {
                // The codes are: 0 shows the no-network panel, 1 copies the WebEntity progress to
                // the bar, 3 shows the error panel, 4 reloads only when progress is 0, 5 loads the
                // stored URL and 6 goes back. Code 2 has no branch.
                switch (msg.what) {
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 1:
                        activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                        break;
                    case 3:
                        activity.showErrorWeb();
                        break;
                    case 4:
                        activity.reLoadUrl();
                        break;
                    case 5:
                        activity.loadUrl();
                        break;
                    case 6:
                        activity.webView.goBack();
                        break;
                    default:break;
                }
            }
        }
    }

    /**
     * This reads the static fields, so mobileId, watchId and h5Sign stay null until initData and
     * the sign request have run. The gray number stays null when no account is logged in.
     */
    public static SignBean getSignBean() {
        String serverGreyCode = null;
        MobileAccount loginedAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if(loginedAccount != null){
            Integer authId = loginedAccount.getAuthId();
            serverGreyCode = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        SignBean signBean = new SignBean();
        signBean.setMobileId(mobileId);
        signBean.setWatchId(mWatchId);
        signBean.setH5Sign(h5Sign);
        signBean.setVersionH5(3);
        signBean.setGrayNumber(serverGreyCode);
        return signBean;
    }
    /**
     * The content is hidden and the progress bar shown before loading. The stored URL is the start
     * URL unless shouldOverrideUrlLoading or closeDialog has replaced it.
     */
    private  void loadUrl() {
        if (webView != null) {
            showIsLoading();
            webView.loadUrl(webEntity.getUrl());
        }
    }
    private void reLoadUrl() {
        // Progress is 0 only after initTitle or one of the error panels has reset it, so a load
        // that is already advancing is not restarted.
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    @Override
    @OnClick({R.id.iv_titleBarView_left, R.id.comproblem_tv_click, R.id.integral_sign_rl_web})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.comproblem_tv_click://点击没找到网页重新加载
                setReLoadThread();
                break;
            case R.id.integral_sign_rl_web:
                setReLoadThread();
                break;
        }
    }

    private void setReLoadThread() {
        // Taps are ignored while isLoading is set. showIsLoading sets it, and showWebView or
        // either error panel clears it.
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            // When offline, 20 steps of 5 fill the bar to 100 over about two seconds, and then
            // code 0 shows the no-network panel, which resets progress to 0. When online, 20 steps
            // of 1 leave an offset of 20, and then code 5 loads the page.
            if (!NetworkUtil.isNetworkConnected(IntegralSignActivity.this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            } else {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            }

        }
    }

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("Integral ---> newProgress ===" + newProgress);
            // Page progress runs from 0 to 100 and is added to the WebEntity offset in
            // setProgressBar.
            setProgressBar(newProgress);
        }

        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
    public void setResultCode(String response) {
        HashMap<String, String> map = new HashMap<>();
        map.put("watchId", mWatchId);
        map.put("mobileId", mobileId);
        // The analytics event is sent before parsing, so it fires whatever the result is.
        IntegralBeh.customEvent(this, 1, map);
        // For example, "integral:5" splits to "5" and parses to 5, which is non-zero, so the
        // watch's points are fetched again. "integral:0" only logs failure.
        String integralContent = response.split(":")[1];
        int integral = Integer.parseInt(integralContent);
        if (integral != 0) {
            LogUtil.i("Integral ---> " + ResUtil.getString(R.string.integral_sign_succeed));
            IntegralService integralService = IntegralServiceImpl.getInstance(this);
            integralService.getWatchIntegralFromNetAsync(mWatchId, mobileId);
        } else {
            LogUtil.i("Integral ---> " + ResUtil.getString(R.string.integral_sign_failed));
        }
    }
    public void closeDialog(){
        // Replaces the stored URL with this literal, so the next loadUrl or reload loads it
        // instead of the sign page.
        webEntity.setUrl("h5Sign");
    }

    /**
     * 设置progressBar的进度值
     *
     * @param value
     */
    private void setProgressValue(int value) {
        // Runs on a worker thread, because it sleeps 100 ms for each of 20 steps. Each step adds
        // the value to the offset and posts code 1 so the main thread redraws the bar.
        int times = 20;
        for (int i = 0; i < times; i++) {
            int currentProgress = webEntity.getProgressValue() + value;
            webEntity.setProgressValue(currentProgress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 设置title为false
     */
    private void falseTitle() {
        // Clearing isTitle stops setProgressBar and showWebView from revealing the page after the
        // error.
        webEntity.setIsTitle(false);
        showErrorWeb();
    }

    private void initTitle() {
        webCallback.initTitle();
    }

    private void showErrorWeb() {
        webCallback.showErrorWeb();
    }

    private void showWebView() {
        webCallback.showWebView();
    }

    private void showLostNetWork() {
        webCallback.showLostNetWork();
    }

    private void showIsLoading() {
        webCallback.showIsLoading();
    }

    private void setProgressBar(int value) {
        // For example, after an online retry the offset is 20, and newProgress 100 gives 120. That
        // equals offset + 100, so the page is shown if isTitle is still true.
        int progress = webEntity.getProgressValue() + value;
        progressBar.setProgress(progress);
        /** 判断进度为100否 **/
        if (progressBar.getProgress() == webEntity.getProgressValue() + 100) {
            int fullProgress = webEntity.getProgressValue() + 100;
            /** 判断是否有title **/
            if (webEntity.isTitle()) {
                showWebView();
            }
            progressBar.setProgress(fullProgress);
        }
    }

    /**
     * Implements the view states. initTitle resets the progress, showIsLoading shows the progress
     * bar, and showWebView reveals the page. showLostNetWork and showErrorWeb share one panel and
     * differ only in icon and text.
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context context;

        public WebCallback(final Context context) {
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
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void showWebView() {
            // The page is revealed only while isTitle is still true. An error that arrives during
            // loading clears the flag, so the error panel stays visible.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void showLostNetWork() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_network));
            // The spacer above the panel is 16% of the screen height, so a screen height of 1920
            // gives 307 px.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showErrorWeb() {
            // Same reset as showLostNetWork, so reload paths see progress 0 and isLoading false.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_no_find));
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            progressBar.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * webview状态监听
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error code is recorded for onPageFinished, which treats any non-zero value as a
            // failed page.
            webEntity.setErrorCode(errorCode);
            falseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("Integral ---> url ==== " + url);
            // This always returns true, so the WebView never navigates on its own. Links with the
            // "integral:" prefix are treated as sign results, links on the sign host are loaded,
            // and any other link is ignored.
            if (url.startsWith("integral:")) {
                webEntity.setUrl(url);
                setResultCode(url);
            } else if (isTrustedUrl(url)) {
                webEntity.setUrl(url);
                webView.loadUrl(webEntity.getUrl());
            }
            return true;
        }

        private boolean isTrustedUrl(String url) {
            // The hosts must match exactly, so a URL with no host never matches.
            return signHost != null && signHost.equals(Uri.parse(url).getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, redirects included, restarts the 60-second timeout.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            boolean title = webEntity.isTitle();
            // Being offline takes precedence over the error code and the title flag.
            if (!NetworkUtil.isNetworkConnected(IntegralSignActivity.this)) {
                handler.sendEmptyMessage(0);
            } else if (view != null && errorCode == 0 && title) {
                webEntity.setIsTitle(true);
                cancelTimer();
            } else {
                falseTitle();
                cancelTimer();
            }
        }

        /**
         * 设置超时控制为启动1分钟
         */
        private void setTimeOut() {
            // A cancelled java.util.Timer cannot schedule again, so a new Timer is created each
            // time after the old one is cancelled.
            cancelTimer();
            timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    int fullProgress = webEntity.getProgressValue() + 100;
                    // This runs on the Timer thread, so it posts code 3 instead of touching views.
                    // It fires only when the bar has not reached offset + 100.
                    if (getProgressBar() < fullProgress) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        cancelTimer();
                    }
                }
            };
            // 60 000 ms, which is one minute.
            timer.schedule(task, 1 * 60 * 1000);
        }

        private void cancelTimer() {
            // The field is left non-null; setTimeOut replaces it and onDestroy nulls it.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }
    private int getProgressBar() {
        return progressBar.getProgress();
    }
}
