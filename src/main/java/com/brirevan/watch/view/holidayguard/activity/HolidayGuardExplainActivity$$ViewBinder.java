/*
 * Wires HolidayGuardExplainActivity's views. It looks up the explanation image and the title bar
 * by id and casts them into the activity's fields. It also routes clicks on the title bar's left
 * icon to the activity's onClick. findRequiredView fails if an id is missing from the layout.
 * unbind clears only the two fields; the click listener stays attached to the icon.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class HolidayGuardExplainActivity$$ViewBinder<T extends HolidayGuardExplainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hg_init_explain_bg_iv, "field 'img_explain'");
        target.imgExplain = finder.castView(view, R.id.hg_init_explain_bg_iv, "field 'img_explain'");
        view = finder.findRequiredView(source, R.id.titleBar_guardExplai_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_guardExplai_top, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener ignores a second click that comes before the
        // first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.imgExplain = null;
        target.titleBarView = null;
    }
}
