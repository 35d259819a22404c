/*
 * Shows a grade page from a web address in a WebView and keeps the surrounding native views
 * (progress bar, error panel, title) in step with the page's loading state. A shared WebEntity
 * holds the current URL, a loaded-without-error flag, a loading flag, a progress offset and the
 * last error code; the web clients, the WebCallback view switcher and the Handler all read and
 * write it on the main thread. Loading starts in onCreate, a 60-second timer started at each page
 * start shows the error panel if progress never completes, and back presses go to page history or
 * close the screen. Page timing and module metrics are sent to H5Util, and two values fetched at
 * start-up are kept in static fields so the static getOfficialBean can pass them to the page.
 */
package com.brirevan.watch.view.paradise.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.integral.service.IntegralService;
import com.brirevan.component.api.integral.event.IntegralChangeEvent;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.paradise.bean.TokenBean;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEvent;
import com.brirevan.watch.view.paradise.javascript.IntegralLevelJsFunction;
import com.brirevan.watch.view.paradise.util.IntegralH5Util;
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
 * 功能：等级说明
 */
public class IntegralLevelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Navigations starting with this prefix are stored as the current URL and swallowed by
     * shouldOverrideUrlLoading instead of being loaded.
     */
    private static final String CLOSE_URL = "alert:show"; //要拦截的url

    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;

    @Bind(R.id.titleBar_integralLevelNew_top)
    TitleBarView titleBarView;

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

    @Bind(R.id.comproblem_tv_tip)
    protected TextView tv_tip;

    private String watchId;
    private String mobileId;
    /**
     * Static so getOfficialBean can read it; it stays null until the async request in
     * getExperArgusAsync delivers a value, and a failed request keeps whatever an earlier instance
     * stored.
     */
    private static String h5Sign;
    /**
     * Also static and filled asynchronously; empty responses are ignored, so a non-empty value
     * from an earlier open survives.
     */
    private static String expInstruction;

    /**
     * Progress bar value captured just before each progress animation, used as that animation's
     * start value.
     */
    private int currentProgress;
    /**
     * Set while the final fill-and-hide animation runs so later 100% progress callbacks do not
     * start a second one.
     */
    private boolean isAnimStart = false;

    /**
     * Pending page-load timeout; replaced on every page start and cancelled on page finish (when
     * online) and in onDestroy.
     */
    private Subscription subscription;
    private NetBroadCastReceiver receiver;

    private WebEntity webEntity;
    private WebCallback webCallback;
    private String web_url;
    private String levelHost;
    private static final String JAVA_SCRIPT_NAME = "integral";

    /**
     * Timestamps for performance reports: initWbTime marks WebView setup, firstStartTime the first
     * page start, startWbTime later page starts.
     */
    private long initWbTime;
    private long startWbTime;
    private long finishWbTime;
    private long firstStartTime;
    private long exitActivityTime;
    /**
     * True until the first onPageFinished, which selects firstStartTime rather than startWbTime as
     * the start of the reported load.
     */
    private boolean isFirst = true;

    /**
     * Taken from the first performance event that carries an id; later events do not overwrite it.
     */
    private String moduleId;
    /**
     * Checked in onProgressChanged so progress callbacks arriving after onDestroy do not touch the
     * views.
     */
    private boolean isDestroy;

    /**
     * The handler is also given to the network receiver, so messages may arrive from there as well
     * as from this class.
     */
    private final Handler handler = new MyHandler(this);

    private int screenHeight;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntegralChangeEvent(IntegralChangeEvent event) {
        // Tells the loaded page that the integral changed by calling its pushIntegralUpdate
        // function; the page does the refresh itself.
        if (event == null) {
            LogUtil.d("Integral ---> event == null");
        } else {
            LogUtil.d("Integral ---> AutoSign 收到积分变更的推送 " + event.getWatchIntegral());
            webView.loadUrl("javascript:pushIntegralUpdate()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntegralOfficialEvent(IntegralOfficialEvent event) {
        if (event == null) {
            return;
        }

        // Only action 11 is handled: its content is JSON describing one page module's performance,
        // which is uploaded and whose id seeds moduleId.
        switch (event.getAction()) {
            case 11:
                String content = event.getContent();
                if (!TextUtils.isEmpty(content)) {
                    LogUtil.i("传递过来的json是：" + content);
                    H5ItemPerformanceBean h5ItemPerformanceBean =
                            JSONUtil.fromJSON(content, H5ItemPerformanceBean.class);

                    if (TextUtils.isEmpty(moduleId)) {
                        moduleId = h5ItemPerformanceBean.getId();
                    }

                    H5Util.uploadPerformance(getApplicationContext(), h5ItemPerformanceBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind before init, because init reads the title bar, progress bar and
        // WebView fields.
        setContentView(R.layout.activity_integral_level_new);
        ButterKnife.bind(this);
        init();
        registerNetReceiver();
        EventBus.getDefault().register(this);
        // Read after init, so it is zero during init itself; the error panels that use it run
        // later, from callbacks.
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Setting the flag first stops progress callbacks from animating views that are about to
        // be released.
        isDestroy = true;
        exitActivityTime = System.currentTimeMillis();
        // Reports how long the screen was open, from WebView setup to now, tagged with the module
        // id from the performance events (may be null if none arrived).
        H5Util.uploadWebViewKeepTime(getApplicationContext(),
                initWbTime, exitActivityTime, moduleId);
        receiver.unregister(this);
        EventBus.getDefault().unregister(this);
        // The WebView is detached from its parent before destroy and then nulled; several methods
        // check for null so they do nothing after this point.
        if (webView != null) {
            // 释放资源
            LogUtil.i("Integral ---> 释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        // Cancels a pending load timeout so it cannot post an error message after the screen is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void init() {
        // Order matters: initData builds web_url, webCallback and webEntity, which initWebView and
        // the loading views then use.
        initData();
        getExperArgusAsync();
        initView();
        initWebView(web_url);
    }

    private void initData() {
        // Called before the page address is built; its result is not used here.
        H5Api.getIncrH5Url(getApplicationContext());
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);

        if (H5Bean.FALG == 1) {
            web_url = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 26
                    , "https://static.watch.example/watch/grade/index.html"
                    , "https://static.watch.example/watch/grey/grade/index.html");
        } else {
            web_url = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 26
                    , "https://static.watch.example/watch/grade/index.html"
                    , "https://static.watch.example/watch/grey/grade/index.html");
        }

        LogUtil.w("Integral ---> 最终加载的网址 " + web_url);
        // The host of the start page; only links on this same host are loaded inside this WebView.
        levelHost = Uri.parse(web_url).getHost();

        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    /**
     * 异步获取获取h5Sign字符串和等级说明
     */
    private void getExperArgusAsync() {
        // Starts two independent requests whose results arrive later on the main thread; neither
        // blocks page loading.
        IntegralService integralService = IntegralServiceImpl.getInstance(getApplicationContext());

        integralService.getH5SignAsync(mobileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("Integral ---> 获取到的 h5sign 失败");
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        h5Sign = s;
                        LogUtil.d("Integral ---> 获取到的 h5sign 是：" + h5Sign);
                    }
                });

        integralService.getIntegralExpInstructionFromNetAsync(mobileId, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w("Integral ---> getIntegralExpInstructionFromNet fail codeWapper = " + codeWapper);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (TextUtils.isEmpty(s)) {
                            LogUtil.w("Integral ---> getIntegralExpInstructionFromNet success instruction 为 null or 空字符");
                        } else {
                            LogUtil.i("Integral ---> getIntegralExpInstructionFromNet success instruction = " + s);
                            expInstruction = s;
                        }
                    }
                });
    }

    private void initView() {
        // Picks the progress drawable that matches the title bar's background colour.
        if (titleBarView.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void initWebView(String webUrl) {
        if (webView == null) {
            LogUtil.e("Integral ---> webView = null");
        } else {
            // Start point for both the first load time and the screen keep time reported later.
            initWbTime = System.currentTimeMillis();
            // Hides the WebView and error panel and shows the progress bar until the page reports
            // completion.
            showIsLoading();
            webEntity.setUrl(webUrl);
            WebSettings webSetting = webView.getSettings();
            //设置WebView可与JavaScript交互
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDefaultTextEncodingName("utf-8");
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSetting.setAppCachePath(H5Bean.CACHEPATH);
            // 不设置的话不会缓存
            webSetting.setAppCacheEnabled(true);
            // 浏览器存储
            webSetting.setDomStorageEnabled(true);
            // 使用数据库
            webSetting.setDatabaseEnabled(true);
            // Removes the bridge object of this name, which some older WebView builds expose to
            // page script by default.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // 不使用内置缩放控件
            webSetting.setBuiltInZoomControls(false);

            webView.setWebViewClient(new MyWebViewClient());
            // The chrome client exposes IntegralLevelJsFunction to page script under the name
            // "integral"; the library routes those calls through onJsPrompt, which is why that
            // override defers to the superclass.
            webView.setWebChromeClient(
                    new CustomChromeClient("integral", IntegralLevelJsFunction.class));
            loadUrl();
        }
    }

    /**
     * web页面返回操作
     */
    private void updateWeb() {
        // Resets the current URL to the start page and reloads it; reached through handler message
        // 8.
        webEntity.setUrl(web_url);
        webView.loadUrl(webEntity.getUrl());
    }

    private void loadUrl() {
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void reLoadUrl() {
        // Progress is zero only after a reset (initTitle, error or lost-network views), so this
        // reloads only when nothing is currently in flight.
        if (progressBar.getProgress() == 0) {
            loadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back;
        // The back key is always consumed here so page history and the official-page close rules
        // in onBackClick apply instead of closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    @OnClick({R.id.comproblem_tv_click, R.id.iv_titleBarView_left
            , R.id.qq_rl_web, R.id.iv_titleBarView_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the retry text or the web area restarts loading through the simulated
            // progress thread.
            case R.id.comproblem_tv_click:
            case R.id.qq_rl_web:
                setReLoadThread();
                break;
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            case R.id.iv_titleBarView_right:
                Intent intent = new Intent(this, IntegralExpActivity.class);
                // Passes the level description fetched at start-up; it is null if that request has
                // not finished or failed.
                intent.putExtra("expInstruction", expInstruction);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击返回按钮返回
     */
    private void onBackClick() {
        String url = webEntity.getUrl();
        //official: 开头的页面交由H5关闭
        if (!TextUtils.isEmpty(url) && url.startsWith("official:")) {
            webEntity.setUrl(web_url);
            webView.loadUrl("javascript:close()");
        } else {
            webViewBack();
        }
    }

    private void webViewBack() {
        //页面可回退且加载正常时回退，否则关闭页面
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setReLoadThread() {
        LogUtil.i("Integral ---> isLoading == " + webEntity.isLoading());
        // Ignored while a load is already in progress, so repeated taps do not start several
        // threads.
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            // Online, the progress offset climbs by 1 per step (20 in total) before message 5
            // loads the page; offline it climbs by 5 per step, reaching 100 from 0, before message
            // 0 shows the lost-network panel.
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
     * Runs on a worker thread: 20 steps, 100 ms apart, each adding count to the stored offset and
     * asking the handler (message 1) to copy it to the progress bar, so one call takes about 2
     * seconds and adds 20 × count.
     */
    private void setProgressValue(int count) {
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + count);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("Integral ---> InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Marks the page as failed, which blocks showWebView and back navigation, then shows the error
     * panel.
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
     * Sets the bar to the offset plus count and treats offset + 100 as complete; with offset 20
     * and count 100 the bar reads 120, which shows the page if it has no error.
     */
    private void setProgressBar(int count) {
        //进度条的进度值
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(progressValue + count);
        LogUtil.i("Integral ---> progressBar.getProgress() ===" + progressBar.getProgress());
        //当加载完成是执行
        if (progressBar.getProgress() == progressValue + 100) {
            if (webEntity.isTitle()) {
                showWebView();
            }
            progressBar.setProgress(progressValue + 100);
        }
    }

    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * web页面，需要获取的官方积分入口参数
     */
    public static OfficialBean getOfficialBean() {
        // Collects account, watch and integral data for the page from application-wide state, so
        // it works without an activity instance.
        Context context = XtcApplication.getContext();
        String watchId = AccountUtil.getWatchId(context);
        String mobileId = AccountUtil.getMobileId(context);
        WatchIntegral watchIntegral =
                IntegralServiceImpl.getInstance(context).getWatchIntegralFromDB(watchId, mobileId);
        // A missing database record is only logged; the null integral is still passed on.
        if (watchIntegral == null) {
            LogUtil.w("Integral ---> 数据库 查询的积分账户 WatchIntegral = null !");
        }

        String orderId = AccountUtil.getBindNumber(context);
        String version = VersionUtil.getVersionName("4.4.5");
        String relation = AccountUtil.getCurrentRelationShip();
        String watchName = AccountUtil.getCurrentWatchName();
        String wmodel = AccountUtil.getCurrentWatchInnerModel(context);

        // Stays null when there is no current avatar; otherwise the avatar bytes are Base64
        // encoded.
        String body = null; // 头像 base64

        Bitmap bitmap = AccountUtil.getCurrentWatchHead();
        if (bitmap != null) {
            byte[] bytes = IntegralH5Util.bitmap2Bytes(bitmap);
            body = Base64Util.encode(bytes);
        } else {
            LogUtil.w("Integral ---> bitmap 头像转换失败");
        }

        String greyCode = null; // 灰度
        TokenBean tokenBean = null;

        // Without a current user, greyCode and tokenBean stay null; otherwise the grey code is
        // looked up by the user's auth id and the token JSON is parsed.
        MobileAccount mobileAccount = StateManager.getStateManager().getCurrentUser(context);
        if (mobileAccount != null) {
            Integer mobileAuthId = mobileAccount.getAuthId();
            greyCode = SharedTool.getInstance(XtcApplication.getContext())
                    .getServerGreyCode(mobileAuthId);
            tokenBean = JSONUtil.fromJSON(mobileAccount.getToken(), TokenBean.class);
        } else {
            LogUtil.w("Integral ---> mobileAccount = null !");
        }

        return new OfficialBean(h5Sign, watchId, mobileId, watchIntegral, version,
                null, relation, orderId, 3, expInstruction, null,
                0L, greyCode, null, watchName,
                body, wmodel, tokenBean);
    }

    private void startDismissAnimation(int progress) {
        // The alpha runs from 1 to 1, so the animator only serves as a 1.5-second clock for the
        // update listener below.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Moves the bar from its start value to 100 along the animated fraction; starting
                // at 80, a fraction of 0.5 gives 80 + 20 × 0.5 = 90.
                int offset = 100 - progress;
                progressBar.setProgress((int) (offset * fraction + progress));
            }
        });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once finished, the bar is reset and hidden and the flag is cleared so a
                    // later page load can animate again.
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    isAnimStart = false;
                }

            });

        anim.start();
    }

    private void startProgressAnimation(int newProgress) {
        // Animates from the value captured in onProgressChanged to the new one over 300 ms,
        // instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar,
                "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Switches between loading, page, lost-network and error states, keeping webEntity's flags and
     * the progress bar in step with what is shown.
     */
    private class WebCallback implements WebService.WebStateListener {

        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Marks a fresh attempt as error-free and zeroes both the stored offset and the bar.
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

            // The progress bar is shown only while the title bar itself is visible.
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // A page that reported an error stays hidden even when loading finishes.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);

                if (webView != null) {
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

            // The empty space above the message is 16% of the screen height; on a 2000 px screen
            // that is 320 px.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);

            rlLostNetWork.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);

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
     * Holds the activity weakly so queued messages do not keep a finished screen in memory;
     * messages for a collected activity are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<IntegralLevelActivity> reference;

        public MyHandler(IntegralLevelActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntegralLevelActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 1:
                        // Copies the offset built up by setProgressValue to the bar, from the main
                        // thread.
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
                    default:
                        break;
                }
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stores the code, which onPageFinished reads, then switches to the error panel.
            webEntity.setErrorCode(errorCode);
            setFalseTitle();
        }

        /**
         * 拦截页面跳转，与起始页同主机的由本页面自行加载，其他不加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("Integral ---> url====" + url);

            //判读url是否是关闭web页面的
            boolean isClose;

            // Returns true (navigation handled) for the close prefix and for other hosts, which
            // are not loaded; links on the start page's host are stored and loaded into this
            // WebView, and false is returned.
            if (url.startsWith(CLOSE_URL)) {
                webEntity.setUrl(url);
                LogUtil.i("Integral ---> show Dialog");
                isClose = true;
            } else if (isTrustedUrl(url)) {
                webEntity.setUrl(url);
                LogUtil.i("Integral ---> webEntity.getUrl() === " + webEntity.getUrl());
                loadUrl();
                isClose = false;
            } else {
                isClose = true;
            }
            return isClose;
        }

        private boolean isTrustedUrl(String url) {
            // A URL without a host, or a start page without one, never matches.
            return levelHost != null && levelHost.equals(Uri.parse(url).getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, including redirects and same-host links, restarts the 60-second
            // timeout.
            if (isFirst) {
                firstStartTime = System.currentTimeMillis();
            } else {
                startWbTime = System.currentTimeMillis();
            }
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            finishWbTime = System.currentTimeMillis();
            H5PeformanceBean data = new H5PeformanceBean();
            // The first report measures from the first page start; later ones use the latest
            // start, all relative to the same WebView setup time.
            if (isFirst) {
                data = H5Util.buildH5PerformanceBean(initWbTime, firstStartTime, finishWbTime);
                isFirst = false;
            } else {
                data = H5Util.buildH5PerformanceBean(initWbTime, startWbTime, finishWbTime);
            }
            String json = JSONUtil.toJSON(data);
            deliverPerformanceData(json);
            int errorCode = webEntity.getErrorCode();
            // Offline at page end shows the lost-network panel and leaves the timeout running;
            // online, the timeout is cancelled.
            if (!NetworkUtil.isNetworkConnected(IntegralLevelActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                //当前网络连接
                //判断该页面是否加载出来，出来后不显示失败
                if (view != null && errorCode == 0 && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }

                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

            }
        }

        private void deliverPerformanceData(String json) {
            // Nothing is sent when serialization yields no JSON.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            LogUtil.i("H5性能检测test1", "deliverPerformanceData: " + json);

            // The call is wrapped in try/catch and checks pmonitor first, so pages without that
            // object raise no script error.
            String needSendData = String.format("javascript:" +
                            "try{if(pmonitor){pmonitor.getPfmData(%s);}} " +
                            "catch(e){}"
                    , json);
            webView.loadUrl(needSendData);
        }

        /**
         * 页面加载的超时时间
         */
        private void setTimeOut() {
            LogUtil.i("Integral ---> setTimeOut===========");
            // Only one timeout is kept: the previous one is cancelled before a new one starts.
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
                            LogUtil.i("100 + progressValue ===" + (100 + progressValue));
                            // The load counts as complete once the bar reaches 100 plus the
                            // offset; with offset 0 and the bar at 85 after 60 s, message 3 shows
                            // the error panel.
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
     * 继承于InjectedChromeClient的ChromeClient可以进行JavaScript的相关操作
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
                //新版渐变效果
                currentProgress = progressBar.getProgress();
                // The first callback at 100% shows the page (if error-free) and starts the
                // fill-and-hide animation; repeated 100% callbacks while it runs fall through to a
                // short progress animation.
                if (newProgress >= 100 && !isAnimStart) {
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
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            LogUtil.w("Integral ---> 回传的标题 " + title);
            // The page title becomes the native title bar text, so each navigation updates it.
            titleBarView.setTitleBarViewTitle(title);
        }
    }
}
