/*
 * Group chat variant. The dialog id is looked up once through WeiChatHandler.getFamilyDialogId for
 * the cached watch, then kept in chatDialogId. obtainData creates the dialog, sends a sync request
 * only when an id exists, and then asks the presenter to check the dialog account.
 */
package com.brirevan.wechat.view.chatlist.fragment;

import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.manager.ChattingCacheManager;

public class GroupChatFragment extends BaseChatFragment {

	private static final String TAG = "GroupChatFragment";
	private Long chatDialogId;

	public static GroupChatFragment newInstance() {
		return new GroupChatFragment();
	}

	@Override
	public Long resolveDialogId() {
		if (chatDialogId == null) {
			String watchId = ChattingCacheManager.getInstance().getWatchId();
			chatDialogId = WeiChatHandler.getFamilyDialogId(chatActivity, watchId);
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
		// resolveDialogId runs before the null check, so chatDialogId is already filled when it is
		// tested.
		mDialogService.createDialog(resolveDialogId());
		if (chatDialogId != null) {
			//  同步消息
			ImPhoneApi.sendSyncRequest(2L, 20,
					null);
		}
		LogUtil.d(TAG, "GroupChatFragment obtainData mChatDialogId:" + resolveDialogId() + "  mWatchId:" + mWatchId);
		dataPresenter.checkDialogAccount();
	}

	@Override
	public int getChatType(){
		// Returns 0 here, while SingleChatFragment returns 1.
		return 0;
	}

	@Override
	public boolean isSingleChat() {
		return false;
	}
}
