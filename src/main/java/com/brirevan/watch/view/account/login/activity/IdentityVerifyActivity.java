/*
 * Runs the screen where the user enters a family member's phone number so that the account given
 * by the apply number can be verified. initData reads the apply number and area code from the
 * launching intent, and initView wires a text watcher that toggles the clear icon, the button
 * style and the phone icon. Tapping next or pressing the keyboard's done key runs isCanGoNext and
 * then requestValidateResult. That method shows the loading dialog and sends both numbers to the
 * forget-password service. dealValidateResult then maps the returned string code to a toast or to
 * ApplyVerifyActivity. The phone's contact picker can also fill the number field.
 */
package com.brirevan.watch.view.account.login.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.iforget.IForgetService;
import com.brirevan.watch.service.iforget.impl.IForgetServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入号码关联验证页
 */
public class IdentityVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Other screens use these keys to pass the apply number and area code in. dealValidateResult
     * forwards the same two values with literal keys of identical text.
     */
    public static final String EXTRA_APPLY_NUMBER = "extra_apply_number";
    public static final String EXTRA_AREA_CODE = "extra_area_code";
    /**
     * Identifies the contact-pick result in onActivityResult; other request codes go to the
     * superclass.
     */
    private static final int REQUEST_CODE = 0;

    @Bind(R.id.iv_phone_num)
    ImageView mIvPhoneNum;
    @Bind(R.id.et_family_member_num)
    EditText mEtFamilyMemberNum;
    @Bind(R.id.iv_clear)
    ImageView mIvClear;
    @Bind(R.id.identity_verify_next_btn)
    TextView mIdentityVerifyNextBtn;

    /**
     * Set once in initData and sent unchanged with every validation request and onward to
     * ApplyVerifyActivity.
     */
    private String applyNumber;

    private String areaCode;

    /**
     * Created once in initView and reused: shown before each request and dismissed in both result
     * callbacks and in releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);
        // Binding has to happen before initView, which touches the bound views.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the contact picker or the
        // next screen refocuses the field and reopens the keyboard.
        requestFocus(mEtFamilyMemberNum);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, the number falls back to empty and the area code to "86". With an intent
        // that lacks an extra, getStringExtra gives null instead.
        if (null == intent) {
            applyNumber = "";
            areaCode = "86";
        } else {
            applyNumber = intent.getStringExtra(EXTRA_APPLY_NUMBER);
            areaCode = intent.getStringExtra(EXTRA_AREA_CODE);
        }
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        mEtFamilyMemberNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear icon and shows the disabled button style. The
                // button stays clickable, because isCanGoNext is what blocks the request.
                if (s.length() == 0) {
                    mIvClear.setVisibility(View.GONE);
                    changeNextBtnHighlight(false);
                    mIvPhoneNum.setImageResource(R.drawable.login_phone);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    changeNextBtnHighlight(true);
                    mIvPhoneNum.setImageResource(R.drawable.login_phone_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtFamilyMemberNum.setOnEditorActionListener(this);
    }

    private void requestFocus(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested from the subscriber's onNext rather than right away, after the
        // delay value given above. The null check covers a missing input service.
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Observable.b(500L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void changeNextBtnHighlight(boolean isHighlight) {
        if (isHighlight) {
            mIdentityVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            mIdentityVerifyNextBtn
                .setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    @OnClick({R.id.iv_clear, R.id.iv_contact_select, R.id.identity_verify_next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which then resets the icons and the button
                // style.
                mEtFamilyMemberNum.setText("");
                break;
            case R.id.iv_contact_select:
                jumpToSelectContact();
                LoginBeh.loginEvent(this, 69);
                break;
            case R.id.identity_verify_next_btn:
                // Enter and done follow the same gate, so an empty or all-space entry only toasts
                // and sends nothing.
                if (isCanGoNext()) {
                    requestValidateResult();
                }
                break;

            default:
                LogUtil.d("unrecognize onClick event !");
                break;
        }
    }

    /**
     * 判断是否满足下一步的条件
     *
     * @return 输入的号码不为空时返回 true
     */
    private boolean isCanGoNext() {
        boolean isCanGoNext = false;
        // getPhoneNum trims, so "   " counts as empty here.
        if (TextUtils.isEmpty(getPhoneNum())) {
            ToastUtil.toastNormal(R.string.input_phone_tip, Toast.LENGTH_SHORT);
        } else {
            isCanGoNext = true;
        }
        return isCanGoNext;
    }

    private void requestValidateResult() {
        // Both the receiving and the applying area code take the one value read in initData, so
        // every request uses a single area code.
        IForgetService iForgetService = IForgetServiceImpl.getInstance(getApplicationContext());
        IForgetValidateParam validateParam = new IForgetValidateParam();
        validateParam.setApplyNumber(applyNumber);
        validateParam.setFamilyNumber(getPhoneNum());
        validateParam.setGetPassAreaCode(areaCode);
        validateParam.setReceiveAreaCode(areaCode);
        // The dialog is shown before subscribing, and each callback below dismisses it before
        // acting on the result.
        DialogUtil.showDialog(mLoadingDialog);
        iForgetService.checkForgetNumberValidate(validateParam)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<ValidateResult>() {
                    @Override
                    public void onNext(ValidateResult validateResult) {
                        super.onNext(validateResult);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.i("HXQ-checkForgetNumberValidate success:" + validateResult.toString());
                        dealValidateResult(validateResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.e("HXQ-checkForgetNumberValidate error:" + codeWapper.toString());
                        dealFail(codeWapper);
                    }
                });
    }

    private String getPhoneNum() {
        return mEtFamilyMemberNum.getText().toString().trim();
    }

    /**
     * "1"-验证码已发送；
     * "2"-验证失败,可用次数已用完,需要跟该手表绑定的家长联系解绑或者删除这个号码
     * "3"-您输入的手机号码有误，请检查后重新输入
     * "7"-输入的号码不是家庭号码，请检查后重新输入
     * "8"-申请号码的IP受限
     * "9"-该号码已停机
     * "10"-号码标识为黑名单号码
     * "11"-您已申请过这个号码,申请成功后请耐心等待，禁止重复申请！
     * "12"-一天申请的号码数超出限制
     * "13"-防骚扰号码，不允许使用家庭号码激活
     *
     * @param result 验证结果
     */
    private void dealValidateResult(ValidateResult result) {
        int eventCode = 0;
        String code = result.getCode();
        // The code is compared as a string. Codes 14 and 15 are handled here beyond those listed
        // above, and any other value is only logged.
        switch (code) {
            case "1":
                //验证码已发送
                Intent intent = new Intent(IdentityVerifyActivity.this, ApplyVerifyActivity.class);
                intent.putExtra("extra_apply_number", applyNumber);
                intent.putExtra("extra_family_number", getPhoneNum());
                intent.putExtra("extra_area_code", areaCode);
                // The random-code key is forwarded only when present, so ApplyVerifyActivity may
                // receive no such extra.
                String randCodeKey = result.getRandCodeKey();
                if (!TextUtils.isEmpty(randCodeKey)) {
                    intent.putExtra("extra_rand_code_id", randCodeKey);
                }
                startActivity(intent);
                break;
            case "2":
                ToastUtil.toastNormal(R.string.validate_fail, Toast.LENGTH_SHORT);
                break;
            case "3":
                ToastUtil.toastNormal(R.string.phone_num_invalid, Toast.LENGTH_SHORT);
                break;
            case "7":
                ToastUtil.toastNormal(R.string.family_number_no_exist, Toast.LENGTH_SHORT);
                break;
            case "8":
                ToastUtil.toastNormal(R.string.apply_ip_refuse, Toast.LENGTH_SHORT);
                break;
            case "9":
                ToastUtil.toastNormal(R.string.number_off, Toast.LENGTH_SHORT);
                break;
            case "10":
                ToastUtil.toastNormal(R.string.blace_refuse, Toast.LENGTH_SHORT);
                break;
            case "11":
                ToastUtil.toastNormal(R.string.number_applying, Toast.LENGTH_SHORT);
                break;
            case "12":
                ToastUtil.toastNormal(R.string.apply_number_day_refuse, Toast.LENGTH_SHORT);
                break;
            case "13":
                ToastUtil.toastNormal(R.string.number_use_family_number_refuse, Toast.LENGTH_SHORT);
                break;
            case "14":
                ToastUtil.toastNormal(R.string.number_validated_refuse, Toast.LENGTH_SHORT);
                break;
            case "15":
                ToastUtil.toastNormal(R.string.not_family, Toast.LENGTH_SHORT);
                break;

            default:
                LogUtil.d("unrecognize dealValidateResult data !");
                break;
        }
        // Every result is reported, recognised or not. For example, "11" is sent as 11, while a
        // non-numeric code leaves eventCode at 0 and logs the stack trace.
        try {
            eventCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LoginBeh.customEvent(this, 70, eventCode);
    }

    private void jumpToSelectContact() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // Opens the system contact list. The picked contact comes back to onActivityResult with
        // REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);//请求码
    }

    /**
     * 选取手机联系人返回处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        选中的联系人信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // The result code is not checked; only a null intent skips the fill. A null number
                // leaves the current text untouched.
                if (null != data) {
                    String phoneNum = getContactPhoneNum(data.getData());
                    if (phoneNum != null) {
                        // Setting the text fires the watcher, so the clear icon and the button
                        // style update as if the user had typed.
                        mEtFamilyMemberNum.setText(phoneNum);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 获取联系人电话号码
     *
     * @param uri 选中联系人的Uri
     * @return 联系人的第一个电话号码，取不到时返回 null
     */
    private String getContactPhoneNum(Uri uri) {
        String phoneNum = null;
        ContentResolver contentResolver = getContentResolver();//应用程序类.内容解析器
        // The picked URI points at a contact, not a phone row, so a second query is needed to
        // reach its numbers.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);//获取联系人信息
        //游标初始指向开始位置的上一个位置
        if (null != cursor) {
            if (cursor.moveToFirst()) {//成功返回联系人id
                String contactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));//获取联系人id
                //在联系人的电话Uri里,根据联系人id查询相关联系人电话号码信息
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactsId}, null);
                if (phones != null) {
                    // Only the first phone row is used; a contact with several numbers yields
                    // whichever row comes first.
                    if (phones.moveToFirst()) {//成功返回联系人号码
                        String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//获取联系人电话号码
                        if (!TextUtils.isEmpty(number)) {
                            // An empty stored number leaves phoneNum null, so the field is not
                            // overwritten.
                            phoneNum = validateNumber(number);
                        }
                    }
                    phones.close();
                }
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return phoneNum;
    }


    private void dealFail(CodeWapper codeWapper) {
        // Only three error codes give feedback. 1003 shows the failure-style network toast, 1104
        // shows the plain failure text, and 1101 appends the code, as in "<failure text>:1101".
        // Any other code shows nothing beyond what the superclass callback does.
        switch (codeWapper.code) {
            case 1003:
                ToastUtil.toastFail(R.string.net_error, Toast.LENGTH_SHORT);
                break;

            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;
            case 1101:
                ToastUtil.toastNormal(ResUtil.getString(R.string.operation_fail) + ":"
                    + codeWapper.code, Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
    }

    /**
     * 验证并转换家庭号码
     * @param number 家庭号码
     * @return 验证转换后的家庭号码
     */
    private String validateNumber(String number) {
        // Removes the first "+86" and every space, so "+86 123 4567" becomes "1234567". Other
        // country prefixes and dashes are left as they are.
        return number.replaceFirst("\\+86", "").replaceAll(" ", "");
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action with a non-empty number sends the request. Returning true consumes
        // every editor action, including the others.
        if (actionId == EditorInfo.IME_ACTION_DONE && isCanGoNext()) {
            requestValidateResult();
        }
        return true;
    }
}
