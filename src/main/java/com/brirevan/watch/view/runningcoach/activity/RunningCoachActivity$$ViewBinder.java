/*
 * Connects RunningCoachActivity's view fields to the views carrying matching ids, routes clicks on
 * the title bar's left icon and right text to the activity's onClick, and clears the fields again
 * on unbind. bind must run after the activity's layout is set, because every lookup here is
 * required and fails when its id is missing from the view tree.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.DynamicWave;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * Typed on T, so it also binds a subclass of RunningCoachActivity that keeps these package-visible
 * fields.
 */
public class RunningCoachActivity$$ViewBinder<T extends RunningCoachActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps. findRequiredView finds the view by id inside source, and
        // castView converts it to the field's declared type. The quoted text names the field in
        // the error raised when either step fails.
        view = finder.findRequiredView(source, R.id.tv_totalmileage, "field 'tvTotalMileage'");
        target.tvTotalMileage = finder.castView(view, R.id.tv_totalmileage, "field 'tvTotalMileage'");
        view = finder.findRequiredView(source, R.id.tv_cumulative_length, "field 'tvCumulativeLength'");
        target.tvCumulativeLength = finder.castView(view, R.id.tv_cumulative_length, "field 'tvCumulativeLength'");
        view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'tvAverageSpeed'");
        target.tvAverageSpeed = finder.castView(view, R.id.tv_average_speed, "field 'tvAverageSpeed'");
        view = finder.findRequiredView(source, R.id.tv_movement_times, "field 'tvMovementTimes'");
        target.tvMovementTimes = finder.castView(view, R.id.tv_movement_times, "field 'tvMovementTimes'");
        view = finder.findRequiredView(source, R.id.running_wave, "field 'runningWave'");
        target.runningWave = finder.castView(view, R.id.running_wave, "field 'runningWave'");
        view = finder.findRequiredView(source, R.id.rl_record_null, "field 'rlRecordNull'");
        target.rlRecordNull = finder.castView(view, R.id.rl_record_null, "field 'rlRecordNull'");
        view = finder.findRequiredView(source, R.id.tv_load_more, "field 'tvLoadMore'");
        target.tvLoadMore = finder.castView(view, R.id.tv_load_more, "field 'tvLoadMore'");
        view = finder.findRequiredView(source, R.id.titleBar_runningCoash_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_runningCoash_top, "field 'titleBarView'");
        // Both title-bar targets forward to the one onClick, which tells them apart by view id.
        // DebouncingOnClickListener passes accepted clicks to doClick and filters rapid repeats.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the eight bound fields are nulled here; the two click listeners stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.tvTotalMileage = null;
        target.tvCumulativeLength = null;
        target.tvAverageSpeed = null;
        target.tvMovementTimes = null;
        target.runningWave = null;
        target.rlRecordNull = null;
        target.tvLoadMore = null;
        target.titleBarView = null;
    }
}
