/*
 * Wires the data migration screen's views into the activity's fields and attaches its click
 * handlers. Each view is looked up by resource id in the source and cast to the field's type. bind
 * must run before the activity reads any of these fields, and unbind clears the same fields
 * afterwards. Both action buttons and the title bar's left icon forward to one onClick method,
 * which tells them apart by view id.
 */
package com.brirevan.watch.view.datamigration;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.datamigration.widget.SelectedCommonView;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow;

/**
 * T is bounded by the activity type, so the same binder also serves subclasses of the activity.
 */
public class DataMigrationActivity$$ViewBinder<T extends com.brirevan.watch.view.datamigration.DataMigrationActivity> implements ButterKnife.ViewBinder<T> {
    public DataMigrationActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string is passed to both calls so that a missing id or a wrong view type
        // is reported with the field's name, at bind time rather than as a null later.
        target.tvMigrationHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_migration_hint, "field 'tvMigrationHint'"), R.id.tv_migration_hint, "field 'tvMigrationHint'");
        target.gallery = (FancyCoverFlow) finder.castView((View) finder.findRequiredView(source, R.id.watch_head_gallery, "field 'gallery'"), R.id.watch_head_gallery, "field 'gallery'");
        target.tvWatchBindType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_bindtype, "field 'tvWatchBindType'"), R.id.tv_watch_bindtype, "field 'tvWatchBindType'");
        target.imgWatch = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_watch, "field 'imgWatch'"), R.id.img_watch, "field 'imgWatch'");
        target.tvWatchType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_watch_type, "field 'tvWatchType'"), R.id.tv_watch_type, "field 'tvWatchType'");
        // One lookup serves both the field and the click handler, so the description names both
        // uses.
        View view = (View) finder.findRequiredView(source, R.id.migration_not, "field 'tvMigrationNot' and method 'onClick'");
        target.tvMigrationNot = (TextView) finder.castView(view, R.id.migration_not, "field 'tvMigrationNot'");
        // ButterKnife's debouncing listener ignores further clicks that arrive in quick
        // succession, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The local view variable is reused for the second clickable view, which also gets a field
        // and a listener.
        view = (View) finder.findRequiredView(source, R.id.migration_operation, "field 'tvMigrationOperation' and method 'onClick'");
        target.tvMigrationOperation = (TextView) finder.castView(view, R.id.migration_operation, "field 'tvMigrationOperation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlMirgrationData = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_mirgration_data, "field 'rlMirgrationData'"), R.id.rl_mirgration_data, "field 'rlMirgrationData'");
        target.imgMigrationing = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_data_migrationing, "field 'imgMigrationing'"), R.id.img_data_migrationing, "field 'imgMigrationing'");
        target.rlOneWatch = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_one_watch, "field 'rlOneWatch'"), R.id.rl_one_watch, "field 'rlOneWatch'");
        target.selectedCommonView = (SelectedCommonView) finder.castView((View) finder.findRequiredView(source, R.id.watches_gallery, "field 'selectedCommonView'"), R.id.watches_gallery, "field 'selectedCommonView'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvModel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_model, "field 'tvModel'"), R.id.tv_model, "field 'tvModel'");
        target.headImageView = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.baby_head, "field 'headImageView'"), R.id.baby_head, "field 'headImageView'");
        target.selectWatchRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_select_watch, "field 'selectWatchRl'"), R.id.rl_select_watch, "field 'selectWatchRl'");
        target.leftArrowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_left_arrow, "field 'leftArrowIv'"), R.id.iv_left_arrow, "field 'leftArrowIv'");
        target.rightArrowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_right_arrow, "field 'rightArrowIv'"), R.id.iv_right_arrow, "field 'rightArrowIv'");
        // The title bar icon has no field, so it only receives the click listener and is not
        // touched in unbind.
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
        // Only the fields assigned in bind are nulled here; the listeners set in bind stay
        // attached to their views.
        target.tvMigrationHint = null;
        target.gallery = null;
        target.tvWatchBindType = null;
        target.imgWatch = null;
        target.tvWatchType = null;
        target.tvMigrationNot = null;
        target.tvMigrationOperation = null;
        target.rlMirgrationData = null;
        target.imgMigrationing = null;
        target.rlOneWatch = null;
        target.selectedCommonView = null;
        target.tvName = null;
        target.tvModel = null;
        target.headImageView = null;
        target.selectWatchRl = null;
        target.leftArrowIv = null;
        target.rightArrowIv = null;
    }
}
