/*
 * Binds the reminder-settings screen's views into TimedReminderSettingActivity fields and clears
 * them again. bind looks up each view by its resource id through the Finder, casts it to the
 * field's declared type and assigns it directly onto the target, which is why those fields cannot
 * be private. unbind sets the same fields back to null so the activity no longer holds its views.
 * bind must run after the layout is set, since every lookup is a required one.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * Generic over T so any subclass of the activity that inherits these fields can use the same
 * binder. Strings such as "field 'titleBarView'" name the field in the Finder's error when a
 * required view is absent or has the wrong type.
 */
public class TimedReminderSettingActivity$$ViewBinder<T extends TimedReminderSettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each statement does a required lookup in source and then a cast to the field's type. Every
     * id must exist in the inflated layout, or binding fails at that statement and later fields
     * stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_remindsetting_top, "field 'titleBarView'"), R.id.titlebar_remindsetting_top, "field 'titleBarView'");
        target.llSubject = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_setting_subject, "field 'llSubject'"), R.id.ll_setting_subject, "field 'llSubject'");
        target.tvSubjectName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_subject_name, "field 'tvSubjectName'"), R.id.tv_subject_name, "field 'tvSubjectName'");
        target.llTime = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_setting_time, "field 'llTime'"), R.id.ll_setting_time, "field 'llTime'");
        target.tvSubjectTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_subject_time, "field 'tvSubjectTime'"), R.id.tv_subject_time, "field 'tvSubjectTime'");
        target.llRepeat = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_setting_repeat, "field 'llRepeat'"), R.id.ll_setting_repeat, "field 'llRepeat'");
        target.tvSubjectRepeat = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_subject_repeat, "field 'tvSubjectRepeat'"), R.id.tv_subject_repeat, "field 'tvSubjectRepeat'");
        target.sbStatus = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.sb_status, "field 'sbStatus'"), R.id.sb_status, "field 'sbStatus'");
        // lastDivider and viewReminderType are plain View fields, so they take the lookup result
        // without castView.
        target.lastDivider = (View) finder.findRequiredView(source, R.id.v_last_divider, "field 'lastDivider'");
        target.rlSettingVoice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_setting_voice_report, "field 'rlSettingVoice'"), R.id.rl_setting_voice_report, "field 'rlSettingVoice'");
        target.sbVoiceStatus = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.sb_voice_status, "field 'sbVoiceStatus'"), R.id.sb_voice_status, "field 'sbVoiceStatus'");
        target.viewReminderType = (View) finder.findRequiredView(source, R.id.view_reminder_type, "field 'viewReminderType'");
        target.llReminderType = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_reminder_type, "field 'llReminderType'"), R.id.ll_reminder_type, "field 'llReminderType'");
        target.tvReminderType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reminder_type, "field 'tvReminderType'"), R.id.tv_reminder_type, "field 'tvReminderType'");
        target.tvBottomBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottomBtn'"), R.id.tv_bottom, "field 'tvBottomBtn'");
    }

    /**
     * Nulls the same fifteen fields that bind assigned, dropping the activity's references to its
     * view hierarchy.
     */
    @Override public void unbind(T target) {
        target.titleBarView = null;
        target.llSubject = null;
        target.tvSubjectName = null;
        target.llTime = null;
        target.tvSubjectTime = null;
        target.llRepeat = null;
        target.tvSubjectRepeat = null;
        target.sbStatus = null;
        target.lastDivider = null;
        target.rlSettingVoice = null;
        target.sbVoiceStatus = null;
        target.viewReminderType = null;
        target.llReminderType = null;
        target.tvReminderType = null;
        target.tvBottomBtn = null;
    }
}
