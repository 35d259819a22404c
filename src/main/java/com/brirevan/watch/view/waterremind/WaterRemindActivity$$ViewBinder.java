/*
 * Wires the eight view fields of WaterRemindActivity to their layout views and clears them again.
 * bind looks up each view by id in source and casts it to the field's type. unbind sets the same
 * eight fields to null, so a field added to one method needs a matching line in the other.
 */
package com.brirevan.watch.view.waterremind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class WaterRemindActivity$$ViewBinder<T extends WaterRemindActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from source, and its message includes the quoted
     * field name, so every id here must exist in the inflated layout. castView then casts the view
     * to the declared field type, and a view of another class makes that cast fail.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.img = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.img_water_remind, "field 'img'"), R.id.img_water_remind, "field 'img'");
        target.rlNormalHint = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint'"), R.id.rl_normal_hint, "field 'rlNormalHint'");
        target.rlModuleHint = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_module_hint, "field 'rlModuleHint'"), R.id.rl_module_hint, "field 'rlModuleHint'");
        target.srTxtOperation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sr_txt_operation, "field 'srTxtOperation'"), R.id.sr_txt_operation, "field 'srTxtOperation'");
        target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_waterRemind_top, "field 'titleBarView'"), R.id.titleBar_waterRemind_top, "field 'titleBarView'");
        target.watchAppStateView = (OnlineAlertView) finder.castView((View) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.hintTv = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'"), R.id.normal_hint, "field 'hintTv'");
        target.rlHintIv = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'"), R.id.normal_hint_iv, "field 'rlHintIv'");
    }

    /**
     * Drops the view references so the views can be released. Any of these fields read after this
     * call, for example in a late callback, is null.
     */
    @Override
    public void unbind(T target) {
        target.img = null;
        target.rlNormalHint = null;
        target.rlModuleHint = null;
        target.srTxtOperation = null;
        target.titleBarView = null;
        target.watchAppStateView = null;
        target.hintTv = null;
        target.rlHintIv = null;
    }
}
