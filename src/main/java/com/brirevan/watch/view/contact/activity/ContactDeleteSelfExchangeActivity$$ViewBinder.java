/*
 * Binds the activity's contact ListView and title bar by id. findRequiredView fails with the named
 * field when a view is absent, and castView converts it to the field's type.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class ContactDeleteSelfExchangeActivity$$ViewBinder<T extends com.brirevan.watch.view.contact.activity.ContactDeleteSelfExchangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_lv, "field 'contactLv'");
    target.contactLv = finder.castView(view, R.id.contact_lv, "field 'contactLv'");
    view = finder.findRequiredView(source, R.id.titleBar_contactSelf_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_contactSelf_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    // Drops both view references so the activity no longer holds them after unbinding.
    target.contactLv = null;
    target.titleBarView = null;
  }
}
