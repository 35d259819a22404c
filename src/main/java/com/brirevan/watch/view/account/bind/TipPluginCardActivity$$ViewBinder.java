/*
 * Binds the views of TipPluginCardActivity. bind looks up each required view by id in the source
 * through the ButterKnife finder, casts it to the field's type and stores it on the target. It
 * then puts a click handler on the OK button that forwards to the activity's onClick. unbind sets
 * the seven view fields back to null.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class TipPluginCardActivity$$ViewBinder<T extends TipPluginCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted text names the field
    // in that failure.
    view = finder.findRequiredView(source, R.id.tv_success_hint, "field 'tvSuccessHint'");
    target.tvSuccessHint = finder.castView(view, R.id.tv_success_hint, "field 'tvSuccessHint'");
    view = finder.findRequiredView(source, R.id.tv_success_hint_mark, "field 'tvSuccessHintMark'");
    target.tvSuccessHintMark = finder.castView(view, R.id.tv_success_hint_mark, "field 'tvSuccessHintMark'");
    view = finder.findRequiredView(source, R.id.ll_bind_shut_internet, "field 'llbindShutInternt'");
    target.llbindShutInternt = finder.castView(view, R.id.ll_bind_shut_internet, "field 'llbindShutInternt'");
    view = finder.findRequiredView(source, R.id.iv_tip_telecom, "field 'ivTipTelecom'");
    target.ivTipTelecom = finder.castView(view, R.id.iv_tip_telecom, "field 'ivTipTelecom'");
    view = finder.findRequiredView(source, R.id.tv_tip_telecom, "field 'tvTipTelecom'");
    target.tvTipTelecom = finder.castView(view, R.id.tv_tip_telecom, "field 'tvTipTelecom'");
    view = finder.findRequiredView(source, R.id.view_empty1, "field 'emptyView1'");
    // The spacer fields are plain View, so no cast is needed.
    target.emptyView1 = view;
    view = finder.findRequiredView(source, R.id.view_empty2, "field 'emptyView2'");
    target.emptyView2 = view;
    // The OK button is looked up only to attach the listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.tip_plugin_ok_bt, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvSuccessHint = null;
    target.tvSuccessHintMark = null;
    target.llbindShutInternt = null;
    target.ivTipTelecom = null;
    target.tvTipTelecom = null;
    target.emptyView1 = null;
    target.emptyView2 = null;
  }
}
