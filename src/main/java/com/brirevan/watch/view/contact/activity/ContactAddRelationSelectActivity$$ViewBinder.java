/*
 * ButterKnife binder that looks up the title bar and relation grid in the activity's layout, casts
 * them and assigns them to the target's fields, then sets both fields back to null on unbind.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ContactAddRelationSelectActivity$$ViewBinder<T extends ContactAddRelationSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.titleBar_relationSelect_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_relationSelect_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.contact_relation_gv, "field 'contactRelationGv'");
    target.contactRelationGv = finder.castView(view, R.id.contact_relation_gv, "field 'contactRelationGv'");
  }

  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.contactRelationGv = null;
  }
}
