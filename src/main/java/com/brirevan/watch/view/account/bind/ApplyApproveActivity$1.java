package com.brirevan.watch.view.account.bind;

import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;

/**
 * Buttons of the back-press dialog: left keeps the current application, right leaves it through
 * finish().
 */
class ApplyApproveActivity$1 implements SingleLineInfoDialog.OnDialogClickListener {

    final ApplyApproveActivity activity;
    final SingleLineInfoDialog dialog;

    ApplyApproveActivity$1(ApplyApproveActivity applyapproveactivity, SingleLineInfoDialog singlelineinfodialog) {
        activity = applyapproveactivity;
        dialog = singlelineinfodialog;
    }

    @Override
    public void onLeftClick() {
        dialog.dismissDialog();
    }

    @Override
    public void onRightClick() {
        dialog.dismissDialog();
        activity.finish();
    }
}
