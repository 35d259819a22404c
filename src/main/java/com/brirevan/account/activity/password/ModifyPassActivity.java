/*
 * Screen for changing the signed-in account's password with three fields: current, new and
 * confirm. Text watchers and focus listeners keep each field's clear icon, its rule icon and the
 * save button's look in step as the user types. Submitting, from the save button or the confirm
 * field's editor action, snapshots the trimmed inputs into fields, checks them locally and shows a
 * loading dialog. It then sends one request through RequestBiz with the logged-in account's id and
 * token. modifyCallBack handles the reply: on the accepted code it logs out and returns to the
 * login page; otherwise it shows a toast and hides the loading dialog.
 */
package com.brirevan.account.activity.password;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ModifyPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ModifyPassActivity";

    EditText currentPassEdit;
    ImageView currentEyeIcon;
    ImageView currentErrorImage;
    ImageView currentClearIcon;

    EditText newPassEdit1;
    ImageView newEyeIcon;
    ImageView newErrorImage1;
    ImageView newClearIcon1;

    EditText newPassEdit2;
    ImageView newEyeIcon2;
    ImageView newErrorImage2;
    ImageView newClearIcon2;

    TextView saveButton;

    /**
     * Whether each field shows its text in clear; each toggle method flips its flag and swaps the
     * transformation and eye icon together, so the flag always matches what the field shows.
     */
    private boolean currentPassVisible = false;
    private boolean newPassVisible = false;
    private boolean confirmPassVisible = false;

    /**
     * Trimmed values taken by saveInputs when a submit starts; validation and the network request
     * read these rather than the live fields.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    private RequestBiz requestBiz;
    /**
     * Only the most recent dialog of each kind is kept; showing a new one replaces the reference
     * without dismissing the old one.
     */
    private LoadingDialog mLoadingDialog;
    private Dialog reminderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_modify_pass);

        // initView must run first, because requestBiz and the listeners use views and the callback
        // looked up there.
        initView();
        initRequestBiz();
        initListeners();

        // Opens the screen with the cursor in the current-password field and the keyboard
        // requested.
        focusAndShowKeyboard(currentPassEdit);
    }

    private void initView() {
        currentPassEdit = (EditText) findViewById(R.id.et_appset_current_pass);
        currentErrorImage = (ImageView) findViewById(R.id.modify_password_current_error_image);
        currentEyeIcon = (ImageView) findViewById(R.id.modify_password_current_eye);
        currentClearIcon = (ImageView) findViewById(R.id.modify_password_current_clear);

        newPassEdit1 = (EditText) findViewById(R.id.et_appset_new_pass1);
        newEyeIcon = (ImageView) findViewById(R.id.iv_appset_new_pass1);
        newErrorImage1 = (ImageView) findViewById(R.id.modify_password_error_image1);
        newClearIcon1 = (ImageView) findViewById(R.id.iv_modify_password_clear1);

        newPassEdit2 = (EditText) findViewById(R.id.et_appset_new_pass2);
        newEyeIcon2 = (ImageView) findViewById(R.id.iv_appset_new_pass2);
        newErrorImage2 = (ImageView) findViewById(R.id.modify_password_error_image2);
        newClearIcon2 = (ImageView) findViewById(R.id.iv_change_password_clear2);

        saveButton = (TextView) findViewById(R.id.txt_tr_save);
        saveButton.setOnClickListener(this);
        this.findViewById(R.id.pass_current_forget).setOnClickListener(this);

        currentEyeIcon.setOnClickListener(this);
        newEyeIcon.setOnClickListener(this);
        newEyeIcon2.setOnClickListener(this);

        currentClearIcon.setOnClickListener(this);
        newClearIcon1.setOnClickListener(this);
        newClearIcon2.setOnClickListener(this);

        currentErrorImage.setOnClickListener(this);
        newErrorImage1.setOnClickListener(this);
        newErrorImage2.setOnClickListener(this);

        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    /**
     * Gives the field focus at once but requests the soft keyboard 500 ms later, on a new
     * java.util.Timer thread created for each call; the editor-action listeners use it to move the
     * cursor to the next field.
     */
    private void focusAndShowKeyboard(final EditText edittext) {
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edittext
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edittext, 0);
            }
        }, 500);
    }

    private void initListeners() {
        addTextWatchers();
        setFocusListeners();
        setEditorActionListeners();
    }

    /**
     * Each watcher hides its clear icon and greys the save button when its own field becomes
     * empty. Otherwise it shows the clear icon and restores the button only if the other two
     * trimmed fields are also non-empty. Example: current "a", new "", confirm "b" keeps the
     * button grey. The rule icon is checked against the raw text, including any spaces.
     */
    private void addTextWatchers() {
        currentPassEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // An empty field skips updatePasswordIcon, so its rule icon keeps its last state
                // until the field gets focus again.
                if (s.length() == 0) {
                    currentClearIcon.setVisibility(View.GONE);
                    setSubmitEnabled(false);
                } else {
                    currentClearIcon.setVisibility(View.VISIBLE);
                    boolean enable = !getNewPass().isEmpty() && !getConfirmPass().isEmpty();
                    setSubmitEnabled(enable);

                    updatePasswordIcon(s, currentErrorImage);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        newPassEdit1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() == 0) {
                    newClearIcon1.setVisibility(View.GONE);
                    setSubmitEnabled(false);
                } else {
                    newClearIcon1.setVisibility(View.VISIBLE);
                    boolean enable = !getCurrentPass().isEmpty() && !getConfirmPass().isEmpty();
                    setSubmitEnabled(enable);

                    updatePasswordIcon(s, newErrorImage1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        newPassEdit2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() == 0) {
                    newClearIcon2.setVisibility(View.GONE);
                    setSubmitEnabled(false);
                } else {
                    newClearIcon2.setVisibility(View.VISIBLE);
                    boolean enable = !getCurrentPass().isEmpty() && !getNewPass().isEmpty();
                    setSubmitEnabled(enable);

                    updatePasswordIcon(s, newErrorImage2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * While a field has focus, its clear icon and rule icon reflect its content, and the other
     * fields' clear icons are hidden. When a field loses focus, its rule icon falls back to the
     * plain password drawable.
     */
    private void setFocusListeners() {
        currentPassEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newClearIcon1.setVisibility(View.GONE);
                    newClearIcon2.setVisibility(View.GONE);
                    updateClearIcon(getCurrentPass(), currentClearIcon);
                    updatePasswordIcon(getCurrentPass(), currentErrorImage);
                } else {
                    currentErrorImage.setImageResource(R.drawable.login_password);
                    currentClearIcon.setVisibility(View.GONE);
                }
            }
        });

        newPassEdit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentClearIcon.setVisibility(View.GONE);
                    newClearIcon2.setVisibility(View.GONE);
                    updateClearIcon(getNewPass(), newClearIcon1);
                    updatePasswordIcon(getNewPass(), newErrorImage1);
                } else {
                    newErrorImage1.setImageResource(R.drawable.login_password);
                    // In this branch the current field's clear icon is hidden, not newClearIcon1;
                    // newClearIcon1 is hidden again only when another field gains focus.
                    currentClearIcon.setVisibility(View.GONE);
                }

            }
        });

        newPassEdit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentClearIcon.setVisibility(View.GONE);
                    newClearIcon1.setVisibility(View.GONE);
                    updateClearIcon(getConfirmPass(), newClearIcon2);
                    updatePasswordIcon(getConfirmPass(), newErrorImage2);
                } else {
                    newErrorImage2.setImageResource(R.drawable.login_password);
                    newClearIcon2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The keyboard action key chains the fields: current moves to new, new moves to confirm, and
     * confirm submits. Returning true consumes the action in all three.
     */
    private void setEditorActionListeners() {
        currentPassEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                focusAndShowKeyboard(newPassEdit1);
                return true;
            }
        });

        newPassEdit1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                focusAndShowKeyboard(newPassEdit2);
                return true;
            }
        });

        newPassEdit2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                submitModify();
                return true;
            }
        });
    }

    /**
     * Gets a trimmed string from the callers, so text made only of spaces leaves the clear icon
     * hidden.
     */
    private void updateClearIcon(String text, ImageView clear) {
        if (text.length() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    /**
     * Only the background drawable changes; the button stays clickable, so submitModify still runs
     * its own checks when the button looks disabled.
     */
    private void setSubmitEnabled(boolean enable) {
        if (enable) {
            saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            saveButton
                    .setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * Empty text counts as acceptable here. Otherwise the text must be 6 to 16 non-whitespace
     * characters and must not be only digits, only ASCII letters or only punctuation. Example:
     * "abc123" gets the selected icon, while "123456" (digits only) and "ab1" (too short) get the
     * error icon.
     */
    private void updatePasswordIcon(CharSequence s, ImageView errorImage) {
        if (s.length() == 0) {
            errorImage.setImageResource(R.drawable.login_password_selected);
            return;
        }

        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\p{P}+$)(\\S){6,16}$";
        String result = s.toString();
        if (result.matches(pattern)) {
            errorImage.setImageResource(R.drawable.login_password_selected);

        } else {
            errorImage.setImageResource(R.drawable.login_password_error);

        }
    }

    private void initRequestBiz() {
        requestBiz = new RequestBiz(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Override of the BaseActivity hook that dismisses both dialogs this screen may have opened.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(reminderDialog);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_titleBarView_left) {
            finish();
        } else if (resId == R.id.txt_tr_save) {
            // Records event 64 through LoginBeh before submitting; the keyboard path from the
            // confirm field calls submitModify without recording it.
            LoginBeh.recordLoginEvent(this, 64);
            submitModify();
        } else if (resId == R.id.pass_current_forget) {
            // Every eye, rule and clear icon below shares this one listener and is told apart by
            // view id. Clearing a field triggers its text watcher, which hides the clear icon and
            // greys the save button.
            gotoForgetNumber();
        } else if (resId == R.id.modify_password_current_eye) {
            // current password eye
            toggleCurrentPassVisibility();
        } else if (resId == R.id.iv_appset_new_pass1) {
            // new password eye 1
            toggleNewPassVisibility();
        } else if (resId == R.id.iv_appset_new_pass2) {
            // new password eye 2
            toggleConfirmPassVisibility();
        } else if (resId == R.id.modify_password_current_error_image) {
            // current password error image
            showReminderDialog();
        } else if (resId == R.id.modify_password_error_image1) {
            // new password error image 1
            showReminderDialog();
        } else if (resId == R.id.modify_password_error_image2) {
            // new password error image 2
            showReminderDialog();
        } else if (resId == R.id.modify_password_current_clear) {
            // current clear
            currentPassEdit.setText("");
        } else if (resId == R.id.iv_modify_password_clear1) {
            // new password clear 1
            newPassEdit1.setText("");
        } else if (resId == R.id.iv_change_password_clear2) {
            // new password clear 2
            newPassEdit2.setText("");
        } else {
            // Any id this screen did not register only gets a warning log.
            LogUtil.w("no this id.");
        }
    }

    /**
     * Each rule icon opens the same one-button reminder. The button only dismisses the dialog it
     * was given, and a new dialog is built on every tap.
     */
    private void showReminderDialog() {
        String title = getResources().getString(R.string.reminder);
        String content = getResources().getString(R.string.sso_modify_password_dialog_tip);
        String btnName = getResources().getString(R.string.know);
        SingleBtnConfirmBean confirmDialogBean = new SingleBtnConfirmBean(title,
                content, btnName);
        SingleBtnConfirmBean.OnClickListener listener = new SingleBtnConfirmBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        };
        confirmDialogBean.setClickListener(listener);

        reminderDialog = DialogUtil.makeSingleBtnConfirmDialog(this,
                confirmDialogBean, false);
        DialogUtil.showDialog(reminderDialog);
    }

    /**
     * Switches between masked and plain text, then moves the cursor back to the end, since
     * changing the transformation can move it. The clear icon is shown again only if the field has
     * focus and trimmed text, because the tap on the eye icon does not go through the focus
     * listener.
     */
    private void toggleCurrentPassVisibility() {
        if (currentPassVisible) {
            currentPassEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            currentEyeIcon.setImageResource(R.drawable.login_password_eye_close);
            currentPassVisible = false;
            currentPassEdit.setSelection(currentPassEdit.getText().toString().length());
        } else {
            currentPassEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            currentEyeIcon.setImageResource(R.drawable.login_password_eye_open);
            currentPassVisible = true;
            currentPassEdit.setSelection(currentPassEdit.getText().toString().length());
        }

        boolean isCurrentClearShow = currentPassEdit.isFocused() && getCurrentPass().length() > 0;
        if (isCurrentClearShow) {
            currentClearIcon.setVisibility(View.VISIBLE);
        } else {
            currentClearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as toggleCurrentPassVisibility, for the new-password field and its own flag and
     * icons.
     */
    private void toggleNewPassVisibility() {
        if (newPassVisible) {
            newPassEdit1
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            newEyeIcon.setImageResource(R.drawable.login_password_eye_close);
            newPassVisible = false;
            newPassEdit1.setSelection(newPassEdit1.getText().toString().length());
        } else {
            newPassEdit1
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            newEyeIcon.setImageResource(R.drawable.login_password_eye_open);
            newPassVisible = true;
            newPassEdit1.setSelection(newPassEdit1.getText().toString().length());
        }

        boolean isNewClearShow = newPassEdit1.isFocused() && getNewPass().length() > 0;
        if (isNewClearShow) {
            newClearIcon1.setVisibility(View.VISIBLE);
        } else {
            newClearIcon1.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps again, for the confirm field.
     */
    private void toggleConfirmPassVisibility() {
        if (confirmPassVisible) {
            newPassEdit2
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            newEyeIcon2.setImageResource(R.drawable.login_password_eye_close);
            confirmPassVisible = false;
            newPassEdit2.setSelection(newPassEdit2.getText().toString().length());
        } else {
            newPassEdit2
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            newEyeIcon2.setImageResource(R.drawable.login_password_eye_open);
            confirmPassVisible = true;
            newPassEdit2.setSelection(newPassEdit2.getText().toString().length());
        }

        boolean isConfirmClearShow = newPassEdit2.isFocused() && getConfirmPass().length() > 0;
        if (isConfirmClearShow) {
            newClearIcon2.setVisibility(View.VISIBLE);
        } else {
            newClearIcon2.setVisibility(View.GONE);
        }
    }

    /**
     * Opens ForgetNumberActivity with a fresh Intent; the extra placed on the first Intent is not
     * part of what startActivity receives.
     */
    private void gotoForgetNumber() {
        Intent intent = new Intent(this, ForgetNumberActivity.class);
        intent.putExtra("family.number.find.pwd", false);
        startActivity(new Intent(this, ForgetNumberActivity.class));
    }

    /**
     * Checks run in this order, and the first failure shows a toast and stops. The loading dialog
     * appears only after every check passes, and modifyCallBack is responsible for dismissing it.
     */
    private void submitModify() {
        saveInputs();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_oldpassword_empty, Toast.LENGTH_SHORT);
            return;
        }

        if (!checkPasswordInputs(newPassword, confirmPassword)) {
            return;
        }

        showLoadingDialog(getString(R.string.modify_password));
        requestModifyPassword();
    }

    /**
     * With no logged-in account the request still goes out: accountId stays null, String.valueOf
     * turns it into the text "null", and token stays empty. The constants 3000, 3000 and 11 are
     * passed to getRandCode unchanged, and the reply arrives through modifyCallBack.
     */
    private void requestModifyPassword() {
        MobileAccount account = MobileServiceImpl.getInstance(this).loadLogined();
        Integer accountId = null;
        String token = "";
        if (account == null) {
            LogUtil.w("MobileAccount is NULL!!!");
        } else {
            accountId = account.getAuthId();
            token = account.getToken();
        }
        requestBiz.getRandCode(modifyCallBack, String.valueOf(accountId),
                oldPassword, newPassword, token, 3000,
                3000, 11);
    }

    private void saveInputs() {
        oldPassword = getCurrentPass();
        newPassword = getNewPass();
        confirmPassword = getConfirmPass();
    }

    /**
     * All three getters trim leading and trailing whitespace, so spaces typed around a password
     * are never sent.
     */
    private String getCurrentPass() {
        return currentPassEdit.getText().toString().trim();
    }

    private String getNewPass() {
        return newPassEdit1.getText().toString().trim();
    }

    private String getConfirmPass() {
        return newPassEdit2.getText().toString().trim();
    }

    /**
     * Checks that the new value is non-empty, then the confirmation, then that they are equal,
     * then the length. Only the 6 to 16 length rule is enforced here, not the full pattern from
     * updatePasswordIcon, so "123456" passes this check while its icon shows an error. Example:
     * "abc12" twice fails only the length step and shows the rule tip.
     */
    private boolean checkPasswordInputs(String password1, String password2) {
        if (TextUtils.isEmpty(password1)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_check_newpassword1_empty, Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(password2)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_check_newpassword2_empty, Toast.LENGTH_SHORT);
            return false;
        }

        if (!TextUtils.equals(password1, password2)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, Toast.LENGTH_SHORT);
            return false;
        }

        if (password1.length() < 6 || password1.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * Non-cancelable, so the user cannot dismiss it with back while the request is pending; every
     * branch of modifyCallBack dismisses it.
     */
    private void showLoadingDialog(String text) {
        LoadingDialogBean bean = new LoadingDialogBean(text);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * Built when the activity instance is created, so it exists before initRequestBiz hands it to
     * the request. Only a successful transport result is cast to ModifyPasswordResponse; its raw
     * code goes through ErrorCode.SSOConvert, and the converted code selects the branch.
     */
    private UICallBack<ModifyPasswordResponse> modifyCallBack =
            new UICallBack<ModifyPasswordResponse>() {

                @Override
                public void callInMain(ResponseResult result) {
                    if (result.isSuccess()) {
                        ModifyPasswordResponse modifyPassWordResponse = (ModifyPasswordResponse) result;
                        CodeWapper ssoResult = ErrorCode.SSOConvert
                                .toCode(modifyPassWordResponse.code);
                        // The only branch that leaves the screen. It shows the success toast, logs
                        // out through MobileServiceImpl, dismisses the loading dialog and starts
                        // LoginActivity, then asks AppActivityManager to finish every activity
                        // except LoginActivity.
                        if (ssoResult.code == 1000) {
                            ToastUtil.toastNormal(R.string.reset_success, Toast.LENGTH_SHORT);
                            MobileServiceImpl.getInstance(getApplicationContext()).loginOut();
                            DialogUtil.dismissDialog(mLoadingDialog);
                            gotoLoginPage();
                            AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);

                        } else if (ssoResult.code == 1210) {
                            showErrorToast(getString(R.string.sso_modify_password_failed_weakpassword));

                        } else if (ssoResult.code == 1211) {
                            // Unlike the fixed-message branches, this one formats the raw response
                            // code into its string resource.
                            String showStr = String
                                    .format(getString(R.string.sso_modify_password_error_oldpassword_not_correct),
                                            modifyPassWordResponse.code);
                            showErrorToast(showStr);

                        } else if (ssoResult.code == 1218) {
                            showErrorToast(getString(R.string.sso_modify_password_failed_weakpassword));

                        } else if (ssoResult.code == 1215) {
                            showErrorToast(getString(R.string.code_sso_token_invalid));

                        } else if (ssoResult.code == 1216) {
                            showErrorToast(getString(R.string.code_sso_token_timeout));

                        } else if (ssoResult.code == 1221) {
                            showErrorToast(getString(R.string.sso_password_invalid_count_0));

                        } else if (ssoResult.code == 1217) {
                            showFailToast(getString(R.string.sso_modify_password_failed_other_error));

                        } else {
                            // Any converted code without its own branch falls through here, and
                            // its raw code is formatted into the generic failure message.
                            String showStr = String.format(
                                    getString(R.string.sso_modify_password_failed),
                                    modifyPassWordResponse.code);
                            showFailToast(showStr);
                        }

                    } else {
                        // A result that is not a success skips the code conversion and shows the
                        // network-failure message.
                        ToastUtil.toastNormal(R.string.sso_modify_password_network_failed, Toast.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                }
            };


    /**
     * Shows the toast and hides the loading dialog, leaving the user on this screen with the
     * inputs intact so they can retry. showFailToast does the same.
     */
    private void showErrorToast(String msg) {
        ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void showFailToast(String msg) {
        ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * The "page" extra with value 4 is read by LoginActivity; this screen only sets it.
     */
    private void gotoLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("page", 4);
        startActivity(intent);
    }
}
