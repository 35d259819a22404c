/*
 * Shows one watch contact taken from the "selectContactParcelable" intent extra and lets the user
 * edit its salutation and long number or delete it. initData fills the views and snapshots their
 * trimmed text. The edit dialogs change only the on-screen text, plus the in-memory salutation.
 * When the user leaves through the title-bar button or the back key, hasChanges compares the
 * current text with the snapshot; on a difference, updateContact sends the contact through
 * ContactService and the page closes after the reply. Events 4 and 5 close the page for matching
 * watches, and event 401 is raised after a successful update or delete.
 */
package com.brirevan.contact.activity;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Map;

/**
 * Description : 儿童手表应用联系人详情
 */
public class ContactSpDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only ever shows the default avatar drawable, drawn as a circle by refreshHeadAndName.
     */
    SimpleDraweeView headIv;

    /**
     * Shows the salutation; its trimmed text is what saveOriginalValues and hasChanges compare.
     */
    TextView relationTv;

    RelativeLayout numberRl;

    /**
     * Holds the pending number: edits land here first, and saveContact copies this text into
     * contact only when saving.
     */
    TextView phoneNumberTv;

    TextView deleteBtn;

    ImageView tipIv;

    /**
     * Title-bar back button; onClick routes it through hasChanges before leaving.
     */
    ImageView leftIv;

    private RelativeLayout nickRl;
    private RelativeLayout headRl;

    /**
     * Decides whether tapping the head row opens the zoom page.
     */
    private ContactVersionUtil contactVersionUtil;

    /**
     * Kept as fields so releaseDialogs can dismiss them; a new instance is built each time a
     * dialog is shown.
     */
    private EditDialog editNameDialog;
    private EditDialog editNumberDialog;

    private Dialog deleteDialog;
    /**
     * Built once in initData before any early return, so updateContact and onDestroy find it set.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Watch id of the current watch; events 4 and 5 close the page only when they refer to it. It
     * stays null if initData returns early.
     */
    private String mWatchId;

    /**
     * Built from the selected-contact extra and mutated in place by saveSalutation and saveContact
     * before it is sent.
     */
    private DbContact contact;

    /**
     * Snapshot taken right after the first refresh; hasChanges compares against it.
     */
    private String originalNumber;
    private String originalName;
    /**
     * Refreshed by saveCurrentValues on every hasChanges call.
     */
    private String currentNumber;
    private String currentName;

    /**
     * 事件消费
     */
    private EventListener eventListener = new EventListener() {
        // Handles only the two ids registered in onCreate; any other event id falls through both
        // branches and does nothing.
        @Override
        public void onEventDispense(int eventId, Object eventData) {
            super.onEventDispense(eventId, eventData);
            if (4 == eventId) {
                // The map is looked up by the watch id, and the result is compared with the
                // logged-in mobile id; e.g. {watchA: m1}, mWatchId watchA and login m1 closes the
                // page.
                Map<String, String> map = (Map<String, String>) eventData;
                String mobileId = AccountInfoApi.getMobileAccount(ContactSpDetailActivity.this).getMobileId();

                // 将收到的信息中的mobileId和当前登录的mobileId进行比较，如果不相同，就直接抛弃掉，相同就继续走下面流程
                if (mobileId != null && map != null && mobileId.equals(map.get(mWatchId))) {
                    finish();
                } else {
                    LogUtil.i("other mobile or other watch don`t need operate");
                }

            } else if (5 == eventId) {
                String watchId = (String) eventData;

                // 将收到的信息中的watchId和当前watchId进行比较，如果不相同，就直接抛弃掉，相同就继续走下面流程
                if (watchId != null && watchId.equals(mWatchId)) {
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sp_detail);
        // 事件消费
        EventObserver.register(eventListener, 4, 5);
        // initView must run first because initListener and initData both use the views it finds.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        headIv = (SimpleDraweeView) findViewById(R.id.contact_sp_detail_head);
        relationTv = (TextView) findViewById(R.id.contact_sp_detail_relation);
        phoneNumberTv = (TextView) findViewById(R.id.contact_sp_detail_phone_number);
        deleteBtn = (TextView) findViewById(R.id.contact_sp_detail_delete_btn);
        numberRl = (RelativeLayout) findViewById(R.id.contact_sp_detail_number_rl);
        nickRl = (RelativeLayout) findViewById(R.id.contact_sp_detail_nick_rl);
        headRl = (RelativeLayout) findViewById(R.id.contact_sp_detail_head_rl);
        tipIv = (ImageView) findViewById(R.id.contact_sp_detail_tip_iv);
        leftIv = (ImageView) findViewById(R.id.iv_titleBarView_left);
    }

    private void initListener() {
        leftIv.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        nickRl.setOnClickListener(this);
        numberRl.setOnClickListener(this);
        headRl.setOnClickListener(this);
    }

    /**
     * If either extra is missing or there is no current watch, it returns before filling the
     * views, so the originals stay null.
     */
    private void initData() {
        tipIv.setImageResource(R.drawable.address_book_contacts);
        contactVersionUtil = new ContactVersionUtil(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);

        ContactParcelable contactParcelable = getIntent().getParcelableExtra("selectContactParcelable");
        ContactParcelable firstContactParcelable = getIntent().getParcelableExtra("firstContactParcelable");
        // Both extras must be present, although only the selected contact is converted and used
        // here.
        if (contactParcelable == null || firstContactParcelable == null) {
            return;
        }

        contact = Contact2ParcelableUtil.toContact(contactParcelable);

        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(getApplicationContext());
        if (currentWatch == null) {
            ToastUtil.toastNormal(R.string.contact_connect_watch_failed, ToastUtil.LENGTH_SHORT);
            return;
        }
        mWatchId = currentWatch.getWatchId();

        // Refresh must come before the snapshot, since the snapshot reads the displayed text
        // rather than the contact fields.
        refreshView();
        saveOriginalValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Unregisters the same ids 4 and 5 that onCreate registered.
        EventObserver.unRegister(eventListener, 4, 5);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(editNameDialog);
        DialogUtil.dismissDialog(editNumberDialog);
        DialogUtil.dismissDialog(deleteDialog);
    }

    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A save only starts the async update; the key event is still passed to super in the same
        // call whether or not a save began.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && hasChanges()) {
            save();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void saveOriginalValues() {
        originalNumber = getPhoneNumberText();
        originalName = getRelationText();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With changes, save runs and the page closes when the server replies; without changes, it
        // finishes at once.
        if (id == R.id.iv_titleBarView_left) {
            if (hasChanges()) {
                save();
            } else {
                back();
            }
        } else if (id == R.id.contact_sp_detail_delete_btn) {
            showDeleteDialog();
        } else if (id == R.id.contact_sp_detail_nick_rl) {
            onNickRlClick();
        } else if (id == R.id.contact_sp_detail_number_rl) {
            onNumberRlClick();
        } else if (id == R.id.contact_sp_detail_head_rl) {
            onHeadRlClick();
        }
    }

    /**
     * Also used after a successful update, through reloadContact.
     */
    private void refreshView() {
        refreshHeadAndName();
        setPhoneNumber(contact.getLongNumber());
    }

    private void refreshHeadAndName() {
        relationTv.setText(contact.getSalutation());
        FrescoUtil.with(headIv).setAsCircle().load(R.drawable.avatar_img_xiaoxunt_default);
    }

    private void setPhoneNumber(String number) {
        phoneNumberTv.setText(number);
    }

    private String getPhoneNumberText() {
        // The text is trimmed, so leading or trailing spaces alone never count as a change.
        return phoneNumberTv.getText().toString().trim();
    }

    private String getRelationText() {
        return relationTv.getText().toString().trim();
    }

    private void onNickRlClick() {
        showNameEditDialog();
    }

    private void onHeadRlClick() {
        // Does nothing unless head images are enabled and the contact has an id. The contact
        // passed on carries any unsaved salutation edit, because saveSalutation mutates it
        // directly.
        boolean isHeadImageEnabled = contactVersionUtil.isHeadImgEnabled();
        if (!isHeadImageEnabled) {
            return;
        }

        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }

        Intent intent = new Intent(ContactSpDetailActivity.this, ContactHeadImageZoomActivity.class);
        intent.putExtra("intent_selete_contact", Contact2ParcelableUtil.toContactParcelable(contact));
        startActivity(intent);
    }

    /**
     * 显示修改称呼对话框
     */
    private void showNameEditDialog() {
        String leftBtnText = getString(R.string.modify_name);
        String rightBtnText = getString(R.string.cancel);
        // Captured for the prefill; because the dialog is rebuilt on each tap, it reflects the
        // latest accepted salutation.
        final String salutation = contact.getSalutation();
        String editText = getString(R.string.confirm);
        EditDialogBean editDialogBean = new EditDialogBean(leftBtnText, null, rightBtnText, editText);
        editDialogBean.setContentTextGravity(Gravity.CENTER);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText et, ImageView iv, TextView errorInfo) {
                if (!TextUtils.isEmpty(salutation)) {
                    et.setText(salutation);
                    et.setSelection(salutation.length());
                }
                EditTextUtils.setInputFilter(et, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String inputText, View leftBtn, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputText, View rightBtn, EditText editText) {
                // The dialog stays open when saveSalutation returns false, which happens for empty
                // input and also for input equal to the current salutation.
                if (saveSalutation(inputText)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editNameDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        // Not cancelable, so only its two buttons close it.
        editNameDialog.setCancelable(false);
        DialogUtil.showDialog(editNameDialog);
    }

    /**
     * 保存称呼
     *
     * @return true:可以关闭对话框；false:不能关闭
     */
    private boolean saveSalutation(String salutation) {
        // Only updates memory and the view; the server sees the new salutation when the page is
        // left. Example: the current value "Dad" with input "Dad" returns false, while input
        // "Papa" sets both and returns true.
        if (salutation == null || "".equals(salutation)) {
            return false;
        }

        if (salutation.equals(contact.getSalutation())) {
            return false;
        }

        contact.setSalutation(salutation);
        relationTv.setText(salutation);
        return true;
    }

    private void onNumberRlClick() {
        showNumberEditDialog();
    }

    /**
     * 显示修改儿童手表手机号码对话框
     */
    private void showNumberEditDialog() {
        String leftBtnText = getString(R.string.contact_modify_sp_number);
        String contentText = getString(R.string.contact_modify_sp_number_content);
        String rightBtnText = getString(R.string.cancel);
        String editText = getString(R.string.confirm);

        // Used only to prefill the editor; the confirm handler reads the displayed number instead.
        final String longNumber = contact.getLongNumber();
        EditDialogBean editDialogBean = new EditDialogBean(leftBtnText, contentText, rightBtnText, editText);
        editDialogBean.setContentTextGravity(Gravity.CENTER);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText et, ImageView iv, TextView errorInfo) {
                // Numeric input type, so the dialog keyboard offers digits.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (!TextUtils.isEmpty(longNumber)) {
                    et.setText(longNumber);
                    et.setSelection(longNumber.length());
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, String inputText, View leftBtn, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputText, View rightBtn, EditText editText) {
                // The number shown is read at click time, not the captured longNumber, so it
                // reflects any earlier edit.
                if (validateAndSetNumber(getPhoneNumberText(), inputText)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        editNumberDialog.setCancelable(false);
        DialogUtil.showDialog(editNumberDialog);
    }

    /**
     * 校验并设置号码
     *
     * @return true:可以关闭对话框；false:不能关闭
     */
    private boolean validateAndSetNumber(String oldNumber, String newNumber) {
        // The accepted length is 2 to 20 characters inclusive: "5" is rejected and "12" is
        // accepted. Only the displayed text changes; contact gets the number in saveContact.
        if (TextUtils.isEmpty(newNumber)) {
            ToastUtil.toastNormal(R.string.please_input_number, ToastUtil.LENGTH_SHORT);
            return false;
        }

        if (newNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_sp_number_must_over_one, ToastUtil.LENGTH_SHORT);
            return false;
        }

        if (newNumber.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, ToastUtil.LENGTH_SHORT);
            return false;
        }

        // An unchanged number also returns true, so the dialog closes without touching the view.
        if (isChanged(oldNumber, newNumber)) {
            phoneNumberTv.setText(newNumber);
            return true;
        }

        return true;
    }

    /**
     * 检查内容是否被改变
     */
    private boolean isChanged(String originalValue, String valueToCompare) {
        // Null and empty are treated alike. ("123","123") gives false, ("123","") gives true,
        // (null,"123") gives true, and ("","") gives false.
        if (originalValue != null && !"".equals(originalValue)) {
            return !(valueToCompare != null && !"".equals(valueToCompare) &&
                    originalValue.equals(valueToCompare));
        }
        return valueToCompare != null && !"".equals(valueToCompare);
    }

    private void saveCurrentValues() {
        currentNumber = getPhoneNumberText();
        currentName = getRelationText();
    }

    /**
     * 和原值比较，看内容是否被改变
     */
    private boolean hasChanges() {
        // The number is compared through isChanged, but the name uses plain equals and counts only
        // when originalName is non-null, so after an early return in initData a renamed salutation
        // is not detected.
        saveCurrentValues();
        return isChanged(originalNumber, currentNumber) ||
                (originalName != null && !originalName.equals(currentName));
    }

    private void showDeleteDialog() {
        String btnText = getString(R.string.contact_delete_sp);
        String tipText = getString(R.string.contact_delete_sp_tips);
        String cancelText = getString(R.string.cancel);
        String confirmText = getString(R.string.confirm);

        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(btnText, tipText, cancelText, confirmText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // The delete request starts before the dialog is dismissed; the result arrives
                // later in deleteContact's callbacks.
                deleteContact();
                DialogUtil.dismissDialog(dialog);
            }
        });
        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    private void save() {
        saveContact();
    }

    private void saveContact() {
        // The salutation is already in contact from saveSalutation; only the number has to be
        // copied from the view.
        contact.setLongNumber(getPhoneNumberText());
        // 保存后需要finish当前页面
        updateContact(contact, true);
    }

    private void updateContact(DbContact contactToUpdate, final boolean finish) {
        if (contactToUpdate == null) {
            return;
        }
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);

        final NetContactInfo netContactInfo = new NetContactInfo();
        netContactInfo.setId(contactToUpdate.getContactId());
        netContactInfo.setWatchId(contactToUpdate.getWatchId());
        netContactInfo.setMobileNumber(contactToUpdate.getLongNumber());
        // Both hide flags fall back to 1 when the contact has none.
        netContactInfo.setMobileNumberIsHide(contactToUpdate.getLongNumberIsHide() == null ? 1 : contactToUpdate.getLongNumberIsHide());
        netContactInfo.setShortNumber(contactToUpdate.getShortNumber());
        netContactInfo.setNumberId(contactToUpdate.getNumberId());
        netContactInfo.setShortNumberIsHide(contactToUpdate.getShortNumberIsHide() != null ? contactToUpdate.getShortNumberIsHide() : 1);
        netContactInfo.setSalutation(contactToUpdate.getSalutation());
        netContactInfo.setType(contactToUpdate.getContactType());

        // The role is derived from the salutation, so renaming the contact can change the role
        // sent.
        int role = RoleUtil.getRole(ContactSpDetailActivity.this, contactToUpdate.getSalutation(), RoleUtil.RlType.XUT);
        netContactInfo.setRole(role);

        ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
        service.updateContactInfoAsync(netContactInfo, new ContactService.OnUpdateContactInfoListener() {
            @Override
            public void onSuccess(DbContact updatedContact) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Only the salutation is taken from the server's contact; the number stays as
                // sent.
                contact.setSalutation(updatedContact.getSalutation());

                // Repaint, then raise 401, then optionally finish, so listeners are notified
                // before the page closes.
                reloadContact();
                notifyContactChanged();
                if (finish) {
                    back();
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // 1121		不能少于2位数号
                // 1105		用户已存在
                switch (codeWapper.code) {
                    case 1105:
                    case 1114:
                        ToastUtil.toastNormal(R.string.number_already_exist, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, ToastUtil.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                        break;
                }

                // The page closes after a failure too, not only after success.
                back();
            }
        });
    }

    private void deleteContact() {
        ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
        // Success toasts, raises 401 and closes the page; failure only toasts, so the page stays
        // open.
        service.deleteContactAsync(contact.getContactId(), new ContactService.OnDeleteContactListener() {
            @Override
            public void onSuccess() {
                ToastUtil.toastNormal(R.string.delete_success, ToastUtil.LENGTH_SHORT);
                notifyContactChanged();
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
            }
        });
    }

    private void reloadContact() {
        refreshView();
    }

    private void notifyContactChanged() {
        // Event 401 is raised with no payload.
        EventObserver.activateEvent(null, 401);
    }

}
