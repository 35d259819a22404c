/*
 * Shows a reorderable list of contacts and keeps the list it was given as the one record of their
 * order. Each bind fills a row with a portrait, name, numbers, a channel icon and an admin tip,
 * and arms the row's handle. Pressing the handle asks the drag listener to start a drag. Moves and
 * dismissals then edit that same list in place and notify the RecyclerView. A caller reads the
 * final order back through getSortContactList, which returns the list object passed to the
 * constructor.
 */
package com.brirevan.watch.view.contact.activity;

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
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.contact.widget.dragrecycler.ItemTouchHelperAdapter;
import com.brirevan.watch.view.contact.widget.dragrecycler.ItemTouchHelperViewHolder;
import com.brirevan.watch.view.contact.widget.dragrecycler.OnStartDragListener;

import java.io.File;
import java.util.Collections;
import java.util.List;

class ContactSortRecyclerAdapter extends RecyclerView.Adapter<ContactSortRecyclerAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Held by reference, not copied, so swaps and removals here also change the caller's list; it
     * may be null, in which case the adapter shows no rows.
     */
    private List<DbContact> mContactList;

    private final OnStartDragListener mDragStartListener;

    private Context mContext;

    /**
     * Used only by setDefaultPortrait to choose a role-based avatar for contacts that have a
     * salutation.
     */
    private BiSpRelationImgsUtil mBiSpRelationImgsUtil;

    ContactSortRecyclerAdapter(Context context,List<DbContact> list, OnStartDragListener dragStartListener){
        mContext = context;
        mContactList = list;
        mDragStartListener = dragStartListener;
        mBiSpRelationImgsUtil = new BiSpRelationImgsUtil();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_sort,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder,int position){
        // getItemCount already returns 0 for a null list, so this guard only matters if the list
        // shrinks between counting and binding.
        if(mContactList != null && !mContactList.isEmpty()){
            DbContact contact = mContactList.get(position);
            setContactPortrait(contact,holder.ivSortContactItemHead);
            setContactName(contact,holder.tvSortContactItemName);
            setContactNumber(contact,holder.tvSortContactItemTel);
            setContactShortNumber(contact, holder.tvSortContactItemTelShort);
            setContactChannel(contact, holder.ivSortContactItemChannel);
            setContactAdminTip(contact, holder.tvSortContactAdminTip);

            // A new listener is set on every bind, replacing the one left on a recycled holder, so
            // the captured holder always matches the row being touched.
            holder.ivSortContactItemHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial press starts a drag; move and up events fall through, and
                    // returning false leaves the event to any other handler.
                    if(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN){
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount(){
        return mContactList == null ? 0 : mContactList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition,int toPosition){
        // Swaps the two entries in the shared list; for example, [A, B, C] with fromPosition 0 and
        // toPosition 1 becomes [B, A, C].
        Collections.swap(mContactList,fromPosition,toPosition);
        // The notification must follow the data change so the RecyclerView's positions match the
        // list before the next move arrives.
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position){
        // Removes the contact from the caller's list as well, since the list is shared, then tells
        // the view to drop that row.
        mContactList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks for a portrait file named by the contact id and draws it as a circle when present.
     */
    private void setContactPortrait(DbContact contact, SimpleDraweeView ivSortContactItemHead) {
        if (contact != null && ivSortContactItemHead != null) {
            String contactPortraitPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
            File file = new File(contactPortraitPath);
            if (file.exists()) {
                FrescoUtil.with(ivSortContactItemHead).setAsCircle().load(contactPortraitPath);
            } else {
                // When the file is missing, the path is evicted from Fresco's cache so an earlier
                // cached image for that path is not shown, and a default avatar is used instead.
                FrescoUtil.evictFromCache(contactPortraitPath);
                setDefaultPortrait(contact, ivSortContactItemHead);
            }
        }
    }

    /**
     * Chooses an avatar in fixed precedence. A friend server id gives the friend avatar, then the
     * school-page type gives its own avatar. Otherwise a non-empty salutation gives a role image,
     * and anything else gives the generic one.
     */
    private void setDefaultPortrait(DbContact contact, SimpleDraweeView ivSortContactItemHead) {
        if (contact != null && ivSortContactItemHead != null) {
            if (contact.getFriendServerId() != null) {
                FrescoUtil.with(ivSortContactItemHead).setAsCircle().load(R.drawable.avatar_img_friend_default);
            } else if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                FrescoUtil.with(ivSortContactItemHead).setAsCircle().load(R.drawable.avatar_img_xiaoxunt_default);
            } else {
                if (!TextUtils.isEmpty(contact.getSalutation())) {
                    // A missing role is treated as 0 before being passed to the role lookup.
                    int role = (contact.getRole() == null ? 0 : contact.getRole().intValue());
                    FrescoUtil.with(ivSortContactItemHead).setAsCircle().load(mBiSpRelationImgsUtil.getImgIdByRole(mContext, role));
                } else {
                    FrescoUtil.with(ivSortContactItemHead).setAsCircle().load(R.drawable.avatar_img_defined_default);
                }
            }
        }
    }

    private void setContactName(DbContact contact, TextView tvSortContactItemName) {
        if (contact != null && tvSortContactItemName != null) {
            // School-page contacts show their salutation as is, even when empty; other contacts
            // fall back to the "unknown" string when the salutation is empty.
            String contactName = ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType()) ?
                    contact.getSalutation() : (!TextUtils.isEmpty(contact.getSalutation()) ?
                    contact.getSalutation() : mContext.getString(R.string.unknown));
            tvSortContactItemName.setText(contactName);
        }
    }

    private void setContactNumber(DbContact contact, TextView tvSortContactItemTel) {
        if (contact != null && tvSortContactItemTel != null) {
            String longNumber = contact.getLongNumber();
            // With no long number, the row's number line shows the salutation instead, so it is
            // not left blank.
            if (TextUtils.isEmpty(longNumber)) {
                longNumber = contact.getSalutation();
            }
            tvSortContactItemTel.setText(longNumber);
        }
    }

    private void setContactShortNumber(DbContact contact, TextView tvSortContactItemTelShort) {
        if (contact != null && tvSortContactItemTelShort != null) {
            if (ContactService.ContactType.SCHOOL_PAGE.equals(contact.getContactType())) {
                // School-page contacts get a fixed label instead of a short number, and this
                // branch does not change the view's visibility.
                tvSortContactItemTelShort.setText(mContext.getString(R.string.contact_sp_same_number));
            } else {
                if (!TextUtils.isEmpty(contact.getShortNumber())) {
                    // The prefix string is joined to the stored short number; an empty short
                    // number instead shows the prompt to add one.
                    tvSortContactItemTelShort.setText(mContext.getString(R.string.short_number_) +
                            contact.getShortNumber());
                } else {
                    tvSortContactItemTelShort.setText(mContext.getString(R.string.add_short_number));
                }
                // Contacts with a friend watch id hide the short number when number merging is
                // unsupported. INVISIBLE keeps the row layout from shifting.
                if (contact.getFriendWatchId() != null &&
                        !FunSupportUtil.isSupportNumberMerge(mContext)) {
                    tvSortContactItemTelShort.setVisibility(View.INVISIBLE);
                } else {
                    tvSortContactItemTelShort.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setContactChannel(DbContact contact, ImageView ivSortContactItemChannel) {
        if (contact != null && ivSortContactItemChannel != null) {
            // Checks run in order, so a contact with both a mobile watch id and a friend watch id
            // gets the scanning icon.
            if (contact.getMobileWatchId() != null) {
                ivSortContactItemChannel.setImageResource(R.drawable.address_book_scanning);
            } else if (contact.getFriendWatchId() != null) {
                ivSortContactItemChannel.setImageResource(R.drawable.address_book_friend);
            } else {
                ivSortContactItemChannel.setImageResource(R.drawable.address_book_contacts);
            }
        }
    }

    private void setContactAdminTip(DbContact contact, TextView textView) {
        if (contact != null && textView != null) {
            // GONE removes the tip's space entirely for non-admin contacts, unlike the INVISIBLE
            // used for the short number.
            if (ContactService.ContactType.ADMIN.equals(contact.getContactType())) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the same list object the adapter edits, so it reflects every drag and dismissal made
     * so far.
     */
    List<DbContact> getSortContactList() {
        return mContactList;
    }

    /**
     * Looks up each child view once at creation so rebinding a recycled row does no further view
     * lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        final SimpleDraweeView ivSortContactItemHead;
        final TextView tvSortContactItemName;
        final TextView tvSortContactItemTel;
        final TextView tvSortContactItemTelShort;
        final ImageView ivSortContactItemHandle;
        final ImageView ivSortContactItemChannel;
        final TextView tvSortContactAdminTip;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivSortContactItemHead = (SimpleDraweeView) itemView.findViewById(R.id.iv_sort_contact_item_head);
            tvSortContactItemName = (TextView) itemView.findViewById(R.id.tv_sort_contact_item_name);
            tvSortContactItemTel = (TextView) itemView.findViewById(R.id.tv_sort_contact_item_tel);
            tvSortContactItemTelShort = (TextView) itemView.findViewById(R.id.tv_sort_contact_item_tel_short);
            ivSortContactItemHandle = (ImageView) itemView.findViewById(R.id.iv_sort_contact_item_handle);
            ivSortContactItemChannel = (ImageView) itemView.findViewById(R.id.iv_sort_contact_item_channel);
            tvSortContactAdminTip = (TextView) itemView.findViewById(R.id.contact_item_admin_tv);
        }

        /**
         * Called when a row is picked up for dragging: it gets a shadow background, a dimmed
         * portrait at 0.8 alpha and a gray name.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundResource(R.drawable.contact_sort_bg_shadow);
            setItemSelected(itemView);
        }

        /**
         * Undoes onItemSelected by setting the plain background colour, full portrait alpha and
         * the dark name colour.
         */
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.item_press_up));
            setItemClear(itemView);
        }

        private void setItemSelected(View view) {
            ivSortContactItemHead.setAlpha(0.8f);
            tvSortContactItemName.setTextColor(view.getContext().getResources().getColor(R.color.gray_888888));
        }

        private void setItemClear(View view) {
            ivSortContactItemHead.setAlpha(1f);
            tvSortContactItemName.setTextColor(view.getContext().getResources().getColor(R.color.black_222222));
        }
    }
}
