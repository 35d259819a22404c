/*
 * Shows a web page whose title, url and watchId come from intent extras, with an animated progress
 * bar and a view that replaces the page when loading fails. onCreate binds views, picks the
 * progress drawable, configures the WebView and then loads the url. The WebView gets JavaScript, a
 * chrome client exposing FunctionTipJsScope as "AndroidJavaScript", and a client that swaps in the
 * failure view. The chrome client's progress callbacks animate the bar toward each new value and
 * run a timed finish at 100. onDestroy raises isDestroy so later callbacks skip the bar, then
 * detaches and destroys the WebView.
 */
package com.brirevan.watch.view.message.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.message.javascript.FunctionTipJsScope;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * Description  功能提示
 */
public class FunctionTipActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FunctionTipActivity";

    private static final String JS_INTERFACE = "AndroidJavaScript";

    /**
     * isAnimStart makes the finish animation start only once per completed load, and it is cleared
     * again when that animation ends.
     */
    private boolean isAnimStart = false;
    /**
     * isFail is set by onReceivedError, read in onPageFinished, and reset only by loadHtml before
     * each load.
     */
    private boolean isFail = false;
    private boolean isDestroy;
    /**
     * currentProgress is the start value for startProgressAnimation, read from the bar just before
     * each progress animation.
     */
    private int currentProgress;
    /**
     * screenHeight is assigned after loadHtml has been called in initData. It is read only in
     * onPageFinished, which runs on the main thread after onCreate has returned.
     */
    private int screenHeight;

    @Bind(R.id.titleBar_msgFunction_top)
    TitleBarView titleBarView;

    @Bind(R.id.function_tip_webview)
    WebView webView;

    @Bind(R.id.webview_loaded_fail_view)
    RelativeLayout loadFailView;

    @Bind(R.id.progressbar_msg_function)
    ProgressBar progressbarMsgFunction;

    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
    private CustomChromeClient myCustomChromeClient;
    /**
     * watchId is static, so each new instance overwrites it, and it keeps its value after the
     * activity is destroyed.
     */
    private static String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_function_tip);
        ButterKnife.bind(this);
        initView();
        // initValue must run before initData, because loadHtml needs the WebView clients already
        // set. If the order were reversed, the first page's errors and progress would go
        // unhandled.
        initValue();
        initData();
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        titleBarView.setTitleBarViewTitle(title);
        String url = getIntent().getStringExtra("url");
        watchId = getIntent().getStringExtra("watchId");
        LogUtil.d("title == " + title + " == url == " +url + " ==watchId== " +watchId);
        loadHtml(url);

    }

    private void initValue() {
        //添加js接口
        if (null != webView) {
            // The chrome client injects FunctionTipJsScope into the page under the JS_INTERFACE
            // name.
            myCustomChromeClient = new CustomChromeClient(JS_INTERFACE, FunctionTipJsScope.class);
            // These calls look up the same ids ButterKnife has already bound, so the fields end up
            // pointing at the same views.
            loadFailView = (RelativeLayout) findViewById(R.id.webview_loaded_fail_view);
            webView = (WebView) findViewById(R.id.function_tip_webview);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCachePath(H5Bean.CACHEPATH);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // Any JavaScript interface registered under this name is removed, so the page cannot
            // call it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setWebChromeClient(myCustomChromeClient);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtil.d("onPageFinished ===== ");
                    // This check relies on onReceivedError having set isFail during this same
                    // load.
                    if (isFail) {
                        loadFailView.setVisibility(View.VISIBLE);
                        // The spacer above the failure content is sized to 16% of the screen
                        // height. On a 1920 px screen, (int)(1920 × 0.16f) = 307 px.
                        topViewInNoData.getLayoutParams().height = (int)(screenHeight * 0.16f);
                        webView.setVisibility(View.GONE);
                    } else {
                        // 如果加载成功，应该隐藏断网的view
                        webView.setVisibility(View.VISIBLE);
                        loadFailView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    LogUtil.e("加载出错啦");
                    isFail = true;
                }
            });
        }
    }

    private void initView() {
        // The progress drawable follows the title bar's background so the bar stays visible
        // against it.
        if (titleBarView.isWhiteBackground()) {
            progressbarMsgFunction.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressbarMsgFunction.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void loadHtml(String url) {
        if (null != webView) {
            // isFail is cleared first, so an error from an earlier load doesn't mark the new page
            // as failed.
            isFail = false;
            webView.loadUrl(url);
        }

    }



    @Override
    protected void onDestroy() {
        // isDestroy is set before release so that progress callbacks arriving after teardown leave
        // the bar alone.
        isDestroy = true;
        release();
        super.onDestroy();
    }

    private void release() {
        LogUtil.i("进入release方法，释放webview资源");
        if (webView != null) {
            LogUtil.i("释放webview");
            // The WebView is removed from its parent before destroy is called. The field is then
            // nulled, so the null checks in initValue and loadHtml skip it from then on.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    @Override
    protected void releaseDialogs() {

    }

    @Override
    @OnClick(R.id.iv_titleBarView_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }

    /**
     * onJsAlert and onJsPrompt only pass through to InjectedChromeClient, which handles calls into
     * the injected class. Only onProgressChanged adds behaviour.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);
            if (!isDestroy) {
                // Each animation starts where the bar currently is. With the bar at 30 and
                // newProgress 60, the bar animates from 30 to 60 over 300 ms.
                currentProgress = progressbarMsgFunction.getProgress();
                LogUtil.i("onProgressChanged === " + newProgress);
                // Only the first callback at 100 or more starts the finish. Further ones during
                // its 1.5 s run fall into the else branch and animate from the bar's current
                // value.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    progressbarMsgFunction.setProgress(newProgress);
                    // 开启加载完成动画
                    startDismissAnimation(progressbarMsgFunction.getProgress());
                } else {
                    startProgressAnimation(newProgress);
                }
            }
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
    }


    /**
     * 结束的动画
     */
    private void startDismissAnimation(final int progress) {
        // Alpha goes from 1 to 1, so opacity never changes. The animator acts as a 1.5 s timer
        // whose update listener drives the progress.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressbarMsgFunction, "alpha", 1f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // The bar is filled from progress toward 100 as the fraction grows. With progress
                // 80 and fraction 0.5, the bar is set to (int)(80 + 20 × 0.5) = 90.
                int offset = 100 - progress;
                progressbarMsgFunction.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the bar is reset to 0 and hidden, and isAnimStart is cleared so a
                // later completion can run the finish again.
                progressbarMsgFunction.setProgress(0);
                progressbarMsgFunction.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /**
     * 开始动画
     */
    private void startProgressAnimation(int targetProgress) {
        // The animator sets the bar's "progress" property through setProgress, easing from
        // currentProgress to targetProgress over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressbarMsgFunction, "progress", currentProgress, targetProgress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * getWatchId returns the value from the most recent initData. It is null if no instance has
     * read the extra yet, or if the extra was missing.
     */
    public static String getWatchId() {
        LogUtil.d("watchId == " +watchId);
        return watchId;
    }
}
