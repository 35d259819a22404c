/*
 * Holds the child views of one friend-application row, found once from the row view when the
 * holder is built, so binding code can fill the avatar, name, phone, tip, agree button and delete
 * button without searching the layout again.
 */
package com.brirevan.watch.view.contact.widget.removerecycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class FriendApplyViewHolder extends ApplyViewHolder {

    public final TextView delete;
    public final TextView applyAgreeBtn;
    public final LinearLayout layout;
    public final SimpleDraweeView contactHead;
    public final TextView contactName;
    public final TextView contactTel;
    public final TextView contactApplyTip;

    /**
     * Each lookup is cast to the field's declared type, so a view of another class under one of
     * these ids throws ClassCastException here. An id absent from the row leaves that field null.
     */
    public FriendApplyViewHolder(View itemView) {
        super(itemView);
        delete = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_del);
        applyAgreeBtn = (TextView)itemView.findViewById(R.id.btn_contact_apply_item_agree);
        layout = (LinearLayout)itemView.findViewById(R.id.ll_item_contact_remove);
        contactHead =(SimpleDraweeView) itemView.findViewById(R.id.iv_item_contact_remove_head);
        contactName = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_name);
        contactTel = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_tel);
        contactApplyTip = (TextView) itemView.findViewById(R.id.tv_item_contact_remove_tip);
    }
}
