/*
 * Hosts an HTML page in a DsWebview under a title bar, with a progress bar, a loading state and
 * shared panels for no network and load errors. A subclass supplies a progress-bar style and calls
 * setURL, which installs the JS interface and both web clients and then loads the page. Each page
 * start arms a 60-second Timer whose task posts to a weakly held Handler to show the error panel;
 * page finish cancels it, sends timing data to the page and reveals the web view. NewBaseH5Event
 * messages from the page can take over back-key handling, go back, exit, or forward push and
 * performance data. The back key, the title-bar left button and a window close all go through
 * webViewBack.
 */
package com.brirevan.watch.view.h5.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.h5.bean.H5ItemPerformanceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.h5.bean.MoreFunItemBean;
import com.brirevan.watch.view.h5.dsbridge.DsWebview;
import com.brirevan.watch.view.h5.event.bean.NewBaseH5Event;
import com.brirevan.watch.view.h5.handler.H5CommonApi;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intent:
 * 1.必须实现{@linkplain #setProgressBarStyle()}方法
 * 2.必须调用{@linkplain #setURL(String)} 方法，设置url
 *
 * 3.可选调用{@linkplain #setActivityTitle(int)}或{@linkplain #setActivityTitle(String)}方法，设置标题
 * 4.可选调用{@linkplain #setTitleBarBackground(int)}方法，设置titlebar背景
 * 5.可选调用{@linkplain #setTitlebarLeftIvDrawable(int)}方法，设置titlebar左边按钮的图片
 * 6.可选调用{@linkplain #setTitlebarViewRightOnClickListener(View.OnClickListener)}方法，设置titlebar右边按钮的点击事件
 * 7.可选调用{@linkplain #setTitlebarViewRightTextViewText(String)}方法，设置titlebar右边文本显示
 * 8.可选调用{@linkplain #setTitlebarViewRightIvDrawalbe(int)}方法，设置titlebar右边按钮的图片
 * 9.可选调用{@linkplain #configRightTopIcon(boolean, int, int, RightTopIconClickListener)}方法,设置右上角按钮效果
 *
 * 10.h5界面返回与传递数据、退出的通知，通过com.xtc.watch.view.h5.event.bean.NewBaseH5Event事件完成
 *
 */
public abstract class DsbridgeH5BaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared against the subclass's setProgressBarStyle result; any value other than
     * WHITE_BACKGROUND, this one included, gets the default drawable.
     */
    public static final int WHITE_BACKGROUND=1;
    public static final int ORANGE_BACKGROUND=2;

    private TitleBarView tbvDsbridgeH5BaseTop;
    public ProgressBar pbDsbridgeBaseH5;
    private View vDsbridgeDefualtTop;
    public DsWebview wbDsbrigeBaseH5;

    private Context context;
    private RelativeLayout rlDsbridgeNetwork;
    private RelativeLayout rlDsbridgeBaseH5Web;
    private ImageView ivDsbridgeBaseH5Network;
    private TextView tvDsbridgeTip;
    private TextView tvDsbridgeClick;
    private String webUrl;
    /**
     * Highest progress seen since the last dismiss animation ended, when it is reset to 0; lower
     * or equal values are ignored.
     */
    private int lastProgress=0;
    /**
     * True while a dismiss animation runs, so a second report of 100 cannot start another.
     */
    private boolean isAnimStart;
    /**
     * Holds the load-timeout Timer; setTimeOut replaces it on every page start.
     */
    private Timer timer;
    private NetBroadCastReceiver receiver;
    private int screenHeight;
    /**
     * The bar's progress read just before each step animation and used as that animation's start
     * value.
     */
    private int currentProgress;
    /**
     * True until the first onPageFinished; it selects firstStartTime or startWbTime as the load
     * start.
     */
    private boolean isFirst=true;

    private ImageView ivDsbridgeLoad;
    private TextView tvDsbridgeLoad;
    private RelativeLayout rlDsbridgeLoad;
    public ListView lvDsbridgeMoreFunction;
    /**
     * Flipped on each more-function click; an item click clears it.
     */
    public boolean isMoreFunctionListViewVisible;
    BaseH5MoreFunListAdapter adapter;
    /**
     * Set in onDestroy so progress callbacks that arrive later are ignored.
     */
    private boolean isDestroy;
    /**
     * Once set by onPageFinished, any timeout task that runs later does nothing.
     */
    private boolean isPageFinished;
    /**
     * Cleared at every page start and set on a load error; while true, onPageFinished does not
     * reveal the web view.
     */
    private boolean isReceivedError;
    /**
     * Static handler subclass holding this activity weakly; it carries the timeout, reload and
     * no-network messages to the main thread.
     */
    private final Myhandler handler=new Myhandler(this);
    private long startWbTime;
    private long finishWbTime;
    private long initWbTime;
    private long exitActivityTime;
    private long firstStartTime;
    /**
     * Set by an h5_control event and consumed by the next non-exit back press, which resets it.
     */
    private boolean isH5Control;
    private boolean isExit;
    /**
     * Filled from the first performance event that has a non-empty id, then sent with the
     * keep-time upload in onDestroy.
     */
    private String moduleId;


    /**
     * Runs on the main thread and dispatches on the event type; unknown types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBaseH5Event(NewBaseH5Event newBaseH5Event){
        LogUtil.i("拿到的NewBaseH5Event 事件是："+newBaseH5Event);
        String type=newBaseH5Event.getType();
        switch(type){
            case "h5_control":
                isH5Control=newBaseH5Event.isH5control();
                break;
            case "go_back":
                webViewBack();
                break;
            case "exit_page":
                isExit=true;
                LogUtil.i("收到退出当前Activity的通知,isExit的值为："+isExit);
                webViewBack();
                break;
            case "push_data":
                LogUtil.i("搜狐到推送消息，把消息传递给H5");
                // Content must be a JSON object string; if parsing fails the error is logged and
                // pushData is not called.
                String content1=newBaseH5Event.getContent();
                LogUtil.i("传递给H5的推送消息是："+content1);

                JSONObject jsonObject;
                try{
                    jsonObject=new JSONObject(content1);
                    wbDsbrigeBaseH5.callJSFunction("pushData",jsonObject);
                }catch(JSONException e){
                    LogUtil.e("错误是："+e);
                }
                //推送数据传递给H5后，继续按性能数据处理
            case "performance_data":
                // When reached by fall-through from push_data, this is the same string already
                // sent to pushData; empty content skips both the parse and the upload.
                String content=newBaseH5Event.getContent();
                if (!TextUtils.isEmpty(content)){
                    H5ItemPerformanceBean h5ItemPerformanceBean = JSONUtil.fromJSON(content, H5ItemPerformanceBean.class);
                    // Only the first non-empty id is kept, so later events for other modules do
                    // not change what onDestroy reports.
                    if (TextUtils.isEmpty(moduleId)){
                        moduleId = h5ItemPerformanceBean.getId();
                    }
                    H5Util.uploadData(getApplicationContext(),h5ItemPerformanceBean);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The layout must be set before initData looks up the views, and the receiver is
        // registered with the handler before any page loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsbridge_base_h5);
        registerNetReceiver();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initData();
    }

    @Override
    protected void onDestroy(){
        // The keep-time upload spans from initWbTime, set in initData, to this moment.
        exitActivityTime=System.currentTimeMillis();
        isDestroy=true;
        H5Util.uploadWebViewKeepTime(getApplicationContext(),initWbTime,exitActivityTime,moduleId);
        super.onDestroy();
        // Undoes the registrations from onCreate and initData; removing all handler messages drops
        // any pending reload, timeout or network message before the web view is released.
        EventBus.getDefault().unregister(this);
        receiver.unregister(this);
        handler.removeCallbacksAndMessages(null);
        release();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // The back key is always consumed here; webViewBack decides between calling the page,
        // going back in history and finishing.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            webViewBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);

    }

    private void initData(){
        // Recorded first, so later performance timings are measured from before the view lookup.
        initWbTime=System.currentTimeMillis();
        findViewByIdAndSetListener();
        context=getApplicationContext();
        screenHeight=ScreenUtil.getScreenHeight(this);
        EventBus.getDefault().register(this);
        initProgressbarStyle();
    }

    public void initProgressbarStyle(){
        // Calls the subclass's abstract style method, which must not depend on anything not yet
        // set up, because this runs inside onCreate.
        if (setProgressBarStyle()==WHITE_BACKGROUND){
            pbDsbridgeBaseH5.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else{
            pbDsbridgeBaseH5.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void findViewByIdAndSetListener(){
        tbvDsbridgeH5BaseTop=(TitleBarView)findViewById(R.id.tbv_dsbridge_h5_base_top);
        pbDsbridgeBaseH5=(ProgressBar)findViewById(R.id.pb_dsbridge_base_h5);
        wbDsbrigeBaseH5=(DsWebview)findViewById(R.id.wb_dsbrige_base_h5);
        vDsbridgeDefualtTop=findViewById(R.id.v_dsbridge_defualt_top);
        ivDsbridgeBaseH5Network=(ImageView)findViewById(R.id.iv_dsbridge_base_h5_network);
        tvDsbridgeTip=(TextView)findViewById(R.id.tv_dsbridge_tip);
        tvDsbridgeClick=(TextView)findViewById(R.id.tv_dsbridge_click);
        rlDsbridgeNetwork=(RelativeLayout)findViewById(R.id.rl_dsbridge_network);

        ivDsbridgeLoad=(ImageView)findViewById(R.id.iv_dsbridge_load);
        tvDsbridgeLoad=(TextView)findViewById(R.id.tv_dsbridge_load);
        rlDsbridgeLoad=(RelativeLayout)findViewById(R.id.rl_dsbridge_load);

        rlDsbridgeBaseH5Web=(RelativeLayout)findViewById(R.id.rl_dsbridge_base_h5_web);
        lvDsbridgeMoreFunction=(ListView)findViewById(R.id.lv_dsbridge_more_function);
        // The right icon stays hidden until configRightTopIcon enables it.
        tbvDsbridgeH5BaseTop.setRightIvVisibleOrInvisible(false);
        tvDsbridgeClick.setOnClickListener(this);
        rlDsbridgeBaseH5Web.setOnClickListener(this);
        tbvDsbridgeH5BaseTop.setLeftOnClickListener(this);
    }

    @Override
    protected void releaseDialogs(){

    }

    private void release(){
        // Cancelling the timer keeps a pending timeout from posting after destroy.
        if(timer!=null){
            timer.cancel();
            timer.purge();
            timer=null;
        }
        if(wbDsbrigeBaseH5!=null){
            LogUtil.i("释放webview资源");
            ViewParent parent=wbDsbrigeBaseH5.getParent();
            if(wbDsbrigeBaseH5!=null&&(wbDsbrigeBaseH5 instanceof ViewGroup)){
                ((ViewGroup)parent).removeView(wbDsbrigeBaseH5);
            }
            // After destroy the field is nulled, so loadUrl, showWebView, showIsLoading and the
            // error panels skip the web view from then on.
            wbDsbrigeBaseH5.removeAllViews();
            wbDsbrigeBaseH5.destroy();
            wbDsbrigeBaseH5=null;
        }
    }

    /**
     * 设置标题title
     * */
    public void setActivityTitle(String title){
        // Also called by onPageFinished with the page's own title, which overwrites any title set
        // here.
        tbvDsbridgeH5BaseTop.setTitleBarViewTitle(title);
    }

    /**
     * 设置标题title，已经处理过多语言，在调用方法的地方不用再调用多语言的方法了
     * */
    public void setActivityTitle(int title){
        // The string resource is resolved through getString, so callers pass the resource id
        // directly.
        tbvDsbridgeH5BaseTop.setTitleBarViewTitle(getString(title));
    }

    protected void setTitleBarBackground(int color){
        tbvDsbridgeH5BaseTop.setTitleBarViewBackground(color);
    }

    protected void setTitleBarBackground(Drawable drawable){
        tbvDsbridgeH5BaseTop.setTitleBarViewBackground(drawable);
    }

    protected void setTitleBarTvTextColor(int color){
        tbvDsbridgeH5BaseTop.setTitleTvTextColor(color);
    }

    protected void setTitlebarLeftIvDrawable(int resId){
        tbvDsbridgeH5BaseTop.setLeftIvDrawable(resId);
    }

    protected abstract int setProgressBarStyle();

    public void setURL(String webUrl){
        // A null or empty url only logs; webUrl keeps its old value and nothing loads.
        if(TextUtils.isEmpty(webUrl)){
            LogUtil.e("设置的url为空");
        } else{
            // Stored so reloadUrl and the handler's reload messages can load it again.
            this.webUrl=webUrl;
            initWebView(webUrl);
        }
    }

    private void initWebView(String webUrl){
        if(wbDsbrigeBaseH5==null){
            LogUtil.e("wbDsbridgeBaseH5 是空的");
            return;
        }
        // Both panels are hidden until onPageFinished or an error decides what to show.
        showIsLoading();
        // The JS interface and both clients are installed before loadUrl, so the first callbacks
        // of this load reach them.
        wbDsbrigeBaseH5.setJavaScriptInterface(new H5CommonApi(this));
        wbDsbrigeBaseH5.setWebChromeClient(new MyWebChromeClient());
        wbDsbrigeBaseH5.setWebViewClient(new MyWebViewClient());

        LogUtil.i("initWebView 中的url是："+webUrl);
        loadUrl(webUrl);
    }

    @Override
    public void onClick(View v){
        // Tapping the retry text or the web container reloads; the title bar's left button acts
        // like the back key.
        switch(v.getId()){
            case R.id.tv_dsbridge_click:
            case R.id.rl_dsbridge_base_h5_web://刷新当前h5
                reloadUrl();
                break;
            case R.id.iv_titleBarView_left:
                webViewBack();
                break;
            default:
                break;
        }
    }

    private void reloadUrl(){
        // The loading state shows during a fixed 2000 ms wait; then the handler either reloads
        // webUrl or, with no connection, shows the no-network panel.
        showIsLoading();
        if(NetworkUtil.isNetworkConnected(getApplicationContext())){
            handler.sendEmptyMessageDelayed(Myhandler.RELOAD_URL_DELAYED,2000);
        } else{
            handler.sendEmptyMessageDelayed(Myhandler.UPDATE_NETWORK,2000);
        }

    }

    private void registerNetReceiver(){
        // The receiver gets this activity's handler, and onDestroy unregisters it.
        receiver=new NetBroadCastReceiver(this,handler);
        receiver.registerBroadCastReceiver();
    }

    private void loadUrl(String url){
        if(wbDsbrigeBaseH5!=null){
            wbDsbrigeBaseH5.loadUrl(url);
        }
    }

    private void showWebView(){
        rlDsbridgeNetwork.setVisibility(View.GONE);
        if(wbDsbrigeBaseH5!=null){
            wbDsbrigeBaseH5.setVisibility(View.VISIBLE);
        }
    }

    private void showIsLoading(){
        rlDsbridgeNetwork.setVisibility(View.GONE);
        if(wbDsbrigeBaseH5!=null){
            wbDsbrigeBaseH5.setVisibility(View.GONE);
        }
    }

    private void showLostNetWork(){
        ivDsbridgeBaseH5Network.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
        tvDsbridgeTip.setText(ResUtil.getString(R.string.comproblem_network));
        rlDsbridgeNetwork.setVisibility(View.VISIBLE);
        // The top spacer is set to 16% of the screen height, e.g. a 1920 px screen gives
        // (int)307.2 = 307 px; showErrorWeb uses the same layout and differs only in icon and
        // text.
        vDsbridgeDefualtTop.getLayoutParams().height=(int)(screenHeight*0.16);
        if(wbDsbrigeBaseH5!=null){
            wbDsbrigeBaseH5.setVisibility(View.GONE);
        }
    }

    private void showErrorWeb(){
        ivDsbridgeBaseH5Network.setBackgroundResource(R.drawable.ic_feedback_malfunction);
        tvDsbridgeTip.setText(ResUtil.getString(R.string.comproblem_no_find));
        rlDsbridgeNetwork.setVisibility(View.VISIBLE);
        vDsbridgeDefualtTop.getLayoutParams().height=(int)(screenHeight*0.16);
        if(wbDsbrigeBaseH5!=null){
            wbDsbrigeBaseH5.setVisibility(View.GONE);
        }

    }

    /**
     * Static with a weak reference, so delayed messages do not keep a destroyed activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class Myhandler extends Handler{
        private static final int UPDATE_NETWORK=0;
        private static final int SHOW_TIME_OUT=3;
        private static final int RELOAD_URL=4;
        private static final int RELOAD_URL_DELAYED=5;
        private final WeakReference<DsbridgeH5BaseActivity> mActivityReference;

        public Myhandler(DsbridgeH5BaseActivity activity){
            mActivityReference=new WeakReference<DsbridgeH5BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            DsbridgeH5BaseActivity activity=mActivityReference.get();
            if(activity!=null){
                switch(msg.what){
                    case UPDATE_NETWORK:
                        activity.showLostNetWork();
                        break;
                    case SHOW_TIME_OUT:
                        activity.showErrorWeb();
                        break;
                    case RELOAD_URL:
                    // Both reload codes load the current webUrl, which is the latest value from
                    // setURL or shouldOverrideUrlLoading.
                    case RELOAD_URL_DELAYED:
                        activity.loadUrl(activity.webUrl);
                        break;
                    default:break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Handles the load lifecycle: arms and cancels the timeout, records timing, and picks the
     * panel to show.
     */
    private class MyWebViewClient extends WebViewClient{
        /**
         * The flag set here stops onPageFinished from replacing the error panel with the web view.
         */
        @Override
        public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
            super.onReceivedError(view,errorCode,description,failingUrl);
            LogUtil.i("onReceivedError ErrorCode是："+errorCode+" failingUrl是："+failingUrl);
            isReceivedError=true;
            showErrorWeb();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url){
            LogUtil.i("shouldOverrideUrlLoading重定向的url是："+url);
            super.shouldOverrideUrlLoading(view,url);
            if(url.startsWith("yy://")){
                LogUtil.i("do nothing");
                return true;
            } else{
                // Other urls become webUrl, so a later reload targets the redirected page; it is
                // loaded explicitly before returning false.
                webUrl=url;
                LogUtil.i("shouldOverrideUrlLoading 设置webUrl为："+url);
                loadUrl(url);
                return false;
            }

        }

        @Override
        public void onPageStarted(WebView view,String url,Bitmap favicon){
            super.onPageStarted(view,url,favicon);
            // Clearing the error flag here lets a new load that succeeds show the web view again.
            isReceivedError=false;
            if (isFirst){
                firstStartTime=System.currentTimeMillis();
            }else{
                startWbTime=System.currentTimeMillis();
            }

            LogUtil.i("onPageStarted 加载的url是："+url+" 开始设置超时");
            // Restarts the 60-second timeout for this load.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view,String url){
            super.onPageFinished(view,url);
            // Timing is computed by H5Util.countPerformanceTime from initWbTime, the start time
            // chosen by isFirst, and this finish time, then sent to the page.
            finishWbTime=System.currentTimeMillis();
            H5PeformanceBean h5PeformanceBean;
            if (isFirst){
                h5PeformanceBean = H5Util.countPerformanceTime(initWbTime, firstStartTime, finishWbTime);
                isFirst=false;
            }else{
                h5PeformanceBean = H5Util.countPerformanceTime(initWbTime, startWbTime, finishWbTime);
            }
            deliverPerformanceData(JSONUtil.toJSON(h5PeformanceBean));

            LogUtil.i("onPageFinished 中获取的url是："+url);
            isPageFinished=true;
            // Stops the timeout before choosing a panel; with no network the no-network panel
            // shows at once, and otherwise the web view is revealed only if no error was received.
            cancelTimer();
            if(!NetworkUtil.isNetworkConnected(context)){
                handler.sendEmptyMessage(Myhandler.UPDATE_NETWORK);
            } else if(!isReceivedError){
                if(view!=null&&!TextUtils.isEmpty(view.getTitle())){
                    setActivityTitle(view.getTitle());
                }
                showWebView();
            }
        }

        private void deliverPerformanceData(String json){
            // The JSON string is turned into a JSONObject for callJSFunction; the call is skipped
            // once the web view is released.
            if (wbDsbrigeBaseH5!=null){
                wbDsbrigeBaseH5.callJSFunction("getPfmData",JSONUtil.fromJSON(json,JSONObject.class));
            }
        }

        private void setTimeOut(){
            LogUtil.i("进入设置超时");
            // Cancels any earlier timer so only one timeout is pending; a new Timer is created
            // because a cancelled java.util.Timer cannot schedule again.
            cancelTimer();
            timer=new Timer();
            DsBridgeTimertask timertask=new DsBridgeTimertask(DsbridgeH5BaseActivity.this);
            // 60 * 1000 = 60000 ms, one minute.
            timer.schedule(timertask,60*1000);
        }

        private void cancelTimer(){
            // The field is left non-null here; setTimeOut always replaces it with a new Timer.
            if(timer!=null){
                timer.cancel();
                timer.purge();
            }
        }

    }

    /**
     * Runs on the Timer's background thread, so it posts SHOW_TIME_OUT to the handler instead of
     * touching views.
     */
    private static class DsBridgeTimertask extends TimerTask{
        private final WeakReference<DsbridgeH5BaseActivity> reference;

        private DsBridgeTimertask(DsbridgeH5BaseActivity activity){
            reference=new WeakReference<>(activity);
        }

        @Override
        public void run(){
            DsbridgeH5BaseActivity activity=reference.get();
            if(activity!=null){
                // Only a load that has not finished counts as timed out; the timer is then
                // cancelled so it holds no further work.
                if(!activity.isPageFinished){
                    LogUtil.e("加载页面超时");
                    Message message=Message.obtain();
                    message.what=Myhandler.SHOW_TIME_OUT;
                    activity.handler.sendMessage(message);
                    LogUtil.i("Handler 发送SHOW_TIME_OUT 消息,准备显示错误页面");
                    if(activity.timer!=null){
                        activity.timer.cancel();
                        activity.timer.purge();
                    }
                }
            }
        }
    }

    //titlebar右边按钮的点击事件
    public void setTitlebarViewRightOnClickListener(View.OnClickListener onClickListener){
        // Replaces any listener that configRightTopIcon installed.
        tbvDsbridgeH5BaseTop.setRightOnClickListener(onClickListener);
    }

    //设置titlebar右边的文本内容
    public void setTitlebarViewRightTextViewText(String text){
        tbvDsbridgeH5BaseTop.setRightTextViewText(text);
    }

    //设置titlebar右边的图片
    public void setTitlebarViewRightIvDrawalbe(int iconRes){
        tbvDsbridgeH5BaseTop.setRightIvDrawable(iconRes);
    }

    public ImageView getTitlebarViewRightIv(){
        // Looks up the right image view by id inside the title bar.
        return (ImageView)tbvDsbridgeH5BaseTop.findViewById(R.id.iv_titleBarView_right);
    }

    /**
     * 显示标题栏右上角按钮
     *
     * @param iconRes   要显示的图标资源ID，例如 R.drawable.titlebar_ic_more
     * @param moreIconOperationType  右上角点击类型,{@link RightTopIconClickOperation}
     *
     */
    public void configRightTopIcon(boolean isEffective, int iconRes, int moreIconOperationType, final RightTopIconClickListener listener){
        // Passing false only hides the icon and leaves any earlier click listener in place;
        // passing true sets the icon and replaces the listener with one that dispatches on
        // moreIconOperationType.
        if(!isEffective){
            tbvDsbridgeH5BaseTop.setRightIvVisibleOrInvisible(false);
        } else{
            tbvDsbridgeH5BaseTop.setRightIvVisibleOrInvisible(true);

            tbvDsbridgeH5BaseTop.setRightIvDrawable(iconRes);
            tbvDsbridgeH5BaseTop.setRightOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    LogUtil.i("右上角的按钮被点击");
                    RightTopIconOperationType(v,moreIconOperationType,listener);
                }
            });
        }


    }

    //设置右上角点击类型
    private void RightTopIconOperationType(final View v,int moreIconOperationType,RightTopIconClickListener callback){
        // A null callback only logs, so the click has no effect.
        if(callback==null){
            LogUtil.e("RightTopIconClickListener 是空的");
            return;
        }
        switch(moreIconOperationType){
            // Notifies the callback first, then toggles the more-function list;
            // TYPE_START_ANOTHER_ACTIVITY only notifies, and unknown types do nothing.
            case RightTopIconClickOperation.TYPE_SHOW_MORE_FUNC_LIST:

                callback.onRightTopIconClick(v);
                setListView(callback);
                break;
            case RightTopIconClickOperation.TYPE_START_ANOTHER_ACTIVITY:
                LogUtil.i("右上角按钮被点击,跳转至另一个activity");
                callback.onRightTopIconClick(v);
                break;
            default:
                break;
        }
    }

    //接口，设置右上角点击类型
    public interface RightTopIconClickOperation{
        /**
         * Values passed as moreIconOperationType to configRightTopIcon.
         */
        int TYPE_SHOW_MORE_FUNC_LIST=1;
        int TYPE_START_ANOTHER_ACTIVITY=2;
    }

    private void setListView(RightTopIconClickListener callback){
        // Each icon click flips visibility: the first shows the list, the second hides it.
        isMoreFunctionListViewVisible=!isMoreFunctionListViewVisible;
        LogUtil.i("更多功能listview是否显示："+isMoreFunctionListViewVisible);
        lvDsbridgeMoreFunction.setVisibility(isMoreFunctionListViewVisible?View.VISIBLE:View.GONE);
        final RightTopIconClickListener rightTopIconClickListener=callback;
        // The item listener is reinstalled on every toggle with the latest callback; an item click
        // always closes the list and clears the flag before forwarding.
        lvDsbridgeMoreFunction.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                LogUtil.i("position:"+position+"被点击");
                isMoreFunctionListViewVisible=false;
                LogUtil.i("更多功能listView 关闭");
                lvDsbridgeMoreFunction.setVisibility(View.GONE);
                rightTopIconClickListener.onListItemClick(parent,view,position,id);
            }
        });
    }

    private void webViewBack(){
        JSONObject jsonObject=new JSONObject();

        // After an exit_page event the activity finishes, whatever the history or control state.
        if(isExit){
            finish();
        }else{
            if(isH5Control){
                LogUtil.i("返回键由H5控制，触发调用H5的navigationBarBack方法");
                // The page gets an empty JSON object and decides for itself what back means.
                wbDsbrigeBaseH5.callJSFunction("navigationBarBack",jsonObject);
            }else{
                if(wbDsbrigeBaseH5.canGoBack()){
                    wbDsbrigeBaseH5.goBack();
                } else{
                    finish();
                }
            }

            // Control lasts for one back press; the page must send h5_control again to handle the
            // next one.
            isH5Control=false;
        }


    }

    //右上角按钮及更多功能列表项的点击回调，由子类实现
    public interface RightTopIconClickListener{
        /**
         * Called on every right-icon click, before the list is toggled.
         */
        void onRightTopIconClick(View view);

        /**
         * Called after the more-function list has already been hidden.
         */
        void onListItemClick(AdapterView<?> parent,View view,int position,long id);
    }

    private void startDismissAnimation(final int progress){
        // Alpha goes from 1 to 1, so nothing fades; the animator only serves as a 1500 ms clock
        // whose fraction drives the progress.
        ObjectAnimator anim=ObjectAnimator.ofFloat(pbDsbridgeBaseH5,"alpha",1f,1f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator anim){
                float fraction=anim.getAnimatedFraction();
                int gap=100-progress;
                // Moves the bar linearly toward 100 by fraction, e.g. progress 70 gives gap 30,
                // and fraction 0.5 gives 70 + 15 = 85.
                int targetProgress=(int)(progress+gap*fraction);
                pbDsbridgeBaseH5.setProgress(targetProgress);
            }
        });
        anim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation){
                // Resets the bar, its visibility and both progress fields so the next load starts
                // its progress from 0.
                pbDsbridgeBaseH5.setProgress(0);
                pbDsbridgeBaseH5.setVisibility(View.GONE);
                isAnimStart=false;
                lastProgress=0;
            }
        });
        anim.start();
    }

    private void startProgressAnimation(int newProgress){
        if(pbDsbridgeBaseH5!=null){

            // Shows the bar again if a previous dismiss animation hid it.
            if(pbDsbridgeBaseH5.getVisibility()==View.GONE){
                pbDsbridgeBaseH5.setVisibility(View.VISIBLE);
            }

            // Animates the bar's progress property from the value read in onProgressChanged to the
            // new one over 300 ms.
            ObjectAnimator anim=ObjectAnimator.ofInt(pbDsbridgeBaseH5,"progress",currentProgress,newProgress);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
        }
    }

    private class MyWebChromeClient extends WebChromeClient{

        @Override
        public void onReceivedTitle(WebView view,String title){
            super.onReceivedTitle(view,title);
            LogUtil.i("onReceivedTitle 中获取的title是："+title);
        }

        @Override
        public void onProgressChanged(WebView view,int newProgress){
            super.onProgressChanged(view,newProgress);

            LogUtil.i("onProgressChangned 中获取到的进度值是："+newProgress);
            // Non-increasing reports are dropped, e.g. 50 after 60; while a dismiss runs,
            // lastProgress is 100, so every report is dropped until the animation ends.
            if(isDestroy||newProgress<=lastProgress){
                return;
            }

            currentProgress=pbDsbridgeBaseH5.getProgress();

            if(newProgress>=100&&!isAnimStart){
                //防止因为够快，动画还没开始的时候，进度已经跑到了100
                isAnimStart=true;
                // The bar is set to the last reported value and the dismiss runs from there, e.g.
                // lastProgress 80 animates 80 to 100.
                pbDsbridgeBaseH5.setProgress(lastProgress);
                //开启动画
                startDismissAnimation(pbDsbridgeBaseH5.getProgress());
            } else{
                startProgressAnimation(newProgress);
            }
            lastProgress=newProgress;

        }

        @Override
        public void onCloseWindow(WebView window){
            super.onCloseWindow(window);
            LogUtil.i("onCloseWindow 调用webViewBack");
            webViewBack();
        }

    }

    //更新集合
    public void updateMoreFunDataSet(List<MoreFunItemBean> dataList){
        // Builds a new adapter on each call, which replaces the list's entire data.
        adapter=new BaseH5MoreFunListAdapter(this);
        adapter.updateDataList(dataList);
        lvDsbridgeMoreFunction.setAdapter(adapter);
    }
}
