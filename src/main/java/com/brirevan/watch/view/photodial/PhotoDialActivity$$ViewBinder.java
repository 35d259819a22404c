/*
 * Binds PhotoDialActivity's view fields and click handling to its layout, then clears the fields
 * again. bind looks up each id in source and casts it into the matching field on target. It gives
 * six views a debouncing listener that forwards to target.onClick. Four of those views are also
 * fields; the two title bar ids get a listener only. unbind nulls the thirteen fields and leaves
 * the listeners on the views.
 */
package com.brirevan.watch.view.photodial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class PhotoDialActivity$$ViewBinder<T extends PhotoDialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each listener is attached straight after its
    // own lookup, so it lands on the right view before the variable is reassigned.
    View view;
    // The description string goes into the error that is raised when a required id is missing from
    // the layout. A layout without any of these ids therefore fails at bind time, not later.
    view = finder.findRequiredView(source, R.id.tbv_photo_dial, "field 'tbvPhotoDial'");
    // castView converts the found view to the field's declared type, and uses the same id and
    // description when reporting a failure.
    target.tbvPhotoDial = finder.castView(view, R.id.tbv_photo_dial, "field 'tbvPhotoDial'");
    view = finder.findRequiredView(source, R.id.iv_photo_dial, "field 'ivPhotoDial'");
    target.ivPhotoDial = finder.castView(view, R.id.iv_photo_dial, "field 'ivPhotoDial'");
    view = finder.findRequiredView(source, R.id.tv_photo_dial, "field 'tvPhotoDial'");
    target.tvPhotoDial = finder.castView(view, R.id.tv_photo_dial, "field 'tvPhotoDial'");
    view = finder.findRequiredView(source, R.id.tv_photo_dial_add_tip, "field 'tvPhotoDialAddTip'");
    target.tvPhotoDialAddTip = finder.castView(view, R.id.tv_photo_dial_add_tip, "field 'tvPhotoDialAddTip'");
    // This description names both the field and the method, because this one view fills
    // tvAddPhotoDial and also carries a click handler.
    view = finder.findRequiredView(source, R.id.tv_add_photo_dial, "field 'tvAddPhotoDial' and method 'onClick'");
    target.tvAddPhotoDial = finder.castView(view, R.id.tv_add_photo_dial, "field 'tvAddPhotoDial'");
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so fast repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_photo_dial, "field 'rvPhotoDial'");
    target.rvPhotoDial = finder.castView(view, R.id.rv_photo_dial, "field 'rvPhotoDial'");
    view = finder.findRequiredView(source, R.id.tv_delete_photo_dial, "field 'tvDeletePhotoDial'");
    target.tvDeletePhotoDial = finder.castView(view, R.id.tv_delete_photo_dial, "field 'tvDeletePhotoDial'");
    view = finder.findRequiredView(source, R.id.rl_delete_photo, "field 'rlDeletePhoto' and method 'onClick'");
    target.rlDeletePhoto = finder.castView(view, R.id.rl_delete_photo, "field 'rlDeletePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no_photo_dial, "field 'rlNoPhotoDial'");
    target.rlNoPhotoDial = finder.castView(view, R.id.rl_no_photo_dial, "field 'rlNoPhotoDial'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'oavWatchAppState'");
    target.oavWatchAppState = finder.castView(view, R.id.oav_watch_app_state, "field 'oavWatchAppState'");
    view = finder.findRequiredView(source, R.id.tv_photo_no_more_remind, "field 'tvPhotoNoMoreRemind' and method 'onClick'");
    target.tvPhotoNoMoreRemind = finder.castView(view, R.id.tv_photo_no_more_remind, "field 'tvPhotoNoMoreRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_photo_syncing_tip, "field 'rlPhotoSyncingTip'");
    target.rlPhotoSyncingTip = finder.castView(view, R.id.rl_photo_syncing_tip, "field 'rlPhotoSyncingTip'");
    view = finder.findRequiredView(source, R.id.tv_photo_syncing_tip, "field 'tvPhotoSyncingTip' and method 'onClick'");
    target.tvPhotoSyncingTip = finder.castView(view, R.id.tv_photo_syncing_tip, "field 'tvPhotoSyncingTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two title bar views are looked up only to attach click listeners. The activity keeps no
    // field for them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset. Once unbind has run, any code that reads these fields on the
    // activity gets null.
    target.tbvPhotoDial = null;
    target.ivPhotoDial = null;
    target.tvPhotoDial = null;
    target.tvPhotoDialAddTip = null;
    target.tvAddPhotoDial = null;
    target.rvPhotoDial = null;
    target.tvDeletePhotoDial = null;
    target.rlDeletePhoto = null;
    target.rlNoPhotoDial = null;
    target.oavWatchAppState = null;
    target.tvPhotoNoMoreRemind = null;
    target.rlPhotoSyncingTip = null;
    target.tvPhotoSyncingTip = null;
  }
}
