/*
 * Wires SearchFriendActivity to its layout for ButterKnife. bind looks up each view by resource id
 * in source, casts it into the matching activity field, and routes the clear, search, verify-next
 * and title-bar back buttons to the activity's onClick. unbind clears the same fields afterwards.
 * So bind must run before any of these fields is read, and unbind only once the activity stops
 * touching its views.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * T is bounded by SearchFriendActivity, so this class can assign the activity's package-visible
 * fields and call its onClick directly.
 */
public class SearchFriendActivity$$ViewBinder<T extends SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description text when the id is not
    // found in source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.search_friend_number_input, "field 'numberView'");
    target.numberView = finder.castView(view, R.id.search_friend_number_input, "field 'numberView'");
    view = finder.findRequiredView(source, R.id.search_friend_clear_input_iv, "field 'searchClearIv' and method 'onClick'");
    target.searchClearIv = finder.castView(view, R.id.search_friend_clear_input_iv, "field 'searchClearIv'");
    // The debouncing listener ignores further clicks until it re-enables them on a later
    // main-thread pass, so a fast double tap starts only one search or clear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.content_rl, "field 'contentRl'");
    target.contentRl = finder.castView(view, R.id.content_rl, "field 'contentRl'");
    view = finder.findRequiredView(source, R.id.search_friend_ok, "field 'searchBuBtn' and method 'onClick'");
    target.searchBuBtn = finder.castView(view, R.id.search_friend_ok, "field 'searchBuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_layout, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.search_friend_verify_layout, "field 'verifyLayout'");
    target.verifyLayout = finder.castView(view, R.id.search_friend_verify_layout, "field 'verifyLayout'");
    view = finder.findRequiredView(source, R.id.search_friend_verify_input, "field 'verifyView'");
    target.verifyView = finder.castView(view, R.id.search_friend_verify_input, "field 'verifyView'");
    view = finder.findRequiredView(source, R.id.search_friend_verify_view, "field 'verifyImage'");
    target.verifyImage = finder.castView(view, R.id.search_friend_verify_view, "field 'verifyImage'");
    view = finder.findRequiredView(source, R.id.search_friend_verify_error_view, "field 'verifyErrorView'");
    target.verifyErrorView = finder.castView(view, R.id.search_friend_verify_error_view, "field 'verifyErrorView'");
    // The verify-next and back buttons have no fields in the activity; they are looked up only to
    // attach click listeners.
    view = finder.findRequiredView(source, R.id.search_friend_verify_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners attached in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.numberView = null;
    target.searchClearIv = null;
    target.rootLayout = null;
    target.contentRl = null;
    target.searchBuBtn = null;
    target.mScrollView = null;
    target.verifyLayout = null;
    target.verifyView = null;
    target.verifyImage = null;
    target.verifyErrorView = null;
  }
}
