/*
 * Holder for rows that can slide open a delete button. ContactRecyclerView recognises these rows
 * by this type and scrolls contentLayout horizontally to reveal deleteView.
 */
package com.brirevan.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.contact.R;

public class ApplyViewHolder extends RecyclerView.ViewHolder {

    public final TextView deleteView;
    public final TextView agreeButton;
    public final LinearLayout contentLayout;

    public ApplyViewHolder(View itemView) {
        super(itemView);
        deleteView = itemView.findViewById(R.id.tv_item_contact_remove_del);
        agreeButton = itemView.findViewById(R.id.btn_contact_apply_item_agree);
        contentLayout = itemView.findViewById(R.id.ll_item_contact_remove);
    }
}
