/*
 * Shows one school/parent contact of the current watch, lets the user edit its salutation and
 * number in dialogs, and saves or deletes it through ContactServiceImpl. When both contact extras
 * are present and a current watch exists, startup fills the views from the contact and then reads
 * the shown salutation and number back as a baseline. Edits only change the views and
 * mSelectContact. Leaving through the title-bar back button or the back key compares the views
 * with that baseline; if anything differs, one update is sent and the screen finishes whether it
 * succeeds or fails. Deletion is confirmed in a dialog, and EventBus events about the current
 * watch can close the screen.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactVersionUtil;
import com.brirevan.watch.view.contact.bussiness.InputVerifyUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactSpDetailActivity extends BaseActivity {
    @Bind(R.id.contact_sp_detail_head)
    SimpleDraweeView contactSpDetailHead;
    @Bind(R.id.contact_sp_detail_relation)
    TextView contactSpDetailRelation;
    @Bind(R.id.contact_sp_detail_phone_number)
    TextView contactSpDetailPhoneNumber;
    @Bind(R.id.contact_sp_detail_delete_btn)
    TextView contactSpDetailDeleteBtn;
    @Bind(R.id.contact_sp_detail_number_rl)
    RelativeLayout contactSpDetailNumberRl;
    @Bind(R.id.contact_sp_detail_tip_iv)
    ImageView contactSpDetailTipIv;
    private StateManager stateManager;
    /**
     * Contact being shown; an accepted salutation is written here at once, while the number is
     * copied in only at save time.
     */
    private DbContact mSelectContact;
    /**
     * Compared with the watch id in EventBus events to decide whether this screen should finish.
     */
    private String mWatchId;
    private ContactVersionUtil mContactVersionUtil; // 版本控制的类
    /**
     * Baseline read once from the views in restoreOldData; it stays null when no current watch was
     * found.
     */
    private String mOldSchoolPagerNumber;// 编辑前的学校/家长号
    private String mOldSchoolPagerRelation;
    /**
     * Refreshed from the views on each isNeedUpdateData call.
     */
    private String mNewSchoolPagerNumber;// 修改后的学校/家长号
    private String mNewSchoolPagerRelation;
    /**
     * Created once in initData with empty text; updateContact sets its text before showing it.
     */
    private LoadingDialog mLoadingDialog;
    private EditDialog modifySpNameDialog;
    private EditDialog modifySpNumDialog;
    private Dialog delDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sp_detail);
        // Views must be bound before initView and initData touch them; the EventBus registration
        // is paired with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        contactSpDetailTipIv.setImageResource(R.drawable.address_book_contacts);
    }

    private void initData() {
        mContactVersionUtil = new ContactVersionUtil(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        ContactParcelable selectContactParcelable
                = getIntent().getParcelableExtra("selectContactParcelable");
        ContactParcelable contactParcelable
                = getIntent().getParcelableExtra("firstContactParcelable");
        // When either extra is missing nothing is loaded, mSelectContact stays null and no
        // baseline is taken.
        if (selectContactParcelable != null && contactParcelable != null) {
            mSelectContact = Contact2ParcelableUtil.toContact(selectContactParcelable);
            stateManager = StateManager.getStateManager();
            WatchAccount currentWatch = stateManager.getCurrentWatch(getApplicationContext());
            if (currentWatch != null) {
                mWatchId = currentWatch.getWatchId();
                showContactMsg();
                // Must follow showContactMsg because the baseline is read back from the views,
                // trimmed like later reads, so the first comparison finds no change.
                restoreOldData();
            } else {
                ToastUtil.toastNormal(R.string.homepage_connect_failed_title, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses all four dialogs this screen may hold; a field is still null if that dialog was
     * never opened.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(modifySpNameDialog);
        DialogUtil.dismissDialog(modifySpNumDialog);
        DialogUtil.dismissDialog(delDialog);
    }

    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tests the event's own key code; with changes it only starts the asynchronous save, and
        // the event is still passed to super either way.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && isNeedUpdateData()) {
            save();// 返回执行保存修改
        }
        return super.onKeyDown(keyCode, event);
    }

    private void restoreOldData() {
        mOldSchoolPagerNumber = getSchoolPagerNumber();
        mOldSchoolPagerRelation = getSchoolPagerRelation();
    }

    @OnClick({R.id.contact_sp_detail_head_rl, R.id.contact_sp_detail_nick_rl,
            R.id.contact_sp_detail_delete_btn, R.id.iv_titleBarView_left, R.id.contact_sp_detail_number_rl})
    void onClick(View view) {
        switch (view.getId()) {
            // With changes the screen finishes only from the save callbacks; otherwise it closes
            // at once.
            case R.id.iv_titleBarView_left:
                if (isNeedUpdateData()) {
                    save(); // 点击返回执行保存修改
                } else {
                    back();
                }
                break;

            case R.id.contact_sp_detail_head_rl:
                skipZoomHeadImageActivity();
                break;
            case R.id.contact_sp_detail_nick_rl:
                changeSpName();
                break;
            case R.id.contact_sp_detail_number_rl://修改号码
                modifySpNumber();
                break;
            case R.id.contact_sp_detail_delete_btn://删除学校／家长号
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    private void showContactMsg() {
        setRelationHead();
        // The number comes from mSelectContact, so after saveToNet copies the shown number into
        // it, a refresh shows the saved value.
        setSchoolPagerNumber(mSelectContact.getLongNumber());
    }

    private void setRelationHead() {
        contactSpDetailRelation.setText(mSelectContact.getSalutation());
        FrescoUtil.with(contactSpDetailHead).load(R.drawable.avatar_img_xiaoxunt_default);
    }

    private void setSchoolPagerNumber(String school_pager_number) {
        contactSpDetailPhoneNumber.setText(school_pager_number);
    }

    private String getSchoolPagerNumber() {
        // Every comparison uses this trimmed text, so leading or trailing spaces alone never count
        // as a change.
        return contactSpDetailPhoneNumber.getText().toString().trim();
    }

    private String getSchoolPagerRelation() {
        return contactSpDetailRelation.getText().toString().trim();
    }

    private void changeSpName() {
        //显示修改称谓Dialog，供用户编辑称谓
        showModifySpNameDialog();
    }

    private void skipZoomHeadImageActivity() {
        // Returns without action when ContactVersionUtil reports no head module support, or when
        // there is no contact or its id is empty.
        if (!mContactVersionUtil.hasSupportContactHeadModule() || mSelectContact == null || TextUtils.isEmpty(mSelectContact.getContactId()))
            return;
        Intent intent = new Intent(ContactSpDetailActivity.this, ContactHeadImageZoomActivity.class);
        ContactParcelable contactParcelable = Contact2ParcelableUtil.toContactParcelable(mSelectContact);
        // The zoom screen gets the parcelable built from mSelectContact under this exact key, so
        // the key must match what that screen reads.
        intent.putExtra("intent_selete_contact", contactParcelable);
        startActivity(intent);
    }

    private void showModifySpNameDialog() {
        final String dialogTitle = getString(R.string.modify_name);
        final String negBtnText = getString(R.string.cancel);
        // Read when the dialog is built, so it prefills the last accepted salutation, including
        // one not yet saved.
        final String nickName = mSelectContact.getSalutation();
        final String posBtnText = getString(R.string.confirm);
        modifySpNameDialog
                = DialogUtil.makeEditDialog(ContactSpDetailActivity.this,
                new EditDialogBean(dialogTitle, null, Gravity.CENTER,
                        "", negBtnText, posBtnText, new EditDialogBean.OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {
                        if (!TextUtils.isEmpty(nickName)) {
                            editText.setText(nickName);
                            editText.setSelection(nickName.length());
                        }
                        // The pattern matches runs of characters other than digits, ASCII letters,
                        // the apostrophe and the CJK unified ideograph range; it is passed with
                        // InputVerifyUtil.MAX_NAME_LENGTH to EditTextUtils.setInputFilter for this
                        // field.
                        EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", InputVerifyUtil.MAX_NAME_LENGTH);
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String editContent, View view, EditText editText) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String editContent, View view, EditText editText) {
                        // Confirm closes the dialog only when the name was accepted; an empty or
                        // unchanged name leaves it open with no message.
                        if (checkEditSpNameForUpdate(editContent))
                            DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        // Not cancelable, so the back key and taps outside cannot close it; only its two buttons
        // can.
        modifySpNameDialog.setCancelable(false);
        DialogUtil.showDialog(modifySpNameDialog);
    }

    /**
     * @return 是否可以关闭
     */
    private boolean checkEditSpNameForUpdate(String nickName) {
        // Example: with salutation "Dad", entering "" or "Dad" returns false; entering "Mum"
        // stores it on mSelectContact and in the relation view and returns true. Nothing is sent
        // here; isNeedUpdateData notices the change when the user leaves.
        boolean isValid = false;
        if ((nickName != null && !"".equals(nickName)) && !nickName.equals(mSelectContact.getSalutation())) {
            isValid = true;
            mSelectContact.setSalutation(nickName); // 修改联系人的显示名称即可
            contactSpDetailRelation.setText(nickName); // 修改UI中显示的称谓
        }
        return isValid;
    }

    private void modifySpNumber() {
        //显示修改家长号码dialog，供用户对号码进行编辑操作
        showModifySpNumberDialog();
    }

    private void showModifySpNumberDialog() {
        final String dialogTitle = getString(R.string.contact_modify_sp_number);
        final String negBtnText = getString(R.string.cancel);
        final String posBtnText = getString(R.string.confirm);
        // Prefills the number stored on the contact, which changes only at save time, so after an
        // unsaved edit the dialog opens with the earlier number rather than the one shown.
        final String number = mSelectContact.getLongNumber();
        modifySpNumDialog
                = DialogUtil.makeEditDialog(ContactSpDetailActivity.this,
                new EditDialogBean(dialogTitle, null, Gravity.CENTER,
                        "", negBtnText, posBtnText, new EditDialogBean.OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {
                        // Numeric input type brings up a number keyboard for this field.
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if (!TextUtils.isEmpty(number)) {
                            editText.setText(number);
                            editText.setSelection(number.length());
                        }
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String editContent, View view, EditText editText) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String editContent, View view, EditText editText) {
                        // The comparison uses the number currently displayed in the TextView, so
                        // re-entering the original number after an unsaved edit displays it again.
                        if (checkLongNumber(getSchoolPagerNumber(), editContent))
                            DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        modifySpNumDialog.setCancelable(false);
        DialogUtil.showDialog(modifySpNumDialog);
    }

    /**
     * 更新编辑号码页面输入合法性验证
     * 如果合法，则更新学校／家长号的号码
     *
     * @param oldNumber 原号码
     * @param newNumber 用户输入的号码
     * @return 是否合法
     */
    private boolean checkLongNumber(String oldNumber, String newNumber) {
        // Accepts lengths 2 to 20. Example: "7" shows the too-short toast and returns false, so
        // the dialog stays open; a 21-digit entry shows the over-limit toast; a number equal to
        // the shown one returns true without touching the view. Only the view changes here, and
        // mSelectContact gets the number in saveToNet.
        boolean result = false;
        // 号码为空
        if (TextUtils.isEmpty(newNumber)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
        } else if (newNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_sp_number_must_over_one, Toast.LENGTH_SHORT);
        } else if (newNumber.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
        } else if (isNumberNeedUpdate(oldNumber, newNumber)) {
            // 更新号码
            contactSpDetailPhoneNumber.setText(newNumber);
            result = true;
        } else {
            result = true;
        }

        return result;
    }

    private boolean isNumberNeedUpdate(String mOldNumber, String mNewNumber) {
        // Null and empty count as the same value: null to "" is no change, "" to "123" and "123"
        // to "" are changes, and otherwise plain string inequality decides.
        boolean needUpdate = false;
        // 判断号码是否发生变化，需要联网修改
        if (mOldNumber == null || "".equals(mOldNumber)) {
            if (mNewNumber != null && !"".equals(mNewNumber))
                needUpdate = true;
        } else if (mNewNumber == null || "".equals(mNewNumber)) {
            needUpdate = true;
        } else {
            if (!mOldNumber.equals(mNewNumber))
                needUpdate = true;
        }
        return needUpdate;
    }

    private void getCurrentData() {
        mNewSchoolPagerNumber = getSchoolPagerNumber();// 修改后的学校/家长号
        mNewSchoolPagerRelation = getSchoolPagerRelation();// 修改后的学校／家长号的称谓
    }

    private boolean isNeedUpdateData() {
        getCurrentData();
        // A salutation change is detected only when a baseline exists; with a null baseline, any
        // non-empty number shown counts as a change.
        return isNumberNeedUpdate(mOldSchoolPagerNumber, mNewSchoolPagerNumber) || (mOldSchoolPagerRelation != null && !mOldSchoolPagerRelation.equals(mNewSchoolPagerRelation));
    }

    private void showDeleteDialog() {
        String title = getString(R.string.contact_delete_sp);
        String messages = getString(R.string.contact_delete_sp_tips);
        String cancelStr = getString(R.string.cancel);
        String okStr = getString(R.string.confirm);
        delDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(ContactSpDetailActivity.this,
                new DButtonDialogBean(title, messages, Gravity.LEFT, cancelStr, okStr, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        // The dialog closes right after the delete starts, without waiting; no
                        // loading dialog is shown, and the screen finishes only from the success
                        // callback.
                        deleteContact();
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(delDialog);
    }

    private void save() {
        saveToNet();
    }

    private void saveToNet() {
        // Copies the shown number onto the contact; the salutation was already set there when the
        // name dialog accepted it.
        mSelectContact.setLongNumber(getSchoolPagerNumber());
        // true makes the success path finish the screen after refreshing.
        updateContact(mSelectContact, true);
    }

    private void updateContact(DbContact contact, final boolean isNeedFinishWhenSuccess) {
        if (contact != null) {
            mLoadingDialog.setText(getString(R.string.operating));
            DialogUtil.showDialog(mLoadingDialog);
            NetContactInfo contactInfo = new NetContactInfo();
            contactInfo.setId(contact.getContactId());
            contactInfo.setWatchId(contact.getWatchId());
            contactInfo.setMobileNumber(contact.getLongNumber());
            // A null hide flag is sent as 1, both for the long number here and for the short
            // number below.
            contactInfo.setMobileNumberIsHide(contact.getLongNumberIsHide() == null ? 1 : contact.getLongNumberIsHide());
            contactInfo.setShortNumber(contact.getShortNumber());
            contactInfo.setNumberId(contact.getNumberId());
            contactInfo.setShortNumberIsHide(contact.getShortNumberIsHide() == null ? 1 : contact.getShortNumberIsHide());
            contactInfo.setSalutation(contact.getSalutation());
            contactInfo.setType(contact.getContactType());
            // The role is computed again from the salutation on each save, so a rename can change
            // the role that is sent.
            contactInfo.setRole(ContactRoleUtil.getRole(contact.getSalutation(), ContactRoleUtil.RlType.XUT));
            ContactServiceImpl.getInstance(getApplicationContext()).updateContactInfoAsync(contactInfo, new ContactService.OnUpdateContactInfoListener() {

                @Override
                public void onSuccess(DbContact bean) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // Only the salutation is taken from the returned bean; the number shown after
                    // the refresh is the one already on mSelectContact.
                    mSelectContact.setSalutation(bean.getSalutation());
                    refreshUiWhenSelectContactChange();
                    ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                    eventBusForRefresh();
                    if (isNeedFinishWhenSuccess) {
                        back();
                    }
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // 1105 and 1114 both show the number-exists message and 1121 the too-short
                    // message; any other code is added to the end of the generic failure text.
                    switch (codeWapper.code) {
                        case 1105:
                        case 1114:
                            ToastUtil.toastNormal(R.string.number_already_exist,
                                    Toast.LENGTH_SHORT);
                            break;
                        case 1121:
                            ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                            break;
                        default:
                            ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                            break;
                    }
                    // The screen closes on failure too, so unsaved edits are dropped after the
                    // toast.
                    back();
                }
            });
        }
    }

    private void deleteContact() {
        ContactServiceImpl.getInstance(getApplicationContext()).deleteContactAsync(mSelectContact.getContactId(), new ContactService.OnDeleteContactListener() {

            @Override
            public void onSuccess() {
                ToastUtil.toastNormal(R.string.delete_success, Toast.LENGTH_SHORT);
                eventBusForRefresh();
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // Failure only shows a toast; the screen stays open and the local contact is
                // unchanged.
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 当选择的联系人属性，称谓或者默认联系人状态发生改变时刷新UI
     */
    private void refreshUiWhenSelectContactChange() {
        showContactMsg();
    }

    private void eventBusForRefresh() {
        ContactEventBusData eventBusData = new ContactEventBusData();
        // Posted with type 5 after both a successful update and a successful delete.
        eventBusData.setType(5);
        EventBus.getDefault().post(eventBusData);
    }

    /**
     * Delivered on the main thread, so finish and the log calls run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        if (eventBusData != null) {
            int type = eventBusData.getType();
            switch (type) {
                // Type 14 carries a watch id string; the screen closes only when it equals
                // mWatchId.
                case 14: {// 当前手表解除绑定时结束页面
                    String currentWatchId = (String) eventBusData.getData();
                    if (currentWatchId != null && currentWatchId.equals(mWatchId)) {
                        finish();
                    } else {
                        LogUtil.i("other watch dissolve don`t need operate");
                    }
                }
                break;
                // Type 13 carries a map from watch id to mobile id; the screen closes when the
                // entry for mWatchId equals the current user's mobile id. Any other type is
                // ignored.
                case 13: {// 当前手机对当前手表的操作时结束页面
                    Map<String, String> mapInfo = (Map<String, String>) eventBusData.getData();
                    String currentMobileId = stateManager.getCurrentUser(this).getMobileId();
                    if (currentMobileId != null && mapInfo != null && currentMobileId.equals(mapInfo.get(mWatchId))) {
                        finish();
                    } else {
                        LogUtil.i("other mobile or other watch don`t need operate");
                    }
                }
                break;
            }
        }
    }
}
