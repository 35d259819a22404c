/*
 * Shows a remote web page in a WebView with a title bar, an animated progress bar and a panel for
 * no-network or page errors. onCreate binds the views, registers for EventBus, picks the page
 * address and configures the WebView. WebView callbacks and a JavaScript bridge named family then
 * drive the progress bar, the title and the error panel. Events of type BaseH5Event, delivered on
 * the main thread, handle back navigation, external links, sharing and title changes. Reload work
 * started on an io thread reaches the UI only through MyHandler messages, and onDestroy sets
 * isDestroy, unbinds views, drops queued messages and cancels subscriptions so late callbacks do
 * nothing.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.service.umeng.impl.UmengServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.share.UmengSocialUtil;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.weichat.javascript.AddToJoinFamily;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The OnClickListener is used only for the reload text on the error panel; the title bar's back
 * arrow has its own listener.
 */
public class AddToChatActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddToChatActivity";
    /**
     * Name under which the page reaches AddToJoinFamily through the bridge; the same name is
     * passed to MyWebChromeClient.
     */
    private static final String JAVA_SCRIPT_NAME = "family";

    @Bind(R.id.titleBar_add_to_chat_top)
    TitleBarView titleBarView;
    @Bind(R.id.wv_add_to_chat_web)
    WebView addToChatWeb;
    @Bind(R.id.pb_chat_help_progress)
    ProgressBar chatHelpProgress;
    @Bind(R.id.comproblem_tv_tip)
    protected TextView tvTip;
    @Bind(R.id.comproblem_iv_network)
    protected ImageView ivError;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout rlLostNetWork;
    @Bind(R.id.comproblem_tv_click)
    protected TextView tcClickReload;

    /**
     * Set first in onDestroy; delayed runnables and progress callbacks check it so they stop
     * touching views once ButterKnife.unbind has nulled them.
     */
    private boolean isDestroy;

    /**
     * Screen height in pixels, read in onCreate; both error panels size their top spacer to 16% of
     * it.
     */
    private int screenHeight;
    /**
     * Address loaded at start and on every reload, chosen once in initData.
     */
    private String bindUrl = "";
    private boolean isAnimStart = false;// 消失动画启动后才设为true
    private int currentProgress;// 动画开始位置
    /**
     * Highest progress seen for the current load; onProgressChanged ignores values not above it,
     * and the dismiss animation resets it to 0 so the next load starts over.
     */
    private int lastProgress=0;
    private WebCallback webCallback;
    private WebEntity webEntity;
    private DomainInfo domainInfo;
    private UmengSocialUtil umengSocialUtil;//友盟
    /**
     * Read by webViewBack and set only from h5_control events.
     */
    private boolean isH5Control;// H5页面控制左上角返回键的标志位
    private MyWebChromeClient myWebChromeClient;
    /**
     * Created in onCreate on the main thread, so messages posted from io threads run on the UI
     * thread.
     */
    private MyHandler mHandler;


    /**
     * Runs UI actions by message code: 0 shows the no-network panel, 3 the error panel, 4 and 5
     * reload bindUrl, 6 handles back, 8 reloads through webEntity; other codes are ignored.
     * Holding the activity weakly means a message still queued after the activity is gone does
     * nothing.
     */
    private static class MyHandler extends Handler{

        private WeakReference<AddToChatActivity> mActivity;

        public MyHandler(AddToChatActivity activity){
            mActivity = new WeakReference<AddToChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddToChatActivity activity = null;
            // The weak reference is read afresh for each message, because it is cleared once the
            // activity is collected.
            if (mActivity != null && (activity = mActivity.get()) != null){
                switch (msg.what) {
                    case 0: // 网络异常
                        activity.showLostNetWork();
                        break;
                    case 3: // 网页无法访问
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
     * Only failures are acted on: the error text is shown as a short toast.
     */
    private OnShareResultListener umengShareResultListener = new OnShareResultListener() {
        @Override
        public void onShareSuccess(SHARE_MEDIA media, String sharePlatform) {

        }

        @Override
        public void onShareCancel(SHARE_MEDIA media, String sharePlatform) {
        }

        @Override
        public boolean onShareFailure(SHARE_MEDIA shareMedia, String errorMessage) {
            ToastUtil.toastNormal(errorMessage, Toast.LENGTH_SHORT);
            return true;
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 自定义接口
     *
     * @param baseH5Event event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseH5Event baseH5Event) {
        // Null events are logged and dropped.
        if (baseH5Event == null) {
            LogUtil.d("event == null");
            return;
        }
        // The event's type string selects the action; unknown types fall through to default and
        // are ignored.
        switch (baseH5Event.getType()) {
            case "no_action":
                LogUtil.d("收到处理网页返回的通知");
                // Same as backToLastPage: step back in page history if there is any, otherwise
                // close the screen.
                if (addToChatWeb.canGoBack()) {
                    addToChatWeb.loadUrl("javascript:history.back()");
                } else {
                    finish();
                }
                break;
            case "h5_control":
                LogUtil.d("收到返回键控制权通知");
                // Later back presses consult this flag in webViewBack.
                isH5Control = baseH5Event.isH5Control();
                break;
            case "open_url":
                LogUtil.d("收到跳转到指定url的通知");
                openUrl(baseH5Event.getContent());
                break;
            case "umeng_share": //友盟分享
                LogUtil.d("跳转友盟分享");
                shareUmengData();
                break;
            case "change_title":
                // The new title is read from shared storage, not taken from the event.
                String changeTitle = SharedTool.getInstance(getApplicationContext()).getWebViewTitle();
                titleBarView.setTitleBarViewTitle(changeTitle);
                break;
            default:
                break;
        }
    }

    /**
     * 友盟分享
     */
    private void shareUmengData() {
        // Share details are looked up locally by key and the current watch model; when none are
        // stored nothing happens.
        UmengShareInfo usi = UmengServiceImpl.getInstance(getApplicationContext()).getLocalUmengShareInfo
                (getApplicationContext(), "add_to_jion_family",
                        AccountUtil.getCurrentWatchInnerModel(this));
        if (usi != null) {
            LogUtil.d("test", "usi.getType()-->>" + usi.getType() + "," + SHARE_MEDIA.QQ.ordinal());
            umengSocialUtil.setShareInfo(toShareInfo(usi));
            // The stored type picks the platform: 1 is SHARE_MEDIA.QQ, 2 SHARE_MEDIA.WEIXIN, 3
            // SHARE_MEDIA.SMS, and shareToPlatform receives the enum's ordinal. Any other type is
            // only logged.
            if (usi.getType() == 1) {
                umengSocialUtil.shareToPlatform(SHARE_MEDIA.QQ.ordinal());

            } else if (usi.getType() == 2) {
                umengSocialUtil.shareToPlatform(SHARE_MEDIA.WEIXIN.ordinal());
            } else if (usi.getType() == 3) {
                umengSocialUtil.shareToPlatform(SHARE_MEDIA.SMS.ordinal());
            } else {
                LogUtil.d("test", "other type--->>");
            }
        }
    }

    /**
     * The share info that the page saved (AddToJoinFamily.wechatShare), for the share layer.
     */
    private static ShareInfo toShareInfo(UmengShareInfo usi) {
        // Copies each field one to one, type included, so the share layer sees the same platform
        // code that shareUmengData branched on.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareId(usi.getShareId());
        shareInfo.setTitle(usi.getTitle());
        shareInfo.setContent(usi.getContent());
        shareInfo.setShareUrl(usi.getShareUrl());
        shareInfo.setImgUrl(usi.getImgUrl());
        shareInfo.setImgBytes(usi.getImgBytes());
        shareInfo.setType(usi.getType());
        return shareInfo;
    }

    /**
     * webView返回处理
     */
    private void webViewBack() {
        // When the page has claimed the back key and the network is up, the page's own navBackFunc
        // script decides what back does; otherwise, or when offline, native history or finish is
        // used.
        if (isH5Control) {
            if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                backToLastPage();
            } else {
                addToChatWeb.loadUrl("javascript:native.navBackFunc()");
            }
        } else {
            backToLastPage();
        }
    }

    private void backToLastPage() {
        // Going back through the page's history by script keeps navigation inside the page; only
        // with no history left does the activity close.
        if (addToChatWeb.canGoBack()) {
            addToChatWeb.loadUrl("javascript:history.back()");
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initData sets listeners on them, and
        // domainInfo and bindUrl must exist before initView loads the page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_chat);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the screen exists.
        EventBus.getDefault().register(this);
        mHandler = new MyHandler(this);
        initData();
        screenHeight = ScreenUtil.getScreenHeight(this);
        initView();
    }

    private void initData() {

        H5Api.getIncrH5Url(getApplicationContext());
        // Read before the address is chosen, because getH5UrlHand builds on domainInfo.
        domainInfo = ConfigServiceImpl.getInstance(this).getCurrentConfig().getDomainInfo();
        // The static flag selects either the address as served or the same path moved onto the
        // configured H5 domain.
        if (H5Bean.FALG == 1) {
            bindUrl = getH5Url();
        } else {
            bindUrl = getH5UrlHand();
        }
        umengSocialUtil = new UmengSocialUtil(this);
        umengSocialUtil.setShareSuccessListener(umengShareResultListener);

        webCallback = new WebCallback();
        webEntity = new WebEntity();

        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewBack();
            }
        });
        tcClickReload.setOnClickListener(this);

        // This client both injects the family bridge and reports load progress; initView installs
        // it on the WebView.
        myWebChromeClient = new MyWebChromeClient(JAVA_SCRIPT_NAME, AddToJoinFamily.class);
    }

    @SuppressWarnings("unused")
    public String getH5Url() {
        String h5GreyUrl = "";

        H5GrayServiceImpl h5GrayService = new H5GrayServiceImpl(getApplicationContext(), null);
        // Type 17 asks the gray-release service for this page's address; an empty answer falls
        // back to one of two fixed addresses chosen by the server grey code, where an empty code
        // or "0" selects the non-grey one.
        h5GreyUrl = h5GrayService.getUrlByType(17);
        String greyCode = H5GrayUrls.getServerGreyCode();
        //判断H5是否灰度发布，若是，则使用灰度地址
        if (TextUtils.isEmpty(h5GreyUrl)) {
            if (TextUtils.isEmpty(greyCode) || "0".equals(greyCode)) {
                h5GreyUrl = "https://static.vendor.example/watch/public/chat_share/index.html";
            } else {
                h5GreyUrl = "https://static.vendor.example/watch/grey/public/chat_share/index.html";
            }
        }
        // A timestamp suffix from H5GrayUrls is appended whichever address was chosen.
        return h5GreyUrl + H5GrayUrls.getH5UrlTimeStamp();
    }

    @SuppressWarnings("unused")
    public String getH5UrlHand() {

        String toUrl = getH5Url();
        LogUtil.w("from QRS 的URL是：" + toUrl);
        String replaceUrl;
        // Keeps only the text after the first occurrence of com, so for an address ending in
        // com/a/grey/b.html subUrl is /a/grey/b.html; if com is absent indexOf gives -1 and the
        // cut starts at index 2.
        int fromIndex = toUrl.indexOf("com");
        String subUrl = toUrl.substring(fromIndex + 3);
        // A grey path drops its grey/ segment, so /a/grey/b.html becomes /a/b.html before the
        // configured H5 domain is put in front; other paths are prefixed unchanged.
        if (subUrl.contains("grey")) {
            replaceUrl = subUrl.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + replaceUrl);
            replaceUrl = domainInfo.getAppDomain().getH5Domain() + replaceUrl;
        } else {
            replaceUrl = domainInfo.getAppDomain().getH5Domain() + subUrl;
        }
        return replaceUrl;
    }

    @SuppressLint("AddJavascriptInterface")
    private void initView() {
        // The progress drawable is matched to the title bar's background.
        if (titleBarView.isWhiteBackground()) {
            chatHelpProgress.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            chatHelpProgress.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
        LogUtil.d("test", "bindUrl--->>" + bindUrl);
        WebSettings addToJoinWebSettings = addToChatWeb.getSettings();
        addToJoinWebSettings.setJavaScriptEnabled(true); //支持js
        addToJoinWebSettings.setDefaultTextEncodingName("utf-8"); //设置编码方式
        // Turns on the storage the page can use: app cache under H5Bean.CACHEPATH, web database
        // and DOM storage.
        addToJoinWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        addToJoinWebSettings.setAppCachePath(H5Bean.CACHEPATH);
        addToJoinWebSettings.setDatabaseEnabled(true);
        addToJoinWebSettings.setAppCacheEnabled(true);

        addToJoinWebSettings.setDomStorageEnabled(true);

        // 移除searchBoxJavaBridge_接口
        addToChatWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        //滚动条覆盖在内容之上
        addToChatWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 是否显示缩放按钮，默认false
        addToJoinWebSettings.setBuiltInZoomControls(false);

        // Page start, finish and error events go to MyWebViewClient.
        addToChatWeb.setWebViewClient(new MyWebViewClient());
        addToChatWeb.setWebChromeClient(new InjectedChromeClient(JAVA_SCRIPT_NAME, AddToJoinFamily.class));
        // Only the chrome client set last is in effect, so myWebChromeClient drives both progress
        // and the family bridge.
        addToChatWeb.setWebChromeClient(myWebChromeClient);
        // First load; progress then flows into onProgressChanged and completion into
        // onPageFinished.
        addToChatWeb.loadUrl(bindUrl);
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "webViewBack-->>");
        switch (v.getId()) {
            case R.id.comproblem_tv_click:
                // Only the reload text on the error panel is handled.
                setReLoadThread();
                break;
            default:
                break;
        }

    }

    private void showLostNetWork() {
        if (webCallback != null) {
            webCallback.showLostNetWork();
        }
    }

    private void showErrorWeb() {
        if (webCallback != null) {
            webCallback.showErrorWeb();
        }
    }

    //更新webView
    private void reLoadUrl() {
        // Messages 4 and 5 both end here, loading bindUrl again.
        loadUrl();
    }

    private void updateWeb() {
        // The message 8 path stores the address in webEntity and loads it from there.
        webEntity.setUrl(bindUrl);
        addToChatWeb.loadUrl(webEntity.getUrl());
    }

    private void setReLoadThread() {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        // isLoading is set by showIsLoading and cleared when the page is shown or an error panel
        // appears, so taps made while a reload is pending are ignored.
        if (!webEntity.isLoading()) {//防止手抖在连击的时候再次发送请求
            // Resetting the title flag and progress first lets showWebView reveal the page once
            // progress reaches 100.
            initTitle();
            showIsLoading();
            //重新加載网页
            if (NetworkUtil.isNetworkConnected(this)) {
                // The connectivity check picks the message: 5 reloads bindUrl, 0 shows the
                // no-network panel. The message is sent from an io thread and MyHandler runs it on
                // the main thread, and the on_destroy tag lets onDestroy cancel the subscription.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(5);
                        }
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxLifeManager.getInstance().bindLifeEvent(
                                "AddToChatActivity",
                                "on_destroy"))
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            } else {
                //联网失败,显示联网失败提示
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxLifeManager.getInstance().bindLifeEvent(
                                "AddToChatActivity",
                                "on_destroy"))
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }
    }

    private void showIsLoading() {
        if (webCallback != null) {
            webCallback.showIsLoading();
        }
    }

    private void initTitle() {
        if (webCallback != null) {
            webCallback.initTitle();
        }
    }

    //重新加载html
    private void loadUrl() {
        // Guarded because the field is null after unbind.
        if (addToChatWeb != null) {
            addToChatWeb.loadUrl(bindUrl);
        }
    }

    //用外部应用打开指定url
    private void openUrl(@NonNull String url) {
        // Hands the address to another app that can view it; this screen stays as it is.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Reached from onReceivedError; shows the same error panel as message 3.
     */
    private void setFalseTitle() {
        if (webCallback != null) {
            webCallback.showErrorWeb();
        }
    }

    //网页状态回调
    private class WebCallback implements WebService.WebStateListener {
        @Override
        public void initTitle() {
            // webEntity holds the shared load state: isTitle marks a load that may still show the
            // page and set the title, isLoading blocks repeat reloads, and errorCode keeps the
            // last WebView error. initTitle leaves isLoading alone; setReLoadThread calls
            // showIsLoading right after it.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            chatHelpProgress.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            if (rlLostNetWork != null) {
                rlLostNetWork.setVisibility(View.GONE);
            }
            if (addToChatWeb != null) {
                addToChatWeb.setVisibility(View.GONE);
            }
            // The progress bar only appears while the title bar is visible.
            if (titleBarView.getVisibility() == View.VISIBLE) {
                chatHelpProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Once an error panel has cleared isTitle, reaching 100 does not bring the page back.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                if (rlLostNetWork != null) {
                    rlLostNetWork.setVisibility(View.GONE);
                }
                if (addToChatWeb != null) {
                    addToChatWeb.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
            }
        }

        @Override
        public void showLostNetWork() {
            // Clearing the flags lets a later reload tap through the isLoading guard, and with
            // isTitle false a late progress of 100 leaves the panel up.
            if (webEntity != null) {
                webEntity.setIsTitle(false);
                webEntity.setIsLoading(false);
                webEntity.setProgressValue(0);
            }
            if (chatHelpProgress != null) {
                chatHelpProgress.setProgress(0);
                chatHelpProgress.setVisibility(View.GONE);
            }
            if (ivError != null) {
                ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            }
            if (tvTip != null) {
                tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            }
            if (topViewInNoData != null) {
                ViewGroup.LayoutParams layoutParams = topViewInNoData.getLayoutParams();
                // On a 1920-pixel-high screen the spacer becomes (int)(1920 * 0.16) = 307 pixels.
                layoutParams.height = (int) (screenHeight * 0.16f);
            }
            if (rlLostNetWork != null) {
                rlLostNetWork.setVisibility(View.VISIBLE);
            }
            if (addToChatWeb != null) {
                addToChatWeb.setVisibility(View.GONE);
            }
        }

        /**
         * Same steps as showLostNetWork, differing only in the icon and the message text.
         */
        @Override
        public void showErrorWeb() {
            if (webEntity != null) {
                webEntity.setIsTitle(false);
                webEntity.setIsLoading(false);
                webEntity.setProgressValue(0);
            }
            if (chatHelpProgress != null) {
                chatHelpProgress.setProgress(0);
                chatHelpProgress.setVisibility(View.GONE);
            }
            if (ivError != null) {
                ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            }
            if (tvTip != null) {
                tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            }
            if (topViewInNoData != null) {
                ViewGroup.LayoutParams layoutParams = topViewInNoData.getLayoutParams();
                layoutParams.height = (int) (screenHeight * 0.16f);
            }
            if (rlLostNetWork != null) {
                rlLostNetWork.setVisibility(View.VISIBLE);
            }
            if (addToChatWeb != null) {
                addToChatWeb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On finger-up hides the page, restarts the bar and, 500 ms later, reloads bindUrl and removes
     * itself, so it acts on one tap only. Returning true consumes every event, so the page
     * receives none while this listener is attached.
     */
    class WebOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_UP:
                    addToChatWeb.setVisibility(View.GONE);
                    chatHelpProgress.setProgress(0);
                    chatHelpProgress.setVisibility(View.VISIBLE);
                    addToChatWeb.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addToChatWeb.removeAllViews();
                            addToChatWeb.loadUrl(bindUrl);
                            addToChatWeb.setOnTouchListener(null);
                        }
                    }, 500);

                    break;
                default:
                    LogUtil.w("not case this branch!");
                    break;
            }
            return true;
        }
    }

    /**
     * Records load errors and, after each load finishes, settles visibility and the title.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.d("test", "onReceivedError--->>");
            // Stored so onPageFinished skips the title update; in this class only this callback
            // sets it.
            webEntity.setErrorCode(errorCode);
            setFalseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("test", "shouldOverrideUrlLoading--->>" + url);
            // Returning false lets the WebView load every link itself instead of handing it
            // elsewhere.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("test", "onPageStarted--->>" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {//网页加载完成
            LogUtil.d("test", "onPageFinished--->>");
            super.onPageFinished(view, url);
            // Read at finish time so the checks below use the value as of this load.
            final int errorCode = webEntity.getErrorCode();
            // After 200 ms the bar is hidden and the page shown or hidden by the current
            // connectivity; isDestroy stops this if the screen was destroyed in the meantime.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy) {
                        chatHelpProgress.setVisibility(View.GONE);
                        if (!NetworkUtil.isNetworkConnected(AddToChatActivity.this)) {
                            addToChatWeb.setVisibility(View.GONE);//网路异常时隐藏WebView
                        } else {
                            addToChatWeb.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 200);
            // Offline at finish brings up the no-network panel through message 0; otherwise a load
            // with no recorded error that still holds isTitle takes the page's own title.
            if (!NetworkUtil.isNetworkConnected(AddToChatActivity.this)) {
                //联网失败,显示联网失败提示
                mHandler.sendEmptyMessage(0);
            } else if (errorCode == 0 && webEntity.isTitle()) {
                webEntity.setIsTitle(true);
                if (titleBarView != null) {
                    titleBarView.setTitleBarViewTitle(view.getTitle());
                }
            }
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the title bar arrow and is always
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webViewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    /**
     * 启动消失的动画
     */
    private void startDismissAnimation(final int progress) {
        // Alpha goes from 1 to 1, so the bar's look does not change; the animator serves as a 500
        // ms clock whose fraction drives the progress below.
        ObjectAnimator anim = ObjectAnimator.ofFloat(chatHelpProgress, "alpha", 1f, 1f);
        anim.setDuration(500); // 0.5秒
        anim.setInterpolator(new DecelerateInterpolator());
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 当前动画的进度，值在0 - 1之间
                float fraction = valueAnimator.getAnimatedFraction();
                // Fills from the start value to 100: starting at 80, a fraction of 0.5 gives 80 +
                // 20 * 0.5 = 90.
                int offset = 100 - progress;
                if (chatHelpProgress != null) {
                    chatHelpProgress.setProgress((int) (progress + offset * fraction));
                }
            }

        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (chatHelpProgress != null) {
                    chatHelpProgress.setProgress(0);
                    chatHelpProgress.setVisibility(View.GONE);
                }
                // Resetting both lets the next load's progress pass the check in onProgressChanged
                // and reach the 100 branch again.
                isAnimStart = false;
                lastProgress = 0;
            }
        });
        anim.start();
    }

    private void startProgressAnimation(int newProgress) {
        // A bar hidden by the dismiss animation or an error panel is shown again when progress
        // climbs.
        if (chatHelpProgress.getVisibility() == View.GONE) {
            chatHelpProgress.setVisibility(View.VISIBLE);
        }

        if (chatHelpProgress != null) {
            // Animates from the value read in onProgressChanged to the new value over 300 ms, so a
            // jump from 10 to 60 appears gradual.
            ObjectAnimator anim = ObjectAnimator.ofInt(chatHelpProgress, "progress", currentProgress, newProgress);

            anim.setDuration(300);  // 0.3秒
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Extends the injecting client so the family bridge stays active while progress reports drive
     * the bar.
     */
    public class MyWebChromeClient extends InjectedChromeClient {

        public MyWebChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Values not above lastProgress are dropped, so repeated or falling reports do nothing
            // until the dismiss animation resets lastProgress to 0.
            if (!isDestroy && progress > lastProgress) {// 加载进度变大时才进入后面的条件
                currentProgress = chatHelpProgress.getProgress();

                // Trace: reports of 30, 70 and 100 animate the bar from 0 to 30 and from 30 to 70;
                // at 100 the page is shown, the bar is set back to 70 and filled to 100 over 500
                // ms, then hidden.
                if (progress == 100 && !isAnimStart) {// 特殊处理第一种::当结果首次加载为100时启动消失动画

                    // 加载完毕, 合理隐藏进度条
                    isAnimStart = true; // 对外部来说, 只要当取消显示的动画启动后, 才将这个值设为true
                    if (webEntity.isTitle() && webCallback != null) {
                        webCallback.showWebView();
                    }
                    if (chatHelpProgress != null) {
                        chatHelpProgress.setProgress(lastProgress);
                        startDismissAnimation(chatHelpProgress.getProgress());
                    }
                } else {

                    startProgressAnimation(progress);
                }
                lastProgress = progress;
            }

        }


    }

    @Override
    protected void onDestroy() {
        // Set before anything is released, so callbacks already queued see it.
        isDestroy = true;
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        // With webCallback null, the show and init wrappers do nothing for any late caller.
        webCallback = null;
        if (mHandler != null) {
            // A null token removes every pending message and runnable of this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cancels the reload subscriptions tagged on_destroy in setReLoadThread.
        RxLifeManager.getInstance().cancelSubscribe(
                "AddToChatActivity",
                "on_destroy");
    }
}
