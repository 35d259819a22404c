/*
 * Connects TimedReminderMainActivity's view fields to views in its layout and routes clicks on
 * fourteen views into the activity's single onClick method. bind looks up each view by resource ID
 * in source. Where the field is narrower than View, it casts the view to the field's type, then
 * stores it on the target. For each clickable ID it also installs a debouncing listener that
 * passes the clicked view to onClick. unbind clears the same fields, so the views are reachable
 * only between the two calls. The activity calls ButterKnife.bind before any of its own setup
 * code, which reads these fields.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

/**
 * T is bounded by the activity, so bind and unbind can write its package-private view fields
 * directly.
 */
public class TimedReminderMainActivity$$ViewBinder<T extends com.brirevan.watch.view.timedreminder.activity.TimedReminderMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, and each step overwrites it. A view's listener must
    // therefore be attached before the next lookup replaces it.
    View view;
    // findRequiredView fails when the ID is absent from source, and the quoted text names the
    // field or method in that failure message. Nothing after a failing lookup gets bound.
    view = finder.findRequiredView(source, R.id.lv_timed_reminder_left_list, "field 'lvLeft'");
    // castView converts the found View to the field's ListView type. A layout element of another
    // type fails here, with the same field description in the message.
    target.lvLeft = finder.castView(view, R.id.lv_timed_reminder_left_list, "field 'lvLeft'");
    view = finder.findRequiredView(source, R.id.lv_timed_reminder_right_list, "field 'lvRight'");
    target.lvRight = finder.castView(view, R.id.lv_timed_reminder_right_list, "field 'lvRight'");
    // This description names both the field and the onClick method, because the same view is
    // stored and also given a click listener just below.
    view = finder.findRequiredView(source, R.id.iv_add_btn_in_main, "field 'ivAddBtn' and method 'onClick'");
    target.ivAddBtn = finder.castView(view, R.id.iv_add_btn_in_main, "field 'ivAddBtn'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, then
    // calls doClick. The same wrapper is used for every clickable ID below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Every listener forwards to the one onClick, which tells views apart by getId. A newly
          // clickable view therefore needs a matching case there.
          target.onClick(p0);
        }
      });
    // contentLayer, emptyLayout, topViewInNoData and newThemeTip are declared as plain View, so
    // the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.rl_timed_reminder_content, "field 'contentLayer'");
    target.contentLayer = view;
    view = finder.findRequiredView(source, R.id.v_empty_data, "field 'emptyLayout'");
    target.emptyLayout = view;
    // The activity resizes this spacer to a fraction of the screen height and sets the text of the
    // next view for the empty state.
    view = finder.findRequiredView(source, R.id.v_integral_record_default_top, "field 'topViewInNoData'");
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.tv_integral_record_default_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_integral_record_default_empty, "field 'tvEmpty'");
    // The seven weekday labels are stored in Monday-to-Sunday order. The activity highlights one
    // of them according to the day of the week.
    view = finder.findRequiredView(source, R.id.tv_mon, "field 'monTextView'");
    target.monTextView = finder.castView(view, R.id.tv_mon, "field 'monTextView'");
    view = finder.findRequiredView(source, R.id.tv_tue, "field 'tueTextView'");
    target.tueTextView = finder.castView(view, R.id.tv_tue, "field 'tueTextView'");
    view = finder.findRequiredView(source, R.id.tv_wed, "field 'wedTextView'");
    target.wedTextView = finder.castView(view, R.id.tv_wed, "field 'wedTextView'");
    view = finder.findRequiredView(source, R.id.tv_thu, "field 'thuTextView'");
    target.thuTextView = finder.castView(view, R.id.tv_thu, "field 'thuTextView'");
    view = finder.findRequiredView(source, R.id.tv_fri, "field 'friTextView'");
    target.friTextView = finder.castView(view, R.id.tv_fri, "field 'friTextView'");
    view = finder.findRequiredView(source, R.id.tv_sat, "field 'satTextView'");
    target.satTextView = finder.castView(view, R.id.tv_sat, "field 'satTextView'");
    view = finder.findRequiredView(source, R.id.tv_sun, "field 'sunTextView'");
    target.sunTextView = finder.castView(view, R.id.tv_sun, "field 'sunTextView'");
    // rlPopupedUp is both stored and clickable. In the activity, a click on it closes the popup
    // panel.
    view = finder.findRequiredView(source, R.id.rl_add_icon_layout, "field 'rlPopupedUp' and method 'onClick'");
    target.rlPopupedUp = finder.castView(view, R.id.rl_add_icon_layout, "field 'rlPopupedUp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // rlOne through rlNine follow the same stored-and-clickable pattern. The activity maps them to
    // theme positions 0 to 8.
    view = finder.findRequiredView(source, R.id.rl_one, "field 'rlOne' and method 'onClick'");
    target.rlOne = finder.castView(view, R.id.rl_one, "field 'rlOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onClick'");
    target.rlTwo = finder.castView(view, R.id.rl_two, "field 'rlTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_three, "field 'rlThree' and method 'onClick'");
    target.rlThree = finder.castView(view, R.id.rl_three, "field 'rlThree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_four, "field 'rlFour' and method 'onClick'");
    target.rlFour = finder.castView(view, R.id.rl_four, "field 'rlFour'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_five, "field 'rlFive' and method 'onClick'");
    target.rlFive = finder.castView(view, R.id.rl_five, "field 'rlFive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_six, "field 'rlSix' and method 'onClick'");
    target.rlSix = finder.castView(view, R.id.rl_six, "field 'rlSix'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_seven, "field 'rlSeven' and method 'onClick'");
    target.rlSeven = finder.castView(view, R.id.rl_seven, "field 'rlSeven'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_eight, "field 'rlEight' and method 'onClick'");
    target.rlEight = finder.castView(view, R.id.rl_eight, "field 'rlEight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_nine, "field 'rlNine' and method 'onClick'");
    target.rlNine = finder.castView(view, R.id.rl_nine, "field 'rlNine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The nine image views and the nine text views below get no listeners. The activity fills them
    // in slot order with theme icons and names.
    view = finder.findRequiredView(source, R.id.img_one, "field 'imgOne'");
    target.imgOne = finder.castView(view, R.id.img_one, "field 'imgOne'");
    view = finder.findRequiredView(source, R.id.img_two, "field 'imgTwo'");
    target.imgTwo = finder.castView(view, R.id.img_two, "field 'imgTwo'");
    view = finder.findRequiredView(source, R.id.img_three, "field 'imgThree'");
    target.imgThree = finder.castView(view, R.id.img_three, "field 'imgThree'");
    view = finder.findRequiredView(source, R.id.img_four, "field 'imgFour'");
    target.imgFour = finder.castView(view, R.id.img_four, "field 'imgFour'");
    view = finder.findRequiredView(source, R.id.img_five, "field 'imgFive'");
    target.imgFive = finder.castView(view, R.id.img_five, "field 'imgFive'");
    view = finder.findRequiredView(source, R.id.img_six, "field 'imgSix'");
    target.imgSix = finder.castView(view, R.id.img_six, "field 'imgSix'");
    view = finder.findRequiredView(source, R.id.img_seven, "field 'imgSeven'");
    target.imgSeven = finder.castView(view, R.id.img_seven, "field 'imgSeven'");
    view = finder.findRequiredView(source, R.id.img_eight, "field 'imgEight'");
    target.imgEight = finder.castView(view, R.id.img_eight, "field 'imgEight'");
    view = finder.findRequiredView(source, R.id.img_nine, "field 'imgNine'");
    target.imgNine = finder.castView(view, R.id.img_nine, "field 'imgNine'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.tv_three, "field 'tvThree'");
    target.tvThree = finder.castView(view, R.id.tv_three, "field 'tvThree'");
    view = finder.findRequiredView(source, R.id.tv_four, "field 'tvFour'");
    target.tvFour = finder.castView(view, R.id.tv_four, "field 'tvFour'");
    view = finder.findRequiredView(source, R.id.tv_five, "field 'tvFive'");
    target.tvFive = finder.castView(view, R.id.tv_five, "field 'tvFive'");
    view = finder.findRequiredView(source, R.id.tv_six, "field 'tvSix'");
    target.tvSix = finder.castView(view, R.id.tv_six, "field 'tvSix'");
    view = finder.findRequiredView(source, R.id.tv_seven, "field 'tvSeven'");
    target.tvSeven = finder.castView(view, R.id.tv_seven, "field 'tvSeven'");
    view = finder.findRequiredView(source, R.id.tv_eight, "field 'tvEight'");
    target.tvEight = finder.castView(view, R.id.tv_eight, "field 'tvEight'");
    view = finder.findRequiredView(source, R.id.tv_nine, "field 'tvNine'");
    target.tvNine = finder.castView(view, R.id.tv_nine, "field 'tvNine'");
    // ivAddBtnInPop is the view the activity rotates when the popup panel opens.
    view = finder.findRequiredView(source, R.id.iv_add_btn_in_popup, "field 'ivAddBtnInPop'");
    target.ivAddBtnInPop = finder.castView(view, R.id.iv_add_btn_in_popup, "field 'ivAddBtnInPop'");
    view = finder.findRequiredView(source, R.id.v_new_theme_tip, "field 'newThemeTip'");
    target.newThemeTip = view;
    view = finder.findRequiredView(source, R.id.rl_layout_watch_close_alert, "field 'rlWatchCloseAlert'");
    target.rlWatchCloseAlert = finder.castView(view, R.id.rl_layout_watch_close_alert, "field 'rlWatchCloseAlert'");
    // onLineView is cast to OnlineAlertView, so the layout element with this ID must be that
    // custom type or the cast fails.
    view = finder.findRequiredView(source, R.id.oav_watch_app_state_in_tr_main, "field 'onLineView'");
    target.onLineView = finder.castView(view, R.id.oav_watch_app_state_in_tr_main, "field 'onLineView'");
    // rlNormalHint is clickable, and the activity's onClick hides it.
    view = finder.findRequiredView(source, R.id.rl_normal_hint_in_tr_main, "field 'rlNormalHint' and method 'onClick'");
    target.rlNormalHint = finder.castView(view, R.id.rl_normal_hint_in_tr_main, "field 'rlNormalHint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // rlModuleHint, hintTv and rlHintIv are only stored. The activity's online-status listener
    // sets their text and backgrounds.
    view = finder.findRequiredView(source, R.id.rl_module_hint3, "field 'rlModuleHint'");
    target.rlModuleHint = finder.castView(view, R.id.rl_module_hint3, "field 'rlModuleHint'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.normal_hint, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The title-bar back icon is looked up only to attach a listener. No field is set for it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Like the back icon, this close icon gets only a listener. In the activity, clicking it
    // stores the close-alert flag as false and hides rlWatchCloseAlert.
    view = finder.findRequiredView(source, R.id.iv_close_alert, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind sets every field assigned in bind back to null, so the target stops holding the views.
   * The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.lvLeft = null;
    target.lvRight = null;
    target.ivAddBtn = null;
    target.contentLayer = null;
    target.emptyLayout = null;
    target.topViewInNoData = null;
    target.tvEmpty = null;
    target.monTextView = null;
    target.tueTextView = null;
    target.wedTextView = null;
    target.thuTextView = null;
    target.friTextView = null;
    target.satTextView = null;
    target.sunTextView = null;
    target.rlPopupedUp = null;
    target.rlOne = null;
    target.rlTwo = null;
    target.rlThree = null;
    target.rlFour = null;
    target.rlFive = null;
    target.rlSix = null;
    target.rlSeven = null;
    target.rlEight = null;
    target.rlNine = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.imgFour = null;
    target.imgFive = null;
    target.imgSix = null;
    target.imgSeven = null;
    target.imgEight = null;
    target.imgNine = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvFive = null;
    target.tvSix = null;
    target.tvSeven = null;
    target.tvEight = null;
    target.tvNine = null;
    target.ivAddBtnInPop = null;
    target.newThemeTip = null;
    target.rlWatchCloseAlert = null;
    target.onLineView = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.hintTv = null;
    target.rlHintIv = null;
  }
}
