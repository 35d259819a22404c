/*
 * Binds a SortedList of ChatMsg items into RecyclerView chat rows and handles the taps, long
 * presses and voice playback on them. MsgUtil turns each item into a view type. onCreateViewHolder
 * maps that type to a holder carrying a right-side flag and a read-list flag. The full
 * onBindViewHolder fills avatar, name, date, location and state, then hands the bubble to a helper
 * chosen by message class. Later changes to one row arrive as notifyItemChanged calls carrying a
 * Bundle under one of three payload keys, which the payload overload applies without a full
 * rebind. Rows share the popup menu, currentPos, mCurrentVoiceMsg and the watch count from
 * setWatchCount, and setRecyclerView must be called before any popup is shown because placement
 * reads that view's screen position.
 */
package com.brirevan.watch.view.weichat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.helper.LittleFriendHeadManager;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ImageLoader;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.baby.activity.babyinfo.BabyInfoActivity;
import com.brirevan.watch.view.contact.activity.ContactDetailActivity;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.setting.update.CircleDotView;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.HintChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemEmojiHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemTextHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemVoiceHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemEmojiHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemTextHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemVoiceHolder;
import com.brirevan.watch.view.weichat.activity.adapter.UnSupportChatItemHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.EmojiMessage;
import com.brirevan.watch.view.weichat.bean.EmojiMsg;
import com.brirevan.watch.view.weichat.bean.HintMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.TextMsg;
import com.brirevan.watch.view.weichat.bean.UnknownMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.business.DateUtil;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.VoiceClickListener;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.manager.PlayerManager;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;
import com.brirevan.watch.view.weichat.view.CrossGroupView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The message list is not built here. msgList comes from the caller and can be swapped with
 * setDatas. addList, addOrRefresh and remove change it without making any notify call of their
 * own. Long-press handlers look up a message's position by id at the moment of the press, not the
 * position the row was bound at.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseChatItemHolder> {
    /**
     * Each of these three keys names a Bundle entry sent through notifyItemChanged(position,
     * payload), by notifyVoicePlayView, notifyVoiceRecordingView and notifyReadWatchListLayout
     * respectively. The payload onBindViewHolder switches on the key to refresh only the voice
     * wave, the voice bar or the read-watch list. The two voice keys carry a boolean; the
     * read-list key carries an int that the bind code does not read.
     */
    public static final String KEY_PAYLOAD_VOICE_PLAY = "key_payload_voice_play";
    public static final String KEY_PAYLOAD_VOICE_RECORDING = "key_payload_voice_recording";
    public static final String KEY_PAYLOAD_READ_WATCH_IMG_LIST = "key_payload_read_watch_img_list";

    private static final String TAG = ChatAdapter.class.getSimpleName();
    /** 是否禁止刷新已读手表头像列表 */
    private boolean mIsStopLoadReadWatchLayout ;
    /**
     * Holds the messages marked selected when the popup opens. resetItemColorBG deselects and
     * rebinds every entry except the one just pressed, then empties the list. showPopMenu then
     * adds the pressed message back, so the list normally holds the one message whose bubble shows
     * the selected background.
     */
    private List<ChatMsg> chatMsgIdsWhenShowPopMenu = new ArrayList<>(10);
    /**
     * Built by initPopWindow on the first long press and reused afterwards. Its delete, copy and
     * mode listeners and its dismiss listener each resolve their target message through currentPos
     * when they fire.
     */
    private PopupWindow popupMenu;
    private Activity activity;
    private SortedList<ChatMsg> msgList;
    /**
     * The voice message the player is working on. beforeClickPlayVoice sets it when a voice bubble
     * is tapped, playNextVoice moves it along the chain, and stopCurrentVoicePlay uses it to
     * switch that row's wave back to idle.
     */
    private VoiceMsg mCurrentVoiceMsg;
    private OnSwitchModeClickListener mOnSwitchModeClickListener;
    /** 手表数量 */
    private int mWatchCount;

    /**
     * Only showPopMenuAtLocation reads this field. It subtracts this view's screen top from the
     * pressed bubble's screen top, so the field must be supplied through setRecyclerView before a
     * long press can open the popup.
     */
    private RecyclerView mRecyclerView;

    private boolean mIsSingleChat;
    /**
     * Maps account id to the local avatar path for each header image that setHeaderName loaded
     * from a file; a later load for the same account replaces the path. destroy walks these paths
     * and evicts each from the Fresco cache. Avatars loaded by createReadWatchHeadImg are not
     * recorded here.
     */
    private HashMap<String,String> mHeadUrl;

    /**
     * Keeps the list reference it is given rather than copying it, so items the caller adds to the
     * same SortedList are the ones this adapter binds.
     */
    public ChatAdapter(SortedList<ChatMsg> msgList, Activity activity,boolean isSingleChat) {
        this.activity = activity;
        this.msgList = msgList;
        mIsSingleChat = isSingleChat;
        mHeadUrl = new HashMap<>();
    }

    /**
     * The read-list code and the voice-bar code read this value on each bind. Rows already bound
     * keep the layout computed from the old value until they are bound again.
     */
    public void setWatchCount(int watchCount) {
        mWatchCount = watchCount;
    }

    /**
     * Only swaps the reference. No notify call follows, so the caller has to trigger the refresh
     * for the new list.
     */
    public void setDatas(SortedList<ChatMsg> msgList) {
        this.msgList = msgList;
    }

    /**
     * Returns null for any index outside 0..size-1, including the -1 that findItemPositionByMsgId
     * returns for an unknown id. This lets notifyReadWatchListLayout and showPopMenu test for null
     * instead of checking bounds. Example: with 3 messages, positions 0 to 2 return items, while 3
     * and -1 return null.
     */
    public ChatMsg getItem(int position) {
        return position >= 0 && position < msgList.size() ? msgList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be attached before any data is set.
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public void onBindViewHolder(BaseChatItemHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if(payloads != null && payloads.size() > 0) {
            for(Bundle bundle : (List<Bundle>)(List) payloads) {
                for(String key : bundle.keySet()) {
                    ChatMsg item = getItem(position);
                    if(item == null) {
                        LogUtil.e(TAG, "item == null");
                        return ;
                    }
                    switch (key) {
                        case KEY_PAYLOAD_VOICE_PLAY:
                            LogUtil.d(TAG, "refresh play voice view");
                            // Assumes the row holds a VoiceMsg. The flag is written to the message
                            // before the view is refreshed, so that a later full bind, which reads
                            // isReading in setMsgState and refreshReadingVoiceView, shows the same
                            // play state.
                            VoiceMsg voiceMsg = (VoiceMsg)item;
                            voiceMsg.setReading(bundle.getBoolean(key));
                            refreshReadingVoiceView(
                                    voiceMsg, (ImageView)holder.getView(R.id.iv_chat_msg_item_voice));
                            break;
                        case KEY_PAYLOAD_VOICE_RECORDING:
                            LogUtil.d(TAG, "refreshRecordingView");
                            VoiceMsg chatMsg = (VoiceMsg)item;
                            // Redraws the bar width and the pulse or grow animation from the
                            // recording flag that setRecording already stored on the message. The
                            // boolean inside the Bundle is not read.
                            ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                            refreshRecordingView(
                                    chatMsg, (ImageView) holder.getView(R.id.iv_chat_msg_item_voice), stateView);
                            break;
                        case KEY_PAYLOAD_READ_WATCH_IMG_LIST:
                            LogUtil.d(TAG, "refresh read watch list view");
                            // Only holders created for view types 0, 2 and 4 carry the read-list
                            // flag, so receipt updates for other rows are dropped here.
                            if(holder.isShowReadWatchLayout()) {
                                initWatchReadListLayout(position, item, getItemViewType(position), holder);
                            }
                            break;
                        default:
                            LogUtil.d(TAG, "defalut payloads ");
                            break;
                    }
                }
            }

        } else {
            // With no payload, the complete bind runs and redraws every part of the row.
            this.onBindViewHolder(holder, position);
        }
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup group, int viewType) {
        BaseChatItemHolder holder;
        switch (viewType) {
            case 0:
                holder = new SendChatItemVoiceHolder(group, R.layout.item_chat_msg_item_voice_right);
                holder.setRightLayout(true);
                holder.setShowReadWatchLayout(true);
                break;
            case 1:
                holder = new ReceiveChatItemVoiceHolder(group, R.layout.item_chat_msg_item_voice_left);
                holder.setRightLayout(false);
                holder.setShowReadWatchLayout(false);
                break;
            case 2:
                holder = new SendChatItemTextHolder(group, R.layout.item_chat_msg_item_text_right);
                holder.setRightLayout(true);
                holder.setShowReadWatchLayout(true);
                break;
            case 3:
                holder = new ReceiveChatItemTextHolder(group, R.layout.item_chat_msg_item_text_left);
                holder.setRightLayout(false);
                holder.setShowReadWatchLayout(false);
                break;
            case 4:
                holder = new SendChatItemEmojiHolder(group, R.layout.item_chat_msg_item_emoji_right);
                holder.setRightLayout(true);
                holder.setShowReadWatchLayout(true);
                break;
            case 5:
                holder = new ReceiveChatItemEmojiHolder(group, R.layout.item_chat_msg_item_emoji_left);
                holder.setRightLayout(false);
                holder.setShowReadWatchLayout(false);
                break;
            case 6:
                holder = new HintChatItemHolder(group, R.layout.item_chat_msg_item_hint);
                holder.setRightLayout(false);
                holder.setShowReadWatchLayout(false);
                break;
            default:
                LogUtil.e("msg type error");
                holder = new UnSupportChatItemHolder(group, R.layout.item_chat_msg_item_un_support);
                holder.setRightLayout(false);
                holder.setShowReadWatchLayout(false);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseChatItemHolder holder, int position) {
        // getItem returns null for a position outside the list; the row is then left untouched.
        ChatMsg chatMsg = getItem(position);
        if (chatMsg == null) {
            LogUtil.d(TAG, "getView:chatMsg == null---position:" + position);
            return ;
        }

        final int itemViewType = getItemViewType(position);
        boolean isRight = holder.isRightLayout();
        boolean isShowReadLayout = holder.isShowReadWatchLayout();

        View rootView = holder.getItemView();
        //for the first msg, add padding to the top of chat general box
        if(position == 0) {
            rootView.setPadding(rootView.getPaddingLeft(), SizeConvertUtil.dpTopx(activity,15),rootView.getPaddingRight(),rootView.getPaddingBottom());
        } else {
            rootView.setPadding(rootView.getPaddingLeft(), 0,rootView.getPaddingRight(),rootView.getPaddingBottom());
        }

        //判断是否为提示消息
        if(chatMsg.getMsgType() == 4){
            TextView tvContentTV = (TextView) holder.getView(R.id.tv_chat_msg_item_hint_tv);
            tvContentTV.setText(((HintMsg) chatMsg).getContent());
            return;
        }

        //微聊消息item顶部的日期
        final TextView tvDate = (TextView) holder.getView(R.id.tv_chat_msg_item_date);
        //头像下边位置 、 位置布局控件 、 位置显示文本框
        final LinearLayout positionLayout = (LinearLayout) holder.getView(R.id.ll_chat_msg_item_position_layout);
        TextView positionTV= (TextView) holder.getView(R.id.tv_chat_msg_item_position);

        SimpleDraweeView chatMsgItemHeader = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_header); //头像
        TextView name = (TextView) holder.getView(R.id.tv_chat_msg_item_name);
        //消息状态图标
        final ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);

        // setDateTime must run before setLocation. It copies the date's visibility onto
        // ll_chat_top_layout, and setLocation can then only switch that layout back on when a
        // location is shown. Swapping the calls would let the date code hide a top layout that a
        // location needs.
        setHeaderName(chatMsg, chatMsgItemHeader,name);

        setDateTime(holder, chatMsg, tvDate, position);
        setLocation(holder,chatMsg,positionLayout, positionTV);

        // State is applied before the content helpers. While a voice message is recording,
        // setVoiceMsgPart hides the same state icon through refreshRecordingView, and that must
        // override the visibility chosen here.
        setMsgState(holder, stateView, chatMsg, itemViewType);

        // The content helper is chosen by message class, not by view type. Any class other than
        // these three goes to setUnknownMsgPart, which casts it to UnknownMsg.
        if(chatMsg instanceof TextMsg){
            setTextMsgPart(holder, chatMsg, isRight);
        }else if(chatMsg instanceof EmojiMsg){
            setEmojiMsgPart(holder, chatMsg, isRight);
        }else if(chatMsg instanceof VoiceMsg){
            setVoiceMsgPart(holder, chatMsg, stateView, isRight);
        }else {
            setUnknownMsgPart(holder, chatMsg);
        }
        // Runs last so the read-watch row can adjust the voice length text that setVoiceLength has
        // just set. It applies only to holders created with the read-list flag.
        if(isShowReadLayout) {
            initWatchReadListLayout(position, chatMsg, itemViewType, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsg msg = getItem(position);
        return MsgUtil.getMsgViewType(msg);
    }

    /**
     * Fills the read-watch row of a sent message in one of three ways. A message already flagged
     * all-read is drawn from that flag with no query. When mIsStopLoadReadWatchLayout is set, the
     * row is hidden. Otherwise an Rx chain queries the receipts for the message id and passes the
     * result to setReadMsgWatchImgList. setReadMsgListView sets the all-read flag once the receipt
     * count reaches a non-zero mWatchCount, after which that message stops querying.
     */
    private void initWatchReadListLayout(final int position,final ChatMsg chatMsg,
                                         final int itemViewType, final BaseChatItemHolder holder) {

        // This guard also covers the payload path, since receive and hint layouts contain none of
        // the views looked up below.
        if (!holder.isRightLayout()) {
            LogUtil.d(TAG, "不是右侧发送布局，忽略!");
            return;
        }
        final TextView tvWatchReadType = (TextView) holder.getView(R.id.tv_chat_watch_read_type);
        final CrossGroupView rvWatchImg = (CrossGroupView) holder.getView(R.id.cgv_chat_watch_read_img);
        final ImageView ivWatchArrow = (ImageView) holder.getView(R.id.iv_chat_watch_read_arrow);
        final LinearLayout llWatchReadLayout = (LinearLayout) holder.getView(R.id.ll_chat_watch_read_layout);
        final View sVoiceView = holder.getView(R.id.tv_chat_msg_item_length);

        // All-read branch. The avatar group is made INVISIBLE and the row's click listener is
        // removed, so a recycled holder that last showed a partly-read list cannot be expanded.
        // The voice length text follows the message state through showVoiceText.
        if(chatMsg.isWatchAllRead()){
            if (sVoiceView != null) {
                showVoiceText(sVoiceView, chatMsg.getState());
            }

            if (rvWatchImg != null) {
                rvWatchImg.setVisibility(View.INVISIBLE);
            }

            llWatchReadLayout.setOnClickListener(null);

            ivWatchArrow.setVisibility(View.GONE);

            tvWatchReadType.setText(R.string.chat_read_all);
            tvWatchReadType.setVisibility(View.VISIBLE);
        }else {
            // Hides the read row without touching the all-read flag; the first bind after this
            // flag is cleared queries again.
            if(mIsStopLoadReadWatchLayout){
                ivWatchArrow.setVisibility(View.GONE);
                tvWatchReadType.setVisibility(View.GONE);
                llWatchReadLayout.setOnClickListener(null);
                rvWatchImg.setVisibility(View.INVISIBLE);
            }else {
                // The Func1 reads the receipt list for the message id captured at bind time,
                // through ReadMsgReceiptServiceImpl. The Action1 passes the list on. The chain is
                // bound to ChatActivity's on_destroy event through RxLifeManager. The captured
                // holder may have been rebound by the time the result arrives, which the check
                // inside the Action1 handles.
                Observable.a("").r(new Func1<String, List<ReadMsgReceipt>>() {
                    @Override
                    public List<ReadMsgReceipt> call(String s) {
                        String msgId = chatMsg.getMsgId();
                        List<ReadMsgReceipt> readMsgReceipts = ReadMsgReceiptServiceImpl.
                                getInstance(activity).queryReadMsgReceiptList(msgId);
                        return readMsgReceipts;
                    }
                }).a(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                        .d(Schedulers.e())
                        .a(AndroidSchedulers.a())
                        .g(new Action1<List<ReadMsgReceipt>>() {
                            @Override
                            public void call(List<ReadMsgReceipt> readMsgReceipts) {
                                // Uses the holder's current position, and skips the result when
                                // the holder now shows another message.
                                int currentPosition = holder.getAdapterPosition();
                                ChatMsg currentMsg = getItem(currentPosition);
                                if (currentMsg == null
                                        || !TextUtils.equals(currentMsg.getMsgId(), chatMsg.getMsgId())) {
                                    return;
                                }
                                // Passes the holder's current position, so setReadMsgWatchImgList
                                // reads the message from where it sits now rather than where it
                                // sat when the query started.
                                setReadMsgWatchImgList(holder, currentPosition,itemViewType,readMsgReceipts);
                            }
                        });
            }

        }


    }

    /**
     * 设置已读手表头像
     */
    private void setReadMsgWatchImgList(BaseChatItemHolder holder, int postion,int itemViewType,List<ReadMsgReceipt> readMsgReceipts) {
        if(holder == null){
            LogUtil.e("ViewHolder is null!!!");
            return ;
        }
        ChatMsg chatMsg = getItem(postion);
        if(chatMsg == null){
            LogUtil.e("item == null!!!");
            return ;
        }
        //已读回执为空，则按消息状态设置语音长度显示
        if (readMsgReceipts == null) {
            LogUtil.e("readMsgReceipts is null!");
            setFailVoiceTextViewStatus(holder, chatMsg);
            return;
        }

        final TextView tvWatchReadType = (TextView) holder.getView(R.id.tv_chat_watch_read_type);
        final CrossGroupView rvWatchImg = (CrossGroupView) holder.getView(R.id.cgv_chat_watch_read_img);
        final ImageView ivWatchArrow = (ImageView) holder.getView(R.id.iv_chat_watch_read_arrow);
        final LinearLayout llWatchReadLayout = (LinearLayout) holder.getView(R.id.ll_chat_watch_read_layout);

        if(rvWatchImg == null){
            LogUtil.e("rvWatchImg==null");
            return ;
        }

        //已读列表与发送失败图标布局互斥。
        if(chatMsg.getState() == 3){
            tvWatchReadType.setVisibility(View.GONE);
            rvWatchImg.setVisibility(View.GONE);
            ivWatchArrow.setVisibility(View.GONE);
            setFailVoiceTextViewStatus(holder, chatMsg);
            return;
        }

        // All three views are shown first; setReadMsgListView then hides whichever of them the
        // chosen layout does not use.
        tvWatchReadType.setVisibility(View.VISIBLE);
        rvWatchImg.setVisibility(View.VISIBLE);
        ivWatchArrow.setVisibility(View.VISIBLE);

        LogUtil.i(TAG, "viewType--" + itemViewType);
        View sVoiceView = null;
        boolean isReturn = false;
        int msgState;
        // Only view type 0 passes a length view. For a VoiceMsg, the message state decides that
        // view's visibility; for other classes, the view type is passed in place of a state. Types
        // 2 and 4 pass a null length view, so their msgState argument is never read. Any other
        // type leaves isReturn false and goes on to fill avatars below.
        switch (itemViewType) {

            case 0:
                sVoiceView = holder.getView(R.id.tv_chat_msg_item_length);
                if(chatMsg instanceof VoiceMsg){
                    msgState = chatMsg.getState();
                }else {
                    msgState = itemViewType;
                }
                isReturn = setReadMsgListView(chatMsg, tvWatchReadType, rvWatchImg, ivWatchArrow, llWatchReadLayout,readMsgReceipts.size(), sVoiceView, msgState);
                break;

            case 2:
                isReturn = setReadMsgListView(chatMsg, tvWatchReadType, rvWatchImg, ivWatchArrow, llWatchReadLayout,readMsgReceipts.size(), sVoiceView, itemViewType);
                break;

            case 4:
                isReturn = setReadMsgListView(chatMsg, tvWatchReadType, rvWatchImg, ivWatchArrow, llWatchReadLayout,readMsgReceipts.size(), sVoiceView, itemViewType);
                break;

            default:

                break;
        }

        // Stops for the all-read layout, for zero receipts and for an empty list. Avatar views are
        // therefore only filled for a partly-read message or for a view type outside the switch.
        if(isReturn || readMsgReceipts.size() <= 0){
            return ;
        }

        //画面上面允许最多显示的头像
        if(rvWatchImg.getChildCount() < 5){
            for(int index = 0; index < 5; index ++){
                SimpleDraweeView headView = (SimpleDraweeView)LayoutInflater.from(activity)
                        .inflate(R.layout.item_chat_msg_readed, rvWatchImg, false);
                rvWatchImg.addView(headView);
            }
        }


        int childCount = rvWatchImg.getChildCount();
        // Grows the group to the receipt count. Example: seven receipts with five children inflate
        // two more, and childCount becomes seven. Children are not removed here; the loop below
        // hides any extras.
        if(readMsgReceipts.size() > childCount){
            for(int index = 0; index < readMsgReceipts.size() - childCount; index ++){
                SimpleDraweeView headView = (SimpleDraweeView)LayoutInflater.from(activity)
                        .inflate(R.layout.item_chat_msg_readed, rvWatchImg, false);
                rvWatchImg.addView(headView);
            }
            childCount = rvWatchImg.getChildCount();
        }

        // Fills one avatar per receipt and hides the remaining children with GONE. The message's
        // dialog id is written onto each receipt first, because createReadWatchHeadImg needs both
        // the dialog id and the account id to look up the chat member, and falls back to the
        // default head when either is null.
        for(int i = 0;i < childCount;i++){
            if(i < readMsgReceipts.size()) {
                ReadMsgReceipt receipt = readMsgReceipts.get(i);
                rvWatchImg.getChildAt(i).setVisibility(View.VISIBLE);
                receipt.setDialogId(chatMsg.getDialogId());
                createReadWatchHeadImg(activity, receipt, (SimpleDraweeView) rvWatchImg.getChildAt(i));
            }
            else {
                rvWatchImg.getChildAt(i).setVisibility(View.GONE);
            }

        }
        // The group was made VISIBLE above only so it could be filled. Its final visibility comes
        // from the expanded flag stored on the message, so each message keeps its own expanded or
        // collapsed state across recycling, and INVISIBLE keeps the space reserved while
        // collapsed.
        boolean isExpand = chatMsg.isExpandReadWatchTypeList();
        if(isExpand){
            rvWatchImg.setVisibility(View.VISIBLE);
        }else {
            rvWatchImg.setVisibility(View.INVISIBLE);
        }
    }

    /** 按消息状态设置语音长度文本的显示 */
    private void setFailVoiceTextViewStatus(BaseChatItemHolder holder, ChatMsg chatMsg) {
        View sVoiceView = holder.getView(R.id.tv_chat_msg_item_length);
        showVoiceText(sVoiceView, chatMsg.getState());
    }

    /**
     * Loads one read-receipt avatar, falling back step by step. A missing dialog or account id, or
     * no chat member, gives bab_head. A member with a custom icon tries the watch head file, then
     * the head file of the contact with that number id, then bab_head. A member without one tries
     * the watch head file, then bab_head. setHeaderName uses the same chain for watch accounts,
     * but paths loaded here are not added to mHeadUrl.
     */
    public void createReadWatchHeadImg(Context context, ReadMsgReceipt readReceipt, SimpleDraweeView headView){

        FrescoUtil.Builder builder =  FrescoUtil.with(headView).setAsCircle();
        // Every avatar gets the circular crop and a 0.5 ring in colour white_F1F1F1 before any
        // branch picks the image.
        builder.setCircleRing(
                activity.getResources().getColor(R.color.white_F1F1F1),
                0.5F);
        String dialogId = readReceipt.getDialogId();
        String imAccoundId = readReceipt.getImAccountId();
        if(dialogId == null || imAccoundId == null){
            builder.setActualImageScaleType(ScalingUtils.ScaleType.f)
                    .load(R.drawable.bab_head);
            return;
        }

        //设置手表头像
        ChatMember chatMember = DialogAccountServiceImpl.getInstance(context).getChatMember(
                dialogId, imAccoundId, AccountUtil.getWatchId(activity));

        if (chatMember == null) {
            LogUtil.e(TAG, "chatMember==null");
            builder.setActualImageScaleType(ScalingUtils.ScaleType.f)
                    .load(R.drawable.bab_head);
            return;
        }

        String accountId = chatMember.getAccountId();

        if (null != chatMember.getCustomIcon()) {
            String imgPath = PhoneFolderManager.getHeadImagePath(chatMember.getAccountId());
            File imgFile = new File(imgPath);
            // A path that exists but is a directory counts as missing, which is why both exists
            // and isFile are checked.
            if (!imgFile.exists() || !imgFile.isFile()) {
                //头像不存在，则获取亲友头像
                DbContact dbContact = new ContactDao(activity).queryByNumberId(chatMember.getAccountId());
                if (null != dbContact) {

                    imgPath = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
                    imgFile = new File(imgPath);
                }
                if (!imgFile.exists() || !imgFile.isFile()) {
                    //亲友头像也不存在，则显示手表默认头像
                    builder.load(R.drawable.bab_head);
                } else {
                    //亲友头像存在
                    builder.setFailureImage(ContextCompat
                                    .getDrawable(activity,R.drawable.avatar_img_friend_default),ScalingUtils.ScaleType.h)
                            .setPlaceHolderImage(ContextCompat
                                    .getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h)
                            .load(imgPath);
                }
            } else {
                //手表头像存在
                builder.load(imgPath);
            }

        } else {
            //没有自定义头像
            String imgPath = PhoneFolderManager.getHeadImagePath(accountId);
            File imgFile = new File(imgPath);
            if (!imgFile.exists() || !imgFile.isFile()) {
                //头像不存在，则显示默认头像
                builder.load(R.drawable.bab_head);
            } else {
                //头像存在
                builder.load(imgPath);
            }
        }
    }

    /**
     * Chooses the label of the read row from readMsgCount and returns true when the caller should
     * not fill avatars. Zero receipts hide the label, the arrow and the avatars. Fewer receipts
     * than mWatchCount give the partly-read label and a tappable row. Any other count gives the
     * all-read label. Example: with mWatchCount 2, a count of 2 is all-read; with mWatchCount 0, a
     * count of 1 is also drawn as all-read.
     */
    private boolean setReadMsgListView(ChatMsg chatMsg,
                                       TextView tvWatchReadType, CrossGroupView rvWatchImg, ImageView ivWatchArrow,
                                       LinearLayout llWatchReadLayout, int readMsgCount, View sVoiceView,int msgState) {

        if (readMsgCount <= 0) {
            ivWatchArrow.setVisibility(View.GONE);
            tvWatchReadType.setVisibility(View.GONE);
            if (sVoiceView != null) {

                showVoiceText(sVoiceView, msgState);
            }

            llWatchReadLayout.setOnClickListener(null);
            rvWatchImg.setVisibility(View.INVISIBLE);
            return true;
        }

        if (readMsgCount < mWatchCount) {
            ivWatchArrow.setVisibility(View.VISIBLE);
            tvWatchReadType.setText(R.string.chat_read_part);
            if (sVoiceView != null) {
                // In the partly-read layout, a TextView length view is hidden and any other kind
                // of view is shown; the message state is not consulted here.
                if (sVoiceView instanceof TextView) {
                    sVoiceView.setVisibility(View.GONE);
                } else {
                    sVoiceView.setVisibility(View.VISIBLE);
                }
            }
            setShowWatchListListener(chatMsg, rvWatchImg, ivWatchArrow, llWatchReadLayout);
            return false;
        }

        if (sVoiceView != null) {
            showVoiceText(sVoiceView, msgState);
        }

        rvWatchImg.setVisibility(View.INVISIBLE);
        llWatchReadLayout.setOnClickListener(null);
        ivWatchArrow.setVisibility(View.GONE);
        tvWatchReadType.setText(R.string.chat_read_all);

        // With mWatchCount 0 the flag stays false, so initWatchReadListLayout keeps querying this
        // message's receipts on later binds.
        if(mWatchCount > 0){
            chatMsg.setWatchAllRead(true);
        }

        return true;
    }

    /**
     * Shows the length view only for states 2, 6 and 7 and hides it for every other value. The
     * same three states decide the left-side length text in setVoiceLength and the final bar width
     * in refreshRecordingView and cancelAlphaAnimation. setReadMsgWatchImgList can pass a view
     * type here in place of a state.
     */
    private void showVoiceText(View sVoiceView, int msgState) {

        if (sVoiceView != null) {
            LogUtil.i(TAG, "show voice text msgState:" + msgState);
            if (msgState != 2
                    && msgState != 6
                    && msgState != 7) {
                sVoiceView.setVisibility(View.GONE);
                LogUtil.i(TAG, "show voice text  GONE");
            } else {
                sVoiceView.setVisibility(View.VISIBLE);
                LogUtil.i(TAG, "show voice text  VISIBLE");
            }
        }
    }

    //设置点击按钮监听事件，展开或者折叠已读手表头像列表
    private void setShowWatchListListener(final ChatMsg chatMsg,final CrossGroupView rvWatchImg,
                                          final ImageView ivWatchArrow, LinearLayout llWatchReadLayout) {

        // A new listener is installed on every bind that reaches the partly-read layout. Each
        // listener has its own isEnd flag, which ignores taps while the arrow's 180 degree turn is
        // running. The avatar group is toggled and the message's expanded flag flipped only in
        // onAnimationEnd, so the list appears or disappears after the arrow has turned. The
        // recorded behaviour event carries the new expanded value.
        llWatchReadLayout.setOnClickListener(new View.OnClickListener() {
            //防止点击过快，播放动画过程中点击，图标会乱
            private boolean isEnd = true;
            @Override
            public void onClick(View v) {
                LogUtil.i("点击显示已读列表");
                if (!isEnd) {
                    return;
                }
                isEnd = false;

                ivWatchArrow.animate().rotationBy(180.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isEnd = true;
                        if (chatMsg != null) {
                            boolean isExpand = chatMsg.isExpandReadWatchTypeList();
                            LogUtil.i(TAG, "展开或者折叠已阅读头像列表+expand--"+isExpand);
                            if(isExpand){
                                rvWatchImg.setVisibility(View.INVISIBLE);
                            }else {
                                rvWatchImg.setVisibility(View.VISIBLE);
                            }
                            WeichatBehaviorCollectUtil.collectClickReadMsgEvent(activity,
                                    chatMsg.getMsgType(),isExpand?false:true);
                            chatMsg.setExpandReadWatchTypeList(isExpand?false:true);
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Dismissing runs the popup's dismiss listener, which clears the selected flag of the message
     * at currentPos and rebinds that row.
     */
    public void dismissPopMenu(){
        if (popupMenu != null){
            popupMenu.dismiss();
        }
    }

    /**
     * Position of the message the popup was last opened for. The popup's listeners read it when
     * they fire, so they act on whatever item occupies that position at that moment.
     */
    private int currentPos;
    /**
     * Opens the long-press menu for the given row; only view types 2 and 3 get the copy button.
     * The first call builds the popup through initPopWindow. Later calls reuse it: they clear
     * earlier selections, set the buttons again and re-measure the content before placing it. A
     * position of -1 from findItemPositionByMsgId gives a null item, and nothing is shown.
     */
    private void showPopMenu(final View contentView, final int currentPos,boolean isRight) {
        this.currentPos = currentPos;
        ChatMsg chatMsg = getItem(currentPos);
        if (chatMsg == null) {
            return;
        }

        int msgViewType = getItemViewType(currentPos);
        boolean showAndHideCopyBtnVisiable = false;

        switch (msgViewType){
            case 2:
                showAndHideCopyBtnVisiable = true;
                break;

            case 3:
                showAndHideCopyBtnVisiable = true;
                break;
        }

        if (contentView == null){
            return;
        }

        if (popupMenu != null) {

            // Order matters here. currentPos already points at the new row, so dismissing a
            // showing popup runs its listener, which deselects this same row. setSelected(true) is
            // applied after the dismiss so the new row ends up selected.
            resetItemColorBG(chatMsg);
            popupMenu.dismiss();
            chatMsg.setSelected(true);
            chatMsgIdsWhenShowPopMenu.add(chatMsg);
            View popView = popupMenu.getContentView();

            TextView deleteView = (TextView) popView.findViewById(R.id.tv_chat_popup_menu_delete_btn);
            TextView copyView = (TextView)popView.findViewById(R.id.tv_chat_popup_menu_copy_btn);

            View popLine = popView.findViewById(R.id.view_chat_popup_menu_line);
            TextView switchModeView = (TextView) popView.findViewById(R.id.tv_chat_popup_menu_switch_voice_mode_btn);
            setPopLayoutVisibility(showAndHideCopyBtnVisiable, msgViewType, deleteView,copyView,popLine, switchModeView);

            // Measuring with two zero specs, which mean UNSPECIFIED, gives the content's natural
            // size. showPopMenuAtLocation needs the measured width and height to centre the popup
            // and to choose above or below.
            popView.measure(0,0);
            showPopMenuAtLocation(popView, deleteView,contentView,isRight,msgViewType);

        } else {

            chatMsg.setSelected(true);
            chatMsgIdsWhenShowPopMenu.add(chatMsg);
            initPopWindow(contentView, showAndHideCopyBtnVisiable, msgViewType,isRight);
        }
    }

    /**
     * Deselects and rebinds every recorded message other than the one being pressed, then empties
     * the record. Messages are compared by id, so the pressed message's own entry is skipped even
     * if it is a different object.
     */
    private void resetItemColorBG(ChatMsg chatMsg) {
        if(chatMsgIdsWhenShowPopMenu == null || chatMsgIdsWhenShowPopMenu.size() <=0 ){
            return ;
        }

        for(ChatMsg curMsg : chatMsgIdsWhenShowPopMenu){
            if(!curMsg.getMsgId().equals(chatMsg.getMsgId())){
                curMsg.setSelected(false);
                notifyOneItemByMsgId(curMsg.getMsgId());
            }
        }

        chatMsgIdsWhenShowPopMenu.clear();
    }

    /**
     * Chooses one of three button sets. With copy, copy and delete are shown, and delete gets the
     * left-hand background. For voice view types 0 and 1, the speaker mode button and delete are
     * shown. Anything else shows delete alone, with the single-button background and no divider.
     * The popup is shared, so every branch sets all four views.
     */
    private void setPopLayoutVisibility(boolean showCopyV, int msgViewType, TextView deleteView,
                                        TextView copyView, View popLine,TextView switchModeBtn) {
        if(showCopyV){
            copyView.setVisibility(View.VISIBLE);
            deleteView.setBackgroundResource(R.drawable.microchat_prompt_zuo);
            popLine.setVisibility(View.VISIBLE);
            switchModeBtn.setVisibility(View.GONE);
        }else {
            copyView.setVisibility(View.GONE);
            if(msgViewType == 0||msgViewType == 1){
                //语音显示“扬声器|听筒|删除”
                popLine.setVisibility(View.VISIBLE);
                deleteView.setBackgroundResource(R.drawable.microchat_prompt_zuo);
                switchModeBtn.setVisibility(View.VISIBLE);
            }else {
                //其他消息显示“删除”
                popLine.setVisibility(View.GONE);
                deleteView.setBackgroundResource(R.drawable.microchat_prompt);
                switchModeBtn.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Screen y of the view's top edge in pixels; the code only uses differences between two such
     * values.
     */
    private int getLocationY(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Builds the popup once. Its listeners do not capture a message: each resolves its message
     * from currentPos at tap time, so the same popup serves every later long press. The mode
     * button's label is read from the saved preference here and updated after each toggle.
     */
    private void initPopWindow(final View contentView, boolean showCopyV, int msgViewType,boolean isRight) {
        View popmenu = LayoutInflater.from(activity).inflate(R.layout.chat_popum_menu_layout, null);
        popmenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final View popLineView = popmenu.findViewById(R.id.view_chat_popup_menu_line);
        final TextView deleteView = (TextView) popmenu.findViewById(R.id.tv_chat_popup_menu_delete_btn);
        final TextView copyView = (TextView)popmenu.findViewById(R.id.tv_chat_popup_menu_copy_btn);
        final TextView switchModeBtn = (TextView) popmenu.findViewById(R.id.tv_chat_popup_menu_switch_voice_mode_btn);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                // The message is hidden through DialogMsgServiceImpl; this listener does not take
                // the row out of msgList itself. On success any playing voice is stopped; on
                // failure a toast is shown.
                ChatMsg msg = msgList.get(currentPos);
                if (msg != null) {

                    WeichatBehaviorCollectUtil.collectDeletePopMenuEvent(activity,msg.getMsgType());
                    //删除对话消息
                    boolean ok = DialogMsgServiceImpl.getInstance(activity).hideDialogMsg(msg.getMsgId());
                    if (ok) {
                        PlayerManager.getPlayerManager(activity).stop();
                    } else {
                        ToastUtil.toastNormal(R.string.chat_delete_msg_failed, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制文本添加到ClipboardManager
                popupMenu.dismiss();
                ChatMsg msg = getItem(currentPos);
                WeichatBehaviorCollectUtil.collectCopyPopMenuEvent(activity,msg.getMsgType());
                if (msg != null && msg instanceof TextMsg) {

                    TextMsg textMsg = (TextMsg) msg;
                    ClipboardManager clipboard = (ClipboardManager)
                            activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only TextMsg content reaches the clipboard, as a plain-text clip with no
                    // label.
                    ClipData clipData = ClipData.newPlainText(null,textMsg.getContent());
                    clipboard.setPrimaryClip(clipData);
                }

            }
        });

        // The boolean saved under weichat_switch_mode_is_loudspeaker_play, true when nothing has
        // been saved, picks the label: true shows chat_popup_telephone_mode_tip and false shows
        // chat_popup_loudspeaker_mode_tip.
        boolean isTelphoneMode = SharedTool.getInstance(activity)
                .getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
        setSwitchModeButtonText(switchModeBtn,isTelphoneMode);
        //切换语音模式
        switchModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();

                // The toggle only happens when a mode listener is registered. Example: a stored
                // true becomes false, the label switches to the loudspeaker tip, and the listener
                // gets click(false). The Chat_EarphoneMode event and the telephone-mode toast
                // follow. A second tap reverses each of these steps.
                if(mOnSwitchModeClickListener != null){
                    boolean isLoudspeakerPlay = SharedTool.getInstance(activity)
                            .getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
                    SharedTool.getInstance(activity)
                            .saveBoolean("weichat_switch_mode_is_loudspeaker_play", !isLoudspeakerPlay);
                    setSwitchModeButtonText(switchModeBtn,!isLoudspeakerPlay);
                    mOnSwitchModeClickListener.click(!isLoudspeakerPlay);
                    if(!isLoudspeakerPlay){
                        BehaviorUtil.clickEvent(activity,
                                "Chat_DischargeModel", "weichat",null);
                        ToastUtil.toastNormal(
                                R.string.chat_popup_loudspeaker_mode_toast_msg, Toast.LENGTH_SHORT);
                    }else {
                        BehaviorUtil.clickEvent(activity,
                                "Chat_EarphoneMode", "weichat",null);
                        ToastUtil.toastNormal(R.string.chat_popup_telephone_mode_toast_msg, Toast.LENGTH_SHORT);
                    }
                }

            }
        });

        setPopLayoutVisibility(showCopyV, msgViewType,deleteView,copyView,popLineView,switchModeBtn);

        popupMenu = new PopupWindow(popmenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // A transparent oval is set as the background because, on older platform versions,
        // PopupWindow only dismisses on an outside touch when a background drawable is present.
        // setOutsideTouchable then lets a tap outside close the menu.
        popupMenu.setBackgroundDrawable(getDrawable());
        popupMenu.setTouchable(true);// 设置popupwindow可点击
        popupMenu.setOutsideTouchable(true);// 设置popupwindow外部可点击

        // Clears the selected background of the message at currentPos whenever the popup closes,
        // including through the dismiss calls in the button listeners and in dismissPopMenu.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ChatMsg chatMsg = getItem(currentPos);
                if (chatMsg != null) {
                    chatMsg.setSelected(false);
                    notifyOneItemByMsgId(chatMsg.getMsgId());
                }
            }
        });

        popmenu.measure(0,0);

        showPopMenuAtLocation(popmenu,deleteView,contentView,isRight,msgViewType);
    }

    private void setSwitchModeButtonText(TextView tvButton,boolean isTelphoneMode) {
        if(isTelphoneMode){
            tvButton.setText(activity.getText(R.string.chat_popup_telephone_mode_tip));
        }else {
            tvButton.setText(activity.getText(R.string.chat_popup_loudspeaker_mode_tip));
        }
    }

    /**
     * Places the popup relative to the pressed bubble. Text and voice types use the left or right
     * pointer to match the bubble's side; other types use the centre pointer. If the space between
     * the top of the RecyclerView and the bubble is smaller than the popup's height, the popup
     * opens below the bubble with the pointer on top; otherwise it opens above. Example: a bubble
     * 150 px below the list top with a 200 px popup opens below.
     */
    private void showPopMenuAtLocation(View popView, TextView deleteView, View contentView,boolean isRight,int msgViewType) {

        RelativeLayout.LayoutParams popLP = (RelativeLayout.LayoutParams)deleteView.getLayoutParams();

        ImageView centerAnchor = (ImageView) popView.findViewById(R.id.iv_chat_popup_menu_anchor_center);
        ImageView leftAnchor = (ImageView) popView.findViewById(R.id.iv_chat_popup_menu_anchor_left);
        ImageView rightAnchor = (ImageView) popView.findViewById(R.id.iv_chat_popup_menu_anchor_right);

        ImageView ivAnchor;

        //根据消息类型判断锚点的显示情况。
        if(msgViewType == 2
                || msgViewType == 3
                || msgViewType == 0
                || msgViewType == 1){
            if(isRight){
                centerAnchor.setVisibility(View.GONE);
                leftAnchor.setVisibility(View.GONE);
                rightAnchor.setVisibility(View.VISIBLE);
                ivAnchor = rightAnchor;

            }else {
                centerAnchor.setVisibility(View.GONE);
                leftAnchor.setVisibility(View.VISIBLE);
                rightAnchor.setVisibility(View.GONE);
                ivAnchor = leftAnchor;
            }
        } else {
            centerAnchor.setVisibility(View.VISIBLE);
            leftAnchor.setVisibility(View.GONE);
            rightAnchor.setVisibility(View.GONE);
            ivAnchor = centerAnchor;
        }

        RelativeLayout.LayoutParams anchorLP = (RelativeLayout.LayoutParams)ivAnchor.getLayoutParams();

        //需要根据现有高度进行处理
        int spaceUp = getLocationY(contentView);//距离上部的高度
        spaceUp -= getLocationY(mRecyclerView);
        int height = popView.getMeasuredHeight();

        // Both sets of layout params are rewritten on every call because the popup content is
        // reused. addRule with 0 as the anchor clears a BELOW rule left by the previous placement.
        if(spaceUp < height){
            ivAnchor.setBackgroundResource(R.drawable.jianjiao1);
            popLP.addRule(RelativeLayout.BELOW,ivAnchor.getId());
            anchorLP.addRule(RelativeLayout.BELOW, 0);
            // showAsDropDown measures from the bubble's bottom-left corner. The x offset centres
            // the popup: a 300 px bubble and a 200 px popup give 50. When the popup opens below,
            // the y offset is 0.
            popupMenu.showAsDropDown(contentView, (contentView.getWidth() - popView.getMeasuredWidth()) / 2, 0);
        }else {
            ivAnchor.setBackgroundResource(R.drawable.jianjiao);
            popLP.addRule(RelativeLayout.BELOW,0);
            anchorLP.addRule(RelativeLayout.BELOW, deleteView.getId());

            // Moving up by the bubble height plus the popup height puts the popup's bottom edge on
            // the bubble's top edge. Example: a 120 px bubble and a 150 px popup give -270.
            popupMenu.showAsDropDown(contentView, (contentView.getWidth() - popView.getMeasuredWidth()) / 2, -contentView.getHeight() - popView.getMeasuredHeight());
        }

    }

    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(activity.getResources().getColor(android.R.color.transparent));
        return shapeDrawable;
    }

    /**
     * Fills avatar and name from the chat member found under
     * AccountUtil.getCurrentFamilyChatDialogId for the message's account id, not under the
     * message's own dialog id. Watch accounts (type 1) use local head files with the same fallback
     * chain as createReadWatchHeadImg, plus a download check, and show watch_default_name when the
     * name is empty. Phone accounts (type 0) use the local copy of the icon URL, then a head
     * picked by name, then a role image. Each local file loaded is recorded in mHeadUrl.
     */
    private void setHeaderName(final ChatMsg chatMsg, SimpleDraweeView chatMsgItemHeader, TextView name) {
        String currentDialogId = AccountUtil.getCurrentFamilyChatDialogId();
        String watchId = AccountUtil.getWatchId(activity);
        final ChatMember chatMember = DialogAccountServiceImpl.getInstance(activity)
                .getChatMember(currentDialogId, chatMsg.getImAccountId(), watchId);

        if (chatMember == null) {
            name.setText(ResUtil.getString(R.string.user_default_name));
            if (chatMsgItemHeader != null) {
                FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(R.drawable.avatar_img_defined_default);
            }
            LogUtil.d(TAG, "chatMember == null,设置默认的头像布局");
        } else {
            String accountId = chatMember.getAccountId();
            BiSpRelationImgsUtil biSpRelationImgsUtil = new BiSpRelationImgsUtil();
            int roleHeaderResId;
            String headerUrl;
            if (chatMember.getAccountType() == 1) {
                if (null != chatMember.getCustomIcon()) {

                    String imgPath = PhoneFolderManager.getHeadImagePath(accountId);
                    File imgFile = new File(imgPath);
                    if (!imgFile.exists() || !imgFile.isFile()) {
                        //头像不存在，则获取亲友头像
                        DbContact dbContact = new ContactDao(activity).queryByNumberId(chatMember.getAccountId());
                        if (null != dbContact) {

                            imgPath = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
                            imgFile = new File(imgPath);
                        }
                        if (!imgFile.exists() || !imgFile.isFile()) {
                            //亲友头像也不存在，则检查是否需要下载，并显示手表默认头像
                            if (null != dbContact) {
                                // Only asks LittleFriendHeadManager whether the contact's head
                                // needs downloading. The default watch head is shown now, and the
                                // row is not rebound here.
                                new LittleFriendHeadManager(activity.getApplicationContext())
                                        .isNeedDownloadHeadImage(dbContact, 0, false);
                            }
                            FrescoUtil.with(chatMsgItemHeader).setAsCircle()
                                    .load(R.drawable.bab_head);
                        } else {
                            //亲友头像存在
                            FrescoUtil.with(chatMsgItemHeader).setAsCircle()
                                    .setFailureImage(ContextCompat
                                            .getDrawable(activity,R.drawable.avatar_img_friend_default),ScalingUtils.ScaleType.h)
                                    .setPlaceHolderImage(ContextCompat
                                            .getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h)
                                    .load(imgPath);
                            mHeadUrl.put(chatMember.getAccountId(),imgPath);
                        }
                    } else {
                        //手表头像存在
                        FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(imgPath);
                        mHeadUrl.put(chatMember.getAccountId(),imgPath);
                    }

                } else {
                    //没有自定义头像
                    String imgPath = PhoneFolderManager.getHeadImagePath(accountId);
                    File imgFile = new File(imgPath);
                    if (!imgFile.exists() || !imgFile.isFile()) {
                        //头像不存在，则显示默认头像
                        FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(R.drawable.bab_head);
                    } else {
                        //头像存在
                        FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(imgPath);
                        mHeadUrl.put(chatMember.getAccountId(),imgPath);
                    }
                }
                if (TextUtils.isEmpty(chatMember.getName())) {
                    name.setText(ResUtil.getString(R.string.watch_default_name));
                } else {
                    name.setText(chatMember.getName());
                }
            } else if (chatMember.getAccountType() == 0) {//手机
                if (null != chatMember.getCustomIcon()) {
                    //设置微聊其他端(手机端)左侧消息头像
                    headerUrl = chatMember.getCustomIcon();
                    // The custom icon is a URL, and MsgUtil.getHeaderPath gives its local copy's
                    // path. The image is only loaded from that local file; nothing is fetched
                    // here.
                    String localHeaderPath = MsgUtil.getHeaderPath(headerUrl);
                    File file = new File(localHeaderPath);
                    //判断图片文件是否存在
                    if (file.exists() && file.isFile()) {
                        FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(localHeaderPath);
                        mHeadUrl.put(chatMember.getAccountId(),localHeaderPath);
                    } else {
                        //显示默认的微聊左侧消息头像
                        int drawableResId = AccountUtil.getMobileUserHead(chatMember.getName() == null ? "" : chatMember.getName());
                        FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(drawableResId);
                    }
                } else {
                    // A null role is treated as role 0 before BiSpRelationImgsUtil maps it to an
                    // image.
                    int role = chatMember.getRole() == null ? 0 : chatMember.getRole().intValue(); //角色
                    roleHeaderResId = biSpRelationImgsUtil.getImgIdByRole(chatMsgItemHeader.getContext(), role);
                    FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(roleHeaderResId);
                }
                if (TextUtils.isEmpty(chatMember.getName())) {
                    name.setText(ResUtil.getString(R.string.user_default_name));
                } else {
                    name.setText(chatMember.getName());
                }
            } else {
                FrescoUtil.with(chatMsgItemHeader).setAsCircle().load(R.drawable.avatar_img_defined_default);
                name.setText(ResUtil.getString(R.string.user_default_name));
                LogUtil.w("account type error");
            }

            // The tap handler is attached only when a member was found.
            setHeadClick(chatMsgItemHeader, chatMember);
        }
    }

    /**
     * Returns true when the watch's family chat dialog has more than one member of account type 1.
     * Example: members of types 1, 1 and 0 give a count of 2 and true. A missing dialog id or an
     * empty member list gives false.
     */
    private boolean isMergeFamily(String watchId){
        boolean isMergeFamily = false;
        DialogAccountService dialogAccountService = DialogAccountServiceImpl.getInstance(activity);
        Long familyDailogId = AccountUtil.getFamilyChatDialogId(watchId);

        if (familyDailogId != null) {
            List<DialogAccount> dialogAccountList = dialogAccountService.getDialogAccounts(familyDailogId);
            if (dialogAccountList == null || dialogAccountList.size() == 0) {
                LogUtil.w("isMergeFamily getDialogAccounts is null");
            } else {
                int watchNumbCount = 0;
                for (DialogAccount dialogAccount : dialogAccountList) {
                    watchNumbCount = dialogAccount.getAccountType() == 1 ? watchNumbCount + 1 : watchNumbCount;
                }
                LogUtil.i("isMergeFamily account count:" + watchNumbCount);
                if (watchNumbCount > 1) {
                    isMergeFamily = true;
                }
            }
        }

        return isMergeFamily;
    }

    private void setHeadClick(SimpleDraweeView chatMsgItemHeader, final ChatMember chatMember) {
        chatMsgItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContactDetailActivity(chatMember);
            }
        });
    }

    /**
     * Opens a detail screen when an avatar is tapped, once the watch list has loaded. The contact
     * matching both the current watch and the current user's mobile id is taken as the user's own
     * contact; if several match, the last one wins. For each watch in the list, the handler stops
     * if the family is merged or number merge is unsupported. A watch member that is the current
     * watch opens BabyInfoActivity. Otherwise a matching contact is searched for, and the first
     * one found opens ContactDetailActivity.
     */
    private void startContactDetailActivity(final ChatMember chatMember) {
        final int accountType = chatMember.getAccountType();
        final String accountId = chatMember.getAccountId();
        final ContactService contactService = ContactServiceImpl.getInstance(activity);
        StateManager.getStateManager().getAllWatchesAsync(activity).b(new BaseSubscriber<List<WatchAccount>>() {
            @Override
            public void onNext(List<WatchAccount> watchAccounts) {
                if(watchAccounts == null || watchAccounts.isEmpty()){
                    return;
                }
                String watchId = AccountUtil.getCurrentWatchId();
                String mobileId = StateManager.getStateManager().getCurrentUser(activity).getMobileId();
                List<DbContact> dbContacts = contactService.getContactByWatchId(watchId);
                DbContact adminContact = null;
                for(DbContact dbContact : dbContacts) {
                    if(watchId.equals(dbContact.getWatchId()) && mobileId.equals(dbContact.getMobileId())) {
                        //admin
                        adminContact = dbContact;
                    }
                }
                DbContact targetContact = null;
                for (WatchAccount watchAccounte : watchAccounts) {
                    if(watchAccounte == null || watchAccounte.getWatchId() == null){
                        continue;
                    }

                    // These two checks sit inside the loop, so they run only once a non-null watch
                    // is reached, and either one ends the whole handler.
                    if (isMergeFamily(watchId)) {
                        LogUtil.w("merge family,do not click head");
                        return;
                    }

                    boolean supportNumberMerge = FunSupportUtil.isSupportNumberMerge(activity);
                    LogUtil.i("isSupportNumberMerge:" + supportNumberMerge);
                    if (!supportNumberMerge) {
                        LogUtil.w("no support number merge,do not click head");
                        return;
                    }

                    if(accountType == 1) {

                        dbContacts = contactService.getContactByWatchId(watchAccounte.getWatchId());
                        if(dbContacts == null || dbContacts.isEmpty()){
                            LogUtil.w("dbContacts is null");
                            continue;
                        }

                        // Tapping the current watch's own avatar opens its baby info screen and
                        // ends the handler without any contact lookup.
                        if(accountId.equals(watchId)){
                            Intent intent = new Intent(activity, BabyInfoActivity.class);
                            intent.putExtra("watchId", accountId);
                            activity.startActivity(intent);
                            return;
                        }
                        // The first condition picks a contact of the member watch whose friend
                        // watch id matches that watch, and ends the search with a target. The
                        // second opens BabyInfoActivity for the first other contact of that watch;
                        // its break only leaves this inner loop.
                        for(DbContact dbContact : dbContacts) {
                            if(accountId.equals(dbContact.getWatchId())   //非admin
                                    && watchAccounte.getWatchId().equals(dbContact.getFriendWatchId())
                                    && accountId.equals(watchAccounte.getWatchId())){
                                targetContact = dbContact;
                                break;
                            } else if (accountId.equals(dbContact.getWatchId())
                                    && accountId.equals(watchAccounte.getWatchId())
                                    )
                            {
                                Intent intent = new Intent(activity, BabyInfoActivity.class);
                                intent.putExtra("watchId", accountId);
                                activity.startActivity(intent);
                                break;
                            }
                        }
                    }else if(accountType == 0){
                        String contactMobileId = chatMember.getAccountId();
                        boolean isAdmin = false;
                        // For a phone member, the search runs over the current watch's contacts
                        // loaded at the top, looking for the member's mobile id on the current
                        // watch.
                        for(DbContact dbContact : dbContacts) {
                            if(accountId.equals(dbContact.getMobileId())  //非admin
                                    && watchId.equals(dbContact.getWatchId())
                                    )
                            {
                                isAdmin = true;
                                targetContact = dbContact;
                                break;
                            }
                        }

                        // If the member is not on the current watch and the user's own contact has
                        // the ADMIN relation, the contacts of this iteration's other watch are
                        // searched by the member's mobile id.
                        if(!isAdmin && !watchId.equals(watchAccounte.getWatchId()) && adminContact != null && MobileWatchService.RelationType.ADMIN.equals(adminContact.getMobileWatchType())){
                            dbContacts = contactService.getContactByWatchId(watchAccounte.getWatchId());
                            for(DbContact dbContact : dbContacts) {
                                if(contactMobileId.equals(dbContact.getMobileId())){
                                    targetContact = dbContact;
                                    break;
                                }
                            }
                        }
                    } else {
                        LogUtil.w("未找到微聊中合适的家庭全联系人信息");
                    }

                    // The first target found opens ContactDetailActivity with the target, the
                    // user's own contact when known, and whether that contact is ADMIN. The
                    // activity is started for a result with request code 1000, and the break ends
                    // the watch loop.
                    if(targetContact != null){
                        LogUtil.i("contact info targetContact:" + targetContact);
                        LogUtil.i("contact info adminContact:" + adminContact);
                        Intent intent = new Intent(activity, ContactDetailActivity.class);
                        if (targetContact != null) {
                            intent.putExtra("selectContactParcelable", Contact2ParcelableUtil.toContactParcelable(targetContact));
                        }
                        boolean selfIsAdmin = false;
                        if (adminContact != null) {
                            intent.putExtra("selfContactParcelable", Contact2ParcelableUtil.toContactParcelable(adminContact));
                            selfIsAdmin = MobileWatchService.RelationType.ADMIN.equals(adminContact.getMobileWatchType());
                        }
                        intent.putExtra("selfIsAdmin", selfIsAdmin);
                        activity.startActivityForResult(intent, 1000);
                        break;
                    }

                }
            }
        });
    }

    /**
     * Sets the formatted time and decides whether the date line shows. Row 0 shows it with no top
     * margin. Any other row shows it only when created more than 300000 ms (five minutes) after
     * the row above. Example: times 1000000 and 1300000 differ by exactly 300000, so the date is
     * hidden; 1300001 would show it. ll_chat_top_layout then copies the date's visibility.
     */
    private void setDateTime(BaseChatItemHolder holder,ChatMsg chatMsg, TextView tvDate, int position) {
        tvDate.setText(DateUtil.getShowTime(chatMsg.getCreateTime()));
        if(position == 0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tvDate.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin,0,layoutParams.rightMargin,layoutParams.bottomMargin);
            tvDate.setLayoutParams(layoutParams);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            ChatMsg lastChatMsg = getItem(position - 1);
            if (lastChatMsg != null) {
                //时间相差5分钟以上，则显示时间
                if((chatMsg.getCreateTime() - lastChatMsg.getCreateTime()) > 300 * 1000) {
                    tvDate.setVisibility(View.VISIBLE);
                } else {
                    tvDate.setVisibility(View.GONE);
                }
            }
        }
        View topLayout = holder.getView(R.id.ll_chat_top_layout);
        if (topLayout!=null){
            topLayout.setVisibility(tvDate.getVisibility());
        }
    }

    /**
     * A non-empty location shows the position row, with a click that opens WatchLocationActivity
     * for this message. An empty location clears the text and hides the row. This method only
     * switches the top layout on, never off, so setDateTime's decision stands when there is no
     * location.
     */
    private void setLocation(BaseChatItemHolder holder, ChatMsg chatMsg, View positionLayout, TextView positionTV) {
        if(TextUtils.isEmpty(chatMsg.getLocation())){
            //没有位置则清空位置消息
            positionTV.setText("");
            positionLayout .setVisibility(View.GONE);
        } else {
            positionTV.setText(chatMsg.getLocation());
            positionLayout .setVisibility(View.VISIBLE);
            positionLayout.setOnClickListener(new LocationClickListener(chatMsg));
        }

        View topLayout = holder.getView(R.id.ll_chat_top_layout);

        if ( topLayout!=null&&topLayout.getVisibility() == View.GONE && positionLayout .getVisibility() == View.VISIBLE){
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the message state to the state icon and the unread dot. States 1 and 4 show the looping
     * loading animation. States 3 and 5 show chat_send_fail, and 4 and 5 also hide the dot. States
     * 2 and 7 hide the icon, and 7 also hides the dot. State 6 hides the icon and, except for view
     * types 3, 5 and -1, shows the dot unless the voice is playing. State 8 shows the icon with
     * its animation stopped, and any other state hides it.
     */
    private void setMsgState(BaseChatItemHolder holder, ImageView stateView, ChatMsg chatMsg, int msgViewType) {

        CircleDotView unreadView = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
        LogUtil.i(TAG, "-------------chatMsg.getState()-----------" + chatMsg.getState());
        switch (chatMsg.getState()) {
            case 1:
                stateView.setVisibility(View.VISIBLE);
                startLoadingAnimation(stateView);
                break;
            case 2:
                stopLoadingAnimation(stateView);
                stateView.setVisibility(View.GONE);
                // The image is swapped even though the icon is hidden, which replaces the
                // animation drawable left by the loading states.
                stateView.setImageResource(R.drawable.chat_state_sended);
                break;
            case 3:
                //发送失败图标可见
                stopLoadingAnimation(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                break;
            case 4:
                stateView.setVisibility(View.VISIBLE);
                startLoadingAnimation(stateView);
                if (unreadView != null) {
                    unreadView.setVisibility(View.GONE);
                }

                break;
            case 5:
                stopLoadingAnimation(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                if (unreadView != null) {
                    unreadView.setVisibility(View.GONE);
                }
                break;
            case 6:
                stopLoadingAnimation(stateView);
                if (msgViewType == 3
                        || msgViewType == 5
                        || msgViewType == -1) {
                    stateView.setVisibility(View.GONE);
                } else {
                    stateView.setVisibility(View.GONE);
                    if (unreadView != null) {
                        // A voice that is currently playing keeps its dot hidden. When
                        // playNextVoice's callbacks finish it, they move it to state 7, and state
                        // 7 hides the dot.
                        if (chatMsg instanceof VoiceMsg) {
                            //如果手机端在播放，不需要显示小红点
                            if(((VoiceMsg) chatMsg).isReading()) {
                                unreadView.setVisibility(View.GONE);
                            } else {
                                unreadView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            unreadView.setVisibility(View.VISIBLE);
                        }

                    }
                }
                break;
            case 7:
                stopLoadingAnimation(stateView);
                stateView.setVisibility(View.GONE);
                CircleDotView mUnreadIv = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
                if (mUnreadIv != null) {
                    mUnreadIv.setVisibility(View.GONE);
                }

                break;
            case 8:
                stateView.setVisibility(View.VISIBLE);
                stopLoadingAnimation(stateView);
                break;
            default:
                stopLoadingAnimation(stateView);
                stateView.setVisibility(View.GONE);
                break;
        }

        setMsgStateClick(stateView, chatMsg);
    }

    /**
     * Leaves an animation that is already running alone. Otherwise it loads chat_msg_loading_bg
     * and starts it, which assumes that resource inflates to an AnimationDrawable.
     */
    private void startLoadingAnimation(ImageView iv) {
        //加载动画效果
        Drawable msgStateDrawable = iv.getDrawable();
        if (msgStateDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) msgStateDrawable;
            if(!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            iv.setImageResource(R.drawable.chat_msg_loading_bg);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
            animationDrawable.start();
        }
    }

    private void stopLoadingAnimation(ImageView iv) {
        Drawable msgStateDrawable = iv.getDrawable();
        if (msgStateDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) msgStateDrawable;
            animationDrawable.stop();
        }
    }

    /**
     * The listener reads the state when tapped, not when bound. State 3 asks for confirmation and
     * then resends. State 5 switches the message to state 4 at once, rebinds it so the loading
     * animation shows, closes the popup and requests the voice download again. Other states ignore
     * the tap.
     */
    private void setMsgStateClick(ImageView stateView, final ChatMsg chatMsg) {
        if (stateView == null) {
            LogUtil.e("stateView is null, click event invalid!!!!");
            return;
        }
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMsg.getState() == 3) {
                    showConfirmDialog(chatMsg);
                } else if (chatMsg.getState() == 5) {
                    chatMsg.setState(4);

                    notifyOneItemByMsgId(chatMsg.getMsgId());
                    refreshAndSetSelection();
                    reReceiveMsg(chatMsg);
                }
            }
        });
    }

    /**
     * The cancel text goes to the left button and the confirm text to the right. Confirming sets
     * state 1 and rebinds the row before calling resendMsg, so the loading animation is visible
     * while the send runs; the dialog closes last.
     */
    private void showConfirmDialog(final ChatMsg chatMsg) {
        String title = activity.getString(R.string.msg_send_title);
        String message = activity.getString(R.string.msg_send_content);
        String posiButton = activity.getString(R.string.sure);
        String negaButton = activity.getString(R.string.cancel);
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(
                title, message, Gravity.CENTER, negaButton, posiButton,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        chatMsg.setState(1);
                        notifyOneItemByMsgId(chatMsg.getMsgId());
                        refreshAndSetSelection();
                        resendMsg(chatMsg);
                        DialogUtil.dismissDialog(dialog);
                    }
                }
        );
        Dialog dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(
                activity, dButtonDialogBean, false
        );
        DialogUtil.showDialog(dialog);
    }

    /**
     * Resends according to message class. Voice goes back through reSendVoice with its local file
     * path. Text is rebuilt as a TextMessage of type 0 whose content and text are both the message
     * content. Emoji becomes a TextMessage of type 1 whose content is the JSON of an EmojiMessage
     * copied field by field, and whose text is the chat_not_support_emoji string. The callbacks
     * only log and record behaviour, and other classes are not resent.
     */
    private void resendMsg(final ChatMsg chatMsg) {
        if (chatMsg instanceof VoiceMsg) {
            VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
            DialogMsgServiceImpl.getInstance(activity)
                    .reSendVoice(voiceMsg.getMsgId(), mIsSingleChat,voiceMsg.getLocalPath(), 1);
        } else if (chatMsg instanceof TextMsg) {
            final TextMsg textMsg = (TextMsg) chatMsg;
            TextMessage textMessage = new TextMessage();
            textMessage.setTextMsgType(0);
            textMessage.setContent(textMsg.getContent());
            textMessage.setText(textMsg.getContent());
            DialogMsgServiceImpl.getInstance(activity).reSendText(chatMsg.getDialogId(), mIsSingleChat,
                    chatMsg.getImAccountId(), chatMsg.getMsgId(), textMessage,
                    new DialogMsgService.OnSendTextMsgListener() {
                        @Override
                        public void onSuccess(String msgId) {
                            LogUtil.d("text send Success  msgId:" + msgId);
                            WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("0",textMsg.getContent(),"success",activity);
                        }

                        @Override
                        public void onFailure(String msgId, String response) {
                            LogUtil.d("text send failure  response:" + response);
                            WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("0",textMsg.getContent(),"msgId=" + msgId + "  response=" + response,activity);
                        }
                    }
            );
        } else if (chatMsg instanceof EmojiMsg) {
            final EmojiMsg emojiMsg = (EmojiMsg) chatMsg;
            TextMessage contentMsg = new TextMessage();
            contentMsg.setTextMsgType(1);

            final EmojiMessage emojiMessage = new EmojiMessage();
            emojiMessage.setCode(emojiMsg.getCode());
            emojiMessage.setWatchFormat(emojiMsg.getWatchFormat());
            emojiMessage.setDeviceFormat(emojiMsg.getDeviceFormat());
            emojiMessage.setUrl(emojiMsg.getUrl());
            emojiMessage.setDesc(emojiMsg.getDesc());
            emojiMessage.setPackageName(emojiMsg.getPackageName());

            contentMsg.setContent(JSONUtil.toJSON(emojiMessage));
            contentMsg.setText(activity.getString(R.string.chat_not_support_emoji));
            DialogMsgServiceImpl.getInstance(activity).reSendTextContentMsg(
                    chatMsg.getDialogId(), mIsSingleChat,
                    chatMsg.getMsgId(), contentMsg,1,
                    new DialogMsgService.OnSendTextMsgListener() {
                        @Override
                        public void onSuccess(String msgId) {
                            LogUtil.d("Emoji send Success  msgId:" + msgId);
                            WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("1",emojiMessage.toString(),"success",activity);
                        }

                        @Override
                        public void onFailure(String msgId, String response) {
                            LogUtil.d("Emoji send failure:" + response);
                            WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("1",emojiMessage.toString(),"msgId=" + msgId + "  response=" + response,activity);
                        }
                    }
            );
        }
    }

    /**
     * Only voice messages are fetched again: the stored DialogMsg is read by id and its voice file
     * downloaded. Text only logs, and other classes do nothing.
     */
    private void reReceiveMsg(ChatMsg chatMsg) {
        if (chatMsg instanceof VoiceMsg) {
            DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(activity.getApplicationContext())
                    .getByMsgId(chatMsg.getMsgId());
            //重新下载音频文件
            DialogMsgServiceImpl.getInstance(activity).downloadVoice(dialogMsg);
        } else if (chatMsg instanceof TextMsg) {
            LogUtil.e("ChatError", "msg type is not support");
        }
    }

    /**
     * The cast assumes any message reaching this point that is not a TextMsg, EmojiMsg or VoiceMsg
     * is an UnknownMsg. The bubble is limited to 70 percent of the screen width in pixels, for
     * example 756 on a 1080 px screen.
     */
    private void setUnknownMsgPart(BaseChatItemHolder holder, ChatMsg chatMsg) {
        TextView content = (TextView) holder.getView(R.id.tv_chat_msg_item_content);
        if (content != null) {
            UnknownMsg innerMsg = (UnknownMsg) chatMsg;
            if (innerMsg.getText() == null) {
                content.setText("");
            } else {
                content.setText(innerMsg.getText());
            }
            int width = (int) (0.7 * ScreenUtil.getPxWidth(activity));
            content.setMaxWidth(width);

        }
    }

    /**
     * The long-press handler finds the position by message id at press time, so it stays correct
     * after items are inserted above the row. It opens the popup first, which marks the message
     * selected, and then applies the pressed background.
     */
    private void setTextMsgPart(BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean isRight) {
        final TextView contentView = (TextView) holder.getView(R.id.tv_chat_msg_item_content);
        if (contentView != null) {

            setBackGroundForItemViewBySelected(contentView, chatMsg);
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WeichatBehaviorCollectUtil.collectOpenPopMenuEvent(activity,chatMsg.getMsgType());
                    showPopMenu(contentView, findItemPositionByMsgId(chatMsg.getMsgId()),isRight);
                    setBackGroundForItemView(contentView, chatMsg);
                    return true;
                }
            });

            TextMsg textMsg = (TextMsg) chatMsg;
            if (textMsg.getContent() == null) {
                contentView.setText("");
            } else {
                contentView.setText(textMsg.getContent());
            }
        }
    }

    /**
     * Applies the pressed background, used while the bubble is touched and right after a long
     * press. States 4 to 7 use the yellow bubble for text and voice and chat_img_bg_click for
     * anything else. States 1, 2, 3 and 8 use the white bubble for text and voice and leave other
     * views untouched.
     */
    private void setBackGroundForItemView(View v, ChatMsg chatMsg) {
        if (v == null) {
            LogUtil.e("view is null");
            return;
        }

        int state = chatMsg.getState();

        if (state == 6 || state == 5
                || state == 4 || state == 7) {
            if (chatMsg instanceof TextMsg || chatMsg instanceof VoiceMsg) {
                v.setBackgroundResource(R.drawable.chat_dialog_box_yellow_click);
            } else {
                v.setBackgroundResource(R.drawable.chat_img_bg_click);
            }
        } else if (state == 3 || state == 1
                || state == 2 || state == 8) {
            //发送中背景
            if (chatMsg instanceof TextMsg || chatMsg instanceof VoiceMsg) {
                v.setBackgroundResource(R.drawable.chat_dialog_box_white_click);
            }
        }
    }

    /**
     * Applies the resting background, using the same state groups as setBackGroundForItemView. A
     * selected message gets the pressed drawable; otherwise it gets the plain yellow or white
     * bubble. In states 4 to 7, views that are neither text nor voice lose their background; in
     * the other group they are left as they were.
     */
    private void setBackGroundForItemViewBySelected(View v, ChatMsg chatMsg) {
        if (v == null) {
            LogUtil.e("view is null");
            return;
        }

        int state = chatMsg.getState();

        if (state == 6 || state == 5
                ||state == 4 ||state == 7) {

            if(chatMsg.isSelected()){
                if (chatMsg instanceof TextMsg || chatMsg instanceof VoiceMsg) {

                    v.setBackgroundResource(R.drawable.chat_dialog_box_yellow_click);
                } else {
                    v.setBackgroundDrawable(null);
                }
            } else {
                if (chatMsg instanceof TextMsg || chatMsg instanceof VoiceMsg) {

                    v.setBackgroundResource(R.drawable.chat_dialog_box_yellow);
                } else {
                    v.setBackgroundDrawable(null);
                }
            }

        } else if (state == 3 || state == 1
                || state == 2 || state == 8) {
            LogUtil.i("chat msg selected:" + chatMsg.isSelected());
            if (chatMsg.isSelected()) {
                if (chatMsg instanceof TextMsg || chatMsg instanceof VoiceMsg) {

                    v.setBackgroundResource(R.drawable.chat_dialog_box_white_click);
                }
            } else {
                if (chatMsg instanceof TextMsg || chatMsg instanceof VoiceMsg) {
                    v.setBackgroundResource(R.drawable.chat_dialog_box_white);
                }
            }
        }

    }

    /**
     * Finds the next voice to play automatically: scans forward from the current message for the
     * first VoiceMsg in state 6. Example: with the current message at 4, a text at 5, a state-7
     * voice at 6 and a state-6 voice at 7, the result is 7. Returns -1 when there is no such voice
     * or the current message is no longer listed.
     */
    private int getNextPlayVoiceIndex(VoiceMsg currentVoiceMsg) {
        int index = -1;

        if (currentVoiceMsg == null) {
            LogUtil.i(TAG, "previousVoiceMsg==null");
            return index;
        }

        int currentIndex = findItemPositionByMsgId(currentVoiceMsg.getMsgId());

        if (currentIndex == -1 || currentIndex >= msgList.size()) {
            LogUtil.i(TAG, "previousIndex == -1 || previousIndex >= msgList.size()");
            return index;
        }

        for (int i = currentIndex + 1; i < msgList.size(); i++) {
            ChatMsg chatMsg = msgList.get(i);
            if (chatMsg instanceof VoiceMsg) {
                if (((VoiceMsg) chatMsg).getState() == 6) {
                    index = i;
                    break;
                }
            }
        }
        return index;

    }

    /**
     * Only sends a not-playing payload for the current voice row; the partial bind then clears the
     * message's reading flag. The player itself is not touched here.
     */
    public void stopCurrentVoicePlay() {
        if(mCurrentVoiceMsg == null) {
            LogUtil.e(TAG, "current msg is null");
        } else {
            LogUtil.e(TAG, "" + mCurrentVoiceMsg.getMsgId());
            notifyVoicePlayView(mCurrentVoiceMsg.getMsgId(), false);
        }
    }

    /**
     * Plays the voices after the given one as a chain. When a voice in state 6 finishes, it moves
     * to state 7 and is reported read, its wave is reset, and onComplete searches again from it.
     * onStop marks the voice read the same way but ends the chain. When no voice is left, the
     * player is set to loudspeaker mode and released. The callbacks read mCurrentVoiceMsg when
     * they run, not the message that playback started with.
     */
    private void playNextVoice(final VoiceMsg voiceMsg) {
        LogUtil.d("playNextVoice");
        int index = getNextPlayVoiceIndex(voiceMsg);
        if (index == -1) {
            LogUtil.i(TAG, "未读语音播放完了....");
            //播放完了之后设为非听筒播放模式
            PlayerManager.getPlayerManager(activity).setLoudspeakerPlayMode();
            PlayerManager.getPlayerManager(activity).releaseMedia();
        } else {
            mCurrentVoiceMsg = (VoiceMsg) msgList.get(index);
            //播放
            PlayerManager.getPlayerManager(activity).playVoice(mCurrentVoiceMsg.getLocalPath(), new PlayerManager.PlayCallback() {
                @Override
                public void onStart() {
                    LogUtil.i("playNextVoice onStart");
                    mCurrentVoiceMsg.setReading(true);
                    notifyVoicePlayView(mCurrentVoiceMsg.getMsgId(), true);


                }

                @Override
                public void onComplete() {
                    LogUtil.i("playNextVoice onComplete");
                    mCurrentVoiceMsg.setReading(false);
                    if (mCurrentVoiceMsg.getState() == 6) {

                        mCurrentVoiceMsg.setState(7);
                        DialogMsgServiceImpl.getInstance(activity).readWeiChatMsg(mCurrentVoiceMsg.getMsgId());
                    }

                    notifyVoicePlayView(mCurrentVoiceMsg.getMsgId(), false);
                    playNextVoice(mCurrentVoiceMsg);
                }

                @Override
                public void onStop() {
                    LogUtil.i("playNextVoice onStop");
                    mCurrentVoiceMsg.setReading(false);
                    if (mCurrentVoiceMsg.getState() == 6) {
                        mCurrentVoiceMsg.setState(7);
                        DialogMsgServiceImpl.getInstance(activity).readWeiChatMsg(mCurrentVoiceMsg.getMsgId());
                    }
                    notifyVoicePlayView(mCurrentVoiceMsg.getMsgId(), false);
                }

            });

        }
    }
    /**
     * Pulses the bar while recording. The animator is created once and kept in the view's plain
     * tag. Alpha steps down from 1.0 to 0.2 over 1000 ms, then reverses, repeating without end.
     * Cancelling an Animator also fires onAnimationEnd, which restores full alpha when
     * cancelAlphaAnimation stops the pulse.
     */
    private void startAlphaAnimation(final View view) {
        LogUtil.i(TAG, "startAlphaAnimation");
        Object objectAnimator =  view.getTag();
        if(objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.8f, 0.6f, 0.4f, 0.2f);
            ((ObjectAnimator) objectAnimator).setDuration(1000);
            ((ObjectAnimator) objectAnimator).setRepeatCount(ValueAnimator.INFINITE);
            ((ObjectAnimator) objectAnimator).setRepeatMode(ValueAnimator.REVERSE);
            ((ObjectAnimator) objectAnimator).addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    view.setAlpha(1.0f);
                }
            });
            view.setTag(objectAnimator);

        }

        if (!((ObjectAnimator) objectAnimator).isRunning()) {
            ((ObjectAnimator) objectAnimator).start();
            LogUtil.i(TAG, "startAlphaAnimation  start....");
        }

    }

    /**
     * Stops the pulse and sets the bar width. For a message flagged for the send animation, the
     * flag is cleared first so the grow runs only once. The width then animates over 200 ms from
     * the current layout width to the target through LayoutParamsHolder, with the holder and
     * animator cached in two view tags. Otherwise states 2, 6 and 7 get the target width set
     * directly, and other states keep the width that refreshRecordingView set.
     */
    private void cancelAlphaAnimation(final VoiceMsg voiceMsg,final View view, ViewGroup.LayoutParams layoutParams, int width) {

        Object object = view.getTag();
        if(object != null && object instanceof ObjectAnimator){
            ObjectAnimator animator = ((ObjectAnimator) object);
            if(animator.isRunning()){
                animator.cancel();
                LogUtil.i(TAG, "cancelAlphaAnimation  ....");
            }
        }

        //数据移动动画
        LogUtil.i(TAG, "cancelAlphaAnimation:" + voiceMsg);
        if(voiceMsg.isSendedAnimation()){
            voiceMsg.setSendedAnimation(false);

            LayoutParamsHolder layoutParamsHolder = (LayoutParamsHolder)view.getTag(R.id.layout_params_holder_tag);
            ObjectAnimator widthAnimation = (ObjectAnimator)view.getTag(R.id.object_animator_tag);
            if(layoutParamsHolder == null){
                layoutParamsHolder = new LayoutParamsHolder(view);
                view.setTag(R.id.layout_params_holder_tag, layoutParamsHolder);
            }
            if(widthAnimation == null) {
                widthAnimation = ObjectAnimator.ofInt(layoutParamsHolder,"width", layoutParams.width, width);
                widthAnimation.setDuration(200);
                view.setTag(R.id.object_animator_tag,widthAnimation);
            } else {
                widthAnimation.setIntValues(layoutParams.width,width);
            }
            if(!widthAnimation.isRunning()){
                widthAnimation.start();
            }
            LogUtil.d(TAG, "send animation");
        } else {
            int state = voiceMsg.getState();
            if (state == 2 || state == 6  || state == 7) {
                if(layoutParams != null){
                    layoutParams.width = width;
                }
            }
        }


    }

    public void setStopLoadReadWatchLayout(boolean stopLoadReadWatchLayout) {
        mIsStopLoadReadWatchLayout = stopLoadReadWatchLayout;
    }

    /**
     * Sizes the bar, then wires the tap. beforeClickPlayVoice records the tapped message as
     * current and lets the mode listener show its tip. onNext continues with playNextVoice only
     * when the finished message was in state 6; otherwise it restores loudspeaker mode and
     * releases the player. Item changes go through the play payload. The wave image is drawn last.
     */
    private void setVoiceBar(final VoiceMsg chatMsg, ImageView voiceImage, ImageView iv_chat_msg_item_state) {
        LogUtil.i(TAG, "setVoiceBar-----" + chatMsg.toString());
        if (voiceImage == null) {
            LogUtil.i("ChatInfo", "ChatMsg:" + JSONUtil.toJSON(chatMsg));
            return;
        }

        refreshRecordingView(chatMsg, voiceImage, iv_chat_msg_item_state);

        voiceImage.setOnClickListener(new VoiceClickListener(activity, chatMsg, new VoiceClickListener.OnNextListener() {
            @Override
            public void onNext(VoiceMsg voiceMsg) {
                //operation next voice
                if(voiceMsg.getState() == 6) {
                    playNextVoice(voiceMsg);
                } else {
                    //播放完了之后设为非听筒播放模式
                    PlayerManager.getPlayerManager(activity).setLoudspeakerPlayMode();
                    PlayerManager.getPlayerManager(activity).releaseMedia();
                }
            }

            @Override
            public void beforeClickPlayVoice(VoiceMsg voiceMsg) {
                mCurrentVoiceMsg = voiceMsg;
                if(mOnSwitchModeClickListener != null){
                    mOnSwitchModeClickListener.showTodayTopChangeModeTip();
                }
            }

            @Override
            public void onNotifyItemChange(final String msgId, final boolean serReadingValue) {
                notifyVoicePlayView(msgId, serReadingValue);

            }
        }));
        refreshReadingVoiceView(chatMsg, voiceImage);
    }

    /**
     * Computes the bar width from the duration, capped at 15 seconds. If the screen width is less
     * than the bar plus 26 dp per watch, the bar becomes the screen width minus that space minus
     * 30 dp. Example: screen 1080, watch space 312 and bar 900 give 1080 - 312 - 90 = 678 when 30
     * dp is 90 px. Messages outside states 2, 6 and 7 get the zero-duration width. Only
     * cancelAlphaAnimation applies the computed width.
     */
    private void refreshRecordingView(VoiceMsg chatMsg, ImageView contentView, ImageView iv_chat_msg_item_state) {
        int voiceBarLength = (int)chatMsg.getLength();
        // 底色
        ViewGroup.LayoutParams voiceLayoutParams = contentView.getLayoutParams();
        if(voiceBarLength > 15) {
            voiceBarLength = 15;
        }

        int len = (int)ImageUtil.getLengthByTime(activity, voiceBarLength);
        int screen = DensityUtil.getDisplayWidth(activity);
        int watch = mWatchCount * DensityUtil.dip2px(activity, 26);
        int padding = DensityUtil.dip2px(activity, 30);

        if (screen < (len + watch)) {
            len = screen - watch - padding;
        }

        int state = chatMsg.getState();
        if (state != 2 && state != 6 && state != 7) {
            voiceLayoutParams.width = (int) ImageUtil.getLengthByTime(activity, 0);
        }

        // While recording, the state icon is hidden and the pulse runs. Otherwise an all-read
        // message has its send-animation flag cleared, so its width is set directly instead of
        // animated.
        if (chatMsg.isRecording()) {
            //录音动画效果，显示，同时隐藏发送状态
            iv_chat_msg_item_state.setVisibility(View.GONE);
            startAlphaAnimation(contentView);
        } else {

            if(chatMsg.isWatchAllRead()){
                chatMsg.setSendedAnimation(false);
            }
            //不在录音，则清除动画
            cancelAlphaAnimation(chatMsg,contentView,voiceLayoutParams, len);
        }
    }

    /**
     * A playing row gets an animated wave: the right-side wave for sent messages,
     * changed_voice_playing_bg for voice type 1, and the left-side wave otherwise; the cast
     * assumes these are AnimationDrawables. Idle rows get the matching static image.
     * clearAnimation does not stop an AnimationDrawable; replacing the drawable is what ends the
     * wave.
     */
    private void refreshReadingVoiceView(VoiceMsg chatMsg, ImageView readingView) {
        if (readingView == null) {
            LogUtil.i("ChatInfo", "ChatMsg:" + JSONUtil.toJSON(chatMsg));
            return;
        }

        if (chatMsg.isReading()) {
            if (MsgUtil.isSendMsg(chatMsg)) {
                readingView.setImageResource(R.drawable.chat_voice_play_wave_right);
            } else if (chatMsg.getVoiceType() == 1) {
                readingView.setImageResource(R.drawable.changed_voice_playing_bg);
            } else {
                readingView.setImageResource(R.drawable.chat_voice_play_wave_left);
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) readingView.getDrawable();
            animationDrawable.start();
        }
        else {
            readingView.clearAnimation();
            if (MsgUtil.isSendMsg(chatMsg)) {
                readingView.setImageResource(R.drawable.chat_white_sound_wave_default);
            } else if (chatMsg.getVoiceType() == 1) {
                readingView.setImageResource(R.drawable.chat_yellow_sound_wave_voice_default);
            } else {
                readingView.setImageResource(R.drawable.chat_yellow_sound_wave_default);
            }
        }
    }

    /**
     * Shows whole seconds, capped at 15, followed by two apostrophes: 3.9 becomes 3'' and 20
     * becomes 15''. Left-side rows show the text only in states 2, 6 and 7. For right-side rows,
     * visibility is left to the read-watch code.
     */
    private void setVoiceLength(VoiceMsg chatMsg, TextView lengthTV, boolean isRight) {
        int length = (int)chatMsg.getLength();
        lengthTV.setText(String.format("%d''", length > 15 ?
                15 : length));
        if (!isRight) {
            int x = chatMsg.getState();
            if (x == 2
                    || x == 6 || x == 7) {
                lengthTV.setVisibility(View.VISIBLE);
            } else {
                lengthTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The touch listener swaps in the pressed background on down and move and restores the resting
     * one on up and cancel. It returns false so the click and long-click listeners still receive
     * the events.
     */
    private void setVoiceMsgPart(BaseChatItemHolder holder, final ChatMsg chatMsg,
                                 ImageView stateView, final boolean isRight) {
        final ImageView voiceView = (ImageView) holder.getView(R.id.iv_chat_msg_item_voice);
        if (voiceView != null) {
            setBackGroundForItemViewBySelected(voiceView, chatMsg);
            voiceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            setBackGroundForItemView(voiceView, chatMsg);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            setBackGroundForItemViewBySelected(voiceView, chatMsg);

                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            voiceView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WeichatBehaviorCollectUtil.collectOpenPopMenuEvent(activity,chatMsg.getMsgType());
                    showPopMenu(voiceView, findItemPositionByMsgId(chatMsg.getMsgId()),isRight);
                    return true;
                }
            });

            TextView lengthTextView = (TextView)holder.getView(R.id.tv_chat_msg_item_length);
            VoiceMsg voiceMsg = (VoiceMsg) chatMsg;

            // The bar helper also installs the tap listener that starts playback.
            setVoiceBar(voiceMsg, voiceView, stateView);
            setVoiceLength(voiceMsg, lengthTextView, isRight);
        }
    }

    /**
     * Sizes and loads an emoji. The base package uses a 120 dp square and a local GIF under the
     * emoji directory, keyed by the current watch model and the emoji code. Other packages use a
     * 152 by 150 dp box and a network image. Its address is the package URL plus the code,
     * _android_ and the model, with two model names replaced by shorter tokens. Device format 3
     * loads the image as a GIF; any other format loads it as a still image.
     */
    private void setEmojiMsgPart(BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean isRight) {

        EmojiMsg innerMsg = (EmojiMsg) chatMsg;

        final SimpleDraweeView emoji = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_image);
        if (emoji != null) {
            LinearLayout.LayoutParams emojiParams = (LinearLayout.LayoutParams) emoji.getLayoutParams();
            if (emojiParams != null) {

                if ("base".equals(innerMsg.getPackageName())) {
                    emojiParams.width = SizeConvertUtil.dpTopx(activity, 120);
                    emojiParams.height = SizeConvertUtil.dpTopx(activity, 120);
                    emoji.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            WeichatBehaviorCollectUtil.collectOpenPopMenuEvent(activity, chatMsg.getMsgType());
                            showPopMenu(emoji, findItemPositionByMsgId(chatMsg.getMsgId()), isRight);
                            return true;
                        }
                    });
                    String localPath =
                            PhoneFolderManager.getWeiChatEmojiDir()
                                    + AccountUtil.getCurrentWatchInnerModel(activity)
                                    + "/base/big/"
                                    + innerMsg.getCode();

                    emoji.setBackgroundDrawable(null);
                    ImageLoader.loadGifFile(localPath, emoji);

                } else {
                    emojiParams.width = SizeConvertUtil.dpTopx(activity, 152);
                    emojiParams.height = SizeConvertUtil.dpTopx(activity, 150);
                    emoji.setLayoutParams(emojiParams);
                    emoji.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            WeichatBehaviorCollectUtil.collectOpenPopMenuEvent(activity, chatMsg.getMsgType());
                            showPopMenu(emoji, findItemPositionByMsgId(chatMsg.getMsgId()), isRight);
                            return true;
                        }
                    });
                    // Example: a URL of u/, code a1 and model M give u/a1_android_M.
                    String url = innerMsg.getUrl() + innerMsg.getCode();
                    String model = AccountUtil.getCurrentWatchInnerModel(activity);

                    if ("XTC V1".equals(model)) {
                        model = "V1";
                    } else if ("XTC Y05".equals(model)) {
                        model = "I8";
                    }
                    url = url + "_android_" + model;
                    LogUtil.i("emoji gif url:" + url);
                    setBackGroundForItemViewBySelected(emoji, chatMsg);
                    if (innerMsg.getDeviceFormat() == 3) {
                        ImageLoader.loadNetGif(url, emoji);
                        LogUtil.d("load emoji gif image");
                    } else {
                        ImageLoader.loadNetImage(url, emoji);
                        LogUtil.d("load emoji net image");
                    }


                }

            }
        }
    }

    /**
     * Must be called before the first long press; see mRecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Merges a batch by message id and returns how many new items were added. An existing id is
     * removed when the incoming copy is deleted and replaced in place otherwise. A new id is added
     * unless it is deleted. Example: with A and B listed, the batch B(deleted), C, D(deleted)
     * removes B, adds C, skips D and returns 1. Each incoming item needs a linear search, so the
     * cost grows with list size times batch size.
     */
    public int addList(List<ChatMsg> list) {
        LogUtil.i("addList:refresh adapter");
        int count = 0;
        if(list == null || list.isEmpty()){
            LogUtil.i("addList:refresh adapter---list is null");
            return count;
        }

        if(msgList != null && msgList.size() > 0) {
            for (ChatMsg item : list) {
                ChatMsg temp = null;
                for (int i = 0; i < msgList.size(); i++) {
                    if (msgList.get(i).getMsgId().equals(item.getMsgId())) {
                        temp = msgList.get(i);
                        break;
                    }
                }
                if (temp != null) {
                    if (item.isDelete()) {
                        msgList.remove(temp);
                    } else {
                        msgList.updateItemAt(findItemPositionByMsgId(temp.getMsgId()), item);
                    }
                } else {
                    if (!item.isDelete()) {
                        msgList.add(item);
                        count++;
                    }
                }
            }
        } else {
            for(ChatMsg item : list) {
                if (!item.isDelete()) {
                    msgList.add(item);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Applies addList's rule to a single message and returns no count. A deleted copy of a listed
     * id removes it. A non-deleted message is passed to add whether or not its id is already
     * listed.
     */
    public void addOrRefresh(ChatMsg message) {
        LogUtil.i("addOrRefresh,message:" + message);
        if (msgList == null || message == null){
            LogUtil.e("msgList == null || message == null");
            return;
        }
        int currentSize = getItemCount();
        ChatMsg chatMsg = null;
        for (int i = 0; i < currentSize; i++) {
            if (msgList.get(i).getMsgId().equals(message.getMsgId())) {
                chatMsg = msgList.get(i);
                break;
            }
        }

        if (chatMsg != null) {
            if (message.isDelete()) {
                msgList.remove(chatMsg);
            } else {
                msgList.add(message);
            }
        } else {
            if (!message.isDelete()) {
                msgList.add(message);
            }
        }
    }

    /**
     * Marks the voice message with this id as recording or not, and schedules the recording
     * payload for its row. Nothing happens when the flag already has the requested value, and only
     * the first matching id is handled. The payload is sent from the Action1 of an Rx chain
     * created with a one-second argument and bound to ChatActivity's on_destroy event, and the row
     * is redrawn from the flag stored here. msgId must not be null.
     */
    public void setRecording(String msgId, boolean isRecording) {
        LogUtil.d(TAG, "-----setRecording : ----- ");
        int itemSize = getItemCount();
        for (int k = 0; k < itemSize; k++) {
            ChatMsg chatMsg = getItem(k);

            if (msgId.equals(chatMsg.getMsgId()) && chatMsg instanceof VoiceMsg) {
                VoiceMsg voiceMsg = (VoiceMsg)chatMsg;
                LogUtil.d(TAG, "-----setRecording:  msgId=chatMsg.getMsgId()-------");
                if(voiceMsg.isRecording() != isRecording){
                    voiceMsg.setRecording(isRecording);

                    //通知重新绘制UI
                    Observable.b(1, TimeUnit.SECONDS)
                            .a(RxLifeManager.getInstance()
                                    .bindLifeEvent(ChatActivity.TAG,"on_destroy"))
                            .a(AndroidSchedulers.a()).g(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    notifyVoiceRecordingView(msgId,isRecording);
                                }
                            });

                    LogUtil.d(TAG, "-----setRecording:  通知更新对应item UI-------");
                    break;
                }
            }
        }
    }

    /**
     * Only closes the popup; callers rebind the row themselves through notifyOneItemByMsgId.
     */
    private void refreshAndSetSelection() {
        LogUtil.d(TAG, "-----refreshAndSetSelection ----- ");
        dismissPopMenu();
    }

    /**
     * Removes the first listed message with the same id. The SortedList performs the removal, and
     * no notify call is made here.
     */
    public void remove(ChatMsg message) {
        if (msgList != null){
            int  currentSize = getItemCount();
            for (int i = 0; i < currentSize; i++) {
                ChatMsg chatMsg = getItem(i);

                if (chatMsg.getMsgId().equals(message.getMsgId())) {
                    msgList.remove(chatMsg);
                    return;
                }
            }
        }
    }

    public void setOnSwitchModeClickListener(OnSwitchModeClickListener onSwitchModeClickListener) {
        this.mOnSwitchModeClickListener = onSwitchModeClickListener;
    }

    /**
     * Rebinds the one row holding this id with no payload, so every part of the row is redrawn; an
     * unknown id only logs.
     */
    public void notifyOneItemByMsgId(String msgId) {
        int position = findItemPositionByMsgId(msgId);
        if (position != -1) {
            notifyDataSetChanged(position);
            LogUtil.d(TAG, "-----notifyOneItemByMsgId  ----- msgId=" + msgId + " position:" + position + "  was found");
        }else {
            LogUtil.d(TAG, "-----notifyOneItemByMsgId  ----- msgId=" + msgId + " position:" + position + "  not find");
        }

    }

    /**
     * Linear scan by id; -1 means a null id, no list or no match.
     */
    public int findItemPositionByMsgId(String msgId) {

        if(msgId == null){
            return -1;
        }

        if (msgList != null) {
            int currentSize = msgList.size();
            for (int i = 0; i < currentSize; i++) {
                if (msgList.get(i).getMsgId().equals(msgId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Notifies a single position, with no payload.
     */
    public void notifyDataSetChanged(int position) {

        notifyItemChanged(position);
    }

    /**
     * showTodayTopChangeModeTip runs before a tapped voice plays. click receives the new
     * loudspeaker value after the popup's mode button flips the preference.
     */
    public interface OnSwitchModeClickListener{
        void showTodayTopChangeModeTip();
        void click(boolean isLoudspeakerPlay);
    }

    /**
     * The play flag travels in the payload and is written to the message during the partial bind,
     * not here.
     */
    public void notifyVoicePlayView(String msgId, boolean isPlaying) {
        LogUtil.d(TAG, "msgid:" + msgId +"  isReading:" + isPlaying);
        int position = findItemPositionByMsgId(msgId);
        Bundle payload = new Bundle();
        payload.putBoolean(KEY_PAYLOAD_VOICE_PLAY, isPlaying);
        notifyItemChanged(position, payload);
    }

    public void notifyVoiceRecordingView(String msgId, boolean isRecording) {
        int position = findItemPositionByMsgId(msgId);
        Bundle payload = new Bundle();
        payload.putBoolean(KEY_PAYLOAD_VOICE_RECORDING, isRecording);
        notifyItemChanged(position, payload);
    }

    /**
     * Only the key matters; the partial bind does not read the int value 1. Unknown ids are
     * dropped because getItem(-1) returns null.
     */
    public void notifyReadWatchListLayout(String msgId) {

        int itemPosition = findItemPositionByMsgId(msgId);
        ChatMsg chatMsg = getItem(itemPosition);
        if(chatMsg != null){
            LogUtil.d(TAG, "itemPosition-" + itemPosition);
            Bundle payload = new Bundle();
            int hasReadWatch = 1;
            payload.putInt(KEY_PAYLOAD_READ_WATCH_IMG_LIST, hasReadWatch);
            notifyItemChanged(itemPosition, payload);
        }
    }

    /**
     * Evicts from the Fresco cache every avatar path recorded by setHeaderName.
     */
    public void destroy() {
        clearImgCache();
    }
    private void clearImgCache(){
        if(mHeadUrl == null || mHeadUrl.size() < 0){
            return;
        }
        for(String id : mHeadUrl.keySet()){
            FrescoUtil.evictFromCache(mHeadUrl.get(id));
        }
    }
    /**
     * Captures the message at bind time and passes its latitude, longitude, location text and
     * formatted creation time to WatchLocationActivity.
     */
    class LocationClickListener implements View.OnClickListener{

        private ChatMsg chatMsg;

        public LocationClickListener(ChatMsg msg) {
            this.chatMsg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, WatchLocationActivity.class);
            intent.putExtra("latitude",chatMsg.getLatitude());
            intent.putExtra("longitude",chatMsg.getLongitude());
            intent.putExtra("location",chatMsg.getLocation());
            intent.putExtra("time",DateUtil.getShowTime(chatMsg.getCreateTime()));

            activity.startActivity(intent);
        }
    }

    /**
     * Target object for the width ObjectAnimator in cancelAlphaAnimation. The property name
     * "width" makes the animator call getWidth and setWidth here, and those read and write the
     * view's layout params.
     */
    class LayoutParamsHolder{
        private View view;
        private ObjectAnimator objectAnimator;

        public LayoutParamsHolder(View view) {
            this.view = view;
        }

        /**
         * Writes the width and requests layout unless a layout pass is already running. isInLayout
         * needs API 18, which the two annotations declare.
         */
        @TargetApi(18)
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void setWidth(int width){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = width;
                if(!view.isInLayout()){
                    view.requestLayout();
                    LogUtil.i(TAG, " view.requestLayout()  ....");
                }
            }
        }

        /**
         * Returns 0 when the view has no layout params, in which case the width animation starts
         * from 0.
         */
        public int getWidth(){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            return layoutParams != null ? layoutParams.width : 0;
        }

        public void setHeight(int height){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams != null){
                layoutParams.height = height;
                view.requestLayout();
            }
        }

        public int getHeight(){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            return layoutParams != null ? layoutParams.height : 0;
        }

        public ObjectAnimator getObjectAnimator() {
            return objectAnimator;
        }

        public void setObjectAnimator(ObjectAnimator objectAnimator) {
            this.objectAnimator = objectAnimator;
        }
    }
}
