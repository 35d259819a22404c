/*
 * Fills the version title text, detail RecyclerView and title container fields of
 * WatchCurrentVersionActivity by resource id, and clears them again. A missing or wrongly typed
 * view makes bind throw.
 */
package com.brirevan.watch.view.baby.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

/**
 * Typed to WatchCurrentVersionActivity or a subclass so the package-visible fields can be assigned
 * directly.
 */
public class WatchCurrentVersionActivity$$ViewBinder<T extends WatchCurrentVersionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvVersionTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_version_title, "field 'tvVersionTitle'"), R.id.tv_version_title, "field 'tvVersionTitle'");
        target.crvShowDetail = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rcv_watch_version_show_detail, "field 'crvShowDetail'"), R.id.rcv_watch_version_show_detail, "field 'crvShowDetail'");
        target.rlCurrentVersionTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_current_version_title, "field 'rlCurrentVersionTitle'"), R.id.rl_current_version_title, "field 'rlCurrentVersionTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the three references so the target stops holding the views after unbind.
        target.tvVersionTitle = null;
        target.crvShowDetail = null;
        target.rlCurrentVersionTitle = null;
    }
}
