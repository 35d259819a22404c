/*
 * Copies the five views WatchAboutActivity needs out of a view source into its bound fields, and
 * clears them again. ButterKnife.bind on the activity reaches bind, and unbind undoes it.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * Typed to WatchAboutActivity or a subclass so it can assign the package-visible fields directly.
 */
public class WatchAboutActivity$$ViewBinder<T extends WatchAboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent, naming the quoted field in the message.
        // castView throws when the view has another type, so a layout mismatch fails at bind time.
        target.tvOperator = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_info_operator, "field 'tvOperator'"), R.id.tv_watch_info_operator, "field 'tvOperator'");
        target.tvWatchModel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_info_model, "field 'tvWatchModel'"), R.id.tv_watch_info_model, "field 'tvWatchModel'");
        target.tvSensorTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_info_sensor, "field 'tvSensorTitle'"), R.id.tv_watch_info_sensor, "field 'tvSensorTitle'");
        target.tvSensorContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sensor_content, "field 'tvSensorContent'"), R.id.tv_sensor_content, "field 'tvSensorContent'");
        target.tbvNavigation = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.tbv_navigation, "field 'tbvNavigation'"), R.id.tbv_navigation, "field 'tbvNavigation'");
    }

    @Override
    public void unbind(T target) {
        // Drops each reference bind set; the fields stay null until bind runs again.
        target.tvOperator = null;
        target.tvWatchModel = null;
        target.tvSensorTitle = null;
        target.tvSensorContent = null;
        target.tbvNavigation = null;
    }
}
