/*
 * Connects MsgDetailsActivity's nine view fields to their layout views and sends clicks on six
 * views to its onClick. bind looks up each id through the Finder and casts the view into the
 * matching field. For click targets it also installs a DebouncingOnClickListener that forwards the
 * clicked view to target.onClick. The quoted text passed with each id names the field or method
 * that the Finder reports when a required view is absent. unbind later nulls the fields that bind
 * filled.
 */
package com.brirevan.watch.view.message.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class MsgDetailsActivity$$ViewBinder<T extends MsgDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail
     * with an error instead of leaving a field null.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_msg_clear, "field 'll_clear'");
        target.clearLayout = finder.castView(view, R.id.ll_msg_clear, "field 'll_clear'");
        view = finder.findRequiredView(source, R.id.ll_msg_clear_shadow, "field 'll_clear_shadow'");
        target.clearShadowLayout = finder.castView(view, R.id.ll_msg_clear_shadow, "field 'll_clear_shadow'");
        view = finder.findRequiredView(source, R.id.rl_msg_center_selectall_shadow, "field 'rl_SelectAll_shadow'");
        target.selectAllShadowLayout = finder.castView(view, R.id.rl_msg_center_selectall_shadow, "field 'rl_SelectAll_shadow'");
        view = finder.findRequiredView(source, R.id.titleBar_msg_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_msg_top, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.rl_msg_center_selectall, "field 'rl_SelectAll' and method 'onClick'");
        target.selectAllLayout = finder.castView(view, R.id.rl_msg_center_selectall, "field 'rl_SelectAll'");
        // Clicks pass through ButterKnife's DebouncingOnClickListener, which drops rapid repeat
        // clicks before forwarding the view. onClick then branches on the view id, so this
        // select-all row and the image button below share one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_msg_center_clear, "field 'bt_clear' and method 'onClick'");
        target.clearButton = finder.castView(view, R.id.bt_msg_center_clear, "field 'bt_clear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.msg_selectall_img_btn, "field 'selectAllIb' and method 'onClick'");
        target.selectAllButton = finder.castView(view, R.id.msg_selectall_img_btn, "field 'selectAllIb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tip_tv, "field 'friendlyTip'");
        target.friendlyTipText = finder.castView(view, R.id.tip_tv, "field 'friendlyTip'");
        view = finder.findRequiredView(source, R.id.lv_msg_center, "field 'listView'");
        target.msgListView = finder.castView(view, R.id.lv_msg_center, "field 'listView'");
        // The three title-bar views only get click forwarding and no field, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls only the nine fields set in bind; the click listeners installed in bind are left
     * attached to their views.
     */
    @Override public void unbind(T target) {
        target.clearLayout = null;
        target.clearShadowLayout = null;
        target.selectAllShadowLayout = null;
        target.titleBarView = null;
        target.selectAllLayout = null;
        target.clearButton = null;
        target.selectAllButton = null;
        target.friendlyTipText = null;
        target.msgListView = null;
    }
}
