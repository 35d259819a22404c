/*
 * Connects the activity's layout to its view fields and to its click handling. bind looks up each
 * resource id in source through the finder, casts the view to the field's declared type and
 * assigns it on target. For seven of those ids it also sets a debouncing listener that passes the
 * click to target.onClick, where the activity tells the views apart by id. unbind nulls the
 * fifteen fields that bind filled, so the activity no longer holds views from the layout.
 */
package com.brirevan.watch.view.receivemsg.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * The type bound lets this binder fill the activity or any subclass of it. Every assignment goes
 * straight to T's fields, so those fields can't be private.
 */
public class ReceiveMsgActivity$$ViewBinder<T extends ReceiveMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of statements finds a view and then casts it
    // for its field.
    View view;
    // findRequiredView raises an error instead of returning null when the id is missing from
    // source. The quoted text only names the field in that error, so a layout lacking any of these
    // ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.rw_message_list, "field 'messageLv'");
    target.messageLv = (ListView) finder.castView(view, R.id.rw_message_list, "field 'messageLv'");
    view = finder.findRequiredView(source, R.id.pr_layout, "field 'pullRefreshFrameLayout'");
    target.pullRefreshFrameLayout = (PullRefreshLayout) finder.castView(view, R.id.pr_layout, "field 'pullRefreshFrameLayout'");
    view = finder.findRequiredView(source, R.id.titleBar_receiveMsg_top, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.titleBar_receiveMsg_top, "field 'titleBarView'");
    // This id both fills a field and gets a click listener, which is why its lookup text names
    // both.
    view = finder.findRequiredView(source, R.id.rw_delete_message_btn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = (TextView) finder.castView(view, R.id.rw_delete_message_btn, "field 'deleteBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view itself is passed on, so target.onClick sees this view's id. The
      // debouncing base ignores a second click that arrives before the main thread has re-enabled
      // clicks after the first.
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_button_layout, "field 'rlOnoffTimeButton'");
    target.rlOnoffTimeButton = (RelativeLayout) finder.castView(view, R.id.on_off_time_button_layout, "field 'rlOnoffTimeButton'");
    view = finder.findRequiredView(source, R.id.view_receive_msg_divider, "field 'viewOnOffDivider'");
    // Stored without a cast because the field is declared as a plain View; scrollHeaderView below
    // is stored the same way.
    target.viewOnOffDivider = view;
    view = finder.findRequiredView(source, R.id.ll_rw_message_clear, "field 'deleteLayout' and method 'onClick'");
    target.deleteLayout = (RelativeLayout) finder.castView(view, R.id.ll_rw_message_clear, "field 'deleteLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.receive_message_close_layout, "field 'receiveMsgCloseLayout'");
    target.receiveMsgCloseLayout = (RelativeLayout) finder.castView(view, R.id.receive_message_close_layout, "field 'receiveMsgCloseLayout'");
    view = finder.findRequiredView(source, R.id.receive_message_open_layout, "field 'receiveMsgOpenLayout'");
    target.receiveMsgOpenLayout = (RelativeLayout) finder.castView(view, R.id.receive_message_open_layout, "field 'receiveMsgOpenLayout'");
    view = finder.findRequiredView(source, R.id.receive_msg_close_status, "field 'openStatus'");
    target.openStatus = (TextView) finder.castView(view, R.id.receive_msg_close_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.tv_mask_stranger, "field 'mTvMaskStranger'");
    target.mTvMaskStranger = (TextView) finder.castView(view, R.id.tv_mask_stranger, "field 'mTvMaskStranger'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.elasticRl, "field 'elasticRl'");
    target.elasticRl = (RelativeLayout) finder.castView(view, R.id.elasticRl, "field 'elasticRl'");
    view = finder.findRequiredView(source, R.id.root_elastic_rl, "field 'rootElasticRl'");
    target.rootElasticRl = (RelativeLayout) finder.castView(view, R.id.root_elastic_rl, "field 'rootElasticRl'");
    view = finder.findRequiredView(source, R.id.header_rl, "field 'scrollHeaderView'");
    target.scrollHeaderView = view;
    // From here on the ids only get a listener and no field, so unbind has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rw_close_switch_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rw_open_switch_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.messageLv = null;
    target.pullRefreshFrameLayout = null;
    target.titleBarView = null;
    target.deleteBtn = null;
    target.rlOnoffTimeButton = null;
    target.viewOnOffDivider = null;
    target.deleteLayout = null;
    target.receiveMsgCloseLayout = null;
    target.receiveMsgOpenLayout = null;
    target.openStatus = null;
    target.mTvMaskStranger = null;
    target.watchAppStateView = null;
    target.elasticRl = null;
    target.rootElasticRl = null;
    target.scrollHeaderView = null;
  }
}
