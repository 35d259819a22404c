/*
 * Shows the stored message records for one watch of the signed-in phone account as a paged,
 * day-grouped list, with a title-bar switcher between watches, pull-to-refresh, an automatic
 * refresh banner and a multi-select delete mode. onCreate builds the views, loads the watch list
 * into the switcher dialog, resolves currentWatchId from the intent or the current MobileWatch,
 * and then initData asks NewMessageControl for the first page and starts a download. Pages come
 * back through mLoadMsgCallback into pageData. alterDateFormat then works out the day-header
 * positions in dateMap and dateList and pushes everything to WatchMsgAdapter. MessageRecordEvent
 * actions arriving over EventBus finish refreshes and trigger reloads. Selection lives in each
 * MsgRecord's check flag, and changeDelBtn recounts it after every change.
 */
package com.brirevan.watch.view.message.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.msgrecord.MsgRecord;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.message.MessageBehavior;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.msgrecord.view.adapter.WatchMsgAdapter;
import com.brirevan.watch.view.message.event.MessageRecordEvent;
import com.brirevan.msgrecord.view.helper.NewMessageControl;
import com.brirevan.msgrecord.view.widget.SuccCircleView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;
import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.RecyclerLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.adapter.RadioButtonListAdapter;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.DialogRadioButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DialogRadioButtonListItemBean;
import com.brirevan.widget.phone.dialog.view.ViewControl;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手表消息记录主页
 *
 */

public class WatchMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two values of editMode. An item click opens the record only in MODE_LIST, and
     * updateEditMode flips between the two values.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_EDIT = 1;

    /**
     * Also used as the activity tag that onResume registers with ActivityUtil and onPause clears.
     */
    public static final String TAG = "WatchMsgActivity";

    @SuppressWarnings("FieldCanBeLocal")
    private PullRefreshLayout prLayout;

    @SuppressWarnings("FieldCanBeLocal")
    private RecyclerView rvWatchMsg;
    private LinearLayout llPopHistory;
    private LinearLayout rlLoading;
    private SuccCircleView scvLoading;
    private View emptyLayout;
    private TitleBarView mTitleBarView;
    private TextView mTitleBarViewLeft;
    private TextView tvTitleBarViewRight;
    private CheckBox cbDelete;
    private TextView tvMsgDelete;
    private RelativeLayout rlWatchMsgDelete;
    private RelativeLayout rlGuideMulti;
    private RelativeLayout rlGuideSingle;
    /**
     * Holds MODE_LIST or MODE_EDIT and starts at MODE_LIST. It is passed to msgAdapter.setEditMode
     * whenever it changes.
     */
    private int editMode = 0;// 是否是编辑模式
    private boolean editStatus = false;
    private Dialog deleTipDialog;
    /**
     * True when every record is checked. setSelectAllStatus and changeDelBtn set it, and it picks
     * the branch in selectAll and the confirmation text in showDeleteTipdialog.
     */
    private boolean isSelectAll = false;
    private WatchMsgAdapter msgAdapter;
    private PopupWindow popupMenu;
    private NewMessageControl newMessageControl;

    private int index = 0;
    /**
     * Recomputed from scratch by changeDelBtn on each call rather than kept up incrementally.
     */
    private int count = 0;//选中的条数
    /**
     * Offset passed to getMsgRecords. Zero means a fresh first page, which makes the callback drop
     * old records. loadMoreData adds 20 and deletions subtract the removed count, so two loaded
     * pages (offset 20) followed by deleting 3 records gives offset 17.
     */
    private long dataIndex = 0;//分页起始位置
    /**
     * All records of every page loaded so far, in list order. This is the list handed to the
     * adapter.
     */
    private List<MsgRecord> pageData = new ArrayList<>();//分页数据
    /**
     * Set by loadMoreData and consumed once by mLoadMsgCallback, which then delays the adapter
     * update.
     */
    private boolean loadMore;
    private LoadMoreHelper loadMoreHelper;
    private ClassicRecyclerAdapter adapter;
    /**
     * Maps a list position to the day text of the first record of that day. dateList holds the
     * same positions in the order they were found.
     */
    private HashMap<Integer, String> dateMap = new HashMap<>();
    private List<Integer> dateList = new ArrayList<>();
    private Context mContext;

    /**
     * Head bitmaps and display names keyed by watch id, filled in initTitleBarData and read when
     * the title bar is set.
     */
    private HashMap<String, Bitmap> bitmapList = new HashMap<>();
    private HashMap<String, String> titleBarTitleList = new HashMap<>();
    /**
     * Kept parallel to dialogbeanList: index i in both refers to the same watch, and the red-dot
     * callback and changCurrentWatch rely on that.
     */
    private ArrayList<String> watchIdList = new ArrayList<>();
    /**
     * The watch whose records are shown. It comes from the intent's "watchId" extra, or else from
     * the current MobileWatch.
     */
    private String currentWatchId;
    private String mobileId;
    private Dialog watchListDialog;
    private DialogRadioButtonListBean dialogRadioButtonListBean;
    private List<DialogRadioButtonListItemBean> dialogbeanList = new ArrayList<>();
    /**
     * Stops startPopHistoryAnimation from being triggered again while the history banner is still
     * moving.
     */
    private boolean animationIsRunning;
    private AnimatorSet refreshAnimatorSet;
    private AnimatorSet popHistoryAnimatorSet;
    private SharedTool sharedTool;
    /**
     * True during a manual pull or the automatic refresh animation. It decides how the MSG_*
     * events finish the pull layout.
     */
    private boolean isRefreshing = false;//是否正在刷新
    /**
     * True when the refresh came from an MSG_UPDATE_VIEW event. The data has already been
     * downloaded in that case, so neither refresh start path calls downloadMsg again.
     */
    private boolean isAutoRefresh;

    /**
     * Set by NO_MSG_NEW and consumed once, either when the pull completes or when the refresh
     * animation ends, to show the history banner.
     */
    private boolean needPopHistory;
    /**
     * Lets a later non-empty page cancel the delayed showing of the empty layout.
     */
    private boolean isShowingEmpty;


    /**
     * Receives one page from getMsgRecords and merges it into pageData.
     */
    @SuppressWarnings("unchecked")
    private NewMessageControl.LoadMsgCallback mLoadMsgCallback = new NewMessageControl.LoadMsgCallback() {
        @Override
        public void onLoadMsgCallback(List<MsgRecord> temps) {
            // An empty or null page ends paging. pageData is left as it is, and the checks below
            // decide between the list and the empty view.
            if (temps == null || temps.isEmpty()) {//如果没有数据,停止加载
                loadMoreHelper.loadMoreComplete(false);
                loadMoreHelper.setNoMoreData();
            } else {
                LogUtil.i("WatchMsgActivity", "onLoadMsgCallback pageData.size:" + pageData.size());
                // Offset 0 means initData, reloadData or a first page is in progress, so earlier
                // records are dropped before appending.
                if (dataIndex == 0) {
                    pageData.clear();
                }
                // Regrouping starts one record before the new page so the last existing record is
                // examined again. For example, with 20 existing records, a 20-record page gives a
                // scan over indexes 19 to 39. alterDateFormat skips any day already in dateMap, so
                // the rescan adds no duplicate header.
                int startIndex = pageData.size() > 0 ? (pageData.size() - 1) : 0;//之前数据集合 -1 防止之前最后的时间分组有误
                pageData.addAll(temps);
                // A copy of pageData as it is now, so the delayed load-more Runnable groups
                // exactly these records even if pageData changes within the delay.
                final List<MsgRecord> tempList = new ArrayList<>();
                tempList.addAll(pageData);
                // Load-more results reach the adapter 1000 ms later, and the footer is released
                // only after that update.
                if (loadMore) {//如果是加载更多
                    loadMore = false;
                    final int startIndex2 = startIndex;
                    prLayout.postDelayed(new Runnable() {//延迟适配器刷新
                        @Override
                        public void run() {
                            alterDateFormat(tempList, startIndex2);
                            loadMoreHelper.loadMoreComplete(true);
                        }
                    }, 1000);
                } else {
                    alterDateFormat(tempList, startIndex);
                }
            }
            LogUtil.i("pageData.size = " + pageData.size());
            // With no records the list is hidden at once. The empty view appears after 1500 ms,
            // but only if no later non-empty page has reset isShowingEmpty by then.
            if (pageData.size() <= 0) {
                prLayout.setVisibility(View.GONE);
                isShowingEmpty = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟判断是否需要显示空界面
                        if (isShowingEmpty){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500);
            } else {
                isShowingEmpty = false;
                emptyLayout.setVisibility(View.GONE);
                prLayout.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Updates the per-watch red dots in the switcher. Each record's watch id is matched to its
     * index in watchIdList, and the size check guards against the two lists having different
     * lengths.
     */
    private NewMessageControl.HasNewMsgCallback hasNewMsgCallback = new NewMessageControl.HasNewMsgCallback() {
        @Override
        public void onHasNewMsgCallback(List<HasNewMsgRecord> mHasNewMsgRecords) {
            if (mHasNewMsgRecords == null || mHasNewMsgRecords.size() == 0) {
                return;
            }
            boolean haveNewWatch = false;
            for (HasNewMsgRecord record : mHasNewMsgRecords) {
                String watchId2 = record.getWatchId();
                int position = watchIdList.indexOf(watchId2);
                if (position >= 0 && dialogbeanList.size() > position) {
                    // A message value of 1 marks the watch as having new records; any other value
                    // clears its dot.
                    if (record.getMessage() == 1) {
                        DialogRadioButtonListItemBean bean = dialogbeanList.get(position);
                        bean.setShowRedPoint(true);
                        LogUtil.d(TAG, "设置小红点watchid: " + watchId2 + " setRed   position:" + position);
                        haveNewWatch = true;
                    } else {
                        DialogRadioButtonListItemBean bean = dialogbeanList.get(position);
                        bean.setShowRedPoint(false);
                    }
                }
            }
            // Rebuilds the dialog's content from dialogRadioButtonListBean, which holds the
            // updated items, so the new red-point flags are drawn.
            if (watchListDialog != null) {
                View view = ViewControl.getRadioButtonListView(getApplicationContext(), dialogRadioButtonListBean, watchListDialog);
                watchListDialog.setContentView(view);
            }
            // With one watch or none the tips icon is left as addWatchListRadio set it. Otherwise
            // it shows a red dot when any watch has new records.
            if (watchIdList.size() > 1) {
                if (haveNewWatch) {
                    mTitleBarView.setTipsIvDrawable(R.drawable.ic_red_dot);
                } else {
                    mTitleBarView.setTipsIvDrawable(R.drawable.ic_titlebar_arrow);
                }
            }
        }
    };
    /**
     * Handles a manual pull. It downloads only when the refresh was not started automatically,
     * then lets the adapter recompute its history position.
     */
    private DefaultRefreshChecker mRefreshChecker = new DefaultRefreshChecker() {

        @Override
        public void onRefreshBegin(BaseFrameLayout ptrFrameLayout) {
            LogUtil.d(TAG, "onRefreshBegin isAutoRefresh: " + isAutoRefresh);
            isRefreshing = true;
            if (!isAutoRefresh) {
                newMessageControl.downloadMsg();
            }
            msgAdapter.refreshHistoryPosition();
        }
    };

    /**
     * Runs on the main thread for every posted MessageRecordEvent while the activity is registered
     * (from onCreate until onDestroy).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRecordEvent(MessageRecordEvent messageRecordEvent) {
        String action = messageRecordEvent.getAction();
        LogUtil.d("action：" + action);
        switch (action) {
            case "com.brirevan.watch.MSG_UPDATE_VIEW":
                // A manual pull is closed 1000 ms later. Otherwise the new data arrived without a
                // pull: the layout is closed at once, the list scrolls to the top, and the refresh
                // banner plays with isAutoRefresh set, so its start listener skips a second
                // download.
                if (isRefreshing) {//如果是手动下拉
                    prLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prLayout.refreshComplete(true);
                        }
                    },1000);
                } else {
                    prLayout.refreshComplete(false);
                    if (pageData.size() > 0) {
                        rvWatchMsg.scrollToPosition(0);
                    }
                    LogUtil.d("isAutoRefresh : autoRefresh");
                    isAutoRefresh = true;
                    startRefreshAnimation();//播放自动刷新

                }
                // Both update paths refresh the red dots and reload the first page from storage
                // without downloading again.
                newMessageControl.hasNewRecord(hasNewMsgCallback);
                LogUtil.d(TAG, "UPDATE_VIEW isAutoRefresh1o: " + isAutoRefresh);
                reloadData();
                break;
            // After a failed sync only the pull (if any) and the load-more footer are released;
            // the list is not reloaded.
            case "com.brirevan.watch.MSG_SYNC_FAIL":
                if (isRefreshing) {
                    prLayout.refreshComplete(false);
                }
                loadMoreHelper.loadMoreComplete(true);
                break;
            // Closes a manual pull after 1000 ms and requests the history banner. If no refresh is
            // running, the flag waits for the next completion.
            case "com.brirevan.watch.NO_MSG_NEW":
                if (isRefreshing) {
                    prLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prLayout.refreshComplete(true);
                        }
                    },1000);
                }

                needPopHistory = true;
                LogUtil.d(TAG, "NO_NEW_MSG");
                break;
            default:
                LogUtil.i("undefined type");

                break;
        }
    }

    /**
     * initView must run before any callback, because it creates msgAdapter, prLayout and
     * loadMoreHelper. initIds must run before initData, which passes currentWatchId to
     * getMsgRecords.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_msg);
        mContext = this;
        EventBus.getDefault().register(this);
        newMessageControl = NewMessageControl.getInstance(getApplicationContext());
        sharedTool = SharedTool.getInstance(mContext);

        initTitleBarView();
        initView();
        initTitleBarData();
        initIds();
        initData();
    }

    /**
     * Loads all watches of the account and turns each non-null one into a switcher item bean. It
     * fills bitmapList, titleBarTitleList and watchIdList in the same order as the beans, so
     * positions line up.
     */
    private void initTitleBarData() {

        StateManager.getStateManager().getAllWatchesAsync(this).map(new Func1<List<WatchAccount>, List<DialogRadioButtonListItemBean>>() {
            @Override
            public List<DialogRadioButtonListItemBean> call(List<WatchAccount> watchAccounts) {
                List<DialogRadioButtonListItemBean> beans = null;
                if (watchAccounts != null && watchAccounts.size() > 0) {
                    beans = new ArrayList<>();
                    // Cleared before refilling because onNewIntent calls this method again. The
                    // two maps are simply overwritten per watch id.
                    watchIdList.clear();
                    for (WatchAccount watchAccount : watchAccounts) {
                        if (watchAccount != null) {
                            // A watch with no stored head image falls back to the bab_head
                            // drawable passed here.
                            Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(getApplicationContext(), watchAccount.getWatchId(), R.drawable.bab_head);
                            bitmapList.put(watchAccount.getWatchId(), bitmap);
                            titleBarTitleList.put(watchAccount.getWatchId(), watchAccount.getName());
                            DialogRadioButtonListItemBean dialogRadioButtonListItemBean = new DialogRadioButtonListItemBean(watchAccount.getName(), bitmap, false);
                            beans.add(dialogRadioButtonListItemBean);
                            watchIdList.add(watchAccount.getWatchId());
                        }
                    }
                }
                return beans;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .g(new Action1<List<DialogRadioButtonListItemBean>>() {
                    @Override
                    public void call(List<DialogRadioButtonListItemBean> dialogRadioButtonListItemBeen) {
                        // A null or empty result keeps the previous dialogbeanList and does not
                        // rebuild the switcher dialog.
                        if (dialogRadioButtonListItemBeen != null && dialogRadioButtonListItemBeen.size() != 0) {
                            dialogbeanList = dialogRadioButtonListItemBeen;
                            addWatchListRadio(dialogbeanList);
                        }
                    }
                });
    }

    /**
     * Wires the title-bar click targets to onClick and sizes the two guide headers.
     */
    private void initTitleBarView() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_titleBarView_right);
        mTitleBarViewLeft = (TextView) findViewById(R.id.tv_titleBarView_left);
        tvTitleBarViewRight = (TextView) findViewById(R.id.tv_titleBarView_right);
        mTitleBarView = (TitleBarView) findViewById(R.id.msg_record_titleBar);
        tvTitle.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        mTitleBarViewLeft.setOnClickListener(this);
        tvTitleBarViewRight.setOnClickListener(this);
        TextView tvGuideMulti = (TextView) findViewById(R.id.tv_msg_main_guide_multi);
        TextView tvGuideSingle = (TextView) findViewById(R.id.tv_msg_main_guide_single);
        //引导层顶部留出一个状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the height in the existing LayoutParams is changed. This runs during onCreate,
            // before the first layout pass, so the new height is used when the views are first
            // laid out.
            ViewGroup.LayoutParams layoutParams = tvGuideMulti.getLayoutParams();
            int statusHeight = TransparentStatusBarUtil.getStatusBarPxHeight(this);
            LogUtil.d(TAG, "statusHeight: " + statusHeight);
            layoutParams.height = statusHeight;

            ViewGroup.LayoutParams layoutParams2 = tvGuideSingle.getLayoutParams();
            layoutParams2.height = TransparentStatusBarUtil.getStatusBarPxHeight(this);
        }
    }


    /**
     * Finds the list, banner, delete-bar and guide views and connects the pull layout, the
     * load-more footer and the adapter listeners.
     */
    @SuppressWarnings("ConstantConditions")
    private void initView() {
        rlGuideMulti = (RelativeLayout) findViewById(R.id.rl_msg_main_guide_multi);
        rlGuideSingle = (RelativeLayout) findViewById(R.id.rl_msg_main_guide_single);
        rlWatchMsgDelete = (RelativeLayout) findViewById(R.id.rl_watch_msg_delte);
        tvMsgDelete = (TextView) findViewById(R.id.tv_watch_msg_delte);
        LinearLayout llGuideMulti = (LinearLayout) findViewById(R.id.ll_msg_guide_multi);
        LinearLayout llGuideSingle = (LinearLayout) findViewById(R.id.ll_msg_guide_single);
        llGuideMulti.setOnClickListener(this);
        llGuideSingle.setOnClickListener(this);
        tvMsgDelete.setOnClickListener(this);
        emptyLayout = findViewById(R.id.ll_empty);
        rvWatchMsg = (RecyclerView) findViewById(R.id.rv_watch_msg);
        prLayout = (PullRefreshLayout) findViewById(R.id.pr_layout);
        llPopHistory = (LinearLayout) findViewById(R.id.ll_msg_pop_history);
        rlLoading = (LinearLayout) findViewById(R.id.rl_msg_refresh);
        scvLoading = (SuccCircleView) findViewById(R.id.scv_loading_animation);
        msgAdapter = new WatchMsgAdapter(this);
        // The RecyclerView uses the ClassicRecyclerAdapter wrapper. alterDateFormat notifies the
        // wrapper, while the delete paths notify msgAdapter directly.
        adapter = new ClassicRecyclerAdapter(msgAdapter);
        rvWatchMsg.setLayoutManager(new LinearLayoutManager(this));
        rvWatchMsg.setAdapter(adapter);

        prLayout.setPullToRefreshEnable(true);
        prLayout.setCheckRefHelper(mRefreshChecker);

        // Runs when a pull finishes. It shows the history banner once if NO_MSG_NEW asked for it,
        // then clears both refresh flags.
        prLayout.setCompleteListener(new PullRefreshLayout.OnRefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                if (needPopHistory) {
                    needPopHistory = false;
                    if (!animationIsRunning) {
                        startPopHistoryAnimation();
                    }
                }
                isAutoRefresh = false;
                isRefreshing = false;
                LogUtil.d(TAG, "onRefreshComplete isAutoRefresh: false");
            }
        });

        // When the layout enters its own refreshing state, a running automatic banner is ended.
        // That runs the banner's end listener, which resets the flags and re-enables pulling.
        prLayout.setRefreshingListener(new PullRefreshLayout.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                LogUtil.d(TAG, "onRefreshComplete onRefreshing");
                if (refreshAnimatorSet.isRunning()){
                    refreshAnimatorSet.end();
                }
            }
        });

        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new RecyclerLoadMoreHelper();

        loadMoreHelper.attachToView(rvWatchMsg, loadMoreView);
        loadMoreHelper.setLoadMoreEnable(true);
        // Scrolling to the footer requests the next page of 20 through loadMoreData.
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });

        //适配器-单击条目
        msgAdapter.setItemClickListener(new WatchMsgAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MsgRecord msgRecord, int position) {
                if (editMode == MODE_LIST) {
                    MsgActivityStarte.startActivity(msgRecord, mContext);
                }
            }
        });
        //适配器-长按条目
        msgAdapter.setOnItemLongClickListener(new WatchMsgAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        //适配器-勾选条目
        msgAdapter.setOnSelectedChangeListener(new WatchMsgAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(MsgRecord msgRecord) {
                changeDelBtn();
            }
        });
        // Built last because both animation sets use views found above. onDestroy cancels both.
        initRefreshAnimation();
        initPopHistoryAnimation();
    }


    /**
     * 创建TitleBar信息
     *
     * @param list 手表列表项
     */

    private void addWatchListRadio(List<DialogRadioButtonListItemBean> list) {
        // The title is the current watch's name plus a fixed tail, or the tail alone when the name
        // is blank or currentWatchId has no entry in the map.
        if (!StringUtils.isEmptyOrNullOrBlank(titleBarTitleList.get(currentWatchId))) {
            mTitleBarView.setTitleBarViewTitle(titleBarTitleList.get(currentWatchId) + getString(R.string.msg_title_bar_title_tail));
        } else {
            mTitleBarView.setTitleBarViewTitle(getString(R.string.msg_title_bar_title_tail));
        }
        mTitleBarView.setHeaderIvDrawable(bitmapList.get(currentWatchId));
        // The tips arrow is shown only when there is more than one watch to switch between.
        if (watchIdList.size() > 1) {
            mTitleBarView.setTipsIvDrawable(R.drawable.ic_titlebar_arrow);
        } else {
            mTitleBarView.setTipsIvVisibleOrInvisible(false);
        }
        // The dialog starts with position 0 selected, then moves to currentWatchId's index when
        // that id is in watchIdList. Picking an item leaves edit mode and clears the selection
        // before switching.
        dialogRadioButtonListBean = new DialogRadioButtonListBean(list, 0,
                new RadioButtonListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Dialog dialog) {
                        msgAdapter.setEditMode(MODE_LIST);
                        setNotSelectStatus();
                        changeDelBtn();
                        setListStyle();
                        MessageBehavior.countSwitchChoice(mContext);
                        changCurrentWatch(position);
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onCancel(Dialog dialog) {
                        // Rotates the tips arrow back (180 to 0), undoing the 0 to 180 rotation
                        // made when the title was tapped.
                        mTitleBarView.startTipsAnimation(180, 0);
                    }
                });
        if (watchIdList.indexOf(currentWatchId) >= 0) {
            dialogRadioButtonListBean.setCurrentSelectPosition(watchIdList.indexOf(currentWatchId));
        }
        // The switcher dialog is rebuilt each time the watch list is loaded, offset 50 dp.
        watchListDialog = DialogUtil.makeRadioButtonList(this, SizeConvertUtil.dpTopx(this, 50),
                dialogRadioButtonListBean, false);
    }

    /**
     * 切换TitleBar中选定的手表
     */

    private void changCurrentWatch(int position) {
        // Switches the list to the watch at the given dialog position. An out-of-range position
        // only closes the dialog.
        LogUtil.d("changCurrentWatch", " dissmiss watch dialog");
        if (watchIdList != null && watchIdList.size() > position) {
            String newWatchId = watchIdList.get(position);
            // Picking the watch already shown resets the arrow and closes the dialog without
            // reloading.
            if (currentWatchId.equals(newWatchId)) {
                mTitleBarView.startTipsAnimation(180, 0);
                DialogUtil.dismissDialog(watchListDialog);
                return;
            }
            dialogRadioButtonListBean.setCurrentSelectPosition(position);
            currentWatchId = newWatchId;
            if (!StringUtils.isEmptyOrNullOrBlank(currentWatchId)) {
                newMessageControl.setCurrentWatchId(currentWatchId);
            }
            mTitleBarView.startTipsAnimation(180, 0);
            // The tips icon goes back to a plain arrow only when no watch other than the newly
            // chosen one has a red point.
            boolean haveNewWatch = false;
            for (DialogRadioButtonListItemBean itemBean : dialogbeanList) {
                if (itemBean.isShowRedPoint()) {
                    if (position != dialogbeanList.indexOf(itemBean)) {
                        haveNewWatch = true;
                    }
                }
            }
            if (!haveNewWatch) {
                mTitleBarView.setTipsIvDrawable(R.drawable.ic_titlebar_arrow);
            }
            // The title and head image come from the item and bitmap at the chosen position, which
            // stay aligned with watchIdList.
            mTitleBarView.setTitleBarViewTitle(dialogRadioButtonListBean
                    .getListData().get(position).getTitleText() + getString(R.string.msg_title_bar_title_tail));
            mTitleBarView.setHeaderIvDrawable(bitmapList.get(watchIdList.get(position)));

            // initData reloads the first page for the new watch and starts a download. The new
            // current watch is then stored, and the dialog closes whatever the outcome.
            initData();
            StateManager.getStateManager().setCurrentWatchAsync(getApplicationContext(), newWatchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            DialogUtil.dismissDialog(watchListDialog);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            DialogUtil.dismissDialog(watchListDialog);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            DialogUtil.dismissDialog(watchListDialog);
                        }
                    });
        } else {
            DialogUtil.dismissDialog(watchListDialog);
        }
    }

    /**
     * Works out currentWatchId and mobileId. A "watchId" extra that is neither blank nor "0" wins;
     * otherwise the current MobileWatch's watch id is used.
     */
    private void initIds() {
        Intent intent = getIntent();
        if (intent != null) {
            String watchId = intent.getStringExtra("watchId");
            if (!StringUtils.isEmptyOrNullOrBlank(watchId) && !"0".equals(watchId)) {
                currentWatchId = watchId;
                newMessageControl.setCurrentWatchId(watchId);
                LogUtil.d(TAG, "从通知栏跳转，watchId：" + currentWatchId);
            }
        }
        MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(getApplicationContext());
        if (mobileWatch != null) {
            mobileId = mobileWatch.getMobileId();
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = mobileWatch.getWatchId();
            } else {
                // When the extra names a watch other than the stored current one, the stored
                // current watch is updated asynchronously, and only a failure is logged.
                if (!currentWatchId.equals(mobileWatch.getWatchId())) {//固定默认选中点击的watchId
                    StateManager.getStateManager().setCurrentWatchAsync(getApplicationContext(), currentWatchId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.e(TAG, e.toString());
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {

                                }
                            });
                }
            }
        } else {
            // Without a MobileWatch the activity closes after a toast. onCreate still goes on to
            // call initData after this returns.
            LogUtil.d(TAG, "mobileWatch为空，结束当前Activity");
            ToastUtil.toastNormal(R.string.do_not_have_watch_info, Toast.LENGTH_SHORT);
            finish();
        }
        LogUtil.d(TAG, "currentWatchId:" + currentWatchId);
    }

    /**
     * 获取数据(分页获取)
     */
    private void initData() {
        dataIndex = 0;
        pageData.clear();
        dateList.clear();
        dateMap.clear();
        newMessageControl.getMsgRecords(currentWatchId, dataIndex, mLoadMsgCallback);
        newMessageControl.setCurrentWatchId(currentWatchId);
        newMessageControl.downloadMsg();
    }

    /**
     * The same reset as initData, but without downloadMsg. It is used after MSG_UPDATE_VIEW, when
     * the new data is already stored.
     */
    private void reloadData() {
        LogUtil.d(TAG, "reloadData");
        pageData.clear();
        dateMap.clear();
        dateList.clear();
        dataIndex = 0;
        LogUtil.d(TAG, "reloadData pageData.size:" + pageData.size());
        newMessageControl.getMsgRecords(currentWatchId, dataIndex, mLoadMsgCallback);
    }

    /**
     * 加载更多数据(分页加载)
     */
    private void loadMoreData() {
        LogUtil.d(TAG, "loadMoreData");
        dataIndex = dataIndex + 20;
        loadMore = true;
        newMessageControl.getMsgRecords(currentWatchId, dataIndex, mLoadMsgCallback);

    }


    /**
     * Unregistering stops further events from reaching this instance. The animations are cancelled
     * so their listeners stop driving views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        popHistoryAnimatorSet.cancel();
        scvLoading.cancelAnim();
        refreshAnimatorSet.cancel();
    }

    /**
     * The tag is set only while the activity is in the foreground and is cleared again in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_right://跳转消息设置
                MessageBehavior.countMsgSettingClickEvent(mContext);
                LogUtil.i("iv_titleBarView_right");
                // The settings screen receives the same watch and mobile ids this list uses.
                Intent intent = new Intent(this, MsgSettingActivity.class);
                intent.putExtra("watchId", currentWatchId);
                intent.putExtra("mobileId", mobileId);
                startActivity(intent);
                break;
            case R.id.tv_watch_msg_delte:
                LogUtil.i("WatchMsgActivity", "点击全选后的删除");
                // Deletion waits for the confirmation dialog. isSelectAll picks between the
                // delete-all and delete-part texts.
                showDeleteTipdialog(isSelectAll);
                changeDelBtn();
                break;
            case R.id.tv_titleBar_title:
                MessageBehavior.countSwitchExtend(mContext);
                // The switcher opens only when there is more than one watch; the arrow is rotated
                // to point up while it is open.
                if (watchIdList.size() > 1) {
                    mTitleBarView.startTipsAnimation(0, 180);
                    DialogUtil.showDialog(watchListDialog);
                }
                break;
            case R.id.ll_msg_guide_multi:
                rlGuideMulti.setVisibility(View.GONE);
                // Both guide layers share one preference key, so dismissing either one hides the
                // guide on later refresh animations.
                sharedTool.saveBoolean("msg_main_guide_knowed1", true);
                break;
            case R.id.ll_msg_guide_single:
                rlGuideSingle.setVisibility(View.GONE);
                sharedTool.saveBoolean("msg_main_guide_knowed1", true);
                break;
            case R.id.tv_titleBarView_left:
                // The label flips first, then the selection flips, and changeDelBtn finally resets
                // the label from the real checked count.
                updateTitlebarLeftTvStatus();
                selectAll();
                changeDelBtn();
                break;
            case R.id.tv_titleBarView_right:
                // The right-hand text acts as cancel: updateEditMode flips MODE_EDIT back to
                // MODE_LIST, and all checks are then cleared.
                setListStyle();
                LogUtil.i("右上角的完成点击后，开始更新editMode");
                updateEditMode();
                setNotSelectStatus();
                changeDelBtn();

                break;
            default:
                LogUtil.i("default");
                break;
        }

    }

    /**
     * The banner plays only while the list is visible. The flag is set here and again by the start
     * listener.
     */
    private void startPopHistoryAnimation() {
        if (prLayout.getVisibility() == View.VISIBLE) {
            animationIsRunning = true;
            popHistoryAnimatorSet.start();
        }

    }

    /**
     * The set's start listener does the refresh work, so starting it is all this method does.
     */
    private void startRefreshAnimation() {
        refreshAnimatorSet.start();
    }

    /**
     * rlLoading slides down 46 dp over 300 ms, holds for 1240 ms, then slides back up with the
     * default duration. The play/before/after chain orders the three steps as down, hold, up.
     */
    private void initRefreshAnimation() {
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(rlLoading, "translationY",
                0f, DimenUtil.dp2Px(this, 46));
        animatorDown.setDuration(300);
        animatorDown.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animatorHold = ObjectAnimator.ofFloat(rlLoading, "translationY",
                DimenUtil.dp2Px(this, 46), DimenUtil.dp2Px(this, 46));
        animatorHold.setDuration(1240);

        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(rlLoading, "translationY",
                DimenUtil.dp2Px(this, 46), 0f);

        refreshAnimatorSet = new AnimatorSet();
        refreshAnimatorSet.play(animatorHold).before(animatorUp).after(animatorDown);

        // On start the banner's spinner runs, a download begins unless the refresh came from an
        // event, and pulling is disabled until the banner ends.
        refreshAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                scvLoading.startLoadingAnim();
                LogUtil.d(TAG, "onRefreshBegin isAutoRefresh: " + isAutoRefresh);
                if (!isAutoRefresh) {
                    newMessageControl.downloadMsg();
                }
                prLayout.setPullToRefreshEnable(false);
                isRefreshing = true;
                msgAdapter.refreshHistoryPosition();

            }

            // The guide appears only until it has been dismissed once: the multi-watch guide for
            // more than one watch, the single guide for exactly one, and neither for none.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!sharedTool.getBoolean("msg_main_guide_knowed1")) {
                    if (watchIdList != null && watchIdList.size() > 1) {
                        rlGuideMulti.setVisibility(View.VISIBLE);
                        rlGuideSingle.setVisibility(View.GONE);
                    } else if (watchIdList != null && watchIdList.size() == 1) {
                        rlGuideSingle.setVisibility(View.VISIBLE);
                        rlGuideMulti.setVisibility(View.GONE);
                    }
                } else {
                    rlGuideMulti.setVisibility(View.GONE);
                    rlGuideSingle.setVisibility(View.GONE);
                }
                // Then the same completion steps as the pull listener run: pulling is re-enabled,
                // a pending history banner is shown, and both refresh flags are cleared.
                prLayout.setPullToRefreshEnable(true);
                scvLoading.cancelAnim();


                if (needPopHistory) {
                    needPopHistory = false;
                    if (!animationIsRunning) {
                        startPopHistoryAnimation();
                    }
                }

                isAutoRefresh = false;
                isRefreshing = false;
                LogUtil.d(TAG, "onRefreshComplete isAutoRefresh: false");

            }

            // A cancelled banner only re-enables pulling and stops the spinner; the refresh flags
            // are left as they are.
            @Override
            public void onAnimationCancel(Animator animation) {
                prLayout.setPullToRefreshEnable(true);
                scvLoading.cancelAnim();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * llPopHistory slides down 36 dp over 300 ms, holds for 1240 ms, then slides up over 300 ms.
     * It is visible only while the set runs and is hidden again on end or cancel.
     */
    private void initPopHistoryAnimation() {

        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(llPopHistory, "translationY",
                0, DimenUtil.dp2Px(this, 36));
        animatorDown.setDuration(300);
        animatorDown.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animatorHold = ObjectAnimator.ofFloat(llPopHistory, "translationY",
                DimenUtil.dp2Px(this, 36), DimenUtil.dp2Px(this, 36));
        animatorHold.setDuration(1240);

        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(llPopHistory, "translationY",
                DimenUtil.dp2Px(this, 36), 0f);
        animatorUp.setInterpolator(new AccelerateInterpolator());
        animatorUp.setDuration(300);

        popHistoryAnimatorSet = new AnimatorSet();
        popHistoryAnimatorSet.play(animatorHold).before(animatorUp).after(animatorDown);

        popHistoryAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                llPopHistory.setVisibility(View.GONE);
                super.onAnimationCancel(animation);
                animationIsRunning = false;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llPopHistory.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
                animationIsRunning = false;
                LogUtil.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llPopHistory.setVisibility(View.VISIBLE);
                animationIsRunning = true;
                LogUtil.d(TAG, "onAnimationStart");
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    /**
     * setIntent makes initIds read the new "watchId" extra. The watch list and first page are then
     * loaded again for that watch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent)
            setIntent(intent);
        initIds();
        initTitleBarData();
        initData();
    }

    /**
     * The BaseActivity hook for dialogs; it closes the watch switcher.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(watchListDialog);
    }

    /**
     * Scans pageList from startIndex and records the first position of each new day. For example,
     * with records at 0 and 1 on one day and at 2 on the next, it gives dateMap {0: day1, 2: day2}
     * and dateList [0, 2].
     */
    @SuppressWarnings("unchecked")
    private void alterDateFormat(final List<MsgRecord> pageList, final int startIndex) {
        // The map step only fills the shared dateMap and dateList and emits null. Both steps run
        // on the main thread, so they never run at the same time as other list updates.
        Observable.a(pageList).map(new Func1<List<MsgRecord>, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(List<MsgRecord> objects) {
                for (int i = startIndex; i < pageList.size(); i++) {
                    MsgRecord msgRecord = pageList.get(i);
                    if (msgRecord != null) {
                        String textTime = TimeFormatUtil.getFormatDay(msgRecord.getCreateTime());
                        if (!dateMap.containsValue(textTime)) {
                            dateMap.put(i, textTime);
                            dateList.add(i);
                        }
                    }
                }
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
                    public void onNext(List<MsgRecord> msgRecords) {

                        // Every update releases the load-more footer and passes the last-read time
                        // stored under "last_read_local" + mobileId + currentWatchId to the
                        // adapter before redrawing.
                        loadMoreHelper.loadMoreComplete(true);
                        Long readTime = sharedTool.getLong("last_read_local" + mobileId + currentWatchId);
                        LogUtil.d(TAG, "readedTime 更新值 watchid:" + currentWatchId + "  lastReadedTime:  " + readTime);
                        msgAdapter.updateHistoryData(readTime);
                        msgAdapter.updateDateList(dateList);
                        msgAdapter.updateDateMap(dateMap);
                        msgAdapter.updatePageList(pageData);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * 长按显示POP-MENU
     *
     * @param position 位置信息
     */
    @SuppressWarnings("deprecation")
    private void showPopMenu(int position, final View anchorView) {
        View view = LayoutInflater.from(this).inflate(R.layout.msg_popum_menu_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.v_msg_popup_menu_line);
        TextView deleteBtn = (TextView) view.findViewById(R.id.tv_msg_popup_menu_delete_btn);
        TextView multiChoiceBtn = (TextView) view.findViewById(R.id.tv_msg_popup_menu_muilt_choice_btn);
        final MsgRecord record = msgAdapter.getMsgRecordList().get(position);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                LogUtil.i("删除按钮被点击");
                deleteSingleMsgRecord(record);
            }
        });
        multiChoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                LogUtil.i("多选按钮被点击");
                CheckBox checkBox = (CheckBox) anchorView.findViewById(R.id.cb_watch_msg_delete);
                checkBox.setChecked(true);
                record.setIsCheck(true);
                updateEditMode();
                changeDelBtn();
            }
        });
        // The transparent drawable set as background lets the window react to outside touches.
        // measure(0, 0) supplies the measured size that showPopMenuAtLocation uses for placement.
        popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(getDrawable());
        popupMenu.setTouchable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i("做点什么吧");
            }
        });
        view.measure(0, 0);
        showPopMenuAtLocation(position, anchorView, view);
    }

    /**
     * Deletes one record from storage. A failure is only logged and the list is left unchanged.
     */
    private void deleteSingleMsgRecord(final MsgRecord record) {
        newMessageControl.deleteMsgRecord(record.getMsgId(), new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                LogUtil.i("WatchMsgActivity", "删除单条消息记录失败：" + e);
            }

            @Override
            public void onSuccess() {
                LogUtil.i("WatchMsgActivity", "删除单条消息记录成功");
                ToastUtil.toastNormal(ResUtil.getString(R.string.msg_delete_success), Toast.LENGTH_SHORT);
                // On success the record leaves the adapter list and both offsets drop by one, so
                // the next page starts at the right place. The day headers are then rebuilt.
                msgAdapter.getMsgRecordList().remove(record);

                index--;
                dataIndex--;
                deleteRefresh();
                msgAdapter.refreshHistoryPosition();
                msgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the day headers over the whole adapter list from position 0, because removals shift
     * positions. For example, if the only record of a day sat at 0, the next day's header moves to
     * position 0.
     */
    private void deleteRefresh() {
        dateMap.clear();
        dateList.clear();
        for (int i = 0; i < msgAdapter.getMsgRecordList().size(); i++) {
            MsgRecord msgRecord = msgAdapter.getMsgRecordList().get(i);
            if (msgRecord != null) {
                String textTime = TimeFormatUtil.getFormatDay(msgRecord.getCreateTime());
                if (!dateMap.containsValue(textTime)) {
                    dateMap.put(i, textTime);
                    dateList.add(i);
                }
            }
        }
        msgAdapter.updateDateList(dateList);
        msgAdapter.updateDateMap(dateMap);
    }

    /**
     * Deletes the checked records from storage and from the adapter list at once. Offsets drop by
     * the number removed, and the day headers are rebuilt.
     */
    private void deleteBatchMsgRecord(List<MsgRecord> msgRecords) {
        if (!CollectionUtil.isEmpty(msgRecords)) {
            LogUtil.i("WatchMsgActivity", "count之前是：" + msgAdapter.getMsgRecordList().size());
            newMessageControl.deleteMsgRecordBatch(msgRecords);
            msgAdapter.getMsgRecordList().removeAll(msgRecords);
            LogUtil.i("WatchMsgActivity", "count之后是：" + msgAdapter.getMsgRecordList().size());
            index = index - msgRecords.size();
            dataIndex = dataIndex - msgRecords.size();
            deleteRefresh();
            msgAdapter.notifyDataSetChanged();
        }

        // Unlike the page callback, the empty view here is shown immediately, with no 1500 ms
        // delay.
        if (CollectionUtil.isEmpty(msgAdapter.getMsgRecordList())) {
            emptyLayout.setVisibility(View.VISIBLE);
            prLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            prLayout.setVisibility(View.VISIBLE);
        }
        // The check flags of the remaining records are cleared so the next edit session starts
        // with nothing selected.
        if (msgAdapter != null) {
            for (MsgRecord record : msgAdapter.getMsgRecordList()) {
                record.setIsCheck(false);
            }
            LogUtil.i("WatchMsgActivity", "设置所有的msgRecord为未选中的状态");
            for (MsgRecord msgRecord : msgAdapter.getMsgRecordList()) {
                LogUtil.i("WatchMsgActivity", "size是：" + msgAdapter.getMsgRecordList().size() + "是否选中的状态是：" + msgRecord.isCheck());
            }
        }
    }

    /**
     * 更新列表状态
     */
    private void updateEditMode() {
        LogUtil.i("WatchMsgActivity", "更新列表状态调用");
        editMode = editMode == MODE_LIST ? MODE_EDIT : MODE_LIST;
        if (editMode == MODE_EDIT) {
            setEditStyle();
        } else {
            setListStyle();
        }
        LogUtil.i("现在设置的editMode是: " + editMode);
        msgAdapter.setEditMode(editMode);
    }

    /**
     * 更新全选按钮状态
     */
    private void updateTitlebarLeftTvStatus() {
        String selectAllStr = mTitleBarViewLeft.getText().toString().equals(ResUtil.getString(R.string.selectall)) ? ResUtil.getString(R.string.cancel_select_all) : ResUtil.getString(R.string.selectall);
        mTitleBarViewLeft.setText(selectAllStr);
    }

    /**
     * 设置编辑样式
     */
    private void setEditStyle() {
        LogUtil.i("WatchMsgActivity", "全选删除后设置编辑");
        rlWatchMsgDelete.setVisibility(View.VISIBLE);
        tvMsgDelete.setAlpha(0.3f);
        mTitleBarView.setRightIvVisibleOrInvisible(false);
        mTitleBarView.setLeftIvVisibleOrInvisible(false);
        mTitleBarView.setLeftTvVisibleOrInvisible(true);
        mTitleBarView.setRightTvVisibleOrInvisible(true);
        mTitleBarView.setLeftTextViewText(ResUtil.getString(R.string.selectall));
        mTitleBarView.setRightTextViewText(ResUtil.getString(R.string.cancel));
        prLayout.setPullToRefreshEnable(false);
        loadMoreHelper.setLoadMoreEnable(false);
        editStatus = true;
    }

    /**
     * 设置列表状态样式
     */
    private void setListStyle() {
        rlWatchMsgDelete.setVisibility(View.GONE);
        mTitleBarView.setLeftTvVisibleOrInvisible(false);
        mTitleBarView.setRightTvVisibleOrInvisible(false);
        mTitleBarView.setLeftIvVisibleOrInvisible(true);
        mTitleBarView.setRightIvVisibleOrInvisible(true);
        prLayout.setPullToRefreshEnable(true);
        loadMoreHelper.setLoadMoreEnable(true);
        editStatus = false;
    }

    /**
     * 全选功能
     */
    private void selectAll() {
        LogUtil.i("WatchMsgActivity", "全选方法调用");
        if (msgAdapter != null) {
            if (!isSelectAll) {
                setSelectAllStatus();
            } else {
                setNotSelectStatus();
            }
        }
    }

    /**
     * 设置非全选功能下的状态
     */
    private void setNotSelectStatus() {
        int subCount = msgAdapter.getMsgRecordList().size();
        for (int i = 0; i < subCount; i++) {
            msgAdapter.getMsgRecordList().get(i).setIsCheck(false);
        }
        index = 0;
        isSelectAll = false;
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 设置全选功能下的状态
     */
    private void setSelectAllStatus() {
        int subCount = msgAdapter.getMsgRecordList().size();
        for (int i = 0; i < subCount; i++) {
            msgAdapter.getMsgRecordList().get(i).setIsCheck(true);
        }
        index = msgAdapter.getMsgRecordList().size();
        isSelectAll = true;
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 显示PopMenu
     *
     * @param position  显示位置（position的位置）
     * @param anchorView 目标view
     * @param popView   PopupWindow调用
     */
    private void showPopMenuAtLocation(int position, final View anchorView, final View popView) {
        ImageView centerImage = (ImageView) popView.findViewById(R.id.iv_msg_popup_menu_anchor_center);
        TextView deleteBtn = (TextView) popView.findViewById(R.id.tv_msg_popup_menu_delete_btn);
        RelativeLayout.LayoutParams centerImageLp = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
        RelativeLayout.LayoutParams deleteBtnLp = (RelativeLayout.LayoutParams) deleteBtn.getLayoutParams();

        int anchorViewY = getLocationY(anchorView);
        int watchMsgY = getLocationY(rvWatchMsg);
        int popMenuHeight = popView.getMeasuredHeight();
        if ((anchorViewY - watchMsgY) < popMenuHeight) {
            centerImage.setBackgroundResource(R.drawable.jianjiao1);
            // Below the row, the pointer image (jianjiao1) sits on top and the button is laid out
            // beneath it. A rule subject of 0 clears the opposite rule.
            deleteBtnLp.addRule(RelativeLayout.BELOW, centerImage.getId());
            centerImageLp.addRule(RelativeLayout.BELOW, 0);
            // xoff centres the menu on the row; a 1080 px row and a 300 px menu give an offset of
            // 390.
            popupMenu.showAsDropDown(anchorView, (anchorView.getWidth() - popView.getMeasuredWidth()) / 2, 0);
        } else {
            centerImage.setBackgroundResource(R.drawable.jianjiao);
            deleteBtnLp.addRule(RelativeLayout.BELOW, 0);
            centerImageLp.addRule(RelativeLayout.BELOW, deleteBtn.getId());
            // A negative yoff of row height plus menu height moves the menu from under the row to
            // directly above it.
            popupMenu.showAsDropDown(anchorView, (anchorView.getWidth() - popView.getMeasuredWidth()) / 2,
                    -anchorView.getHeight() - popView.getMeasuredHeight());
        }
    }

    /**
     * 得到View再屏幕中的Y坐标
     *
     * @param anchorView 目标View
     * @return y坐标
     */
    private int getLocationY(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 获取自定义ShapeDrawable
     *
     * @return ShapeDrawable
     */
    private Drawable getDrawable() {
        ShapeDrawable defaultDrawable = new ShapeDrawable(new OvalShape());
        defaultDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return defaultDrawable;
    }

    /**
     * 显示删除提示Dialog
     *
     * @param b boolean
     */
    private void showDeleteTipdialog(boolean b) {
        String title = ResUtil.getString(R.string.reminder);
        String contentText = b ? ResUtil.getString(R.string.confirm_delete_message_record) : ResUtil.getString(R.string.confirm_delete_part_message);
        String cancelText = ResUtil.getString(R.string.cancel);
        String sureText = ResUtil.getString(R.string.confirm);

        deleTipDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(
                this,
                new DButtonDialogBean(title, contentText, Gravity.CENTER,
                        cancelText, sureText, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        deleteMuilt();
                        changeDelBtn();
                        setListStyle();
                        editMode = MODE_LIST;
                        msgAdapter.setEditMode(MODE_LIST);
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(deleTipDialog);

    }

    /**
     * 界面删除
     */
    private void deleteMuilt() {
        List<MsgRecord> deleteRecords = deleteBatch();
        deleteBatchMsgRecord(deleteRecords);
    }

    /**
     * 获取批量删除列表
     *
     * @return List<Record>
     */
    private List<MsgRecord> deleteBatch() {
        List<MsgRecord> msgLists = new ArrayList<MsgRecord>();
        if (!CollectionUtil.isEmpty(msgAdapter.getMsgRecordList())) {
            int subCount = msgAdapter.getMsgRecordList().size();
            for (int i = subCount; i > 0; i--) {
                MsgRecord record = msgAdapter.getMsgRecordList().get(i - 1);
                if (record.isCheck()) {
                    msgLists.add(record);
                }
            }
        }
        return msgLists;
    }

    /**
     * Counts the checked records to enable the delete button and set its label, for example the
     * delete text followed by "(3)". When the count reaches msgAdapter.getItemCount(), the left
     * label becomes cancel-select-all; with no items at all, 0 >= 0 also takes that branch.
     */
    private void changeDelBtn() {
        count = 0;
        if (msgAdapter != null) {
            for (MsgRecord msgRecord : msgAdapter.getMsgRecordList()) {
                if (msgRecord.isCheck()) {
                    count++;
                }
            }
            LogUtil.i(TAG, "changeDelBtn中的count数是：" + count);
            if (count > 0) {
                tvMsgDelete.setAlpha(1);
                tvMsgDelete.setEnabled(true);
                String delText = String.format(ResUtil.getString(R.string.delete) + "%s%d%s", "(", count, ")");
                tvMsgDelete.setText(delText);
            } else {
                tvMsgDelete.setAlpha(0.3f);
                tvMsgDelete.setEnabled(false);
                tvMsgDelete.setText(ResUtil.getString(R.string.delete));
            }
            if (count >= msgAdapter.getItemCount()) {
                isSelectAll = true;
                mTitleBarView.setLeftTextViewText(ResUtil.getString(R.string.cancel_select_all));
            } else {
                isSelectAll = false;
                mTitleBarView.setLeftTextViewText(ResUtil.getString(R.string.selectall));
            }
        }
    }
}
