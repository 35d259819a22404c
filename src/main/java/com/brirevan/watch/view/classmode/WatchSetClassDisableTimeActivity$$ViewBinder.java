/*
 * Binds the class-time disable screen's views and clicks to WatchSetClassDisableTimeActivity. bind
 * looks up each view by id in source and stores it in the matching activity field. It wraps every
 * clickable view in a debouncing listener that forwards to the one target.onClick method, which
 * tells views apart by id. unbind later clears the stored fields.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

/**
 * Typed on T so the same binder serves the activity and any subclass of it; ButterKnife.bind(this)
 * in the activity's onCreate finds it by the class name with the $$ViewBinder suffix.
 */
public class WatchSetClassDisableTimeActivity$$ViewBinder<T extends WatchSetClassDisableTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup uses findRequiredView, whose quoted text names the field or method that needs
    // the view and goes into the error when the id is missing from the layout. castView then
    // converts the view to the field's declared type, so a layout view of a different class also
    // fails here, at bind time.
    View view;
    view = finder.findRequiredView(source, R.id.tv_classdisable_status, "field 'openStatus'");
    target.openStatus = finder.castView(view, R.id.tv_classdisable_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.iv_classdisable_image, "field 'classDisableImage'");
    target.classDisableImage = finder.castView(view, R.id.iv_classdisable_image, "field 'classDisableImage'");
    view = finder.findRequiredView(source, R.id.ll_classdisable_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.ll_classdisable_save_layout, "field 'saveLayout'");
    view = finder.findRequiredView(source, R.id.btn_classdisable_switch, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.btn_classdisable_switch, "field 'switchButton'");
    // This listener goes on the same view just stored in switchButton. Every handler in this
    // method forwards to target.onClick, so a new clickable view needs a listener here and a
    // matching case in onClick's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_classdisable_morning_begin, "field 'morBeginText'");
    target.morBeginText = finder.castView(view, R.id.tv_classdisable_morning_begin, "field 'morBeginText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_morning_end, "field 'morEndText'");
    target.morEndText = finder.castView(view, R.id.tv_classdisable_morning_end, "field 'morEndText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_afternoon_begin, "field 'aftBeginText'");
    target.aftBeginText = finder.castView(view, R.id.tv_classdisable_afternoon_begin, "field 'aftBeginText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_afternoon_end, "field 'aftEndText'");
    target.aftEndText = finder.castView(view, R.id.tv_classdisable_afternoon_end, "field 'aftEndText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_repeat, "field 'repeatText'");
    target.repeatText = finder.castView(view, R.id.tv_classdisable_repeat, "field 'repeatText'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_upgrade_tip, "field 'upgradeTip' and method 'onClick'");
    target.upgradeTip = finder.castView(view, R.id.tv_classdisable_upgrade_tip, "field 'upgradeTip'");
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // with a post to the main thread. Two fast taps, even on different rows, therefore reach
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint' and method 'onClick'");
    target.rlNormalHint = finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rlModuleHint'");
    target.rlModuleHint = finder.castView(view, R.id.rl_module_hint, "field 'rlModuleHint'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_hint, "field 'classdisableHint'");
    target.classdisableHint = finder.castView(view, R.id.tv_classdisable_hint, "field 'classdisableHint'");
    view = finder.findRequiredView(source, R.id.tv_classdisable_hint2, "field 'classdisableHint2'");
    target.classdisableHint2 = finder.castView(view, R.id.tv_classdisable_hint2, "field 'classdisableHint2'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.normal_hint, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The title bar and row layouts from here on have no field in the activity. They are looked up
    // only to attach the click listener, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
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
    view = finder.findRequiredView(source, R.id.rl_classdisable_morning_begin_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_classdisable_morning_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_classdisable_afternoon_begin_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_classdisable_afternoon_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_classdisable_repeat_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_classdisable_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_classdisable_ensure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.openStatus = null;
    target.classDisableImage = null;
    target.saveLayout = null;
    target.switchButton = null;
    target.morBeginText = null;
    target.morEndText = null;
    target.aftBeginText = null;
    target.aftEndText = null;
    target.repeatText = null;
    target.upgradeTip = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.classdisableHint = null;
    target.classdisableHint2 = null;
    target.hintTv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
