/*
 * Binds PhotoModifyActivity's annotated view fields and click handlers to views looked up by
 * resource ID. bind() looks up each required view, casts it into the matching field, and wires the
 * three clickable views to the activity's single onClick. unbind() clears the four fields
 * afterwards.
 */
package com.brirevan.watch.view.photodial.dialmodify.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.photodial.dialmodify.widget.cutimageview.ModifyImageView;
import com.brirevan.watch.view.photodial.dialmodify.widget.sticker.StickerView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class PhotoModifyActivity$$ViewBinder<T extends PhotoModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbv_cut_image_title_content, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.tbv_cut_image_title_content, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.civ_cut_image, "field 'cutImageView'");
    target.cutImageView = (ModifyImageView) finder.castView(view, R.id.civ_cut_image, "field 'cutImageView'");
    view = finder.findRequiredView(source, R.id.sv_photo_modify, "field 'stickerView'");
    target.stickerView = (StickerView) finder.castView(view, R.id.sv_photo_modify, "field 'stickerView'");
    // This view is used both as a field and as a click source, so it is looked up once, cast into
    // the field, and then reused for the listener.
    view = finder.findRequiredView(source, R.id.tv_dial_modify_change_image, "field 'tvDialModifyChangeImage' and method 'onClick'");
    target.tvDialModifyChangeImage = (TextView) finder.castView(view, R.id.tv_dial_modify_change_image, "field 'tvDialModifyChangeImage'");
    // A DebouncingOnClickListener forwards to doClick, which passes the clicked view on so the
    // activity can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The two title-bar views are looked up only to attach listeners and are not stored in any
    // field.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are cleared; the listeners attached in bind stay on their views.
    target.titleBarView = null;
    target.cutImageView = null;
    target.stickerView = null;
    target.tvDialModifyChangeImage = null;
  }
}
