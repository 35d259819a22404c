/*
 * Shows a grid of preset relation names with images and returns the user's pick to the caller. The
 * adapter posts message 256 with the tapped position to MyHandler. The last grid cell opens a
 * custom-name dialog, and any other cell posts MSG_BACK with that relation after 500 ms. MSG_BACK
 * ends in back(), which returns RESULT_SELECTED with the relation and its RlType, or RESULT_EMPTY
 * when no relation is given, as happens with the back key and the title's left button.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactEditRelationAdapter;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

public class ContactEditRelationActivity extends BaseActivity {

    public static final String SELECT_RELATION_EXTRA = "contact_select_relation";

    public static final String SELECT_RELATION_TYPE_EXTRA = "contact_select_relation_type";

    public static final String OLD_SALUTION_EXTRA = "contact_old_salution";

    /**
     * Result codes for the caller: RESULT_SELECTED comes with SELECT_RELATION_EXTRA and
     * SELECT_RELATION_TYPE_EXTRA, while RESULT_EMPTY comes with no data.
     */
    public static final int RESULT_SELECTED = 50;

    public static final int RESULT_EMPTY = 51;

    private static final int MSG_BACK = 1;

    /**
     * Delay before finishing after a preset relation is tapped; DELAY_BACK_MS is the shorter delay
     * used by the back key and the title's back button.
     */
    private static final int DELAY_NORMAL_MS = 500;

    private static final int DELAY_BACK_MS = 200;

    TitleBarView titleBarView;

    GridView relationGridView;

    String[] relationNames;

    NormalRelationImgsUtil relationImgsUtil;

    ContactEditRelationAdapter relationAdapter;

    private EditDialog customNameDialog;

    int[] relationImages;

    private String oldSalution;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_relation_select);
        initView();
        initData();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(customNameDialog);
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_relationSelect_top);
        relationGridView = (GridView) findViewById(R.id.contact_relation_gv);
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts MSG_BACK without obj, so back() receives null and reports RESULT_EMPTY 200
                // ms later; mHandler exists once initData has run.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_BACK;
                    mHandler.sendMessageDelayed(message, DELAY_BACK_MS);
                }
            }
        });
    }

    private void initData() {
        oldSalution = getIntent().getStringExtra(OLD_SALUTION_EXTRA);
        relationImgsUtil = new NormalRelationImgsUtil();
        relationNames = relationImgsUtil.getNormalRelations(this);
        relationImages = relationImgsUtil.getNormalImages(this);
        // The handler must exist before the adapter, which receives it to post click messages.
        mHandler = new MyHandler(this);
        relationAdapter = new ContactEditRelationAdapter(this, relationNames, relationImages, mHandler);
        relationGridView.setAdapter(relationAdapter);
    }

    private void back(String relation, RoleUtil.RlType from) {
        // TextUtils.isEmpty treats null and an empty string alike, so both give RESULT_EMPTY with
        // no Intent; finish() runs on both paths.
        if (TextUtils.isEmpty(relation)) {
            setResult(RESULT_EMPTY);
        } else {
            Intent intentReturn = new Intent();
            intentReturn.putExtra(SELECT_RELATION_EXTRA, relation);
            // The RlType enum is stored as a Serializable extra.
            intentReturn.putExtra(SELECT_RELATION_TYPE_EXTRA, from);
            setResult(RESULT_SELECTED, intentReturn);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key does not finish at once; finishing waits for
        // MSG_BACK 200 ms later and reports RESULT_EMPTY.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_BACK;
            mHandler.sendMessageDelayed(message, DELAY_BACK_MS);
        }
    }

    /**
     * 提示（自定义昵称）对话框
     */
    private void showCustomNameDialog() {
        // The dialog is made non-cancelable, so it closes only through its buttons, and the right
        // button closes it only after validateAndReturn accepts the text.
        String titleStr = getString(R.string.custom_name);
        String leftStr = getString(R.string.cancel);
        String rightStr = getString(R.string.ensure);
        EditDialogBean editDialogBean = new EditDialogBean(titleStr, null, leftStr, rightStr);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(final EditText etContent, final ImageView ivClear, final TextView tvNotice) {
                // Restricts what can be typed with a character pattern and
                // InputVerifyUtil.MAX_NAME_LENGTH; the full check still runs on confirm.
                EditTextUtils.setInputFilter(etContent, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View vSoftInput, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View vSoftInput, EditText etContent) {
                if (validateAndReturn(content)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        customNameDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        customNameDialog.setCancelable(false);
        DialogUtil.showDialog(customNameDialog);
    }

    /**
     * Empty text, and text that StringUtils.isName rejects, each show a toast and return false,
     * which leaves the dialog open; accepted text finishes the activity with RlType.CUSTOM.
     */
    private boolean validateAndReturn(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastNormal(R.string.chat_text_null_hint, Toast.LENGTH_SHORT);
            return false;
        } else if (!StringUtils.isName(content)) {
            ToastUtil.toastNormal(ResUtil.getString(this, R.string.input_string), Toast.LENGTH_SHORT);
            return false;
        } else {
            back(content, RoleUtil.RlType.CUSTOM);
            return true;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ContactEditRelationActivity> activityRef;

        public MyHandler(ContactEditRelationActivity targetActivity) {
            activityRef = new WeakReference(targetActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactEditRelationActivity thisActivity = activityRef.get();
            if (thisActivity == null) {
                /** now activity had it closed */
                LogUtil.i("now ContactEditRelationActivity is null!");
                return;
            }
            switch (msg.what) {
                // a relation item was clicked in the adapter
                case 256:
                    int position = msg.arg1;
                    String relation = thisActivity.relationNames[position];
                    // The last cell counts as custom: with 9 grid items, position 8 opens the
                    // dialog, while position 3 sends relationNames[3] back after 500 ms.
                    if (thisActivity.relationGridView.getCount() == position + 1) {
                        thisActivity.showCustomNameDialog();
                    } else {
                        Message message = obtainMessage();
                        message.what = MSG_BACK;
                        message.obj = relation;
                        sendMessageDelayed(message, DELAY_NORMAL_MS);
                    }
                    break;
                case MSG_BACK:
                    // Preset picks and both back paths all end here, so everything except the
                    // custom dialog is reported as RlType.NORMAL, and a null obj ends as
                    // RESULT_EMPTY.
                    thisActivity.back((String) msg.obj, RoleUtil.RlType.NORMAL);
                    break;
                default:
            }
        }
    }
}
