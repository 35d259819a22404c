/*
 * Lets the user give a short number, passed in with a watch id, to an existing contact of that
 * watch that has none, or open a screen that creates a new contact with it. initData loads those
 * contacts; with none it shows the empty page and runs InitContactData, otherwise it fills the
 * list and adds a footer. Selecting a row enables the title bar's right button. Pressing it copies
 * the short number into the chosen contact and sends it through the watch-friend service or the
 * contact service, depending on whether the contact has a friend server id. On success an event
 * carrying the short number is fired and the activity finishes; on failure a toast chosen by the
 * error code is shown.
 */
package com.brirevan.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactRefuseShortAdapter;
import com.brirevan.contact.bussiness.InitContactData;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 增加陌生来电短号
 * <p>
 */
public class ContactRefuseShortActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the short number to attach.
     */
    public static final String KEY_SHORT_NUMBER = "refuse_stra_short_number";
    /**
     * Intent extra key for the watch whose contacts are listed.
     */
    public static final String KEY_WATCH_ID = "refuse_stra_watch_id";

    ListView listView;
    RelativeLayout emptyLayout;
    View helperView;
    TitleBarView titleBarView;

    /**
     * Null or empty makes initData show the empty page instead of the list.
     */
    private List<DbContact> noShortNumberContacts;//未设置短号的联系人
    private View footView;
    private ContactRefuseShortAdapter adapter;
    private TextView rightTextView, leftTextView;
    private RelativeLayout addNewContactLayout;
    /**
     * -1 means nothing is selected. It only drives enabling of the save button; addSelectedContact
     * reads the adapter's own selection instead.
     */
    private int selectedPosition;
    private String shortNumber;
    private String watchId;
    /**
     * Created in initData, dismissed in releaseDialogs and after each server reply.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_refuse_short);
        initView();
        // initEvent depends on footView and adapter, which initData sets only when contacts exist,
        // so initData must run first.
        initData();
        initEvent();
        LogUtil.i("onCreate");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.refuse_short_lv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_contactRefuse_top);
        //无联系人时显示的空白页
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_contact_no_contact_record);
        helperView = findViewById(R.id.view_contact_no_contact_record_helper);
        rightTextView = (TextView) findViewById(R.id.tv_titleBarView_right);
        leftTextView = (TextView) findViewById(R.id.tv_titleBarView_left);//标题栏左侧文字按钮

        addNewContactLayout = (RelativeLayout) findViewById(R.id.rl_contact_refuse_add_new_contact);
        titleBarView.setRightTextViewEnable(false);//默认添加按钮不可点击
        // Helper view height is 16% of the screen height; for example, 1920 px gives 307 px after
        // the int cast of 307.2.
        helperView.getLayoutParams().height = (int) (ScreenUtil.getPxHeight(this) * 0.16f);
    }

    private void initData() {
        LogUtil.i("initData");
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        shortNumber = getIntent().getStringExtra(KEY_SHORT_NUMBER);
        watchId = getIntent().getStringExtra(KEY_WATCH_ID);
        LogUtil.i(" shortNumber = " + shortNumber);
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(getApplicationContext(), watchId);
        noShortNumberContacts = ContactServiceImpl.getInstance(this).getContact4AddShortNumber(watchId, watchAccount);
        LogUtil.i(" noShortNumberContacts = " + noShortNumberContacts);
        if (null == noShortNumberContacts || noShortNumberContacts.isEmpty()) {
            showEmptyView();
            // Runs InitContactData for this watch after showing the empty page.
            new InitContactData().init(this, watchId);
        } else {
            // Swaps the icon back button for the text back button, which onClick handles as
            // finish.
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);//显示左侧文字按钮
            adapter = new ContactRefuseShortAdapter(this, noShortNumberContacts);
            // The footer is inflated without a parent; clicking it opens the create-new screen.
            footView = LayoutInflater.from(this).inflate(R.layout.item_contact_refuse_short_foot_view, null);
            LogUtil.i("footView =" + footView);
            listView.addFooterView(footView);
            listView.setAdapter(adapter);
        }
    }

    private void initEvent() {
        LogUtil.i("initEvent");
        rightTextView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        addNewContactLayout.setOnClickListener(this);
        // Reset before the selection listener is installed.
        selectedPosition = -1;

        // Both are set only when the list is populated, so the empty page gets neither the footer
        // listener nor the selection listener.
        if (null != footView && adapter != null) {
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("footView onClick");
                    openCreateNewActivity();
                }
            });
            adapter.setIsHaveSelectedListener(new ContactRefuseShortAdapter.OnSelectedListener() {

                @Override
                public void haveSelected(int position) {
                    LogUtil.i("haveSelected =" + position);
                    // Selecting a row when none is chosen enables save. Tapping the chosen row
                    // again deselects it and disables save. Any other row just moves the
                    // selection. For example, tapping 2 stores 2 and enables save, tapping 5
                    // stores 5, and tapping 5 again stores -1 and disables save.
                    if (position >= 0 && selectedPosition == -1) {
                        selectedPosition = position;
                        titleBarView.setRightTextViewEnable(true);
                    } else if (position == selectedPosition) {
                        selectedPosition = -1;
                        titleBarView.setRightTextViewEnable(false);
                    } else {
                        selectedPosition = position;
                    }
                }
            });
        }
    }

    /**
     * description : 添加新联系人
     */
    private void openCreateNewActivity() {
        LogUtil.i("skipCreateNew");
        AddRefuseShortData data = new AddRefuseShortData();
        data.setWatchId(watchId);
        data.setShortNumber(shortNumber);

        Intent intent = new Intent(ContactRefuseShortActivity.this,
                ContactRefuseShortCreateNewActivity.class);
        // The new-contact screen receives the watch id and short number under this key.
        intent.putExtra("create_new_by_refuse_short_data", data);
        startActivity(intent);
    }

    private void showEmptyView() {
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        // Hides the add button, since nothing can be chosen on the empty page.
        titleBarView.setRightTvVisibleOrInvisible(false);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        helperView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            LogUtil.i("tv_titleBarView_right");
            addSelectedContact();
        } else if (id == R.id.rl_contact_refuse_add_new_contact) {
            LogUtil.i("rl_contact_refuse_add_new_contact");
            openCreateNewActivity();
        }
    }

    private void addSelectedContact() {

        // The adapter is null on the empty page, so the add button does nothing there.
        if (null == adapter) return;
        int position = adapter.getSelectedPosition();
        if (position == -1) {
            ToastUtil.toastNormal(R.string.please_choose_contact, Toast.LENGTH_SHORT);
            return;
        }
        if (null == noShortNumberContacts || noShortNumberContacts.isEmpty()) {
            return;
        }
        // The adapter position indexes noShortNumberContacts directly, so both must keep the same
        // order.
        DbContact dbContact = noShortNumberContacts.get(position);
        // The list entry itself is changed before the request is sent.
        dbContact.setShortNumber(shortNumber);
        dbContact.setShortNumberIsHide(0);

        // Contacts with a friend server id go through the watch-friend service; all others go
        // through the contact service.
        if (null != dbContact.getFriendServerId()) {//手表好友
            updateWatchFriend(dbContact);
        } else {
            updateContact(dbContact);
        }
    }

    private void updateWatchFriend(DbContact dbContact) {
        if (null == dbContact) return;
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);
        NetWatchFriendInfo netWatchFriendInfo = NetModelConvert.toNetWatchFriendInfo(dbContact);
        // A null remark flag is sent as 0.
        int remarkFriendName = dbContact.getRemarkFriendName() == null ? 0 : dbContact.getRemarkFriendName();
        WatchFriendServiceImpl.getInstance(getApplicationContext()).updateWatchFriendInfoAsync(
                netWatchFriendInfo, remarkFriendName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object is cast to DbContact, and handleSuccess fires the
                        // event, closes the dialog and finishes.
                        handleSuccess((DbContact) o);
                    }

                    public void handleSuccess(DbContact event) {
                        super.onNext(event);
                        notifyRefuseShortAdded(event);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper data) {
                        super.onHttpError(error, data);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.w("operate fail code = " + data.code);
                        // Each listed error code shows its own toast after the dialog is
                        // dismissed; any other code shows operation_fail.
                        if (data.code == 1003) {
                            ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);

                        } else if (data.code == 1111) {
                            ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);

                        } else if (data.code == 1130) {//add_search_friend_full
                            ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);

                        } else if (data.code == 1105) {//num_duplicate
                            ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);

                        } else {
                            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void updateContact(DbContact dbContact) {
        if (null == dbContact) return;
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);
        NetContactInfo netContactInfo = NetModelConvert.toNetContactInfo(dbContact);
        ContactServiceImpl.getInstance(getApplicationContext()).updateContactInfoAsync(
                netContactInfo, new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact contactList) {
                        notifyRefuseShortAdded(contactList);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        finish();
                    }

                    @Override
                    public void onFail(CodeWapper data) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.w("operate fail code = " + data.code);
                        // Same code-to-toast mapping as for watch friends, except that 1127 rather
                        // than 1105 shows number_already_exist.
                        if (data.code == 1003) {
                            ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);

                        } else if (data.code == 1111) {
                            ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);

                        } else if (data.code == 1130) {//add_search_friend_full
                            ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);

                        } else if (data.code == 1127) {//same_dial_number
                            ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);

                        } else {
                            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    /**
     * 发送已添加陌生来电短号的事件
     */
    private void notifyRefuseShortAdded(DbContact dbContact) {
        // A null result fires no event.
        if (null == dbContact) return;
        AddRefuseShortData refuseShortData = new AddRefuseShortData();
        refuseShortData.setWatchId(watchId);
        refuseShortData.setShortNumber(dbContact.getShortNumber());
        // Publishes event 407 with the watch id and the short number stored on the returned
        // contact.
        EventObserver.activateEvent(refuseShortData, 407);
    }
}
