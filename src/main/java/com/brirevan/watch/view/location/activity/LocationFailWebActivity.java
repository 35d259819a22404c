/*
 * Shows an H5 page in a WebView, either the location explanation page or the location failure
 * reasons page, chosen by an Intent extra, and switches between loading, content, error and
 * no-network layouts. Load state lives in one shared WebEntity holding the URL, error code, title
 * flag and progress offset, which the WebView clients, WebCallback and the retry threads all read
 * and write. A weak-reference Handler turns numeric message codes into UI work on the main thread;
 * it is posted to by retry threads and the Rx timeout, and is handed to the network receiver.
 * MyWebViewClient records errors and starts a 60-second timeout, CustomChromeClient animates the
 * progress bar, and a retry click runs a thread that fakes progress before posting a load or
 * no-network message.
 */
package com.brirevan.watch.view.location.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.javascript.H5GaryUrlJsScope;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 定位失败界面
 */

public class LocationFailWebActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LocationFailWebActivity";

    /**
     * Loop count for setProgressValue; each step sleeps 100 ms, so a retry's fake progress lasts
     * about 2 seconds.
     */
    private static final int ThreadMax = 20;
    /**
     * Full progress; setProgressBar and the timeout compare the bar against this plus the entity's
     * progress offset.
     */
    private static final int ProgressValueMax = 100;

    @Bind(R.id.v_comproblem_default_top) View topViewInNoData;
    @Bind(R.id.comproblem_iv_network) ImageView ivError;
    @Bind(R.id.comproblem_webview) WebView webView;
    @Bind(R.id.comproblem_rl_network) RelativeLayout rlLostNetWork;
    @Bind(R.id.comproblem_progressBar) ProgressBar progressBar;
    @Bind(R.id.integral_sign_rl_web) RelativeLayout rl_web;
    @Bind(R.id.comproblem_tv_tip) TextView tv_tip;
    @Bind(R.id.titleBar_location_top) TitleBarView titleBarLocationTop;

    /**
     * Can become null when the Intent lacks the extra; loadWebView then treats it like any non-"1"
     * value.
     */
    private String urlType = "0";//表示要拿哪种weburl;"1"是定位说明页面，其余是失败原因页面
    public static final String URL_TYPE = "urlType";
    public static final String LOCATION_SWITCH_IS_CLOSE = "1";
    public static boolean netOpen = true;


    private WebEntity webEntity;
    public WebEntity getWebEntity() {
        return webEntity;
    }

    private CustomChromeClient myCustomChromeClient;
    private Subscription timeCountSubscribe;
    private String web_url;//正常展示的web
    private String web_fail_url;//失败展示的web

    /**
     * Created at field initialisation so it already exists when onCreate passes it to the network
     * receiver.
     */
    private LocationFailWebHandler handler = new LocationFailWebHandler(this);

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive; codes are 0 no network, 1 copy entity progress to bar, 3 error page, 4 reload if bar
     * is empty, 5 load, 6 go back.
     */
    public static class LocationFailWebHandler extends Handler {
        private WeakReference<LocationFailWebActivity> weakReference = null;

        public LocationFailWebHandler(LocationFailWebActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference != null) {
                final LocationFailWebActivity activity = weakReference.get();
                if (activity != null) {
                    switch (msg.what) {
                        case 0:
                            activity.showLostNetWork();
                            break;
                        case 1:
                            activity.progressBar.setProgress(activity.getWebEntity().getProgressValue());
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
                        default:
                            break;
                    }
                    // Reached only while the activity is still alive; otherwise the message is
                    // dropped.
                    super.handleMessage(msg);
                }
            }
        }
    }

    private WebCallback webCallback;
    private int screenHeight;

    private NetBroadCastReceiver receiver;

    private int currentProgress;
    private boolean isAnimStart = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fail);
        // Binding must come before init, because initView and loadWebView use the bound views.
        ButterKnife.bind(this);
        registerNetReceiver();
        init();
        // Read by the error and no-network layouts to size the top spacer.
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages stops later broadcasts and posts from
        // touching views after destroy.
        receiver.unregister(this);
        removeHandleMsg();
    }

    @Override
    protected void releaseDialogs() {
    }

    private void init() {
        initData();
        initView();
        initWebView();//loadWebView
    }

    /**
     * Both URLs are computed once here; loadWebView later picks one of them by urlType.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            urlType = intent.getStringExtra(URL_TYPE);
        }

        myCustomChromeClient = new CustomChromeClient("gray", H5GaryUrlJsScope.class);//注入JS接口
        webCallback = new WebCallback();
        webEntity = new WebEntity();

        web_url = getH5Url();
        web_fail_url = getFailH5Url();
    }

    //h5  定位问题  定位说明
    public String getH5Url() {
        // Takes type 6 from the gray service; if that is empty, an empty or "0" server grey code
        // picks the public page and any other code picks the grey page. The timestamp suffix is
        // added in every case, including to a service URL.
        String url = new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(6);
        String serverGreyCode = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(serverGreyCode) || serverGreyCode.equals("0")) {
                url = "https://static.watch.example/watch/public/feedback/location.html";
            } else {
                url = "https://static.watch.example/watch/grey/public/feedback/location.html";
            }
        }


        url = url + H5GrayUrls.getH5UrlTimeStamp();
        return url;
    }

    //h5  定位失败  失败原因
    public String getFailH5Url() {
        // Same rule as getH5Url, but with service type 2 and the failure-reason pages.
        String url = new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(2);
        String serverGreyCode = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(serverGreyCode) || serverGreyCode.equals("0")) {
                url = "https://static.watch.example/watch/public/feedback/fail_location.html";
            } else {
                url = "https://static.watch.example/watch/grey/public/feedback/fail_location.html";
            }
        }

        url = url + H5GrayUrls.getH5UrlTimeStamp();
        return url;
    }

    private void initView() {
        // Picks the progress drawable that matches the title bar's background.
        if(titleBarLocationTop.isWhiteBackground()){
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        }else{
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    /**
     * 注册网络广播
     */
    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(LocationFailWebActivity.this, handler);
        receiver.registerBroadCastReceiver();
    }

    private void initWebView() {
        loadWebView();
    }

    private void loadWebView() {

        String url;
        // Only "1" selects the explanation page; null, the default "0" or any other value selects
        // the failure page.
        if ((urlType != null) && (urlType.equals("1"))) {
            url = web_url;//定位说明

        } else {
            url = web_fail_url;//失败原因
        }
        LogUtil.d(TAG, "Url -->>" + url);
        WebSettings webSettings = webView.getSettings();
        // 设置支持JS
        webSettings.setJavaScriptEnabled(true);
        // 设置字符集
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // 去除滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //去掉缩放按钮
        webSettings.setBuiltInZoomControls(false);

        //加载URL
        getWebEntity().setUrl(url);
        // 这里使用自己的WebViewClient
        webView.setWebViewClient(new MyWebViewClient());
        // The chrome client injects H5GaryUrlJsScope under the name "gray" and drives the progress
        // bar.
        webView.setWebChromeClient(myCustomChromeClient);

        // Settings and both clients are in place before the first load starts.
        loadUrl();
    }

    private void loadUrl() {
        // Clearing the error code first means onPageFinished judges only errors raised by this
        // load; showIsLoading then sets the title flag true and shows only the bar.
        getWebEntity().setErrorCode(0);
        showIsLoading();
        webView.loadUrl(getWebEntity().getUrl());
    }

    private void showIsLoading() {
        webCallback.showIsLoading();
    }

    /**
     * 获取webView加载进度值
     */
    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * 设置webView加载进度值
     */

    private void setProgressBar(int value) {
        // The bar shows value plus the entity offset, and the reset happens only at exactly 100
        // plus offset; with offset 20, value 80 gives 100 and no reset, while value 100 gives 120,
        // showing the page if the title flag holds and zeroing bar and offset.
        int progress_value = getWebEntity().getProgressValue();
        progressBar.setProgress(value + progress_value);
        // 进度到100,重置进度
        if (progressBar.getProgress() == (ProgressValueMax + progress_value)) {
            if (getWebEntity().isTitle()) {
                showWebView();
            }
            progressBar.setProgress(0);
            getWebEntity().setProgressValue(0);
        }
    }

    private void showWebView() {
        webCallback.showWebView();
    }

    /**
     * Clears every code handleMessage acts on, so nothing runs after onDestroy.
     */
    private void removeHandleMsg() {
        if (null != handler) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.removeMessages(5);
            handler.removeMessages(6);
            handler.removeMessages(4);
        }
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // handle the error
            getWebEntity().setErrorCode(errorCode);

            //WebView加载失败，调用falseTitle()
            falseTitle();
            LogUtil.d("this is errorCode-->>" + errorCode);

        }

        /**
         * 当点击webView重定向时，系统会自动调用这个方法
         */
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself; the stored URL is what later
            // loadUrl retries reload.
            getWebEntity().setUrl(url);
            LogUtil.d("this is url-->>" + url);
            return false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start schedules a new timer and overwrites timeCountSubscribe, so
            // cancelTimer can stop only the latest one.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final int errorCode = getWebEntity().getErrorCode();
            final boolean isTitle = getWebEntity().isTitle();

            //页面加载完
            if (NetworkUtil.isNetworkConnected(LocationFailWebActivity.this)) {
                // The page counts as shown only with no error, the title flag still true and a
                // non-empty document title; any other case switches to the error layout.
                if ((view != null) && (errorCode == 0) && (isTitle)) {
                    LogUtil.d("this is errorCode-->>" + errorCode);
                    if ((view.getTitle() != null) && (!view.getTitle().isEmpty())) {
                        getWebEntity().setIsTitle(true);
                    } else {
                        falseTitle();
                    }
                } else {
                    falseTitle();
                }

                cancelTimer();
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        private void showErrorWeb() {
            webCallback.showErrorWeb();
        }

        private void falseTitle() {
            getWebEntity().setIsTitle(false);
            showErrorWeb();
        }

        private void setTimeOut() {
            // Fires on the main thread after 60 s and posts code 3 only if the bar is still below
            // 100 plus the offset; with offset 0 and the bar at 100 nothing happens.
            timeCountSubscribe = Observable.timer(60000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    int progress_value = getWebEntity().getProgressValue();
                    if (getProgressBar() < (ProgressValueMax + progress_value)) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }
            });
        }

        private void cancelTimer() {
            if ((null != timeCountSubscribe) && !(timeCountSubscribe.isUnsubscribed())) {
                timeCountSubscribe.unsubscribe();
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

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);

            // Captured before animating so startProgressAnimation starts from the bar's current
            // value.
            currentProgress = progressBar.getProgress();
            // isAnimStart stops repeated 100 callbacks from starting several dismiss animations;
            // the dismiss animation clears it when it ends.
            if (newProgress >= 100 && !isAnimStart) {
                isAnimStart = true;
                // The content appears only if no error cleared the title flag during the load.
                if (getWebEntity().isTitle()) {
                    showWebView();
                }
                progressBar.setProgress(newProgress);
                startDismissAnimation(progressBar.getProgress());
            } else {
                startProgressAnimation(newProgress);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * Tapping the web area or the retry text reloads; the left title icon closes the screen.
     */
    @OnClick({R.id.integral_sign_rl_web,R.id.comproblem_tv_click,R.id.iv_titleBarView_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_sign_rl_web:
            case R.id.comproblem_tv_click:
                setReLoadThread();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
        }
    }

    private void setReLoadThread() {
        // A retry is ignored while the entity reports a load in progress.
        if (!getWebEntity().isLoading()) {

            // Resets the title flag, offset and bar before the loading layout is shown.
            initTitle();
            showIsLoading();

            // 未联网时手动显示网络不给力界面

            if (!NetworkUtil.isNetworkConnected(LocationFailWebActivity.this)) {
                // Offline path: 20 steps of 5 raise the offset from 0 to 100 over about 2 s, then
                // code 0 shows no network, which resets the bar to 0.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            } else {

                // Online path: 20 steps of 1 bring the offset to 20, then code 5 calls loadUrl on
                // the main thread.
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

    private void initTitle() {
        webCallback.initTitle();
    }

    /**
     * Runs on a worker thread and changes only the entity; each code 1 message makes the handler
     * copy the value to the bar on the main thread, so value 5 shows 5, 10 and so on up to 100.
     */
    private void setProgressValue(int value) {

        for (int i = 0; i < ThreadMax; i++) {
            int progress_value = getWebEntity().getProgressValue();
            getWebEntity().setProgressValue(progress_value+value);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Loads only when the bar has been reset to 0.
     */
    private void reLoadUrl() {
        if (getProgressBar() == 0) {
            loadUrl();
        }
    }

    private void showErrorWeb() {
        webCallback.showErrorWeb();
    }

    private void showLostNetWork() {
        webCallback.showLostNetWork();
    }


    /**
     * The WebEntity title flag gates the content view: initTitle and showIsLoading set it true,
     * both error layouts set it false, and showWebView does nothing while it is false.
     */
    private class WebCallback implements WebService.WebStateListener {

        public WebCallback() {
        }

        @Override
        public void initTitle() {

            getWebEntity().setIsTitle(true);
            getWebEntity().setProgressValue(0);
            progressBar.setProgress(0);

        }

        @Override
        public void showIsLoading() {
            getWebEntity().setIsTitle(true);

            rlLostNetWork.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void showWebView() {
            if (getWebEntity().isTitle()) {

                rlLostNetWork.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Clears the offset so later progress starts from a plain 0 to 100 range.
                getWebEntity().setProgressValue(0);
            }
        }

        @Override
        public void showLostNetWork() {
            getWebEntity().setIsTitle(false);

            getWebEntity().setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_network));
            // The spacer above the error image is 16% of the screen height, e.g. 2000 px gives 320
            // px.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);

            rlLostNetWork.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);

        }

        @Override
        public void showErrorWeb() {
            getWebEntity().setIsTitle(false);

            getWebEntity().setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_no_find));
            // Same spacer sizing as the no-network layout, so both share one position.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);

            progressBar.setVisibility(View.GONE);

            rlLostNetWork.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void startDismissAnimation(final int progress) {
        // Alpha stays 1 to 1, so nothing fades; the animator serves as a 1.5-second clock whose
        // fraction moves the bar.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // The bar goes from the starting value to 100; starting at 100 gives offset 0, so
                // the bar stays full until the end.
                int offset = 100 - progress;
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides and empties the bar, then clears isAnimStart so the next load that reaches
                // 100 can run the dismiss again.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    private void startProgressAnimation(int newProgress) {
        // Animates the bar's progress property from the value captured in onProgressChanged to the
        // new one, e.g. 30 to 60 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar,
                "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

}
