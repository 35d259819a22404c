/*
 * Looks up each view of CategoryActivity's layout by id from the given source, stores nine of them
 * in the activity's fields and routes six click sources to the activity's single onClick method,
 * which tells them apart by view id. bind must run after the layout is set and before any of these
 * fields is used. unbind clears the same nine fields but leaves the click listeners in place.
 */
package com.brirevan.watch.view.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.XListView.XListView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * The type bound on T lets the binder write the package-visible fields of CategoryActivity, or of
 * a subclass, directly.
 */
public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each block overwrites it before using it.
        View view;
        // R.id.ll_msg_clear
        view = finder.findRequiredView(source, R.id.ll_msg_clear, "field 'll_clear'");
        target.clearLayout = finder.castView(view, R.id.ll_msg_clear, "field 'll_clear'");
        // R.id.ll_msg_clear_shadow
        view = finder.findRequiredView(source, R.id.ll_msg_clear_shadow, "field 'll_clear_shadow'");
        target.clearShadowLayout = finder.castView(view, R.id.ll_msg_clear_shadow, "field 'll_clear_shadow'");
        // R.id.rl_msg_center_selectall_shadow
        view = finder.findRequiredView(source, R.id.rl_msg_center_selectall_shadow, "field 'rl_SelectAll_shadow'");
        target.selectAllShadowLayout = finder.castView(view, R.id.rl_msg_center_selectall_shadow, "field 'rl_SelectAll_shadow'");
        // R.id.rl_msg_center_selectall
        view = finder.findRequiredView(source, R.id.rl_msg_center_selectall, "field 'rl_SelectAll' and method 'onClick'");
        // Unlike the shadow layouts above it, this layout both fills a field and gets a click
        // listener.
        target.selectAllLayout = finder.castView(view, R.id.rl_msg_center_selectall, "field 'rl_SelectAll'");
        // DebouncingOnClickListener suppresses a click that follows another too quickly, so rapid
        // taps reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // R.id.bt_msg_center_clear
        view = finder.findRequiredView(source, R.id.bt_msg_center_clear, "field 'bt_clear' and method 'onClick'");
        target.clearButton = finder.castView(view, R.id.bt_msg_center_clear, "field 'bt_clear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // R.id.msg_selectall_img_btn
        view = finder.findRequiredView(source, R.id.msg_selectall_img_btn, "field 'selectAllIb' and method 'onClick'");
        target.selectAllImageButton = finder.castView(view, R.id.msg_selectall_img_btn, "field 'selectAllIb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // R.id.tip_tv
        view = finder.findRequiredView(source, R.id.tip_tv, "field 'friendlyTip'");
        target.tipTextView = finder.castView(view, R.id.tip_tv, "field 'friendlyTip'");
        // R.id.lv_msg_center
        view = finder.findRequiredView(source, R.id.lv_msg_center, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_msg_center, "field 'listView'");
        // R.id.titleBar_msg_top
        view = finder.findRequiredView(source, R.id.titleBar_msg_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_msg_top, "field 'titleBarView'");
        // R.id.iv_titleBarView_left
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // R.id.tv_titleBarView_left
        view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // R.id.tv_titleBarView_right
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released; any later use of these fields in the
        // activity throws a NullPointerException.
        target.clearLayout = null;
        target.clearShadowLayout = null;
        target.selectAllShadowLayout = null;
        target.selectAllLayout = null;
        target.clearButton = null;
        target.selectAllImageButton = null;
        target.tipTextView = null;
        target.listView = null;
        target.titleBarView = null;
    }
}
