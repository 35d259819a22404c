/*
 * Wires the views and click handling of ContactRefuseShortActivity when it is bound. bind looks up
 * each required view in the source by resource id and casts it into the matching activity field.
 * It also attaches debouncing click listeners that all route to the activity's single click
 * method. unbind nulls the four view fields, so the activity stops referencing those views.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ContactRefuseShortActivity$$ViewBinder<T extends ContactRefuseShortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the layout lacks the id, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.refuse_short_lv, "field 'lvRefuseShort'");
    target.lvRefuseShort = finder.castView(view, R.id.refuse_short_lv, "field 'lvRefuseShort'");
    view = finder.findRequiredView(source, R.id.titleBar_contactRefuse_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_contactRefuse_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.rl_contact_no_contact_record, "field 'rlNoContactRecord'");
    target.rlNoContactRecord = finder.castView(view, R.id.rl_contact_no_contact_record, "field 'rlNoContactRecord'");
    view = finder.findRequiredView(source, R.id.view_contact_no_contact_record_helper, "field 'viewNoContactRecordHelper'");
    // No cast is needed because the field is declared as a plain View.
    target.viewNoContactRecordHelper = view;
    // The right and left title-bar texts and the add-new-contact row share one handler, which
    // switches on the view id. The debouncing listener drops repeat taps that arrive in quick
    // succession.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact_refuse_add_new_contact, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.lvRefuseShort = null;
    target.titleBarView = null;
    target.rlNoContactRecord = null;
    target.viewNoContactRecordHelper = null;
  }
}
