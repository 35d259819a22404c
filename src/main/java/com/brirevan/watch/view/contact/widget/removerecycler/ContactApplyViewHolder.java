/*
 * View holder for a contact application item. It adds the avatar, name, number and tip views to
 * those of ApplyViewHolder. Its delete, layout and applyAgreeBtn fields hide the superclass fields
 * of the same name, but both sets point to the same views. Code holding the object as an
 * ApplyViewHolder reads the superclass copies.
 */
package com.brirevan.watch.view.contact.widget.removerecycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class ContactApplyViewHolder extends ApplyViewHolder {

    public final TextView     delete;
    public final LinearLayout layout;
    /**
     * A Fresco drawee view, so the avatar is loaded by setting an image URI on it.
     */
    public final SimpleDraweeView contactHead;
    public final TextView contactName;
    public final TextView contactTel;
    public final TextView contactApplyTip;
    public final TextView applyAgreeBtn;

    public ContactApplyViewHolder(View view) {
        super(view);
        delete = (TextView) view.findViewById(R.id.tv_item_contact_remove_del);
        applyAgreeBtn = (TextView) view.findViewById(R.id.btn_contact_apply_item_agree);
        layout = (LinearLayout) view.findViewById(R.id.ll_item_contact_remove);
        contactHead = (SimpleDraweeView) view.findViewById(R.id.iv_item_contact_remove_head);
        contactName = (TextView) view.findViewById(R.id.tv_item_contact_remove_name);
        contactTel = (TextView) view.findViewById(R.id.tv_item_contact_remove_tel);
        contactApplyTip = (TextView) view.findViewById(R.id.tv_item_contact_remove_tip);
    }

}
