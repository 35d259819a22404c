/*
 * Binds ShakeSwitchActivity's view fields and click handling. bind finds each required view by id
 * in the source and casts it into the matching target field. For the switch button, the success
 * hint box and the title bar's left icon, it also attaches a debouncing listener that forwards to
 * the target's onClick. unbind clears the seven view fields again; the left icon has no field, so
 * nothing is cleared for it.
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

public class ShakeSwitchActivity$$ViewBinder<T extends ShakeSwitchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description names
        // both the field and the method, so the failure message tells which member needed the
        // view.
        view = finder.findRequiredView(source, R.id.shake_switch_btn, "field 'switchButton' and method 'onClick'");
        target.switchButton = finder.castView(view, R.id.shake_switch_btn, "field 'switchButton'");
        // The debouncing listener ignores a further click that comes before the first one has been
        // handled, so a quick double tap does not submit the switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
        target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These five views are bound only as fields, with no click listener.
        target.rl_module_hint = finder.castView((View) finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'"), R.id.rl_module_hint, "field 'rl_module_hint'");
        target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.titleBar_interactionCall_top, "field 'titleBarView'"), R.id.titleBar_interactionCall_top, "field 'titleBarView'");
        target.hint_tv = finder.castView((View) finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'"), R.id.normal_hint, "field 'hint_tv'");
        target.watchAppStateView = finder.castView((View) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.rlHintIv = finder.castView((View) finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'"), R.id.normal_hint_iv, "field 'rlHintIv'");

        // The back icon is only wired to onClick and never stored in a field.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity drop its references to the views after unbinding.
        target.switchButton = null;
        target.rl_normal_hint = null;
        target.rl_module_hint=null;
        target.titleBarView=null;
        target.hint_tv=null;
        target.watchAppStateView=null;
        target.rlHintIv=null;
    }
}
