/*
 * Binds FlowControlActivity's tip text view and switch button by resource id in bind, failing
 * through the finder if either view is missing, and nulls both fields in unbind so the activity
 * stops holding them.
 */
package com.brirevan.watch.view.neteasecoludmusic.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

// Generated code from Butter Knife. Do not modify!
public class FlowControlActivity$$ViewBinder<T extends FlowControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One View local serves both lookups, and castView checks each found view against its field's
    // declared type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_flow_control_tip, "field 'mTvFlowControlTip'");
    target.mTvFlowControlTip = (TextView) finder.castView(view, R.id.tv_flow_control_tip, "field 'mTvFlowControlTip'");
    view = (View) finder.findRequiredView(source, R.id.sb_flow_control, "field 'mSbFlowControl'");
    target.mSbFlowControl = (SwitchButton) finder.castView(view, R.id.sb_flow_control, "field 'mSbFlowControl'");
  }

  @Override
  public void unbind(T target) {
    target.mTvFlowControlTip = null;
    target.mSbFlowControl = null;
  }
}
