/*
 * Looks up the single TextView with id test_txt in ContactTestActivity's layout and assigns it to
 * testTxt, failing at bind time if it is absent. unbind sets that field back to null.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class ContactTestActivity$$ViewBinder<T extends ContactTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.test_txt, "field 'testTxt'");
    target.testTxt = finder.castView(view, R.id.test_txt, "field 'testTxt'");
  }

  @Override public void unbind(T target) {
    target.testTxt = null;
  }
}
