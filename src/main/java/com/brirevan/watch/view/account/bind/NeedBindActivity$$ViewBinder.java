/*
 * Connects NeedBindActivity's views once its layout is set. bind reads view_empty and
 * img_need_bind into the target's fields and gives the confirm button and the exchange text
 * debounced listeners, both of which call the target's onClick. Every lookup goes through
 * findRequiredView, so the layout must contain all four ids. unbind clears only the two fields and
 * leaves the listeners on the views.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class NeedBindActivity$$ViewBinder<T extends NeedBindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.emptyView = (View) finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
        target.imgNeedBind = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_need_bind, "field 'imgNeedBind'"), R.id.img_need_bind, "field 'imgNeedBind'");
        ((View) finder.findRequiredView(source, R.id.need_bind_ok_btn, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.need_bind_exchange_tv, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.emptyView = null;
        target.imgNeedBind = null;
    }
}
