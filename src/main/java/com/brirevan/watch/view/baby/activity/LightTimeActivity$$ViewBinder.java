/*
 * Attaches LightTimeActivity's views to its fields and routes its clicks. bind looks up each
 * required view by id, casts it into the matching field and gives eight views a debouncing
 * listener that forwards to target.onClick. unbind later clears the thirteen view fields.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type parameter lets the same binder serve LightTimeActivity and any subclass of it.
 */
public class LightTimeActivity$$ViewBinder<T extends LightTimeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves two bindings, the switchButton field and its click listener, so the
        // view is fetched only once.
        view = finder.findRequiredView(source, R.id.light_time_switch_btn, "field 'switchButton' and method 'onClick'");
        target.switchButton = finder.castView(view, R.id.light_time_switch_btn, "field 'switchButton'");
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has just
        // handled, so a double tap cannot save twice or open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Six check-mark images, one per light-time option in the same order as the activity's
        // imageViews array, indices 0 to 5.
        target.imageView5 = finder.castView(finder.findRequiredView(source, R.id.light_time_5_iv, "field 'imageView5'"), R.id.light_time_5_iv, "field 'imageView5'");
        target.imageView10 = finder.castView(finder.findRequiredView(source, R.id.light_time_10_iv, "field 'imageView10'"), R.id.light_time_10_iv, "field 'imageView10'");
        target.imageView15 = finder.castView(finder.findRequiredView(source, R.id.light_time_15_iv, "field 'imageView15'"), R.id.light_time_15_iv, "field 'imageView15'");
        target.imageView20 = finder.castView(finder.findRequiredView(source, R.id.light_time_20_iv, "field 'imageView20'"), R.id.light_time_20_iv, "field 'imageView20'");
        target.imageView30 = finder.castView(finder.findRequiredView(source, R.id.light_time_30_iv, "field 'imageView30'"), R.id.light_time_30_iv, "field 'imageView30'");
        target.imageView60 = finder.castView(finder.findRequiredView(source, R.id.light_time_60_iv, "field 'imageView60'"), R.id.light_time_60_iv, "field 'imageView60'");
        // Labels for the six options, filled later from a string array by initViews.
        target.textView5 = finder.castView(finder.findRequiredView(source, R.id.light_time_5_tv, "field 'textView5'"), R.id.light_time_5_tv, "field 'textView5'");
        target.textView10 = finder.castView(finder.findRequiredView(source, R.id.light_time_10_tv, "field 'textView10'"), R.id.light_time_10_tv, "field 'textView10'");
        target.textView15 = finder.castView(finder.findRequiredView(source, R.id.light_time_15_tv, "field 'textView15'"), R.id.light_time_15_tv, "field 'textView15'");
        target.textView20 = finder.castView(finder.findRequiredView(source, R.id.light_time_20_tv, "field 'textView20'"), R.id.light_time_20_tv, "field 'textView20'");
        target.textView30 = finder.castView(finder.findRequiredView(source, R.id.light_time_30_tv, "field 'textView30'"), R.id.light_time_30_tv, "field 'textView30'");
        target.textView60 = finder.castView(finder.findRequiredView(source, R.id.light_time_60_tv, "field 'textView60'"), R.id.light_time_60_tv, "field 'textView60'");
        // Views bound only for clicks get no field; each shares the activity's single onClick,
        // which switches on the view id.
        view = finder.findRequiredView(source, R.id.navigate_back_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Each option row is the click target, not its image or text; onClick maps this row to
        // option index 0.
        view = finder.findRequiredView(source, R.id.light_time_5_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.light_time_10_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.light_time_15_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.light_time_20_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.light_time_30_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.light_time_60_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Nulls only the field references so the activity no longer holds its views; the click
     * listeners set in bind stay attached.
     */
    @Override
    public void unbind(T target) {
        target.switchButton = null;
        target.imageView5 = null;
        target.imageView10 = null;
        target.imageView15 = null;
        target.imageView20 = null;
        target.imageView30 = null;
        target.imageView60 = null;
        target.textView5 = null;
        target.textView10 = null;
        target.textView15 = null;
        target.textView20 = null;
        target.textView30 = null;
        target.textView60 = null;
    }
}
