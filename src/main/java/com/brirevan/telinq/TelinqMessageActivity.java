/*
 * Runs the screen where the user sends data-usage, phone-fee and free-text balance queries for the
 * current watch and reads the replies as a message list. initData loads the watch's card type, H5
 * help addresses, stable placeholder ids, instruction history and stored messages, then restarts
 * any three-minute reply timers still running from earlier visits. Each send first passes a
 * network and time-limit check. It then saves a millisecond send stamp in SharedTool under watchId
 * plus a suffix and posts a delayed timeout to mainHandler. When the request succeeds, it adds a
 * "sent" placeholder row and stores that row as JSON. A reply arriving through daoListener clears
 * every stamp, timer and placeholder, and the online-status listener enables or disables the query
 * controls.
 */
package com.brirevan.telinq;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import android.widget.Toast;

import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.watch.view.widget.titlebarview.TitleBarUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.morepage.ItemRedPointBean;
import com.brirevan.component.api.morepage.ItemRedPointManager;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.component.api.telinq.bean.Telinq;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.flowbill.R;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.telinq.bean.TelinquiryEntity;
import com.brirevan.telinq.behavior.TelinqBeh;
import com.brirevan.telinq.service.NetConvert;
import com.brirevan.telinq.service.TelinqService;
import com.brirevan.telinq.service.TelinqServiceImpl;
import com.brirevan.telinq.view.KeyboardLayout;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * All clickable controls are routed to this class's onClick, which dispatches on view id. Mode,
 * watchId, the three placeholder ids and the select-all flag are instance fields that the click,
 * adapter, handler and data-change callbacks all read and write.
 */
public class TelinqMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TelinqMessageActivity";
    /**
     * 查询模式（默认）
     */
    private static final int MODE_DEFAULT = 101;
    /**
     * 编辑模式
     */
    private static final int MODE_EDIT = 102;
    /**
     * 自定义查询模式
     */
    private static final int MODE_INPUT = 103;

    /**
     * These are the what-codes handled by MyHandler. The three timeout codes are posted with a
     * delay by the send methods and resumeSendTimers, and are removed by clearPrompts,
     * expireSendTimers and onDestroy. MSG_CUSTOM_SENT carries the sent text in obj and adds it to
     * the instruction history.
     */
    private static final int MSG_TRAFFIC_TIMEOUT = 202;
    private static final int MSG_FEE_TIMEOUT = 203;
    private static final int MSG_CUSTOM_TIMEOUT = 204;
    private static final int MSG_CUSTOM_SENT = 205;

    /**
     * This is static, so MyHandler can read it without an activity reference, and it keeps its
     * value across activity instances in the process. initData sets it from the card type (0 means
     * true), and handleCardChange flips it when the card changes.
     */
    private static boolean isIotCard = false;

    /**
     * 180000 ms is three minutes. isTimeLimitPassed uses it as the wait before the same query may
     * be sent again, and the send methods use it as the delay before the no-reply footer can
     * appear.
     */
    public static final int TIMEOUT_MILLIS = 180000;

    /**
     * Each suffix is appended to the watch id to form the SharedTool key holding the last send
     * time of that query type. A value of 0 means nothing is outstanding. For watch id "w1", the
     * traffic key is "w1_send_traffic_time".
     */
    public static final String TRAFFIC_TIME_SUFFIX = "_send_traffic_time";
    public static final String FEE_TIME_SUFFIX = "_send_fee_time";
    public static final String CUSTOM_TIME_SUFFIX = "_send_custom_time";

    /**
     * These keys hold the JSON of the placeholder entity saved after a successful send.
     * appendPromptEntities re-adds them when the list reloads, and clearPrompts deletes them.
     */
    public static final String TRAFFIC_PROMPT_SUFFIX = "_send_traffic_prompt";
    public static final String FEE_PROMPT_SUFFIX = "_send_fee_prompt";
    public static final String CUSTOM_PROMPT_SUFFIX = "_send_custom_prompt";

    /**
     * isBlank uses this with matches(), so the "\s*" alternative alone accepts any string made
     * entirely of whitespace. For example, "  \t" is treated as blank.
     */
    private static Pattern whitespacePattern = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * 查询历史
     */
    private ListView msgListView;
    /**
     * 指令列表集合
     */
    private ListView instructionListView;
    private RelativeLayout instructionLayout;
    /**
     * 查询类型列表
     */
    private View queryTypeLayout;
    /**
     * 自定义查询输入框
     */
    private EditText inputEditText;
    /**
     * 自定义查询内容发送按钮
     */
    private TextView sendButton;
    /**
     * This footer is inflated once in initView and appended to the message list. It contains both
     * the timeout block and the SIM-tips block; setTimeOutVisible and setSimNotSupportVisible each
     * show one and hide the other. refreshEmptyState checks its visibility before showing the
     * empty tip.
     */
    View footerView;
    LinearLayout timeOutLayout;
    TextView timeOutTextView;
    LinearLayout simTipsLayout;
    TextView simTipsText1;
    TextView simTipsText2;
    private View tipLayout;
    private View customQueryView;
    private View trafficView;
    private View feeView;
    private View clearLayout;
    private TextView deleteButton;
    private LinearLayout queryLayout;
    private LinearLayout customQueryLayout;
    private View bottomLayout;
    private LinearLayout defaultQueryLayout;
    /**
     * initData reassigns this and it prefixes every SharedTool key used here. addSentEntry,
     * addReceivedTelinq and isTimeLimitPassed read the current watch id from AccountInfoApi
     * instead of this field.
     */
    private String watchId;

    private TitleBarView titleBarView;
    private WatchAccount watchAccount;
    /**
     * This keeps the delete confirmation so onNewIntent can dismiss it when the screen is reused
     * for new data.
     */
    Dialog confirmDialog;
    /**
     * goBack, toggleQueryType and switchMode use currentMode, while toggleEditMode reads
     * isEditMode. resetMode, toggleEditMode, goBack and deleteSelected always change the two
     * together.
     */
    private int currentMode = MODE_DEFAULT;
    private TelinquiryMsgAdapter msgAdapter;
    private TelinquiryInstructionAdapter instructionAdapter;
    private boolean isEditMode = false;
    /**
     * This mirrors whether every message is checked. It is written by the adapter's check
     * callback, toggleSelectAll, setAllSelected and addReceivedTelinq, and toggleSelectAll reads
     * it to decide which way to flip.
     */
    private boolean allSelected = false;
    private ImageView queryTypeImage;
    private KeyboardLayout keyboardLayout;
    private SharedTool sharedTool;
    /**
     * These are per-watch ids kept in SharedTool, so placeholders created on any visit carry the
     * same three ids. clearPrompts relies on this to remove placeholder rows by id.
     */
    private String trafficId;
    private String feeId;
    private String customId;
    /**
     * Starts as the last history entry and is then replaced by each custom text
     * canQueryWithContent accepts. Only a resend of this exact text is held to the three-minute
     * limit.
     */
    private String lastInstruction = "";
    private BaseFrameLayout progressLayout;
    private OnlineStaView onlineStatusView;
    private OnlineStaController onlineStaController;
    /**
     * This is a format string. Traffic and fee sends format it with "", and custom sends format it
     * with the query text.
     */
    private String defaultSendSuccessText;
    /**
     * This stays null when the config lookup in initData throws. fixDomainUrls then returns early
     * and the help addresses keep their earlier values.
     */
    private DomainInfo domainInfo;
    //话费说明的地址
    private String huafeiUrl;
    //物联网卡说明的地址
    private String lotCardUrl;

    /**
     * Registered in onCreate and unregistered in onDestroy. It routes database change events by
     * payload class: Telinq replies go to addReceivedTelinq, WatchAccount updates go to
     * handleCardChange, and anything else is only logged.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int type, Object data) {
            // A null payload is dropped before the type filter, so neither handler ever receives
            // null from here.
            if (null == data) {
                LogUtil.e("data is null.");
                return;
            }
            // 类型 2 和 6 的数据变化不处理
            if (type != 2 && type != 6) {
                LogUtil.i("telinq data:" + data);
                if (data instanceof Telinq) {
                    LogUtil.i("refresh listview.");
                    addReceivedTelinq((Telinq) data);
                } else if (data instanceof WatchAccount){
                    LogUtil.i(TAG, "Judge SIM CardType");
                    handleCardChange((WatchAccount) data);
                } else {
                    LogUtil.w("do not care this class type:" + data.getClass().getSimpleName());
                }
            }
        }
    };

    /**
     * resumeSendTimers sets this wall-clock value. expireSendTimers uses it to separate stamps
     * written before this screen initialised from stamps written since.
     */
    private long initTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("redpoint onCreate");
        setContentView(R.layout.activity_telinquiry_message);
        TitleBarUtil.assistActivity(this);
        // Bind the views first, because every later step reads or configures them.
        bindView();
        DaoObserver.regist(daoListener);
        // sharedTool and watchAccount must be assigned before initData. It reads the card type and
        // the send stamps through them.
        sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        // This creates onlineStaController, which onResume uses, so it has to run in onCreate.
        initOnlineStatus();
        initView();
        LogUtil.i("onCreate");
        initData();
        // This comes after initData because the red-point flag is keyed by watchId, which initData
        // assigns.
        updateRedPoint();
    }

    /**
     * Finds every view this screen uses and then wires their clicks. The ids used here must match
     * the ids onClick checks.
     */
    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_quiryPay_top);
        msgListView = (ListView) findViewById(R.id.telinq_msg_lv);
        tipLayout = findViewById(R.id.tip_layout);
        queryLayout = (LinearLayout) findViewById(R.id.telinq_query_layout);
        queryTypeImage = (ImageView) findViewById(R.id.telinq_to_query_type_img);
        defaultQueryLayout = (LinearLayout) findViewById(R.id.telinq_query_default_layout);
        customQueryLayout = (LinearLayout) findViewById(R.id.telinq_query_custom_layout);

        deleteButton = (TextView) findViewById(R.id.telinq_delete_btn);
        clearLayout = findViewById(R.id.ll_rw_message_clear);
        inputEditText = (EditText) findViewById(R.id.telinq_query_custom_et);
        customQueryView = findViewById(R.id.telinq_query_custom_view);

        instructionListView = (ListView) findViewById(R.id.telinq_instruction_lv);
        instructionLayout = (RelativeLayout) findViewById(R.id.telinq_instruction_layout);

        sendButton = (TextView) findViewById(R.id.telinq_query_custom_send_tv);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.telinq_content_layout);

        bottomLayout = findViewById(R.id.telinq_bottom_layout);

        queryTypeLayout = findViewById(R.id.telinq_to_query_type_layout);
        trafficView = findViewById(R.id.telinq_query_traffic_tv);

        feeView = findViewById(R.id.telinq_query_fee_tv);

        progressLayout = (BaseFrameLayout) findViewById(R.id.pr_layout);
        onlineStatusView = (OnlineStaView) findViewById(R.id.osv_watch_app_state);
        initListener();
    }

    /**
     * All these listeners point to onClick. The instruction list, input box and message list get
     * their own listeners in initView.
     */
    private void initListener() {
        trafficView.setOnClickListener(this);
        feeView.setOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        clearLayout.setOnClickListener(this);
        queryTypeLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        instructionLayout.setOnClickListener(this);
    }

    /**
     * Hides the more-page red dot for this watch only when TelinqHandler flags a new message. It
     * clears the flag first, so repeated calls do nothing until a new message sets it again. It is
     * called on create, on new intent and on destroy, so replies that arrive while the screen is
     * open also clear the dot.
     */
    private void updateRedPoint(){
        boolean hasNesMsg = TelinqHandler.hasNewMsg(this.getApplicationContext(), watchId);
        LogUtil.v("redpoint hasNesMsg:"+hasNesMsg);
        if(hasNesMsg) {
            TelinqHandler.setHasNewMsg(getApplicationContext(), watchId, false);
            ItemRedPointBean itemRedPointBean = new ItemRedPointBean();
            itemRedPointBean.setPackageName("com.brirevan.check.fare");
            itemRedPointBean.setWatchId(watchId);
            itemRedPointBean.setHasRedPoint(false);
            ItemRedPointManager.notifyItemRedPoint(itemRedPointBean);
        }

    }

    /**
     * Sets the title, the instruction-pick behaviour, the input watcher and the shared footer. It
     * also adds a scroll listener that hides the keyboard and positions the empty-state tip.
     */
    private void initView() {
        titleBarView.setTitleBarViewTitle(R.string.telinq_title);

        instructionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the list itself is hidden here. The surrounding overlay stays until the
                // user taps it or focus is dropped through setInputFocus(false).
                fillInstruction(position);
                instructionListView.setVisibility(View.GONE);
            }
        });

        inputEditText.addTextChangedListener(customQueryWatcher);

        defaultSendSuccessText = getString(R.string.telinq_default_send_success);
        // The footer is added here, before any adapter is set. loadTelinqData sets the adapter
        // later, after its asynchronous load, which keeps the add-footer-before-adapter order
        // older platform versions require.
        footerView = LayoutInflater.from(this).inflate(R.layout.telinquiry_footer_view, null);
        timeOutLayout = (LinearLayout) footerView.findViewById(R.id.ll_time_out);
        timeOutTextView = (TextView) footerView.findViewById(R.id.tv_time_out_1);
        timeOutTextView.setOnClickListener(helpClickListener);

        simTipsLayout = (LinearLayout) footerView.findViewById(R.id.ll_sim_tips);
        simTipsText1 = (TextView) footerView.findViewById(R.id.tv_sim_tips1);
        simTipsText2 = (TextView) footerView.findViewById(R.id.tv_sim_tips2);
        simTipsText2.setOnClickListener(simTipsClickListener);

        msgListView.addFooterView(footerView);
        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden only when the user starts dragging the list while an
                // input method is active. Flings and programmatic scrolls leave it alone.
                if (isInputMethodActive() && SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    setInputFocus(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The hint is drawn at 15 through setHintWithSize, independent of the text size of the
        // typed input.
        adjustTipLayout();
        setHintWithSize(inputEditText,getResources().getString(R.string.telinq_input_query_instruct),15);
    }

    /**
     * Replaces the tip content's layout params with wrap-content, horizontally centred, with a top
     * margin of 16% of screen height. For example, a 1920 px tall screen gives (int) 307.2, which
     * is 307 px.
     */
    private void adjustTipLayout() {
        View tipLayoutContent = tipLayout.findViewById(R.id.tip_layout_content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, (int) (ScreenUtil.getPxHeight(this) * 0.16), 0, 0);
        tipLayoutContent.setLayoutParams(layoutParams);
    }

    /**
     * Sizes only the hint by spanning its whole length. Passing true makes AbsoluteSizeSpan read
     * sizeSP as density-independent pixels. Wrapping the result in SpannedString hands setHint an
     * immutable copy of the span.
     */
    public static void setHintWithSize(EditText editText, String hintString, int sizeSP) {
        SpannableString spannableString = new SpannableString(hintString);
        AbsoluteSizeSpan spannedText = new AbsoluteSizeSpan(sizeSP, true);
        spannableString.setSpan(spannedText, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

    /**
     * 重置查询状态
     *
     */
    private void resetMode() {
        // Clears the edit flag before switching so the two mode fields agree afterwards.
        isEditMode = false;
        switchMode(MODE_DEFAULT);
    }

    /**
     * 移除弹出框
     */
    private void dismissDialog() {
        DialogUtil.dismissDialog(confirmDialog);
    }

    /**
     * Called when the screen is brought back with a new intent. setIntent makes getIntent return
     * the new one. The current watch is re-read and initData reloads all per-watch state, in case
     * the selected watch changed. Afterwards the screen leaves any edit or input mode and closes
     * an open delete dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("redpoint onNewIntent");
        setIntent(intent);
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        initData();
        updateRedPoint();

        resetMode();
        dismissDialog();
    }

    /**
     * The receiver is registered only while the screen is resumed, with a broadcast permission so
     * only holders of that permission can reach it. onPause unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter, Constants.BroadcastPermission.Permission_Name, null);
        onlineStaController.showOnlineStatus();
    }

    /**
     * Any unsent custom text is stored as a type-1 instruction. loadInstructions restores it into
     * the box on the next load and then blanks the stored copy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(homeKeyReceiver);
        if (null != inputEditText) {
            String inputText = this.inputEditText.getText().toString();
            if (!inputText.isEmpty()) {
                TelinqServiceImpl.getService(getApplicationContext()).addInstructionUniqueType(watchId, inputText, 1);
            }
        }
    }

    /**
     * The order matters here. The domain config and card type come first because URL building and
     * the send paths depend on them. watchId is read before the per-watch steps that key on it.
     * The placeholder ids must exist before resumeSendTimers, because it may call clearPrompts,
     * which removes rows by those ids.
     */
    private void initData() {
        try {
            domainInfo = Router.getService(IAppConfigService.class).getCurrentConfig(this).getDomainInfo();
        } catch (Exception e) {
            LogUtil.w(TAG, "getAppConfigInfo fail", e);
        }

        // With no account, isIotCard keeps whatever value the static field already held.
        if (null != watchAccount) {
            Integer cardType = watchAccount.getCardType();
            isIotCard = cardType != null && cardType == 0;
            LogUtil.w(TAG, "是否为物联网卡：" + isIotCard);
        }

        // If H5Config reports the server domain, the standard addresses are kept. Otherwise
        // fixDomainUrls rebuilds them onto the configured H5 domain.
        if (H5Config.isServerDomain()) {
            buildH5Urls();
        } else {
            fixDomainUrls();
        }

        watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());

        initTelinqIds(watchId);
        loadInstructions(watchId);
        loadTelinqData(watchId);

        // loadTelinqData only subscribes, so msgAdapter may not exist yet when the timers resume.
        // clearPrompts and refreshEmptyState both tolerate a null adapter.
        resumeSendTimers(watchId);

        // Notifications for this watch are cancelled because its messages are now on screen.
        TelinqNotificationUtil.cancelByWatchId(this.getApplicationContext(), watchId);
    }

    /**
     * Each call passes H5Api a numeric id plus a regular address and a grey address. H5Api decides
     * which one comes back, with a timestamp attached.
     */
    public void buildH5Urls() {
        huafeiUrl = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 71,
                "https://static.watch.vendor.example/watch/feedback_v4/huafei.html",
                "https://static.watch.vendor.example/watch/grey/feedback_v4/huafei.html");
        lotCardUrl = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 97,
                "https://static.watch.vendor.example/watch/feedback_v4/lotCard.html",
                "https://static.watch.vendor.example/watch/grey/feedback_v4/lotCard.html");
    }

    /**
     * Moves both help addresses onto the configured H5 domain. Everything after the first "com" is
     * kept as the path, "grey/" is removed from it, and the path is appended to the domain. For
     * example, a path "/watch/grey/x/page.html" becomes "/watch/x/page.html". If "com" is absent,
     * indexOf gives -1 and the tail starts at index 2.
     */
    public void fixDomainUrls() {
        if (null == domainInfo) {
            // Without domain info the addresses are left untouched. That is null on a first load,
            // which makes the click listeners use their fallback page.
            return;
        }

        buildH5Urls();

        LogUtil.w("from ZKW 的URL是：" + huafeiUrl);

        int huafeiStart = huafeiUrl.indexOf("com") + 3;
        String huafeiTail = huafeiUrl.substring(huafeiStart);
        if (huafeiTail.contains("grey")) {
            huafeiTail = huafeiTail.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + huafeiTail);
            huafeiUrl = domainInfo.getAppDomain().getH5Domain() + huafeiTail;
        } else {
            huafeiUrl = domainInfo.getAppDomain().getH5Domain() + huafeiTail;
        }


        LogUtil.w("物联网卡说明的URL是：" + lotCardUrl);

        int huafeiStartLotCard = lotCardUrl.indexOf("com") + 3;
        String huafeiTailLotCard = lotCardUrl.substring(huafeiStartLotCard);
        if (huafeiTailLotCard.contains("grey")) {
            huafeiTailLotCard = huafeiTailLotCard.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + huafeiTail);
            lotCardUrl = domainInfo.getAppDomain().getH5Domain() + huafeiTailLotCard;
        } else {
            lotCardUrl = domainInfo.getAppDomain().getH5Domain() + huafeiTailLotCard;
        }
    }

    /**
     * Rebuilds the three reply timers from the stored stamps after a (re)load, since the delayed
     * messages do not survive the screen. A zero stamp is skipped. A stamp younger than the limit
     * is re-posted for the remaining time. An older stamp shows the timeout footer at once. For
     * example, a send made 60000 ms ago gets a timeout in 120000 ms, and one made 200000 ms ago
     * shows the footer immediately.
     */
    private void resumeSendTimers(String watchId) {
        initTime = SystemDateUtil.getCurrentDate().getTime();

        // Start hidden so the footer reflects only the stamps read below. Any already-expired
        // stamp turns it back on.
        setTimeOutVisible(false);
        long trafficTime = sharedTool.getLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
        long feeTime = sharedTool.getLong(watchId + FEE_TIME_SUFFIX, 0);
        long customTime = sharedTool.getLong(watchId + CUSTOM_TIME_SUFFIX, 0);

        long currentTime = System.currentTimeMillis();
        long diffTrafficTime = currentTime - trafficTime;
        long diffFeeTime = currentTime - feeTime;
        long diffCustomTime = currentTime - customTime;
        LogUtil.d("trafficTime = " + trafficTime
                + "---feeTime = " + feeTime
                + "---customTime = " + customTime);
        if (0 != trafficTime) {
            LogUtil.d("diffTrafficTime = " +diffTrafficTime);
            if (diffTrafficTime < TIMEOUT_MILLIS) {
                Message msg = mainHandler.obtainMessage();
                msg.what = MSG_TRAFFIC_TIMEOUT;
                msg.obj = watchId + TRAFFIC_PROMPT_SUFFIX;
                mainHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS - diffTrafficTime);
            } else {
                setTimeOutVisible(true);
            }
        }
        if (0 != feeTime) {
            LogUtil.d("diffFeeTime = " +diffFeeTime);
            if (diffFeeTime < TIMEOUT_MILLIS) {
                Message msg = mainHandler.obtainMessage();
                msg.what = MSG_FEE_TIMEOUT;
                msg.obj = watchId + FEE_PROMPT_SUFFIX;
                mainHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS - diffFeeTime);
            } else {
                setTimeOutVisible(true);
            }
        }
        if (0 != customTime) {
            LogUtil.d("diffCustomTime = " +diffCustomTime);
            if (diffCustomTime < TIMEOUT_MILLIS) {
                Message msg = mainHandler.obtainMessage();
                msg.what = MSG_CUSTOM_TIMEOUT;
                msg.obj = watchId + CUSTOM_PROMPT_SUFFIX;
                mainHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS - diffCustomTime);
            } else {
                setTimeOutVisible(true);
            }
        }
    }

    /**
     * 获取之前生成的随机标识
     *
     */
    private void initTelinqIds(String watchId) {
        // Each id is read from SharedTool and generated and saved only when missing. The ids
        // therefore stay the same across visits and restarts, which lets placeholder rows restored
        // from stored JSON still match trafficId, feeId and customId in clearPrompts.
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        // 获取流量id
        trafficId = sharedTool.getString(watchId + "_telinqTrafficId");
        if (TextUtils.isEmpty(trafficId)) {
            trafficId = UUIDUtil.getUUID();
            sharedTool.saveString(watchId + "_telinqTrafficId", trafficId);
        }
        // 获取话费id
        feeId = sharedTool.getString(watchId + "_telinqDatatId");
        if (TextUtils.isEmpty(feeId)) {
            feeId = UUIDUtil.getUUID();
            sharedTool.saveString(watchId + "_telinqDatatId", feeId);
        }
        // 获取自定义id
        customId = sharedTool.getString(watchId + "_telinqCustomId");
        if (TextUtils.isEmpty(customId)) {
            customId = UUIDUtil.getUUID();
            sharedTool.saveString(watchId + "_telinqCustomId", customId);
        }
    }

    /**
     * 从数据库取出指令集
     *
     */
    private void loadInstructions(String watchId) {
        // Type 0 is the list of sent custom instructions, which addInstruction appends to. Type 1
        // is the single draft that onPause saves.
        TelinqService telinqService = TelinqServiceImpl.getService(getApplicationContext());
        List<String> instructionList = telinqService.getInstructionList(watchId, 0);
        if (null != instructionList) {
            // The newest history entry becomes lastInstruction. Resending that same text right
            // after reopening is therefore still held to the time limit.
            lastInstruction = instructionList.get(instructionList.size() - 1);
            LogUtil.d("lastInstruction = " + lastInstruction);
        }
        instructionAdapter = new TelinquiryInstructionAdapter(getApplicationContext(), instructionList);
        instructionListView.setAdapter(instructionAdapter);

        // The saved draft is restored into the box and then overwritten with "", so it is restored
        // only once.
        String saveText = telinqService.getInstructionFirst(watchId, 1);
        if (null != saveText && !saveText.isEmpty()) {
            inputEditText.setText(saveText);
            telinqService.addInstructionUniqueType(watchId, "", 1);
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);
        }
    }

    /**
     * 获取消息数据
     *
     */
    private void loadTelinqData(final String watchId) {
        // Recycles the old adapter's head bitmaps before a new adapter replaces it. It then loads
        // the stored messages asynchronously and builds the adapter on the main thread. A null
        // observable or an error leaves the current list untouched, and the error is only logged.
        if (null != msgAdapter) {
            msgAdapter.recycleHeadBitmap();
        }

        Observable<List<TelinquiryEntity>> telinquiryAsync = TelinqServiceImpl.getService(getApplicationContext())
                .getTeliqDataAsync(watchId);

        if (null == telinquiryAsync) {
            return;
        }

        telinquiryAsync.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TelinquiryEntity>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i("onComplete---->");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                    }

                    @Override
                    public void onNext(List<TelinquiryEntity> telinquiryEntities) {
                        LogUtil.d("devlog","getTeliqDataAsync onNext方法调用");
                        // Stored placeholder rows are appended after the loaded messages, so
                        // pending "sent" rows appear at the end of the list.
                        List<TelinquiryEntity> entitiesWithPrompts = appendPromptEntities(telinquiryEntities, watchId);
                        msgAdapter = new TelinquiryMsgAdapter(getApplicationContext(), entitiesWithPrompts, watchId);
                        msgAdapter.setOnCheckedListener(new TelinquiryMsgAdapter.OnCheckedListener() {
                            @Override
                            public void onChecked(boolean isAllChecked, boolean hasChecked) {
                                // The title text and the delete bar follow the adapter's check
                                // state. The count is found by scanning every item, so with three
                                // of five items checked the button reads the delete label followed
                                // by "(3)".
                                allSelected = isAllChecked;
                                if (isAllChecked) {
                                    titleBarView.setLeftTextViewText(getString(R.string.cancel_select_all));
                                } else {
                                    titleBarView.setLeftTextViewText(getString(R.string.selectall));
                                }
                                clearLayout.setEnabled(hasChecked);
                                deleteButton.setAlpha(hasChecked ? 1.0f : 0.3f);
                                if (hasChecked) {
                                    int checkedNum = 0;
                                    for (int i = 0; i < msgAdapter.getCount(); i++) {
                                        if (((TelinquiryEntity) msgAdapter.getItem(i)).isChecked()) {
                                            checkedNum += 1;
                                        }
                                    }
                                    String text = getResources().getString(R.string.delete) + "(" + checkedNum + ")";
                                    deleteButton.setText(text);
                                } else {
                                    deleteButton.setText(getResources().getString(R.string.delete));
                                }
                            }
                        });
                        msgListView.setAdapter(msgAdapter);
                        // Scrolls to the last message. Adapter count excludes the footer, so the
                        // footer is not the target.
                        msgListView.setSelection(msgAdapter.getCount() - 1);
                        refreshEmptyState();
                    }
                });
    }


    /**
     * Detaches from the online-status controller and the database observer. The pending timeouts
     * are removed because the handler can outlive the screen. For IoT cards the three stamps are
     * zeroed, so the next visit neither restarts timers nor blocks a new query.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v("redpoint onDestroy");
        // Runs again on exit so that replies arriving while the screen was open do not leave the
        // red dot set.
        updateRedPoint();

        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        //移除超时定时器
        mainHandler.removeMessages(MSG_TRAFFIC_TIMEOUT);
        mainHandler.removeMessages(MSG_FEE_TIMEOUT);
        mainHandler.removeMessages(MSG_CUSTOM_TIMEOUT);
        //物联网卡退出时清除发送时间记录
        if(isIotCard) {
            sharedTool.saveLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
            sharedTool.saveLong(watchId + FEE_TIME_SUFFIX, 0);
            sharedTool.saveLong(watchId + CUSTOM_TIME_SUFFIX, 0);
        }
        DaoObserver.unRegist(daoListener);
    }

    /**
     * A static class holding only a WeakReference, so a timeout still pending for up to three
     * minutes does not keep a finished activity reachable. Messages that arrive after the activity
     * is gone are dropped. It is created during field initialisation on the main thread and uses
     * that thread's looper.
     */
    private static class MyHandler extends Handler {
        private WeakReference<TelinqMessageActivity> activityRef;

        public MyHandler(TelinqMessageActivity activity) {
            this.activityRef = new WeakReference<TelinqMessageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TelinqMessageActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case MSG_TRAFFIC_TIMEOUT:
                        activity.sharedTool.saveLong(activity.watchId + FEE_TIME_SUFFIX, 0);
                        activity.sharedTool.saveLong(activity.watchId + CUSTOM_TIME_SUFFIX, 0);
                        LogUtil.e("MSG_SHOW_TIME_OUT_TEXT_TRAFFIC query time out");
                        // IoT cards already show the SIM-tips block in the shared footer, so the
                        // timeout block is not shown over it.
                        if (!isIotCard) {
                            activity.setTimeOutVisible(true);
                        }
                        break;
                    case MSG_FEE_TIMEOUT:
                        activity.sharedTool.saveLong(activity.watchId + TRAFFIC_TIME_SUFFIX, 0);
                        activity.sharedTool.saveLong(activity.watchId + CUSTOM_TIME_SUFFIX, 0);
                        LogUtil.e("MSG_SHOW_TIME_OUT_TEXT_FEE query time out");
                        if (!isIotCard) {
                            activity.setTimeOutVisible(true);
                        }
                        break;
                    case MSG_CUSTOM_TIMEOUT:
                        activity.sharedTool.saveLong(activity.watchId + TRAFFIC_TIME_SUFFIX, 0);
                        activity.sharedTool.saveLong(activity.watchId + FEE_TIME_SUFFIX, 0);
                        LogUtil.e("MSG_SHOW_TIME_OUT_TEXT_CUSTOM query time out");
                        if (!isIotCard) {
                            activity.setTimeOutVisible(true);
                        }
                        break;
                    // sendCustom posts this after a successful send, so the text is added to the
                    // instruction history on the main thread.
                    case MSG_CUSTOM_SENT:
                        activity.addInstruction((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * This is a field initialiser, so it runs before onCreate and the handler exists for every
     * lifecycle method that posts or removes messages.
     */
    private Handler mainHandler = new MyHandler(this);

    /**
     * 把本地保存的已发送提示追加到消息列表
     *
     * @return 追加后的消息列表
     */
    private List<TelinquiryEntity> appendPromptEntities(List<TelinquiryEntity> telinquiryEntities, String watchId) {
        // Appends the stored traffic, fee and custom placeholders, in that order, to the loaded
        // list. A null or empty input is replaced by a new ArrayList so the adds work. A non-empty
        // list is changed in place and returned. A blank key or JSON that does not parse to an
        // entity is skipped.
        if (null == telinquiryEntities || telinquiryEntities.size() <= 0) {
            telinquiryEntities = new ArrayList<>();
        }
        String json;
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
        TelinquiryEntity entity;
        // 流量提示
        json = sharedTool.getString(watchId + TRAFFIC_PROMPT_SUFFIX);
        if (!TextUtils.isEmpty(json)) {
            entity = JSONUtil.fromJSON(json, TelinquiryEntity.class);
            if (null != entity) {
                telinquiryEntities.add(entity);
            }
        }
        // 话费提示
        json = sharedTool.getString(watchId + FEE_PROMPT_SUFFIX);
        if (!TextUtils.isEmpty(json)) {
            entity = JSONUtil.fromJSON(json, TelinquiryEntity.class);
            if (null != entity) {
                telinquiryEntities.add(entity);
            }
        }
        // 自定义提示
        json = sharedTool.getString(watchId + CUSTOM_PROMPT_SUFFIX);
        if (!TextUtils.isEmpty(json)) {
            entity = JSONUtil.fromJSON(json, TelinquiryEntity.class);
            if (null != entity) {
                telinquiryEntities.add(entity);
            }
        }

        return telinquiryEntities;
    }

    /**
     * Builds a status-1 entity with the given placeholder id, the current watch and phone ids, and
     * the current time. It adds the entity to the list, scrolls and refreshes the empty state. The
     * entity is returned so the caller can store it as JSON under the matching prompt key.
     */
    private TelinquiryEntity addSentEntry(String id, String content, int type) {
        String watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        String mobileId = AccountInfoApi.getMobileId(getApplicationContext());
        TelinquiryEntity newMsg = new TelinquiryEntity();
        newMsg.setId(id);
        newMsg.setWatchId(watchId);
        newMsg.setMobileId(mobileId);
        newMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        newMsg.setStatus(1);
        newMsg.setSmsContent(content);
        newMsg.setQueryType(type);
        LogUtil.d("addTelinqCMDItem:" + newMsg);
        msgAdapter.addOrUpdate(newMsg);
        msgListView.setSelection(msgListView.getBottom());
        refreshEmptyState();
        return newMsg;
    }

    /**
     * Replies for any watch other than the current one are ignored. An accepted reply clears the
     * stamps, timers and placeholders of all three query types, not just its own, and hides the
     * footer. It then adds the converted entity and resets select-all. A null reply or one without
     * a watch id is only logged.
     */
    private void addReceivedTelinq(Telinq telinq) {
        if (null != telinq && !TextUtils.isEmpty(telinq.getWatchId())) {
            String watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
            //排除不是当前使用的手表id
            if (!telinq.getWatchId().equals(watchId)) {
                return;
            }

            //服务端回复则取消发送定时器和去掉提示超时文字布局
            clearSendTimes();
            setTimeOutVisible(false);

            TelinquiryEntity entity = NetConvert.toEntity(telinq);
            if (null != msgAdapter) {
                msgAdapter.addOrUpdate(entity);
                msgListView.setSelection(msgListView.getBottom());
            }
            refreshEmptyState();

            //重置全选状态和说明文字
            allSelected = false;
            updateSelectAllText(false);
        } else {
            LogUtil.w("telinq is illegal");
        }
    }

    /**
     * Ignores accounts without a card type and accounts of other watches. Only a real change
     * between card type 0 (IoT) and card type 1 acts, and both directions clear the send stamps
     * and placeholders. Leaving IoT also hides the SIM tips; entering IoT leaves the footer for
     * the next send to set. Any other card value, or an unchanged value, is only logged.
     */
    private void handleCardChange(WatchAccount entity) {
        if (null == entity || null == entity.getCardType()) {
            LogUtil.w(TAG, "watchAccount is illegal");
            return;
        }

        String watchId = AccountInfoApi.getCurrentWatchId(Router.getApplicationContext());
        if (!entity.getWatchId().equals(watchId)) {
            return;
        }

        int cardType = entity.getCardType();
        if (isIotCard && cardType == 1) {
            LogUtil.w(TAG, "物联网卡>>>>>普通卡");
            isIotCard = false;
            //清除流量、话费、自定义的发送时间记录
            clearSendTimes();
            setSimNotSupportVisible(false);
        } else if (!isIotCard && cardType == 0) {
            LogUtil.w(TAG, "普通卡>>>>>物联网卡");
            isIotCard = true;
            clearSendTimes();
        } else {
            LogUtil.w(TAG, "没有切卡或切卡的类型没有变化");
        }
    }

    /**
     * 切换查询模式
     *
     * @param mode 切换为该模式
     */
    private void switchMode(int mode) {
        // Default mode shows the preset query row, and input mode swaps it for the text box; both
        // leave selection mode. Edit mode only turns selection on. setMsgSelectMode hides the
        // whole query area, so the default and custom rows keep their previous visibility
        // underneath.
        currentMode = mode;
        switch (currentMode) {
            case MODE_DEFAULT:
                setMsgSelectMode(false);
                setCustomQueryVisible(false);
                setDefaultQueryVisible(true);
                break;
            case MODE_EDIT:
                setMsgSelectMode(true);
                break;
            case MODE_INPUT:
                setMsgSelectMode(false);
                setDefaultQueryVisible(false);
                setCustomQueryVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * A fresh animation is loaded on each call, so repeated calls restart the pop effect on the
     * bottom bar.
     */
    private void startButtonAnimation(View view) {
        Animation animation;
        animation = AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop);
        view.startAnimation(animation);
    }

    /**
     * While the preset row is visible, the toggle icon shows the drawable that offers the input
     * box.
     */
    private void setDefaultQueryVisible(boolean isShow) {
        if (isShow) {
            queryTypeImage.setBackgroundResource(R.drawable.ic_show_inputbox);
            defaultQueryLayout.setVisibility(View.VISIBLE);
            startButtonAnimation(bottomLayout);
        } else {
            defaultQueryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entering selection drops keyboard focus, swaps the query area for the delete bar and shows
     * the select-all and complete texts in the title. Leaving restores the back icon and the edit
     * text. Either way the selection is cleared and delete is disabled at 0.3 alpha until
     * something is checked.
     */
    private void setMsgSelectMode(boolean isEditMode) {
        if (isEditMode) {
            setInputFocus(false);
            queryLayout.setVisibility(View.GONE);
            clearLayout.setVisibility(View.VISIBLE);
            startButtonAnimation(bottomLayout);
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);
            titleBarView.setLeftTextViewText(getString(R.string.selectall));

            titleBarView.setRightTextViewText(getString(R.string.complete));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_orange));
            msgListView.setSelection(msgListView.getTop());
        } else {
            clearLayout.setVisibility(View.GONE);
            queryLayout.setVisibility(View.VISIBLE);
            titleBarView.setLeftTvVisibleOrInvisible(false);
            titleBarView.setLeftIvVisibleOrInvisible(true);

            titleBarView.setRightTextViewText(getString(R.string.edit));
            titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));
        }

        // setAllSelected returns early without an adapter, which is why the adapter calls below
        // are guarded separately.
        setAllSelected(false);

        if (null != msgAdapter) {
            msgAdapter.setAllChecked(false);
            msgAdapter.setEditMode(isEditMode);
        }
        clearLayout.setEnabled(false);
        deleteButton.setAlpha(0.3f);
        deleteButton.setText(getResources().getString(R.string.delete));
    }

    /**
     * Hiding the input also drops focus and the keyboard, so the keyboard never stays open over
     * the preset row.
     */
    private void setCustomQueryVisible(boolean isShow) {
        if (isShow) {
            queryTypeImage.setBackgroundResource(R.drawable.ic_hide_inputbox);
            customQueryLayout.setVisibility(View.VISIBLE);
            startButtonAnimation(bottomLayout);
        } else {
            setInputFocus(false);
            customQueryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay opens only when there is at least one history item. The list view is made
     * visible again as well, because an item pick hides the list alone.
     */
    private void setInstructionListVisible(boolean isShow) {
        if (isShow && instructionAdapter.getCount() != 0) {
            instructionLayout.setVisibility(View.VISIBLE);
            instructionListView.setVisibility(View.VISIBLE);
        } else {
            instructionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This asks InputMethodManager whether any view is active in the input method, not
     * specifically inputEditText.
     */
    private boolean isInputMethodActive() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return manager.isActive();
    }

    /**
     * Showing opens the history overlay, focuses the box and forces the soft keyboard. Hiding
     * closes the keyboard through the box's window token, closes the overlay and moves focus to
     * customQueryView so the box loses it.
     */
    private void setInputFocus(boolean isShow) {
        if (null != inputEditText) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (isShow) {
                setInstructionListVisible(true);
                inputEditText.requestFocus();
                customQueryView.clearFocus();
                inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
            } else {
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                setInstructionListVisible(false);
                inputEditText.clearFocus();
                customQueryView.requestFocus();
            }
        }
    }

    /**
     * Back goes through goBack, so in edit mode it leaves selection instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }



    /**
     * The title-bar ids are the bar's own icon and text views. The numbers passed to TelinqBeh are
     * forwarded unchanged.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.telinq_query_traffic_tv) {
            TelinqBeh.trackBehavior(this, 1);
            sendTraffic();
        } else if (viewId == R.id.telinq_query_fee_tv) {
            TelinqBeh.trackBehavior(this, 2);
            sendFee();
        } else if (viewId == R.id.iv_titleBarView_left) {
            if (isInputMethodActive()) {
                setInputFocus(false);
            }
            goBack();
        } else if (viewId == R.id.tv_titleBarView_left) {
            toggleSelectAll();
        } else if (viewId == R.id.ll_rw_message_clear) {
            TelinqBeh.trackBehavior(this, 7);
            showDeleteDialog();
        } else if (viewId == R.id.telinq_query_custom_send_tv) {
            TelinqBeh.trackBehavior(this, 3);
            sendCustom();
        } else if (viewId == R.id.telinq_to_query_type_layout) {
            toggleQueryType();
        } else if (viewId == R.id.telinq_instruction_layout) {
            hideInput();
        } else if (viewId == R.id.tv_titleBarView_right) {
            toggleEditMode();
        } else {
            LogUtil.w("unknown view id.");
        }
    }

    /**
     * Leaving edit mode always lands in default mode, even if the user was in input mode before
     * entering it.
     */
    private void toggleEditMode() {
        TelinqBeh.trackBehavior(this, 6);
        if (isEditMode) {
            isEditMode = false;
            switchMode(MODE_DEFAULT);
        } else {
            isEditMode = true;
            switchMode(MODE_EDIT);
        }
    }

    /**
     * Flips the flag and applies it to the adapter and the title through setAllSelected.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            allSelected = false;
            setAllSelected(false);
        } else {
            allSelected = true;
            setAllSelected(true);
        }
    }

    private void hideInput() {
        setInputFocus(false);
    }

    /**
     * In edit mode this only leaves selection. Otherwise it asks the router to open home and
     * finishes; finish runs even when the home component cannot be found.
     */
    private void goBack() {
        if (currentMode == MODE_EDIT) {
            isEditMode = false;
            switchMode(MODE_DEFAULT);
        } else {
            try {
                Router.getService(IHomeService.class).startHome(this);
            } catch (ComponentNotFoundException e) {
                LogUtil.w("startHomepage error:" + e);
            }
            finish();
        }
    }

    /**
     * The same checked list is removed from the database and from the adapter, so the two stay in
     * step. Then the screen returns to default mode.
     */
    private void deleteSelected() {
        List<TelinquiryEntity> entities = msgAdapter.getCheckedEntities();
        TelinqServiceImpl.getService(getApplicationContext()).deleteTelinqData(entities);
        msgAdapter.removeEntities(entities);
        switchMode(MODE_DEFAULT);
        refreshEmptyState();
        isEditMode = false;
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and then deletes the checked rows. The
     * dialog is kept in confirmDialog so onNewIntent can close it.
     */
    private void showDeleteDialog() {
        String title = getResources().getString(R.string.receive_watch_message_delete_dialog_title);
        String content = getResources().getString(R.string.receive_watch_message_delete_dialog_content);
        String maleText = getResources().getString(R.string.cancel);
        String femaleText = getResources().getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, maleText, femaleText);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                deleteSelected();
            }
        });

        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);

        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * With messages present, the tip is hidden and the edit action is enabled only when
     * getUnreadCount is above zero. With none, edit is disabled, and the tip is shown only if the
     * footer is hidden so the two never overlap. A null adapter, before the first load delivers,
     * is only logged.
     */
    private void refreshEmptyState() {
        if (null != msgAdapter) {
            if (msgAdapter.getCount() > 0) {
                tipLayout.setVisibility(View.GONE);
                if (msgAdapter.getUnreadCount() > 0) {
                    titleBarView.setRightTextViewEnable(true);
                } else {
                    titleBarView.setRightTextViewEnable(false);
                }
            } else {
                titleBarView.setRightTextViewEnable(false);
                // 当 list view显示超时提示，取消时tip不可见
                if (footerView.getVisibility() != View.VISIBLE) {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            LogUtil.e("telinquiryMsgAdapter=null!");
        }
    }

    /**
     * 发送查询流量
     *
     */
    private void sendTraffic() {
        // The stamp is saved and the timeout posted before the request, so a second tap within
        // three minutes is rejected by canQueryType. IoT cards stop after scheduling and show the
        // SIM tips instead of sending. On success the footer is hidden and a query-type-0
        // placeholder is added and stored. On failure the stamp is zeroed, the timer removed, and
        // the toast distinguishes offline from a server error code.
        if (!canQueryType(TRAFFIC_TIME_SUFFIX)) {
            return;
        }
        //如果存在未回复的就去掉提示超时
        expireSendTimers();
        sharedTool.saveLong(watchId + TRAFFIC_TIME_SUFFIX, SystemDateUtil.getCurrentDate().getTime());
        //消息队列增加未收回复提示
        Message msg = Message.obtain();
        msg.what = MSG_TRAFFIC_TIMEOUT;
        msg.obj = watchId + TRAFFIC_PROMPT_SUFFIX;
        mainHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS);
        if (isIotCard) {
            setSimNotSupportVisible(true);
            return;
        }
        TelinqServiceImpl.getService(getApplicationContext()).sendTrafficRequestAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.i("devlog", "sendTrafficRequest success. onNext方法调用");
                        //成功则去除超时文字布局显示
                        setTimeOutVisible(false);
                        TelinquiryEntity sentEntry = addSentEntry(trafficId, String.format(defaultSendSuccessText, ""), 0);
                        sharedTool.saveString(watchId + TRAFFIC_PROMPT_SUFFIX, JSONUtil.toJSON(sentEntry));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper wapper) {
                        super.onHttpError(exception, wapper);
                        LogUtil.e("sendTrafficRequest fail,code:" + wapper.code);
                        //失败则清除发送时间和取消超时定时器
                        sharedTool.saveLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
                        mainHandler.removeMessages(MSG_TRAFFIC_TIMEOUT);
                        if (!NetworkUtil.isConnectToNet(TelinqMessageActivity.this)) {
                            ToastUtil.toastNormal(R.string.net_error_toast, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(getApplicationContext(), wapper), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 发送查询话费
     *
     */
    private void sendFee() {
        // Follows the same steps as sendTraffic, using the fee stamp and prompt keys, feeId and
        // query type 1.
        if (!canQueryType(FEE_TIME_SUFFIX)) {
            return;
        }
        //如果存在未回复的就去掉提示超时
        expireSendTimers();
        sharedTool.saveLong(watchId + FEE_TIME_SUFFIX, SystemDateUtil.getCurrentDate().getTime());
        //消息队列增加未收回复提示
        Message msg = Message.obtain();
        msg.what = MSG_FEE_TIMEOUT;
        msg.obj = watchId + FEE_PROMPT_SUFFIX;
        mainHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS);
        if (isIotCard) {
            setSimNotSupportVisible(true);
            return;
        }
        TelinqServiceImpl.getService(getApplicationContext()).sendFeeRequestAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.i("devlog","sendFeeRequest success.sendQueryFee onNext方法调用");
                        //成功则去除超时文字布局显示
                        setTimeOutVisible(false);
                        TelinquiryEntity sentEntry = addSentEntry(feeId, String.format(defaultSendSuccessText, ""), 1);
                        sharedTool.saveString(watchId + FEE_PROMPT_SUFFIX, JSONUtil.toJSON(sentEntry));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper wapper) {
                        super.onHttpError(exception, wapper);
                        LogUtil.e("sendFeeRequest fail,code:" + wapper.code);
                        //失败则清除发送时间和取消超时定时器
                        sharedTool.saveLong(watchId + FEE_TIME_SUFFIX, 0);
                        mainHandler.removeMessages(MSG_FEE_TIMEOUT);
                        if (!NetworkUtil.isConnectToNet(TelinqMessageActivity.this)) {
                            ToastUtil.toastNormal(R.string.net_error_toast, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(getApplicationContext(), wapper), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 查询自定义查询内容
     *
     */
    private void sendCustom() {
        // The text is captured before the box is cleared, and the callbacks use that captured
        // copy. The limit applies only when the same text as lastInstruction is resent. On success
        // a type-2 placeholder containing the text is stored, and MSG_CUSTOM_SENT adds the text to
        // the history. On failure the stamp is zeroed, the timer removed, and the mapped error is
        // toasted.
        final String queryText = inputEditText.getText().toString();
        if (isBlank(queryText)) {
            ToastUtil.toastNormal(R.string.telinq_input_query_instruct, Toast.LENGTH_SHORT);
            return;
        }
        if (!canQueryWithContent(CUSTOM_TIME_SUFFIX, queryText)) {
            return;
        }
        inputEditText.setText("");
        expireSendTimers();
        sharedTool.saveLong(watchId + CUSTOM_TIME_SUFFIX, SystemDateUtil.getCurrentDate().getTime());
        Message msg = Message.obtain();
        msg.what = MSG_CUSTOM_TIMEOUT;
        msg.obj = watchId + CUSTOM_PROMPT_SUFFIX;
        mainHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS);
        if (isIotCard) {
            setSimNotSupportVisible(true);
            return;
        }
        TelinqServiceImpl.getService(getApplicationContext()).sendCustomRequestAsync(watchId, queryText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.i("devlog","sendCustomRequest success.sendQueryCustom onNext 方法" );
                        setTimeOutVisible(false);
                        TelinquiryEntity sentEntry = addSentEntry(customId, String.format(defaultSendSuccessText, queryText), 2);
                        sharedTool.saveString(watchId + CUSTOM_PROMPT_SUFFIX, JSONUtil.toJSON(sentEntry));
                        Message message = Message.obtain();
                        message.what = MSG_CUSTOM_SENT;
                        message.obj = queryText;
                        mainHandler.sendMessage(message);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper wapper) {
                        super.onHttpError(exception, wapper);
                        LogUtil.e("sendCustomRequest fail,code:" + wapper.code);
                        sharedTool.saveLong(watchId + CUSTOM_TIME_SUFFIX, 0);
                        mainHandler.removeMessages(MSG_CUSTOM_TIMEOUT);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(getApplicationContext(), wapper), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 内容与上次指令相同时检查时间限制，不同则直接查询
     *
     * @return 是否可以执行查询动作
     */
    private boolean canQueryWithContent(String sendTime, String content) {
        //先检查网络
        if (NetworkUtil.isConnectToNet(getApplicationContext())) {
            //网络通
            if (lastInstruction.equals(content)) {
                // Different text is allowed at once and becomes lastInstruction, even if the
                // request later fails. For example, "A" resent 60 s after "A" is rejected, while
                // "B" is accepted immediately. Repeats are checked against the shared custom
                // stamp.
                if (isTimeLimitPassed(sendTime)) {
                    return true;
                }
                LogUtil.w("canQuery time limit.");
                ToastUtil.toastNormal(R.string.telinq_working, Toast.LENGTH_SHORT);
                return false;
            }
            lastInstruction = content;
            return true;
        }
        LogUtil.w("canQuery network unavailable.");
        ToastUtil.toastNormal(R.string.net_error, Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * The network check runs first, so offline taps show the network toast and never touch stamps
     * or timers.
     */
    private boolean canQueryType(String sendTime) {
        //先检查网络
        if (NetworkUtil.isConnectToNet(getApplicationContext())) {
            //网络通
            if (isTimeLimitPassed(sendTime)) {
                return true;
            }
            LogUtil.w("canQuery time limit.");
            ToastUtil.toastNormal(R.string.telinq_working, Toast.LENGTH_SHORT);
            return false;
        }
        LogUtil.w("canQuery network unavailable.");
        ToastUtil.toastNormal(R.string.net_error, Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * 判断传入的字符串str是不是“空”串。
     *
     */
    private static boolean isBlank(String str) {
        // Null and empty strings are caught before the regex runs.
        return str == null || str.isEmpty() || whitespacePattern.matcher(str).matches();
    }

    /**
     * Reads the stamp for the current watch from AccountInfoApi. The comparison is strict, so a
     * stamp exactly 180000 ms old still blocks. A zeroed stamp makes the difference equal to the
     * current time, so the check passes. A stamp 100000 ms old gives 100000 > 180000, which is
     * false.
     */
    private boolean isTimeLimitPassed(String type) {
        String watchId = AccountInfoApi.getCurrentWatchId(this.getApplicationContext());
        long lastTime = sharedTool.getLong(watchId + type);
        long timeNow = SystemDateUtil.getCurrentDate().getTime();
        //距上次发送超过超时时间才可再次查询
        return ((timeNow - lastTime) > TIMEOUT_MILLIS);
    }

    /**
     * Flips between the preset row and the text box. In edit mode it does nothing.
     */
    private void toggleQueryType() {
        if (MODE_DEFAULT == currentMode) {
            TelinqBeh.trackBehavior(this, 4);
            switchMode(MODE_INPUT);
        } else if (MODE_INPUT == currentMode) {
            TelinqBeh.trackBehavior(this, 5);
            switchMode(MODE_DEFAULT);
        }
    }

    /**
     * The cursor is placed at the end so that further typing extends the picked instruction.
     */
    private void fillInstruction(int position) {
        if (null != instructionAdapter) {
            String instruction = (String) instructionAdapter.getItem(position);
            if (null != inputEditText) {
                inputEditText.setText(instruction);
                inputEditText.setSelection(inputEditText.getText().length());
            }
        }
    }

    /**
     * Posted so it runs after the list has laid out following the keyboard resize. ListView's
     * getCount includes the footer, so the footer row becomes the target.
     */
    private void scrollToBottom() {
        msgListView.post(new Runnable() {
            @Override
            public void run() {
                msgListView.setSelection(msgListView.getCount() - 1);
            }
        });
    }

    /**
     * The timeout footer is shown only while at least one stamp is non-zero. Showing it first runs
     * clearPrompts, which drops the placeholders and pending timeouts, and hides the SIM block and
     * the empty tip. Hiding removes the whole footer, SIM block included, and lets
     * refreshEmptyState decide on the tip.
     */
    private void setTimeOutVisible(boolean isVisible) {
        if (isVisible) {
            if (hasPendingSend()) {
                clearPrompts();
                footerView.setVisibility(View.VISIBLE);
                timeOutLayout.setVisibility(View.VISIBLE);
                simTipsLayout.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            footerView.setVisibility(View.GONE);
            refreshEmptyState();
        }
    }

    /**
     * Shows the SIM-tips block with its message in place of the timeout block. Hiding it hides the
     * whole shared footer.
     */
    private void setSimNotSupportVisible(boolean isVisible) {
        if (isVisible) {
            footerView.setVisibility(View.VISIBLE);
            timeOutLayout.setVisibility(View.GONE);
            simTipsLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            String simTips = getResources().getString(R.string.telinq_sim_not_support);
            simTipsText1.setText(simTips);
        } else {
            footerView.setVisibility(View.GONE);
            refreshEmptyState();
        }
    }

    /**
     * Stores the text as type 0 and reloads the full list into the adapter, so the displayed order
     * is whatever the service returns.
     */
    private void addInstruction(String content) {
        TelinqService telinqService = TelinqServiceImpl.getService(getApplicationContext());
        telinqService.addInstruction(watchId, content, 0);
        instructionAdapter.setData(telinqService.getInstructionList(watchId, 0));
        instructionAdapter.notifyDataSetChanged();
    }

    /**
     * Zeroes all three stamps and then clears the timers, stored prompts and placeholder rows.
     */
    private void clearSendTimes() {
        sharedTool.saveLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
        sharedTool.saveLong(watchId + FEE_TIME_SUFFIX, 0);
        sharedTool.saveLong(watchId + CUSTOM_TIME_SUFFIX, 0);
        clearPrompts();
    }

    /**
     * Cancels the three timeouts, deletes the stored prompt JSON and removes the placeholder rows
     * by their ids. Without an adapter, only the stored data and the timers are cleared.
     */
    private void clearPrompts() {
        mainHandler.removeMessages(MSG_TRAFFIC_TIMEOUT);
        mainHandler.removeMessages(MSG_FEE_TIMEOUT);
        mainHandler.removeMessages(MSG_CUSTOM_TIMEOUT);
        sharedTool.remove(watchId + TRAFFIC_PROMPT_SUFFIX);
        sharedTool.remove(watchId + FEE_PROMPT_SUFFIX);
        sharedTool.remove(watchId + CUSTOM_PROMPT_SUFFIX);

        if (null != msgAdapter) {
            msgAdapter.removeEntitiesById(TelinqMessageActivity.this.trafficId);
            msgAdapter.removeEntitiesById(TelinqMessageActivity.this.feeId);
            msgAdapter.removeEntitiesById(TelinqMessageActivity.this.customId);
        }
    }

    /**
     * Zeroes a stamp and cancels its timer only when the stamp is both at least 180000 ms old and
     * earlier than initTime. For example, with initTime 1000000 and now 1100000, a stamp of 900000
     * is zeroed (200000 ≥ 180000). A stamp of 1050000, sent after this screen opened, is kept.
     */
    private void expireSendTimers() {
        long trafficTime = sharedTool.getLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
        long feeTime = sharedTool.getLong(watchId + FEE_TIME_SUFFIX, 0);
        long customTime = sharedTool.getLong(watchId + CUSTOM_TIME_SUFFIX, 0);

        long currentTime = System.currentTimeMillis();
        long diffFeeTime = currentTime - feeTime;
        long diffCustomTime = currentTime - customTime;
        LogUtil.d("trafficTime = " + trafficTime +
                "---feeTime = " + feeTime +
                "---customTime = " + customTime +
                "---currentTime:" + currentTime +
                "---initTime:" + initTime
        );
        //信息时间和初始时间都大于超时再去掉超时提示，有可能发生 消息时间早于oncreate中的时间戳，但是没有超过超时时间的情况
        if (initTime > trafficTime && currentTime - trafficTime >= TIMEOUT_MILLIS) {
            sharedTool.saveLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
            mainHandler.removeMessages(MSG_TRAFFIC_TIMEOUT);
        }
        if (initTime > feeTime && diffFeeTime >= TIMEOUT_MILLIS) {
            sharedTool.saveLong(watchId + FEE_TIME_SUFFIX, 0);
            mainHandler.removeMessages(MSG_FEE_TIMEOUT);
        }
        if (initTime > customTime && diffCustomTime >= TIMEOUT_MILLIS) {
            sharedTool.saveLong(watchId + CUSTOM_TIME_SUFFIX, 0);
            mainHandler.removeMessages(MSG_CUSTOM_TIMEOUT);
        }
    }

    /**
     * Any non-zero stamp counts as pending, including one that is past its limit but not yet
     * cleared.
     */
    private boolean hasPendingSend() {
        long trafficTime = sharedTool.getLong(watchId + TRAFFIC_TIME_SUFFIX, 0);
        long feeTime = sharedTool.getLong(watchId + FEE_TIME_SUFFIX, 0);
        long customTime = sharedTool.getLong(watchId + CUSTOM_TIME_SUFFIX, 0);
        return ((0 != trafficTime)
                || (0 != feeTime)
                || (0 != customTime));
    }

    /**
     * Does nothing before the adapter exists. Otherwise it syncs the flag and title and checks or
     * unchecks every row. The delete bar is updated only when there are selectable rows; its count
     * when all are selected comes from getUnreadCount.
     */
    private void setAllSelected(boolean isAllSelected) {
        if (null == msgAdapter) {
            return;
        }
        if (allSelected != isAllSelected) {
            allSelected = isAllSelected;
        }
        updateSelectAllText(isAllSelected);

        msgAdapter.setAllChecked(isAllSelected);
        if (msgAdapter.getSelectableCount() > 0) {
            clearLayout.setEnabled(isAllSelected);
            deleteButton.setAlpha(isAllSelected ? 1.0f : 0.3f);
            if (isAllSelected) {
                String text = getResources().getString(R.string.delete) + "(" + msgAdapter.getUnreadCount() + ")";
                deleteButton.setText(text);
                LogUtil.v("msg list:" + msgAdapter.getItem(msgAdapter.getCount() - 1));
            } else {
                deleteButton.setText(getResources().getString(R.string.delete));
            }
        }
    }

    /**
     * The title's left text offers the opposite action. While everything is selected it reads
     * "cancel select all".
     */
    private void updateSelectAllText(boolean isAllSelected) {
        if (isAllSelected) {
            titleBarView.setLeftTextViewText(getString(R.string.cancel_select_all));
        } else {
            titleBarView.setLeftTextViewText(getString(R.string.selectall));
        }
    }

    /**
     * An empty box disables send at 0.5 alpha. Text of 50 or more characters toasts a too-long
     * warning on every change but is neither cut nor blocked. Typing the 50th character toasts,
     * and so does each character after it.
     */
    private TextWatcher customQueryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            if (text.isEmpty()) {
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.5f);
            } else {
                sendButton.setEnabled(true);
                sendButton.setAlpha(1.0f);
            }
            if (text.length() >= 50) {
                ToastUtil.toastNormal(getResources().getString(R.string.telinq_coustom_query_too_long), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * When the layout shrinks upward, the keyboard has opened, so the list scrolls to the end and
     * the input and history overlay are shown. Any other size change drops focus. setQueryEnabled
     * attaches or detaches this listener.
     */
    private KeyboardLayout.OnSizeChangedListener keyboardSizeListener = new KeyboardLayout.OnSizeChangedListener() {
        @Override
        public void onChanged(boolean varyUp) {
            if (varyUp) {
                scrollToBottom();
                setInputFocus(true);
            } else {
                setInputFocus(false);
            }
        }
    };

    /**
     * The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey". The keyboard is
     * hidden then, so it is not left open when the user returns.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // home key pressed
                String reason = intent.getStringExtra("reason");
                LogUtil.i("BroadcastReceiver reason = "+reason);
                if ("homekey".equals(reason)) {
                    setInputFocus(false);
                }
            }
        }
    };

    /**
     * Disabling fades the query area to 0.3 and turns off the box, toggle and preset buttons, and
     * also stops keyboard-size tracking. sendButton is not touched here; its state stays with
     * customQueryWatcher.
     */
    private void setQueryEnabled(boolean isEnadble) {
        if(isEnadble){
            queryLayout.setAlpha(1.0f);
            inputEditText.setEnabled(true);
            queryTypeLayout.setEnabled(true);
            trafficView.setEnabled(true);
            feeView.setEnabled(true);
            keyboardLayout.setOnSizeChangedListener(keyboardSizeListener);
        }else{
            queryLayout.setAlpha(0.3f);
            inputEditText.setEnabled(false);
            queryTypeLayout.setEnabled(false);
            trafficView.setEnabled(false);
            feeView.setEnabled(false);
            // 禁用查询时不再监听键盘高度变化
            keyboardLayout.setOnSizeChangedListener(null);
        }
    }

    /**
     * The checks run in order and stop at the first match. Abnormal phone network leaves queries
     * enabled; the send paths catch that case through their own network check. A low-power watch
     * without network, or an offline watch, disables them. Any other state enables them.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if(!appStatus.isNetNormal()) {
                //网络异常
                setQueryEnabled(true);
                return;
            }
            if(watchStatus.isWatchLowPowerNotNet()) {
                //低电量无网络
                setQueryEnabled(false);
                return;
            }
            if(!watchStatus.isWatchOnLine()) {
                //手表离线
                setQueryEnabled(false);
                return;
            }
            setQueryEnabled(true);
        }
    };

    /**
     * Uses the controller's shared instance. The dialog text is set before the view is registered
     * as a displayer. Both registrations are undone in onDestroy.
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStatusView.setWatchTrafficLimitDialogText(getString(R.string.watch_traffic_limit_telinq_dialog_content));
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Drops the keyboard first, then opens huafeiUrl. When that is empty, it opens the address
     * H5Api.getH5Url returns for id 55.
     */
    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isInputMethodActive()) {
                setInputFocus(false);
            }
            String url = TextUtils.isEmpty(huafeiUrl) ? H5Api.getH5Url(getApplicationContext(), 55,
                    "http://static.watch.vendor.example/watch/help_v4/index.html",
                    "http://static.watch.vendor.example/watch/grey/help_v4/index.html") : huafeiUrl;
            H5Api.startCommonH5Activity(TelinqMessageActivity.this,url);
        }
    };

    /**
     * Works like the help link but opens lotCardUrl, with the same fallback when it is empty.
     */
    private View.OnClickListener simTipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isInputMethodActive()) {
                setInputFocus(false);
            }
            String url = TextUtils.isEmpty(lotCardUrl) ? H5Api.getH5Url(getApplicationContext(), 55,
                    "http://static.watch.vendor.example/watch/help_v4/index.html",
                    "http://static.watch.vendor.example/watch/grey/help_v4/index.html") : lotCardUrl;
            H5Api.startCommonH5Activity(TelinqMessageActivity.this,url);
        }
    };

}
