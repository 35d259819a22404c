package com.brirevan.watch.view.compatible.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

/**
 * Binds the info text and both buttons; findRequiredView fails if any of these ids is missing from
 * the layout.
 */
public class VersionCompatibleActivity$$ViewBinder<T extends VersionCompatibleActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.tvInfo = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_version_compatible_info, "field \'tvVersionCompatibleInfo\'"), R.id.tv_version_compatible_info, "field \'tvVersionCompatibleInfo\'");
        View view = (View)finder.findRequiredView(source, R.id.btn_version_compatible_cancle, "method \'onClick\'");
        view.setOnClickListener(new VersionCompatibleActivity$$ViewBinder$1(this, target));
        View view1 = (View)finder.findRequiredView(source, R.id.btn_version_compatible_upgrade, "method \'onClick\'");
        view1.setOnClickListener(new VersionCompatibleActivity$$ViewBinder$2(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the text field is cleared; the button listeners stay attached to their views.
        target.tvInfo = null;
    }
}
