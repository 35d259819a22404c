/*
 * Binds a HomePageActivity's views to its fields and click handler under ButterKnife's ViewBinder
 * contract: bind looks up each view by id in the source, casts it into a target field, and gives
 * two views debounced listeners that both call handleOnClickEvent, while unbind clears the four
 * fields.
 */
package com.brirevan.watch.view.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class HomePageActivity$$ViewBinder<T extends HomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local because it is both a field and a click target, so the listener
    // is attached after the cast.
    view = (View) finder.findRequiredView(source, R.id.rl_app_watch_online_state, "field 'onLineStateLayout' and method 'handleOnClickEvent'");
    target.onLineStateLayout = (RelativeLayout) finder.castView(view, R.id.rl_app_watch_online_state, "field 'onLineStateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClickEvent(v);
      }
    });
    target.onLineStateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_app_watch_online_state, "field 'onLineStateTv'"), R.id.tv_app_watch_online_state, "field 'onLineStateTv'");
    target.onLineStateIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_app_watch_online_state, "field 'onLineStateIv'"), R.id.iv_app_watch_online_state, "field 'onLineStateIv'");
    target.imConnectIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_connect_icon, "field 'imConnectIcon'"), R.id.im_connect_icon, "field 'imConnectIcon'");
    // This view gets only a listener and no field, so unbind has nothing of it to clear.
    view = (View) finder.findRequiredView(source, R.id.homepage_first_hint, "method 'handleOnClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClickEvent(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind stay on their views.
    target.onLineStateLayout = null;
    target.onLineStateTv = null;
    target.onLineStateIv = null;
    target.imConnectIcon = null;
  }
}
