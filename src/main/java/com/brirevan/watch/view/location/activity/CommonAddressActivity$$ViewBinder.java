/*
 * Binds CommonAddressActivity's views at runtime: bind looks up the title bar, the list and the
 * right title-bar icon in source and casts each into the target's field. It also sends clicks on
 * both title-bar icons to dealOnClick through debouncing listeners, and unbind later nulls the
 * three fields.
 */
package com.brirevan.watch.view.location.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class CommonAddressActivity$$ViewBinder<T extends CommonAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.tbv_common_address_title, "field 'titleBarView'"), R.id.tbv_common_address_title, "field 'titleBarView'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_common_address, "field 'recyclerView'"), R.id.rv_common_address, "field 'recyclerView'");
    View view;
    // The right icon is both a field and a click target, so one required lookup feeds both the
    // cast and the listener.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_right, "field 'titleBarRight' and method 'dealOnClick'");
    target.titleBarRight = (ImageView) finder.castView(view, R.id.iv_titleBarView_right, "field 'titleBarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dealOnClick(p0);
      }
    });
    // The left icon is only a click target, so no field is assigned; dealOnClick tells the two
    // icons apart by view id.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'dealOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dealOnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.recyclerView = null;
    target.titleBarRight = null;
  }
}
