/*
 * Private chat variant: it reports single-chat with chat type 1, reads its dialog id from the
 * current watch IM account id on first use, and loads single-chat data through the presenter.
 * Between onCreate and onDestroy it is registered on the default EventBus for RefreshAdapterEvent.
 */
package com.brirevan.watch.view.weichat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.event.RefreshAdapterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatFragment extends BaseChatFragment{


    private final static String TAG = SingleChatFragment.class.getSimpleName();

    private Long mChatDialogId;


    public static SingleChatFragment getInstance() {
        return new SingleChatFragment();
    }

    @Override
    public boolean isSingleChat() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onEvent only touches the adapter, and
        // refreshAdapter skips the refresh while the adapter is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Long getChatDialogId() {
        if(mChatDialogId == null) {
            // Needs mActivity, so it must be called after onAttach; the value is cached until
            // refreshChatDialogId replaces it.
            mChatDialogId = WeiChatHandler.getCurrentWatchImAccountId(mActivity);
        }
        return mChatDialogId;
    }

    @Override
    public void refreshChatDialogId(Long chatDialogId) {
        mChatDialogId = chatDialogId;
    }

    /**根据账号Id重新加载聊天数据*/
    @Override
    public void refreshDataWhenChatDialogIdChange(String watchId,Long chatDialogId) {
        // Skips both the watch id update and the reload when the presenter has not been created
        // yet.
        if(mWeiChatDataPresenter != null){
            mWatchId = watchId;
            LogUtil.d(TAG,"chatDialogId:"+chatDialogId+"mWatchId"+mWatchId);
            //单聊 更新数据和界面显示
            mWeiChatDataPresenter.reloadSingleChatData(chatDialogId);
        }
    }


    @Override
    public void obtainData() {
        super.obtainData();
        LogUtil.d(TAG,"mChatDialogId:"+ getChatDialogId()+"mWatchId"+mWatchId);
        //单聊 更新数据和界面显示
        mWeiChatDataPresenter.obtainSingleChatData();
    }

    /**
     * 用作Adapter回执条目类型判断
     * 0群聊，1单聊，群聊手表添加执行布局
     * */
    @Override
    public int getChatType(){
        return 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshAdapterEvent event){
        LogUtil.d(TAG,event.toString());
        // Delivered on the main thread; events whose isRefresh is false are ignored.
        if(event.isRefresh()){
            super.refreshAdapter();
        }
    }


}
