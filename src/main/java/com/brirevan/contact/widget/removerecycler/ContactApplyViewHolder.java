/*
 * Holder for an apply-list row that adds head image, name, phone and tip views on top of
 * ApplyViewHolder.
 */
package com.brirevan.contact.widget.removerecycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.contact.R;

public class ContactApplyViewHolder extends ApplyViewHolder {

    /**
     * These three fields hide ApplyViewHolder's fields of the same names. Both sets are looked up
     * by the same ids and point at the same views, and ContactRecyclerView reads the superclass
     * fields through its cast.
     */
    public final TextView deleteView;
    public final TextView agreeButton;
    public final LinearLayout contentLayout;
    public final SimpleDraweeView headView;
    public final TextView nameView;
    public final TextView telView;
    public final TextView tipView;

    public ContactApplyViewHolder(View itemView) {
        super(itemView);
        deleteView = itemView.findViewById(R.id.tv_item_contact_remove_del);
        agreeButton = itemView.findViewById(R.id.btn_contact_apply_item_agree);
        contentLayout = itemView.findViewById(R.id.ll_item_contact_remove);
        headView = itemView.findViewById(R.id.iv_item_contact_remove_head);
        nameView = itemView.findViewById(R.id.tv_item_contact_remove_name);
        telView = itemView.findViewById(R.id.tv_item_contact_remove_tel);
        tipView = itemView.findViewById(R.id.tv_item_contact_remove_tip);
    }
}
