/*
 * Binds CutImageActivity's views for ButterKnife. bind finds the crop view and the title bar by id
 * and stores them in the target's fields. It also wires both title bar buttons to target.onClick
 * through debouncing listeners. findRequiredView fails with the quoted field or method text when
 * an id is missing from the layout. unbind clears only the two view fields; the click listeners
 * stay attached to their views.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.cutimageview.CutImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class CutImageActivity$$ViewBinder<T extends CutImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.cutImageView = (CutImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cut_image,
                "field 'cutImageView'"), R.id.iv_cut_image, "field 'cutImageView'");
        target.cutImageTitle = (TitleBarView) finder.castView((View) finder.findRequiredView(source,
                R.id.tbv_cut_image_title_content, "field 'cutImageTitle'"), R.id.tbv_cut_image_title_content,
                "field 'cutImageTitle'");
        ((View) finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.cutImageView = null;
        target.cutImageTitle = null;
    }
}
