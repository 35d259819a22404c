/*
 * Wires ContactSpDetailActivity's view fields and its one click handler to views found in the
 * given source. bind looks up each view by resource id, casts it to the field's type and stores it
 * on the target. For five ids it attaches a debouncing listener that passes the click to the
 * target's onClick, which then switches on the view id. unbind clears the six stored fields again.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class ContactSpDetailActivity$$ViewBinder<T extends ContactSpDetailActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * findRequiredView throws when an id is missing from the source, and castView throws when a
     * view has the wrong type; the quoted text names the field or method in that message, so a
     * layout mismatch fails here at bind time.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.contactSpDetailHead = (SimpleDraweeView)finder.castView((View) finder.findRequiredView(source, R.id.contact_sp_detail_head, "field 'contactSpDetailHead'"), R.id.contact_sp_detail_head, "field 'contactSpDetailHead'");
        target.contactSpDetailRelation = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.contact_sp_detail_relation, "field 'contactSpDetailRelation'"), R.id.contact_sp_detail_relation, "field 'contactSpDetailRelation'");
        target.contactSpDetailPhoneNumber = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.contact_sp_detail_phone_number, "field 'contactSpDetailPhoneNumber'"), R.id.contact_sp_detail_phone_number, "field 'contactSpDetailPhoneNumber'");
        // The delete button is both a field and a click target, so one lookup is kept in a local
        // and used for both the cast and the listener; the local is reused for the number row
        // below.
        View view = (View) finder.findRequiredView(source, R.id.contact_sp_detail_delete_btn, "field 'contactSpDetailDeleteBtn' and method 'onClick'");
        target.contactSpDetailDeleteBtn = (TextView)finder.castView(view, R.id.contact_sp_detail_delete_btn, "field 'contactSpDetailDeleteBtn'");
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // main-thread pass, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.contact_sp_detail_number_rl, "field 'contactSpDetailNumberRl' and method 'onClick'");
        target.contactSpDetailNumberRl = (RelativeLayout) finder.castView(view, R.id.contact_sp_detail_number_rl, "field 'contactSpDetailNumberRl'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The tip image only gets a field; the three lookups after it only set listeners and store
        // no field.
        target.contactSpDetailTipIv = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.contact_sp_detail_tip_iv, "field 'contactSpDetailTipIv'"), R.id.contact_sp_detail_tip_iv, "field 'contactSpDetailTipIv'");
        ((View)finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.contact_sp_detail_nick_rl, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.contact_sp_detail_head_rl, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the six stored fields are nulled; the listeners set in bind stay on their views and
     * still reference the target.
     */
    @Override
    public void unbind(T target)
    {
        target.contactSpDetailHead = null;
        target.contactSpDetailRelation = null;
        target.contactSpDetailPhoneNumber = null;
        target.contactSpDetailDeleteBtn = null;
        target.contactSpDetailNumberRl = null;
        target.contactSpDetailTipIv = null;
    }
}
