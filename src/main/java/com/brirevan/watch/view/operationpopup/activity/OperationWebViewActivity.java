/*
 * Shows one operation page in a WebView and lets the user remove the matching watch app from the
 * server. onCreate reads the intent (URL and a DBResourceBean), sets up the title bar and WebView,
 * then registers a network receiver and the EventBus. Load state lives in a shared WebEntity: its
 * url, isTitle flag, loading flag and progress value. MyWebViewClient, CustomChromeClient, the
 * button handlers, a 60-second timeout task and the MyHandler message loop all read and change
 * that state, and WebCallback switches between the loading, page, no-network and error views. Page
 * timing is passed to the page's script and uploaded through H5Util.
 */
package com.brirevan.watch.view.operationpopup.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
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
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class OperationWebViewActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "OperationWebViewActivity";
    /**
     * The name under which CustomChromeClient exposes BaseJsFunction to page scripts.
     */
    private static final String JAVA_SCRIPT_NAME = "appMall";
    /**
     * Set while the finishing progress animation runs, so further 100% progress callbacks don't
     * start a second one.
     */
    private boolean isAnimStart = false;
    /**
     * The bar's value when the last progress callback arrived. It is the start point of the next
     * 300 ms progress animation.
     */
    private int currentProgress;
    private boolean isMoreManagerVisible;
    /**
     * Taken from the first performance report the page sends while this is still empty. It tags
     * the stay-time upload in onDestroy.
     */
    private String moduleId;
    /** 是否页面第一次加载 */
    private boolean isFirst = true;
    /** 开始加载页面时间 */
    private long startWbTime;
    /** 第一次页面加载开始时间 */
    private long firstStartTime;
    /** 加载页面完成时间 */
    private long finishWbTime;
    /** 加载首页前的准备时间  */
    private long initWbTime;
    /** 退出当前页面时间 */
    private long exitActivityTime;

    private static final String BASE_URL = "/watch/i3/app_store/app_manage.html";//h5base地址
    /**
     * Set only from the "operation_url_inside" intent extra. Back and close handling reset
     * webEntity's url to it.
     */
    private String web_url;

    private WebCallback webCallback;
    @Bind(R.id.titleBar_h5_top)
    TitleBarView titleBarView;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;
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
    /** 点击“更多管理”的布局 */
    @Bind(R.id.more_manager)
    LinearLayout moreManager;
    @Bind(R.id.more_manager_fl)
    FrameLayout moreManagerFl;
    @Bind(R.id.comproblem_iv_network)
    protected ImageView ivError;

    /**
     * The timer behind the 60-second page-load timeout. It is recreated on each page start and
     * cancelled on finish or destroy.
     */
    private Timer timer;
    /** 网络广播 */
    private NetBroadCastReceiver receiver;

    /**
     * Any URL that starts with this prefix is kept in webEntity but never loaded. onBackClick then
     * closes it through the page's close() function.
     */
    private static final String CLOSE_URL = "alert:show";
    private static final String JS_FUNCTION_CLOSE = "javascript:close()";

    private Dialog delDialog;
    /**
     * When the page has taken over the back key, back presses call the page's native.navBackFunc()
     * instead of navigating the WebView.
     */
    private boolean isH5Control;
    /**
     * Static, so getOfficialBean can read it without an instance. Each onCreate replaces it with
     * the latest intent's "DATA" extra, and it may be null.
     */
    private static DBResourceBean DBResourceBean;
    /**
     * Counts retries of a failed delete request. Retries continue only while it is below 3.
     */
    private int deleteNum;
    private HomePageService homePageService;
    /** 手机Id */
    private static String mobileId;
    /** 手表Id */
    private static String watchId;
    /** 绑定号码 */
    private static String bindNumber;
    private WebEntity webEntity;

    /**
     * Runs on the main thread for each BaseH5Event posted on the default EventBus, which is
     * registered for this activity between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseH5Event(BaseH5Event baseH5Event) {
        if (baseH5Event == null) {
            LogUtil.d("Integral ---> event == null");
            return;
        }

        switch (baseH5Event.getType()) {
            // The page hands the back action to native code. The WebView steps back if it has
            // history and the page is not in an error state; otherwise the activity closes.
            case "no_action":
                LogUtil.d("Integral ---> 收到处理网页返回的通知");
                if (webView.canGoBack()
                        && webEntity.isTitle()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case "h5_control":
                LogUtil.d("Integral ---> 收到返回键控制权通知");
                // Only records the flag. It takes effect on the next back press through
                // webViewBack.
                isH5Control = baseH5Event.isH5Control();
                break;
            case "open_url":
                LogUtil.d("Integral ---> 收到跳转到指定url的通知");
                // The URL opens in whatever app handles ACTION_VIEW, outside this WebView.
                openUrl(baseH5Event.getContent());
                break;
            case "pfm_data":
                savePerFormanceData(baseH5Event.getContent());
                break;
            default:
                break;
        }

    }

    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_h5);
        // Views must be bound before getResourceBean and init, because initView and initWebView
        // use them right away.
        ButterKnife.bind(this);
        getResourceBean();
        // The receiver gets the shared handler so it can post messages to this activity's
        // MyHandler.
        init();
        registerNetReceiver();
        // The screen height is read after init. It is used only later, when the error views size
        // their top spacer.
        EventBus.getDefault().register(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void getResourceBean() {
        // The cast assumes the "DATA" extra is a DBResourceBean. A missing extra leaves the static
        // field null, and the delete and action-recording paths check for that.
        DBResourceBean = (DBResourceBean) getIntent().getSerializableExtra("DATA");
        if (DBResourceBean != null) {
            LogUtil.d(TAG, "Integral ---> DBResourceBean.getFirstUse -->>" + DBResourceBean.isFirstUse());
        }
    }

    private boolean isDestroy;
    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Set first so that progress callbacks still coming from the WebView during teardown
        // return before touching views.
        isDestroy = true;
        receiver.unregister(this);
        EventBus.getDefault().unregister(this);
        exitActivityTime = System.currentTimeMillis();
        // Uploads how long the page stayed open, from WebView setup (initWbTime) to now.
        H5Util.uploadWebViewKeepTime(getApplicationContext(), initWbTime, exitActivityTime, moduleId);
        if (null != webView) {
            // The WebView is detached from its parent before destroy() and then nulled. Later null
            // checks in loadUrl and WebCallback rely on that null.
            LogUtil.i("Integral ---> 释放webView");
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Stops any pending 60-second timeout so it can't post an error message after destroy.
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Parses one performance record sent by the page and uploads it. Empty input is ignored.
     */
    private void savePerFormanceData(String json) {
        if (TextUtils.isEmpty(json)) return;

        H5ItemPerformanceBean h5ItemPerformanceBean = JSONUtil.fromJSON(json, H5ItemPerformanceBean.class);
        if (TextUtils.isEmpty(moduleId)) {
            moduleId = h5ItemPerformanceBean.getId();
        }

        H5Util.uploadPerformance(getApplicationContext(), h5ItemPerformanceBean);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(delDialog);
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: initData creates webCallback and webEntity, which initView and
        // initWebView then use.
        initData();
        initView();
        initWebView(web_url);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.w("Integral ---> 没有传递intent过来,怎么玩");
            return;
        }

        // Returns early without a URL, and then homePageService, webCallback and webEntity are
        // never created.
        if (null == intent.getStringExtra("operation_url_inside")) {
            LogUtil.w("Integral ---> 没有Url,怎么加载");
            return;
        }
        web_url = intent.getStringExtra("operation_url_inside");
        // The account ids are stored in the statics so getOfficialBean can reach them.
        homePageService = HomePageServiceImpl.getInstance(this);
        isMoreManagerVisible = false;
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);

        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initView() {
        // The right title icon (the more-manager toggle) is hidden by default. It is shown only
        // when the resource allows operation.
        titleBarView.setRightIvVisibleOrInvisible(false);
        // The progress drawable is chosen to match the title bar's background.
        if (titleBarView.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
        /**
         * 允许操作（值为1）时，右边标题栏显示图标
         */
        if (null != DBResourceBean && DBResourceBean.getAllowOperate() == 1) {
            titleBarView.setRightIvVisibleOrInvisible(true);
        }
    }

    private void openUrl(@NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void initWebView(String url) {
        // This time is the baseline for every performance bean and for the stay-time upload, so it
        // is set before any loading starts.
        initWbTime = System.currentTimeMillis();
        showIsLoading();
        LogUtil.d("Integral ---> initWebView ===============  url ==== " + url);
        // The URL is stored before the WebView null check, so webEntity holds it even if the view
        // is missing.
        webEntity.setUrl(url);
        if (webView == null) {
            LogUtil.e("Integral ---> webView = null");
            return;
        }
        // JavaScript, DOM storage, database and the app cache under H5Bean.CACHEPATH are turned on
        // before loading. LOAD_DEFAULT keeps the normal HTTP caching rules.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 使用默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置H5缓存路径
        settings.setAppCachePath(H5Bean.CACHEPATH);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Removes a JavaScript interface that some older Android WebView builds register on their
        // own.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        settings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new MyWebViewClient());

        // The chrome client both reports load progress and installs the BaseJsFunction bridge
        // under "appMall".
        webView.setWebChromeClient(new CustomChromeClient(JAVA_SCRIPT_NAME, BaseJsFunction.class));

        loadUrl();
    }

    /**
     * Sends the delete request for the given apps and watches the result on the main thread.
     * Success closes the activity. Each HTTP error calls this method again while deleteNum < 3:
     * with deleteNum at 0, 1 and 2 that gives three retries, after which a failure is only logged.
     */
    private void deleteCurrentApp(List<UserApp> appList) {
        String currentWatchId = AccountUtil.getCurrentWatchId();
        homePageService.sendDeleteFunctionCmdAsync(appList, currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v(TAG, "Integral ---> Delete item send to server failed ,errorCode -->>" + codeWapper);
                        if (deleteNum < 3) {
                            deleteCurrentApp(appList);
                            deleteNum++;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v(TAG, "Integral ---> Integral ---> Delete item send to server success...");
                        // Success sets the counter to 1 just before the activity finishes.
                        deleteNum = 1;
                        finish();
                    }
                });
    }

    /**
     * Builds an OfficialBean from the static account ids, the static resource bean and the
     * logged-in account's grey code. It returns nulls for whatever no instance has set yet. The
     * grey code stays null when no account is logged in.
     */
    public static OfficialBean getOfficialBean() {
        String grayCode = null;
        MobileAccount account = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (null != account) {
            Integer userId = account.getAuthId();
            grayCode = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(userId);
        }
        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setBindNumber(bindNumber);
        officialBean.setVersionName(VersionUtil.getVersionName("4.4.5"));
        officialBean.setVersionH5(3);
        officialBean.setMobileName(AccountUtil.getCurrentRelationShip());
        officialBean.setGrayNumber(grayCode);
        officialBean.setResourceBean(DBResourceBean);
        return officialBean;
    }

    /**
     * Only resets the stored URL to the initial one. The caller is the one that asks the page to
     * close.
     */
    public void closeDialog() {
        LogUtil.i("Integral ---> close Dialog");
            webEntity.setUrl(web_url);
    }

    /**
     * Restores the initial URL and loads it. It runs from MyHandler on message 8.
     */
    private void updateWeb() {
            webEntity.setUrl(web_url);
            webView.loadUrl(webEntity.getUrl());
    }

    private void loadUrl() {
        if (webView == null) {
            return;
        }
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * Reloads only when the bar is at 0, which is not the case while a load is showing progress.
     * It runs from MyHandler on message 4.
     */
    private void reLoadUrl() {
        if (progressBar.getProgress() != 0) {
            return;
        }
        loadUrl();
    }

    /**
     * The back key is always consumed here and sent through the same logic as the title bar's back
     * icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键交给页面处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each click is first recorded with H5Beh, along with the app name and watch id, when a
     * resource bean is present. Then it is dispatched by view id.
     */
    @Override
    @OnClick({R.id.iv_titleBarView_left, R.id.iv_titleBarView_right, R.id.qq_rl_web,R.id.comproblem_tv_click,R.id.more_manager})
    public void onClick(View view) {
        if (null != DBResourceBean) {
            HashMap<String, String> H5ResourceBean = new HashMap<>();
            H5ResourceBean.put("appName", DBResourceBean.getFunctionName());
            H5ResourceBean.put("watchId", AccountUtil.getWatchId(this));
            H5Beh.recordAction(this, view.getId(), H5ResourceBean);
        }
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            case R.id.iv_titleBarView_right:
                // The flag tracks the more-manager panel: each press shows it if hidden and hides
                // it if shown.
                moreManagerFl.setVisibility(isMoreManagerVisible ? View.GONE : View.VISIBLE);
                isMoreManagerVisible = !isMoreManagerVisible;
                break;
            // Both the error area and its retry text start a reload through setReLoadThread.
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                setReLoadThread();
                break;
            case R.id.more_manager:
                // 更多管理
                moreManagerFl.setVisibility(View.GONE);
                // The panel was visible to be clicked, so flipping the flag after hiding it brings
                // the flag back to false.
                isMoreManagerVisible = !isMoreManagerVisible;
                showDeleteInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the user to confirm deleting the current app. Cancel records action code 1. Delete
     * records code 2 and sends a one-item UserApp list, holding the resource's package name, to
     * deleteCurrentApp.
     */
    private void showDeleteInfo() {
        String message = ResUtil.getString(R.string.delete_message);
        String negativeText = ResUtil.getString(R.string.cancel);
        String positiveText = ResUtil.getString(R.string.delete);
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean
                (DBResourceBean.getFunctionName(), message, Gravity.CENTER, negativeText, positiveText, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        HashMap<String, String> H5ResourceBean = new HashMap<>();
                        H5ResourceBean.put("appName", DBResourceBean.getFunctionName());
                        H5ResourceBean.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                        H5Beh.recordAction(getApplicationContext(), 1, H5ResourceBean);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        HashMap<String, String> H5ResourceBean = new HashMap<>();
                        H5ResourceBean.put("appName", DBResourceBean.getFunctionName());
                        H5ResourceBean.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                        H5Beh.recordAction(getApplicationContext(), 2, H5ResourceBean);

                        if (null != DBResourceBean) {
                            LogUtil.d("Integral ---> 卸载");
                            UserApp userApp = new UserApp();
                            userApp.setPackageName(DBResourceBean.getPackageName());
                            List<UserApp> userAppList = new ArrayList<>();
                            userAppList.add(userApp);
                            deleteCurrentApp(userAppList);
                        } else {
                            LogUtil.w("Integral ---> 找不到当前应用的信息");
                        }
                    }
                });
        // The dialog is kept in delDialog so releaseDialogs can dismiss it.
        delDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(delDialog);
    }

    /**
     * If the stored URL is an "alert:show" URL, it resets that URL and runs the page's close()
     * function instead of navigating. Otherwise webViewBack decides.
     */
    private void onBackClick() {
        String url = webEntity.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith(CLOSE_URL)) {
            closeDialog();
            webView.loadUrl(JS_FUNCTION_CLOSE);
        } else {
            webViewBack();
        }
    }

    private void webViewBack() {
        // The page's own handler wins when the page has taken control. After that, WebView history
        // is used only while isTitle holds, so an error page never steps back into history. In any
        // other case the activity closes.
        if (isH5Control) {
            webView.loadUrl("javascript:native.navBackFunc()");
            LogUtil.d("Integral ---> javascript:native.navBackFunc()");
        } else if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Reloads only when no load is in progress. It resets the title state and shows the loading
     * view. A background thread then moves the progress bar before asking the handler either to
     * load (message 5) or to show the no-network view (message 0).
     */
    private void setReLoadThread() {
        LogUtil.i("Integral ---> isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            if (NetworkUtil.isNetworkConnected(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 20 steps of +1 raise the stored progress by 20 over about 2 seconds
                        // before loading starts.
                        setProgressValue(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 20 steps of +5 fill the stored progress from 0 to 100 over about 2
                        // seconds before the no-network view appears.
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    /**
     * Runs off the main thread. It adds range to webEntity's progress 20 times, 100 ms apart, and
     * after each step posts message 1 so the main thread copies that value into the bar.
     */
    private void setProgressValue(int range) {
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue( progressValue + range);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("Integral ---> InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Marks the page as not shown and switches to the error view. MyWebViewClient calls it on a
     * load error.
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
     * Sets the bar to the stored value plus range. When the bar reaches stored + 100 and the page
     * is in a good state, it shows the WebView. Example: stored 0 and range 100 sets the bar to
     * 100, and the WebView is shown.
     */
    private void setProgressBar(int range) {
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(progressValue + range);
        LogUtil.i("Integral ---> progressBar.getProgress() ===" + progressBar.getProgress());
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
     * Runs all cross-thread UI updates on the main thread. It holds the activity only weakly, so
     * queued messages don't keep a finished activity in memory. Message codes: 0 no network, 1
     * copy progress to the bar, 3 error page, 4 reload, 5 load, 6 back, 8 reload the initial URL.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<OperationWebViewActivity> reference;

        public MyHandler(OperationWebViewActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OperationWebViewActivity activity = reference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0: // 显示无网络
                    activity.showLostNetWork();
                    break;
                case 1:
                    activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                    break;
                case 3: // 显示无效页面
                    activity.showErrorWeb();
                    break;
                case 4: // 刷新当前页面
                    activity.reLoadUrl();
                    break;
                case 5: // 加载H5页面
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

    /**
     * Fires 60 seconds after a page starts. If the bar is still below the stored progress + 100,
     * it posts message 3 to show the error page and stops the timer. If the bar is there, it does
     * nothing.
     */
    private static class CustomTimerTask extends TimerTask {
        private WeakReference<OperationWebViewActivity> reference;

        public CustomTimerTask(OperationWebViewActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            OperationWebViewActivity activity = reference.get();
            if (activity == null) return;
            int progressValue = activity.webEntity.getProgressValue();
            // Example: with stored progress 0, a bar still at 70 after 60 s counts as a timeout
            // and the error page is shown.
            if (activity.getProgressBar() < progressValue + 100) {
                Message msg = Message.obtain();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                if (activity.timer != null) {
                    activity.timer.cancel();
                    activity.timer.purge();
                }
            }
        }
    }

    /**
     * A field initializer, so the handler exists before onCreate hands it to the network receiver.
     */
    private final Handler handler = new MyHandler(this);

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error code is kept so onPageFinished can tell a failed load from a successful
            // one; setFalseTitle then shows the error view.
            webEntity.setErrorCode(errorCode);
            setFalseTitle();
        }

        /**
         * Every link click is handled here and true is always returned. "alert:show" URLs are
         * stored but not loaded, and any other URL is stored and loaded into this same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("Integral ---> url====" + url);
            webEntity.setUrl(url);
            if (url.startsWith(CLOSE_URL)) {
                LogUtil.i("Integral ---> show Dialog");
                return true;
            } else {
                LogUtil.i("Integral ---> webEntity.getUrl() === " + webEntity.getUrl());
                loadUrl();
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The first page start is timed separately from later ones, so the first performance
            // report covers the initial load.
            if (isFirst) {
                firstStartTime = System.currentTimeMillis();
            } else {
                startWbTime = System.currentTimeMillis();
            }

            // Each page start restarts the 60-second timeout.
            setTimeOut();
        }

        /**
         * Builds a timing bean from setup, start and finish times, with the first load using
         * firstStartTime and later loads startWbTime, and sends it to the page. Then it shows the
         * no-network view if offline, or cancels the timeout if online.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            finishWbTime = System.currentTimeMillis();
            H5PeformanceBean h5PeformanceBean;
            if (isFirst) {
                h5PeformanceBean = H5Util.buildH5PerformanceBean(initWbTime, firstStartTime, finishWbTime);
                isFirst = false;
            } else  {
                h5PeformanceBean = H5Util.buildH5PerformanceBean(initWbTime, startWbTime, finishWbTime);
            }
            deliverPerformanceData(JSONUtil.toJSON(h5PeformanceBean));

            int errorCode = webEntity.getErrorCode();
            if (!NetworkUtil.isNetworkConnected(OperationWebViewActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                // Sets isTitle to true only when it is already true, so this does not change any
                // state.
                if (null != view && errorCode == 0 && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                cancelTimer();
            }
        }

        private void deliverPerformanceData(String json) {
            // The try/catch and the pmonitor check let pages without a pmonitor object ignore the
            // data without a script error.
            webView.loadUrl(String.format("javascript:try{if(pmonitor){pmonitor.getPfmData(%s);}} catch(e){}", json));
        }

        /**
         * Any previous timer is cancelled before a new one is made, so only one timeout is ever
         * pending.
         */
        private void setTimeOut() {
            LogUtil.i("Integral ---> setTimeOut");
            cancelTimer();
            timer = new Timer();
            CustomTimerTask timerTask = new CustomTimerTask(OperationWebViewActivity.this);
            timer.schedule(timerTask, 60000);
        }
        /**
         * Cancels without setting timer to null. setTimeOut replaces it, and onDestroy clears it.
         */
        private void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Passes the bridge name and BaseJsFunction to InjectedChromeClient. The alert and prompt
     * overrides only call through to it, and progress and title updates drive the progress bar and
     * title bar.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public  CustomChromeClient(String javaScriptName, Class toInject) {
            super(javaScriptName, toInject);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("Integral ---> newProgress ===" + newProgress);
            // Callbacks can still come during teardown, after views are released, so nothing is
            // done once destroyed.
            if(isDestroy) {
                return;
            }
            currentProgress = progressBar.getProgress();
            // The first callback at 100% shows the page if it is in a good state and starts the
            // finishing animation. Below 100%, the bar animates from its current value to the new
            // one over 300 ms.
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

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBarView.setTitleBarViewTitle(title);
        }
    }

    /**
     * Switches the visible view among loading, page, no network and error, and keeps webEntity in
     * step. The error and no-network states clear isTitle, so showWebView and WebView back
     * navigation do nothing until initTitle or showIsLoading sets it again.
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

        /**
         * Sets isTitle and loading, hides the error area and the WebView, and shows the bar only
         * when the title bar is visible.
         */
        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            if( null != webView) webView.setVisibility(View.GONE);
            if(titleBarView.getVisibility() == View.VISIBLE){
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Does nothing after an error or no-network state, so a late 100% progress callback
            // can't reveal a failed page.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlLostNetWork.setVisibility(View.GONE);
                if( null != webView) webView.setVisibility(View.VISIBLE);
                webEntity.setProgressValue(0);
            }
        }

        /**
         * Clears the title and loading state and the progress, then shows the no-network image and
         * text in place of the WebView and the bar.
         */
        @Override
        public void showLostNetWork() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_network));
            ViewGroup.LayoutParams params = topViewInNoData.getLayoutParams();
            // The spacer above the error image is 16% of the screen height: on a 1920-pixel
            // screen, (int)(1920 × 0.16) = 307.
            params.height = (int)(screenHeight * 0.16f);
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if( null != webView) webView.setVisibility(View.GONE);
        }

        /**
         * Same as showLostNetWork but with the malfunction image and the page-not-found text.
         */
        @Override
        public void showErrorWeb() {
                webEntity.setIsTitle(false);
                webEntity.setIsLoading(false);
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
                ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
                tv_tip.setText(ResUtil.getString(R.string.comproblem_no_find));
                ViewGroup.LayoutParams params = topViewInNoData.getLayoutParams();
                params.height = (int)(screenHeight * 0.16f);
                progressBar.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.VISIBLE);

                if( null != webView) webView.setVisibility(View.GONE);
            }
    }

    /**
     * Holds the bar for 1.5 s while filling it from the given progress to 100, then resets it to
     * 0, hides it and clears isAnimStart. The alpha runs from 1 to 1, so the animation only serves
     * as a timed fraction source.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                //计算offset时要注意当前进度
                int offset = 100 - progress;
                // The fill is linear in the animated fraction from the start value: starting at
                // 70, a fraction of 0.5 gives 70 + 30 × 0.5 = 85.
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });

        anim.start();
    }

    private void startProgressAnimation(int newProgress) {
        // Animates the bar's "progress" property from the value read at the latest callback to the
        // new value, so jumps between callbacks appear smooth.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
