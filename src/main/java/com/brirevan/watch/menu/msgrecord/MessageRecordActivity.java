/*
 * Shows the current account's message records from a local database, newest page first, ten rows
 * at a time. Rows can be opened, marked read, or selected in edit mode and deleted. The ids of
 * read and deleted rows are queued in shared preferences as "&&"-joined strings keyed by account
 * id, and back() sends them to the server through MsgManager. A successful reply clears both
 * queues. Pull-to-refresh starts a network download, throttled to once per 20 seconds. Two
 * broadcast receivers reload the list or stop the refresh indicator.
 */
package com.brirevan.watch.menu.msgrecord;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.view.XListView.XListView;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.menu.msgrecord.db.MsgRecordDatebase;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;
import com.brirevan.watch.menu.msgrecord.entity.NetModifyEntity;
import com.brirevan.watch.menu.msgrecord.network.DownloadMessage;
import com.brirevan.watch.menu.msgrecord.network.GeocodeSearchUtil;
import com.brirevan.watch.menu.msgrecord.network.MsgManager;
import com.brirevan.watch.menu.msgrecord.network.MsgSharedpreference;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageRecordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MessageRecordActivity";

    /**
     * Number of rows read per page; it also sets how far each page's start index steps back from
     * the end of the table.
     */
    private static final int pageSize = 10;

    private MsgManager msgManager;
    private TextView tv_title, tv_edit, friendlyTip;
    private XListView listView;
    private MessageAdapter adapter;
    private ArrayList<MessageEntity> pageData;
    private MsgRecordDatebase msgRecordDatebase;
    private MsgSharedpreference sharedpreference;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private GeocodeSearch geocoderSearch;
    private ImageView ib_back;
    private LinearLayout ll_clear;
    private Button bt_clear;
    private ImageButton selectAllIb;
    private RelativeLayout rl_SelectAll;
    private TextView cancelText;
    /**
     * Stays null when no account is signed in; it is appended to every preference key and passed
     * to every database query for this account.
     */
    private String mobileId;
    private Boolean isEdit = false;
    private Boolean isSelecteAll = false;
    /**
     * Set when an update broadcast arrives during edit mode, so the reload waits until exitEdit()
     * leaves edit mode.
     */
    private Boolean isRefresh = false;
    /**
     * Rows currently held in pageData; updateLoadMoreView and deleteDataFromDatebase set it from
     * the list size.
     */
    private int currentDataCount = 0;
    /**
     * Total rows stored for this account, read from the database. Paging stops once
     * currentDataCount reaches it.
     */
    private int dataCount = 0;

    private DialogUtils loadDialogUtils;

    private DialogUtils deleteDialogUtils;

    private BroadcastReceiver broadCastReceiverUpdateView;

    private BroadcastReceiver getFialReceiver;

    /**
     * Number of checked rows, recounted by the adapter's selection listener; delete() does nothing
     * while it is zero.
     */
    private int count = 0;

    /**
     * Rows removed by the last delete. It is written on the worker thread and read in
     * updateDeleteView on the UI thread after the post.
     */
    private int deleteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_center);

        ((XtcApplication) getApplication()).addActivity(this);

        initIalize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under the layout id, so opening the page clears it.
        manager.cancel(R.layout.msg_center);// 取消通知
    }

    @Override
    protected void onPause() {
        super.onPause();

        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

    /**
     * Must run before initWidget, because the adapter is built around the pageData list created
     * here.
     */
    private void initValue() {
        msgManager = new MsgManager(this);
        msgManager.setOnModifyListener(onModifyListener);

        msgRecordDatebase = new MsgRecordDatebase(this);
        sharedpreference = new MsgSharedpreference(this);
        MobileAccount mobuleAccount = AccountManager.getManager(this).getCurrentAccount();
        if (mobuleAccount != null) {
            mobileId = mobuleAccount.getId();
        }
        geocoderSearch = new GeocodeSearch(this);
        pageData = new ArrayList<>();

        loadDialogUtils = new DialogUtils(this);
        deleteDialogUtils = new DialogUtils(this);
    }

    /**
     * The order matters: values, then widgets, then receivers, then the first load.
     * refreshListView uses the adapter and list view that initWidget creates.
     */
    private void initIalize() {
        initValue();
        initWidget();

        initBroadcastReceive();

        //从数据库获取数据，并赋予页面
        refreshListView();
    }

    /**
     * Resets paging to empty, reads the total count for the account, then loads the first page.
     */
    private void refreshListView() {
        pageData.clear();
        adapter.notifyDataSetChanged();
        currentDataCount = 0;
        dataCount = msgRecordDatebase.getMsgCount(mobileId);
        loadMoreData();
    }

    // ===========================加载更多===========================
    private void loadMoreData() {
        LogUtil.d("开始加载更多，先禁用加载更多");
        listView.setPullLoadEnable(false);
        if (currentDataCount < dataCount && dataCount != 0) {

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // The database read runs off the UI thread; the result is handed back through
                    // runOnUiThread.
                    final ArrayList<MessageEntity> list = getDataFromDatebase();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            updateLoadMoreView(list);
                        }
                    });
                }
            }).start();

        } else {
            showTip();
        }
    }

    /**
     * Pages are counted from the end of the table. With 25 rows, the first call reads from index
     * 25-0-10=15 and the second from 25-10-10=5. Rows older than 30 days are deleted from the
     * database and queued in deleteList for the server, but they stay in the returned list.
     */
    private ArrayList<MessageEntity> getDataFromDatebase() {
        int firstIndex = dataCount - currentDataCount - pageSize;
        ArrayList<MessageEntity> list = msgRecordDatebase.queryPageMsgRecordByMobileId(mobileId, firstIndex, pageSize);
        String deleteList = sharedpreference.getStringKey("deleteList" + mobileId);
        for (MessageEntity entity : list) {
            if (MsgUtils.isOver30Day(entity.getCreateTime(), 30)) {
                msgRecordDatebase.deleteMsgRecordById(entity.getId() + "");
                deleteList += "&&" + entity.getId();
            }

            // Only records with a location but no address get a reverse geocode request, keyed by
            // the message id.
            if (entity.getLocation() != null && entity.getAddress() == null) {
                double x = 0;
                try {
                    // Takes the first comma-separated field of the location. If it does not parse,
                    // x stays 0 and no lookup is made.
                    x = Double.parseDouble(entity.getLocation().split(",")[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (x > 0) {
                    GeocodeSearchUtil geocodeSearchUtil = new GeocodeSearchUtil(this, geocoderSearch, null);
                    geocodeSearchUtil.getMsgAddress(entity.getId(), entity.getLocation());
                }
            }
        }
        // The queue is saved once after the loop, so every id appended in this page is written
        // together.
        sharedpreference.saveStringKey("deleteList" + mobileId, deleteList);
        return list;
    }

    /**
     * Runs on the UI thread. currentDataCount is taken from the list size, so a short last page
     * still ends paging correctly.
     */
    private void updateLoadMoreView(ArrayList<MessageEntity> list) {

        LogUtil.d("加载更多完成，刷新界面");
        listView.stopLoadMore();
        pageData.addAll(list);
        adapter.notifyDataSetChanged();
        currentDataCount = pageData.size();
        if (currentDataCount >= dataCount) {
            listView.setPullLoadEnable(false);// 不可再加载
        } else {
            listView.setPullLoadEnable(true);
        }

        LogUtil.d("判断是否显示加载更多，并显示提示语");
        showTip();
    }

    /**
     * The empty-list tip shows only while no rows are loaded.
     */
    private void showTip() {
        if (currentDataCount <= 0) {
            friendlyTip.setVisibility(View.VISIBLE);
        } else {
            friendlyTip.setVisibility(View.GONE);
        }
    }

    /**
     * Exits early with no network or no signed-in account, stopping the refresh indicator each
     * time. Otherwise the indicator keeps running until a broadcast receiver stops it.
     */
    private void downloadMsg() {
        if (!AndroidUtil.isConnectToNet(this)) {
            MsgUtils.showShort(this, "网络未连接，请检查网络后重试");
            listView.stopRefresh();
            return;
        }
        if (mobileId == null) {
            listView.stopRefresh();
            MsgUtils.showShort(this, "当前用户未登录");
            return;
        }

        final long lastTiem = sharedpreference.getLongKey("last_get_net_time" + mobileId);
        final long currentTime = System.currentTimeMillis();
        // The last request time is stored per account. If the last request was at t, a pull at
        // t+15s only stops the indicator, while a pull at t+25s stores the new time and downloads.
        if ((currentTime - lastTiem) < 20 * 1000) {//每次请求间隔大于20秒
            listView.stopRefresh();
        } else {
            sharedpreference.saveLongKey("last_get_net_time" + mobileId, currentTime);
            DownloadMessage.getInstance().downloadMsg(this);
        }
    }

    /**
     * The delete button starts unclickable and the edit-mode widgets start hidden; showClear
     * switches them.
     */
    private void initWidget() {
        tv_edit = (TextView) findViewById(R.id.tv_msg_edit);
        tv_edit.setOnClickListener(this);
        friendlyTip = (TextView) findViewById(R.id.friendly_tip);
        friendlyTip.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.msg_record_title);

        ib_back = (ImageView) findViewById(R.id.ib_msg_back);
        ib_back.setOnClickListener(this);

        cancelText = (TextView) findViewById(R.id.tv_msg_cancel);
        cancelText.setVisibility(View.GONE);
        cancelText.setOnClickListener(this);

        ll_clear = (LinearLayout) findViewById(R.id.ll_msg_clear);

        bt_clear = (Button) findViewById(R.id.bt_msg_center_clear);
        bt_clear.setClickable(false);
        bt_clear.setOnClickListener(this);

        selectAllIb = (ImageButton) findViewById(R.id.select_all_button);
        selectAllIb.setOnClickListener(this);

        rl_SelectAll = (RelativeLayout) findViewById(R.id.rl_msg_center_selectall);
        rl_SelectAll.setVisibility(View.GONE);
        rl_SelectAll.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.lv_msg_center);

        adapter = new MessageAdapter(this, pageData);
        listView.setAdapter(adapter);
        adapterListenet();
        listViewListener();
    }

    /**
     * Recounts checked rows after every selection change. The delete button becomes active when
     * count > 0. The select-all icon turns on only when every loaded row is checked, for example
     * 10 of 10. The second if always sets the icon last.
     */
    private void adapterListenet() {
        adapter.setOnSelectedListener(new MessageAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange() {
                count = 0;
                for (MessageEntity msg : pageData) {
                    if (msg.getIsCheck()) {
                        count++;
                    }
                }
                if (count > 0) {
                    bt_clear.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
                    bt_clear.setClickable(true);
                } else {
                    bt_clear.setBackgroundResource(R.drawable.charge_box_black);
                    bt_clear.setClickable(false);
                    selectAllIb.setBackgroundResource(R.drawable.personal_check1);
                    isSelecteAll = false;
                }
                if (count >= currentDataCount && currentDataCount != 0) {
                    selectAllIb.setBackgroundResource(R.drawable.personal_check2);
                    isSelecteAll = true;
                } else {
                    selectAllIb.setBackgroundResource(R.drawable.personal_check1);
                    isSelecteAll = false;
                }
            }
        });
    }

    private void listViewListener() {
        listView.setXListViewListener(new XListView.IXListViewListener() {

            // Pull-down goes to the network, while pull-up only reads the next local page.
            @Override
            public void onRefresh() {
                downloadMsg();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so list positions are one ahead of pageData
                // indices.
                if (position != 0) {
                    position -= 1;
                    // In edit mode a tap toggles the row's check mark instead of opening it.
                    if (isEdit) {
                        if (pageData.get(position).getIsCheck()) {
                            pageData.get(position).setIsCheck(false);
                        } else {
                            pageData.get(position).setIsCheck(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        onItenClick(position);
                    }
                }
            }
        });
    }

    /**
     * Toggles every loaded row between all checked and all unchecked, based on the current
     * select-all flag.
     */
    private void selectChangeListener() {
        if (isSelecteAll) {
            for (MessageEntity msg : pageData) {
                msg.setIsCheck(false);
            }
            adapter.notifyDataSetChanged();
            selectAllIb.setBackgroundResource(R.drawable.personal_check1);
            isSelecteAll = false;
        } else {
            for (MessageEntity msg : pageData) {
                msg.setIsCheck(true);
            }
            adapter.notifyDataSetChanged();
            selectAllIb.setBackgroundResource(R.drawable.personal_check2);
            isSelecteAll = true;
        }
    }

    /**
     * A status of 1 becomes 2 in memory and in the database, and its id is queued in readList for
     * the server. The details screen opens only for records whose address is already resolved.
     */
    protected void onItenClick(int position) {
        MessageEntity entity = pageData.get(position);
        if (pageData.size() > 0) {
            if (entity.getStatus() == 1) {
                entity.setStatus(2);
                msgRecordDatebase.modifyMsgStatusById(entity.getId() + "", 2);
                String readList = sharedpreference.getStringKey("readList" + mobileId);
                readList += "&&" + entity.getId();
                sharedpreference.saveStringKey("readList" + mobileId, readList);
                adapter.notifyDataSetChanged();
            }
            if (entity.getAddress() != null) {
                Intent intent = new Intent(MessageRecordActivity.this, MsgDetailsActivity.class);
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("sendtime", formatter.format(new Date(entity.getCreateTime())));
                intent.putExtra("content", entity.getContent());
                intent.putExtra("location", entity.getLocation());
                intent.putExtra("address", entity.getAddress());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_msg_back://返回
                back();
                break;
            // Both cancel and edit call exitEdit, because showClear toggles between the two modes.
            case R.id.tv_msg_cancel://取消
                exitEdit();
                break;
            case R.id.tv_msg_edit://编辑
                exitEdit();
                break;
            case R.id.rl_msg_center_selectall://全选
            case R.id.select_all_button://全选按钮
                selectChangeListener();
                break;
            case R.id.bt_msg_center_clear://删除
                delete();
                break;
        }
    }

    /**
     * Toggles edit mode, then applies any reload deferred while editing.
     */
    private void exitEdit() {
        showClear();
        if (isRefresh) {
            isRefresh = false;
            refreshListView();
        }
    }

    /**
     * Each stored list is built by appending "&&id", so splitting "&&12&&15" gives ["", "12",
     * "15"]. The ids start at index 1, and length > 1 means at least one id is queued. The home
     * screen opens without waiting for the server reply.
     */
    private void back() {
        String[] readList = sharedpreference.getStringKey("readList" + mobileId).split("&&");
        String[] deleteList = sharedpreference.getStringKey("deleteList" + mobileId).split("&&");
        LogUtil.d("readList.length=" + readList.length + "  deleteList.length=" + deleteList.length);
        if (readList.length > 1 || deleteList.length > 1) {
            NetModifyEntity entity = new NetModifyEntity();
            List<String> deleteIdList = new ArrayList<>();
            int deleteLength = deleteList.length;
            if (deleteLength > 0) {
                for (int i = 1; i < deleteLength; i++) {
                    addStringToList(deleteIdList, deleteList[i]);
                }
            }
            // Read ids that are also being deleted are left out, so each id is sent in only one
            // list.
            List<String> readIdList = getReadedList(deleteIdList, readList);

            entity.setMobileId(mobileId);
            entity.setDeleteList(deleteIdList);
            entity.setReadedList(readIdList);
            msgManager.modifyMsg(entity);
        }
        startActivity(new Intent(MessageRecordActivity.this, HomePageActivity.class));
        finish();
    }

    /**
     * Copies ids from index 1 onward, skipping duplicates and any id already in the delete list.
     */
    private List<String> getReadedList(List<String> deleteIdList, String[] readList) { //获取已读列表
        List<String> readIdList = new ArrayList<>();
        int readLength = readList.length;
        if (readLength > 0) {
            for (int i = 1; i < readLength; i++) {
                if (deleteIdList.size() > 0) {
                    if (!existElementAtList(deleteIdList, readList[i])) {//是否同时存在已读列表和删除列表中
                        addStringToList(readIdList, readList[i]);
                    }
                } else {
                    addStringToList(readIdList, readList[i]);
                }
            }
        }
        return readIdList;
    }

    /**
     * A linear scan over the whole list that compares with equals.
     */
    private boolean existElementAtList(List<String> list, String str) { //列表中能否存在值为str的元素
        boolean exist = false;
        for (String temp : list) {
            if (temp.equals(str)) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * Adds str only if it is absent, which keeps the list free of duplicates, and returns the same
     * list.
     */
    private List<String> addStringToList(List<String> list, String str) { //添加值为str的元素至list中
        if (!existElementAtList(list, str)) {
            list.add(str);
        }
        return list;
    }

    /**
     * Runs only when rows are loaded and at least one is checked. A non-cancellable dialog blocks
     * input while the worker thread deletes.
     */
    private void delete() {
        if (currentDataCount > 0 && count > 0) {
            deleteDialogUtils.showNotCancelProgressDialog("正在删除数据...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<MessageEntity> list = deleteDataFromDatebase();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDeleteView(list);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * When nothing was deleted, only the dialog is dismissed. Otherwise the list is replaced with
     * the surviving rows and the select-all and delete controls are reset.
     */
    private void updateDeleteView(List<MessageEntity> list) {
        deleteDialogUtils.dismissProgressDialog();

        if (deleteCount > 0) {
            pageData.clear();
            pageData.addAll(list);
            adapter.notifyDataSetChanged();

            Toast.makeText(MessageRecordActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();

            isSelecteAll = false;
            bt_clear.setBackgroundResource(R.drawable.charge_box_black);
            bt_clear.setClickable(false);
            selectAllIb.setBackgroundResource(R.drawable.personal_check1);

            // After deleting, another page is loaded if ten or fewer rows remain, so the list
            // refills.
            if (currentDataCount <= 10) {//如果刷新界面后还显示数据不足10条，则再刷新加载新一页数据
                loadMoreData();
            }
        }
    }

    /**
     * Works on a copy of pageData, so the adapter's list is not changed off the UI thread. A
     * checked row is removed and queued only when the database delete returns true. Both counts
     * are recomputed, so paging continues from the new totals.
     */
    private List<MessageEntity> deleteDataFromDatebase() {
        String deleteList = sharedpreference.getStringKey("deleteList" + mobileId);
        deleteCount = 0;

        List<MessageEntity> tempList = new ArrayList<>();
        tempList.addAll(pageData);
        Iterator<MessageEntity> iterator = tempList.iterator();
        while (iterator.hasNext()) {
            MessageEntity entity = iterator.next();
            if (entity.getIsCheck()) {
                if (msgRecordDatebase.deleteMsgRecordById(entity.getId())) {
                    deleteList += "&&" + entity.getId();
                    iterator.remove();
                    deleteCount++;
                }
            }
        }
        sharedpreference.saveStringKey("deleteList" + mobileId, deleteList);

        currentDataCount = tempList.size();
        dataCount = msgRecordDatebase.getMsgCount(mobileId);

        return tempList;
    }

    /**
     * Back leaves edit mode first; only outside edit mode does it sync and leave the page. The key
     * is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isEdit) {
                exitEdit();
            } else {
                back();
            }

            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    /**
     * Clears every check mark, then flips between browse and edit mode. Pull-to-refresh is
     * disabled while editing, and the adapter's check boxes follow the mode.
     */
    private void showClear() {
        isSelecteAll = false;
        for (MessageEntity msg : pageData) {
            msg.setIsCheck(false);
        }
        adapter.notifyDataSetChanged();

        showTip();

        if (isEdit) {
            tv_title.setText("消息记录");
            listView.setPullRefreshEnable(true);
            rl_SelectAll.setVisibility(View.GONE);
            rl_SelectAll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.message_record_top_hind));
            ll_clear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.message_record_bottom_hind));
            ll_clear.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            ib_back.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
            isEdit = false;
            adapter.setShowChk(false);
        } else {
            tv_title.setText("编辑消息");
            listView.setPullRefreshEnable(false);
            rl_SelectAll.setVisibility(View.VISIBLE);
            rl_SelectAll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.message_record_top_show));
            ll_clear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.message_record_bottom_show));
            ll_clear.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
            ib_back.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            isEdit = true;
            adapter.setShowChk(true);
        }
    }

    /**
     * The update receiver reloads the list, or defers the reload while editing. Both receivers
     * stop the refresh indicator and the loading dialog. They are registered here and unregistered
     * in onDestroy.
     */
    private void initBroadcastReceive() {
        broadCastReceiverUpdateView = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isEdit) {
                    refreshListView();
                } else {
                    isRefresh = true;
                }
                listView.stopRefresh();
                loadDialogUtils.dismissProgressDialog();
            }
        };

        getFialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listView.stopRefresh();
                loadDialogUtils.dismissProgressDialog();
            }
        };
        registerReceiver(broadCastReceiverUpdateView, new IntentFilter("com.brirevan.watch.UPDATE_VIEW"));
        registerReceiver(getFialReceiver, new IntentFilter("com.brirevan.watch.GET_FAIL"));
    }

    /**
     * Dismisses both dialogs and unregisters both receivers registered in initBroadcastReceive
     * before releasing the adapter's bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        loadDialogUtils.dismissProgressDialog();

        deleteDialogUtils.dismissProgressDialog();

        unregisterReceiver(broadCastReceiverUpdateView);
        unregisterReceiver(getFialReceiver);

        adapter.releaseBitmap();
    }

    /**
     * On success both queues are emptied so the same ids are not sent again. On failure they stay
     * stored, and the next back() sends them again.
     */
    private MsgManager.OnModifyListener onModifyListener = new MsgManager.OnModifyListener() {

        @Override
        public void onModifySuccess(BaseResult result) {
            sharedpreference.saveStringKey("readList" + mobileId, "");
            sharedpreference.saveStringKey("deleteList" + mobileId, "");
            LogUtil.d("修改服务器消息状态成功，本地配置更新完成");
        }

        @Override
        public void onModifyFailure(BaseResult result) {
        }
    };
}
