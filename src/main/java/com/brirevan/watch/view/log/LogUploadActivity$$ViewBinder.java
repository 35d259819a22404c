/*
 * Binds LogUploadActivity's layout views to its fields and sends both button clicks to its
 * onViewClicked. bind finds each required view by id, casts it into the matching field and
 * attaches debouncing click listeners. unbind sets the fields back to null so the activity stops
 * holding the views.
 */
package com.brirevan.watch.view.log;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class LogUploadActivity$$ViewBinder<T extends LogUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_log_push_text, "field 'mTvLogPushText'");
    target.mTvLogPushText = finder.castView(view, R.id.tv_log_push_text, "field 'mTvLogPushText'");
    // The clear button gets both a field and a click listener. Its description string names both,
    // so a failed lookup reports both uses.
    view = finder.findRequiredView(source, R.id.bt_clear_data, "field 'mBtClearData' and method 'onViewClicked'");
    target.mBtClearData = finder.castView(view, R.id.bt_clear_data, "field 'mBtClearData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_upload_wifi, "field 'isNeedWiFi'");
    target.isNeedWiFi = finder.castView(view, R.id.cb_upload_wifi, "field 'isNeedWiFi'");
    // The upload button only gets a listener and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.bt_upload_qiniu, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvLogPushText = null;
    target.mBtClearData = null;
    target.isNeedWiFi = null;
  }
}
