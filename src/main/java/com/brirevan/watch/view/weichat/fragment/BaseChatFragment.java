/*
 * Hosts a chat message list in a RecyclerView backed by a SortedList of ChatMsg. It adds
 * pull-to-refresh for older history, a loading dialog and a timed voice-mode tip, and leaves the
 * dialog id and the data source to subclasses. Lifecycle order matters: onAttach stores the
 * ChatActivity and the application context, onCreate builds the dialog service and the
 * WeiChatDataPresenter from them, and onViewCreated wires the views, registers the database
 * listener and only then calls obtainData. Database changes flow through mDaoListener into the
 * presenter, which calls back through the IWeiChatView methods here to add, update, remove or
 * reload messages. Most adapter-bound methods do nothing while mChatAdapter is still null, that
 * is, before the view is created. onDestroy undoes the registration, cancels the pending tip hide,
 * and releases the dialog, the adapter and the presenter.
 */
package com.brirevan.watch.view.weichat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.service.weichat.DialogService;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.ChatAdapter;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.business.DateUtil;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.iview.ChatSortedListCallBack;
import com.brirevan.watch.view.weichat.iview.IFragmentChangeListener;
import com.brirevan.watch.view.weichat.iview.IWeiChatView;
import com.brirevan.watch.view.weichat.manager.PlayerManager;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;
import com.brirevan.watch.view.weichat.presenter.WeiChatDataPresenter;
import com.brirevan.watch.view.weichat.view.PullRefreshLayout;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *  <p>
 *      聊天视图，加载变为抽象方法，由子类具现实现，子类区分显示群聊和私聊，以及分不同的数据来源
 */
public abstract class BaseChatFragment extends Fragment implements IWeiChatView{

    private final static String TAG = BaseChatFragment.class.getSimpleName();
    /**私聊显示模式变更（扬声器、听筒）时间提醒 进入聊天界面 多久(24小时)显示1次*/
    public static final String LAST_SHOW_VOICE_MODE_CHANGE_TIME = "last_show_voice_mode_change_time";
    /**
     * SharedTool key for the saved playback mode; showTopChangeModeTip reads a missing value as
     * true, meaning loudspeaker.
     */
    public static final String WEICHAT_SWITCH_MODE_IS_LOUDSPEAKER_PLAY = "weichat_switch_mode_is_loudspeaker_play";

    /**当前手表Id*/
    protected String mWatchId;
    /**
     * Obtained in onCreate from the application context; GroupChatFragment uses it to create its
     * dialog in obtainData.
     */
    protected DialogService mDialogService;

    //===============view==============
    private PullRefreshLayout mRefreshLayout;
    private RecyclerView mRvList;
    /**
     * Set in onAttach by casting the context, so hosting this fragment in anything other than a
     * ChatActivity throws ClassCastException.
     */
    protected ChatActivity mActivity;
    private View mRootView;//根布局文件
    private LoadingDialog mLoadingDialog;

    //===============data==============
    private ChatAdapter mChatAdapter;
    /**
     * Created in initRecyclerView with a ChatSortedListCallBack that wraps mChatAdapter, and
     * handed to the adapter, so both work on the same list; null until onViewCreated runs.
     */
    private SortedList<ChatMsg> mDatas;
    private Context mApplication;
    /**
     * Set by the host through setChangeListener; every forward to it here is skipped while it is
     * null.
     */
    private IFragmentChangeListener mIFragmentChangeListener;

    /**底部Fragment界面显示 top语音模式切换界面  隐藏计时Observable*/
    private Observable<Long> mDelayHideTopVoiceObservable;
    private Action1<Long> mHideTopVoiceAction;
    /**
     * Latest subscription to the tip-hide Observable; it is cancelled before each resubscribe and
     * in onDestroy, so at most one hide stays pending.
     */
    private Subscription mDelayTopVoiceSubscription;


    //===============presenter==============
    protected WeiChatDataPresenter mWeiChatDataPresenter;

    /**
     * 数据库数据变化通知监听器
     */
    DaoListener mDaoListener = new DaoListener(){
        @Override
        public void onDataChanged(int type, Object data) {
            // Forwards the change type and payload unchanged, so the presenter decides what each
            // database change means for the list.
            if (mWeiChatDataPresenter != null) {
                mWeiChatDataPresenter.onDataChanged(type,data);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(TAG, "onAttach");
        mActivity = (ChatActivity) context;
        // Stored here because onCreate passes it to DialogServiceImpl.getInstance, and onAttach
        // always runs before onCreate.
        mApplication = XtcApplication.getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        mWatchId = AccountUtil.getCurrentWatchId();
        mDialogService = DialogServiceImpl.getInstance(mApplication);
        // The presenter gets this fragment as its view, so its results come back through the
        // IWeiChatView methods below.
        mWeiChatDataPresenter = new WeiChatDataPresenter(this, mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        // Inflated only once and then reused, so a later onCreateView returns the same root with
        // its existing children.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.fragment_chat_root, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d(TAG, "onViewCreated");
        //初始化控件
        mRefreshLayout = (PullRefreshLayout) findView(R.id.srl_chat_swipe_container);
        mRvList = (RecyclerView) findView(R.id.rv_chat_msg_recycle_view);
        // initView creates the adapter and mDatas, so it has to run before obtainData starts
        // loading messages into them.
        initView();
        // 注册数据库变化监听
        DaoObserver.regist(mDaoListener);
        obtainData();

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // Closes any open item pop-up menu when the fragment leaves the foreground.
        if(mChatAdapter != null)
            mChatAdapter.dismissPopMenu();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        mOnSwitchModeClickListener = null;
        // Stops a pending hide of the voice tip, so its action cannot fire after destruction.
        cancelDelayTopVoiceObserve();

        // 解绑数据库变化监听
        DaoObserver.unRegist(mDaoListener);
        DialogUtil.dismissDialog(mLoadingDialog);
        if(mChatAdapter != null)
            mChatAdapter.destroy();
        mWeiChatDataPresenter.onDestroy();
    }

    /** fragment通用成员方法*/
    public abstract boolean isSingleChat();
    /**
     * getChatDialogId supplies the id the presenter works with, refreshChatDialogId only replaces
     * the stored id, and refreshDataWhenChatDialogIdChange also reloads data for the given watch.
     */
    public abstract Long getChatDialogId();
    public abstract void refreshDataWhenChatDialogIdChange(String watchId, Long chatDialogId);
    public abstract void refreshChatDialogId(Long chatDialogId);

    /**
     * Logs every message in mDatas by index, between start and end markers that include
     * isSingleChat; the loop runs inside the OnSubscribe callback, not in this method's body.
     */
    public void debugLog(){
        Observable.a(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                LogUtil.d("debug weichat msg list:","打印消息列表所有消息，打印开始：isSingleChat-"+isSingleChat());
                if(mDatas != null && mDatas.size()>0){
                    for(int i=0;i<mDatas.size();i++){
                        LogUtil.d("debug weichat msg list:","index:"+i+" msg:"+mDatas.get(i));
                    }
                }
                LogUtil.d("debug weichat msg list:","打印消息列表所有消息，打印结束：isSingleChat-"+isSingleChat());
            }
        }).d(Schedulers.e()).C();
    }

    /**根据msgId更新msg内容
     * @param msgId*/
    public void notifyItemByMsgId(String msgId) {
        if (mChatAdapter != null) {
            mChatAdapter.notifyOneItemByMsgId(msgId);
        }
    }

    /**关闭当前录音播放*/
    public void stopCurrentVoicePlay(){
        if(mChatAdapter != null)
            mChatAdapter.stopCurrentVoicePlay();
    }

    /**手动更新已读回执布局
     * @param msgId*/
    public void notifyReadWatchLayout(String msgId) {
        LogUtil.d(TAG, "更新已读回执布局 msgId:" + msgId);
        if (mChatAdapter != null) {
            mChatAdapter.notifyReadWatchListLayout(msgId);
        }
    }

    /**逐条更新所有消息的已读回执布局*/
    @Override
    public void notifyWatchReadLayout() {
        // Walks the list once and asks the adapter to redraw the read-receipt layout of each
        // non-null message by its id; does nothing when the list is empty or not yet created.
        if(mDatas != null && mDatas.size()>0){
            int size = mDatas.size();
            for(int i=0;i<size;i++){
                ChatMsg msg = mDatas.get(i);
                if(msg != null){
                    mChatAdapter.notifyReadWatchListLayout(msg.getMsgId());
                }
            }
        }
    }

    /***
     * 子类有不同的数据来源，重写该方法
     */
    public void obtainData(){
    }

    /**刷新适配器，更新数据显示*/
    @Override
    public void refreshAdapter(){
        if(mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
    }

    /**切换到录音输入模式*/
    @Override
    public void changeRecordInputMode(){
        if (mIFragmentChangeListener != null) {
            mIFragmentChangeListener.changeRecordInputMode();
        }
    }

    /**返回当前消息数据源，聊天Activity使用*/
    @Override
    public SortedList<ChatMsg> getCurrentMsgList(){
        return mDatas;
    }

    /**返回当前消息数据源大小，聊天Activity使用*/
    @Override
    public Long getCurrentMsgListCount(){
        // Returns 0 rather than null before initRecyclerView has created the list.
        return mDatas != null ? (long) mDatas.size():0;
    }

    /**设置聊天界面显示的，聊天手表数目，聊天Activity使用*/
    @Override
    public void setCurrentWatchCount(int watchCount){
        if(mChatAdapter != null)
            mChatAdapter.setWatchCount(watchCount);
    }

    /***
     * 隐藏下拉刷新控件
     */
    @Override
    public void hideRefreshLayout(){
        // Marks the refresh as complete and re-enables the layout that onRefreshBegin disabled,
        // which allows the next pull.
        if(mRefreshLayout != null) {
            mRefreshLayout.refreshComplete(true);
            mRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void updateSchoolGuardHint(){
        if(mIFragmentChangeListener != null){
            mIFragmentChangeListener.updateSchoolGuardHint();
        }
    }

    private void initView(){

        mRefreshLayout.setPullToRefreshEnable(true);

        mRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout baseFrameLayout) {
                LogUtil.i("refresh:onRefresh");
                // Disabling the layout blocks a second pull while history is loading, until
                // hideRefreshLayout re-enables it.
                mRefreshLayout.setEnabled(false);
                //加载历史数据
                mWeiChatDataPresenter.loadHistoryMsg();
            }
        });

        initRecyclerView();
    }

    public View findView(int id) {
        // Searches mRootView, so it only works after onCreateView has inflated it.
        return mRootView.findViewById(id);
    }

    /**设置当前条目的录音状态*/
    public void setRecording(String msgId,boolean isRecording){
        if(mChatAdapter != null)
        {
            mChatAdapter.setRecording(msgId, isRecording);
        }
    }

    /**
     * Each call builds a new cancelable loading dialog and overwrites mLoadingDialog, so
     * hideInitDialog and onDestroy only reach the most recent one.
     */
    private void showInitDataDialog(){
        LoadingDialogBean bean = new LoadingDialogBean(ResUtil.getString(R.string.chat_init_date_hint));
        mLoadingDialog = DialogUtil.makeLoadingDialog(mActivity, bean, false);
        mLoadingDialog.setCancelable(true);
        DialogUtil.showDialog(mLoadingDialog);

        //20秒后隐藏
        Observable.b(20L, TimeUnit.SECONDS)
                .a(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG,
                        "on_destroy"))
                .d(Schedulers.c())
                .a(AndroidSchedulers.a())
                .g(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Dismisses through hideInitDialog, which tolerates a null dialog.
                        hideInitDialog();
                    }
                });
    }

    @Override
    public void showLoadingDialog(){
        showInitDataDialog();
    }

    @Override
    public void hideLoadingDialog(){
        hideInitDialog();
    }

    private void hideInitDialog(){
        if(mLoadingDialog != null )
            mLoadingDialog.dismiss();
    }

    private void showTopChangeModeTip(){
        // Because a missing value counts as loudspeaker, the tip can only appear once earpiece
        // mode has been saved as false.
        boolean isLoudspeakerPlay = SharedTool.getInstance(mApplication).getBoolean(WEICHAT_SWITCH_MODE_IS_LOUDSPEAKER_PLAY, true);
        // The stored value is a midnight timestamp, so the tip shows at most once per calendar
        // day. If it was last shown at yesterday's midnight, today's midnight minus that is
        // exactly 86400000 and the check passes; a second entry on the same day gives 0 and fails.
        long lastShowTime = SharedTool.getInstance(XtcApplication.getContext()).getLong(LAST_SHOW_VOICE_MODE_CHANGE_TIME);
        //判断是否隔天
        long todayZeroTime = DateUtil.getTodayZeroTime();
        //毫秒数 // 1天，24小时内  不再提示
        //听筒模式才显示，扬声器模式不需要
        if((todayZeroTime - lastShowTime >= 86400000L)
                && !isLoudspeakerPlay){
            //显示top提醒
            if(mIFragmentChangeListener != null)
                mIFragmentChangeListener.setTopVoiceTipVisible(View.VISIBLE);
            //启动计时
            if(mDelayHideTopVoiceObservable == null){
                // Built once and kept. Later calls cancel the earlier subscription and resubscribe
                // to this same Observable, so repeated calls restart the hide instead of stacking
                // several hides.
                mDelayHideTopVoiceObservable = Observable.b(3L, TimeUnit.SECONDS);
                mHideTopVoiceAction = new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Hides the tip only if the host listener is still set.
                        if(mIFragmentChangeListener != null)
                            mIFragmentChangeListener.setTopVoiceTipVisible(View.GONE);
                        LogUtil.i("-----mRlTopVoiceTipLayout hide------ ");
                    }
                };
                LogUtil.i("init mDelayHideTopVoiceObservable ");

            }else{
                // On the first call there is no subscription yet, so cancelling starts only from
                // the second call on.
                cancelDelayTopVoiceObserve();
                LogUtil.i("mDelayHideTopVoiceObservable!=null " + " mDelayTopVoiceSubscription.unsubscribe() ");
            }

            // Stored so the next call or onDestroy can cancel it through
            // cancelDelayTopVoiceObserve.
            mDelayTopVoiceSubscription = mDelayHideTopVoiceObservable.d(Schedulers.e())
                    .a(AndroidSchedulers.a())
                    .g(mHideTopVoiceAction);

            //保存显示时间
            SharedTool.getInstance(mApplication).saveLong(LAST_SHOW_VOICE_MODE_CHANGE_TIME, todayZeroTime);
        }

    }

    private void cancelDelayTopVoiceObserve(){
        // Unsubscribes only a live subscription; null or already-finished ones are left alone.
        if(mDelayTopVoiceSubscription != null
                && !mDelayTopVoiceSubscription.isUnsubscribed()){
            mDelayTopVoiceSubscription.unsubscribe();
        }
    }

    private void changeVoiceMode(boolean isLoudspeakerPlay) {
        // Only updates the host's tip layout; the change of the actual playback mode is triggered
        // by the switch listener's click handler.
        LogUtil.i("setOnSwitchModeClickListener" + " mIsLoudspeakerPlay: " + isLoudspeakerPlay);
        //显示指定
        if(mIFragmentChangeListener != null)
            mIFragmentChangeListener.setTopVoiceTipLayout(isLoudspeakerPlay);
    }

    public void setChangeListener(IFragmentChangeListener IFragmentChangeListener) {
        this.mIFragmentChangeListener = IFragmentChangeListener;
    }

    /**
     * 初始化消息列表数据源及列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(layoutManager);
        // The adapter starts with null data and is created before the SortedList, because the
        // list's callback wraps it; setDatas then attaches the list.
        mChatAdapter = new ChatAdapter(null,mActivity,isSingleChat());
        mRvList.setAdapter(mChatAdapter);
        mChatAdapter.setRecyclerView(mRvList);
        mDatas = new SortedList<ChatMsg>(ChatMsg.class, new ChatSortedListCallBack(mChatAdapter));
        mChatAdapter.setDatas(mDatas);
        // Passes the switch listener field defined at the end of this class, whose callbacks lead
        // to changeVoiceMode and showTopChangeModeTip.
        mChatAdapter.setOnSwitchModeClickListener(mOnSwitchModeClickListener);

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list moves, image loading is paused and the adapter stops loading
                // read-receipt layouts. When it settles, both resume and the receipts of every
                // visible item, first to last inclusive, are refreshed; for example, items 4 to 9
                // being visible refreshes six messages.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoUtil.pause();
                    mChatAdapter.setStopLoadReadWatchLayout(true);
                }else{
                    FrescoUtil.resume();
                    mChatAdapter.setStopLoadReadWatchLayout(false);
                    if(mDatas != null && mDatas.size()>0){
                        int fvip = ((LinearLayoutManager)mRvList.getLayoutManager()).findFirstVisibleItemPosition();
                        int lvip = ((LinearLayoutManager)mRvList.getLayoutManager()).findLastVisibleItemPosition();
                        for(int i=fvip;i<lvip+1;i++){
                            ChatMsg chatMsg = mDatas.get(i);
                            if(chatMsg != null){
                                notifyReadWatchLayout(chatMsg.getMsgId());
                            }
                        }
                    }
                }
                // A drag start also asks the activity to adjust its input layout while recording.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    mActivity.changeInputLayoutWhenRecord();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //其它区域点击收起
        mRvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mActivity != null)
                    mActivity.changeInputLayout();
                // Returning false lets the touch still reach the RecyclerView for scrolling and
                // item clicks, after the activity has had a chance to collapse its input area.
                return false;
            }
        });
    }


    @Override
    public String getWatchId() {
        return mWatchId;
    }

    @Override
    public Long getDialogId(){
        // Bridges the IWeiChatView accessor to the subclass's own dialog id.
        return getChatDialogId();
    }

    @Override
    public void setNewDialogId(Long chatDialogId) {
        // Only replaces the stored id; use reloadData when the messages should reload too.
        refreshChatDialogId(chatDialogId);
    }


    @Override
    public void addNewMsg(ChatMsg chatMsg) {
        LogUtil.d(TAG, chatMsg + "");
        if(mChatAdapter != null) {
            // addOrRefresh covers both new and already-listed messages; unlike updateOldMsg, this
            // path then scrolls to the bottom.
            mChatAdapter.addOrRefresh(chatMsg);
            //弹出菜单关闭
            mChatAdapter.dismissPopMenu();
            jumpToListBottom();
        }
    }
    @Override
    public void updateOldMsg(ChatMsg chatMsg) {
        if(mChatAdapter != null) {
            // Same add-or-refresh as addNewMsg, but it keeps the current scroll position.
            mChatAdapter.addOrRefresh(chatMsg);
        }
    }

    @Override
    public void addNewMsgList(List<ChatMsg> chatMsgList) {
        if(mChatAdapter != null) {
            LogUtil.d(TAG,"addNewMsgList");

            // Adds the batch first and then scrolls, so the scroll target counts the new rows.
            addList(chatMsgList);
            jumpToListBottom();
            //弹出菜单关闭
            mChatAdapter.dismissPopMenu();
        }
    }

    /**
     * 加载更多消息，并跳转到加载前条目
     */
    @Override
    public void loadMoreMsg(List<ChatMsg> chatMsgList){
        if(mChatAdapter != null) {
            // The count returned by ChatAdapter.addList becomes the scroll target in
            // jumpToListTop.
            int addCount = addList(chatMsgList);
            jumpToListTop(addCount);
            //弹出菜单关闭
            mChatAdapter.dismissPopMenu();
        }
    }

    /**返回添加的条目数*/
    private int addList(List<ChatMsg> chatMsgList){
        int addCount = mChatAdapter.addList(chatMsgList);
        return addCount;
    }

    /**加载更多后，跳转到加载前条目
     * 0 添加的Item位置显示在上面
     * */
    public void jumpToListTop(int position){
        //position 数据大小
        if(mChatAdapter != null && mRvList != null
                && mChatAdapter.getItemCount()>0) {
            // position is the number of rows added: 10 added scrolls to index 9 and then 6dp
            // upward; 0 or less scrolls to index 0 with no offset.
            int trueItem = (position <= 0) ? 0 :position - 1;
            mRvList.scrollToPosition(trueItem);
            if(position > 0){
                mRvList.scrollBy(0, -DensityUtil.dip2px(mActivity, 6.0F));//少屏幕滑动点内容
            }
        }else{
            LogUtil.i(TAG,"数据源大小为0，所以不执行滚动");
        }
    }

    public void jumpToListBottom(){
        if(mChatAdapter != null && mRvList != null
                && mChatAdapter.getItemCount()>0){
            // Targets the last index: with 25 items that is 24. The item-count check above keeps
            // an empty list from scrolling.
            int trueItem = mChatAdapter.getItemCount() -1;
            if(trueItem <= 0){
                trueItem = 0;
            }
            mRvList.scrollToPosition(trueItem);
        }else{
            LogUtil.i(TAG,"数据源大小为0，所以不执行滚动");
        }
    }

    @Override
    public void removeMsg(ChatMsg chatMsg) {
        if(mChatAdapter != null)
        mChatAdapter.remove(chatMsg);
    }

    @Override
    public void clearListData() {
        // SortedList.clear removes every item and reports the removal through its callback to the
        // adapter.
        mDatas.clear();
    }

    @Override
    public void reloadData(String watchId, Long chatDialogId) {
        // A null id only logs an error; no reload happens.
        if(chatDialogId == null){
            LogUtil.e(TAG,"dialogId==null");
        }else{
            refreshDataWhenChatDialogIdChange(watchId, chatDialogId);
        }
    }

    /**
     * Field initializers run during construction, before any lifecycle method, so this listener
     * exists when initRecyclerView passes it to the adapter.
     */
    ChatAdapter.OnSwitchModeClickListener mOnSwitchModeClickListener = new ChatAdapter.OnSwitchModeClickListener() {

        /**
         * @param isLoudspeakerPlay 是否扬声器模式
         * */
        @Override
        public void click(boolean isLoudspeakerPlay) {
            changeVoiceMode(isLoudspeakerPlay);
            // Updates the tip layout first, then asks PlayerManager to switch the mode of any
            // playback already in progress.
            PlayerManager.getPlayerManager(mApplication).onlyChangePlayModeOnPlayingStatus();
        }

        @Override
        public void showTodayTopChangeModeTip() {
            showTopChangeModeTip();
        }
    };

}
