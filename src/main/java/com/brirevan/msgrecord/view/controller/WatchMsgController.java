/*
 * Runs the message list for the selected watch. It inflates the layout, loads pages of MsgRecord
 * from NewMessageControl into msgRecords, works out where each day header goes, and passes the
 * data to WatchMsgAdapter inside a pull-to-refresh layout with load-more. The host calls
 * createView, then bindView, registerEventBus and setRemindView, forwards lifecycle and back-key
 * calls, and finishes with onDestroy. In activity mode init loads data at once; otherwise loading
 * starts through loadData, onNewIntent, onHiddenChanged, watchChanged or refreshBindWatch.
 * MessageRecordEvent actions for the current watch end refreshes, mark "no new messages" or start
 * a delayed reload with a banner animation. The long-press menu, edit mode with select-all and
 * batch delete, the watch-switching popup with red dots, the dial prompt and the one-time guides
 * all share the editMode, selectAll and recordDeleteStatus fields.
 */
package com.brirevan.msgrecord.view.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.behavior.MessageBehavior;
import com.brirevan.msgrecord.view.activity.MsgActivityStarte;
import com.brirevan.msgrecord.view.activity.MsgSettingActivity;
import com.brirevan.msgrecord.view.adapter.WatchMsgAdapter;
import com.brirevan.msgrecord.view.event.MessageRecordEvent;
import com.brirevan.msgrecord.view.helper.MsgDeal;
import com.brirevan.msgrecord.view.helper.NewMessageControl;
import com.brirevan.msgrecord.view.widget.SuccCircleView;
import com.brirevan.p_msgrecord.R;
import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.RecyclerLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.popupwindow.GuideHelper;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.RadioHeadTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioTextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioHeadTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListItemBean;
import com.brirevan.widget.phone.popupwindow.view.ViewFactory;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 手表消息显示列表
 */
public class WatchMsgController implements View.OnClickListener {

    /**
     * Horizontal offset in dp for both guide popups. It is converted with DensityUtil.dipToPixels
     * each time a guide is shown.
     */
    private static final float POPUP_OFFSET_DP = 4;
    private static final int MODE_NORMAL = 0;       // 普通模式，无删除菜单，无多选
    private static final int MODE_EDIT = 1;         // 编辑模式，底部显示删除菜单
    private static final int MODE_MULTI_CHOICE = 2;     // 多选模式，多选框显示
    private static final int STATUS_NONE = 0;       // 消息显示列表的状态，无删除菜单
    private static final int STATUS_POPUP_MENU = 1; // 消息显示列表的状态，删除菜单显示

    /**
     * fragmentTag and activityTag are compared with currentTag to choose behaviour. In activity
     * mode the back icon, the avatar popup and finish-on-back are used; in fragment mode the back
     * icon is hidden. currentTag is static, so every instance of this class shares it.
     */
    public static String fragmentTag = "WatchMsgFragment";
    private static String currentTag;
    public static String activityTag = "WatchMsgActivity";

    /**
     * Wraps msgAdapter so the load-more footer can be added. Every full-list refresh calls
     * notifyDataSetChanged on this wrapper or on msgAdapter.
     */
    private ClassicRecyclerAdapter recyclerAdapter;
    private PopupWindow firstGuide;
    private PopupWindow secondGuide;
    private ReadRemindView remindView;
    private SuccCircleView loadingView;
    private AnimatorSet refreshAnimator;
    private AnimatorSet popHistoryAnimator;

    /**
     * Set only by onAttach. watchChanged and refreshBindWatch do nothing until it is true.
     */
    private boolean attached = false;
    /**
     * Set when a load leaves the list empty. The empty view appears 1.5 s later only if this is
     * still true, so a later non-empty load cancels it.
     */
    private boolean emptyShown;
    /**
     * Set by loadMoreData and cleared by the next load callback. It selects the 1 s delayed path
     * that also completes the load-more footer.
     */
    private boolean isLoadMore;
    /**
     * True while a refresh was started by updateView rather than by the user. The pull checker and
     * the refresh banner read it to skip a second downloadMessages call; onRefreshComplete clears
     * it.
     */
    private boolean isAutoRefresh;

    private View rootView;
    private TitleBarView titleBarView;
    /**
     * One of MODE_NORMAL or MODE_EDIT. toggleEditMode and switchWatch change it, and it is passed
     * to loadMessages so new pages match the current mode.
     */
    private int editMode = MODE_NORMAL;
    /**
     * In select-all mode the delete count is taken from the stored total (getRecordCount) rather
     * than only the loaded rows, and a full delete may remove everything for the watch.
     */
    private boolean selectAll = false;
    private TextView deleteButton;
    private RelativeLayout deleteLayout;
    private ClipboardManager clipboardManager;
    private PopupWindow popMenu;
    private PopupWindow watchListPopup;
    private TextView selectAllText;

    private LoadMoreHelper loadMoreHelper;
    private PullRefreshFrameLayout refreshLayout;
    private View emptyView;
    private RecyclerView recyclerView;
    private WatchMsgAdapter msgAdapter;
    private Context mApplicationContext;
    private Activity mActivity;
    private NewMessageControl messageControl;
    private SharedTool sharedTool;

    /**
     * Offset passed to loadMessages. Zero means the first page and makes loadMsgCallback replace
     * msgRecords instead of appending to it.
     */
    private long pageOffset = 0;
    /**
     * Records gathered across pages and given to the adapter through updatePageList. Deletions
     * work on msgAdapter.getPageData() and are followed by rebuildDateIndex.
     */
    private List<MsgRecord> msgRecords = new ArrayList<>();
    /**
     * Maps a list position to its day text, holding only the first position of each distinct day.
     * dateIndexes holds the same positions in the order they were added.
     */
    private HashMap<Integer, String> dateMap = new HashMap<>();
    private List<Integer> dateIndexes = new ArrayList<>();
    private String mobileId;
    private String currentWatchId;

    /**
     * headPics and watchNames are keyed by watch id. watchIds and watchItems are filled in the
     * same loop and skip the same null accounts, so index i in both refers to one watch;
     * switchWatch and hasNewMsgCallback depend on this.
     */
    private HashMap<String, Bitmap> headPics = new HashMap<>();
    private HashMap<String, String> watchNames = new HashMap<>();
    private ArrayList<String> watchIds = new ArrayList<>();
    private List<RadioTextListItemBean> watchItems = new ArrayList<>();
    private RadioHeadTextListBean headListBean;
    private RadioTextListBean listBean;
    private RadioHeadTextListAdapter.OnItemClickListener headListItemClickListener;
    private RadioTextListAdapter.OnItemClickListener listItemClickListener;

    /**
     * True from the start of a pull or banner refresh until onRefreshComplete. Event handlers use
     * it to finish a manual refresh after a 1 s pause.
     */
    private boolean isRefreshing = false;
    private boolean isPopHistoryRunning;
    /**
     * Set by the NO_MSG_NEW event and read by onRefreshComplete, which then plays the pop-history
     * banner once.
     */
    private boolean isNoMsgNew; // 是否无新消息

    private LinearLayout popHistoryLayout;
    private LinearLayout refreshView;
    /**
     * Holds STATUS_NONE, STATUS_POPUP_MENU or MODE_MULTI_CHOICE (value 2). The last is set only by
     * the long-press menu's multi-choice item, and handleBackPressed branches on all three.
     */
    private int recordDeleteStatus = STATUS_NONE;
    /**
     * Replaced by currentTag in createView and onResume, so log lines show which host is active.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Registered by setRemindView and removed in onDestroy. It shows remindView while
     * NewMessageControl reports an unread message.
     */
    private OnMessageStatusListener messageStatusListener = new OnMessageStatusListener() {
        @Override
        public void onHasNewMessage(boolean hasNewMessage) {
            remindView.setVisibility(hasNewMessage ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Runs when the user's pull starts a refresh. A refresh that was not automatic asks for a
     * download. The history position is reset so the adapter starts fresh for the reloaded list.
     */
    private DefaultRefreshChecker refreshChecker  = new DefaultRefreshChecker() {
        @Override
        public void onRefreshBegin(BaseFrameLayout frame) {
            LogUtil.d(TAG, "mRefreshChecker onRefreshBegin isAutoRefresh: " + isAutoRefresh);
            isRefreshing = true;
            if (!isAutoRefresh) {
                messageControl.downloadMessages();
            }
            msgAdapter.resetHistoryPosition();
        }
    };

    /**
     * Stores the activity and its application context, inflates the layout with no parent, and
     * sets the tag before init. init compares the tag to decide whether to load data now.
     */
    public View createView(Activity activity, String tag) {
        mActivity = activity;
        mApplicationContext = mActivity.getApplicationContext();
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_watch_msg, null);
        currentTag = tag;
        TAG = currentTag;
        init();
        return rootView;
    }

    /**
     * Needed before MessageRecordEvent can reach onMessageRecordEvent. onDestroy unregisters it.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Gets the clipboard, the shared NewMessageControl and the preference store. Only in activity
     * mode does it load the watch list, resolve the watch from the intent and load messages
     * straight away.
     */
    private void init() {
        clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        messageControl = NewMessageControl.getInstance(mApplicationContext);
        sharedTool = ShareToolManger.getDefaultInstance(mActivity);
        if (activityTag.equals(currentTag)) {
            loadWatchList();
            readWatchFromIntent();
            initData();
        }
    }

    /**
     * Replaces the activity's intent first so readWatchFromIntent sees the new watchId extra, then
     * rebuilds the watch list and reloads the messages for that watch.
     */
    public void onNewIntent(Intent intent) {
        if (null != intent) {
            mActivity.setIntent(intent);
        }
        readWatchFromIntent();
        loadWatchList();
        initData();
    }

    /**
     * On the app types tested here the controller behaves as the fragment. Otherwise it records
     * the activity tag with ActivityUtil, which the refresh banner checks before showing guides;
     * onPause clears it.
     */
    public void onResume() {
        if (AppFunSupportUtil.isImoo() || AppFunSupportUtil.isOkiiApkType()) {
            currentTag = fragmentTag;
        } else {
            currentTag = activityTag;
            ActivityUtil.setCurrentActivityTag(activityTag);
        }
        TAG = currentTag;
        LogUtil.d(TAG, "onResume 当下SHOW_TAG为" + currentTag);
    }

    public void onPause() {
        ActivityUtil.setCurrentActivityTag(null);
    }

    /**
     * Expects bindView to have created the animators and loading view. Cancelling before removing
     * listeners lets the cancel callbacks run once, which resets views and flags.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        popHistoryAnimator.cancel();
        loadingView.cancelAnim();
        refreshAnimator.cancel();
        refreshAnimator.removeAllListeners();
        popHistoryAnimator.removeAllListeners();
        if (null != titleBarView) {
            titleBarView.releaseTipsAnimation();
        }
        messageControl.removeNewMessageListener(messageStatusListener);
        if (null != firstGuide) {
            firstGuide.dismiss();
        }
        if (null != secondGuide) {
            secondGuide.dismiss();
        }
    }

    /**
     * Clears the popup and both item listeners so updateTitleBar creates them again on the next
     * load, and dismisses any delete dialog that is still open.
     */
    public void releaseDialogs() {
        if (null != watchListPopup) {
            watchListPopup.dismiss();
            watchListPopup = null;
            headListItemClickListener = null;
            listItemClickListener = null;
        }

        if (null != deleteDialog) {
            DialogUtil.dismissDialog(deleteDialog);
            deleteDialog = null;
        }
    }

    /**
     * Creates every view reference that callbacks such as loadMsgCallback, updateTitleBar and the
     * animators use, so it must run after createView.
     */
    public void bindView() {
        LogUtil.d(TAG, "bindView:");
        bindTitleBar();
        initView();
    }

    /**
     * Sends the title, settings icon, left text and right text to onClick. The left back icon is
     * hidden in fragment mode because there is no activity to close. watchChanged and
     * refreshBindWatch call this again.
     */
    private void bindTitleBar() {
        TextView titleBarTitle = (TextView) rootView.findViewById(R.id.tv_titleBar_title);
        ImageView titleBarViewRight = (ImageView) rootView.findViewById(R.id.iv_titleBarView_right);
        selectAllText = (TextView) rootView.findViewById(R.id.tv_titleBarView_left);
        TextView titleBarRightText = (TextView) rootView.findViewById(R.id.tv_titleBarView_right);
        titleBarView = (TitleBarView) rootView.findViewById(R.id.msg_record_titleBar);

        titleBarTitle.setOnClickListener(this);
        titleBarViewRight.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        titleBarRightText.setOnClickListener(this);
        LogUtil.d(TAG, "当下tag为" + currentTag);
        if (fragmentTag.equals(currentTag)) {
            rootView.findViewById(R.id.iv_titleBarView_left).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list stack: WatchMsgAdapter wrapped in ClassicRecyclerAdapter, a linear layout
     * manager, the pull-to-refresh checker, the position listener and load-more. Then it attaches
     * adapter listeners and builds both banner animations.
     */
    private void initView() {
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_watch_msg_delete);
        deleteButton = (TextView) rootView.findViewById(R.id.tv_watch_msg_delete);
        deleteButton.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_watch_msg);
        refreshLayout = (PullRefreshFrameLayout) rootView.findViewById(R.id.pr_layout);
        popHistoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_msg_pop_history);
        refreshView = (LinearLayout) rootView.findViewById(R.id.rl_msg_refresh);
        loadingView = (SuccCircleView) rootView.findViewById(R.id.scv_loading_animation);

        msgAdapter = new WatchMsgAdapter(mActivity);
        recyclerAdapter = new ClassicRecyclerAdapter(msgAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(recyclerAdapter);
        refreshLayout.setPullToRefreshEnable(true);
        refreshLayout.setCheckRefHelper(refreshChecker);
        refreshLayout.setPositionChangeListener(new PullRefreshFrameLayout.OnPositionChangeListener() {
            @Override
            public void onPositionChange(boolean isInTouching, byte status, Indicator indicator) {
                // A header back at Y 0 means the pull ended, so the refresh is finished. Any
                // positive offset means the user is pulling, so a running auto-refresh banner is
                // ended early.
                if (indicator.getCurrentPosY() == 0) {
                    onRefreshComplete();
                } else if (indicator.getCurrentPosY() > 0) {
                    LogUtil.d(TAG, "onRefreshComplete onRefreshing");
                    if (refreshAnimator.isRunning()) {
                        refreshAnimator.end();
                    }
                }
            }
        });
        // Load-more is turned on here and kept on when edit mode is entered or left. Each trigger
        // calls loadMoreData.
        PushLoadMoreView pushLoadMoreView = new PushLoadMoreView();
        loadMoreHelper = new RecyclerLoadMoreHelper();
        loadMoreHelper.attachToView(recyclerView, pushLoadMoreView);
        loadMoreHelper.setLoadMoreEnable(true);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        bindAdapterListeners();
        initRefreshAnimation();
        initPopHistoryAnimation();
    }

    /**
     * Connects adapter callbacks for tap, long-press, selection change and phone-number tap to
     * this controller's mode and status state.
     */
    private void bindAdapterListeners() {
        // 设置item点击事件的监听器
        msgAdapter.setItemClickListener(new WatchMsgAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MsgRecord record, int position) {
                LogUtil.d(TAG, "setItemClickListener--record-" + record);
                // A tap opens a detail screen only outside edit mode and only for records whose
                // category is not KIND_PLAIN.
                if (MODE_NORMAL == editMode && MsgDeal.getMessageCategory(record) != MsgDeal.KIND_PLAIN) {
                    MsgActivityStarte.dispatchRecord(record, mActivity);
                }
            }
        });

        msgAdapter.setOnItemLongClickListener(new WatchMsgAdapter.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int pos, MsgRecord record) {
                LogUtil.d(TAG, "setOnItemLongClickListener");
                // The menu opens only if no menu is showing and multi-choice is not active. This
                // stops a second long-press from stacking menus or interrupting a selection.
                if (recordDeleteStatus != STATUS_POPUP_MENU && recordDeleteStatus != MODE_MULTI_CHOICE) {
                    recordDeleteStatus = STATUS_POPUP_MENU;
                    showPopMenu(view, record);
                } else {
                    LogUtil.d("isRecordDeleteStatus is true,don`t show showPopMenu");
                }
            }
        });

        // 设置item点击事件--更新删除按钮
        msgAdapter.setOnSelectedChangeListener(new WatchMsgAdapter.OnSelectedChangeListener() {

            @Override
            public void onSelectedChange(MsgRecord msgRecord) {
                LogUtil.d(TAG, "onSelectedChange msgRecord:" + msgRecord + ",editMode" + editMode);
                // Recomputes the delete count and label whenever the adapter reports a checkbox
                // change.
                refreshDeleteButton();
            }
        });

        // 设置电话号码点击事件的监听器
        msgAdapter.setItemPhoneClickListener(new WatchMsgAdapter.OnPhoneNumberItemClickListener() {

            @Override
            public void onPhoneItemClickListener(View view, MsgRecord record, int position) {
                LogUtil.d(TAG, "onPhoneItemClickListener record:" + record + ",position" + position + ",editMode" + editMode);
                // Plain records, and records matching MsgDeal's pattern, get the dial prompt.
                // showPhoneNumber shows it only in normal mode and only if a number is found. Only
                // other categories open the detail screen in normal mode. In edit mode the tap
                // only updates the delete button.
                if (MsgDeal.getMessageCategory(record) == MsgDeal.KIND_PLAIN || MsgDeal.containsPattern(record)) {
                    showPhoneNumber(record);
                }

                if (MODE_NORMAL == editMode) {
                    if (MsgDeal.getMessageCategory(record) == MsgDeal.KIND_PLAIN
                            || MsgDeal.containsPattern(record)) {
                        // 这类消息不跳转详情
                    } else {
                        MsgActivityStarte.dispatchRecord(record, mActivity);
                    }
                }
                if (MODE_EDIT == editMode) {
                    refreshDeleteButton();
                }
            }
        });
    }

    /**
     * Turns the account list into popup item beans, filling headPics, watchNames and watchIds on
     * the way. The results arrive on the main thread and rebuild the title bar and watch popup.
     */
    private void loadWatchList() {
        AccountInfoApi.getAllWatchesAsync(mActivity)
                .map(new Func1<List<WatchAccount>, List<RadioTextListItemBean>>() {
                    @Override
                    public List<RadioTextListItemBean> call(List<WatchAccount> accounts) {
                        // A null or empty account list gives null, and the subscriber below
                        // returns without touching the title bar or watchItems.
                        if (accounts == null || accounts.size() <= 0) {
                            return null;
                        }
                        List<RadioTextListItemBean> listBeans = new ArrayList<>();
                        watchIds.clear();
                        for (WatchAccount account : accounts) {
                            if (account == null) {
                                continue;
                            }

                            Bitmap bitmap = WatchHeadUtils.getHeadPicByWatchId(mActivity, account.getWatchId());
                            headPics.put(account.getWatchId(), bitmap);
                            watchNames.put(account.getWatchId(), account.getName());
                            listBeans.add(new RadioTextListItemBean(account.getName(), bitmap, false));
                            // watchIds is cleared above, so a reload does not append twice.
                            watchIds.add(account.getWatchId());
                        }
                        return listBeans;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RadioTextListItemBean>>() {
                    @Override
                    public void call(List<RadioTextListItemBean> listBeans) {
                        // Keeps the previous watchItems when nothing was loaded, so the popup and
                        // red dots stay unchanged.
                        if (listBeans == null || listBeans.size() == 0) {
                            return;
                        }
                        // The whole list is replaced, not merged. Red-dot flags from
                        // hasNewMsgCallback are lost until the next check sets them again.
                        watchItems = listBeans;
                        updateTitleBar(watchItems);
                    }
                });
    }

    /**
     * Sets the title from the current watch's name, shows the switch arrow only when there is more
     * than one watch, and builds the matching popup: avatar list in activity mode, plain text list
     * otherwise. The selected row is the current watch.
     */
    private void updateTitleBar(List<RadioTextListItemBean> listBeans) {
        // 更新标题栏
        if (!StringUtils.isEmptyOrNullOrBlank(watchNames.get(currentWatchId))) {
            // For these two language codes the title tail comes first with a space, otherwise the
            // name comes first. For a watch named Tom the title is tail + " Tom" in the first case
            // and Tom + tail in the second.
            if (SystemLanguageUtil.getFinalLanguage(mActivity).equals("in-ID") || SystemLanguageUtil.getFinalLanguage(mActivity).equals("th")) {
                titleBarView.setTitleBarViewTitle(ResUtil.getString(mActivity, R.string.msg_title_bar_title_tail) + " " + watchNames.get(currentWatchId));
            } else {
                titleBarView.setTitleBarViewTitle(watchNames.get(currentWatchId) + ResUtil.getString(mActivity, R.string.msg_title_bar_title_tail));
            }
        } else {
            titleBarView.setTitleBarViewTitle(ResUtil.getString(mActivity, R.string.msg_title_bar_title_tail));
        }
        if (watchIds.size() > 1) {
            titleBarView.setTipsIvDrawable(R.drawable.ic_titlebar_arrow);
        } else {
            titleBarView.setTipsIvVisibleOrInvisible(false);
        }

        // Only activity mode shows the watch avatar in the title bar. Both popup variants call
        // switchWatch with the tapped row index.
        if (activityTag.equals(currentTag)) {
            titleBarView.setHeaderIvDrawable(headPics.get(currentWatchId));
            headListItemClickListener = new RadioHeadTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MessageBehavior.countSwitchChoice(mActivity);
                    switchWatch(position);
                }
            };
            headListBean = new RadioHeadTextListBean(listBeans, 0, headListItemClickListener);
            // If the current watch is not in watchIds, indexOf gives -1 and the selection stays at
            // the bean's initial 0.
            if (watchIds.indexOf(currentWatchId) >= 0) {
                headListBean.setCurrentSelectPosition(watchIds.indexOf(currentWatchId));
            }
            watchListPopup = PopupWindowUtil.makeRadioHeadTextList(mActivity, headListBean);
        } else {
            listItemClickListener = new RadioTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MessageBehavior.countSwitchChoice(mActivity);
                    switchWatch(position);
                }
            };
            listBean = new RadioTextListBean(listBeans, 0, listItemClickListener);
            if (watchIds.indexOf(currentWatchId) >= 0) {
                listBean.setCurrentSelectPosition(watchIds.indexOf(currentWatchId));
            }
            watchListPopup = PopupWindowUtil.makeRadioTextList(mActivity, listBean);
        }
        // Dismissing the popup turns the arrow back from 180 to 0 degrees, undoing the 0 to 180
        // turn in onClick.
        watchListPopup.setAnimationStyle(R.style.msg_watch_list_popup);
        watchListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBarView.startTipsAnimation(180, 0);
            }
        });
    }

    /**
     * Works out currentWatchId: first a usable watchId extra from the launching intent, then the
     * account's current watch if none was given. mobileId is always taken from the current
     * MobileWatch.
     */
    private void readWatchFromIntent() {
        // 从通知跳转读取到的watchId
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            String selectWatchId = intent.getStringExtra("watchId");
            // Blank values and the string "0" are ignored, so such an extra leaves currentWatchId
            // as it was.
            if (!StringUtils.isEmptyOrNullOrBlank(selectWatchId) && !"0".equals(selectWatchId)) {
                currentWatchId = selectWatchId;
                messageControl.setCurrentWatchId(currentWatchId);
                LogUtil.d(TAG, "从通知栏跳转，watchId：" + currentWatchId);
            }
        }

        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(mApplicationContext);
        if (mobileWatch != null) {
            mobileId = mobileWatch.getMobileId();
            // If the intent picked a different watch than the stored one, that choice is saved
            // asynchronously as the account's current watch. Errors are only logged.
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = mobileWatch.getWatchId();
            } else if (!currentWatchId.equals(mobileWatch.getWatchId())) {
                // 更改用户当前手表
                AccountInfoApi.setCurrentWatchAsync(mApplicationContext, currentWatchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, throwable.toString());
                    }

                    @Override
                    public void onNext(Boolean switchWatch) {

                    }
                });
            }
        } else {
            // With no MobileWatch there is nothing to list. The user sees a toast, and only the
            // activity host is closed.
            LogUtil.d(TAG, "mobileWatch为空，结束当前Activity");
            ToastUtil.toastNormal(R.string.do_not_have_watch_info, Toast.LENGTH_SHORT);
            if (activityTag.equals(currentTag)) {
                mActivity.finish();
            }
        }
        LogUtil.d(TAG, "currentWatchId:" + currentWatchId);
    }

    /**
     * Starts again from the first page for currentWatchId: clears the list and header maps, loads
     * local records through loadMsgCallback, points NewMessageControl at the watch, and asks for a
     * download whose outcome arrives as MessageRecordEvent.
     */
    private void initData() {
        pageOffset = 0;
        msgRecords.clear();
        dateIndexes.clear();
        dateMap.clear();
        messageControl.loadMessages(currentWatchId, pageOffset, loadMsgCallback, editMode, selectAll);
        messageControl.setCurrentWatchId(currentWatchId);
        messageControl.downloadMessages();
    }

    /**
     * Builds the auto-refresh banner on refreshView. It slides down 46 dp in 300 ms, holds for
     * 1240 ms, then slides back to 0 using the hide animator's default duration.
     */
    private void initRefreshAnimation() {
        ObjectAnimator showViewAnimator = ObjectAnimator.ofFloat(refreshView, "translationY",
                new float[] { 0, DimenUtil.dp2Px(mActivity, 46) });
        showViewAnimator.setDuration(300);
        showViewAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator holdingViewAnimator = ObjectAnimator.ofFloat(refreshView, "translationY",
                new float[] { DimenUtil.dp2Px(mActivity, 46), DimenUtil.dp2Px(mActivity, 46) });
        holdingViewAnimator.setDuration(1240);

        ObjectAnimator hideViewAnimator = ObjectAnimator.ofFloat(refreshView, "translationY",
                new float[] { DimenUtil.dp2Px(mActivity, 46), 0 });

        refreshAnimator = new AnimatorSet();
        // AnimatorSet ordering: the show animator plays first, then hold, then hide.
        refreshAnimator.play(holdingViewAnimator).before(hideViewAnimator).after(showViewAnimator);
        refreshAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // While the banner plays, pull-to-refresh is turned off and isRefreshing is set. A
                // banner that was not started by updateView also requests a download.
                loadingView.startLoadingAnim();
                LogUtil.d(TAG, "onAnimationStart onRefreshBegin isAutoRefresh:" + isAutoRefresh);
                if (!isAutoRefresh) {
                    // 手动刷新时发送刷新信息
                    messageControl.downloadMessages();
                }
                refreshLayout.setPullToRefreshEnable(false);
                isRefreshing = true;
                msgAdapter.resetHistoryPosition();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The guide key is saved before showing, so the two guides appear at most once per
                // preference store. They appear only if the message fragment or activity is the
                // one showing.
                if (!sharedTool.getBoolean("msg_main_guide_knowed1")) {
                    if (FragmentUtil.isSpecifyFragment("message") || ActivityUtil.isSpecifyActivity(activityTag)) {
                        LogUtil.d(TAG, "show guide");
                        sharedTool.saveBoolean("msg_main_guide_knowed1", true);
                        showFirstGuide();
                    }
                }
                // Pull stays off in edit mode because enterEditMode turned it off. After the
                // banner only normal mode turns it back on.
                if (editMode == MODE_NORMAL) {
                    refreshLayout.setPullToRefreshEnable(true);
                }
                loadingView.cancelAnim();
                onRefreshComplete();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (editMode == MODE_NORMAL) {
                    refreshLayout.setPullToRefreshEnable(true);
                }
                loadingView.cancelAnim();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the first guide under the title bar. Dismissing it opens the second guide, so the two
     * appear one after the other.
     */
    private void showFirstGuide() {
        final int[] mTitleBarLocation = new int[2];
        titleBarView.getLocationOnScreen(mTitleBarLocation);
        GuideArrowBean builder = new GuideArrowBean.Builder()
                .arrowMargin(-3)
                .arrowUp()
                .gravity(Gravity.LEFT)
                .text(ResUtil.getString(mActivity, R.string.msg_tips_1))
                .build();

        firstGuide = new GuideHelper(mActivity, builder).makeGuideText();
        firstGuide.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showSecondGuide();
            }
        });
        // A popup cannot be shown before the anchor has a window token. Without one, showing waits
        // for the title bar to attach, and the one-shot listener removes itself after showing.
        if (null != titleBarView.getWindowToken()) {
            firstGuide.showAtLocation(titleBarView, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    DensityUtil.dipToPixels(mActivity, POPUP_OFFSET_DP), mTitleBarLocation[1] + titleBarView.getMeasuredHeight());
        } else {
            titleBarView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (null != v.getWindowToken()) {
                        firstGuide.showAtLocation(titleBarView, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                DensityUtil.dipToPixels(mActivity, POPUP_OFFSET_DP), mTitleBarLocation[1] + titleBarView.getMeasuredHeight());
                        v.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    /**
     * Shows the second guide under the right side of the title bar, using the title bar's current
     * screen Y plus its measured height.
     */
    private void showSecondGuide() {
        GuideArrowBean builder = new GuideArrowBean.Builder()
                .arrowMargin(-2)
                .arrowUp()
                .gravity(Gravity.LEFT)
                .text(ResUtil.getString(mActivity, R.string.msg_tips_2))
                .build();
        secondGuide = new GuideHelper(mActivity, builder).makeGuideText();
        int h1[] = new int[2];
        titleBarView.getLocationOnScreen(h1);
        secondGuide.showAtLocation(titleBarView, Gravity.TOP | Gravity.RIGHT,
                DensityUtil.dipToPixels(mActivity, POPUP_OFFSET_DP), h1[1] + titleBarView.getMeasuredHeight());
    }

    /**
     * Builds the "no new messages" banner on popHistoryLayout. It slides in 36 dp in 300 ms with
     * deceleration, holds for 1240 ms, and slides out in 300 ms with acceleration, about 1840 ms
     * in all. Its listener shows and hides the layout and keeps isPopHistoryRunning in step.
     */
    private void initPopHistoryAnimation() {
        ObjectAnimator popInAnimator = ObjectAnimator.ofFloat(popHistoryLayout, "translationY",
                new float[] { 0, DimenUtil.dp2Px(mActivity, 36) });
        popInAnimator.setDuration(300);
        popInAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator popHoldAnimator = ObjectAnimator.ofFloat(popHistoryLayout, "translationY",
                new float[] { DimenUtil.dp2Px(mActivity, 36), DimenUtil.dp2Px(mActivity, 36) });
        popHoldAnimator.setDuration(1240);

        ObjectAnimator popOutAnimator = ObjectAnimator.ofFloat(popHistoryLayout, "translationY",
                new float[] { DimenUtil.dp2Px(mActivity, 36), 0 });
        popOutAnimator.setInterpolator(new AccelerateInterpolator());
        popOutAnimator.setDuration(300);

        popHistoryAnimator = new AnimatorSet();
        popHistoryAnimator.play(popHoldAnimator).before(popOutAnimator).after(popInAnimator);
        popHistoryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                popHistoryLayout.setVisibility(View.GONE);
                super.onAnimationCancel(animation);
                isPopHistoryRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popHistoryLayout.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
                isPopHistoryRunning = false;
                LogUtil.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                popHistoryLayout.setVisibility(View.VISIBLE);
                isPopHistoryRunning = true;
                LogUtil.d(TAG, "onAnimationStart");
            }
        });
    }

    /**
     * position indexes watchIds, which runs parallel to the popup beans. The popup is dismissed
     * even when the same watch is picked again, and in that case nothing else changes.
     */
    private void switchWatch(int position) {
        LogUtil.d(TAG, "changCurrentWatch dismiss watch dialog");
        String selectWatchId = watchIds.get(position);
        dismissWatchList();

        if (currentWatchId.equals(selectWatchId)) {
            return;
        }

        currentWatchId = selectWatchId;
        if (!StringUtils.isEmptyOrNullOrBlank(currentWatchId)) {
            messageControl.setCurrentWatchId(currentWatchId);
        }
        // Switching watch leaves any edit or multi-choice state: mode back to normal, selections
        // cleared, delete bar hidden, arrow turned back.
        recordDeleteStatus = STATUS_NONE;
        editMode = MODE_NORMAL;
        selectAll = false;
        msgAdapter.setMode(editMode);
        unselectAll();
        refreshDeleteButton();
        exitEditMode();
        titleBarView.startTipsAnimation(180, 0);
        // The red dot stays on the arrow while another watch still has one. Only when no other row
        // is flagged does the plain arrow come back.
        boolean hasRedIcon = false;
        for (RadioTextListItemBean bean : watchItems) {
            if (bean.isShowRedPoint() && (position != watchItems.indexOf(bean))) {
                hasRedIcon = true;
            }
        }
        if (!hasRedIcon) {
            titleBarView.setTipsIvDrawable(R.drawable.ic_titlebar_arrow);
        }

        // Updates the popup selection and title for the new watch. Only the non-activity branch
        // applies the language-dependent title order.
        if (activityTag.equals(currentTag)) {
            headListBean.setCurrentSelectPosition(position);
            LogUtil.d(TAG, "changCurrentWatch mTitleBarView position:" + position);
            titleBarView.setHeaderIvDrawable(headPics.get(watchIds.get(position)));
            titleBarView.setTitleBarViewTitle(headListBean.getListData().get(position).getTitleText() + ResUtil.getString(mActivity, R.string.msg_title_bar_title_tail));
        } else {
            listBean.setCurrentSelectPosition(position);
            if (SystemLanguageUtil.getFinalLanguage(mActivity).equals("in-ID") || SystemLanguageUtil.getFinalLanguage(mActivity).equals("th")) {
                titleBarView.setTitleBarViewTitle(ResUtil.getString(mActivity, R.string.msg_title_bar_title_tail) + " " + listBean.getListData().get(position).getTitleText());
            } else {
                titleBarView.setTitleBarViewTitle(listBean.getListData().get(position).getTitleText() + ResUtil.getString(mActivity, R.string.msg_title_bar_title_tail));
            }
        }

        // Reloads messages for the new watch, then saves it as the account's current watch.
        // BaseSubscriber handles the result.
        initData();
        // 保存用户当前手表信息
        AccountInfoApi.setCurrentWatchAsync(mApplicationContext, selectWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>());
    }

    /**
     * Safe to call before updateTitleBar has built the popup, because the null check skips it.
     */
    public void dismissWatchList() {
        if (null != watchListPopup) {
            watchListPopup.dismiss();
        }
    }

    /**
     * A local-only reload from offset 0. Unlike initData it does not change the watch on
     * NewMessageControl or ask for a download, so it only picks up records already stored.
     */
    private void reloadData() {
        LogUtil.d(TAG, "reloadData");
        pageOffset = 0;
        msgRecords.clear();
        dateIndexes.clear();
        dateMap.clear();
        LogUtil.d(TAG, "reloadData pageData.size:" + msgRecords.size());
        messageControl.loadMessages(currentWatchId, pageOffset, loadMsgCallback, editMode, selectAll);
    }

    /**
     * Receives each page from loadMessages. It appends or replaces msgRecords, rebuilds date
     * headers for the new part, completes load-more, and switches between the list and the empty
     * view.
     */
    private NewMessageControl.LoadMsgCallback loadMsgCallback = new NewMessageControl.LoadMsgCallback() {
        @Override
        public void onLoadMsgCallback(final List<MsgRecord> records) {
            // An empty page marks the end of data for load-more. Rows already loaded stay, so the
            // empty view below appears only if msgRecords is also empty.
            if (null == records || records.isEmpty()) {
                loadMoreHelper.loadMoreComplete(false);
                loadMoreHelper.setNoMoreData();
            } else {
                LogUtil.i(TAG, "onLoadMsgCallback pageData.size:" + msgRecords.size());
                // A first-page result replaces everything, even if rows arrived since initData
                // cleared the list.
                if (pageOffset == 0) {
                    msgRecords.clear();
                }
                int size = msgRecords.size();
                // Header scanning starts at the last old row instead of the first new one. Old
                // days are already in dateMap, so re-scanning adds nothing twice. For example,
                // with 20 rows and 10 new ones, scanning covers positions 19 to 29.
                final int startIndex = size > 0 ? size - 1 : 0;
                msgRecords.addAll(records);
                // A copy is handed to header building, so the delayed load-more path works on the
                // list as it was when this page arrived.
                final List<MsgRecord> snapshot = new ArrayList<>();
                snapshot.addAll(msgRecords);
                // After a load-more the headers and footer update 1 s later, giving the footer
                // time on screen.
                if (isLoadMore) {
                    isLoadMore = false;
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDateHeaders(snapshot, startIndex);
                            loadMoreHelper.loadMoreComplete(true);
                        }
                    }, 1000);
                } else {
                    loadDateHeaders(snapshot, startIndex);
                }
            }

            LogUtil.i(TAG, "pageData.size = " + msgRecords.size());
            // An empty result hides the list at once but shows the empty view only after 1.5 s,
            // and only if no later load has cleared emptyShown.
            if (msgRecords.size() <= 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyShown = true;
                // 延迟1.5秒后显示空view
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emptyShown) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500);
            } else {
                emptyShown = false;
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Adds a header position for every record from startIndex on whose formatted day is not yet in
     * dateMap. Then it completes load-more and pushes the read time, headers, day texts and
     * records to the adapter.
     */
    private void loadDateHeaders(final List<MsgRecord> msgRecordList, final int startIndex) {
        Observable.just(msgRecordList)
                .map(new Func1<List<MsgRecord>, List<MsgRecord>>() {
                    @Override
                    public List<MsgRecord> call(List<MsgRecord> msgRecords) {
                        for (int i = startIndex; i < msgRecordList.size(); i++) {
                            MsgRecord record = msgRecordList.get(i);
                            if (null != record) {
                                String date = TimeFormatUtil.getFormatDay(mActivity, record.getCreateTime());
                                // containsValue checks all days found so far, so each day gets one
                                // header at its first position. Days Mon, Mon, Tue give dateMap
                                // {0: Mon, 2: Tue} and dateIndexes [0, 2].
                                if (!dateMap.containsValue(date)) {
                                    dateMap.put(i, date);
                                    dateIndexes.add(i);
                                }
                            }
                        }
                        LogUtil.d(TAG, "dateMap:" + dateMap);
                        // The map step only fills the shared maps and returns nothing. onNext
                        // ignores its argument and reads the fields instead.
                        return null;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MsgRecord>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<MsgRecord> result) {
                        // The read time and delete flag go in before the data so the adapter uses
                        // them when it rebinds. The delete button count is then recomputed against
                        // the new page data.
                        loadMoreHelper.loadMoreComplete(true);
                        refreshAdapterData(false);
                        msgAdapter.updateHeaderPositions(dateIndexes);
                        msgAdapter.updateDayTexts(dateMap);
                        msgAdapter.updatePageList(msgRecords);
                        recyclerAdapter.notifyDataSetChanged();
                        refreshDeleteButton();
                    }
                });
    }

    /**
     * Reads the last-read time stored under "last_read_local" + mobileId + currentWatchId and
     * passes it to the adapter with the delete flag. Both callers refresh the list afterwards.
     */
    private void refreshAdapterData(boolean isDelete) {
        // 读取本地记录时间
        long lastReadTime = sharedTool.getLong("last_read_local" + mobileId + currentWatchId);

        LogUtil.d(TAG, "isDelete is false,readTime更新值 watchId:" + currentWatchId + "，lastReadTime:  " + lastReadTime);
        msgAdapter.setReadTime(lastReadTime);
        msgAdapter.setDelete(isDelete);
    }

    /**
     * Runs when a pull header returns to 0 and after the refresh banner ends. A pending NO_MSG_NEW
     * plays the history banner once, unless it is already running, and the refresh flags are
     * cleared.
     */
    private void onRefreshComplete() {
        if (isNoMsgNew) {
            isNoMsgNew = false;
            if (!isPopHistoryRunning) {
                startPopHistory();
            }
        }
        isAutoRefresh = false;
        isRefreshing = false;
        LogUtil.d(TAG, "onRefreshComplete isAutoRefresh: " + isAutoRefresh);
    }

    /**
     * Delivered on the main thread. Events with no watch id, or for another watch, are dropped, so
     * only the shown watch's sync results change this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRecordEvent(MessageRecordEvent event) {
        String action = event.getAction();
        LogUtil.d(TAG, "action：" + action);
        if (TextUtils.isEmpty(event.getWatchId())) {
            LogUtil.d(TAG, "event.getWatchId() is null ,return");
            return;
        }
        if (!event.getWatchId().equals(currentWatchId)) {
            LogUtil.d(TAG, "not current watchId ,return");
            return;
        }
        switch (action) {
            case "com.brirevan.watch.MSG_SYNC_FAIL":
                // A failed sync closes a pull refresh that is still open without marking it a
                // success, and releases the load-more footer.
                if (isRefreshing) {
                    refreshLayout.refreshComplete(false);
                }
                loadMoreHelper.loadMoreComplete(true);
                break;
            case "com.brirevan.watch.NO_MSG_NEW":
                // 手动刷新时延迟一秒结束刷新
                if (isRefreshing) {
                    // A manual refresh stays open for 1 s before completing. The flag makes the
                    // next onRefreshComplete show the no-new-messages banner.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete(true);
                        }
                    }, 1000);
                }
                // 刷新完成后提示无新消息
                isNoMsgNew = true;
                LogUtil.d(TAG, "NO_NEW_MSG");
                break;
            case "com.brirevan.watch.MSG_UPDATE_VIEW":
                // New data was synced, so the red dots are checked and the list is reloaded.
                updateView();
                break;
            default:
                LogUtil.i(TAG, "undefined type");
                break;
        }
    }

    /**
     * Asks for red-dot state, then reloads after 1.5 s, unless edit mode has checked rows, where a
     * reload would drop the selection. A pull refresh in progress closes after 1 s; otherwise the
     * list scrolls to the top and plays the refresh banner, marked as automatic.
     */
    private void updateView() {
        LogUtil.d(TAG, "UPDATE_VIEW isAutoRefresh: " + isAutoRefresh);
        // 检查小红点
        messageControl.checkNewMsg(hasNewMsgCallback);

        if (editMode == MODE_EDIT && NewMessageControl.countChecked(msgAdapter.getPageData()) > 0) {
            // 如果收到新消息并且当前的页面状态是编辑状态，则拒绝刷新回调
            LogUtil.d(TAG, "MODE_EDIT,Refuses reloadData.");
        } else {
            if (isRefreshing) {
                // 说明是手动刷新的，停留一秒后关闭刷新
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete(true);
                    }
                }, 1000);
            } else {
                refreshLayout.refreshComplete(false);
                if (msgRecords.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                LogUtil.d(TAG, "isAutoRefresh : autoRefresh");
                // Must be set before startRefreshAnimation so the banner's start callback does not
                // request another download.
                isAutoRefresh = true;
                startRefreshAnimation();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            }, 1500);
        }
    }

    /**
     * Sets or clears each watch's red point from the callback, rebuilds the open popup's content
     * so the dots appear, and shows the red tips icon when more than one watch exists and any
     * watch is flagged.
     */
    private HasNewMsgCallback hasNewMsgCallback = new HasNewMsgCallback() {
        @Override
        public void onHasNewMsgCallback(List<HasNewMsgRecord> hasNewMsgRecords) {
            if (hasNewMsgRecords == null || hasNewMsgRecords.size() == 0) {
                return;
            }
            boolean hasRedIcon = false;
            for (HasNewMsgRecord hasNewMsgRecord : hasNewMsgRecords) {
                String watchId = hasNewMsgRecord.getWatchId();
                // Watches missing from watchIds, or beyond watchItems after a reload, are skipped
                // to stay inside the parallel lists.
                int position = watchIds.indexOf(watchId);
                if (position < 0 || watchItems.size() <= position) {
                    continue;
                }
                // Only the message value "1" turns the dot on. Any other value turns it off.
                if ("1".equals(hasNewMsgRecord.getMessage())) {
                    watchItems.get(position).setShowRedPoint(true);
                    hasRedIcon = true;
                    LogUtil.d(TAG, "设置小红点watchId: " + watchId + " setRed   position:" + position);
                } else {
                    watchItems.get(position).setShowRedPoint(false);
                }
            }

            // The popup's content is built again from headListBean or listBean, whichever the
            // current tag uses, because item beans changed in place.
            if (null != watchListPopup) {
                View view = activityTag.equals(currentTag) ? ViewFactory.buildRadioHeadTextListView(mActivity, headListBean)
                        : ViewFactory.buildRadioTextListView(mActivity, listBean);
                watchListPopup.setContentView(view);
            }
            if (watchIds.size() > 1) {
                if (hasRedIcon) {
                    titleBarView.setTipsIvDrawable(R.drawable.ic_red_dot);
                } else {
                    titleBarView.setTipsIvDrawable(R.drawable.ic_titlebar_arrow);
                }
            }
        }
    };

    private void loadMoreData() {
        LogUtil.d(TAG, "loadMoreData");
        // Each load-more asks for the records after those still in the list, so deleted rows are
        // not skipped. initData and reloadData set the offset back to 0.
        pageOffset = msgAdapter.getPageData().size();
        // Sends loadMsgCallback to the delayed path that also closes the load-more footer.
        isLoadMore = true;
        messageControl.loadMessages(currentWatchId, pageOffset, loadMsgCallback, editMode, selectAll);
    }

    /**
     * Builds a popup with delete, multi-choice and copy for the long-pressed row. The content is
     * measured before positionPopMenu so its size is known. Any dismissal sets recordDeleteStatus
     * back to STATUS_NONE.
     */
    private void showPopMenu(final View anchor, final MsgRecord record) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.msg_popum_menu_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView deleteButton = (TextView) contentView.findViewById(R.id.tv_msg_popup_menu_delete_btn);
        TextView multiChoiceButton = (TextView) contentView.findViewById(R.id.tv_msg_popup_menu_muilt_choice_btn);
        TextView copyButton = (TextView) contentView.findViewById(R.id.tv_msg_popup_menu_copy_btn);

        // Deletes this record from storage. On success deleteRecord removes it from the adapter's
        // page data and refreshes.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                LogUtil.i(TAG, "删除按钮被点击");
                deleteRecord(record);
                recordDeleteStatus = STATUS_NONE;
            }
        });
        // The status is set after dismiss, because the dismiss listener resets it to STATUS_NONE.
        // The long-pressed row is pre-checked and edit mode entered, so the first selected item is
        // the one pressed.
        multiChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                recordDeleteStatus = MODE_MULTI_CHOICE;
                LogUtil.i(TAG, "多选按钮被点击");
                CheckBox checkBox = (CheckBox) anchor
                        .findViewById(R.id.cb_watch_msg_delete);
                checkBox.setChecked(true);
                record.setIsCheck(true);
                // 进入多选模式
                toggleEditMode();
                refreshDeleteButton();
            }
        });
        // Copies the record's text as plain clip data with no label and records a copy event.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                // 系统剪切板保存数据
                ClipData clipData = ClipData.newPlainText(null, record.getContent());
                clipboardManager.setPrimaryClip(clipData);
                // 计数
                MessageBehavior.countCopy(mActivity, record.getContent());
                LogUtil.i(TAG, "复制按钮被点击");
            }
        });
        // A wrap-content popup that is touchable and closes on outside touch. The background set
        // next is what lets outside touches dismiss it on older platform versions.
        popMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popMenu.setBackgroundDrawable(getDrawable());
        popMenu.setTouchable(true);
        popMenu.setOutsideTouchable(true);
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i(TAG, "popupMenu.dismiss()");
                recordDeleteStatus = STATUS_NONE;
            }
        });
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        positionPopMenu(anchor, contentView);
    }

    /**
     * Deletes one record by message id through NewMessageControl. On success it shows a toast,
     * drops the record from the adapter's page data, and rebuilds headers and views. On failure it
     * only logs.
     */
    private void deleteRecord(final MsgRecord record) {
        messageControl.deleteMessage(record.getMsgId(), new OnDbListener() {

            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "删除单条消息记录成功");
                ToastUtil.toastNormal(ResUtil.getString(mActivity, R.string.msg_delete_success), Toast.LENGTH_SHORT);
                msgAdapter.getPageData().remove(record);
                refreshAfterDelete();
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.i(TAG, "删除单条消息记录失败：" + e);
            }
        });
    }

    /**
     * After a delete, positions move, so the day headers are recomputed from position 0 over the
     * adapter's current page data, using the same first-of-day rule as loadDateHeaders.
     */
    private void rebuildDateIndex() {
        dateMap.clear();
        dateIndexes.clear();
        for (int i = 0; i < msgAdapter.getPageData().size(); i++) {
            MsgRecord msgRecord = msgAdapter.getPageData().get(i);
            if (null != msgRecord) {
                String date = TimeFormatUtil.getFormatDay(mActivity, msgRecord.getCreateTime());
                if (!dateMap.containsValue(date)) {
                    dateMap.put(i, date);
                    dateIndexes.add(i);
                }
            }
        }
        msgAdapter.updateHeaderPositions(dateIndexes);
        msgAdapter.updateDayTexts(dateMap);
    }

    /**
     * Switches between MODE_NORMAL and MODE_EDIT, shows or hides the delete bar and title texts,
     * and tells the adapter so checkboxes appear or disappear.
     */
    private void toggleEditMode() {
        LogUtil.i(TAG, "更新列表状态调用1 editMode：" + editMode);
        editMode = editMode == MODE_NORMAL ? MODE_EDIT : MODE_NORMAL;
        if (editMode == MODE_EDIT) {
            enterEditMode();
        } else {
            exitEditMode();
        }
        LogUtil.i(TAG, "现在设置的editMode是: " + editMode);
        msgAdapter.setMode(editMode);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Flips the left title text between "select all" and "cancel select all" by comparing it to
     * the select-all string. onClick then calls selectAll, which flips the selectAll flag to
     * match.
     */
    private void toggleSelectAllText() {
        String text = selectAllText.getText().toString()
                .equals(ResUtil.getString(mActivity, R.string.selectall))
                ? ResUtil.getString(mActivity, R.string.cancel_select_all)
                : ResUtil.getString(mActivity, R.string.selectall);

        selectAllText.setText(text);
    }

    /**
     * Shows the delete bar with a dimmed button (nothing selected yet), swaps the title icons for
     * select-all and cancel texts, and turns off pull-to-refresh so a pull cannot reload the list
     * during selection.
     */
    private void enterEditMode() {
        LogUtil.i(TAG, "全选删除后设置编辑");
        deleteLayout.setVisibility(View.VISIBLE);
        deleteButton.setAlpha(0.3f);
        titleBarView.setRightIvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(ResUtil.getString(mActivity, R.string.selectall));
        titleBarView.setRightTextViewText(ResUtil.getString(mActivity, R.string.cancel));
        refreshLayout.setPullToRefreshEnable(false);
        loadMoreHelper.setLoadMoreEnable(true);
    }

    /**
     * Undoes enterEditMode. The back icon comes back only in activity mode, and pull-to-refresh is
     * on again.
     */
    private void exitEditMode() {
        deleteLayout.setVisibility(View.GONE);
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setRightTvVisibleOrInvisible(false);
        if (activityTag.equals(currentTag)) {
            titleBarView.setLeftIvVisibleOrInvisible(true);
        } else {
            titleBarView.setLeftIvVisibleOrInvisible(false);
        }
        titleBarView.setRightIvVisibleOrInvisible(true);
        refreshLayout.setPullToRefreshEnable(true);
        loadMoreHelper.setLoadMoreEnable(true);
    }

    /**
     * Flips between checking and clearing every loaded record, based on the current selectAll
     * flag.
     */
    private void selectAll() {
        LogUtil.i(TAG, "全选方法调用");
        if (null == msgAdapter) {
            return;
        }
        if (!selectAll) {
            selectAllRecords();
        } else {
            unselectAll();
        }
    }

    /**
     * Clears the check on every loaded record and the selectAll flag. switchWatch also uses it, so
     * the new watch starts with nothing selected.
     */
    private void unselectAll() {
        int count = msgAdapter.getPageData().size();
        for (int i = 0; i < count; i++) {
            msgAdapter.getPageData().get(i).setIsCheck(false);
        }
        selectAll = false;
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Checks only the loaded rows. refreshDeleteButton still counts unloaded stored records as
     * selected while selectAll is true.
     */
    private void selectAllRecords() {
        int count = msgAdapter.getPageData().size();
        for (int i = 0; i < count; i++) {
            MsgRecord record = msgAdapter.getPageData().get(i);
            record.setIsCheck(true);
        }
        selectAll = true;
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the menu above the row when there is room inside the list, and below it otherwise,
     * choosing the arrow drawable and layout rules to match. The horizontal offset centres it: for
     * a 1080 px row and a 400 px menu, (1080 - 400) / 2 = 340.
     */
    private void positionPopMenu(View anchor, View contentView) {
        ImageView anchorCenter = (ImageView) contentView.findViewById(R.id.iv_msg_popup_menu_anchor_center);
        TextView deleteButton = (TextView) contentView.findViewById(R.id.tv_msg_popup_menu_delete_btn);
        RelativeLayout.LayoutParams anchorParams = (android.widget.RelativeLayout.LayoutParams) anchorCenter.getLayoutParams();
        RelativeLayout.LayoutParams contentViewParams = (android.widget.RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        // If the row's top is closer to the list's top than the menu's height, the menu would
        // cover the area above the list, so it drops below the row.
        if (getViewScreenY(anchor) - getViewScreenY(recyclerView) < contentView.getMeasuredHeight()) {
            anchorCenter.setBackgroundResource(R.drawable.jianjiao1);
            contentViewParams.addRule(RelativeLayout.BELOW, anchorCenter.getId());
            anchorParams.addRule(RelativeLayout.BELOW, 0);
            popMenu.showAsDropDown(anchor, (anchor.getWidth() - contentView.getMeasuredWidth()) / 2, 0);
        } else {
            anchorCenter.setBackgroundResource(R.drawable.jianjiao);
            contentViewParams.addRule(RelativeLayout.BELOW, 0);
            anchorParams.addRule(RelativeLayout.BELOW, deleteButton.getId());
            // A y offset of minus (row height + menu height) moves the drop-down from below the
            // row to above it. For a 200 px row and a 120 px menu that is -320, so the menu ends
            // at the row's top edge.
            popMenu.showAsDropDown(anchor, (anchor.getWidth() - contentView.getMeasuredWidth()) / 2, -anchor.getHeight() - contentView.getMeasuredHeight());
        }
    }

    /**
     * Returns the view's top edge in screen coordinates, so the row and the list can be compared
     * in the same frame.
     */
    private int getViewScreenY(View view) {
        int coordinate[] = new int [2];
        view.getLocationOnScreen(coordinate);
        return coordinate[1];
    }

    /**
     * A transparent oval gives the popup a non-null background without drawing anything visible.
     */
    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(mActivity.getResources().getColor(android.R.color.transparent));
        return drawable;
    }

    /**
     * Kept so releaseDialogs can dismiss a confirm dialog that is still open.
     */
    private Dialog deleteDialog;
    /**
     * The message depends on the selectAll field: the whole-record text for select-all, the
     * partial text otherwise. Confirming deletes the selection, then leaves edit mode through
     * toggleEditMode.
     */
    private void showDeleteConfirmDialog(final boolean isSelectAll) {
        String title = ResUtil.getString(mActivity, R.string.reminder);
        String message = selectAll
                ? ResUtil.getString(mActivity, R.string.confirm_delete_message_record)
                : ResUtil.getString(mActivity, R.string.confirm_delete_part_message);
        String btnLeft = ResUtil.getString(mActivity, R.string.cancel);
        String btnRight = ResUtil.getString(mActivity, R.string.confirm);
        DoubleBtnConfirmBean params = new DoubleBtnConfirmBean(title, message, btnLeft, btnRight);
        params.setContentTextGravity(Gravity.CENTER);

        params.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onRightClick(Dialog dialog, View view) {
                LogUtil.i(TAG, "showDeleteTipDialog onRightClick editMode："
                        + editMode);

                // Status is cleared and the selection deleted before toggleEditMode, because
                // toggling flips the mode the delete step just read.
                recordDeleteStatus = STATUS_NONE;
                deleteSelectedRecords(isSelectAll);
                refreshDeleteButton();
                toggleEditMode();
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(mActivity, params, false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * Chooses between a whole-watch delete and a delete of collected records. Both paths update
     * the adapter's page data on the main thread and then call refreshAfterDelete.
     */
    private void deleteSelectedRecords(boolean isSelectAll) {
        // The storage-wide delete by watch id runs only when select-all is on and every loaded row
        // is still checked. Unchecking even one loaded row falls through to collecting records.
        if (isSelectAll && NewMessageControl.isAllChecked(msgAdapter.getPageData())) {
            messageControl.deleteByWatchIdAsync(currentWatchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            if (success) {
                                msgAdapter.getPageData().removeAll(msgAdapter.getPageData());
                            }
                            // The list is refreshed and selectAll cleared whatever the result. The
                            // page data is emptied only when the delete reports success.
                            refreshAfterDelete();
                            selectAll = false;
                        }
                    });
        } else {
            // selectAll is cleared before the async delete finishes. Nothing is sent to the store
            // when no record was collected.
            final List<MsgRecord> list = collectRecords(isSelectAll);
            selectAll = false;
            if (!CollectionUtil.isEmpty(list)) {
                LogUtil.i(TAG, "count之前是：" + msgAdapter.getPageData().size());
                messageControl.deleteRecordsAsync(list)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object result) {
                                msgAdapter.getPageData().removeAll(list);
                                LogUtil.i(TAG, "count之后是：" + msgAdapter.getPageData().size());
                                refreshAfterDelete();
                            }
                        });
            }
        }
    }

    /**
     * With select-all, NewMessageControl.retainCheckedRecords builds the list for the watch.
     * Otherwise checked loaded rows are collected from the end of the list to the start. Empty
     * page data gives an empty list.
     */
    private List<MsgRecord> collectRecords(boolean selectAll) {
        List<MsgRecord> toBeRemoved = new ArrayList<>();
        if (!CollectionUtil.isEmpty(msgAdapter.getPageData())) {
            if (selectAll) {
                toBeRemoved = NewMessageControl.retainCheckedRecords(
                        msgAdapter.getPageData(), currentWatchId);
            } else {
                for (int pos = msgAdapter.getPageData().size(); pos > 0; pos--) {
                    MsgRecord record = msgAdapter.getPageData().get(pos - 1);
                    if (record.isCheck()) {
                        toBeRemoved.add(record);
                    }
                }
            }
        }
        return toBeRemoved;
    }

    /**
     * Shared follow-up for every delete path: reset history position, pass the read time with the
     * delete flag, rebuild day headers, redraw, switch between the empty view and the list, and
     * clear all checks.
     */
    private void refreshAfterDelete() {
        LogUtil.i(TAG, "updateMsgRecordView");
        msgAdapter.resetHistoryPosition();
        refreshAdapterData(true);
        rebuildDateIndex();
        msgAdapter.notifyDataSetChanged();
        if (CollectionUtil.isEmpty(msgAdapter.getPageData())) {
            // 消息记录清空，则显示列表为空时的空视图
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (null != msgAdapter) {
            for (MsgRecord record : msgAdapter.getPageData()) {
                record.setIsCheck(false);
            }
            LogUtil.i(TAG, "设置所有的msgRecord为未选中的状态");
        }
    }

    /**
     * Counts selected records and updates the delete button label, alpha and enabled state, and
     * the left title text. Zero selected gives a disabled, dimmed button with no count.
     */
    private void refreshDeleteButton() {
        LogUtil.d(TAG, "changeDelBtn");
        if (null == msgAdapter) {
            return;
        }
        long count = 0;
        // In select-all mode unloaded records count as selected. With 50 stored records, 20 loaded
        // and 3 of them unchecked, count = 50 - 3 = 47.
        if (selectAll) {
            long totalCount = NewMessageControl.getRecordCount(currentWatchId);
            LogUtil.d(TAG, "changeDelBtn count:" + totalCount);
            long unCheckCount = 0;
            for (MsgRecord record : msgAdapter.getPageData()) {
                if (!record.isCheck()) {
                    unCheckCount++;
                }
            }
            LogUtil.i(TAG, "全选模式 changeDelBtn中的unCheckCount数是：" + unCheckCount);
            count = totalCount - unCheckCount;
        } else {
            for (MsgRecord record : msgAdapter.getPageData()) {
                if (record.isCheck()) {
                    count++;
                }
            }
        }

        LogUtil.i(TAG, "changeDelBtn中的count数是：" + count);
        LogUtil.i(TAG, "msgAdapter.getItemCount()：" + msgAdapter.getItemCount());

        if (count > 0) {
            deleteButton.setAlpha(1.0f);
            deleteButton.setEnabled(true);
            // The delete string is followed by "(count)". If the resource reads Delete, a count of
            // 3 gives "Delete(3)".
            String text = String.format(
                    ResUtil.getString(mActivity, R.string.delete) + "%s%d%s", "(",
                    count, ")");
            deleteButton.setText(text);
        } else {
            deleteButton.setAlpha(0.3f);
            deleteButton.setEnabled(false);
            deleteButton.setText(ResUtil.getString(mActivity,
                    R.string.delete));
        }
        if (selectAll) {
            titleBarView.setLeftTextViewText(ResUtil.getString(mActivity, R.string.cancel_select_all));
        } else {
            titleBarView.setLeftTextViewText(ResUtil.getString(mActivity, R.string.selectall));
        }
    }

    /**
     * Looks for the first PHONE_PATTERN match in the record's text after removing spaces. In
     * normal mode it asks whether to call that number.
     */
    private void showPhoneNumber(final MsgRecord record) {
        String msgContent = record.getContent();
        // Removing spaces first means both the match and the number passed to the dialer use the
        // space-free text.
        msgContent = msgContent.replaceAll(" ", "");
        SpannableString styledText = new SpannableString(msgContent);

        Matcher matcher = WatchMsgAdapter.PHONE_PATTERN.matcher(msgContent);
        boolean found = matcher.find();
        if (found) {
            styledText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.msg_content_phone_number_text_color)),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        LogUtil.d(TAG, "showPhoneNumber flag:" + found);
        if (found && MODE_NORMAL == editMode) {
            String btnLeft = mActivity.getResources().getString(R.string.cancel);
            String btnRight = mActivity.getResources().getString(R.string.msg_confirm);
            // The number is cut from the same space-free text the matcher ran on, so start and end
            // line up with it.
            final String callNumber = msgContent.substring(matcher.start(), matcher.end());
            String title = mActivity.getString(R.string.msg_confirm_call, callNumber);
            showCallDialog(title, btnLeft, btnRight, callNumber);
        }
    }

    /**
     * Confirming sends ACTION_DIAL with a tel: URI, which opens the dialer with the number filled
     * in rather than placing the call.
     */
    private void showCallDialog(String title, String btnLeft, String btnRight, final String number) {
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(mActivity.getResources().getString(R.string.msg_call_tip_title),
                title, btnLeft, btnRight);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                mActivity.startActivity(intent);
            }

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(mActivity, bean, false));
    }

    /**
     * The history banner plays only while the list is visible; with the empty view showing it is
     * skipped. The flag is set before start so onRefreshComplete will not start it twice.
     */
    private void startPopHistory() {
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        isPopHistoryRunning = true;
        popHistoryAnimator.start();
    }

    private void startRefreshAnimation() {
        refreshAnimator.start();
    }

    /**
     * Handles every title bar click and the delete button, using view ids set up in bindTitleBar
     * and initView.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_titleBar_title) {
            MessageBehavior.countSwitchExtend(mActivity);
            // The tap is counted even when no popup opens. With one watch, or before
            // updateTitleBar has built the popup, nothing is shown.
            if (watchIds.size() <= 1 || watchListPopup == null) {
                return;
            }
            titleBarView.startTipsAnimation(0, 180);
            // The arrow turns to 180 degrees while open. The x offset centres the popup's measured
            // width under the title bar.
            watchListPopup.showAsDropDown(titleBarView, (titleBarView.getWidth() - watchListPopup.getContentView().getMeasuredWidth()) / 2, 0);
        } else if (viewId == R.id.iv_titleBarView_right) {
            // 进入消息设置页面
            MessageBehavior.countSetEntrance(mActivity);
            LogUtil.i(TAG, "iv_titleBarView_right");
            // Opens settings for the current watch and passes both the watch id and the mobile id.
            Intent intent = new Intent(mActivity, MsgSettingActivity.class);
            intent.putExtra("watchId", currentWatchId);
            intent.putExtra("mobileId", mobileId);
            mActivity.startActivity(intent);
        } else if (viewId == R.id.iv_titleBarView_left) {
            mActivity.finish();
        } else if (viewId == R.id.tv_titleBarView_left) {
            // 点击全选
            toggleSelectAllText();
            selectAll();
            refreshDeleteButton();
        } else if (viewId == R.id.tv_titleBarView_right) {
            // 退出删除模式
            exitEditMode();
            LogUtil.i(TAG, "右上角的完成点击后，开始更新editMode");
            toggleEditMode();
            unselectAll();
            refreshDeleteButton();
            recordDeleteStatus = STATUS_NONE;
        } else if (viewId == R.id.tv_watch_msg_delete) {
            // 显示删除确认的对话框
            LogUtil.i(TAG, "点击多选或全选后的删除操作");
            // Passes the current selectAll flag, which decides between the whole-watch delete and
            // the collected-records delete.
            showDeleteConfirmDialog(selectAll);
            refreshDeleteButton();
        } else {
            LogUtil.i("default");
        }
    }

    /**
     * The back key first leaves multi-choice mode, then closes an open long-press menu. Only when
     * neither is active does it close the screen, and only in activity mode.
     */
    public void handleBackPressed() {
        LogUtil.i(TAG, "onKeyDown recordDeleteStatus:" + recordDeleteStatus);
        if (recordDeleteStatus == MODE_MULTI_CHOICE) {
            exitEditMode();
            toggleEditMode();
            unselectAll();
            refreshDeleteButton();
            recordDeleteStatus = STATUS_NONE;
        } else if (recordDeleteStatus == STATUS_POPUP_MENU) {
            popMenu.dismiss();
            recordDeleteStatus = STATUS_NONE;
        } else {
            LogUtil.i(TAG, "onKeyDown finish Activity");
            if (activityTag.equals(currentTag)) {
                mActivity.finish();
            }
        }
    }

    /**
     * Marks the controller as attached so watchChanged and refreshBindWatch may rebuild the title
     * bar and reload. The context must be a BaseFragmentActivity.
     */
    public void onAttach(Context activity) {
        attached = true;
        mActivity = (BaseFragmentActivity) activity;
        LogUtil.d(TAG, "onAttach");
    }

    /**
     * When the host becomes visible and NewMessageControl has unseen messages, the watch, watch
     * list and first page are all loaded again.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && messageControl.isHasNewMessage()) {
            readWatchFromIntent();
            loadWatchList();
            initData();
        }
        LogUtil.i(TAG, "hidden =" + hidden);
    }

    /**
     * Public entry for hosts that did not load in init. It starts the async watch list load,
     * resolves the watch and loads the first page.
     */
    public void loadData() {
        loadWatchList();
        readWatchFromIntent();
        initData();
    }

    /**
     * Only a non-empty, different watch id causes a reload. watchIds is cleared so the async watch
     * list rebuild starts from empty, and nothing is rebuilt before onAttach.
     */
    public void watchChanged(String watchId) {
        if (!TextUtils.isEmpty(watchId) && !TextUtils.equals(currentWatchId, watchId)) {
            currentWatchId = watchId;
            if (null != watchIds) {
                watchIds.clear();
            }
            if (attached) {
                bindTitleBar();
                loadWatchList();
                initData();
            }
        }
    }

    /**
     * Re-reads the account's current watch id. When it is not empty and the controller is
     * attached, the title bar, watch list and first page are all rebuilt.
     */
    public void refreshBindWatch() {
        LogUtil.d(TAG, "refreshBindWatch");
        if (attached) {
            if (!TextUtils.equals(currentWatchId, AccountInfoApi.getCurrentWatchId(Router.getApplicationContext()))) {
                currentWatchId = AccountInfoApi.getCurrentWatchId(Router.getApplicationContext());
            }
            LogUtil.d(TAG, "watchIdList:" + watchIds);
            if (null != watchIds) {
                watchIds.clear();
            }
            LogUtil.d(TAG, "currentWatchId:" + currentWatchId);
            if (!TextUtils.isEmpty(currentWatchId)) {
                bindTitleBar();
                loadWatchList();
                initData();
            }
        } else {
            LogUtil.w(TAG, "Fragment未加载完成,must wait load");
        }
    }

    /**
     * Must be called after createView, because it registers the status listener on the
     * NewMessageControl that init obtained. From then on the listener toggles this view.
     */
    public void setRemindView(ReadRemindView remindView) {
        this.remindView = remindView;
        messageControl.addNewMessageListener(messageStatusListener);
    }
}
