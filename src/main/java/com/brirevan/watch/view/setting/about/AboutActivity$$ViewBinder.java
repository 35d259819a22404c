/*
 * Connects an AboutActivity to its inflated views: bind looks up each required view by id, casts
 * it into the matching activity field, and attaches listeners that forward presses to the
 * activity's handlers. Five ids share onClickEventHandle, which tells them apart by view id. One
 * id forwards long presses to onLongClickEvent. unbind later clears only the field references, so
 * activity code that can run after it must check those fields for null.
 */
package com.brirevan.watch.view.setting.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The generic bound lets one binder serve AboutActivity and any subclass, since every field and
 * handler it touches is declared there.
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each found view is either stored in a field
    // or given a listener, never both.
    View view;
    // findRequiredView fails the bind if the id is missing from the layout, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.version_set_about, "field 'versionView'");
    target.versionView = finder.castView(view, R.id.version_set_about, "field 'versionView'");
    view = finder.findRequiredView(source, R.id.ll_version_info, "field 'versionInfo'");
    target.versionInfo = finder.castView(view, R.id.ll_version_info, "field 'versionInfo'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.tv_version_code, "field 'tvVersionCode'");
    target.tvVersionCode = finder.castView(view, R.id.tv_version_code, "field 'tvVersionCode'");
    view = finder.findRequiredView(source, R.id.tv_jenkins_name_version, "field 'tvJenkinsNameVersion'");
    target.tvJenkinsNameVersion = finder.castView(view, R.id.tv_jenkins_name_version, "field 'tvJenkinsNameVersion'");
    view = finder.findRequiredView(source, R.id.tv_git_sha, "field 'tvGitSha'");
    target.tvGitSha = finder.castView(view, R.id.tv_git_sha, "field 'tvGitSha'");
    view = finder.findRequiredView(source, R.id.tv_current_time, "field 'tvCurrentTime'");
    target.tvCurrentTime = finder.castView(view, R.id.tv_current_time, "field 'tvCurrentTime'");
    view = finder.findRequiredView(source, R.id.tv_copyright_direction, "field 'tvCopyrightDirection'");
    target.tvCopyrightDirection = finder.castView(view, R.id.tv_copyright_direction, "field 'tvCopyrightDirection'");
    // Each click listener extends DebouncingOnClickListener, which drops a second click arriving
    // before the main thread has finished with the first, so a quick double tap runs the handler
    // once.
    view = finder.findRequiredView(source, R.id.rl_about_share, "method 'onClickEventHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventHandle(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_install, "method 'onClickEventHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventHandle(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_experience, "method 'onClickEventHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventHandle(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClickEventHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventHandle(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_logo_big, "method 'onClickEventHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventHandle(p0);
      }
    });
    // A plain long-click listener is used here, and its result comes straight from
    // onLongClickEvent, so the press is consumed only when that method returns true.
    view = finder.findRequiredView(source, R.id.ll_copyright, "method 'onLongClickEvent'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickEvent(p0);
      }
    });
  }

  /**
   * Only the eight field references are nulled; the click and long-click listeners stay attached
   * to their views and still hold the target.
   */
  @Override
  public void unbind(T target) {
    target.versionView = null;
    target.versionInfo = null;
    target.tvVersionName = null;
    target.tvVersionCode = null;
    target.tvJenkinsNameVersion = null;
    target.tvGitSha = null;
    target.tvCurrentTime = null;
    target.tvCopyrightDirection = null;
  }
}
