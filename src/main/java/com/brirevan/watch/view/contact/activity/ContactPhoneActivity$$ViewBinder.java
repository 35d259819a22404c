/*
 * Wires the views of ContactPhoneActivity's layout into its fields and sends their clicks to its
 * onClick method. bind looks up each id under the given source through the Finder, casts the view
 * and stores it in the matching target field. For the clickable views it also adds a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick, where the id picks
 * the action. unbind clears the same fields afterwards, so the activity must not touch them once
 * it has run.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ContactPhoneActivity$$ViewBinder<T extends com.brirevan.watch.view.contact.activity.ContactPhoneActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each id used here must exist in activity_contact_phone.
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumberEt'");
    target.phoneNumberEt = finder.castView(view, R.id.phone_number_et, "field 'phoneNumberEt'");
    view = finder.findRequiredView(source, R.id.phone_num_clear_iv, "field 'phoneClearIv' and method 'onClick'");
    target.phoneClearIv = finder.castView(view, R.id.phone_num_clear_iv, "field 'phoneClearIv'");
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // click has finished being handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.phone_number_im, "field 'phoneNumberIm' and method 'onClick'");
    target.phoneNumberIm = finder.castView(view, R.id.phone_number_im, "field 'phoneNumberIm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.phone_short_tel_et, "field 'phoneShortTelEt'");
    target.phoneShortTelEt = finder.castView(view, R.id.phone_short_tel_et, "field 'phoneShortTelEt'");
    view = finder.findRequiredView(source, R.id.phone_short_num_clear_iv, "field 'phoneShortClearIv' and method 'onClick'");
    target.phoneShortClearIv = finder.castView(view, R.id.phone_short_num_clear_iv, "field 'phoneShortClearIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.phone_short_tel_iv, "field 'phoneShortTelIv' and method 'onClick'");
    target.phoneShortTelIv = finder.castView(view, R.id.phone_short_tel_iv, "field 'phoneShortTelIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.phone_ok_tv, "field 'phoneOkTv' and method 'onClick'");
    target.phoneOkTv = finder.castView(view, R.id.phone_ok_tv, "field 'phoneOkTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.phone_short_tel_fold_tip, "field 'phoneShortTelFoldTip' and method 'onClick'");
    target.phoneShortTelFoldTip = finder.castView(view, R.id.phone_short_tel_fold_tip, "field 'phoneShortTelFoldTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.phone_short_tel_rl, "field 'phoneShortTelRl'");
    target.phoneShortTelRl = finder.castView(view, R.id.phone_short_tel_rl, "field 'phoneShortTelRl'");
    view = finder.findRequiredView(source, R.id.select_relation_tv, "field 'selectRelationTv'");
    target.selectRelationTv = finder.castView(view, R.id.select_relation_tv, "field 'selectRelationTv'");
    // The title-bar back button gets only a click listener and no field, which is why unbind does
    // not touch it.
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
    // Only the ten fields assigned in bind are nulled; the click listeners stay attached to the
    // views.
    target.phoneNumberEt = null;
    target.phoneClearIv = null;
    target.phoneNumberIm = null;
    target.phoneShortTelEt = null;
    target.phoneShortClearIv = null;
    target.phoneShortTelIv = null;
    target.phoneOkTv = null;
    target.phoneShortTelFoldTip = null;
    target.phoneShortTelRl = null;
    target.selectRelationTv = null;
  }
}
