/*
 * Lets the user reorder a watch's contacts by dragging, then uploads the new order. On create it
 * resolves the watch id from the intent extra or from the current watch. It then wires a
 * RecyclerView with an ItemTouchHelper and loads contacts asynchronously into a list shared with
 * the adapter, recording their ids in load order. Leaving through back or the left title button
 * compares that snapshot with the adapter's order and asks whether to save when they differ; the
 * right title button saves directly. Saving sends each contact's list position as its sn, logs a
 * behavior event, then checks the watch's online state and finishes, warning first when the watch
 * is offline or low on power.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.watch.view.widget.recycler.DividerDecoration;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactSortRecyclerAdapter;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.contact.behavoir.ContactSortBeh;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactSortUtil;
import com.brirevan.watch.net.watch.bean.contact.NetSortContact;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.widget.dragrecycler.OnStartDragListener;
import com.brirevan.contact.widget.dragrecycler.SimpleItemTouchHelperCallback;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 排序联系人页面
 */
public class ContactSortActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactSortActivity";

    /**
     * Intent extra key for the watch id; when it is absent or empty, resolveWatchId falls back to
     * the account's current watch.
     */
    public static final String EXTRA_CURRENT_WATCH_ID = "current_watchId";

    TitleBarView titleBarView;

    private TextView tvTitleLeft;
    private TextView tvTitleRight;

    RecyclerView contactRecyclerView;

    TextView tipText;

    ImageView tipIcon;

    TextView noMoreRemindButton;

    private String mWatchId;

    /**
     * Contact ids in the order they were loaded and sorted; isOrderChanged compares the adapter's
     * order against this snapshot. Stays null if no watch id could be resolved.
     */
    private List<Integer> idList;

    /**
     * Backing list handed to the adapter at construction; loadContacts clears and refills it in
     * place, so the adapter shows the new rows after a notify.
     */
    private List<DbContact> contacts;

    private ContactSortRecyclerAdapter adapter;

    /**
     * Set only on the account fallback path; when the intent supplies the id it stays null and the
     * save log omits bindNumber.
     */
    private WatchAccount currentWatch;

    private ItemTouchHelper itemTouchHelper;
    private LoadingDialog mLoadingDialog;
    private Dialog exitDialog;

    /**
     * The adapter calls this to begin a drag. Long-press dragging is disabled in initData, so this
     * is the only way a drag starts; itemTouchHelper is created before any row can exist.
     */
    private OnStartDragListener dragListener = new OnStartDragListener() {

        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDrag(viewHolder);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_contact);
        // Views must be bound before initListener and initData, which use them.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case an upload is still running when the screen goes
        // away.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initView() {
        tvTitleLeft = (TextView) findViewById(R.id.tv_titleBarView_left);
        tvTitleRight = (TextView) findViewById(R.id.tv_titleBarView_right);
        contactRecyclerView = (RecyclerView) findViewById(R.id.contact_rv);
        tipText = (TextView) findViewById(R.id.tv_sort_contact_tip);
        tipIcon = (ImageView) findViewById(R.id.iv_sort_contact_tip);
        noMoreRemindButton = (TextView) findViewById(R.id.btn_no_more_remind);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_sort_contact_top);
        setTipText(getString(R.string.sort_contact_tip));
    }

    private void initListener() {
        tvTitleLeft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    private void initData(){
        // Created before the watch id check, so the dialog exists even when no watch id resolves.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // When no watch id resolves, adapter, contacts and idList stay null. isOrderChanged then
        // returns false and saveSortOrder returns early, so both title buttons just finish.
        if(!resolveWatchId()) {
            LogUtil.w(TAG, "current watchId is null");
        }else{
            noMoreRemindButton.setVisibility(View.GONE);
            contacts = new ArrayList<DbContact>();
            idList = new ArrayList<>();
            adapter = new ContactSortRecyclerAdapter(getApplicationContext(), currentWatch, contacts, dragListener);

            contactRecyclerView.setHasFixedSize(true);
            contactRecyclerView.setAdapter(adapter);
            contactRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            DividerDecoration itemDecoration = new DividerDecoration(ContactSortActivity.this,
                    1, R.drawable.divider_horizontal_line_1px);
            contactRecyclerView.addItemDecoration(itemDecoration);

            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
            // Drags start only through dragListener, not on long press.
            callback.setLongPressDragEnabled(false);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(contactRecyclerView);

            // Loading comes last because its callback writes into contacts and idList and notifies
            // the adapter, all of which must already exist.
            loadContacts();
        }
    }

    /**
     * Returns true when the intent carries a non-empty id. Otherwise it uses the current watch's
     * id, or shows a toast and returns false when there is no current watch.
     */
    private boolean resolveWatchId(){
        mWatchId = getIntent().getStringExtra(EXTRA_CURRENT_WATCH_ID);
        if (TextUtils.isEmpty(mWatchId)) {
            currentWatch = AccountInfoApi.getCurrentWatch(getApplicationContext());
            if(currentWatch == null){
                ToastUtil.toastNormal(R.string.contact_connect_watch_failed, ToastUtil.LENGTH_SHORT);
                return false;
            }
            mWatchId = currentWatch.getWatchId();
        }
        return true;
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(exitDialog);
    }

    /**
     * 加载联系人
     */
    private void loadContacts() {
        if (TextUtils.isEmpty(mWatchId)) {
            return;
        }
        ContactServiceImpl.getInstance(getApplicationContext()).getContactsForSortByWatchIdAsync(mWatchId, new IContactService.OnGetContactDiffApplyListener(){

            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                // A null result leaves both contacts and idList empty, so no order change is ever
                // detected.
                if(null == dbContacts){
                    LogUtil.w(TAG, "get contacts by watchId is null");
                    return;
                }
                contacts.clear();
                contacts.addAll(dbContacts);
                // Sorting happens before ids are recorded so the snapshot matches the initial
                // on-screen order; recording first would make an untouched list look changed.
                new ContactSortUtil(contacts).sort();
                /*记录联系人id列表,以便保存时比较两次联系人顺序是否有变化*/
                for(DbContact contact : contacts){
                    idList.add(contact.getId());
                }
                refreshAdapter();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 通知adapter更新数据
     */
    private void refreshAdapter(){
        // runOnUiThread runs the notify at once on the main thread or posts it there otherwise, so
        // it works from whichever thread delivers the load callback.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setTipText(String content){
        // The icon is hidden on every call; empty content keeps the text already shown.
        tipIcon.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(content)){
            tipText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_titleBarView_left) {
            if(isOrderChanged()){
                LogUtil.d(TAG,"compare order had change");
                showExitConfirmDialog();
            }else{
                // finishAfterTransition exists only from API 21 (Lollipop), so older devices use
                // plain finish.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                }else{
                    finish();
                }
            }
        } else if (viewId == R.id.tv_titleBarView_right) {
            // With no change, the right button closes the screen without any upload.
            if(isOrderChanged()){
                saveSortOrder();
            }else{
                finish();
            }
        }
    }

    /**
     * 顺序是否有变化
     * @return true 有变化
     */
    private boolean isOrderChanged(){

        if(adapter == null){
            return false;
        }
        List<DbContact> contactList = adapter.getContacts();
        // Returns false when either list is empty.
        if(ListUtil.isEmpty(idList) || ListUtil.isEmpty(contactList)){
            return false;
        }
        // Positions are compared pairwise up to the snapshot's length, and indices past the end of
        // the adapter list are skipped. Example: snapshot [7, 3, 9] against adapter order [3, 7,
        // 9] differs at index 0, so it returns true; [7, 3, 9] against [7, 3, 9] returns false.
        for(int index = 0; index < idList.size(); index++){
            if(index < contactList.size() &&
                    !idList.get(index).equals(contactList.get(index).getId())){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据列表的当前顺序, 更新列表的sn号
     */
    private void saveSortOrder() {
        if(adapter == null || mWatchId == null){
            return;
        }

        List<DbContact> currentContacts = adapter.getContacts();
        if (currentContacts == null || currentContacts.isEmpty()) {
            return;
        }

        HashMap<String,String> dataMap = new HashMap<>(2);
        List<ContactSortBeh> contactBehList = new ArrayList<>();

        List<NetSortContact> netSortContacts = new ArrayList<>();
        for(int index = 0; index < currentContacts.size(); index++ ){
            DbContact contact = currentContacts.get(index);
            /*根据联系人列表当前的顺序, 更新sn号接口*/
            NetSortContact netSortContact = new NetSortContact();
            // Each contact's new sn is its zero-based list position, so the first row gets 0, the
            // second 1 and so on. The id sent is getContactId, not the local getId used for change
            // detection.
            netSortContact.setId(contact.getContactId());
            netSortContact.setSn(index);
            netSortContacts.add(netSortContact);
            /*根据联系人列表当前的顺序, 上传行为日志*/
            if(contact.getSortSn() != null && contact.getSortSn() < 5){
                ContactSortBeh sortContactBeh = new ContactSortBeh();
                sortContactBeh.setContactId(contact.getContactId());
                sortContactBeh.setSalutation(contact.getSalutation());
                sortContactBeh.setContactType(contact.getContactType());
                sortContactBeh.setSn(contact.getSortSn());
                contactBehList.add(sortContactBeh);
            }
        }

        NetSortContactList netSortContactList = new NetSortContactList();
        netSortContactList.setSortContacts(netSortContacts);
        netSortContactList.setWatchId(mWatchId);
        // The loading dialog is shown before the upload starts and dismissed in both callbacks.
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);

        //行为日志 用作统计
        if (currentWatch != null) {
            dataMap.put("bindNumber", currentWatch.getBindNumber());
        }
        dataMap.put("contacts", JSONUtil.toJSON(contactBehList));
        ContactBeh.countContactBatchEvent(this, 102, "sortContact", dataMap);


        ContactServiceImpl.getInstance(getApplicationContext()).sortContactAsync(netSortContactList, new ContactService.OnSortContactListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                //检查手表当前的在线状态
                checkOnlineStatus();
                // The event is posted right after the online check starts, whatever that check
                // returns, so listeners learn of the new order even if the screen finishes at
                // once.
                postSortChangedEvent();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1003 and 1010 share one message and 1005 has another. Any other code is
                // appended to the generic failure text; for example, code 42 shows the failure
                // string followed by 42.
                switch (codeWapper.code) {
                    case 1003:
                    case 1010:
                        ToastUtil.toastNormal(R.string.net_warn, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, ToastUtil.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * 检查手表在线状态
     */
    private void checkOnlineStatus() {
        // Uses the account's current watch id rather than mWatchId, so it can differ from the
        // sorted watch when the id came from the intent. With no current watch, the screen
        // finishes without a check.
        String watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        if (watchId == null) {
            finish();
            return;
        }

        // Results are observed on the main thread because the handlers show a dialog or finish the
        // activity.
        OnlineStaController.getInstance(this.getApplicationContext())
                .getWatchOnlineState(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // A failed status request still closes the screen, since the order was
                        // already saved.
                        ContactSortActivity.this.finish();
                    }

                    @Override
                    public void onNext(OnlineStatus onlineStatus) {
                        super.onNext(onlineStatus);
                        int onlineState = onlineStatus.getOnlineStatus();
                        // 0: 离线, 2: 低电量
                        if (onlineState == 0 || onlineState == 2) {
                            showOfflineDialog(onlineStatus);
                        } else {
                            // Any other state closes the screen at once.
                            ContactSortActivity.this.finish();
                        }
                    }
                });

    }

    private void showOfflineDialog(OnlineStatus onlineStatus){
        int onlineState = onlineStatus.getOnlineStatus();

        String title = ResUtil.getString(this, R.string.reminder);
        String content;
        // State 2 picks the low-power message. Any other state reaching here, which from onNext
        // can only be 0, gets the offline message.
        if (onlineState == 2) {
            content = ResUtil.getString(this, R.string.alert_contact_sort_lower_power);
        } else {
            content = ResUtil.getString(this, R.string.alert_contact_sort_offline);
        }
        String button = this.getResources().getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, button);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // The screen finishes only when the user acknowledges the dialog.
                ContactSortActivity.this.finish();
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
        dialog.show();
    }

    /**
     * 退出确认提示框
     */
    private void showExitConfirmDialog() {
        String title = ResUtil.getString(this, R.string.contact_warm_tip);
        String content = ResUtil.getString(this, R.string.sort_contact_warm_content);
        String leftBt = ResUtil.getString(this, R.string.sort_contact_cancle);
        String rightBt = ResUtil.getString(this, R.string.contact_save);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, leftBt, rightBt);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // The left button discards the new order and closes without saving.
                DialogUtil.dismissDialog(dialog);
                ContactSortActivity.this.finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // The right button saves just as the right title button would; the screen then
                // closes through the online check.
                saveSortOrder();
            }
        });
        // Kept in a field so releaseDialogs can dismiss it.
        exitDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(exitDialog);
    }

    private void postSortChangedEvent(){
        ContactEventBusData eventBusData = new ContactEventBusData();
        // Posted on the default EventBus; this method is called only from the upload success
        // callback.
        eventBusData.setType(18);
        EventBus.getDefault().post(eventBusData);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the left title button, but when nothing changed it defers to the default back
        // handling instead of calling finish.
        if(isOrderChanged()){
            LogUtil.d(TAG,"compare order had change");
            showExitConfirmDialog();
        }else{
            LogUtil.d(TAG,"onBackPressed: order is not change");
            super.onBackPressed();
        }
    }
}
