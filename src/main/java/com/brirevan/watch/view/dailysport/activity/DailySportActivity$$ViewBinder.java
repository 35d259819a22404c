/*
 * Attaches the daily sport screen's views to the activity's fields and click handlers when the
 * activity is bound, and releases the fields on unbind. bind looks up each view by resource id
 * inside source and casts it into the matching field of target. For six of the ids, it also wraps
 * the activity's single onClick in a debouncing listener. unbind clears the ten view fields so the
 * activity stops holding those views.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.dailysport.view.DailySportView;
import com.brirevan.watch.view.widget.sportview.RoundProgressBar;

public class DailySportActivity$$ViewBinder<T extends com.brirevan.watch.view.dailysport.activity.DailySportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the layout lacks the
    // id, so every listed id must exist in the inflated layout. castView uses the same description
    // when the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.txt_sport_title, "field 'tvSportTitle'");
    target.tvSportTitle = finder.castView(view, R.id.txt_sport_title, "field 'tvSportTitle'");
    view = finder.findRequiredView(source, R.id.txt_steps_number, "field 'tvStepNumber'");
    target.tvStepNumber = finder.castView(view, R.id.txt_steps_number, "field 'tvStepNumber'");
    view = finder.findRequiredView(source, R.id.txt_target, "field 'tvTarget'");
    target.tvTarget = finder.castView(view, R.id.txt_target, "field 'tvTarget'");
    view = finder.findRequiredView(source, R.id.txt_updatetime, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, R.id.txt_updatetime, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.rl_sport_not_data, "field 'rlSportDataNull'");
    target.rlSportDataNull = finder.castView(view, R.id.rl_sport_not_data, "field 'rlSportDataNull'");
    view = finder.findRequiredView(source, R.id.img_sport_main_not_data, "field 'imgSportDataNull'");
    target.imgSportDataNull = finder.castView(view, R.id.img_sport_main_not_data, "field 'imgSportDataNull'");
    view = finder.findRequiredView(source, R.id.img_sport_praise, "field 'imgPraise' and method 'onClick'");
    target.imgPraise = finder.castView(view, R.id.img_sport_praise, "field 'imgPraise'");
    // This one view both fills imgPraise and forwards clicks. Every listener here calls the same
    // target.onClick, which then picks its action by view id. The debouncing wrapper drops a
    // second click that arrives before the first has been handled, such as a quick double tap on
    // the praise icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_praise, "field 'tvSportPraise'");
    target.tvSportPraise = finder.castView(view, R.id.tv_sport_praise, "field 'tvSportPraise'");
    // The progress ring is bound the same way as the praise icon: it gets a field and a click
    // listener.
    view = finder.findRequiredView(source, R.id.sport_round_progress_bar, "field 'roundProgressBar' and method 'onClick'");
    target.roundProgressBar = finder.castView(view, R.id.sport_round_progress_bar, "field 'roundProgressBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_sport_list, "field 'sportList'");
    target.sportList = finder.castView(view, R.id.daily_sport_list, "field 'sportList'");
    // The last four ids have no field; they are looked up only to attach a click listener, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_sport_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sport_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_week, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the ten field references are set to null; the click listeners attached in bind stay on
   * their views.
   */
  @Override public void unbind(T target) {
    target.tvSportTitle = null;
    target.tvStepNumber = null;
    target.tvTarget = null;
    target.tvUpdateTime = null;
    target.rlSportDataNull = null;
    target.imgSportDataNull = null;
    target.imgPraise = null;
    target.tvSportPraise = null;
    target.roundProgressBar = null;
    target.sportList = null;
  }
}
