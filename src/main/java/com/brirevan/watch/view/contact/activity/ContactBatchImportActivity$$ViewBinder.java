/*
 * Binds the views of ContactBatchImportActivity by id into its fields and wires their events to
 * the activity. The check-all row and the confirm button both route clicks to target.onClick,
 * which tells them apart by view id. List row taps go to target.onItemClick with the row position.
 * The other four views are only assigned to fields. unbind clears every field that bind set.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ContactBatchImportActivity$$ViewBinder<T extends com.brirevan.watch.view.contact.activity.ContactBatchImportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and the handler so that the error message points at them.
    view = finder.findRequiredView(source, R.id.contact_batch_import_check_all_rl, "field 'checkAllRl' and method 'onClick'");
    target.checkAllRl = finder.castView(view, R.id.contact_batch_import_check_all_rl, "field 'checkAllRl'");
    // DebouncingOnClickListener drops quick repeat clicks before they reach onClick. The activity
    // adds its own 500 ms throttle for the confirm button on top of this.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_batch_import_sure, "field 'contactBatchImportSure' and method 'onClick'");
    target.contactBatchImportSure = finder.castView(view, R.id.contact_batch_import_sure, "field 'contactBatchImportSure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_batch_import_lv, "field 'contactBatchImportLv' and method 'onItemClick'");
    target.contactBatchImportLv = finder.castView(view, R.id.contact_batch_import_lv, "field 'contactBatchImportLv'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p2);
        }
      });
    // These four views need no listener, so each one is located and cast in a single step.
    target.contactBatchImportCheckAllImg = finder.castView((View) finder.findRequiredView(source, R.id.contact_batch_import_check_all_img, "field 'contactBatchImportCheckAllImg'"), R.id.contact_batch_import_check_all_img, "field 'contactBatchImportCheckAllImg'");
    target.contactBatchImportLetterIndicator = finder.castView((View) finder.findRequiredView(source, R.id.contact_batch_import_letter_indicator, "field 'contactBatchImportLetterIndicator'"), R.id.contact_batch_import_letter_indicator, "field 'contactBatchImportLetterIndicator'");
    target.contactBatchImportEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.contact_batch_import_empty_view, "field 'contactBatchImportEmptyView'"), R.id.contact_batch_import_empty_view, "field 'contactBatchImportEmptyView'");
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.titleBar__contactimport_top, "field 'titleBarView'"), R.id.titleBar__contactimport_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.checkAllRl = null;
    target.contactBatchImportSure = null;
    target.contactBatchImportLv = null;
    target.contactBatchImportCheckAllImg = null;
    target.contactBatchImportLetterIndicator = null;
    target.contactBatchImportEmptyView = null;
    target.titleBarView = null;
  }
}
