/*
 * Connects the school-page activity's views to its fields and to its click handler. bind looks up
 * each required view by id in source through the finder, casts it into the matching target field,
 * and gives four of those views plus the left title-bar icon a debouncing listener that forwards
 * to target.onClick. unbind clears the five fields, so the target no longer holds those views.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ContactSchoolPageActivity$$ViewBinder<T extends ContactSchoolPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and the handler where there is one, in the error
    // that findRequiredView raises when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.contact_sp_phone_number_et, "field 'contactSpPhoneNumberEt'");
    target.contactSpPhoneNumberEt = finder.castView(view, R.id.contact_sp_phone_number_et, "field 'contactSpPhoneNumberEt'");
    view = finder.findRequiredView(source, R.id.contact_sp_number_clear_iv, "field 'contactSpClearIv' and method 'onClick'");
    target.contactSpClearIv = finder.castView(view, R.id.contact_sp_number_clear_iv, "field 'contactSpClearIv'");
    // Debouncing drops a second click that arrives before the first has been handled, so one tap
    // cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_sp_phone_number_iv, "field 'contactSpPhoneNumberIv' and method 'onClick'");
    target.contactSpPhoneNumberIv = finder.castView(view, R.id.contact_sp_phone_number_iv, "field 'contactSpPhoneNumberIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_sp_ok_btn, "field 'contactSpOkBtn' and method 'onClick'");
    target.contactSpOkBtn = finder.castView(view, R.id.contact_sp_ok_btn, "field 'contactSpOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_right, "field 'ivTitleBarViewRight' and method 'onClick'");
    target.ivTitleBarViewRight = finder.castView(view, R.id.iv_titleBarView_right, "field 'ivTitleBarViewRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left title-bar icon gets only a listener and no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's view references; the listeners set in bind stay on the
    // views.
    target.contactSpPhoneNumberEt = null;
    target.contactSpClearIv = null;
    target.contactSpPhoneNumberIv = null;
    target.contactSpOkBtn = null;
    target.ivTitleBarViewRight = null;
  }
}
