/*
 * Lets the user pick phone contacts and import them into the current watch's contact list.
 * initData fills the adapter from two asynchronous sources: contacts stored for the watch, and the
 * system contacts. The system-contact callback also builds a letter-to-position map that drives
 * the side indicator. On confirm, saveLogic drops picks that are already stored or that equal the
 * watch's own numbers. It then weighs the new total against a 50-contact warning and a maximum.
 * saveToNet packs the remainder into batches of at most 200, and startSaveToNetQueue sends them
 * one at a time. When the queue drains, the counters are reset and a server reload and a refresh
 * event are started.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.watch.third.behavior.contact.ContactBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.BatchImportContact;
import com.brirevan.watch.view.contact.bussiness.Cn2SpellUtil;
import com.brirevan.watch.view.contact.bussiness.CollectionUtil;
import com.brirevan.watch.view.contact.bussiness.ContactLoadingStateUtil;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.watch.view.contact.bussiness.IGetSystemContactListener;
import com.brirevan.watch.view.contact.bussiness.SystemContactResolver;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.watch.view.contact.widget.ContactLetterIndicator;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 系统联系人一键导入到家庭网
 */

public class ContactBatchImportActivity extends BaseActivity {

    /**
     * When local plus new contacts reach this count but stay below the maximum, a confirm dialog
     * is shown before uploading instead of uploading directly.
     */
    private static final int CONTACT_SIZE_50 = 50;
    private static final int SAVE_TO_NET_SIZE = 200;                       //每次上传到服务器的最大个数

    /**
     * This list is never filled in this class; the adapter keeps the list loaded from the
     * database, and saveLogic counts from there.
     */
    private List<DbContact> localContacts = new ArrayList<>();               //本地数据库联系人列表
    /**
     * Shown during uploads and while ContactLoadingStateUtil reports a load in progress. It is
     * closed when all batches finish, on error code 1003, or when onEventBusData receives any
     * event.
     */
    private LoadingDialog mLoadingDialog;

    @Bind(R.id.titleBar__contactimport_top)
    TitleBarView titleBarView;
    @Bind(R.id.contact_batch_import_check_all_rl)
    RelativeLayout checkAllRl;
    @Bind(R.id.contact_batch_import_check_all_img)
    SimpleDraweeView contactBatchImportCheckAllImg;
    @Bind(R.id.contact_batch_import_sure)
    TextView contactBatchImportSure;
    @Bind(R.id.contact_batch_import_lv)
    ListView contactBatchImportLv;
    @Bind(R.id.contact_batch_import_letter_indicator)
    ContactLetterIndicator contactBatchImportLetterIndicator;
    @Bind(R.id.contact_batch_import_empty_view)
    LinearLayout contactBatchImportEmptyView;

    /**
     * Mirrors whether every adapter row is checked. It decides whether a tap on the check-all row
     * selects all rows or clears them.
     */
    private boolean mIsCheckAll = false;                                  //是否全选了

    private ContactBatchImportAdapter mBatchImportAdapter;
    private WatchAccount watchAccount;
    private String watchId;

    /**
     * Set to the number of groups from the split. An upload counts as finished when success plus
     * fail equals this value. Success and fail are reset when the queue drains or on error code
     * 1003.
     */
    private int saveToNetTotalCount = 0;         //保存到服务器，请求的总数
    private int saveToNetSuccessCount = 0;       //保存到服务器，成功的个数
    private int saveToNetFailCount = 0;          //保存到服务器，失败的个数
    /**
     * Only one batch request is in flight at a time: the next poll happens inside the response
     * callback of the previous request.
     */
    private Queue<NetContactImport> importQueue = new LinkedList<>();
    private Dialog saveDialog;
    /**
     * Maps an index key to the first list position whose name yields that key. contactListener
     * rebuilds it, and letterChangedListener and lvOnTouchListener read it.
     */
    private Map<String, Integer> letterKeyAndListPos = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_batch_import);

        // Binding must come before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy. While registered, any incoming
        // EventBusData closes the loading dialog.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(saveDialog);
    }

    private void initView() {
        // Pressing the title bar's back button closes the screen without saving.
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changeCheckAllImg(false);
    }

    private void initData() {
        // Created once here and reused for every later showing; its text is set just before each
        // show.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        mIsCheckAll = false;
        watchAccount = StateManager.getStateManager().getCurrentWatch(getApplicationContext());
        // Without a current watch only a toast is shown. mBatchImportAdapter then stays null, so
        // onClick returns early and the list never gets an adapter.
        if (watchAccount == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title, Toast.LENGTH_SHORT);
        } else {
            watchId = watchAccount.getWatchId();
            contactBatchImportLetterIndicator.setOnTouchingLetterChangedListener(letterChangedListener);

            ArrayList<BatchImportContact> list = new ArrayList<>();
            // The adapter starts empty. loadLocalContacts and SystemContactResolver then fill it
            // asynchronously, in whichever order their callbacks arrive.
            mBatchImportAdapter = new ContactBatchImportAdapter(this, list, localContacts);
            contactBatchImportLv.setAdapter(mBatchImportAdapter);
            // The empty view shows until the system-contact callback supplies rows.
            contactBatchImportLv.setEmptyView(contactBatchImportEmptyView);
            contactBatchImportLv.setOnTouchListener(lvOnTouchListener);

            loadLocalContacts();
            new SystemContactResolver(this).getContacts(contactListener);

            // If another contact load is already running, the loading dialog covers the screen
            // until the next EventBusData arrives.
            if (ContactLoadingStateUtil.getInstance().isLoading()) {
                mLoadingDialog.setText(getString(R.string.operating));
                DialogUtil.showDialog(mLoadingDialog);
            }
        }
    }

    /**
     * 加载本地联系人数据库
     */
    private void loadLocalContacts() {
        ContactDao dao = new ContactDao(this);
        // On success the adapter receives the watch's stored contacts, which saveLogic reads back
        // via getLocalContact for duplicate filtering. Failures are ignored, so the filter then
        // uses whatever local list the adapter already holds.
        dao.queryAllByWatchIdAsync(watchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> list) {
                mBatchImportAdapter.setLocalContact(list);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    @OnClick({R.id.contact_batch_import_check_all_rl, R.id.contact_batch_import_sure})
    void onClick(View v) {
        // The adapter is null when no watch was found, so both buttons do nothing.
        if (mBatchImportAdapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.contact_batch_import_check_all_rl:
                if (mIsCheckAll) {
                    undoCheckAll();
                } else {
                    checkAll();
                }
                break;
            case R.id.contact_batch_import_sure:
                // Only the confirm button is throttled here, because a second tap would queue the
                // same batches again.
                if(canDo()){
                    saveLogic();
                }
                break;
        }
    }

    @OnItemClick(R.id.contact_batch_import_lv)
    void onItemClick(int pos) {
        // Toggling one row can complete or break the all-checked state, so the image and
        // mIsCheckAll are re-synced from the adapter after every row tap.
        mBatchImportAdapter.clickOneItem(pos);
        changeCheckAllImg(mBatchImportAdapter.isAllChecked());
        mIsCheckAll = mBatchImportAdapter.isAllChecked();
    }

    private long last = 0;

    /**
     * Rejects a call made within 500 ms of the previous call, whether that call was accepted or
     * rejected. For taps at 1000, 1300, 1700 and 2300 ms, only the first and the last pass: 300
     * and 400 ms are too close, and 600 ms is not.
     */
    private boolean canDo() {
        long now = System.currentTimeMillis();

        if (now - last <= 500) {
            last = now;
            return false;
        } else {
            last = now;
            return true;
        }
    }

    private void checkAll() {
        mIsCheckAll = true;
        changeCheckAllImg(true);
        mBatchImportAdapter.checkAll();
    }

    private void undoCheckAll() {
        mIsCheckAll = false;
        changeCheckAllImg(false);
        mBatchImportAdapter.undoCheckAll();
    }

    /**
     * 改变全选图片
     * @param ischecked
     */
    private void changeCheckAllImg(boolean ischecked) {
        if (ischecked) {
            FrescoUtil.with(contactBatchImportCheckAllImg).load(R.drawable.ic_select);
        } else {
            FrescoUtil.with(contactBatchImportCheckAllImg).load(R.drawable.ic_select_default);
        }
    }

    /**
     * 真正保存的逻辑
     */
    private void saveLogic(){
        // The upper limit comes from ContactSizeUtil; the checks below compare the combined count
        // against it.
        int maxSize = new ContactSizeUtil().getMaxSize(this);

        //要导入的人对应的联系人表数据列表
        List<BatchImportContact> checked = mBatchImportAdapter.getChecked();
        // count covers all checked rows before filtering and is only written to the log.
        int count = checked == null ? 0 : checked.size();

        // The checked list may be changed in place here. Later code must use the returned list,
        // not checked.
        List<BatchImportContact> thisTimeToImportLists = deleteLocalContact2Import(checked, mBatchImportAdapter.getLocalContact());
        List<DbContact> loadedLocal = mBatchImportAdapter.getLocalContact();
        int localCount = loadedLocal == null ? 0 : loadedLocal.size();
        int thisTimeToImportCount = thisTimeToImportLists == null ? 0 : thisTimeToImportLists.size();
        int contactTotalCount = localCount + thisTimeToImportCount;
        LogUtil.i("count = " + count + " , localCount = " + localCount
                + " , thisTimeToImportCount = " + thisTimeToImportCount
                + " , contactTotalCount = " + contactTotalCount);

        // The branches below are tried in order. For example, if getMaxSize returned 100: 30 local
        // plus 10 new makes 40, which uploads directly. 40 plus 20 makes 60, which asks first. 80
        // plus 30 makes 110, which is refused.
        if (thisTimeToImportCount == 0) {
            LogUtil.i("no contact to import this time .");
            ToastUtil.toastNormal(R.string.batch_import_not_selected, Toast.LENGTH_SHORT);
        } else if (CONTACT_SIZE_50 <= contactTotalCount && contactTotalCount < maxSize) {
            showSaveTipDialog(thisTimeToImportLists);
        } else if (contactTotalCount >= maxSize) {
            ToastUtil.toastNormal(R.string.contact_size_over_200, Toast.LENGTH_SHORT);
        } else {
            saveToNet(thisTimeToImportLists);
            HashMap<String, String> map=new HashMap<>(2);
            map.put("currentContactSize",String.valueOf(localCount));
            map.put("importContactSize",String.valueOf(thisTimeToImportCount));
            // The usage event with both sizes is only sent on this direct path. Imports confirmed
            // through the dialog skip it.
            ContactBeh.contactEvent(this,100,null,map);
        }
    }

    /**
     * 显示提示对话框
     * @param thisTimeToImportLists 这次要导入的联系人列表
     */
    private void showSaveTipDialog(final List<BatchImportContact> thisTimeToImportLists) {
        String title = ResUtil.getString(R.string.tip);
        String content = ResUtil.getString(R.string.contact_size_over_50);
        String cancel = ResUtil.getString(R.string.cancel);
        String continueText = ResUtil.getString(R.string.continue_to);
        // Cancel only closes the dialog. Continue closes it and uploads the same filtered list
        // that saveLogic computed.
        saveDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, content, 3, cancel, continueText, new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, View v) {
                        DialogUtil.dismissDialog(dialog);
                        saveToNet(thisTimeToImportLists);
                    }
                }), false);
        DialogUtil.showDialog(saveDialog);
    }

    /**
     * 一键导入的列表与本地库的列表进行对比，如果相同的移除掉
     * @param list 一键导入的列表
     * @param localList 本地库获取的联系人列表
     * @return 需要导入的列表
     */
    private List<BatchImportContact> deleteLocalContact2Import(List<BatchImportContact> list, List<DbContact> localList) {
        // A pick that matches several local entries is added several times. removeAll handles the
        // repeats, so this causes no error.
        List<BatchImportContact> deleteLIst = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return deleteLIst;
        }
        // With no local contacts the list comes back untouched. The comparison against the watch's
        // own numbers sits inside the local loop, so it is skipped in this case too.
        if (localList == null || localList.isEmpty()) {
            return list;
        }

        String watchNumber = watchAccount == null ? null : watchAccount.getNumber();
        String watchShortNumber = watchAccount == null ? null : watchAccount.getShortNumber();

        for (BatchImportContact importContact : list) {
            String importNumber = importContact.getNumber();

            // Picks with a null number never match, so they are always kept.
            if (importNumber != null) {
                for (DbContact dbContact : localList) {
                    final String longNumber = dbContact.getLongNumber();
                    final String shortNumber = dbContact.getShortNumber();
                    final String friendNumber = dbContact.getFriendWatchNumber();
                    final String friendShortNumber = dbContact.getFriendShortNumber();

                    // Matching uses exact string equality, so the same number written in a
                    // different format stays in the list.
                    if (importNumber.equals(longNumber) || importNumber.equals(shortNumber)
                            || importNumber.equals(friendNumber) || importNumber.equals(friendShortNumber)
                            || importNumber.equals(watchNumber) || importNumber.equals(watchShortNumber)) {
                        deleteLIst.add(importContact);
                    }
                }
            }
        }

        // Removes the matches from the caller's list in place, and that same list is returned.
        list.removeAll(deleteLIst);

        return list;
    }

    /**
     * 保存到服务器
     */
    private void saveToNet(List<BatchImportContact> importLists) {
        // A null or empty list does nothing: no dialog and no request.
        if (importLists != null && !importLists.isEmpty()) {
            LogUtil.i("save import contacts == " + importLists);

            mLoadingDialog.setText(getString(R.string.operating));
            DialogUtil.showDialog(mLoadingDialog);

            // If the split yields groups of 200, 200 and 50 for 450 contacts, the total becomes 3,
            // and three requests follow one after another.
            List<List<BatchImportContact>> contactSubList = CollectionUtil.split(importLists, SAVE_TO_NET_SIZE);
            saveToNetTotalCount = contactSubList.size();

            //遇到空的分组即停止
            for (int i = 0; i < contactSubList.size() && contactSubList.get(i) != null
                    && contactSubList.get(i).size() != 0; i++) {
                List<BatchImportContact> subList = contactSubList.get(i);
                List<NetContact> netContacts = new ArrayList<>();
                for (BatchImportContact contact : subList) {
                    NetContact netContact = new NetContact();
                    netContact.setSalutation(contact.getName());
                    netContact.setMobileNumber(contact.getNumber());
                    // The role is derived from the contact's name with the CUSTOM type. The name
                    // also becomes the salutation, and the number becomes the mobile number.
                    netContact.setRole(ContactRoleUtil.getRole(contact.getName(), ContactRoleUtil.RlType.CUSTOM));
                    netContacts.add(netContact);
                }
                NetContactImport importBeans = new NetContactImport();
                importBeans.setWatchId(watchId);
                importBeans.setContacts(netContacts);
                importQueue.offer(importBeans);
            }

            // Sends the first batch; each response then triggers the next.
            startSaveToNetQueue();
        }
    }

    /**
     * 开始上传联系人数据，一次性不得大于SAVE_TO_NET_SIZE个，所以利用队列一个个的上传
     */
    private void startSaveToNetQueue() {
        if (importQueue.size() != 0) {
            // poll removes the batch before the request is sent, so a failed batch is counted but
            // not retried.
            ContactServiceImpl.getInstance(this.getApplicationContext()).batchImportContactAsync(importQueue.poll())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            saveToNetSuccessCount += 1;
                            if (saveToNetSuccessCount == saveToNetTotalCount) {
                                //全部成功
                                DialogUtil.dismissDialog(mLoadingDialog);
                                ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                                // The queue is empty at this point, so this call takes the else
                                // branch: it resets the counters, reloads server data and posts
                                // the refresh event before finish.
                                startSaveToNetQueue();
                                finish();
                            } else if (saveToNetFailCount != 0 && (saveToNetSuccessCount + saveToNetFailCount) == saveToNetTotalCount) {
                                DialogUtil.dismissDialog(mLoadingDialog);
                                ToastUtil.toastNormal(R.string.batch_import_not_all_fail, Toast.LENGTH_SHORT);
                                startSaveToNetQueue();
                                finish();
                            } else {
                                startSaveToNetQueue();

                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            // On code 1003 the import is abandoned and not counted as a
                            // failure. The remaining batches are dropped and the counters are
                            // reset.
                            if(codeWapper != null && codeWapper.code == 1003){
                                // Unlike the other end paths, this one neither calls
                                // startSaveToNetQueue nor finishes. No server reload or refresh
                                // event follows, and the screen stays open.
                                importQueue.clear();
                                saveToNetSuccessCount = 0;
                                saveToNetFailCount = 0;
                                DialogUtil.dismissDialog(mLoadingDialog);
                                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                            }else{
                                saveToNetFailCount += 1;
                                //存在失败的，且所有请求都已结束
                                if ((saveToNetSuccessCount + saveToNetFailCount) == saveToNetTotalCount) {
                                    DialogUtil.dismissDialog(mLoadingDialog);
                                    ToastUtil.toastNormal(R.string.batch_import_not_all_fail, Toast.LENGTH_SHORT);
                                    startSaveToNetQueue();
                                    finish();
                                } else {
                                    startSaveToNetQueue();
                                }
                            }
                        }
                    });
        } else {
            // Reached only after the last response, once the queue is empty. The counters are
            // cleared so that a later import starts from zero.
            saveToNetSuccessCount = 0;
            saveToNetFailCount = 0;
            getServerData();
            eventBusForRefresh();
        }
    }

    /**
     * 从服务器获取联系人数据
     */
    private void getServerData() {
        // Asks the contact service to fetch the family data for this watch. The result does not
        // come back through this activity.
        ContactServiceImpl.getInstance(this.getApplicationContext()).getFamilyData(watchId);
    }

    private void eventBusForRefresh() {
        ContactEventBusData contactEventBusData = new ContactEventBusData();
        // Posts a ContactEventBusData of type 16 on the default EventBus once the upload queue has
        // drained.
        contactEventBusData.setType(16);
        EventBus.getDefault().post(contactEventBusData);
    }

    /**
     * 获取系统联系人回调
     */
    private IGetSystemContactListener contactListener = new IGetSystemContactListener() {
        @Override
        public void onCallBack(List<BatchImportContact> batchImportContacts) {

            // Positions from an earlier result would point at the wrong rows, so the map is
            // emptied before it is rebuilt.
            if(!letterKeyAndListPos.isEmpty()){
                letterKeyAndListPos.clear();
            }
            mBatchImportAdapter.setBatchImportContact(batchImportContacts);
            for(int index=0; index<batchImportContacts.size(); index++){
                String str=batchImportContacts.get(index).getName();
                if(!TextUtils.isEmpty(str)){
                    // The key is the converted, upper-cased form of the name. Names that are
                    // empty, or that convert to an empty key, get no entry. Only the first index
                    // for each key is kept.
                    str=Cn2SpellUtil.convertToFirstUpperSpell(str).toUpperCase();
                    if (!TextUtils.isEmpty(str) && !letterKeyAndListPos.containsKey(str)) {
                        // Only the first digit-led name is recorded, both under "#" and under its
                        // own key. For names starting "1a" at 0 and "2b" at 3, "#" and the key of
                        // "1a" map to 0, and "2b" gets no entry.
                        if (StringUtils.isDigitStart(str)) {
                            //数字开头的一律以“#”表示
                            if(!letterKeyAndListPos.containsKey("#")){
                                letterKeyAndListPos.put("#", index);
                                letterKeyAndListPos.put(str, index);
                            }
                        } else {
                            letterKeyAndListPos.put(str, index);
                        }
                    }
                }
            }
        }
    };

    private ContactLetterIndicator.OnTouchingLetterChangedListener letterChangedListener=new ContactLetterIndicator.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            if (!letterKeyAndListPos.isEmpty()) {
                // Letters that have no entry are ignored, so the list stays where it is.
                if(letterKeyAndListPos.containsKey(s)){
                    contactBatchImportLv.setSelection(letterKeyAndListPos.get(s));
                }
            }
        }
    };

    private View.OnTouchListener lvOnTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On every touch, the indicator highlights the key of the first visible row, computed
            // the same way as the map keys but without upper-casing.
            if (contactBatchImportLv.getCount() != 0) {
                if (!letterKeyAndListPos.isEmpty()) {
                    int index = contactBatchImportLv.getFirstVisiblePosition();
                    BatchImportContact batchImportContact= (BatchImportContact) mBatchImportAdapter.getItem(index);
                    if (batchImportContact!=null) {
                        String name=batchImportContact.getName();
                        if(!TextUtils.isEmpty(name)){
                            name=Cn2SpellUtil.convertToFirstUpperSpell(name);
                            contactBatchImportLetterIndicator.setChoose(name);
                        }
                    }
                }
            }
            // Returning false leaves the event to the ListView, so scrolling and row clicks still
            // work.
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData){
        if(eventBusData != null){
            // Any non-null event closes the loading dialog, whatever its type.
            DialogUtil.dismissDialog(mLoadingDialog);
            switch (eventBusData.getType()){
                // Type 9 reloads the stored contacts. The adapter check skips this when no watch
                // was found at start-up.
                case 9://刷新本地数据
                    if(mBatchImportAdapter != null){
                        loadLocalContacts();
                    }
                    break;
            }
        }
    }
}
