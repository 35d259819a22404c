/*
 * Binds the three views of a batch-import contact row onto the adapter's ViewHolder fields. bind
 * finds each required view by id in the row, casts it to the field's type and stores it. The
 * string names the field for the error ButterKnife raises when a view is missing.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class ContactBatchImportAdapter$ViewHolder$$ViewBinder<T extends ContactBatchImportAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_batch_import_check_img, "field 'checkImg'");
    target.checkImg = finder.castView(view, R.id.contact_batch_import_check_img, "field 'checkImg'");
    view = finder.findRequiredView(source, R.id.contact_batch_import_name_txt, "field 'contactNameTxt'");
    target.contactNameTxt = finder.castView(view, R.id.contact_batch_import_name_txt, "field 'contactNameTxt'");
    view = finder.findRequiredView(source, R.id.contact_batch_import_number_txt, "field 'contactNumberTxt'");
    target.contactNumberTxt = finder.castView(view, R.id.contact_batch_import_number_txt, "field 'contactNumberTxt'");
  }

  @Override
  public void unbind(T target) {
    // Clears every bound field so the holder no longer refers to the row's views.
    target.checkImg = null;
    target.contactNameTxt = null;
    target.contactNumberTxt = null;
  }
}
