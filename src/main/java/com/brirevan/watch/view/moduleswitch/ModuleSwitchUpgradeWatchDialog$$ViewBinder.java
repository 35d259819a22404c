/*
 * Binds a ModuleSwitchUpgradeWatchDialog's views. bind looks up the info TextView and both buttons
 * in the source by id and stores the TextView in the target field. It routes both buttons through
 * debouncing listeners to the target's single onClick, which tells them apart by view id. unbind
 * clears only the TextView field, so the click listeners stay on the views.
 */
package com.brirevan.watch.view.moduleswitch;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ModuleSwitchUpgradeWatchDialog$$ViewBinder<T extends ModuleSwitchUpgradeWatchDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv__moduleSwitch_upgrade_info, "field 'tvModuleSwitchUpgradeInfo'");
    target.tvModuleSwitchUpgradeInfo = finder.castView(view, R.id.tv__moduleSwitch_upgrade_info, "field 'tvModuleSwitchUpgradeInfo'");
    view = finder.findRequiredView(source, R.id.btn_moduleSwitch_upgrade_watch_cancle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_moduleSwitch_upgrade_watch_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvModuleSwitchUpgradeInfo = null;
  }
}
