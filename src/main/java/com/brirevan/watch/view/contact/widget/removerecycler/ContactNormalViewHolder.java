/*
 * Caches the views of an ordinary contact row. These are the avatar, name, number, short number,
 * an image in contactChannel, a trailing arrow, and admin and "me" labels. Each view is resolved
 * once in the constructor, and a layout lacking one of these ids leaves that field null.
 */
package com.brirevan.watch.view.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class ContactNormalViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView contactHead;
    public final TextView contactName;
    public final TextView contactTel;
    /**
     * Also a Fresco drawee view, so it shows an image rather than text.
     */
    public final SimpleDraweeView contactChannel;
    public final TextView contactShortNumber;
    public final ImageView next_iv;
    public final TextView adminTxt;
    public final TextView meTv;

    public ContactNormalViewHolder(View view) {
        super(view);
        contactHead = (SimpleDraweeView) view.findViewById(R.id.contact_item_head_iv);
        contactName = (TextView) view.findViewById(R.id.contact_item_name_tv);
        contactTel = (TextView) view.findViewById(R.id.contact_item_tel_tv);
        contactChannel = (SimpleDraweeView) view.findViewById(R.id.contact_item_qx_tv);
        contactShortNumber = (TextView) view.findViewById(R.id.contact_item_tel_duan_tv);
        next_iv = (ImageView) view.findViewById(R.id.contact_item_next_iv);
        adminTxt = (TextView) view.findViewById(R.id.contact_item_admin_tv);
        meTv = (TextView) view.findViewById(R.id.contact_item_me_tv);
    }

}
