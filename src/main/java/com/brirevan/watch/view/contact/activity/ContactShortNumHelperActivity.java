/*
 * Shows a web page in a WebView with a progress bar, a loading state and a shared panel for lost
 * network or load errors. The page address comes either from a gray-release lookup or from the
 * configured H5 domain. onCreate binds the views, registers a network receiver with the handler,
 * then runs initData, initView and initWebView in that order. The WebViewClient, the chrome
 * client, background progress threads and a 60-second timer all write to the shared webEntity and
 * post message codes to Myhandler, which acts on them on the main thread. WebCallback switches the
 * views between the loading, page, no-network and error states, setting webEntity's isTitle,
 * isLoading and progress value as it does.
 */
package com.brirevan.watch.view.contact.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ContactShortNumHelperActivity extends BaseActivity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate.
     */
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

    @Bind(R.id.titleBar_contactShortNumHelper_top)
    TitleBarView titleBarContactShortNumHelperTop;

    /**
     * Read only by getH5UrlHand for the configured H5 domain.
     */
    private DomainInfo domainInfo;

    /**
     * The start page; closeDialog and updateWeb put it back into webEntity as the current url.
     */
    private String mWebUrl;

    /**
     * Holds the current url, the isTitle and isLoading flags, a progress value and the last error
     * code. It is written both on the main thread and from the setProgressValue worker threads. It
     * stays null when initData finds no current watch.
     */
    private WebEntity webEntity;

    private CustomChromeClient myCustomChromeClient;

    private NetBroadCastReceiver receiver;

    /**
     * Set at the start of onDestroy so that later progress callbacks stop touching the views.
     */
    private boolean isDestroy;

    /**
     * Keeps a second dismiss animation from starting while one runs; it is cleared when the
     * animation ends.
     */
    private boolean isAnimStart = false;//是否开启动画

    /**
     * The pending 60-second timeout, replaced on each page start and cancelled on page finish and
     * in onDestroy.
     */
    private Subscription subscription;

    private WebCallback webCallback;

    private int screenHeight;

    /**
     * Start value for the next progress animation, read from the bar on each progress callback.
     */
    private int currentProgress = 0;

    /**
     * The network receiver and the worker threads post their codes through this handler.
     */
    private Handler handler = new Myhandler(this);

    ConfigService configService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_short_num_helper);
        // Binding must come before init, because initView reads the title bar and the progress
        // bar.
        ButterKnife.bind(this);
        registerNetReceiver();
        init();
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Set before anything is torn down, so chrome-client callbacks that arrive afterwards skip
        // their work.
        isDestroy = true;
        super.onDestroy();
        receiver.unregister(this);
        // Cancelling the timer keeps its onNext from posting an error code after the screen is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (webView != null) {
            LogUtil.i("释放webView");
            // The WebView is detached and destroyed before the field is nulled, and the null
            // checks elsewhere then skip it.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);

            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * initData must run first, because initWebView loads mWebUrl and uses the webEntity that it
     * creates.
     */
    private void init() {
        initData();
        initView();
        initWebView();
    }

    private void initData() {
        H5Api.getIncrH5Url(getApplicationContext());
        configService = ConfigServiceImpl.getInstance(this);
        domainInfo = configService.getCurrentConfig().getDomainInfo();
        // With no current watch only a toast is shown, and webEntity, webCallback and the chrome
        // client stay null. The load is then skipped, and every null-checked state call does
        // nothing.
        if (StateManager.getStateManager().getCurrentWatch(getApplicationContext()) == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title, 0);
        } else {
            // The injected chrome client exposes H5GaryUrlJsScope to page script under the name
            // gray.
            myCustomChromeClient = new CustomChromeClient(
                    "gray",
                    H5GaryUrlJsScope.class);
            // A flag value of 1 uses the looked-up address as is. Any other value rewrites its
            // path onto the configured H5 domain.
            if (H5Bean.FALG == 1) {
                mWebUrl = getH5Url();
            } else {
                mWebUrl = getH5UrlHand();
            }
            webCallback = new WebCallback();
            webEntity = new WebEntity();
        }
    }

    private void initView() {
        // The progress drawable is chosen to match the title bar's background.
        if (titleBarContactShortNumHelperTop.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void initWebView() {
        showIsLoading();
        if (webEntity != null) {
            webEntity.setUrl(mWebUrl);
        }
        loadWebView(mWebUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String url) {
        // The chrome client is created in the same initData branch as webEntity, so it is set
        // whenever this block runs.
        if (webView != null && webEntity != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//设置支持Javascript
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
            // LOAD_DEFAULT uses cached content when it is still valid and otherwise fetches from
            // the network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式 如果有缓存就先拿缓存
            webSettings.setAppCachePath(H5Bean.CACHEPATH);//设置缓存路径
            webSettings.setAppCacheEnabled(true);//app是否应该使用缓存
            webSettings.setDomStorageEnabled(true);//开启DOM存储
            webSettings.setDatabaseEnabled(true);//是否使用本地存储数据库
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setBuiltInZoomControls(false);//设置是否支持缩放
            // The url is stored first because loadUrl loads webEntity's url, not the argument.
            webEntity.setUrl(url);
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(myCustomChromeClient);
            loadUrl();
        }
    }

    /**
     * Asks the gray service for the address of type 32. When that is empty, one of two fixed
     * addresses is used: the grey path if the server grey code is neither empty nor "0", and the
     * release path otherwise. The H5GrayUrls timestamp is appended in every case.
     */
    public String getH5Url() {
        String h5WebGrayUrl = new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(32);
        String serverGreyCode = H5GrayUrls.getServerGreyCode();

        if (TextUtils.isEmpty(h5WebGrayUrl)) {
            if (!TextUtils.isEmpty(serverGreyCode) && !"0".equals(serverGreyCode)) {
                h5WebGrayUrl = "https://static.watch.vendor.example/watch/grey/public/feedback/contact_edit.html";//灰度服务器地址
            } else {
                h5WebGrayUrl = "https://static.watch.vendor.example/watch/public/feedback/contact_edit.html";//应用地址
            }
        }
        return h5WebGrayUrl + H5GrayUrls.getH5UrlTimeStamp();
    }

    public String getH5UrlHand() {
        String url = getH5Url();
        LogUtil.w("URL是：" + url);
        String path = url.substring(url.indexOf("com") + 3);
        if (path.contains("grey")) {
            String newPath = path.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + newPath);
            url = domainInfo.getAppDomain().getH5Domain() + newPath;
        } else {
            url = domainInfo.getAppDomain().getH5Domain() + path;
        }
        return url;
    }


    /**
     * Only the stored url goes back to the start page. onBackClick then closes the page itself by
     * running javascript:close().
     */
    public void closeDialog() {
        LogUtil.i("close Dialog");
        webEntity.setUrl(mWebUrl);
    }

    /**
     * Reached through handler code 8, and reloads the start page.
     */
    private void updateWeb() {
        if (webEntity != null && webView != null) {
            webEntity.setUrl(mWebUrl);
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * Runs when the page follows an integral: link, and asks the network for the current watch's
     * points without waiting for the answer.
     */
    public void setResultCode() {
        LogUtil.i("积分改变--》请求服务器");
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromNetAsync(AccountUtil.getWatchId(this), AccountUtil.getMobileId(this));
    }

    private void loadUrl() {
        // The loading state is shown first, which hides the WebView until progress reaches 100.
        showIsLoading();
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void reLoadUrl() {
        // Reloads only while the bar still reads 0, so a load that has already made progress is
        // left alone.
        if (progressBar != null && progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and takes the same path as the title bar's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.contact_sp_helper_web, R.id.comproblem_tv_click})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            // Both reload controls share the same retry path.
            case R.id.contact_sp_helper_web:
            case R.id.comproblem_tv_click:
                setReLoadThread();
                break;
            default:
                break;
        }
    }

    private void onBackClick() {
        if (webEntity != null) {
            String url = webEntity.getUrl();
            // A url starting with official: is stored by shouldOverrideUrlLoading when the page
            // follows such a link. Back then resets the url and lets page script close its dialog
            // instead of leaving.
            if (!TextUtils.isEmpty(url) && url.startsWith("official:") && webView != null) {
                closeDialog();
                webView.loadUrl("javascript:close()");
            } else {
                webViewBack();
            }
        } else {
            finish();
        }
    }

    private void webViewBack() {
        // History is used only while isTitle is true. From the error or no-network panel, back
        // finishes the activity instead of returning to an earlier page.
        if (webView != null && webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setReLoadThread() {
        if (webEntity != null) {
            LogUtil.i("isLoading == " + webEntity.isLoading());
            // A retry is ignored while isLoading is set; showWebView, showLostNetWork or
            // showErrorWeb clears it.
            if (!webEntity.isLoading()) {
                initTitle();
                showIsLoading();
                // initTitle has reset the progress to 0, so the offline thread counts 20 steps of
                // 5 up to 100 and then posts code 0 for the no-network panel. The online thread
                // counts 20 steps of 1 up to 20 and then posts code 5 to load.
                if (!NetworkUtil.isNetworkConnected(this)) {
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
    }

    /**
     * 设置进度条数值
     *
     * @param i 每次增加的进度值
     */
    private void setProgressValue(int step) {
        // Runs on a worker thread. Each of the 20 rounds adds step to webEntity's value, sleeps
        // 100 ms and posts code 1, so the whole count takes about two seconds and the bar itself
        // changes only on the main thread. An interrupted sleep is printed and the loop carries
        // on.
        if (webEntity != null) {
            for (int j = 0; j < 20; j++) {
                int progressValue = webEntity.getProgressValue();
                progressValue += step;
                webEntity.setProgressValue(progressValue);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 数据错误
     */
    private void falseTitle() {
        LogUtil.i("falseTitle===========");
        if (webEntity != null) {
            // With isTitle false, later progress callbacks skip showWebView, so the error panel
            // stays up even after the page finishes.
            webEntity.setIsTitle(false);
        }
        showErrorWeb();
    }

    private void initTitle() {
        if (webCallback != null) {
            webCallback.initTitle();
        }
    }

    private void showErrorWeb() {
        if (webCallback != null) {
            webCallback.showErrorWeb();
        }
    }

    private void showWebView() {
        // No null check is needed here: the only caller first checks webEntity, and webEntity and
        // webCallback are created together.
        webCallback.showWebView();
    }

    private void showLostNetWork() {
        if (webCallback != null) {
            webCallback.showLostNetWork();
        }
    }

    private void showIsLoading() {
        if (webCallback != null) {
            webCallback.showIsLoading();
        }
    }

    /**
     * 页面加载状态调整类
     */
    private class WebCallback implements WebService.WebStateListener {
        /**
         * 重置加载状态
         */
        @Override
        public void initTitle() {
            // Clears the error flag and the progress so that a retry counts up from 0.
            if (webEntity != null) {
                webEntity.setIsTitle(true);
                webEntity.setProgressValue(0);
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }

        /**
         * 正在加载
         */
        @Override
        public void showIsLoading() {
            //正在加载
            if (webEntity != null) {
                // isTitle true lets the coming page be shown at 100 percent. isLoading true blocks
                // further retries until a final state is reached.
                webEntity.setIsTitle(true);
                webEntity.setIsLoading(true);
            }
            if (rlLostNetWork != null) {
                rlLostNetWork.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }

        /**
         * 显示网页
         */
        @Override
        public void showWebView() {
            //显示webView
            if (webEntity != null && webEntity.isTitle()) {
                // Acts only while isTitle is true, so an earlier error or no-network state is not
                // overwritten.
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
            }
        }

        /**
         * 无网络，或者没有网络
         */
        @Override
        public void showLostNetWork() {
            if (webEntity != null) {
                //无网络状态
                webEntity.setIsTitle(false);
                webEntity.setIsLoading(false);
                webEntity.setProgressValue(0);
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
            if (ivError != null) {
                ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            }
            if (tvTip != null) {
                tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            }
            if (topViewInNoData != null) {
                // The spacer above the icon is 16 percent of the screen height; for example, 1920
                // pixels gives (int) 307.2 = 307.
                topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            }
            if (rlLostNetWork != null) {
                rlLostNetWork.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }


        /**
         * 网络错误
         */
        @Override
        public void showErrorWeb() {
            // This is laid out like the no-network panel and differs only in the image and the tip
            // text.
            if (webEntity != null) {
                //错误状态
                webEntity.setIsTitle(false);
                webEntity.setIsLoading(false);
                webEntity.setProgressValue(0);
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
            if (ivError != null) {
                ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            }
            if (tvTip != null) {
                tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            }
            if (topViewInNoData != null) {
                topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            }
            if (rlLostNetWork != null) {
                rlLostNetWork.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The alert and prompt overrides only pass through to the parent, keeping the injected
     * bridge's handling.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /*设置进度条*/
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);

            // Once the activity is being destroyed, progress reports are ignored.
            if (!isDestroy) {
                if (progressBar != null) {
                    currentProgress = progressBar.getProgress();
                }
                if (newProgress >= 100 && webEntity != null && webEntity.isTitle()) {
                    showWebView();
                }
                // The first report of 100 while no dismiss animation is running starts that
                // animation. A report below 100, or another 100 during the animation, animates the
                // bar from currentProgress instead; for example, 40 to 70 takes 300 ms.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;

                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                        startDismissAnimation(progressBar.getProgress());
                    }
                } else {
                    startProgressAnimation(newProgress);
                }
            }

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error code is kept in webEntity so that onPageFinished can read it.
            if (webEntity != null) {
                webEntity.setErrorCode(errorCode);
            }
            //错误出现
            falseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every url becomes the current one before it is loaded, because loadUrl reads it back
            // from webEntity. Returning true means the WebView never navigates on its own.
            if (webEntity != null) {
                webEntity.setUrl(url);
            }

            LogUtil.i("url====" + url);

            //规定协议（H5，调原生）
            if (url.startsWith("official:")) {//官网
                LogUtil.i("show Dialog");
            } else if (url.startsWith("integral:")) {//积分改变
                setResultCode();
            } else if (url.startsWith("full:screen")) {
                LogUtil.d("full:screen");

            } else {//默认加载web页面
                loadUrl();
            }

            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start creates a new 60-second timeout subscription. The previous one is
            // cancelled first.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            // Any finish cancels the 60-second timeout.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // If the connection is gone at finish, the no-network panel is shown.
            if (!NetworkUtil.isNetworkConnected(ContactShortNumHelperActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && errorCode == 0) {
                    if (webEntity.isTitle()) {
                        webEntity.setIsTitle(true);
                    }
                }
            }
        }

        /**
         * After 60 s, on the main thread, the error panel is posted when the bar is below 100 plus
         * webEntity's progress value; for example, a bar at 80 with a value of 0 shows the error.
         * onPageFinished cancels the timer before it fires.
         */
        private void setTimeOut() {
            LogUtil.i("setTimeOut===========");
            subscription = Observable.timer(60000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            int progressValue = webEntity.getProgressValue();
                            LogUtil.i("getProgressBar() ===" + getProgressBar());
                            LogUtil.i("100 + progressValue ===" + (100 + progressValue));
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
     * h5加载进度调整类
     */
    private static class Myhandler extends Handler {
        private final WeakReference<ContactShortNumHelperActivity> mActivity;

        Myhandler(ContactShortNumHelperActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactShortNumHelperActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                        break;
                    case 3:
                        //数据错误
                        activity.showErrorWeb();
                        break;
                    case 6:
                        //返回键监听
                        activity.webViewBack();
                        break;
                    case 4:
                        //重新加载
                        activity.reLoadUrl();
                        break;
                    case 5:
                        //加载网页
                        activity.loadUrl();
                        break;
                    case 0: {
                        //显示无网络页面
                        activity.showLostNetWork();
                        break;
                    }
                    case 8:
                        activity.updateWeb();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }


    private void startDismissAnimation(final int progress) {
        if (progressBar != null) {
            // The alpha stays at 1, so over its 1.5 s the animator only drives the update listener
            // below.
            ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
            anim.setDuration(1500);  // 动画时长
            anim.setInterpolator(new DecelerateInterpolator());  // 减速
            // 关键, 添加动画进度监听器
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                    // The bar fills from progress to 100 by the animated fraction; for example,
                    // progress 60 at fraction 0.5 gives 60 + 40 × 0.5 = 80.
                    final int offset = 100 - progress;
                    if (progressBar != null) {
                        progressBar.setProgress((int) (progress + offset * fraction));
                    }
                }
            });

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // When the animation ends, the bar is reset and hidden and isAnimStart is
                    // cleared, so a later page can animate again.
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                    }
                    isAnimStart = false;
                }
            });
            anim.start();
        }

    }


    /**
     * 开始动画
     */
    private void startProgressAnimation(int newProgress) {
        if (progressBar != null) {
            ObjectAnimator animator = ObjectAnimator
                    .ofInt(progressBar, "progress", currentProgress, newProgress);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Returns the bar's current progress, which the timeout check compares against 100.
     */
    private int getProgressBar() {
        return progressBar.getProgress();
    }


}
