/*
 * Butter Knife binder for IMCheckResultActivity. bind finds the result text view and the title bar
 * in source by id, casts them and assigns them to the target's fields. If a view is missing, it
 * fails with the quoted field name. unbind sets both fields back to null.
 */
package com.brirevan.watch.view.homepage.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class IMCheckResultActivity$$ViewBinder<T extends IMCheckResultActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_check_result_tv, "field 'checkResultTv'");
    target.checkResultTv = finder.castView(view, R.id.im_check_result_tv, "field 'checkResultTv'");
    view = finder.findRequiredView(source, R.id.titleBar_imcheckResult_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_imcheckResult_top, "field 'titleBarView'");
  }

  @Override public void unbind(T target) {
    target.checkResultTv = null;
    target.titleBarView = null;
  }
}
