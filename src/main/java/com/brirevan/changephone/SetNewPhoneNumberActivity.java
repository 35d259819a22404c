/*
 * Collects a new phone number and area code, asks the user to confirm it, requests a verification
 * code for it, and on success opens SetVerificationCodeActivity with both the old and new values.
 * The old number, old area code, country name and check code come in as intent extras. The area
 * code can be replaced from ChooseCountryOrRegionActivity, and the number can be filled in from a
 * picked contact. Both results return through onActivityResult. newPhoneNumber is shared state
 * that the text watcher, the contact loader and checkPhoneInput all keep in step with the edit
 * field. newAreaCode and newAreaCodeChosen decide which area code the request sends.
 */
package com.brirevan.changephone;

import android.app.Dialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.account.R;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.listitem.normal.GlobalNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * 输入新手机号码界面
 */

public class SetNewPhoneNumberActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    /** 联系人选择请求码 */
    private static final int REQ_PICK_CONTACTS = 0x01;
    /**
     * Request codes keep the two kinds of returning result apart in onActivityResult; 0x64 is 100
     * and REQ_PICK_CONTACTS is 1.
     */
    private static final int REQUEST_CHOOSE_COUNTRY_CODE = 0x64;
    private static final String TAG = "SetNewPhoneNumberActivity";
    /**
     * Read once when the class loads; it is the fallback wherever the caller or the chooser gives
     * no area code.
     */
    private static final String DEFAULT_AREA_CODE = AreaCodeUtil.getDefaultAreaCode();
    /**
     * A new dialog is made for each request; it is dismissed in the request callback and in
     * releaseDialogs.
     */
    LoadingDialog mLoadingDialog;
    /** 选择智能国家码与地区码界面 */
    private GlobalNormalListItem countryAreaItem;
    /** 输入新手机号码界面 */
    private GlobalEditListItem newPhoneItem;
    private TextView nextStepView;
    private TextWatcher phoneTextWatcher;
    private RequestBiz requestBiz;
    /** 确认手机号码提示框 */
    private Dialog confirmDialog;

    private String newPhoneNumber;
    private String oldPhoneNumber;
    /**
     * These initial defaults are overwritten in onCreate by the intent extra, which can be null.
     */
    private String oldAreaCode = DEFAULT_AREA_CODE;
    private String newAreaCode = DEFAULT_AREA_CODE;
    private BasicsEditText phoneEditText;
    /**
     * Not read here; it is handed on unchanged to the verification screen.
     */
    private String checkCode;
    private String oldCountryName;//当做展示的字段
    private boolean newAreaCodeChosen = false; //是否使用新选择的地区码
    /**
     * Set only from the chooser result, and used only for display.
     */
    private String newCountryOrRegionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_phone_number);
        // initView must run before setupListeners and showAreaCodeAndName, because both use the
        // views it looks up.
        initView();
        setupListeners();
        requestBiz = new RequestBiz(this);
        oldAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        oldCountryName = getIntent().getStringExtra("OldCountryAreaName");
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        // The new code starts equal to the old one, so the old code is shown and kept until the
        // user picks another.
        newAreaCode = oldAreaCode;
        LogUtil.d(TAG, "strOldPhoneNumber:" + oldPhoneNumber);
        checkCode = getIntent().getStringExtra("CheckRandCode_ResultData");
        LogUtil.d(TAG, "checkCode empty:" + TextUtils.isEmpty(checkCode));
        LogUtil.i(TAG, "oldCountryAreaCode:" + oldAreaCode + ",oldCountryAreaName:"
                + oldCountryName);
        // A null old code still shows as "+" plus the default code, and a null name leaves the
        // country line without text.
        showAreaCodeAndName(oldCountryName, oldAreaCode);
    }

    private void initView() {
        nextStepView = findViewById(R.id.tv_phone_next_step);
        countryAreaItem = findViewById(R.id.rl_country_area);
        newPhoneItem = findViewById(R.id.rl_input_new_phone);
        // The edit field inside newPhoneItem; every read of the typed number goes through it.
        phoneEditText = newPhoneItem.getBasicsEdit();
        // The keyboard's done action reaches the same check through onEditorAction, which is
        // registered in setupListeners.
        findViewById(R.id.tv_phone_next_step).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.rl_country_area).setOnClickListener(this);
    }

    private void showAreaCodeAndName(String countryOrRegionName, String countryCode) {
        countryAreaItem.setContent1Text(countryOrRegionName);
        // For example, "86" gives "+86", and null gives "+" followed by the default code.
        String areaCode = "+" + (countryCode == null ? DEFAULT_AREA_CODE : countryCode);
        newPhoneItem.setTitleText(areaCode);
        LogUtil.d(TAG, "showAreaCodeAndName()  areaCode = " + areaCode + " ,countryCode = "
                + countryCode + " ,countryOrRegionName = " + countryOrRegionName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the chooser or the contact picker,
        // so focus is dropped and the soft keyboard is hidden each time.
        phoneEditText.clearFocus();
        phoneEditText.setSelected(false);
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
    }

    @Override
    protected void releaseDialogs() {
        // Only the loading dialog is dismissed here; the confirm dialog dismisses itself on either
        // button.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private String getPhone() {
        // The trim makes input of only spaces count as empty.
        return phoneEditText.getText().toString().trim();
    }

    private void updateNextButtonBackground(boolean enable) {
        if (enable) {
            nextStepView.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextStepView.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * 检查手机号码输入框
     */
    private boolean checkPhoneInput() {
        // This refreshes the shared number, so the confirm dialog and the request see the trimmed
        // current text.
        newPhoneNumber = getPhone();
        if (TextUtils.isEmpty(newPhoneNumber)) {
            LogUtil.d("empty strNewPhone");
            // For empty input the user gets a toast, and callers skip the confirm dialog because
            // false comes back.
            ToastUtil.toastNormal(R.string.input_new_phone_null_tip, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's done action runs the same empty check as the next button before it
        // opens the confirm dialog.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
            if (checkPhoneInput()) {
                showConfirmDialog();
            }
        }
        // True comes back for every action id, so the editor event is consumed either way.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_phone_next_step) {
            if (checkPhoneInput()) {
                showConfirmDialog();
            }
        } else if (id == R.id.rl_country_area) {
            // The picked code comes back under REQUEST_CHOOSE_COUNTRY_CODE in onActivityResult.
            startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class),
                    REQUEST_CHOOSE_COUNTRY_CODE);
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The contact URI chosen by the picker is queried for its number column in the
            // background, and AddressCursorLoader receives the cursor.
            case REQ_PICK_CONTACTS :
                if (resultCode == RESULT_OK) {
                    CursorLoader loader = new CursorLoader(this, data.getData(),
                            new String[]{Phone.NUMBER}, null, null, null);
                    loader.registerListener(1, new AddressCursorLoader());
                    // Without startLoading the query never runs and onLoadComplete is never
                    // called.
                    loader.startLoading();
                }
                break;
            case REQUEST_CHOOSE_COUNTRY_CODE :
                if (resultCode == RESULT_OK) {
                    // The chooser returns both an area code and a country code; the display name
                    // is looked up from the country code.
                    newAreaCode = data.getStringExtra("extra.name.area.code");
                    String countryCode = data.getStringExtra("extra.name.country.or.region.code");
                    newCountryOrRegionName = AreaCodeUtil.getCountryNameByCountryCode(this, countryCode);
                    showAreaCodeAndName(newCountryOrRegionName, newAreaCode);
                    // This flag makes requestVerificationCode send the chosen code instead of the
                    // caller's old one.
                    newAreaCodeChosen = true;
                }
                break;
            default :
                LogUtil.i("no condition");
        }
    }

    /**
     * 设置监听的逻辑
     */
    private void setupListeners() {
        // Tapping the right image of the phone item starts the contact pick, which goes through a
        // permission check.
        newPhoneItem.setRightImageClickListener(pickClickListener);
        phoneTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only swaps the background; the button stays clickable, and checkPhoneInput
                // still rejects empty input. For "  ", s.length() is 2 but the trimmed length is
                // 0, so the button looks disabled.
                if (s.length() == 0) {
                    updateNextButtonBackground(false);
                } else {
                    updateNextButtonBackground(getPhone().length() > 0);
                }
                // Kept in step on every edit so the confirm dialog and the request use the current
                // text.
                newPhoneNumber = getPhone();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Text set from a picked contact also passes through this watcher, which updates the
        // button look.
        phoneEditText.addTextChangedListener(phoneTextWatcher);
        phoneEditText.setOnEditorActionListener(this);

    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when setupListeners uses it in onCreate.
     */
    private View.OnClickListener pickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pickContact();
        }
    };

    private void pickContact() {
        // When permission is granted the contact picker opens; when it is refused a dialog about
        // the contact permission is shown instead.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isGranted) {
                if (isGranted) {
                    try {
                        Intent data = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
                        startActivityForResult(data, REQ_PICK_CONTACTS);
                    } catch (Exception e) {
                        ToastUtil.toastNormal(R.string.contact_limit, Toast.LENGTH_SHORT);
                    }
                } else {
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(SetNewPhoneNumberActivity.this));
                }
            }
        });
    }

    /**
     * 获取联系人手机号码的回调
     */
    public class AddressCursorLoader implements Loader.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(Loader loader, Object data) {
            // The cast is needed because the listener is declared on the raw Loader type.
            handleContactCursor(loader, (Cursor)data);
        }

        /**
         * A null cursor stops here with a toast, and there is nothing to close. Otherwise only the
         * first row is used.
         */
        public void handleContactCursor(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
                return;
            }
            int columnPhone = cursor.getColumnIndex(Phone.NUMBER);
            String strPhoneNumber;
            if (cursor.moveToFirst()) {
                // Spaces and dashes are stripped, so "138 0013-8000" becomes "13800138000".
                strPhoneNumber = cursor.getString(columnPhone).replace(" ", "").replace("-", "");
                LogUtil.w("onLoadComplete: " + strPhoneNumber);
                newPhoneNumber = strPhoneNumber;
                // setText fires the text watcher, which sets newPhoneNumber again and updates the
                // button look.
                phoneEditText.setText(strPhoneNumber);
                // The caret goes after the last digit so further typing appends.
                moveCursorToEnd(phoneEditText);
            } else {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
    }

    /**
     * 显示确认输入手机号码的对话框:继续发送验证码，请确认手机号码
     */
    private void showConfirmDialog() {
        // Event 7 is recorded when the dialog is shown, 8 on cancel and 9 on confirm.
        ChangePhoneBeh.recordEvent(this, 7, "");
        String title = getString(R.string.set_new_phone_confirm);
        // The prompt ends with the current number so the user can check it before a code is sent.
        String message = getString(R.string.send_code_tip) + newPhoneNumber;
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, cancel, confirm);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(SetNewPhoneNumberActivity.this,
                        8, "");

            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(SetNewPhoneNumberActivity.this,
                        9, "");
                // Only the confirm button leads to the network request; cancel just closes the
                // dialog.
                requestVerificationCode();
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(
                this, bean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // The loading dialog goes up before the request; the callback dismisses it first on both
        // success and failure.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.i(TAG, "newCountryAreaCode:" + newAreaCode);
        // This covers a chooser result that had no area code extra, or a caller that passed none.
        if (newAreaCode == null) {
            newAreaCode = DEFAULT_AREA_CODE;
        }
        // The user's own pick wins only after a country result came back; otherwise the code
        // passed in by the caller is sent, or the default when the caller passed none.
        String areaCode = (newAreaCodeChosen || oldAreaCode == null) ? newAreaCode : oldAreaCode;
        LogUtil.i(TAG, "areaCode:" + areaCode + ",strNewPhone:" + newPhoneNumber);
        // The locale's string form, such as "en_US", is sent as the language.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.toString();
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                DialogUtil.dismissDialog(mLoadingDialog);
                if (result.isSuccess()) {
                    GetRandCodeResponse response = (GetRandCodeResponse) result;
                    // The raw response code is converted to a CodeWapper, and only the value 1000
                    // moves on to the next screen.
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(response.code);
                    LogUtil.d(TAG, "GetRandCodeResponse:" + response.toString());
                    if (codeWapper.code == 1000) {
                        Intent intent = new Intent(SetNewPhoneNumberActivity.this,
                                SetVerificationCodeActivity.class);
                        intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                        intent.putExtra("NewPhoneNumber", newPhoneNumber);
                        intent.putExtra("OldCountryAreaCode", oldAreaCode);
                        intent.putExtra("NewCountryAreaCode", newAreaCode);
                        // The data returned by the request goes on to the verification screen as
                        // randCodeId, along with the check code received at start.
                        intent.putExtra("randCodeId", response.data);
                        intent.putExtra("FromNewPhonePhone", true);
                        intent.putExtra("CheckRandCode_ResultData", checkCode);
                        startActivity(intent);
                    } else {
                        // A call that succeeded but returned another code shows a message for that
                        // code; a failed call passes null for the generic message.
                        showRequestError(codeWapper);
                    }
                } else {
                    showRequestError(null);
                }
            }
        }, newPhoneNumber, areaCode, language, 1, 3000, 3000, 11);
    }

    /**
     * Null gives the generic failure text. Listed codes each map to their own string. Codes 1217,
     * 1202, 1006 and 1001 append the number to the server failure text, so 1006 shows that text
     * followed by "1006". Any other code uses ErrorCodeDescribe.
     */
    private void showRequestError(CodeWapper codeWapper) {
        if (codeWapper == null) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail),
                    Toast.LENGTH_SHORT);
        } else {
            if (codeWapper.code == 1204) {
                ToastUtil.toastNormal(
                        getString(R.string.sso_randcode_count_limit),
                        Toast.LENGTH_SHORT);
            } else if (codeWapper.code == 1205) {
                ToastUtil.toastNormal(
                        getString(R.string.code_sso_name_is_empty),
                        Toast.LENGTH_SHORT);
            } else if (codeWapper.code == 1208
                    || codeWapper.code == 1207) {
                ToastUtil.toastNormal(getString(R.string.set_new_phone_fail),
                        Toast.LENGTH_SHORT);
            } else if (codeWapper.code == 1222) {
                ToastUtil.toastNormal(getString(R.string.get_rand_code_fail),
                        Toast.LENGTH_SHORT);
            } else if (codeWapper.code == 1217
                    || codeWapper.code == 1202
                    || codeWapper.code == 1006
                    || codeWapper.code == 1001) {
                ToastUtil.toastNormal(
                        getString(R.string.code_sso_rand_code_server_fail)
                                + codeWapper.code, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastNormal(
                        ErrorCodeDescribe.getDescribe(
                                this, codeWapper), Toast.LENGTH_SHORT
                );
            }
        }
    }

    private void moveCursorToEnd(BasicsEditText edtText) {
        Editable editable = edtText.getText();
        // A selection that starts and ends at the text length places the caret at the end without
        // selecting anything.
        Selection.setSelection(editable, editable.length());
    }
}
