/*
 * Screen for adding one school-page contact number to the current watch. The number is typed in,
 * or picked from the system contacts: onClick opens the picker, and onActivityResult reads the
 * chosen contact's numbers and then either fills the field directly or offers a choice dialog. The
 * OK button runs local checks first: length, duplicates against the watch's stored short and long
 * numbers, and the contact limit. It then creates the contact asynchronously behind a
 * non-cancelable loading dialog, finishes on success and shows a toast for each error code on
 * failure. The activity also listens on EventBus and closes itself when an event concerns its
 * watch.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleCheckDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生监管页
 *
 */
public class ContactSchoolPageActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognize the result of the contacts picker.
     */
    private static final int OPEN_CONTACT_REQUEST_CODE = 1;
    /**
     * Id of the watch that was current when initData ran, used for the duplicate checks, for the
     * new contact and for filtering events; null when there is no current watch.
     */
    private String mWatchId;
    /**
     * Keeps the OK button and the clear icon in step with the field: empty text shows the disabled
     * background and hides the clear icon, and any text shows the normal background and the icon.
     */
    private TextWatcher mSpNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(contactSpPhoneNumberEt.getText().toString())){
                contactSpOkBtn.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.bg_btn_yellow_long_disable));
                contactSpClearIv.setVisibility(View.GONE);
            } else {
                contactSpOkBtn.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.bg_btn_yellow_long));
                contactSpClearIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Dialogs are kept in fields so that releaseDialogs can dismiss whichever of them is still
     * showing.
     */
    private Dialog selectDialog;
    private LoadingDialog mLoadingDialog;
    private StateManager stateManager;
    private Dialog batchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_school_page);
        // Binding must come before initData, which adds the text watcher to the bound EditText.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventBusData only runs while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses the three dialogs this screen can open: loading, batch-import reminder and number
     * choice.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(batchDialog);
        DialogUtil.dismissDialog(selectDialog);
    }

    private void initView() {

    }

    private void initData() {
        // stateManager must be set before getWatchId runs, because getWatchId reads the current
        // watch from it.
        stateManager = StateManager.getStateManager();
        mWatchId = getWatchId();
        contactSpPhoneNumberEt.addTextChangedListener(mSpNumTextWatcher);
    }

    private void back() {
        finish();
    }

    @Bind(R.id.contact_sp_phone_number_et)
    EditText contactSpPhoneNumberEt;

    @Bind(R.id.contact_sp_number_clear_iv)
    ImageView contactSpClearIv;

    @Bind(R.id.contact_sp_phone_number_iv)
    ImageView contactSpPhoneNumberIv;

    @Bind(R.id.contact_sp_ok_btn)
    TextView contactSpOkBtn;

    @Bind(R.id.iv_titleBarView_right)
    ImageView ivTitleBarViewRight;


    /**
     * One handler for all five clickable views, dispatched by view id; the generated binder
     * attaches it to each of them.
     */
    @OnClick({R.id.contact_sp_phone_number_iv, R.id.iv_titleBarView_left, R.id.iv_titleBarView_right, R.id.contact_sp_ok_btn, R.id.contact_sp_number_clear_iv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_sp_phone_number_iv:
                openContact();
                break;
            case R.id.contact_sp_number_clear_iv:
                // setText fires mSpNumTextWatcher, which also resets the button background and
                // hides this icon.
                contactSpPhoneNumberEt.setText("");
                contactSpClearIv.setVisibility(View.GONE);
                break;
            case R.id.contact_sp_ok_btn:
                spOkBtnClick();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.iv_titleBarView_right:
                skipToContactSpHelperActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when StateManager reports no current watch.
     */
    private String getWatchId() {
        String watchId = null;
        WatchAccount watchAccount = stateManager.getCurrentWatch(this);
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
        }
        return watchId;
    }

    private void skipToContactSpHelperActivity() {
        Intent intent = new Intent(this, ContactSpHelperActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the system contact picker; any exception thrown while starting it is turned into a
     * toast about contact access.
     */
    private void openContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, OPEN_CONTACT_REQUEST_CODE);
        } catch (Exception e) {
            ToastUtil.toastNormal(R.string.contact_limit, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OPEN_CONTACT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {//受限制的联系人也会走到这里
                    // The returned Uri points at the chosen contact row; a null Uri ends the
                    // handling with only a log entry.
                    Uri contactData = data.getData();
                    if (contactData == null) {
                        LogUtil.w("contactData is null");
                        break;
                    }
                    Cursor cursor = null;
                    // Without contacts permission the query can throw SecurityException; it is
                    // logged, the cursor stays null and the toast below is shown.
                    try {
                        cursor = getContentResolver().query(contactData, null, null, null, null);
                    } catch (SecurityException e) {
                        LogUtil.e("onActivityResult: ", e);
                    }
                    if (cursor == null) {
                        ToastUtil.toastNormal(R.string.contact_may_limit, 0);
                        break;
                    }
                    // A cursor with no rows means the picked contact cannot be read, so the same
                    // toast is shown.
                    if (!cursor.moveToFirst()) {
                        ToastUtil.toastNormal(R.string.contact_may_limit, 0);
                        break;
                    }
                    List<String> numbers = getContactPhone(cursor);
                    showSelectContactNumber(numbers);
                }
                break;
            default:
                LogUtil.i("no condition");
                break;
        }
    }

    /**
     * 读取联系人的所有号码（去掉空格），并关闭传入的 cursor
     */
    private List<String> getContactPhone(Cursor cursor) {
        Cursor phoneCursor = null;
        List<String> numbers = new ArrayList<>();
        // HAS_PHONE_NUMBER on the picked contact row; a value of zero skips the phone query and
        // returns an empty list.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // Phone rows are selected by CONTACT_ID, so every number the contact has is returned,
            // in the order the provider gives.
            phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phoneCursor == null) return numbers;
            if (phoneCursor.moveToFirst()) {
                while (!phoneCursor.isAfterLast()) {
                    int columnIndex = phoneCursor.
                            getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int type = phoneCursor.getInt(phoneCursor.
                            getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String number = phoneCursor.getString(columnIndex);
                    switch (type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            break;
                        default:
                            LogUtil.i("no condition");
                            break;
                    }
                    // Spaces are stripped, so "12 34 56" becomes "123456"; a null number is still
                    // added to the list as null.
                    if (number != null) {
                        number = number.replace(" ", "");
                    }
                    numbers.add(number);
                    phoneCursor.moveToNext();
                }
                if (!phoneCursor.isClosed()) {
                    phoneCursor.close();
                }
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return numbers;
    }

    /**
     * An empty list does nothing and a single number fills the field directly. Two or more numbers
     * open a single-choice dialog with the first item preselected, and Cancel closes it without
     * changing the field.
     */
    private void showSelectContactNumber(final List<String> numbers) {
        if (numbers.size() == 0) {
            return;
        }
        if (numbers.size() == 1) {
            setSelectNumber(numbers.get(0));
            return;
        }
        CharSequence[] temp = numbers.toArray(new CharSequence[numbers.size()]);
        selectDialog = DialogUtil.makeSingleCheckDialog(this,
                new SingleCheckDialogBean(temp, 0,
                        getString(R.string.cancel), new SingleCheckDialogBean.OnClickListener() {
                    @Override
                    public void onItemClicked(Dialog dialog, int checkedItem, View view) {
                        // checkedItem indexes numbers directly, because the dialog items were
                        // built from the same list in the same order.
                        setSelectNumber(numbers.get(checkedItem));
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, int checkedItem,
                                                    View v) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);

        DialogUtil.showDialog(selectDialog);
    }

    private void setSelectNumber(String number){
        contactSpPhoneNumberEt.setText(number);
        // Moves the cursor to the end of the number just inserted.
        setEndSelection(contactSpPhoneNumberEt);
    }

    private void setEndSelection(EditText editText) {
        Editable text = editText.getText();
        Selection.setSelection(text, text.length());
    }

    private void spOkBtnClick(){
        if (checkSpNumber()) {
            // The limit is checked only after validation passes. For example, with a maximum of 10
            // and 10 contacts already stored for the watch, the limit toast is shown and nothing
            // is sent.
            if (countDbContactSize() >= new ContactSizeUtil().getMaxSize(this)) {
                ToastUtil.toastNormal(R.string.contact_max_bind_count_over, 0);
                return;
            }
            createSpContact();
        }
    }

    /**
     * Rejects empty input, input shorter than two characters, and numbers already stored for this
     * watch as short or long numbers; each rejection shows its own toast and returns false.
     */
    private boolean checkSpNumber() {
        String sName = contactSpPhoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(sName)) {
            ToastUtil.toastNormal(R.string.please_input_number, 0);
            return false;
        }
        if (sName.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_sp_number_must_over_one, 0);
            return false;
        }
        ContactDao dao = new ContactDao(this);
        List<String> numbers = dao.getContactShortNumbers(mWatchId);
        // The match is exact string equality with the typed text, so "123" and " 123" count as
        // different numbers.
        if (numbers != null && !numbers.isEmpty() && !TextUtils.isEmpty(sName) && numbers.contains(sName)) {
            ToastUtil.toastNormal(R.string.number_already_exist, 0);
            return false;
        }
        List<String> longNumbers = dao.getContactLongNumbers(mWatchId);
        if (longNumbers != null && !longNumbers.isEmpty() && !TextUtils.isEmpty(sName) && longNumbers.contains(sName)) {
            ToastUtil.toastNormal(R.string.number_already_exist, 0);
            return false;
        }
        return true;
    }

    private int countDbContactSize() {
        // Calls getWatchId again instead of using mWatchId, so the count is for the watch that is
        // current at click time.
        return new ContactDao(this).countDbContactSize(getWatchId());
    }

    private String getSpStr(){
        return getString(R.string.contact_sp);
    }

    /**
     * Builds a contact for mWatchId whose long number is the typed text and whose salutation is
     * the localized school-page label, with its role derived from that label.
     */
    private void createSpContact() {
        DbContact dbContact = new DbContact();
        dbContact.setLongNumber(contactSpPhoneNumberEt.getText().toString());
        dbContact.setWatchId(mWatchId);
        dbContact.setSalutation(getSpStr());
        dbContact.setStatus(0);
        dbContact.setContactType(ContactService.ContactType.SCHOOL_PAGE);
        dbContact.setRole(ContactRoleUtil.getRole(getSpStr(),
                ContactRoleUtil.RlType.XUT));
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.str_adding)),
                false);
        // The user cannot dismiss the loading dialog; only the success or failure callback
        // dismisses it.
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
        ContactServiceImpl.getInstance(getApplicationContext()).createContactAsync(dbContact,
                new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact dbContact) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_success, 0);
                // Posts the new contact to other screens before this one closes.
                EventBus.getDefault().post(new ContactEventBusData(1, dbContact));
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Each known failure code maps to its own toast, while 1119 opens the batch-import
                // reminder instead. An unknown code shows the generic failure text with the code
                // appended, so a code of 1200 appears as that text followed by 1200.
                switch (codeWapper.code) {
                    case 1111:
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over, 0);
                        break;
                    case 1105:
                        ToastUtil.toastNormal(R.string.number_already_exist, 0);
                        break;
                    case 1114:
                        ToastUtil.toastNormal(R.string.contact_already_is_friend, 0);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, 0);
                        break;
                    case 1119:
                        showBatchImportTips();
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, 0);
                        break;
                    case 1130:
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, 0);
                        break;
                    case 1003:
                        ToastUtil.toastFail(R.string.net_warn, 0);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, 0);
                        break;
                }
            }
        });
    }


    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        if (eventBusData == null) {
            return;
        }
        switch (eventBusData.getType()) {
            // Type 13 carries a map from watch id to mobile id; the screen closes only when the
            // entry for this watch equals the current user's mobile id.
            case 13:
                Map<String, String> switchMap = (Map<String, String>) eventBusData.getData();
                String mobileId = stateManager.getCurrentUser(this).getMobileId();
                if (mobileId != null && switchMap != null &&
                        mobileId.equals(switchMap.get(mWatchId))) {
                    finish();
                } else {
                    LogUtil.i("other mobile or other watch don`t need operate");
                }
                break;
            case 14:
                // Type 14 carries a watch id; the screen closes only when that id matches this
                // screen's watch.
                String dissolveWatchId = (String) eventBusData.getData();
                if (dissolveWatchId != null &&
                        dissolveWatchId.equals(mWatchId)) {
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Informational dialog with a single button that just dismisses it; it is stored in
     * batchDialog so that releaseDialogs can also dismiss it.
     */
    private void showBatchImportTips() {
        String title = ResUtil.getString(R.string.reminder);
        String message = ResUtil.getString(R.string.in_batch_import);
        CharSequence[] option =
                {getString(R.string.know)};
        batchDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(title, message, Gravity.LEFT,
                        option, new SButtonDialogBean.OnClickListener() {

                    @Override
                    public void onButtonClick(Dialog dialog, int buttonWhich,
                                              View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(batchDialog);
    }

}
