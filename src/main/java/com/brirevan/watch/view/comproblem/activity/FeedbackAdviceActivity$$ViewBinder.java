/*
 * Binds the activity's view fields to the inflated layout and routes clicks from three views to
 * its onClick, then clears those fields on unbind. bind finds each id through the Finder, casts
 * the view to the field's type and stores it on the target; the quoted description names the field
 * or method in the failure message if a view is missing. unbind is meant to follow bind and nulls
 * the same nine fields, but it leaves the click listeners in place.
 */
package com.brirevan.watch.view.comproblem.activity;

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

public class FeedbackAdviceActivity$$ViewBinder<T extends FeedbackAdviceActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
        target.ivError = (ImageView) finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
        view = (View) finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
        // No cast is needed here because the field is declared as a plain View.
        target.topViewInNoData = (View) view;
        view = (View) finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.comproblem_webview, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
        target.rlLostNetWork = (RelativeLayout) finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
        view = (View) finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.feedback_frame, "field 'rl_web' and method 'onClick'");
        target.rl_web = (RelativeLayout) finder.castView(view, R.id.feedback_frame, "field 'rl_web'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = (View) finder.findRequiredView(source, R.id.comproblem_tv_click, "field 'tvClick' and method 'onClick'");
        target.tvClick = (TextView) finder.castView(view, R.id.comproblem_tv_click, "field 'tvClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = (View) finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
        target.tv_tip = (TextView) finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
        view = (View) finder.findRequiredView(source, R.id.titleBar_comproblem_top, "field 'titleBarComproblemTop'");
        target.titleBarComproblemTop = (TitleBarView) finder.castView(view, R.id.titleBar_comproblem_top, "field 'titleBarComproblemTop'");
        // The back icon sits inside the title bar and is bound only for its click listener, so no
        // field receives it and unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        // Clearing these references lets the views be collected once the layout is gone.
        target.ivError = null;
        target.topViewInNoData = null;
        target.webView = null;
        target.rlLostNetWork = null;
        target.progressBar = null;
        target.rl_web = null;
        target.tvClick = null;
        target.tv_tip = null;
        target.titleBarComproblemTop = null;
    }
}
