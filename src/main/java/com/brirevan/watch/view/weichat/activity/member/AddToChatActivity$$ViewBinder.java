/*
 * Looks up each required view of the activity's layout in the given source and stores it, cast to
 * the field's type, on the matching field of the target activity, while unbind nulls the same
 * fields. The activity's onCreate calls ButterKnife.bind, which runs bind, and onDestroy calls
 * ButterKnife.unbind, which runs unbind, so these fields hold views only between those two calls.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class AddToChatActivity$$ViewBinder<T extends AddToChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing one of these ids fails here at bind time; the
    // quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.pb_chat_help_progress, "field 'chatHelpProgress'");
    target.chatHelpProgress = finder.castView(view, R.id.pb_chat_help_progress, "field 'chatHelpProgress'");
    view = finder.findRequiredView(source, R.id.titleBar_add_to_chat_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_add_to_chat_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.wv_add_to_chat_web, "field 'addToChatWeb'");
    target.addToChatWeb = finder.castView(view, R.id.wv_add_to_chat_web, "field 'addToChatWeb'");
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.comproblem_tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    // The spacer field is declared as a plain View, so the found view is stored without a cast.
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlLostNetWork = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.comproblem_tv_click, "field 'tcClickReload'");
    target.tcClickReload = finder.castView(view, R.id.comproblem_tv_click, "field 'tcClickReload'");
  }

  /**
   * After this, the activity's null checks on these fields make its late callbacks skip the
   * released views.
   */
  @Override public void unbind(T target) {
    target.chatHelpProgress = null;
    target.titleBarView = null;
    target.addToChatWeb = null;
    target.tvTip = null;
    target.ivError = null;
    target.topViewInNoData = null;
    target.rlLostNetWork = null;
    target.tcClickReload = null;
  }
}
