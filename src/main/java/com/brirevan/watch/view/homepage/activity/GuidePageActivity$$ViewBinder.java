/*
 * Binds GuidePageActivity's pager, four page indicator dots and the dot container into the
 * activity's fields by id. findRequiredView fails if any id is missing from the layout. No
 * listeners are attached here; the activity sets its own touch and click handlers. unbind nulls
 * exactly the six fields bind sets, so adding a bound field means changing both methods.
 */
package com.brirevan.watch.view.homepage.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.first_guide_pagger, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.first_guide_pagger, "field 'viewPager'");
        // The dots are bound in page order, first to fourth. The activity swaps their images in
        // instantiateItem and onPageSelected to mark the current page.
        view = finder.findRequiredView(source, R.id.guide_page_dot_1, "field 'guide_dot_first'");
        target.guideDotFirst = finder.castView(view, R.id.guide_page_dot_1, "field 'guide_dot_first'");
        view = finder.findRequiredView(source, R.id.guide_page_dot_2, "field 'guide_dot_second'");
        target.guideDotSecond = finder.castView(view, R.id.guide_page_dot_2, "field 'guide_dot_second'");
        view = finder.findRequiredView(source, R.id.guide_page_dot_3, "field 'guide_dot_third'");
        target.guideDotThird = finder.castView(view, R.id.guide_page_dot_3, "field 'guide_dot_third'");
        view = finder.findRequiredView(source, R.id.guide_page_dot_4, "field 'guide_dot_fourth'");
        target.guideDotFourth = finder.castView(view, R.id.guide_page_dot_4, "field 'guide_dot_fourth'");
        view = finder.findRequiredView(source, R.id.guide_page_dot_layout, "field 'guidePageDotLayout'");
        target.guidePageDotLayout = finder.castView(view, R.id.guide_page_dot_layout, "field 'guidePageDotLayout'");
    }

    @Override public void unbind(T target) {
        target.viewPager = null;
        target.guideDotFirst = null;
        target.guideDotSecond = null;
        target.guideDotThird = null;
        target.guideDotFourth = null;
        target.guidePageDotLayout = null;
    }
}
