/*
 * Binds and releases the six view fields of ChatMainActivity for ButterKnife. bind looks up each
 * view by its layout id in the given source and casts it to the field's type. unbind sets the same
 * six fields back to null. bind can only succeed once the layout holding all six ids is in place.
 */
package com.brirevan.watch.view.weichat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class ChatMainActivity$$ViewBinder<T extends ChatMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string passed with each id names the target field, so a failed lookup or
    // cast reports which field it was for.
    View view;
    view = finder.findRequiredView(source, R.id.online_alert_view, "field 'onlineAlertView'");
    target.onlineAlertView = finder.castView(view, R.id.online_alert_view, "field 'onlineAlertView'");
    view = finder.findRequiredView(source, R.id.chat_msg_recycle_view, "field 'chatMsgRecycleView'");
    target.chatMsgRecycleView = finder.castView(view, R.id.chat_msg_recycle_view, "field 'chatMsgRecycleView'");
    view = finder.findRequiredView(source, R.id.titleBar_chat_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_chat_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.top_alert_layout, "field 'topAlertLayout'");
    target.topAlertLayout = finder.castView(view, R.id.top_alert_layout, "field 'topAlertLayout'");
    view = finder.findRequiredView(source, R.id.top_alert_tv, "field 'topAlertTv'");
    target.topAlertTv = finder.castView(view, R.id.top_alert_tv, "field 'topAlertTv'");
    view = finder.findRequiredView(source, R.id.input_method_view, "field 'inputMethodView'");
    target.inputMethodView = finder.castView(view, R.id.input_method_view, "field 'inputMethodView'");
  }

  /**
   * Clears exactly the fields set in bind. ChatMainActivity reaches this through
   * ButterKnife.unbind in onDestroy.
   */
  @Override
  public void unbind(T target) {
    target.onlineAlertView = null;
    target.chatMsgRecycleView = null;
    target.titleBarView = null;
    target.topAlertLayout = null;
    target.topAlertTv = null;
    target.inputMethodView = null;
  }
}
