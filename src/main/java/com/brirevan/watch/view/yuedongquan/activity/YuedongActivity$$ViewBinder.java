/*
 * Connects YuedongActivity's view fields to the views in its layout and sends clicks on five of
 * those views to the activity's onClick. bind must run after the layout is set, because every id
 * is looked up in the source as a required view. unbind only clears the fields again.
 */
package com.brirevan.watch.view.yuedongquan.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * The type bound T can be YuedongActivity or a subclass, so the same field assignments and onClick
 * calls apply to both.
 */
public class YuedongActivity$$ViewBinder<T extends YuedongActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView searches the source for the id, and castView converts the result to the
        // field's type. The quoted text is used only in the error message when the view is missing
        // or has the wrong type.
        target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'"), R.id.comproblem_rl_load, "field 'rlLoading'");
        target.loadingImage = finder.castView(finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'"), R.id.comproblem_iv_load, "field 'ivLoading'");
        target.networkErrorImage = finder.castView(finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'"), R.id.comproblem_iv_network, "field 'ivError'");
        target.webView = finder.castView(finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'"), R.id.comproblem_webview, "field 'webView'");
        target.networkLostLayout = finder.castView(finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'"), R.id.comproblem_rl_network, "field 'rlLostNetWork'");
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'"), R.id.comproblem_progressBar, "field 'progressBar'");
        target.titleBarView = finder.castView(finder.findRequiredView(source, R.id.titleBar_yuedongquan_top, "field 'titleBarView'"), R.id.titleBar_yuedongquan_top, "field 'titleBarView'");
        // One local is reused for each view that needs both a field and a listener, so the cast
        // and setOnClickListener act on the same lookup.
        View view;
        view = finder.findRequiredView(source, R.id.qq_rl_web, "field 'rl_web' and method 'onClick'");
        target.rlWeb = finder.castView(view, R.id.qq_rl_web, "field 'rl_web'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTip = finder.castView(finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'"), R.id.comproblem_tv_tip, "field 'tv_tip'");
        view = finder.findRequiredView(source, R.id.more_manager, "field 'moreManager' and method 'onClick'");
        target.moreManager = finder.castView(view, R.id.more_manager, "field 'moreManager'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.moreManagerFl = finder.castView(finder.findRequiredView(source, R.id.more_manager_fl, "field 'moreManagerFl'"), R.id.more_manager_fl, "field 'moreManagerFl'");
        // The last three ids have no field; they are looked up only to attach a listener. All five
        // listeners call the same onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.loadingLayout = null;
        target.loadingImage = null;
        target.networkErrorImage = null;
        target.webView = null;
        target.networkLostLayout = null;
        target.progressBar = null;
        target.titleBarView = null;
        target.rlWeb = null;
        target.tvTip = null;
        target.moreManager = null;
        target.moreManagerFl = null;
    }
}
