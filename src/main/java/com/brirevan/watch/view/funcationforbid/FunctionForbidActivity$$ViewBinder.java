/*
 * Binds the activity's list, banner image and online-state view from the given source, and
 * forwards clicks on the title bar's left icon to the activity's onClick.
 */
package com.brirevan.watch.view.funcationforbid;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

/**
 * bind must run before the activity reads any of the three fields; findRequiredView fails for any
 * id missing from the layout instead of leaving a null field.
 */
public class FunctionForbidActivity$$ViewBinder<T extends FunctionForbidActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        //inject list
        target.forbidList =
                finder.castView((View) finder.findRequiredView(source, R.id.list_forbid, "field 'forbidList'"), R.id.list_forbid, "field" +
                        " 'forbidList'");
        target.img = finder.castView((View) finder.findRequiredView(source, R.id.iv_forbid_banner, "field 'img'"), R.id.iv_forbid_banner, "field 'img'");
        target.watchAppStateView = finder.castView((View) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), R.id.oav_watch_app_state, "field 'watchAppStateView'");
        View view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        // The debouncing listener drops repeat taps that arrive in quick succession, so one press
        // of the left icon leads to one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the three view fields are cleared; the click listener set in bind stays attached to its
     * view.
     */
    @Override public void unbind(T target) {
        target.forbidList = null;
        target.img = null;
        target.watchAppStateView = null;
    }
}
