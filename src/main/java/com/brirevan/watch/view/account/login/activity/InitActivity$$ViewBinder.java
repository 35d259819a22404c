/*
 * Connects InitActivity's versionText and layoutRoot fields to the views with ids init_version_tv
 * and init_layout, looking each up through ButterKnife's finder and casting it to the field's
 * type. unbind sets both fields back to null.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class InitActivity$$ViewBinder<T extends InitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the view id together with a description string that ButterKnife uses when
    // it reports a problem with that view.
    view = finder.findRequiredView(source, R.id.init_version_tv, "field 'initVersionTv'");
    target.versionText = finder.castView(view, R.id.init_version_tv, "field 'initVersionTv'");
    view = finder.findRequiredView(source, R.id.init_layout, "field 'initLayout'");
    target.layoutRoot = finder.castView(view, R.id.init_layout, "field 'initLayout'");
  }

  @Override
  public void unbind(T target) {
    target.versionText = null;
    target.layoutRoot = null;
  }
}
