/*
 * Connects BackgroundDataActivity to its layout for ButterKnife. bind finds each view by id in the
 * source, casts it into the matching activity field, and hooks the update button to
 * onClickEventHandle through a debouncing listener; unbind clears those fields again. The quoted
 * names appear only in ButterKnife's error messages when a view is missing or has the wrong type.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import butterknife.internal.DebouncingOnClickListener;

public class BackgroundDataActivity$$ViewBinder<T extends BackgroundDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so every listed view must exist in the inflated
    // layout; castView checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
    target.dataListView = finder.castView(view, R.id.data_list, "field 'dataList'");
    view = finder.findRequiredView(source, R.id.tv_is_ondatachage, "field 'tvOnDataChange'");
    target.onDataChangeText = finder.castView(view, R.id.tv_is_ondatachage, "field 'tvOnDataChange'");
    view = finder.findRequiredView(source, R.id.tv_is_callbackdata, "field 'tvCalbackData'");
    target.callbackDataText = finder.castView(view, R.id.tv_is_callbackdata, "field 'tvCalbackData'");
    view = finder.findRequiredView(source, R.id.tv_is_databelongdblocation, "field 'tvBelongDBLocation'");
    target.belongDbLocationText = finder.castView(view, R.id.tv_is_databelongdblocation, "field 'tvBelongDBLocation'");
    view = finder.findRequiredView(source, R.id.tv_is_currentwatchdata, "field 'tvCurrentWatch'");
    target.currentWatchText = finder.castView(view, R.id.tv_is_currentwatchdata, "field 'tvCurrentWatch'");
    view = finder.findRequiredView(source, R.id.tv_is_justnowlocation, "field 'tvjustNow'");
    target.justNowLocationText = finder.castView(view, R.id.tv_is_justnowlocation, "field 'tvjustNow'");
    view = finder.findRequiredView(source, R.id.tv_is_dblocationnull, "field 'tvDBLocationNull'");
    target.dbLocationNullText = finder.castView(view, R.id.tv_is_dblocationnull, "field 'tvDBLocationNull'");
    view = finder.findRequiredView(source, R.id.tv_locatetime, "field 'tvLocateTime'");
    target.locateTimeText = finder.castView(view, R.id.tv_locatetime, "field 'tvLocateTime'");
    // The update button has no field here; it only gets a click listener.
    view = finder.findRequiredView(source, R.id.update_button, "method 'onClickEventHandle'");
    view.setOnClickListener(new UpdateClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listener set on the update button stays attached to that
    // view.
    target.dataListView = null;
    target.onDataChangeText = null;
    target.callbackDataText = null;
    target.belongDbLocationText = null;
    target.currentWatchText = null;
    target.justNowLocationText = null;
    target.dbLocationNullText = null;
    target.locateTimeText = null;
  }

  /**
   * DebouncingOnClickListener ignores clicks that arrive before a re-enable it posts to the main
   * thread, so a quick double tap runs doClick once.
   */
  static class UpdateClickListener extends DebouncingOnClickListener {
    final BackgroundDataActivity$$ViewBinder binder;
    final BackgroundDataActivity target;

        UpdateClickListener(BackgroundDataActivity$$ViewBinder binder, BackgroundDataActivity activity) {
      this.binder = binder;
      this.target = activity;
    }

    @Override
    public void doClick(
        View view) {
      // Passes the clicked view on so the activity can switch on its id.
      this.target.onClickEventHandle(view);

    }
  }
}
