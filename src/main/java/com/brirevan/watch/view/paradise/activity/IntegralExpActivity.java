/*
 * Shows an H5 page in a WebView, with a progress bar, a title bar that takes the page title, and a
 * panel for no network or a failed load. onCreate binds the views, builds the page URL and sets up
 * the WebView, then loads it. MyWebViewClient and CustomChromeClient turn page events into changes
 * on the shared webEntity state. WebCallback switches which views are visible. MyHandler runs
 * message codes on the main thread; the codes come from worker threads, the network receiver and a
 * 60-second load timeout, and trigger loading, retrying, error panels or going back.
 */
package com.brirevan.watch.view.paradise.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.h5.util.H5Util;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.paradise.javascript.IntegralLevelJsFunction;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class IntegralExpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to CustomChromeClient together with IntegralLevelJsFunction as the name under which
     * InjectedChromeClient exposes that class to page scripts.
     */
    private static final String JAVA_SCRIPT_NAME = "integral";
    /**
     * shouldOverrideUrlLoading returns true for any URL starting with this prefix, so the WebView
     * does not navigate to it.
     */
    private static final String CLOSE_URL        = "alert:show";

    @Bind(R.id.comproblem_webview)
    protected WebView       webView;                        // 显示H5的网页
    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout rlLostNetWork;

    @Bind(R.id.comproblem_iv_network)
    protected ImageView     ivError;                        // 错误图
    @Bind(R.id.comproblem_progressBar)
    protected ProgressBar   progressBar;

    @Bind(R.id.comproblem_tv_tip)
    protected TextView tv_tip;                                 //提示
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;                                      //网络、功能超时时
    @Bind(R.id.qq_rl_web)
    protected RelativeLayout rl_web;                           //点击layout

    @Bind(R.id.titleBar_integralExpNew_top)
    TitleBarView titleBarView;

    /**
     * Set at the start of onDestroy; onProgressChanged checks it so progress callbacks that arrive
     * during teardown leave the views alone.
     */
    private boolean           isDestroy;
    private NetBroadCastReceiver receiver;
    private int               screenHeight;                     //屏幕高度

    /**
     * Set when page progress first reaches 100 and cleared when the dismiss animation ends, so
     * repeated 100 callbacks start only one dismiss animation.
     */
    private boolean isAnimStart = false;
    /**
     * The bar's value just before each progress callback, used as the start value of
     * startProgressAnimation.
     */
    private int           currentProgress;

    /**
     * Carries message codes from worker threads, the network receiver and the timeout onto the
     * main thread; see handleMessage for the codes.
     */
    private Handler    handler = new MyHandler(this);
    private WebCallback webCallback;                                // web的状态回调，用于改变progressBar状态
    /**
     * Shared load state: current URL, a progress offset, an "is the page OK" flag (isTitle), a
     * loading flag and the last WebView error code.
     */
    private WebEntity   webEntity;                                  // 一个是title的缓存，如果首页加载不出来，还是显示旧的网页即title

    private String             web_url;                                // h5的url
    /**
     * The 60-second load timeout. It is restarted on every page start, cancelled when a page
     * finishes while online, and cancelled in onDestroy.
     */
    private Subscription       subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exp_new);
        // Must come before init, because init and everything after it read the bound views.
        ButterKnife.bind(this);
        init();
        // The receiver is given the handler, so network changes reach this activity only as
        // handler messages.
        registerNetReceiver();
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    /**
     * 注册广播接收器,监听网络变化
     */
    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);//包装网络变化的广播接受者
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Set first, so chrome callbacks that fire while the WebView is being torn down skip their
        // view updates.
        isDestroy = true;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        receiver.unregister(this);
        if (webView != null) {
            LogUtil.i("Integral ---> 释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 初始化数据、控件和webView
     */
    private void init() {
        // Order matters: initData creates webCallback and webEntity, and initWebView uses both
        // through showIsLoading and setUrl.
        initData();
        initView();
        initWebView(web_url);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        H5Api.getIncrH5Url(getApplicationContext());
        if (H5Bean.FALG == 1) {
            web_url = H5Api.getH5UrlWithTimeStamp(getApplicationContext(),
                    27,
                    "https://static.watch.example/watch/grade/experience.html",
                    "https://static.watch.example/watch/grey/grade/experience.html");
        } else {
            //如果是手动 去掉时间戳拼接
            web_url = H5Api.getH5UrlWithTimeStamp(getApplicationContext(),
                    27,
                    "https://static.watch.example/watch/grade/experience.html",
                    "https://static.watch.example/watch/grey/grade/experience.html");
        }
        LogUtil.w("Integral ---> 最终加载的网址 " + web_url);
        // Every show/hide method of the activity delegates to this callback, so it must exist
        // before initWebView runs.
        webCallback = new WebCallback(IntegralExpActivity.this);
        webEntity = new WebEntity();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Picks the progress drawable that matches the title bar's background.
        boolean isTitle = titleBarView.isWhiteBackground();
        if (isTitle) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    /**
     * 初始化webView
     *
     * @param url
     */
    private void initWebView(String url) {
        if (webView == null) {
            LogUtil.e("Integral ---> webView = null");
            return;
        }

        // Hides the WebView and the error panel and marks the state as loading with the page OK,
        // before any content arrives.
        showIsLoading();                                          // 显示正在加载
        // loadUrl later reads the URL from webEntity, not from the parameter, so it is stored here
        // first.
        webEntity.setUrl(url);

        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the injected bridge and for the javascript:close() call made on
        // back press.
        settings.setJavaScriptEnabled(true);                      // 设置WebView属性，支持使用js，要不然不能调用js方法
        settings.setDefaultTextEncodingName("utf-8");             // 内容编码
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);          //开启手机服务校验缓存
        settings.setAppCachePath(H5Bean.CACHEPATH);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Removes any interface registered under this name, so pages cannot reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");//移除js接口
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 添加滚动条风格
        settings.setBuiltInZoomControls(false);                              // 设置是否开启缩放功能
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient(JAVA_SCRIPT_NAME, IntegralLevelJsFunction.class));
        // Loads the URL stored in webEntity a few lines above.
        loadUrl();
    }


    /**
     * Puts the stored URL back to the start URL, so a later back press no longer sees an
     * "official:" prefix and takes the normal back path.
     */
    public void closeDialog() {
        webEntity.setUrl(web_url);
    }

    /**
     * 恢复为初始URL并重新加载
     */
    private void updateWeb() {
        // Reached through handler code 8: forgets the current URL and reloads the start page.
        webEntity.setUrl(web_url);
        webView.loadUrl(webEntity.getUrl());
    }


    /**
     * 加载URL
     */
    private void loadUrl() {
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }


    /**
     * 重新加载该Url
     */
    private void reLoadUrl() {
        // Loads only when the bar is at 0, which is the state initTitle, showErrorWeb and
        // showLostNetWork leave behind; a load already showing progress is not restarted. Reached
        // through handler code 4.
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through onBackClick, so the system never closes
        // the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {                                               //如果点击返回按键
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.qq_rl_web, R.id.comproblem_tv_click})
    @Override
    public void onClick(View v) {
        // The title bar's left icon acts as back. A tap on the web area or on the retry text
        // starts a reload.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                setReLoadThread();
                break;

        }
    }

    private void onBackClick() {
        // For example, if the stored URL is "official:..." the page's own close() script runs
        // instead of navigating; any other URL, or an empty one, goes to webViewBack.
        String url = webEntity.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("official:")) {
            closeDialog();
            webView.loadUrl("javascript:close()");
        } else {
            webViewBack();
        }
    }

    /**
     * 后退
     */
    private void webViewBack() {
        // Goes back only when there is history and the last load did not fail (isTitle); after an
        // error the activity finishes instead.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 重新加载数据的线程
     */
    private void setReLoadThread() {
        LogUtil.i("Integral ---> isLoading == " + webEntity.isLoading());
        // Taps during a load are ignored, so retry threads do not pile up.
        if (!webEntity.isLoading()) {
            // Resets the progress offset and the bar to 0 before the fake progress starts.
            initTitle();
            showIsLoading();
            // Online: a worker raises the offset by 1 twenty times, 100 ms apart, so the bar
            // climbs to 20 over about 2 s, then code 5 loads the page. Offline: steps of 5 bring
            // the bar to 100, then code 0 shows the no-network panel, which resets the offset to
            // 0.
            if (NetworkUtil.isNetworkConnected(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    /**
     * 设置进度条progressBar的进度值
     *
     * @param value 要设置的progressBar值
     */
    private void setProgressValue(int value) {
        // Runs on a worker thread. Each of 20 rounds adds value to the offset, sleeps 100 ms and
        // posts code 1, which sets the bar to the offset on the main thread. The total rise is 20
        // × value, over about 2 s.
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + value);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("Integral ---> InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 设置无标题并显示错误页
     */
    private void setFalseTitle() {
        // Marks the load as failed before showing the panel, so a later showWebView call does
        // nothing.
        webEntity.setIsTitle(false);
        showErrorWeb();
    }

    /**
     * 初始化标题状态和进度
     */
    private void initTitle() {
        webCallback.initTitle();
    }

    /**
     * 展示错误信息
     */
    private void showErrorWeb() {
        webCallback.showErrorWeb();
    }

    /**
     * 显示webView
     */
    private void showWebView() {
        webCallback.showWebView();
    }

    /**
     * 显示断网
     */
    private void showLostNetWork() {
        webCallback.showLostNetWork();
    }

    /**
     * 展示正在加载.
     */
    private void showIsLoading() {
        webCallback.showIsLoading();
    }

    /**
     * Read by the timeout to check whether the page reached full progress.
     */
    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * Shifts a raw page progress by the stored offset. For example, offset 20 and progress 100
     * give 120. When the bar reaches offset + 100 and the page is OK, the WebView is shown.
     */
    private void setProgressBar(int progress) {
        int progressValue = webEntity.getProgressValue();
        this.progressBar.setProgress(progress + progressValue);
        LogUtil.i("Integral ---> progressBar.getProgress() ===" + this.progressBar.getProgress());
        if (this.progressBar.getProgress() == progressValue + 100) {
            if (webEntity.isTitle()) {
                showWebView();
            }
            this.progressBar.setProgress(progressValue + 100);
        }
    }

    /**
     * 自定义的WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stored so onPageFinished can see that this load failed; the error panel is then
            // shown at once.
            webEntity.setErrorCode(errorCode);
            setFalseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("Integral ---> url====" + url);
            // Recording every URL here lets onBackClick check the page the user is currently on.
            webEntity.setUrl(url);
            boolean isOverrideUrl;
            if (url.startsWith(CLOSE_URL)) {
                //重写了url
                isOverrideUrl = true;
            } else {
                LogUtil.i("Integral ---> webEntity.getUrl() === " + webEntity.getUrl());
                isOverrideUrl = false;
                // Loads the stored URL through the activity's loadUrl, and the method also returns
                // false.
                loadUrl();
            }
            return isOverrideUrl;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start restarts the 60-second timeout, so the timer measures only the
            // latest navigation.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int error_code = webEntity.getErrorCode();
            // A page can finish without network (for example, from cache or as an error page), so
            // the no-network panel is shown through code 0. Online, the finished page cancels the
            // pending timeout.
            if (!NetworkUtil.isNetworkConnected(IntegralExpActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && error_code == 0 && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        /**
         * 设置H5超时
         */
        private void setTimeOut() {
            LogUtil.i("Integral ---> setTimeOut===========");
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // After 60 s, on the main thread: if the bar is below 100 + offset, code 3 shows the
            // error panel. For example, with offset 0 and the bar at 80, the user sees the error
            // page. It fires only when no online finish cancelled it first.
            subscription = Observable.timer(60000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            int progressValue = webEntity.getProgressValue();
                            LogUtil.i("getProgressBar() ===" + getProgressBar());
                            LogUtil.i("100 + progressValue ===" + (100 + progressValue));
                            if (!(getProgressBar() >= 100 + progressValue)) {
                                Message msg = Message.obtain();
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                        }
                    });
        }
    }

    /**
     * webView的回调函数.用于初始化进度条，显示断网、显示错误信息、和显示webView
     */
    private class WebCallback implements WebService.WebStateListener {

        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Called before a retry: marks the page OK and zeroes both the offset and the bar.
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
            // The progress bar is shown only while the title bar is visible.
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Shown only if no error cleared isTitle during the load. Resetting the offset to 0
            // makes later bar values raw page progress.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
            }
        }

        @Override
        public void showLostNetWork() {
            // Clears the OK and loading flags and zeroes the progress so a retry starts fresh. It
            // then sets the no-network image and text and sizes the top spacer to 16% of the
            // screen; for example, a height of 1920 gives (int) 307.2 = 307 px.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_network));
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showErrorWeb() {
            // Same reset as showLostNetWork, but with the fault image and the not-found text.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_no_find));
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            progressBar.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自定义WebChromeClient
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("Integral ---> newProgress ===" + newProgress);
            if (!isDestroy) {
                // Snapshot taken before any change, so startProgressAnimation starts from what the
                // user currently sees.
                currentProgress = progressBar.getProgress();
                // The first callback at 100 shows the page if it is OK, fills the bar and fades it
                // out. Callbacks below 100, and later 100s while the fade runs, animate the bar
                // instead; for example, 30 to 70 over 300 ms.
                if (newProgress >= 100 && !isAnimStart) {
                    // 防止调用多次动画
                    isAnimStart = true;
                    /*进度完成*/
                    if (webEntity.isTitle()) {
                        showWebView();
                    }
                    progressBar.setProgress(newProgress);
                    startDismissAnimation(progressBar.getProgress());
                } else {
                    startProgressAnimation(newProgress);
                }
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.w("Integral ---> 回传的标题 " + title);
            // The page's title replaces the title bar text.
            titleBarView.setTitleBarViewTitle(title);
        }
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a closed activity
     * alive; a message is dropped if the activity is gone.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<IntegralExpActivity> reference;

        public MyHandler(IntegralExpActivity expActivity) {
            reference = new WeakReference<>(expActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntegralExpActivity activity = reference.get();
            if (activity != null) {
                // Codes: 1 sets the bar to the offset, 0 shows no network, 3 shows the error page,
                // 4 retries if the bar is at 0, 5 loads, 6 goes back, 8 reloads the start URL. Any
                // other code is ignored.
                switch (msg.what) {
                    case 1:
                        activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                        break;
                    case 0:
                        activity.showLostNetWork();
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
            }
        }
    }

    /**
     * 开始消失动画.
     */
    private void startDismissAnimation(final int progress){
        // The animator here works only as a 1500 ms clock with deceleration. The update listener
        // below fills the bar from progress to 100.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1.0f);
        anim.setDuration(1500);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                // Example: with progress 60 and fraction 0.5, the offset is 40 and the bar shows
                // 60 + 20 = 80. With progress 100 the bar stays at 100.
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides and zeroes the bar and clears isAnimStart, so the next load can run its
                // own dismiss.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });

        anim.start();
    }

    /**
     * 开始进度动画.
     */
    private void startProgressAnimation(int newProgress) {
        // Animates the bar's "progress" property from the snapshot to the new value over 300 ms,
        // slowing down toward the end.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, newProgress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

}
