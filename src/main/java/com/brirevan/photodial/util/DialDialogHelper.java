/*
 * Shows the photo dial's notice dialogs through DialogUtil and decides whether the feature may be
 * used, using the Context given at construction for strings and dialogs. The low-power and
 * no-network tips are single-button dialogs whose button only dismisses them. isDialFeatureEnabled
 * reads the module switch record with id 62 from the database. When the feature is off, it may
 * show a two-button dialog whose right button opens the watch version screen.
 */
package com.brirevan.photodial.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.photodial.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

public class DialDialogHelper {

    private static final String TAG = "DialDialogHelper";

    private Context context;

    public DialDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call builds and shows a new left-aligned dialog from the reminder, low_power_tip and
     * i_known strings.
     */
    public void showLowPowerTip() {
        String lowPowerTip = ResUtil.getString(context, R.string.low_power_tip);
        String reminder = ResUtil.getString(context, R.string.reminder);
        String infoKnown = ResUtil.getString(context, R.string.i_known);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(reminder, lowPowerTip, infoKnown);
        bean.setContentTextGravity(Gravity.LEFT);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, bean, false));
    }

    /**
     * Same layout and behaviour as showLowPowerTip; only the message resource differs.
     */
    public void showNoNetworkTip() {
        String noNetworkTip = ResUtil.getString(context, R.string.no_network_tip);
        String reminder = ResUtil.getString(context, R.string.reminder);
        String infoKnown = ResUtil.getString(context, R.string.i_known);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(reminder, noNetworkTip, infoKnown);
        bean.setContentTextGravity(Gravity.LEFT);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, bean, false));
    }

    public boolean isDialFeatureEnabled() {
        // Returns true only when a record exists and its display is 0. A missing record gives
        // false with no dialog. Any other display value gives false, and the update dialog appears
        // only if the record carries non-empty tips.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(62,
                context);
        if (moduleSwitch != null) {
            if (moduleSwitch.getDisplay() == 0) {
                return true;
            }
            // Because empty tips are screened out here, the low_version_tip fallback in
            // showUpdateDialog is not reached from this caller.
            if (!TextUtils.isEmpty(moduleSwitch.getTips())) {
                showUpdateDialog(moduleSwitch.getTips());
            }
        }
        return false;
    }

    private void showUpdateDialog(String updateTip) {

        String reminder = ResUtil.getString(context, R.string.reminder);
        String lowVersionTip = updateTip;
        // A null or empty message is replaced by the low_version_tip resource.
        if (TextUtils.isEmpty(updateTip)) {
            lowVersionTip = ResUtil.getString(context, R.string.low_version_tip);
        }

        String cancel = ResUtil.getString(context, R.string.cancel);
        String goToUpdate = ResUtil.getString(context, R.string.go_to_update);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(reminder, lowVersionTip,
                cancel, goToUpdate);
        bean.setContentTextGravity(Gravity.CENTER);
        // The left button only closes the dialog; the right one closes it first and then starts
        // the watch version activity.
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                WatchVersionApi.startWatchVersionActivity(context, false);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(context, bean, false));
    }

}
