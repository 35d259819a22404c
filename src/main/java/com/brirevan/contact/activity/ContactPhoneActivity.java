/*
 * Lets the user add a contact for the current watch, either as a long number with an optional
 * short number or, once a relation of type XUT is picked, as a school-page number. Picking a
 * relation in the relation screen sets the relation fields and schoolMode, and switches which
 * layout is visible. Text watchers and that result swap the look of the submit buttons. Submitting
 * validates against numbers and counts stored in the local ContactDao for the watch, then
 * createContact sends a DbContact to ContactServiceImpl asynchronously behind a loading dialog.
 * Number fields can also be filled from the system phone picker, after a permission request, via a
 * CursorLoader whose first row is routed by inputTarget. The instance is registered with EventBus
 * in onCreate and unregistered in onDestroy.
 */
package com.brirevan.contact.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.contact.R;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonCheckListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.listitem.normal.GlobalNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加联系人-手机号页面
 */

public class ContactPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the relation picker; the system phone picker uses request code 1, and
     * onActivityResult tells the two apart by these values.
     */
    private static final int REQUEST_CONTACT_SELECT_RELATION = 100;

    /**
     * Swaps the long-number submit button between its enabled and disabled drawable. It needs both
     * a non-empty long number and a selected relation. Only the background changes: the click
     * listener stays attached, so submitLongNumber repeats these checks itself.
     */
    private TextWatcher longNumberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than the callback text; the watcher is only attached in
            // initData, after initView has assigned longNumberEdit.
            String number = longNumberEdit.getText().toString();
            LogUtil.d("onTextChanged: " + number);

            // Relation changes do not fire this watcher, so onActivityResult repeats the same test
            // after a relation is picked.
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(getRelation())) {
                phoneOkView.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_btn_yellow_long));
            } else {
                phoneOkView.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_btn_yellow_long_disable));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Drives the school-page submit button from the school number alone; unlike the long-number
     * watcher, it does not look at the relation.
     */
    private TextWatcher schoolNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The enabled look appears as soon as one character is present, although
            // checkSchoolNumber later rejects numbers shorter than two characters.
            String number = schoolNumberEdit.getText().toString();
            if (TextUtils.isEmpty(number)) {
                schoolOkButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_btn_yellow_long_disable));
            } else {
                schoolOkButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_btn_yellow_long));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher shortNumberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // 更多联系人
    private static final String ADD_CONTACT_FROM_MORE = "add_contact_from_more";

    /**
     * Created in initData and used there to decide whether the short-number tip is shown for the
     * current watch.
     */
    private ContactVersionUtil versionUtil;
    /**
     * Recreated on each createContact call; dismissed in both service callbacks and in
     * releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;

    GlobalNormalListItem relationItem;
    GlobalNormalListItem schoolRelationItem;

    /**短号提示文字*/
    TextView shortNumberTip;

    /**
     * 长短号相关控件
     */
    ImageView titleLeftView;
    TextView phoneOkView;
    ImageView titleRightView;
    GlobalEditListItem longNumberItem;
    BasicsEditText longNumberEdit;
    TextView relationText;

    /**
     * 校园号相关控件
     */
    LinearLayout schoolPageLayout;
    GlobalEditListItem schoolNumberItem;
    BasicsEditText schoolNumberEdit;

    TextView schoolOkButton;
    /**
     * Set only in onActivityResult: true when the picked relation type is XUT. createContact uses
     * it to choose the number field and the contact type.
     */
    private boolean schoolMode;
    /**
     * Null until the relation picker returns a result; submitLongNumber refuses to continue while
     * it is empty.
     */
    private String relation;
    private RoleUtil.RlType relationType;
    LinearLayout customContactLayout;
    BasicsEditText shortNumberEdit;
    GlobalEditListItem shortNumberItem;

    /**
     * The dialog fields are kept so releaseDialogs can dismiss whichever ones were created.
     */
    private Dialog shortNumberDialog;
    private Dialog longNumberConfirmDialog;
    private Dialog buttonCheckDialog;
    private Dialog batchImportDialog;

    /**
     * Set by the right-image click listeners just before the phone picker opens, and read by
     * fillNumber when the picked number arrives. Any value other than 0 or 1 fills the school
     * field.
     */
    private int inputTarget = 0; // 0: long number; 1: short number; 2:school number
    private boolean showTips = true;
    /**
     * Read from the launching intent; on success it chooses between EventObserver.activateEvent
     * and an EventBus post.
     */
    private boolean fromMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must assign the views before initListener and initData
        // dereference them. The intent extras are read last, because only createContact's success
        // callback uses them.
        setContentView(R.layout.activity_contact_phone);
        // Paired with the unregister in onDestroy; without it, onContactEventBusData would never
        // be delivered.
        EventBus.getDefault().register(this);

        initView();
        initListener();
        initData();
        readIntentExtras();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(longNumberConfirmDialog);
        DialogUtil.dismissDialog(buttonCheckDialog);
        DialogUtil.dismissDialog(batchImportDialog);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            fromMore = intent.getBooleanExtra(ADD_CONTACT_FROM_MORE, false);
        }
    }

    private void initView() {
        titleLeftView = (ImageView) findViewById(R.id.iv_titleBarView_left);
        titleRightView = (ImageView) findViewById(R.id.iv_titleBarView_right);
        longNumberItem = (GlobalEditListItem) findViewById(R.id.rl_contact_number);
        longNumberEdit = longNumberItem.getBasicsEdit();
        // Caps the long number at 20 characters; the short and school fields get the same limit
        // below.
        longNumberEdit.getEdit().setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        phoneOkView = (TextView) findViewById(R.id.phone_ok_tv);
        shortNumberTip = (TextView) findViewById(R.id.phone_short_tel_fold_tip);
        shortNumberItem = (GlobalEditListItem) findViewById(R.id.phone_short_tel_rl);
        shortNumberEdit = shortNumberItem.getBasicsEdit();
        shortNumberEdit.getEdit().setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        relationItem = (GlobalNormalListItem) findViewById(R.id.rl_contact_select_name);
        schoolRelationItem = (GlobalNormalListItem) findViewById(R.id.rl_contact_sp_select_name);
        relationText = relationItem.getContent1();
        schoolNumberItem = (GlobalEditListItem) findViewById(R.id.rl_contact_sp_phone_number);
        schoolNumberEdit = schoolNumberItem.getBasicsEdit();
        schoolNumberEdit.getEdit().setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        customContactLayout = (LinearLayout) findViewById(R.id.add_custom_contact);
        schoolPageLayout = (LinearLayout) findViewById(R.id.add_contact_school_page);
        schoolOkButton = (TextView) findViewById(R.id.contact_sp_ok_btn);
        // The right title icon opens the feedback page and stays hidden until a XUT relation
        // switches the page to school mode.
        titleRightView.setVisibility(View.GONE);
    }

    private void initListener() {
        titleLeftView.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        // Each right image opens the phone picker. Its listener first records in inputTarget which
        // field the picked number should go to.
        longNumberItem.setRightImageClickListener(longNumberClickListener);
        shortNumberItem.setRightImageClickListener(shortNumberClickListener);
        phoneOkView.setOnClickListener(this);
        shortNumberTip.setOnClickListener(this);
        relationItem.setOnClickListener(this);
        schoolNumberItem.setRightImageClickListener(schoolNumberClickListener);
        schoolOkButton.setOnClickListener(this);
        schoolRelationItem.setOnClickListener(this);
    }

    private void initData() {
        longNumberEdit.addTextChangedListener(longNumberWatcher);
        schoolNumberEdit.addTextChangedListener(schoolNumberWatcher);
        shortNumberEdit.addTextChangedListener(shortNumberWatcher);

        versionUtil = new ContactVersionUtil(this);
        WatchAccount childWatch = AccountInfoApi.getCurrentWatch(this);
        // The tip is the control in this class that reveals the short-number field, so hiding it
        // here also hides that path for watches where versionUtil reports short numbers as
        // unavailable.
        if (versionUtil.isShortNumberEnabled(childWatch)) {
            shortNumberTip.setVisibility(View.VISIBLE);
        } else {
            shortNumberTip.setVisibility(View.GONE);
        }
    }

    
    /**
     * Called from onActivityResult with the relation name returned by the picker.
     */
    public void setRelation(String relation) {
        this.relation = relation;
    }

    private String getRelation() {
        return relation;
    }

    
    /**
     * Stores the relation type from the picker; RoleUtil.getRole combines it with the name in
     * createContact.
     */
    public void setRelationType(RoleUtil.RlType type) {
        this.relationType = type;
    }

    private RoleUtil.RlType getRelationType() {
        return relationType;
    }

    @Override
    public void onClick(View v) {
        // Both relation rows, on the normal page and on the school page, open the same picker with
        // the same request code, so a single result branch serves both.
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.iv_titleBarView_right) {
            openFeedback();
        } else if (id == R.id.phone_ok_tv) {
            submitLongNumber();
        } else if (id == R.id.phone_short_tel_fold_tip) {
            expandShortNumber();
        } else if (id == R.id.rl_contact_select_name || id == R.id.rl_contact_sp_select_name) {
            Intent intent = new Intent(ContactPhoneActivity.this, ContactAddRelationSelectActivity.class);
            startActivityForResult(intent, REQUEST_CONTACT_SELECT_RELATION);
        } else if (id == R.id.contact_sp_ok_btn) {
            submitSchoolNumber();
        } else {
            LogUtil.i("no click result");
        }
    }

    /**
     * 提交长短号
     */
    private void submitLongNumber() {
        // The relation is checked before the number fields, so a missing relation is reported
        // first.
        if (TextUtils.isEmpty(getRelation())) {
            ToastUtil.toastNormal(R.string.please_input_name, Toast.LENGTH_SHORT);
            return;
        }

        if (!checkInputs()) {
            LogUtil.d("check contact input fail");
            return;
        }

        // A trimmed long number of exactly 11 characters is created directly. Any other length
        // that passed checkInputs, from 2 to 20, first asks for confirmation. For example, "12345"
        // opens the dialog, which shows its length, 5.
        if (getLongNumber().length() == 11 ||
                getLongNumber().length() == 11) {
            createContact();
        } else {
            confirmLongNumber(getLongNumber());
        }
    }

    /**
     * 提交校园号
     */
    private void submitSchoolNumber() {
        // The school path has no relation check here because the school layout only becomes
        // visible after a XUT relation was picked.
        if (!checkSchoolNumber()) {
            return;
        }
        ContactSizeUtil sizeUtil = new ContactSizeUtil();
        int maxSize = sizeUtil.getMaxSize(ContactPhoneActivity.this);
        // The limit is reached when the stored count equals the maximum. For example, with a
        // maximum of 10 and 10 contacts already stored, the add is refused.
        if (getContactCount() >= maxSize) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return;
        }
        createContact();
    }

    /**
     * 检查校园号
     */
    private boolean checkSchoolNumber() {
        // Unlike getLongNumber, this value is not trimmed, so surrounding spaces count toward the
        // length and the duplicate match.
        String number = schoolNumberEdit.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
            return false;
        }
        // A single character is rejected; two or more pass.
        if (number.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_sp_number_must_over_one, Toast.LENGTH_SHORT);
            return false;
        }

        ContactDao contactDao = new ContactDao(ContactPhoneActivity.this);
        // The number must not equal any stored short or long number for this watch. Matching is
        // exact string equality, so "12 34" and "1234" count as different.
        List<String> shortNumbers = contactDao.queryShortNumbersByWatchId(getWatchId());
        if (shortNumbers != null && !shortNumbers.isEmpty()) {
            if (!TextUtils.isEmpty(number) && shortNumbers.contains(number)) {
                ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                return false;
            }
        }

        List<String> longNumbers = contactDao.queryLongNumbersByWatchId(getWatchId());
        if (longNumbers != null && !longNumbers.isEmpty()) {
            if (!TextUtils.isEmpty(number) && longNumbers.contains(number)) {
                ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                return false;
            }
        }

        return true;
    }

    private void expandShortNumber() {
        // Only the animation is started here; the explanation dialog follows when the field's
        // in-animation ends, through shortTipAnimationListener.
        animateShortNumberIn();
    }

    /**
     * 短号展开动画结束后显示提示
     */
    private Animation.AnimationListener shortTipAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Ties the explanation dialog to the end of the field's slide-in animation, so the
            // dialog appears after the field is visible.
            showShortNumberTip();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void animateShortNumberIn() {
        Animation animIn = AnimationUtils.loadAnimation(this,R.anim.contact_short_edit_in);
        Animation animTipOut = AnimationUtils.loadAnimation(this,R.anim.contact_short_tip_out);
        // The tip's out-animation and the field's in-animation are started together. The
        // visibilities are then switched right away, so the layout already holds its final state
        // while the animations play.
        shortNumberTip.startAnimation(animTipOut);

        shortNumberItem.startAnimation(animIn);
        shortNumberTip.setVisibility(View.GONE);
        shortNumberItem.setVisibility(View.VISIBLE);
        // Only the field animation carries the listener, so the tip's out-animation has no
        // follow-up step.
        animIn.setAnimationListener(shortTipAnimationListener);
    }

    
    /**
     * Explains short numbers with a single confirm button. Confirming opens the soft keyboard on
     * the short-number field, so the user can type straight away, and then dismisses the dialog.
     */
    private void showShortNumberTip() {
        String title = getString(R.string.short_number);
        String text = getString(R.string.tips_short_number_txt)
                + "\n" + getString(R.string.tips_short_number_not_open_txt);
        String confirm = getString(R.string.i_know_str);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, text, confirm);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                EditTextUtils.showSoftInputFromWindow(shortNumberEdit.getEdit());
                DialogUtil.dismissDialog(dialog);
            }
        });
        shortNumberDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(shortNumberDialog);
    }

    /**
     * Builds the DbContact from the current inputs and sends it to the service. In school mode,
     * the school number is stored as the long number.
     */
    private void createContact() {
        DbContact user = new DbContact();
        if (schoolMode) {
            user.setLongNumber(schoolNumberEdit.getText().toString());
        } else {
            user.setLongNumber(getLongNumber());
        }
        // The short number is read whatever the mode, so a short number entered before switching
        // to a XUT relation is still attached. An empty short number is left unset.
        if (!TextUtils.isEmpty(getShortNumber())) {
            user.setShortNumber(getShortNumber());
        }
        user.setWatchId(getWatchId());
        user.setSalutation(getRelation());
        user.setStatus(0);
        if (schoolMode) {
            // The contact type follows schoolMode: SCHOOL_PAGE for the school page and
            // UN_CALL_AUTO otherwise.
            user.setContactType(ContactService.ContactType.SCHOOL_PAGE);
        } else {
            user.setContactType(ContactService.ContactType.UN_CALL_AUTO);
        }

        // The role is derived from both the relation name and its type; a null type is passed
        // through to RoleUtil as is.
        user.setRole(RoleUtil.getRole(this, getRelation(), getRelationType()));

        String addTip = getResources().getString(R.string.str_adding);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(addTip), false);
        // The loading dialog cannot be cancelled, so it stays up until one of the service
        // callbacks dismisses it.
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);

        ContactServiceImpl.getInstance(getApplicationContext()).createContactAsync(user,
                new ContactService.OnCreateContactListener() {
                    @Override
                    public void onSuccess(DbContact user) {
                        // Both callbacks dismiss the loading dialog before doing anything else, so
                        // it never outlives the request result.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // When opened from the "more" entry, the new contact's long number goes to
                        // EventObserver.activateEvent. Otherwise a type-1 ContactEventBusData
                        // carrying the contact is posted. This activity is itself subscribed and
                        // also answers type 1 with back().
                        if (fromMore) {
                            EventObserver.activateEvent(user.getLongNumber(),
                                    405);
                            back();
                        } else {
                            EventBus.getDefault().post(new ContactEventBusData(1, user));
                            back();
                        }
                    }

                    @Override
                    public void onFail(CodeWapper error) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Maps known service error codes to specific toasts, while 1119 opens the
                        // batch-import dialog instead. Any other code shows the operation_fail
                        // text with the code appended; for example, code 2001 gives that text
                        // followed by "2001".
                        switch (error.code) {
                            case 1003:
                                ToastUtil.toastNormal(R.string.net_warn,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1005:
                                ToastUtil.toastNormal(R.string.net_connect_server_fail,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1105:
                                ToastUtil.toastNormal(R.string.add_contact_twice_fail,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1111:
                                ToastUtil.toastNormal(R.string.contact_max_bind_count_over,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1114:
                                ToastUtil.toastNormal(R.string.contact_already_is_friend,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1121:
                                ToastUtil.toastNormal(R.string.number_must_over_two,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1119:
                                showBatchImportTip();
                                break;
                            case 1127:
                                ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1130:
                                ToastUtil.toastNormal(R.string.remote_add_search_friend_full,
                                        Toast.LENGTH_SHORT);
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail) + error.code,
                                        Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    /**
     * 检查长短号输入
     */
    private boolean checkInputs() {
        // Short-circuits: the short number is only checked once the long number has passed.
        return checkLongNumber() && checkShortNumber();
    }

    /**
     * 检查长号
     */
    private boolean checkLongNumber() {
        // Trimmed, so spaces alone count as empty and raise the "please input number" toast.
        String longNumber = getLongNumber();
        if (TextUtils.isEmpty(longNumber)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
            return false;
        }
        // A single-character long number is rejected.
        if (longNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_long_number_error, Toast.LENGTH_SHORT);
            return false;
        }
        ContactSizeUtil sizeUtil = new ContactSizeUtil();
        int maxSize = sizeUtil.getMaxSize(ContactPhoneActivity.this);
        // Checks capacity with the same rule as the school path: the stored count must stay below
        // ContactSizeUtil's maximum.
        if (getContactCount() >= maxSize) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 检查短号
     */
    private boolean checkShortNumber() {
        String shortNumber = getShortNumber();

        // Only a length of exactly 1 fails. An empty short number is allowed because it is
        // optional: "" passes, "5" fails and "66" passes.
        if (!(shortNumber.length() <= 0 || shortNumber.length() >= 2)) {
            ToastUtil.toastNormal(R.string.contact_short_number_error, Toast.LENGTH_SHORT);
            return false;
        }

        ContactDao db = new ContactDao(ContactPhoneActivity.this);
        // A short number must not repeat a stored short number or equal any stored long number of
        // this watch. An empty short number skips both tests.
        List<String> shortNumbers = db.queryShortNumbersByWatchId(getWatchId());
        if (shortNumbers != null && !shortNumbers.isEmpty()) {
            if (!TextUtils.isEmpty(shortNumber) && shortNumbers.contains(shortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
                return false;
            }
        }

        List<String> longNumbers = db.queryLongNumbersByWatchId(getWatchId());
        if (longNumbers != null && !longNumbers.isEmpty()) {
            if (!TextUtils.isEmpty(shortNumber) && longNumbers.contains(shortNumber)) {
                ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number,
                        Toast.LENGTH_SHORT);
                return false;
            }
        }

        ContactSizeUtil sizeUtil = new ContactSizeUtil();
        int maxSize = sizeUtil.getMaxSize(ContactPhoneActivity.this);
        // Repeats the capacity check only when a short number was given; an empty short number
        // skips it.
        if (!TextUtils.isEmpty(shortNumber) && getContactCount() >= maxSize) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * 获取联系人数量
     */
    private int getContactCount() {
        // Counts from the local database for the current watch id, which is null when no watch is
        // selected.
        ContactDao contactDao = new ContactDao(ContactPhoneActivity.this);
        return contactDao.countContactsByWatchId(getWatchId());
    }

    
    /**
     * Asks for confirmation of a long number whose length is not 11. The format argument is the
     * length as a string. "Input again" only closes the dialog, so the user can edit the field.
     */
    private void confirmLongNumber(String number) {
        String tipText = getString(R.string.contact_warm_tip);
        //非正常长号
        String longTip = String.format(getString(R.string.contact_make_sure_long_number_txt),
                String.valueOf(number.length()));
        String cancel = getString(R.string.input_again);
        String confirm = getString(R.string.confirm);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(tipText, longTip, cancel, confirm);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // The contact is created before the confirmation dialog is dismissed; the loading
                // dialog shown by createContact replaces it on screen.
                createContact();
                DialogUtil.dismissDialog(dialog);
            }
        });
        longNumberConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(longNumberConfirmDialog);
    }

    private String getLongNumber() {
        // Trimmed, so leading or trailing spaces do not count toward the 11-character test or the
        // length checks.
        return longNumberEdit.getText().toString().trim();
    }

    private String getShortNumber() {
        return shortNumberEdit.getText().toString().trim();
    }

    private String getWatchId(){
        // Returns null when there is no current watch; that null is passed on to the DAO queries
        // and to DbContact.
        WatchAccount childWatch = AccountInfoApi.getCurrentWatch(this);
        return (childWatch != null) ? childWatch.getWatchId() : null;
    }

    private void back() {
        // Every exit path in this class, including a successful create, goes through here and
        // simply finishes the activity.
        finish();
    }

    private View.OnClickListener longNumberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            inputTarget = 0;
            requestContactPick();
        }
    };

    private View.OnClickListener shortNumberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            inputTarget = 1;
            requestContactPick();
        }
    };

    private View.OnClickListener schoolNumberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputTarget = 2;
            requestContactPick();
        }
    };

    /**
     * Requests contact permission first. If granted, it opens the system phone picker with request
     * code 1. If starting the picker throws, for example because no app handles it, the
     * contact_limit toast is shown. If permission is denied, the permission explanation dialog is
     * shown instead.
     */
    private void requestContactPick() {
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        // 用startActivityForResult方法，待会儿拿到返回数据
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastUtil.toastNormal(R.string.contact_limit,
                                Toast.LENGTH_SHORT);
                    }
                    // Returning here keeps the permission dialog below from also appearing after a
                    // granted request.
                    return;
                }
                DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(ContactPhoneActivity.this));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData data) {
        // Type 1 is the code posted after a successful add, so any such event closes this page;
        // other types are only logged.
        switch (data.getType()) {
        case 1:
            back();
            break;
        default:
            LogUtil.d("other type");
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CONTACT_SELECT_RELATION:
                // A null result, for example when the picker is left without a choice, keeps the
                // previous relation and mode.
                if(data != null) {
                    String selected = data.getStringExtra("contact_select_relation");
                    RoleUtil.RlType roleCode = (RoleUtil.RlType)data.getSerializableExtra("contact_select_relation_type");
                    LogUtil.d("onActivityResult: " + selected + "type:" + roleCode);
                    setRelation(selected);
                    setRelationType(roleCode);
                    // A XUT relation switches to the school page and shows the feedback icon. Any
                    // other relation returns to the long/short layout, so switching back and forth
                    // keeps the text already typed in each field.
                    if (RoleUtil.RlType.XUT == roleCode) {
                        schoolMode = true;
                        titleRightView.setVisibility(View.VISIBLE);
                        schoolPageLayout.setVisibility(View.VISIBLE);
                        customContactLayout.setVisibility(View.GONE);
                    } else {
                        schoolMode = false;
                        titleRightView.setVisibility(View.GONE);
                        schoolPageLayout.setVisibility(View.GONE);
                        customContactLayout.setVisibility(View.VISIBLE);
                    }
                    // Re-evaluates the long-number button look, because choosing a relation does
                    // not fire longNumberWatcher.
                    String number = longNumberEdit.getText().toString();
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(getRelation())) {
                        phoneOkView.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.bg_btn_yellow_long));
                    } else {
                        phoneOkView.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.bg_btn_yellow_long_disable));
                    }
                    relationText.setText(selected);
                } else {
                    LogUtil.w("onActivityResult: data is null");
                }
                break;

            case 1:
                // Only a successful pick is handled. The picked row's URI is queried for its
                // NUMBER column through a CursorLoader, and AddressCursorLoader receives the
                // result.
                if (resultCode == Activity.RESULT_OK) {
                    CursorLoader loader = new CursorLoader(this, data.getData(),
                            new String[]{Phone.NUMBER},
                            null, null, null);
                    final AddressCursorLoader addressCursorLoader = new AddressCursorLoader();
                    // The listener id 1 is the only one registered on this loader.
                    loader.registerListener(1, addressCursorLoader);
                    loader.startLoading();
                }
                break;

            default:
                LogUtil.i("no condition");
                break;
        }
    }

    /**
     * Handles the picker query: it takes only the first row, strips spaces and hyphens, and hands
     * the number to fillNumber. For example, "12-34 56" becomes "123456".
     */
    public class AddressCursorLoader implements Loader.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(Loader loader, Object data) {
            handleCursor(loader, (Cursor) data);
        }

        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
            if(cursor == null){
                // A null cursor is reported with the contact_may_limit toast, the same one used
                // when reading the row fails.
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
                return;
            }
            try {
                int columnNumber      = cursor.getColumnIndex(Phone.NUMBER);
                //只取第一个号码
                if(cursor.moveToFirst()){
                    String number     = cursor.getString(columnNumber);
                    number     = number.replace(" ", "");
                    number     = number.replace("-", "");
                    LogUtil.w("onLoadComplete: " + number);
                    fillNumber(number);
                }
            } catch (Exception e) {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
            }
            // Closes the cursor after success, after an empty result and after a caught exception
            // alike.
            cursor.close();
        }
    }

    /**
     * Expects a cursor on a Contacts row. If HAS_PHONE_NUMBER is positive, it queries all Phone
     * rows with that contact id and collects their numbers with spaces and hyphens removed. A null
     * number is added as null. The given cursor is closed before returning.
     */
    private List<String> readPhoneNumbers(Cursor cursor) {
        List<String> numbers = new ArrayList<String>();
        // 判断联系人是否有手机号码
        int phoneCount = cursor
                .getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

        if (phoneCount > 0) {
            // 拿到id，查联系人的号码
            String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            Cursor phoneCursor = getContentResolver()
                    .query(Phone.CONTENT_URI, null,
                            Phone.CONTACT_ID + "=" + id, null, null);

            // 得到联系人所有的号码
            if (phoneCursor != null) {
                // 如果返回结果不为null且可用，那么游标首先指向结果的"之前"，因此需要将其移动到第一行
                if (phoneCursor.moveToFirst()) {
                    // Walks every phone row from the first onward; the list keeps the rows in
                    // cursor order.
                    for (; !phoneCursor.isAfterLast(); phoneCursor
                            .moveToNext()) {
                        int index = phoneCursor.getColumnIndex(Phone.NUMBER);
                        // 根据type得到电话类型
                        int type = phoneCursor.getInt(phoneCursor
                                .getColumnIndex(Phone.TYPE));
                        String number = phoneCursor.getString(index);
                        switch (type) {
                            case Phone.TYPE_MOBILE:
                                break;
                            default:
                                LogUtil.i("no condition");
                                break;
                        }

                        if (number != null) {
                            number = number.replace(" ", "");
                            number = number.replace("-", "");
                        }
                        numbers.add(number);
                    }

                    if (!phoneCursor.isClosed()) {
                        phoneCursor.close();
                    }
                }
            }
        }
        // The incoming cursor is closed here whether or not the contact had phone numbers.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return numbers;
    }

    /**
     * With no numbers it does nothing, and with one it fills that number directly. With several,
     * it shows a list dialog; choosing an item fills that number and closes the dialog, and the
     * bottom button only closes it.
     */
    private void showNumberChoices(final List<String> numbers) {
        if (numbers.size() == 0) {
            return;
        }
        if (numbers.size() == 1) {
            fillNumber(numbers.get(0));
            return;
        }
        // The list index passed back in onItemClick maps one-to-one onto this array, which is
        // built in list order.
        CharSequence[] items = numbers.toArray(new CharSequence[numbers.size()]);
        buttonCheckDialog = DialogUtil.makeButtonCheckListDialog(this,
                new ButtonCheckListBean(items, 0, getString(R.string.cancel),
                        new ButtonCheckListBean.OnClickListener() {
                            @Override
                            public void onItemClick(Dialog dialog, View v, int which) {
                                fillNumber(numbers.get(which));
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onBottomButtonClick(Dialog dialog, View v) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }), false);
        DialogUtil.showDialog(buttonCheckDialog);
    }

    /**
     * Setting the text of the long or school field fires that field's watcher, so the submit
     * button look updates without extra code.
     */
    private void fillNumber(String number) {
        if (inputTarget == 0) { // input long number
            longNumberEdit.setText(number);
            moveCursorToEnd(longNumberEdit);
        } else if (inputTarget == 1) { //short number
            shortNumberEdit.setText(number);
            moveCursorToEnd(shortNumberEdit);
        } else { // school number
            schoolNumberEdit.setText(number);
            moveCursorToEnd(schoolNumberEdit);
        }
    }

    
    private void moveCursorToEnd(BasicsEditText edit) {
        Editable e = edit.getText();
        // Places the caret after the last character, so further typing appends to the filled
        // number.
        Selection.setSelection(e, e.length());
    }

    private void openFeedback() {
        // Opens the feedback web page through H5Api, using the URL that getH5UrlWithTimeStamp
        // returns for the fixed id and the two page addresses. Reached only from the right title
        // icon, which is visible in school mode.
        H5Api.startCommonH5Activity(ContactPhoneActivity.this,
                H5Api.getH5UrlWithTimeStamp(getApplicationContext(),
                        77,
                        "https://static.app.example/watch/feedback_v4/xxt.html",
                        "https://static.app.example/watch/grey/feedback_v4/xxt.html"));
        return;
    }

    
    private void showBatchImportTip() {
        // Shown for service error code 1119 in place of a toast; its single button only closes it.
        String title = getResources().getString(R.string.reminder);
        String tip   = getResources().getString(R.string.in_batch_import);
        String cancel = getResources().getString(R.string.know);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, tip, cancel);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        batchImportDialog = DialogUtil.makeSingleBtnConfirmDialog(ContactPhoneActivity.this,
                bean, false);
        DialogUtil.showDialog(batchImportDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, ending the EventBus subscription begun in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
