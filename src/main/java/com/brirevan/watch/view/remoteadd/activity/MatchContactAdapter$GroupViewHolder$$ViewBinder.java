/*
 * Binds the contact-name and number text views of a phone-number group row onto a GroupViewHolder
 * by id. Both views are required. unbind sets both fields back to null so the holder drops its
 * view references.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class MatchContactAdapter$GroupViewHolder$$ViewBinder<T extends MatchContactAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mobileName = finder.castView((View) finder.findRequiredView(source, R.id.item_match_mobile_name, "field 'mobileName'"), R.id.item_match_mobile_name, "field 'mobileName'");
    target.mobileNumber = finder.castView((View) finder.findRequiredView(source, R.id.item_match_mobile_number, "field 'mobileNumber'"), R.id.item_match_mobile_number, "field 'mobileNumber'");
  }

  @Override public void unbind(T target) {
    target.mobileName = null;
    target.mobileNumber = null;
  }
}
