/*
 * Hosts the help and feedback web page: it works out the watch model, builds a help URL from
 * account, location and device data, and shows it in a WebView with a progress bar, an error panel
 * and a model picker. Loading state lives in a shared WebEntity that the chrome client, web view
 * client, timeout task, reload threads and the Handler all read and write. Background work never
 * touches views directly but posts numbered messages to the Handler, which runs on the main
 * thread. EventBus events from the page's script side change back-button behaviour, open links and
 * report performance data while this screen is active.
 */
package com.brirevan.watch.view.comproblem.activity;

import com.brirevan.common.util.DeviceUtil;
import com.brirevan.component.api.h5.H5Api;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.comproblem.FeedbackBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.H5Entity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.business.FeedbackUtil;
import com.brirevan.watch.view.account.tips.event.ComProblemEvent;
import com.brirevan.watch.view.comproblem.event.FeedbackEventManager;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.comproblem.javascript.ComProblemJsScope;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.h5.bean.H5SignalPagePerformanceBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 问题反馈页面
 */
public class ComProblemMainActivity extends BaseActivity implements
        View.OnClickListener{
//-------------------------------------------------------view--------------------------------------------------------------------------------------

    @Bind(R.id.comproblem_iv_network)
    ImageView ivError;

    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
    @Bind(R.id.tbv_comproblem_main_top)
    TitleBarView titleBarView;

    @Bind(R.id.comproblem_webview)
    WebView webView;

    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlLostNetWork;

    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;
    @Bind(R.id.comproblem_frame)
    RelativeLayout rl_web;

    @Bind(R.id.comproblem_tv_click)
    TextView tvClick;
    @Bind(R.id.comproblem_tv_tip)
    TextView tv_tip;

    @Bind(R.id.comproblem_ll_select_list)
    LinearLayout llSelectList;

    /**
     * Set when progress first reaches 100 and cleared at the end of the dismiss animation, so a
     * second 100 report cannot start another dismiss.
     */
    private boolean isAnimStart = false;
    /**
     * Set first thing in onDestroy so progress callbacks that arrive later leave the torn-down
     * views alone.
     */
    private boolean isDestroy = false;
    /**
     * 是否返回首页的标志
     */
    private boolean isBackToMain = false;

    /**
     * Highest progress value handled so far; lower or equal reports are ignored, and it drops back
     * to 0 only after the dismiss animation ends.
     */
    private int lastProgress = 0;
    private int screenHeight;
    /**
     * Bar position read just before each progress animation, used as the animation's starting
     * value.
     */
    private int currentProgress;

    private String url_help;
    private Timer timer;
    private NetBroadCastReceiver receiver;

    /**
     * Error code treated as "no error": title and page display go ahead only while the recorded
     * error code still equals this value.
     */
    private int nullErrorCode = 0;//无错误链接加载成功时WebViewClient回调的errorCode
    /**
     * Set from events with action 2; while true the back button is passed to the page script
     * instead of the WebView history.
     */
    private boolean isH5Control = false;

    /**
     * Static so the static getH5Entity can read them; intData and selectModelOfWatch (or a model
     * pick) must fill them before a URL is built.
     */
    private static String mobileId;
    private static String watchId;
    private static String province;
    private static String city;
    // 手表型号
    private static String wModel;
    private static String web_url;

    private CustomChromeClient muCustomChromeClient;

    private WebEntity webEntity;
    /**
     * Holds the activity only weakly, so queued messages cannot keep a finished activity alive;
     * once it is collected, messages are dropped. The message codes are: 0 no network, 1 copy the
     * WebEntity progress value to the bar, 3 error page, 4 reload, 5 load, 6 go back.
     */
    private static class Myhandler extends Handler{
        private final  WeakReference<ComProblemMainActivity> mActivity;
        public Myhandler(ComProblemMainActivity activity){
            mActivity = new WeakReference<ComProblemMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ComProblemMainActivity activity = mActivity.get();
            if(activity != null){
                switch (msg.what) {
                    case 0:
                        activity.showLostNetWork();
                        break;
                    case 1:
                        // Code 1 is posted from the reload threads after each progress step, so
                        // the bar is only ever changed on the main thread.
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
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }



    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, which
     * is the main thread, and its messages run there.
     */
    private Handler handler = new Myhandler(this);



    /**
     * Timestamps for performance reports: initWbTime is taken just before the first load,
     * firstStartTime and startWbTime when a page starts, and finishWbTime when it finishes;
     * exitActivityTime is taken in onDestroy.
     */
    private long initWbTime;
    private long startWbTime;
    private long firstStartTime;
    private long finishWbTime;
    private long exitActivityTime;
    private List<H5SignalPagePerformanceBean> h5SignalPagePerformanceBeanList;
    /**
     * True when the page came from a "url" extra; in that case the long-press copy and
     * context-menu handlers are not installed.
     */
    private boolean isOutside;
    /**
     * Events are handled only while this is true; it is set in intData and cleared in onDestroy.
     */
    private boolean isThisActivityActive;
    private String moduleId;
    /**
     * Marks the first page load, whose start time is stored apart from later loads so it is
     * reported against firstStartTime.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be turned off before setContentView, and binding must follow
        // setContentView so the ids exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comproblem_main);
        ButterKnife.bind(this);
        initView();//初始化view
        intData();
        // Runs after initView and intData because it may start loading at once, which needs
        // webEntity, the chrome client and web_url to be ready.
        selectModelOfWatch();//选择手表型号
        registerNetReceiver();//注册网络监听广播
        EventBus.getDefault().register(this);
        // Read last, yet used only when an error or no-network panel is shown, which happens after
        // onCreate returns.
        screenHeight = ScreenUtil.getScreenHeight(this);
    }




@Subscribe(threadMode = ThreadMode.MAIN)
public void onComProblemEvent(ComProblemEvent event) {
    // Received events are skipped unless this screen is active.
    if(!isThisActivityActive){//不是当前的Activtiy不处理通知信息
        LogUtil.d("不是在当前页面,不对事件做处理");
        return;
    }
    if(event == null){
        LogUtil.w("event == null");
    }else{
        // Actions: 0 resets the stored URL and name, 1 makes the next script-controlled back close
        // the screen, 2 sets script control of back, 3 goes back through the Handler, 4 opens the
        // content as a URL in another app, 5 uploads performance data.
        switch (event.getAction()) {
            case 0:
                closeDialog();
               break;
            case 1:
                LogUtil.i("收到直接退出当前界面的通知");
                isBackToMain = true;
                break;
            case 2:
                isH5Control = event.isH5Control();
                break;
            case 3:
                LogUtil.i("收到返回上一级的通知");
                // Back goes through message 6 so webViewBack runs from the Handler's queue.
                handler.sendEmptyMessage(6);
                break;
            case 4:
                LogUtil.d("收到跳转到指定url的通知");
                openUrl(event.getContent());
                break;
            case 5:
                String data = event.getContent();
                if (!TextUtils.isEmpty(data)) {
                    H5ItemPerformanceBean bean = JSONUtil.fromJSON(data,H5ItemPerformanceBean.class);
                    // Only the first report's id is kept; onDestroy sends it along with the time
                    // spent on the page.
                    if (TextUtils.isEmpty(moduleId)) {
                        moduleId = bean.getId();
                    }
                    H5Util.uploadPerformance(getApplicationContext(),bean);
                }
                break;
            default:
                break;
        }
    }
}

    /**
     *  初始化数据
     *
     */
    private void intData() {
        // The result is not used here; web_url is taken from getH5Url just below with the same
        // context.
        H5Api.getIncrH5Url(getApplicationContext());
        h5SignalPagePerformanceBeanList = new ArrayList<H5SignalPagePerformanceBean>();
        isThisActivityActive = true;
        // The chrome client is built here, before loadWebView can attach it; the injected name and
        // scope class are passed to the base client.
        muCustomChromeClient = new CustomChromeClient("h5Entity", ComProblemJsScope.class);
        if (H5Bean.FALG == 1) {
            web_url =  H5Api.getH5Url(getApplicationContext(),11,"http://static.helpdesk.example/watch/public/help/index.html" ,"http://static.helpdesk.example/watch/grey/public/help/index.html");

        }else{
            web_url =  H5Api.getH5Url(getApplicationContext(),11,"http://static.helpdesk.example/watch/public/help/index.html" ,"http://static.helpdesk.example/watch/grey/public/help/index.html");
        }
        // These statics, with wModel, are the values getH5Entity puts into the help URL.
        mobileId = AccountUtil.getMobileId(this);
        watchId = AccountUtil.getCurrentWatchId();
        province = PositionUtil.getCurrentMobileProvince(this);
        city = PositionUtil.getCurrentMobileCity(this);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        webEntity = new WebEntity();
        // The unread-feedback result is read here but nothing is done with it.
        if (FeedbackUtil.getUnreadFeedback(this)) {

        }
        // Picks a progress drawable to match the title bar background.
        if (titleBarView.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    /**
     * Starts a view intent for the given string as a URI.
     */
    private void openUrl(@NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void registerNetReceiver() {
        // The receiver is handed the Handler, so the no-network handling must stay under the same
        // message codes.
        receiver = new NetBroadCastReceiver(ComProblemMainActivity.this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        exitActivityTime = System.currentTimeMillis();
        // Sent before teardown; moduleId stays null unless an action-5 event arrived.
        H5Util.uploadWebViewKeepTime(getApplicationContext(), initWbTime, exitActivityTime, moduleId);
        receiver.unregister(this);//注销广播
        isThisActivityActive = false;
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            LogUtil.i("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Stops any pending timeout task so it cannot post to this activity after it is gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Reads the current watch's inner model; with a model the page loads at once, and without one
     * the model picker is shown and a row tap supplies wModel.
     */
    private void selectModelOfWatch() {
        wModel = AccountUtil.getCurrentWatchInnerModel(this);
        wModel = AccountUtil.getCurrentWatchInnerModel(this);
        // The inner model "I6" is given the "Y03" value before the URL is built.
        if ("I6".equals(wModel)) {
            wModel = "Y03";
        }
        LogUtil.d("wModel == " + wModel);
        if (!TextUtils.isEmpty(wModel)) {
            loadWebView();
        } else {
            showSelectWatch();
        }
    }

    /**
     * Builds the URL entity from the static fields, sets up the WebView and then loads it. It runs
     * from onCreate and again on each model pick, so the settings and listeners are set once per
     * call.
     */
    private void loadWebView() {
        H5Entity h5Entity = getH5Entity();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //WebSettings.LOAD_DEFAULT:  默认，就是根据页面头信息配置来处理缓存信息
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(H5Bean.CACHEPATH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        // Removes the WebView's built-in bridge object of this name so pages cannot reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebViewClient webViewClient = new MyWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(muCustomChromeClient);
        // Must come before the isOutside check, since this call sets isOutside.
        initWebUrlData(h5Entity);
        if (!isOutside) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    String url = webEntity.getUrl();
                    boolean isDeal = false;
                    // A long press copies only when the last intercepted URL is a "qqservice:"
                    // link other than "qqservice:customer"; the copied text is the part saved in
                    // shouldOverrideUrlLoading. Returning false lets other long presses go on as
                    // normal.
                    if (url.startsWith("qqservice:") && !url.startsWith("qqservice:customer")) {
                        ComProblemMainActivity.copy(webEntity.getQqname(),
                                ComProblemMainActivity.this);
                        ToastUtil.toastNormal(R.string.comproblem_copy, Toast.LENGTH_SHORT);
                        isDeal = true;
                    }
                    return isDeal;
                }
            });
            webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    enterTextSelection();
                }
            });
        }
        // Taken right before the first load, and used as the base time in every later performance
        // report and in the keep-time upload.
        initWbTime = System.currentTimeMillis();
        loadUrl();
    }


    /**
     * 是否是外部链接跳转：有外部链接则直接加载该链接，无外部链接则拼接手表等信息
     *
     * @param h5Entity
     */
    private void initWebUrlData(H5Entity h5Entity) {
        Intent intent = getIntent();
        String targetUrl = intent.getStringExtra("url");
        // A non-empty "url" extra is loaded as given. Otherwise WebUrl.getWebUrl combines web_url
        // with the entity built from account, location and device data.
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            // The query value is read but its result is discarded.
            uri.getQueryParameter("gettypeId");
                url_help = targetUrl;
            LogUtil.d("url_help ===================================== " + url_help);
                webEntity.setUrl(url_help);
                titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_help));
                isOutside = true;
        } else {
            url_help = WebUrl.getWebUrl(h5Entity, web_url);
            webEntity.setUrl(url_help);
            titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_help));
            isOutside = false;
        }
    }

    private void enterTextSelection() {
        // Only runs below SDK level 10; it first tries the hidden selectText method by reflection,
        // then emulateShiftHeld, and finally sends a left-shift key-down to the WebView.
        if (Build.VERSION.SDK_INT < 10) {
            try {
                WebView.class.getMethod("selectText").invoke(webView);
            } catch (Exception e) {
                try {
                    WebView.class.getMethod("emulateShiftHeld").invoke(webView);
                } catch (Exception e1) {
                    KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                    shiftPressEvent.dispatch(webView);
                }
            }
        }
    }


    /**
     * Upload callback held between openFileChooser and onActivityResult; only one pick can be
     * pending at a time.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one the file choosers use.
        if (requestCode == 1) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent gives the page null, so the pending upload is
            // still answered, and the callback is then cleared.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Chrome client built on InjectedChromeClient; it drives the progress bar, sets the title from
     * the page and opens an image picker for file inputs.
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
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            LogUtil.i("newProgress = " + newProgress);
            if (isDestroy) {
                return;
            }
            // Lower or repeated values are dropped, so the bar only moves forward during one load.
            if (newProgress <= lastProgress) {
                return;
            }
            // Read before branching so the next animation starts from where the bar is drawn now.
            currentProgress = progressBar.getProgress();
            // The first 100 sets the bar to the previous value and animates the rest of the way;
            // for example lastProgress 70 gives 70 then up to 100 in 500 ms, and then the bar is
            // hidden.
            if (newProgress == 100&&!isAnimStart) {
                isAnimStart = true;
                if (webEntity.isTitle()) {
                    showWebView();
                }
                if (progressBar != null) {
                    progressBar.setProgress(lastProgress);
                    startDismissAnimation(progressBar.getProgress());
                }
            } else {
                startProgressAnimation(newProgress);
            }
            lastProgress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            int errorCode = webEntity.getErrorCode();
            boolean isTitle = webEntity.isTitle();
            // The title is used only when no error is recorded and the entity still allows titles.
            if (view != null && errorCode == nullErrorCode && isTitle) {
                // Titles under 10 characters are shown, for example "FAQ"; longer or empty ones
                // fall back to the default help string.
                if (title != null && !title.isEmpty() && title.length() < 10) {
                    LogUtil.i("拿到的title是：" + title);
                    titleBarView.setTitleBarViewTitle(title);
                    webEntity.setIsTitle(true);
                } else {
                    titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_help));
                }
            }
            setAdviceVisible();
        }

        /**
         * All three overloads keep the callback and open a chooser for openable images under
         * request code 1, so onActivityResult can hand the result back.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ComProblemMainActivity.this.startActivityForResult(Intent.createChooser(i, ResUtil.getString(R.string.comproblem_success_operation)), 1);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ComProblemMainActivity.this.startActivityForResult(Intent.createChooser(i, ResUtil.getString(R.string.comproblem_success_operation)), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ComProblemMainActivity.this.startActivityForResult(Intent.createChooser(i, ResUtil.getString(R.string.comproblem_success_operation)), 1);
        }

    }

    /**
     * 复制到剪贴板
     *
     * @param text
     * @param context
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ServiceCast")
    public static void copy(String text,
                            Context context) {
        // Above Honeycomb the clip is written as plain text labelled "watchapp"; older levels use
        // the legacy text clipboard with the text trimmed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("watchapp",
                    text));
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text.trim());
        }
    }

    /**
     * Replaces any running timer with a new one that checks the load once, 60 seconds after the
     * page starts.
     */
    private void setTimeOut() {
        cancelTimer();
        timer = new Timer();
        ComproblemTimerTask comproblemTimerTask = new ComproblemTimerTask(this);
        timer.schedule(comproblemTimerTask, 60000);
    }

    /**
     * Holds the activity only weakly. It runs on the Timer thread, so it only reads values and
     * posts message 3; it never touches views.
     */
    private static class ComproblemTimerTask extends TimerTask{
        private final WeakReference<ComProblemMainActivity> reference;
        public ComproblemTimerTask(ComProblemMainActivity activity){

            reference = new WeakReference<ComProblemMainActivity>(activity);
        }
        @Override
        public void run() {
            ComProblemMainActivity activity = reference.get();
            if(activity != null){
                int progressValue = activity.webEntity.getProgressValue();
                LogUtil.i("webEntity中的progressValue是：" + progressValue + " getProgressBar()从进度条中拿到的值是："
                        + activity.getProgressBar());
                // The error page is shown when the bar is still below the WebEntity progress
                // value, for example bar 20 against value 40. showWebView resets the value to 0,
                // which keeps this test false once a page is showing.
                if (activity.getProgressBar() < progressValue) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 3;
                    activity.handler.sendMessage(message);
                    LogUtil.i("Handler 发送SHOW_TIME_OUT 消息,准备显示错误页面");
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer.purge();
                    }
                }
            }

        }
    }

    /**
     * Stops the timer but keeps the reference; setTimeOut replaces it with a new one anyway.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    private void setAdviceVisible() {
    }

    /**
     * 加载出错时重置标题并显示错误页面
     */
    private void falseTitle() {
        // Called from onReceivedError, so any load error brings back the default title and the
        // error panel.
        titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_help));
        showErrorWeb();
    }

    /**
     * 重置标题与进度状态
     */
    private void initTitle() {
        // Resets the entity and the bar to zero before a manual reload, so progress steps start
        // from 0.
        webEntity.setIsTitle(true);
        webEntity.setProgressValue(0);
        progressBar.setProgress(0);
    }

    /**
     * web错误显示页面
     */
    private void showErrorWeb() {
        // Clearing the title flag keeps later title and page-finished callbacks from showing the
        // WebView over this panel.
        webEntity.setIsTitle(false);
        webEntity.setProgressValue(0);
        progressBar.setProgress(0);
        ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
        tv_tip.setText(ResUtil.getString(R.string.comproblem_no_find));
        // The top spacer is set to 16% of the screen height; on a 1920-pixel screen that is 307
        // pixels.
        topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16f);
        progressBar.setVisibility(View.GONE);
        rlLostNetWork.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        // Clearing the loading flag allows the retry taps to reload again.
        webEntity.setIsLoading(false);
    }

    /**
     * 显示web页面（根据title判断）
     */
    private void showWebView() {
        // Only acts while titles are allowed, so a page that has already shown the error or
        // offline panel stays hidden.
        if (webEntity.isTitle()) {
            rlLostNetWork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            webEntity.setProgressValue(0);
            webEntity.setIsLoading(false);
        }
    }

    /**
     * 断开网络，显示网络连接失败图片Imgview
     */
    private void showLostNetWork() {
        // Same steps as the error panel, but with the no-network image and text.
        webEntity.setIsTitle(false);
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
        webEntity.setIsLoading(false);
    }

    /**
     * 页面加载的时先显示空白页面，加载过程中显示进度条,显示详细页
     */
    private void showIsLoading() {
        // The WebView stays hidden until a progress of 100 or a finished page calls showWebView;
        // setting the loading flag blocks further retries until then.
        rl_web.setVisibility(View.VISIBLE);
        webEntity.setIsTitle(true);
        webEntity.setIsLoading(true);
        llSelectList.setVisibility(View.GONE);
        rlLostNetWork.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示选择手表界面
     */
    private void showSelectWatch() {
        // Clearing the URL means a back press with the picker open takes the plain back path.
        webEntity.setUrl("");
        rl_web.setVisibility(View.GONE);
        llSelectList.setVisibility(View.VISIBLE);
        titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_tv_want));
    }

    /**
     * 设置进度条的进度
     *
     * @param progress
     */
    private void setProgressBar(int progress) {
        // Sets the bar to the stored value plus the step and shows the page once that sum reaches
        // the stored value plus 100; for example a stored value of 0 and a step of 100 reveals the
        // page.
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(progressValue + progress);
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
     * Static and built from the static fields, so it returns nulls until intData and a watch model
     * have filled them. The grey code is looked up only for a logged-in account.
     */
    public static H5Entity getH5Entity(){
        String grayNumber = null;
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mobileAccount != null) {
            Integer authId = mobileAccount.getAuthId();
            grayNumber = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        H5Entity h5Entity = new H5Entity();
        h5Entity.setMobileId(mobileId);
        h5Entity.setWatchId(watchId);
        h5Entity.setCity(city);
        h5Entity.setProvince(province);
        h5Entity.setModel(DeviceUtil.getPhoneModel());
        h5Entity.setBrand(DeviceUtil.getPhoneBrand());
        h5Entity.setVersion(VersionUtil.getVersionName("4.4.5"));
        h5Entity.setwModel(wModel);
        h5Entity.setGrayNumber(grayNumber);
        return h5Entity;
    }


    @Override
    @OnClick({R.id.iv_titleBarView_left,
            R.id.comproblem_rl_select_y01,
            R.id.comproblem_rl_select_y02,
            R.id.comproblem_rl_select_y03,
            R.id.comproblem_frame,
            R.id.comproblem_tv_click
    })
    public void onClick(View view) {
        // Every click is first reported as a behaviour event with the watch and phone ids.
        comProblemBeh(view);
        switch (view.getId()) {
            case R.id.comproblem_frame:
            case R.id.comproblem_tv_click:
                // Tapping the blank area or the retry text both start a reload.
                setReLoadThread();
                break;
            case R.id.comproblem_rl_select_y01:
                LogUtil.i("选择Y01手表");
                // Picking a model sets wModel before loadWebView, because the URL entity is built
                // from it.
                wModel = ResUtil.getString(R.string.watch_model_y01);
                loadWebView();
                break;
            case R.id.comproblem_rl_select_y02:
                LogUtil.i("选择Y02手表");
                wModel = ResUtil.getString(R.string.watch_model_y02);
                loadWebView();
                break;
            case R.id.comproblem_rl_select_y03:
                wModel = ResUtil.getString(R.string.watch_model_y03);
                loadWebView();
                break;
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            default:
                break;
        }
    }

    private void comProblemBeh(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("watchId",AccountUtil.getWatchId(this));
        map.put("mobileId",mobileId);
        FeedbackBeh.customEvent(this, view.getId(), map);
    }

    private void clearUnreadFeedback() {
        FeedbackUtil.setUnreadFeedback(this, false);
    }

    private void sendBroadCastToHome() {
        FeedbackEventManager.postFeedbackEvent(1);
    }

    private void startToAdviceActivity() {
        Intent intent = new Intent(this, FeedbackAdviceActivity.class);
        startActivity(intent);
    }

    /**
     * Ignored while a load is running. It resets state, shows the loading view, then a background
     * thread steps the progress value and posts either the no-network message (0) or the load
     * message (5).
     */
    private void setReLoadThread() {
        //未在加载中时才允许重新加载
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            if (!NetworkUtil.isNetworkConnected(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Offline, 20 steps of 5 take the value to 100 in about 2 seconds before
                        // the no-network panel shows; online, 20 steps of 1 reach 20 before
                        // loading.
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

    /**
     * Runs on a background thread: it adds the step to the stored value 20 times, 100 ms apart,
     * and posts message 1 after each step so the main thread can move the bar.
     */
    private  void setProgressValue(int progress) {
        for (int i = 0; i < 20; i++) {
            int progessValue =webEntity.getProgressValue();
            webEntity.setProgressValue(progessValue + progress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 重新加载url
     */
    private void reLoadUrl() {
        // Reloads only when the bar is at 0, which means no load is shown as in progress.
        if (progressBar.getProgress() == 0) {
            showIsLoading();
            LogUtil.i("webView=" + webEntity.getUrl());
            webView.loadUrl(webEntity.getUrl());
        }
    }


    /**
     * 加载url
     */
    private void loadUrl() {
        // Shows the loading state first, so the WebView stays hidden until progress or
        // page-finished reveals it.
        if (webView != null) {
            showIsLoading();
            LogUtil.i("webView=" + webEntity.getUrl());
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * 返回按钮处理
     */
    private void onBackClick() {
        String url = webEntity.getUrl();
        // For "qqservice:", "tel:" and "screen:window" links, back resets the stored URL and calls
        // the page's close() function instead of leaving the page.
        if (url.startsWith("qqservice:") || url.startsWith("tel:") || url.startsWith("screen:window")) {
            closeDialog();
            webView.loadUrl("javascript:close()");
        } else {
            webViewBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title bar's back icon and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Web view client that records load errors, routes link schemes, tracks page start and finish
     * times and cancels the timeout.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("onReceivedError errorCode==" + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A nonzero code stops title and page display in the chrome client and in
            // onPageFinished.
            webEntity.setErrorCode(errorCode);
            falseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("shouldoverride 中首次获取到的地址是:" + url);

            // The URL is saved before routing, because the back button and the long-press handler
            // decide their behaviour from this last value.
            webEntity.setUrl(url);
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(url));
                startActivity(intent);
            } else if (url.startsWith("qqservice:") && !url.startsWith("qqservice:customer")) {
                // The part after the first colon is kept as the name the long press copies.
                if (url.split(":").length >= 2) {
                    String qqstr = url.split(":")[1];
                    webEntity.setQqname(qqstr);
                }
            } else if (url.startsWith("qqservice:customer") || url.startsWith("screen:window")) {
                LogUtil.i("should override 获取到的url=" + url);
            } else {
                // Any other link is loaded in this WebView; links without "search" also clear the
                // go-back-to-main flag.
                if (!url.contains("search")) {
                    LogUtil.i("拦截到搜索页面 把isBackToMain置为false");
                    isBackToMain = false;
                    webView.loadUrl(webEntity.getUrl());
                } else {
                    LogUtil.i("shouldover else中获取到的url是：" + webEntity.getUrl());
                    webView.loadUrl(webEntity.getUrl());
                }
            }
            // Always returns true, so the WebView never handles a link itself and every link goes
            // through the branches above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (isFirst) {
                firstStartTime = System.currentTimeMillis();
            } else {
                startWbTime = System.currentTimeMillis();
            }
            // Each page start re-arms the 60-second timeout.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            finishWbTime = System.currentTimeMillis();
            H5PeformanceBean performanceBean = new H5PeformanceBean();
            // The first finished page is timed from firstStartTime and later ones from
            // startWbTime, both against initWbTime.
            if(isFirst) {
                performanceBean = H5Util.buildH5PerformanceBean(initWbTime,firstStartTime,finishWbTime);
                isFirst = false;
            } else {
                performanceBean = H5Util.buildH5PerformanceBean(initWbTime,startWbTime,finishWbTime);
            }
            deliverPerformanceData(JSONUtil.toJSON(performanceBean));
            // With no network, the offline panel is shown and the timer is left running.
            if (!NetworkUtil.isNetworkConnected(ComProblemMainActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                int errorCode = webEntity.getErrorCode();
                boolean isTitle = webEntity.isTitle();
                // When connected and error-free, a title under 10 characters is shown, the page is
                // revealed and the timeout cancelled.
                if (view != null && errorCode == nullErrorCode && isTitle) {
                    if (!TextUtils.isEmpty(view.getTitle()) && view.getTitle().length() < 10) {
                        LogUtil.i("onPageFinished 拿到了的title是：" + view.getTitle());
                        titleBarView.setTitleBarViewTitle(view.getTitle());
                        webEntity.setIsTitle(true);
                    } else {
                        titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_help));
                    }
                    showWebView();
                }
                cancelTimer();
                setAdviceVisible();
            }
        }
        /**
         * Passes the JSON to the page's pmonitor.getPfmData if it exists, wrapped in try/catch so
         * pages without it raise no script error.
         */
        private void deliverPerformanceData(String frontEndData) {
            if (!TextUtils.isEmpty(frontEndData)) {
                webView.loadUrl(String.format("javascript:try{if(pmonitor){pmonitor.getPfmData(%s);}} catch(e){}", frontEndData));
            }
        }
    }

    public void closeDialog() {
        // Resets the stored URL so the next back press no longer matches the special schemes in
        // onBackClick.
        webEntity.setUrl("/html/watch_help/index.html");
        webEntity.setQqname("");
    }

    private void webViewBack() {
        // Under script control, back either closes the screen when action 1 has been received or
        // calls the page's navBackFunc once; the flag is then cleared, so the following back uses
        // the normal path.
        if (isH5Control) {
            if (isBackToMain) {
                finish();
            } else {
                webView.loadUrl("javascript:native.navBackFunc()");
                LogUtil.i("注入1的  javascript:testurl 是否是h5控制" + isH5Control + " url是：" + webView.getUrl());
                isH5Control = false;
            }
        } else {
            if (webView.canGoBack()) {
                // While the error panel is shown, the whole history is popped to return to the
                // first page; otherwise back goes one step.
                if (!webEntity.isTitle()) {
                    titleBarView.setTitleBarViewTitle(ResUtil.getString(R.string.comproblem_help));
                    while (webView.canGoBack()) {
                        webView.goBack();
                    }
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        }

    }


    private void startDismissAnimation(final int progress) {
        // Alpha goes from 1 to 1, so the only visible effect is the update listener filling the
        // bar over 500 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(progressBar,
                "alpha",
                1f,
                1f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // Fills the remaining gap in proportion to the animation; from progress 60, half
                // way gives 60 + 0.5 × 40 = 80.
                int leftProgress = 100 - progress;
                int progress2 = (int) (fraction * leftProgress
                        + progress);
                progressBar.setProgress(progress2);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the bar is hidden and reset, and the guard flags are cleared so the
                // next load starts from zero.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
                lastProgress = 0;
            }

        });
        alphaAnimator.start();
    }

    private void startProgressAnimation(int newProgress) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Animates from the value read in onProgressChanged to the new value over 300 ms, making
        // the bar visible first if it was hidden.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress,
                newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


}
