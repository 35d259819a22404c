/*
 * Builds and shows the location screen's dialogs: a plain single-button info dialog from string
 * resource ids, a version-mismatch prompt whose right button also opens the watch upgrade screen,
 * a maintenance notice, and a custom inner-map switch dialog. The inner-map dialog and its
 * inflated view are cached in fields and reused across calls, and its three clickable views
 * forward to the listener captured when it was first built. clear(), reached through the
 * clear-all-data listener, dismisses the cached dialogs and drops them so that the next inner-map
 * request builds everything again.
 */
package com.brirevan.watch.view.location.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.location.listener.LocationFunListener;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;

/**
 * 定位页面弹窗相关控制
 */
public class LocationDialogController implements LocationFunListener.ClearAllDataListener {
    private static final String TAG = "LocationDialogController";

    private Context context;
    /**
     * Holds the latest update or maintenance dialog; each new one overwrites the field without
     * dismissing the earlier one.
     */
    private Dialog msgLocationDialog; // 弹窗
    private Dialog picDialogTipDialog;

    /**
     * Built lazily by showInnerMapSwitchDialog and reset together with the view by clear().
     */
    private Dialog innerMapDialog;
    private RelativeLayout innerMapDialogView; // 内置地图弹窗

    public LocationDialogController(Context context){
        this.context = context;
    }

    /**
     * 显示dialog
     * @param title
     * @param content
     * @param okButtonTitle
     */
    public void showDialog(int title, int content, int okButtonTitle) {
        // The three int arguments are string resource ids resolved here; an id with no string
        // resource makes getString throw Resources.NotFoundException.
        Resources resources = context.getResources();
        String titleString = resources.getString(title), contentString = resources.getString(content);
        String okText = resources.getString(okButtonTitle);

        SButtonDialogBean dialogBean = new SButtonDialogBean(
                titleString,
                contentString,
                Gravity.LEFT,
                new CharSequence[]{okText},
                new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }
        );

        // A new dialog is built on every call and is not kept in a field, so clear() cannot
        // dismiss it.
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, dialogBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 切换地图弹窗的展示
     * @param watchName
     * @param isBdMap 是否是百度地图
     * @param clickListener
     */
    public void showInnerMapSwitchDialog(String watchName, boolean isBdMap, final LocationFunListener.InnerMapDialogClickListener clickListener) {
        // Inflated once with no parent and kept, so the texts and listeners set below stay on it
        // until clear().
        if (innerMapDialogView == null) {
            innerMapDialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_inner_map_open_dialog, null);
        }

        // Only the first call after construction or after clear() fills the texts and binds the
        // listeners; later calls just show the cached dialog again, so a different watchName,
        // isBdMap or clickListener passed then has no effect.
        if (innerMapDialog == null) {
            TextView firstLineTv = (TextView) innerMapDialogView.findViewById(R.id.tv_custom_firstline);
            TextView secondLineTv = (TextView) innerMapDialogView.findViewById(R.id.tv_custom_secondline);
            TextView forthLineTv = (TextView) innerMapDialogView.findViewById(R.id.tv_custom_forthline);
            TextView cancelTv = (TextView) innerMapDialogView.findViewById(R.id.tv_left_cancel);
            TextView okTv = (TextView) innerMapDialogView.findViewById(R.id.tv_right_sure);
            ImageView closeImg = (ImageView) innerMapDialogView.findViewById(R.id.iv_custom_close);

            Resources resources = context.getResources();
            String firstLine = resources.getString(R.string.inner_map_locate_first_experience);
            String secondLine = resources.getString(R.string.inner_map_switch_dialog_content);
            String forthLine = resources.getString(R.string.inner_map_switch_dialog_supply);
            String cancel = resources.getString(R.string.do_not_tip_again);
            String ok = resources.getString(R.string.experience_now);

            // A null or empty watch name falls back to the generic watch string.
            if (TextUtils.isEmpty(watchName)) {
                watchName = resources.getString(R.string.watch);
            }

            String map = isBdMap ? resources.getString(R.string.bd_map) : resources.getString(R.string.gd_map);

            // The resource strings serve as format patterns, the second line taking the watch name
            // and the fourth line the chosen map name.
            secondLine = String.format(secondLine, watchName);
            forthLine = String.format(forthLine, map);

            firstLineTv.setText(firstLine);
            secondLineTv.setText(secondLine);
            forthLineTv.setText(forthLine);
            cancelTv.setText(cancel);
            okTv.setText(ok);

            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener every click does nothing; none of the three handlers
                    // dismisses the dialog itself, so the listener has to call
                    // disMissInnerMapDialog if the dialog should close.
                    if (clickListener != null) {
                        clickListener.onCloseClick();
                    }
                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onLeftClick();
                    }
                }
            });

            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRightClick();
                    }
                }
            });

            // The dialog must exist before modifyLayoutParams attaches the view and sizes its
            // window; on this first path show() is called here and once more after the block.
            innerMapDialog = new Dialog(context, R.style.style_inner_map_dialog);
            modifyLayoutParams();
            innerMapDialog.show();

        }
        innerMapDialog.show();
    }

    /**
     * 设置弹窗内容及宽高
     */
    public void modifyLayoutParams() {
        // Requires innerMapDialog to be non-null, since this line sits outside the try; calling it
        // before the first showInnerMapSwitchDialog throws NullPointerException.
        innerMapDialog.setContentView(innerMapDialogView);

        try {
            Window window = innerMapDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                //修改弹出框的宽高
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗关闭
     *
     */
    public void disMissInnerMapDialog() {
        // Dismissal keeps both fields, so the next showInnerMapSwitchDialog reuses the same dialog
        // and its old texts.
        DialogUtil.dismissDialog(innerMapDialog);
    }

    /**
     * 显示版本不匹配提示，引导用户升级版本
     * @param sendFlag
     */
    public void showGoToUpdateDialog(int sendFlag) {
        Resources resource = context.getResources();
        String title = resource.getString(R.string.warm_tip);
        String msg = resource.getString(R.string. watch_version_can_not_match_please_update);
        String cancel = resource.getString(R.string.cancel);
        String goToUpdate = resource.getString(R.string.go_to_update);
        DButtonDialogBean msgErrorBean = new DButtonDialogBean(
                title,
                msg,
                Gravity.LEFT,
                cancel,
                goToUpdate,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        // Dismisses before navigating, so the dialog does not stay over the
                        // upgrade screen.
                        DialogUtil.dismissDialog(dialog);
                        if (context != null) {
                            ActivityStarter.startWatchVersion(context); // 跳转至手表升级界面
                        }
                    }
                }
        );
        // Each call builds a fresh dialog and replaces the field.
        msgLocationDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(context, msgErrorBean, false);
        DialogUtil.showDialog(msgLocationDialog);
    }

    /**
     * 显示后台维护弹窗
     * @param ms
     */
    public void showGoToUpdateDialog(ModuleSwitch ms) {
        Resources resource = context.getResources();
        String title = resource.getString(R.string.warm_tip);
        // The server tip from the module switch wins when the switch is present and its tip is
        // non-empty; otherwise the default maintenance text is shown.
        String msg = ms != null && !TextUtils.isEmpty(ms.getTips()) ?
                ms.getTips() : resource.getString(R.string.server_maintenance_can_not_used);
        SButtonDialogBean msgErrorBean = new SButtonDialogBean(
                title,
                msg,
                Gravity.CENTER,
                new CharSequence[]{ResUtil.getString(R.string.confirm)},
                new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int which, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        msgLocationDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, msgErrorBean, false);
        DialogUtil.showDialog(msgLocationDialog);
    }

    @Override
    public void clear() {
        // Setting the fields to null makes the next inner map request build a new dialog and
        // inflate a new view, as the old view still has the old dialog's window as parent.
        if (picDialogTipDialog != null) {
            DialogUtil.dismissDialog(picDialogTipDialog);
            picDialogTipDialog = null;
        }

        // Called directly on the dialog here, unlike the DialogUtil call above; the view is
        // dropped with it.
        if (innerMapDialog != null) {
            innerMapDialog.dismiss();
            innerMapDialog = null;
            innerMapDialogView = null;
        }
    }

}
