/*
 * Connects a BabyInfoActivity to the views of its layout. bind looks up each required view in the
 * source by its resource id, casts it to the type of the matching field and assigns it on the
 * target. It also gives eleven clickable views a debouncing listener, and each listener passes the
 * click to the target's one onClick method, which then acts on the view id. unbind nulls only the
 * eleven view fields; the click listeners stay attached to their views.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;

/**
 * Binder类
 */
public class BabyInfoActivity$$ViewBinder<T extends BabyInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The description strings passed to findRequiredView and castView name the field or method
     * being bound, so a view that is absent from the layout, or has the wrong type, raises an
     * error naming it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView infers its return type from the field being assigned, so each view is cast
        // straight to that field's declared type, such as TextView or CircleImageView.
        target.babyInfoNameText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_name, "field 'babyInfoNameText'"), R.id.baby_info_name, "field 'babyInfoNameText'");
        target.relationshipText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_relationship_txt, "field 'relationshipText'"), R.id.baby_info_relationship_txt, "field 'relationshipText'");
        target.phoneText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_phone_txt, "field 'phoneText'"), R.id.baby_info_phone_txt, "field 'phoneText'");
        target.birthdayText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_birthday_text, "field 'birthdayText'"), R.id.baby_info_birthday_text, "field 'birthdayText'");
        target.gradeText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_grade_text, "field 'gradeText'"), R.id.baby_info_grade_text, "field 'gradeText'");
        target.schoolText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_school_text, "field 'schoolText'"), R.id.baby_info_school_text, "field 'schoolText'");
        target.homeText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_home_text, "field 'homeText'"), R.id.baby_info_home_text, "field 'homeText'");
        target.wifiText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_wifi_text, "field 'wifiText'"), R.id.baby_info_wifi_text, "field 'wifiText'");
        target.headImageView = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_basic_head, "field 'headImageView'"), R.id.baby_info_basic_head, "field 'headImageView'");
        target.txtBabySex = finder.castView((View) finder.findRequiredView(source, R.id.txt_baby_sex, "field 'txtBabySex'"), R.id.txt_baby_sex, "field 'txtBabySex'");
        target.babyLevelTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_baby_level, "field 'babyLevelTv'"), R.id.tv_baby_level, "field 'babyLevelTv'");
        ((View) finder.findRequiredView(source, R.id.iv_titleBarView_left,"method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener forwards to the same onClick, which chooses its action with a
                // switch on view.getId(), so a new clickable view also needs a case there.
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_basic_head_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.rl_phone_number, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_sex, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_birthday, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_grade, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_school, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_home, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.baby_info_wifi, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.ll_baby_name, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source,R.id.rl_baby_level, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Called through ButterKnife.unbind in the activity's onDestroy; after this the bound fields
     * are null, which is why the activity checks views for null before touching them.
     */
    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the views keep their click listeners until
        // they are themselves discarded.
        target.babyInfoNameText = null;
        target.relationshipText = null;
        target.phoneText = null;
        target.birthdayText = null;
        target.gradeText = null;
        target.schoolText = null;
        target.homeText = null;
        target.wifiText = null;
        target.headImageView = null;
        target.txtBabySex = null;
        target.babyLevelTv = null;
    }
}
