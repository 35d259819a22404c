/*
 * Connects the reminder settings activity's view fields to its inflated layout. bind finds each
 * required view by resource id in the source, casts it, and stores it in the matching field of the
 * target. unbind sets the same twenty fields back to null. The two methods list the same fields,
 * so adding or removing a bound view means editing both of them and the matching @Bind field in
 * the activity.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.SwitchButton;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.widget.wheel.WheelView;

/**
 * T is bounded by TimedReminderSetting so the fields can be assigned directly. Those fields have
 * no access modifier, so this class has to stay in the activity's package.
 */
public class TimedReminderSetting$$ViewBinder<T extends TimedReminderSetting> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line finds a view by id with findRequiredView, which requires it to exist, and casts it
   * to the field's declared type. The quoted text names the field in the error ButterKnife raises
   * when the view is missing or has the wrong type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rl_theme = finder.castView((View) finder.findRequiredView(source, R.id.rl_setting_theme, "field 'rl_theme'"), R.id.rl_setting_theme, "field 'rl_theme'");
    target.rl_voice = finder.castView((View) finder.findRequiredView(source, R.id.rl_setting_voice, "field 'rl_voice'"), R.id.rl_setting_voice, "field 'rl_voice'");
    target.txt_save = finder.castView((View) finder.findRequiredView(source, R.id.txt_tr_save, "field 'txt_save'"), R.id.txt_tr_save, "field 'txt_save'");
    target.setting_theme = finder.castView((View) finder.findRequiredView(source, R.id.setting_theme, "field 'setting_theme'"), R.id.setting_theme, "field 'setting_theme'");
    target.txt_voice = finder.castView((View) finder.findRequiredView(source, R.id.txt_voice, "field 'txt_voice'"), R.id.txt_voice, "field 'txt_voice'");
    // The seven day buttons are bound one by one here. The activity later copies them into its
    // weekBtns array in this same order, indices 0 to 6.
    target.weekBtn1 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_1, "field 'weekBtn1'"), R.id.setting_week_1, "field 'weekBtn1'");
    target.weekBtn2 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_2, "field 'weekBtn2'"), R.id.setting_week_2, "field 'weekBtn2'");
    target.weekBtn3 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_3, "field 'weekBtn3'"), R.id.setting_week_3, "field 'weekBtn3'");
    target.weekBtn4 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_4, "field 'weekBtn4'"), R.id.setting_week_4, "field 'weekBtn4'");
    target.weekBtn5 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_5, "field 'weekBtn5'"), R.id.setting_week_5, "field 'weekBtn5'");
    target.weekBtn6 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_6, "field 'weekBtn6'"), R.id.setting_week_6, "field 'weekBtn6'");
    target.weekBtn7 = finder.castView((View) finder.findRequiredView(source, R.id.setting_week_7, "field 'weekBtn7'"), R.id.setting_week_7, "field 'weekBtn7'");
    target.repeatLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_setting_layout, "field 'repeatLayout'"), R.id.ll_setting_layout, "field 'repeatLayout'");
    target.wheelHours = finder.castView((View) finder.findRequiredView(source, R.id.time_wheel_hours, "field 'wheelHours'"), R.id.time_wheel_hours, "field 'wheelHours'");
    target.wheelMinutes = finder.castView((View) finder.findRequiredView(source, R.id.time_wheel_minutes, "field 'wheelMinutes'"), R.id.time_wheel_minutes, "field 'wheelMinutes'");
    target.statusSwitch = finder.castView((View) finder.findRequiredView(source, R.id.switch_status, "field 'statusSwitch'"), R.id.switch_status, "field 'statusSwitch'");
    target.layoutDivider = finder.castView((View) finder.findRequiredView(source, R.id.divider_3, "field 'layoutDivider'"), R.id.divider_3, "field 'layoutDivider'");
    target.layoutSettingVoiceReport = finder.castView((View) finder.findRequiredView(source, R.id.rl_setting_voice_report, "field 'layoutSettingVoiceReport'"), R.id.rl_setting_voice_report, "field 'layoutSettingVoiceReport'");
    target.voiceStatusSwitch = finder.castView((View) finder.findRequiredView(source, R.id.switch_voice_status, "field 'voiceStatusSwitch'"), R.id.switch_voice_status, "field 'voiceStatusSwitch'");
    // The title bar is bound last. The activity hooks its left and right texts for back and
    // delete, and reads its right text's id in onClick.
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.titleBar_remindSetting_top, "field 'titleBarView'"), R.id.titleBar_remindSetting_top, "field 'titleBarView'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity stops holding the views.
   * Any later access to these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.rl_theme = null;
    target.rl_voice = null;
    target.txt_save = null;
    target.setting_theme = null;
    target.txt_voice = null;
    target.weekBtn1 = null;
    target.weekBtn2 = null;
    target.weekBtn3 = null;
    target.weekBtn4 = null;
    target.weekBtn5 = null;
    target.weekBtn6 = null;
    target.weekBtn7 = null;
    target.repeatLayout = null;
    target.wheelHours = null;
    target.wheelMinutes = null;
    target.statusSwitch = null;
    target.layoutDivider = null;
    target.layoutSettingVoiceReport = null;
    target.voiceStatusSwitch = null;
    target.titleBarView = null;
  }
}
