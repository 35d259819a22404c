/*
 * Shows a remotely hosted contact-sync help page in a WebView, switching among a progress bar, the
 * page itself and an error or no-network panel. onCreate calls init, which resolves the page URL,
 * builds the shared WebEntity state and the web clients, and then loads the page. The
 * WebViewClient and WebChromeClient callbacks update that state, and a 60-second timer shows the
 * error panel if loading stalls. Background threads post integer codes to Myhandler, and each code
 * maps to one UI action on the main thread. WebEntity's url, isTitle, isLoading and progressValue
 * are read on every path and decide, for example, whether back navigates the WebView or closes the
 * activity.
 */
package com.brirevan.watch.view.contact.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.javascript.H5GaryUrlJsScope;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ContactSyncHelperActivity extends BaseActivity {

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
    TitleBarView titleBarView;

    /**
     * Created in the constructor so it already exists when onCreate hands it to the network
     * receiver.
     */
    private Handler handler;

    private WebEntity webEntity;

    /**
     * True while the dismiss animation runs; set in onProgressChanged and cleared in
     * onAnimationEnd.
     */
    private boolean isAnimStart = false;

    /**
     * Start page URL; closeDialog and updateWeb reset webEntity's url back to it.
     */
    private String mWebUrl;

    private WebCallback webCallback;

    /**
     * The current 60-second load timeout. It is replaced on each page start and cancelled when a
     * page finishes with network or in onDestroy.
     */
    private Subscription subscription;

    private CustomChromeClient myCustomChromeClient;

    /**
     * Bar value read at each progress callback, used as the start value for
     * startProgressAnimation.
     */
    private int currentProgress;
    /**
     * 监听网络广播
     */
    private NetBroadCastReceiver receiver;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    public ContactSyncHelperActivity() {
        handler = new Myhandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_short_num_helper);
        // Must follow setContentView so the bound views exist before titleBarView is used below.
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(R.string.contact);
        registerNetReceiver();
        init();
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class Myhandler extends Handler {
        private final WeakReference<ContactSyncHelperActivity> mActivity;


        public Myhandler(ContactSyncHelperActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactSyncHelperActivity activity = mActivity.get();
            if (activity != null) {
                //若程序代码中直接用到Handler内部类实例，自定义的Handler类应该声明为static类型以消除警告
                switch (msg.what) {
                    // Progress tick from setProgressValue: copies the accumulated value onto the
                    // bar on the main thread.
                    case 1:
                        // webEntity is set in initData before any tick can arrive.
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
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 6:
                        activity.webViewBack();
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
    }

    /**
     * 注册网络监听
     */
    private void registerNetReceiver(){
        // The receiver gets this activity's handler and is unregistered in onDestroy.
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout so it cannot post an error message after the activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        receiver.unregister(this);
        if (webView != null) {
            LogUtil.i("释放webView");
            // Child views are removed before destroy releases the WebView.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    private void init() {
        initData();
        initView();
        initWebView();
    }

    private void initData() {
        mWebUrl = getH5Url();
        myCustomChromeClient = new CustomChromeClient("gray", H5GaryUrlJsScope.class);
        // webEntity and webCallback are always set, since initWebView right after this uses them.
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
        // With no current watch this only shows a toast; loading still continues.
        if (StateManager.getStateManager().getCurrentWatch(getApplicationContext()) == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title, 0);
        }
    }

    private void initView() {
        // Picks the progress drawable that matches the title bar's background.
        if(titleBarView.isWhiteBackground()){
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        }else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void initWebView() {
        // Sets isTitle and isLoading to true and hides the panels and WebView before the first
        // load.
        showIsLoading();
        webEntity.setUrl(mWebUrl);
        loadWebView(mWebUrl);
    }

    @SuppressLint({"SetJavaScriptEnabled", "setDefaultTextEncodingName", "SetTextI18n"})
    private void loadWebView(String url) {
        WebSettings ws = webView.getSettings();
        // JavaScript is needed for the injected "gray" interface and the javascript:close() call
        // on back.
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ws.setBuiltInZoomControls(false);
        // loadUrl reads the address from webEntity, so it must be stored before the call below.
        webEntity.setUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(myCustomChromeClient);
        loadUrl();
    }

    public String getH5Url() {
        // Service type 25 is tried first. Only when it returns an empty URL is a fixed address
        // chosen: an empty or "0" server grey code gives the public page, and any other code gives
        // the grey page.
        String h5Url = new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(25);
        String serverGreyCode = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(h5Url)) {
            if (TextUtils.isEmpty(serverGreyCode) || serverGreyCode.equals("0")) {
                h5Url = "https://static.watch.example/watch/public/feedback/contact_sync.html";
            } else {
                // 灰度地址
                h5Url = "https://static.watch.example/watch/grey/public/feedback/contact_sync.html";
            }
        }
        return h5Url;
    }

    public void closeDialog() {
        LogUtil.i("close Dialog");
        webEntity.setUrl(mWebUrl);
    }

    private void updateWeb() {
        webEntity.setUrl(mWebUrl);
        // Unlike loadUrl, this skips showIsLoading, so panel and bar visibility are left as they
        // are.
        webView.loadUrl(webEntity.getUrl());
    }

    public void setResultCode() {
        LogUtil.i("积分改变--》请求服务器");
        // Asks the server again for the current watch's points, keyed by the watch id and mobile
        // id.
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromNetAsync(AccountUtil.getWatchId(this), AccountUtil.getMobileId(this));
    }

    private void loadUrl() {
        showIsLoading();
        // Always loads webEntity's stored url, so callers set it first.
        webView.loadUrl(webEntity.getUrl());
    }

    private void reLoadUrl() {
        // Reloads only when the bar is at 0, so it does nothing while a load or animation has
        // moved the bar.
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; onBackClick decides between closing a dialog, WebView back
        // and finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.contact_sp_helper_web, R.id.comproblem_tv_click, R.id.iv_titleBarView_left })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            case R.id.comproblem_tv_click:
            // Both retry views run the same simulated-progress reload.
            case R.id.contact_sp_helper_web:
                setReLoadThread();
                break;
        }
    }

    private void onBackClick() {
        String url = webEntity.getUrl();
        // An "official:" url is left behind by shouldOverrideUrlLoading. Back then resets the url
        // to the start page and asks the page's script to close, and the activity stays open.
        if (!TextUtils.isEmpty(url) && url.startsWith("official:")) {
            closeDialog();
            webView.loadUrl("javascript:close()");
            return;
        }
        webViewBack();

    }

    private void webViewBack() {
        // Goes back only when there is history and the last load was not flagged as failed. After
        // an error or no-network panel, isTitle is false, so back finishes the activity.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setReLoadThread() {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        // Ignored while a load is in progress, so repeated taps do not start more threads.
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            // With no network, the thread adds 20 ticks of 5 and then sends 0 for the no-network
            // panel. Otherwise it adds 20 ticks of 1 and then sends 5 to load.
            if (!NetworkUtil.isNetworkConnected(this)) {
                //***没有网络链接***
                new Thread(new Runnable() {  //显示一个进度条
                    @Override
                    public void run() {
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            } else {
                new Thread(new Runnable() { //显示一个进度条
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
     * Adds step to webEntity's value 20 times, 100 ms apart, so it runs for about 2 seconds. From
     * 0, a step of 5 ends at 100 and a step of 1 ends at 20.
     */
    private void setProgressValue(int step) {
        for (int j = 0; j < 20; j++) {
            int progressValue = webEntity.getProgressValue();
            int progressVal = progressValue + step;
            webEntity.setProgressValue(progressVal);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The value is changed on this worker thread, but the bar is only set by the handler's
            // case 1.
            handler.sendEmptyMessage(1);
        }
    }

    private void falseTitle() {
        LogUtil.i("falseTitle===========");
        // Clearing isTitle makes later showWebView calls do nothing and makes back finish instead
        // of going back.
        webEntity.setIsTitle(false);
        showErrorWeb();
    }

    /**
     * 注入js接口依赖于 webview的 WebChromeClient 的缺省实现
     * onJsPrompt, onJsAlert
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
            // Captured before any new animation, so the next animation starts from where the bar
            // currently shows.
            currentProgress = progressBar.getProgress();
            // The page is revealed at 100 only if no error has cleared isTitle.
            if (newProgress >= 100 && webEntity.isTitle()) {
                showWebView();
            }
            // The dismiss animation starts once per load. A repeated 100 while it runs falls to
            // the else branch and animates toward 100 instead.
            if (newProgress >= 100 && !isAnimStart) {
                // 防止滚动条多次调用结束动画
                isAnimStart = true;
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

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stored so onPageFinished can treat a nonzero code as a failed load.
            webEntity.setErrorCode(errorCode);
            falseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The url is stored before branching, so an "official:" url stays current and changes
            // what back does.
            webEntity.setUrl(url);
            LogUtil.i("url====" + url);
            if (url.startsWith("official:")) {
                LogUtil.i("show Dialog");
            } else if (url.startsWith("integral:")) {
                setResultCode();
            } else if (url.startsWith("full:screen")) {
                // full:screen 链接不做处理
            } else {
                loadUrl();
            }
            // Returning true stops the WebView from navigating by itself; only the final branch
            // loads the url, through loadUrl.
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
            // Finishing without network sends 0, which shows the no-network panel.
            if (!NetworkUtil.isNetworkConnected(ContactSyncHelperActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                // 网络请求成功
                if (view != null && errorCode == 0) {
                    if (webEntity.isTitle()) {
                        // 加载成功则回复成true
                        webEntity.setIsTitle(true);
                    }
                }
                // With network, a finished page cancels the timeout whatever the error code.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        /**
         * 60秒后进度仍未完成则显示错误页面
         */
        private void setTimeOut() {
            LogUtil.i("setTimeOut===========");
            // Each page start stops the old timer before replacing subscription.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = Observable.timer(60000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            int progressValue = webEntity.getProgressValue();
                            LogUtil.i("getProgressBar() ===" + getProgressBar());
                            LogUtil.i("100 + progressValue ===" + (progressValue + 100));
                            // The error panel is shown if the bar is below progressValue + 100.
                            // For example, with progressValue 0 and the bar at 40, 40 < 100 sends
                            // 3.
                            if (getProgressBar() < progressValue + 100) {
                                Message message = Message.obtain();
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        }
                    });
        }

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
     * 将进度条从当前进度推进到100，结束后隐藏进度条
     */
    private void startDismissAnimation(final int progress) {

        // Both alpha values are 1, so the only visible effect over 1.5 s is the progress set by
        // the update listener.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获得当前动画的完成比例，0-1之间
                float fraction = animation.getAnimatedFraction();
                // Moves the bar from its start to 100 as the animation advances. Starting at 60
                // with fraction 0.5, the gap is 40 and the bar shows 80.
                int curProgressBar = 100 - progress;
                progressBar.setProgress((int) (progress + curProgressBar * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the bar is reset and hidden, and isAnimStart is cleared so the next
                // page's 100 can dismiss again.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();

    }

    /**
     * 将进度条从当前进度平滑过渡到新进度
     */
    private void startProgressAnimation(final int progress) {

        // Animates the bar's "progress" property over 300 ms, for example from 30 to 70.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", currentProgress,
                progress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Applies the four screen states: reset, loading, page shown, and the two error panels. Each
     * state updates WebEntity's flags together with view visibility.
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Resets the load before a retry: clears the progress and marks the load as not
            // failed.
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
            // Does nothing after a failure, so an error panel stays visible even if progress later
            // reaches 100.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                //将后台发送的进度覆盖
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

            // The spacer above the panel is 16% of the screen height, for example 307 px on a 1920
            // px screen.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);

            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void showErrorWeb() {
            // Same state reset as the no-network panel; only the icon and tip text differ.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);

            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));

            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);

            progressBar.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

}
