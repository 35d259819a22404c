/*
 * Wires the activity's views. bind looks up each required view by id in source, casts it to its
 * field's type and stores it on the target. The power switch button, the normal hint layout and
 * the title bar's left icon also get click listeners that all forward to the target's single
 * onClick. unbind only clears the eight fields, so bind must run before the activity touches any
 * of them.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * Power Low Protect Activity View初始化View
 */
public class PowerLowProtectActivity$$ViewBinder<T extends PowerLowProtectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // If the id is not found, findRequiredView raises an error whose message uses the
        // description string to name the field.
        target.openStatus = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.power_protect_status, "field 'openStatus'"), R.id.power_protect_status, "field 'openStatus'");
        // One lookup serves both the switchButton field and the click listener, so the same view
        // instance is stored and made clickable.
        View view = (View)finder.findRequiredView(source, R.id.power_protect_switch_btn, "field 'switchButton' and method 'onClick'");
        target.switchButton = (TextView)finder.castView(view, R.id.power_protect_switch_btn, "field 'switchButton'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a double tap toggles the switch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The view variable is reused for each view that needs both a field and a listener.
        view = (View)finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
        target.rl_normal_hint = (RelativeLayout)finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        target.rl_module_hint = (RelativeLayout)finder.castView((View) finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'"), R.id.rl_module_hint, "field 'rl_module_hint'");
        target.titleBarView = (TitleBarView)finder.castView((View) finder.findRequiredView(source, R.id.titleBar_powerProtect_top, "field 'titleBarView'"), R.id.titleBar_powerProtect_top, "field 'titleBarView'");
        target.hint_tv = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'"), R.id.normal_hint, "field 'hint_tv'");
        target.watchAppStateView = (OnlineAlertView)finder.castView((View) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.rlHintIv = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'"), R.id.normal_hint_iv, "field 'rlHintIv'");
        // The left title-bar icon is only given a listener and is not stored in any field.
        view = (View)finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.openStatus = null;
        target.switchButton = null;
        target.rl_normal_hint = null;
        target.rl_module_hint = null;
        target.titleBarView = null;
        target.hint_tv = null;
        target.watchAppStateView = null;
        target.rlHintIv = null;
    }
}
