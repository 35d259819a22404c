/*
 * Connects the settings screen's views to its fields: bind looks up each of the three views by
 * resource ID in the given source, casts it to the field's type and assigns it to the target, and
 * unbind clears the same fields so the activity keeps no view references afterward.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * Auto-generated file. Do not modify!
 */
public class WearSettingActivity$$ViewBinder<T extends com.brirevan.watch.view.wearremind.activity.WearSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this ID fails at bind time instead of leaving the
    // field null; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.wear_setting_switch, "field 'wearSwitch'");
      target.wearSwitch = finder.castView(view, R.id.wear_setting_switch, "field 'wearSwitch'");
    view = finder.findRequiredView(source, R.id.txt_wear_setting_operation, "field 'save'");
      target.save = finder.castView(view, R.id.txt_wear_setting_operation, "field 'save'");
    view = finder.findRequiredView(source, R.id.titleBar_safeWearSetting_top, "field 'titleBarView'");
      target.titleBarView = finder.castView(view, R.id.titleBar_safeWearSetting_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.wearSwitch = null;
    target.save = null;
    target.titleBarView = null;
  }
}
