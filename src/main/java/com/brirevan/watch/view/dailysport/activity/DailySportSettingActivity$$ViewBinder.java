/*
 * Binds the daily sport settings screen's layout views to the activity's fields by resource id. It
 * also attaches debounced click listeners to the save button and to the title bar's left and right
 * views, and each of these forwards to the activity's single onClick. The bind method must run
 * before the activity touches any bound field. The unbind method clears the seven bound fields
 * again.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.sportview.NumberEditSeekBar;

/**
 * Generic over any DailySportSettingActivity subclass, so subclasses reuse the same field and
 * click wiring.
 */
public class DailySportSettingActivity$$ViewBinder<T extends DailySportSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a missing view makes ButterKnife
        // fail with a message pointing at both.
        view = finder.findRequiredView(source, R.id.txt_sportsetting_save, "field 'settingSave' and method 'onClick'");
        target.settingSave = finder.castView(view, R.id.txt_sportsetting_save, "field 'settingSave'");
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
        // still pending dispatch, so a fast double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mySeekBar = finder.castView(finder.findRequiredView(source, R.id.target_step_seekbar, "field 'mySeekBar'"), R.id.target_step_seekbar, "field 'mySeekBar'");
        target.integralNumber = finder.castView(finder.findRequiredView(source, R.id.tv_sport_integral_number, "field 'integralNumber'"), R.id.tv_sport_integral_number, "field 'integralNumber'");
        target.tvStepNumber = finder.castView(finder.findRequiredView(source, R.id.txt_sport_steps_number, "field 'tvStepNumber'"), R.id.txt_sport_steps_number, "field 'tvStepNumber'");
        target.headImageView = finder.castView(finder.findRequiredView(source, R.id.daily_sport_baby_head, "field 'headImageView'"), R.id.daily_sport_baby_head, "field 'headImageView'");
        target.img_bg = finder.castView(finder.findRequiredView(source, R.id.daily_sport_img_bg, "field 'img_bg'"), R.id.daily_sport_img_bg, "field 'img_bg'");
        target.radiusText = finder.castView(finder.findRequiredView(source, R.id.sport_radius_tv, "field 'radiusText'"), R.id.sport_radius_tv, "field 'radiusText'");
        // The title bar views have no field on the activity; they are looked up only to receive
        // the shared click handler.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Unbinding clears only these fields; after this the activity must not use any of them.
        target.settingSave = null;
        target.mySeekBar = null;
        target.integralNumber = null;
        target.tvStepNumber = null;
        target.headImageView = null;
        target.img_bg = null;
        target.radiusText = null;
    }
}
