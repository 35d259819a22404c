/*
 * Caches the views of the contact list header. These cover the watch wearer's avatar, name,
 * number, short number and edit link, the import-contacts entry, and a sorting tip row with a "no
 * more remind" button. Every view is resolved once in the constructor, so this holder must be
 * built from a layout that contains all twelve ids. A missing id leaves its field null. An id
 * bound to a view of a different type throws ClassCastException at construction.
 */
package com.brirevan.watch.view.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class ContactHeaderViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout contactBabyHeadRl;
    public final RelativeLayout contactBabyInfoRl;
    /**
     * A Fresco drawee view, so the avatar is loaded by setting an image URI on it.
     */
    public final SimpleDraweeView contactBabyHeadIv;
    public final TextView contactBabyNameTv;
    public final TextView contactBabyNumberTv;
    public final TextView contactBabyDuanTv;
    public final TextView contactBabyModifyInfoTv;
    public final ImageView contactFooterCircle;
    public final RelativeLayout contactImportContactEntryRl;
    public final RelativeLayout contactTipRl;
    public final TextView contactTipTv;
    public final TextView contactNoRemindBtn;

    public ContactHeaderViewHolder(View view) {
        super(view);
        contactBabyInfoRl = (RelativeLayout) view.findViewById(R.id.contact_baby_rl_bg);
        contactBabyHeadRl = (RelativeLayout) view.findViewById(R.id.rl_contact_baby_head);
        contactBabyHeadIv = (SimpleDraweeView) view.findViewById(R.id.contact_baby_head_iv);
        contactBabyNameTv = (TextView) view.findViewById(R.id.contact_baby_name_tv);
        contactBabyNumberTv = (TextView) view.findViewById(R.id.contact_baby_number_tv);
        contactBabyDuanTv = (TextView) view.findViewById(R.id.contact_baby_duan_tv);
        contactBabyModifyInfoTv = (TextView) view.findViewById(R.id.edit_contact_baby_info);
        contactFooterCircle = (ImageView) view.findViewById(R.id.contact_footer_circle);
        contactImportContactEntryRl = (RelativeLayout) view.findViewById(R.id.contact_import_contact_entry_rl);
        // The tip row and its button are separate fields, so binding code can hide the whole row
        // or handle the button on its own.
        contactTipRl = (RelativeLayout) view.findViewById(R.id.rl_sort_contact_tip);
        contactTipTv = (TextView) view.findViewById(R.id.tv_sort_contact_tip);
        contactNoRemindBtn = (TextView) view.findViewById(R.id.btn_no_more_remind);
    }

}
