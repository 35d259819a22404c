/*
 * RecyclerView adapter for the chat list. It shows each message with a layout chosen by the
 * message's class and by whether this account sent it. getItemViewType maps a message to a
 * ViewType code, onCreateViewHolder inflates the matching layout through inflateViewHolder, and
 * the ChatMsgViewHolder constructor looks up that layout's child views for the same code. A code
 * outside the known set, such as -1 for a null or unrecognised message, gets a fallback layout.
 * The list is stored as passed, so getItemCount follows changes the caller makes to it.
 */
package com.brirevan.watch.view.weichat.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.EmojiMsg;
import com.brirevan.wechat.bean.view.HintMsg;
import com.brirevan.wechat.bean.view.TextMsg;
import com.brirevan.wechat.bean.view.VoiceMsg;

import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.ChatMsgViewHolder> {

    // Item view types
    interface ViewType {
        int SEND_VOICE = 0;
        int RECEIVE_VOICE = 1;
        int SEND_TXT = 2;
        int RECEIVE_TXT = 3;
        int SEND_EMOJI = 4;
        int RECEIVE_EMOJI = 5;
        int HINT = 6;
    }

    /**
     * Used to obtain the LayoutInflater and to build the placeholder view for hint messages.
     */
    private Context context;

    private List<ChatMsg> msgs;

    /**
     * Account id of this user: a message whose IM account id equals it is drawn on the sending
     * side. It must not be null, since isSelfMsg calls equals on it.
     */
    private Long selfAccountId;


    public ChatMsgAdapter(Context context, List<ChatMsg> msgs, Long selfAccountId){
        this.context = context;
        this.msgs = msgs;
        this.selfAccountId = selfAccountId;
    }

    /**
     * Direction first, then class. For example, a TextMsg from selfAccountId gives SEND_TXT (2),
     * and the same class from anyone else gives RECEIVE_TXT (3). HintMsg gives HINT in both
     * directions, and any other class falls through to -1.
     */
    private int getViewTypeForMsg(ChatMsg msg) {
        if (isSelfMsg(msg)) {
            if (msg instanceof TextMsg) {
                return ViewType.SEND_TXT;
            } else if (msg instanceof EmojiMsg) {
                return ViewType.SEND_EMOJI;
            } else if (msg instanceof VoiceMsg) {
                return ViewType.SEND_VOICE;
            } else if (msg instanceof HintMsg) {
                return ViewType.HINT;
            }
        } else {
            if (msg instanceof TextMsg) {
                return ViewType.RECEIVE_TXT;
            } else if (msg instanceof EmojiMsg) {
                return ViewType.RECEIVE_EMOJI;
            } else if (msg instanceof VoiceMsg) {
                return ViewType.RECEIVE_VOICE;
            } else if (msg instanceof HintMsg) {
                return ViewType.HINT;
            }
        }
        return -1;
    }

    /**
     * Each known code gets its own layout, inflated against parent without attaching it, since
     * RecyclerView attaches item views itself.
     */
    private ChatMsgViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ViewType.SEND_VOICE:
                view = LayoutInflater.from(context).inflate(R.layout.layout_send_voice, parent, false);
                break;
            case ViewType.RECEIVE_VOICE:
                view = LayoutInflater.from(context).inflate(R.layout.layout_receive_voice, parent, false);
                break;
            case ViewType.SEND_TXT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_send_txt, parent, false);
                break;
            case ViewType.RECEIVE_TXT:
                view = LayoutInflater.from(context).inflate(R.layout.layout_receive_txt, parent, false);
                break;
            case ViewType.SEND_EMOJI:
                view = LayoutInflater.from(context).inflate(R.layout.layout_send_emoji, parent, false);
                break;
            case ViewType.RECEIVE_EMOJI:
                view = LayoutInflater.from(context).inflate(R.layout.layout_receive_emoji, parent, false);
                break;
            case ViewType.HINT:
                //提示类消息，待定
                view = new View(context);
                break;
            // Reached for -1 from getItemViewType or any other unknown code. The error is logged
            // and a layout containing unknown_tv is used, so the row still renders.
            default:
                LogUtil.e("msg type error:" + viewType);
                view = LayoutInflater.from(context).inflate(R.layout.layout_unknown_view_type, parent, false);
                break;
        }
        // The code goes with the view so the holder looks up the ids of the layout just inflated.
        return new ChatMsgViewHolder(view,viewType);
    }

    /**
     * Long.equals compares values, so two distinct Long objects holding the same number count as
     * self, and a null IM account id counts as not self.
     */
    private boolean isSelfMsg(ChatMsg msg) {
        return selfAccountId.equals(msg.getImAccountId());
    }

    public ChatMsgViewHolder createMsgViewHolder(ViewGroup parent, int viewType){
        return inflateViewHolder(parent,viewType);
    }

    public void bindMsgViewHolder(ChatMsgViewHolder holder, int position){

    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // msgs.get throws for a position outside the list; a null element is logged and mapped to
        // -1, which later selects the fallback layout.
        ChatMsg chatMsg = msgs.get(position);
        if (chatMsg == null) {
            LogUtil.e("chatMsg is null on getItemViewType,position:" + position);
            return -1;
        }

        return getViewTypeForMsg(chatMsg);
    }

    @Override
    public void onBindViewHolder(ChatMsgViewHolder holder, int position) {
        bindMsgViewHolder(holder,position);
    }

    /**
     * viewType is the value getItemViewType returned for some position, which can be -1.
     */
    @Override
    public ChatMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMsgViewHolder(parent,viewType);
    }

    /**
     * Holds the child views of one row; only the fields for its viewType are set. For example, a
     * RECEIVE_TXT holder gets headImg, nameText and contentText, while msgStateImg, descText and
     * the voice and emoji fields stay null.
     */
    class ChatMsgViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImg;
        TextView nameText;
        ImageView msgStateImg;
        ImageView voiceLengthImg;
        TextView durationText;
        ImageView unreadImg;
        TextView descText;
        TextView contentText;
        SimpleDraweeView emojiImg;
        /**
         * Records the code this holder was built for, which also tells which of the fields above
         * were filled.
         */
        int viewType;
        TextView unknownText;

        public ChatMsgViewHolder(View itemView,int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Child views are looked up once when the holder is created, so the holder keeps its
            // references when RecyclerView reuses it for another row of the same type.
            bindViews(itemView,viewType);
        }

        /**
         * Sent voice rows have a state image and a description; received voice rows have an unread
         * image instead.
         */
        private void bindSendVoiceViews(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.send_voice_head);
            nameText = (TextView) view.findViewById(R.id.send_voice_name);
            voiceLengthImg = (ImageView) view.findViewById(R.id.send_voice_length_img);
            msgStateImg = (ImageView) view.findViewById(R.id.send_voice_msg_state);
            descText = (TextView) view.findViewById(R.id.send_voice_desc);
            durationText = (TextView) view.findViewById(R.id.send_voice_duration);
        }

        /**
         * Must cover the same codes as inflateViewHolder. HINT looks up nothing, and the default
         * case reads only unknown_tv from the fallback layout.
         */
        private void bindViews(View view,int type) {
            switch (type) {
                case ViewType.SEND_VOICE:
                    bindSendVoiceViews(view);
                    break;

                case ViewType.RECEIVE_VOICE:
                    bindReceiveVoiceViews(view);
                    break;
                case ViewType.SEND_TXT:
                    bindSendTxtViews(view);
                    break;
                case ViewType.RECEIVE_TXT:
                    bindReceiveTxtViews(view);
                    break;
                case ViewType.SEND_EMOJI:
                    bindSendEmojiViews(view);
                    break;
                case ViewType.RECEIVE_EMOJI:
                    bindReceiveEmojiViews(view);
                    break;

                case ViewType.HINT:
                    break;
                default:
                    LogUtil.e("msg type error:" + type);
                    bindUnknownViews(view);
                    break;
            }
        }

        private void bindReceiveVoiceViews(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.receive_voice_head);
            nameText = (TextView) view.findViewById(R.id.receive_voice_name);
            voiceLengthImg = (ImageView) view.findViewById(R.id.receive_voice_length_img);
            unreadImg = (ImageView) view.findViewById(R.id.receive_voice_unread);
            durationText = (TextView) view.findViewById(R.id.receive_voice_duration);
        }

        private void bindSendTxtViews(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.send_txt_head);
            nameText = (TextView) view.findViewById(R.id.send_txt_name);
            contentText = (TextView) view.findViewById(R.id.send_txt_content);
            msgStateImg = (ImageView) view.findViewById(R.id.send_txt_msg_state);
            descText = (TextView) view.findViewById(R.id.send_txt_desc);
        }

        /**
         * Received text rows have no state image or description, so those fields stay null.
         */
        private void bindReceiveTxtViews(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.receive_txt_head);
            nameText = (TextView) view.findViewById(R.id.receive_txt_name);
            contentText = (TextView) view.findViewById(R.id.receive_txt_content);
        }

        private void bindSendEmojiViews(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.send_emoji_head);
            nameText = (TextView) view.findViewById(R.id.send_emoji_name);
            emojiImg = (SimpleDraweeView) view.findViewById(R.id.send_emoji_img);
            msgStateImg = (ImageView) view.findViewById(R.id.send_emoji_msg_state);
            descText = (TextView) view.findViewById(R.id.send_emoji_desc);
        }

        /**
         * Like received text, only the head, name and emoji image are looked up; msgStateImg and
         * descText stay null.
         */
        private void bindReceiveEmojiViews(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.receive_emoji_head);
            nameText = (TextView) view.findViewById(R.id.receive_emoji_name);
            emojiImg = (SimpleDraweeView) view.findViewById(R.id.receive_emoji_img);
        }

        private void bindUnknownViews(View view) {
            unknownText = (TextView) view.findViewById(R.id.unknown_tv);
        }

        /**
         * Precondition: the holder's layout set nameText. For HINT or fallback holders nameText is
         * null, so this call throws NullPointerException.
         */
        public void setName(String name) {
            nameText.setText(name);
        }

    }

}
