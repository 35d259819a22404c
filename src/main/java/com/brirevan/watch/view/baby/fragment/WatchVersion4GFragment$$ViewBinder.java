/*
 * Connects a WatchVersion4GFragment to its inflated layout. bind looks up each required view by
 * resource id, casts it into the matching fragment field and attaches debounced click listeners
 * that forward to the fragment's onClick, and unbind clears the same fields. The fragment calls
 * ButterKnife.bind on its root view while creating it and ButterKnife.unbind when its view is
 * destroyed, so the fields are non-null only between those two calls.
 */
package com.brirevan.watch.view.baby.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * Typed on T so that WatchVersion4GFragment or any subclass can be bound, and the fields can be
 * written directly because they are package-private in the fragment.
 */
public class WatchVersion4GFragment$$ViewBinder<T extends com.brirevan.watch.view.baby.fragment.WatchVersion4GFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of calls first finds and then casts the
    // same id.
    View view;
    // findRequiredView throws when the id is absent from the layout and puts the quoted
    // description in its message, so the layout must contain every view listed here.
    view = finder.findRequiredView(source, R.id.tv_watch_version_watchname, "field 'tvWatchName'");
    // castView casts to the field's declared type, so a layout element of another widget class
    // fails here rather than later inside the fragment.
    target.tvWatchName = finder.castView(view, R.id.tv_watch_version_watchname, "field 'tvWatchName'");
    view = finder.findRequiredView(source, R.id.tv_watch_version_watchversion, "field 'tvWatchVersion'");
    target.tvWatchVersion = finder.castView(view, R.id.tv_watch_version_watchversion, "field 'tvWatchVersion'");
    view = finder.findRequiredView(source, R.id.civ_watch_version_headerImage, "field 'civHeaderImage'");
    target.civHeaderImage = finder.castView(view, R.id.civ_watch_version_headerImage, "field 'civHeaderImage'");
    // This row both fills a field and receives clicks, which is why its lookup description names
    // both.
    view = finder.findRequiredView(source, R.id.rl_watch_version_i11_check_traffic, "field 'rl4GCheckTraffic' and method 'onClick'");
    target.rl4GCheckTraffic = finder.castView(view, R.id.rl_watch_version_i11_check_traffic, "field 'rl4GCheckTraffic'");
    // DebouncingOnClickListener drops taps that arrive in quick succession before forwarding, so a
    // double tap on the traffic row does not start two server syncs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_watch_version_i11_check_traffic, "field 'iv4GCheckTraffic'");
    target.iv4GCheckTraffic = finder.castView(view, R.id.iv_watch_version_i11_check_traffic, "field 'iv4GCheckTraffic'");
    view = finder.findRequiredView(source, R.id.sb_watch_version_auto_update, "field 'sbAutoUpdate'");
    target.sbAutoUpdate = finder.castView(view, R.id.sb_watch_version_auto_update, "field 'sbAutoUpdate'");
    view = finder.findRequiredView(source, R.id.rl_watch_version_content_button_updata, "field 'rlBottomButtonUpdata'");
    target.rlBottomButtonUpdata = finder.castView(view, R.id.rl_watch_version_content_button_updata, "field 'rlBottomButtonUpdata'");
    view = finder.findRequiredView(source, R.id.rl_latest_version_img, "field 'rlLatestVersionImg'");
    target.rlLatestVersionImg = finder.castView(view, R.id.rl_latest_version_img, "field 'rlLatestVersionImg'");
    view = finder.findRequiredView(source, R.id.rl_watch_version_show_version_detail, "field 'rlContectShowMessage'");
    target.rlContectShowMessage = finder.castView(view, R.id.rl_watch_version_show_version_detail, "field 'rlContectShowMessage'");
    view = finder.findRequiredView(source, R.id.rl_watch_version_content_show_image, "field 'rlContentShowImage'");
    target.rlContentShowImage = finder.castView(view, R.id.rl_watch_version_content_show_image, "field 'rlContentShowImage'");
    view = finder.findRequiredView(source, R.id.rl_check_new_version, "field 'rlCheckNewVersion'");
    target.rlCheckNewVersion = finder.castView(view, R.id.rl_check_new_version, "field 'rlCheckNewVersion'");
    view = finder.findRequiredView(source, R.id.tv_check_new_version, "field 'tvCheckNewVersion'");
    target.tvCheckNewVersion = finder.castView(view, R.id.tv_check_new_version, "field 'tvCheckNewVersion'");
    view = finder.findRequiredView(source, R.id.rcv_watch_version_show_detail, "field 'rcvShowDetail'");
    target.rcvShowDetail = finder.castView(view, R.id.rcv_watch_version_show_detail, "field 'rcvShowDetail'");
    view = finder.findRequiredView(source, R.id.tv_watch_version_show_image_tip, "field 'tvContentShowImageTip'");
    target.tvContentShowImageTip = finder.castView(view, R.id.tv_watch_version_show_image_tip, "field 'tvContentShowImageTip'");
    view = finder.findRequiredView(source, R.id.tv_watch_version_show_image_version, "field 'tvContentShowImageVersion'");
    target.tvContentShowImageVersion = finder.castView(view, R.id.tv_watch_version_show_image_version, "field 'tvContentShowImageVersion'");
    // The update button and the content item below get only a click listener and no field, which
    // is why unbind does not clear them.
    view = finder.findRequiredView(source, R.id.tv_watch_version_content_button_updata, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_content_item, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvWatchName = null;
    target.tvWatchVersion = null;
    target.civHeaderImage = null;
    target.rl4GCheckTraffic = null;
    target.iv4GCheckTraffic = null;
    target.sbAutoUpdate = null;
    target.rlBottomButtonUpdata = null;
    target.rlLatestVersionImg = null;
    target.rlContectShowMessage = null;
    target.rlContentShowImage = null;
    target.rlCheckNewVersion = null;
    target.tvCheckNewVersion = null;
    target.rcvShowDetail = null;
    target.tvContentShowImageTip = null;
    target.tvContentShowImageVersion = null;
  }
}
