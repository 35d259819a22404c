/*
 * Supplies the per-row behaviour of the photo dial list for watches using the newer dial format:
 * naming, renaming, editing, adding and the check made before syncing. The name label gets a
 * photo-count suffix when the dial's stored photo info parses to two or more photos. Only dials
 * with status -1 can be renamed, and only when listMode is 0. Syncing a dial with more than one
 * photo is refused when the current watch lacks multi-photo support. In that case, the
 * watchNeedUpdate value given earlier through setWatchNeedUpdate picks which explanatory dialog
 * appears. All three dialogs share the hasDialogShowing guard, so no new one opens while any of
 * them is visible.
 */
package com.brirevan.photodial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.EditTextUtils;
import com.brirevan.photodial.util.ManyPhotoUtil;
import com.brirevan.photodial.util.PhotoSelectUtil;
import com.brirevan.photodial.view.ManyPhotoEditActivity;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoDialNewFace extends PhotoDialFace {
    private static final String TAG = PhotoDialNewFace.class.getSimpleName();
    /**
     * Each dialog reference is kept after dismissal so that hasDialogShowing can ask whether it is
     * still on screen.
     */
    private Dialog updateDialog;
    private Dialog noUpdateDialog;
    private EditDialog nameEditDialog;
    /**
     * A null value (nothing reported yet) is treated like false by canSync, which then shows the
     * no-update dialog.
     */
    private Boolean watchNeedUpdate;

    /**
     * Read once from the watch that is current at construction time and never refreshed
     * afterwards.
     */
    private boolean isManyPhotoSupported;

    public PhotoDialNewFace(Activity activity) {
        super(activity);
        //手表是否支持多图
        isManyPhotoSupported = FunSupportUtil.isSupportManyPhotoDial(AccountInfoApi.getCurrentWatch(activity));
    }

    @Override
    public void setWatchNeedUpdate(Boolean needUpdate) {
        this.watchNeedUpdate = needUpdate;
    }

    @Override
    public void bindName(final PhotoDialAdapter.PhoneDialViewHolder holder,
              final DbPhotoDial dial) {
        // Parsed again on every bind and captured by the click listener, so the rename dialog
        // reuses this same count. For example, three photos give the name followed by the
        // photo_dial_number_format string filled with "3".
        final List<ManyPhotoBean> photoList = (List<ManyPhotoBean>) JSONUtil.toCollection(dial.getPhotoInfo(), List.class, ManyPhotoBean.class);
        if (photoList == null || photoList.size() < 2) {
            holder.nameText.setText(dial.getName());
        } else {
            String showName = dial.getName() + String.format(activity.getString(R.string.photo_dial_number_format), String.valueOf(photoList.size()));
            holder.nameText.setText(showName);
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside listMode 0 the name is not clickable in effect; the click does nothing.
                if (listMode == 0) {
                    // Status 1 only shows a hint toast and status -1 opens the rename dialog; any
                    // other status is ignored.
                    if (dial.getStatus() == 1) {
                        ToastUtil.toastNormal(
                                ResUtil.getString(activity, R.string.synchronized_dial_edit_tip_new),
                                Toast.LENGTH_LONG);
                    }

                    if (dial.getStatus() == -1) {
                        showNameEditDialog(holder, dial, photoList);
                    }
                }
            }
        });
    }

    @Override
    public void onSyncedDialClick() {
        ToastUtil.toastNormal(ResUtil.getString(activity, R.string.synchronized_dial_edit_tip_new),
                Toast.LENGTH_LONG);
    }

    @Override
    public void onEditClick(PhotoDialAdapter.PhoneDialViewHolder holder,
                 DbPhotoDial dial) {
        // Dials missing an original photo stop here, before the edit screen is launched.
        if (ManyPhotoUtil.isNoOriginPhoto(dial)) {
            LogUtil.i(TAG, "存在没有原始图片的表盘,不支持编辑");
            ToastUtil.toastNormal(R.string.origin_pic_not_exist_dial_edit_tip, Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(activity, ManyPhotoEditActivity.class);
        // The result returns to the host activity's onActivityResult under request code 100.
        intent.putExtra("photoDialId", dial.getPhotoId());
        intent.putExtra("type", 2);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public boolean canSync(DbPhotoDial dial) {
        // Parses the same photo info as bindName, but into an ArrayList.
        List<ManyPhotoBean> photoList = (List<ManyPhotoBean>) JSONUtil.toCollection(dial.getPhotoInfo(),
                ArrayList.class, ManyPhotoBean.class);
        // Empty and single-photo dials always pass. For example, two photos on an unsupported
        // watch with watchNeedUpdate null show the no-update dialog and return false.
        if (!CollectionUtil.isEmpty(photoList) && photoList.size() > 1 && !isManyPhotoSupported) {
            if (watchNeedUpdate != null && watchNeedUpdate) {
                showUpdateDialog();
            } else {
                showNoUpdateDialog();
            }
            return false;
        }

        return true;
    }

    @Override
    public void onAddClick() {
        PhotoSelectUtil.showSelectPhotoDialog(activity, null, 1);
    }

    private void showNameEditDialog(final PhotoDialAdapter.PhoneDialViewHolder holder,
                                    final DbPhotoDial dial, final List<ManyPhotoBean> photoList) {
        // Shared guard, so a rename cannot stack on top of an update dialog or another rename
        // dialog.
        if (hasDialogShowing()) {
            return;
        }

        String dialogTitle = ResUtil.getString(activity, R.string.dial_name_dialog_title);
        String dialogDesc = ResUtil.getString(activity, R.string.dial_modify_dialog_content_new);
        final String currentName = dial.getName();
        String etHint = ResUtil.getString(activity, R.string.dial_modify_edit_hint_new);
        String leftBtnText = ResUtil.getString(activity, R.string.cancel);
        String rightBtnText = ResUtil.getString(activity, R.string.confirm);
        EditDialogBean editDialogBean = new EditDialogBean(dialogTitle, dialogDesc, leftBtnText,
                rightBtnText);
        editDialogBean.setEtHintText(etHint);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {

            @Override
            public void onCreate(EditText etContent, ImageView ivTopNotice, TextView tvRightBtn) {
                // Prefills the current name and puts the cursor after it.
                etContent.setText(currentName);
                etContent.setSelection(currentName.length());
                EditTextUtils.setInputFilterSimple(etContent, ivTopNotice,
                        "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", 10);
            }

            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText etContent) {
                // Blank or whitespace-only input falls back to the default dial name; any other
                // input is stored untrimmed.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    content = DialUtil.getDefaultDialName(activity);
                }
                dial.setName(content);
                // Repeats bindName's suffix rule so the row shows the new name at once, without a
                // rebind.
                if (photoList == null || photoList.size() < 2) {
                    holder.nameText.setText(dial.getName());
                } else {
                    String showName = dial.getName() + String.format(activity.getString(R.string.photo_dial_number_format), String.valueOf(photoList.size()));
                    holder.nameText.setText(showName);
                }
                // Persisted only after the in-memory dial and the row label are updated.
                dialService.updateDialDB(dial);
                DialogUtil.dismissDialog(dialog);
            }
        });
        nameEditDialog = DialogUtil.makeDoubleBtnEditDialog(activity, editDialogBean, false);
        DialogUtil.showDialog(nameEditDialog);
    }

    private void showUpdateDialog() {
        if (hasDialogShowing()) {
            return;
        }

        String dialogTitle = ResUtil.getString(activity, R.string.photo_dial_watch_need_update_title);
        String dialogDesc = ResUtil.getString(activity, R.string.photo_dial_watch_need_update_desc);
        String leftBtnText = ResUtil.getString(activity, R.string.cancel);
        String rightBtnText = ResUtil.getString(activity, R.string.photo_dial_update_btn);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(dialogTitle, dialogDesc, leftBtnText, rightBtnText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Dismissed before navigating so the dialog does not remain over the watch version
                // screen.
                DialogUtil.dismissDialog(dialog);
                WatchVersionApi.startWatchVersionActivity(activity, false);
            }
        });
        updateDialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, confirmBean, false);
        DialogUtil.showDialog(updateDialog);
    }

    private void showNoUpdateDialog() {
        if (hasDialogShowing()) {
            return;
        }

        String dialogTitle = ResUtil.getString(activity, R.string.photo_dial_watch_need_update_title);
        String dialogDesc = ResUtil.getString(activity, R.string.photo_dial_watch_no_update_desc);
        String btnText = ResUtil.getString(activity, R.string.i_known);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(dialogTitle, dialogDesc, btnText);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        noUpdateDialog = DialogUtil.makeSingleBtnConfirmDialog(activity, confirmBean, false);
        DialogUtil.showDialog(noUpdateDialog);
    }

    /**
     * Checks the dialogs in a fixed order, logs the first one found showing and returns true.
     */
    private boolean hasDialogShowing() {
        if (updateDialog != null && updateDialog.isShowing()) {
            LogUtil.i(TAG, "hasDialogShow --> updateDialog");
            return true;
        }

        if (noUpdateDialog != null && noUpdateDialog.isShowing()) {
            LogUtil.i(TAG, "hasDialogShow --> noUpdateDialog");
            return true;
        }

        if (nameEditDialog != null && nameEditDialog.isShowing()) {
            LogUtil.i(TAG, "hasDialogShow --> nameEditDialog");
            return true;
        }

        return false;
    }
}
