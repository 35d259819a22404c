/*
 * Feeds a list of emoji cells from one emoji package. The constructor or setEmojiPackage stores
 * the package's emoji list, and getCount and getItem read from that stored list. getView reuses or
 * inflates a cell, shows the emoji description and loads the small image from a local folder for
 * the current watch model. It then applies pressed-state backgrounds to the cell and its image.
 * The stored list changes only in those two methods, so it is whatever list the package returned
 * at that moment.
 */
package com.brirevan.watch.view.weichat.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.widget.ViewHolder;

import java.util.List;

/**
 * 表情列表数据适配器
 */
public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private NetEmojiPackage emojiPackage;
    private List<NetEmoji> emojiList;
    
    public EmojiAdapter(Context context, NetEmojiPackage emojiPackage) {
        this.context = context;
        this.emojiPackage = emojiPackage;
        emojiList = emojiPackage.getEmojis();
    }

    /**
     * Swaps the stored list without notifying observers, so callers need to call
     * notifyDataSetChanged for visible cells to refresh.
     */
    public void setEmojiPackage(NetEmojiPackage nep){
        emojiPackage = nep;
        emojiList = emojiPackage.getEmojis();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are requested.
        return null!=emojiList?emojiList.size():0;
    }

    @Override
    public NetEmoji getItem(int position) {
        return null==emojiList?null:emojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay tied to one emoji when the package changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(context, convertView, parent, R.layout.item_chat_emoji);

        SimpleDraweeView sdvEmoji = holder.get(R.id.sdv_chat_emoji_view);
        //描述
        TextView emojiDesc = holder.get(R.id.tv_chat_emoji_desc);
        emojiDesc.setText(getItem(position).getDesc());
        // The path joins the emoji folder, the current watch inner model, the fixed "/base/small/"
        // segment and the emoji code; for inner model M and code C it ends in M/base/small/C.
        String emojiImgPath = PhoneFolderManager.getWeiChatEmojiDir() + AccountUtil.getCurrentWatchInnerModel(context) + "/base/small/" + getItem(position).getCode();
        FrescoUtil.with(sdvEmoji).load(emojiImgPath);
        setItemBackground(holder);
        return holder.getConvertView();
    }

    /**
     * 设置条目和图片的按下状态背景
     * @param holder holder
     */
    private void setItemBackground(ViewHolder holder) {
        View item = holder.getConvertView();
        StateListDrawable itemSld = new StateListDrawable();
        itemSld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#fafafa")));
        itemSld.addState(new int[]{}, new ColorDrawable(Color.parseColor("#fafafa")));
        item.setBackgroundDrawable(itemSld);

        // 图片背景选择
        SimpleDraweeView imageIv = holder.get(R.id.sdv_chat_emoji_view);
        StateListDrawable imageSld = new StateListDrawable();
        imageSld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ebebeb")));
        imageSld.addState(new int[]{}, context.getResources().getDrawable(R.drawable.emoji_img_bg));
        imageIv.setBackgroundDrawable(imageSld);
    }
}
