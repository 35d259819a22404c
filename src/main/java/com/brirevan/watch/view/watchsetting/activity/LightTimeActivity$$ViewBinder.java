/*
 * Connects LightTimeActivity to its layout. Six duration labels are looked up by id, cast to
 * TextView and stored in the activity's fields. Each label also gets a click listener that calls
 * onViewClicked with the tapped view, so that method can tell the options apart by id. The online
 * status banner is bound as a field only, and unbind clears all seven fields.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

public class LightTimeActivity$$ViewBinder<T extends LightTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method; findRequiredView uses it in the error
    // raised when the layout lacks this id. Renaming either one in the activity means updating it
    // here as well.
    view = finder.findRequiredView(source, R.id.tv_light_time_5, "field 'tvLightTime5' and method 'onViewClicked'");
    target.tvLightTime5 = (TextView) finder.castView(view, R.id.tv_light_time_5, "field 'tvLightTime5'");
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_10, "field 'tvLightTime10' and method 'onViewClicked'");
    target.tvLightTime10 = (TextView) finder.castView(view, R.id.tv_light_time_10, "field 'tvLightTime10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_15, "field 'tvLightTime15' and method 'onViewClicked'");
    target.tvLightTime15 = (TextView) finder.castView(view, R.id.tv_light_time_15, "field 'tvLightTime15'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_20, "field 'tvLightTime20' and method 'onViewClicked'");
    target.tvLightTime20 = (TextView) finder.castView(view, R.id.tv_light_time_20, "field 'tvLightTime20'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_30, "field 'tvLightTime30' and method 'onViewClicked'");
    target.tvLightTime30 = (TextView) finder.castView(view, R.id.tv_light_time_30, "field 'tvLightTime30'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light_time_60, "field 'tvLightTime60' and method 'onViewClicked'");
    target.tvLightTime60 = (TextView) finder.castView(view, R.id.tv_light_time_60, "field 'tvLightTime60'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The banner has no click handling here; the activity hands it to OnlineAlertViewController.
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
  }

  /**
   * Drops the view references once the screen is gone; the activity must not touch these fields
   * after this has run.
   */
  @Override
  public void unbind(T target) {
    target.tvLightTime5 = null;
    target.tvLightTime10 = null;
    target.tvLightTime15 = null;
    target.tvLightTime20 = null;
    target.tvLightTime30 = null;
    target.tvLightTime60 = null;
    target.watchAppStateView = null;
  }
}
