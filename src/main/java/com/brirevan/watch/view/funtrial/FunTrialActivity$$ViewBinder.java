/*
 * Connects six views of the activity's layout to FunTrialActivity's fields and sends clicks on the
 * advice button to its onClick. bind must run after the layout is set. Each lookup is required, so
 * a missing id fails the binding, and the quoted text names the field in the error. unbind nulls
 * the same six fields so the activity stops holding references to the views.
 */
package com.brirevan.watch.view.funtrial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

public class FunTrialActivity$$ViewBinder<T extends FunTrialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_fun_tiral_time, "field 'llFunTrialTIme'");
    target.llFunTrialTIme = finder.castView(view, R.id.ll_fun_tiral_time, "field 'llFunTrialTIme'");
    view = finder.findRequiredView(source, R.id.lv_list_forbid, "field 'forbidList'");
    target.forbidList = finder.castView(view, R.id.lv_list_forbid, "field 'forbidList'");
    view = finder.findRequiredView(source, R.id.tv_forbid_advices_btn, "field 'advicesBtn' and method 'onClick'");
    target.advicesBtn = finder.castView(view, R.id.tv_forbid_advices_btn, "field 'advicesBtn'");
    // The debouncing listener drops rapid repeat taps before it calls target.onClick with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fun_trial_text, "field 'funTrialText'");
    target.funTrialText = finder.castView(view, R.id.tv_fun_trial_text, "field 'funTrialText'");
    view = finder.findRequiredView(source, R.id.iv_trial_banner, "field 'img'");
    target.img = finder.castView(view, R.id.iv_trial_banner, "field 'img'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same set that bind filled, so a later bind starts from scratch.
    target.llFunTrialTIme = null;
    target.forbidList = null;
    target.advicesBtn = null;
    target.funTrialText = null;
    target.img = null;
    target.watchAppStateView = null;
  }
}
