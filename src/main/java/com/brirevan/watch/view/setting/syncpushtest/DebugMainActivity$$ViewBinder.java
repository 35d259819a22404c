/*
 * Connects DebugMainActivity's layout to its code. bind looks up four required views by id in the
 * given source, stores three in the activity's button fields, and gives all four a click listener
 * that forwards to onClickHandle, which tells them apart by view id. unbind clears the stored
 * fields so the activity stops holding those views.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class DebugMainActivity$$ViewBinder<T extends DebugMainActivity> implements ButterKnife.ViewBinder<T> {

  public DebugMainActivity$$ViewBinder() {
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description if the id is absent from the
    // layout, so every id used here must exist in the inflated view.
    view = (View) finder.findRequiredView(source, R.id.check_push_btn, "field 'checkPushBtn' and method 'onClickHandle'");
    target.checkPushBtn = finder.castView(view, R.id.check_push_btn, "field 'checkPushBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.check_http_btn, "field 'checkHttpBtn' and method 'onClickHandle'");
    target.checkHttpBtn = finder.castView(view, R.id.check_http_btn, "field 'checkHttpBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_check_bigdata, "field 'checkBigDataBtn' and method 'onClickHandle'");
    target.checkBigDataBtn = finder.castView(view, R.id.btn_check_bigdata, "field 'checkBigDataBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    // The log upload button gets a click listener only; no field keeps it, so unbind has nothing
    // to clear for it.
    view = (View) finder.findRequiredView(source, R.id.btn_upload_log, "method 'onClickHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.checkPushBtn = null;
    target.checkHttpBtn = null;
    target.checkBigDataBtn = null;
  }
}
