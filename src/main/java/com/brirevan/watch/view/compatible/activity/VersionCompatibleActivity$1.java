package com.brirevan.watch.view.compatible.activity;

import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;

/**
 * Dialog listener for the network warning; left does nothing, right starts the update service and
 * finishes the activity.
 */
class VersionCompatibleActivity$1 implements SingleLineInfoDialog.OnDialogClickListener {
    final VersionCompatibleActivity activity;

    VersionCompatibleActivity$1(VersionCompatibleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        activity.startUpdateService();
    }
}
