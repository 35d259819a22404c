/*
 * Binds a watch row's icon, name and add-button views onto the ChildViewHolder's fields, looking
 * each one up by id in the source view. Each lookup is required, so ButterKnife fails with the
 * given field description if a view is absent.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class MatchContactAdapter$ChildViewHolder$$ViewBinder<T extends MatchContactAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.watchIcon = finder.castView((View) finder.findRequiredView(source, R.id.item_match_watch_icon, "field 'watchIcon'"), R.id.item_match_watch_icon, "field 'watchIcon'");
    target.watchName = finder.castView((View) finder.findRequiredView(source, R.id.item_match_watch_name, "field 'watchName'"), R.id.item_match_watch_name, "field 'watchName'");
    target.addText = finder.castView((View) finder.findRequiredView(source, R.id.item_match_watch_add, "field 'addText'"), R.id.item_match_watch_add, "field 'addText'");
  }

  /**
   * Sets each bound field back to null so the holder no longer keeps references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.watchIcon = null;
    target.watchName = null;
    target.addText = null;
  }
}
