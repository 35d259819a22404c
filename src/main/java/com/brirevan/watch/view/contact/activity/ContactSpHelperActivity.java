/*
 * Shows a help web page for the current watch in a WebView, swapping between a loading progress
 * bar, the page, and a shared panel for "no network" or "page failed" states. The page URL is
 * built once in initData, either from a gray-release service or by moving that URL's path onto the
 * configured H5 domain, and every later load reads it back through webEntity. Shared state lives
 * in webEntity (URL, loading and title flags, progress, error code), and WebCallback switches the
 * views to match it. Background threads, a 60-second timer and the network receiver send numbered
 * messages to MyHandler, which runs the matching action on the main thread.
 */
package com.brirevan.watch.view.contact.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.javascript.H5GaryUrlJsScope;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ContactSpHelperActivity extends BaseActivity {
    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;
    @Bind(R.id.comproblem_webview)
    WebView webView;
    @Bind(R.id.comproblem_iv_network)
    ImageView ivError;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
    @Bind(R.id.comproblem_tv_tip)
    TextView tvTip;
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlLostNetWork;
    /**
     * Shared state for the page, read and written by the web clients, WebCallback, the handler and
     * the reload threads (which change its progress value off the main thread). isTitle false
     * marks a failed or offline load, and showWebView and webViewBack check it.
     */
    private WebEntity webEntity;

    private WebCallback webCallback;
    private DomainInfo domainInfo;
    private NetBroadCastReceiver receiver;
    /**
     * Created with the field so the network receiver registered in onCreate can be given it before
     * init runs.
     */
    private Handler handler = new MyHandler(this);
    private CustomChromeClient myCustomChromeClient;
    /**
     * Set first in onDestroy, so that late onProgressChanged calls stop touching views that are
     * being released.
     */
    private boolean isDestroy;
    /**
     * The current 60-second page-load timeout. At most one is kept: setTimeOut, onPageFinished and
     * onDestroy each unsubscribe it first.
     */
    private Subscription subscription;
    //当前显示的进度
    private int currentProgress;
    ///屏幕高度
    private int screenHeight;
    private String mWebUrl;
    /**
     * Host of mWebUrl. Links whose host matches it are loaded inside this view, and other links
     * are not followed.
     */
    private String mWebHost;
    /**
     * Set while the 1.5-second dismiss animation runs, so that repeated 100% progress callbacks
     * don't start overlapping dismiss animations.
     */
    private boolean isAnimStart = false;
    ConfigService configService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sp_helper);
        ButterKnife.bind(this);
        // The receiver is given the handler, so its messages use the same numbered actions as the
        // rest of the class.
        registerNetReceiver();
        // Must run after ButterKnife.bind, because initView and initWebView use the bound progress
        // bar and WebView.
        init();
        // Read only by the error and no-network layouts, which are shown after a load has failed.
        // By then this value has been set.
        screenHeight= ScreenUtil.getScreenHeight(ContactSpHelperActivity.this);
    }

    /**
     * 注册广播
     */
    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this,handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        // Cancelled before teardown, so a pending timeout cannot post message 3 and call
        // showErrorWeb on a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
        // The receiver is unregistered, then the WebView's child views are removed before
        // destroy() releases it.
        receiver.unregister(this);
        if (webView != null) {
            LogUtil.i("释放webView");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: initData creates webCallback and webEntity, and computes mWebUrl, before
        // initView and initWebView use them.
        initData();
        initView();
        initWebView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        H5Api.getIncrH5Url(getApplicationContext());
        configService = ConfigServiceImpl.getInstance(ContactSpHelperActivity.this);
        domainInfo = configService.getCurrentConfig().getDomainInfo();
        // A flag value of 1 uses the gray-service URL as it is. Any other value moves that URL's
        // path onto the configured H5 domain.
        if(H5Bean.FALG == 1) {
            mWebUrl = getH5Url();
        }else{
            mWebUrl = getH5UrlHand();
        }
        mWebHost = Uri.parse(mWebUrl).getHost();
        // The injected scope is exposed to the page under the name "gray". It needs JavaScript,
        // which loadWebView enables.
        myCustomChromeClient = new CustomChromeClient("gray", H5GaryUrlJsScope.class);
        // With no current watch, the page still loads after a toast is shown.
        if (StateManager.getStateManager().getCurrentWatch(getApplicationContext()) == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title,0);
        }
        // Created last in initData, but initWebView's first call, showIsLoading, needs both of
        // these.
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    /**
     * 初始化View
     */
    private void initView() {
        progressBar.setProgressDrawable(ResUtil.getDrawable((R.drawable.progressbar_drawable)));
    }

    /**
     * 设置WebView
     */
    private void initWebView() {
        showIsLoading();
        webEntity.setUrl(mWebUrl);
        loadWebView(mWebUrl);
    }

    /**
     * 加载视图
     */
    @SuppressWarnings("deprecation")
    private void loadWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is also needed for the "javascript:close()" call that onBackClick sends for
        // official: links.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(H5Bean.CACHEPATH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webEntity.setUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(myCustomChromeClient);
        // Both clients are attached before the first load, so the timeout, error handling and
        // progress animation cover the initial page too.
        loadUrl();
    }

    public String getH5Url() {
        // Asks the gray service for a configured URL. If it has none, a fixed page is used: the
        // grey path when the server grey code is non-empty and not "0", otherwise the public path.
        String url = new H5GrayServiceImpl(getApplicationContext(), null)
                .getUrlByType(9);
        String serverGreyCode = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(serverGreyCode)&&!serverGreyCode.equals("0")){
                url = "https://static.watch.example/watch/grey/public/feedback/xxt.html";
            }else {
                url = "https://static.watch.example/watch/public/feedback/xxt.html";
            }
        }
        // The suffix from H5GrayUrls is appended in every case, including the fallback URLs.
        return url+H5GrayUrls.getH5UrlTimeStamp();
    }

    /**
     * 把灰度地址的路径拼接到当前配置的H5域名上
     */
    public String getH5UrlHand() {
        String urlFromLDF = getH5Url();
        LogUtil.w("from LDF 的URL是："+ urlFromLDF);
        // Keeps everything after the first "com" in the URL, which is the path when the host ends
        // in a ".com" domain. A "grey/" segment is removed, and the rest is appended to the
        // configured H5 domain.
        String superUrl = urlFromLDF.substring(urlFromLDF.indexOf("com")+3);
        String pathChangeToH5Domain;
        if(superUrl.contains("grey")) {
            String changeStringRuel = superUrl.replace("grey/", "");
            LogUtil.w("替换后的grey的url是："+changeStringRuel);
            pathChangeToH5Domain = domainInfo.getAppDomain().getH5Domain() + changeStringRuel;
        }else {
            pathChangeToH5Domain = domainInfo.getAppDomain().getH5Domain() + superUrl;
        }
        return pathChangeToH5Domain;
    }

    public void closeDialog() {
        LogUtil.i("close Dialog");
        // Only resets the stored URL to the help page. This moves webEntity off the official: URL,
        // so the next back press is no longer sent to JavaScript.
        webEntity.setUrl(mWebUrl);
    }

    /**
     * 刷新界面
     */
    private void updateWeb() {
        // Reloads the help page without calling showIsLoading, so the current view stays visible.
        // Reached through handler message 8.
        webEntity.setUrl(mWebUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * 能量or积分改变
     */
    public void setResultCode() {
        LogUtil.i("积分改变--》请求服务器");
        // Starts an asynchronous points fetch for the current watch and mobile IDs. Called when
        // the page navigates to an integral: link.
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromNetAsync(AccountUtil.getWatchId(this), AccountUtil.getMobileId(this));
    }

    /**
     * 加载Url
     */
    private void loadUrl() {
        // Every load goes through the loading state first: isTitle and isLoading are set true, and
        // the WebView is hidden until progress reaches 100.
        showIsLoading();
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * 重新加载Url
     */
    private void reLoadUrl() {
        // Reloads only when the bar reads 0, which is the case after initTitle, an error, or a
        // finished dismiss animation. A load that is still showing progress is left alone. Reached
        // through message 4.
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // The back key is always consumed, so back navigation follows onBackClick's rules rather
        // than closing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            isExit = true;
        }
        else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    /**
     * 点击事件
     *
     * @param view View
     */
    @OnClick({R.id.contact_sp_helper_web, R.id.iv_titleBarView_left, R.id.comproblem_tv_click})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            // A tap on the web area or on the retry text in the error panel starts the same reload
            // sequence.
            case R.id.contact_sp_helper_web: //重新加载url
            case R.id.comproblem_tv_click:
                setReLoadThread();
                break;

            default:
                break;
        }

    }

    private void onBackClick() {
        String url = webEntity.getUrl();
        // An official: URL is recorded by shouldOverrideUrlLoading. Back then closes the page's
        // dialog through JavaScript instead of navigating.
        if (!TextUtils.isEmpty(url) && url.startsWith("official:")) {
            closeDialog();
            webView.loadUrl("javascript:close()");
        } else {
            webViewBack();
        }
    }

    /**
     * webView返回或者finish操作
     */
    private void webViewBack() {
        // After a failed load isTitle is false, so back finishes the activity instead of returning
        // to a broken history entry.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 重新加载线程
     */
    private void setReLoadThread() {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        // Ignored while a load is already marked as loading, so repeated taps don't start parallel
        // simulated-progress threads.
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            // The network check happens before any delay. The thread only shows simulated progress
            // before the outcome is applied.
            if (!NetworkUtil.isNetworkConnected(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Offline: 20 steps of +5 take the simulated value from 0 to 100 over
                        // about 2 seconds. Message 0 then shows the no-network panel.
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
            else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Online: 20 steps of +1 take the value to 20. Message 5 then calls
                        // loadUrl, and the real WebView progress takes over from there.
                        setProgressValue(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            }
        }
    }

    /**
     * 模拟加载进度
     */
    private void setProgressValue(int value) {
        // Runs on a worker thread. Each step updates webEntity, sleeps 100 ms, and posts message 1
        // so the main thread copies the value into the bar.
        for (int i = 0; i < 20; i++) {
            int progressVale = webEntity.getProgressValue();
            webEntity.setProgressValue(progressVale + value);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 设置网络不佳的异常情况
     */
    private void falseTitle() {
        LogUtil.i("falseTitle===========");
        // isTitle false stops a later 100% progress callback from revealing the WebView over the
        // error panel.
        webEntity.setIsTitle(false);
        showErrorWeb();
    }

    private void initTitle() {
        webCallback.initTitle();
    }

    /**
     * 显示加载失败的WebView
     */
    private void showErrorWeb() {
        webCallback.showErrorWeb();
    }

    /**
     * 显示WebView页面
     */
    private void showWebView() {
        webCallback.showWebView();
    }

    /**
     * 显示无网络
     */
    private void showLostNetWork() {
        webCallback.showLostNetWork();

    }

    /**
     * 显示加载中
     */
    private void showIsLoading() {
        webCallback.showIsLoading();
    }

    /**
     * 获取ProgressBar
     */
    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * WebView里显示状态的回调
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context context;

        public WebCallback( Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Used before a reload: it clears the simulated and displayed progress, so
            // setProgressValue starts counting from 0.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void showWebView() {
            // Only a load still marked as good is shown. After showErrorWeb or showLostNetWork,
            // isTitle is false and this does nothing.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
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
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            ViewGroup.LayoutParams layoutParams = topViewInNoData.getLayoutParams();
            // The top spacer is 16% of the screen height, for example (int)(1920 × 0.16) = 307 px.
            // showErrorWeb does the same with a different icon and text.
            layoutParams.height = (int) (screenHeight*0.16f);
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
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
            ViewGroup.LayoutParams layoutParams = topViewInNoData.getLayoutParams();
            layoutParams.height = (int) (screenHeight*0.16f);
            progressBar.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so messages still queued from
     * threads, the timer or the receiver don't keep a finished activity in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ContactSpHelperActivity> mActivityRef;

        public MyHandler(ContactSpHelperActivity activity) {
            super();
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactSpHelperActivity activity = mActivityRef.get();
            // The activity may already have been collected when a delayed message arrives. The
            // message is then dropped.
            if (activity == null) {
                LogUtil.i("now ContactSpHelperActivity is null!");
                return;
            }
            // Message codes: 0 shows no network, 1 copies the simulated progress to the bar, 3
            // shows the load error, 4 reloads if idle, 5 loads the URL, 6 goes back, 8 reloads the
            // help page.
            switch (msg.what) {
                case 0:
                    activity.showLostNetWork();
                    break;
                case 1:
                    activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                    break;
                case 5:
                    activity.loadUrl();
                    break;
                case 6:
                    activity.webViewBack();
                    break;
                case 3:
                    activity.showErrorWeb();
                    break;
                case 4:
                    activity.reLoadUrl();
                    break;
                case 8:
                    activity.updateWeb();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error code is kept in webEntity, where onPageFinished reads it.
            webEntity.setErrorCode(errorCode);
            falseTitle();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never follows a link by itself. Only same-host
            // links are loaded, through loadUrl with its loading state. Scheme links are just
            // recorded, and other URLs are dropped.
            LogUtil.i("url====" + url);
            if (url.startsWith("official:")) {
                webEntity.setUrl(url);
                LogUtil.i("show Dialog");
            } else if (url.startsWith("integral:")) {
                webEntity.setUrl(url);
                setResultCode();
            } else if (url.startsWith("full:screen")) {
                webEntity.setUrl(url);
            } else if (isHelperUrl(url)) {
                webEntity.setUrl(url);
                loadUrl();
            }
            return true;
        }

        private boolean isHelperUrl(String url) {
            // Compares the link's host with the help page host. A URL without a host, or a null
            // mWebHost, does not match.
            return mWebHost != null && mWebHost.equals(Uri.parse(url).getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            // Each page start replaces any earlier timer with a new 60-second timeout.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int codeW = webEntity.getErrorCode();
            // A finished load while offline still switches to the no-network panel through message
            // 0.
            if (!NetworkUtil.isNetworkConnected(ContactSpHelperActivity.this)) {
                handler.sendEmptyMessage(0);
            }
            else {
                if (view != null && codeW == 0 && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                // An online finish cancels the timeout, so a page that loaded is not replaced by
                // the error panel later.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        /**
         * 设置超时
         */
        private void setTimeOut() {
            LogUtil.i("setTimeOut===========");
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            // Fires once on the main thread after 60 seconds, unless onPageFinished or onDestroy
            // unsubscribes it first.
            subscription = Observable.timer(60000L, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.i("getProgressBar() ===" + getProgressBar());
                    LogUtil.i("100 + progressValue ===" + (100 + progressValue));
                    // The error panel is shown if the bar is below 100 plus the simulated value.
                    // For example, a bar stuck at 40 with a simulated value of 0 gives 40 < 100,
                    // so message 3 is sent.
                    if (getProgressBar() < 100 + progressValue) {
                        Message message = Message.obtain();
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }
            });

        }
    }

    /**
     * Page progress drives the bar and the page's visibility. The JavaScript alert and prompt
     * calls are passed to the injected-bridge base class unchanged.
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
            LogUtil.i("newProgress ===" + newProgress);
            if (!isDestroy) {
                // The bar's current value is the start point of the next 300 ms progress
                // animation.
                currentProgress = progressBar.getProgress();
                // The WebView is shown at full progress only if no error has cleared isTitle in
                // the meantime.
                if (newProgress >= 100 && webEntity.isTitle()) {
                    showWebView();
                }
                // Only the first 100% callback starts the dismiss animation. Later callbacks, and
                // any below 100, animate the bar toward the new value.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    progressBar.setProgress(newProgress);
                    startDismissAnimation(progressBar.getProgress());
                }
                else {

                    startProgressAnimation(newProgress);
                }
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * 滑动到消失
     *
     * @param progress
     */
    private void startDismissAnimation(final int progress) {

        // Alpha goes from 1 to 1, so the view does not fade. The animator is used as a 1.5-second
        // decelerating clock for the update listener.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        anim.setDuration(1500);
        // 匀减速
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // Fills the gap to 100 in step with the animation. For example, starting from 80,
                // at fraction 0.5 the bar shows 80 + 20 × 0.5 = 90.
                int offset = 100 - progress;
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets and hides the bar, and clears isAnimStart so the next page load can run
                // its own dismiss animation.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }

        });
        anim.start();
    }

    /**
     * 进度发生变化时
     *
     * @param progress
     */
    private void startProgressAnimation(int progress) {
        // Animates the bar's progress property from its value at the last callback to the new
        // value over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, progress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

    }
}
