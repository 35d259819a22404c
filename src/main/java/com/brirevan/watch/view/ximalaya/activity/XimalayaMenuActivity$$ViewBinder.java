/*
 * Connects the activity's layout views to its fields and sends clicks on three views to its
 * onClick, then clears those fields on unbind. bind looks up each required view by id in source,
 * casts it to the field's type and assigns it to target. unbind nulls the same nine fields so the
 * activity no longer refers to its views. Three ids get click listeners; one of them (qq_rl_web)
 * is also stored in a field.
 */
package com.brirevan.watch.view.ximalaya.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class XimalayaMenuActivity$$ViewBinder<T extends com.brirevan.watch.view.ximalaya.activity.XimalayaMenuActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from source, and the quoted description
        // names the field in that error. castView then checks that the view matches the field's
        // declared type.
        target.rlLoading = finder.castView(finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'"), R.id.comproblem_rl_load, "field 'rlLoading'");
        target.ivLoading = finder.castView(finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'"), R.id.comproblem_iv_load, "field 'ivLoading'");
        target.ivError = finder.castView(finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'"), R.id.comproblem_iv_network, "field 'ivError'");
        target.webView = finder.castView(finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'"), R.id.comproblem_webview, "field 'webView'");
        target.rlLostNetWork = finder.castView(finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'"), R.id.comproblem_rl_network, "field 'rlLostNetWork'");
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'"), R.id.comproblem_progressBar, "field 'progressBar'");
        target.titleBarView = finder.castView(finder.findRequiredView(source, R.id.titleBar_ximalayMenu_top, "field 'titleBarView'"), R.id.titleBar_ximalayMenu_top, "field 'titleBarView'");
        // One lookup of qq_rl_web serves both the rlWeb field and its click listener, so its
        // description names both the field and the method.
        View view;
        view = finder.findRequiredView(source, R.id.qq_rl_web, "field 'rl_web' and method 'onClick'");
        target.rlWeb = finder.castView(view, R.id.qq_rl_web, "field 'rl_web'");
        // DebouncingOnClickListener ignores a click that follows another debounced click too
        // closely. This keeps a double tap from calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvTip = finder.castView(finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'"), R.id.comproblem_tv_tip, "field 'tv_tip'");
        // This view is looked up only to attach a click listener; no field keeps it, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views themselves.
        target.rlLoading = null;
        target.ivLoading = null;
        target.ivError = null;
        target.webView = null;
        target.rlLostNetWork = null;
        target.progressBar = null;
        target.titleBarView = null;
        target.rlWeb = null;
        target.tvTip = null;
    }
}
