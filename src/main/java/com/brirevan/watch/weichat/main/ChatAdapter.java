/*
 * Feeds chat voice messages to a ListView, choosing an incoming or outgoing row layout per item
 * and filling each row from the item's ChatEntity, whose message JSON is parsed into a ChatMessage
 * on every bind. All rows share one load animation, and bindView calls its setters in a fixed
 * order: setWatchLocation comes after setDateTime because it can show a date that the time rule
 * hid. Tapping a row's state icon when its status is 4 starts ChatUploadService for the item,
 * stores status 3 in ChatDatabase and rebinds the row through updateView, which needs the ListView
 * given to setListView. New pages of items are merged into dataList and re-sorted by
 * ChatComparator.
 */
package com.brirevan.watch.weichat.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.holiday.adapter.ViewHolder;
import com.brirevan.watch.common.view.CircleImageView;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.model.server.ChatMessage;
import com.brirevan.watch.weichat.server.upload.ChatUploadService;
import com.brirevan.watch.weichat.util.ChatComparator;
import com.brirevan.watch.weichat.util.DateUtil;
import com.brirevan.watch.weichat.util.FileUtil;
import com.brirevan.watch.weichat.util.ImageUtil;
import com.brirevan.watch.weichat.util.JsonUtil;
import com.brirevan.watch.weichat.util.MessageUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天数据适配器
 */
public class ChatAdapter extends BaseListAdapter<ChatItem> {
    private ListView chatListView;
    private ChatDatabase database;
    /**
     * One animation instance shared by the state icon of every row, rather than one created per
     * row.
     */
    private Animation loadingAnimation;
    private LinearInterpolator interpolator;

    public ChatAdapter(Context context, List<ChatItem> dataList) {
        super(context, dataList);
        database = new ChatDatabase(context);
        loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        interpolator = new LinearInterpolator();
        // Without this the animation would use the default accelerate-decelerate interpolator;
        // linear keeps its progress even over each cycle.
        loadingAnimation.setInterpolator(interpolator);
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = getItem(position);
        // The return value must lie in 0 to getViewTypeCount() minus 1, which TYPE_RIGHT 0 and
        // TYPE_LEFT 1 satisfy. createViewByType uses the same isComeMessage test, so a recycled
        // view always has the layout of its type.
        return MessageUtil.isComeMessage(mContext, item) ? TYPE_LEFT
                : TYPE_RIGHT;
    }

    /**
     * @Describe 添加数据到列表顶部
     */
    @Override
    public void addDataToTop(List<ChatItem> list) {
        // dataList is cleared and refilled in place, not replaced, so the base adapter keeps using
        // the same list object. The final order is whatever sortChatItem produces, so putting the
        // new items first only sets the sort's input order.
        List<ChatItem> tempList = new ArrayList<ChatItem>();
        tempList.addAll(list);
        tempList.addAll(dataList);
        dataList.clear();
        dataList.addAll(tempList);
        ChatComparator.sortChatItem(dataList);
        notifyDataSetChanged();
    }

    /**
     * @Describe 添加数据到列表的在最底部
     */
    @Override
    public void addDateToBottom(List<ChatItem> list) {
        LogUtil.v(" 添加数据至底部");
        // 把list集合添加list集合的后面
        dataList.addAll(list);
        // 对其进行排序
        ChatComparator.sortChatItem(dataList);
        // As with addDataToTop, the sort decides where the appended items end up, not the append.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private static final int TYPE_LEFT = 1;
    private static final int TYPE_RIGHT = 0;

    /**
     * Inflating with a null parent means the root layout params from the XML are not applied. The
     * type test must match getItemViewType, or a recycled view could carry the wrong layout.
     */
    private View createViewByType(int position, ChatItem item) {
        return MessageUtil.isComeMessage(mContext, item) ? mInflater.inflate(
                R.layout.chat_item_voice_left, null) : mInflater.inflate(
                R.layout.chat_item_voice_right, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ChatItem item = dataList.get(position);
        if (convertView == null) {
            convertView = createViewByType(position, item);
        }
        TextView dateView = ViewHolder.get(convertView,
                R.id.tv_chat_item_date); // 时间
        LinearLayout locationLayout = ViewHolder.get(convertView,
                R.id.ll_chat_item_position);
        TextView locationView = ViewHolder.get(convertView,
                R.id.tv_chat_item_position); // 位置
        CircleImageView headerView = ViewHolder.get(convertView,
                R.id.iv_chat_item_header); // 头像
        TextView nameView = ViewHolder.get(convertView, R.id.tv_chat_item_name); // 名字
        RelativeLayout voiceView = ViewHolder.get(convertView,
                R.id.rl_chat_item_voice);
        ImageView voiceWaveView = ViewHolder.get(convertView,
                R.id.iv_chat_item_voice_wave); // 波形
        TextView lengthView = ViewHolder.get(convertView,
                R.id.tv_chat_item_length); // 语音长度
        ImageView stateView = ViewHolder.get(convertView,
                R.id.iv_chat_item_state); // 消息发送状态

        ChatEntity entity = item.getChatEntity();
        ChatMessage message = JSONUtil.fromJSON(entity.getMessage(),
                ChatMessage.class);
        // The creation time drives both the shown date and the five-minute hiding rule in
        // setDateTime.
        long curDate = entity.getCreateTime();

        setDateTime(position, dateView, curDate);
        setVoiceLength(lengthView, message);
        setHeadName(headerView, nameView, item);
        setVoiceBar(item, voiceView, voiceWaveView, stateView, message);

        // Must follow setDateTime. When the item has a location, this makes the date visible again
        // even if the time rule hid it.
        setWatchLocation(item, dateView, locationLayout, locationView);

        int state = entity.getStatus();
        // The click listener is rebuilt on every bind with the status read here, so a tap acts on
        // the status the row currently shows.
        setStateClick(position, item, stateView, entity, state);
        setMessageState(item, stateView, state);

        return convertView;
    }

    /**
     * A status outside 3 to 7 leaves the icon as it was from the item last bound to this view.
     * Cases 4 and 5 clear the animation because the same view may still be animating from an
     * earlier status 3 binding.
     */
    private void setMessageState(ChatItem item, ImageView stateView, int state) {
        switch (state) {
            case 3:
                stateView.setVisibility(View.VISIBLE);
                stateView.setBackgroundResource(R.drawable.chat_to_load);
                stateView.startAnimation(loadingAnimation);
                break;
            case 4:
                stateView.clearAnimation();
                stateView.setVisibility(View.VISIBLE);
                stateView
                        .setBackgroundResource(R.drawable.chat_circle_state5);
                break;
            case 5:
                stateView.clearAnimation();
                stateView.setVisibility(View.VISIBLE);
                stateView
                        .setBackgroundResource(R.drawable.chat_circle_state3);
                break;
            case 6:
                stateView.setVisibility(View.VISIBLE);
                stateView
                        .setBackgroundResource(R.drawable.chat_remind_pink);
                break;
            case 7:
                stateView.setVisibility(View.GONE);
                break;
        }
    }

    private void setStateClick(final int position, final ChatItem item,
                               ImageView stateView, final ChatEntity entity, final int state) {
        // Only status 4 reacts. The item is handed to the upload service first, then saved as
        // status 3 and rebound, so the icon switches to the load animation at once.
        stateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (state == 4) {
                    sendResendBroadcast(item);
                    entity.setStatus(3);
                    item.setChatEntity(entity);
                    database.update(item);
                    // updateView stores the item at this position and rebinds the row only if it
                    // is on screen.
                    updateView(position, item);
                }
            }
        });
    }

    private void setWatchLocation(final ChatItem item, TextView dateView,
                                  LinearLayout locationLayout, TextView locationView) {
        final String location = item.getLocation();
        final ChatEntity entity = item.getChatEntity();
        // These values are captured as finals so the click listener keeps the ones from this bind.
        final ChatMessage message = JSONUtil.fromJSON(entity.getMessage(),
                ChatMessage.class);
        final long curDate = entity.getCreateTime();
        // A null or empty location hides the bar. Otherwise a tap opens WatchPositionActivity with
        // the message's coordinates, the location text and the formatted creation time.
        if ((location != null) && (location.length() > 0)) {
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(location);
            dateView.setVisibility(View.VISIBLE);

            locationLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            WatchPositionActivity.class);
                    intent.putExtra("latitude", message.getLatitude());
                    intent.putExtra("longitude", message.getLongitude());
                    intent.putExtra("location", location);
                    intent.putExtra("time", DateUtil.getShowTime(curDate));

                    mContext.startActivity(intent);
                }
            });

        } else {
            // 位置请求框隐藏
            locationLayout.setVisibility(View.GONE);
        }

    }

    private void setVoiceBar(ChatItem item, RelativeLayout voiceView,
                             ImageView voiceWaveView, ImageView stateView, ChatMessage message) {
        // The bubble width grows with the recorded length: getLengthByTime maps the voice time to
        // a width, and the height wraps its content.
        voiceView.setLayoutParams(new LinearLayout.LayoutParams((int) ImageUtil
                .getLengthByTime(mContext, message.getVocTime().intValue()),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        voiceView.setOnClickListener(new VoicePlayClickListener(mContext,
                item, voiceWaveView, stateView));
    }

    private void setHeadName(CircleImageView headerView, TextView nameView,
                             ChatItem item) {
        ChatEntity entity = item.getChatEntity();
        String watchId = entity.getDialogId(); // 手表id
        String accountId = entity.getAccountId(); // 对方账号id

        // Name and header are looked up on every bind, which is why a name or header change needs
        // only notifyDataSetChanged. A type other than 1 takes a drawable id chosen by account and
        // watch id.
        if (entity.getAccountType().intValue() == 1) { // 手表
            String name = UserInfoUtil.getWatchNameById(mContext, watchId);
            nameView.setText(name);

            // 设置头像
            String watchHeadPath = UserInfoUtil
                    .getWatchHeaderPathById(watchId);
            if (FileUtil.isFileExists(watchHeadPath)) {
                headerView.setImageBitmap(ImageUtil.getBabyHead(watchId));
            } else {
                headerView.setImageResource(R.drawable.bab_head);
            }
        } else {// 家属
            String name = UserInfoUtil.getUserNameById(mContext, accountId,
                    watchId);
            nameView.setText(name);
            headerView.setImageResource(UserInfoUtil.getUserHeaderById(mContext, accountId,watchId));
        }
    }

    private void setVoiceLength(TextView lengthView, ChatMessage message) {
        // 设置时长
        int time = message.getVocTime();
        // Example: a voice time of 12 gives the text 12″.
        lengthView.setText(new StringBuilder(time + "")
                .append("″").toString());
        lengthView.setVisibility(View.VISIBLE);
    }

    private void setDateTime(int position, TextView dateView, long curDate) {
        // 设置时间
        dateView.setText(DateUtil.getShowTime(curDate));

        if (position == 0) {
            dateView.setVisibility(View.VISIBLE);

        } else {
            long preDate = 0;
            preDate = dataList.get(position - 1).getChatEntity()
                    .getCreateTime();
            // curDate<>preDate 60000*5=300000 允许的间隔时间 5分钟
            long match = curDate - preDate;
            // The window is checked in both directions. Example: a previous time of 1,000,000 ms
            // and a current time of 1,200,000 ms give 200,000, which is inside the window, so the
            // date is hidden. A current time of 1,400,000 gives 400,000, so the date is shown.
            if (match > -300000L && match < 300000L) {
                dateView.setVisibility(View.GONE);

            } else {
                dateView.setVisibility(View.VISIBLE);
            }
        }

    }

    public ChatItem getLastItem() {
        // Returns null on an empty list instead of throwing.
        return dataList.size() > 0 ? dataList.get(dataList.size() - 1) : null;
    }

    public ChatItem getFirstItem() {
        return dataList.size() > 0 ? dataList.get(0) : null;
    }

    @Override
    public ChatItem getItem(int position) {
        // Like List.get, this throws IndexOutOfBoundsException for a position outside the list.
        return dataList.get(position);
    }

    /**
     * @return 返回当前消息的序号
     * @Describe 获取消息在数据中的序号
     */
    public int getItemIndex(ChatItem item) {
        LogUtil.v("获取消息在数据中的序号");
        // Returns -1 both when item is null and when no identifier matches, so an unknown item maps
        // to no row. With duplicate identifiers, the last match is returned.
        int index = -1;

        if (item != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // The passed item's entity and identifier must be non-null, since equals is called
                // on that identifier.
                if (item.getChatEntity().getIdentify()
                        .equals(dataList.get(i).getChatEntity().getIdentify())) {
                    index = i;
                }
            }
            return index;

        } else {
            return index;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items are merged in above it.
        return position;
    }

    public void updateView(int position, ChatItem item) {
        LogUtil.v("更新item");
        // The item goes into the list for every row it has; only rows currently on screen are
        // rebound in place, and rows off screen show it on their next normal bind.
        if (position >= 0) {
            updateOneData(position, item); // 更新数据
        }
        // setListView must have been called first, or chatListView is null here.
        int firstItemIndex = chatListView.getFirstVisiblePosition();
        int lastItemIndex = chatListView.getLastVisiblePosition();
        if ((position >= firstItemIndex) && (position <= lastItemIndex)) {
            // getChildAt counts only visible children. Example: with rows 10 to 15 on screen,
            // position 12 is child 2.
            View view = chatListView.getChildAt(position - firstItemIndex); // 获取固定item对应的View
            bindView(position, view, chatListView);
        }
    }

    public void setListView(ListView chatListView) {
        this.chatListView = chatListView;
    }

    private void sendResendBroadcast(ChatItem item) {
        // The service is started directly, with the item serialized to JSON. failedType depends on
        // whether the message JSON holds a non-empty key value.
        Intent intent = new Intent(mContext, ChatUploadService.class);
        intent.setAction("weichat.ACTION_UPLOAD_SINGLE_VOICE");
        intent.putExtra("single_chat_item", JSONUtil.toJSON(item));
        String key = JsonUtil.parseStringFromData(item.getChatEntity()
                .getMessage(), "key");
        if (key == null || "".equals(key)) {
            // 0 上传语音、 1 发送消息
            intent.putExtra("failedType", 0);
        } else {
            // 0 上传语音、 1 发送消息
            intent.putExtra("failedType", 1);
        }
        mContext.startService(intent);
    }
}
