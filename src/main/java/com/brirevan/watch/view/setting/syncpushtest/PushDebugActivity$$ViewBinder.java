/*
 * Connects PushDebugActivity's layout to its code. bind finds four required views, stores them in
 * three button fields and one info text view, and sends clicks on the three buttons to
 * onClickHandle, which picks the action by view id. unbind nulls all four fields, after which the
 * activity must not touch them.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class PushDebugActivity$$ViewBinder<T extends PushDebugActivity> implements ButterKnife.ViewBinder<T> {

  public PushDebugActivity$$ViewBinder() {
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.upload_btn, "field 'uploadBtn' and method 'onClickHandle'");
    target.uploadBtn = finder.castView(view, R.id.upload_btn, "field 'uploadBtn'");
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap runs onClickHandle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.start_test_btn, "field 'startTestBtn' and method 'onClickHandle'");
    target.startTestBtn = finder.castView(view, R.id.start_test_btn, "field 'startTestBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.close_im_btn, "field 'closeImBtn' and method 'onClickHandle'");
    target.closeImBtn = finder.castView(view, R.id.close_im_btn, "field 'closeImBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    // The info text view gets no click listener; it only displays connection details.
    view = (View) finder.findRequiredView(source, R.id.im_info_tv, "field 'imInfoTv'");
    target.imInfoTv = finder.castView(view, R.id.im_info_tv, "field 'imInfoTv'");
  }

  @Override
  public void unbind(T target) {
    target.uploadBtn = null;
    target.startTestBtn = null;
    target.closeImBtn = null;
    target.imInfoTv = null;
  }
}
