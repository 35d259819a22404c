/*
 * Binds the version-compatibility screen. It looks up the info TextView and the two buttons in the
 * given source and routes both buttons' clicks to the activity's single onClick, which tells them
 * apart by view id. unbind releases only the TextView reference.
 */
package com.brirevan.watch.view.compatible.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import butterknife.internal.DebouncingOnClickListener;

public class VersionCompatibleActivity$$ViewBinder<T extends VersionCompatibleActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is absent from the source; the quoted text names the
        // member in that failure message.
        target.tvInfo = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_version_compatible_info, "field \'tvVersionCompatibleInfo\'"), R.id.tv_version_compatible_info, "field \'tvVersionCompatibleInfo\'");
        View view = (View)finder.findRequiredView(source, R.id.btn_version_compatible_cancle, "method \'onClick\'");
        // Both listener classes extend DebouncingOnClickListener, which ignores further clicks
        // until it re-enables itself on the main thread, so a quick double tap reaches onClick
        // once.
        view.setOnClickListener(new CancelClickListener(this, target));
        View view1 = (View)finder.findRequiredView(source, R.id.btn_version_compatible_upgrade, "method \'onClick\'");
        view1.setOnClickListener(new UpgradeClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay attached to the buttons and still hold the target after unbind.
        target.tvInfo = null;
    }

    static class CancelClickListener extends DebouncingOnClickListener {
        final VersionCompatibleActivity$$ViewBinder binder;
        final VersionCompatibleActivity target;

        CancelClickListener(VersionCompatibleActivity$$ViewBinder binder, VersionCompatibleActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            target.onClick(view);
        }
    }

    static class UpgradeClickListener extends DebouncingOnClickListener {
        final VersionCompatibleActivity$$ViewBinder binder;
        final VersionCompatibleActivity target;

        UpgradeClickListener(VersionCompatibleActivity$$ViewBinder binder, VersionCompatibleActivity target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            target.onClick(view);
        }
    }
}
