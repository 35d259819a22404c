/*
 * Wires the list screen's views into its fields: bind looks up each required view by id in the
 * source and casts it to the field's type, and unbind nulls the same four fields so the activity
 * no longer holds the views.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class TimedReminderVoiceList$$ViewBinder<T extends TimedReminderVoiceList> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id is missing from the layout, so
   * the layout must keep all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_voice_back, "field 'back'");
    target.backButton = finder.castView(view, R.id.img_voice_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.btn_voice_add, "field 'btn_voice_add'");
    target.addVoiceButton = finder.castView(view, R.id.btn_voice_add, "field 'btn_voice_add'");
    view = finder.findRequiredView(source, R.id.tr_list_voice, "field 'listView'");
    target.voiceListView = finder.castView(view, R.id.tr_list_voice, "field 'listView'");
    view = finder.findRequiredView(source, R.id.rl_list_voice, "field 'mSwipeLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_list_voice, "field 'mSwipeLayout'");
  }

  @Override public void unbind(T target) {
    target.backButton = null;
    target.addVoiceButton = null;
    target.voiceListView = null;
    target.refreshLayout = null;
  }
}
