/*
 * Connects the layout's views to the fields of WatchSettingForI11Activity and routes three
 * clickable rows to its onViewClicked handler. bind looks up each view by its resource id, casts
 * it to the field's type and assigns it. For the three clickable rows it also attaches a click
 * listener that forwards to onViewClicked. The time format row gets only a listener and no field.
 * unbind sets every field that bind assigned back to null, so it must run after bind. The activity
 * checks many of these fields for null because callbacks can still arrive once unbind has run.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * T is the activity or a subclass of it, so the field writes and onViewClicked calls below compile
 * against the target's type.
 */
public class WatchSettingForI11Activity$$ViewBinder<T extends WatchSettingForI11Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // findRequiredView fails when the id is absent from the inflated layout. Its description
        // string names the field in that error. castView then checks the view against the field's
        // declared type.
        target.volteSettingContentTv = 
            finder.castView(
                (TextView) finder.findRequiredView(source, R.id.tv_volte_setting_text, "field 'volteSettingContentTv'"), 
                R.id.tv_volte_setting_text, "field 'volteSettingContentTv'");
        target.wifiConnectTv = 
            finder.castView(
                (TextView) finder.findRequiredView(source, R.id.tv_wifi_connect_switch, "field 'wifiConnectTv'"), 
                R.id.tv_wifi_connect_switch, "field 'wifiConnectTv'");
        target.currentTimeAspectTv = 
            finder.castView(
                (TextView) finder.findRequiredView(source, R.id.tv_watch_setting_time_aspect, "field 'currentTimeAspectTv'"), 
                R.id.tv_watch_setting_time_aspect, "field 'currentTimeAspectTv'");
        target.watchAppStateView = 
            finder.castView(
                (OnlineAlertView) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), 
                R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.netModeSettingContentTv = 
            finder.castView(
                (TextView) finder.findRequiredView(source, R.id.tv_net_mode_setting_text, "field 'netModeSettingContentTv'"), 
                R.id.tv_net_mode_setting_text, "field 'netModeSettingContentTv'");
        target.wifiConnectLayout = 
            finder.castView(
                (LinearLayout) finder.findRequiredView(source, R.id.ll_wifi_connect_switch, "field 'wifiConnectLayout'"), 
                R.id.ll_wifi_connect_switch, "field 'wifiConnectLayout'");
        target.wifiConnectSB = 
            finder.castView(
                (SwitchButton) finder.findRequiredView(source, R.id.sb_wifi_connect_switch, "field 'wifiConnectSB'"), 
                R.id.sb_wifi_connect_switch, "field 'wifiConnectSB'");
        target.net4gSwitchSB = 
            finder.castView(
                (SwitchButton) finder.findRequiredView(source, R.id.sb_net_4g_switch, "field 'net4gSwitchSB'"), 
                R.id.sb_net_4g_switch, "field 'net4gSwitchSB'");
        target.volteSwitchSB = 
            finder.castView(
                (SwitchButton) finder.findRequiredView(source, R.id.sb_volte_switch, "field 'volteSwitchSB'"), 
                R.id.sb_volte_switch, "field 'volteSwitchSB'");
        target.bottomTipIv = 
            finder.castView(
                (ImageView) finder.findRequiredView(source, R.id.normal_hint_iv, "field 'bottomTipIv'"), 
                R.id.normal_hint_iv, "field 'bottomTipIv'");
        target.bottomTipContentLayout = 
            finder.castView(
                (RelativeLayout) finder.findRequiredView(source, R.id.rl_module_hint3, "field 'bottomTipContentLayout'"), 
                R.id.rl_module_hint3, "field 'bottomTipContentLayout'");
        target.bottomTipContentTv = 
            finder.castView(
                (TextView) finder.findRequiredView(source, R.id.normal_hint, "field 'bottomTipContentTv'"), 
                R.id.normal_hint, "field 'bottomTipContentTv'");
        // The view is held in a local because the same view is both stored in bottomTipLayout and
        // given the click listener. Its description names both uses, so a missing id reports each
        // of them.
        View view = 
            (View) finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomTipLayout' and method 'onViewClicked'");
        target.bottomTipLayout = 
            finder.castView(
                (RelativeLayout) view, 
                R.id.rl_normal_hint, "field 'bottomTipLayout'");
        // DebouncingOnClickListener drops a click that comes too soon after one already being
        // handled. This keeps a fast double tap from calling onViewClicked twice.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        target.mTvFlowLimitCount = 
            finder.castView(
                (TextView) finder.findRequiredView(source, R.id.tv_flow_control_count, "field 'mTvFlowLimitCount'"), 
                R.id.tv_flow_control_count, "field 'mTvFlowLimitCount'");
        // As with bottomTipLayout, this view is found once and used both for mFlowControlLayout
        // and for the listener that forwards to onViewClicked.
        View view1 = 
            (View) finder.findRequiredView(source, R.id.ll_flow_control_layout, "field 'mFlowControlLayout' and method 'onViewClicked'");
        target.mFlowControlLayout = 
            finder.castView(
                (LinearLayout) view1, 
                R.id.ll_flow_control_layout, "field 'mFlowControlLayout'");
        view1.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        // The time format row has no field in the activity, only the click handler, so unbind
        // never touches it.
        View view2 = 
            (View) finder.findRequiredView(source, R.id.ll_watch_setting_time_aspec, "method 'onViewClicked'");
        view2.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
    }

    @Override
    public void unbind(final T target) {
        // All fifteen fields assigned in bind are cleared here. The click listeners set in bind
        // stay attached to their views.
        target.volteSettingContentTv = null;
        target.wifiConnectTv = null;
        target.currentTimeAspectTv = null;
        target.watchAppStateView = null;
        target.netModeSettingContentTv = null;
        target.wifiConnectLayout = null;
        target.wifiConnectSB = null;
        target.net4gSwitchSB = null;
        target.volteSwitchSB = null;
        target.bottomTipIv = null;
        target.bottomTipContentLayout = null;
        target.bottomTipContentTv = null;
        target.bottomTipLayout = null;
        target.mTvFlowLimitCount = null;
        target.mFlowControlLayout = null;
    }
}
