/*
 * Uses ButterKnife to bind FamilyActivity's views and clicks. bind finds the member RecyclerView
 * and the title bar by id, casts them and stores them in the target's fields. It then sends taps
 * on the title bar's left icon and right text to the target's single onClick, which tells them
 * apart by view id. unbind clears only the two fields.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class FamilyActivity$$ViewBinder<T extends FamilyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each required view must be in the layout, because findRequiredView fails binding when
        // the id is missing instead of returning null.
        View view;
        view = finder.findRequiredView(source, R.id.rv_family_group_rv, "field 'memberRv'");
        target.memberRv = finder.castView(view, R.id.rv_family_group_rv, "field 'memberRv'");
        view = finder.findRequiredView(source, R.id.titleBar_wechatFamily_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_wechatFamily_top, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        // DebouncingOnClickListener drops repeated clicks that come in quick succession before
        // passing one to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.memberRv = null;
        target.titleBarView = null;
    }
}
