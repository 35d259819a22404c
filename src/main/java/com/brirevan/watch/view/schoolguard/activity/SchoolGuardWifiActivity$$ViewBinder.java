/*
 * Connects the activity's fields to the views in its layout and sends the two title bar buttons to
 * the activity's onClick; unbind clears those fields again.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class SchoolGuardWifiActivity$$ViewBinder<T extends SchoolGuardWifiActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call throws if the id is missing from source, so every id bound
        // here must exist in the activity's layout; the description string names the field in that
        // error.
        target.mFrameLayout = (PullRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.school_guard_refresh_frame, "field 'mFrameLayout'"), R.id.school_guard_refresh_frame, "field 'mFrameLayout'");
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_sg_wifi, "field 'listView'"), R.id.lv_sg_wifi, "field 'listView'");
        target.wifiNull = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sg_wifi_null, "field 'wifiNull'"), R.id.tv_sg_wifi_null, "field 'wifiNull'");
        target.wifiClose = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sg_wifi_close, "field 'wifiClose'"), R.id.tv_sg_wifi_close, "field 'wifiClose'");
        target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_wifi_top, "field 'titleBarView'"), R.id.titleBar_wifi_top, "field 'titleBarView'");
        target.rlWifiNullClose = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_wifi_null_close, "field 'rlWifiNullClose'"), R.id.rl_wifi_null_close, "field 'rlWifiNullClose'");
        // emptyView is declared as a plain View, so it is assigned without a castView check.
        target.emptyView = (View) finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
        target.mWifiCloseBanner =(TextView)finder.castView((View) finder.findRequiredView(source,R.id.iv_banner_content,"field 'mWifiCloseBanner'"),R.id.iv_banner_content,"field 'mWifiCloseBanner'");
        View view;
        // Both buttons share the activity's onClick, which tells them apart by view id; the
        // debouncing listener drops repeated clicks that come in quick succession.
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the two title bar
        // views.
        target.mFrameLayout = null;
        target.listView = null;
        target.wifiNull = null;
        target.wifiClose = null;
        target.titleBarView = null;
        target.rlWifiNullClose = null;
        target.emptyView = null;
        target.mWifiCloseBanner = null;
    }
}
