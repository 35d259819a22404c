/*
 * Binds MergerActivity's two annotated fields. bind looks up each required view by id in the
 * source and casts it into watchRv and titleBarView, and unbind sets both fields back to null so
 * the views are released.
 */
package com.brirevan.watch.view.weichat.activity.member;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class MergerActivity$$ViewBinder<T extends MergerActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.watchRv = finder.castView(finder.findRequiredView(source, R.id.rv_watch, "field 'watchRv'"), R.id.rv_watch, "field 'watchRv'");
        target.titleBarView = finder.castView(finder.findRequiredView(source, R.id.titleBar_wechatFamilyMerge_top, "field 'titleBarView'"), R.id.titleBar_wechatFamilyMerge_top, "field 'titleBarView'");
    }

    @Override
    public void unbind(T target) {
        target.watchRv = null;
        target.titleBarView = null;
    }
}
