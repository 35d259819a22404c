/*
 * Shows a wear-instruction page in a WebView inside a full-screen activity, with a progress bar, a
 * lost-network layout and an error layout. onCreate binds the views, registers a network receiver,
 * builds the page address from the grey-test state and the configured H5 domain, then loads it. A
 * shared WebEntity holds the current URL, the loading and page-ok (isTitle) flags, a simulated
 * progress value and the last error code. The web clients, the refresh worker threads and the
 * handler all read and write that WebEntity. Work that must touch views is posted to a static
 * Handler that holds the activity weakly, and onDestroy clears that handler's queue and destroys
 * the WebView.
 */
package com.brirevan.watch.view.wearremind.activity;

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
import android.view.Window;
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
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.h5.util.H5Util;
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
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 配戴提醒
 */
public class WearExplainActivity extends BaseActivity {

    public static final String TAG = "WearExplainActivity";
    /**
     * Message code that makes the handler reload the original page address through updateWeb; the
     * other codes it dispatches are 0, 1, UPDATE, 4, 5 and SCREEN.
     */
    private static final int JS_UPDATE = 8;

    /**
     * The bar's progress at the moment a progress callback arrives, used as the start value of the
     * next progress animation.
     */
    private int currentProgress;
    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;
    @Bind(R.id.comproblem_webview)
    WebView webView;

    @Bind(R.id.comproblem_iv_network)
    ImageView ivError;
    @Bind(R.id.comproblem_tv_tip)
    TextView tvTip;
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlLostNetWork;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;



    /**
     * Set first thing in onDestroy so that progress callbacks arriving after teardown no longer
     * touch the progress bar.
     */
    private boolean isDestroy;
    /**
     * Progress的当前动画是否开始了---以防多次触发动画
     */
    private boolean isAnimStart = false;
    private CustomChromeClient myCustomChromeClient;

    /**
     * Shared page state: the last URL seen, the loading flag, the isTitle flag (true while no load
     * error or lost network has been shown), the simulated progress value and the error code.
     */
    private WebEntity webEntity;
    private NetBroadCastReceiver receiver;

    private int screenHeight;
    private String mWebUrl;
    private DomainInfo domainInfo;
    private WebCallback webCallback;
    ConfigService configService;

    @Bind(R.id.titleBar_safeWearExplain_top)
    TitleBarView titleBarSafeWearExplainTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and ButterKnife.bind must run
        // before init, because every init step uses the bound views.
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_wear_explain);
        ButterKnife.bind(this);
        registerNetReceiver();
        init();
        // screenHeight is read only by the lost-network and error layouts, which are shown later
        // through the handler or the web clients.
        screenHeight = ScreenUtil.getScreenHeight(this);
    }


    private void registerNetReceiver() {
        // The handler field is set by its initializer when the activity is constructed, so it is
        // non-null when the receiver gets it here.
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that any late onProgressChanged call is ignored.
        isDestroy = true;
        super.onDestroy();
        receiver.unregister(this);
        //释放所有的Handler 望执行的消息 回调
        handler.removeCallbacksAndMessages(null);
        if (null != webView) {
            LogUtil.i("释放webView");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 释放已经存储在内存中的 Dialog
     */
    @Override
    protected void releaseDialogs() {

    }


    /**
     * Order matters: initValue creates webCallback and webEntity, initData computes mWebUrl, and
     * initWebView then uses all three.
     */
    private void init() {
        initValue();
        initData();
        initView();
        initWebView();
    }

    private void initValue() {
        myCustomChromeClient = new CustomChromeClient("gray", H5GaryUrlJsScope.class);
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
        // With no current watch only a toast is shown; loading of the page still continues.
        if (StateManager.getStateManager().getCurrentWatch(getApplicationContext()) == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title, 0);
        }

    }

    private void initData() {
        H5Api.getIncrH5Url(getApplicationContext());
        configService = ConfigServiceImpl.getInstance(this);
        // domainInfo must be set before getH5UrlHand runs on the next lines, since that method
        // prepends its H5 domain.
        domainInfo = configService.getCurrentConfig().getDomainInfo();
        // H5Bean.FALG picks the address as-is from getH5Url when it is 1; otherwise the path is
        // re-based onto the configured H5 domain.
        if (H5Bean.FALG == 1) {
            mWebUrl = getH5Url();
        } else {
            mWebUrl = getH5UrlHand();
        }
    }


    private void initView() {
        // Picks the progress drawable that matches the title bar's background.
        if (titleBarSafeWearExplainTop.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }

    }

    private void initWebView() {
        showIsLoading();
        // The URL is also set again inside loadWebView; loadUrl reads it back from webEntity.
        webEntity.setUrl(mWebUrl);
        loadWebView(mWebUrl);
    }


    private void loadWebView(String mUrl) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        /**
         * 设置缓存模式
         1、LOAD_CACHE_ELSE_NETWORK
         只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         2、LOAD_NO_CACHE
         不使用缓存，只从网络获取数据。
         3、LOAD_CACHE_ONLY
         不使用网络，只读取本地缓存数据。
         4、LOAD_DEFAULT     [默认]
         根据cache-control决定是否从网络上取数据。
         */
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        /**
         * 设置 Application Caches 缓存目录
         */
        webSettings.setAppCachePath(H5Bean.CACHEPATH);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);


        // 开启 DOM storage 特性
        webSettings.setDomStorageEnabled(true);
        //开启 Database storage API 功能
        webSettings.setDatabaseEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webEntity.setUrl(mUrl);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(myCustomChromeClient);
        // The settings and both clients are installed before loadUrl, so the first page load
        // already reports progress and errors through them.
        loadUrl();
    }


    /**
     * 配戴说明页的h5地址，未配置时按灰测状态取默认地址
     */
    public String getH5Url() {
        // A non-empty configured address is used unchanged; only when it is empty is a built-in
        // default chosen, by control code.
        String url = new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(7);
        String controlCode = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            // A control code that is non-empty and not "0" selects the grey-test default; an empty
            // code or "0" selects the release default.
            if (!TextUtils.isEmpty(controlCode) && !"0".equals(controlCode)) {
                //灰测
                url = "https://static.watch.example/watch/grey/public/feedback/peidai.html";
            } else {
                //正式
                url = "https://static.watch.example/watch/public/feedback/peidai.html";
            }
        }

        String h5UrlTimeStamp = H5GrayUrls.getH5UrlTimeStamp();
        // The timestamp string from H5GrayUrls is appended in every case, whichever address was
        // chosen.
        url += h5UrlTimeStamp;
        return url;
    }

    /**
     * 用当前配置的H5域名拼接配戴说明页的h5地址（去掉灰测路径）
     */
    public String getH5UrlHand() {
        String baseUrl = getH5Url();
        LogUtil.w("from QRS 的URL是：" + baseUrl);
        // Keeps everything after the first "com", so a host ending in ".com" leaves just the path,
        // for example "/watch/grey/page.html". If "com" is absent, indexOf gives -1 and the cut
        // starts at index 2.
        String url = baseUrl.substring((baseUrl.indexOf("com") + 3));
        if (url.contains("grey")) {
            // Removing "grey/" turns "/watch/grey/page.html" into "/watch/page.html"; both
            // branches then prepend the configured H5 domain.
            url = url.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + url);
            return domainInfo.getAppDomain().getH5Domain() + url;
        }
        return domainInfo.getAppDomain().getH5Domain() + url;
    }

    /**
     * 在JS Dialog关闭后会调用次方法
     */
    public void closeDialog() {
        LogUtil.i("close Dialog");
        // Resetting the tracked URL ends the "official:" state, so the next back press takes the
        // normal back path instead of calling the page's close().
        webEntity.setUrl(mWebUrl);
    }

    private static final int UPDATE = 3;
    private static final int SCREEN = 6;

    /**
     * Bridge callbacks post handler messages for the work that touches views; finish and
     * closeJsDialog act directly.
     */
    private WebService.OfficialListener inJsListener = new WebService.OfficialListener() {

        @Override
        public void finish() {
            WearExplainActivity.this.finish();
        }

        @Override
        public void backToMain() {
            handler.sendEmptyMessage(9);
        }

        @Override
        public void update() {
            handler.sendEmptyMessage(JS_UPDATE);
        }

        @Override
        public void back() {
            handler.sendEmptyMessage(SCREEN);
        }

        @Override
        public void share(String shareId) {
            LogUtil.i("fenxiang");
            Message msg = Message.obtain();
            Bundle date = new Bundle();
            date.putCharSequence("shareId", shareId);
            // The share id travels in the message Bundle under the key "shareId".
            msg.what = 10;
            msg.setData(date);
            handler.sendMessage(msg);
        }

        @Override
        public void closeJsDialog() {
            closeDialog();
        }
    };

    /**
     * Restores the original address and loads it directly, without showing the loading state
     * first.
     */
    private void updateWeb() {
        webEntity.setUrl(mWebUrl);
        webView.loadUrl(webEntity.getUrl());
    }


    private void loadUrl() {
        showIsLoading();
        webView.loadUrl(webEntity.getUrl());
    }

    private void reLoadUrl() {
        // Reloads only when the bar is at 0, which is its state after initTitle, an error layout
        // or the end of the dismiss animation.
        if (0 == progressBar.getProgress())
            loadUrl();
    }

    @OnClick(R.id.iv_titleBarView_left)
    public void onClick(View view) {
        // Routes refresh ids to setReLoadThread and the left title icon to onBackClick.
        switch (view.getId()) {
            case R.id.wear_webview:
            case R.id.comproblem_tv_click://刷新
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
     * KEYCODE_BACK 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and takes the same path as the title bar's back icon.
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackClick() {
        String url = webEntity.getUrl();
        // A tracked URL with the "official:" scheme means the page has a dialog open, so the page
        // is asked to close it rather than leaving.
        if (!TextUtils.isEmpty(url) && url.startsWith("official:")) {
            closeDialog();
            webView.loadUrl("javascript:close()");
        } else {
            webViewBack();
        }
    }

    private void webViewBack() {
        // History is used only while isTitle is true; after a load error or lost network, back
        // finishes the activity.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    /**
     * 刷新界面
     */
    private void setReLoadThread() {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        // Ignored while a load is already marked as in progress, which prevents two refresh
        // threads from running at once.
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            if (!NetworkUtil.isNetworkConnected(this)) {
                // Offline: 20 steps of +5 raise the simulated progress by 100 over about 2 s, and
                // then message 0 shows the lost-network layout.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            } else {
                // Online: 20 steps of +1 raise it by 20, and then message 5 shows the loading
                // state and loads the page.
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


    /**
     * Runs on a worker thread and changes only webEntity. Each 100 ms step posts message 1 so that
     * the bar is updated on the main thread.
     */
    private void setProgressValue(int f) {
        for (int i = 0; i < 20; i++) {
            int progress = webEntity.getProgressValue();
            webEntity.setProgressValue(progress + f);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    private void falseTitle() {
        LogUtil.i("---falseTitle---");
        // Clearing isTitle keeps a later progress of 100 from revealing the web view and makes
        // back finish the activity.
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

    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * A chrome client from the injected-bridge library, built with the interface name "gray" and
     * the H5GaryUrlJsScope class; it also drives the progress bar.
     */
    public class CustomChromeClient extends InjectedChromeClient {
        public CustomChromeClient(String interfaceName, Class<?> injectedCls) {
            super(interfaceName, injectedCls);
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
                currentProgress = progressBar.getProgress();
                // The first callback at 100 sets isAnimStart, so repeated callbacks at 100 do not
                // start a second dismiss animation until the first one ends.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;//防止调用多次动画
                    // The web view is revealed only if no error layout has cleared isTitle in the
                    // meantime.
                    if (webEntity.isTitle()) {
                        showWebView();
                    }
                    progressBar.setProgress(newProgress);//真实的进度

                    startDismissAnimation(progressBar.getProgress());

                } else {
                    // Below 100, the bar animates from its current value to the new value over 300
                    // ms.
                    startProgressAnimation(newProgress);
                }
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * 使用属性动画实现进度条的动画效果
     *
     * @param newProgress
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


    /**
     * 动画结束后让进度条消失
     */
    private void startDismissAnimation(final int progress) {
        // Alpha stays at 1.0; the animator supplies only a 1500 ms decelerating fraction that
        // drives the progress ramp below.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 1.0f);
        anim.setDuration(1500);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                // Fills the remaining gap in proportion to the fraction: starting from 60, offset
                // is 40, so at fraction 0.5 the bar shows 80.
                int offset = 100 - progress;
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the bar to 0 and clearing isAnimStart prepares for the next load, and
                // it also lets reLoadUrl fire again.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }


    private class MyWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The stored code makes onPageFinished skip its success branch.
            webEntity.setErrorCode(errorCode);
            falseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every requested URL is recorded so that onBackClick can detect the "official:"
            // scheme.
            webEntity.setUrl(url);
            LogUtil.i("url--->" + url);
            // The "official:", "integral:" and "full:screen" schemes are only logged; any other
            // URL goes through loadUrl, which shows the loading state and loads the URL just
            // recorded.
            if (url.startsWith("official:")) {
                LogUtil.i("show Dialog");
            } else if (url.startsWith("integral:")) {
                LogUtil.i("INTEGRAL_CHANGE_URL");
            } else if (url.startsWith("full:screen")) {
                LogUtil.i("full:screen");
            } else {
                loadUrl();
            }
            // Always returning true keeps the WebView from navigating on its own; loading happens
            // only through loadUrl.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            // Going offline during a load shows the lost-network layout instead of the page.
            if (!NetworkUtil.isNetworkConnected(WearExplainActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && errorCode == 0 && webEntity.isTitle()) {
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        LogUtil.e("---view.getTitle()---");
                    }
                    webEntity.setIsTitle(true);
                }
                cancelTimer();
            }

        }




        private void setTimeOut() {
            LogUtil.i("---setTimeOut---");
            // Fires once, 60 s after a page starts, on the main thread; the subscription is not
            // stored.
            Observable.timer(60000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            int progress = webEntity.getProgressValue();
                            LogUtil.i("getProgressBar() ===" + getProgressBar());
                            LogUtil.i("100 + progressValue ===" + (100 + progress));
                            // Shows the error layout if the bar is below 100 plus the simulated
                            // progress, for example below 100 when the simulated value is 0.
                            if (getProgressBar() < 100 + progress) {
                                Message message = Message.obtain();
                                message.what = UPDATE;
                                handler.sendMessage(message);
                            }
                        }
                    });
        }

        private void cancelTimer() {
            LogUtil.d("---cancelTimer---");
        }
    }

    /**
     * Switches between the loading, page, lost-network and error states by setting the view
     * visibilities and the webEntity flags together.
     */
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
            // Loading sets isTitle back to true, so a later progress of 100 may reveal the page
            // again.
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void showWebView() {
            // Does nothing once an error layout has cleared isTitle, which keeps the error layout
            // on screen.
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
            // The top spacer is set to 16% of the screen height; on a 1920 px screen it becomes
            // 307 px.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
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
            // Unlike showLostNetWork, this layout leaves the progress bar's visibility unchanged.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
            rlLostNetWork.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

    }


    /**
     * Created when the activity is constructed, so it exists before onCreate registers the
     * receiver.
     */
    private Handler handler = new WearExplainHandler(this);

    private static class WearExplainHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive; a message
         * whose activity is gone is dropped.
         */
        private WeakReference<WearExplainActivity> mActivity;

        public WearExplainHandler(WearExplainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WearExplainActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 1:
                        // Copies the simulated progress that a worker thread has written into
                        // webEntity onto the bar, on the main thread.
                        activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                        break;
                    case UPDATE:
                        activity.showErrorWeb();
                        break;
                    case JS_UPDATE:
                        activity.updateWeb();
                        break;
                    case 4://重新加载界面
                        activity.reLoadUrl();
                        break;
                    case 5://刷新界面
                        activity.loadUrl();
                        break;
                    case SCREEN:
                        activity.webViewBack();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
