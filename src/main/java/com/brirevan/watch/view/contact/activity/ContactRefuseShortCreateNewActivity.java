/*
 * Lets the user pick a relation name from a grid of preset names and images, or type a custom one,
 * and then saves a refused short number as a contact under that name. The watch id and number
 * arrive as a parcel extra. Grid taps come back through MyHandler, which records the chosen
 * position and name and enables the title-bar confirm button. Confirming calls createContact,
 * which runs the asynchronous contact creation behind a loading dialog. On success it posts two
 * EventBus events and closes this screen and ContactRefuseShortActivity; failures become toasts
 * chosen by error code.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.RelationAdapter;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.AddRefuseShortData;
import com.brirevan.watch.view.contact.bussiness.InputVerifyUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.watch.view.widget.CheckImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ContactRefuseShortCreateNewActivity extends BaseActivity {
    /**
     * Extra key under which the starting intent must put the AddRefuseShortData parcel that
     * initData reads.
     */
    public static final String INTENT_CREATE_EXTRA_DATA = "create_new_by_refuse_short_data";
    @Bind(R.id.bind_relation_select_gv)
    GridView bindRelationSelectGv;
    @Bind(R.id.titleBar_bindRelation_top)
    TitleBarView titleBarView;
    /**
     * relations and images are parallel arrays indexed by grid position; relations[9] is
     * overwritten with the custom name, so the array must hold at least ten entries.
     */
    public String[] relations;
    public int[] images;
    RelationAdapter relationAdapter;
    /**
     * Name to save: taken from relations for positions below 9, set to null when position 9 is
     * tapped, and set to the typed name once the edit dialog accepts it.
     */
    private String selectRelation;
    /**
     * Index of the last tapped grid cell, 0 before any tap.
     */
    private int position;
    LoadingDialog mLoadingDialog;

    /**
     * Cell currently shown as checked, kept so the next tap can uncheck it.
     */
    private CheckImageView mCheckImageView;
    private AddRefuseShortData refuseShortData;

    private String customName;//自定义称呼的
    private EditDialog eDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        // Binding has to come before titleBarView is used below and before initData sets the grid
        // adapter.
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.select_relation));
        // Confirm stays disabled until the handler sees the first grid tap.
        titleBarView.setRightTextViewEnable(false);
        initData();
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.operating)), false);
        // Null when the extra is missing; createContact checks for that before saving.
        refuseShortData = getIntent().getParcelableExtra(INTENT_CREATE_EXTRA_DATA);

        NormalRelationImgsUtil util = new NormalRelationImgsUtil();

        relations = util.getNormalRelations(this);
        images = util.getNormalImages(this);

        // The handler keeps only a weak reference to this activity, so messages queued for it
        // cannot keep the activity alive after it is destroyed.
        relationAdapter = new RelationAdapter(this, relations, images, new MyHandler(this));
        bindRelationSelectGv.setAdapter(relationAdapter);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.tv_titleBarView_right:
                // With a name already chosen the contact is saved at once; otherwise either the
                // custom-name dialog opens or a toast asks for a selection.
                if (!TextUtils.isEmpty(selectRelation)){
                    createContact(selectRelation);
                } else if(position == 6) {
                    showEditRelation();
                } else {
                    ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
                }
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    private void createContact(String salutation) {
        // Repeats the empty-name guard because createContact can be reached only through onClick,
        // but the toast keeps it harmless if called with an empty name.
        if (TextUtils.isEmpty(salutation)) {
            ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
            return;
        }
        // Both the watch id and the short number are required; missing data stops here with an
        // error toast before any dialog is shown.
        if (refuseShortData == null || TextUtils.isEmpty(refuseShortData.getWatchId()) || TextUtils.isEmpty(refuseShortData.getShortNumber())) {
            ToastUtil.toastNormal(R.string.add_refuse_data_error, Toast.LENGTH_SHORT);
            return;
        }
        DbContact contact = new DbContact();
        // The short number is stored in the long-number field, not hidden (flag 0), with status 0
        // and the UN_CALL_AUTO contact type.
        contact.setLongNumber(refuseShortData.getShortNumber());
        contact.setLongNumberIsHide(0);
        contact.setWatchId(refuseShortData.getWatchId());
        contact.setSalutation(salutation);
        contact.setStatus(0);
        contact.setContactType(ContactService.ContactType.UN_CALL_AUTO);

        // Both callbacks dismiss this dialog, so every outcome closes it.
        DialogUtil.showDialog(mLoadingDialog);
        ContactServiceImpl.getInstance(this).createContactAsync(contact, new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact contact) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                // Two events go out: type 1 carries the saved contact, and
                // notifyAddRefuseShortSuccess sends type 17 with the watch id and number.
                EventBus.getDefault().post(new ContactEventBusData(1, contact));
                notifyAddRefuseShortSuccess(contact);
                // Closes this screen and then ContactRefuseShortActivity through the activity
                // manager.
                finish();
                AppActivityManager.getInstance().finishActivity(ContactRefuseShortActivity.class);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Each known code picks a fixed message; 1003 alone uses the fail-style toast.
                switch (codeWapper.code) {
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    case 1111:
                        ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                        break;
                    case 1130:
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        break;
                    case 1114:
                        ToastUtil.toastNormal(R.string.contact_already_is_friend, Toast.LENGTH_SHORT);
                        break;
                    case 1105:
                        ToastUtil.toastNormal(R.string.add_contact_twice_fail, Toast.LENGTH_SHORT);
                        break;
                    case 1003:
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, Toast.LENGTH_SHORT);
                        break;
                    default:
                        // Any other code is appended to the generic message, so code 1200 shows
                        // the operation_fail text followed by 1200.
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the loading dialog is dismissed here; releaseDialogs also covers the edit dialog.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(eDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 显示编辑亲属关系弹框
     */
    private void showEditRelation() {
        // content only decides the hint: with position 9 and an earlier custom name the hint is
        // empty, otherwise the hint asks for a name.
        String content = "";
        if (position == 9 && customName != null) {
            content = customName;
        }
        String hint = "";
        if (content.length() <= 0) {
            hint = getString(R.string.input_name);
        }
        eDialog = DialogUtil.makeEditDialog(
                this,
                new EditDialogBean(
                        getString(R.string.custom_name),
                        null,
                        0x11,
                        hint,
                        getString(R.string.cancel),
                        getString(R.string.ensure),
                        new EditDialogBean.OnClickListener() {
                            @Override
                            public void onCreate(EditText editText) {
                                // Gives the filter a pattern matching runs of anything other than
                                // digits, ASCII letters, apostrophes and CJK ideographs, together
                                // with the name length cap from InputVerifyUtil.
                                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", InputVerifyUtil.MAX_NAME_LENGTH);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, final String name, View view, EditText editText) {
                                // The dialog stays open when check rejects an empty name, so the
                                // user can type again.
                                if (check(name)) {
                                    DialogUtil.dismissDialog(dialog);
                                }
                            }

                            @Override
                            public void onLeftClick(Dialog dialog, String name, View view, EditText editText) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }
                ),
                false
        );
        // Not cancelable, so only the two buttons close it.
        eDialog.setCancelable(false);
        DialogUtil.showDialog(eDialog);
    }

    /**
     * Accepts a non-empty name, writes it into customName, selectRelation and relations[9], and
     * refreshes the grid so cell 9 shows it; an empty name gets a toast and returns false.
     */
    private boolean check(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
            return false;
        } else {
            customName = name;
            selectRelation = name;
            relations[9] = name;
            relationAdapter.notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Handles grid-tap messages on the main thread through a weak reference; if the activity has
     * already been collected, the message is logged and dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ContactRefuseShortCreateNewActivity> mActivityRef;

        public MyHandler(ContactRefuseShortCreateNewActivity activity) {
            mActivityRef = new WeakReference<ContactRefuseShortCreateNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ContactRefuseShortCreateNewActivity selectRelationAty = mActivityRef.get();
            if (selectRelationAty == null) {
                LogUtil.i("now ContactRefuseShortCreateNewActivity is null!");
                return;
            }
            switch (message.what) {
                // Expects arg1 to be the tapped grid position and obj the tapped CheckImageView.
                case 0x100:
                    int messagePosition = message.arg1;
                    CheckImageView imageView = (CheckImageView) message.obj;

                    // Unchecks the previous cell first, so at most one cell is checked at a time.
                    if (selectRelationAty.mCheckImageView != null) {
                        selectRelationAty.mCheckImageView.setChecked(false);
                        selectRelationAty.mCheckImageView = null;
                    }

                    selectRelationAty.mCheckImageView = imageView;

                    selectRelationAty.titleBarView.setRightTextViewEnable(true);
                    selectRelationAty.relationAdapter.pressItem(messagePosition);
                    selectRelationAty.position = messagePosition;
                    // Positions 0 to 8 take the preset name, and position 9 clears the name and
                    // opens the custom dialog. A higher position keeps the previous name but still
                    // moves the check mark.
                    if (messagePosition < 9) {
                        selectRelationAty.selectRelation = selectRelationAty.relations[messagePosition];
                    } else if (messagePosition == 9) {
                        selectRelationAty.selectRelation = null;
                        selectRelationAty.showEditRelation();
                    }
                    imageView.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Rebuilds an AddRefuseShortData from the saved contact, reading the short number back from
     * its long-number field, and posts it as event type 17; a null contact sends nothing.
     */
    private void notifyAddRefuseShortSuccess(DbContact dbContact) {
        if (dbContact != null) {
            AddRefuseShortData addRefuseShortData = new AddRefuseShortData();
            addRefuseShortData.setWatchId(dbContact.getWatchId());
            addRefuseShortData.setShortNumber(dbContact.getLongNumber());
            ContactEventBusData data = new ContactEventBusData(17, addRefuseShortData);
            EventBus.getDefault().post(data);
        }
    }
}
