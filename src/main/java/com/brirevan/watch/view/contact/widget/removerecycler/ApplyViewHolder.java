/*
 * Holds the delete label, agree button and container of a pending-application list item. The views
 * are looked up once in the constructor so that binding code can reuse them.
 */
package com.brirevan.watch.view.contact.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 待审核布局的ViewHolder
 */
public class ApplyViewHolder extends RecyclerView.ViewHolder {

    public final TextView     delete;
    public final LinearLayout layout;
    public final TextView     applyAgreeBtn;

    public ApplyViewHolder(View view) {
        super(view);
        delete = (TextView) view.findViewById(R.id.tv_item_contact_remove_del);
        applyAgreeBtn = (TextView) view.findViewById(R.id.btn_contact_apply_item_agree);
        layout = (LinearLayout) view.findViewById(R.id.ll_item_contact_remove);
    }

}
