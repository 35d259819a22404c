/*
 * Builds and shows the location screen's alert dialogs through DialogUtil: a one-button notice
 * from given resource ids, a version mismatch prompt with cancel and update buttons, and a server
 * maintenance notice. Each button handler dismisses the dialog it was called with, and only the
 * update button does more, opening the watch version screen. The last version or maintenance
 * dialog is kept in msgLocationDialog, while clear() dismisses whatever the dialog field holds.
 */
package com.brirevan.location.view.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

public class LocationDialogController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationDialogController";

    /**
     * Used both to read string resources and to build and launch dialogs, so it must stay usable
     * for as long as dialogs are shown.
     */
    private Context context;

    /**
     * Overwritten by each version mismatch or maintenance dialog, so it refers only to the most
     * recent one.
     */
    private Dialog msgLocationDialog;

    private Dialog dialog;

    public LocationDialogController(Context context) {
        this.context = context;
    }

    /**
     * The three ids are resolved to strings before the dialog is built; the button only dismisses
     * the dialog, and no reference to it is kept.
     */
    public void showConfirmDialog(int titleId, int contentId, int btnNameId) {
        Resources resources = this.context.getResources();
        String title = resources.getString(titleId);
        String content = resources.getString(contentId);
        String confirm = resources.getString(btnNameId);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, content, confirm);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, bean, false));
    }

    /**
     * The right button dismisses the prompt and then opens the watch version screen, with the
     * context checked for null first.
     */
    public void showVersionMismatchDialog() {
        Resources resources = context.getResources();
        String versionMismatch = resources.getString(R.string.warm_tip);
        String updateContent = resources.getString(R.string.watch_version_can_not_match_please_update);
        String cancel = resources.getString(R.string.cancel);
        String updateBtnName = resources.getString(R.string.go_to_update);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(versionMismatch, updateContent, cancel, updateBtnName);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // These handlers dismiss the dialog passed in, not the stored msgLocationDialog.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                if(context != null) {
                    WatchVersionApi.startWatchVersionActivity(context, false);
                }
            }
        });
        msgLocationDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, bean, false);
        DialogUtil.showDialog(msgLocationDialog);
    }

    public void showServerMaintenanceDialog(ModuleSwitch moduleSwitch) {
        Resources resources = this.context.getResources();
        String versionMismatch = resources.getString(R.string.warm_tip);
        // Uses the switch's tip text when the switch is non-null and its tips are non-empty,
        // otherwise the default maintenance string.
        String updateContent = moduleSwitch != null && !TextUtils.isEmpty(moduleSwitch.getTips()) ? moduleSwitch.getTips()
                : resources.getString(R.string.server_maintenance_can_not_used);
        String confirm = ResUtil.getString(context, R.string.confirm);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(versionMismatch, updateContent, confirm);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        msgLocationDialog = DialogUtil.makeSingleBtnConfirmDialog(context, bean, false);
        DialogUtil.showDialog(msgLocationDialog);
    }

    @Override
    public void clear() {
        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
            dialog = null;
        }
    }
}
