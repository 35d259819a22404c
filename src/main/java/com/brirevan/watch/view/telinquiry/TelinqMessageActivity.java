/*
 * Shows the query chat for the current watch: stored query records and replies, plus a bottom bar
 * that switches between two preset query buttons (traffic and fee), a free-text custom query box
 * and a multi-select delete mode. Sending a query stores its send time and a JSON copy of a
 * pending prompt entry in SharedTool, under keys made from the watch id plus a suffix. It also
 * appends the prompt to the list and queues a MyHandler message that shows a timeout footer three
 * minutes later. A reply that arrives through daoListener clears every pending prompt, stored send
 * time and queued timeout at once. onCreate and onNewIntent both rerun initData, the server sync
 * and the red-point step, so all page state is rebuilt from storage each time.
 */
package com.brirevan.watch.view.telinquiry;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.config.ConfigService;
import com.brirevan.watch.service.config.ConfigServiceImpl;
import com.brirevan.watch.service.h5gray.impl.H5GrayServiceImpl;
import com.brirevan.watch.service.telinq.TelinqService;
import com.brirevan.watch.service.telinq.impl.TelinqServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.telinquiry.TelinqBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.telinquiry.event.CheckFareTrafficEventManger;
import com.brirevan.watch.view.telinquiry.view.KeyboardLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 电信查询消息记录页面
 *
 */
public class TelinqMessageActivity extends BaseActivity {

    /**
     * 三分钟超时时间
     */
    public static final int DELAY_SHOW_TIME_OUT_TEXT_TIME = 3 * 60 * 1000;

    /**
     * The three timeout codes are the message kinds MyHandler acts on and that clearItem,
     * clearQueryTime and onDestroy remove. MSG_UPDATE_INSTRUCTION_LIST instead carries a just-sent
     * custom instruction so it can be added to the history.
     */
    private static final int MSG_SHOW_TIME_OUT_TEXT_TRAFFIC = 0X00ca;
    private static final int MSG_SHOW_TIME_OUT_TEXT_FEE = 0X00cb;
    private static final int MSG_SHOW_TIME_OUT_TEXT_CUSTOM = 0X00cc;
    private static final int MSG_UPDATE_INSTRUCTION_LIST = 0X00cd;

    /**
     * Bottom-bar modes stored in currentButtomType. dealBottomLayout switches on these exact
     * values and its default case does nothing, so a new mode needs its own case there.
     */
    private static final int SHOW_BOTTOM_TYPE_DELETE = 102;
    private static final int SHOW_BOTTOM_TYPE_QUERY_DEFAULT = 101;
    private static final int SHOW_BOTTOM_TYPE_QUERY_CUSTOM = 103;

    /**
     * Suffixes added to the watch id to form SharedTool keys. The *_TIME keys hold the send time
     * of a pending query in milliseconds, and 0 means none is pending. The *_PROMPT keys hold that
     * pending entry as JSON, so addTelinqCMDItem can show it again when the page is reopened.
     */
    public final static String SEND_TRAFFIC_TIME = "_send_traffic_time";
    public final static String SEND_FEE_TIME = "_send_fee_time";
    public final static String SEND_CUSTOM_TIME = "_send_custom_time";
    public final static String SEND_TRAFFIC_PROMPT = "_send_traffic_prompt";
    public final static String SEND_FEE_PROMPT = "_send_fee_prompt";
    public final static String SEND_CUSTOM_PROMPT = "_send_custom_prompt";

    /**
     * The instruction adapter backs the dropdown of past custom instructions. The message adapter
     * is replaced on every initMsgList and stays null until the first stored list arrives;
     * dealEmptyTip, clearItem and selectAllToDelete check for that.
     */
    private TelinquiryInstructionAdapter telinquiryInstructionAdapter;
    private TelinquiryMsgAdapter telinquiryMsgAdapter;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * Created in startOnLineTip during onCreate and destroyed in onDestroy.
     */
    private OnlineAlertViewController onlineAlertViewController;
    ConfigService configService;
    private WatchAccount watchAccount;

    @Bind(R.id.telinq_msg_lv)
    ListView msgListView;
    @Bind(R.id.telinq_instruction_lv)
    ListView instructionListView;
    @Bind(R.id.tip_layout)
    View tipLayout;
    /**
     * Footer inflated in initView and attached under the message list. showTimeOutTextView sets
     * its visibility, and dealEmptyTip reads it to decide whether the empty tip may appear.
     */
    View timeOutLayout;
    @Bind(R.id.telinq_instruction_layout)
    RelativeLayout instructionLayout;
    @Bind(R.id.telinq_query_layout)
    LinearLayout queryLayout;
    @Bind(R.id.telinq_query_default_layout)
    LinearLayout queryDefaultLayout;
    @Bind(R.id.telinq_query_custom_layout)
    LinearLayout queryCustomLayout;
    @Bind(R.id.telinq_bottom_layout)
    View buttonLayout;
    @Bind(R.id.titleBar_quiryPay_top)
    TitleBarView titleBarView;
    @Bind(R.id.ll_rw_message_clear)
    View delBtnLayout;
    @Bind(R.id.telinq_delete_btn)
    TextView deleteButton;
    @Bind(R.id.telinq_query_custom_et)
    EditText customEditText;
    @Bind(R.id.telinq_query_custom_view)
    View customView;
    @Bind(R.id.telinq_content_layout)
    KeyboardLayout contentLayout;
    @Bind(R.id.telinq_query_custom_send_tv)
    TextView sendTextView;
    @Bind(R.id.telinq_to_query_type_img)
    ImageView queryTypeImageView;
    @Bind(R.id.telinq_to_query_type_layout)
    View changeQueryTypeView;
    @Bind(R.id.telinq_query_traffic_tv)
    View queryTrafficView;
    @Bind(R.id.telinq_query_fee_tv)
    View queryFeeView;
    @Bind(R.id.pr_layout)
    BaseFrameLayout pullRefreshLayout;
    TextView timeOutTextView;
    /**
     * Fixed per-watch ids for the three kinds of pending entry, loaded or created in initEntityId.
     * Each pending entry carries its kind's id, which is how clearItem finds it for removeCMDItem.
     */
    private String telinqTrafficEntityId;
    private String telinqDatatEntityId;
    private String telinqCustomEntityId;
    /**
     * Read by clickBack and clickQueryTypeLayout to decide what a back press or the mode toggle
     * does.
     */
    private int currentButtomType = SHOW_BOTTOM_TYPE_QUERY_DEFAULT;
    //用于标识当前是否要删除消息记录
    private boolean editHistory = false;
    //用于标识是否全选
    private boolean selectAll = false;
    /**
     * Through the \s* alternative, matches any string made only of whitespace, including the empty
     * string. isBlank uses it to reject a custom query such as "  \n".
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
    private SharedTool sharedTool;
    private String watchId;

    /**
     * Single-button notice from createDialogAndShow; releaseDialogs dismisses it.
     */
    private Dialog tipDialog;
    /**
     * Read from the current config in initData; getH5UrlHand takes the H5 domain from it.
     */
    private DomainInfo domainInfo;
    /**
     * Page opened by a tap on the timeout footer, chosen in initData.
     */
    private String webUrl;

    /**
     * Registered in onCreate and unregistered in onDestroy. Only non-null Telinq changes that are
     * not deletions reach handleTelinqMsgReceive, which then drops replies for other watches.
     */
    final private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int type, Object data) {
            if (data == null) {
                LogUtil.e("data is null.");
                return;
            }

            // 2、6 为删除类的变更，不处理
            if (type == 2 || type == 6) {
                return;
            }
            LogUtil.i("telinq data:" + data);
            if (data instanceof Telinq) {
                LogUtil.i("refresh listview.");
                // 新增
                handleTelinqMsgReceive((Telinq) data);
            } else {
                LogUtil.w("do not care this class type:" + data.getClass().getSimpleName());
            }
        }
    };

    /**
     * Time of the last dealTimeOut run. clearQueryTime resets a stored send time only if that time
     * is older than this and at least three minutes old, so queries sent during this visit keep
     * their pending state.
     */
    private long initTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("redpoint onCreate");
        setContentView(R.layout.activity_telinquiry_message);
        TitleBarUtil.assistActivity(this);
        // ButterKnife fills the @Bind fields here, and every later step in onCreate uses them.
        ButterKnife.bind(this);
        DaoObserver.regist(daoListener);
        sharedTool = SharedTool.getInstance(getApplicationContext());
        // Must be read before startOnLineTip, which passes watchAccount to the online controller.
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        startOnLineTip();
        initView();
        LogUtil.i("onCreate");
        // initData sets the watchId field, which getLastDataFromNet and dealRedPoint both read, so
        // it has to run first.
        initData();
        // 每次进入都与业务服做一次同步
        getLastDataFromNet();
        dealRedPoint();
    }

    /**
     * 从业务服获取一些最新数据
     */
    private void getLastDataFromNet() {
        // The title shows a loading state until the sync reports back. Both callbacks post to the
        // UI thread before touching the title bar, and success and error end the same way, so the
        // title gives no sign of a failed sync.
        titleBarView.startLoadingAnimation();
        titleBarView.setTitleBarViewTitle(R.string.telinq_title_loading);
        TelinqServiceImpl.getInstance(getApplicationContext()).getLastDataAsync(watchId, new TelinqService.OnGetDataListener() {
            @Override
            public void onSucess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleBarView.stopLoadingAnimation();
                        titleBarView.setTitleBarViewTitle(R.string.telinq_title);
                    }
                });
            }

            @Override
            public void onError(HttpBusinessException exception, CodeWapper codeWapper) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleBarView.stopLoadingAnimation();
                        titleBarView.setTitleBarViewTitle(R.string.telinq_title);
                    }
                });
            }
        });
    }

    private void dealRedPoint() {
        // Posts to the homepage with false and then clears the stored flag; when no flag is
        // stored, nothing is posted. Runs on create, on a new intent and on destroy.
        boolean hasNesMsg = TelinqHandler.hasNewMsg(getApplicationContext(), watchId);
        LogUtil.v("redpoint hasNesMsg:" + hasNesMsg);
        if (hasNesMsg) {
            CheckFareTrafficEventManger.postReceiveMsgToHomepage(false, watchId);
            //红点发到homepage后才置为false
            TelinqHandler.saveHasNewMsg(getApplicationContext(), watchId, false);
        }
    }

    private void initView() {
        // Tapping a history row copies it into the input and hides only the list view;
        // instructionLayout stays visible until the keyboard closes.
        instructionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickInstructionList(position);
                instructionListView.setVisibility(View.GONE);
            }
        });

        customEditText.addTextChangedListener(sendTextWatcher);
        //注册键盘弹起和收起的监听事件
        contentLayout.setOnSizeChangedListener(keyboardChange);
        // Format string for pending-entry text. The send callbacks fill it with "" for preset
        // queries and with the instruction text for custom queries.
        construction = getString(R.string.telinq_default_send_success);
        // Inflated with no parent and added as a footer, so it scrolls with the list below the
        // last message.
        timeOutLayout = LayoutInflater.from(this).inflate(R.layout.telinquiry_time_out, null);
        timeOutTextView = (TextView) timeOutLayout.findViewById(R.id.tv_time_out_1);
        timeOutTextView.setOnClickListener(timeOutTextClickListener);
        msgListView.addFooterView(timeOutLayout);

        // Starting a finger drag on the list closes an open keyboard; other scroll states leave it
        // alone.
        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isKeyboardShow() && SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    dealInputKeyboard(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        //下拉刷新最新五条数据
        pullRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                // Pulling down asks the server for the newest records through refreshMsgFromNet.
                refreshMsgFromNet();
            }
        });

        initEmptyTipLayout();
    }

    private void initEmptyTipLayout() {
        // New layout params replace any the layout file set on the tip content. For example, on a
        // screen 1920 px tall the top margin is (int)(1920 * 0.16) = 307 px.
        View frameView = tipLayout.findViewById(R.id.tip_layout_content);
        //水平居中显示
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //设置margin值，向下偏移屏幕高度的0.16
        lp.setMargins(0, (int) (ScreenUtil.getPxHeight(this) * 0.16), 0, 0);
        frameView.setLayoutParams(lp);
    }

    /**
     * 从后台拉取五个最新数据
     */
    private void refreshMsgFromNet() {
        // Asks for the latest 5 records. On success the spinner closes first, and a non-empty
        // result goes to TelinqHandler.dealRefreshDatasFromNet; the adapter is not changed here,
        // and an empty result changes nothing. On an HTTP error the spinner closes as failed and
        // the error code is formatted into the failure toast.
        TelinqServiceImpl.getInstance(getApplicationContext()).selectTelinqDataAsync(watchId, 5)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<List<TelinquiryEntity>>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                pullRefreshLayout.refreshComplete(false);
                ToastUtil.toastNormal(String.format(ResUtil.getString(R.string.integral_record_failed), codeWapper.code), 0);
                LogUtil.v("refreshMsgFromNet", "onHttpError e:" + e + " codeWapper:" + codeWapper);
            }

            @Override
            public void onNext(List<TelinquiryEntity> telinquiryEntities) {
                super.onNext(telinquiryEntities);
                LogUtil.v("refreshMsgFromNet", "onNext size:" + telinquiryEntities.size() + " all:" + telinquiryEntities);
                pullRefreshLayout.refreshComplete(true);
                if (telinquiryEntities.size() != 0) {
                    TelinqHandler.dealRefreshDatasFromNet(getApplicationContext(), watchId, telinquiryEntities);
                }
            }
        });

    }

    /**
     * Leaves edit mode and shows the preset query buttons. onNewIntent uses it so a reopened page
     * starts in the default mode.
     */
    private void showDefaultLayout() {
        editHistory = false;
        dealBottomLayout(SHOW_BOTTOM_TYPE_QUERY_DEFAULT);
    }

    private void removeDeleteDialogIfExist() {
        // Closes a delete confirmation still open from before the new intent, so it cannot act on
        // the reloaded list.
        DialogUtil.dismissDialog(deleteMsgDialog);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 每次进入都与业务服做一次同步
        LogUtil.v("redpoint onNewIntent");
        // setIntent keeps getIntent current. The steps then repeat onCreate's data path: reread
        // the watch id, reload lists and timeouts, sync and handle the red point.
        this.setIntent(intent);
        initData();
        getLastDataFromNet();
        dealRedPoint();
        showDefaultLayout();
        removeDeleteDialogIfExist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver lives from onResume to onPause, so it acts only while the page is in front.
        // Registering and unregistering must stay paired in these two callbacks, or
        // unregisterReceiver throws for a receiver that is not registered.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(homeBroadcastReceiver);
        // Unsent text in the custom box is saved as a type-1 instruction. initInstructionList
        // reads that slot back with getInstructionFirst to refill the box, then overwrites it with
        // an empty string.
        if (null != customEditText) {
            String instruct = customEditText.getText().toString();
            if (!instruct.isEmpty()) {
                TelinqServiceImpl.getInstance(getApplicationContext()).addInstructionUniqueType(watchId, instruct, 1);
            }
        }
    }

    private void initData() {
        configService = ConfigServiceImpl.getInstance(this);
        domainInfo = configService.getCurrentConfig().getDomainInfo();
        // H5Bean.FALG chooses between the gray-service URL as it is and the same path rebuilt on
        // the configured H5 domain.
        if (H5Bean.FALG == 1) {
            webUrl = getH5Url();
        } else {
            webUrl = getH5UrlHand();
        }

        // Stored in the field before the init steps, because scheduled handler messages, send
        // callbacks and clearItem read this.watchId rather than the parameter.
        String watchId = AccountUtil.getWatchId(getApplicationContext());
        this.watchId = watchId;
        initEntityId(watchId);
        initInstructionList(watchId);
        initMsgList(watchId);
        dealTimeOut(watchId);
        // Removes this watch's notifications.
        TelinqNotificationUtil.cancelByWatchId(getApplicationContext(), watchId);
    }

    public String getH5Url() {
        // Uses the gray-service address when it has one. Otherwise a built-in default is chosen by
        // the server gray code, where empty or "0" selects the non-gray path. The timestamp from
        // H5GrayUrls is appended in every case.
        String url = H5GrayServiceImpl.getInstance(getApplicationContext()).getUrlByType(5);
        String isGrey = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(isGrey) || "0".equals(isGrey)) {
                url = "http://static.watch.vendor.example/watch/public/feedback/huafei.html";
            } else {
                url = "http://static.watch.vendor.example/watch/grey/public/feedback/huafei.html";
            }
        }
        return url + H5GrayUrls.getH5UrlTimeStamp();
    }

    public String getH5UrlHand() {
        String url = getH5Url();
        LogUtil.w("from HPW 的URL是：" + url);

        // Keeps everything after the first "com" in the URL. A "grey/" segment is then removed, so
        // "/watch/grey/public/x.html" becomes "/watch/public/x.html", and the result is joined to
        // the configured H5 domain. Both branches do the same join.
        String url_sub = url.substring(url.indexOf("com") + 3);

        if (url_sub.contains("grey")) {
            url_sub = url_sub.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + url_sub);
            url = domainInfo.getAppDomain().getH5Domain() + url_sub;
        } else {
            url = domainInfo.getAppDomain().getH5Domain() + url_sub;
        }

        return url;
    }

    private void dealTimeOut(String watchId) {
        // For each stored send time, 0 means nothing is pending and the kind is skipped. A time
        // less than three minutes old schedules the timeout message for the time left; an older
        // one shows the footer at once. Example: a traffic query stored 60 000 ms ago gets a
        // message delayed 180 000 - 60 000 = 120 000 ms.
        initTime = SystemDateUtil.getCurrentDate().getTime();
        // Hides any footer left from an earlier load before deciding again.
        showTimeOutTextView(false);
        String trafficKey = watchId + SEND_TRAFFIC_TIME;
        String feeKey = watchId + SEND_FEE_TIME;
        String customKey = watchId + SEND_CUSTOM_TIME;
        long trafficTime = sharedTool.getLong(trafficKey, 0);
        long feeTime = sharedTool.getLong(feeKey, 0);
        long customTime = sharedTool.getLong(customKey, 0);
        long currentTime = System.currentTimeMillis();
        // 记录实际的流量查询等时间
        long recoredDiffTrafficTime = currentTime - trafficTime;
        long recoredDiffFeeTime = currentTime - feeTime;
        long recoredDiffCustomTime = currentTime - customTime;
        LogUtil.d("trafficTime = " + trafficTime + "---feeTime = " + feeTime + "---customTime = " + customTime);
        // 根据状态判断是否发超时弹提示
        if (0 != trafficTime) {
            LogUtil.d("diffTrafficTime = " + recoredDiffTrafficTime);
            if (recoredDiffTrafficTime < DELAY_SHOW_TIME_OUT_TEXT_TIME) {
                Message message = telinqHandler.obtainMessage();
                message.what = MSG_SHOW_TIME_OUT_TEXT_TRAFFIC;
                message.obj = watchId + SEND_TRAFFIC_PROMPT;
                telinqHandler.sendMessageDelayed(message, DELAY_SHOW_TIME_OUT_TEXT_TIME - recoredDiffTrafficTime);
            } else {
                showTimeOutTextView(true);
            }
        }
        if (0 != feeTime) {
            LogUtil.d("diffFeeTime = " + recoredDiffFeeTime);
            if (recoredDiffFeeTime < DELAY_SHOW_TIME_OUT_TEXT_TIME) {
                Message message = telinqHandler.obtainMessage();
                message.what = MSG_SHOW_TIME_OUT_TEXT_FEE;
                message.obj = watchId + SEND_FEE_PROMPT;
                telinqHandler.sendMessageDelayed(message, DELAY_SHOW_TIME_OUT_TEXT_TIME - recoredDiffFeeTime);
            } else {
                showTimeOutTextView(true);
            }
        }
        if (0 != customTime) {
            LogUtil.d("diffCustomTime = " + recoredDiffCustomTime);
            if (recoredDiffCustomTime < DELAY_SHOW_TIME_OUT_TEXT_TIME) {
                Message message = telinqHandler.obtainMessage();
                message.what = MSG_SHOW_TIME_OUT_TEXT_CUSTOM;
                message.obj = watchId + SEND_CUSTOM_PROMPT;
                telinqHandler.sendMessageDelayed(message, DELAY_SHOW_TIME_OUT_TEXT_TIME - recoredDiffCustomTime);
            } else {
                showTimeOutTextView(true);
            }
        }
    }

    private void initEntityId(String watchId) {
        // 如果没有已存在的流量、话费查询的id则新生成一个并保存下来
        SharedTool instance = SharedTool.getInstance(getApplicationContext());
        // Because these ids persist per watch, a prompt saved as JSON before a restart still
        // carries the id that clearItem removes.
        telinqTrafficEntityId = instance.getString(watchId + "_telinqTrafficId");
        if (TextUtils.isEmpty(telinqTrafficEntityId)) {
            telinqTrafficEntityId = UUIDUtil.getUUID();
            instance.saveString(watchId + "_telinqTrafficId", telinqTrafficEntityId);
        }
        telinqDatatEntityId = instance.getString(watchId + "_telinqDatatId");
        if (TextUtils.isEmpty(telinqDatatEntityId)) {
            telinqDatatEntityId = UUIDUtil.getUUID();
            instance.saveString(watchId + "_telinqDatatId", telinqDatatEntityId);
        }
        //自定义查询的id同理
        telinqCustomEntityId = instance.getString(watchId + "_telinqCustomId");
        if (TextUtils.isEmpty(telinqCustomEntityId)) {
            telinqCustomEntityId = UUIDUtil.getUUID();
            instance.saveString(watchId + "_telinqCustomId", telinqCustomEntityId);
        }
    }

    private void initInstructionList(String watchId) {
        TelinqService telinqService = TelinqServiceImpl.getInstance(getApplicationContext());
        // Type 0 holds sent custom instructions. The last one becomes lastInstruction, which
        // canCustomQuery compares new text against.
        List<String> instructions = telinqService.getInstructionList(watchId, 0);
        if (null != instructions) {
            lastInstruction = instructions.get(instructions.size() - 1);
            LogUtil.d("lastInstruction = " + lastInstruction);
        }
        telinquiryInstructionAdapter = new TelinquiryInstructionAdapter(
                getApplicationContext(), instructions);
        instructionListView.setAdapter(telinquiryInstructionAdapter);
        // Type 1 holds the unsent draft saved in onPause. When present it refills the box, is then
        // cleared, and the send button is enabled at full alpha.
        String instruction = telinqService.getInstructionFirst(watchId, 1);
        //如果自定义数据不为空的话，就显示
        if (null != instruction && !instruction.isEmpty()) {
            customEditText.setText(instruction);
            //显示完毕后清除
            telinqService.addInstructionUniqueType(watchId, "", 1);
            sendTextView.setEnabled(true);
            sendTextView.setAlpha(1F);
        }
    }

    private void initMsgList(final String watchId) {
        // Frees head bitmaps held by the previous adapter before a new one replaces it.
        if (null != telinquiryMsgAdapter) {
            telinquiryMsgAdapter.recycleHeadBitmap();
        }
        TelinqServiceImpl.getInstance(getApplicationContext()).getTeliqDataAsync(watchId).a(AndroidSchedulers.a())
                .b(new Subscriber<List<TelinquiryEntity>>() {

                    @Override
                    public void onCompleted() {
                        LogUtil.i("onComplete---->");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                    }

                    @Override
                    public void onNext(List<TelinquiryEntity> list) {
                        LogUtil.d("zmk", "getTeliqDataAsync onNext方法调用");
                        // Stored records are followed by any pending prompts saved as JSON. A new
                        // adapter is then built over the combined list.
                        List<TelinquiryEntity> telinquiryEntities = addTelinqCMDItem(list, watchId);
                        telinquiryMsgAdapter = new TelinquiryMsgAdapter(getApplicationContext(), telinquiryEntities, watchId);
                        // Keeps the select-all label, the delete button's enabled state and its
                        // count in line with the row checks. Example: with 2 of 5 rows checked,
                        // the button reads the delete label plus "(2)".
                        telinquiryMsgAdapter.setOnCheckedListener(new TelinquiryMsgAdapter.OnCheckedListener() {
                            @Override
                            public void onChecked(boolean isSelectAll, boolean isSelect) {
                                selectAll = isSelectAll;
                                if (isSelectAll) {
                                    titleBarView.setLeftTextViewText(getString(
                                            R.string.cancel_select_all));
                                } else {
                                    titleBarView.setLeftTextViewText(getString(R.string.selectall));
                                }
                                delBtnLayout.setEnabled(isSelect);
                                deleteButton.setAlpha(isSelect ? 1.0f : 0.3f);
                                if (isSelect) {
                                    int currentCount = 0;
                                    for (int i = 0; i < telinquiryMsgAdapter.getCount(); i++) {
                                        TelinquiryEntity entity = (TelinquiryEntity) telinquiryMsgAdapter.getItem(i);
                                        if (entity.isChecked()) {
                                            currentCount++;
                                        }
                                    }

                                    String text = ResUtil.getString(R.string.delete) + "(" + currentCount + ")";
                                    deleteButton.setText(text);
                                } else {
                                    deleteButton.setText(ResUtil.getString(R.string.delete));
                                }
                            }
                        });
                        msgListView.setAdapter(telinquiryMsgAdapter);
                        // Scrolls to the last row, so the newest entry is visible.
                        msgListView.setSelection(telinquiryMsgAdapter.getCount() - 1);
                        dealEmptyTip();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v("redpoint onDestroy");
        // The red point is handled again on the way out, and the three timeout messages are
        // removed so MyHandler does not act for a closed page.
        dealRedPoint();
        onlineAlertViewController.destroy();
        telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_TRAFFIC);
        telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_FEE);
        telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_CUSTOM);
        DaoObserver.unRegist(daoListener);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(tipDialog);
    }


    /**
     * Appends up to three pending prompts in traffic, fee, custom order. A null or empty input is
     * replaced by a new list, and a stored prompt that parses to null is skipped.
     */
    private List<TelinquiryEntity> addTelinqCMDItem(List<TelinquiryEntity> list, String watchId) {
        if (null == list || list.size() <= 0) {
            list = new ArrayList<>();
        }
        SharedTool sharedTool = SharedTool.getInstance(getApplicationContext());
        String trafficJSON = sharedTool.getString(watchId + SEND_TRAFFIC_PROMPT);
        if (!TextUtils.isEmpty(trafficJSON)) {
            TelinquiryEntity telinquiryEntity = JSONUtil.fromJSON(trafficJSON, TelinquiryEntity.class);
            if (telinquiryEntity != null) {
                list.add(telinquiryEntity);
            }
        }
        String feeJSON = sharedTool.getString(watchId + SEND_FEE_PROMPT);
        if (!TextUtils.isEmpty(feeJSON)) {
            TelinquiryEntity telinquiryEntity = JSONUtil.fromJSON(feeJSON, TelinquiryEntity.class);
            if (telinquiryEntity != null) {
                list.add(telinquiryEntity);
            }
        }
        String customJSON = sharedTool.getString(watchId + SEND_CUSTOM_PROMPT);
        if (!TextUtils.isEmpty(customJSON)) {
            TelinquiryEntity telinquiryEntity = JSONUtil.fromJSON(customJSON, TelinquiryEntity.class);
            if (telinquiryEntity != null) {
                list.add(telinquiryEntity);
            }
        }
        return list;
    }

    /**
     * Set in initView from a string resource and filled in by the send callbacks.
     */
    private String construction;

    /**
     * Builds the pending entry for a just-sent query. It uses the fixed per-kind id, status 1 and
     * the query type passed by the senders (0 traffic, 1 fee, 2 custom). The entry is added to the
     * adapter and returned so the caller can store it as JSON.
     */
    private TelinquiryEntity addTelinqCMDItem(String id, String msg, int queryType) {
        String watchId = AccountUtil.getWatchId(getApplicationContext());
        String mobileId = AccountUtil.getMobileId(getApplicationContext());
        TelinquiryEntity telinquiryEntity = new TelinquiryEntity();
        telinquiryEntity.setId(id);
        telinquiryEntity.setWatchId(watchId);
        telinquiryEntity.setMobileId(mobileId);
        telinquiryEntity.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        telinquiryEntity.setStatus(1);
        telinquiryEntity.setSmsContent(msg);
        telinquiryEntity.setQueryType(queryType);
        telinquiryMsgAdapter.addDataAndRefresh(telinquiryEntity);
        //定位到底端
        msgListView.setSelection(msgListView.getBottom());
        dealEmptyTip();
        return telinquiryEntity;
    }

    /**
     * 收到电信查询回复时，添加新的项到列表中
     *
     * @param msg 返回的短信消息
     */
    private void handleTelinqMsgReceive(Telinq msg) {
        String watchId = AccountUtil.getWatchId(getApplicationContext());
        // Replies for a watch other than the one selected now are ignored.
        if (msg.getWatchId().equals(watchId)) {

            // 只要收到一个消息，就清除前面三个电信小管家查询话费和流量等提示
            clearAllAdapterPromptItem();
            // Hides the footer and lets dealEmptyTip check the empty state again.
            showTimeOutTextView(false);
            TelinquiryEntity telinquiryEntity = NetModelConvert.toTelinquiryEntity(msg);
            telinquiryMsgAdapter.addDataAndRefresh(telinquiryEntity);
            //定位到底端
            msgListView.setSelection(msgListView.getBottom());
            dealEmptyTip();
            // After a new row is added the list is no longer fully selected, so the flag and the
            // title label reset.
            selectAll = false;
            setTitleBarLeftTvText(selectAll);
        }
    }

    /**
     * 底部 显示 按钮类型
     *
     * @param button_type
     */
    private void dealBottomLayout(int button_type) {
        //保存当前显示显示类型
        currentButtomType = button_type;
        // Each mode hides the other bars before showing its own, so only one is visible. In delete
        // mode, showBottomDeleteLayout hides the whole query layout.
        switch (button_type) {
            case SHOW_BOTTOM_TYPE_DELETE:
                //显示底部删除消息
                showBottomDeleteLayout(true);
                break;
            case SHOW_BOTTOM_TYPE_QUERY_CUSTOM:
                //显示底部自定义查询
                showBottomDeleteLayout(false);
                showBottomDefaultLayout(false);
                showBottomCustomLayout(true);
                break;
            case SHOW_BOTTOM_TYPE_QUERY_DEFAULT:
                //显示底部查询流量和费用
                showBottomDeleteLayout(false);
                showBottomCustomLayout(false);
                showBottomDefaultLayout(true);
                break;
            default:
                break;
        }
    }

    private void showPopAnim(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop));
    }

    /**
     * The toggle icon shows which input state a tap switches to.
     */
    private void showBottomDefaultLayout(boolean isVisible) {
        if (isVisible) {
            queryTypeImageView.setBackgroundResource(R.drawable.ic_show_inputbox);
            queryDefaultLayout.setVisibility(View.VISIBLE);
            showPopAnim(buttonLayout);
        } else {
            queryDefaultLayout.setVisibility(View.GONE);
        }
    }

    private void showBottomDeleteLayout(boolean isVisible) {
        // Entering delete mode closes the keyboard, swaps the query bar for the delete button and
        // sets the title bar to select-all and complete. Leaving it restores the back icon and the
        // edit text.
        if (isVisible) {
            dealInputKeyboard(false);
            queryLayout.setVisibility(View.GONE);
            delBtnLayout.setVisibility(View.VISIBLE);
            showPopAnim(buttonLayout);
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);
            titleBarView.setLeftTextViewText(getString(R.string.selectall));
            titleBarView.setRightTextViewText(getString(R.string.complete));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_orange));
            msgListView.setSelection(msgListView.getTop());
        } else {
            delBtnLayout.setVisibility(View.GONE);
            queryLayout.setVisibility(View.VISIBLE);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setLeftIvVisibleOrInvisible(true);
            titleBarView.setRightTextViewText(getString(R.string.edit));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));
        }
        // In both cases all checks are cleared, row check boxes follow isVisible, and the delete
        // button starts disabled at 0.3 alpha with no count.
        selectAllToDelete(false);
        if (null != telinquiryMsgAdapter) {
            telinquiryMsgAdapter.setCheckedAll(false);
            telinquiryMsgAdapter.setShowChk(isVisible);
        }
        delBtnLayout.setEnabled(false);
        deleteButton.setAlpha(0.3f);
        deleteButton.setText(ResUtil.getString(R.string.delete));
    }

    private void showBottomCustomLayout(boolean isVisible) {
        if (isVisible) {
            queryTypeImageView.setBackgroundResource(R.drawable.ic_hide_inputbox);
            queryCustomLayout.setVisibility(View.VISIBLE);
            showPopAnim(buttonLayout);
        } else {
            // Hiding the custom bar also closes the keyboard and its history dropdown.
            dealInputKeyboard(false);
            queryCustomLayout.setVisibility(View.GONE);
        }
    }

    private void setMsgShowInstructionLayout(boolean isVisble) {
        // Shows the dropdown only when there is history. With an empty adapter the whole layout
        // stays hidden even when asked to show.
        if (isVisble && 0 != telinquiryInstructionAdapter.getCount()) {
            instructionLayout.setVisibility(View.VISIBLE);
            instructionListView.setVisibility(View.VISIBLE);
        } else {
            //隐藏查询记录layout
            instructionLayout.setVisibility(View.GONE);
        }
    }

    private boolean isKeyboardShow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // InputMethodManager.isActive() with no view is used as the keyboard-open check.
        return imm.isActive();
    }

    private void dealInputKeyboard(boolean isShow) {
        if (null == customEditText)
            return;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus moves between the input and customView, so hiding the keyboard also takes focus
        // off the input. SHOW_FORCED opens the keyboard even without an explicit user request.
        if (isShow) {
            //显示查询记录的layout
            setMsgShowInstructionLayout(true);
            customEditText.requestFocus(); //获取焦点
            customView.clearFocus(); //清除
            inputManager.showSoftInput(customEditText, InputMethodManager.SHOW_FORCED); //显示
        } else {
            inputManager.hideSoftInputFromWindow(customEditText.getWindowToken(), 0); //隐藏
            //隐藏查询记录的layout
            setMsgShowInstructionLayout(false);
            customEditText.clearFocus(); //清除
            customView.requestFocus(); //获取焦点
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through clickBack. In delete mode it only leaves delete mode; otherwise it
        // opens the homepage and finishes.
        clickBack();
    }

    @OnClick({R.id.telinq_query_traffic_tv, R.id.telinq_query_fee_tv, R.id.telinq_query_custom_send_tv,
            R.id.telinq_to_query_type_layout, R.id.telinq_instruction_layout, R.id.tv_titleBarView_right,
            R.id.ll_rw_message_clear, R.id.iv_titleBarView_left, R.id.tv_titleBarView_left})
    public void onClickEventHandle(View view) {
        // The traffic and fee buttons pass through the watch-state check first; custom send goes
        // straight to sendQueryCustom.
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                performClickTitleBarLeftTv();
                break;
            case R.id.tv_titleBarView_right:
                performClickTitleBarRightTv();
                break;
            case R.id.telinq_instruction_layout:
                clickOutInstructionLayout();
                break;
            case R.id.telinq_to_query_type_layout:
                clickQueryTypeLayout();
                break;
            case R.id.telinq_query_traffic_tv:
                TelinqBeh.clickEvent(this, 1);
                showThreeStateDialog();
                break;
            case R.id.telinq_query_fee_tv:
                TelinqBeh.clickEvent(this, 2);
                showThreeStateDialog1();
                break;
            case R.id.telinq_query_custom_send_tv:
                TelinqBeh.clickEvent(this, 3);
                sendQueryCustom();
                break;
            case R.id.iv_titleBarView_left:
                if (isKeyboardShow()) {
                    dealInputKeyboard(false);
                }
                clickBack();
                break;
            case R.id.ll_rw_message_clear:
                TelinqBeh.clickEvent(this, 7);
                showDeleteTipDialog();
                break;
            default:
                LogUtil.w("unknown view id.");
                break;
        }
    }

    private void performClickTitleBarRightTv() {
        TelinqBeh.clickEvent(this, 6);
        // The right title text toggles between edit and done. Pull-to-refresh is off while
        // deleting and back on when done.
        if (editHistory) {
            //完成
            editHistory = false;
            dealBottomLayout(SHOW_BOTTOM_TYPE_QUERY_DEFAULT);
            pullRefreshLayout.setPullToRefreshEnable(true);
        } else {
            //编辑,进入删除历史信息界面
            editHistory = true;
            dealBottomLayout(SHOW_BOTTOM_TYPE_DELETE);
            pullRefreshLayout.setPullToRefreshEnable(false);
        }
    }

    private void performClickTitleBarLeftTv() {
        // Flips selectAll and applies the new value to the rows and the delete button.
        if (selectAll) {
            selectAll = false;
            selectAllToDelete(selectAll);
        } else {
            selectAll = true;
            selectAllToDelete(selectAll);
        }
    }

    /**
     * Last sent custom instruction, taken from history in initInstructionList. canCustomQuery
     * applies the time limit only when new text equals it.
     */
    private String lastInstruction = "";

    /* 键盘之外的点击事件*/
    private void clickOutInstructionLayout() {
        dealInputKeyboard(false);
    }

    private void clickBack() {
        // In delete mode, back only returns to the default bar.
        if (currentButtomType == SHOW_BOTTOM_TYPE_DELETE) {
            editHistory = false;
            dealBottomLayout(SHOW_BOTTOM_TYPE_QUERY_DEFAULT);
        } else {
            ActivityStarter.startHomepage(this);
            finish();
        }
    }

    /**
     * 删除消息点击
     */
    private void clickDelete() {
        //获取选择项
        List<TelinquiryEntity> checkedEntity = telinquiryMsgAdapter.getCheckedItem();
        TelinqService telinqService = TelinqServiceImpl.getInstance(getApplicationContext());
        telinqService.deleteTelinqData(checkedEntity);
        telinquiryMsgAdapter.removeDataAndRefresh(checkedEntity);
        dealBottomLayout(SHOW_BOTTOM_TYPE_QUERY_DEFAULT);
        ToastUtil.toastNormal(R.string.delete_success, 0);
        dealEmptyTip();
        editHistory = false;
    }

    /**
     * Kept so removeDeleteDialogIfExist can close it on a new intent.
     */
    Dialog deleteMsgDialog;

    /**
     * 删除消息提示dialog
     */
    private void showDeleteTipDialog() {

        String title = ResUtil.getString(R.string.receive_watch_message_delete_dialog_title);
        String content = ResUtil.getString(R.string.receive_watch_message_delete_dialog_content);
        String leftButton = ResUtil.getString(R.string.cancel);
        String rightButton = ResUtil.getString(R.string.confirm);

        // Confirm closes the dialog and then runs clickDelete; cancel only closes it.
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title, content, Gravity.CENTER, leftButton, rightButton, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                clickDelete();
            }
        });
        deleteMsgDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dButtonDialogBean, false);
        DialogUtil.showDialog(deleteMsgDialog);
    }

    /**
     * 处理没有数据时的提示
     */
    private void dealEmptyTip() {
        // Nothing to decide until initMsgList has built the adapter.
        if (null == telinquiryMsgAdapter) return;

        // With rows present, the edit action is on only when getEditableMsgCount is above 0. A
        // list holding only pending prompts therefore cannot enter delete mode.
        if (telinquiryMsgAdapter.getCount() > 0) {
            tipLayout.setVisibility(View.GONE);
            pullRefreshLayout.setPullToRefreshEnable(true);
            if (telinquiryMsgAdapter.getEditableMsgCount() > 0) {
                // 除去提示条目，还有可编辑的信息
                titleBarView.setRightTextViewEnable(true);
            } else {
                titleBarView.setRightTextViewEnable(false);
            }
        } else {
            titleBarView.setRightTextViewEnable(false);
            // With no rows, the empty tip shows and pull-to-refresh turns off, unless the timeout
            // footer is visible.
            if (timeOutLayout.getVisibility() != View.VISIBLE) {
                tipLayout.setVisibility(View.VISIBLE);
                pullRefreshLayout.setPullToRefreshEnable(false);
            }
        }
    }

    /**
     * 查询流量
     */
    private void sendQueryTraffic() {
        // clearQueryTime first drops stale send times. The new send time is stored and the
        // three-minute timeout queued before the request, so checkTimeLimit already blocks a
        // repeat while the request is in flight.
        if (canQuery(SEND_TRAFFIC_TIME)) {
            clearQueryTime();
            sharedTool.saveLong(watchId + SEND_TRAFFIC_TIME, SystemDateUtil.getCurrentDate().getTime());
            Message message = Message.obtain();
            message.what = MSG_SHOW_TIME_OUT_TEXT_TRAFFIC;
            message.obj = watchId + SEND_TRAFFIC_PROMPT;
            telinqHandler.sendMessageDelayed(message, DELAY_SHOW_TIME_OUT_TEXT_TIME);
            TelinqServiceImpl.getInstance(getApplicationContext()).sendTrafficRequestAsync(watchId)
                    .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {

                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    LogUtil.i("zmk", "sendTrafficRequest success. onNext方法调用");
                    showTimeOutTextView(false);
                    // On success the pending prompt is added and saved as JSON, so it survives a
                    // reopen until a reply or timeout clears it.
                    TelinquiryEntity entity = addTelinqCMDItem(telinqTrafficEntityId, String.format(construction, ""), 0);
                    sharedTool.saveString(watchId + SEND_TRAFFIC_PROMPT, JSONUtil.toJSON(entity));
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e("sendTrafficRequest fail,code:" + codeWapper.code);
                    //点击查询失败，将查询时间段置为0
                    sharedTool.saveLong(watchId + SEND_TRAFFIC_TIME, 0);
                    telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_TRAFFIC);
                    if (!NetStatusUtil.isConnectToNet(TelinqMessageActivity.this)) {
                        ToastUtil.toastFail(R.string.net_error_toast, 0);
                    } else {
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(getApplicationContext(), codeWapper), 0);
                    }
                }
            });
        }
    }


    /**
     * 查询话费
     */
    private void sendQueryFee() {
        // Same flow as sendQueryTraffic, using the fee keys, message, entity id and query type 1.
        if (canQuery(SEND_FEE_TIME)) {
            clearQueryTime();
            sharedTool.saveLong(watchId + SEND_FEE_TIME, SystemDateUtil.getCurrentDate().getTime());
            Message message = Message.obtain();
            message.what = MSG_SHOW_TIME_OUT_TEXT_FEE;
            message.obj = watchId + SEND_FEE_PROMPT;
            telinqHandler.sendMessageDelayed(message, DELAY_SHOW_TIME_OUT_TEXT_TIME);
            TelinqServiceImpl.getInstance(getApplicationContext()).sendFeeRequestAsync(watchId).a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            LogUtil.i("zmk", "sendFeeRequest success.sendQueryFee onNext方法调用");
                            showTimeOutTextView(false);
                            TelinquiryEntity entity = addTelinqCMDItem(telinqDatatEntityId, String.format(construction, ""), 1);
                            sharedTool.saveString(watchId + SEND_FEE_PROMPT, JSONUtil.toJSON(entity));
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            LogUtil.e("sendFeeRequest fail,code:" + codeWapper.code);
                            //点击查询失败，将查询时间段置为0
                            sharedTool.saveLong(watchId + SEND_FEE_TIME, 0);
                            telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_FEE);
                            if (!NetStatusUtil.isConnectToNet(TelinqMessageActivity.this)) {
                                ToastUtil.toastFail(R.string.net_error_toast, 0);
                            } else {
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(getApplicationContext(), codeWapper), 0);
                            }
                        }
                    });
        }
    }


    /**
     * 自定义查询
     */
    private void sendQueryCustom() {
        // Whitespace-only input is rejected before any network or time check. The box is cleared
        // as soon as the send is allowed, before the request returns.
        final String instruction = customEditText.getText().toString();
        if (isBlank(instruction)) {
            ToastUtil.toastNormal(R.string.telinq_input_query_instruct, 0);
        } else if (canCustomQuery(SEND_CUSTOM_TIME, instruction)) {
            customEditText.setText("");
            clearQueryTime();
            sharedTool.saveLong(watchId + SEND_CUSTOM_TIME, SystemDateUtil.getCurrentDate().getTime());
            Message message = Message.obtain();
            message.what = MSG_SHOW_TIME_OUT_TEXT_CUSTOM;
            message.obj = watchId + SEND_CUSTOM_PROMPT;
            telinqHandler.sendMessageDelayed(message, DELAY_SHOW_TIME_OUT_TEXT_TIME);
            TelinqServiceImpl.getInstance(getApplicationContext()).sendCustomRequestAsync(watchId, instruction)
                    .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    LogUtil.i("zmk", "sendCustomRequest success.sendQueryCustom onNext 方法");
                    showTimeOutTextView(false);
                    TelinquiryEntity entity = addTelinqCMDItem(telinqCustomEntityId, String.format(construction, instruction), 2);
                    sharedTool.saveString(watchId + SEND_CUSTOM_PROMPT, JSONUtil.toJSON(entity));
                    // Queues the instruction on the handler so updateInstructList adds it to the
                    // type-0 history.
                    Message message = Message.obtain();
                    message.what = MSG_UPDATE_INSTRUCTION_LIST;
                    message.obj = instruction;
                    telinqHandler.sendMessage(message);
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e("sendCustomRequest fail,code:" + codeWapper.code);
                    //点击查询失败，将查询时间段置为0
                    sharedTool.saveLong(watchId + SEND_CUSTOM_TIME, 0);
                    telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_CUSTOM);
                    // Unlike the preset senders, this error path shows the coded description
                    // without checking the network.
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(getApplicationContext(), codeWapper), 0);
                }
            });
        }
    }

    /**
     * Set by onlineStatusListener and read by the two preset-query checks.
     */
    private int watchAppException;

    private void showThreeStateDialog() {
        // A value of 3 or 2 shows a notice dialog instead of sending. Any other value, including
        // 1, sends the traffic query, and canQuery then handles a missing network.
        if (watchAppException == 3) {
            createDialogAndShow(
                    R.string.reminder,
                    R.string.alert_Teling_Message_watch_no_internet_content,
                    R.string.i_known);
        } else if (watchAppException == 2) {
            createDialogAndShow(
                    R.string.reminder,
                    R.string.alert_Teling_Message_low_power_content,
                    R.string.i_known);
        } else {
            sendQueryTraffic();
        }
    }

    private void showThreeStateDialog1() {
        // Same state check as showThreeStateDialog, leading to the fee query.
        if (watchAppException == 3) {
            createDialogAndShow(
                    R.string.reminder,
                    R.string.alert_Teling_Message_watch_no_internet_content,
                    R.string.i_known);
        } else if (watchAppException == 2) {
            createDialogAndShow(
                    R.string.reminder,
                    R.string.alert_Teling_Message_low_power_content,
                    R.string.i_known);
        } else {
            sendQueryFee();
        }
    }

    private void createDialogAndShow(int reminder, int alert_Teling_Message_watch_no_internet_content, int i_known) {
        // Any three string ids can be passed, whatever the parameter names say: title, body and
        // the label of the single button, which only closes the dialog.
        String title = ResUtil.getString(reminder);
        String content = ResUtil.getString(alert_Teling_Message_watch_no_internet_content);
        String buttonContent = getResources().getString(i_known);
        CharSequence[] buttons = new CharSequence[1];
        buttons[0] = buttonContent;
        SButtonDialogBean sButtonDialogBean = new SButtonDialogBean(title, content, Gravity.LEFT, buttons, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        tipDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, sButtonDialogBean, false);
        DialogUtil.showDialog(tipDialog);
    }

    /**
     * 比较自定义查询和上一次是否一样
     *
     * @param sendTime
     * @param instruction
     * @return
     */

    private boolean canCustomQuery(String sendTime, String instruction) {
        // New text is sent at once and becomes lastInstruction. Repeating the last text is held to
        // the three-minute window. Example: sending "A", then "B", then "A" is never blocked,
        // because each differs from the one before.
        if (NetStatusUtil.isConnectToNet(getApplicationContext())) {
            if (lastInstruction.equals(instruction)) {
                if (checkTimeLimit(sendTime)) {
                    return true;
                } else {
                    LogUtil.w("canQuery time limit.");
                    ToastUtil.toastNormal(R.string.telinq_working, 0);
                }
            } else {
                lastInstruction = instruction;
                return true;
            }
        } else {
            LogUtil.w("canQuery network unavailable.");
            //网络不可用
            ToastUtil.toastFail(R.string.net_error, 0);
        }
        return false;
    }

    private boolean canQuery(String sendTime) {
        // Needs a phone network and an expired time limit for this kind. Each failure shows its
        // own toast and returns false.
        if (NetStatusUtil.isConnectToNet(getApplicationContext())) {
            if (checkTimeLimit(sendTime)) {
                return true;
            } else {
                LogUtil.w("canQuery time limit.");
                ToastUtil.toastNormal(R.string.telinq_working, 0);
            }
        } else {
            LogUtil.w("canQuery network unavailable.");
            ToastUtil.toastFail(R.string.net_error, 0);
        }
        return false;
    }

    private static boolean isBlank(final String content) {
        // A null, empty or whitespace-only string counts as blank.
        return content == null || content.isEmpty() || NUMBER_PATTERN.matcher(content).matches();
    }

    private boolean checkTimeLimit(String key) {
        // True when more than three minutes have passed since the stored send time. A stored 0
        // makes the difference the current epoch time, so a cleared key passes. Example: sent 179
        // 000 ms ago gives false; sent 181 000 ms ago gives true.
        String watchId = AccountUtil.getWatchId(getApplicationContext());
        long time = sharedTool.getLong(watchId + key);
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        long diff = currentTime - time;
        return diff > DELAY_SHOW_TIME_OUT_TEXT_TIME;
    }

    /**
     * 查询类型切换按钮
     */
    private void clickQueryTypeLayout() {
        // Only the two query modes toggle; in delete mode a tap does nothing.
        if (SHOW_BOTTOM_TYPE_QUERY_DEFAULT == currentButtomType) {
            TelinqBeh.clickEvent(this, 4);
            //显示自定义查询
            dealBottomLayout(SHOW_BOTTOM_TYPE_QUERY_CUSTOM);
        } else if (SHOW_BOTTOM_TYPE_QUERY_CUSTOM == currentButtomType) {
            TelinqBeh.clickEvent(this, 5);
            //显示查询话费和流量
            dealBottomLayout(SHOW_BOTTOM_TYPE_QUERY_DEFAULT);
        }
    }

    /**
     * 点击查询记录的instruction
     *
     * @param position
     */
    private void clickInstructionList(int position) {
        if (null != telinquiryInstructionAdapter) {
            String instruction = (String) telinquiryInstructionAdapter.getItem(position);
            if (null != customEditText) {
                customEditText.setText(instruction);
                // Puts the cursor at the end of the copied text.
                int posi = customEditText.getText().length();
                customEditText.setSelection(posi);
            }
        }
    }

    /**
     * 注册一个广播，用来监听home键
     */
    private BroadcastReceiver homeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only on ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra is "homekey".
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                LogUtil.i("BroadcastReceiver reason = " + reason);
                if ("homekey".equals(reason)) {
                    //点击home后要隐藏键盘
                    dealInputKeyboard(false);
                }
            }
        }
    };

    private TextWatcher sendTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            // The send button is disabled and dimmed to 0.5 alpha while the box is empty. At 50 or
            // more characters a too-long toast shows on every further change, but the text is left
            // as typed.
            if (content.isEmpty()) {
                sendTextView.setEnabled(false);
                sendTextView.setAlpha(0.5f);
            } else {
                sendTextView.setEnabled(true);
                sendTextView.setAlpha(1f);
            }
            if (content.length() >= 50) {
                ToastUtil.toastNormal(ResUtil.getString(R.string.telinq_coustom_query_too_long), 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private KeyboardLayout.OnSizeChangedListener keyboardChange = new KeyboardLayout.OnSizeChangedListener() {
        @Override
        public void onChanged(boolean isShow) {
            // When the keyboard opens, the list scrolls to the bottom and the history dropdown
            // shows; when it closes, the dropdown hides.
            if (isShow) {
                scrollMsgListViewToBottom();
                dealInputKeyboard(true);
            } else {
                dealInputKeyboard(false);
            }
        }
    };

    private void scrollMsgListViewToBottom() {
        // Posted so the selection runs after the list has been laid out at its new height.
        msgListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                msgListView.setSelection(msgListView.getCount() - 1);
            }
        });
    }

    private void showTimeOutTextView(boolean isShow) {
        // The footer is shown only if at least one send time is nonzero. All prompts and queued
        // timeouts are cleared first, so prompt rows and the footer never show together. Hiding
        // the footer always checks the empty tip again.
        if (isShow) {
            //显示三分钟超时提示
            if (hasAdapterTimeItem()) {
                clearItem();
                timeOutLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            timeOutLayout.setVisibility(View.GONE);
            dealEmptyTip();
        }
    }

    private View.OnClickListener timeOutTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isKeyboardShow()) {
                dealInputKeyboard(false);
            }
            // Opens ComProblemMainActivity with webUrl under the "url" extra.
            Intent it = new Intent(TelinqMessageActivity.this, ComProblemMainActivity.class);
            it.putExtra("url", webUrl);
            startActivity(it);
        }
    };


    /**
     * Holds the page through a WeakReference, so a queued three-minute message does not keep a
     * closed page in memory, and it does nothing once the page is gone. On a timeout it zeroes the
     * other two kinds' send times but keeps its own nonzero, which lets hasAdapterTimeItem pass in
     * showTimeOutTextView.
     */
    private static class MyHandler extends Handler {
        private WeakReference<TelinqMessageActivity> mActivity;

        public MyHandler(TelinqMessageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TelinqMessageActivity activity = mActivity.get();
            if (null != activity) {
                switch (msg.what) {
                    case MSG_SHOW_TIME_OUT_TEXT_TRAFFIC:
                        activity.sharedTool.saveLong(activity.watchId + SEND_FEE_TIME, 0);
                        activity.sharedTool.saveLong(activity.watchId + SEND_CUSTOM_TIME, 0);
                        LogUtil.e("MSG_SHOW_TIME_OUT_TEXT_TRAFFIC query time out");
                        activity.showTimeOutTextView(true);
                        break;
                    case MSG_SHOW_TIME_OUT_TEXT_FEE:
                        activity.sharedTool.saveLong(activity.watchId + SEND_TRAFFIC_TIME, 0);
                        activity.sharedTool.saveLong(activity.watchId + SEND_CUSTOM_TIME, 0);
                        LogUtil.e("MSG_SHOW_TIME_OUT_TEXT_FEE query time out");
                        activity.showTimeOutTextView(true);
                        break;
                    case MSG_SHOW_TIME_OUT_TEXT_CUSTOM:
                        activity.sharedTool.saveLong(activity.watchId + SEND_TRAFFIC_TIME, 0);
                        activity.sharedTool.saveLong(activity.watchId + SEND_FEE_TIME, 0);
                        LogUtil.e("MSG_SHOW_TIME_OUT_TEXT_CUSTOM query time out");
                        activity.showTimeOutTextView(true);
                        break;
                    case MSG_UPDATE_INSTRUCTION_LIST:
                        activity.updateInstructList((String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Built during construction on the main thread, so its messages are handled on that thread's
     * looper.
     */
    private Handler telinqHandler = new MyHandler(this);

    private void updateInstructList(String instruction) {
        TelinqService telinqService = TelinqServiceImpl.getInstance(getApplicationContext());
        // Adds the instruction to type-0 history, then reloads the whole list from the service
        // instead of changing the adapter's data in place.
        telinqService.addInstruction(watchId, instruction, 0);
        telinquiryInstructionAdapter.setData(telinqService.getInstructionList(watchId, 0));
        telinquiryInstructionAdapter.notifyDataSetChanged();
    }

    private void clearAllAdapterPromptItem() {
        // Runs when a reply arrives: all send times are zeroed, so no rate limit remains, and then
        // every prompt is cleared.
        sharedTool.saveLong(watchId + SEND_TRAFFIC_TIME, 0);
        sharedTool.saveLong(watchId + SEND_FEE_TIME, 0);
        sharedTool.saveLong(watchId + SEND_CUSTOM_TIME, 0);
        clearItem();
    }

    private void clearItem() {
        // Removes queued timeouts, stored prompt JSON and prompt rows for all three kinds. Send
        // times are left as they are, so checkTimeLimit still applies afterwards.
        telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_TRAFFIC);
        telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_FEE);
        telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_CUSTOM);
        sharedTool.remove(watchId + SEND_TRAFFIC_PROMPT);
        sharedTool.remove(watchId + SEND_FEE_PROMPT);
        sharedTool.remove(watchId + SEND_CUSTOM_PROMPT);
        if (null != telinquiryMsgAdapter) {
            telinquiryMsgAdapter.removeCMDItem(telinqTrafficEntityId);
            telinquiryMsgAdapter.removeCMDItem(telinqDatatEntityId);
            telinquiryMsgAdapter.removeCMDItem(telinqCustomEntityId);
        }
    }

    private void clearQueryTime() {
        String trafficKey = watchId + SEND_TRAFFIC_TIME;
        String feeKey = watchId + SEND_FEE_TIME;
        String customKey = watchId + SEND_CUSTOM_TIME;
        long trafficTime = sharedTool.getLong(trafficKey, 0);
        long feeTime = sharedTool.getLong(feeKey, 0);
        long customTime = sharedTool.getLong(customKey, 0);
        long currentTime = System.currentTimeMillis();
        long recoredDiffTrafficTime = currentTime - trafficTime;
        long recoredDiffFeeTime = currentTime - feeTime;
        long recoredDiffCustomTime = currentTime - customTime;
        LogUtil.d("trafficTime = " + trafficTime + "---feeTime = " + feeTime + "---customTime = " + customTime);
        // Before a new send, resets any kind whose send time is both older than initTime and at
        // least three minutes old, and drops its queued timeout. Example: page opened at T,
        // traffic sent at T-10 min gets reset; fee sent at T+4 min is kept at T+8 min because
        // initTime is not greater than it.
        if (initTime > trafficTime && recoredDiffTrafficTime >= DELAY_SHOW_TIME_OUT_TEXT_TIME) {
            sharedTool.saveLong(watchId + SEND_TRAFFIC_TIME, 0);
            telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_TRAFFIC);
        }
        if (initTime > feeTime && recoredDiffFeeTime >= DELAY_SHOW_TIME_OUT_TEXT_TIME) {
            sharedTool.saveLong(watchId + SEND_FEE_TIME, 0);
            telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_FEE);
        }
        if (initTime > customTime && recoredDiffCustomTime >= DELAY_SHOW_TIME_OUT_TEXT_TIME) {
            sharedTool.saveLong(watchId + SEND_CUSTOM_TIME, 0);
            telinqHandler.removeMessages(MSG_SHOW_TIME_OUT_TEXT_CUSTOM);
        }
    }

    private boolean hasAdapterTimeItem() {
        String trafficKey = watchId + SEND_TRAFFIC_TIME;
        String feeKey = watchId + SEND_FEE_TIME;
        String customKey = watchId + SEND_CUSTOM_TIME;
        long trafficTime = sharedTool.getLong(trafficKey, 0);
        long feeTime = sharedTool.getLong(feeKey, 0);
        long customTime = sharedTool.getLong(customKey, 0);
        // True while any of the three kinds has a nonzero send time.
        return (0 != trafficTime || 0 != feeTime || 0 != customTime);
    }


    private void selectAllToDelete(boolean isSelectAll) {
        if (null == telinquiryMsgAdapter) {
            return;
        }
        // Row checks always follow selectAll. The delete button changes only when getReceiveCount
        // is above 0, and its count uses getEditableMsgCount rather than getCount.
        if (selectAll != isSelectAll) {
            selectAll = isSelectAll;
        }
        setTitleBarLeftTvText(selectAll);
        telinquiryMsgAdapter.setCheckedAll(selectAll);
        if (telinquiryMsgAdapter.getReceiveCount() > 0) {
            //如果全选按钮被按下且条数大于0
            delBtnLayout.setEnabled(isSelectAll);
            deleteButton.setAlpha(isSelectAll ? 1.0f : 0.3f);
            if (isSelectAll) {
                String text = ResUtil.getString(R.string.delete) + "(" + telinquiryMsgAdapter.getEditableMsgCount() + ")";
                deleteButton.setText(text);
                LogUtil.v("msg list:" + telinquiryMsgAdapter.getItem(telinquiryMsgAdapter.getCount() -1));
            } else {
                deleteButton.setText(ResUtil.getString(R.string.delete));
            }
        }
    }

    private void setTitleBarLeftTvText(boolean isSelect) {
        if (isSelect) {
            titleBarView.setLeftTextViewText(getString(
                    R.string.cancel_select_all));
        } else {
            titleBarView.setLeftTextViewText(getString(R.string.selectall));
        }
    }

    private void setButtonEnable(boolean value) {
        // Dims the query bar to 0.3 alpha and disables the input, the mode toggle and both preset
        // buttons, or restores them all.
        if (value) {
            queryLayout.setAlpha(1f);
            customEditText.setEnabled(true);
            changeQueryTypeView.setEnabled(true);
            queryTrafficView.setEnabled(true);
            queryFeeView.setEnabled(true);
        } else {
            queryLayout.setAlpha(0.3f);
            customEditText.setEnabled(false);
            changeQueryTypeView.setEnabled(false);
            queryTrafficView.setEnabled(false);
            queryFeeView.setEnabled(false);
        }
    }

    /**
     * 启动监听手表在线状态和手表电量提示
     */
    private void startOnLineTip() {
        String netTitle = getResources().getString(R.string.alert_net_work_error);
        String watchTitle = getResources().getString(R.string.alert_Teling_Message_watch_no_internet);
        String watchContent = getResources().getString(R.string.alert_Teling_Message_watch_no_internet_content);
        String powerTitle = getResources().getString(R.string.alert_Teling_Message_low_power);
        String powerContent = getResources().getString(R.string.alert_Teling_Message_low_power_content);
        // The controller shows network, watch-offline and low-power alerts in watchAppStateView
        // and reports status changes through onlineStatusListener.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView,
                watchAccount, 5);
        onlineAlertViewController.setNetworkErrorAlertText(netTitle);
        onlineAlertViewController.setWatchOfflineAlertText(watchTitle, watchContent);
        onlineAlertViewController.setLowPowerAlertText(powerTitle, powerContent);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    // watchAppException: 0 正常，1 手机无网络，2 手表低电量，3 手表离线
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController
            .OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean hasNetWork, boolean isWatchOnline, boolean isPowerSufficence) {
            // Checks run in order. No phone network gives 1 with the buttons left enabled, so a
            // tap reaches canQuery's network check. An offline watch gives 3, then
            // isPowerSufficence true gives 2, and anything else gives 0. Values 2 and 3 disable
            // the query bar.
            if (!hasNetWork) {
                watchAppException = 1;
                setButtonEnable(true);
            } else if (!isWatchOnline) {
                watchAppException = 3;
                setButtonEnable(false);
            } else if (isPowerSufficence) {
                watchAppException = 2;
                setButtonEnable(false);
            } else {
                setButtonEnable(true);
                watchAppException = 0;
            }
        }
    };
}
