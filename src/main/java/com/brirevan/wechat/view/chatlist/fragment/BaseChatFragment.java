/*
 * Shows a chat's messages in a RecyclerView inside a pull-to-refresh layout for a ChatActivity,
 * and serves as the view that a WeiChatDataPresenter drives through IWeiChatView. init wires the
 * views, registers a DAO listener that passes database changes to the presenter, and then calls
 * obtainData; onDestroy undoes that registration and releases the adapter, the presenter and the
 * debounce key. Messages live in a SortedList that is handed to the same ChatAdapter it notifies,
 * so list edits go through the adapter. The paused flag and the bottom position saved in onPause
 * decide whether new messages jump to the bottom and whether adapter refreshes are forced.
 * Subclasses supply how the dialog id is found, stored and reloaded, and whether the chat is
 * single.
 */
package com.brirevan.wechat.view.chatlist.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.component.WeChatComponent;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.iview.IFragmentChangeListener;
import com.brirevan.wechat.iview.IWeiChatView;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;
import com.brirevan.wechat.presenter.WeiChatDataPresenter;
import com.brirevan.wechat.service.DialogService;
import com.brirevan.wechat.service.impl.DialogServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.wechat.view.chatlist.adapter.ChatAdapter;
import com.brirevan.wechat.view.chatlist.adapter.ChatSortedListCallBack;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * init must run first, because refreshDialogData and onDestroy use dataPresenter without a null
 * check.
 */
public abstract class BaseChatFragment implements IWeiChatView {

	private static final String TAG = "BaseChatFragment";
	/**
	 * Preference key read with a default of true in showTopVoiceTipIfNeeded; the voice tip is
	 * considered only when it is false.
	 */
	public static final String PREF_SWITCH_MODE_IS_LOUDSPEAKER_PLAY = "weichat_switch_mode_is_loudspeaker_play";
	/**
	 * Preference key holding the start-of-day time when the voice mode tip was last shown, which
	 * limits the tip to once per day.
	 */
	public static final String PREF_LAST_SHOW_VOICE_MODE_CHANGE_TIME = "last_show_voice_mode_change_time";
	/**
	 * Also serves as the RxDebounceUtil key, which onDestroy removes.
	 */
	public static final String PREF_DELAY_UPDATE_MSG_LIST_ON_BACKGROUND = "delay_update_msg_list_on_background";

	protected WeiChatDataPresenter dataPresenter;

	private ChatAdapter chatAdapter;
	private SortedList<ChatMsg> msgList;
	protected DialogService mDialogService;
	/**
	 * Timer and action are created on the first tip and reused; only delayHideSubscription is
	 * replaced each time.
	 */
	private Observable<Long> delayHideObservable;
	private Action1<Long> delayHideAction;
	private Subscription delayHideSubscription;

	protected ChatActivity chatActivity;
	private Context appContext;

	//================State===============================================================================
	private boolean paused;
	/**
	 * Snapshot of isAtBottom taken in onPause. While paused, shouldJumpToBottom reads this instead
	 * of the live scroll position, and onResume clears it.
	 */
	private boolean wasAtBottomOnPause;

	//================View===============================================================================
	private PullRefreshFrameLayout refreshLayout;
	private RecyclerView recyclerView;
	private IFragmentChangeListener fragmentChangeListener;

	//================Data===============================================================================
	protected String mWatchId;

	/**
	 * The presenter takes the object before the objectId, so the argument order differs from this
	 * callback.
	 */
	private DaoListener daoListener =
			new DaoListener() {
				@Override
				public void onDataChanged(int type, String objectId, Object object) {
					if (dataPresenter == null) return;
					dataPresenter.onDataChanged(type, object, objectId);
				}
			};



	/**
	 * The context must be a ChatActivity or the cast throws. If either view is null, the method
	 * returns after creating the presenter, so no adapter is built, the DAO listener is not
	 * registered, and obtainData is not called.
	 */
	public void init(Context context, PullRefreshFrameLayout mRefreshLayout, RecyclerView mRecyclerView) {
		chatActivity = (ChatActivity) context;
		appContext = WeChatComponent.getContext();
		mWatchId = ChattingCacheManager.getInstance().getWatchId();
		mDialogService = DialogServiceImpl.getDialogService(appContext);
		dataPresenter = new WeiChatDataPresenter(this);
		LogUtil.d(ChatActivity.TAG, "onViewCreated");
		refreshLayout = mRefreshLayout;
		recyclerView = mRecyclerView;

		if (refreshLayout == null || recyclerView == null) {
			LogUtil.w(TAG, "list view is null,stop init");
			return;
		}

		// initView builds chatAdapter before obtainData runs, so setWatchId in obtainData reaches
		// a real adapter.
		initView();
		DaoObserver.regist(daoListener);
		obtainData();
	}

	/**
	 * 刷新数据
	 */
	public void refreshDialogData() {
		dataPresenter.refreshAdapter();
	}

	/**
	 * Clears the pause snapshot so that shouldJumpToBottom goes back to the live list position.
	 */
	public void onResume() {
		paused = false;
		wasAtBottomOnPause = false;
	}

	/**
	 * Subclasses override this and call super first, so the adapter knows the watch id before
	 * their own loading starts.
	 */
	public void obtainData() {
		if (chatAdapter != null) {
			chatAdapter.setWatchId(mWatchId);
		}
	}

	public void setFragmentChangeListener(IFragmentChangeListener fragmentChangeListener) {
		this.fragmentChangeListener = fragmentChangeListener;
	}

	/**
	 * The adapter is built first with a null first argument, because ChatSortedListCallBack needs
	 * the adapter. The SortedList is then created and handed back to the adapter.
	 */
	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(chatActivity));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		chatAdapter = new ChatAdapter(null, chatActivity, isSingleChat());
		recyclerView.setAdapter(chatAdapter);
		chatAdapter.setRecyclerView(recyclerView);
		msgList = new SortedList<ChatMsg>(ChatMsg.class,
				new ChatSortedListCallBack(chatAdapter));
		chatAdapter.setMsgList(msgList);
		chatAdapter.setOnSwitchModeClickListener(switchModeClickListener);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Dragging tells the activity, and any other non-idle state hides read receipts.
				// Returning to idle shows them again and marks the now visible messages as read,
				// unless the list is empty.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					chatActivity.onChatListDragging();
				}
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					chatAdapter.setHideReadReceipt(true);
				} else {
					chatAdapter.setHideReadReceipt(false);
					// 滑动停止后就更新消息为已读状态
					if (msgList == null || msgList.size() <= 0) return;
					markVisibleMsgsRead();
				}
			}
		});

		// Returns false so the touch is not consumed and the RecyclerView still scrolls.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (chatActivity != null) {
					chatActivity.onChatListTouched();
				}
				return false;
			}
		});
	}

	/**
	 * 延迟200ms后，批量更新消息列表
	 */
	public void delayUpdateMsgListOnBackground() {
		// Calls keyed by the same preference string within a 200 ms window feed one debounce, and
		// the result reaches backgroundUpdateSubscriber, which redraws the whole adapter.
		RxDebounceUtil.getInstance()
				.debounce(PREF_DELAY_UPDATE_MSG_LIST_ON_BACKGROUND, 200L, TimeUnit.MILLISECONDS, backgroundUpdateSubscriber)
				.start(PREF_DELAY_UPDATE_MSG_LIST_ON_BACKGROUND, "");
	}

	@Override
	public String getWatchId() {
		return mWatchId;
	}

	@Override
	public Long getDialogId() {
		return resolveDialogId();
	}

	@Override
	public void setNewDialogId(Long dialogId){
		saveDialogId(dialogId);
	}

	public void notifyAdapterChanged() {
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void jumpToBottom() {
		scrollToBottom();
	}

	@Override
	public boolean shouldJumpToBottom() {
		// For example, if the user had scrolled up before pausing, the snapshot is false and
		// incoming messages do not jump while paused.
		return paused ? wasAtBottomOnPause : isAtBottom();
	}

	/**
	 * For example, with 10 items and last visible position 9 this is true, and with last visible
	 * position 7 it is false. An empty list or a missing view gives false.
	 */
	private boolean isAtBottom() {
		boolean atBottom = false;
		if (chatAdapter != null && recyclerView != null && chatAdapter.getItemCount() > 0) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			atBottom = layoutManager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1;
		} else {
			LogUtil.i(TAG, "数据源大小为0，所以不执行滚动");
		}
		return atBottom;
	}


	@Override
	public void addNewMsg(ChatMsg chatMsg) {
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.putMsg(chatMsg);
		chatAdapter.dismissPopup();

	}

	@Override
	public void updateOldMsg(ChatMsg msg) {
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.putMsg(msg);
		notifyOnBackground();

	}

	/**
	 * The Runnable is posted to the UI thread, so callers on any thread reach the adapter there.
	 * It forces a full redraw only while paused and does nothing when resumed.
	 */
	@Override
	public void notifyOnBackground() {
		chatActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (paused) {
					chatAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Unlike loadMoreMsg, this always scrolls to the bottom, whatever shouldJumpToBottom says.
	 */
	@Override
	public void addNewMsgList(List<ChatMsg> list) {
		if (chatAdapter == null) {
			return;
		}

		LogUtil.d(ChatActivity.TAG, "addNewMsgList");
		appendMsgList(list);
		notifyOnBackground();
		scrollToBottom();
		chatAdapter.dismissPopup();
	}

	@Override
	public Activity getContext() {
		return chatActivity;
	}

	@Override
	public void loadMoreMsg(List<ChatMsg> list) {
		if (chatAdapter == null) {
			LogUtil.i(TAG, "mChatAdapter == null");
			return;
		}

		LogUtil.i(ChatActivity.TAG, "loadMoreMsg:");
		// The count returned by putMsgList is used as a position, so the older messages just
		// loaded stay in view rather than the list jumping.
		int position = appendMsgList(list);

		notifyOnBackground();
		scrollToLoadedPosition(position);
		chatAdapter.dismissPopup();
	}

	private int appendMsgList(List<ChatMsg> list) {
		return chatAdapter.putMsgList(list);
	}

	/**
	 * For example, size 20 scrolls to position 19 and then shifts 6 dp toward the top of the list.
	 * Size 0 goes to position 0 with no shift.
	 */
	private void scrollToLoadedPosition(int size) {
		if (chatAdapter != null
				&& recyclerView != null
				&& chatAdapter.getItemCount() > 0) {
			recyclerView.scrollToPosition(size <= 0 ? 0 : size - 1);
			if (size > 0) {
				recyclerView.scrollBy(0, -DensityUtil.dip2px(chatActivity, 6.0F));
			}
		} else {
			LogUtil.i(TAG, "数据源大小为0，所以不执行滚动");
		}
	}

	public void scrollToBottom() {
		if (chatAdapter != null
				&& recyclerView != null
				&& chatAdapter.getItemCount() > 0) {
			int position = chatAdapter.getItemCount() - 1;
			LogUtil.d(TAG, "jump to " + position);
			recyclerView.scrollToPosition(position <= 0 ? 0 : position);
		} else {
			LogUtil.i(TAG, "数据源大小为0，所以不执行滚动");
		}
	}

	@Override
	public void removeMsg(ChatMsg msg) {
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.deleteMsg(msg);
		notifyOnBackground();
	}

	@Override
	public void clearListData() {
		msgList.clear();
		notifyOnBackground();
	}

	/**
	 * A null id is ignored. A new id is stored first so that resolveDialogId returns it, then the
	 * adapter gets the watch and the subclass reloads. The same id only refreshes through the
	 * presenter.
	 */
	@Override
	public void reloadData(String watchId, Long dialogId) {
		if (dialogId == null) {
			LogUtil.e(TAG, "dialogId==null");
			return;
		}
		if (!dialogId.equals(resolveDialogId())) {
			setNewDialogId(dialogId);
			if (chatAdapter != null) {
				chatAdapter.setWatchId(watchId);
			}
			refreshChatData(watchId, dialogId);
		}else {
			refreshDialogData();
			LogUtil.d(TAG, "dialogId is not change,refresh adapter");
		}
	}

	@Override
	public void refreshAdapter(int watchCount) {
		// The title refresh happens even when the adapter is not built yet.
		if (fragmentChangeListener != null) {
			fragmentChangeListener.refreshTitleName();
		}
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.setWatchId(mWatchId);
		chatAdapter.setWatchCount(watchCount);
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void changeRecordInputMode() {
		if (fragmentChangeListener != null) {
			fragmentChangeListener.changeRecordInputMode();
		}
	}

	@Override
	public SortedList<ChatMsg> getCurrentMsgList() {
		return msgList;
	}

	/**
	 * Id of the message at position 0, or 0 when getMsgAt returns null.
	 */
	@Override
	public int getCurrentTopMsgDbId() {
		ChatMsg msg = chatAdapter.getMsgAt(0);
		if (msg == null) {
			return 0;
		} else {
			return msg.getId();
		}
	}

	@Override
	public void setCurrentWatchCount(int watchCount) {
		if (chatAdapter != null) {
			chatAdapter.setWatchCount(watchCount);
		}
	}

	/**
	 * Re-enables the layout that onRefreshBegin disabled, on the UI thread.
	 */
	@Override
	public void hideRefreshLayout() {
		chatActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (refreshLayout != null) {
					refreshLayout.refreshComplete(true);
					refreshLayout.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void updateSchoolGuardHint() {
		if (fragmentChangeListener != null) {
			fragmentChangeListener.updateSchoolGuardHint();
		}
	}

	@Override
	public void updateSpecialLayout(int size) {
		if (fragmentChangeListener != null) {
			// For example, size 2 passes true and size 1 passes false.
			fragmentChangeListener.onMergeFamilyCircle(size > 1);
		}
	}

	/**
	 * Called by reloadData after saveDialogId, with the new dialog.
	 */
	public abstract void refreshChatData(String watchId, Long dialogId);


	/**
	 * Current dialog id; the subclasses shown look it up once and then cache it.
	 */
	public abstract Long resolveDialogId();

	public abstract void saveDialogId(Long dialogId);

	/**
	 * Passed to the ChatAdapter constructor in setupRecyclerView.
	 */
	public abstract boolean isSingleChat();

	/**
	 * Switching mode updates the tip layout and pauses any voice playback. The adapter may also
	 * ask for the once-a-day tip through showTodayTopChangeModeTip.
	 */
	private ChatAdapter.OnSwitchModeClickListener switchModeClickListener =
			new ChatAdapter.OnSwitchModeClickListener() {
				@Override
				public void click(boolean isLoudspeakerPlay) {
					updateTopVoiceTipLayout(isLoudspeakerPlay);
					PlayControlManager.getInstance().pausePlayback();
				}

				@Override
				public void showTodayTopChangeModeTip() {
					showTopVoiceTipIfNeeded();
				}
			};

	/**
	 * 在后台通知adapter更新消息列表
	 */
	private Subscriber backgroundUpdateSubscriber = new Subscriber() {
		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			LogUtil.e(TAG, e);
		}

		// Runs once per settled debounce window and redraws the whole adapter.
		@Override
		public void onNext(Object o) {
			if (chatAdapter == null) {
				return;
			}
			LogUtil.d(TAG, "delay_update_msg_adapter_on_background");
			chatAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * isAtBottom is read before paused is set, because once paused is true shouldJumpToBottom
	 * trusts this snapshot. Popups close and voice stops first.
	 */
	public void onPause() {
		LogUtil.d(TAG, "onPause");
		if (chatAdapter != null) {
			chatAdapter.dismissPopup();
		}
		pauseAdapterPlayback();

		wasAtBottomOnPause = isAtBottom();
		paused = true;
	}

	public void pauseAdapterPlayback() {
		if (chatAdapter != null) {
			chatAdapter.stopVoice();
		}
	}

	public void notifyMsgWatched(String msgId) {
		LogUtil.d(TAG, "notifyReadWatchLayout msgId:" + msgId);
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.refreshReadWatchImg(msgId);
	}

	/**
	 * Redraws only when refreshEmojiDirs reports a change.
	 */
	public void refreshEmojiPath() {
		LogUtil.i(TAG, "update emoji load path after load emoji data file.");
		// 加载完表情之后，更新适配器缓存的表情路径
		if (chatAdapter.refreshEmojiDirs()) {
			chatAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		if (refreshLayout == null) {
			return;
		}

		refreshLayout.setPullToRefreshEnable(true);
		// A pull disables the layout until hideRefreshLayout re-enables it, which blocks a second
		// pull while the presenter loads history.
		refreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
			@Override
			public void onRefreshBegin(BaseFrameLayout baseframelayout) {
				if (refreshLayout == null) {
					LogUtil.w("mRefreshLayout == null");
					return;
				}
				LogUtil.i(TAG, "on refresh begin");
				refreshLayout.setEnabled(false);
				dataPresenter.loadHistoryMsg();
			}
		});
		// Runs only when refreshLayout is non-null, because of the early return above.
		setupRecyclerView();
	}

	@Override
	public void notifyWatchReadLayout() {
		if (recyclerView == null || chatAdapter == null
				|| chatAdapter.getItemCount() <= 0) {
			return;
		}
		markVisibleMsgsRead();
	}

	/**
	 * 将所有可视消息设置为已读状态
	 */
	private void markVisibleMsgsRead() {
		// Both ends are included; for example, visible positions 3 to 7 check five items. Only
		// messages of the current account that are not yet read by all are reported.
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
		int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
		for (int i = firstVisiblePos; i < lastVisiblePos + 1; i++) {
			ChatMsg chatMsg = chatAdapter.getMsgAt(i);
			if (chatMsg != null
					&& MsgUtil.isMsgOfCurrentAccount(chatMsg)
					&& !chatMsg.isWatchAllRead()) {
				notifyMsgWatched(chatMsg.getMsgId());
			}
		}
	}

	/**
	 * The delay-hide timer is cancelled and the DAO listener removed before the adapter and
	 * presenter are destroyed, so no callback reaches them afterwards.
	 */
	public void onDestroy() {
		LogUtil.d(TAG, "onDestroy");
		switchModeClickListener = null;
		cancelDelayHideTopVoice();
		DaoObserver.unRegist(daoListener);
		if (chatAdapter != null) {
			chatAdapter.destroy();
		}
		dataPresenter.onDestroy();
		RxDebounceUtil.getInstance().remove(PREF_DELAY_UPDATE_MSG_LIST_ON_BACKGROUND);
	}

	/**
	 * Does nothing when no timer was started or it has already ended, so repeated calls are
	 * harmless.
	 */
	private void cancelDelayHideTopVoice() {
		if (delayHideSubscription != null
				&& !delayHideSubscription.isUnsubscribed()) {
			delayHideSubscription.unsubscribe();
		}
	}

	/**
	 * Shows the tip only in non-loudspeaker mode and when the saved day is at least 24 hours
	 * before today's midnight. For example, a value saved today gives a difference of 0, so the
	 * tip is not shown again until tomorrow, when the difference is exactly 24 hours.
	 */
	private void showTopVoiceTipIfNeeded() {
		boolean isLoudspeakerPlay = ShareToolManger.getDefaultInstance(appContext)
				.getBoolean(PREF_SWITCH_MODE_IS_LOUDSPEAKER_PLAY, true);
		long lastTime = ShareToolManger.getDefaultInstance(WeChatComponent.getContext())
				.getLong(PREF_LAST_SHOW_VOICE_MODE_CHANGE_TIME);
		long todayZeroTime = DateFormatUtil.getTodayZeroTime();
		if (todayZeroTime - lastTime >= 24 * 3600 * 1000L
				&& !isLoudspeakerPlay) {
			if (fragmentChangeListener != null) {
				fragmentChangeListener.setTopVoiceTipVisible(View.VISIBLE);
			}
			// 3秒以后隐藏
			if (delayHideObservable == null) {
				delayHideObservable = Observable.timer(3L, TimeUnit.SECONDS);
				delayHideAction = new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						// 隐藏
						if (fragmentChangeListener != null) {
							fragmentChangeListener.setTopVoiceTipVisible(View.GONE);
						}
						LogUtil.i("-----mRlTopVoiceTipLayout hide------ ");
					}
				};
				LogUtil.i("init mDelayHideTopVoiceObservable ");
			} else {
				//取消上一次订阅
				cancelDelayHideTopVoice();
				LogUtil.i("mDelayHideTopVoiceObservable!=null  mDelayTopVoiceSubscription.unsubscribe() ");
			}
			// The timer waits on an io thread and the hide action runs on the main thread, because
			// it changes view visibility.
			delayHideSubscription =
					delayHideObservable.subscribeOn(Schedulers.io()).
							observeOn(AndroidSchedulers.mainThread()).
							subscribe(delayHideAction);
			// Stores the start of today rather than the current time, so the once-per-day check
			// compares whole days.
			ShareToolManger.getDefaultInstance(appContext)
					.saveLong(PREF_LAST_SHOW_VOICE_MODE_CHANGE_TIME, todayZeroTime);
		}
	}

	private void updateTopVoiceTipLayout(boolean isLoudspeakerPlay) {
		LogUtil.i("setOnSwitchModeClickListener mIsLoudspeakerPlay: " + isLoudspeakerPlay);
		if (fragmentChangeListener != null) {
			fragmentChangeListener.setTopVoiceTipLayout(isLoudspeakerPlay);
		}
	}

	public void updateMsgState(String msgId, boolean isExpand) {
		if (chatAdapter != null) {
			chatAdapter.updateMsgState(msgId, isExpand);
		}
	}

	public void setMsgWatchedState(String msgId) {
		chatAdapter.refreshShareAnim(msgId);
	}

	/**
	 * 录音结束：语音消息（id 为分片组 id）的录音状态更新，列表滚到底部显示它。
	 */
	public void sendVoiceRecord(String msgId, boolean isRecording) {
		if (chatAdapter == null) {
			return;
		}
		// The msgId is the fragment group id, as the doc above says.
		chatAdapter.updateRecordingState(msgId, isRecording);
		scrollToBottom();
	}

	public View getMsgView(String msgId) {
		return chatAdapter.getMsgView(msgId);
	}

	public void setMsgWatchedStateSilently(String msgId) {
		if (chatAdapter == null) {
			return;
		}
		chatAdapter.refreshMsgItem(msgId);
	}

}
