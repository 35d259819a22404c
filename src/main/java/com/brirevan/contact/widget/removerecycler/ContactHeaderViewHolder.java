/*
 * Caches the header row's views, each looked up once by resource id, so binding code can fill in
 * the baby's profile details and show or hide the import, sort-tip and share-banner sections
 * without searching again. Any id missing from the inflated layout leaves the matching field null.
 */
package com.brirevan.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.contact.R;

public class ContactHeaderViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout babyBgLayout;
    public final RelativeLayout babyHeadLayout;
    public final SimpleDraweeView babyHeadView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView shortNumberView;
    public final TextView editInfoView;
    public final ImageView footerCircleView;
    public final RelativeLayout importEntryLayout;
    public final RelativeLayout sortTipLayout;
    public final RelativeLayout shareBannerView;

    public ContactHeaderViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches only under itemView, so this holder must be built from the header
        // layout.
        babyBgLayout = itemView.findViewById(R.id.contact_baby_rl_bg);
        babyHeadLayout = itemView.findViewById(R.id.rl_contact_baby_head);
        babyHeadView = itemView.findViewById(R.id.contact_baby_head_iv);
        nameView = itemView.findViewById(R.id.contact_baby_name_tv);
        numberView = itemView.findViewById(R.id.contact_baby_number_tv);
        shortNumberView = itemView.findViewById(R.id.contact_baby_duan_tv);
        editInfoView = itemView.findViewById(R.id.edit_contact_baby_info);
        footerCircleView = itemView.findViewById(R.id.contact_footer_circle);
        importEntryLayout = itemView.findViewById(R.id.contact_import_contact_entry_rl);
        sortTipLayout = itemView.findViewById(R.id.rl_sort_contact_tip);
        shareBannerView = itemView.findViewById(R.id.rl_contact_share_banner);
    }
}
