/*
 * One-to-one chat variant. It caches the dialog id from WeiChatHandler.getSingleDialogId and
 * registers with EventBus after the base init, unregistering after the base onDestroy. A
 * RefreshAdapterEvent whose isRefresh is true makes the presenter refresh the adapter on the main
 * thread.
 */
package com.brirevan.wechat.view.chatlist.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.observe.evententity.RefreshAdapterEvent;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点对点聊天
 */

public class SingleChatFragment extends BaseChatFragment {

	private static final String TAG = "SingleChatFragment";
	private Long chatDialogId;

	public static SingleChatFragment newInstance() {
		return new SingleChatFragment();
	}

	@Override
	public void init(Context context, PullRefreshFrameLayout mRefreshLayout, RecyclerView mRecyclerView) {
		// EventBus registration follows the base init and happens even when that init returned
		// early because of missing views.
		super.init(context,mRefreshLayout,mRecyclerView);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public Long resolveDialogId() {
		if (chatDialogId == null) {
			// Looked up only while chatDialogId is null; after that, saveDialogId is the only way
			// the value changes.
			chatDialogId = WeiChatHandler.getSingleDialogId(chatActivity);
		}
		return chatDialogId;
	}

	@Override
	public void saveDialogId(Long dialogId) {
		chatDialogId = dialogId;
	}

	@Override
	public void refreshChatData(String watchId, Long dialogId) {
		if (dataPresenter != null) {
			this.mWatchId = watchId;
			LogUtil.d(TAG, "SingleChatFragment obtainData mChatDialogId:" + chatDialogId + "  refresh chatDialogId:" + dialogId + "  mWatchId:" + mWatchId);
			dataPresenter.changeDialog(dialogId);
		}
	}

	@Override
	public void obtainData() {
		super.obtainData();
		LogUtil.d(TAG, "SingleChatFragment obtainData mChatDialogId:" + resolveDialogId() + "  mWatchId:" + mWatchId);
		dataPresenter.checkDialogAccount();
	}

	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so refreshDialogData can touch the
	 * adapter directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshAdapterEvent refreshAdapterEvent) {
		LogUtil.d(TAG, refreshAdapterEvent.toString());
		if (refreshAdapterEvent.isRefresh()) {
			refreshDialogData();
		}
	}

	@Override
	public int getChatType(){
		return 1;
	}

	@Override
	public boolean isSingleChat() {
		return true;
	}

}
