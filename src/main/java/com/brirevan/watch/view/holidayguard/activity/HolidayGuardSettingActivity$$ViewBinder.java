/*
 * Wires the views of the holiday guard settings layout into HolidayGuardSettingActivity and sends
 * their clicks to its onClick method. bind looks up each required view by resource id from the
 * source, casts it to the field's widget type and stores it on the target. For the five clickable
 * rows, the save text and both title bar texts, it also installs a DebouncingOnClickListener that
 * forwards to target.onClick. unbind clears the same thirteen fields so the activity no longer
 * holds the views, and bind must run before any code that reads these fields.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * Typed on T so the binder serves HolidayGuardSettingActivity or a subclass of it; fields are
 * assigned directly, so in the activity they must stay accessible from this package.
 */
public class HolidayGuardSettingActivity$$ViewBinder<T extends HolidayGuardSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent from the layout,
        // and the description string names the field in that failure; castView then checks the
        // view against the field's type.
        target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_guard_setting_top, "field 'titleBarView'"), R.id.titlebar_guard_setting_top, "field 'titleBarView'");
        View view;
        // The looked-up view is used twice, once cast into the field and once given a click
        // listener, which is why it is held in the local view variable.
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_theme, "field 'hgTheme' and method 'onClick'");
        target.hgTheme = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_theme, "field 'hgTheme'");
        // The debouncing listener suppresses a repeat click that comes in quick succession, then
        // hands the view to target.onClick, where the view id decides the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_begintime, "field 'hgBeginTime' and method 'onClick'");
        target.hgBeginTime = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_begintime, "field 'hgBeginTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Label-only views get a field but no listener.
        target.txtBeginTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_begin_time, "field 'txtBeginTime'"), R.id.tv_begin_time, "field 'txtBeginTime'");
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_endtime, "field 'hgEndTime' and method 'onClick'");
        target.hgEndTime = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_endtime, "field 'hgEndTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtEndTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time, "field 'txtEndTime'"), R.id.tv_end_time, "field 'txtEndTime'");
        view = (View) finder.findRequiredView(source, R.id.rl_setting_week, "field 'hgWeek' and method 'onClick'");
        target.hgWeek = (RelativeLayout) finder.castView(view, R.id.rl_setting_week, "field 'hgWeek'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_holiday_guard_wifi, "field 'hgWifi' and method 'onClick'");
        target.hgWifi = (RelativeLayout) finder.castView(view, R.id.rl_holiday_guard_wifi, "field 'hgWifi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.hgWifiName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_homewifi, "field 'hgWifiName'"), R.id.tv_homewifi, "field 'hgWifiName'");
        target.txtWeek = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hg_week, "field 'txtWeek'"), R.id.tv_hg_week, "field 'txtWeek'");
        target.hgNoticeHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_setting_notice_hint, "field 'hgNoticeHint'"), R.id.tv_setting_notice_hint, "field 'hgNoticeHint'");
        target.settingTheme = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_setting_theme, "field 'settingTheme'"), R.id.tv_setting_theme, "field 'settingTheme'");
        view = (View) finder.findRequiredView(source, R.id.tv_hg_save, "field 'saveTxt' and method 'onClick'");
        target.saveTxt = (TextView) finder.castView(view, R.id.tv_hg_save, "field 'saveTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title bar's left and right texts get a listener but no field, so unbind has nothing
        // to clear for them.
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field that bind set, so any view added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.titleBarView = null;
        target.hgTheme = null;
        target.hgBeginTime = null;
        target.txtBeginTime = null;
        target.hgEndTime = null;
        target.txtEndTime = null;
        target.hgWeek = null;
        target.hgWifi = null;
        target.hgWifiName = null;
        target.txtWeek = null;
        target.hgNoticeHint = null;
        target.settingTheme = null;
        target.saveTxt = null;
    }
}
