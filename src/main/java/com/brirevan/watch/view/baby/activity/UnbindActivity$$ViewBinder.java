/*
 * Connects an UnbindActivity to its inflated layout. bind looks up each required view by resource
 * id, casts it to the field's declared type and stores it on the target. It then routes clicks on
 * the unbind button to the target's onClick. unbind clears the same five view fields, so the
 * activity no longer holds those views.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class UnbindActivity$$ViewBinder<T extends UnbindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView; the quoted description names the field in
    // the error raised when the id is missing or the view has a different type.
    view = finder.findRequiredView(source, R.id.tv_baby_about_mark_name, "field 'tvBabyName'");
    target.tvBabyName = (TextView) finder.castView(view, R.id.tv_baby_about_mark_name, "field 'tvBabyName'");
    view = finder.findRequiredView(source, R.id.iv_baby_about_mark, "field 'tvMarkView'");
    target.tvMarkView = (ImageView) finder.castView(view, R.id.iv_baby_about_mark, "field 'tvMarkView'");
    view = finder.findRequiredView(source, R.id.tv_baby_about_bind_number, "field 'tvBindText'");
    target.tvBindText = (TextView) finder.castView(view, R.id.tv_baby_about_bind_number, "field 'tvBindText'");
    view = finder.findRequiredView(source, R.id.tbv_navigation, "field 'tbvNavigation'");
    target.tbvNavigation = (TitleBarView) finder.castView(view, R.id.tbv_navigation, "field 'tbvNavigation'");
    view = finder.findRequiredView(source, R.id.cv_baby_head_view, "field 'cvHeadView'");
    target.cvHeadView = (CircleImageView) finder.castView(view, R.id.cv_baby_head_view, "field 'cvHeadView'");
    // The button is only wired and never stored; the debouncing listener ignores clicks that
    // follow one another too quickly before passing the view to onClick.
    view = finder.findRequiredView(source, R.id.btn_baby_about_unbind, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.tvBabyName = null;
    target.tvMarkView = null;
    target.tvBindText = null;
    target.tbvNavigation = null;
    target.cvHeadView = null;
  }
}
