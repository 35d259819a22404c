/*
 * Attaches the four views of the watch location screen to the activity's fields and detaches them
 * again. bind looks each view up by id with findRequiredView, which fails with the quoted field
 * description when the layout lacks that id, and then casts it to the field's type. unbind sets
 * the same four fields back to null so the activity no longer holds them.
 */
package com.brirevan.watch.view.weichat.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * butterknife 自动生成的 ViewBinder
 */
public class WatchLocationActivity$$ViewBinder<T extends WatchLocationActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_map_view, "field 'mapViewRl'");
    target.mapViewRl = finder.castView(view, R.id.rl_map_view, "field 'mapViewRl'");
    view = finder.findRequiredView(source, R.id.tv_watch_location_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tv_watch_location_time, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.tv_watch_location_poi_address, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.tv_watch_location_poi_address, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.titleBar_wechatLocation_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_wechatLocation_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.mapViewRl = null;
    target.timeTv = null;
    target.addressTv = null;
    target.titleBarView = null;
  }
}
