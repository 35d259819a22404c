/*
 * Binds the school-selection screen's views. bind looks up three required views by id and casts
 * them into the activity's fields. It also hooks the title-bar left button to the activity's
 * onClick through a debouncing listener. unbind sets those three fields back to null.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.widget.GuardCircleLoadingView;
import com.brirevan.widget.phone.editText.SearchEditText;

public class BabyInfoSchoolSelActivity$$ViewBinder<T extends BabyInfoSchoolSelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.edit_search_school, "field 'seSearchSchool'");
        target.seSearchSchool = (SearchEditText) finder.castView(view, R.id.edit_search_school, "field 'seSearchSchool'");
        view = (View) finder.findRequiredView(source, R.id.school_list, "field 'schoolResultList'");
        target.schoolResultList = (ListView) finder.castView(view, R.id.school_list, "field 'schoolResultList'");
        view = (View) finder.findRequiredView(source, R.id.gclv_loading, "field 'loadingView'");
        target.loadingView = (GuardCircleLoadingView) finder.castView(view, R.id.gclv_loading, "field 'loadingView'");
        // The title-bar button gets no field of its own; it is looked up only so the click
        // listener can be attached to it.
        view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in the activity's onDestroy, after which the
        // activity's null checks on these fields skip late callbacks.
        target.seSearchSchool = null;
        target.schoolResultList = null;
        target.loadingView = null;
    }
}
