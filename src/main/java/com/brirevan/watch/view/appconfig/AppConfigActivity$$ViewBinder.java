/*
 * Wires AppConfigActivity's views and click handling once its layout is set. bind looks up each
 * required view by id in source and casts it into the matching field of target. It also attaches
 * debounced listeners that forward clicks on four views to target.onClick, which dispatches on the
 * view id. The description string passed with each lookup names the field or method being served.
 * unbind clears only the five view fields, so the listeners stay on the views.
 */
package com.brirevan.watch.view.appconfig;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class AppConfigActivity$$ViewBinder<T extends AppConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent, so every id looked up here must
    // exist in the inflated layout. castView then converts the found View to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.config_info, "field 'configInfo'");
    target.configInfo = finder.castView(view, R.id.config_info, "field 'configInfo'");
    view = finder.findRequiredView(source, R.id.config_list, "field 'configList'");
    target.configList = finder.castView(view, R.id.config_list, "field 'configList'");
    view = finder.findRequiredView(source, R.id.log_switch, "field 'logSwitch'");
    target.logSwitch = finder.castView(view, R.id.log_switch, "field 'logSwitch'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_titleBarView_right, "field 'moreFunction'");
    // moreFunction is declared as a plain View, so it is assigned directly without a cast.
    target.moreFunction = view;
    view = finder.findRequiredView(source, R.id.excute_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives right after another, which keeps two
    // rapid taps from both reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_h5debug, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_grey_input, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.configInfo = null;
    target.configList = null;
    target.logSwitch = null;
    target.refreshLayout = null;
    target.moreFunction = null;
  }
}
