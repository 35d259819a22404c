/*
 * Binds MatchContactActivity's views for ButterKnife. bind looks up each view by id in the source,
 * casts and stores the ones the activity keeps as fields, and attaches click listeners that all
 * forward to the activity's onClick. Every lookup uses findRequiredView, so a missing id stops
 * binding with the quoted description in its message. unbind nulls the stored fields but leaves
 * the listeners on the views.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class MatchContactActivity$$ViewBinder<T extends MatchContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only names the field or method in the error raised when the id is not
    // found.
    view = finder.findRequiredView(source, R.id.match_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.match_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.match_first_hint, "field 'firstHint'");
    target.firstHint = finder.castView(view, R.id.match_first_hint, "field 'firstHint'");
    view = finder.findRequiredView(source, R.id.zero_head_ll, "field 'zeroHeadLayout'");
    target.zeroHeadLayout = finder.castView(view, R.id.zero_head_ll, "field 'zeroHeadLayout'");
    view = finder.findRequiredView(source, R.id.zero_search_layout, "field 'zeroSearchLayout' and method 'onClick'");
    target.zeroSearchLayout = finder.castView(view, R.id.zero_search_layout, "field 'zeroSearchLayout'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread's next
    // loop, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zero_match_switch, "field 'zeroMatchSwitch' and method 'onClick'");
    target.zeroMatchSwitch = finder.castView(view, R.id.zero_match_switch, "field 'zeroMatchSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_match_contact_empty_helper, "field 'viewEmptyHelper'");
    // Stored as a plain View, so no cast is needed.
    target.viewEmptyHelper = view;
    // Views bound only for a click are not stored on the target.
    view = finder.findRequiredView(source, R.id.match_share_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zero_search_input, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zero_search_icon, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.firstHint = null;
    target.zeroHeadLayout = null;
    target.zeroSearchLayout = null;
    target.zeroMatchSwitch = null;
    target.viewEmptyHelper = null;
  }
}
