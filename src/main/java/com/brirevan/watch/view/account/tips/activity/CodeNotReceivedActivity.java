/*
 * Shows a help web page for users who did not receive a verification code, swapping between a
 * loading state, the WebView, and a no-network or error panel. onCreate binds the views, resolves
 * the page address, configures the WebView and starts the load, then registers a network receiver
 * and an EventBus subscriber. The network receiver, the WebView clients, a 60-second timer and
 * background progress threads all post work to the main thread through one weak-reference Handler
 * keyed by message codes. WebEntity holds the shared state: current URL, loading and title flags,
 * a synthetic progress value and the last error code. Back presses finish the screen, call a page
 * script, or step back in WebView history, depending on flags set by events.
 */
package com.brirevan.watch.view.account.tips.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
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
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.watch.R;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.comproblem.javascript.ComProblemJsScope;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.account.tips.event.ComProblemEvent;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 收不到验证码
 */
public class CodeNotReceivedActivity extends BaseActivity {

    @Bind(R.id.comproblem_iv_network)
    protected ImageView ivError;
    @Bind(R.id.comproblem_webview)
    protected WebView webView;
    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout rlLostNetWork;
    @Bind(R.id.comproblem_progressBar)
    protected ProgressBar progressBar;
    @Bind(R.id.qq_rl_web)
    protected RelativeLayout rl_web;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
    @Bind(R.id.comproblem_tv_tip)
    protected TextView tv_tip;
    @Bind(R.id.titleBar_randcode_not_received_top)
    TitleBarView titleBarView;
    /**
     * Loaded into the page by onBackClick when the current URL starts with CLOSE_URL, so the page
     * closes its own dialog instead of navigating back.
     */
    private static final String JS_FUNCTION_CLOSE = "javascript:close()";
    private static final String JAVA_SCRIPT_NAME = "abroad";
    /**
     * URL prefix that shouldOverrideUrlLoading records in webEntity but never loads; onBackClick
     * later checks the same prefix to decide on a dialog close.
     */
    private static final String CLOSE_URL = "alert:show";
    /**
     * Fallback addresses passed with key 10 to H5Api.getH5Url, which returns the address that
     * initData stores in web_url.
     */
    private static final String DEFAULT_H5_URL = "https://static.h5.example/watch/public/feedback/"
	    + "indentifyCode.html";
    private static final String DEFAULT_H5_URL_190 = "https://static.h5.example/watch/grey/public/feedback/indentifyCode.html";
    private WebCallback webCallback;
    private WebEntity webEntity;
    /**
     * Set first in onDestroy so that progress callbacks arriving during teardown return before
     * touching views.
     */
    private boolean isDestroy;//webview销毁标志
    private NetBroadCastReceiver receiver;//网络状态 receiver
    private String web_url;//网页地址
    private Subscription subscription;
    private int screenHeight;
    /**
     * Progress bar value read just before each progress callback, used as the start value of
     * startProgressAnimation.
     */
    private int currentProgress;//当前进度值,控制进度条在更新完成后消失
    /**
     * True from the first completion report until the dismiss animation ends, so a second report
     * of 100 cannot start a second dismiss animation.
     */
    private boolean isAnimStart = false;//用于控制可以进度条动画开始标志
    /**
     * Created at field initialization because registerNetReceiver, called from onCreate, hands
     * this handler to NetBroadCastReceiver.
     */
    private Handler handler = new Myhandler(this);
    /**
     * Toggled rather than set by event action 1, so two such events in a row cancel each other
     * out.
     */
    private boolean isBackToMain = false;// 通知界面是否跳转
    private boolean isH5Control = false;//H5地址中是否控制返回按钮

    /**
     * 弱引用handler
     */
    private static class Myhandler extends Handler {
        private final WeakReference<CodeNotReceivedActivity> mActivity;

        public Myhandler(CodeNotReceivedActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CodeNotReceivedActivity activity = mActivity.get();
            if (activity != null) {
                // Codes 0 (no-network panel), 1 (copy synthetic progress to the bar), 3 (error
                // panel) and 5 (load the current URL) are sent within this class; 4, 6 and 8 are
                // not sent in this class, and the handler is also given to NetBroadCastReceiver.
                switch (msg.what) {
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 1:
                        // webEntity's progress is increased on a worker thread in
                        // setProgressValue; this case applies it to the bar on the main thread.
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
                        activity.webViewBack();
                        break;
                    case 8:
                        activity.updateWeb();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch the WebView directly.
     * Action 3 steps back in page history or finishes, 1 toggles isBackToMain, 4 opens the event
     * content in another app, and 2 stores whether the page handles back itself.
     */
    @SuppressWarnings("deprecation")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComProblemEvent(ComProblemEvent event) {

        if (event == null) {
            LogUtil.w("event == null");
            return;
        }
        switch (event.getAction()) {
            case 3:
                LogUtil.d("收到webView回退上一级界面的通知");
                // 如果能后退
                if (webView.canGoBack()) {
                    // The back-forward list is only logged; the step back itself goes through the
                    // page's own history.back().
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    if (mWebBackForwardList != null) {
                        LogUtil.d("WebBackForwardList size : " + mWebBackForwardList.getSize());
                    }
                    webView.loadUrl("javascript:history.back()");
                } else {
                    finish();
                }
                break;
            case 1:
                LogUtil.i("收到返回键直接退出当前界面的通知");
                isBackToMain = !isBackToMain;
                break;
            case 4:
                LogUtil.i("收到跳转到其他应用的通知");
                openUrl(event.getContent());
                break;
            case 2:
                isH5Control = event.isH5Control();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randcode_not_received);
        // Views must be bound before init, because initView and initWebView dereference the bound
        // fields.
        ButterKnife.bind(this);
        init();
        registerNetReceiver();
        EventBus.getDefault().register(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        // isDestroy is set before the WebView is destroyed, so callbacks fired during destruction
        // see it.
        isDestroy = true;
        receiver.unregister(this);
        EventBus.getDefault().unregister(this);

        if (webView != null) {
            LogUtil.i("释放webView");
            // The WebView is removed from its parent before destroy() so the layout no longer
            // holds a destroyed view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }

        // Cancelling the timer stops a pending timeout from posting message 3 after the screen is
        // gone.
        if ((subscription != null) && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void init() {
        initData();
        initView();
        initWebView(web_url);
    }

    /**
     * Must run before initWebView, which calls showIsLoading through webCallback and writes
     * webEntity. Both branches resolve the address the same way, using key 10 and the two
     * fallbacks.
     */
    private void initData() {
        if (H5Bean.FALG == 1) {
            web_url = H5Api.getH5Url(getApplicationContext(), 10, DEFAULT_H5_URL, DEFAULT_H5_URL_190);
        } else {
            web_url = H5Api.getH5Url(getApplicationContext(), 10, DEFAULT_H5_URL, DEFAULT_H5_URL_190);
        }
        LogUtil.i("收不到验证码界面获取的全局 web_url是：" + web_url);
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();

    }

    /**
     * The progress bar drawable is chosen to match the title bar's background style.
     */
    private void initView() {
        if (titleBarView.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    /**
     * The URL is stored in webEntity before the null check, so loadUrl and the back handlers read
     * this address as the current page.
     */
    private void initWebView(String url) {
        showIsLoading();
        LogUtil.d("收不到验证码界面初始化webview 拿到的url是: " + url);
        webEntity.setUrl(url);
        if (webView == null) {
            LogUtil.e("webView = null");
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8"); //设置字符编码

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);     //保留缓存策略
        webSettings.setAppCachePath(H5Bean.CACHEPATH); //保留缓存路径
        webSettings.setAppCacheEnabled(true);
        //缓存json等
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Detaches any object registered under this JavaScript interface name before the first
        // page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式
        webSettings.setBuiltInZoomControls(false);//不显示缩放控件
        webView.setWebViewClient(new MyWebViewClient());
        // The chrome client injects ComProblemJsScope into pages under the name pFeedback, giving
        // the page calls into native code.
        webView.setWebChromeClient(new CustomChromeClient("pFeedback", ComProblemJsScope.class));
        loadUrl();
    }

    /**
     * Only resets the tracked URL to the base address; the caller is responsible for running the
     * page's close() script.
     */
    @SuppressWarnings("deprecation")
    public void closeDialog() {
        LogUtil.i("close Dialog");
        webEntity.setUrl(web_url);
    }

    /**
     * Unlike loadUrl, resets the tracked URL to the base address first, so the original page is
     * reloaded rather than the last navigated one.
     */
    private void updateWeb() {
        if (webView != null) {
            webEntity.setUrl(web_url);
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * Loads whatever webEntity currently holds, which shouldOverrideUrlLoading updates on each
     * navigation.
     */
    private void loadUrl() {
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * Reloads only when the bar reads 0, which is the value the error and no-network panels leave
     * behind, so an in-progress load is not restarted.
     */
    private void reLoadUrl() {
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    /**
     * The back key is always consumed, returning true, and handled exactly like the title bar's
     * back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    /**
     * Tapping the retry text or the web area starts a reload; the left title bar icon acts as
     * back.
     */
    @OnClick({R.id.comproblem_tv_click, R.id.qq_rl_web, R.id.iv_titleBarView_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comproblem_tv_click:
            case R.id.qq_rl_web://加载点击
                setReLoadThread();
                break;
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            default:
                break;
        }
    }

    /**
     * A tracked URL with the CLOSE_URL prefix means a page dialog is open, so back closes that
     * dialog; otherwise back goes through webViewBack. Does nothing once the WebView has been
     * released.
     */
    private void onBackClick() {
        if (webView != null) {
            String url = webEntity.getUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith(CLOSE_URL)) {
                closeDialog();
                if (webView != null) {
                    webView.loadUrl(JS_FUNCTION_CLOSE);
                }
            } else {
                webViewBack();
            }
        }
    }

    /**
     * Precedence: a pending isBackToMain finishes first. Next, if the page controls back and the
     * network is up, the page's navBackFunc is called. Otherwise history back is used only while
     * the page is shown normally (isTitle true). On an error panel, for example, back closes the
     * activity.
     */
    private void webViewBack() {
        final boolean isConnected = NetworkUtil.isNetworkConnected(this);
        if (isBackToMain) {
            finish();
        } else if (isH5Control && isConnected) {
            webView.loadUrl("javascript:native.navBackFunc()");
            LogUtil.d("javascript:native.navBackFunc() Url === " + webView.getUrl());
        } else {
            if (webView.canGoBack() && webEntity.isTitle()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Ignored while a load is already marked as loading; showIsLoading sets that flag, so repeated
     * taps do nothing until a panel or the page clears it. A worker thread fakes progress for
     * about 2 seconds (20 steps of 100 ms), then posts 5 to load the page, or posts 0 to show the
     * no-network panel.
     */
    private void setReLoadThread() {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            if (NetworkUtil.isNetworkConnected(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With step 1, progress goes from 0 (reset by initTitle) to 20 before the
                        // load starts.
                        setProgressValue(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With step 5, progress reaches 100 just before the no-network panel
                        // resets it to 0.
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    /**
     * Runs on a worker thread, so it only changes webEntity and posts message 1 after each step,
     * letting the main thread update the bar.
     */
    private void setProgressValue(int step) {
        int j = 0;
        while (j < 20) {
            int value = webEntity.getProgressValue();
            webEntity.setProgressValue(value + step);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
            j++;
        }
    }

    /**
     * Clearing isTitle also stops a later completion from revealing the WebView, and makes back
     * finish the activity instead of using history.
     */
    private void setFalseTitle() {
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

    /**
     * A load counts as done when the bar equals the synthetic base value plus 100. For example,
     * with base 0 and j of 100 the bar reads 100, so the WebView is shown if isTitle is still
     * true.
     */
    private void setProgressBar(int j) {
        int value = webEntity.getProgressValue();
        progressBar.setProgress(value + j);
        LogUtil.i("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == value + 100) {
            if (webEntity.isTitle()) {
                showWebView();
            }
            progressBar.setProgress(value + 100);
        }
    }

    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * 进度条动画开始执行方法
     *
     * @param progress 当前进度值
     */
    private void startDismissAnimation(final int progress) {

        // The alpha stays at 1 throughout, so this animator acts only as a 1.5-second clock for
        // the update listener, which moves the bar from progress toward 100. For example, progress
        // 90 at fraction 0.5 gives 95.
        ObjectAnimator anim = ObjectAnimator.ofFloat(
                progressBar, "alpha", 1f, 1f);

        anim.setDuration(1500);  // 动画时长

        anim.setInterpolator(new DecelerateInterpolator());     // 减速

        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 and clearing isAnimStart lets the next page load animate from an
                // empty bar.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();

    }

    /**
     * Animates the bar's progress property from the value captured in onProgressChanged to the new
     * value over 300 ms.
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, newProgress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Implements the four display states. Each state sets webEntity's title and loading flags and
     * toggles the placeholder panel, progress bar and WebView visibility.
     */
    private class WebCallback implements WebService.WebStateListener {

        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        /**
         * Resets both the synthetic value and the bar to 0 before a manual reload, so
         * setProgressValue counts up from zero.
         */
        @Override
        public void initTitle() {
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);

        }

        /**
         * The progress bar is only shown while the title bar is visible.
         */
        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Does nothing once isTitle is false, so a completion after an error leaves the error
         * panel in place.
         */
        @Override
        public void showWebView() {
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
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
            // The spacer above the icon is 16% of the screen height. For example, 1920 pixels
            // gives a height of 307.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showErrorWeb() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            // Same layout as the no-network panel, with a malfunction icon and a not-found
            // message.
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

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * The first report of 100 or more shows the page (if no error cleared isTitle) and runs
         * the dismiss animation. Every other report animates the bar toward the new value.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);
            if (isDestroy) {
                return;
            }
            currentProgress = progressBar.getProgress();  // 获得当前进度

            if (newProgress >= 100 && !isAnimStart) {
                // 防止调用多次动画，第二次动画导致progressBar消失
                isAnimStart = true;
                if (webEntity.isTitle()) {
                    showWebView();
                }
                progressBar.setProgress(newProgress);
                startDismissAnimation(progressBar.getProgress());

            } else {
                startProgressAnimation(newProgress);
            }

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String aTitle) {
            super.onReceivedTitle(view, aTitle);
            // Each page title received is shown in the title bar.
            titleBarView.setTitleBarViewTitle(aTitle);
        }

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void
        onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The stored error code is read again in onPageFinished; setFalseTitle switches to the
            // error panel right away.
            webEntity.setErrorCode(errorCode);
            setFalseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("url====" + url);
            // Every navigation is recorded and then loaded by this activity through loadUrl.
            // Returning true always keeps the WebView from loading the URL itself. CLOSE_URL links
            // are recorded but not loaded, so the next back press runs the close script.
            webEntity.setUrl(url);
            if (url.startsWith(CLOSE_URL)) {
                LogUtil.i("show Dialog");
                return true;
            } else {
                LogUtil.i("webEntity.getUrl() === " + webEntity.getUrl());
                loadUrl();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start restarts the 60-second timeout.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            int errorCode = webEntity.getErrorCode();
            // Without a network the no-network panel is posted. Otherwise the timeout is
            // cancelled, since the page finished in time.
            if (!NetworkUtil.isNetworkConnected(CodeNotReceivedActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null) {
                    if (errorCode == 0 && webEntity.isTitle()) {
                        webEntity.setIsTitle(true);
                    }
                }

                if ((subscription != null) && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        /**
         * Any previous timer is cancelled first so only one timeout is active. When it fires on
         * the main thread and the bar is still below the synthetic base plus 100, message 3 shows
         * the error panel.
         */
        private void setTimeOut() {
            LogUtil.i("setTimeOut===========");
            if ((subscription != null) && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // 解决非正常的完成标志，延时60秒
            subscription =
                    Observable.timer(60 * 1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<Long>() {
                                @Override
                                public void onNext(Long aLong) {
                                    int value = webEntity.getProgressValue();
                                    LogUtil.i("getProgressBar() ===" + getProgressBar());
                                    LogUtil.i("100 + progressValue ===" + (100 + value));
                                    if (getProgressBar() < value + 100) {
                                        Message msg = Message.obtain();
                                        msg.what = 3;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
        }

    }

    /**
     * 打开指定链接
     *
     * @param content 指定链接
     */
    private void openUrl(@NonNull String content) {
        // Hands the address to any app that can view it; if none is installed, the error is only
        // logged and the screen stays as it is.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri url = Uri.parse(content);
        intent.setData(url);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("ActivityNotFoundException" + e);
        }
    }
}
