/*
 * Wires the class-mode time screen's views and click handlers into a ClassModeTimeActivity
 * instance, and clears those references again. bind looks up each view ID in the source, casts it
 * into the matching package-private field of the target, and attaches a debouncing listener to the
 * clickable views. Every one of those listeners forwards to the same target.onClick, which tells
 * the views apart by ID. unbind only nulls the stored fields, so it must run after bind on the
 * same target.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * The generic bound lets bind and unbind write the activity's package-private fields directly,
 * which is why those fields cannot be made private.
 */
public class ClassModeTimeActivity$$ViewBinder<T extends com.brirevan.watch.view.classmode.ClassModeTimeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(activity) calls this with the activity as both target and source. Every
   * lookup is required: a view missing from the inflated layout stops binding with an exception
   * whose text includes the quoted description string.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    // The description string only feeds error messages; changing it has no effect on binding.
    view = finder.findRequiredView(source, R.id.tv_cmt_title, "field 'modeTitle'");
    target.modeTitle = finder.castView(view, R.id.tv_cmt_title, "field 'modeTitle'");
    view = finder.findRequiredView(source, R.id.titleBar_classmode_time_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_classmode_time_top, "field 'titleBarView'");
    // This view is both stored and clickable, so its description names the field and the method.
    view = finder.findRequiredView(source, R.id.rl_cmt_am, "field 'amLayout' and method 'onClick'");
    target.amLayout = finder.castView(view, R.id.rl_cmt_am, "field 'amLayout'");
    // The debouncing listener ignores further clicks until a re-enable it posts to the main thread
    // has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is stored for display; only the surrounding row carries a listener, so taps
    // toggle through onClick.
    view = finder.findRequiredView(source, R.id.cb_cmt_am, "field 'amSwitch'");
    target.amSwitch = finder.castView(view, R.id.cb_cmt_am, "field 'amSwitch'");
    view = finder.findRequiredView(source, R.id.tv_cmt_am_start_title, "field 'amStartTimeTitle'");
    target.amStartTimeTitle = finder.castView(view, R.id.tv_cmt_am_start_title, "field 'amStartTimeTitle'");
    view = finder.findRequiredView(source, R.id.tv_cmt_am_end_title, "field 'amendTimeTitle'");
    target.amendTimeTitle = finder.castView(view, R.id.tv_cmt_am_end_title, "field 'amendTimeTitle'");
    view = finder.findRequiredView(source, R.id.tv_cmt_am_start_time, "field 'amStartTime'");
    target.amStartTime = finder.castView(view, R.id.tv_cmt_am_start_time, "field 'amStartTime'");
    view = finder.findRequiredView(source, R.id.tv_cmt_am_end_time, "field 'amEndTime'");
    target.amEndTime = finder.castView(view, R.id.tv_cmt_am_end_time, "field 'amEndTime'");
    // The afternoon block repeats the morning pattern: a clickable row, then a checkbox, titles
    // and times.
    view = finder.findRequiredView(source, R.id.rl_cmt_pm, "field 'pmLayout' and method 'onClick'");
    target.pmLayout = finder.castView(view, R.id.rl_cmt_pm, "field 'pmLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_cmt_pm, "field 'pmSwitch'");
    target.pmSwitch = finder.castView(view, R.id.cb_cmt_pm, "field 'pmSwitch'");
    view = finder.findRequiredView(source, R.id.tv_cmt_pm_start_title, "field 'pmStartTimeTitle'");
    target.pmStartTimeTitle = finder.castView(view, R.id.tv_cmt_pm_start_title, "field 'pmStartTimeTitle'");
    view = finder.findRequiredView(source, R.id.tv_cmt_pm_end_title, "field 'pmendTimeTitle'");
    target.pmendTimeTitle = finder.castView(view, R.id.tv_cmt_pm_end_title, "field 'pmendTimeTitle'");
    view = finder.findRequiredView(source, R.id.tv_cmt_pm_start_time, "field 'pmStartTime'");
    target.pmStartTime = finder.castView(view, R.id.tv_cmt_pm_start_time, "field 'pmStartTime'");
    view = finder.findRequiredView(source, R.id.tv_cmt_pm_end_time, "field 'pmEndTime'");
    target.pmEndTime = finder.castView(view, R.id.tv_cmt_pm_end_time, "field 'pmEndTime'");
    // The night block follows the same layout as the morning and afternoon blocks.
    view = finder.findRequiredView(source, R.id.rl_cmt_nm, "field 'nmLayout' and method 'onClick'");
    target.nmLayout = finder.castView(view, R.id.rl_cmt_nm, "field 'nmLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_cmt_nm, "field 'nmSwitch'");
    target.nmSwitch = finder.castView(view, R.id.cb_cmt_nm, "field 'nmSwitch'");
    view = finder.findRequiredView(source, R.id.tv_cmt_nm_start_title, "field 'nmStartTimeTitle'");
    target.nmStartTimeTitle = finder.castView(view, R.id.tv_cmt_nm_start_title, "field 'nmStartTimeTitle'");
    view = finder.findRequiredView(source, R.id.tv_cmt_nm_end_title, "field 'nmendTimeTitle'");
    target.nmendTimeTitle = finder.castView(view, R.id.tv_cmt_nm_end_title, "field 'nmendTimeTitle'");
    view = finder.findRequiredView(source, R.id.tv_cmt_nm_start_time, "field 'nmStartTime'");
    target.nmStartTime = finder.castView(view, R.id.tv_cmt_nm_start_time, "field 'nmStartTime'");
    view = finder.findRequiredView(source, R.id.tv_cmt_nm_end_time, "field 'nmEndTime'");
    target.nmEndTime = finder.castView(view, R.id.tv_cmt_nm_end_time, "field 'nmEndTime'");
    // The week summary text is display-only here; the clickable week row is bound further down.
    view = finder.findRequiredView(source, R.id.tv_cmt_week, "field 'weekText'");
    target.weekText = finder.castView(view, R.id.tv_cmt_week, "field 'weekText'");
    // These containers and the dividers below are shown and hidden together when a slot's switch
    // changes.
    view = finder.findRequiredView(source, R.id.ll_class_am_layout, "field 'llAmLayout'");
    target.llAmLayout = finder.castView(view, R.id.ll_class_am_layout, "field 'llAmLayout'");
    view = finder.findRequiredView(source, R.id.ll_class_pm_layout, "field 'llPmLayout'");
    target.llPmLayout = finder.castView(view, R.id.ll_class_pm_layout, "field 'llPmLayout'");
    view = finder.findRequiredView(source, R.id.ll_class_nm_layout, "field 'llNmLayout'");
    target.llNmLayout = finder.castView(view, R.id.ll_class_nm_layout, "field 'llNmLayout'");
    // Divider views are looked up in evening, afternoon, morning order, which is the reverse of
    // the container order above; the order has no effect.
    view = finder.findRequiredView(source, R.id.rl_evening_line, "field 'rlEveningLine'");
    target.rlEveningLine = finder.castView(view, R.id.rl_evening_line, "field 'rlEveningLine'");
    view = finder.findRequiredView(source, R.id.rl_afternoon_line, "field 'rlAfternoonLine'");
    target.rlAfternoonLine = finder.castView(view, R.id.rl_afternoon_line, "field 'rlAfternoonLine'");
    view = finder.findRequiredView(source, R.id.rl_morning_line, "field 'rlMorningLine'");
    target.rlMorningLine = finder.castView(view, R.id.rl_morning_line, "field 'rlMorningLine'");
    // The save button is both a field, so its enabled state can be toggled, and a click target.
    view = finder.findRequiredView(source, R.id.tv_cmt_switch_btn, "field 'saveButton' and method 'onClick'");
    target.saveButton = finder.castView(view, R.id.tv_cmt_switch_btn, "field 'saveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar's left and right texts get listeners but no fields. The activity only reaches
    // them through titleBarView's visibility methods.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title row opens the title editor through onClick and is not kept as a field.
    view = finder.findRequiredView(source, R.id.rl_cmt_title_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each start or end row below has only a listener; onClick maps these six IDs to time-dialog
    // types 0 to 5.
    view = finder.findRequiredView(source, R.id.rl_cmt_am_start_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cmt_am_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cmt_pm_start_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cmt_pm_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cmt_nm_start_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cmt_nm_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The week row launches the repeat-day picker through onClick.
    view = finder.findRequiredView(source, R.id.rl_cmt_week_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared. Listeners stay attached to their views, and the five views that have
   * no field are not touched.
   */
  @Override
  public void unbind(T target) {
    // Nulling every field bound above keeps a retained target from holding on to the destroyed
    // view tree.
    target.modeTitle = null;
    target.titleBarView = null;
    target.amLayout = null;
    target.amSwitch = null;
    target.amStartTimeTitle = null;
    target.amendTimeTitle = null;
    target.amStartTime = null;
    target.amEndTime = null;
    target.pmLayout = null;
    target.pmSwitch = null;
    target.pmStartTimeTitle = null;
    target.pmendTimeTitle = null;
    target.pmStartTime = null;
    target.pmEndTime = null;
    target.nmLayout = null;
    target.nmSwitch = null;
    target.nmStartTimeTitle = null;
    target.nmendTimeTitle = null;
    target.nmStartTime = null;
    target.nmEndTime = null;
    target.weekText = null;
    target.llAmLayout = null;
    target.llPmLayout = null;
    target.llNmLayout = null;
    target.rlEveningLine = null;
    target.rlAfternoonLine = null;
    target.rlMorningLine = null;
    target.saveButton = null;
  }
}
