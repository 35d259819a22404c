/*
 * Lets the user give a watch short number to one of the watch's contacts that has none yet, or
 * create a new contact for it. onCreate reads the watch id and short number from the intent and
 * loads the contacts that lack a short number. It then either shows an empty-state layout or fills
 * the list through ContactRefuseShortAdapter, and initEvent mirrors the adapter's selection in
 * lastPosition to enable the save button. Saving writes the short number into the selected contact
 * and sends it through the friend or contact service. On success it posts an EventBus event and
 * finishes.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.contact.impl.WatchFriendServiceImpl;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.AddRefuseShortData;
import com.brirevan.watch.view.contact.bussiness.InitContactData;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class ContactRefuseShortActivity extends BaseActivity {
    /**
     * Intent extra keys that the starter of this screen fills. Both values are read in initData
     * and passed on when a new contact is created.
     */
    public static final String REFUSE_STRA_WATCH_ID = "refuse_stra_watch_id";
    public static final String REFUSE_STRA_SHORT_NUMBER = "refuse_stra_short_number";
    @Bind(R.id.refuse_short_lv)
    ListView lvRefuseShort;
    /**
     * 当前页无联系人记录提示
     */
    @Bind(R.id.rl_contact_no_contact_record)
    RelativeLayout rlNoContactRecord;
    /**
     * Spacer in the empty-state layout whose height initView sets from the screen height.
     */
    @Bind(R.id.view_contact_no_contact_record_helper)
    View viewNoContactRecordHelper;
    @Bind(R.id.titleBar_contactRefuse_top)
    TitleBarView titleBarView;
    /**
     * Short number to assign and the watch it belongs to, both taken from the intent; either is
     * null if the extra was absent.
     */
    private String shortNumber;
    private String refuseWatchId;
    /**
     * The adapter shows this same list, so the adapter's selected position indexes it directly in
     * saveToNet.
     */
    private List<DbContact> noShortNumberContacts;
    private View footView;
    /**
     * Mirror of the adapter's selection, -1 for none. It only decides whether the right title-bar
     * button is enabled.
     */
    private int lastPosition;
    private ContactRefuseShortAdapter contactRefuseShortAdapter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_refuse_short);
        // bind must follow setContentView so the views exist. initEvent must run after initData
        // because it needs the footView and adapter created there.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
        LogUtil.i("onCreate");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initView() {
        // Save stays disabled until a contact is selected.
        titleBarView.setRightTextViewEnable(false);
        // Example: a 1920 px tall screen gives 1920 * 0.16 = 307.2, cast down to 307 px.
        viewNoContactRecordHelper.getLayoutParams().height = (int) (ScreenUtil.getPxHeight(this)*0.16f);
    }

    private void initData() {
        LogUtil.i("initData");
        // Built once with empty text; the save methods set the text before each show.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        Intent intent = getIntent();
        shortNumber = intent.getStringExtra(REFUSE_STRA_SHORT_NUMBER);
        refuseWatchId = intent.getStringExtra(REFUSE_STRA_WATCH_ID);
        LogUtil.i(" shortNumber = " + shortNumber);
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(getApplicationContext(), refuseWatchId);
        noShortNumberContacts = ContactServiceImpl.getInstance(this).getContact4AddShortNumber(refuseWatchId, account);
        LogUtil.i(" noShortNumberContacts = " + noShortNumberContacts);
        //若查询到无手表短号的联系人记录
        if (null == noShortNumberContacts || noShortNumberContacts.isEmpty()){
            // With nothing to choose, no adapter or footer is created, which makes initEvent and
            // saveToNet return early.
            refreshUIWhenNoContactRecord();
            new InitContactData().init(this,refuseWatchId);
        }else {
            // Swaps the back icon for the left text, which click handles by finishing.
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(true);
             contactRefuseShortAdapter = new ContactRefuseShortAdapter(this, noShortNumberContacts);
            footView = LayoutInflater.from(this).inflate(R.layout.item_contact_refuse_short_foot_view, null);
            LogUtil.i("footView =" + footView);
            // addFooterView comes before setAdapter, an order older ListView versions require. The
            // footer sits after all rows, so row positions still match list indices.
            lvRefuseShort.addFooterView(footView);
            lvRefuseShort.setAdapter(contactRefuseShortAdapter);
        }
    }

    private void initEvent() {
        LogUtil.i("initEvent");
        // Reset before the early return so the field starts at -1, like the adapter's own
        // selection.
        lastPosition = -1;
        if (null == footView || null == contactRefuseShortAdapter) {
            return;
        }
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("footView onClick");
                skipCreateNew();
            }
        });
        // The adapter calls this with the tapped position before it changes its own selection.
        contactRefuseShortAdapter.setIsHaveSelectedListener(new ContactRefuseShortAdapter.OnSelectedListener() {
            @Override
            public void haveSelected(int select) {
                LogUtil.i("haveSelected =" + select);
                // Example: tapping row 2 with nothing selected stores 2 and enables save. Tapping
                // 2 again resets to -1 and disables save. Tapping 2 then 4 just moves to 4 and
                // keeps save enabled, matching the adapter's toggle.
                if (select >= 0 && lastPosition == -1) {
                    lastPosition = select;
                    titleBarView.setRightTextViewEnable(true);
                } else if (select == lastPosition) {
                    lastPosition = -1;
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    lastPosition = select;
                }
            }
        });
    }

    @OnClick({R.id.tv_titleBarView_right, R.id.tv_titleBarView_left,R.id.rl_contact_refuse_add_new_contact})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBarView_right:
                LogUtil.i("tv_titleBarView_right");
                saveToNet();
                break;
            case R.id.tv_titleBarView_left:
                finish();
                break;
            case R.id.rl_contact_refuse_add_new_contact:
                LogUtil.i("rl_contact_refuse_add_new_contact");
                skipCreateNew();
                break;
            default:
                break;

        }
    }

    /**
     * Hands the watch id and short number to the create-new screen under the key
     * create_new_by_refuse_short_data. This screen stays open underneath.
     */
    private void skipCreateNew() {
        LogUtil.i("skipCreateNew");
        AddRefuseShortData data = new AddRefuseShortData();
        data.setWatchId(refuseWatchId);
        data.setShortNumber(shortNumber);
        Intent intent = new Intent(this, ContactRefuseShortCreateNewActivity.class);
        intent.putExtra("create_new_by_refuse_short_data", data);
        startActivity(intent);
    }

    private void saveToNet() {
        if (null == contactRefuseShortAdapter) {
            return;
        }
        // 获得当前选中联系人记录的位置
        int selectedPosition = contactRefuseShortAdapter.getSelectedPosition();
        // -1 means no row is selected.
        if (selectedPosition == -1) {
            ToastUtil.toastNormal(R.string.please_choose_contact, Toast.LENGTH_SHORT);
        } else {
            if (null == noShortNumberContacts || noShortNumberContacts.isEmpty()) {
                return;
            }
            DbContact dbContact = noShortNumberContacts.get(selectedPosition);
            // The short number and a hide flag of 0 are set on the list's own contact object
            // before it is converted to the network model.
            dbContact.setShortNumber(shortNumber);
            dbContact.setShortNumberIsHide(0);
            // A contact with a friend server id goes through the watch friend service; any other
            // goes through the contact service.
            if (dbContact.getFriendServerId()!=null){
                saveFriendToNet(dbContact);
            } else {
                saveContactToNet(dbContact);
            }
        }
    }

    /**
     * Shows the empty-state view and spacer and hides the list and right button. It also shows the
     * left icon in place of the left text.
     */
    private void refreshUIWhenNoContactRecord(){
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        titleBarView.setRightTvVisibleOrInvisible(false);

        lvRefuseShort.setVisibility(View.GONE);
        rlNoContactRecord.setVisibility(View.VISIBLE);
        viewNoContactRecordHelper.setVisibility(View.VISIBLE);
    }


    private void saveFriendToNet(DbContact dbContact) {
        if (null == dbContact){
            return;
        }

        // The dialog stays up until the request ends; both the success and error callbacks dismiss
        // it.
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);

        NetWatchFriendInfo netWatchFriendInfo = NetModelConvert.toNetWatchFriendInfo(dbContact);
        // A null remark name becomes salutation type 0; any other value is unboxed as is.
        int salutationType = dbContact.getRemarkFriendName() == null ? 0 : dbContact.getRemarkFriendName();
       WatchFriendServiceImpl.getInstance(getApplicationContext()).updateWatchFriendInfoAsync(netWatchFriendInfo,salutationType)
        .a(AndroidSchedulers.a()).b(new HttpSubscriber<DbContact>() {
            @Override
            public void onNext(DbContact dbContact) {
                super.onNext(dbContact);
                // The event is posted before finish, carrying the contact the server returned.
                notifyAddRefuseShortSuccess(dbContact);
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper result) {
                super.onHttpError(exception, result);
                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.w("operate fail code = " + result.code);
                // Each listed result code maps to its own toast text, with a generic failure text
                // for all others. The same mapping is repeated in saveContactToNet.
                if (result.code == 1003) {
                    ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                } else if (result.code == 1111){
                    ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                }else if (result.code == 1130){
                    ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                }else{
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    /**
     * Same flow as saveFriendToNet, but through the contact service, whose listener receives the
     * updated contact or the failure code.
     */
    private void saveContactToNet(DbContact dbContact) {
        if (null == dbContact) {
            return;
        }
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);
        NetContactInfo netContactInfo = NetModelConvert.toNetContactInfo(dbContact);
        ContactServiceImpl.getInstance(getApplicationContext()).updateContactInfoAsync(netContactInfo
                , new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact contact) {
                        notifyAddRefuseShortSuccess(contact);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFail(CodeWapper result) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.w("operate fail code = " + result.code);
                        if (result.code == 1003) {
                            ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        } else if (result.code == 1111){
                            ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                        }else if (result.code == 1130){
                            ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        }else{
                            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * A null result posts nothing. The event carries code 17 with the watch id and the short
     * number read from the returned contact rather than from the field.
     */
    private void notifyAddRefuseShortSuccess(DbContact dbContact) {
        if (null == dbContact) {
            return;
        }
        AddRefuseShortData data = new AddRefuseShortData();
        data.setWatchId(refuseWatchId);
        data.setShortNumber(dbContact.getShortNumber());
        ContactEventBusData eventBusData = new ContactEventBusData(17, data);
        EventBus.getDefault().post(eventBusData);
    }

}
