/*
 * Lets the user pick a guardian to take over the watch's admin role, then calls
 * changeAdminAndDeleteSelf. onCreate registers for EventBus and asks the contact service for
 * family data behind a loading dialog. A type 9 event reloads the contacts, and filter splits them
 * into the admin and the guardian list shown by DeleteSelfAdapter. Choosing a row enables the
 * title bar's right button, which goes through MyHandler to a confirmation dialog and then to
 * exchange. On success exchange posts an EventBus event and finishes the activity.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * description：家庭网，将自己删除，将别的联系人换成管理员界面
 */
public class ContactDeleteSelfExchangeActivity extends BaseActivity {

    /**
     * Message codes for MyHandler. The first shows the confirmation dialog for the row in arg1,
     * with the salutation in obj; the second runs exchange for the row in arg1.
     */
    private static final int MSG_SHOW_EXCHANGE_ADMIN_DIALOG = 1;
    private static final int MSG_EXCHANGE_ADMIN = 2;

    @Bind(R.id.contact_lv)
    ListView contactLv;
    @Bind(R.id.titleBar_contactSelf_top)
    TitleBarView titleBarView;

    /**
     * admin is the contact whose relation type is ADMIN, set by filter. exchange reads its mobile
     * id, so a reload must have completed before confirmation.
     */
    DbContact admin;
    List<DbContact> others = new ArrayList<>();
    private DeleteSelfAdapter selfAdapter;

    /**
     * Row chosen by the user; it stays -1 until the first row click.
     */
    private int currentIndex = -1;

    private String watchId;
    private LoadingDialog mLoadingDialog;
    private Dialog exchangeDialog;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_delect_self_exchange);
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.select_new_admin));
        // Kept disabled until a row is chosen, because its click handler indexes others with
        // currentIndex.
        titleBarView.setRightTextViewEnable(false);
        // Registered before the data request in initData, so events that follow from it reach
        // onEventBusData.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate. The loading dialog is also closed here in case no
        // event or callback has dismissed it.
        EventBus.getDefault().unregister(this);

        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(exchangeDialog);
    }

    private void initData() {
        // Created once and reused; getServerData sets its text before showing it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        StateManager stateManager = StateManager.getStateManager();
        watchId = stateManager.getCurrentWatchId(getApplication());
        // The request goes out before the adapter exists. The reply comes back through
        // onEventBusData, which is why updateContactSuccess checks selfAdapter for null.
        getServerData();
        selfAdapter = new DeleteSelfAdapter(this, others);
        contactLv.setAdapter(selfAdapter);

        setItemClick();
    }

    //获取服务器的数据
    private void getServerData() {
        mLoadingDialog.setText(getString(R.string.refresh_data_ing));
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
        // Only starts the fetch; the outcome arrives as EventBus data and the loading dialog is
        // closed there.
        ContactServiceImpl.getInstance(getApplicationContext()).getFamilyData(watchId);
    }

    private void setItemClick() {
        contactLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the row for the confirm button and hands the position to the adapter
                // to mark it.
                currentIndex = position;
                titleBarView.setRightTextViewEnable(true);
                selfAdapter.setClickTemp(position);
            }
        });
        //右上角，确认提交按钮
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index and salutation are captured at click time and sent through the
                // handler, so the dialog is shown on a later pass of the main loop rather than
                // inside this click.
                Message msg = Message.obtain();
                msg.what =MSG_SHOW_EXCHANGE_ADMIN_DIALOG;
                msg.arg1= currentIndex;
                msg.obj =others.get(currentIndex).getSalutation();

                // MyHandler is created lazily and shared with the dialog's confirm path.
                if (mHandler== null){
                    mHandler =new MyHandler(ContactDeleteSelfExchangeActivity.this);
                }
                mHandler.sendMessage(msg);
            }
        });
        //左上角，返回按钮
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    //检查自己之外，其他人是否存在
    private void showMsgIfOthersIsNull(List<DbContact> contacts) {
        // A null or empty guardian list leaves nobody to take the admin role, so the user is told;
        // otherwise only a log line is written.
        if (contacts == null || contacts.isEmpty()) {
            ToastUtil.toastNormal(R.string.baby_abount_exchange_admin_no_others, Toast.LENGTH_SHORT);
        } else {
            LogUtil.i("please exchange the others to admin");
        }
    }

    //显示更换管理员对话框
    private void showExchangeAdminDialog(String salutation, final int index) {
        // The salutation fills the placeholder in the dialog's message.
        String msg = String.format(getString(R.string.baby_abount_exchange_admin_dialog_msg),
                salutation);
        DButtonDialogBean dialogBean = new DButtonDialogBean(
                getString(R.string.baby_info_watch_unbind_remind_title),
                msg,
                Gravity.LEFT,
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.confirm),
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);

                        // Sends the same row index through the handler, which looks it up in
                        // others and calls exchange.
                        Message msg = Message.obtain();
                        msg.what =MSG_EXCHANGE_ADMIN;
                        msg.arg1 = index;

                        if (mHandler==null){
                            mHandler = new MyHandler(ContactDeleteSelfExchangeActivity.this);
                        }
                        mHandler.sendMessage(msg);
                    }
                }
        );
        exchangeDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(
                this, dialogBean, false);
        DialogUtil.showDialog(exchangeDialog);
    }

    //替换管理员
    private void exchange(DbContact dbContact) {
        // The chosen guardian's mobile id goes into guardianId and the current admin's mobile id
        // into adminId, together with this watch's id.
        ChangeAdmin changeAdmin = new ChangeAdmin();
        changeAdmin.setGuardianId(dbContact.getMobileId());
        changeAdmin.setAdminId(admin.getMobileId());
        changeAdmin.setWatchId(watchId);
        MobileWatchServiceImpl.getInstance(this).changeAdminAndDeleteSelf(changeAdmin, new MobileWatchService.OnChangeAdminListener() {
            @Override
            public void onSuccess() {
                WeiChatHandler.syncWeiChatAccount(ContactDeleteSelfExchangeActivity.this);
                ToastUtil.toastNormal(R.string.change_success, Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_OK);
                EventBusData eventBusData = new EventBusData();
                // The type 13 event carries a map from watch id to the old admin's mobile id for
                // other subscribers; the result is set to RESULT_OK before finishing.
                Map<String, String> map = new HashMap<>(2);
                map.put(watchId, admin.getMobileId());
                eventBusData.setType(13);
                eventBusData.setData(map);
                EventBus.getDefault().post(eventBusData);
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // On failure the screen stays open, so another row can be picked.
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    private void back() {
        finish();
    }

    /**
     * Null or empty input is ignored, leaving others and admin as they were. Contacts without a
     * mobile watch id are skipped, GUARDIAN entries go to others, and an ADMIN entry replaces
     * admin, so the last admin wins. Example: [admin A, guardian B, guardian C with null watch id]
     * gives admin A and others [B].
     */
    private void filter(List<DbContact> contactList) {
        if (CollectionUtil.isEmpty(contactList)) {
            return;
        }
        // Cleared and refilled in place, keeping the list object handed to DeleteSelfAdapter, so
        // notifyDataSetChanged is enough to redraw.
        others.clear();
        for (DbContact dbContact : contactList) {
            if (dbContact.getMobileWatchId() != null && MobileWatchService.RelationType.GUARDIAN
                    .equals(dbContact.getMobileWatchType())) {
                others.add(dbContact);
            }
            if (dbContact.getMobileWatchId() != null && MobileWatchService.RelationType.ADMIN
                    .equals(dbContact.getMobileWatchType())) {
                admin = dbContact;
            }
        }
    }

    /**
     * Runs on the main thread, so dialogs and the adapter can be touched directly. Type 9 reloads
     * contacts, type 10 only closes the loading dialog, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        if (eventBusData != null) {
            switch (eventBusData.getType()) {
                case 9:
                    updateContactSuccess();
                    break;

                case 10:
                    DialogUtil.dismissDialog(mLoadingDialog);
                    break;
            }
        }
    }

    //重新获取联系人并刷新列表
    private void updateContactSuccess() {
        // Fetches this watch's contacts asynchronously; both callbacks close the loading dialog
        // opened by getServerData.
        ContactService contactService = ContactServiceImpl.getInstance(getApplicationContext());
        contactService
                .getContactsWithDiffApplyByWatchIdAsync(watchId,
                        new ContactService.OnGetContactDiffApplyListener() {
                            @Override
                            public void onSuccess(List<DbContact> dbContacts) {
                                // filter must run first, so the empty check and the redraw see the
                                // refreshed guardian list.
                                filter(dbContacts);
                                showMsgIfOthersIsNull(others);
                                if (selfAdapter != null) {
                                    selfAdapter.notifyDataSetChanged();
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

    private static class MyHandler extends Handler {

        /**
         * Weak reference so queued messages do not keep a finished activity alive; a message that
         * arrives after the activity is collected is logged and dropped.
         */
        private final WeakReference<ContactDeleteSelfExchangeActivity> mActivityRef;

        public MyHandler(ContactDeleteSelfExchangeActivity activity) {
            // The no-argument Handler constructor binds to the looper of the thread that creates
            // it, here the main thread inside a click listener.
            super();
            mActivityRef = new WeakReference<ContactDeleteSelfExchangeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ContactDeleteSelfExchangeActivity activity = mActivityRef.get();
            if (activity == null) {
                LogUtil.i("now ContactDeleteSelfExchangeActivity is null!");
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_EXCHANGE_ADMIN_DIALOG:
                    activity.showExchangeAdminDialog(  (String) msg.obj,msg.arg1);
                    break;
                case MSG_EXCHANGE_ADMIN:
                    int index = msg.arg1;
                    // The index is looked up in others when the message is handled, so it refers
                    // to whatever the list holds at that moment.
                    activity.exchange(activity.others.get(index));
                    break;
            }
        }
    }
}
