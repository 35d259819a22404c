/*
 * Collects a family member's phone number and area code and asks the change-phone service to
 * verify it against the account's current number. The current number, area code and area name
 * arrive as intent extras in onCreate. The family member's area code starts as the current one and
 * is replaced when the country picker (request 100) returns. The number is typed, or picked from
 * contacts (request 1, after contact permission) and loaded through a CursorLoader into the field.
 * The Next click rejects empty input, then calls verifyFamilyNumber, whose result code either
 * opens SetVerificationCodeActivity or shows a toast.
 */
package com.brirevan.changephone;

import android.content.CursorLoader;
import android.app.Dialog;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.listitem.normal.GlobalNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class FamilyPhoneActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "FamilyPhoneActivity" ;

    /**
     * Read once when the class loads. It is the fallback whenever an area code is null or empty,
     * both for display in showAreaCodeAndName and for the request in verifyFamilyNumber.
     */
    private static final String defaultAreaCode = AreaCodeUtil.getDefaultAreaCode() ;

    private GlobalNormalListItem areaItem ;
    private GlobalEditListItem phoneItem ;
    private BasicsEditText phoneEdit ;
    private ImageView clearImage;
    private TextView nextButton ;

    private TextWatcher phoneWatcher;

    private String oldPhoneNumber ;
    /**
     * Latest trimmed family number, written by the text watcher, checkPhoneInput and the contact
     * loader. It is sent as the family member number and passed on to the next screen.
     */
    private String newPhone ;
    private String oldAreaCode ;
    private String oldAreaName;

    /**
     * This default is always overwritten in onCreate with the current area code, which may be null
     * when the extra is absent. verifyFamilyNumber restores a non-empty value before sending.
     */
    private String familyMemberAreaCode = AreaCodeUtil.getDefaultAreaCode() ;
    private String familyMemberAreaName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_phone);
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        oldAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        oldAreaName = getIntent().getStringExtra("OldCountryAreaName");
        // The family member is assumed to be in the same region as the account until the user
        // picks another one in the country picker.
        familyMemberAreaCode = oldAreaCode ;
        initView();
        initListeners();
    }

    private void initView() {
        areaItem = (GlobalNormalListItem) findViewById(R.id.rl_area);
        phoneItem = (GlobalEditListItem) findViewById(R.id.rl_input_family_phone);
        phoneItem.setRightImageClickListener(contactClickListener);
        phoneEdit = phoneItem.getBasicsEdit() ;
        nextButton = (TextView) findViewById(R.id.tv_family_phone_next);
        // Must run after the views are looked up above, because it writes into areaItem and
        // phoneItem.
        showAreaCodeAndName(oldAreaName, oldAreaCode);
    }

    private void showAreaCodeAndName(String countryOrRegionName , String countryOrRegionCode){
        areaItem.setContent1Text(countryOrRegionName);
        // The title shows "+" followed by the code, for example "86" becomes "+86". A null code
        // falls back to the default, but an empty string still gives a bare "+".
        String areaCode = "+"+(countryOrRegionCode == null?defaultAreaCode:countryOrRegionCode);
        phoneItem.setTitleText(areaCode);
        LogUtil.d(TAG , "showAreaCodeAndName()  areaCode = " + areaCode + " ," +
                "countryCode = " +
                countryOrRegionCode + " ," +
                "countryOrRegionName = " + countryOrRegionName);
    }

    private void initListeners(){
        nextButton.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        areaItem.setOnClickListener(this);
        phoneWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only switches the background drawable and never disables the view, so
                // onClick still fires and checkPhoneInput is the real guard. For example, "   "
                // has length 3 but trims to empty, so it gets the disabled look.
                int length = s.length();
                if (length == 0) {
                    updateNextButton(false);
                }else {
                    updateNextButton(getPhone().length() > 0);
                }
                // Keeps newPhone in step with every edit, including the setText done by the
                // contact loader.
                newPhone = getPhone();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.setOnEditorActionListener(this);
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    private void updateNextButton(boolean enabled){
        if (enabled) {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    private boolean checkPhoneInput() {
        // Re-reads the field instead of trusting newPhone, so the value checked here is exactly
        // the value verifyFamilyNumber sends.
        newPhone = getPhone();
        if (TextUtils.isEmpty(newPhone)) {
            LogUtil.d("empty strNewPhone");
            ToastUtil.toastNormal(R.string.input_new_phone_null_tip,Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so the keyboard action is always consumed. Done only logs
        // and does not submit the form.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            this.finish();
        } else if (id == R.id.tv_family_phone_next) {
            if (checkPhoneInput()) {
                verifyFamilyNumber();
            }
        } else if (id == R.id.rl_area) {
            Intent intent = new Intent(this, ChooseCountryOrRegionActivity.class);
            // Request code 100 is matched in onActivityResult to read the chosen area code and
            // country.
            startActivityForResult(intent, 100);
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    private View.OnClickListener contactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestContactPicker();
        }

    };

    private void requestContactPicker() {
        // On grant, opens the system picker for phone rows under request code 1. If launching
        // throws (for example, no app handles ACTION_PICK), a toast is shown instead. On denial, a
        // dialog explains that contact permission is needed.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {

            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastUtil.toastNormal(R.string.contact_limit,Toast.LENGTH_SHORT);
                    }
                } else {
                    Dialog permissionDialog = PermissionDialog.showContactPermissionDialog(FamilyPhoneActivity.this);
                    DialogUtil.showDialog(permissionDialog);
                }
            }

        });
    }


    /**
     * 回调选择联系人或国家/地区
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // Queries only the NUMBER column of the picked phone row. The loader is
                    // started directly, not through a LoaderManager, so its single result is
                    // delivered to the registered AddressCursorLoader under id 1.
                    CursorLoader listPhone = new CursorLoader(this, uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    listPhone.registerListener(1, new AddressCursorLoader());
                    listPhone.startLoading();
                }
                break;
            case 100:
                if(resultCode == RESULT_OK){
                    // The picker returns both an area code and a country code. The country code is
                    // used only to look up the localized display name.
                    familyMemberAreaCode =data.getStringExtra("extra.name.area.code");
                    String familyMemberCountryCode =data.getStringExtra("extra.name.country.or.region.code");
                    familyMemberAreaName =AreaCodeUtil.getCountryNameByCountryCode(this, familyMemberCountryCode);
                    showAreaCodeAndName(familyMemberAreaName, familyMemberAreaCode);
                }
                break ;
            default:
                LogUtil.i("no condition");
                break;
        }
    }

    /**
     * A programmatic setText leaves the caret at the start, so this moves it to the end so the
     * user can keep typing after the picked number.
     */
    private void moveCursorToEnd(BasicsEditText editText) {
        Editable etext = editText.getText();
        Selection.setSelection(etext, etext.length());
    }

    /**
     * Receives the contact-number cursor and copies its first row into the phone field. A null
     * cursor or an empty cursor both show the same toast.
     */
    public class AddressCursorLoader implements Loader.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(Loader loader, Object o) {
            Cursor cursor = (Cursor) o;
            handleCursor(loader, cursor);
        }

        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                ToastUtil.toastNormal(R.string.contact_may_limit,Toast.LENGTH_SHORT);
                return;
            }
            // The projection contains only NUMBER, so this index is always that single column.
            int dataIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (cursor.moveToFirst()) {
                String phone = cursor.getString(dataIndex);
                // Removes spaces and hyphens only. For example, "138 0013-8000" becomes
                // "13800138000", while "+" and parentheses are kept.
                phone = phone.replace(" ", "").replace("-", "");
                LogUtil.w("onLoadComplete: " + phone);
                newPhone = phone;
                // setText fires phoneWatcher, which refreshes the button look and rewrites
                // newPhone with the trimmed text.
                phoneEdit.setText(newPhone);
                moveCursorToEnd(phoneEdit);
            }else {
                ToastUtil.toastNormal(R.string.contact_may_limit,Toast.LENGTH_SHORT);
            }
            // Closed on both the found and the empty path. The null case returned earlier, having
            // nothing to close.
            cursor.close();
        }
    }

    /**
     *  家庭号码验证
     */
    private void verifyFamilyNumber() {
        ChangePhoneBeh.recordEvent(this, 18, "");
        VerifyAppNumber verifyAppNumber = new VerifyAppNumber();

        // Fallbacks run in this order so that an empty family area code inherits the
        // already-repaired current code. The fields are updated in place, so the next screen also
        // receives the repaired code.
        if (TextUtils.isEmpty(oldAreaCode)) {
            oldAreaCode = defaultAreaCode;
        }
        if (TextUtils.isEmpty(familyMemberAreaCode)) {
            familyMemberAreaCode = oldAreaCode;
        }
        verifyAppNumber.setAreaCode(oldAreaCode);
        verifyAppNumber.setNumber(oldPhoneNumber);
        verifyAppNumber.setFamilyMemberAreaCode(familyMemberAreaCode);
        verifyAppNumber.setFamilyMemberNumber(newPhone);

        LogUtil.d("verifyFamilyNumber verifyAppNumber："+verifyAppNumber);
        // bindLifeEvent ties the request to this activity's "on_destroy" event under TAG.
        // observeOn moves the callbacks to the main thread, because they show toasts and start
        // activities.
        ChangePhoneServiceImpl.getService(getApplicationContext()).verifyFamilyNumberAsync(verifyAppNumber).compose(RxLifeManager.getInstance().<VerifyAppNumberResult>bindLifeEvent(TAG, "on_destroy")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<VerifyAppNumberResult>() {

            @Override
            public void onNext(VerifyAppNumberResult data) {
                super.onNext(data);
                LogUtil.d("verifyFamilyNumber data："+data);
                // Code 1 means accepted. The next screen gets the current number and area, the new
                // number, the server's random-code key, and a flag marking the family-phone path.
                // This activity stays on the back stack.
                if (data != null && data.getCode() == 1) {
                    Intent intent = new Intent(FamilyPhoneActivity.this, SetVerificationCodeActivity.class);
                    intent.putExtra("NewPhoneNumber", newPhone);
                    intent.putExtra("OldCountryAreaCode", oldAreaCode);
                    intent.putExtra("OldCountryAreaName", oldAreaName);
                    intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                    intent.putExtra("randCodeId", data.getRandomCodeKey());
                    intent.putExtra("FromFamilyPhone", true);
                    startActivity(intent);
                } else if (data != null && data.getCode() == 2){
                    ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_2),Toast.LENGTH_SHORT) ;
                } else if (data != null && data.getCode() == 3){
                    ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_3),Toast.LENGTH_SHORT) ;
                } else if (data != null && data.getCode() == 4){
                    ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_4),Toast.LENGTH_SHORT) ;
                } else if (data != null && data.getCode() == 5){
                    ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_5),Toast.LENGTH_SHORT) ;
                } else if (data != null && data.getCode() == 6){
                    ToastUtil.toastNormal(getResources().getString(R.string.verify_family_number_fail_6),Toast.LENGTH_SHORT) ;
                } else {
                    ToastUtil.toastNormal(getResources().getString(R.string.verify_family_number_fail_7),Toast.LENGTH_SHORT) ;
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                LogUtil.e("verifyFamilyNumber fail:" + wapper);
                // The shown text is the fail_5 message with the numeric wrapper code appended
                // directly after it.
                ToastUtil.toastNormal(getResources().getString(R.string.verify_app_number_fail_5) + wapper.code, Toast.LENGTH_SHORT);
            }
        });
    }

}
