/*
 * Lets the current admin pick another guardian of the watch to take over the admin role. It either
 * only hands the role over, or, when opened with START_FROM_UNBIND_EXTRA, hands it over and also
 * removes the current admin. onCreate registers for events 6 and 7, shows a loading dialog and
 * asks ContactServiceImpl for family data. Event 6 then starts an async contact load, and
 * updateCandidates splits the result into candidateContacts (guardians) and adminContact. A row
 * tap stores currentIndex, and the right title button posts MSG_SHOW_CONFIRM to MyHandler;
 * confirming posts MSG_EXCHANGE_UNBIND or MSG_EXCHANGE, which calls exchangeAdminAndDelete or
 * changeAdminOnly with the chosen candidate.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactDeleteSelfExchangeActivity extends BaseActivity {
    /**
     * Boolean intent extra read in initData; when true the confirm dialog uses the unbind wording
     * and confirming removes the current admin as well as handing over the role.
     */
    public static final String START_FROM_UNBIND_EXTRA = "start_from_unbind_activity";

    /**
     * Message codes for MyHandler: MSG_SHOW_CONFIRM carries the row index in arg1 and the
     * candidate's salutation in obj, while the two exchange codes carry only the index in arg1.
     */
    private static final int MSG_SHOW_CONFIRM = 1;

    private static final int MSG_EXCHANGE_UNBIND = 2;

    private static final int MSG_EXCHANGE = 3;

    TitleBarView titleBarView;

    TextView hintText;

    ListView contactListView;

    private LoadingDialog mLoadingDialog;

    private DeleteSelfAdapter deleteSelfAdapter;

    private String watchId;

    private boolean startFromUnbind;

    private Handler mHandler;

    private Dialog currentDialog;

    /**
     * Contact whose mobile watch type is RelationType.ADMIN in the latest load; its mobile id
     * becomes the admin id in both change requests.
     */
    DbContact adminContact;

    /**
     * Guardian contacts shown in the list; this same list object is passed to the adapter and
     * updateCandidates refills it in place, and row positions are used directly as indices into
     * it.
     */
    List<DbContact> candidateContacts = new ArrayList<>();

    /**
     * Selected row position, -1 until a row is tapped; the right title button only shows a toast
     * while it is still -1.
     */
    private int currentIndex = -1;

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int process, Object eventData) {
            super.onEventDispense(process, eventData);
            // Event 6 starts the contact reload and leaves the loading dialog up until that load
            // ends; event 7 closes the dialog and reports the error code instead.
            if (6 == process) {
                loadContactsWithDiffApply();
            } else if (7 == process) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // eventData for event 7 is cast to CodeWapper; code 1003 shows the net_warn toast,
                // and any other code is only logged.
                CodeWapper codeWapper = (CodeWapper) eventData;
                if (codeWapper.code == 1003) {
                    ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
                } else {
                    LogUtil.e("other error code:" + codeWapper);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_delect_self_exchange);
        initView();
        // Registers for the same two event ids that onDestroy unregisters, and does so before
        // initData issues the family-data request, so the listener is in place when events 6 or 7
        // come in.
        EventObserver.register(eventListener, 6, 7);
        initData();
    }

    private void initView() {
        contactListView = (ListView) findViewById(R.id.contact_lv);
        hintText = (TextView) findViewById(R.id.tv_contact_delete_self_hint);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_contactSelf_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.select_new_admin));
        titleBarView.setRightTextViewEnable(true);
        // The change-phone footer is added only when ChangePhoneApi emits true; the result is
        // observed on the main thread because it modifies the list view.
        ChangePhoneApi.isAllowToChangePhone(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    View changephoneView = LayoutInflater.from(ContactDeleteSelfExchangeActivity.this).inflate(
                            R.layout.layout_footer_listview_change_phone, null);
                    contactListView.addFooterView(changephoneView);
                    changephoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the change-phone screen with 4 as the second argument;
                            // ContactDeleteSelfExchangeButNoFamilyActivity passes 5 to the same
                            // call.
                            ChangePhoneApi.startChangePhoneActivity(ContactDeleteSelfExchangeActivity.this, 4);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same ids as onCreate, so the listener, which touches this
        // activity's views and dialogs, is no longer called after destruction.
        EventObserver.unRegister(eventListener, 6, 7);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this activity may be showing: the loading dialog and the most
        // recent confirm dialog.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(currentDialog);
    }

    private void initData() {
        // The loading dialog is created once here and reused; requestFamilyData below sets its
        // text and shows it, so it must exist first.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        watchId = AccountInfoApi.getCurrentWatchId(getApplication());
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Stays false when there are no extras or the key is absent, which selects the plain
            // change-admin path.
            startFromUnbind = getIntent().getBooleanExtra(START_FROM_UNBIND_EXTRA, false);
        }
        // The adapter is attached right after the request, and the list stays empty until event 6
        // leads to a contact load.
        requestFamilyData();
        deleteSelfAdapter = new DeleteSelfAdapter(this, candidateContacts);
        contactListView.setAdapter(deleteSelfAdapter);
        setListeners();
        String hintString = String.format(getString(R.string.exchange_admin_tip), getWatchName());
        hintText.setText(hintString);
    }

    private String getWatchName() {
        // Falls back to the default baby name string when there is no current watch or its name is
        // empty.
        String name = getString(R.string.baby_info_defaut_name);
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(this);
        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
            name = watchAccount.getName();
        }
        return name;
    }

    private void requestFamilyData() {
        mLoadingDialog.setText(getString(R.string.refresh_data_ing));
        // Made non-cancelable so the list cannot be used until the load succeeds or fails and
        // dismisses it.
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
        ContactServiceImpl.getInstance(getApplicationContext()).getFamilyData(watchId);
    }

    private void setListeners() {
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice; nothing is sent until the right title button is
                // pressed.
                currentIndex = position;
                titleBarView.setRightTextViewEnable(true);
                deleteSelfAdapter.setSelectedPosition(position);
            }
        });

        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == -1) {
                    ToastUtil.toastNormal(R.string.no_select_contact, Toast.LENGTH_SHORT);
                } else {
                    Message message = Message.obtain();
                    message.what = MSG_SHOW_CONFIRM;
                    message.arg1 = currentIndex;
                    // An index at or past the end of candidateContacts sends nothing; with three
                    // candidates, index 3 returns here.
                    if (currentIndex >= candidateContacts.size()) {
                        return;
                    }
                    message.obj = candidateContacts.get(currentIndex).getSalutation();
                    // The handler is created lazily on first use and shared with the confirm
                    // dialog's right button.
                    if (mHandler == null) {
                        mHandler = new MyHandler(ContactDeleteSelfExchangeActivity.this);
                    }
                    mHandler.sendMessage(message);
                }
            }
        });

        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void checkOtherAdmins(List<DbContact> contactList) {
        // Shows the no-others toast when no guardian can take over; a non-empty list is only
        // logged.
        if (contactList == null || contactList.isEmpty()) {
            ToastUtil.toastNormal(R.string.baby_abount_exchange_admin_no_others, Toast.LENGTH_SHORT);
        } else {
            LogUtil.i("please exchangeAndDelete the others to admin");
        }
    }

    private void showConfirmDialog(String name, int index) {
        String title;
        String message;
        // startFromUnbind selects both the title and the message template, and the candidate's
        // name fills the format argument in either template.
        if (startFromUnbind) {
            title = getString(R.string.contact_warm_tip);
            message = String.format(getString(R.string.baby_abount_exchange_admin_unbind_dialog_msg), name);
        } else {
            title = getString(R.string.baby_info_watch_change_admin_title);
            message = String.format(getString(R.string.baby_abount_exchange_admin_dialog_msg), name);
        }
        String leftText = ResUtil.getString(this, R.string.cancel);
        String rightText = ResUtil.getString(this, R.string.confirm);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, message, leftText,
                rightText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Posts the exchange with the index the dialog was opened for, not the current
                // currentIndex, so a later row tap does not change which candidate is used.
                DialogUtil.dismissDialog(dialog);
                Message message = Message.obtain();
                LogUtil.d("onRightClick: startFromUnbind " + startFromUnbind);
                if (startFromUnbind) {
                    message.what = MSG_EXCHANGE_UNBIND;
                } else {
                    message.what = MSG_EXCHANGE;
                }
                message.arg1 = index;
                if (mHandler == null) {
                    mHandler = new MyHandler(ContactDeleteSelfExchangeActivity.this);
                }
                mHandler.sendMessage(message);
            }
        });
        // Kept in a field so releaseDialogs can dismiss it; each confirm press replaces it with a
        // new dialog.
        currentDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(currentDialog);
    }

    /**
     * Sends the candidate's mobile id as guardian id, adminContact's mobile id as admin id, and
     * the watch id. On success it sets RESULT_OK, fires event 4 and finishes; on failure it only
     * toasts and stays open.
     */
    private void exchangeAdminAndDelete(DbContact newAdmin) {
        ChangeAdmin changeAdmin = new ChangeAdmin();
        changeAdmin.setGuardianId(newAdmin.getMobileId());
        changeAdmin.setAdminId(adminContact.getMobileId());
        changeAdmin.setWatchId(watchId);
        AccountInfoApi.changeAdminAndDeleteSelf(this, changeAdmin, new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                ToastUtil.toastNormal(R.string.change_success, Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                // Single-entry map from the watch id to the old admin's mobile id, delivered to
                // event 4 listeners.
                Map<String, String> data = new HashMap(2);
                data.put(watchId, adminContact.getMobileId());
                EventObserver.activateEvent(data, 4);
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same request fields as exchangeAdminAndDelete but sent through AccountInfoApi.changeAdmin;
     * success finishes with RESULT_OK with no toast and no event.
     */
    private void changeAdminOnly(DbContact newAdmin) {
        ChangeAdmin changeAdmin = new ChangeAdmin();
        changeAdmin.setGuardianId(newAdmin.getMobileId());
        changeAdmin.setAdminId(adminContact.getMobileId());
        changeAdmin.setWatchId(watchId);
        AccountInfoApi.changeAdmin(this, changeAdmin, new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    private void back() {
        finish();
    }

    private void updateCandidates(List<DbContact> contactList) {
        // A null or empty result returns before clear(), so the earlier candidates and
        // adminContact stay on screen.
        if (CollectionUtil.isEmpty(contactList)) {
            return;
        }
        candidateContacts.clear();
        for (DbContact contact : contactList) {
            // Only contacts with a non-null mobile watch id count; GUARDIAN ones become candidates
            // and an ADMIN one replaces adminContact, so the last such contact wins if several
            // appear.
            if (contact.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact.getMobileWatchType())) {
                candidateContacts.add(contact);
            }
            if (contact.getMobileWatchId() != null && RelationType.ADMIN.equals(contact.getMobileWatchType())) {
                adminContact = contact;
            }
        }
    }

    /**
     * Loads contacts for watchId asynchronously. On success it refreshes the candidates, warns if
     * none remain, refreshes the adapter and closes the loading dialog; on failure it closes the
     * dialog and shows the failure toast.
     */
    private void loadContactsWithDiffApply() {
        ContactServiceImpl.getInstance(getApplicationContext()).getContactsWithDiffApplyByWatchIdAsync(
                watchId, new IContactService.OnGetContactDiffApplyListener() {
                    @Override
                    public void onSuccess(List<DbContact> dbContacts) {
                        updateCandidates(dbContacts);
                        checkOtherAdmins(candidateContacts);
                        if (deleteSelfAdapter != null) {
                            deleteSelfAdapter.notifyDataSetChanged();
                        }
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onFail(Exception e) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a closed
     * activity alive; once the activity is collected, messages are logged and dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ContactDeleteSelfExchangeActivity> activityRef;

        public MyHandler(ContactDeleteSelfExchangeActivity targetActivity) {
            activityRef = new WeakReference(targetActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactDeleteSelfExchangeActivity thisActivity = activityRef.get();
            if (thisActivity == null) {
                /** now activity had it closed */
                LogUtil.i("now ContactDeleteSelfExchangeActivity is null!");
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_CONFIRM:
                    // obj holds the salutation and arg1 the index set by the right title button.
                    thisActivity.showConfirmDialog((String) msg.obj, msg.arg1);
                    break;
                case MSG_EXCHANGE_UNBIND:
                    int index = msg.arg1;
                    // Looks the candidate up again when the message is handled, so the list
                    // contents at that moment decide which contact becomes admin.
                    DbContact newAdmin = thisActivity.candidateContacts.get(index);
                    thisActivity.exchangeAdminAndDelete(newAdmin);
                    break;
                case MSG_EXCHANGE:
                    index = msg.arg1;
                    newAdmin = thisActivity.candidateContacts.get(index);
                    thisActivity.changeAdminOnly(newAdmin);
                    break;
                default:
            }
        }
    }
}
