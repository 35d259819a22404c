/*
 * Connects DoubleSystemActivity's view fields and click handlers to its inflated layout. bind
 * looks up each view by id from the source, casts it into the matching field, and forwards taps on
 * the select-mode button and the title-bar back icon to target.onClick. unbind clears the same
 * fields, so bind must run after the layout is set and before any field is used.
 */
package com.brirevan.watch.view.doublesystem.activity;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class DoubleSystemActivity$$ViewBinder<T extends DoubleSystemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is missing from the layout, the finder fails at once with
    // a message naming the field, not later with a null.
    view = (View) finder.findRequiredView(source, R.id.double_system_gallery, "field 'doubleSystemGallery'");
    target.doubleSystemGallery = finder.castView(view, R.id.double_system_gallery, "field 'doubleSystemGallery'");
    view = (View) finder.findRequiredView(source, R.id.img_display_child, "field 'imgDisplayChild'");
    target.imgDisplayChild = finder.castView(view, R.id.img_display_child, "field 'imgDisplayChild'");
    view = (View) finder.findRequiredView(source, R.id.img_display_own, "field 'imgDisplayOwn'");
    target.imgDisplayOwn = finder.castView(view, R.id.img_display_own, "field 'imgDisplayOwn'");
    view = (View) finder.findRequiredView(source, R.id.img_double_system_ico_go, "field 'imgDoubleSystemIcoGo'");
    target.imgDoubleSystemIcoGo = finder.castView(view, R.id.img_double_system_ico_go, "field 'imgDoubleSystemIcoGo'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_system_mode_name, "field 'tvDoubleSystemModeName'");
    target.tvDoubleSystemModeName = finder.castView(view, R.id.tv_double_system_mode_name, "field 'tvDoubleSystemModeName'");
    // This view both fills a field and gets a listener, so one lookup serves both; the description
    // names both uses for the error message.
    view = (View) finder.findRequiredView(source, R.id.tv_select_mode_button, "field 'tvSelectModeButton' and method 'onClick'");
    target.tvSelectModeButton = finder.castView(view, R.id.tv_select_mode_button, "field 'tvSelectModeButton'");
    // The debouncing listener drops a repeat tap that arrives while the first is still being
    // handled, so a double tap cannot start the mode switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_selected_text, "field 'rlSelectedText'");
    target.rlSelectedText = finder.castView(view, R.id.rl_selected_text, "field 'rlSelectedText'");
    // The back icon has no field and is looked up only to attach the click forwarder.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the seven view fields assigned in bind so the activity no longer refers to its views.
    target.doubleSystemGallery = null;
    target.imgDisplayChild = null;
    target.imgDisplayOwn = null;
    target.imgDoubleSystemIcoGo = null;
    target.tvDoubleSystemModeName = null;
    target.tvSelectModeButton = null;
    target.rlSelectedText = null;
  }
}
