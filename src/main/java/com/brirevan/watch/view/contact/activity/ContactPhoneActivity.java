/*
 * Screen for adding a contact to the current watch by hand: a required long number, an optional
 * short number and a relation label passed in through intent extras. onClick dispatches every
 * button by view id. The OK path runs checkInput against the local contact table, asks for
 * confirmation when the long number is not 11 characters, then createContact builds a DbContact
 * and sends it through the asynchronous contact service behind a loading dialog. The two pick
 * buttons record the target field in mSelectMode and open the system contact picker;
 * onActivityResult reads the chosen contact's numbers and fills that field, asking the user to
 * choose when there are several. Each dialog is kept in a field so releaseDialogs can dismiss it.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleCheckDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动添加联系人
 */
public class ContactPhoneActivity extends BaseActivity{
    /** View相关 */
    @Bind(R.id.phone_number_et)
    EditText phoneNumberEt;
    @Bind(R.id.phone_num_clear_iv)
    ImageView phoneClearIv;
    @Bind(R.id.phone_number_im)
    ImageView phoneNumberIm;
    @Bind(R.id.phone_short_tel_et)
    EditText phoneShortTelEt;
    @Bind(R.id.phone_short_num_clear_iv)
    ImageView phoneShortClearIv;
    @Bind(R.id.phone_short_tel_iv)
    ImageView phoneShortTelIv;
    @Bind(R.id.phone_ok_tv)
    TextView phoneOkTv;

    /**
     * Tapping this tip hides it and slides in phoneShortTelRl, the row holding the short-number
     * field.
     */
    @Bind(R.id.phone_short_tel_fold_tip)
    TextView phoneShortTelFoldTip;
    @Bind(R.id.phone_short_tel_rl)
    RelativeLayout phoneShortTelRl;
    @Bind(R.id.select_relation_tv)
    TextView selectRelationTv; // 关系栏的显示

    /**
     * Each dialog is held in a field rather than a local so releaseDialogs can reach whichever one
     * is still on screen.
     */
    private Dialog shortNumDialog;//短号弹框
    private Dialog longNumDialog;//长号弹框
    private Dialog selectContactDialog;//选择联系人弹框

    private Dialog batchDialog;//批量导入弹框
    private LoadingDialog mLoadingDialog;//点击确定，添加联系人加载框


    /** Data 区 */
    private static final int PHONE_CODE = 1;
    /**
     * Written just before openContact and read later in setSelectNumber, so the picker result goes
     * into the field whose button started it.
     */
    private int mSelectMode = 0; // 0是长号, 1是短号
    /**
     * Cleared only after the keyboard request succeeds, so the layout listener keeps retrying on
     * each layout pass until then.
     */
    private boolean isFirstIn = true; // 第一次启动时自动弹出键盘


    /**
     * Assigned in initData; getWatchId dereferences it, so every path needing the watch id runs
     * after onCreate.
     */
    StateManager stateManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_phone);
        // Binding must come before initView and initData, because both read the bound view fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses every dialog this screen can create, whether or not it was ever shown.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(shortNumDialog);
        DialogUtil.dismissDialog(longNumDialog);
        DialogUtil.dismissDialog(selectContactDialog);
        DialogUtil.dismissDialog(batchDialog);
    }


    private void initView() {
    }

    private void initData() {
        stateManager = StateManager.getStateManager();

        // The label comes straight from the extra and is null when the caller did not pass one.
        selectRelationTv.setText(getRelation());
        phoneNumberEt.addTextChangedListener(mPhoneNumTextWatcher);
        phoneShortTelEt.addTextChangedListener(mPhoneShortTextWatcher);
        // The listener stays registered, so it runs on every layout pass, but showSoftInput is
        // only called while isFirstIn is still true. It is registered through the short-number
        // field while the keyboard is requested for the long-number field.
        phoneShortTelEt.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isFirstIn) {
                            showSoftInput();
                        }
                    }
                });
    }

    /**
     * 弹出键盘
     */
    private void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) phoneNumberEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // showSoftInput returns false when the keyboard cannot be shown yet, for example
            // before the window is ready, so the flag stays true and the next layout pass tries
            // again.
            if (inputMethodManager.showSoftInput(phoneNumberEt, 0)) {
                isFirstIn = false;
            }
        }
    }

    /**
     * 获取选择的关系
     *
     * @return 关系
     */
    private String getRelation() {
        return getIntent().getStringExtra("contact_select_relation");
    }

    /**
     * 获取选择的关系的类型
     *
     * @return 关系的类型
     */
    private ContactRoleUtil.RlType getRlType() {
        // Null when the extra is absent; together with the relation text it decides the contact's
        // role in createContact.
        return (ContactRoleUtil.RlType) getIntent().getSerializableExtra("contact_select_relation_type");
    }


    @OnClick({R.id.phone_number_im, R.id.phone_num_clear_iv, R.id.phone_short_tel_fold_tip,
            R.id.phone_short_tel_iv, R.id.phone_short_num_clear_iv, R.id.phone_ok_tv,
            R.id.iv_titleBarView_left})
    void onClick(View view) {
        // One method serves all seven click ids bound in the view binder.
        switch (view.getId()){
            case R.id.phone_number_im:
                mSelectMode = 0;
                openContact();
                break;
            case R.id.phone_num_clear_iv:
                // Clearing the text also fires mPhoneNumTextWatcher, which switches the OK button
                // back to its disabled background.
                phoneNumberEt.setText("");
                phoneClearIv.setVisibility(View.GONE);
                break;
            case R.id.phone_short_tel_fold_tip:
                showShortNumberEdit();
                break;
            case R.id.phone_short_tel_iv:
                mSelectMode = 1;
                openContact();
                break;
            case R.id.phone_short_num_clear_iv:
                phoneShortTelEt.setText("");
                phoneShortClearIv.setVisibility(View.GONE);
                break;
            case R.id.phone_ok_tv:
                phoneOkBtnOnClick();
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.i("no click result");
                break;
        }
    }

    /**
     * 添加联系人前判断
     */
    private void phoneOkBtnOnClick(){
        // checkInput shows its own toast when it rejects the input, so this branch only logs.
        if(checkInput()){
            // An input of any length other than 11, for example the 8 characters of "87654321",
            // opens the confirmation dialog, where "continue" still creates the contact; an
            // 11-character number goes straight to createContact.
            if(getLongNumber().length() != 11 && getLongNumber().length() != 11) {
                showLongNumberTipDialog(getLongNumber());
            }else {
                createContact();
            }

        }else{
            LogUtil.d("check contact input fail");
        }
    }

    /**
     * 展示短号码编辑
     */
    private void showShortNumberEdit() {
        startShortNumberAnim();
    }

    /**
     * 执行短号编辑显示动画
     */
    private void startShortNumberAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.contact_short_edit_in);
        Animation tipAnim = AnimationUtils.loadAnimation(this, R.anim.contact_short_tip_out);

        // The visibility changes take effect at once, while the animations only play over the next
        // frames. The listener added afterwards therefore still receives the end of the slide-in,
        // and that end opens the short-number info dialog.
        phoneShortTelFoldTip.startAnimation(tipAnim);
        phoneShortTelRl.startAnimation(anim);
        phoneShortTelFoldTip.setVisibility(View.GONE);
        phoneShortTelRl.setVisibility(View.VISIBLE);
        anim.setAnimationListener(mShortNumberTelAnimListener);
    }
    // 短号动画的监听
    private Animation.AnimationListener mShortNumberTelAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            showShortNumberTipDialog();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 弹出短号说明框
     */
    private void showShortNumberTipDialog() {
        final String title = getString(R.string.short_number);
        final String str = getString(R.string.tips_short_number_txt)+"\n"+getString(R.string.tips_short_number_not_open_txt);
        final String[] btnStrList = new String[]{getString(R.string.i_know_str)};
        // The dialog's single button only dismisses it; the short-number row stays visible.
        shortNumDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(title, str, 3, btnStrList, new SButtonDialogBean.OnClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int number, View fromView) {
                            DialogUtil.dismissDialog(dialog);
                        }
                }),false);
        DialogUtil.showDialog(shortNumDialog);
    }

    private void createContact() {
        // 创建联系人对象
        final DbContact contact = new DbContact();
        contact.setLongNumber(getLongNumber());
        // An empty short number is not set at all, so the bean keeps its default value for that
        // field.
        if (!TextUtils.isEmpty(getShortNumber())) {
            contact.setShortNumber(getShortNumber());
        }
        // May be null when there is no current watch; the contact is still sent to the service
        // with it.
        contact.setWatchId(getWatchId());
        contact.setSalutation(getRelation());
        contact.setStatus(0);
        contact.setContactType(ContactService.ContactType.UN_CALL_AUTO);
        // The role is derived from the relation text together with the type from the intent extra.
        contact.setRole(ContactRoleUtil.getRole(getRelation(), getRlType()));

        LoadingDialogBean loadingDialogBean = new LoadingDialogBean(getResources().getString(R.string.str_adding));
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, loadingDialogBean,false);
        // Made non-cancelable so the user cannot leave the loading state while the request runs;
        // both callbacks dismiss it first thing.
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
        // 创建联系人
        ContactServiceImpl.getInstance(getApplicationContext()).createContactAsync(contact, new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact contact) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_success,0);
                // Other screens subscribed to EventBus receive the new contact with code 1, and
                // this screen then closes.
                EventBus.getDefault().post(new ContactEventBusData(1, contact));
                back();
            }

            @Override
            public void onFail(CodeWapper wapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Each known service code maps to its own toast, and 1119 opens the batch-import
                // dialog instead. Any other code is appended to the generic failure text: code
                // 1200 shows that text followed by "1200".
                switch (wapper.code) {
                    case 1003:
                        ToastUtil.toastFail(R.string.net_warn,0);
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail,0);
                        break;
                    case 1130: // 联系人大于最大允许值
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full,0);
                        break;
                    case 1114:
                        ToastUtil.toastNormal(R.string.contact_already_is_friend,0);
                        break;
                    case 1105: // 添加相同手机号码的联系人
                        ToastUtil.toastNormal(R.string.add_contact_twice_fail,0);
                        break;
                    case 1111: // 成员上限
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over,0);
                        break;
                    case 1119: // 批量创建联系人
                        showBatchImportTips();
                        break;
                    case 1121: // 号码必须大于2位数
                        ToastUtil.toastNormal(R.string.number_must_over_two,0);
                        break;
                    case 1127:
                        ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number,0);
                        break;
                    default:
                        ToastUtil.toastNormal(ContactPhoneActivity.this.getString(R.string.operation_fail) + wapper.code,0);
                        break;
                }
            }
        });
    }

    /**
     * 展示批量导入提示框
     */
    private void showBatchImportTips() {
        String title = ResUtil.getString(R.string.reminder);
        String info = ResUtil.getString(R.string.in_batch_import);
        final CharSequence[] right = {getString(R.string.know)};
        batchDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(title, info, 3, right, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int number, View fromView) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }),false);
        DialogUtil.showDialog(batchDialog);
    }

    /**
     * 检测号码是否合法
     *
     * @return 全部合法则返回true，否则返回false
     */
    private boolean checkInput() {
        // The && short-circuits, so the short number is not checked when the long number fails,
        // and the user sees only one toast.
        return checkLongNumber() && checkShortNumber();
    }

    /**
     * 验证长号码是否合法
     *
     * @return 合法则返回true，否则返回false
     */
    private boolean checkLongNumber() {
        String longNumber = getLongNumber();
        if (TextUtils.isEmpty(longNumber)) {
            ToastUtil.toastNormal(R.string.please_input_number,0);
            return false;
        }

        // A single character such as "5" is rejected here, after the empty check.
        if (longNumber.length() < 2){
            ToastUtil.toastNormal(R.string.contact_long_number_error,0);
            return false;
        }

        // Counts only the contacts stored locally for this watch: with a maximum of 10 and 10
        // stored, the add is refused before any request is sent.
        int maxSize = new ContactSizeUtil().getMaxSize(this);
        if (countDbContactSize() >= maxSize) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over,0);
            return false;
        }

        return true;
    }

    /**
     * 验证短号码是否合法
     *
     * @return 合法则返回true，否则返回false
     */
    private boolean checkShortNumber() {
        String shortNumber = getShortNumber();
        // An empty short number is allowed because the field is optional, while exactly one
        // character, such as "7", is rejected.
        if (shortNumber.length() > 0 && shortNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.number_must_over_one,0);
            return false;
        }

        // A short number may not match any stored short or long number of the same watch. The
        // comparison is on the exact trimmed string, so "123" and "0123" count as different.
        ContactDao contactDao = new ContactDao(this);
        List<String> shortNumbers = contactDao.getContactShortNumbers(getWatchId());
        if (shortNumbers != null && !shortNumbers.isEmpty() && !TextUtils.isEmpty(shortNumber)) {
            if (shortNumbers.contains(shortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_has_exist,0);
                return false;
            }
        }
        List<String> longNumbers = contactDao.getContactLongNumbers(getWatchId());
        if (longNumbers != null && !longNumbers.isEmpty() && !TextUtils.isEmpty(shortNumber)) {
            if (longNumbers.contains(shortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number,0);
                return false;
            }
        }
        int maxSize = new ContactSizeUtil().getMaxSize(this);
        // The capacity check is repeated only when a short number was entered.
        if (!TextUtils.isEmpty(shortNumber) && countDbContactSize() >= maxSize) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over,0);
            return false;
        }

        return true;
    }


    private int countDbContactSize() {
        return new ContactDao(this).countDbContactSize(getWatchId());
    }


    private void showLongNumberTipDialog(String longNumber) {
        String title = getString(R.string.net_kindly_reminder);
        // The length is formatted into the message as text: a 9-character number inserts "9".
        String info = String.format(getString(R.string.contact_make_sure_long_number_txt), String.valueOf(longNumber.length()));
        final String leftStr = getString(R.string.input_again);
        final String rightStr = getString(R.string.continue_to);
        longNumDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, info, 3, leftStr, rightStr, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View fromView) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View fromView) {
                        // createContact runs before this dialog is dismissed, and it opens the
                        // loading dialog on top.
                        createContact();
                        DialogUtil.dismissDialog(dialog);
                    }
                }),false);
        DialogUtil.showDialog(longNumDialog);
    }


    /**
     * 获取输入的长号码
     *
     * @return 长号码
     */
    private String getLongNumber() {
        // Trimming means leading or trailing spaces count neither in the length checks nor in the
        // stored value.
        return phoneNumberEt.getText().toString().trim();
    }

    /**
     * 获取输入的短号码
     *
     * @return 短号码
     */
    private String getShortNumber() {
        return phoneShortTelEt.getText().toString().trim();
    }

    /**
     * 获取手表号
     *
     * @return 手表号
     */
    private String getWatchId() {
        WatchAccount currentWatch = stateManager.getCurrentWatch(this);
        // Null when StateManager has no current watch; callers pass the null on to the DAO queries
        // and the contact.
        return currentWatch != null ? currentWatch.getWatchId() : null;
    }

    private void back() {
        // Used both by the title-bar back button and after a successful create.
        finish();
    }

    // 监听长号编辑框，当内容不为空时显示清除按钮
    private TextWatcher mPhoneNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the OK button's background changes with the text; an empty field is still
            // turned away by checkLongNumber when OK is pressed.
            if (TextUtils.isEmpty(phoneNumberEt.getText().toString())){
                phoneOkTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_yellow_long_disable));
                phoneClearIv.setVisibility(View.GONE);
            }else{
                phoneOkTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_yellow_long));
                phoneClearIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    // 监听短号编辑框，当内容不为空时显示清除按钮
    private TextWatcher mPhoneShortTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(phoneShortTelEt.getText().toString())){
                phoneShortClearIv.setVisibility(View.GONE);
            }else{
                phoneShortClearIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // open contacts
    private void openContact() {
        // Any failure to launch the picker, such as no app handling ACTION_PICK, is reported as a
        // toast instead of crashing.
        try {
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, PHONE_CODE);
        } catch (Exception e) {
            ToastUtil.toastNormal(R.string.contact_limit,0);
        }

    }

    // get result from contacts
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case PHONE_CODE:
                // A cancelled pick leaves both fields as they were.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        LogUtil.w("congratulation !!! You get a imoo phone!");
                        return;
                    }
                    Cursor cusor = null;
                    try {
                        // A SecurityException, for example when contacts permission is missing,
                        // leaves the cursor null, and the null check below then shows the toast.
                        cusor = getContentResolver().query(uri, null, null, null, null);
                    } catch (SecurityException e) {
                        LogUtil.e("onActivityResult: ", e);
                    }

                    if (cusor == null) {
                        ToastUtil.toastNormal(R.string.contact_may_limit,0);
                        return;
                    }

                    // The picked contact's row must be current before getContactPhone reads its
                    // columns.
                    if (!cusor.moveToFirst()) {
                        ToastUtil.toastNormal(R.string.contact_may_limit,0);
                        return;
                    }

                    List<String> contactPhone = getContactPhone(cusor);
                    showSelectContactNumber(contactPhone);
                }
                break;
            default:
                LogUtil.i("no condition");
                break;
        }
    }

    // 搜索当前联系人的电话号码
    private List<String> getContactPhone(Cursor cusor){
        List<String> phoneList = new ArrayList<>();
        // 取得电话号码(可能存在多组电话号码)
        int phoneCount = cusor.getInt(cusor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (phoneCount > 0) {
            String contactId = cusor.getString(cusor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);
            if (null != phones && phones.moveToFirst()) {
                String number;
                int typeColumn,numberColumn,type;
                while (!phones.isAfterLast()) {
                    // 遍历所有的电话号码
                    typeColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    numberColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    type = phones.getInt(typeColumn);
                    number = phones.getString(numberColumn);
                    // The type is read but does not decide anything: every number is added
                    // whatever its type.
                    switch (type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: // MOBILE
                            break;
                        default:
                            LogUtil.i("no condition");
                            break;
                    }
                    // Spaces and hyphens are removed, so "138-0000 1111" becomes "13800001111"; a
                    // null number is added to the list as null.
                    if (number != null){
                        number = number.replace(" ", "");
                        number = number.replace("-", "");
                    }
                    phoneList.add(number);
                    phones.moveToNext();
                }
                if (! phones.isClosed()) {
                    phones.close();
                }
            }
        }
        // getContactPhone closes the cursor it was given, so the caller must not use it
        // afterwards.
        if (! cusor.isClosed()) {
            cusor.close();
        }
        return phoneList;
    }

    // 弹出号码选择
    private void showSelectContactNumber(final List<String> numbers) {
        // No numbers ends the pick silently with no message, while a single number fills the field
        // without a dialog.
        if (numbers.size() == 0) {
            return;
        }
        if (numbers.size() == 1) {
            setSelectNumber(numbers.get(0));
            return;
        }
        CharSequence[] numbersSequence = new CharSequence[numbers.size()];
        CharSequence[] strings = numbers.toArray(numbersSequence);
        final String cancelStr = getString(R.string.cancel);
                selectContactDialog = DialogUtil.makeSingleCheckDialog(this,
                        new SingleCheckDialogBean(strings, 0, cancelStr, new SingleCheckDialogBean.OnClickListener(){
                            @Override
                            public void onItemClicked(Dialog dialog, int position, View fromView) {
                                // position indexes the same list that was turned into the dialog's
                                // items, so it maps straight back to the chosen number.
                                setSelectNumber(numbers.get(position));
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onBottomButtonClick(Dialog dialog, int position, View fromView) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }),false);
        DialogUtil.showDialog(selectContactDialog);
    }
    // 设置选中的号码
    private void setSelectNumber(String number) {
        // mSelectMode keeps the value from the last pick button pressed, so 0 fills the long field
        // and any other value fills the short field.
        if (mSelectMode == 0) {
            phoneNumberEt.setText(number);
            setEndSelection(phoneNumberEt);
        } else {
            phoneShortTelEt.setText(number);
            setEndSelection(phoneShortTelEt);
        }
    }

    /**
     * 编辑框光标移动至文字的末尾
     *
     * @param noticeEdit 有输入文本的编辑框
     */
    private void setEndSelection(EditText noticeEdit) {
        Editable editable = noticeEdit.getText();
        // Setting the text leaves the cursor at the start, so it is moved to the end of the new
        // number.
        Selection.setSelection(editable, editable.length());
    }
}
