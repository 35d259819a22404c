/*
 * Wires the class mode time screen's layout views into the fields of a ClassModeTimeActivity and
 * routes their events back into it. bind looks up each required view in the given source and casts
 * it into the matching field. It hooks the three period check boxes to onSwitchCheckedChanged and
 * eleven clickable views to onClick. unbind clears the same fields afterwards. Both methods touch
 * package-visible members directly, so the activity's bound fields and its two handlers must stay
 * non-private while this binder assigns and calls them.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

/**
 * The bound T lets the same binder serve ClassModeTimeActivity or a subclass, with target typed to
 * that subclass so its fields can be assigned without casts.
 */
public class ClassModeTimeActivity$$ViewBinder<T extends ClassModeTimeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// A single scratch variable is reused for every lookup. Each findRequiredView fails when
		// the id is absent from the inflated layout, and the quoted description is the text used
		// in that failure message, naming the field or method that needed the view.
		View view;
		view = finder.findRequiredView(source, R.id.cmt_title, "field 'modeTitle'");
		target.modeTitle = finder.castView(view, R.id.cmt_title, "field 'modeTitle'");

		view = finder.findRequiredView(source, R.id.titleBar_classmodeTime_top, "field 'titleBarView'");
		target.titleBarView = finder.castView(view, R.id.titleBar_classmodeTime_top, "field 'titleBarView'");

		// The description names both a field and a method because this view is stored in amSwitch
		// and also gets a listener. The listener is attached through the untyped view, cast to
		// CompoundButton.
		view = finder.findRequiredView(source, R.id.cmt_am_cb, "field 'amSwitch' and method 'onCheckedChanged'");
		target.amSwitch = finder.castView(view, R.id.cmt_am_cb, "field 'amSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(
					CompoundButton button,
					boolean isChecked
			) {

				// Every checked change is forwarded, including ones caused programmatically when
				// the activity's refreshViews calls setChecked, not just taps by the user.
				target.onSwitchCheckedChanged(button, isChecked);

			}
		});

		view = finder.findRequiredView(source, R.id.cmt_am_start_title, "field 'amStartTimeTitle'");
		target.amStartTimeTitle = finder.castView(view, R.id.cmt_am_start_title, "field 'amStartTimeTitle'");

		view = finder.findRequiredView(source, R.id.cmt_am_end_title, "field 'amendTimeTitle'");
		target.amEndTimeTitle = finder.castView(view, R.id.cmt_am_end_title, "field 'amendTimeTitle'");

		view = finder.findRequiredView(source, R.id.cmt_am_start_time, "field 'amStartTime'");
		target.amStartTime = finder.castView(view, R.id.cmt_am_start_time, "field 'amStartTime'");

		view = finder.findRequiredView(source, R.id.cmt_am_end_time, "field 'amEndTime'");
		target.amEndTime = finder.castView(view, R.id.cmt_am_end_time, "field 'amEndTime'");

		// The pm and nm check boxes repeat the am pattern and share the same handler, which tells
		// the three apart by the button id it receives.
		view = finder.findRequiredView(source, R.id.cmt_pm_cb, "field 'pmSwitch' and method 'onCheckedChanged'");
		target.pmSwitch = finder.castView(view, R.id.cmt_pm_cb, "field 'pmSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(
					CompoundButton button,
					boolean isChecked
			) {

				target.onSwitchCheckedChanged(button, isChecked);

			}
		});

		view = finder.findRequiredView(source, R.id.cmt_pm_start_title, "field 'pmStartTimeTitle'");
		target.pmStartTimeTitle = finder.castView(view, R.id.cmt_pm_start_title, "field 'pmStartTimeTitle'");

		view = finder.findRequiredView(source, R.id.cmt_pm_end_title, "field 'pmendTimeTitle'");
		target.pmEndTimeTitle = finder.castView(view, R.id.cmt_pm_end_title, "field 'pmendTimeTitle'");

		view = finder.findRequiredView(source, R.id.cmt_pm_start_time, "field 'pmStartTime'");
		target.pmStartTime = finder.castView(view, R.id.cmt_pm_start_time, "field 'pmStartTime'");

		view = finder.findRequiredView(source, R.id.cmt_pm_end_time, "field 'pmEndTime'");
		target.pmEndTime = finder.castView(view, R.id.cmt_pm_end_time, "field 'pmEndTime'");

		view = finder.findRequiredView(source, R.id.cmt_nm_cb, "field 'nmSwitch' and method 'onCheckedChanged'");
		target.nmSwitch = finder.castView(view, R.id.cmt_nm_cb, "field 'nmSwitch'");
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(
					CompoundButton button,
					boolean isChecked
			) {

				target.onSwitchCheckedChanged(button, isChecked);

			}
		});

		view = finder.findRequiredView(source, R.id.cmt_nm_start_title, "field 'nmStartTimeTitle'");
		target.nmStartTimeTitle = finder.castView(view, R.id.cmt_nm_start_title, "field 'nmStartTimeTitle'");

		view = finder.findRequiredView(source, R.id.cmt_nm_end_title, "field 'nmendTimeTitle'");
		target.nmEndTimeTitle = finder.castView(view, R.id.cmt_nm_end_title, "field 'nmendTimeTitle'");

		view = finder.findRequiredView(source, R.id.cmt_nm_start_time, "field 'nmStartTime'");
		target.nmStartTime = finder.castView(view, R.id.cmt_nm_start_time, "field 'nmStartTime'");

		view = finder.findRequiredView(source, R.id.cmt_nm_end_time, "field 'nmEndTime'");
		target.nmEndTime = finder.castView(view, R.id.cmt_nm_end_time, "field 'nmEndTime'");

		view = finder.findRequiredView(source, R.id.cmt_week_text, "field 'weekText'");
		target.weekText = finder.castView(view, R.id.cmt_week_text, "field 'weekText'");

		// The description text differs from the field it fills; it only matters in the
		// missing-view failure message, not in the assignment.
		view = finder.findRequiredView(source, R.id.class_mode_hint, "field 'class_mode_hint'");
		target.classModeHint = finder.castView(view, R.id.class_mode_hint, "field 'class_mode_hint'");

		view = finder.findRequiredView(source, R.id.ll_class_am_layout, "field 'llAmLayout'");
		target.amLayout = finder.castView(view, R.id.ll_class_am_layout, "field 'llAmLayout'");

		view = finder.findRequiredView(source, R.id.ll_class_pm_layout, "field 'llPmLayout'");
		target.pmLayout = finder.castView(view, R.id.ll_class_pm_layout, "field 'llPmLayout'");

		view = finder.findRequiredView(source, R.id.ll_class_nm_layout, "field 'llNmLayout'");
		target.nmLayout = finder.castView(view, R.id.ll_class_nm_layout, "field 'llNmLayout'");

		// The save button is the only click target that is also kept in a field, because the
		// activity changes its clickability and text color as edits come in.
		view = finder.findRequiredView(source, R.id.cmt_switch_btn, "field 'saveButton' and method 'onClick'");
		target.saveButton = finder.castView(view, R.id.cmt_switch_btn, "field 'saveButton'");
		// ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its posted
		// re-enable runs, so a fast double tap reaches onClick once.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		((View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_title_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_am_start_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_am_end_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_pm_start_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_pm_end_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_nm_start_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_nm_end_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

		((View) finder.findRequiredView(source, R.id.cmt_week_layout, "method 'onClick'"))
				.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						target.onClick(v);
					}
				});

	}

	/**
	 * Clears all 23 fields set in bind so the activity holds no view references after unbinding.
	 * The listeners attached in bind stay on the views and still refer to target.
	 */
	@Override public void unbind(T target) {

		target.modeTitle = null;
		target.titleBarView = null;
		target.amSwitch = null;
		target.amStartTimeTitle = null;
		target.amEndTimeTitle = null;
		target.amStartTime = null;
		target.amEndTime = null;
		target.pmSwitch = null;
		target.pmStartTimeTitle = null;
		target.pmEndTimeTitle = null;
		target.pmStartTime = null;
		target.pmEndTime = null;
		target.nmSwitch = null;
		target.nmStartTimeTitle = null;
		target.nmEndTimeTitle = null;
		target.nmStartTime = null;
		target.nmEndTime = null;
		target.weekText = null;
		target.classModeHint = null;
		target.amLayout = null;
		target.pmLayout = null;
		target.nmLayout = null;
		target.saveButton = null;
	}
}
