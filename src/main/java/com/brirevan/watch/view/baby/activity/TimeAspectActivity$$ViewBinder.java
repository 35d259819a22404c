/*
 * Connects the time format screen's views to the activity. bind looks up the two check images and
 * the save button by id and stores them in the target's fields. It then gives the save button, the
 * back button and the two option rows a debouncing click listener that forwards to the target's
 * onClick. unbind clears only the three stored fields. Each description string names the field or
 * method, so ButterKnife's error for a missing required view says which one failed.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class TimeAspectActivity$$ViewBinder<T extends com.brirevan.watch.view.baby.activity.TimeAspectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.aspect12Img = finder.castView((View) finder.findRequiredView(source, R.id.time_aspect_12_img, "field 'aspect12Img'"), R.id.time_aspect_12_img, "field 'aspect12Img'");
    target.aspect24Img = finder.castView((View) finder.findRequiredView(source, R.id.time_aspect_24_img, "field 'aspect24Img'"), R.id.time_aspect_24_img, "field 'aspect24Img'");
    // The save button is looked up once into view, so the same reference fills saveButton and also
    // receives the click listener.
    view = finder.findRequiredView(source, R.id.time_aspect_save_button, "field 'saveButton' and method 'onClick'");
    target.saveButton = finder.castView(view, R.id.time_aspect_save_button, "field 'saveButton'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The back button and the two option rows are bound only for clicks, so the activity keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.navigate_back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.time_aspect_12_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.time_aspect_24_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled here; the click listeners set in bind stay on their views.
    target.aspect12Img = null;
    target.aspect24Img = null;
    target.saveButton = null;
  }
}
