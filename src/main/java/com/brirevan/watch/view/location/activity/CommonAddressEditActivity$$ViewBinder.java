/*
 * Wires the address-edit screen's views to its fields and its clicks. bind looks up each view by
 * id in the source and casts it into the matching field of the target. Five views get a debouncing
 * listener that forwards every click to the target's single onClick, which tells them apart by
 * view id. unbind clears the five field references afterwards.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class CommonAddressEditActivity$$ViewBinder<T extends com.brirevan.watch.view.location.activity.CommonAddressEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail, with a message naming the field, when the id is not in
    // the layout, so every id here must exist in the inflated content view.
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_info, "field 'tvAddressInfo'");
    target.tvAddressInfo = finder.castView(view, R.id.tv_address_info, "field 'tvAddressInfo'");
    view = finder.findRequiredView(source, R.id.tbv_edit_address, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.tbv_edit_address, "field 'titleBarView'");
    // This one view is both the tvSave field and a click source, so it is cast once and then given
    // its listener.
    view = finder.findRequiredView(source, R.id.tv_hg_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_hg_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_address_name, "field 'ivAddressName'");
    target.ivAddressName = finder.castView(view, R.id.iv_address_name, "field 'ivAddressName'");
    // The two title-bar text views and the two row layouts only take clicks: each gets a listener
    // but no field on the target.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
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
    view = finder.findRequiredView(source, R.id.rl_edit_address_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_address_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvAddressName = null;
    target.tvAddressInfo = null;
    target.titleBarView = null;
    target.tvSave = null;
    target.ivAddressName = null;
  }
}
