/*
 * Connects NetWorkCheckActivity's layout views to its fields and sends three views' clicks to its
 * single click handler. bind looks up each required view by id in the given source, casts it to
 * the field's type and stores it on the target. The start-check button, the open-traffic link and
 * the report link also get a click listener that forwards to target.onClickHandle. unbind nulls
 * every field that bind set, so bind must run before the activity reads these fields.
 */
package com.brirevan.watch.view.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * T is bounded to NetWorkCheckActivity so the binder can write the activity's package-private view
 * fields directly.
 */
public class NetWorkCheckActivity$$ViewBinder<T extends NetWorkCheckActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field, and the handler where one is bound, in the error raised
        // when the id is absent from the source.
        view = finder.findRequiredView(source, R.id.pb_checking_progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.pb_checking_progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.iv_net_check_status, "field 'ivCheckStatus'");
        target.ivCheckStatus = finder.castView(view, R.id.iv_net_check_status, "field 'ivCheckStatus'");
        view = finder.findRequiredView(source, R.id.tv_net_check_result, "field 'tvCheckResult'");
        target.tvCheckResult = finder.castView(view, R.id.tv_net_check_result, "field 'tvCheckResult'");
        view = finder.findRequiredView(source, R.id.tv_net_check_result_tips, "field 'tvCheckResultTips'");
        target.tvCheckResultTips = finder.castView(view, R.id.tv_net_check_result_tips, "field 'tvCheckResultTips'");
        // This view is both a field and a click source; the handler receives the clicked view,
        // which lets onClickHandle tell the three buttons apart by id.
        view = finder.findRequiredView(source, R.id.tv_net_check_start_check, "field 'operationBtn' and method 'onClickHandle'");
        target.operationBtn = finder.castView(view, R.id.tv_net_check_start_check, "field 'operationBtn'");
        // DebouncingOnClickListener ignores repeat taps that arrive before the current click has
        // been dispatched, so a quick double tap calls onClickHandle once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandle(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_net_check_open_traffic, "field 'tvOpenTraffic' and method 'onClickHandle'");
        target.tvOpenTraffic = finder.castView(view, R.id.tv_net_check_open_traffic, "field 'tvOpenTraffic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandle(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_net_check_guide, "field 'tvcheckGuide'");
        target.tvcheckGuide = finder.castView(view, R.id.tv_net_check_guide, "field 'tvcheckGuide'");
        view = finder.findRequiredView(source, R.id.tv_net_check_report_or_user_ruler, "field 'tvcheckReportOrRuler' and method 'onClickHandle'");
        target.tvcheckReportOrRuler = finder.castView(view, R.id.tv_net_check_report_or_user_ruler, "field 'tvcheckReportOrRuler'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHandle(v);
            }
        });
        view = finder.findRequiredView(source, R.id.titleBar_imcheck_top, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.titleBar_imcheck_top, "field 'titleBarView'");
    }

    @Override
    public void unbind(T target) {
        // After this the target's view fields are null, so no code may touch them once unbind has
        // run.
        target.progressBar = null;
        target.ivCheckStatus = null;
        target.tvCheckResult = null;
        target.tvCheckResultTips = null;
        target.operationBtn = null;
        target.tvOpenTraffic = null;
        target.tvcheckGuide = null;
        target.tvcheckReportOrRuler = null;
        target.titleBarView = null;
    }
}
