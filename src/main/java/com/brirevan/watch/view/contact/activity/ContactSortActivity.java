/*
 * Lets the user reorder one watch's contacts by dragging and sends the new order to the server.
 * onCreate binds views, then picks the watch id from the intent extra or the current watch, builds
 * a drag-only RecyclerView, and loads the contacts asynchronously. Once loaded, their ids are
 * saved in idList as the starting order. The title bar buttons compare that order with the
 * adapter's current list: back asks whether to save when it changed, and confirm saves straight
 * away. A successful save logs a behavior event, checks the watch's online state to choose between
 * a warning dialog and finishing, and posts a refresh event.
 */
package com.brirevan.watch.view.contact.activity;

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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.bigdata.common.utils.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.OnlineStatus;
import com.brirevan.watch.net.watch.bean.contact.NetSortContact;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.helper.ContactSortUtil;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.third.behavior.contact.ContactBeh;
import com.brirevan.watch.third.behavior.contact.ContactSortBeh;
import com.brirevan.watch.util.ListUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.contact.widget.dragrecycler.OnStartDragListener;
import com.brirevan.watch.view.contact.widget.dragrecycler.SimpleItemTouchHelperCallback;
import com.brirevan.watch.view.widget.recycler.DividerDecoration;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 拖拽排序界面，与家长通讯录某个手表的通讯录排序对应
 */
public class ContactSortActivity extends BaseActivity {
    private final static String TAG = "ContactSortActivity";

    // 标识当前的手表
    static final String CURRENT_WATCHID = "current_watchId";
    /**
     * These five fields are filled by ContactSortActivity$$ViewBinder during ButterKnife.bind and
     * set back to null by its unbind.
     */
    @Bind(R.id.contact_rv)
    RecyclerView contactRv;
    @Bind(R.id.tv_sort_contact_tip)
    TextView tvSortContactTip;
    @Bind(R.id.iv_sort_contact_tip)
    ImageView ivSortContactTip;
    @Bind(R.id.btn_no_more_remind)
    TextView noRemindBtn;
    @Bind(R.id.titleBar_sort_contact_top)
    TitleBarView titleBarView;

    //Adapter数据源
    private List<DbContact> sortBeforeContacts;
    //排序前的联系人id顺序，用于判断顺序是否改变
    private List<Integer> idList;
    /**
     * Stays null when initWatchId fails, and startQueryData and saveToNet both check it before
     * using it.
     */
    private String mWatchId;
    private ContactSortRecyclerAdapter mSortRecyclerAdapter;
    /**
     * Assigned only when the intent carries no watch id, so with an explicit extra it stays null
     * and saveToNet leaves bindNumber out of the behavior map.
     */
    private WatchAccount watchAccount;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Created in initData before the watch check, so it already exists whenever saveToNet gets
     * past its adapter check.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Set only by showSureSaveDialog and kept so releaseDialogs can dismiss it.
     */
    private Dialog sureSaveDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_contact);
        // Must run before initView and initData, since both touch the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(R.string.contact);
        setSortTips(getString(R.string.sort_contact_tip));
    }

    private void initData() {

        // When no watch id is found, adapter, lists and touch helper stay null, which is why
        // compareOrderIsChange and saveToNet test mSortRecyclerAdapter first.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        if (!initWatchId()){
            LogUtil.w(TAG, "current watchId is null");
        }else {
            noRemindBtn.setVisibility(View.GONE);
            
            sortBeforeContacts = new ArrayList<>();
            idList = new ArrayList<>();
            // mStartDragListener is a field initializer, so it is already set when this runs
            // during onCreate.
            mSortRecyclerAdapter = new ContactSortRecyclerAdapter(getApplicationContext(),
                    sortBeforeContacts, mStartDragListener);
            contactRv.setHasFixedSize(true);
            contactRv.setAdapter(mSortRecyclerAdapter);
            contactRv.setLayoutManager(new LinearLayoutManager(this));
            contactRv.addItemDecoration(
                    new DividerDecoration(this, 1, R.drawable.divider_horizontal_line_1px));

            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mSortRecyclerAdapter);
            // Swipe is turned off, so the touch helper reorders by drag only and never removes an
            // item.
            callback.setEnableSwipe(false);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(contactRv);

            // Called last, so the adapter and idList exist before the async result tries to fill
            // them.
            startQueryData();
        }

    }

    /**
     * 初始化watchId,用于查询search
     */
    private boolean initWatchId(){
        // The intent extra wins; only a null or empty extra falls back to the current watch, and
        // with no current watch a toast shows and false is returned.
        StateManager stateManager = StateManager.getStateManager();
        mWatchId = getIntent().getStringExtra(CURRENT_WATCHID);
        if (TextUtils.isEmpty(mWatchId)){
            if ((watchAccount = stateManager.getCurrentWatch(getApplicationContext())) == null){
                ToastUtil.toastNormal(R.string.homepage_connect_failed_title, Toast.LENGTH_SHORT);
                return false;
            }
            mWatchId = watchAccount.getWatchId();
        }
        return true;
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(sureSaveDialog);
    }

    /**
     * The adapter calls this to start a drag, and mItemTouchHelper, assigned in initData, performs
     * the move.
     */
    private OnStartDragListener mStartDragListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            //添加到指定ItemTouchHelper拖拽
            mItemTouchHelper.startDrag(viewHolder);
        }
    };

    /**
     * db查询好友
     */
    private void startQueryData(){
        if (!TextUtils.isEmpty(mWatchId)){
            ContactServiceImpl contactService = ContactServiceImpl.getInstance(getApplicationContext());
            contactService.getContactsForSortByWatchIdAsync(mWatchId, new ContactService.OnGetContactDiffApplyListener() {
                @Override
                public void onSuccess(List<DbContact> contacts) {
                    if (contacts == null){
                        LogUtil.w(TAG, "get contacts by watchId is null");
                    }else {
                        // Clearing before addAll keeps a repeated success from showing each
                        // contact twice.
                        sortBeforeContacts.clear();
                        sortBeforeContacts.addAll(contacts);

                        ContactSortUtil sortUtil = new ContactSortUtil(sortBeforeContacts);
                        sortUtil.sortContacts();

                        // idList is filled after sortContacts runs, so it records the ids in the
                        // list's order at that moment, which is the baseline compareOrderIsChange
                        // checks against.
                        for (DbContact contact:sortBeforeContacts){
                            idList.add(contact.getId());
                        }

                        notifyAdapterDataChange();
                    }
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    /**
     * 通知数据更新
     */
    private void notifyAdapterDataChange() {
        // The notify is posted through runOnUiThread so it reaches the main thread whichever
        // thread delivers the query callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSortRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 设置标题顶部提示语
     */
    public void setSortTips(String tip){
        // The icon is hidden on every call; a null or empty tip keeps whatever text the view
        // already shows.
        ivSortContactTip.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tip)){
            tvSortContactTip.setText(tip);
        }
    }




    @OnClick({R.id.tv_titleBarView_left,R.id.tv_titleBarView_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBarView_left:
                // Back with a changed order asks before leaving; with no change it finishes
                // directly, using the transition-aware finish from API 21 onward.
                if (compareOrderIsChange()) {
                    LogUtil.d(TAG, "compare order had change");
                    showSureSaveDialog();
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }
                
                break;
            case R.id.tv_titleBarView_right:
                // Confirm saves without asking when the order changed and simply finishes
                // otherwise.
                if (compareOrderIsChange()) {
                    saveToNet();
                } else {
                    finish();
                }
                
                break;
            default:
                break;
        }

    }

    /**
     * Compares ids by position, and only for indices present in both lists. With idList [4, 7, 9]
     * and adapter ids [4, 9, 7], index 1 compares 7 to 9 and returns true. A missing adapter or an
     * empty list on either side counts as unchanged.
     */
    private boolean compareOrderIsChange(){
        // 未取到手表时列表未初始化
        if (mSortRecyclerAdapter == null) {
            return false;
        }
        List<DbContact> sortContactList = mSortRecyclerAdapter.getSortContactList();
        if (ListUtil.isEmpty(idList) || ListUtil.isEmpty(sortContactList)) {
            return false;
        }
        for(int i=0;i<idList.size();i++) {
            // Integer.equals compares values, so ids above the boxed cache range still match
            // correctly.
            if(i < sortContactList.size() && !idList.get(i).equals(sortContactList.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上报行为数据并同步服务器
     */
    private void saveToNet() {
        // Without an adapter, a watch id or any contacts there is nothing to send, so no dialog or
        // event is produced.
        if (mSortRecyclerAdapter == null || mWatchId == null){
            return ;
        }
        List<DbContact> sortContactList = mSortRecyclerAdapter.getSortContactList();
        if (sortContactList == null || sortContactList.isEmpty()){
            return;
        }
        Map<String,String> map = new HashMap<>(2);
        List<ContactSortBeh> behaviorsContacts = new ArrayList<>();
        //转换发送服务器联系人bean
        List<NetSortContact> sortContacts = new ArrayList<>();
        // Each contact's sn is its current position in the adapter, so the third row is sent with
        // sn 2.
        for (int i=0;i< sortContactList.size();i++) {
            //准备排序联系人
            DbContact contact = sortContactList.get(i);
            NetSortContact sortContact = new NetSortContact();
            sortContact.setId(contact.getContactId());
            sortContact.setSn(i);
            sortContacts.add(sortContact);

            //记录原排序靠前联系人的行为数据
            if (contact.getSortSn() != null && contact.getSortSn() < 5) {
                ContactSortBeh contactSortBeh = new ContactSortBeh();
                contactSortBeh.setContactId(contact.getContactId());
                contactSortBeh.setSalutation(contact.getSalutation());
                contactSortBeh.setContactType(contact.getContactType());
                contactSortBeh.setSn(contact.getSortSn());
                behaviorsContacts.add(contactSortBeh);
            }
        }

        NetSortContactList netSortContactList = new NetSortContactList();
        netSortContactList.setSortContacts(sortContacts);
        netSortContactList.setWatchId(mWatchId);

        //上传服务器
        mLoadingDialog.setText(getString(R.string.operating));
        // The loading dialog stays up until the sort callback, on success or failure, dismisses
        // it.
        DialogUtil.showDialog(mLoadingDialog);
        if(watchAccount != null){
            map.put("bindNumber" ,watchAccount.getBindNumber());
        }
        // The behavior map holds at most two keys, which matches its initial capacity: the
        // optional bindNumber and the JSON list of previously leading contacts.
        map.put("contacts", JSONUtil.toJSON(behaviorsContacts));
        // The behavior event is reported before the server request, so it is logged even when the
        // save later fails.
        ContactBeh.contactEvent(this, 102, "sortContact", map);
        final ContactServiceImpl contactService = ContactServiceImpl.getInstance(getApplicationContext());
        contactService.sortContactAsync(netSortContactList, new ContactService.OnSortContactListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                // After a successful save the screen does not close here; checkOnlineState decides
                // between finishing and showing a dialog first.
                checkOnlineState();
                eventBusForRefresh();
            }
            
            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1003 and 1010 share the network warning and 1005 the server connection
                // message. Any other code is appended to the generic failure text, so code 2001
                // shows that text followed by 2001. The screen stays open so the user can retry.
                switch (codeWapper.code) {
                    case 1003:
                    case 1010:
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    private void checkOnlineState(){
        // The status is looked up for the current watch from StateManager, not for mWatchId, and
        // with no current watch the screen just finishes.
        String currentWatchID = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        if (currentWatchID == null){
            finish();
        } else {
            HomePageServiceImpl.getInstance(getApplicationContext())
                    .getWatchOnLineStateAsync(ContactSortActivity.class.getSimpleName(), currentWatchID)
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<OnlineStatus>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            // A failed status request finishes the screen without any warning.
                            finish();
                        }

                        @Override
                        public void onNext(OnlineStatus o) {
                            super.onNext(o);
                            int status = o.getOnlineStatus();
                            // Statuses 0 and 2 open the warning dialog, which finishes the screen
                            // when dismissed; any other status finishes right away.
                            if (status == 0 || status == 2) {
                                showOffLineDialog(o);
                            } else {
                                finish();
                            }
                        }
                    });
        }
    }

    private void showOffLineDialog(OnlineStatus o) {
        CharSequence[] buttons = new CharSequence[1];
        int status = o.getOnlineStatus();
        String title = ResUtil.getString(R.string.reminder);
        String content = "";
        // Status 2 gets the low-power text; every other status reaching here, in practice 0, gets
        // the offline text.
        if (status == 2) {
            content = ResUtil.getString(R.string.alert_contact_sort_lower_power);
        } else {
            content = ResUtil.getString(R.string.alert_contact_sort_offline);
        }
        buttons[0] = ResUtil.getString(R.string.i_known);
        SButtonDialogBean dialogBean = new SButtonDialogBean(title, content, 3, buttons,
                new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which, View rootView) {
                // The single button both dismisses the dialog and finishes, so the screen closes
                // only after the user acknowledges the warning.
                DialogUtil.dismissDialog(dialog);
                finish();
            }
        });
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, dialogBean, false);
        dialog.show();
    }

    /**
     * The left button discards the new order and finishes. The right button runs saveToNet, whose
     * success path goes through checkOnlineState before closing.
     */
    private void showSureSaveDialog() {
        String title = ResUtil.getString(R.string.sort_contact_warm_tip);
        String content = ResUtil.getString(R.string.sort_contact_warm_content);
        String left = ResUtil.getString(R.string.sort_contact_cancle);
        String right = ResUtil.getString(R.string.sort_contact_save);
        DButtonDialogBean dialogBean = new DButtonDialogBean(title, content, 3, left,
                right, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View rootView) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View rootView) {
                DialogUtil.dismissDialog(dialog);
                saveToNet();
            }
        });
        sureSaveDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, dialogBean, false);
        DialogUtil.showDialog(sureSaveDialog);
    }

    /**
     * Sent only after a successful sort, as a ContactEventBusData of type 18 on the default
     * EventBus for any subscriber of that class.
     */
    private void eventBusForRefresh() {
        ContactEventBusData data = new ContactEventBusData();
        data.setType(18);
        EventBus.getDefault().post(data);
    }
}
