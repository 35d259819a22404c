/*
 * Lets the user pick the relation name under which a pending bind request from a phone is approved
 * for a watch. The watch id and requester id come from the intent, and the grid adapter reports
 * slot picks through MyHandler. The right title button, or an accepted custom name, calls
 * bindRelation. bindRelation derives a role from the name and calls
 * AccountInfoApi.agreeBindApplyAsync, receiving results on the main thread. On success it fires
 * event 408 and returns RESULT_BIND_SUCCESS; the back icon returns RESULT_CANCELED.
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

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactSelectRelationAdapter;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 关系申请审核通过后，选择关系界面
 */
public class ContactSelectApplyRelationActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ContactSelectApplyRelationActivity";
    GridView relationGridView;
    ContactSelectRelationAdapter relationAdapter;
    TitleBarView titleBarView;
    private String customName;
    LoadingDialog mLoadingDialog;
    String selectedRelation;// 选择的关系文字内容
    String[] relationNames;
    int[] relationImages;
    /**
     * Last chosen grid slot, 0 until a pick; slot 9 is the custom-name slot.
     */
    int position;

    /**
     * Intent extra keys for the watch and for the requesting phone; initData reads both.
     */
    public static final String APPLY_WATCH_ID = "apply_watch_id";
    public static final String APPLY_MOBILE_ID = "apply_mobile_id";
    /**
     * Result codes passed to setResult by back(): 99 when leaving without approving, 98 after a
     * successful bind.
     */
    public static final int RESULT_CANCELED = 99;
    public static final int RESULT_BIND_SUCCESS = 98;
    private String watchId;
    private String mobileId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        relationGridView = (GridView) findViewById(R.id.bind_relation_select_gv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_bindRelation_top);
        ImageView iv_left = (ImageView) findView(R.id.iv_titleBarView_left);
        iv_left.setOnClickListener(this);
        TextView tv_right = (TextView)findView(R.id.tv_titleBarView_right);
        tv_right.setOnClickListener(this);
        // Runs after the grid is found because it sets the adapter on it.
        initData();
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.operating)), false);
        NormalRelationImgsUtil util = new NormalRelationImgsUtil();

        Intent intent = getIntent();
        if(intent!=null) {
            watchId = intent.getStringExtra(APPLY_WATCH_ID);
            // mobileId has no fallback; whatever the intent held, possibly null, is what
            // bindRelation sends.
            mobileId = intent.getStringExtra(APPLY_MOBILE_ID);
        }
        if(TextUtils.isEmpty(watchId)) {// 兼容代码：如果intent非法数据，取当前默认手表
            watchId = AccountInfoApi.getCurrentWatchId(this);
        }
        relationNames = util.getNormalRelations(this);
        relationImages = util.getNormalImages(this);
        // The handler given here is where slot picks are processed.
        relationAdapter = new ContactSelectRelationAdapter(this, relationNames,
                relationImages, new MyHandler(this));
        relationGridView.setAdapter(relationAdapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_titleBarView_left) {
            // Leaves with RESULT_CANCELED so the caller can tell that nothing was approved.
            back(RESULT_CANCELED);

        } else if (i == R.id.tv_titleBarView_right) {
            //点击再是提交成员关系
            if (!TextUtils.isEmpty(selectedRelation))
                bindRelation(true, selectedRelation);
            else if (position == 9) { //自定义
                // Slot 9 picked with no accepted name reopens the dialog. With nothing picked at
                // all, position is 0, so the toast below shows.
                showCustomNameDialog();
            }else{
                ToastUtil.toastNormal(R.string.please_select_relation, ToastUtil.LENGTH_SHORT);
            }
        }
    }

    private void bindRelation(boolean isNormalRelation, String relationName) {
        LogUtil.d(TAG, "isNormalRelation" + isNormalRelation + ",createGuardian: " + relationName);
        // RoleUtil derives the role from the name and from whether it is a preset or a custom
        // label; preset slots pass true, and applyCustomName passes false.
        int role = RoleUtil.getRole(this, relationName, isNormalRelation ? RoleUtil.RlType.NORMAL : RoleUtil.RlType.CUSTOM);
        DialogUtil.showDialog(mLoadingDialog);
        // Results are observed on the main thread because the callbacks dismiss dialogs, show
        // toasts and finish the activity.
        AccountInfoApi.agreeBindApplyAsync(this, mobileId, watchId, relationName, role)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<MobileWatch>() {
            @Override
            public void onNext(MobileWatch mobileWatch) {
                super.onNext(mobileWatch);
                onBindSuccess(mobileWatch);
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1111 and 1130 get their own messages. Any other code shows the failure
                // text with the code appended; for example, 1200 gives operation_fail followed by
                // "1200". The screen stays open for another try.
                switch (codeWapper.code) {
                    case 1111: // 绑定数量超出限制
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1130: // 好友数量已满
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(
                                getString(R.string.operation_fail) + codeWapper.code, 0);
                        break;
                }
            }

            public void onBindSuccess(MobileWatch mobileWatch) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Event 408 carries the returned MobileWatch before the screen closes with
                // RESULT_BIND_SUCCESS.
                EventObserver.activateEvent(mobileWatch, 408);
                back(RESULT_BIND_SUCCESS);
            }
        });
    }

    private void back(int resultCode){
        // The result is set before finish so the caller receives it.
        setResult(resultCode);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left on a destroyed window if the request is
        // still running.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // BaseActivity hook that dismisses both dialogs this screen can show.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(editDialog);
    }

    /**
     * Replaced each time showCustomNameDialog runs; releaseDialogs dismisses whichever one is
     * current.
     */
    private EditDialog editDialog;
    void showCustomNameDialog() {
        String defaultName = "";
        // As in the other relation screen, a remembered custom name for slot 9 only turns the hint
        // off; it is not filled into the field.
        if (position == 9 && customName != null)
            defaultName = customName;
        String hintText;
        if (defaultName.length() <= 0)
            hintText = getString(R.string.input_name);
        else
            hintText = "";
        EditDialogBean contactEditDialogBean = new EditDialogBean(getString(R.string.custom_name), null,
                getString(R.string.cancel),
                getString(R.string.ensure));
        contactEditDialogBean.setEtHintText(hintText);
        contactEditDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {

            @Override
            public void onCreate(EditText editText, ImageView clearImageView, TextView textView) {
                // Puts the input_name hint on the field when it starts empty, then applies the
                // character filter and the MAX_NAME_LENGTH cap.
                if (editText.getText().length() <= 0) {
                    editText.setHint(getString(R.string.input_name));
                }
                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String input, View view, EditText editText) {
                // On non-empty input, applyCustomName has already started the bind before the
                // dialog closes; empty input keeps the dialog open.
                if (applyCustomName(input)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, contactEditDialogBean, false);
        editDialog.setCancelable(false); // 设置点击对话框外部是否有效
        DialogUtil.showDialog(editDialog);
    }

    private boolean applyCustomName(String input) {
        if (TextUtils.isEmpty(input)) {
            ToastUtil.toastNormal(R.string.input_none, ToastUtil.LENGTH_SHORT);
            return false;
        }
        customName = input;
        selectedRelation = customName;
        relationNames[9] = customName;
        relationAdapter.notifyDataSetChanged();
        // Unlike a preset slot, a custom name is submitted at once with isNormalRelation false, so
        // RoleUtil resolves it as a custom label.
        bindRelation(false, selectedRelation);
        return true;
    }

    /**
     * Static, holding the activity only through a weak reference, so queued messages do not keep
     * it alive; here the handler itself remembers the checked image between messages.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ContactSelectApplyRelationActivity> activityRef;
        /**
         * Lives in the handler rather than the activity, so it lasts as long as this handler
         * instance.
         */
        private CheckImageView selectedImageView; //选中的图片
        MyHandler(ContactSelectApplyRelationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    int position = msg.arg1;
                    CheckImageView iv = (CheckImageView) msg.obj;

                    ContactSelectApplyRelationActivity activity = activityRef.get();
                    // If the activity is gone, the message changes nothing, not even the
                    // remembered image.
                    if(activity==null) return;

                    if (selectedImageView != null) {
                        selectedImageView.setChecked(false);
                        selectedImageView = null;
                    }
                    selectedImageView = iv;
                    activity.relationAdapter.pressItem(position);
                    activity.position = position;
                    // Only preset slots get their image checked. Slot 9 clears the label and opens
                    // the dialog without checking its image, though the previous image is still
                    // unchecked. Slots above 9 only update position.
                    if (position < 9) { //在关系组中
                        iv.setChecked(true);
                        activity.selectedRelation = activity.relationNames[position];
                    } else if (position == 9) {
                        activity.selectedRelation = null;
                        activity.showCustomNameDialog();
                    }
                    break;
                default:
                    // Other message types fall through to the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
