/*
 * Shows a contact list the user reorders by dragging a handle, with avatar, name, number, short
 * number, type icon and admin label on each row. onCreateViewHolder and onBindViewHolder delegate
 * to createItemViewHolder and bindItemViewHolder, which call one bind helper per view. A
 * touch-down on the handle asks OnStartDragListener to start dragging that row; onItemMove and
 * onItemDismiss from ItemTouchHelperAdapter then change the contacts list in place and notify the
 * RecyclerView, while ItemViewHolder restyles itself between onItemSelected and onItemClear.
 * getContacts returns that same list, so the caller sees the new order.
 */
package com.brirevan.contact.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.widget.dragrecycler.ItemTouchHelperAdapter;
import com.brirevan.contact.widget.dragrecycler.ItemTouchHelperViewHolder;
import com.brirevan.contact.widget.dragrecycler.OnStartDragListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 排序联系人适配器
 */
public class ContactSortRecyclerAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
    /**
     * Told when a row's handle is pressed so it can start dragging that row's holder.
     */
    private final OnStartDragListener dragListener;
    private Context mContext;
    private WatchAccount account;
    private List<DbContact> contacts;
    /**
     * Maps a contact's role to a default avatar for contacts that have a salutation.
     */
    private BiSpRelationImgsUtil relationImgsUtil; // 获取系统默认头像
    /**
     * Decides whether short numbers are enabled for the account.
     */
    private ContactVersionUtil versionUtil;

    public ContactSortRecyclerAdapter(Context context, WatchAccount account, List<DbContact> datas, OnStartDragListener listener) {
        this.mContext = context;
        this.account = account;
        this.contacts = datas;
        this.dragListener = listener;

        relationImgsUtil = new BiSpRelationImgsUtil();
        versionUtil = new ContactVersionUtil(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds every holder this adapter uses.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_sort, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        // Leaves the row unbound when the list is null or empty.
        if (null == contacts || contacts.isEmpty()) return;

        DbContact contact = contacts.get(position);

        // 头像
        bindHeadImage(contact, holder.avatarView);
        bindName(contact, holder.nameView); // 称谓
        bindNumber(contact, holder.numberView); // 号码
        bindShortNumber(contact, holder.shortNumberView); // 短号信息
        bindTypeIcon(contact, holder.typeIconView); // 类型图标
        bindAdminLabel(contact, holder.adminView); // 管理员

        // Set on each bind so it refers to this holder; returning false leaves the touch to other
        // handlers, so the drag begins on press without consuming the gesture.
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == contacts ? 0 : contacts.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the list given to the constructor, e.g. a move from 2 to 3
        // makes the items at 2 and 3 trade places; returning true accepts the move.
        Collections.swap(contacts, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the contact from the shared list, so getContacts no longer includes it.
        contacts.remove(position);
        notifyItemRemoved(position);
    }

    private void bindHeadImage(DbContact contact, SimpleDraweeView draweeView) {
        if (null != contact && null != draweeView) {
            // The head image path is derived from the contact id.
            String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
            File headFile = new File(contactHeadImagePath);

            if (headFile.exists()) {
                FrescoUtil.with(draweeView)
                        .setAsCircle()
                        .load(contactHeadImagePath);
            } else {
                // With no file on disk, any cached image for that path is evicted so an old head
                // image cannot reappear, then a default is chosen.
                FrescoUtil.evictFromCache(contactHeadImagePath);
                bindDefaultHead(contact, draweeView);
            }
        }
    }

    // 给头像设置默认头像
    private void bindDefaultHead(DbContact contact, SimpleDraweeView draweeView) {
        // Default avatar order: friend, then school page, then a role image when a salutation
        // exists, then the generic default.
        if (null != contact && null != draweeView) {
            if (null != contact.getFriendServerId()) {
                // 亲友头像
                FrescoUtil.with(draweeView)
                        .setAsCircle()
                        .load(R.drawable.avatar_img_friend_default);
            } else {
                // 非亲友头像
                if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                    // 班牌头像
                    FrescoUtil.with(draweeView)
                            .setAsCircle()
                            .load(R.drawable.avatar_img_xiaoxunt_default);
                } else { // 普通头像
                    if (!TextUtils.isEmpty(contact.getSalutation())) {
                        // 有称谓头像
                        int role = contact.getRole() == null ? 0 : contact.getRole();
                        FrescoUtil.with(draweeView)
                                .setAsCircle()
                                .load(relationImgsUtil.getImgIdByRole(mContext, role));
                    } else {
                        // 无称谓头像
                        FrescoUtil.with(draweeView)
                                .setAsCircle()
                                .load(R.drawable.avatar_img_defined_default);
                    }
                }
            }
        }
    }

    private void bindName(DbContact contact, TextView nameView) {
        // School page contacts show their salutation as is, even when empty; other contacts fall
        // back to the unknown string.
        if (null != contact && null != nameView) {
            if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                nameView.setText(contact.getSalutation());
            } else if (!TextUtils.isEmpty(contact.getSalutation())) {
                nameView.setText(contact.getSalutation());
            } else {
                nameView.setText(mContext.getString(R.string.unknown));
            }
        }
    }

    private void bindNumber(DbContact contact, TextView numberView) {
        if (null != contact && null != numberView) {
            String number = contact.getLongNumber();
            // When there is no long number, the salutation fills the number line.
            numberView.setText(TextUtils.isEmpty(number) ? contact.getSalutation() : number);
        }
    }

    private void bindShortNumber(DbContact contact, TextView shortNumberView) {
        if (null != contact && null != shortNumberView) {
            // School page rows show a fixed same-number text in place of a short number.
            if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                // 班牌联系人
                shortNumberView.setText(mContext.getString(R.string.contact_sp_same_number));
            } else {
                // 普通联系人或亲友
                // 短号
                if (versionUtil.isShortNumberEnabled(account) &&
                        (!FunSupportUtil.isY01(mContext) || contact.getFriendWatchId() == null)) {
                    // Reached only when short numbers are enabled for the account and either
                    // FunSupportUtil.isY01 is false or the contact has no friend watch id; shows
                    // the labelled short number, or an add prompt when it is empty.
                    if (!TextUtils.isEmpty(contact.getShortNumber())) {
                        shortNumberView.setText(mContext.getString(R.string.short_number_) + contact.getShortNumber());
                    } else {
                        shortNumberView.setText(mContext.getString(R.string.add_short_number));
                    }
                } else {
                    // Otherwise the line is hidden, and the return skips the number-merge check
                    // below.
                    shortNumberView.setVisibility(View.GONE);
                    return;
                }
                // 号码合一
                if (contact.getFriendWatchId() != null && !FunSupportUtil.isSupportNumberMerge(mContext)) {
                    // A contact with a friend watch id keeps the line hidden when number merge is
                    // not supported, even though its text was set above.
                    shortNumberView.setVisibility(View.GONE);
                } else {
                    shortNumberView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindTypeIcon(DbContact contact, ImageView typeView) {
        if (null != contact && null != typeView) {
            // 只有简单联系人显示扫描图标
            if (null != contact.getMobileWatchId()) {
                // Checked in order: mobile watch id, then friend watch id, then the plain contact
                // icon.
                typeView.setImageResource(R.drawable.address_book_scanning);
            } else if (null != contact.getFriendWatchId()) {
                typeView.setImageResource(R.drawable.address_book_friend);
            } else {
                typeView.setImageResource(R.drawable.address_book_contacts);
            }
        }
    }

    private void bindAdminLabel(DbContact contact, TextView adminView) {
        if (null != contact && null != adminView) {
            // The admin label is shown only for ADMIN contacts.
            if (ContactService.ContactType.ADMIN.equals(contact.getContactType())) {
                adminView.setVisibility(View.VISIBLE);
            } else {
                adminView.setVisibility(View.GONE);
            }
        }
    }

    public List<DbContact> getContacts() {
        // Returns the live list that drags reorder and dismissals shrink, not a copy.
        return contacts;
    }

    /**
     * Row holder whose two callbacks restyle the row while it is dragged and restore it
     * afterwards.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        final SimpleDraweeView avatarView;
        final TextView nameView;
        final TextView numberView;
        final TextView shortNumberView;
        final ImageView handleView;
        final ImageView typeIconView;
        final TextView adminView;

        ItemViewHolder(View itemView) {
            super(itemView);

            this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_sort_contact_item_head);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_sort_contact_item_name);
            this.numberView = (TextView) itemView.findViewById(R.id.tv_sort_contact_item_tel);
            this.shortNumberView = (TextView) itemView.findViewById(R.id.tv_sort_contact_item_tel_short);
            this.handleView = (ImageView) itemView.findViewById(R.id.iv_sort_contact_item_handle);
            this.typeIconView = (ImageView) itemView.findViewById(R.id.iv_sort_contact_item_channel);
            this.adminView = (TextView) itemView.findViewById(R.id.contact_item_admin_tv);
        }

        @Override
        public void onItemSelected() {
            // While dragged, the row gets a shadow background, a slightly transparent avatar and
            // grey name text.
            itemView.setBackgroundResource(R.drawable.contact_sort_bg_shadow);
            setSelectedStyle(itemView);
        }

        @Override
        public void onItemClear() {
            // Restores the normal background, full avatar opacity and dark name text.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_press_up));
            clearSelectedStyle(itemView);
        }

        private void setSelectedStyle(View itemView) {
            avatarView.setAlpha(0.8f);
            nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_888888));
        }

        private void clearSelectedStyle(View itemView) {
            avatarView.setAlpha(1.0f);
            nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.black_222222));
        }
    }
}
