/*
 * Supplies the per-row behaviour of the photo dial list for the older dial format: a plain name,
 * renaming through the edit action, no check before syncing, and adding by going straight to
 * taking a photo with permission.
 */
package com.brirevan.photodial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.R;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.EditTextUtils;
import com.brirevan.photodial.util.PhotoSelectUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

public class PhotoDialOldFace extends PhotoDialFace {
    /**
     * The only dialog this class tracks; showRenameDialog uses it to avoid opening a second copy.
     */
    private EditDialog nameEditDialog;

    public PhotoDialOldFace(Activity activity) {
        super(activity);
    }

    @Override
    public void setWatchNeedUpdate(Boolean needUpdate) {
        //旧版表盘不需要判断手表是否需要升级
    }

    @Override
    public void bindName(final PhotoDialAdapter.PhoneDialViewHolder holder,
              final DbPhotoDial dial) {
        // No photo-count suffix, unlike the newer face.
        holder.nameText.setText(dial.getName());
    }

    @Override
    public void onSyncedDialClick() {
        ToastUtil.toastNormal(ResUtil.getString(activity, R.string.synchronized_dial_edit_tip),
                Toast.LENGTH_LONG);
    }

    @Override
    public void onEditClick(PhotoDialAdapter.PhoneDialViewHolder holder,
                 DbPhotoDial dial) {
        // In this format the edit action means renaming; no edit screen is opened.
        showRenameDialog(holder, dial);
    }

    @Override
    public boolean canSync(DbPhotoDial dial) {
        // Every dial may sync, whatever the number of photos.
        return true;
    }

    @Override
    public void onAddClick() {
        PhotoSelectUtil.takePhotoWithPermission(activity);
    }

    private void showRenameDialog(final PhotoDialAdapter.PhoneDialViewHolder holder,
                                  final DbPhotoDial dial) {
        if (nameEditDialog != null && nameEditDialog.isShowing()) {
            return;
        }

        String dialogTitle = ResUtil.getString(activity, R.string.dial_name);
        String dialogDesc = ResUtil.getString(activity, R.string.dial_rename_dialog_desc);
        // The current name is only a hint, so the field opens empty.
        String etHint = dial.getName();
        String leftBtnText = ResUtil.getString(activity, R.string.cancel);
        String rightBtnText = ResUtil.getString(activity, R.string.confirm);
        EditDialogBean editDialogBean = new EditDialogBean(dialogTitle, dialogDesc, leftBtnText,
                rightBtnText);
        editDialogBean.setContentTextGravity(Gravity.CENTER);
        editDialogBean.setEtHintText(etHint);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {

            @Override
            public void onCreate(EditText etContent, ImageView ivTopNotice, TextView tvRightBtn) {
                EditTextUtils.setInputFilterSimple(etContent, ivTopNotice,
                        "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", 10);
            }

            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText etContent) {
                // Blank input keeps the existing name, and an empty existing name falls back to
                // the default. For example, clearing the field on a dial named "" and confirming
                // yields the default name.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    content = dial.getName();
                }
                if (TextUtils.isEmpty(content)) {
                    content = DialUtil.getDefaultDialName(activity);
                }
                // The row label is set before the database write, so it shows the new name even
                // before persistence.
                holder.nameText.setText(content);
                dial.setName(content);
                dialService.updateDialDB(dial);
                DialogUtil.dismissDialog(dialog);
            }

        });
        nameEditDialog = DialogUtil.makeDoubleBtnEditDialog(activity, editDialogBean, false);
        // Overrides the false passed at creation so that this dialog can be cancelled, for example
        // with the back key.
        nameEditDialog.setCancelable(true);
        DialogUtil.showDialog(nameEditDialog);
    }
}
