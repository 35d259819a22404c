/*
 * Binds a SortedList of chat messages to RecyclerView rows. View types and holders come from
 * ChatMsgCommandManager, and bindItem fills a whole row by dispatching on the message class.
 * bindPayloads applies partial refreshes keyed by the Bundle keys that the refresh helpers post
 * through notifyItemChanged. Long-pressing a bubble marks the message selected and opens a
 * PopupWindow menu (delete, copy, speaker/earpiece switch) whose actions read the shared
 * currentPos, and voice playback chains forward from one unread voice message to the next.
 * setWatchId must run before rows are bound, because it fills the dialog ids, watch model and
 * emoji directories that binding reads; destroy evicts the image paths collected while binding
 * from the memory cache.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.base.voiceplay.PlayVoiceOutputManager;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.widget.CircleDotView;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.view.ChatLocationMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.EmojiMsg;
import com.brirevan.wechat.bean.view.EmojiSourceDetail;
import com.brirevan.wechat.bean.view.HintMsg;
import com.brirevan.wechat.bean.view.LayoutParamsHolder;
import com.brirevan.wechat.bean.view.PhotoMsg;
import com.brirevan.wechat.bean.view.TextMsg;
import com.brirevan.wechat.bean.view.VideoCallPhotoMsg;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.bean.view.VoiceMsg;
import com.brirevan.wechat.business.DateUtil;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.VoiceClickListener;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.ISendMsgView;
import com.brirevan.wechat.manager.ChatAdapterSqlDataManager;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;
import com.brirevan.wechat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.wechat.view.mediabrowse.ChatMediaBrowseActivity;
import com.brirevan.wechat.view.mediabrowse.ChatVideoRecordActivity;
import com.brirevan.wechat.view.mediabrowse.EmojiSourceActivity;
import com.brirevan.wechat.widget.BaseViewHolder;
import com.brirevan.wechat.widget.BubbleGroupView;
import com.brirevan.wechat.widget.BubbleImageView;
import com.brirevan.wechat.widget.BubbleSimpleDraweeView;
import com.brirevan.wechat.widget.BubbleTextView;
import com.brirevan.wechat.widget.CrossGroupView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 聊天消息列表适配器
 */
public class ChatAdapter extends RecyclerView.Adapter implements ISendMsgView {

    private static final String TAG = "ChatAdapter";

    /**
     * Payload key for play-state redraws; its boolean value is the new reading state, which
     * bindPayloads writes into the VoiceMsg before redrawing the icon.
     */
    public static final String KEY_PAYLOAD_VOICE_PLAY = "key_payload_voice_play";

    /**
     * Payload key posted by refreshVoiceRecording; bindPayloads only reacts to the key and reads
     * the recording flag from the message itself, not from the bundle value.
     */
    public static final String KEY_PAYLOAD_VOICE_RECORDING = "key_payload_voice_recording";

    /**
     * Payload key that makes bindPayloads redraw only the send-state icon; the int stored with it
     * is never read.
     */
    public static final String KEY_PAYLOAD_MSG_SEND_STATE = "key_payload_msg_send_state";

    /**
     * Payload key for the read-receipt avatar list; bindPayloads acts on it only when the holder
     * reports isSelected, the same condition bindItem uses.
     */
    public static final String KEY_PAYLOAD_READ_WATCH_IMG_LIST = "key_payload_read_watch_img_list";

    /**
     * Payload key posted by refreshShareAnim; it makes the content image of emoji, video and photo
     * rows visible again without a full rebind.
     */
    private static final String KEY_PAYLOAD_SHARE_ANIM_LAYOUT_REFRESH = "key_payload_share_anim_layout_refresh";

    /**
     * Payload key posted by refreshPopBg whenever a message's selected flag changes, so only the
     * bubble background of voice and text rows is redrawn.
     */
    private static final String KEY_PAYLOAD_REFRESH_POP_BG = "key_payload_refresh_pop_bg";

    /**
     * Debounce key that destroy removes from RxDebounceUtil; nothing in this class registers it.
     */
    public static final String KEY_DELAY_RELOAD_EMOJI = "key_delay_reload_emoji";

    /**
     * Application context used for message time formatting, so date text does not depend on the
     * activity instance.
     */
    private final Context mApplicationContext;

    /**
     * Directory prefix for emoji whose package name is "base"; like the other three emoji
     * directories it stays null until refreshEmojiDirs runs.
     */
    private String innerChinaEmojiDir;

    /**
     * Directory prefix for emoji whose package name is "baseN".
     */
    private String traditionalEmojiDir;

    /**
     * Directory compared against an emoji's package name; a match selects the server emoji
     * directory as the path prefix.
     */
    private String localEmojiDir;

    /**
     * Directory derived from watchInnerModel; also the prefix used when an emoji's package name
     * equals localEmojiDir.
     */
    private String serverEmojiDir;
    /**
     * Messages marked selected by long presses; clearSelection walks it to reset the flags and
     * then empties it.
     */
    private List<ChatMsg> selectedMsgs = new ArrayList<>(10);

    /**
     * Backing list; its sort order and how an added message replaces an existing one are decided
     * by the SortedList callback supplied by the caller.
     */
    private SortedList<ChatMsg> msgList;
    /**
     * Watch model that selects the server emoji package directory and is passed to WeiChatHandler
     * when building plain emoji paths.
     */
    private String watchInnerModel;
    /**
     * getDialogIdWhenSendMsg returns this id in single-chat mode and watchDialogId otherwise.
     */
    private Long singleDialogId;
    private Long watchDialogId;

    /**
     * Voice message currently playing; set before a tapped playback and by playNextVoice, and read
     * by stopVoice and the playback callbacks.
     */
    private VoiceMsg playingVoiceMsg;
    /**
     * Account id to avatar path, written by each avatar loader whenever it loads a file from disk.
     */
    private HashMap<String, String> avatarPathMap;
    /**
     * Presenter built with this adapter as its ISendMsgView; handed to ChatMsgCommandManager when
     * a failed message is resent.
     */
    private SendTextMsgPresenter sendTextPresenter;
    private Activity activity;
    /**
     * When true, sender names are hidden and the single-chat dialog id is used for sending and
     * media browsing.
     */
    private boolean singleChatMode;
    /**
     * Number of watches a message can be read by; receipt counts below it mean partly read, and
     * each watch also adds 26dp to the horizontal padding reserved for bubbles.
     */
    private int watchCount;
    private String mWatchId;
    /**
     * Most recent menu popup; a new window replaces it on each showMenuPopup, and the previous one
     * is dismissed first by selectMsg.
     */
    private PopupWindow popupWindow;

    //长按弹出菜单时的位置
    private int currentPos;

    /**
     * 不显示已读回执
     */
    private boolean hideReadReceipt;

    /**
     * Account id that checkMsg uses to decide whether a message belongs to the current account.
     */
    private Long currentAccountId;
    /**
     * Every image path handed to the image loaders while binding; destroy evicts each one from the
     * memory cache.
     */
    private HashSet<String> cacheImagePathList;
    /**
     * Display width captured once, used to clamp text and voice bubble widths.
     */
    private final int screenWidth;

    /**
     * Read from ChatControlLayoutShowPresenter in setWatchId; gates the fast-reply button on video
     * emoji rows.
     */
    private boolean hasFastReply;
    private OnSwitchModeClickListener switchModeListener;
    /**
     * Set by setRecyclerView; needed to find on-screen holders and to place the popup menu, so it
     * must be set before those methods run.
     */
    private RecyclerView mRecyclerView;

    /**
     * Maps a member role to a local avatar image when no custom head file exists.
     */
    private final BiSpRelationImgsUtil relationImgsUtil;
    /**
     * Position of the last media or emoji tap; refreshShareAnim falls back to it when a message id
     * cannot be found.
     */
    private int lastClickPos;

    /**
     * Only stores the list and builds helpers; dialog ids, watch model and emoji directories stay
     * unset until setWatchId is called.
     */
    public ChatAdapter(SortedList<ChatMsg> msgList, Activity activity,
                       boolean singleChatMode) {
        this.activity = activity;
        this.msgList = msgList;
        this.singleChatMode = singleChatMode;
        this.mApplicationContext = activity.getApplicationContext();
        avatarPathMap = new HashMap<String, String>();
        cacheImagePathList = new HashSet<String>(30);
        sendTextPresenter = new SendTextMsgPresenter(this);
        screenWidth = DensityUtil.getDisplayWidth(activity);
        relationImgsUtil = new BiSpRelationImgsUtil();
    }

    /**
     * Takes effect on the next bind; it changes both the partial/all-read decision and the bubble
     * width clamp.
     */
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setMsgList(SortedList<ChatMsg> msgList) {
        this.msgList = msgList;
    }

    /**
     * Loads the per-watch state from ChattingCacheManager that binding depends on.
     */
    public void setWatchId(String watchId) {
        this.watchDialogId = ChattingCacheManager.getInstance().getDialogIdByWatch(activity, watchId);
        this.singleDialogId = ChattingCacheManager.getInstance().getDialogId(activity);
        this.mWatchId = watchId;
        this.watchInnerModel = ChattingCacheManager.getInstance().getCurrentWatchInnerModel(activity);
        this.currentAccountId = ChattingCacheManager.getInstance().getCurrentAccountId();
        hasFastReply = ChatControlLayoutShowPresenter.isShortVideoFunctionOpen(activity);
        // Runs last because the server emoji directory is derived from the watchInnerModel
        // assigned just above.
        refreshEmojiDirs();
    }

    /**
     * 重新获取表情目录
     *
     * @return 目录是否有变化
     */
    public boolean refreshEmojiDirs() {
        // Recomputes all four emoji directories and reports whether any differs from the stored
        // one; the first call always reports a change, because the stored fields are null and
        // equals(null) is false.
        String mNewInternallyInlandChinaDir = EmojiUtil.getEmojiDir("emoji_base_inland_china");
        String mNewInternallySimplifiedDir = EmojiUtil.getEmojiDir("emoji_base_traditional");
        String mNewLocalEmojiDir = EmojiUtil.getLocalEmojiDir(activity.getApplicationContext());
        String mNewServerEmojiDir = EmojiUtil.getServerEmojiPackageDir(
                EmojiUtil.getEmojiDirByModel(watchInnerModel));
        boolean isUpdate;
        if (!mNewInternallyInlandChinaDir.equals(innerChinaEmojiDir)
                || !mNewInternallySimplifiedDir.equals(traditionalEmojiDir)
                || !mNewLocalEmojiDir.equals(localEmojiDir)
                || !mNewServerEmojiDir.equals(serverEmojiDir)) {
            isUpdate = true;
            LogUtil.d(TAG, "this time is update emoji info");
        } else {
            isUpdate = false;
            LogUtil.d(TAG, "this time is not update emoji info");
        }
        // The stored directories are overwritten whether or not they changed, so a second call
        // with the same inputs returns false.
        innerChinaEmojiDir = mNewInternallyInlandChinaDir;
        traditionalEmojiDir = mNewInternallySimplifiedDir;
        localEmojiDir = mNewLocalEmojiDir;
        serverEmojiDir = mNewServerEmojiDir;
        LogUtil.d(TAG, String.format(Locale.getDefault(),
                "mInternallyInlandChinaLoadEmojiDir:%s  mInternallyTraditionalLoadEmojiDir:%s   mServerEmojiLoadDir:%s",
                innerChinaEmojiDir, traditionalEmojiDir, serverEmojiDir));
        return isUpdate;
    }

    /**
     * 新消息或更新后的消息放进列表（同一条消息按排序回调替换原来的）。
     */
    public void putMsg(ChatMsg msg) {
        if (msg != null) {
            msgList.add(msg);
        }
    }

    /**
     * @return 放进列表的条数
     */
    public int putMsgList(List<ChatMsg> list) {
        // The returned count is the input size, so messages that the SortedList callback treats as
        // existing entries and replaces are counted as well.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        msgList.addAll(list);
        return list.size();
    }

    /**
     * Finds the message by id scanning from the front; a null message or an unknown id leaves the
     * list unchanged.
     */
    public void deleteMsg(ChatMsg msg) {
        int index = indexOfMsg(msg == null ? null : msg.getMsgId());
        if (index >= 0) {
            msgList.removeItemAt(index);
        }
    }

    /**
     * 展开或收起一条消息的已读手表列表
     */
    public void updateMsgState(String msgId, boolean isExpand) {
        // Stores the expand flag on the model and posts the receipt payload; the visible avatar
        // list changes only if bindPayloads finds the holder selected.
        int index = indexOfMsg(msgId);
        if (index < 0) {
            return;
        }
        msgList.get(index).setExpandReadWatchTypeList(isExpand);
        Bundle payload = new Bundle();
        payload.putInt(KEY_PAYLOAD_READ_WATCH_IMG_LIST, 1);
        notifyItemChanged(index, payload);
    }

    /**
     * 正显示着的消息行，不在屏幕上时为 null
     */
    public View getMsgView(String msgId) {
        // Returns null when the id is unknown, the RecyclerView has not been set, or the row is
        // off screen with no holder attached.
        int index = indexOfMsg(msgId);
        if (index < 0 || mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Front-to-back linear search by message id; getMsgPosition does the same search from the
     * back.
     */
    private int indexOfMsg(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = 0; i < msgList.size(); i++) {
            if (msgId.equals(msgList.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Bounds-checked access; out-of-range positions and a null list give null instead of throwing.
     */
    public ChatMsg getMsgAt(int pos) {
        if (pos < 0 || msgList == null || pos >= getItemCount()) {
            return null;
        }
        return msgList.get(pos);
    }

    @Override
    public int getItemCount() {
        if (msgList == null) {
            return 0;
        }
        return msgList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseChatItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayloads((BaseChatItemHolder) holder, position, payloads);
    }

    public void bindPayloads(BaseChatItemHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() <= 0) {
            bindItem(holder, position);
            return;
        }

        // Each payload is cast to Bundle; every notifyItemChanged with a payload in this class
        // posts a Bundle, and plain notifyItemChanged arrives here with an empty list.
        for (Object itemPayload : payloads) {
            Bundle bundlePayload = (Bundle) itemPayload;
            // One Bundle can hold several keys, and each key runs its own branch; the message is
            // looked up again for every key.
            for (String key : bundlePayload.keySet()) {
                ChatMsg msg = getMsgAt(position);
                // A missing message ends processing of all remaining payloads for this bind.
                if (msg == null) {
                    LogUtil.e(TAG, "item == null");
                    return;
                }
                int itemViewType = getItemViewType(position);
                switch (key) {
                    //控制播放监听中
                    case KEY_PAYLOAD_VOICE_PLAY:
                        LogUtil.d(TAG, "refresh play voice view");
                        // Message type 2 is the only type cast to VoiceMsg in these branches.
                        if (msg.getMsgType() == 2) {
                            VoiceMsg voiceMsg = (VoiceMsg) msg;
                            LogUtil.d(TAG, "refresh play voice view:" + msg.getMsgId());
                            // The bundle value is written into the model first, so setVoiceIcon
                            // picks the animated or static drawable from the new reading state.
                            boolean isReading = bundlePayload.getBoolean(key);
                            voiceMsg.setReading(isReading);
                            BubbleImageView voiceView =
                                    (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
                            setVoiceIcon(voiceMsg, holder.isEditable(), voiceView);
                            ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                            //语音播放中更新状态显示一次
                            bindSendState(holder, stateView, msg, itemViewType);
                            // The unread dot is hidden on any play-state change, whether playback
                            // started or stopped.
                            CircleDotView view = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
                            if (null != view) {
                                view.setVisibility(View.GONE);
                            }
                        }
                        break;
                    //控制录音监听中
                    case KEY_PAYLOAD_VOICE_RECORDING:
                        LogUtil.d(TAG, "refreshRecordingView");
                        if (msg.getMsgType() == 2) {
                            VoiceMsg voiceMsg = (VoiceMsg) msg;
                            LogUtil.d(TAG, "refreshRecordingView" + msg.getMsgId());
                            ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                            BubbleImageView voiceView = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
                            //语音录音中更新状态显示一次
                            bindSendState(holder, stateView, voiceMsg, itemViewType);
                            // setVoiceWidth either starts the blink animation while recording or
                            // animates the bubble to its length-based width.
                            setVoiceWidth(voiceMsg, voiceView, stateView);
                        }
                        break;
                    //可选择项变化
                    case KEY_PAYLOAD_SHARE_ANIM_LAYOUT_REFRESH:
                        refreshItemPayload(itemViewType, holder);
                        break;
                    //已读功能监听中
                    case KEY_PAYLOAD_READ_WATCH_IMG_LIST:
                        if (holder.isSelected()) {
                            loadReadReceipts(position, msg, itemViewType, holder);
                        }
                        break;
                    case KEY_PAYLOAD_MSG_SEND_STATE:
                        bindSendState(holder, (ImageView) holder.getView(R.id.iv_chat_msg_item_state), msg, itemViewType);
                        break;
                    case KEY_PAYLOAD_REFRESH_POP_BG:
                        refreshMsgPayload(msg, itemViewType, holder);
                        break;
                    default:
                        LogUtil.d(TAG, "default payloads ");
                }
            }
        }
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Holder creation is delegated; the view type comes from getItemViewType, which asks the
        // same manager.
        return ChatMsgCommandManager.getInstance().onCreateViewHolder(parent, viewType);
    }

    /**
     * Full bind: adjusts padding, handles hint and unsupported rows early, binds date, sender and
     * send state, then the content for the message class, then read receipts.
     */
    public void bindItem(BaseChatItemHolder holder, final int position) {

        ChatMsg chatMsg = getMsgAt(position);
        if (chatMsg == null) {
            LogUtil.d(TAG, "getView:chatMsg == null" + "---position:" + position);
            return;
        }
        int viewType = getItemViewType(position);
        boolean isEditable = holder.isEditable();
        boolean isSelected = holder.isSelected();

        View itemRoot = holder.getItemView();
        // Holders are recycled, so the top padding is reset to 0 on every non-first row; only
        // position 0 gets the extra 15dp.
        if (position == 0) {
            itemRoot.setPadding(itemRoot.getPaddingLeft(), SizeConvertUtil.dpTopx(activity, 15f),
                    itemRoot.getPaddingRight(), itemRoot.getPaddingBottom());
        } else {
            itemRoot.setPadding(itemRoot.getPaddingLeft(), 0,
                    itemRoot.getPaddingRight(), itemRoot.getPaddingBottom());
        }
        //时间、提示文本提示
        if (chatMsg.getMsgType() == 4) {
            TextView hintTv = (TextView) holder.getView(R.id.tv_chat_msg_item_hint_tv);
            if (hintTv != null) {
                hintTv.setText(((HintMsg) chatMsg).getContent());
            }
            return;
        }

        //获取聊天对象信息
        ChatMember member = ChatAdapterSqlDataManager.getInstance().getChatMember2(activity,
                watchDialogId, chatMsg.getImAccountId(), mWatchId);
        // Unsupported holders show a tip prefixed with the sender's name when the member is known.
        if (holder instanceof UnSupportChatItemHolder) {
            LogUtil.d(TAG, "unsupport msg layout");
            String msgTip = activity.getResources().getString(R.string.un_support_normal_msg);
            String warpMsgTip = member != null ? member.getName() + msgTip : msgTip;
            showUnsupportLayout(holder, chatMsg, warpMsgTip);
            return;
        }
        // Restores the normal layout that showUnsupportLayout may have hidden on a recycled
        // holder.
        showNormalLayout(holder, chatMsg.getMsgType());
        TextView dateHeader = (TextView) holder.getView(R.id.tv_chat_msg_item_date);
        //左边自定义图标
        SimpleDraweeView senderAvatar = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_header);
        //名字
        TextView senderName = (TextView) holder.getView(R.id.tv_chat_msg_item_name);

        ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);

        bindDateHeader(holder, chatMsg, dateHeader, position);
        bindSenderInfo(member, senderAvatar, senderName, isEditable);
        bindSendState(holder, stateView, chatMsg, viewType);

        // Messages of any class not listed below get only the common parts: date, sender and send
        // state.
        if (chatMsg instanceof TextMsg) {
            bindTextMsg(holder, chatMsg, isEditable);
        } else if (chatMsg instanceof EmojiMsg) {
            bindEmojiMsg(holder, chatMsg, isEditable, member);
        } else if (chatMsg instanceof VoiceMsg) {
            bindVoiceMsg(holder, chatMsg, stateView, isEditable, member);
        } else if (chatMsg instanceof VideoMsg) {
            bindVideoMsg(holder, chatMsg, isEditable);
        } else if (chatMsg instanceof PhotoMsg) {
            bindPhotoMsg(holder, chatMsg, isEditable);
        } else if (chatMsg instanceof ChatLocationMsg) {
            bindLocationMsg(holder, chatMsg, isEditable);
        } else if (chatMsg instanceof VideoCallPhotoMsg) {
            bindVideoCallPhotoMsg(holder, chatMsg, isEditable);
        }

        // Read receipts are loaded only for holders reporting isSelected; loadReadReceipts further
        // limits them to editable rows.
        if (isSelected) {
            loadReadReceipts(position, chatMsg, viewType, holder);
        }
    }

    /**
     * Binds a location row: POI text, tap to open the location detail screen, long press for the
     * menu, and the map snapshot.
     */
    private void bindLocationMsg(BaseChatItemHolder holder,
                                 final ChatMsg chatMsg, final boolean isEditable) {
        final ChatLocationMsg msg = (ChatLocationMsg) chatMsg;
        final BubbleGroupView bubbleGroupView = (BubbleGroupView) holder.getView(R.id.bubble_group_chat_location);
        TextView locationTextView = (TextView) holder.getView(R.id.tv_chat_msg_item_location_poi);
        SimpleDraweeView locationView = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_location_image);
        String goalPoi = msg.getGoalPoi();
        // A null or empty POI shows as blank text.
        if (TextUtils.isEmpty(goalPoi)) {
            goalPoi = "";
        }
        locationTextView.setText(goalPoi);
        bubbleGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "click chat location msg.");
                Intent intent = new Intent();
                intent.putExtra("poi", msg.getGoalPoi());
                intent.putExtra("watchId", mWatchId);
                intent.putExtra("longitude", msg.getGoalLongitude());
                intent.putExtra("latitude", msg.getGoalLatitude());
                LocationApi.intentToActivity(activity, intent, "LocationDetailActivity");
            }
        });
        // The position is looked up by message id at press time rather than captured at bind time,
        // because rows shift as messages are added or removed.
        bubbleGroupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                //设置弹出菜单
                selectMsg(bubbleGroupView, getMsgPosition(chatMsg.getMsgId()), isEditable);
                return true;
            }
        });
        locationView.setBackgroundDrawable(null);

        // Editable rows load the locally stored snapshot; other rows load the snapshot URL.
        String locationPath = isEditable ? msg.getLocalLocationPicPath() : msg.getLocationPicUrl();
        LogUtil.d(TAG, "location image Path:" + locationPath);
        // The path is recorded before the empty check, so destroy sees it even when nothing was
        // loaded.
        cacheImagePathList.add(locationPath);
        if (!TextUtils.isEmpty(locationPath)) {
            FrescoUtil.with(locationView)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .load(locationPath);
        } else {
            LogUtil.w(TAG, "location image Path is null!");
        }
    }

    /**
     * 绑定视频
     *
     * @param holder
     * @param chatMsg
     * @param isEditable
     */
    private void bindVideoMsg(final BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean isEditable) {

        final VideoMsg videoMsg = (VideoMsg) chatMsg;
        // A null message cast to VideoMsg stays null, so this check catches a null argument.
        if (videoMsg == null) {
            LogUtil.w(TAG, "videoMsg == null");
            return;
        }
        final BubbleSimpleDraweeView coverView = (BubbleSimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
        coverView.setRoundRadius(8);
        coverView.setRightPop(isEditable);
        coverView.resetBubble();
        // The grey loading color stays until the cover loads, when loadVideoCover clears it.
        coverView.setLoadingBackColor(R.color.chat_video_loading_bg_gray_c6);
        //视频设置封面
        coverView.setVisibility(View.VISIBLE);
        // Photo and video rows share this transition name for the shared-element transition into
        // the media browser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setTransitionName("chat_media_browse_transition_anim_name");
        }
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a video call is active, a tap only shows a toast.
                if (VideoCallApi.inVideoCall()) {
                    ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                    return;
                }
                // State 9 shows the local-file-deleted dialog instead of opening the browser.
                if (videoMsg.getState() == 9) {
                    showErrorDialog(R.string.chat_video_load_fail_title,
                            R.string.chat_video_load_local_video_file_is_delete_tip);
                } else {
                    openMediaBrowse(holder, videoMsg.getMsgId(), coverView);
                }
            }
        });

        coverView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, videoMsg.getMsgType());
                //设置弹出菜单
                selectMsg(coverView, getMsgPosition(chatMsg.getMsgId()), isEditable);
                return true;
            }
        });
        coverView.setBackgroundDrawable(null);

        // Editable rows use the local cover file; other rows use the small-picture URL derived
        // from the icon resource.
        String coverPath = isEditable ? videoMsg.getLocalCoverPath() : MsgUtil.getSmallPicUrl(videoMsg.getIcon());
        LogUtil.d(TAG, "video cover coverPath:" + coverPath);
        if (!TextUtils.isEmpty(coverPath)) {
            if (isEditable) {
                coverPath = "file://" + coverPath;
            }
            cacheImagePathList.add(coverPath);
            loadVideoCover(coverView, coverPath, isEditable);
        } else {
            LogUtil.e(TAG, "video cover coverPath is null!");
        }
    }



    /**
     * When the final image is set, the play button is placed on the bubble side matching
     * isEditable, the loading color is cleared and the bubble is redrawn.
     */
    private void loadVideoCover(final BubbleSimpleDraweeView coverView, final String coverPath,
                                final boolean isEditable) {
        ImageLoader.loadVideoCover(coverPath,
                coverView, R.drawable.chat_ic_replyvacancy,
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable animatable) {
                        if (isEditable) {
                            coverView.setShowButtonImg(R.drawable.chat_ic_replys_right);
                        } else {
                            coverView.setShowButtonImg(R.drawable.chat_ic_replys_left);
                        }
                        coverView.setLoadingBackColor(0);

                        coverView.updateView();
                    }
                });
    }

    /**
     * The manager decides the type; a null message from an out-of-range position is passed through
     * to it.
     */
    @Override
    public int getItemViewType(int position) {
        return ChatMsgCommandManager.getInstance().getMsgViewType(getMsgAt(position));
    }

    /**
     * Only editable rows show receipts. An all-read message shows the all-read hint without a
     * query, hideReadReceipt hides the whole block, and otherwise the receipt list is queried on
     * the IO thread and applied on the main thread.
     */
    private void loadReadReceipts(final int position, final ChatMsg chatMsg,
                                  final int itemViewType, final BaseChatItemHolder holder) {
        if (!holder.isEditable()) {
            return;
        }
        final TextView readHint = (TextView) holder.getView(R.id.tv_chat_watch_read_type);
        final CrossGroupView rvWatchImg = (CrossGroupView) holder.getView(R.id.cgv_chat_watch_read_img);

        final ImageView arrowView = (ImageView) holder.getView(R.id.iv_chat_watch_read_arrow);
        final View arrowLayout = holder.getView(R.id.ll_chat_watch_read_layout);
        final View state = holder.getView(R.id.tv_chat_msg_item_length);

        // The all-read flag is set by updateReadStatusViews once every watch has read the message,
        // so later binds skip the database.
        if (chatMsg.isWatchAllRead()) {
            //重新设置显示状态
            if (state != null) {
                setStateViewVisibility(state, chatMsg.getState());
            }
            if (rvWatchImg != null) {
                rvWatchImg.setVisibility(View.INVISIBLE);
            }
            arrowLayout.setOnClickListener(null);
            arrowView.setVisibility(View.GONE);

            readHint.setText(R.string.chat_read_all);
            readHint.setVisibility(View.VISIBLE);
            return;
        }

        if (hideReadReceipt) {
            arrowView.setVisibility(View.GONE);
            readHint.setVisibility(View.GONE);
            arrowLayout.setOnClickListener(null);
            rvWatchImg.setVisibility(View.INVISIBLE);
            updateReadHint(holder, chatMsg);
            return;
        }

        // The empty string only triggers the map step, which runs the receipt query on the IO
        // scheduler.
        Observable.just("")//
                .map(new Func1<String, List<ReadMsgReceipt>>() {
                    @Override
                    public List<ReadMsgReceipt> call(String s) {
                        String msgId = chatMsg.getMsgId();
                        return ReadMsgReceiptServiceImpl.getInstance(activity).queryReadMsgReceiptList(msgId);
                    }
                })//
                .compose(RxLifeManager.getInstance().<List<ReadMsgReceipt>>bindLifeEvent(
                        ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Action1<List<ReadMsgReceipt>>() {
                    @Override
                    public void call(List<ReadMsgReceipt> readMsgReceipts) {
                        // Uses the holder's current position, and skips the result when the
                        // holder now shows another message.
                        int currentPosition = holder.getAdapterPosition();
                        ChatMsg currentMsg = getMsgAt(currentPosition);
                        if (currentMsg == null
                                || !TextUtils.equals(currentMsg.getMsgId(), chatMsg.getMsgId())) {
                            return;
                        }
                        applyReadReceipts(holder, currentPosition, itemViewType, readMsgReceipts);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Applies queried receipts to a holder: hides everything for failed sends, sets the arrow
     * direction, lets updateReadStatusViews decide the hint, and fills avatar slots when the
     * message is only partly read.
     */
    private void applyReadReceipts(BaseChatItemHolder holder, int position, int itemViewType,
                                   List<ReadMsgReceipt> readMsgReceipts) {
        //不处理的消息
        if (itemViewType == -1) {
            LogUtil.w("unknown type ,return.!");
            return;
        }
        if (holder == null) {
            LogUtil.e("ViewHolder is null!!!");
            return;
        }
        ChatMsg chatMsg = getMsgAt(position);
        if (chatMsg == null) {
            LogUtil.e("item == null!!!");
            return;
        }
        // A null result only resets the length/state view visibility.
        if (readMsgReceipts == null) {
            LogUtil.e("readMsgReceipts is null!");
            updateReadHint(holder, chatMsg);
            return;
        }
        boolean isExpand = chatMsg.isExpandReadWatchTypeList();
        TextView readHint = (TextView) holder.getView(R.id.tv_chat_watch_read_type);
        CrossGroupView rvWatchImg = (CrossGroupView) holder.getView(R.id.cgv_chat_watch_read_img);

        ImageView arrowView = (ImageView) holder.getView(R.id.iv_chat_watch_read_arrow);
        View arrowLayout = holder.getView(R.id.ll_chat_watch_read_layout);
        if (rvWatchImg == null) {
            LogUtil.e("rvWatchImg==null");
            return;
        }
        // State 3 (send failed) hides the hint, avatars and arrow entirely.
        if (chatMsg.getState() == 3) {
            readHint.setVisibility(View.GONE);
            rvWatchImg.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            updateReadHint(holder, chatMsg);
            return;
        }

        readHint.setVisibility(View.VISIBLE);
        rvWatchImg.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        // The arrow rests at 0 degrees when expanded and at 180 when collapsed; each toggle click
        // then rotates it by a further 180.
        if (isExpand) {
            arrowView.animate().rotation(0);
        } else {
            arrowView.animate().rotation(180);
        }

        int count = readMsgReceipts.size();
        boolean isLodReceipt = false;
        // View type 10000 also gets its length view managed; for a voice message the message state
        // is passed as the value that setStateViewVisibility checks.
        if (itemViewType != 10000) {
            isLodReceipt = updateReadStatusViews(chatMsg, readHint, rvWatchImg, arrowView, arrowLayout, count,
                    null, itemViewType);
        } else {
            View stateView = holder.getView(R.id.tv_chat_msg_item_length);
            isLodReceipt = updateReadStatusViews(chatMsg, readHint, rvWatchImg, arrowView, arrowLayout, count,
                    stateView, chatMsg.getMsgType() == 2 ? chatMsg.getState() : itemViewType);
        }

        // Avatars are filled only when updateReadStatusViews returned false, which happens only in
        // the partly-read case.
        if (!isLodReceipt && count > 0) {
            // The group keeps at least five avatar views; for example, 3 receipts with an empty
            // group inflate five views, bind the first three and hide the other two.
            if (rvWatchImg.getChildCount() < 5) {
                for (int i = 0; i < 5; i++) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflater.inflate(R.layout.item_chat_msg_readed,
                            rvWatchImg, false);
                    rvWatchImg.addView(simpleDraweeView);
                }
            }
            int childCount = rvWatchImg.getChildCount();

            if (count > childCount) {
                for (int index = 0; index < count - childCount; index++) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflater.inflate(R.layout.item_chat_msg_readed,
                            rvWatchImg, false);
                    rvWatchImg.addView(simpleDraweeView);
                }
            }
            for (int index = 0; index < childCount; index++) {
                if (index >= count) {
                    rvWatchImg.getChildAt(index).setVisibility(View.GONE);
                } else {
                    ReadMsgReceipt readMsgReceipt = readMsgReceipts.get(index);
                    rvWatchImg.getChildAt(index).setVisibility(View.VISIBLE);
                    // The message's dialog id is copied onto the receipt because loadReceiptAvatar
                    // needs it to look up the member.
                    readMsgReceipt.setDialogId(chatMsg.getDialogId());
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) rvWatchImg.getChildAt(index);
                    loadReceiptAvatar(activity, readMsgReceipt, simpleDraweeView);
                }
            }
            // The collapsed state uses INVISIBLE rather than GONE, so the avatar row keeps its
            // space.
            if (isExpand) {
                rvWatchImg.setVisibility(View.VISIBLE);
            } else {
                rvWatchImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the length/state view only for states 2, 6 and 7.
     */
    private void updateReadHint(BaseChatItemHolder holder, ChatMsg chatMsg) {
        View msgState = holder.getView(R.id.tv_chat_msg_item_length);
        setStateViewVisibility(msgState, chatMsg.getState());
    }

    /**
     * Picks a receipt avatar with fallbacks: own head file, then contact head file, then the
     * default head, which is also used when the dialog id, account id or member is missing.
     */
    public void loadReceiptAvatar(Context context, ReadMsgReceipt readMsgReceipt, SimpleDraweeView simpleDraweeView) {
        if (readMsgReceipt.getDialogId() == null ||
                readMsgReceipt.getImAccountId() == null) {
            FrescoUtil.with(simpleDraweeView)
                    .setAsCircle()
                    .load(R.drawable.bab_head);
            return;
        }
        ChatMember member = ChatAdapterSqlDataManager.getInstance().getChatMember2(context,
                readMsgReceipt.getDialogId(), readMsgReceipt.getImAccountId(), mWatchId);
        if (member == null) {
            LogUtil.e(TAG, "chatMember==null");
            FrescoUtil.with(simpleDraweeView)
                    .setAsCircle()
                    .load(R.drawable.bab_head);
            return;
        }
        String accountId = member.getAccountId();
        // With a custom icon set, a missing own head file falls back to the contact's head file,
        // then to the default.
        if (member.getCustomIcon() != null) {
            String customHeadPath = PhoneFolderManager.getHeadImagePath(member.getAccountId());
            File customHeadFile = new File(customHeadPath);
            if (!customHeadFile.exists() || !customHeadFile.isFile()) {
                String avatarPath = customHeadPath;
                File genericAvatarFile = null;
                DbContact contact = ChatAdapterSqlDataManager.getInstance().getContactByMember(activity,
                        member);
                if (contact != null) {
                    avatarPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                    genericAvatarFile = new File(avatarPath);
                }
                if (null != genericAvatarFile && genericAvatarFile.exists() && genericAvatarFile.isFile()) {
                    ImageLoader.loadHeaderFile(avatarPath, simpleDraweeView);
                } else {
                    FrescoUtil.with(simpleDraweeView)
                            .setAsCircle()
                            .load(R.drawable.bab_head);
                }
            } else {
                ImageLoader.loadImageFile(customHeadPath, simpleDraweeView);
            }
        } else {
            // Without a custom icon, only the account's own head file is tried before the default.
            String customHeadPath = PhoneFolderManager.getHeadImagePath(accountId);
            File customHeadFile = new File(customHeadPath);
            if (customHeadFile.exists() && customHeadFile.isFile()) {
                ImageLoader.loadHeaderFile(customHeadPath, simpleDraweeView);
            } else {
                FrescoUtil.with(simpleDraweeView)
                        .setAsCircle()
                        .load(R.drawable.bab_head);
            }
        }
    }

    /**
     * 更新已读未读的显示
     *
     * @return true, 表示不加载已读图标
     */
    private boolean updateReadStatusViews(ChatMsg chatMsg, TextView readHint, CrossGroupView rvWatchImg,
                                          ImageView arrowView, View arrowLayout, int count, View state, int oldState) {
        boolean isLodReceipt = true;
        if (count <= 0) {
            arrowView.setVisibility(View.GONE);
            readHint.setVisibility(View.GONE);
            //重新设置显示状态
            if (state != null) {
                setStateViewVisibility(state, oldState);
            }
            arrowLayout.setOnClickListener(null);
            rvWatchImg.setVisibility(View.INVISIBLE);
        } else {
            if (count < watchCount) {
                arrowView.setVisibility(View.VISIBLE);
                readHint.setText(R.string.chat_read_part);
                //重新设置显示状态
                if (state != null) {
                    // In the partly-read state a TextView state (the length text) is hidden and
                    // any other state view is shown.
                    if (state instanceof TextView) {
                        state.setVisibility(View.GONE);
                    } else {
                        state.setVisibility(View.VISIBLE);
                    }
                }

                bindExpandToggle(chatMsg, rvWatchImg, arrowView, arrowLayout);
                //不能显示所有已读
                isLodReceipt = false;
            } else {
                //重新设置显示状态
                if (state != null) {
                    setStateViewVisibility(state, oldState);
                }
                rvWatchImg.setVisibility(View.INVISIBLE);
                arrowLayout.setOnClickListener(null);
                arrowView.setVisibility(View.GONE);
                readHint.setText(R.string.chat_read_all);
                // With watchCount 0 any positive count lands here, but the all-read flag is not
                // stored, so the next bind queries again.
                if (watchCount > 0) {
                    //更新状态为全部已读
                    chatMsg.setWatchAllRead(true);
                }
            }
        }
        return isLodReceipt;
    }

    /**
     * Visible only for states 2, 6 and 7, the same states in which setVoiceLengthText shows the
     * voice length.
     */
    private void setStateViewVisibility(View stateView, int oldState) {
        if (stateView == null) {
            return;
        }
        boolean isLength = (oldState == 2) ||
                (oldState == 6) ||
                (oldState == 7);
        if (isLength) {
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    /**
     * canClick ignores taps while the arrow turns 180 degrees, and the expand state flips only
     * when the animation ends; the new flag is stored on the message so a later rebind restores it
     * through applyReadReceipts.
     */
    private void bindExpandToggle(final ChatMsg chatMsg, final CrossGroupView rvWatchImg, final ImageView arrowView, final View arrowLayout) {
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            private boolean toggling = false;
            private boolean canClick = true;

            @Override
            public void onClick(View v) {
                if (!canClick) {
                    return;
                }
                canClick = false;
                toggling = true;
                arrowView.animate().rotationBy(180).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        canClick = true;
                        if (chatMsg == null || !toggling) {
                            return;
                        }
                        toggling = false;
                        boolean isExpand = chatMsg.isExpandReadWatchTypeList();
                        LogUtil.d(TAG, "展开或者折叠已阅读头像列表" + "+expand--" + isExpand);
                        if (isExpand) {
                            rvWatchImg.setVisibility(View.INVISIBLE);
                        } else {
                            rvWatchImg.setVisibility(View.VISIBLE);
                        }
                        isExpand = !isExpand;
                        WeichatBehaviorCollectUtil.reportChatSeeWatch(activity, chatMsg.getMsgType(), isExpand);
                        chatMsg.setExpandReadWatchTypeList(isExpand);
                    }
                }).start();
            }
        });
    }

    /**
     * Dismissing fires the popup's OnDismissListener, which clears the selected flag of the
     * message at currentPos and redraws its background.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置选中状态
     * 显示弹框
     */
    private void selectMsg(View itemView, int position, boolean isEditable) {
        this.currentPos = position;
        ChatMsg chatMsg = getMsgAt(position);
        if (chatMsg == null) {
            return;
        }
        int viewType = getItemViewType(position);
        boolean isTextType = viewType == 10002 ||
                viewType == 10003;
        if (itemView == null) {
            return;
        }
        // currentPos already points at the new message here, so the dismiss listener clears the
        // new message's flag; that is why selected is set again after dismissing.
        if (popupWindow != null) {
            clearSelection(chatMsg);
            popupWindow.dismiss();
        }
        currentPos = position;
        chatMsg.setSelected(true);
        selectedMsgs.add(chatMsg);
        showMenuPopup(itemView, isTextType, viewType, isEditable);
    }

    /**
     * Clears the selected flag of every earlier selection except the message being selected now,
     * looking each one up by id so only rows still in the list are redrawn.
     */
    private void clearSelection(ChatMsg chatMsg) {
        if (selectedMsgs == null || selectedMsgs.size() <= 0) {
            return;
        }
        for (ChatMsg msg : selectedMsgs) {
            if (msg.getMsgId().equals(chatMsg.getMsgId())) {
                continue;
            }
            int oldPosition = getMsgPosition(msg.getMsgId());
            if (oldPosition >= 0) {
                if (msg.isSelected()) {
                    getMsgAt(oldPosition).setSelected(false);
                    refreshPopBg(oldPosition);
                }
            }
        }
        selectedMsgs.clear();
    }

    /**
     * 根据消息类型显示消息菜单项
     *
     * @param isTextType
     * @param viewType
     * @param delete
     * @param copy
     * @param line
     * @param btnSwitchMode
     */
    private void setPopupMenuStyle(boolean isTextType, int viewType, TextView delete, TextView copy,
                                   View line, TextView btnSwitchMode) {
        if (isTextType) {
            copy.setVisibility(View.VISIBLE);
            delete.setBackgroundResource(R.drawable.microchat_prompt_zuo);
            line.setVisibility(View.VISIBLE);
            btnSwitchMode.setVisibility(View.GONE);
        } else {
            copy.setVisibility(View.GONE);
            if (viewType == 10000 || viewType == 10001) {
                line.setVisibility(View.VISIBLE);
                delete.setBackgroundResource(R.drawable.microchat_prompt_zuo);
                btnSwitchMode.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
                delete.setBackgroundResource(R.drawable.microchat_prompt);
                btnSwitchMode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取当前控件y轴在屏幕中的坐标
     *
     * @param view 控件
     */
    private int getLocationY(View view) {
        int location[] = {0, 0};
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 初始化popupWindow
     */
    private void showMenuPopup(View itemView, boolean isTextType, int viewType, boolean isEditable) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.include_popum_menu_layout, null);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View line = popupView.findViewById(R.id.view_chat_popup_menu_line);
        TextView delete = (TextView) popupView.findViewById(R.id.tv_chat_popup_menu_delete_btn);
        TextView copy = (TextView) popupView.findViewById(R.id.tv_chat_popup_menu_copy_btn);
        final TextView btnSwitchMode = (TextView) popupView.findViewById(R.id.tv_chat_popup_menu_switch_voice_mode_btn);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // Reads currentPos at click time, so the message is the one the menu was opened
                // for.
                ChatMsg msg = getMsgAt(currentPos);
                if (msg == null) {
                    return;
                }
                WeichatBehaviorCollectUtil.reportChatMsgDelete(activity, msg.getMsgType());
                ChatMsg nextMsg = null;
                //如果是第一条，则刷新下一条
                if (currentPos == 0) {
                    nextMsg = getMsgAt(1);
                }
                //删除数据库条目
                boolean result = DialogMsgServiceImpl.getInstance(activity).hideDialogMsg(msg.getMsgId());
                //更新UI列表
                removeMsg(msg);
                if (nextMsg != null) {
                    refreshMsgItem(nextMsg.getMsgId());
                }
                //删除数据库成功
                if (result) {
                    PlayControlManager.getInstance().stop();
                } else {
                    ToastUtil.toastNormal(R.string.chat_delete_msg_failed, 0);
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                ChatMsg msg = getMsgAt(currentPos);
                WeichatBehaviorCollectUtil.reportChatMsgCopy(activity, msg.getMsgType());
                if (msg == null || !(msg instanceof TextMsg)) {
                    return;
                }
                TextMsg textMsg = (TextMsg) msg;
                ClipboardManager cm = (ClipboardManager) activity.getApplicationContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (cm == null) {
                    return;
                }
                cm.setPrimaryClip(ClipData.newPlainText(null, textMsg.getContent()));
            }
        });
        // The stored mode defaults to true (loudspeaker) when nothing has been saved.
        boolean isSpeakerMode = ShareToolManger.getDefaultInstance(activity).
                getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
        setSwitchModeText(btnSwitchMode, isSpeakerMode);
        btnSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if (switchModeListener != null) {
                    // The new mode is the negation of the stored one; it is saved first, then the
                    // button text and listener are updated. Nothing changes when no
                    // switchModeListener is set.
                    boolean isSpeakerMode = !ShareToolManger.getDefaultInstance(activity).
                            getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
                    //每次点击-要反着来
                    ShareToolManger.getDefaultInstance(activity).
                            saveBoolean("weichat_switch_mode_is_loudspeaker_play", isSpeakerMode);
                    setSwitchModeText(btnSwitchMode, isSpeakerMode);
                    switchModeListener.click(isSpeakerMode);
                    if (isSpeakerMode) {
                        BehaviorUtil.clickEvent(activity, "Chat_DischargeModel", "weichat", null);
                        ToastUtil.toastNormal(R.string.chat_popup_loudspeaker_mode_toast_msg, 0);
                    } else {
                        BehaviorUtil.clickEvent(activity, "Chat_EarphoneMode", "weichat", null);
                        ToastUtil.toastNormal(R.string.chat_popup_telephone_mode_toast_msg, 0);
                    }
                }
            }
        });
        setPopupMenuStyle(isTextType, viewType, delete, copy, line, btnSwitchMode);
        //创建popupWindow
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed for outside-touch dismissal on older platform versions;
        // the transparent oval keeps it invisible.
        popupWindow.setBackgroundDrawable(getDrawable());

        /*设置可触摸*/
        popupWindow.setTouchable(true);
        /*设置点击其他地方能够使之消失*/
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ChatMsg msg = getMsgAt(currentPos);
                if (msg == null) {
                    return;
                }
                msg.setSelected(false);
                refreshPopBg(currentPos);
            }
        });

        // Measuring with unspecified specs gives the popup's size before it is shown, which
        // anchorPopup needs to place it.
        popupView.measure(0, 0);
        anchorPopup(popupView, delete, itemView, isEditable, viewType);
    }

    /**
     * The button names the mode to switch to: in speaker mode it offers the telephone (earpiece)
     * mode, and the reverse.
     */
    private void setSwitchModeText(TextView btnSwitchMode, boolean isSpeakerMode) {
        if (isSpeakerMode) {
            btnSwitchMode.setText(activity.getText(R.string.chat_popup_telephone_mode_tip));
        } else {
            btnSwitchMode.setText(activity.getText(R.string.chat_popup_loudspeaker_mode_tip));
        }
    }

    /**
     * 设置popupWindow的锚点和显示位置
     *
     * @param popupView
     * @param delete
     * @param view
     * @param isEditable
     * @param viewType
     */
    private void anchorPopup(View popupView, TextView delete, View view, boolean isEditable, int viewType) {
        RelativeLayout.LayoutParams deleteMarginParams = (RelativeLayout.LayoutParams) delete.getLayoutParams();
        ImageView anchorCenter = (ImageView) popupView.findViewById(R.id.iv_chat_popup_menu_anchor_center);
        ImageView anchorLeft = (ImageView) popupView.findViewById(R.id.iv_chat_popup_menu_anchor_left);
        ImageView anchorRight = (ImageView) popupView.findViewById(R.id.iv_chat_popup_menu_anchor_right);
        //判断显示哪个锚点
        ImageView scrollImage;
        // For text and voice types the arrow side follows isEditable; every other type uses the
        // center arrow.
        if (viewType == 10003 || viewType == 10002 ||
                viewType == 10000 || viewType == 10001) {
            if (isEditable) {
                anchorCenter.setVisibility(View.GONE);
                anchorLeft.setVisibility(View.GONE);
                anchorRight.setVisibility(View.VISIBLE);
                scrollImage = anchorRight;
            } else {
                anchorCenter.setVisibility(View.GONE);
                anchorLeft.setVisibility(View.VISIBLE);
                anchorRight.setVisibility(View.GONE);
                scrollImage = anchorLeft;
            }
        } else {
            anchorCenter.setVisibility(View.VISIBLE);
            anchorLeft.setVisibility(View.GONE);
            anchorRight.setVisibility(View.GONE);
            scrollImage = anchorCenter;
        }
        RelativeLayout.LayoutParams anchorMarginParams = (RelativeLayout.LayoutParams) scrollImage.getLayoutParams();

        int bottomHeight;
        // For a row starting below the list's top, bottomHeight is the screen space under its top
        // minus 50dp, capped at the row height. Example: screen 1920px, row top 1500px, 50dp =
        // 150px gives 270, and a 200px row caps it at 200.
        if (getLocationY(view) > getLocationY(mRecyclerView)) {
            bottomHeight = ScreenUtil.getPxHeight(activity) - Math.abs(getLocationY(view));
            bottomHeight = bottomHeight - DensityUtil.dip2px(activity, 50);
            if (view.getHeight() < bottomHeight) {
                bottomHeight = view.getHeight();
            }
        } else {
            bottomHeight = view.getHeight() - Math.abs(getLocationY(view)) - getLocationY(mRecyclerView);
        }


        //全屏时显示在中间
        if (bottomHeight + popupView.getMeasuredHeight() >= mRecyclerView.getHeight()) {
            scrollImage.setBackgroundResource(R.drawable.jianjiao1);
            deleteMarginParams.addRule(RelativeLayout.BELOW, scrollImage.getId());
            anchorMarginParams.addRule(RelativeLayout.BELOW, 0);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else if (getLocationY(view) - getLocationY(mRecyclerView) < popupView.getMeasuredHeight()) {
            //距离recyclerView顶部不足以显示窗口，显示到下面
            scrollImage.setBackgroundResource(R.drawable.jianjiao1);
            deleteMarginParams.addRule(RelativeLayout.BELOW, scrollImage.getId());
            anchorMarginParams.addRule(RelativeLayout.BELOW, 0);
            // The x offset centers the popup on the row: a 600px row and a 400px popup give (600 -
            // 400) / 2 = 100.
            popupWindow.showAsDropDown(view, (view.getWidth() - popupView.getMeasuredWidth()) / 2, 0);
        } else {
            scrollImage.setBackgroundResource(R.drawable.jianjiao);
            deleteMarginParams.addRule(RelativeLayout.BELOW, 0);
            anchorMarginParams.addRule(RelativeLayout.BELOW, delete.getId());
            // The y offset of minus the row height minus the popup height moves the drop-down from
            // under the row to directly above it.
            popupWindow.showAsDropDown(view, (view.getWidth() - popupView.getMeasuredWidth()) / 2,
                    -view.getHeight() - popupView.getMeasuredHeight());
        }
    }

    /**
     * Transparent oval used only as the popup's background.
     */
    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(activity.getResources().getColor(
                android.R.color.transparent));
        return shapeDrawable;
    }

    /**
     * Names are hidden for editable rows and in single-chat mode. Avatars depend on the account
     * type: 1 uses the member's head file, 0 uses a custom icon or a role image, and any other
     * type gets the default avatar.
     */
    private void bindSenderInfo(final ChatMember chatMember, SimpleDraweeView senderAvatar, TextView senderName,
                                boolean isEditable) {
        if (isEditable) {
            senderName.setVisibility(View.GONE);
        } else {
            if (singleChatMode) {
                senderName.setVisibility(View.GONE);
            } else {
                senderName.setVisibility(View.VISIBLE);
            }
        }
        //聊天成员为空
        if (chatMember == null) {
            senderName.setText(ResUtil.getString(activity, R.string.user_default_name));
            if (senderAvatar != null) {
                FrescoUtil.with(senderAvatar)
                        .setAsCircle()
                        .load(R.drawable.avatar_img_defined_default);
            }
            LogUtil.d(TAG, "chatMember == null,设置默认的头像布局");
        } else if (chatMember.getAccountType() == 1) {
            loadMemberAvatar(chatMember, senderAvatar);
            if (TextUtils.isEmpty(chatMember.getName())) {
                senderName.setText(ResUtil.getString(activity, R.string.watch_default_name));
            } else {
                senderName.setText(chatMember.getName());
            }
        } else if (chatMember.getAccountType() == 0) {
            if (chatMember.getCustomIcon() != null) {
                loadCustomIconAvatar(chatMember, senderAvatar);
            } else {
                // A null role is treated as 0 before picking the role image.
                int role = chatMember.getRole() == null ? 0 : chatMember.getRole();
                int localAvatarId = relationImgsUtil.getImgIdByRole(senderAvatar.getContext(), role);
                FrescoUtil.with(senderAvatar).setAsCircle().load(localAvatarId);
            }
            if (TextUtils.isEmpty(chatMember.getName())) {
                senderName.setText(ResUtil.getString(activity, R.string.user_default_name));
            } else {
                senderName.setText(chatMember.getName());
            }
        } else {
            FrescoUtil.with(senderAvatar)
                    .setAsCircle()
                    .load(R.drawable.avatar_img_defined_default);
            senderName.setText(ResUtil.getString(activity, R.string.user_default_name));
            LogUtil.w(TAG, "account type error");
        }
    }

    /**
     * 手表头像加载
     *
     * @param chatMember   成员信息
     * @param senderAvatar 头像控件
     */
    private void loadMemberAvatar(ChatMember chatMember, SimpleDraweeView senderAvatar) {
        String accountId = chatMember.getAccountId();
        String headImagePath = ChatAdapterSqlDataManager.getInstance().getHeadPath(accountId, false);
        if (chatMember.getCustomIcon() != null) {
            loadAvatarFile(headImagePath, chatMember, senderAvatar);
        } else {
            File headImageFile = new File(headImagePath);
            //先判断是否有自定义头像
            if (headImageFile.exists() && headImageFile.isFile()) {
                //使用自定义头像
                FrescoUtil.with(senderAvatar)
                        .setAsCircle()
                        .setFailureImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default),
                                ScalingUtils.ScaleType.CENTER_CROP)
                        .setPlaceHolderImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default),
                                ScalingUtils.ScaleType.CENTER_CROP)
                        .load(headImagePath);
                avatarPathMap.put(chatMember.getAccountId(), headImagePath);
            } else {
                FrescoUtil.with(senderAvatar)
                        .setAsCircle()
                        .load(R.drawable.bab_head);
            }
        }
    }

    /**
     * Tries the given file, then the contact's head file. When neither exists it calls ContactApi
     * for a known contact and shows the default head, so a later bind can pick up a file that has
     * arrived by then.
     */
    private void loadAvatarFile(String avatarPath, final ChatMember chatMember, SimpleDraweeView senderAvatar) {
        File avatarFile = new File(avatarPath);
        if (avatarFile.exists() && avatarFile.isFile()) {
            //使用自定义头像
            FrescoUtil.with(senderAvatar)
                    .setAsCircle()
                    .setFailureImage(ContextCompat.getDrawable(activity,
                            R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceHolderImage(ContextCompat.getDrawable(activity,
                            R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                    .load(avatarPath);
            avatarPathMap.put(chatMember.getAccountId(), avatarPath);
        } else {
            //使用联系人头像
            File genericAvatarFile = null;
            DbContact contact = ChatAdapterSqlDataManager.getInstance().getContactByMember(activity, chatMember);
            if (contact != null) {
                String path = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                genericAvatarFile = new File(path);
                avatarPath = path;
            }
            if (null != genericAvatarFile && genericAvatarFile.exists() && genericAvatarFile.isFile()) {
                FrescoUtil.with(senderAvatar)
                        .setAsCircle()
                        .setFailureImage(ContextCompat.getDrawable(activity,
                                R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                        .setPlaceHolderImage(ContextCompat.getDrawable(activity,
                                R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                        .load(avatarPath);
                avatarPathMap.put(chatMember.getAccountId(), avatarPath);
            } else {
                if (contact != null) {
                    ContactApi.isNeedDownloadLittleHeadImage(activity, contact, 0, false);
                }
                FrescoUtil.with(senderAvatar)
                        .setAsCircle()
                        .load(R.drawable.bab_head);
            }
        }
    }

    /**
     * 微聊客户头像加载
     *
     * @param chatMember
     * @param senderAvatar
     */
    private void loadCustomIconAvatar(ChatMember chatMember, SimpleDraweeView senderAvatar) {
        String customIconUrl = chatMember.getCustomIcon();
        //平台资源加载
        String resKey = customIconUrl;
        String headImagePath = ChatAdapterSqlDataManager.getInstance().getHeadPath(resKey, true);
        File avatarFile = new File(headImagePath);
        if (avatarFile.exists() && avatarFile.isFile()) {
            //使用自定义头像
            FrescoUtil.with(senderAvatar)
                    .setAsCircle()
                    .setFailureImage(ContextCompat.getDrawable(activity,
                            R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                    .setPlaceHolderImage(ContextCompat.getDrawable(activity,
                            R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                    .load(headImagePath);
            avatarPathMap.put(chatMember.getAccountId(), headImagePath);
        } else {
            int role = chatMember.getRole() == null ? 0 : chatMember.getRole();
            int localAvatarId = relationImgsUtil.getImgIdByRole(activity, role);
            FrescoUtil.with(senderAvatar).setAsCircle().load(localAvatarId);
        }
    }

    private void bindAvatarClick(final SimpleDraweeView senderAvatar, final ChatMember chatMember) {
        senderAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Shows the time header on the first row and whenever more than five minutes (300000 ms)
     * separate this message from the previous one. Example: 10:00:00 then 10:04:59 is 299000 ms
     * and hidden; 10:05:01 is shown.
     */
    private void bindDateHeader(BaseChatItemHolder holder, ChatMsg chatMsg, TextView dateHeader, int position) {
        Long createTime = chatMsg.getCreateTime();
        if (createTime == null) {
            dateHeader.setVisibility(View.GONE);
            return;
        }
        dateHeader.setText(DateUtil.formatMessageTime(mApplicationContext, createTime));
        if (position == 0) {
            // The first row's header gets a zero top margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateHeader.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
            dateHeader.setLayoutParams(layoutParams);
            dateHeader.setVisibility(View.VISIBLE);
        } else {
            ChatMsg preMsg = getMsgAt(position - 1);
            if (preMsg != null) {
                Long createTime2 = preMsg.getCreateTime();
                // A previous message without a create time also hides the header.
                if (createTime2 == null || (createTime - createTime2 <= 300000L)) {
                    dateHeader.setVisibility(View.GONE);
                } else {
                    dateHeader.setVisibility(View.VISIBLE);
                }
            }
        }
        // The top layout copies the header's visibility so an empty date area takes no space.
        View dateView = holder.getView(R.id.ll_chat_top_layout);
        if (dateView != null) {
            dateView.setVisibility(dateHeader.getVisibility());
        }
    }

    /**
     * Maps the message state to the state icon, spinner and unread dot, then re-binds the resend
     * click, which reads the state again at click time.
     */
    private void bindSendState(BaseChatItemHolder holder, ImageView stateView, ChatMsg chatMsg, int viewType) {
        if (stateView == null) {
            LogUtil.e("stateView is null");
            return;
        }
        CircleDotView unreadView = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
        switch (chatMsg.getState()) {
            case 1://发送中
                stateView.setVisibility(View.VISIBLE);
                startLoading(stateView);
                break;
            case 2://发送成功
                stopLoading(stateView);
                stateView.setVisibility(View.GONE);
                stateView.setImageResource(R.drawable.chat_state_sended);
                break;
            case 3://发送失败，未送达
                stopLoading(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                break;
            case 4: //下载中
                stateView.setVisibility(View.VISIBLE);
                startLoading(stateView);
                if (unreadView != null) {
                    unreadView.setVisibility(View.GONE);
                }
                break;
            case 5: //下载失败
                stopLoading(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                if (unreadView != null) {
                    unreadView.setVisibility(View.GONE);
                }
                break;
            case 6://未读
                stopLoading(stateView);
                // The unread dot appears only on view type 10001 voice rows that are not currently
                // playing.
                if (viewType == 10001) {
                    stateView.setVisibility(View.GONE);
                    if (unreadView != null) {
                        if (chatMsg instanceof VoiceMsg) {
                            if (((VoiceMsg) chatMsg).isReading()) {
                                unreadView.setVisibility(View.GONE);
                            } else {
                                unreadView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            unreadView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    stateView.setVisibility(View.GONE);
                }
                break;
            case 7: { //已播放
                stopLoading(stateView);
                //小红点未读消除
                stateView.setVisibility(View.GONE);
                CircleDotView msgUnread = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
                if (msgUnread != null) {
                    msgUnread.setVisibility(View.GONE);
                }
                break;
            }
            case 8:
                stateView.setVisibility(View.VISIBLE);
                stopLoading(stateView);
                break;
            case 9:
                stopLoading(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                break;
            default:
                stopLoading(stateView);
                stateView.setVisibility(View.GONE);
                break;

        }

        bindResendClick(stateView, chatMsg);
    }

    /**
     * Reuses an AnimationDrawable already on the view and starts it only if stopped; otherwise
     * sets the loading animation resource and starts it.
     */
    private void startLoading(ImageView stateView) {
        if (stateView == null) {
            LogUtil.e("stateView is null");
            return;
        }
        Drawable drawable = stateView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            stateView.setImageResource(R.drawable.chat_msg_loading_bg);
            ((AnimationDrawable) stateView.getDrawable()).start();
        }
    }

    /**
     * Only stops the animation; callers that need another icon set it afterwards.
     */
    private void stopLoading(ImageView stateView) {
        if (stateView == null) {
            LogUtil.e("stateView is null");
            return;
        }
        Drawable sendingDrawable = stateView.getDrawable();
        if (sendingDrawable == null) {
            return;
        }
        if (sendingDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) sendingDrawable;
            animationDrawable.stop();
        }
    }

    /**
     * 绑定发送状态-重新发送监听
     *
     * @param stateView
     * @param chatMsg
     */
    private void bindResendClick(final ImageView stateView, final ChatMsg chatMsg) {
        if (stateView == null) {
            LogUtil.e("stateView is null, click event invalid!!!!");
            return;
        }
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMsg.getState() == 3) {
                    showResendDialog(chatMsg);
                } else if (chatMsg.getState() == 9) {
                    showErrorDialog(R.string.chat_video_load_fail_title,
                            R.string.chat_video_load_local_video_file_is_delete_tip);
                } else if (chatMsg.getState() == 5) {//显示正在加载中
                    chatMsg.setState(4);
                    refreshSendState(chatMsg.getMsgId());
                    refreshAndSelect();
                    reReceiveChatMsg(chatMsg);
                }
            }
        });
    }

    /**
     * Single-button confirm dialog whose only button dismisses it.
     */
    private void showErrorDialog(int titleRes, int contentRes) {

        String title = ResUtil.getString(activity, (titleRes));
        String content = ResUtil.getString(activity, (contentRes));
        //说明：应用设置_确定       app_setting_ensure
        String rightBtn = activity.getString(R.string.app_setting_ensure);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, content, rightBtn);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(activity, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 弹框提示重新点击发送
     *
     * @param chatMsg
     */
    private void showResendDialog(final ChatMsg chatMsg) {
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(
                activity.getString(R.string.msg_send_title),
                activity.getString(R.string.msg_send_content),
                activity.getString(R.string.cancel),
                activity.getString(R.string.sure));
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                chatMsg.setState(1);
                refreshSendState(chatMsg.getMsgId());
                refreshAndSelect();
                //重新发送消息
                resendChatMsg(chatMsg);
                DialogUtil.dismissDialog(dialog);
            }
        });
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        final Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Also used as the dialog id when opening the media browser.
     */
    @Override
    public Long getDialogIdWhenSendMsg() {
        return singleChatMode ? singleDialogId : watchDialogId;
    }

    @Override
    public boolean isSingleChatMode() {
        return singleChatMode;
    }

    @Override
    public String getInputText() {
        return null;
    }

    @Override
    public void refreshInputText(String text, boolean selected) {

    }

    @Override
    public void resetInput() {

    }

    /**
     * Resending goes through ChatMsgCommandManager with the application context and this adapter's
     * presenter.
     */
    private void resendChatMsg(ChatMsg chatMsg) {
        ChatMsgCommandManager.getInstance().resendMsg2(chatMsg, activity.getApplicationContext(), sendTextPresenter);
    }

    private void reReceiveChatMsg(ChatMsg chatMsg) {
        ChatMsgCommandManager.getInstance().reReceiveMsg(chatMsg, activity.getApplicationContext());
    }

    /**
     * Hides the unsupported block and shows the normal content and top layout, undoing
     * showUnsupportLayout on a recycled holder.
     */
    private void showNormalLayout(BaseChatItemHolder holder, int msgType) {
        //内容不支持
        View unsupportRootView = holder.getView(R.id.ll_chat_msg_un_support_root_layout);
        if (unsupportRootView != null) {
            unsupportRootView.setVisibility(View.GONE);
        }

        View normalChatItemView = holder.getView(R.id.ll_chat_msg_content_layout);
        View chatTopLayout = holder.getView(R.id.ll_chat_top_layout);
        if (normalChatItemView != null) {
            normalChatItemView.setVisibility(View.VISIBLE);
        }
        if (chatTopLayout != null) {
            chatTopLayout.setVisibility(View.VISIBLE);
        }
        ChatMsgCommandManager.getInstance().displayUnsupportedMsg(holder, msgType, true);
    }

    /**
     * Hides the normal content, name and top layout and shows the unsupported block; when the
     * message has no create time, the date is hidden and the method returns before setting the tip
     * texts.
     */
    private void showUnsupportLayout(BaseChatItemHolder holder, ChatMsg chatMsg, String hintText) {
        //内容支持和时间
        View normalChatItemView = holder.getView(R.id.ll_chat_msg_content_layout);
        View chatTopLayout = holder.getView(R.id.ll_chat_top_layout);
        //内容不支持
        View unsupportRootView = holder.getView(R.id.ll_chat_msg_un_support_root_layout);
        TextView dateHeader = (TextView) holder.getView(R.id.tv_chat_msg_unsupport_item_date);
        TextView txtDesc = (TextView) holder.getView(R.id.tv_un_support_msg_tip);
        TextView txtTip = (TextView) holder.getView(R.id.tv_chat_msg_item_un_support_tip);

        View tvChatSenderName = holder.getView(R.id.tv_chat_msg_item_name);
        if (tvChatSenderName != null) {
            tvChatSenderName.setVisibility(View.GONE);
        }
        if (normalChatItemView != null) {
            normalChatItemView.setVisibility(View.GONE);
        }
        if (chatTopLayout != null) {
            chatTopLayout.setVisibility(View.GONE);
        }
        ChatMsgCommandManager.getInstance().displayUnsupportedMsg(
                holder, chatMsg.getMsgType(), false);
        if (unsupportRootView == null) {
            LogUtil.w(TAG, "unknownMsg layout is null");
            return;
        }
        unsupportRootView.setVisibility(View.VISIBLE);
        Long createTime = chatMsg.getCreateTime();
        if (createTime == null) {
            dateHeader.setVisibility(View.GONE);
            return;
        }

        dateHeader.setVisibility(View.VISIBLE);
        dateHeader.setText(DateUtil.formatMessageTime(mApplicationContext, createTime));
        txtTip.setText(hintText);
        txtDesc.setText(activity.getResources().getString(R.string.un_support_version_msg_tip));
    }

    /**
     * Binds a text bubble with its long-press menu, clamped width, side and selection background.
     */
    private void bindTextMsg(BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean isEditable) {
        final BubbleTextView textMsgLayout = (BubbleTextView) holder.getView(R.id.tv_chat_msg_item_content);
        if (textMsgLayout == null) {
            return;
        }
        textMsgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                //设置弹出菜单
                selectMsg(textMsgLayout, getMsgPosition(chatMsg.getMsgId()), isEditable);

                // The background is updated right after selectMsg, so the pressed bubble shows its
                // selected color before any payload rebind.
                updateTextSelection(chatMsg, isEditable, textMsgLayout);

                textMsgLayout.updateView();
                return true;
            }
        });

        String text = ((TextMsg) chatMsg).getContent();
        if (text == null) {
            textMsgLayout.setText("");
        } else {
            textMsgLayout.setText(text);
        }
        final int maxWidth = textMsgLayout.getMaxWidth();
        final int selectionPadding = getSelectionPadding();
        // Caps the bubble so text plus the reserved padding fits the screen. Example: a 1080px
        // screen and 354px padding turn a maxWidth of 800 into 726.
        if (screenWidth < maxWidth + selectionPadding) {
            textMsgLayout.setMaxWidth(screenWidth - selectionPadding);
        }
        //设置右边弹出
        textMsgLayout.setRightPop(isEditable);

        updateTextSelection(chatMsg, isEditable, textMsgLayout);
        textMsgLayout.refreshBubble();

    }

    private void updateTextSelection(ChatMsg chatMsg, boolean isEditable,
                                     BubbleTextView textMsgLayout) {
        if (chatMsg.isSelected()) {
            setTextBgSelected(textMsgLayout, isEditable);
        } else {
            setTextBg(textMsgLayout, isEditable);
        }
    }

    /**
     * Unselected backgrounds: white for non-editable rows, orange for editable rows.
     */
    private void setTextBg(BubbleTextView textView, boolean isEditable) {
        int bgColor = R.color.white;
        if (isEditable) {
            bgColor = R.color.orange_ffaa22;
        }
        textView.setLoadingBackColor(bgColor);
    }

    /**
     * 设置文字和录音背景，灰色背景
     */
    private void setTextBgSelected(BubbleTextView textView, boolean isEditable) {
        int bgColor = R.color.color_f5f5f5;
        if (isEditable) {
            bgColor = R.color.orange_ef9f20;
        }
        textView.setLoadingBackColor(bgColor);
    }

    /**
     * 绑定语音
     *
     * @param holder
     * @param chatMsg
     * @param stateView
     * @param isEditable
     * @param member
     */
    private void bindVoiceMsg(BaseChatItemHolder holder, ChatMsg chatMsg, ImageView stateView, boolean isEditable,
                              ChatMember member) {
        VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
        //当前语音类型
        switch (voiceMsg.getAudioType()) {
            case 0:
            case 1:
                bindVoiceBubble(holder, chatMsg, stateView, isEditable);
                break;
            default:
                //添加消息表示，显示不支持
                LogUtil.d(TAG, "receive unsupport voice type");
                String msgTip = activity.getResources().getString(R.string.un_support_voice_type_msg);
                String warpMsgTip = member != null ? member.getName() + msgTip : msgTip;
                showUnsupportLayout(holder, chatMsg, warpMsgTip);
                break;
        }
    }

    /**
     * 绑定语音气泡，显示语音长度
     *
     * @param holder
     * @param chatMsg
     * @param stateView
     * @param isEditable
     */
    private void bindVoiceBubble(BaseChatItemHolder holder, final ChatMsg chatMsg, ImageView stateView,
                                 final boolean isEditable) {
        final BubbleImageView voiceView = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
        if (voiceView == null) {
            LogUtil.w(TAG, "ChatMsg:" + JSONUtil.toJSON(chatMsg));
            return;
        }
        // Paints the pressed background on touch and returns false so click and long-click still
        // fire.
        voiceView.setOnTouchListener(new View.OnTouchListener() {
            private long time;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_DOWN has no break, so a press records the time and then paints the
                    // pressed background like a move.
                    case MotionEvent.ACTION_DOWN:
                        time = System.currentTimeMillis();
                    case MotionEvent.ACTION_MOVE:
                        //按下时的背景色
                        setVoiceBgSelected(voiceView, isEditable);
                        voiceView.updateView();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release more than 700 ms after the press keeps the pressed color; a
                        // release at 500 ms restores the default and one at 900 ms does not.
                        if (System.currentTimeMillis() - time > 700) {
                            setVoiceBgSelected(voiceView, isEditable);
                        } else {
                            //默认背景色
                            setVoiceBg(voiceView, isEditable);
                        }
                        voiceView.updateView();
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
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                //设置弹出菜单
                selectMsg(voiceView, getMsgPosition(chatMsg.getMsgId()), isEditable);
                return true;
            }
        });

        TextView voiceLengthTv = (TextView) holder.getView(R.id.tv_chat_msg_item_length);
        VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
        //绑定点击事件
        bindVoiceClick(voiceMsg, voiceView, stateView, isEditable);

        //设置语音播放时长
        setVoiceLengthText(voiceMsg, voiceLengthTv, isEditable);
        voiceView.setLength(voiceMsg.getLength());
        //向右弹出
        voiceView.setRightPop(isEditable);

        updateVoiceSelection(chatMsg, isEditable, voiceView);
        voiceView.refreshBubble();

    }

    private void updateVoiceSelection(ChatMsg chatMsg, boolean isEditable, BubbleImageView voiceView) {
        if (chatMsg.isSelected()) {
            setVoiceBgSelected(voiceView, isEditable);
        } else {
            setVoiceBg(voiceView, isEditable);
        }
    }

    /**
     * 设置文字和录音背景
     */
    private void setVoiceBg(BubbleImageView imageView, boolean isEditable) {
        int bgColor = R.color.white;
        if (isEditable) {
            bgColor = R.color.orange_ffaa22;
        }
        imageView.setLoadingBackColor(bgColor);
    }

    /**
     * 设置文字和录音背景，灰色背景
     */
    private void setVoiceBgSelected(BubbleImageView imageView, boolean isEditable) {
        int bgColor = R.color.color_f5f5f5;
        if (isEditable) {
            bgColor = R.color.orange_ef9f20;
        }
        imageView.setLoadingBackColor(bgColor);
    }

    /**
     * 查找下一条未播放的语音
     */
    private int findNextUnreadVoice(final VoiceMsg previousVoiceMsg) {
        //未播放的语音
        if (previousVoiceMsg == null) {
            LogUtil.d(TAG, "previousVoiceMsg==null");
            return -1;
        }
        int previousIndex = getMsgPosition(previousVoiceMsg.getMsgId());
        if (previousIndex != -1 && previousIndex < getItemCount()) {
            //剩下的消息中是否有未读语音消息
            for (int i = previousIndex + 1; i < getItemCount(); i++) {
                ChatMsg chatMsg = msgList.get(i);
                if ((chatMsg instanceof VoiceMsg)
                        && ((VoiceMsg) chatMsg).getState() == 6) {
                    return i;
                }
            }
        } else {
            LogUtil.d(TAG, "previousIndex == -1 || previousIndex >= getItemCount()");
            return -1;
        }
        return -1;
    }

    /**
     * Only redraws the playing row as stopped; playback itself is not stopped here.
     */
    public void stopVoice() {
        if (playingVoiceMsg == null) {
            LogUtil.w(TAG, "current msg is null");
            return;
        }
        LogUtil.d(TAG, "stop voice msgid:" + playingVoiceMsg.getMsgId());
        refreshVoicePlay(playingVoiceMsg.getMsgId(), false);
    }

    /**
     * 播放下一条语音
     *
     * @param voiceMsg
     */
    private void playNextVoice(final VoiceMsg voiceMsg) {
        LogUtil.d("playNextVoice");
        if (VideoCallApi.inVideoCall()) {
            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
            return;
        }
        int index = findNextUnreadVoice(voiceMsg);
        PlayControlManager controlManager = PlayControlManager.getInstance();
        if (index == -1) {
            LogUtil.d(TAG, "未读语音播放完了....");
            controlManager.restoreAudioMode();
            return;
        }
        final int currentIndex = index;
        // The callbacks read this field, so each one acts on the message that is current when it
        // fires.
        playingVoiceMsg = (VoiceMsg) msgList.get(currentIndex);

        controlManager.playVoice(playingVoiceMsg.getLocalPath(), new PlayControlManager.PlayCallback() {
            @Override
            public void onStart() {
                LogUtil.d("playNextVoice onStart");
                playingVoiceMsg.setReading(true);
                refreshVoicePlay(playingVoiceMsg.getMsgId(), true);
                if (activity != null) {
                    PlayVoiceOutputManager.getInstance().keepScreenOn(activity, true);
                }
            }

            @Override
            public void onComplete() {
                LogUtil.d("playNextVoice onComplete");
                playingVoiceMsg.setReading(false);
                if (playingVoiceMsg.getState() == 6) {
                    playingVoiceMsg.setState(7);
                    DialogMsgServiceImpl.getInstance(activity).readWeiChatMsg(playingVoiceMsg.getMsgId());
                }
                refreshVoicePlay(playingVoiceMsg.getMsgId(), false);
                //自动连续播放
                playNextVoice(playingVoiceMsg);
            }

            @Override
            public void onStop() {
                LogUtil.d("playNextVoice onStop");
                playingVoiceMsg.setReading(false);
                if (playingVoiceMsg.getState() == 6) {
                    playingVoiceMsg.setState(7);
                    DialogMsgServiceImpl.getInstance(activity).readWeiChatMsg(playingVoiceMsg.getMsgId());
                }
                refreshVoicePlay(playingVoiceMsg.getMsgId(), false);
            }
        });
    }

    /**
     * The alpha animator is cached in the view's tag and reused. It fades from 1 to 0.2 over one
     * second and repeats forever in reverse mode (2), and its end listener restores full opacity.
     */
    private void startBlink(final View imageView) {
        ObjectAnimator alphaAn = null;
        Object tag = imageView.getTag();
        if (tag == null) {
            alphaAn = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.8f, 0.6f, 0.4f, 0.2f);
            alphaAn.setDuration(1000);
            alphaAn.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAn.setRepeatMode(2);
            alphaAn.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    imageView.setAlpha(1f);
                }
            });
            imageView.setTag(alphaAn);
        } else {
            alphaAn = (ObjectAnimator) tag;
        }
        if (!alphaAn.isRunning()) {
            alphaAn.start();
        }
    }

    /**
     * Cancels a blink animator cached in the view tag. A message flagged for the send animation
     * then grows once from its current width to the target over 200 ms, and the flag is cleared so
     * rebinds don't replay it; otherwise states 2, 6 and 7 get the target width directly.
     */
    private void animateVoiceWidth(VoiceMsg voiceMsg, View voiceView, ViewGroup.LayoutParams voiceParams, int voiceWidth) {
        Object tag = voiceView.getTag();
        if (tag != null && tag instanceof ObjectAnimator) {
            ObjectAnimator animator = (ObjectAnimator) tag;
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        if (voiceMsg.isSendedAnimation()) {
            voiceMsg.setSendedAnimation(false);
            LayoutParamsHolder paramsHolder = (LayoutParamsHolder) voiceView.getTag(R.id.layout_params_holder_tag);
            ObjectAnimator animator = (ObjectAnimator) voiceView.getTag(R.id.object_animator_tag);
            if (null == paramsHolder) {
                paramsHolder = new LayoutParamsHolder(voiceView);
                voiceView.setTag(R.id.layout_params_holder_tag, paramsHolder);
            }
            if (null == animator) {
                animator = ObjectAnimator.ofInt(paramsHolder, "width", voiceParams.width, voiceWidth);
                animator.setDuration(200);
                voiceView.setTag(R.id.object_animator_tag, animator);
            } else {
                animator.setIntValues(voiceParams.width, voiceWidth);
            }
            if (!animator.isRunning()) {
                animator.start();
            }
        } else {
            int state = voiceMsg.getState();
            if (state == 2
                    || state == 6
                    || state == 7) {
                if (voiceParams != null) {
                    voiceParams.width = voiceWidth;
                }
            }
        }
    }

    /**
     * Read on the next load of read receipts.
     */
    public void setHideReadReceipt(boolean hideReadReceipt) {
        this.hideReadReceipt = hideReadReceipt;
    }

    /**
     * 绑定语音点击-播放、停止
     *
     * @param voiceMsg
     * @param voiceView
     * @param stateView
     * @param isEditable
     */
    private void bindVoiceClick(final VoiceMsg voiceMsg, final BubbleImageView voiceView, final ImageView stateView,
                                final boolean isEditable) {
        if (voiceView == null) {
            LogUtil.w(TAG, "ChatMsg:" + voiceMsg);
            return;
        }
        setVoiceWidth(voiceMsg, voiceView, stateView);

        voiceView.setOnClickListener(new VoiceClickListener(activity, voiceMsg, new VoiceClickListener.OnNextListener() {
            @Override
            public void onNext(VoiceMsg msg) {
                // Continuous playback continues only from a message still in state 6 (unread);
                // otherwise the audio mode is restored.
                if (msg.getState() == 6) {
                    // 连续播放未播放的微聊消息
                    playNextVoice(msg);
                } else {
                    PlayControlManager.getInstance().restoreAudioMode();
                }
            }

            @Override
            public void beforeClickPlayVoice(VoiceMsg msg) {
                // Records the tapped message so stopVoice can reset it later.
                playingVoiceMsg = msg;
                if (switchModeListener != null) {
                    switchModeListener.showTodayTopChangeModeTip();
                }
            }

            @Override
            public void onNotifyItemChange(String msgId, boolean isReading) {
                refreshVoicePlay(msgId, isReading);
            }
        }));
        setVoiceIcon(voiceMsg, isEditable, voiceView);
    }

    /**
     * Horizontal space reserved next to bubbles: 26dp per watch plus 40dp. Example at density 2
     * with 2 watches: 104 + 80 = 184px.
     */
    private int getSelectionPadding() {
        return watchCount * DensityUtil.dip2px(activity, 26) + DensityUtil.dip2px(activity, 40);
    }

    /**
     * 设置语音宽度
     *
     * @param voiceMsg
     * @param voiceView
     * @param stateView
     */
    private void setVoiceWidth(VoiceMsg voiceMsg, BubbleImageView voiceView, ImageView stateView) {
        //根据语音长度，设置语音的图片宽度
        int length = voiceMsg.getLength();
        ViewGroup.LayoutParams params = voiceView.getLayoutParams();
        if (length > 15) {
            length = 15;
        }
        int bubleWidth = (int) ImageUtil.getAdaptiveSizeForLevel(activity, length);
        int selectionPadding = getSelectionPadding();
        if (screenWidth < bubleWidth + selectionPadding) {
            bubleWidth = screenWidth - selectionPadding;
        }

        // States other than 2, 6 and 7 first collapse the bubble to the level-1 width, which the
        // send animation then widens.
        switch (voiceMsg.getState()) {
            case 2:
            case 6:
            case 7:
                break;
            default:
                int barWidth = (int) ImageUtil.getAdaptiveSizeForLevel(activity, 1);
                params.width = barWidth;
                break;
        }
        // While recording, the state icon is hidden and the bubble blinks instead of being
        // resized.
        if (voiceMsg.isRecording()) { //正在录音中
            stateView.setVisibility(View.GONE);
            startBlink(voiceView);
        } else {
            // Messages already read by all watches skip the send animation.
            if (voiceMsg.isWatchAllRead()) {
                voiceMsg.setSendedAnimation(false);
            }
            animateVoiceWidth(voiceMsg, voiceView, params, bubleWidth);
        }
    }


    /**
     * 设置播放语音
     *
     * @param voiceMsg
     * @param isEditable
     * @param voiceView
     */
    private void setVoiceIcon(VoiceMsg voiceMsg, boolean isEditable, BubbleImageView voiceView) {
        if (voiceView == null) {
            LogUtil.d(TAG, "ChatMsg:" + voiceMsg);
            return;
        }
        if (voiceMsg.getLength() <= 1) {
            //居中显示
            voiceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            if (isEditable) {
                voiceView.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                voiceView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        if (voiceMsg.isReading()) { //正在播放中
            if (isEditable) {
                voiceView.setImageResource(R.drawable.chat_voice_play_wave_right);
            } else {
                //动图播放
                if (voiceMsg.getVoiceType() == 1) {
                    voiceView.setImageResource(R.drawable.changed_voice_playing_bg);
                } else {
                    voiceView.setImageResource(R.drawable.chat_voice_play_wave_left);
                }
            }
            AnimationDrawable drawable = (AnimationDrawable) voiceView.getDrawable();
            if (drawable == null) {
                LogUtil.w(TAG, "drawable==null");
                return;
            }
            drawable.start();
        } else {
            voiceView.clearAnimation();
            if (isEditable) {
                voiceView.setImageResource(R.drawable.chat_yellow_sound_wave_default);
            } else {
                if (voiceMsg.getVoiceType() == 1) {
                    voiceView.setImageResource(R.drawable.chat_white_sound_wave_voice_default);
                } else {
                    voiceView.setImageResource(R.drawable.chat_white_sound_wave_default);
                }
            }
        }
    }

    /**
     * Formats the length with two apostrophes, e.g. 5 gives 5''. For editable rows visibility is
     * left to the read-receipt code; other rows show it only in states 2, 6 and 7.
     */
    private void setVoiceLengthText(VoiceMsg voiceMsg, TextView voiceLengthTv, boolean isEditable) {
        int length = voiceMsg.getLength();
        voiceLengthTv.setText(String.format(Locale.getDefault(), "%d''", length));
        if (isEditable) {
            return;
        }

        boolean isVisiable = (voiceMsg.getState() == 2)
                || (voiceMsg.getState() == 6)
                || (voiceMsg.getState() == 7);
        if (isVisiable) {
            voiceLengthTv.setVisibility(View.VISIBLE);
        } else {
            voiceLengthTv.setVisibility(View.GONE);
        }
    }

    private void bindPhotoMsg(final BaseChatItemHolder holder, final ChatMsg chatMsg,
                              final boolean isEditable) {
        final PhotoMsg photoMsg = (PhotoMsg) chatMsg;
        final SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
        String smallPhotoPath = isEditable
                ? "file://" + photoMsg.getLocalSmallPhotoPath()
                : MsgUtil.getResourceDownloadUrl(photoMsg.getSource());
        CloudFileResource cloudFileResource = photoMsg.getSource();
        if (!TextUtils.isEmpty(smallPhotoPath)) {
            BaseControllerListener photoMsgLoadListener = isEditable ? null : new BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                    stateView.setVisibility(View.VISIBLE);
                    startLoading(stateView);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                    stateView.setVisibility(View.GONE);
                    stopLoading(stateView);
                }
            };
            int maxHeight = DensityUtil.dip2px(activity, 101);
            ImageUtil.loadAdaptiveImage(activity, image, photoMsgLoadListener,
                    cloudFileResource.getWidth(), cloudFileResource.getHeight(), smallPhotoPath, maxHeight);
        }
        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float) AndroidUtil.dpToPx(activity, 8.0F));
        image.getHierarchy().setRoundingParams(roundingParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image.setTransitionName("chat_media_browse_transition_anim_name");
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaBrowse(holder, photoMsg.getMsgId(), image);
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                //设置弹出菜单
                selectMsg(image, getMsgPosition(chatMsg.getMsgId()), isEditable);
                return true;
            }
        });
    }

    /**
     * Always loads the remote download URL even for editable rows; the spinner is used only for
     * non-editable rows.
     */
    private void bindVideoCallPhotoMsg(final BaseChatItemHolder holder, final ChatMsg chatMsg,
                                       final boolean isEditable) {
        final VideoCallPhotoMsg photoMsg = (VideoCallPhotoMsg) chatMsg;
        final SimpleDraweeView ivResource = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
        String smallPhotoPath = MsgUtil.getResourceDownloadUrl(photoMsg.getSource());
        LogUtil.d(TAG, "setVideoCallPhotoMsgPart: " + smallPhotoPath);
        CloudFileResource cloudFileResource = photoMsg.getSource();
        if (!TextUtils.isEmpty(smallPhotoPath)) {
            BaseControllerListener photoMsgLoadListener = isEditable ? null : new BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                    stateView.setVisibility(View.VISIBLE);
                    startLoading(stateView);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                    stateView.setVisibility(View.GONE);
                    stopLoading(stateView);
                }
            };
            int maxHeight = DensityUtil.dip2px(activity, 101);
            ImageUtil.loadAdaptiveImage(activity, ivResource, photoMsgLoadListener,
                    cloudFileResource.getWidth(), cloudFileResource.getHeight(), smallPhotoPath, maxHeight);
        }

        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float) AndroidUtil.dpToPx(activity, 8.0F));
        ivResource.getHierarchy().setRoundingParams(roundingParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivResource.setTransitionName("chat_media_browse_transition_anim_name");
        }

        ivResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaBrowse(holder, photoMsg.getMsgId(), ivResource);
            }
        });
        ivResource.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                //设置弹出菜单
                selectMsg(ivResource, getMsgPosition(chatMsg.getMsgId()), isEditable);
                return true;
            }
        });
    }

    /**
     * Emoji type 0 resolves a local or coded image, type 1 loads a network animation, and any
     * other type shows the unsupported layout. The adapter position at bind time is passed on for
     * lastClickPos.
     */
    private void bindEmojiMsg(BaseChatItemHolder holder, ChatMsg chatMsg, boolean isEditable, ChatMember member) {
        EmojiMsg emojiMsg = (EmojiMsg) chatMsg;
        SimpleDraweeView emojiImage = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
        bindEmojiLongClick(chatMsg, isEditable, emojiImage);
        emojiImage.setVisibility(View.VISIBLE);
        switch (emojiMsg.getEmojiType()) {
            case 0:
                loadEmojiImage(holder.getAdapterPosition(), emojiImage, emojiMsg);
                bindFastReply(emojiMsg, holder, isEditable, emojiImage);
                break;
            case 1:
                loadNetEmoji(holder.getAdapterPosition(), emojiMsg, emojiImage);
                bindFastReply(emojiMsg, holder, isEditable, emojiImage);
                break;
            default:
                String msgTip = activity.getResources().getString(R.string.un_support_emoji_msg);
                String warpMsgTip = member != null ? member.getName() + msgTip : msgTip;
                showUnsupportLayout(holder, chatMsg, warpMsgTip);
                break;
        }
    }

    /**
     * Runs after the emoji image is bound, so on non-editable rows with extend type 1 its listener
     * replaces the emoji source click: either opening the video recorder, or nothing when fast
     * reply is off. Other rows keep the source click and hide the button.
     */
    private void bindFastReply(EmojiMsg emojiMsg, BaseViewHolder holder, final boolean isEditable, View chatMsgItem) {
        View sendFastReply = holder.getView(R.id.ll_chat_item_fast_reply_video);
        if (sendFastReply == null) {
            return;
        } else if (isEditable || emojiMsg.getExtendType() != 1) {
            sendFastReply.setVisibility(View.GONE);
            return;
        }
        if (hasFastReply) {
            sendFastReply.setVisibility(View.VISIBLE);
            sendFastReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VideoCallApi.inVideoCall()) {
                        ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                        return;
                    }
                    ChatVideoRecordActivity.open(activity, null);
                }
            });
            chatMsgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VideoCallApi.inVideoCall()) {
                        ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                        return;
                    }
                    ChatVideoRecordActivity.open(activity, null);
                }
            });
        } else {
            chatMsgItem.setOnClickListener(null);
            sendFastReply.setOnClickListener(null);
            sendFastReply.setVisibility(View.GONE);
        }
    }

    /**
     * 表情点击获取详情
     *
     * @param position
     * @param emojiMsg
     * @param sourceDetailPath
     * @param emoji
     */
    private void bindEmojiSourceClick(final int position, final EmojiMsg emojiMsg, final String sourceDetailPath,
                                      final SimpleDraweeView emoji) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            emoji.setTransitionName(sourceDetailPath);
        }
        final EmojiSourceDetail sourceDetail = emojiMsg.getEmojiSource();
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastClickPos = position;
                String logoPath = "";
                String name = "";
                if (sourceDetail != null) {
                    //不为空表示外部表情
                    logoPath = sourceDetail.getAppLogoPath();
                    name = sourceDetail.getName();
                }

                EmojiSourceActivity.start(activity, sourceDetailPath,
                        logoPath, name, emoji);
            }
        });
    }

    /**
     * Only voice (10000, 10001) and text (10002, 10003) rows redraw their selection background;
     * other types ignore the payload.
     */
    private void refreshMsgPayload(ChatMsg chatMsg, int messageType, BaseChatItemHolder holder) {
        LogUtil.d(TAG, "itemViewType:" + messageType + "  pos:" + holder.getAdapterPosition());
        switch (messageType) {
            case 10000:
            case 10001: {
                BubbleImageView voiceView = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
                updateVoiceSelection(chatMsg, holder.isEditable(), voiceView);
                voiceView.updateView();
                break;
            }
            case 10002:
            case 10003: {
                BubbleTextView textMsgLayout = (BubbleTextView) holder.getView(R.id.tv_chat_msg_item_content);
                updateTextSelection(chatMsg, holder.isEditable(), textMsgLayout);
                textMsgLayout.updateView();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Makes the content image visible again for emoji, video and photo view types; other types
     * ignore the payload.
     */
    private void refreshItemPayload(int messageType, BaseChatItemHolder holder) {
        LogUtil.d(TAG, "itemViewType:" + messageType + "  pos:" + holder.getAdapterPosition());
        switch (messageType) {
            case 10004:
            case 10005: {
                SimpleDraweeView emoji = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
                if (null != emoji) {
                    emoji.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 10007:
            case 10008: {
                BubbleSimpleDraweeView video =
                        (BubbleSimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
                if (video != null) {
                    video.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 10009:
            case 100010: {
                SimpleDraweeView photo = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
                if (photo != null) {
                    photo.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 加载网络动图
     *
     * @param emojiMsg
     * @param emoji
     */
    private void loadNetEmoji(int position, EmojiMsg emojiMsg, SimpleDraweeView emoji) {
        if (!TextUtils.isEmpty(emojiMsg.getWholeUrl())) {
            LogUtil.d("emoji gif url:" + emojiMsg.getWholeUrl());
            ImageLoader.loadNetImage(emojiMsg.getWholeUrl(), emoji);
            bindEmojiSourceClick(position, emojiMsg, emojiMsg.getWholeUrl(), emoji);
        }
    }

    /**
     * 加载表情
     *
     * @param emoji
     * @param emojiMsg
     */
    private void loadEmojiImage(int position, SimpleDraweeView emoji, final EmojiMsg emojiMsg) {
        if (emoji == null) {
            return;
        }
        String emojiPath;
        if ("base".equals(emojiMsg.getPackageName())) {
            emojiPath = innerChinaEmojiDir + emojiMsg.getCode();
            emojiPath = ImageLoader.getLocalFileLoadPath(emojiPath);
        } else if ("baseN".equals(emojiMsg.getPackageName())) {
            emojiPath = traditionalEmojiDir + emojiMsg.getCode();
            emojiPath = ImageLoader.getLocalFileLoadPath(emojiPath);
        } else if (localEmojiDir.equals(emojiMsg.getPackageName())) {
            // 本机gif表情
            emojiPath = serverEmojiDir + emojiMsg.getCode();
            emojiPath = ImageLoader.getLocalFileLoadPath(emojiPath);
        } else if (emojiMsg.getExtendType() == 1) {
            emojiPath = ImageLoader.getImageResLoadPath(R.drawable.chat_emoji_video_gif);
        } else if (!TextUtils.isEmpty(emojiMsg.getAppPath())) {
            //外部表情
            emojiPath = emojiMsg.getAppPath();
        } else {
            //emoji
            emojiPath = WeiChatHandler.getEmojiLoadPath(emojiMsg.getUrl(), emojiMsg.getCode(), watchInnerModel);
        }

        loadMsgImage(emoji, emojiPath);
        bindEmojiSourceClick(position, emojiMsg, emojiPath, emoji);
    }

    private void bindEmojiLongClick(final ChatMsg chatMsg, final boolean isEditable,
                                    final SimpleDraweeView emoji) {

        if (emoji == null) {
            return;
        }
        emoji.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                //设置弹出菜单
                selectMsg(emoji, getMsgPosition(chatMsg.getMsgId()), isEditable);
                return true;
            }
        });
    }

    /**
     * 加载消息网络图片
     *
     * @param emoji
     * @param emojiPath
     */
    private void loadMsgImage(SimpleDraweeView emoji, String emojiPath) {
        LogUtil.d(TAG, "msg emoji path:" + emojiPath);
        emoji.setBackgroundDrawable(null);
        cacheImagePathList.add(emojiPath);
        ImageLoader.loadNetImage(emojiPath, emoji);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * 刷新消息数据
     *
     * @param newList 资源列表
     * @return 新增的消息数
     */
    public int replaceMsgList(List<ChatMsg> newList) {
        int newCount = 0;
        if (newList == null || newList.isEmpty()) {
            LogUtil.d(ChatActivity.TAG, "replaceList:refresh adapter---list is null");
            return newCount;
        }
        if (getItemCount() <= 0) {
            for (ChatMsg tmp : newList) {
                if (!tmp.isDelete()) {
                    msgList.add(tmp);
                    newCount++;
                }
            }
            return newCount;
        }
        for (ChatMsg tmp : newList) {
            ChatMsg tmpMsg = null;
            for (int position = getItemCount() - 1; position >= 0; position--) {
                ChatMsg chatMsg = msgList.get(position);
                if (chatMsg.getMsgId().equals(tmp.getMsgId())) {
                    tmpMsg = msgList.get(position);
                    break;
                }
            }
            if (tmpMsg != null) {
                if (tmp.isDelete()) {
                    msgList.remove(tmpMsg);
                } else {
                    int position = getMsgPosition(tmpMsg.getMsgId());
                    msgList.updateItemAt(position, tmp);
                }
            } else {
                if (!tmp.isDelete()) {
                    msgList.add(tmp);
                    newCount++;
                }
            }
        }
        LogUtil.i(ChatActivity.TAG, "replaceList:refresh adapter newCount:" + newCount);
        return newCount;
    }

    /**
     * Collects the message types 5, 6 and 21 in list order, the same types getContentImageView
     * accepts, and opens the browser at the tapped message.
     */
    private void openMediaBrowse(BaseChatItemHolder holder, String startMsgId, View imgView) {
        lastClickPos = holder.getAdapterPosition();
        List<ChatMsg> mediaChatMsgList = new ArrayList<>();
        for (int i = 0, count = getItemCount(); i < count; i++) {
            ChatMsg chatMsg = msgList.get(i);
            if (chatMsg == null) {
                continue;
            }
            if (chatMsg.getMsgType() == 6) {
                mediaChatMsgList.add(chatMsg);
            } else if (chatMsg.getMsgType() == 5) {
                mediaChatMsgList.add(chatMsg);
            } else if (chatMsg.getMsgType() == 21) {
                mediaChatMsgList.add(chatMsg);
            }
        }
        ChatMediaBrowseActivity.launch(activity, startMsgId, imgView, mediaChatMsgList,
                getDialogIdWhenSendMsg(), true);
    }

    /**
     * 添加或刷新展示消息
     *
     * @param chatMsg 消息内容
     */
    public void addOrRefreshMsg(ChatMsg chatMsg) {
        LogUtil.d("addOrRefresh,message:" + chatMsg);
        if (msgList == null || chatMsg == null) {
            LogUtil.e("msgList == null || message == null");
            return;
        }
        ChatMsg tmpMsg = null;
        for (int position = getItemCount() - 1; position >= 0; position--) {
            if (msgList.get(position).getMsgId().equals(chatMsg.getMsgId())) {
                tmpMsg = msgList.get(position);
                break;
            }
        }

        if (tmpMsg != null) {
            if (chatMsg.isDelete()) {
                msgList.remove(tmpMsg);
                // A full refresh is triggered only when exactly one message remains after the
                // removal.
                if (getItemCount() == 1) {
                    //刷新界面
                    notifyDataSetChanged();
                }
            } else {
                msgList.add(chatMsg);
            }
        } else {
            if (!chatMsg.isDelete()) {
                msgList.add(chatMsg);
            }
        }
    }

    /**
     * 统一更新录音文本
     *
     * @param msgId
     * @param isRecording
     */
    public void updateRecordingState(final String msgId, final boolean isRecording) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatMsg chatMsg = getMsgAt(i);
            if (msgId.equals(chatMsg.getMsgId())
                    && chatMsg.getMsgType() == 2) {
                VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
                LogUtil.d(TAG, i + "-----setRecording:  msgId=chatMsg.getMsgId()-------"
                        + voiceMsg.getMsgId());
                if (voiceMsg.isRecording() != isRecording) {
                    voiceMsg.setRecording(isRecording);
                    //延迟一秒刷新录音状态
                    Observable.timer(1, TimeUnit.SECONDS)//
                            .compose(RxLifeManager.getInstance().<Long>bindLifeEvent(
                                    ChatActivity.TAG, "on_destroy"))
                            .observeOn(AndroidSchedulers.mainThread())//
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    refreshVoiceRecording(msgId, isRecording);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LogUtil.e(throwable);
                                }
                            });
                    return;
                }
            }
        }
    }


    /**
     * 清除选中状态
     */
    private void refreshAndSelect() {
        LogUtil.d(TAG, "-----refreshAndSetSelection ----- ");
        //清除状态
        dismissPopup();
    }

    /**
     * 从列表中移除消息
     *
     * @param msg
     */
    public void removeMsg(ChatMsg msg) {
        if (msgList == null) {
            return;
        }
        for (int position = getItemCount() - 1; position >= 0; position--) {
            ChatMsg chatMsg = getMsgAt(position);
            if (chatMsg.getMsgId().equals(msg.getMsgId())) {
                msgList.remove(chatMsg);
                break;
            }
        }
    }

    /**
     * 播放模式切换监听
     *
     * @param l
     */
    public void setOnSwitchModeClickListener(OnSwitchModeClickListener l) {
        this.switchModeListener = l;
    }

    /**
     * 播放模式切换
     */
    public interface OnSwitchModeClickListener {
        /**
         * 切换模式
         *
         * @param isSpeakerMode 切换到扬声器模式
         */
        void click(boolean isSpeakerMode);

        /**
         * Called before a tapped voice message starts playing.
         */
        void showTodayTopChangeModeTip();
    }

    /**
     * Falls back to the last tapped position when the id is not found, and does nothing when that
     * is also out of range.
     */
    public void refreshShareAnim(String msgId) {
        int currentMsgPos = getMsgPosition(msgId);
        if (currentMsgPos >= getItemCount() || currentMsgPos <= -1) {
            currentMsgPos = lastClickPos;
        }
        if (currentMsgPos >= getItemCount() || currentMsgPos <= -1) {
            return;
        }
        Bundle payload = new Bundle();
        payload.putString(KEY_PAYLOAD_SHARE_ANIM_LAYOUT_REFRESH, "");
        notifyItemChanged(currentMsgPos, payload);
    }

    /**
     * Returns the content image only for media types 5, 6 and 21 that currently have a holder on
     * screen.
     */
    public View getContentImageView(String msgId) {
        int currentMsgPos = getMsgPosition(msgId);
        if (currentMsgPos == -1) {
            return null;
        }
        BaseViewHolder childViewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(currentMsgPos);
        if (childViewHolder == null) {
            return null;
        }

        ChatMsg chatMsg = getMsgAt(currentMsgPos);

        if (chatMsg.getMsgType() != 6 && chatMsg.getMsgType() != 5 && chatMsg.getMsgType() != 21) {
            return null;
        }

        return childViewHolder.getView(R.id.chat_msg_item_content_image);
    }

    /**
     * Posts a change without a payload, so the row gets a full rebind.
     */
    public void refreshMsgItem(String msgId) {
        int itemPosition = getMsgPosition(msgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "current itemPosition is " + itemPosition);
            return;
        }
        notifyItem(itemPosition);
    }

    /**
     * Searches from the end of the list and returns -1 for a null id, a null list or no match.
     */
    private int getMsgPosition(String msgId) {
        if (msgId == null) {
            return -1;
        }

        if (msgList == null) {
            return -1;
        }
        int index = getItemCount() - 1;
        for (int position = index; position >= 0; position--) {
            ChatMsg msg = msgList.get(position);
            if (msg.getMsgId().equals(msgId)) {
                return position;
            }
        }
        return -1;
    }

    public void notifyItem(int itemPosition) {
        notifyItemChanged(itemPosition);
    }

    /**
     * Posts the play-state payload; when playback stops it also cancels the keep-screen-on that
     * playback started.
     */
    private void refreshVoicePlay(String audiographId, boolean isPlay) {
        LogUtil.d(TAG, "refresh play voice  msgId:" + audiographId + "  isReading:" + isPlay);
        if (TextUtils.isEmpty(audiographId)) {
            return;
        }
        int itemPosition = getMsgPosition(audiographId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "refresh play voice current itemPosition is " + itemPosition);
            return;
        }

        Bundle payload = new Bundle();
        payload.putBoolean(KEY_PAYLOAD_VOICE_PLAY, isPlay);
        notifyItemChanged(itemPosition, payload);

        if (activity != null && !isPlay) {
            PlayVoiceOutputManager.getInstance().cancelKeepScreenOn(activity, true);
        }
    }

    /**
     * 控制录音视觉效果
     *
     * @param audiographId
     * @param isRecording
     */
    private void refreshVoiceRecording(String audiographId, boolean isRecording) {
        int itemPosition = getMsgPosition(audiographId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "itemPosition is " + itemPosition);
            return;
        }

        Bundle payload = new Bundle();
        payload.putBoolean(KEY_PAYLOAD_VOICE_RECORDING, isRecording);
        notifyItemChanged(itemPosition, payload);
    }

    /**
     * 刷新已阅读头像列表
     *
     * @param chatMsgId
     */
    public void refreshReadWatchImg(String chatMsgId) {
        int itemPosition = getMsgPosition(chatMsgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "current itemPosition is " + itemPosition);
            return;
        }

        Bundle payload = new Bundle();
        payload.putInt(KEY_PAYLOAD_READ_WATCH_IMG_LIST, 1);
        notifyItemChanged(itemPosition, payload);
    }

    /**
     * 刷新消息item发送状态的payload
     */
    private void refreshSendState(String chatMsgId) {
        int itemPosition = getMsgPosition(chatMsgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "current itemPosition is " + itemPosition);
            return;
        }

        Bundle payload = new Bundle();
        payload.putInt(KEY_PAYLOAD_MSG_SEND_STATE, 1);
        notifyItemChanged(itemPosition, payload);
    }

    /**
     * 刷新弹出菜单对应的消息背景
     */
    private void refreshPopBg(int itemPosition) {
        Bundle payload = new Bundle();
        payload.putInt(KEY_PAYLOAD_REFRESH_POP_BG, 1);
        notifyItemChanged(itemPosition, payload);
    }

    /**
     * Evicts every image path recorded while binding from the memory cache and clears the record.
     */
    public void destroy() {
        LogUtil.d(TAG, "destroy adapter cache，mCacheImagePathList.size:" + cacheImagePathList.size());
        RxDebounceUtil.getInstance().remove(KEY_DELAY_RELOAD_EMOJI);
        for (String path : cacheImagePathList) {
            FrescoUtil.evictFromMemoryCache(path);
        }
        cacheImagePathList.clear();
    }

    /**
     * Delegates to MsgUtil with the account id loaded by setWatchId.
     */
    public boolean checkMsg(ChatMsg chatMsg) {
        return MsgUtil.isMsgBelongToAccount(chatMsg, currentAccountId);
    }
}
