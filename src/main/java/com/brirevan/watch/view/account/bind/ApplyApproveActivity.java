/*
 * Shows pending bind applications one at a time from the ApplyManager queue, always displaying the
 * head that peek returns. finish is overridden so that "closing" removes the head and, if another
 * application is waiting, re-renders the text for it instead of leaving; the screen only really
 * closes once the queue is empty. Refuse sends createMobileWatch and finishes in either callback,
 * agree hands the message as JSON to SelectApplyRelationActivity and finishes, and the back key
 * asks for confirmation before finishing. Events tagged "apply_tag" on the simple EventBus
 * re-render the current head's text.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.bind.bean.ApplyMessage;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.homepage.activity.BaseActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.ThreadMode;
import com.brirevan.watch.dao.account.mobilewatch.MobileWatch;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;

public class ApplyApproveActivity extends BaseActivity{
    /**
     * Used as the request code when starting SelectApplyRelationActivity; onActivityResult below
     * ignores every result.
     */
    public static final int REQUEST_CODE_SELECT_RELATION = 100;
    public static final int REQUEST_CODE_OTHER           = 101;
    /**
     * Intent extra key under which the current ApplyMessage is passed as a JSON string.
     */
    public static final String APPLY_MESSAGE_KEY = "apply_message";
    public static final String APPLY_INFO_KEY    = "apply_info";
    public static final String APPLY_PHONE_NUMBER_KEY = "apply_phone_number";

    @Bind(R.id.navigate_title_tv) TextView navigateTitleTv;
    @Bind(R.id.navigate_right_btn) TextView navigateRightBtn;
    @Bind(R.id.approve_navigation) LinearLayout approveNavigation;
    @Bind(R.id.approve_info_tv) TextView approveInfoTv;
    @Bind(R.id.approve_refuse_btn) TextView approveRefuseBtn;
    @Bind(R.id.approve_agree_btn) TextView approveAgreeBtn;

    MobileWatchService   mobileWatchService;
    /**
     * Current head of the ApplyManager queue; finish replaces it after each remove, so it can
     * change while the activity stays open.
     */
    ApplyMessage         applyMessage;
    ApplyManager         applyManager;
    DialogBuilder        loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_approve);
        ButterKnife.bind(this);
        // If there is no queued message, initView is skipped, leaving loadingDialog null;
        // onDestroy checks for that.
        if (initApplyData()) {
            DealBind.killNotification(this);
            initView();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private boolean initApplyData() {
        // Registration happens before the empty-queue check so the unconditional unregister in
        // onDestroy always pairs with it.
        EventBus.getDefault().register(this);
        mobileWatchService = MobileWatchServiceImpl.getInstance(getApplication());
        applyManager = ApplyManager.instance();
        applyMessage = applyManager.peek();
        if (applyMessage == null) {
            // This is the overridden finish, so it runs the remove-then-peek step and closes only
            // if no message is left after it.
            finish();
            LogUtil.e("don't have only apply message.");
            return false;
        }
        return true;
    }

    private void initView() {
        // Keeps a touch outside the window from closing the screen; the back-key dialog is the way
        // out instead.
        setFinishOnTouchOutside(false);
        navigateTitleTv.setText(getString(R.string.bind_apply));
        loadingDialog = new DialogBuilder(ApplyApproveActivity.this, getString(R.string.operating));
        refreshApplyInfo();
        initBaseView();
    }

    /**
     * The event's payload is ignored: refreshApplyInfo reads the applyMessage field, which the
     * parameter merely shadows here.
     */
    @Subcriber(mode = ThreadMode.MAIN, tag = "apply_tag")
    private void onApplyTagEvent(ApplyMessage applyMessage) {
        refreshApplyInfo();
    }

    private void showDelayDialog() {
        final SingleLineInfoDialog dialog = new SingleLineInfoDialog(ApplyApproveActivity.this,
                getString(R.string.delay_apply_title), getString(R.string.delay_apply_content),
                getString(R.string.delay_apply_cancel), getString(R.string.delay_apply_deal));

        // Right button dismisses the dialog and calls finish, dropping the current application;
        // left button only dismisses.
        dialog.setOnDialogClickListener(new BackDialogClickListener(ApplyApproveActivity.this, dialog));
        dialog.showDialog();
    }

    @OnClick({R.id.approve_refuse_btn, R.id.approve_agree_btn}) void onClick(View view) {
        switch (view.getId()) {
            case R.id.approve_refuse_btn:
                refuseApply();
                break;

            case R.id.approve_agree_btn:
                jumpToSelectRelation(applyMessage);
                break;

            default:
                LogUtil.d("no click operation");
                break;
        }
    }

    /**
     * Sends createMobileWatch with the applicant's mobile, watch and relation; the loading dialog
     * is dismissed in both callbacks of CreateMobileWatchListener.
     */
    private void refuseApply() {
        loadingDialog.showDialog();
        mobileWatchService.createMobileWatch(applyMessage.getMobileId(), applyMessage.getWatchId(),
                applyMessage.getRelation(), new CreateMobileWatchListener(ApplyApproveActivity.this));
    }

    /**
     * With relation "Dad" and number "123" the text is "Dad(123)" followed by the
     * apply_approve_info string; with an empty relation it is just "123" followed by that string.
     */
    private void refreshApplyInfo() {
        String relation = applyMessage.getRelation();
        if (StringUtils.isEmpty(relation)) {
            approveInfoTv.setText(applyMessage.getNumber() + getString(R.string.apply_approve_info));
        } else {
            approveInfoTv.setText(relation + "(" + applyMessage.getNumber() + ")" + getString(R.string.apply_approve_info));
        }
    }

    /**
     * Every exit path goes through here: refuse callbacks, the agree jump, the back dialog and an
     * empty queue in initApplyData.
     */
    @Override public void finish() {
        applyManager.remove();
        applyMessage = applyManager.peek();
        if (applyMessage == null) {
            super.finish();
        } else {
            // Another application is queued, so the activity stays open and shows it.
            refreshApplyInfo();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            // loadingDialog is null when initView never ran because the queue was empty at
            // creation.
            loadingDialog.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }

    private void jumpToSelectRelation(ApplyMessage message) {
        Intent intent = new Intent(this, SelectApplyRelationActivity.class);
        // The message is serialized to JSON so it travels as a plain string extra.
        intent.putExtra(APPLY_MESSAGE_KEY, JSONUtil.toJSON(message));
        startActivityForResult(intent, REQUEST_CODE_SELECT_RELATION);
        // Calling finish straight after starting the next screen removes this message from the
        // queue, so it is not shown again on return.
        finish();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Returning true consumes the back key so the default handling never closes the screen; the
       // user must confirm in the dialog.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
           showDelayDialog();
           return true;
       }
        return super.onKeyDown(keyCode, event);
    }

    static class BackDialogClickListener implements SingleLineInfoDialog.OnDialogClickListener {

        final ApplyApproveActivity activity;
        final SingleLineInfoDialog dialog;

        BackDialogClickListener(ApplyApproveActivity applyapproveactivity, SingleLineInfoDialog singlelineinfodialog) {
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

    /**
     * Both callbacks dismiss the loading dialog and call finish, so the current application leaves
     * the queue whether the request succeeds or fails.
     */
    static class CreateMobileWatchListener implements MobileWatchService.OnCreateMobileWatchListener {

        final ApplyApproveActivity activity;

        CreateMobileWatchListener(ApplyApproveActivity applyapproveactivity) {
            this.activity = applyapproveactivity;
        }

        @Override
        public void onSuccess(MobileWatch mobileWatch) {
            activity.loadingDialog.dismissDialog();
            ToastUtil.showToast(R.string.operation_success);
            // Contacts are synced and the contact-list event posted only when the service returned
            // a MobileWatch; this event goes to the greenrobot EventBus, a different bus from the
            // one this activity subscribes to.
            if(mobileWatch != null)
            {
                ContactServiceImpl.getInstance(activity.getApplicationContext()).syncContacts(mobileWatch.getMobileWatchId());
                de.greenrobot.event.EventBus.getDefault().e(new ContactEventBusData(3, null));
            }
            activity.finish();
        }

        @Override
        public void onFailure(CodeWapper codeWapper) {
            activity.loadingDialog.dismissDialog();
            activity.finish();
            // One specific error code shows the has_agree_apply toast; any other code goes to
            // showErrorToast.
            if(codeWapper.code == 1107)
                ToastUtil.showToast(R.string.has_agree_apply);
            else
                ToastUtil.showErrorToast(codeWapper);
        }
    }
}
