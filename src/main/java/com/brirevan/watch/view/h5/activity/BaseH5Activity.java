/*
 * Hosts a WebView page for managing one watch app. onCreate reads the app's DBResourceBean from
 * the intent, sets up services, picks the remote or local manage-page URL, configures the WebView,
 * and registers a network receiver and EventBus. Page state lives in a shared WebEntity (current
 * URL, progress offset, loading and title flags), which the WebViewClient, the chrome client, a
 * timeout Timer, background progress threads and the main-thread Handler all read and write. UI
 * changes go through WebCallback, which switches between the loading, page, error and no-network
 * views. Back, retry, the more menu and app deletion are driven by onClick, onKeyDown and EventBus
 * events.
 */
package com.brirevan.watch.view.h5.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.h5.service.H5GrayService;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * H5版主页基类
 *
 */
public class BaseH5Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Name under which CustomChromeClient injects BaseJsFunction into pages.
     */
    private static final String APP_MALL = "appMall";
    /**
     * Script run in the page when back is pressed on an official: URL.
     */
    private static final String CLOSE_JS = "javascript:close()";
    /**
     * URLs with this prefix are stored by shouldOverrideUrlLoading but never loaded.
     */
    private static final String ALERT_SHOW = "alert:show";

    private static final String APP_MANAGE_PATH = "/watch/i3/app_store/app_manage.html";
    private static final String TAG = "BaseH5Activity";

    @Bind(R.id.comproblem_rl_load)
    protected RelativeLayout rlLoading;
    @Bind(R.id.comproblem_iv_load)
    protected ImageView ivLoading;

    @Bind(R.id.comproblem_iv_network)
    protected ImageView ivError;

    @Bind(R.id.comproblem_webview)
    protected WebView webView;
    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout rlLostNetWork;
    @Bind(R.id.comproblem_progressBar)
    protected ProgressBar progressBar;
    @Bind(R.id.qq_rl_web)
    protected RelativeLayout rlWeb;
    @Bind(R.id.comproblem_tv_tip)
    protected TextView tvTip;

    @Bind(R.id.titleBar_h5_top)
    TitleBarView titleBarView;
    @Bind(R.id.more_manager)
    LinearLayout moreManager;
    @Bind(R.id.more_manager_fl)
    FrameLayout moreManagerFl;

    private NetBroadCastReceiver netBroadCastReceiver;
    /**
     * 当前的H5容器的状态
     */
    private WebEntity webEntity;
    /**
     * 控制H5容器进行状态变换的监听器
     */
    private WebCallback webCallback;

    /**
     * URL chosen in initServices; loadDefaultUrl and closeDialog return webEntity to it.
     */
    private String initialUrl;
    /**
     * Whether the more menu under the right title icon is visible; toggled in onClick.
     */
    private boolean moreShown;

    /**
     * 判断是否是灰度用户,生成判断依据字串
     */
    private static String watchId;
    /**
     * These are static so getOfficialBean can read them without an instance. They hold the values
     * from the most recently initialized activity and stay null until initServices runs.
     */
    private static String mobileId;
    private static String bindNumber;

    /**
     * H5页进行操作
     */
    private static DBResourceBean dbResourceBean;
    private HomePageService homePageService;
    private H5GrayService h5GrayService;
    ConfigService configService;
    /**
     * Counts re-sends in deleteApps; it starts at 0 and is compared with 3 on each HTTP error.
     */
    private int retryCount;
    /**
     * Set by an h5_control event. When true, goBackOrFinish hands back navigation to the page's
     * navBackFunc instead of using WebView history.
     */
    private boolean h5Control;
    private AppConfigInfo appConfigInfo;
    private DomainInfo domainInfo;


    /**
     * 解决url加载错误问题,超时后如果进度小于当前进度+100的话,断定此URL有问题,然后触发加载失败页面.
     */
    private Timer timer;

    /**
     * Created during field initialization, which for an activity happens on the main thread, so
     * messages from the Timer and the simulateProgress threads do their UI work there. Codes: 1
     * redraws the bar from webEntity, 3 shows the error page, 0 the no-network page, 4 reloads
     * only if the bar is still at 0, 5 reloads the current URL, 8 loads initialUrl, 6 goes back.
     * Codes 4, 6 and 8 are not sent inside this class; the handler is also given to
     * NetBroadCastReceiver.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //网页加载进度条
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 3:
                    notifyNotFound();
                    break;
                case 0:
                    notifyNetworkError();
                    break;
                case 4:
                    reloadIfNoProgress(); // 重新加载
                    break;
                case 5:

                    reloadPage();
                    break;
                case 8:

                    loadDefaultUrl();
                    break;
                case 6:

                    goBackOrFinish();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Runs on a worker thread. Twenty times it adds tag to webEntity's progress value, sleeps 100
     * ms and posts code 1 so the main thread copies the value into the bar. With tag 1 the value
     * rises by 20 over about two seconds; with tag 5 it rises by 100. The raised value becomes the
     * offset that updateProgress and the timeout check add real progress to.
     */
    private void simulateProgress(int tag) {
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + tag);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Opens the URL outside this WebView through an ACTION_VIEW intent; open_url events end up
     * here.
     */
    private void openUrl(@NonNull String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 删除服务
     *
     * @param userApps
     */
    private void deleteApps(final List<UserApp> userApps) {
        // Sends the delete request for the watch in watchId and observes on the main thread, so
        // finish can be called from the callbacks. Success sets retryCount to 1 and closes the
        // page. Each HTTP error re-sends the same list while retryCount is below 3. Starting from
        // 0 that allows at most three re-sends, four requests in all; after that, failures are
        // only logged.
        homePageService.sendDeleteFunctionCmdAsync(userApps, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.i(TAG, "Delete item send to server success...");
                        retryCount = 1;
                        finish();

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.i(TAG, "Delete item send to server failed ,errorCode -->>" + codeWapper);
                        if (retryCount < 3) {
                            deleteApps(userApps);
                            retryCount++;
                        }
                    }
                });
    }

    /**
     * Adds WebView progress (0 to 100) to the stored offset, so after a simulated retry the bar
     * continues above it. The local progressBar is that offset, not the view; the view is reached
     * through this. When the bar reaches offset plus 100 and isTitle is still set, the page view
     * is shown. For example, offset 20 and newProgress 100 give 120 == 120, so notifyFinish runs
     * and the bar is then set to 120.
     */
    private void updateProgress(int newProgress) {
        int progressBar = webEntity.getProgressValue();
        this.progressBar.setProgress(progressBar + newProgress);
        LogUtil.v("progressBar.getProgress() ===" + this.progressBar.getProgress());
        if (this.progressBar.getProgress() == 100 + progressBar) {
            if (webEntity.isTitle()) {
                notifyFinish();
            }
            progressBar = progressBar + 100;
            this.progressBar.setProgress(progressBar);
        }
    }

    /**
     * Builds the data passed to pages from static state: watchId, mobileId and bindNumber come
     * from the last initServices, and dbResourceBean from the last initIntentData. These values
     * are null before any activity has started. The grey number comes from SharedTool for the
     * logged-in account's authId and stays null when no account is logged in. The H5 version is
     * always 2.
     */
    public static OfficialBean getOfficialBean() {

        //灰度上发用户标点
        String account = null;
        MobileAccount mobileAccount;
        mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (null != mobileAccount) {
            Integer authId = mobileAccount.getAuthId();
            SharedTool sharedTool = SharedTool.getInstance(XtcApplication.getContext());
            account = sharedTool.getServerGreyCode(authId);
        }
        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setBindNumber(bindNumber);

        String versionName = VersionUtil.getVersionName("3.7.3.AP_Release_78");
        officialBean.setVersionName(versionName);
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(account);
        officialBean.setResourceBean(dbResourceBean);
        return officialBean;
    }

    /**
     * Shows the loading view first and records the URL in webEntity, because reloadPage loads
     * whatever webEntity holds. Settings turn on JavaScript and DOM storage for the page scripts
     * and turn off the HTTP cache and zoom controls. Needs initServices to have created
     * webCallback and webEntity.
     */
    private void initWebView(String url) {
        notifyLoading();
        LogUtil.d("initWebView ===============  url ==== " + url);


        webEntity.setUrl(url);
        if (webView == null) {
            LogUtil.e("webView = null");
        } else {
            WebSettings webSetting = webView.getSettings();

            webSetting.setJavaScriptEnabled(true);
            webSetting.setDefaultTextEncodingName("utf-8");
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setAppCacheEnabled(true);


            //启用DOM存储
            webSetting.setDomStorageEnabled(true);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");

            //设置滚动条样式
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            //不显示webview缩放按钮
            webSetting.setBuiltInZoomControls(false);

            // MyWebViewClient handles timeouts, errors and link clicks; CustomChromeClient injects
            // BaseJsFunction as appMall and reports load progress.
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new CustomChromeClient(APP_MALL, BaseJsFunction.class));
            reloadPage();
        }
    }


    /**
     * Reads the DBResourceBean stored under "DATA" into the static field. The extra must be
     * present, because the next line dereferences it.
     */
    private void initIntentData() {
        dbResourceBean = (DBResourceBean) getIntent().getSerializableExtra("DATA");

        LogUtil.d(TAG, "DBResourceBean.getFirstUse -->>" + dbResourceBean.isFirstUse());
    }

    private void initReceiver() {
        // The receiver gets this activity and the handler; it is unregistered in onDestroy.
        netBroadCastReceiver = new NetBroadCastReceiver(this, handler);
        netBroadCastReceiver.register();
    }

    //初始化操作
    private void initPage() {

        // Order matters: initServices creates the webCallback, webEntity and initialUrl that
        // initWebView uses.
        initServices();
        initTitleBar();
        initWebView(initialUrl);
    }

    /**
     * 初始化所需要的服务
     */
    private void initServices() {
        // Config and domain info are read first because getLocalAppManageUrl builds on domainInfo.
        // h5GrayService must exist before getAppManageUrl asks it for the type 22 URL.
        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        domainInfo = appConfigInfo.getDomainInfo();
        homePageService = HomePageServiceImpl.getInstance(this);
        h5GrayService = new H5GrayServiceImpl(this, null);
        moreShown = false;

        if (dbResourceBean != null) {
            titleBarView.setTitleBarViewTitle(dbResourceBean.getFunctionName());
        }

        // FALG 1 selects the remote manage page; any other value rewrites that URL onto the
        // configured H5 domain.
        if (H5Bean.FALG == 1) {
            initialUrl = getAppManageUrl();
        } else {
            initialUrl = getLocalAppManageUrl();
        }

        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);

        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initTitleBar() {
        titleBarView.setRightIvVisibleOrInvisible(false);
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        // The loading image must hold an AnimationDrawable, otherwise this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) (ivLoading.getDrawable());
        animationDrawable.start();
        // The right icon, which opens the delete menu, is shown only for apps with allowOperate 1.
        if (dbResourceBean != null && dbResourceBean.getAllowOperate() == 1) {
            titleBarView.setRightIvVisibleOrInvisible(true);
        }
    }

    /**
     * 加载默认Url
     */
    private void loadDefaultUrl() {
        // Also resets webEntity's URL, so later reloads and the official: back check use the
        // initial page.
        webEntity.setUrl(initialUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * 重新加载页面
     */
    private void reloadPage() {
        // Loads webEntity's current URL; does nothing once onDestroy has nulled the WebView.
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void reloadIfNoProgress() {
        // A bar still at 0 means no progress has been reported since the last reset.
        if (progressBar.getProgress() == 0) {
            reloadPage();
        }
    }


    /**
     * 删除应用弹出框
     */
    private void showDeleteDialog() {
        // The left and right buttons are logged with action types 1 and 2. The right (delete)
        // button builds a one-item list holding only the app's package name and sends it through
        // deleteApps, which closes the page on success.
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
        dialog.setClickListener(new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                // 不卸载
                HashMap<String, String> map = new HashMap<>();
                map.put("appName", dbResourceBean.getFunctionName());
                map.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 1, map);
            }

            @Override
            public void onRightClick() {
                /**确定卸载**/
                HashMap<String, String> map = new HashMap<>();
                map.put("appName", dbResourceBean.getFunctionName());
                map.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 2, map);
                if (dbResourceBean != null) {
                    LogUtil.d("卸载 ================ ");
                    UserApp userApp = new UserApp();
                    userApp.setPackageName(dbResourceBean.getPackageName());
                    List<UserApp> list = new ArrayList<>();
                    list.add(userApp);
                    deleteApps(list);
                } else {
                    LogUtil.w("找不到当前应用的信息!!");
                }
            }
        });
        dialog.setTitle(dbResourceBean.getFunctionName());
        dialog.setContent(getString(R.string.delete_message));
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.delete));
        dialog.setContentGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * When the current URL starts with official:, back resets the stored URL to initialUrl and
     * runs close() in the page instead of navigating. Any other URL goes through goBackOrFinish.
     */
    private void onBackAction() {
        String url = webEntity.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("official:")) {
            closeDialog();
            webView.loadUrl(CLOSE_JS);
        } else {
            goBackOrFinish();
        }
    }

    /**
     * When the page holds back control, its navBackFunc decides what happens. Otherwise WebView
     * history is used only while isTitle is true, that is, while no error view is showing. With no
     * history, or after an error, the activity finishes.
     */
    private void goBackOrFinish() {
        if (h5Control) {
            webView.loadUrl("javascript:native.navBackFunc()");
            LogUtil.d("javascript:native.navBackFunc()");
        } else {

            if (webView.canGoBack() && webEntity.isTitle()) {
                webView.goBack();
            } else {
                this.finish();
            }
        }
    }

    /**
     * Ignored while a load is in progress. Otherwise it resets progress to 0, shows the loading
     * view, and starts a worker thread that simulates progress. With network it adds 20 and then
     * sends 5 to reload the current URL; without network it adds 100 and sends 0 to show the
     * no-network page.
     */
    private void onRetryClick() {
        LogUtil.v("isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) {
            notifyStart();
            notifyLoading();
            if (NetworkUtil.isConnectToNet(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }


    /**
     * Clearing isTitle first stops back navigation from using WebView history and stops
     * updateProgress from showing the page.
     */
    private void onPageError() {
        webEntity.setIsTitle(false);
        notifyNotFound();
    }


    private void notifyStart() {
        webCallback.initTitle();
    }

    private void notifyNotFound() {
        webCallback.showErrorWeb();
    }

    /**
     * 加载完成，隐藏加载界面
     */
    private void notifyFinish() {
        webCallback.showWebView();
    }

    private void notifyNetworkError() {
        webCallback.showLostNetWork();
    }

    private void notifyLoading() {
        webCallback.showIsLoading();
    }

    /**
     * Also read from the Timer thread in the timeout check.
     */
    private int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * 获取H5应用管理页的URL
     *
     * @return
     */
    public String getAppManageUrl() {
        // Takes the gray service's URL for type 22. If there is none, it picks a fixed grey or
        // regular address, using grey when the server grey code is set and not "0". The timestamp
        // suffix is appended in every case.
        String url = h5GrayService.getUrlByType(22);
        String grey = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(grey) || grey.equals("0")) {
                url = "https://static.watch.example/watch/i3/app_store/app_manage.html";
            } else {
                url = "https://static.watch.example/watch/grey/i3/app_store/app_manage.html";
            }


        }
        url += H5GrayUrls.getH5UrlTimeStamp();
        return url;
    }

    /**
     * 获取本地H5应用管理页的URL
     *
     * @return
     */
    public String getLocalAppManageUrl() {
        // Keeps everything after the first "com" in the remote URL, removes every "grey/" and
        // prefixes the configured H5 domain. For example, a URL containing .com/x/grey/p.html
        // keeps /x/grey/p.html, which becomes /x/p.html after the removal.
        String url = getAppManageUrl();
        LogUtil.w("from LDF 的URL是：" + url);
        String filePath = url.substring(url.indexOf("com") + 3);
        if (filePath.contains("grey")) {
            String greyFilePath = filePath;
            greyFilePath = greyFilePath.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + greyFilePath);
            url = domainInfo.getAppDomain().getH5Domain() + greyFilePath;
        } else {
            url = domainInfo.getAppDomain().getH5Domain() + filePath;
        }
        return url;
    }

    /**
     * Only resets the stored URL; the page is closed by the close() script that onBackAction runs
     * next.
     */
    public void closeDialog() {
        LogUtil.v("close Dialog");
        webEntity.setUrl(initialUrl);
    }

    /**
     * When app data exists, every click is first logged with the view id as the action type. The
     * right icon toggles the more menu. The menu item hides the menu and flips moreShown, which
     * sets it back to false because the menu was open, then asks for confirmation before deleting.
     */
    @Override
    @OnClick({R.id.qq_rl_web, R.id.comproblem_tv_click, R.id.more_manager, R.id.iv_titleBarView_left, R.id.iv_titleBarView_right})
    public void onClick(View v) {

        //[日志埋点] H5应用详情页上的各种操作(如 App名字 和Watch 的ID(谁的手表))
        if (dbResourceBean != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("appName",dbResourceBean.getFunctionName());
            map.put("watchId", AccountUtil.getWatchId(this));
            H5Beh.recordAction(this, v.getId(), map);
        }

        switch (v.getId()) {
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                //重新加载
                onRetryClick();
                break;
            case R.id.iv_titleBarView_left:
                //返回键
                onBackAction();
                break;
            case R.id.iv_titleBarView_right:
                //右上角的更多按钮
                moreManagerFl.setVisibility(moreShown ? View.GONE : View.VISIBLE);
                moreShown = !moreShown;
                break;
            case R.id.more_manager:
                //删除应用
                moreManagerFl.setVisibility(View.GONE);
                moreShown = !moreShown;

                //弹出删除框
                showDeleteDialog();

                break;
            default:
                break;

        }
    }

    /**
     * ButterKnife.bind must come before anything that touches views. Intent data is read before
     * initPage because the title and the delete option depend on it. Registering with EventBus
     * enables onEventMainThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_h5);
        ButterKnife.bind(this);
        initIntentData();
        initPage();
        initReceiver();
        //注册Eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * The WebView is detached from its parent before destroy, and the field is nulled, which
     * reloadPage and WebCallback check. The timeout timer is cancelled so a pending timeout task
     * does not run.
     */
    @Override
    protected void onDestroy() {
        netBroadCastReceiver.unregister(this);
        //解注册Eventbus
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            LogUtil.v("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each BaseH5Event. no_action goes back in history or finishes
     * without checking h5Control. h5_control stores the flag that goBackOrFinish reads. open_url
     * opens the content externally.
     */
    public void onEventMainThread(BaseH5Event event) {
        if (event == null) {
            LogUtil.d("event == null");
        } else {
            switch (event.getType()) {
                case "no_action":
                    LogUtil.d("收到处理网页返回的通知");
                    if (webView.canGoBack() && webEntity.isTitle()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    break;
                case "h5_control":
                    LogUtil.d("收到返回键控制权通知");
                    h5Control = event.isH5Control();
                    break;
                case "open_url":
                    LogUtil.d("收到跳转到指定url的通知");
                    openUrl(event.getContent());
                default:
                    break;
            }
        }
    }

    /**
     * Ties page loads to the timeout timer and to the error views.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            int errorCode = webEntity.getErrorCode();

            // Without network, a finished load shows the no-network page; with network, the
            // pending timeout is cancelled.
            if (!NetworkUtil.isConnectToNet(BaseH5Activity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && errorCode == 0) {
                    if (webEntity.isTitle()) {
                        webEntity.setIsTitle(true);
                    }
                }

                cancelTimeout();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stores the code in webEntity and switches to the error view, clearing isTitle so a
            // later finish does not show the page.
            webEntity.setErrorCode(errorCode);
            onPageError();
        }

        /**
         * Every navigation stays inside this WebView: the URL is stored in webEntity and loaded
         * through reloadPage, so back and retry use it. alert:show URLs are stored but not loaded.
         * Returning true in both cases stops the WebView's own handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.v("url====" + url);
            webEntity.setUrl(url);
            if (url.startsWith(ALERT_SHOW)) {
                LogUtil.v("show Dialog");
                return true;
            } else {
                LogUtil.v("webEntity.getUrl() === " + webEntity.getUrl());
                reloadPage();
                return true;
            }
        }

        /**
         * 设置超时
         */
        private void startTimeout() {
            LogUtil.v("setTimeOut===========");
            cancelTimeout();
            // Any earlier timer is cancelled first, so only one timeout is pending per load. After
            // WebUrl.LOAD_TIMEOUT, the task runs on the Timer thread and compares the bar with
            // offset plus 100. For example, offset 20 and bar 95 give 95 < 120, so code 3 is
            // posted and the error page appears.
            timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    int progressBarScale = webEntity.getProgressValue();
                    LogUtil.v("getProgressBar() ===" + BaseH5Activity.this.getProgress());
                    LogUtil.v("100 + progressBarScale ===" + (100 + progressBarScale));
                    if (BaseH5Activity.this.getProgress() < 100 + progressBarScale) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        cancelTimeout();
                    }
                }
            };
            timer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        /**
         * 取消设置超时
         */
        private void cancelTimeout() {
            // Cancels but keeps the Timer object; startTimeout always makes a new one, since a
            // cancelled Timer cannot schedule tasks again.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title bar's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the view changes for each load state. isTitle is true while loading or showing the
     * page and false on either error view; isLoading decides whether retry is accepted.
     */
    private class WebCallback implements WebService.WebStateListener {

        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            //加载开始时调用
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            //正在加载时调用
            webEntity.setIsTitle(true);
            // The progress bar is shown only when the title bar is visible.
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            rlLoading.setVisibility(View.VISIBLE);
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does nothing once an error view has cleared isTitle, so a late finish cannot cover the
         * error page. Otherwise it shows the WebView and resets the offset and the bar to 0.
         */
        @Override
        public void showWebView() {
            //加载完毕时调用
            if (webEntity.isTitle()) {

                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        /**
         * Uses the same layout as showErrorWeb but with the no-network image and text; both
         * display rlLostNetWork.
         */
        @Override
        public void showLostNetWork() {
            //网络异常时调用
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);

            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }

        }

        @Override
        public void showErrorWeb() {
            //加载失败时调用
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);

            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Injects injectedCls into pages under injectedName through its superclass. The alert and
     * prompt overrides only delegate, and progress changes drive updateProgress.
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
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            LogUtil.v("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }
    }
}
