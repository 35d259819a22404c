/*
 * Hosts a points-activity web page in a WebView and bridges it to native code. The page's requests
 * arrive as IntegralOfficialEvent messages on the EventBus and change the title bar, open links,
 * start shares or record a questionnaire reward. Loading is staged: initWebView asks the server
 * for an IntegralOfficialBean, and only a reply with share info leads on to beginToLoadUrl,
 * loadWebView and loadUrl. Three 60-second timeouts guard the load (the enter subscription,
 * urltimer and timer); each is cancelled as the page starts or finishes, and any that fires
 * switches to the error screen. webEntity holds the load state shared by the web callbacks, the
 * handler and the timer tasks.
 */
package com.brirevan.watch.view.paradise.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.paradise.WatchIntegralShare;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNotice;
import com.brirevan.watch.net.watch.bean.paradise.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.umeng.impl.UmengServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.third.umeng.UmengShareFailedController;
import com.brirevan.watch.third.umeng.UmengSocialUtil;
import com.brirevan.watch.third.umeng.bean.ShareFailureInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareResultListener;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.h5.bean.H5ItemPerformanceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.paradise.bean.TokenBean;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEvent;
import com.brirevan.watch.view.paradise.event.bean.IntegralShareEvent;
import com.brirevan.watch.view.paradise.javascript.IntegralOfficialJsScope;
import com.brirevan.watch.view.remoteadd.util.NumberUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralOfficialActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tbv_new_integral)
    TitleBarView tbvNewIntegral;
    @Bind(R.id.pb_new_integral)
    ProgressBar pbNewIntegral;
    /**
     * Set to null by releaseTimerAndWebview, which is why several later methods check it before
     * use.
     */
    @Bind(R.id.wb_new_integral)
    NewIntegralWebview wbNewIntegral;
    @Bind(R.id.v_new_integral_default_top)
    View vNewIntegralDefaultTop;
    @Bind(R.id.iv_new_inregral_network)
    ImageView ivNewInregralNetwork;
    @Bind(R.id.tv_new_integral_tip)
    TextView tvNewIntegralTip;
    @Bind(R.id.rl_new_integral_lost_network)
    RelativeLayout rlNewIntegralLostNetwork;
    @Bind(R.id.new_interal_detail)
    RelativeLayout rlNewIntegralDetail;

    /**
     * Shared load state: the last url seen, the loading and title flags, the last web error code
     * and a progress value that the simulated reload and the timeout task both read.
     */
    private WebEntity webEntity;
    private int statusHeight;
    private int marginTop;
    /**
     * Set only by setWebviewSize(true); the scroll listener restyles the title bar only while this
     * is true.
     */
    private boolean isScrollListen;//是否可以滑动切换状态栏背景
    /**
     * initWbTime marks the start of initWebView, firstStartTime the first onPageStarted,
     * startWbTime later starts, and finishWbTime each onPageFinished; together they feed the
     * performance figures, and exitActivityTime is taken in onDestroy.
     */
    private long  startWbTime,finishWbTime,firstStartTime,initWbTime,exitActivityTime;

    private int screenHeight;
    /**
     * Stays true until the first onPageFinished, which decides whether firstStartTime or
     * startWbTime measures a load.
     */
    private boolean isFirst = true;
    private WebCallback webCallback;
    private int currentProgress;
    /**
     * Highest progress reported in the current load; onProgressChanged ignores values not above
     * it, and the dismiss animation resets it to 0.
     */
    private int lastProgress = 0;
    /**
     * True while the enter or loadUrl timeout is the pending one and false after setTimeOut;
     * IntegralTimertask compares with <= when true and with < when false.
     */
    private  boolean  outflag = false;
    private String web_url;
    private CustomChromeClient myCustomChromeClient;
    /**
     * timer is the per-page timeout armed in onPageStarted; urltimer is the timeout armed by each
     * loadUrl call.
     */
    private Timer timer,urltimer;
    /**
     * Set in initData and cleared in onDestroy; onIntegralOfficialEvent ignores events while it is
     * false.
     */
    private boolean isThisActivityActive;
    private static final String TAG = "IntegralSquare";
    /**
     * Holds the live instance from onCreate until onDestroy, so getActivity returns null when none
     * exists.
     */
    public static  Activity  integralActivity;
    private  String relationship,accountId,moduleId;
    /**
     * Static so the static getOfficialBean can read the identity that initData last stored.
     */
    private  static  String mobileId,watchId,model,grayCode;
    private String paperCompleteUrl;
    private static  String serverGreyCode ;
    /**
     * Bounds of the alpha formula in the scroll listener.
     */
    private  static  final int START_ALPHA = 0,END_ALPHA = 50;
    /**
     * Set first in onDestroy so late page and progress callbacks return without touching released
     * views.
     */
    private boolean  isDestroy;
    /**
     * Enter timeout from setEnterTimeout, cancelled by cancelEnterTimeout.
     */
    private Subscription subscription;
    private UmengSocialUtil umengShareUtil;
    private NetBroadCastReceiver receiver;//网络监听
    private long enterTimestamp;
    /**
     * Points value from action 10, sent by requestAddIntegral when the questionnaire end url is
     * reached.
     */
    private int  addIntegral;
    public static Activity getActivity() {
        return integralActivity;
    }
    /**
     * The handler keeps only a weak reference, so pending messages do not hold a destroyed
     * activity.
     */
    private final Handler handler = new MyHandler(this);
    /**
     * Static and set only when a server reply carries share info; getOfficialBean takes its token
     * as the page's sign.
     */
    private  static IntegralOfficialBean mOfficialBean;

    /**
     * Of the share callbacks, only the per-platform failure does any work; it delegates to
     * UmengShareFailedController.
     */
    private UmengShareResultListener umengShareResultListener = new UmengShareResultListener() {
        @Override
        public void onShareSuccess(OfficialNotice notice) {
        }

        @Override
        public void onShareFailure(String s) {
        }

        @Override
        public void onShareFailure(SHARE_MEDIA media, ShareFailureInfo info) {
            UmengShareFailedController.dealShareFailure(IntegralOfficialActivity.this, media, info);
        }
    };


    /**
     * ButterKnife.bind must run before init, because init reads the bound views. The EventBus
     * registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_integral);
        ButterKnife.bind(this);
        init();
        registerNetReceiver();
        EventBus.getDefault().register(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        integralActivity = this;

    }

    /**
     * Hands the url to whichever app handles ACTION_VIEW instead of loading it in the WebView.
     */
    private void openUrl(@NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        LogUtil.i(TAG, "url.parse()的值是：" + Uri.parse(url));
        startActivity(intent);
    }

    private void registerNetReceiver(){
        receiver = new NetBroadCastReceiver(this,handler);
        receiver.registerBroadCastReceiver();
    }

    /**
     * Runs on the main thread because WebView.loadUrl needs the UI thread. It reports analytics
     * event 6 with the share details, then calls the page's fnSuccessShare so the page can react.
     * Unlike onIntegralOfficialEvent, it does not check isThisActivityActive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntegralShareEvent(IntegralShareEvent event){
        if(event == null){
            LogUtil.d("IntegralSquare","分享 Eventbus 传递的事件为空");
            return;
        }
        final SHARE_MEDIA share_media = event.getShare_media();
        HashMap<String, String> param5 = new HashMap<>();
        param5.put("watchId", watchId);
        param5.put("mobileId", mobileId);
        param5.put("shareTimeStamp", System.currentTimeMillis()+"");
        param5.put("shareId", event.getId());
        param5.put("sharePlatform", share_media.toString());
        IntegralBeh.customEvent(this,6,param5);
        wbNewIntegral.loadUrl("javascript:fnSuccessShare()");

    }



    /**
     * Dispatches the page's requests by action code. Events that arrive once the activity is
     * destroyed are dropped by the isThisActivityActive check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntegralOfficialEvent(IntegralOfficialEvent event) {
        if (!isThisActivityActive) {
            LogUtil.d(TAG, "不是在本页面,不需要处理事件 !");
            return;
        }
        if (event == null) {
            LogUtil.w(TAG, "Event == null");
            return;
        }

        switch (event.getAction()){
            case 0://展示分享
                String shareId = event.getShareId();
                LogUtil.d(TAG,"分享操作 , shareId = "+shareId);
                share(shareId);
                break;
            case 1://关闭dialog重新刷新页面
                LogUtil.d(TAG,"网页端关闭了对话框,重新load页面");
                closeDialog();
                break;
            case 2://调用系统DEFAULT浏览器打开链接
                String url = event.getContent();
                LogUtil.i(TAG, "获取到的URL是：" + url);
                openUrl(url);
                break;
            case 3:// 是否显示右上角的点击记录
                boolean isShow = event.isShow();
                LogUtil.i(TAG, "拿到的右上角图片设置可见性是：" + isShow);
                setTitlebarRightTopIconVisibility(isShow);
                break;
            case 4://是否显示小红点
                boolean isShowRedDot = event.isShow();
                LogUtil.i(TAG,  "小红点是否消失是："+isShowRedDot);
                setRedDotShow(isShowRedDot);
                break;
            case 5://设置左上角返回键
                String style = event.getContent();
                LogUtil.i(TAG, "拿到的左上角返回键样式是："+style);
                setTitlebarLeftBackStyle(style);
                break;

            case 6://设置导航栏背景色
                String bgColor = event.getContent();
                LogUtil.i(TAG, "收到设置导航栏背景色: "+bgColor);
                setTitlebarBackGroundColor(bgColor);
                break;
            case 7://设置导航栏文字
                String s = event.getContent();
                LogUtil.i(TAG,  "收到设置导航栏文字: "+ s);
                setTitlebarText(s);
                break;
            case 8://设置导航栏文字颜色
                String color = event.getContent();
                LogUtil.i(TAG, "收到设置导航栏文字颜色: "+ color);
                setTitlebarTextColor(color);
                break;
            case 9://设置显示webview全屏
                boolean fullscreen = event.isShow();
                LogUtil.i(TAG,  "设置的全屏显示webview："+ fullscreen);
                setWebviewSize(fullscreen);
                break;
            case 10:
                // content is JSON with address and integral. Both are only stored here;
                // shouldOverrideUrlLoading later sees a url containing address and calls
                // requestAddIntegral with the stored points.
                String content = event.getContent();// 完成问卷 跳转的url
                String addressUrl = (String) JSONUtil.get(content, "address");
                int addInetgral = (int) JSONUtil.get(content, "integral");
                LogUtil.i(TAG,  "完成问卷 跳转的数据bean是："+ content +"转换出来的积分值是："+addInetgral);
                setAddIntegral(addInetgral);
                setPaperCompleteUrl(addressUrl);

                break;
            case 11://性能数据上报
                // The first performance report also supplies moduleId, which onDestroy uses when
                // uploading the keep time.
                savePerFormanceData(event.getContent());
                break;
            default:
                break;
        }
    }

    public int getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(int addIntegral) {
        this.addIntegral = addIntegral;
    }

    public String getPaperCompleteUrl() {
        return paperCompleteUrl;
    }

    public void setPaperCompleteUrl(String paperCompleteUrl) {
        this.paperCompleteUrl = paperCompleteUrl;
    }

    private void setTitlebarTextColor(String color) {
       // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
       // IllegalArgumentException on text it cannot parse.
       int  textColor = Color.parseColor(color);
       LogUtil.i(TAG,  "解析出来的颜色色值是："+textColor);
       tbvNewIntegral.setTitleTvTextColor(textColor);
    }

    private void setTitlebarText(String title) {
        tbvNewIntegral.setTitleBarViewTitle(title);
    }

    private void setTitlebarBackGroundColor(String color) {
        int bgColor = Color.parseColor(color);
        LogUtil.i(TAG,  "解析出来的颜色色值是："+bgColor);
        tbvNewIntegral.setTitleBarViewBackground(bgColor);
    }

    /**
     * Swaps the right icon between the gift drawable with and without the new-item mark.
     */
    private void setRedDotShow(boolean isShowRedDot) {
        if (isShowRedDot) {
            tbvNewIntegral.setRightIvDrawable(R.drawable.ic_square_home_newgift);
        } else {
            tbvNewIntegral.setRightIvDrawable(R.drawable.ic_square_home_gift);
        }
    }

    /**
     * Showing the icon resets it to the plain gift drawable, so any red dot set earlier is
     * cleared; hiding leaves the drawable as it was.
     */
    private void setTitlebarRightTopIconVisibility(boolean isShow) {
        if (isShow) {
            tbvNewIntegral.setRightIvDrawable(R.drawable.ic_square_home_gift);
        }
        tbvNewIntegral.setRightIvVisibleOrInvisible(isShow);
    }

    /**
     * Any style other than "white" gives the dark back icon.
     */
    private void setTitlebarLeftBackStyle(String style) {
        if (style.equals("white")) {
            tbvNewIntegral.setLeftIvDrawable(R.drawable.ic_back_white);
        } else  {
            tbvNewIntegral.setLeftIvDrawable(R.drawable.ic_back);
        }
    }
    /**
     * In full screen the content starts just below the status bar and the title bar overlays it
     * transparently; otherwise the content is pushed down by the title bar height. For example,
     * with statusHeight 60 and marginTop 144, the top margin is 60 in full screen and 204
     * otherwise.
     */
    private void setWebviewSize(boolean isFull){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlNewIntegralDetail.getLayoutParams();
        if(isFull){
            isScrollListen = true;
            setTbvTransprentStyle();
            layoutParams.setMargins(0,statusHeight,0,0);
        }else{
            isScrollListen = false;
            setTbvOpaqueStyle();
            layoutParams.setMargins(0,statusHeight+marginTop,0,0);
        }
        rlNewIntegralDetail.setLayoutParams(layoutParams);
    }
    private void setTbvTransprentStyle(){
        tbvNewIntegral.setTitleTvTextColor(ResUtil.getColor(R.color.white));
        tbvNewIntegral.setLeftIvDrawable(R.drawable.ic_back_white);
        tbvNewIntegral.setTitleBarViewBackground(ResUtil.getColor(R.color.color_transparent));
         // Restores full opacity, which the scroll listener may have lowered.
         tbvNewIntegral.setAlpha(1);
    }
    private void setTbvOpaqueStyle(){
        tbvNewIntegral.setTitleTvTextColor(ResUtil.getColor(R.color.blank));
        tbvNewIntegral.setLeftIvDrawable(R.drawable.ic_back);
        tbvNewIntegral.setTitleBarViewBackground(ResUtil.getColor(R.color.white));
        tbvNewIntegral.setAlpha(1);
    }
    @Override
    protected void releaseDialogs() {
    }


    /**
     * isDestroy is set before anything is released so callbacks racing destruction return early.
     * The stay time is exit minus entry: entering at 1,000,000 ms and leaving at 1,090,000 ms
     * gives 90,000. The WebView and timers are released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        isDestroy = true;
        integralActivity = null;
        exitActivityTime = System.currentTimeMillis();
        long stayTime = exitActivityTime-enterTimestamp;
        H5Util.uploadWebViewKeepTime(getApplicationContext(),initWbTime,exitActivityTime,moduleId);
        uploadIntegralSquareBigData(enterTimestamp, stayTime);
        isThisActivityActive = false;
        EventBus.getDefault().unregister(this);
        receiver.unregister(this);
        UMShareAPI.get(this).release();
        releaseTimerAndWebview();
        super.onDestroy();

    }
    /**
     * The WebView is removed from its parent before destroy(), and all three timeouts are
     * cancelled so none can fire into a dead activity.
     */
    private   void releaseTimerAndWebview(){
        if (wbNewIntegral != null) {
            LogUtil.i(TAG, "释放webView");
            ((ViewGroup) wbNewIntegral.getParent()).removeView(wbNewIntegral);
            wbNewIntegral.destroy();
            wbNewIntegral = null;
        }
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if(urltimer != null){
            urltimer.cancel();
            urltimer.purge();
            urltimer = null;
        }
        cancelEnterTimeout();
    }
    /**
     * Analytics event 4 carries the entry timestamp and the stay duration, both as decimal
     * strings.
     */
    private void uploadIntegralSquareBigData(long enterTm,long stayTime){
            final HashMap<String, String> param1 = new HashMap<>();
            param1.put("watchId", watchId);
            param1.put("mobileId", mobileId);
            param1.put("enterTimestamp", String.valueOf(enterTm));
            param1.put("stayTimestamp", String.valueOf(stayTime));
            IntegralBeh.customEvent(this, 4, param1);
    }


    /**
     * Empty content is ignored. moduleId is taken only from the first report that arrives.
     */
    private void savePerFormanceData(String content){
        if(!TextUtils.isEmpty(content)){
            H5ItemPerformanceBean h5ItemPerformanceBean = JSONUtil.fromJSON(content, H5ItemPerformanceBean.class);
            if (TextUtils.isEmpty(moduleId)) {
                moduleId = h5ItemPerformanceBean.getId();
            }
            H5Util.uploadData(getApplicationContext(),h5ItemPerformanceBean);//上传性能数据的数据

        }
    }

    /**
     * The order matters: initData must run before initWebView, which uses model, the ids,
     * webCallback and myCustomChromeClient that initData creates.
     */
    private void init(){
        initUmengShare();
        initData();
        initView();
        initWebView();
    }
    private void initUmengShare() {
        umengShareUtil = new UmengSocialUtil(this);
        umengShareUtil.initShareData("integral_activity",AccountUtil.getCurrentWatchInnerModel(this));
        umengShareUtil.setShareSuccessListener(umengShareResultListener);
    }

    /**
     * Reads the stored share info for the id; if none is stored, nothing is shown. Otherwise it
     * saves the info for the share utility and opens the share board.
     */
    private   void  showShareContent (String shareId){
        IntegralServiceImpl integralService = IntegralServiceImpl.getInstance(this);
        WatchIntegralShare integralShareInfo = integralService.getIntegralShareInfoFromDB(shareId);
        if (integralShareInfo == null) {
            LogUtil.w(TAG,"integralShare = null , return !");
            return;
        }
        UmengShareInfo umengShareInfo = new UmengShareInfo();
        LogUtil.d(TAG,"pre sharePci url == " + integralShareInfo.getSharePic());
        umengShareInfo.setImgUrl(integralShareInfo.getSharePic());
        umengShareInfo.setTitle(integralShareInfo.getShareTitle());
        umengShareInfo.setContent(integralShareInfo.getShareContent());
        umengShareInfo.setShareUrl(integralShareInfo.getShareUrl());
        umengShareInfo.setShareId(integralShareInfo.getShareID());
        UmengServiceImpl.getInstance(getApplicationContext()).saveUmengShareInfo(getApplicationContext(),umengShareInfo,"integral_activity",AccountUtil.getCurrentWatchInnerModel(this));
        initShareData();
    }

    private void initShareData() {
        LogUtil.d(TAG,"initShareData");
        umengShareUtil.showDefaultShareBoard();
    }

    /**
     * statusHeight and marginTop feed setWebviewSize and the scroll listener; the account identity
     * is copied into the static fields read by getOfficialBean.
     */
    private void initData() {
        statusHeight = TransparentStatusBarUtil.getStatusBarPxHeight(this);
        marginTop = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        enterTimestamp = System.currentTimeMillis();
        isThisActivityActive = true;
        relationship = AccountUtil.getCurrentRelationShip();
        accountId = AccountUtil.getCurrentMobileNum();
        model = AccountUtil.getCurrentWatchInnerModel(this);
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        serverGreyCode = getServerGreyCode();
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
        // Registers IntegralOfficialJsScope with the page under the name "official".
        myCustomChromeClient = new CustomChromeClient("official", IntegralOfficialJsScope.class);
    }
    /**
     * Places the progress bar below the status bar plus a fixed offset, and picks the bar drawable
     * to match the title bar background.
     */
    private void initView() {
        FrameLayout.LayoutParams pbLayoutParams
                = (FrameLayout.LayoutParams) pbNewIntegral.getLayoutParams();
        pbLayoutParams.setMargins(0, TransparentStatusBarUtil.getStatusBarPxHeight(this) + getResources().getDimensionPixelSize(R.dimen.progressbar_location), 0, 0);
        pbNewIntegral.setLayoutParams(pbLayoutParams);
        if (tbvNewIntegral.isWhiteBackground()) {
            pbNewIntegral.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            pbNewIntegral.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }

    }

    /**
     * Arms the 60 s enter timeout and shows the loading state before the server request, so a
     * request that never answers still ends on the error screen.
     */
    private void initWebView() {
        initWbTime = System.currentTimeMillis();
        setEnterTimeout();
        showIsLoading();

        IntegralServiceImpl.getInstance(getApplicationContext())
                .getOfficialUrlFromNetAsync(model,watchId,mobileId,accountId,grayCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IntegralOfficialBean>(){
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                        super.onHttpError(e, wrapper);
                    }

                    @Override
                    public void onNext(IntegralOfficialBean integralOfficialBean) {
                        super.onNext(integralOfficialBean);
                        // With no bean or empty share info, nothing is loaded, and the enter
                        // timeout later shows the error screen.
                        if(integralOfficialBean == null || StringUtils.isEmptyOrNull(integralOfficialBean.getShareInfo())){
                            return;
                        }else {
                            mOfficialBean = integralOfficialBean;
                            LogUtil.i(TAG,"从服务器获取的IntegralOfficialBean是："+integralOfficialBean);
                            beginToLoadUrl();
                        }
                    }
                });
        wbNewIntegral.setListener(new NewIntegralWebview.OnScrollListener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void scrollHeight(int height) {
                if (isScrollListen) {
                    // Past marginTop the bar turns opaque white with alpha rising with scroll: for
                    // height 300, (300/150*50)/150 + 0 ≈ 0.67, and for height 450 it reaches 1.0.
                    // At or below marginTop it reverts to the transparent style.
                    if(height > marginTop){
                        tbvNewIntegral.setTitleTvTextColor(ResUtil.getColor(R.color.blank));
                        tbvNewIntegral.setLeftIvDrawable(R.drawable.ic_back);
                        tbvNewIntegral.setTitleBarViewBackground(ResUtil.getColor(R.color.white));
                        tbvNewIntegral.setAlpha(((height + 0.0f)/150*(END_ALPHA-START_ALPHA))/150 + START_ALPHA);
                    }else {
                        setTbvTransprentStyle();
                    }


                }
            }
        });
    }

    /**
     * Observable.timer emits once after 60,000 ms and is delivered on the main thread.
     * onPageStarted or onDestroy cancel it before that; otherwise it shows the error screen.
     */
    private void setEnterTimeout() {
        LogUtil.i(TAG,"进入活动广场 设置的初始超时");
        subscription = Observable.timer(60*1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.i(TAG,"进入活动广场页面 超时");
                        showErrorWeb();
                    }
                });
        outflag = true;
    }

    private void cancelEnterTimeout() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * A new Timer is created on every call, and the task reads outflag when it runs, not when it
     * is scheduled.
     */
    private void setloadUrlTimeout(){
        LogUtil.i(TAG,"设置loadurl 超时");
        urltimer = new Timer();
        IntegralTimertask urltimertask = new IntegralTimertask(this);
        urltimer.schedule(urltimertask, 60*1000);
        outflag = true;
    }
    private void cancelUrlTimer(){
        if(urltimer != null){
            urltimer.cancel();
            urltimer.purge();
        }
    }

    /**
     * Replaces any earlier page timeout. Clearing outflag makes the task require the bar to be
     * strictly behind webEntity's progress value.
     */
    private void setTimeOut() {
        LogUtil.i(TAG,"开始设置网络超时");
        cancelTimer();
        timer = new Timer();
        IntegralTimertask timertask = new IntegralTimertask(this);
        timer.schedule(timertask, 60*1000);
        outflag = false;
    }
    private void  cancelTimer(){
       if(timer != null){
           timer.cancel();
           timer.purge();
       }
    }
    /**
     * web_url is kept so closeDialog and updateWeb can return to the main page.
     */
    private  void  beginToLoadUrl(){
        web_url = initUrl();
        webEntity.setUrl(web_url);
        loadWebView();
    }
    private String initUrl() {
        String url;
        // H5Bean.FALG chooses whether H5Util.getH5Url or getH5UrlHand resolves the url; both get
        // the same arguments.
        if (H5Bean.FALG == 1) {
            LogUtil.d(TAG, "使用 服务器 域名");
            url = H5Util.getH5Url(getApplicationContext(),33,"http://static.host.example/watch/activity/index.html", "http://static.host.example/watch/grey/activity/index.html");
        } else {
            LogUtil.d(TAG, "使用 手动输入 域名");
            url = H5Util.getH5UrlHand(getApplicationContext(),33,"http://static.host.example/watch/activity/index.html", "http://static.host.example/watch/grey/activity/index.html");
        }
        return url;
    }

    /**
     * JavaScript must be enabled for the injected "official" bridge and the javascript: calls used
     * throughout. The searchBoxJavaBridge_ interface is removed because some older Android
     * versions add it to every WebView.
     */
    private void loadWebView() {
        if (wbNewIntegral == null) {
            LogUtil.e(TAG, "webView = null");
            return;
        }
        final WebSettings webSetting = wbNewIntegral.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCachePath(H5Bean.CACHEPATH);
        webSetting.setDatabaseEnabled(true);//数据库存储API 如Sqlite
        webSetting.setAppCacheEnabled(true);// 启用应用缓存
        webSetting.setDomStorageEnabled(true);// 启用 DOM Storage API

        webSetting.setBuiltInZoomControls(false);
        wbNewIntegral.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wbNewIntegral.removeJavascriptInterface("searchBoxJavaBridge_");
        wbNewIntegral.setWebViewClient(new MyWebViewClient());
        wbNewIntegral.setWebChromeClient(myCustomChromeClient);
        wbNewIntegral.setDownloadListener(new WebviewDownloadListener());
        loadUrl();

    }

    /**
     * Download links are handed to an external app through ACTION_VIEW instead of being downloaded
     * inside the WebView.
     */
    private  class  WebviewDownloadListener implements DownloadListener{

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }
    /**
     * Static, so it works without an instance. It reads the static identity last stored by
     * initData. The login token is parsed only when a user is logged in, and H5Sign is set only
     * after a server reply has filled mOfficialBean.
     */
    public static OfficialBean getOfficialBean(){
        Context context = XtcApplication.getContext();
        MobileAccount loginedUser = StateManager.getStateManager().getCurrentUser(context);
        TokenBean tokenBean = null;
        if(loginedUser != null){
            String token = loginedUser.getToken();
            tokenBean = JSONUtil.fromJSON(token, TokenBean.class);
        }
        OfficialBean officialBean = new OfficialBean();
        officialBean.setIntegralAccount(IntegralServiceImpl.getInstance(context).getWatchIntegralFromDB(watchId, mobileId));
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setVersionName(VersionUtil.getVersionName("4.4.5"));
        officialBean.setVersionH5(3);
        officialBean.setMobileName(AccountUtil.getCurrentRelationShip());
        officialBean.setGrayNumber(serverGreyCode);
        officialBean.setwModel(model);
        officialBean.setH5Token(tokenBean);
        officialBean.setMobileNum(NumberUtil.encriptMobileNum(AccountUtil.getCurrentMobileNum()));
        if(mOfficialBean != null){
            officialBean.setH5Sign(mOfficialBean.getToken());
        }
        LogUtil.i(TAG,"网页端获取参数 officialBean = "+officialBean);
        return officialBean;
    }
    /**
     * Returns "0" when no account is logged in; otherwise it returns the stored code for that
     * account's authId.
     */
    private  static String  getServerGreyCode(){
        MobileServiceImpl mobileServiceImpl = MobileServiceImpl.getInstance(XtcApplication.getContext());
        MobileAccount mobileNumber = mobileServiceImpl.loadLogined();
        String greyCode = "0";
        if (null != mobileNumber) {
            Integer authId = mobileNumber.getAuthId();
            greyCode = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        return greyCode;
    }


    /**
     * Reports analytics event 2 for the share before showing the share board.
     */
    private void share(String shareId){
        LogUtil.i(TAG,"分享 传来的 shareID = "+shareId);
        final HashMap<String, String> param2 = new HashMap<>();
        param2.put("watchId", watchId);
        param2.put("mobileId", mobileId);
        param2.put("shareId", shareId);
        IntegralBeh.customEvent(this, 2, param2);

        showShareContent(shareId);
    }

    /**
     * Resets the tracked url to the main page, so onBackClick stops treating back as closing an
     * in-page dialog.
     */
    public void closeDialog() {
        webEntity.setUrl(web_url);
    }

    /**
     * Reached through handler message 8; it reattaches the chrome client and reloads the main
     * page.
     */
    private void updateWeb() {
        webEntity.setUrl(web_url);
        wbNewIntegral.setWebChromeClient(myCustomChromeClient);
        wbNewIntegral.loadUrl(webEntity.getUrl());
    }

    /**
     * Called when the page navigates to an integral: url.
     */
    public void setResultCode() {
        LogUtil.i(TAG,"积分改变 请求服务器");
        H5Util.getNewIntegralFromNet(this);
    }

    /**
     * Every call arms a fresh 60 s load timeout before starting the load.
     */
    private void loadUrl() {
        if(wbNewIntegral != null){
            LogUtil.i("loadUrl中 加载的url是："+webEntity.getUrl());
            setloadUrlTimeout();
            wbNewIntegral.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * Reached through handler message 4; it reloads only while the bar is at 0, meaning no
     * progress has been shown.
     */
    private void reLoadUrl() {
        int progress = pbNewIntegral.getProgress();
        if (progress == 0) {
            showIsLoading();
            loadUrl();
        }
    }

    /**
     * The back key is always consumed and routed through onBackClick; other keys keep their
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.iv_titleBarView_right, R.id.new_interal_detail, R.id.tv_new_integral_click})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;
            case R.id.iv_titleBarView_right:
                wbNewIntegral.loadUrl("javascript:openRecordPage()");
                break;
                // Both the error area and its retry text start a reload.
                case R.id.new_interal_detail:
            case R.id.tv_new_integral_click:
                setReLoadThread();
                break;
            default:
        }
    }

    /**
     * If the last intercepted url used the official: scheme, a dialog is open in the page, so back
     * resets the url and calls the page's close(); otherwise it moves back in the web history or
     * leaves.
     */
    private void onBackClick() {
        String webUrl = webEntity.getUrl();
        LogUtil.d(TAG, "点击左上角返回或实体返回键 webUrl是：" + webUrl);

        if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("official:")) {
            closeDialog();
            wbNewIntegral.loadUrl("javascript:close()");

        } else {
            webViewBack();
        }
    }

    /**
     * Goes back in history only while the page is in a good state (isTitle); from the error or
     * lost-network screen, back leaves with RESULT_OK.
     */
    private void webViewBack() {
        if (wbNewIntegral.canGoBack() && webEntity.isTitle()) {
            wbNewIntegral.goBack();
        } else {
            setResult(RESULT_OK, new Intent());
            closeDialog();
            finish();
        }
    }

    /**
     * Simulates progress on a background thread, because the 20 sleeps of 100 ms must not block
     * the UI. With a network, step 1 raises the progress value by 20 and message 5 then loads the
     * url. Without one, step 5 raises it by 100 and message 0 shows the lost-network screen.
     */
    private void setReLoadThread() {
        LogUtil.i(TAG,"isLoading的状态是："+webEntity.isLoading());
        initTitle();
        showIsLoading();
        if (NetworkUtil.isNetworkConnected(IntegralOfficialActivity.this)) {
            LogUtil.i("重连 有网络的状态");
            new Thread(new Runnable() {
                public void run() {
                    setProgressValue(1);
                    handler.sendEmptyMessage(5);
                }
            }).start();
        } else {
            LogUtil.i("重连 无网络的状态");
            new Thread(new Runnable() {
                public void run() {
                    setProgressValue(5);
                    handler.sendEmptyMessage(0);
                }
            }).start();

        }
    }

    /**
     * Runs off the main thread: it only updates webEntity and posts message 1, which lets the
     * handler move the bar on the main thread. An interrupt is logged and the loop goes on.
     */
    private void setProgressValue(int step) {
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            progressValue += step;
            webEntity.setProgressValue(progressValue);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e(TAG,"InterruptedException"+e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Marks the page as failed so showWebView and webViewBack treat it as an error, then shows the
     * error screen.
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
    private void showWebView(){
        webCallback.showWebView();
    }
    private void showLostNetWork(){
       webCallback.showLostNetWork();
    }
    private void showIsLoading(){
        webCallback.showIsLoading();
    }
    /**
     * Adds the stored progress value to the page progress. With a value of 0 and page progress
     * 100, the bar reads 100 and the web view is shown if the page is still in a good state.
     */
    private void setProgressBar(int newProgress) {
        int errorCode = webEntity.getProgressValue();
        pbNewIntegral.setProgress(newProgress + errorCode);
        LogUtil.i(TAG,"progressBar.getProgress()的值是: " + pbNewIntegral.getProgress());
        if (pbNewIntegral.getProgress() == errorCode + 100) {
            if (webEntity.isTitle()) {
                showWebView();
            }
            pbNewIntegral.setProgress(errorCode + 100);
        }
    }

    private int getProgressBar() {
        return pbNewIntegral.getProgress();
    }

    /**
     * Reached through handler message 9; it pops the whole history and shows the title bar again,
     * which a full:screen url hides.
     */
    private void backToMain() {
        while (wbNewIntegral.canGoBack()) {
            wbNewIntegral.goBack();
        }
        tbvNewIntegral.setVisibility(View.VISIBLE);
    }

    /**
     * Switches between the loading, web, lost-network and error screens. The isTitle flag it sets
     * marks whether the page may be shown: true while loading or shown, false after a failure.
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
            pbNewIntegral.setProgress(0);
        }

        /**
         * The progress bar is shown only when the title bar is visible, since the bar is placed
         * under it.
         */
        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlNewIntegralLostNetwork.setVisibility(View.GONE);
            if(wbNewIntegral!=null){
                wbNewIntegral.setVisibility(View.GONE);
            }
            if (tbvNewIntegral.getVisibility()==View.VISIBLE) {
                pbNewIntegral.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does nothing once a failure has cleared isTitle, so a late progress of 100 does not hide
         * the error screen.
         */
        @Override
        public void showWebView() {
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                rlNewIntegralLostNetwork.setVisibility(View.GONE);
                if(wbNewIntegral!=null){
                    wbNewIntegral.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
            }
        }

        /**
         * The spacer above the icon is 16% of the screen height, for example 307 px on a 1920 px
         * screen. The opaque title bar style keeps the dark back icon visible on the white page.
         */
        @Override
        public void showLostNetWork() {
            setTbvOpaqueStyle();
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            pbNewIntegral.setProgress(0);
            ivNewInregralNetwork.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvNewIntegralTip.setText(R.string.comproblem_network);
            vNewIntegralDefaultTop.getLayoutParams().height = (int) (screenHeight * 0.16f);
            rlNewIntegralLostNetwork.setVisibility(View.VISIBLE);
            pbNewIntegral.setVisibility(View.GONE);
            if(wbNewIntegral!=null){
                wbNewIntegral.setVisibility(View.GONE);
            }
        }

        /**
         * Uses the same layout as the lost-network screen with the malfunction icon and text, but
         * leaves the title bar style unchanged.
         */
        @Override
        public void showErrorWeb() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            pbNewIntegral.setProgress(0);
            vNewIntegralDefaultTop.getLayoutParams().height = (int) (screenHeight*0.16f);
            ivNewInregralNetwork.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvNewIntegralTip.setText(R.string.comproblem_no_find);
            rlNewIntegralLostNetwork.setVisibility(View.VISIBLE);
            pbNewIntegral.setVisibility(View.GONE);
            if(wbNewIntegral!=null){
                wbNewIntegral.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread and maps codes to actions: 0 lost network, 1 progress update, 3
     * timeout error, 4 reload, 5 load, 6 back, 8 reload main page, 9 back to main, 10 share.
     * Messages for a collected activity are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<IntegralOfficialActivity> reference;

        public MyHandler(IntegralOfficialActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IntegralOfficialActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                case 9:
                    activity.backToMain();
                    break;
                case 1:
                    activity.pbNewIntegral.setProgress(activity.webEntity.getProgressValue());
                    break;
                case 4:
                    activity.reLoadUrl();
                    break;
                case 8:
                    activity.updateWeb();
                    break;
                case 5:
                    activity.loadUrl();
                    break;
                case 3:
                    LogUtil.i(TAG,"Handler中处理超时 显示错误页面");
                    activity.showErrorWeb();
                    break;
                case 6:
                    activity.webViewBack();
                    break;
                case 0:
                    activity.showLostNetWork();
                    break;
                case 10://展示分享内容
                    LogUtil.d(TAG,"handler中处理 share_url");
                   // Message 10 carries the share id in its data bundle under "shareId".
                   String url = data.getString("shareId");
                    activity.showShareContent(url);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer thread and only posts message 3, leaving the screen change to the main
     * thread. With outflag true, a bar at 0 and a stored value of 0 give 0 <= 0, so the error is
     * shown. With outflag false, the same values give 0 < 0, which is false, so no error is shown.
     */
    private static class IntegralTimertask extends TimerTask {
        private final WeakReference<IntegralOfficialActivity> reference;

        public IntegralTimertask(IntegralOfficialActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            IntegralOfficialActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            int webProgress = activity.webEntity.getProgressValue();
            LogUtil.i(TAG,"webEntity中的progressValue是："+webProgress+" getProgressBar()从进度条中拿到的值是："+activity.getProgressBar());
            if (activity.outflag) {
                if (activity.getProgressBar() <= webProgress) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 3;
                    activity.handler.sendMessage(msg);
                    LogUtil.i(TAG,"Handler 发送SHOW_TIME_OUT 消息,准备显示错误页面");
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer.purge();
                    }
                }
            } else {
                if (activity.getProgressBar() < webProgress) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 3;
                    activity.handler.sendMessage(msg);
                    LogUtil.i(TAG,"Handler 发送SHOW_TIME_OUT 消息,准备显示错误页面");
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer.purge();
                    }
                }

            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The stored error code later stops onPageFinished from applying the page title.
            webEntity.setErrorCode(errorCode);
            setFalseTitle();
        }

        /**
         * Every url is recorded in webEntity before routing. official:, integral: and full:screen
         * urls are consumed by returning true; any other url returns false and loads normally. The
         * questionnaire check runs first, for any url that contains the stored end address.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOver = true;
            LogUtil.i(TAG,"shoudldOverrideUrlLoading调用,加载的url是："+url);

            if(!TextUtils.isEmpty(getPaperCompleteUrl())
                    &&(url.contains(getPaperCompleteUrl()))){
                LogUtil.i("已经完成了问卷调查 ");
                requestAddIntegral();
            }

            webEntity.setUrl(url);
            if (url.startsWith("official:")) {

                isOver = true;
            } else {
                if(url.startsWith("integral:")){
                    setResultCode();
                }else if(url.startsWith("full:screen")){
                    tbvNewIntegral.setVisibility(View.GONE);
                }else{
                    LogUtil.i(TAG,"webEntity.getUrl() === "+webEntity.getUrl());
                    isOver = false;
                }
            }
            return isOver;
        }

        /**
         * A page start means the load is under way, so the enter and loadUrl timeouts are replaced
         * by a per-page timeout.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            cancelEnterTimeout();
            cancelUrlTimer();
            if(isFirst){
                firstStartTime = System.currentTimeMillis();
            }else {
                startWbTime = System.currentTimeMillis();
            }
            LogUtil.i(TAG,"onPageStarted调用，加载的url是: "+url );
            setTimeOut();
        }

        /**
         * Returns early after destroy. Otherwise it measures the load, hands the figures to the
         * page, and starts the page's audio. If the network is gone, it shows the lost-network
         * screen; else it applies the document title and stops the page timeout.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(isDestroy){
                return;
            }
            finishWbTime = System.currentTimeMillis();
            H5PeformanceBean h5PeformanceBean = new H5PeformanceBean();
            if(isFirst){
                // The first finished load is measured from firstStartTime and clears isFirst, so
                // later loads use startWbTime.
                h5PeformanceBean = H5Util.countPerformanceTime(initWbTime,firstStartTime,finishWbTime);//性能数据获取
                isFirst = false;
            }else {
                h5PeformanceBean = H5Util.countPerformanceTime(initWbTime,startWbTime,finishWbTime);
            }
            deliverPerformanceData(JSONUtil.toJSON(h5PeformanceBean));
            if(wbNewIntegral!=null){
                wbNewIntegral.loadUrl("javascript:fnAppAudioPlay()");
            }
            int errorCode = webEntity.getErrorCode();
            if(!NetworkUtil.isNetworkConnected(IntegralOfficialActivity.this)){
                handler.sendEmptyMessage(0);
            }else {
                if (view != null && (errorCode == 0 && webEntity.isTitle())) {
                    if(!TextUtils.isEmpty(view.getTitle())){
                        tbvNewIntegral.setTitleBarViewTitle(view.getTitle());
                    }
                    webEntity.setIsTitle(true);
                }
                cancelTimer();
            }

        }

        private void deliverPerformanceData(String data){
            if(!TextUtils.isEmpty(data)){
                // The JSON is placed directly into the script call, which is wrapped in try/catch
                // so a page without pmonitor ignores it.
                wbNewIntegral.loadUrl(String.format("javascript:try{if(pmonitor){pmonitor.getPfmData(%s);}} catch(e){}",data));
            }
        }
    }

    /**
     * Extends InjectedChromeClient with the namespace and scope class passed in; the alert and
     * prompt overrides only defer to it.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String s, Class aClass) {
            super(s, aClass);
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG,"onProgressChanged()中返回的进度值是："+newProgress);

            // Only rising progress is handled. At 100, and only once per load, the web view is
            // shown and the bar animates out; smaller values animate the bar forward.
            if (!isDestroy && newProgress > lastProgress) {
                currentProgress = pbNewIntegral.getProgress();
                if (newProgress == 100 && !isAnimStart) {
                    isAnimStart = true;
                    if (webEntity.isTitle()) {
                        showWebView();
                    }
                    // Snaps the bar to the last reported value so the dismiss animation starts
                    // from there.
                    pbNewIntegral.setProgress(lastProgress);
                    startDismissAnimation(pbNewIntegral.getProgress());
                } else {
                    startProgressAnimation(newProgress);
                }
                lastProgress = newProgress;
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Guards against a second dismiss animation while one is running; it is cleared when that
     * animation ends.
     */
    private boolean isAnimStart = false;

    //自定义过场动画
    private void startDismissAnimation(final int progress) {
        ValueAnimator anim = ValueAnimator.ofInt(progress, 100);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                int offset = 100 - progress;
                pbNewIntegral.setProgress((int) (progress + offset * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pbNewIntegral.setProgress(0);
                pbNewIntegral.setVisibility(View.GONE);
                isAnimStart = false;
                lastProgress = 0;
            }
        });
        anim.start();
    }

    /**
     * Animates the "progress" property, meaning ProgressBar.setProgress, over 300 ms from
     * currentProgress, which onProgressChanged read just before the call.
     */
    private void startProgressAnimation(int newProgress) {
        if (pbNewIntegral.getVisibility() == View.GONE) {
            pbNewIntegral.setVisibility(View.VISIBLE);
        }
        ObjectAnimator anim = ObjectAnimator.ofInt(pbNewIntegral, "progress", currentProgress, newProgress);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Sends the questionnaire reward with the phone as acting account, the watch as target and the
     * points stored from action 10. The reply is only logged, and errors are ignored.
     */
    private   void   requestAddIntegral(){
       PaperDoneAddIntegralBean paperDoneAddIntegralBean = new PaperDoneAddIntegralBean();
       paperDoneAddIntegralBean.setRuleCode(801);//問卷 编码
       paperDoneAddIntegralBean.setAccountId(mobileId);
       paperDoneAddIntegralBean.setIntegral(getAddIntegral());
       paperDoneAddIntegralBean.setOperatedAccountId(watchId);
       paperDoneAddIntegralBean.setSalutation(relationship);
       IntegralServiceImpl integralService = IntegralServiceImpl.getInstance(getApplicationContext());
       integralService.addIntegralAsync(paperDoneAddIntegralBean).subscribe(new Subscriber<TotalIntegralBean>() {
           @Override
           public void onCompleted() {

           }

           @Override
           public void onError(Throwable e) {

           }

           @Override
           public void onNext(TotalIntegralBean totalIntegralBean) {
               if(totalIntegralBean!= null){
                   LogUtil.i("返回的总积分是："+totalIntegralBean.getTotalIntegral());

               }
           }
       });


   }

}
