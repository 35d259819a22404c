/*
 * Wires the registration code screen's layout into its activity: bind() looks up each view by id,
 * stores five of them in the activity's fields, and attaches click listeners to four views that
 * all call the activity's single onClick(View). unbind() clears the same five fields. bind() must
 * run after the layout is set, because every lookup is required.
 */
package com.brirevan.watch.view.account.register.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;

public class RegisterVerifyActivity$$ViewBinder<T extends RegisterVerifyActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView/castView pair fails with the quoted description if the id is missing
     * from the layout or the view has the wrong type, so the activity can rely on these fields
     * being non-null once this method returns.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.register_verify_code_et, "field 'registerVerifyCodeEt'");
        target.registerVerifyCodeEt = finder.<EditText>castView(view, R.id.register_verify_code_et, "field 'registerVerifyCodeEt'");
        // This view is both stored in a field and given a click listener, which is why its
        // description names the field and the method.
        view = finder.findRequiredView(source, R.id.register_get_verify_code_btn, "field 'registerGetVerifyCodeBtn' and method 'onClick'");
        target.registerGetVerifyCodeBtn = finder.<TextView>castView(view, R.id.register_get_verify_code_btn, "field 'registerGetVerifyCodeBtn'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    // ButterKnife's debouncing listener drops a second click that arrives before
                    // the first has finished, so a quick double tap does not call onClick twice.
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.register_verify_next, "field 'registerVerifyNext' and method 'onClick'");
        target.registerVerifyNext = finder.<TextView>castView(view, R.id.register_verify_next, "field 'registerVerifyNext'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.register_get_verify_donut_progress, "field 'registerGetVerifyDonutProgress'");
        target.registerGetVerifyDonutProgress = finder.<DonutProgress>castView(view, R.id.register_get_verify_donut_progress, "field 'registerGetVerifyDonutProgress'");
        view = finder.findRequiredView(source, R.id.iv_register_rand_code, "field 'ivRegisterRandCode'");
        target.ivRegisterRandCode = finder.<ImageView>castView(view, R.id.iv_register_rand_code, "field 'ivRegisterRandCode'");
        // The back arrow and the not-received link are looked up only to attach listeners and are
        // never stored, so unbind has no field to clear for them.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_register_verify_not_received, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the field references are nulled; the listeners stay on the views, which still hold the
     * target through the anonymous classes.
     */
    @Override public void unbind(T target) {
        target.registerVerifyCodeEt = null;
        target.registerGetVerifyCodeBtn = null;
        target.registerVerifyNext = null;
        target.registerGetVerifyDonutProgress = null;
        target.ivRegisterRandCode = null;
    }
}
