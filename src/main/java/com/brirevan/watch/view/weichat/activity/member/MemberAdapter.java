/*
 * Binds ChatMember items into member tiles, each with a round head image, a name and, for type 1
 * accounts, a badge. The head image depends on the account type. Type 1 tries a stored head image,
 * then a contact's head image, then a default. Type 0 tries its custom icon file, then an image
 * picked by role. Any other type becomes the add tile. showAdd and hideAdd keep at most one type 2
 * add tile at the end of the list, and isShowAdd decides whether that tile is visible when bound.
 * Position tags set on the head view are read by MemberItemClickSupport.
 */
package com.brirevan.watch.view.weichat.activity.member;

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
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.io.File;
import java.util.List;

public class MemberAdapter extends BaseAdapter<ChatMember, MemberAdapter.MemberHolder> {

    /**
     * Starts true, so an add tile already in the data is shown until hideAdd is called.
     */
    private boolean isShowAdd = true;

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public MemberHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(parent, R.layout.chat_member_item);
    }

    @Override
    public void bindCustomViewHolder(MemberHolder holder, final int position) {
        ChatMember account = getItem(position);
        String accountId = account.getAccountId();
        BiSpRelationImgsUtil biSpRelationImgsUtil = new BiSpRelationImgsUtil();
        // MemberItemClickSupport reads this back to report which tile's head was tapped.
        holder.headView.setTag(position);

        if (account.getAccountType() == 1) {
            holder.headView.setClickable(false);
            holder.typeView.setVisibility(View.VISIBLE);

            // The badge is yellow for the current watch and blue for any other watch.
            if (account.getAccountId().equals(AccountUtil.getCurrentWatchId())) {
                holder.typeView.setImageResource(R.drawable.chat_yellow_binding);
            } else {
                holder.typeView.setImageResource(R.drawable.chat_blue_binding);
            }

            // Only whether the custom icon is null matters here; its value is not used for type 1
            // accounts.
            if (account.getCustomIcon() != null) {
                String path = PhoneFolderManager.getHeadImagePath(account.getAccountId());
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    FrescoUtil.with(holder.headView)
                            .setAsCircle()
                            .load(path);
                } else {
                    // Falls back to the head image saved for a contact whose number id equals the
                    // account id.
                    DbContact dbContact = new ContactDao(context).queryByNumberId(account.getAccountId());
                    if (dbContact != null) {
                        path = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
                        file = new File(path);
                    }
                    // If no contact was found, file still points at the missing head image, so
                    // this test fails and the default head is loaded.
                    if (file.exists() && file.isFile()) {
                        FrescoUtil.with(holder.headView)
                                .setAsCircle()
                                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h)
                                .setPlaceHolderImage(ContextCompat.getDrawable(context, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.h)
                                .load(path);
                    } else {
                        FrescoUtil.with(holder.headView)
                                .setAsCircle()
                                .load(R.drawable.bab_head);
                    }
                }
            } else {
                String path = PhoneFolderManager.getHeadImagePath(accountId);
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    FrescoUtil.with(holder.headView)
                            .setAsCircle()
                            .load(path);
                } else {
                    FrescoUtil.with(holder.headView)
                            .setAsCircle()
                            .load(R.drawable.bab_head);
                }
            }
            if (TextUtils.isEmpty(account.getName())) {
                holder.nameView.setText(ResUtil.getString(R.string.watch_default_name));
            } else {
                holder.nameView.setText(account.getName());
            }
        } else if (account.getAccountType() == 0) {
            holder.headView.setClickable(false);
            holder.typeView.setVisibility(View.GONE);
            if (account.getCustomIcon() != null) {
                // For type 0 the custom icon value is turned into a local path, and that file is
                // loaded only if it exists.
                String filePath = MsgUtil.getHeaderPath(account.getCustomIcon());
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    FrescoUtil.with(holder.headView)
                            .setAsCircle()
                            .load(filePath);
                } else {
                    // A null role is treated as 0 before the image is picked by role.
                    int role = account.getRole() != null ? account.getRole():0;
                    int resId = biSpRelationImgsUtil.getImgIdByRole(context,role);
                    FrescoUtil.with(holder.headView)
                            .setAsCircle()
                            .load(resId);
                }
            } else {
                int role = account.getRole() != null ? account.getRole():0;
                int resId = biSpRelationImgsUtil.getImgIdByRole(context,role);
                FrescoUtil.with(holder.headView)
                        .setAsCircle()
                        .load(resId);
            }
            if (TextUtils.isEmpty(account.getName())) {
                holder.nameView.setText(ResUtil.getString(R.string.user_default_name));
            } else {
                holder.nameView.setText(account.getName());
            }
        } else {
            // Covers type 2 and any other type; while the add tile is hidden it is collapsed
            // rather than removed.
            if (isShowAdd) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.headView.setClickable(true);
                holder.typeView.setVisibility(View.GONE);
                // showAdd sets the add tile's name to the add string.
                holder.nameView.setText(account.getName());
                FrescoUtil.with(holder.headView)
                        .load(R.drawable.chat_member_groupchat_add_default);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
            LogUtil.w("account type error");
        }
    }

    /** Add结点显示和隐藏 */
    public void showAdd() {
        this.isShowAdd = true;
        // Precondition: the list holds at least one item, because its last element is read.
        List<ChatMember> data = getAllData();
        int memberType = data.get(data.size() - 1).getAccountType();
        // An existing add tile is only rebound so that it becomes visible again; otherwise a new
        // one is appended, for example [A, B] becomes [A, B, add].
        if (memberType == 2) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            ChatMember add = new ChatMember();
            add.setAccountType(2);
            add.setName(context.getString(R.string.timed_reminder_voice_add));
            appendItem(add);
        }
    }

    public void hideAdd() {
        this.isShowAdd = false;
        List<ChatMember> data = getAllData();
        int end = data.size() - 1;
        // Only a trailing type 2 item is removed, for example [A, B, add] becomes [A, B]; without
        // an add tile the list is unchanged. As in showAdd, an empty list fails here.
        int memberType = data.get(end).getAccountType();
        if (memberType == 2) {
            removeItem(end);
        }
    }

    @Override
    public int getCustomViewType(int position) {
        // All tiles, the add tile included, share view type 0 and one layout.
        return 0;
    }

    static class MemberHolder extends BaseHolder {

        TextView nameView;

        SimpleDraweeView headView;

        ImageView typeView;

        /**
         * The three child views are looked up once here and reused on every bind.
         */
        MemberHolder(ViewGroup parent, @LayoutRes int layoutResId) {
            super(parent, layoutResId);
            nameView = (TextView) getView(R.id.tv_item_chat_member_name);
            headView = (SimpleDraweeView) getView(R.id.item_chat_member_head);
            typeView = (ImageView) getView(R.id.iv_item_chat_member_type);
        }
    }
}
