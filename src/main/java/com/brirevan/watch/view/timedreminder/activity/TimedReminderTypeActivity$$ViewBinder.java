/*
 * Binds the eight view fields of the ringing and vibration settings screen from its layout, and
 * clears them again. bind looks up each id with findRequiredView, which fails when the view is
 * absent. It then casts the view to the field's declared type with castView and assigns it
 * straight into the activity's package-visible field. unbind nulls the same eight fields so the
 * activity stops holding the views.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * TimedReminderTypeActivity ViewBinder类
 *
 */
public class TimedReminderTypeActivity$$ViewBinder<T extends TimedReminderTypeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup. Each find-and-cast pair is independent, so the
        // order of the pairs does not matter.
        View view;
        // The quoted text names the field, so that a missing or wrongly typed view produces an
        // error message that points at it.
        view = finder.findRequiredView(source, R.id.titlebar_type_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titlebar_type_top, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.ring_switch, "field 'ringSwitch'");
        target.ringSwitch = finder.castView(view, R.id.ring_switch, "field 'ringSwitch'");
        view = finder.findRequiredView(source, R.id.vibration_switch, "field 'vibrationSwitch'");
        target.vibrationSwitch = finder.castView(view, R.id.vibration_switch, "field 'vibrationSwitch'");
        view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint'");
        target.rlNormalHint = finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
        view = finder.findRequiredView(source, R.id.rl_module_hint3, "field 'rlModuleHint'");
        target.rlModuleHint = finder.castView(view, R.id.rl_module_hint3, "field 'rlModuleHint'");
        view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
        target.hintTv = finder.castView(view, R.id.normal_hint, "field 'hintTv'");
        view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
        view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
        target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, so a field added to bind must also be
        // nulled in this method.
        target.titleBarView = null;
        target.ringSwitch = null;
        target.vibrationSwitch = null;
        target.rlNormalHint = null;
        target.rlModuleHint = null;
        target.hintTv = null;
        target.watchAppStateView = null;
        target.rlHintIv = null;
    }
}
