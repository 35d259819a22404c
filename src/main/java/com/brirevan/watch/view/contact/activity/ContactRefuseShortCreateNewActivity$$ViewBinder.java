/*
 * Wires the relation-picker activity's grid, title bar and title-bar clicks to its inflated layout
 * for ButterKnife. bind fills the two view fields and sends both title-bar button clicks to the
 * activity's onClick, and unbind clears the fields again.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ContactRefuseShortCreateNewActivity$$ViewBinder<T extends ContactRefuseShortCreateNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, so every id used here
        // must exist in the activity's content view.
        view = finder.findRequiredView(source, R.id.bind_relation_select_gv, "field 'bindRelationSelectGv'");
        target.bindRelationSelectGv = finder.castView(view, R.id.bind_relation_select_gv, "field 'bindRelationSelectGv'");
        view = finder.findRequiredView(source, R.id.titleBar_bindRelation_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_bindRelation_top, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        // DebouncingOnClickListener ignores a second tap that lands before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the click listeners stay on their views.
        target.bindRelationSelectGv = null;
        target.titleBarView = null;
    }
}
