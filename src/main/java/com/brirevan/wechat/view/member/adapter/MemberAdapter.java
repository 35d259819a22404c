/*
 * Adapter for chat members, where each ChatMember's account type picks how its row is drawn. Type
 * 1 gets a binding badge and a head loaded from files. Type 0 gets a head from a local icon file
 * or a role-based image. Any other type is the "add" item, with a fixed drawable and a clickable
 * head. The head view is tagged with its position for MemberItemClickSupport. addAddItem and
 * removeAddItem keep at most one add item, always at the end of the list. The mode field controls
 * whether addAddItem may append one.
 */
package com.brirevan.wechat.view.member.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.ContactApi;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;

import java.io.File;
import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private boolean addItemVisible = true;
    /**
     * Only read by addAddItem: a new add item is appended only when this is 1.
     */
    private int mode;

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public void bindCustomViewHolder(BaseHolder holder,
            int position) {

        bindHolder((MemberHolder) holder,position);
    }

    @Override
    public BaseHolder createCustomViewHolder(ViewGroup parent,
            int viewType) {
        return createHolder(parent,viewType);
    }

    static class MemberHolder extends BaseHolder{
        TextView nameView;
        SimpleDraweeView headView;
        ImageView typeView;

        MemberHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            nameView = getView(R.id.tv_item_chat_member_name);
            headView = getView(R.id.item_chat_member_head);
            typeView = getView(R.id.iv_item_chat_member_type);
        }
    }

    public MemberAdapter(Context context) {
        super(context);
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public MemberHolder createHolder(ViewGroup parent, int viewType){
        return new MemberHolder(parent,R.layout.item_family_member_item);
    }

    /**
     * Tags the head with the position, then dispatches on account type. In the watch and user
     * branches the head is made non-clickable, so only the add item's head responds to clicks.
     */
    public void bindHolder(MemberHolder holder ,int pos){
        ChatMember member = (ChatMember) getItem(pos);
        String watchId = member.getAccountId();
        BiSpRelationImgsUtil biSpRelationImgsUtil = new BiSpRelationImgsUtil();
        holder.headView.setTag(pos);
        if (member.getAccountType() == 1) { //watch
            bindRegisteredMember(holder,member,watchId);
        } else if(member.getAccountType() == 0) { //user
            bindLocalMember(holder,member,biSpRelationImgsUtil);
        } else {
            // Any other account type is the add item. Its row is made visible and its head
            // clickable, and the type badge is hidden.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.headView.setClickable(true);
            holder.typeView.setVisibility(View.GONE);
            holder.nameView.setText(member.getName());
            FrescoUtil.with(holder.headView).load(R.drawable.chat_member_groupchat_add_default);
        }
    }

    /**
     * Circular head with the default friend avatar as both placeholder and failure image,
     * center-cropped.
     */
    private void loadHead(MemberHolder holder, String path) {
        FrescoUtil.with(holder.headView).setAsCircle().setFailureImage(ContextCompat.getDrawable(context,
                R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).setPlaceHolderImage(
                ContextCompat.getDrawable(context, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP)
                .load(path);
    }

    private void bindRegisteredMember(MemberHolder holder, ChatMember member, String watchId){
        holder.headView.setClickable(false);
        holder.typeView.setVisibility(View.VISIBLE);
        // The current chat watch gets the yellow badge; every other type-1 member gets the blue
        // one.
        if (member.getAccountId().equals(ChattingCacheManager.getInstance().getWatchId())){
            holder.typeView.setImageResource(R.drawable.chat_yellow_binding);
        }else{
            holder.typeView.setImageResource(R.drawable.chat_blue_binding);
        }
        if (member.getCustomIcon() != null) {
            String memHeadPath = PhoneFolderManager.getHeadImagePath(member.getAccountId());
            File memFile = new File(memHeadPath);
            if (memFile.exists() && memFile.isFile()) {
                loadHead(holder,memHeadPath);
            } else {
                // Second source: the head file of the contact matching the account id. If no
                // contact is found, memFile still points at the missing first file, so the next
                // check fails and the default head is used.
                DbContact contact = ContactApi.queryByNumberId(context, member.getAccountId());
                if (contact != null) {
                    memHeadPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                    memFile = new File(memHeadPath);
                }
                if (memFile.exists() && memFile.isFile()){
                    loadHead(holder,memHeadPath);
                }else{
                    FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.bab_head);
                }
            }
        }else {
            // Without a custom icon, the head file for watchId is used. watchId is the same
            // account id passed in from bindHolder.
            String ownHeadPath = PhoneFolderManager.getHeadImagePath(watchId);
            File ownFile = new File(ownHeadPath);
            if (ownFile.exists() && ownFile.isFile()) {
                loadHead(holder,ownHeadPath);
            } else {
                FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.bab_head);
            }
        }
        if (TextUtils.isEmpty(member.getName())){
            holder.nameView.setText(context.getResources().getString(R.string.watch_default_name));
        }else{
            holder.nameView.setText(member.getName());
        }
    }

    /**
     * Shows the head from the member's custom icon file when that file exists. Otherwise it shows
     * the image for the member's role, then sets the name or a default user name.
     */
    private void bindLocalMember(MemberHolder holder, ChatMember member, BiSpRelationImgsUtil biSpRelationImgsUtil){
        holder.headView.setClickable(false);
        holder.typeView.setVisibility(View.GONE);
        if (member.getCustomIcon()!=null){
            String path = MsgUtil.getHeaderPath(member.getCustomIcon());
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                loadHead( holder, path);
            }else {
                // A null role is treated as 0 before looking up the image.
                int role = member.getRole() != null ? member.getRole() : 0;
                int resId = biSpRelationImgsUtil.getImgIdByRole(context,role);
                FrescoUtil.with(holder.headView).setAsCircle().load(resId);
            }
        }else{
            int role = member.getRole() != null ? member.getRole() : 0;
            int resId = biSpRelationImgsUtil.getImgIdByRole(context,role);
            FrescoUtil.with(holder.headView).setAsCircle().load(resId);
        }
        if (TextUtils.isEmpty(member.getName())){
            holder.nameView.setText(context.getResources().getString(R.string.user_default_name));
        }else{
            holder.nameView.setText(member.getName());
        }
    }

    /**
     * 显示add item
     */
    public void addAddItem() {
        addItemVisible = true;
        List<ChatMember> data = getAllData();
        if (data.get(data.size() - 1).getAccountType() == 2) {
            notifyItemChanged(getItemCount() - 1);

        } else {
            if (mode == 1){
                ChatMember addItem = new ChatMember();
                addItem.setAccountType(2);
                addItem.setName(context.getResources().getString(R.string.timed_reminder_voice_add));
                appendItem(addItem);
            }

        }
    }


    /**
     * Removes the last element only when it is an add item. Like addAddItem, it needs a non-empty
     * list.
     */
    public void removeAddItem() {
        addItemVisible = false;
        List<ChatMember> data = getAllData();
        int index = data.size() - 1;
        if (data.get(index).getAccountType() == 2) {
            removeItem(index);
        }
    }
}
