/*
 * Shows a server-chosen notice page in a WebView, with a progress bar, a fail view and a share
 * button. onCreate binds the views, sets up the WebView and share tool, reads title, activityId
 * and mobileId from the intent, then fetches the notice asynchronously. A non-null result is kept
 * in a static field, saved as share data, and its URL is loaded with the watch model appended. The
 * chrome client's progress callbacks animate the bar, and the isFail flag lets the WebViewClient
 * choose page or fail view. Tapping the fail view retries through Myhandler, and a finished share
 * is reported before the page reloads.
 */
package com.brirevan.watch.view.message.activity;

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

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.msgrecord.impl.MsgRecordServiceImpl;
import com.brirevan.share.service.impl.UmengServiceImpl;
import com.brirevan.watch.third.umeng.UmengShareFailedController;
import com.brirevan.share.UmengSocialUtil;
import com.brirevan.watch.third.umeng.UmengTextController;
import com.brirevan.watch.third.umeng.bean.ShareFailureInfo;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.message.javascript.OfficialNoticeJsScope;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 消息中心---官方新闻界面  加载一个html页面
 */
public class OfficialNoticeActivity extends BaseActivity implements View.OnClickListener, OnShareResultListener {


    /**
     * True while the dismiss animation runs, so later 100% progress callbacks don't start a second
     * one until onAnimationEnd clears it.
     */
    private boolean isAnimStart = false;
    /**
     * Bar value read at the start of each progress callback; it is the start point of the next 300
     * ms progress animation.
     */
    private int currentProgress;   //当前进度
    @Bind(R.id.official_notice_webview)
    WebView webView;       //WebView 主要用于加载html页面
    @Bind(R.id.webview_loaded_fail_view)
    RelativeLayout loadFailView;   //加载失败时候显示的失败页面
    @Bind(R.id.v_comproblem_default_top)   //无数据时候上部分的占位区域
            View topViewInNoData;
    @Bind(R.id.titleBar_msgOfficial_top)   //TitleBarView  用于该页面的标题显示，标题返回，以及标题的右边图片等
            TitleBarView titleBarView;
    @Bind(R.id.progressbar_msg_official_notice)   // 进度条
            ProgressBar progressbarMsgOfficialNotice;
    private String activityId;      //该项活动的ID  是用于请求消息的key
    private String mobileId;    //你手表的id

    private CustomChromeClient myCustomChromeClient;  // 自定义的js桥梁
    /**
     * Set in onDestroy; progress callbacks that arrive afterwards leave the bar alone.
     */
    private boolean isDestroy;                   //当前活动是否被销毁
    public static final String TAG = "OfficialNoticeActivity";
    /**
     * Static, so getOfficialNotice can read it without an instance; each successful fetch and each
     * share-success answer overwrites it, and it outlives the activity.
     */
    private static OfficialNotice officialNotice; //官方消息实体类

    private UmengSocialUtil umengSocialUtil;   // 友盟分享工具类
    @Bind(R.id.comproblem_iv_network)
    ImageView comproblemIvNetwork;   // 断网时候显示的图片，描述等组件
    @Bind(R.id.comproblem_tv_tip)
    TextView comproblemTvTip;
    @Bind(R.id.comproblem_tv_click)
    TextView comproblemTvClick;
    private static final String MESSAGE_PUSH = "Message_push";
    /**
     * Sizes the fail view's top placeholder to 16% of the screen, e.g. 1280 px gives 204 px.
     */
    private int screenHeight;
    private Handler handler = new Myhandler(this);   //静态内部类  防止内存泄漏
    /**
     * Set by onReceivedError and read by onPageFinished; loadHtml and refreshUrl clear it before
     * each load so an old error doesn't hide a new page.
     */
    private boolean isFail = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("进入了官方消息界面哦");
        setContentView(R.layout.activity_msg_official_notice);
        ButterKnife.bind(this);
        initView();   //初始化控件 和 布局
        initValue();   // 初始化值
        initData();   // 初始化数据
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    /**
      * description 初始化数据  读取标题和活动ID并请求数据
      */
    private void initData() {
        // The JS scope class and the name the page uses to reach it are handed to
        // InjectedChromeClient.
        myCustomChromeClient = new CustomChromeClient("JavaScriptInterface", OfficialNoticeJsScope.class);
        // Any of these extras may be absent and then read as null; the title is shown as is, and
        // both IDs go straight into the fetch.
        String title = getIntent().getStringExtra("title");
        titleBarView.setTitleBarViewTitle(title);   //设置title
        activityId = getIntent().getStringExtra("activityId");   //获取标识ID
        mobileId = getIntent().getStringExtra("mobileId");
        getActivityData();
    }

    /**
      * description 初始化值  初始化分享工具和webView的配置信息
      */
    private void initValue() {
        // If the WebView was not bound, the share tool is never created and umengSocialUtil stays
        // null.
        if (webView != null) {
            umengSocialUtil = new UmengSocialUtil(this);
            // The same "office_notice_activity" key is used when setUmengShareInfo saves the
            // notice's share data.
            umengSocialUtil.initDefaultShareData("office_notice_activity", AccountUtil.getCurrentWatchInnerModel(this));
            umengSocialUtil.setShareSuccessListener(this);
            // 滚动条样式
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // onReceivedError can fire before the page finishes; it only sets isFail, and the view
            // switch happens in onPageFinished.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isFail) {
                        loadFailView.setVisibility(View.VISIBLE);
                        topViewInNoData.getLayoutParams().height = (int) (screenHeight*0.16f);
                        webView.setVisibility(View.GONE);
                    }else {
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

            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  //使用默认缓存模式
            webSettings.setAppCachePath(H5Bean.CACHEPATH);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);//启用DOM本地存储
            webSettings.setDatabaseEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // Removes any interface registered under that name, so the page sees the bridge set up
            // through the chrome client.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setWebChromeClient(myCustomChromeClient);
        }
    }

    /**
     * Picks the progress drawable that matches the title bar's background.
     */
    private void initView() {
        if (titleBarView.isWhiteBackground()) {
            progressbarMsgOfficialNotice.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressbarMsgOfficialNotice.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    /**
      * description 获取数据
      */
    private void getActivityData() {
        // Called from initData and again from Myhandler on message 5; observeOn delivers both
        // callbacks on the main thread, where they touch views.
        MsgRecordServiceImpl.getInstance(this).getOfficialNoticeUrlAsync(mobileId, activityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OfficialNotice>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Shows the fail view but leaves the progress bar as showIsLoading set it.
                        super.onHttpError(e, codeWapper);
                        //显示断网界面
                        loadFailView.setVisibility(View.VISIBLE);
                        topViewInNoData.getLayoutParams().height = (int) (screenHeight*0.16f);
                        if (webView != null)
                        webView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(OfficialNotice notice) {
                        super.onNext(notice);
                        if (notice != null) {
                            // The share icon is set only when the notice has a share URL;
                            // otherwise the right icon keeps its layout state.
                            if (!TextUtils.isEmpty(notice.getShareUrl())) {
                                titleBarView.setRightIvDrawable(R.drawable.msg_activity_share_bg);   //显示具体活动的title界面的分享菜单按钮
                            }
                            // Must be stored before loadHtml, which reads the static field, not
                            // the parameter.
                            officialNotice = notice;
                            setUmengShareInfo(notice);
                            loadHtml();  //加载url
                        } else {
                            LogUtil.i("返回的OfficialNotice bean为空");
                            //显示断网界面
                            showLostNetWork();
                        }
                    }

                });
    }

    /**
     * 设置友盟分享的数据，保存到本地，以便分享界面直接获取
     *
     * @param notice 官方消息Bean
     */
    private void setUmengShareInfo(OfficialNotice notice) {
        // No save happens for a null notice; the caller already checks for null, so this guards
        // other callers.
        if (notice == null) {
            LogUtil.e("officialNotice == null");
            return;
        }
        //获取要保存到本地的信息
        new UmengServiceImpl(this).saveShareInfo(toShareInfo(notice), AccountUtil.getCurrentWatchInnerModel(this), "office_notice_activity");
    }

    /**
     * The notice's share title, text and link, with the default image.
     */
    private ShareInfo toShareInfo(OfficialNotice notice) {
        // A new ShareInfo is built on each call, and the default image is encoded again every
        // time.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(notice.getShareContent());
        shareInfo.setImgBytes(Bitmap2Bytes());//保存图片到本地目录,使用默认图片
        shareInfo.setTitle(notice.getShareTitle());
        shareInfo.setShareUrl(notice.getShareUrl());
        return shareInfo;
    }

    /**
      * description:把默认图片转换成字节数组
      */
    public byte[] Bitmap2Bytes() {
        // PNG is lossless, so the quality 100 has no effect on the bytes.
        Bitmap bm = ImageCacheUtil.getInstance().getBitmap(this, R.drawable.hp_dafault);
        //把bitmap转换成字节码
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
      * description 获得官方消息
      */
    public static OfficialNotice getOfficialNotice() {
        // The null case is only logged; callers get null back and must handle it.
        if (officialNotice == null) {
            LogUtil.w("officialNotice == null");
        }
        return officialNotice;
    }

    /**
     * 加载html，需要该界面的url,需要在后面加上model的字段
     */
    private void loadHtml() {
        isFail = false;
        if (webView != null) {
            // Hides the page and the fail view and shows the bar; showWebView brings the page back
            // once progress reaches 100.
            showIsLoading();
            webView.setWebChromeClient(myCustomChromeClient);
            if (officialNotice == null || TextUtils.isEmpty(officialNotice.getUrl())) { //如果bean为空或者截取的bean中的url为空
                LogUtil.i("bean 为空 或者 截取的bean中的url为空");
                //显示断网界面
                showLostNetWork();
                return;
            }
            LogUtil.i("原始的URL是：" + officialNotice.getUrl() + "拼接之后的url是：" + officialNotice.getUrl() + "&model=" + AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext()));
            // The model is appended with "&", which assumes the URL already has a query string:
            // "page?id=7" becomes "page?id=7&model=M".
            String url = officialNotice.getUrl() + "&model=" + AccountUtil.getCurrentWatchInnerModel(XtcApplication.getContext());
            webView.loadUrl(url);
        }
        // Reached only after a URL was loaded or when there is no WebView, and it updates the
        // content of the share board.
        umengSocialUtil.setShareInfo(toShareInfo(officialNotice));
    }
    /**
     * Reloads the page already in the WebView instead of rebuilding the URL from officialNotice,
     * and doesn't show the loading state, so the old page stays visible while it reloads.
     */
    private void refreshUrl(){
        isFail = false;
        if (webView != null) {
            webView.setWebChromeClient(myCustomChromeClient);
            webView.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can finish a share that went through another activity and
        // call this listener back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ButterKnife sends taps on these three views here; the fail view itself is the retry target.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.iv_titleBarView_right, R.id.webview_loaded_fail_view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:    //当点击返回按钮时候将当前的活动finish
                finish();
                break;
            case R.id.iv_titleBarView_right:
                // Reads the static notice from the last fetch or share answer.
                if (!TextUtils.isEmpty(officialNotice.getShareUrl())) {  //判断shareUrl是否为空 如果不为空则添加分享标签
                    HashMap<String, String> map = new HashMap<>();
                    // The event records the page URL, not the share URL, under the key "shareUrl".
                    map.put("shareUrl", officialNotice.getUrl());
                    LogUtil.d("ldf---拿到URL", officialNotice.getUrl());
                    BehaviorUtil.customEvent(getApplicationContext(), MESSAGE_PUSH, map);
                    umengSocialUtil.showDefaultShareBoard();   //显示友盟分享的dialog

                }
                break;
            case R.id.webview_loaded_fail_view:
                //当点击事件时
                LogUtil.i("发生点击事件");
                //重新连接网络
                setReloadThread();

                break;
        }

    }

    /**
       * description 网络出现异常的时候。点击刷新进行网络重连
       */
    private void setReloadThread() {
        // Shows the loading state first. The threads only post a message, so the work in Myhandler
        // runs on the main thread: 5 fetches again, 0 shows the fail view.
        LogUtil.i("官方消息 断网重连");
        showIsLoading();
        if (NetworkUtil.isNetworkConnected(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // What 5 means to Myhandler: fetch the notice again and load its URL.
                    handler.sendEmptyMessage(5);
                }
            }).start();

        } else {
            //显示断网界面
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // What 0 means to Myhandler: show the fail view again over the loading state,
                    // since there is no network.
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    /**
      * description 显示正在加载界面
      */
    private void showIsLoading() {
        loadFailView.setVisibility(View.GONE);
        if (webView != null)  webView.setVisibility(View.GONE);
        progressbarMsgOfficialNotice.setVisibility(View.VISIBLE);
    }

    /**
     * A done share is reported to the server, whose answer is the notice the page shows again.
     */
    @Override
    public void onShareSuccess(SHARE_MEDIA media, String sharePlatform) {
        MsgRecordServiceImpl.getInstance(this).shareOfficialNoticeToWeiXinAsync(officialNotice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OfficialNotice>() {
                    @Override
                    public void onNext(OfficialNotice shareBean) {
                        onShareSuccess(shareBean);
                    }
                });
    }

    @Override
    public void onShareCancel(SHARE_MEDIA media, String sharePlatform) {
        LogUtil.i(TAG, "share cancelled: " + sharePlatform);
    }

    @Override
    public boolean onShareFailure(SHARE_MEDIA media, String errorMessage) {
        // The message is wrapped in a Throwable so UmengTextController can build a
        // ShareFailureInfo for the overload below; the method returns true in every case.
        onShareFailure(media, UmengTextController.getShareFailureInfo(this, new Throwable(errorMessage)));
        return true;
    }

    /**
     * Stores the server's answer and reloads the current page; the share data saved by
     * setUmengShareInfo are not updated here.
     */
    public void onShareSuccess(OfficialNotice shareBean) {
        updateOfficialNotice(shareBean);
        refreshUrl();

    }

    private static void updateOfficialNotice(OfficialNotice shareBean) {
        officialNotice = shareBean;
    }

    public void onShareFailure(String errorMessage) {

    }

    /**
     * Passes the media and failure info, with this activity, to UmengShareFailedController.
     */
    public void onShareFailure(SHARE_MEDIA media, ShareFailureInfo errorMessage) {
        UmengShareFailedController.dealShareFailure(this,media,errorMessage);
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 自定义com.webkit.WebCromeClient来监测WebView的打开进度
     * 由于自定义InjectedChromeClient来注入Javascript，所以继承InjectedChromeClient
     */

    public class CustomChromeClient extends InjectedChromeClient {
        /**
         * Passes the bridge name and JS scope class to InjectedChromeClient.
         */
        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        // JS警告框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // 获取WebView访问的进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.i("newProgress ===" + newProgress);
            super.onProgressChanged(view, newProgress);

            // After onDestroy the callback only logs and calls super.
            if (!isDestroy ) {   //活动未销毁时才设置进度条
                // Snapshot of the bar, used as the start value if the progress animation is chosen
                // below.
                currentProgress = progressbarMsgOfficialNotice.getProgress();
                LogUtil.i("onProgressChanged === " + newProgress);
                // Only the first callback at 100 with no dismiss running takes this branch; a
                // repeat at 100 during the 1500 ms falls to else. From bar 60 and a callback of
                // 80, the bar animates 60 to 80.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    // Shows the page as soon as progress reaches 100; onPageFinished may still
                    // switch to the fail view if isFail was set.
                    showWebView();
                    progressbarMsgOfficialNotice.setProgress(newProgress);
                    startDismissAnimation(progressbarMsgOfficialNotice.getProgress());
                } else {
                    startProgressAnimation(newProgress);
                }
            }
        }

        // JS输入框
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        if (webView != null) {
            LogUtil.i("释放webView");
            //从父布局移除后销毁webView
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Frees what the share SDK holds for this activity.
        UMShareAPI.get(this).release();
        finish();
    }


    private void startDismissAnimation(final int progress) {
        // Alpha runs from 1 to 1, so the bar stays opaque; the animator only serves as a 1500 ms
        // clock for the update listener.
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressbarMsgOfficialNotice, "alpha", 1f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  //属性动画中 添加当动画开始后的每一帧刷新时候执行的方法

            @Override
            public void onAnimationUpdate(ValueAnimator animation) { //ValueAnimator的每一帧执行
                float fraction = animation.getAnimatedFraction();  //通过ValueAnimator获取的float 0-1
                // Fills from the start value to 100: from 70, a fraction of 0.5 gives 85; from 100
                // the bar stays at 100.
                progressbarMsgOfficialNotice.setProgress((int) (progress + fraction * (100 - progress)));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the bar is reset and hidden, and isAnimStart is cleared so the next
                // load can dismiss it again.
                progressbarMsgOfficialNotice.setProgress(0);
                progressbarMsgOfficialNotice.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    private void startProgressAnimation(int newProgress) {
        // Animates the bar's "progress" property from the snapshot to the new value over 300 ms,
        // slowing near the end.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressbarMsgOfficialNotice, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Same fail view as onHttpError, but it also resets and hides the progress bar.
     */
    private void showLostNetWork() {
        progressbarMsgOfficialNotice.setProgress(0);
        topViewInNoData.getLayoutParams().height = (int) (screenHeight*0.16f);
        loadFailView.setVisibility(View.VISIBLE);
        progressbarMsgOfficialNotice.setVisibility(View.GONE);
        if (webView != null)  webView.setVisibility(View.GONE);
    }

    private void showWebView() {
        loadFailView.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        // The bar stays visible so the dismiss animation that follows can be seen.
        if (progressbarMsgOfficialNotice != null) {
            progressbarMsgOfficialNotice.setVisibility(View.VISIBLE);
        }
    }

    private static class Myhandler extends Handler {
        /**
         * Weak, so a queued message doesn't keep a finished activity alive; messages that arrive
         * after it has been collected are dropped.
         */
        private final WeakReference<OfficialNoticeActivity> mActivity;

        public Myhandler(OfficialNoticeActivity activity) {
            mActivity = new WeakReference<OfficialNoticeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OfficialNoticeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 5:
                        activity.getActivityData();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
