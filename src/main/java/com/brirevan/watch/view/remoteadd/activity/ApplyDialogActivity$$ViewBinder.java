/*
 * Binds ApplyDialogActivity's views. bind looks up each required view by id in the source and
 * casts it into the activity's fields. It then attaches debounced click listeners to the agree and
 * refuse buttons, both forwarding to the activity's onClick. unbind nulls the fields again.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;

public class ApplyDialogActivity$$ViewBinder<T extends ApplyDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted description when the id is missing, rather than
    // leaving the field null.
    target.nameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deal_apply_name, "field 'nameView'"), R.id.deal_apply_name, "field 'nameView'");
    target.numberView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deal_apply_number, "field 'numberView'"), R.id.deal_apply_number, "field 'numberView'");
    target.hintView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deal_apply_hint, "field 'hintView'"), R.id.deal_apply_hint, "field 'hintView'");
    target.iconView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.friend_approve_icon_iv, "field 'iconView'"), R.id.friend_approve_icon_iv, "field 'iconView'");
    View view = (View) finder.findRequiredView(source, R.id.deal_apply_agree, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.deal_apply_refuse, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the four fields are cleared. The click listeners set in bind stay attached to the button
   * views.
   */
  @Override
  public void unbind(T target) {
    target.nameView = null;
    target.numberView = null;
    target.hintView = null;
    target.iconView = null;
  }
}
