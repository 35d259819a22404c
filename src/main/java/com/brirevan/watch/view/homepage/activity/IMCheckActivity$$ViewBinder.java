/*
 * Connects each view in the IMCheckActivity layout to the matching field on the target, looking it
 * up by resource id in the source view tree. It also attaches click handling to three of those
 * views, and each click is passed to the target's onClickHandle. unbind sets every field filled by
 * bind back to null, so both methods must cover the same fields.
 */
package com.brirevan.watch.view.homepage.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class IMCheckActivity$$ViewBinder<T extends IMCheckActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is not found, so every view
        // listed here must exist in the layout. castView then converts the view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.checking_progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.checking_progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.check_status_iv, "field 'checkStatusIv'");
        target.checkStatusIv = finder.castView(view, R.id.check_status_iv, "field 'checkStatusIv'");
        view = finder.findRequiredView(source, R.id.connect_srv_error_tag_tv, "field 'connectSrvErrorTagTv'");
        target.connectSrvErrorTagTv = finder.castView(view, R.id.connect_srv_error_tag_tv, "field 'connectSrvErrorTagTv'");
        view = finder.findRequiredView(source, R.id.connect_srv_error_des_tv, "field 'connectSrvErrorDescTv'");
        target.connectSrvErrorDescTv = finder.castView(view, R.id.connect_srv_error_des_tv, "field 'connectSrvErrorDescTv'");
        // This view both fills a field and receives a click listener, so its description names
        // both uses for the error message.
        view = finder.findRequiredView(source, R.id.operation_btn, "field 'operationBtn' and method 'onClickHandle'");
        target.operationBtn = finder.castView(view, R.id.operation_btn, "field 'operationBtn'");
        // The library's debouncing listener filters out repeated rapid taps. Whichever of the
        // three views was tapped, onClickHandle then decides the action from the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClickHandle(v);
            }
        });
        view = finder.findRequiredView(source, R.id.nomal_fix_btn, "field 'nomalFixBtn' and method 'onClickHandle'");
        target.nomalFixBtn = finder.castView(view, R.id.nomal_fix_btn, "field 'nomalFixBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClickHandle(v);
            }
        });
        view = finder.findRequiredView(source, R.id.check_desc_tv, "field 'checkDescTv'");
        target.checkDescTv = finder.castView(view, R.id.check_desc_tv, "field 'checkDescTv'");
        view = finder.findRequiredView(source, R.id.check_report_tv, "field 'checkReportTv' and method 'onClickHandle'");
        target.checkReportTv = finder.castView(view, R.id.check_report_tv, "field 'checkReportTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClickHandle(v);
            }
        });
        view = finder.findRequiredView(source, R.id.titleBar_imcheck_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_imcheck_top, "field 'titleBarView'");
    }

    @Override
    public void unbind(final T target) {
        // The click listeners set in bind stay on the views; only the target's references are
        // cleared. After this, the fields are null and must not be used.
        target.progressBar = null;
        target.checkStatusIv = null;
        target.connectSrvErrorTagTv = null;
        target.connectSrvErrorDescTv = null;
        target.operationBtn = null;
        target.nomalFixBtn = null;
        target.checkDescTv = null;
        target.checkReportTv = null;
        target.titleBarView = null;
    }
}
