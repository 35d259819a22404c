/*
 * Connects the send-apply screen's layout views to the activity's fields and clears them again.
 * bind looks up each of six views by resource id, casts it to the field's type and assigns it;
 * unbind nulls the same six fields, so any access after unbinding sees null rather than a stale
 * view.
 */
package com.brirevan.watch.view.remoteadd.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class SendApplyActivity$$ViewBinder<T extends SendApplyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, and the quoted field text
        // names the field in that failure; castView then checks the view against the field's
        // declared type.
        view = (View) finder.findRequiredView(source, R.id.send_apply_nav, "field 'mTitleBarView'");
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.send_apply_nav, "field 'mTitleBarView'");
        view = (View) finder.findRequiredView(source, R.id.search_friend_head_iv, "field 'searchFriendHeadView'");
        target.searchFriendHeadView = (SimpleDraweeView) finder.castView(view, R.id.search_friend_head_iv, "field 'searchFriendHeadView'");
        view = (View) finder.findRequiredView(source, R.id.send_apply_name, "field 'nameView'");
        target.nameView = (TextView) finder.castView(view, R.id.send_apply_name, "field 'nameView'");
        view = (View) finder.findRequiredView(source, R.id.send_apply_number, "field 'numberView'");
        target.numberView = (TextView) finder.castView(view, R.id.send_apply_number, "field 'numberView'");
        view = (View) finder.findRequiredView(source, R.id.send_apply_send, "field 'sendButton'");
        target.sendButton = (TextView) finder.castView(view, R.id.send_apply_send, "field 'sendButton'");
        view = (View) finder.findRequiredView(source, R.id.send_apply_send_result, "field 'sendResultView'");
        target.sendResultView = (TextView) finder.castView(view, R.id.send_apply_send_result, "field 'sendResultView'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is reset here in the same order, so the two methods must stay in
        // step whenever a view is added or removed.
        target.mTitleBarView = null;
        target.searchFriendHeadView = null;
        target.nameView = null;
        target.numberView = null;
        target.sendButton = null;
        target.sendResultView = null;
    }

}
