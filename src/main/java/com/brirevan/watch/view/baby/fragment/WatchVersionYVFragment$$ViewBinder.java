/*
 * Binds the views in the fragment's layout to its package-private fields, routes clicks on three
 * views to the fragment's onClick, and clears those fields again on unbind. bind looks each id up
 * in source through the finder, which reports a missing required view using the quoted field or
 * method description, and casts it to the field's type. The update text view both fills a field
 * and gets a click listener, so it is fetched once into the local view variable. unbind nulls the
 * same fourteen fields that bind assigns, so it pairs with a prior bind call.
 */
package com.brirevan.watch.view.baby.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * Generic over T so the binder also accepts subclasses of the fragment; it only touches fields and
 * onClick, which therefore must stay non-private.
 */
public class WatchVersionYVFragment$$ViewBinder<T extends WatchVersionYVFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused holder for every view that needs a listener, since the listener must be set on
        // the exact view object returned by the finder.
        View view;
        target.headView = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.watch_ver_iv_head,
                "field 'headView'"), R.id.watch_ver_iv_head,"field 'headView'");
        target.currVersionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.watch_ver_version_tv,
                "field 'currVersionTv'"), R.id.watch_ver_version_tv,"field 'currVersionTv'");
        target.newVersionLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.watch_ver_new_version_layout,
                "field 'newVersionLayout'"), R.id.watch_ver_new_version_layout,"field 'newVersionLayout'");
        target.rlLatestVersionImg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_latest_version_img,
                "field 'rlLatestVersionImg'"), R.id.rl_latest_version_img,"field 'rlLatestVersionImg'");
        target.waitVersionLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.watch_ver_wait_version_layout,
                "field 'waitVersionLayout'"), R.id.watch_ver_wait_version_layout,"field 'waitVersionLayout'");
        target.newVersionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.watch_ver_new_version_tv,
                "field 'newVersionTv'"), R.id.watch_ver_new_version_tv,"field 'newVersionTv'");
        target.tvCheckNewVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_check_new_version,
                "field 'tvCheckNewVersion'"), R.id.tv_check_new_version,"field 'tvCheckNewVersion'");
        target.rlWatchVersionButton = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_watch_version_content_button_updata, "field 'rlWatchVersionButton'"),
                R.id.rl_watch_version_content_button_updata,"field 'rlWatchVersionButton'");
        // The description names both the field and the method, so a missing view reports both uses
        // of this id.
        view = (View) finder.findRequiredView(source, R.id.tv_watch_version_content_button_updata,
                "field 'tvUpdate' and method 'onClick'");
        target.tvUpdate = (TextView) finder.castView(view, R.id.tv_watch_version_content_button_updata,"field 'tvUpdate'");
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // click's reset has run, so a fast double tap on the update button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.autoUpdateButton = (SwitchButton) finder.castView((View) finder.findRequiredView(source,
                R.id.watch_version_auto_update, "field 'autoUpdateButton'"),
                R.id.watch_version_auto_update,"field 'autoUpdateButton'");
        target.currentWatchNameTv = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.watch_ver_name_tv, "field 'currentWatchNameTv'"),
                R.id.watch_ver_name_tv,"field 'currentWatchNameTv'");
        target.autoDownloadTv = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.watch_ver_wait_version_text, "field 'autoDownloadTv'"),
                R.id.watch_ver_wait_version_text,"field 'autoDownloadTv'");
        target.ivWatchVerWaitVersion = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.iv_watch_ver_wait_version, "field 'ivWatchVerWaitVersion'"),
                R.id.iv_watch_ver_wait_version,"field 'ivWatchVerWaitVersion'");
        target.rvWatchNewVersionDetail = (RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.rv_watchversion_new_version_detail,"field 'rvWatchNewVersionDetail'"),
                R.id.rv_watchversion_new_version_detail,"field 'rvWatchNewVersionDetail'");

        //finish
        view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left,"method 'onClick'");
        // The back arrow in the title bar has no field; only its click is forwarded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        //watch curr version
        view = (View) finder.findRequiredView(source, R.id.rl_content_item,"method 'onClick'");
        // The current-version row is bound only for clicks, which onClick turns into opening the
        // current version screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay attached to the views; only the field references are dropped,
        // so the fragment no longer holds the old view tree.
        target.headView = null;
        target.currVersionTv = null;
        target.newVersionLayout = null;
        target.rlLatestVersionImg=null;
        target.waitVersionLayout = null;
        target.newVersionTv = null;
        target.tvCheckNewVersion=null;
        target.rlWatchVersionButton=null;
        target.tvUpdate=null;
        target.autoUpdateButton = null;
        target.currentWatchNameTv=null;
        target.autoDownloadTv=null;
        target.ivWatchVerWaitVersion=null;
        target.rvWatchNewVersionDetail=null;
    }
}
