/*
 * Caches the views of a standard contact row, each looked up once in the constructor. It uses the
 * same contact_item ids as ContactNoShortNumberViewHolder, plus one for the short-number text; any
 * id missing from the layout leaves its field null.
 */
package com.brirevan.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.contact.R;

public class ContactNormalViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView qxView;
    public final SimpleDraweeView headView;
    public final TextView telDuanView;
    public final TextView nameView;
    public final TextView telView;
    public final ImageView nextView;
    public final TextView adminView;
    public final TextView meView;

    public ContactNormalViewHolder(View itemView) {
        super(itemView);
        headView = itemView.findViewById(R.id.contact_item_head_iv);
        nameView = itemView.findViewById(R.id.contact_item_name_tv);
        telView = itemView.findViewById(R.id.contact_item_tel_tv);
        qxView = itemView.findViewById(R.id.contact_item_qx_tv);
        // This is the one lookup that ContactNoShortNumberViewHolder does not have.
        telDuanView = itemView.findViewById(R.id.contact_item_tel_duan_tv);
        nextView = itemView.findViewById(R.id.contact_item_next_iv);
        adminView = itemView.findViewById(R.id.contact_item_admin_tv);
        meView = itemView.findViewById(R.id.contact_item_me_tv);
    }
}
