/*
 * Group chat variant: it reports itself as not single-chat with chat type 0 and reads its dialog
 * id from the current family chat dialog on first use. In obtainData it creates that dialog, sends
 * a sync request when an id exists, and then asks the presenter for family chat data.
 */
package com.brirevan.watch.view.weichat.fragment;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.watch.util.AccountUtil;

public class GroupChatFragment extends BaseChatFragment{

    private final static String TAG = GroupChatFragment.class.getSimpleName();

    private Long mChatDialogId;

    public static GroupChatFragment getInstance() {
        return new GroupChatFragment();
    }

    @Override
    public boolean isSingleChat() {
        return false;
    }

    @Override
    public Long getChatDialogId() {
        // Cached after the first read; refreshChatDialogId replaces it and the account value is
        // not read again.
        if(mChatDialogId == null) {
            mChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();
        }
        return mChatDialogId;
    }

    @Override
    public void refreshChatDialogId(Long chatDialogId) {
        mChatDialogId = chatDialogId;
    }

    @Override
    public void refreshDataWhenChatDialogIdChange(String watchId,Long chatDialogId) {
        if(mWeiChatDataPresenter != null){
            mWatchId = watchId;
            LogUtil.d(TAG,"chatDialogId:"+chatDialogId+"mWatchId"+mWatchId);
            //群聊 更新数据和界面显示
            mWeiChatDataPresenter.reloadFamilyData(chatDialogId);
        }
    }

    @Override
    public void obtainData() {
        super.obtainData();
        LogUtil.d(TAG,"GroupChatFragment obtainData");
        mDialogService.createDialog(getChatDialogId());
        // getChatDialogId has just filled mChatDialogId, so this is null only when the account had
        // no family dialog id.
        if(mChatDialogId != null)
            SyncPushClient.sendSyncRequest(2L, 20, null);

        LogUtil.d(TAG,"mChatDialogId:"+ getChatDialogId()+"mWatchId"+mWatchId);
        //群聊 更新数据和界面显示
        mWeiChatDataPresenter.obtainFamilyChatData();
    }

    /**
     * 用作Adapter回执条目类型判断
     * 0群聊，1单聊，群聊手表添加执行布局
     * */
    @Override
    public int getChatType(){
        return 0;
    }
}
