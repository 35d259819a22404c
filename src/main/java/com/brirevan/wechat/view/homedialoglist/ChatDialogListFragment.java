package com.brirevan.wechat.view.homedialoglist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.wechat.IChatMsgService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.view.ChatDialogListWatchInfo;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.iview.IHomeWeiChatDialogList;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.presenter.HomeWeichatDialogPresenter;
import com.brirevan.wechat.view.chatlist.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页的微聊页：本机账号的会话（家庭群、单聊）按最后消息时间排列，显示会话名（同聊天页的标题），
 * 有消息时其后另起一行是最后一条消息和未读数；点一个会话进入它的聊天。
 * 数据由 {@link HomeWeichatDialogPresenter} 从会话表读出并跟着表变化，未读数跟着 {@link ReceivedMsgManager} 变化。
 */
public class ChatDialogListFragment extends HomeBaseFragment implements IHomeWeiChatDialogList,
        IChatMsgService.OnUnReadMsgCountChangeListener {

    /**
     * 单聊会话的类型（家庭群为 0）
     */
    private static final int CHAT_TYPE_SINGLE = 1;

    private final List<ChatDialogInfo> dialogs = new ArrayList<>();
    private final DialogAdapter adapter = new DialogAdapter();
    private HomeWeichatDialogPresenter presenter;

    public static ChatDialogListFragment newInstance() {
        return new ChatDialogListFragment();
    }

    @Override
    public View createView(Context context, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    @Override
    public void bindView(View view) {
        ((RecyclerView) view).setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (presenter == null) {
            presenter = new HomeWeichatDialogPresenter(this);
            ReceivedMsgManager.addListener(this);
        }
        presenter.obtainChatDialogListData();
    }

    @Override
    public void refreshBindWatch() {
        if (presenter != null) {
            presenter.refreshChatDialogList();
        }
    }

    @Override
    public void onDestroy() {
        ReceivedMsgManager.removeListener(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onTargetDialogUnreadCountChange(int type, int unreadCount, String dialogId, Long seqId) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void insertMsg(ChatDialogInfo chatNewestMessage) {
        updateMsg(chatNewestMessage);
    }

    /**
     * 同一会话（会话 id 和类型相同）替换，新的加上，再按时间重排
     */
    @Override
    public void updateMsg(ChatDialogInfo chatDialogInfo) {
        if (chatDialogInfo == null) {
            return;
        }
        for (int i = 0; i < dialogs.size(); i++) {
            ChatDialogInfo old = dialogs.get(i);
            if (old.getChatType() == chatDialogInfo.getChatType() && old.getDialogId() != null
                    && old.getDialogId().equals(chatDialogInfo.getDialogId())) {
                dialogs.remove(i);
                break;
            }
        }
        if (!chatDialogInfo.isDelete()) {
            dialogs.add(chatDialogInfo);
        }
        sortAndShow();
    }

    @Override
    public void loadSuccess(List<ChatDialogInfo> chatDialogInfos) {
        dialogs.clear();
        if (chatDialogInfos != null) {
            for (ChatDialogInfo info : chatDialogInfos) {
                if (!info.isDelete()) {
                    dialogs.add(info);
                }
            }
        }
        sortAndShow();
    }

    @Override
    public void loadFailure() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshSomeChatDialogEntrance(List<ChatDialogInfo> callback) {
        if (callback == null) {
            return;
        }
        for (ChatDialogInfo info : callback) {
            updateMsg(info);
        }
    }

    @Override
    public void setVideoPhoneModuleSwitch(int type, List<ModuleSwitch> moduleSwitches) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshVideoPhoneLayout(String watchId) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSupportVideoCallWatchs(List<WatchAccount> watchs) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideRefreshLayout() {
        adapter.notifyDataSetChanged();
    }

    private void sortAndShow() {
        Collections.sort(dialogs, new Comparator<ChatDialogInfo>() {
            @Override
            public int compare(ChatDialogInfo o1, ChatDialogInfo o2) {
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * 会话里的第一块手表
     */
    static String firstWatchId(ChatDialogInfo info) {
        @SuppressWarnings("unchecked")
        List<ChatDialogListWatchInfo> watches = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(
                info.getWatchIds(), List.class, ChatDialogListWatchInfo.class);
        return watches == null || watches.isEmpty() ? null : watches.get(0).getWatchId();
    }

    /**
     * 会话名，与聊天页标题相同：家庭群用 {@link WeiChatHandler#getFamilyDialogTitle}，
     * 单聊用手表的名字（没有这块手表时为空）
     */
    static String dialogName(Context context, ChatDialogInfo info) {
        if (info.getChatType() != CHAT_TYPE_SINGLE) {
            return WeiChatHandler.getFamilyDialogTitle(context, info.getDialogId());
        }
        WatchAccount watch = ChattingCacheManager.getInstance()
                .getWatchByWatchId(context, firstWatchId(info));
        return watch == null ? "" : watch.getName();
    }

    private class DialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChatDialogInfo info = dialogs.get(position);
            TextView row = (TextView) holder.itemView;
            int unread = ReceivedMsgManager.getDialogUnreadCount(row.getContext(), info.getDialogId());
            String last = info.getLastMsgContent() == null ? "" : info.getLastMsgContent();
            String name = dialogName(row.getContext(), info);
            row.setText(last.isEmpty() && unread <= 0 ? name
                    : name + "\n" + (unread > 0 ? last + "  (" + unread + ")" : last));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity.startChatActivity(v.getContext(), firstWatchId(info),
                            info.getChatType() == CHAT_TYPE_SINGLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dialogs.size();
        }
    }
}
