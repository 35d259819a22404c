/*
 * Copies the views of ClassModeActivity's layout into the activity's package-visible fields and
 * routes four clickable views to its single onClick method. ButterKnife.bind(this) in the
 * activity's onCreate reaches bind, which looks each view up in source by id and casts it to the
 * field's declared type. unbind clears the stored references but leaves the click listeners
 * attached to the views.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

/**
 * Bound to ClassModeActivity or a subclass of it, so every field written here must keep a matching
 * name and a type that accepts the cast.
 */
public class ClassModeActivity$$ViewBinder<T extends com.brirevan.watch.view.classmode.ClassModeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is missing from the layout, and castView fails if the
        // view is not of the target type; the quoted field description appears in that error, so a
        // broken layout fails at bind time rather than later in the activity.
        target.listView = (com.brirevan.watch.view.baby.widget.ClassModeListView) finder.castView((View) finder.findRequiredView(source, R.id.class_mode_listview, "field 'listView'"), R.id.class_mode_listview, "field 'listView'");
        target.classModeBanner = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_class_mode, "field 'classModeBanner'"), R.id.rl_class_mode, "field 'classModeBanner'");
        target.runLayout = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_class_mode_run_layout, "field 'runLayout'"), R.id.rl_class_mode_run_layout, "field 'runLayout'");
        target.animLayout = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_class_anim_layout, "field 'animLayout'"), R.id.rl_class_anim_layout, "field 'animLayout'");
        target.statusContent = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cm_status_content, "field 'statusContent'"), R.id.tv_cm_status_content, "field 'statusContent'");
        target.statusIcon = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cm_status_icon, "field 'statusIcon'"), R.id.iv_cm_status_icon, "field 'statusIcon'");
        target.ringAnimation = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cm_outer_ring_animation, "field 'ringAnimation'"), R.id.iv_cm_outer_ring_animation, "field 'ringAnimation'");
        // One lookup serves both the field and the listener, because rl_normal_hint is a bound
        // field and also a click target.
        View view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint' and method 'onClick'");
        target.rlNormalHint = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
        // The debouncing listener ignores a click that arrives while the previous click is still
        // being handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // rl_module_hint3 is stored under the name rlModuleHint; the id and the field name differ,
        // so search by id when changing the layout.
        target.rlModuleHint = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_module_hint3, "field 'rlModuleHint'"), R.id.rl_module_hint3, "field 'rlModuleHint'");
        target.hintTv = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'"), R.id.normal_hint, "field 'hintTv'");
        target.watchAppStateView = (com.brirevan.watch.view.homepage.widget.OnlineAlertView) finder.castView((View) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.rlHintIv = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'"), R.id.normal_hint_iv, "field 'rlHintIv'");
        target.titleBarView = (com.brirevan.watch.view.widget.titlebarview.TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_classmode_top, "field 'titleBarView'"), R.id.titleBar_classmode_top, "field 'titleBarView'");
        ((View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_class_mode_add_image, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls all thirteen fields set in bind; the views keep their listeners, which still hold the
     * target through the anonymous classes.
     */
    @Override
    public void unbind(T target) {
        target.listView = null;
        target.classModeBanner = null;
        target.runLayout = null;
        target.animLayout = null;
        target.statusContent = null;
        target.statusIcon = null;
        target.ringAnimation = null;
        target.rlNormalHint = null;
        target.rlModuleHint = null;
        target.hintTv = null;
        target.watchAppStateView = null;
        target.rlHintIv = null;
        target.titleBarView = null;
    }

}
