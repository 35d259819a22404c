/*
 * Verifies a phone number as one step of password recovery. It reads an apply number and an area
 * code from the launching intent and resolves a country from that code. The user types a number or
 * picks one from contacts, and may choose another country or region. The next button or the
 * keyboard's done action sends the apply number, the typed number and both area codes to
 * IForgetService. A result code of "1" opens ApplyVerifyActivity with those values; any other code
 * shows a toast, and the country picker's result reaches the screen through onResume.
 */
package com.brirevan.account.activity.password;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.account.bean.iforget.IForgetValidateParam;
import com.brirevan.account.bean.iforget.ValidateResult;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.service.iforget.IForgetService;
import com.brirevan.account.service.iforget.IForgetServiceImpl;
import com.brirevan.account.service.impl.CountryOrRegionServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.listitem.normal.GlobalNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 找回密码身份验证
 */
public class IdentityVerifyActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Request code for the contacts picker; the country picker uses the literal 100, and
     * onActivityResult branches on these two values.
     */
    private static final int REQUEST_CONTACT = 0;

    private static final String TAG = "IdentityVerifyActivity";

    /**
     * Intent key for the apply number; ApplyVerifyActivity receives the apply number under the
     * same string.
     */
    public static final String EXTRA_APPLY_NUMBER = "extra_apply_number";

    public static final String EXTRA_AREA_CODE = "extra_area_code";

    GlobalNormalListItem areaItem;

    GlobalEditListItem phoneItem;

    TextView nextButton;

    BasicsEditText phoneEdit;

    private LoadingDialog mLoadingDialog;

    /**
     * Taken from the launching intent, or empty when there is no intent; sent in the validation
     * request and passed to the next screen.
     */
    private String applyNumber;

    /**
     * Area code received from the launching intent; unlike receiveAreaCode, it is never changed
     * afterwards.
     */
    private String getPassAreaCode;

    /**
     * Area code shown before the phone field; starts as getPassAreaCode, or the default when no
     * region matches, and is replaced by the country picker result.
     */
    private String receiveAreaCode;

    /**
     * Used to look up the name shown in the area item; initialised to the default, then
     * overwritten in initData and by the picker.
     */
    private String countryCode = AreaCodeUtil.getDefaultCountryOrRegion();

    private String countryName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);

        // bindView must run first because initView attaches listeners to phoneEdit, which bindView
        // takes from phoneItem.
        bindView();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate makes a country chosen in the picker appear on
        // return, since onActivityResult is delivered before onResume.
        countryName = AreaCodeUtil.getCountryNameByCountryCode(this, countryCode);
        areaItem.setContent1Text(countryName);
        phoneItem.setTitleText("+" + receiveAreaCode);
        // Focus and the keyboard are requested on every resume, including after returning from
        // either picker.
        focusAndShowKeyboard(phoneEdit.getEdit());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置国家和地区的区号
     *
     * @param areaCode    区号
     * @param countryCode 国家和地区
     */
    private void setAreaInfo(final String areaCode, final String countryCode) {
        // Only stores the values; the area item and the phone prefix pick them up in the following
        // onResume.
        this.receiveAreaCode = areaCode;
        this.countryCode = countryCode;
    }

    /**
     * 获取控件
     */
    private void bindView() {
        areaItem = findViewById(R.id.rl_area);
        phoneItem = findViewById(R.id.rl_phone);
        nextButton = findViewById(R.id.identity_verify_next_btn);

        // The edit widget inside phoneItem; its inner EditText is the one that receives focus.
        phoneEdit = phoneItem.getBasicsEdit();

        // Tapping the right-hand image of the phone item opens the contacts picker.
        phoneItem.setRightImageClickListener(contactIconListener);

        areaItem.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Without an intent, the apply number is empty and the default area code is used.
        if (intent == null) {
            applyNumber = "";
            getPassAreaCode = AreaCodeUtil.getDefaultAreaCode();
        } else {
            applyNumber = intent.getStringExtra(EXTRA_APPLY_NUMBER);
            getPassAreaCode = intent.getStringExtra(EXTRA_AREA_CODE);
        }
        this.receiveAreaCode = getPassAreaCode;

        CountryOrRegionServiceImpl countryOrRegionService = new CountryOrRegionServiceImpl(this);

        // The area code is looked up in the country/region service to find its country code.
        CountryOrRegion region = countryOrRegionService.queryCountryOrRegion(receiveAreaCode);

        // When a region matches, the passed area code is kept and the region's country code is
        // used. Otherwise both fall back to defaults, so the prefix and the country name stay
        // consistent.
        if(region != null) {
            this.receiveAreaCode = getPassAreaCode;
            countryCode = region.getCountryCode();
        } else {
            this.receiveAreaCode = AreaCodeUtil.getDefaultAreaCode();
            countryCode = AreaCodeUtil.getDefaultCountryOrRegion();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Created once here and reused by every submitValidate call; releaseDialogs dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

                // Example: clearing the field gives length 0 and the disabled style; typing one
                // digit restores the enabled style.
                if (s.length() == 0) {
                    updateNextButtonState(false);
                } else {
                    updateNextButtonState(true);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        phoneEdit.setOnEditorActionListener(this);
    }


    /**
     * 聚集并弹出键盘
     */
    private void focusAndShowKeyboard(final EditText editText) {
        // Both focusable flags are set because requestFocus has no effect on a view that is not
        // focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput runs 500 ms later on the main thread, after the focus request above; the
        // null check covers a missing input service.
        Observable.timer(500, TimeUnit.MILLISECONDS) // 延迟显示键盘
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(final Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }

                });

    }

    /**
     * 修改 {@link #nextButton} 的状态
     *
     * @param isEnable 是否启用
     */
    private void updateNextButtonState(final boolean isEnable) {
        // Only the background drawable changes and the button stays clickable, so onClick still
        // checks isPhoneInputValid before submitting.
        if (isEnable) {
            // 将可用的样式设置到下一步按钮
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
            return;
        }

        // 将不可用的样式设置到下一步按钮
        nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.rl_area) {
            openCountryPicker();
        } else if (id == R.id.identity_verify_next_btn) {
            if (isPhoneInputValid()) {
                submitValidate();
            }
        } else {
            LogUtil.d("unrecognize onClick event !");
        }

    }

    /**
     * 打开国家地区选择
     */
    private void openCountryPicker() {
        Intent intent = new Intent(this, ChooseCountryOrRegionActivity.class);
        // Request code 100 is matched by the case 100 branch of onActivityResult, which reads the
        // chosen area and country codes.
        startActivityForResult(intent, 100);
    }

    /**
     * 验证输入框是否正确
     */
    private boolean isPhoneInputValid() {
        // The trimmed text is checked, so a field holding only spaces counts as empty and shows
        // the input_phone_tip toast.
        if (TextUtils.isEmpty(getPhoneNum())) {
            ToastUtil.toastNormal(R.string.input_phone_tip, ToastUtil.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 提交验证
     */
    private void submitValidate() {
        // A new service instance is built on the application context for each submission.
        IForgetService service = new IForgetServiceImpl(getApplicationContext());
        IForgetValidateParam param = new IForgetValidateParam();
        param.setApplyNumber(applyNumber);
        param.setFamilyNumber(getPhoneNum());
        // Both area codes are sent: the one the flow started with and the one currently selected.
        param.setGetPassAreaCode(getPassAreaCode);
        param.setReceiveAreaCode(receiveAreaCode);
        // Shown before the request and dismissed in both the success callback and the HTTP error
        // callback.
        DialogUtil.showDialog(mLoadingDialog);
        service.checkForgetNumberValidate(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The untyped onNext casts the payload to ValidateResult and forwards it.
                        onValidateResult((ValidateResult) o);
                    }

                    public void onValidateResult(ValidateResult result) {
                        // The base onNext runs before the dialog is dismissed and the result is
                        // handled.
                        super.onNext(result);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.i("HXQ-checkForgetNumberValidate success:" + result.toString());
                        handleValidateResult(result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.e("HXQ-checkForgetNumberValidate error:" + wapper.toString());
                        showHttpError(wapper);
                    }
                });
    }

    /**
     * 获取输入框的手机号
     */
    private String getPhoneNum() {
        // Trimming means leading or trailing spaces are neither validated nor sent.
        return phoneEdit.getText().toString().trim();
    }

    /**
     * 处理服务端返回来的校验结果
     *
     * @param result code=1 校验通过进入下个界面，其他显示结果
     */
    private void handleValidateResult(final ValidateResult result) {

        // Codes are compared as strings; any code not listed here only logs and shows no toast.
        switch (result.getCode()) {
            case "1":
                // 跳转到申请验证界面
                Intent intent = new Intent(this, ApplyVerifyActivity.class);
                // These extras give the next screen the apply number, the typed number and both
                // area codes.
                intent.putExtra("extra_apply_number", applyNumber);
                intent.putExtra("extra_family_number", getPhoneNum());
                intent.putExtra("extra_area_code_getpass", getPassAreaCode);
                intent.putExtra("extra_area_code_receive", receiveAreaCode);
                String randCodeKey = result.getRandCodeKey();
                // The random-code key is added only when the server returned a non-empty one.
                if (!TextUtils.isEmpty(randCodeKey)) {
                    intent.putExtra("extra_rand_code_id", randCodeKey);
                }
                startActivity(intent);
                break;
            case "2":
                ToastUtil.toastNormal(R.string.validate_fail, ToastUtil.LENGTH_SHORT);
                break;
            case "3":
                ToastUtil.toastNormal(R.string.phone_num_invalid, ToastUtil.LENGTH_SHORT);
                break;
            case "7":
                ToastUtil.toastNormal(R.string.family_number_no_exist, ToastUtil.LENGTH_SHORT);
                break;
            case "8":
                ToastUtil.toastNormal(R.string.apply_ip_refuse, ToastUtil.LENGTH_SHORT);
                break;
            case "9":
                ToastUtil.toastNormal(R.string.number_off, ToastUtil.LENGTH_SHORT);
                break;
            case "10":
                ToastUtil.toastNormal(R.string.blace_refuse, ToastUtil.LENGTH_SHORT);
                break;
            case "11":
                ToastUtil.toastNormal(R.string.number_applying, ToastUtil.LENGTH_SHORT);
                break;
            case "12":
                ToastUtil.toastNormal(R.string.apply_number_day_refuse, ToastUtil.LENGTH_SHORT);
                break;
            case "13":
                ToastUtil.toastNormal(R.string.number_use_family_number_refuse, ToastUtil.LENGTH_SHORT);
                break;
            case "14":
                ToastUtil.toastNormal(R.string.number_validated_refuse, ToastUtil.LENGTH_SHORT);
                break;
            case "15":
                ToastUtil.toastNormal(R.string.not_family, ToastUtil.LENGTH_SHORT);
                break;
            default:
                LogUtil.d("unrecognize dealValidateResult data !");
                break;
        }
        // Every result is recorded with event id 70 after the switch. A code that is not an
        // integer is recorded as 0: "7" records 7, "abc" records 0.
        int code = 0;
        try {
            code = Integer.parseInt(result.getCode());
        } catch (NumberFormatException e) {
            LogUtil.e(e);
        }
        LoginBeh.recordForgetPwdEvent(this, 70, code);
    }

    /**
     * 选择联系人
     */
    private void pickContact() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent i = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(i, REQUEST_CONTACT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case REQUEST_CONTACT:
                // When the pick delivers no data, nothing happens.
                if (data == null) {
                    return;
                }
                final Uri contactUri = data.getData();
                // The contact is read only after contacts permission is granted. Any exception
                // while reading shows the contact_limit toast, and a denial shows the permission
                // dialog.
                OnPermissionRequestListener listener = new OnPermissionRequestListener() {
                    @Override
                    public void onGrantedResult(boolean isGranted) {
                        if (isGranted) {
                            try {
                                String phoneNumber = getContactPhoneNumber(contactUri);
                                // A contact with no usable number leaves the field unchanged.
                                if (null != phoneNumber) {
                                    phoneEdit.setText(phoneNumber);
                                }
                            } catch (Exception e) {
                                ToastUtil.toastNormal(R.string.contact_limit, ToastUtil.LENGTH_SHORT);
                            }
                        } else {
                            DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(IdentityVerifyActivity.this));
                        }
                    }
                };
                PermissionUtil.requestContactPermission(IdentityVerifyActivity.this, listener);
                break;
            case 100:
                if (data == null) {
                    return;
                }
                // Reads the area code and the country or region code from the picker's result
                // extras.
                setAreaInfo(data.getStringExtra("extra.name.area.code"),
                        data.getStringExtra("extra.name.country.or.region.code"));
                break;
            default:
                // Any other request code is handed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 通过联系人uri获取电话号码
     */
    private String getContactPhoneNumber(Uri contactUri) {
        String phoneNumber = null;
        ContentResolver cr = getContentResolver();
        // The contact row supplies its _ID, which is then used to query the phone table by
        // CONTACT_ID.
        Cursor cursor = cr.query(contactUri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor numberCursor = cr
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                new String[]{contactId},
                                null);
                if (numberCursor != null) {
                    // Only the first phone row is used when a contact has several numbers; an
                    // empty number leaves the result null.
                    if (numberCursor.moveToFirst()) {
                        String number = numberCursor.getString(numberCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(number)) {
                            phoneNumber = formatPhoneNumber(number);
                        }
                    }
                    numberCursor.close();
                }
            } else {
                // With no matching contact row, the cursor is closed and null is returned.
                cursor.close();
                return null;
            }
            cursor.close();
        }
        return phoneNumber;
    }

    @Override
    protected void releaseDialogs() {
        // Called by the base activity to dismiss the loading dialog if it is still showing.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 手机里面通讯录要选择的图标
     */
    private View.OnClickListener contactIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickContact();
            // Each contact icon tap starts the picker, then records event id 69 with value 0.
            LoginBeh.recordForgetPwdEvent(IdentityVerifyActivity.this, 69, 0);
        }
    };

    /**
     * 处理网络错误
     */
    private void showHttpError(CodeWapper codeWapper) {
        // Only these three codes produce a toast, and any other code stays silent. For 1101, the
        // code is appended to the message, for example "<operation_fail text>:1101".
        switch (codeWapper.code) {
            case 1003:
                // 网络异常
                ToastUtil.toastNormal(R.string.net_error, ToastUtil.LENGTH_SHORT);
                break;
            case 1101:
                ToastUtil.toastNormal(ResUtil.getString(this, R.string.operation_fail) + ":" + codeWapper.code, ToastUtil.LENGTH_SHORT);
                break;
            case 1104:
                // 操作失败
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the first "+86" and every space, so "+86 123 4567" becomes "1234567"; other prefixes
     * and characters such as dashes are kept.
     */
    private String formatPhoneNumber(String phoneNumber) {
        phoneNumber = phoneNumber.replaceFirst("\\+86", "");
        phoneNumber = phoneNumber.replaceAll(" ", "");
        return phoneNumber;
    }

    /**
     * 软键盘 完成 按钮监听事件
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the done action submits, after the same empty check the next button uses.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isPhoneInputValid()) {
                submitValidate();
            }
        }
        // Returning true consumes every editor action, not only done.
        return true;
    }
}
