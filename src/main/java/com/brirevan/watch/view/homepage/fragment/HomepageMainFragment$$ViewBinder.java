/*
 * Binds the views of HomepageMainFragment's layout to the fragment's package-private fields,
 * routes four views' clicks to its onClick, and later clears those fields. bind looks up each id
 * in source through the ButterKnife Finder, casts the view to the field's type and stores it on
 * target. The quoted text names the field or method and goes into the error raised when an id is
 * missing or has the wrong type. unbind sets every bound field back to null, and the fragment's
 * null checks in onResume, onPause and the tip callbacks then see those nulls. The fragment's
 * ButterKnife.bind and ButterKnife.unbind calls drive these two methods, so bind must run before
 * any bound field is read.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.component.AvatarView;
import com.brirevan.watch.view.homepage.component.CallIcon;
import com.brirevan.watch.view.homepage.component.ClassModeView;
import com.brirevan.watch.view.homepage.component.HomePageRealTimeView;
import com.brirevan.watch.view.homepage.component.LostManageView;
import com.brirevan.location.view.widget.MapBatteryView;
import com.brirevan.common.titlebarview.MessageView;
import com.brirevan.watch.view.homepage.component.SchoolGuardView;
import com.brirevan.watch.view.homepage.component.SportView;
import com.brirevan.watch.view.homepage.component.WeiChatIcon;
import com.brirevan.watch.view.homepage.component.onlinestatus.OnlineStatusView;
import com.brirevan.watch.view.homepage.component.watchNewVersion.HomePageRelativelayout;

/**
 * The type parameter T is bounded by HomepageMainFragment, so this binder also serves any
 * subclass. The fields it writes have package access, so the binder must stay in the fragment's
 * package.
 */
public class HomepageMainFragment$$ViewBinder<T extends HomepageMainFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This local is reused for the four views that get click listeners, so that each lookup
        // can serve both the cast and the listener.
        View view;
        target.onlineStatusView = (OnlineStatusView) finder.castView((View) finder.findRequiredView(source,
                R.id.online_status_view, "field 'onlineStatusView'"),
                R.id.online_status_view, "field 'onlineStatusView'");
        target.llWatchSyncTip = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.ll_main_watch_sync_tip, "field 'llWatchSyncTip'"),
                R.id.ll_main_watch_sync_tip, "field 'llWatchSyncTip'");
        target.llServerTroubleTip = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.ll_server_trouble_tip, "field 'llServerTroubleTip'"),
                R.id.ll_server_trouble_tip, "field 'llServerTroubleTip'");
        target.llWatchShutdownTip = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.ll_main_watch_shutdown_tip, "field 'llWatchShutdownTip'"),
                R.id.ll_main_watch_shutdown_tip, "field 'llWatchShutdownTip'");
        target.mTvServerTroubleTitle = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_server_trouble_title, "field 'mTvServerTroubleTitle'"),
                R.id.tv_server_trouble_title, "field 'mTvServerTroubleTitle'");
        target.mTvServerTroubleContent = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_server_trouble_content, "field 'mTvServerTroubleContent'"),
                R.id.tv_server_trouble_content, "field 'mTvServerTroubleContent'");
        target.mTvServerTroubleEndTime = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_server_trouble_endTime, "field 'mTvServerTroubleEndTime'"),
                R.id.tv_server_trouble_endTime, "field 'mTvServerTroubleEndTime'");
        // viewStatusBar is declared as a plain View, so it needs no castView step.
        target.viewStatusBar = (View) finder.findRequiredView(source,
                R.id.view_status_bar, "field 'viewStatusBar'");
        target.rlTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_main_top, "field 'rlTop'"),
                R.id.rl_main_top, "field 'rlTop'");
        // The avatar is the only view that fills a field and also gets a listener. One required
        // lookup serves both, and its description names both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.bhv_main_avatar, "field 'babyHeadView' and method 'onClick'");
        target.babyHeadView = (AvatarView) finder.castView(view, R.id.bhv_main_avatar, "field 'babyHeadView'");
        // DebouncingOnClickListener drops a tap that arrives before the main thread has run the
        // re-enable step posted by the previous tap. A quick double tap on any of these views
        // therefore calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is captured as final. The tap goes to the fragment's single onClick,
                // which chooses its action by the view's id.
                target.onClick(v);
            }
        });
        target.messageRemindView = (MessageView) finder.castView((View) finder.findRequiredView(source,
                R.id.mrv_main_message, "field 'messageRemindView'"),
                R.id.mrv_main_message, "field 'messageRemindView'");
        target.rlMap = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_homepage_map_view, "field 'rlMap'"),
                R.id.rl_homepage_map_view, "field 'rlMap'");
        target.ivMarkerCircle = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.iv_main_marker_circle, "field 'ivMarkerCircle'"),
                R.id.iv_main_marker_circle, "field 'ivMarkerCircle'");
        target.ivMarker = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.iv_main_marker, "field 'ivMarker'"),
                R.id.iv_main_marker, "field 'ivMarker'");
        target.lostManageView = (LostManageView) finder.castView((View) finder.findRequiredView(source,
                R.id.lost_manager_view, "field 'lostManageView'"),
                R.id.lost_manager_view, "field 'lostManageView'");
        target.realTimeForbiddenView = (HomePageRealTimeView) finder.castView((View) finder.findRequiredView(source,
                R.id.realtime_forbidden_view, "field 'realTimeForbiddenView'"),
                R.id.realtime_forbidden_view, "field 'realTimeForbiddenView'");
        target.batteryView = (MapBatteryView) finder.castView((View) finder.findRequiredView(source,
                R.id.battery_view_homepage_map, "field 'batteryView'"),
                R.id.battery_view_homepage_map, "field 'batteryView'");
        target.tvAddress = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_homepage_main_address, "field 'tvAddress'"),
                R.id.tv_homepage_main_address, "field 'tvAddress'");
        target.tvAddressInfo = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_homepage_main_location_info, "field 'tvAddressInfo'"),
                R.id.tv_homepage_main_location_info, "field 'tvAddressInfo'");
        target.exerciseSportView = (SportView) finder.castView((View) finder.findRequiredView(source,
                R.id.sport_view_homepage_main, "field 'exerciseSportView'"),
                R.id.sport_view_homepage_main, "field 'exerciseSportView'");
        target.schoolGuardView = (SchoolGuardView) finder.castView((View) finder.findRequiredView(source,
                R.id.school_guard_homepage_main, "field 'schoolGuardView'"),
                R.id.school_guard_homepage_main, "field 'schoolGuardView'");
        target.classModeView = (ClassModeView) finder.castView((View) finder.findRequiredView(source,
                R.id.class_mode_view_homepage_main, "field 'classModeView'"),
                R.id.class_mode_view_homepage_main, "field 'classModeView'");
        target.callPhoneView = (CallIcon) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_main_call, "field 'callPhoneView'"),
                R.id.tv_main_call, "field 'callPhoneView'");
        target.chatBadgeIcon = (WeiChatIcon) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_main_wei_chat, "field 'chatBadgeIcon'"),
                R.id.rl_main_wei_chat, "field 'chatBadgeIcon'");
        // This is the root layout of the fragment. initView passes the three tip layouts and the
        // online status view into it right after binding.
        target.rl_main_fragment = (HomePageRelativelayout) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_main_fragment, "field 'rl_main_fragment'"),
                R.id.rl_main_fragment, "field 'rl_main_fragment'");
        // The next three ids have no field. They are looked up only to attach the click listener,
        // and they are still required, so a missing id fails bind.
        view = (View) finder.findRequiredView(source, R.id.iv_main_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_main_location, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_homepage_map_mask, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.onlineStatusView = null;
        target.llWatchSyncTip = null;
        target.llServerTroubleTip = null;
        target.llWatchShutdownTip = null;
        target.mTvServerTroubleTitle = null;
        target.mTvServerTroubleContent = null;
        target.mTvServerTroubleEndTime = null;
        target.viewStatusBar = null;
        target.rlTop = null;
        target.babyHeadView = null;
        target.messageRemindView = null;
        target.rlMap = null;
        target.ivMarkerCircle = null;
        target.ivMarker = null;
        target.lostManageView = null;
        target.realTimeForbiddenView = null;
        target.batteryView = null;
        target.tvAddress = null;
        target.tvAddressInfo = null;
        target.exerciseSportView = null;
        target.schoolGuardView = null;
        target.classModeView = null;
        target.callPhoneView = null;
        target.chatBadgeIcon = null;
        target.rl_main_fragment = null;
    }

}
