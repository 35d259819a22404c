/*
 * Binds KuwoMenuActivity's annotated view fields to views in the inflated layout and sends clicks
 * on three of those views to the activity's onClick. bind looks up each id through the Finder,
 * which fails when a required view is absent, casts the view to the field's type and, for the
 * clickable ids, installs a debouncing listener. unbind clears the same twelve fields so the
 * activity stops holding its views. bind must run after the layout is set, because every lookup is
 * required.
 */
package com.brirevan.watch.view.kumusic.activity;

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

public class KuwoMenuActivity$$ViewBinder<T extends KuwoMenuActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The retry area is both stored and made clickable, so one lookup serves the field and the
		// listener.
		view = (View) finder.findRequiredView(source, R.id.alipay_rl_web, "field 'rl_web' and method 'onClick'");
		target.rlWeb = (RelativeLayout) finder.castView(view, R.id.alipay_rl_web, "field 'rl_web'");
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of
		// taps does not start several retries. Each accepted click goes to the activity's onClick,
		// which dispatches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The quoted description is used only in the error raised when the id is missing or the
		// view has another type.
		target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'"), R.id.comproblem_progressBar, "field 'progressBar'");
		target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'"), R.id.comproblem_webview, "field 'webView'");
		target.ivError = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'"), R.id.comproblem_iv_network, "field 'ivError'");
		target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'"), R.id.comproblem_tv_tip, "field 'tv_tip'");
		target.comproblemTvTel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_tel, "field 'comproblemTvTel'"), R.id.comproblem_tv_tel, "field 'comproblemTvTel'");
		view = (View) finder.findRequiredView(source, R.id.comproblem_tv_click, "field 'comproblemTvClick' and method 'onClick'");
		target.comproblemTvClick = (TextView) finder.castView(view, R.id.comproblem_tv_click, "field 'comproblemTvClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.rlLostNetWork = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'"), R.id.comproblem_rl_network, "field 'rlLostNetWork'");
		target.ivLoading = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'"), R.id.comproblem_iv_load, "field 'ivLoading'");
		target.comproblemTvLoad = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_load, "field 'comproblemTvLoad'"), R.id.comproblem_tv_load, "field 'comproblemTvLoad'");
		target.rlLoading = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'"), R.id.comproblem_rl_load, "field 'rlLoading'");
		target.topBar = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_kuwoMenu_top, "field 'topBar'"), R.id.titleBar_kuwoMenu_top, "field 'topBar'");
		// The title bar's left icon gets only a listener and no field, so unbind has nothing to
		// clear for it.
		view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

    /**
     * Only the fields are nulled; the listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
		target.rlWeb = null;
		target.progressBar = null;
		target.webView = null;
		target.ivError = null;
		target.tvTip = null;
		target.comproblemTvTel = null;
		target.comproblemTvClick = null;
		target.rlLostNetWork = null;
		target.ivLoading = null;
		target.comproblemTvLoad = null;
		target.rlLoading = null;
		target.topBar = null;
	}
}
