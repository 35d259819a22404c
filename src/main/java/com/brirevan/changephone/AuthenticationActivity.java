/*
 * Shows the identity-check choices for changing the account phone number: password, family-call
 * verification, or a code sent to the old phone. initData reads the old number, area code, area
 * name and change type from intent extras, and fills in a default area code and name when both are
 * empty. initView then puts a masked number into the hint. Each choice records an event and then
 * either opens the next screen with the same extras or runs a request. verifyAppNumber uses an Rx
 * service bound to this activity's lifecycle, and requestRandCode goes through RequestBiz after a
 * confirm dialog. Both requests share mLoadingDialog, which releaseDialogs dismisses along with
 * confirmDialog.
 */
package com.brirevan.changephone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.account.R;
import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
  * Desc 身份认证页面
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "AuthenticationActivity";

    /**
     * Computed once when the class loads, so every instance shares the same default; it replaces a
     * missing incoming area code.
     */
    private static final String defaultAreaCode = AreaCodeUtil.getDefaultAreaCode();

    /**
     * Identity of the number being replaced, taken from the launching intent and passed on in the
     * intents this screen starts.
     */
    private String oldPhoneNumber;
    private String oldCountryAreaCode;
    private String oldCountryAreaName;
    /**
     * Created in initData and used only by requestRandCode.
     */
    private RequestBiz requestBiz;

    /**
     * Kept in a field so releaseDialogs can close the confirm dialog if the screen goes away while
     * it is showing.
     */
    private Dialog confirmDialog;

    /**
     * Change type from the ChangePhoneType extra, or 0 when the extra is absent; it is forwarded
     * only to the password screen and is also saved to shared preferences.
     */
    private int type;

    private TextView phoneHintText;

    /**
     * initData must run before initView because the hint text is built from oldPhoneNumber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        initData();
        initView();
    }

    private void initData(){
        type = getIntent().getIntExtra("ChangePhoneType",0);
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        oldCountryAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        oldCountryAreaName = getIntent().getStringExtra("OldCountryAreaName");
        LogUtil.i(TAG,"type:"+type+",strOldPhone:"+oldPhoneNumber+",strOldAreaCode:"+oldCountryAreaCode+",strOldAreaName:"+oldCountryAreaName);
        requestBiz = new RequestBiz(this);

        // The default is applied only when both values are empty; if just one is missing it stays
        // empty here, though verifyAppNumber later fills in an empty area code.
        if (TextUtils.isEmpty(oldCountryAreaCode) && TextUtils.isEmpty(oldCountryAreaName)){
            oldCountryAreaCode = defaultAreaCode;
            oldCountryAreaName = AreaCodeUtil.getCountryNameByCountryCode(this
                    , AreaCodeUtil.getDefaultCountryOrRegion());
            LogUtil.d(TAG, "onCreate()  默认的 strOldAreaCode = " + oldCountryAreaCode + " ,strOldAreaName = " + oldCountryAreaName);
        }
        // Stores the type in the default shared store under the same key as the extra, so it is
        // available outside this intent.
        ShareToolManger.getDefaultInstance(this).saveInt("ChangePhoneType", type);
    }

    private void initView(){
        phoneHintText = findViewById(R.id.tv_authentication_phone_hint);
        findViewById(R.id.sg_password).setOnClickListener(this);
        findViewById(R.id.sg_family).setOnClickListener(this);
        findViewById(R.id.sg_phone).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);

        // Example: 13812345678 is shown as 138****5678, while a ten-character or null number goes
        // into the hint as it is.
        String hidePhone = oldPhoneNumber;

        if(isMobileNum(hidePhone)  && !TextUtils.isEmpty(hidePhone)
                && hidePhone.length()>10){
            hidePhone = maskPhoneNumber(hidePhone);
        }
        String hint = getResources().getString(R.string.authentication_phone_hint, hidePhone);
        phoneHintText.setText(hint);
    }

    /**
     * Passes only for a non-null string longer than ten characters, and no digit check is made.
     * For null it logs length 0 instead of throwing.
     */
    public boolean isMobileNum(String mobiles){
        LogUtil.i(TAG,"mobiles.length():"+(mobiles == null ? 0 : mobiles.length()));
        return !TextUtils.isEmpty(mobiles) && mobiles.length()>10;
    }

    /**
     * @param phoneNumber 原始手机号码
     * @return 用“*”屏蔽中间四位手机号后的手机号码
     */
    public String maskPhoneNumber(String phoneNumber) {
        // The pattern is not anchored, so replaceAll masks the middle four digits of each
        // eleven-digit run found from the left. A string with no eleven consecutive digits is
        // returned unchanged.
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Dismisses the most recently created loading dialog and the confirm dialog.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(confirmDialog);
    }

    @Override
    public void onClick(View v) {
        // Each option records its own event number before acting, so the event is logged even if
        // the following step fails.
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.sg_password) {
            ChangePhoneBeh.recordEvent(this, 3, "");
            // The password path forwards all four values, including the type, which the family and
            // code paths do not pass on.
            Intent passwordIntent = new Intent(this, InputPasswordActivity.class);
            passwordIntent.putExtra("OldPhoneNumber", oldPhoneNumber);
            passwordIntent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
            passwordIntent.putExtra("OldCountryAreaName", oldCountryAreaName);
            passwordIntent.putExtra("ChangePhoneType", type);
            startActivity(passwordIntent);
        } else if (id == R.id.sg_family) {
            ChangePhoneBeh.recordEvent(this, 4, "");
            verifyAppNumber();
        } else if (id == R.id.sg_phone) {
            ChangePhoneBeh.recordEvent(this, 5, "");
            showChangePhoneConfirm();
        } else{
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    /**
     * Reassigned by both verifyAppNumber and requestRandCode, so only the latest loading dialog
     * can be reached for dismissal.
     */
    LoadingDialog mLoadingDialog;
    private void verifyAppNumber() {
        // The loading dialog stays up until handleVerifyResult or onHttpError dismisses it.
        mLoadingDialog  = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.change_phone_verify_app_number)), false);
        DialogUtil.showDialog(mLoadingDialog);

        VerifyAppNumber verifyAppNumber = new VerifyAppNumber();
        LogUtil.d("verifyAppNumber strOldAreaCode：" + oldCountryAreaCode);
        // Writes the default back into the field rather than only into the request, so the family
        // screen opened afterwards also receives it.
        if (TextUtils.isEmpty(oldCountryAreaCode)) {
            oldCountryAreaCode = defaultAreaCode;
        }
        verifyAppNumber.setAreaCode(oldCountryAreaCode);
        verifyAppNumber.setNumber(oldPhoneNumber);
        LogUtil.d("verifyAppNumber：" + verifyAppNumber);

        // The call is bound to the "on_destroy" lifecycle event under TAG, and results are
        // delivered on the main thread, where the dialog and toasts are touched.
        ChangePhoneServiceImpl.getService(getApplicationContext()).verifyAppNumberAsync(verifyAppNumber)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object bean) {
                        // The result arrives as Object; any other type would throw
                        // ClassCastException at this cast.
                        handleVerifyResult((VerifyAppNumberResult) bean);
                    }

                    /**
                     *@return void
                     * @Description 处理结果
                     * @Param [bean]
                     **/
                    public void handleVerifyResult(VerifyAppNumberResult bean) {
                        super.onNext(bean);
                        DialogUtil.dismissDialog(mLoadingDialog);

                        LogUtil.d("verifyAppNumber data：" + bean);
                        // Code 1 opens the family-call list and code 2 shows its own failure
                        // toast. Codes 3 and 4 open the account component's verify-error screen
                        // with true and false. A null result or any other code falls back to the
                        // generic failure toast.
                        if (bean != null && bean.getCode() == 1) {
                            startFamilyPhoneActivity();
                        } else if (bean != null && bean.getCode() == 2) {
                            ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_2), Toast.LENGTH_SHORT);
                        } else if (bean != null && bean.getCode() == 3) {
                            try {
                                // Router resolves the account component at runtime; if it is not
                                // registered, the failure is only logged and the user sees no
                                // message.
                                Router.getService(IAccountActivityStart.class).startVerifyErrorActivity(AuthenticationActivity.this, true);
                            } catch (ComponentNotFoundException e) {
                                LogUtil.w(TAG, "startChooseCountryOrRegionActivityForResult fail", e);
                            }
                        } else if (bean != null && bean.getCode() == 4) {
                            try {
                                Router.getService(IAccountActivityStart.class).startVerifyErrorActivity(AuthenticationActivity.this, false);
                            } catch (ComponentNotFoundException e) {
                                LogUtil.w(TAG, "startChooseCountryOrRegionActivityForResult fail", e);
                            }
                        } else {
                            ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_5), Toast.LENGTH_SHORT);
                        }
                    }

                    /**
                     * Http异常
                     * @param exception
                     * @param code
                     */
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        // Dismisses the loading dialog and appends the numeric code to the generic
                        // failure text, so a code of 500 shows that text followed by 500.
                        super.onHttpError(exception,code);
                        LogUtil.e("verifyAppNumber fail:"+code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_5) + code.code, Toast.LENGTH_SHORT);
                    }
                });

    }

    /**
     * 进入家人通话列表
     */
    private void startFamilyPhoneActivity() {
        // Forwards the area code, area name and number, but not the change type.
        Intent familyPhoneIntent = new Intent(this, FamilyPhoneActivity.class);
        familyPhoneIntent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
        familyPhoneIntent.putExtra("OldCountryAreaName", oldCountryAreaName);
        familyPhoneIntent.putExtra("OldPhoneNumber", oldPhoneNumber);
        startActivity(familyPhoneIntent);
    }

    /**
     * @return void
     * @Description 显示更换手机号确认弹框
     * @Param []
     **/
    private void showChangePhoneConfirm() {
        String title = getString(R.string.authentication_phone);
        // Uses the full oldPhoneNumber, not the masked form shown in the hint.
        String content = getString(R.string.authentication_phone_content1) + oldPhoneNumber + getString(R.string.authentication_phone_content2);
        String cancelText = getString(R.string.cancel);
        String confirmText = getString(R.string.confirm);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, cancelText, confirmText);

        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View clickView) {
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(AuthenticationActivity.this, 8,"");
            }

            @Override
            public void onRightClick(Dialog dialog, View clickView) {
                // The dialog is closed before requestRandCode shows its own loading dialog, so the
                // two are not shown together.
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(AuthenticationActivity.this, 9,"");
                requestRandCode();
            }
        });
        // Stored in confirmDialog so releaseDialogs can close it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * @return void
     * @Description 请求更换手机号码验证码
     * @Param []
     **/
    private void requestRandCode(){
        mLoadingDialog  = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        DialogUtil.showDialog(mLoadingDialog);

        // The locale is sent in Locale.toString form, for example zh_CN.
        final String locale = getResources().getConfiguration().locale.toString();

        // Three seconds, passed as both timeout arguments of getRandCode.
        int time_out = 3 * 1000;
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult responseResult) {

                // The loading dialog is dismissed first, whatever the outcome.
                DialogUtil.dismissDialog(mLoadingDialog);
                // A failed response skips code conversion and shows the generic failure through
                // handleRandCodeError(null).
                if (responseResult.isSuccess()) {
                    GetRandCodeResponse response = (GetRandCodeResponse) responseResult;
                    // Converts the raw SSO code into a CodeWapper. Only code 1000 moves on to
                    // SetVerificationCodeActivity; every other code goes to handleRandCodeError.
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(response.code);

                    LogUtil.d(TAG, "GetRandCodeResponse:" + response.toString());
                    if (codeWapper.code == 1000) {
                        Intent codeIntent = new Intent(AuthenticationActivity.this, SetVerificationCodeActivity.class);
                        codeIntent.putExtra("OldPhoneNumber", oldPhoneNumber);
                        codeIntent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                        codeIntent.putExtra("OldCountryAreaName", oldCountryAreaName);
                        // response.data is forwarded as randCodeId, and FromPhoneRandCode is set
                        // to true for the next screen to read.
                        codeIntent.putExtra("randCodeId", response.data);
                        codeIntent.putExtra("FromPhoneRandCode", true);
                        startActivity(codeIntent);
                    } else {
                        handleRandCodeError(codeWapper);
                    }
                } else {
                    handleRandCodeError(null);
                }
            }

        }, oldPhoneNumber, oldCountryAreaCode, locale, 4, time_out, time_out, 11);
    }

    /**
     * @param codeWapper SSO错误码
     * @return void
     * @Description 获取验证码错误处理
     **/
    private void handleRandCodeError(CodeWapper codeWapper){
        // Null gives the generic failure text, and the listed codes get fixed strings. The four
        // codes in the server group append the number, so 1202 shows that string followed by 1202.
        // Any other code is described by ErrorCodeDescribe.
        if (codeWapper == null) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1204) {
            ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1205) {
            ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1208
                || codeWapper.code == 1207) {
            ToastUtil.toastNormal(getString(R.string.set_new_phone_fail), Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1222) {
            ToastUtil.toastNormal(getString(R.string.get_rand_code_fail), Toast.LENGTH_SHORT);

        } else if (codeWapper.code == 1217
                || codeWapper.code == 1202
                || codeWapper.code == 1006
                || codeWapper.code == 1001) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_server_fail) + codeWapper.code, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), Toast.LENGTH_SHORT);
        }
    }

}
