/*
 * Shows the watch's photo dials in a two-column grid. It loads them from the local database first,
 * then asks the service to fetch them from the network. A normal mode with a header and an edit
 * button alternates with a select mode, where the title bar offers select-all and cancel and the
 * dials collected in selectedDials drive a delete bar. Deleting removes dials from the adapter,
 * the database and their local folder and zip file. EventBus pushes update one dial's status in
 * place by photo id, or schedule a delayed database reload when the id is not in the list. Online
 * status from OnlineStaController decides whether the adapter allows selection and deletion.
 */
package com.brirevan.photodial.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.adapter.PhotoDialAdapter;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.photodial.util.DialFolder;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.PhotoDialBeh;
import com.brirevan.photodial.util.PhotoSelectUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * @description 电子相册
 */
public class PhotoDialActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PhotoDialActivity.class.getSimpleName();
    /**
     * Key passed to the debounce utility, so every delayed reload request from this screen shares
     * one debounce entry.
     */
    public static final String GET_PHOTO_LIST_DELAY_KEY = "getPhotoListFromFromDBDelay";
    private RecyclerView recyclerView;
    private RelativeLayout deleteBar;
    private ScrollView emptyView;
    private String watchId;
    private String mobileId;
    private TitleBarView titleBarView;
    private GridLayoutManager gridLayoutManager;
    private PhotoDialAdapter adapter;
    private TextView addPhotoView;
    /**
     * Records whether the last select-all toggle selected or cleared. updateSelectionState
     * recomputes it by comparing the selection size with the adapter's unsynced count.
     */
    private boolean isSelectAll = false;
    /**
     * Dials currently ticked. Being a HashSet, ticking the same dial twice keeps one entry. It is
     * cleared on every mode change.
     */
    private Set<DbPhotoDial> selectedDials = new HashSet<>();

    // 0：普通模式，1：选择模式
    private int listMode;
    private PhotoDialService photoDialService;
    /**
     * Only the delete confirmation dialog is kept here, so releaseDialogs can dismiss it.
     */
    private Dialog confirmDialog;
    private OnlineStaController onlineStaController;
    private NetStaView netStaView;
    private TextView noMoreRemindView;
    private RelativeLayout syncingTipView;
    private TextView deleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial);
        // Views and the adapter must exist before initData, because the database callback shows or
        // hides views and fills the adapter.
        initView();
        initData();
        // Runs last in onCreate. onResume relies on the onlineStaController that is set here.
        initOnlineStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen only refreshes from the database. The network fetch
        // from initData is not repeated.
        loadPhotoListFromDb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_photo_dial);
        addPhotoView = (TextView) findViewById(R.id.tv_add_photo_dial);
        recyclerView = (RecyclerView) findViewById(R.id.rv_photo_dial);
        deleteBar = (RelativeLayout) findViewById(R.id.rl_delete);
        emptyView = (ScrollView) findViewById(R.id.sv_no_photo_dial);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        noMoreRemindView = (TextView) findViewById(R.id.tv_photo_no_more_remind);
        syncingTipView = (RelativeLayout) findViewById(R.id.rl_photo_syncing_tip);
        deleteTextView = (TextView) findViewById(R.id.tv_delete_photo_dial);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        addPhotoView.setOnClickListener(this);
        noMoreRemindView.setOnClickListener(this);
        syncingTipView.setOnClickListener(this);
        deleteBar.setOnClickListener(this);

        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Header rows take the full span count of two columns, while each dial takes one. With one
        // header and three dials, the grid shows the header row, then two dials, then one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        adapter = new PhotoDialAdapter(this, false);
        // Keeps selectedDials in step with each tap in the adapter, then refreshes the delete bar
        // text and the select-all flag.
        adapter.setOnSelectedChangeListener(new PhotoDialAdapter.OnSelectedChangeListener() {
            @Override public void onSelectedChange(DbPhotoDial dial) {
                if (dial.isSelect()) {
                    selectedDials.add(dial);
                } else {
                    selectedDials.remove(dial);
                }
                updateSelectionState();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getMobileId(this);
        listMode = 0;
        photoDialService = PhotoDialServiceImpl.getService(this);
        // Registered before the loads so that pushes arriving while they run reach
        // onPhotoDialEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        loadPhotoListFromDb();
        // The database result is what gets shown first. The network call returns nothing to this
        // method.
        loadPhotoListFromNet();
    }

    //优先从本地数据库加载电子相册
    private void loadPhotoListFromDb() {
        LogUtil.i(TAG, "getPhotoListFromFromDB --> watchId : " + watchId + ",mobileId : " + mobileId);
        photoDialService.getPhotoDialListDB(watchId, mobileId, new Action1<List<DbPhotoDial>>() {
            @Override public void call(List<DbPhotoDial> dbPhotoDialList) {
                LogUtil.d(TAG, "getPhotoListFromFromDB --> size:" + dbPhotoDialList.size() + " ,dbPhotoDialList : " + "\n" + dbPhotoDialList + "\n ");
                // An empty list shows the empty view and a non-empty one shows the grid and the
                // syncing tip. The list is passed to the adapter in both branches.
                if (CollectionUtil.isEmpty(dbPhotoDialList)) {
                    showEmptyView();
                } else {
                    showListView();
                    updateSyncingTip(dbPhotoDialList);
                }
                adapter.setDials(dbPhotoDialList);
            }
        });
    }

    private void loadPhotoListFromNet() {
        photoDialService.getPhotoDialListNet(watchId, mobileId);
    }

    private void updateSyncingTip(List<DbPhotoDial> dials) {
        // The tip is hidden when no dial has status 0 or when the no-remind flag is saved. For
        // example, dials with statuses 1 and -1 hide it even without the flag.
        boolean noRemind = ShareToolManger.getDefaultInstance(this).getBoolean("photo_no_remind_key", false);
        if (!hasUnsynced(dials) || noRemind) {
            syncingTipView.setVisibility(View.GONE);
        } else {
            syncingTipView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasUnsynced(List<DbPhotoDial> dials) {
        for (DbPhotoDial dial : dials) {
            // Returns on the first dial with status 0. An empty list returns false.
            if (dial.getStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override protected void releaseDialogs() {
        if (confirmDialog != null) {
            DialogUtil.dismissDialog(confirmDialog);
            confirmDialog = null;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The displayer and listener added in initOnlineStatus are removed here, and the EventBus
        // registration from initData is undone.
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        EventBus.getDefault().unregister(this);
    }

    //更新选择状态
    private void updateSelectionState() {
        if (selectedDials.size() == 0) {
            deleteBar.setVisibility(View.GONE);
        } else {
            String deleteText = getResources().getString(R.string.delete);
            // With three dials selected, the count is passed as the string "3" into the delete
            // format and appended to the delete label.
            String photoCount = String.format(getResources().getString(R.string.photo_dial_btn_delete_format), "" + selectedDials.size());
            String deleteHint = deleteText + photoCount;
            deleteTextView.setText(deleteHint);
            deleteBar.setVisibility(View.VISIBLE);
        }
        // True only when the selection size equals the adapter's unsynced count, so the next
        // toggleSelectAll flips from this value.
        isSelectAll = selectedDials.size() == adapter.getUnsyncedCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left text view acts as the select-all button in select mode, while the left image
        // acts as the back button in normal mode.
        if (id == R.id.tv_titleBarView_left) {
            toggleSelectAll();
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            toggleListMode();
        } else if (id == R.id.tv_add_photo_dial) {
            PhotoDialBeh.logEventEnter(this);
            PhotoSelectUtil.showPhotoSourceDialog(this);
        } else if (id == R.id.rl_delete) {
            showDeleteConfirmDialog();
        } else if (id == R.id.tv_photo_no_more_remind) {
            // Hiding the tip and saving the flag keeps updateSyncingTip from showing it again on
            // later loads.
            syncingTipView.setVisibility(View.GONE);
            //不再提醒
            ShareToolManger.getDefaultInstance(getApplicationContext()).saveBoolean("photo_no_remind_key", true);
        } else if (id == R.id.rl_photo_syncing_tip) {
            showSyncingReasonDialog();
        } else {
            LogUtil.e("error click!");
        }
    }

    private void showDeleteConfirmDialog() {
        String title = getResources().getString(R.string.reminder);
        String content = getResources().getString(R.string.photo_dial_delete_confirm);
        String cancel = getResources().getString(R.string.cancel);
        String confirm = getResources().getString(R.string.confirm);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, content, cancel, confirm);
        confirmBean.setContentTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override public void onRightClick(Dialog dialog, View view) {
                deleteSelectedDials();
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Stored in confirmDialog so that releaseDialogs can dismiss it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    private void deleteSelectedDials() {
        // The copy must be taken before toggleListMode, which clears selectedDials. The copy then
        // feeds the adapter, the database delete and the file cleanup.
        List<DbPhotoDial> tempList = new ArrayList<>(selectedDials);
        adapter.removeDials(tempList);
        toggleListMode();
        // If nothing remains after removal, the empty view replaces the grid.
        if (adapter.getDataSize() == 0) {
            showEmptyView();
        }
        photoDialService.deleteDialDB(tempList);
        selectedDials.clear();
        //清除本地文件夹
        for (DbPhotoDial dial : tempList) {
            // Each deleted dial's folder and zip file are located by its photo id.
            FileUtils.deleteDir(DialFolder.getDialPath(dial.getPhotoId()));
            FileUtils.deleteFile(DialFolder.getDialZipPath(dial.getPhotoId()));
        }
    }

    private void showSyncingReasonDialog() {
        String title = getString(R.string.reminder);
        String text = getString(R.string.photo_syncing_reason);
        String iKnow = getString(R.string.i_known);
        SingleBtnConfirmBean bean =  new SingleBtnConfirmBean(title, text, iKnow);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override public void onButtonClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }
            });

        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    //全选与取消全选的切换
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        LogUtil.i(TAG, "isSelectAll:" + isSelectAll);
        isSelectAll = !isSelectAll;
        int dataSize = adapter.getDataSize();
        for (int i = 0; i < dataSize; i++) {
            DbPhotoDial dial = adapter.getDial(i);
            // Only dials with status -1 are ticked or unticked. Others keep whatever selection
            // state they had.
            if (dial.getStatus() != -1) {
                continue;
            }
            dial.setSelect(isSelectAll);
            if (isSelectAll) {
                selectedDials.add(dial);
            } else {
                selectedDials.remove(dial);
            }
        }
        // One full refresh redraws every tick mark before the delete bar and flag are recomputed.
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    private void toggleListMode() {
        LogUtil.i(TAG, "更新状态方法调用了");
        // Flips between 0 for normal mode and 1 for select mode.
        int nextListMode = listMode == 0 ? 1 : 0;
        listMode = nextListMode;
        if (listMode == 0) {
            enterNormalMode();
        } else {
            enterSelectMode();
        }
        //取消选中
        for (DbPhotoDial dial : selectedDials) {
            // Ticks are cleared on every switch, so neither mode starts with a leftover selection.
            dial.setSelect(false);
        }
        selectedDials.clear();
        // The adapter learns the new mode only after the selection has been cleared.
        adapter.setListMode(listMode);
    }

    private void enterSelectMode() {
        // The header and the syncing tip are hidden while selecting. The title bar swaps the back
        // icon for the select-all text and shows cancel on the right.
        adapter.removeHeaderView();
        syncingTipView.setVisibility(View.GONE);
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        titleBarView.setRightTvTextColor(getResources().getColor(R.color.orange_ff7700));
        titleBarView.setRightTextViewText(getResources().getString(R.string.cancel));
    }

    private void enterNormalMode() {
        adapter.addHeaderView();
        titleBarView.setRightTvTextColor(getResources().getColor(R.color.blank));
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        deleteBar.setVisibility(View.INVISIBLE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The edit button is cleared and hidden because there is nothing to edit.
        titleBarView.setRightTextViewText("");
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
    }

    private void showListView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult" + requestCode + " resultCode:" + resultCode);
        // Code 100 builds a file uri from the temp directory after a successful result. Code 101
        // reads the image uri from the returned intent. Both pass the uri to startPhotoZoom. Code
        // 102 reloads the list after the edited photo is saved.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(new File(DialFolder.getTempDir()));
                    PhotoSelectUtil.startPhotoZoom(uri, this);
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            case 101:
                if (data != null) {
                    Uri uri = PhotoSelectUtil.getImageUriFromIntent(data, this);
                    PhotoSelectUtil.startPhotoZoom(uri, this);
                } else {
                    LogUtil.d(TAG, "data == null");
                }
                break;
            case 102:
                LogUtil.i(TAG, "编辑完图片后点击保存 收到的activityResult:102");
                loadPhotoListFromDb();
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
                break;
        }
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Registered in initOnlineStatus and removed in onDestroy. Selection follows
     * watchStatus.isWatchLowPowerNotNet, and deletion is allowed only while the watch is online.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if (adapter != null) {
                adapter.setSelectMode(watchStatus.isWatchLowPowerNotNet());
                adapter.setAllowDelete(watchStatus.isWatchOnLine());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In select mode, the back key returns to normal mode instead of closing the screen.
        if (listMode == 1) {
            //返回按键退出选择模式
            toggleListMode();
            adapter.setListMode(listMode);
            return;
        }
        LogUtil.i(TAG, "onBackPressed");
        super.onBackPressed();
    }

    //电子相册推送事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDialEvent(PhotoEvent event) {
        LogUtil.i(TAG, "onPhotoDialEvent --> event : " + event);
        if (event == null) {
            LogUtil.e(TAG, "onPhotoDialEvent --> event is null");
            return;
        }
        // Action 1 marks a dial as removed on the watch, action 2 updates a dial's sync status,
        // and action 3 reloads the list after a download completes. Any other action is ignored.
        switch (event.getAction()) {
            case 1:
                LogUtil.i(TAG, "onPhotoDialEvent 表端删除表盘推送");
                dealNotSyncPush(event);
                break;
            case 2:
                //表盘同步状态推送
                dealSyncedPush(event);
                break;
            case 3:
                //表盘下载完成
                LogUtil.i(TAG, "onPhotoDialEvent 表盘下载完成，通知界面刷新");
                loadPhotoListFromDb();
                break;
            default:
                break;
        }
    }

    private void dealSyncedPush(PhotoEvent event) {
        if (event == null || event.getPhotoId() == null) {
            LogUtil.e(TAG, "dealSyncedPush --> photoId is empty");
            return;
        }
        // Linear search by photo id. The first match is updated and the method returns.
        for (int i = 0; i < adapter.getDataSize(); i++) {
            DbPhotoDial dbPhotoDial = adapter.getDial(i);
            if (event.getPhotoId().equals(dbPhotoDial.getPhotoId())) {
                // The push status is reported before the dial takes its new sync status, and only
                // the matching row is redrawn.
                dealSyncPushStatus(event.getPushStatus(), event.getPhotoId());
                dbPhotoDial.setStatus(event.getSyncStatus());
                // Runs after the status change, so the count that updateSelectionState compares
                // against stays in step.
                adapter.updateUnsyncedCount();
                // Adapter positions are offset by the header rows. With one header, the dial at
                // index 3 is at adapter position 4.
                int position = i + adapter.getHeaderViewCount();
                adapter.notifyItemChanged(position);
                return;
            }
        }
        LogUtil.e(TAG, "dealSyncedPush --> photoId is not exist" + DialUtil.formatPhotoId(event.getPhotoId()));
        // An id missing from the list means the shown data is behind the database, so a reload is
        // scheduled.
        scheduleReload();
    }

    private void dealNotSyncPush(PhotoEvent event) {
        if (event == null || event.getPhotoId() == null) {
            LogUtil.e(TAG, "dealNotSyncPush --> photoId is empty");
            return;
        }
        String photoIdLog = DialUtil.formatPhotoId(event.getPhotoId());
        for (int i = 0; i < adapter.getDataSize(); i++) {
            DbPhotoDial dbPhotoDial = adapter.getDial(i);
            if (event.getPhotoId().equals(dbPhotoDial.getPhotoId())) {
                // Status -1 is the value that toggleSelectAll treats as selectable.
                dbPhotoDial.setStatus(-1);
                adapter.updateUnsyncedCount();
                LogUtil.i(TAG, "dealNotSyncPush --> 表端删除表盘成功，刷新数据" + photoIdLog);
                int position = i + adapter.getHeaderViewCount();
                adapter.notifyItemChanged(position);
                return;
            }
        }
        LogUtil.e(TAG, "dealNotSyncPush --> photoId is not exist" + photoIdLog);
        scheduleReload();
    }

    private void scheduleReload() {
        //延时刷新页面
        RxDebounceUtil.getInstance().debounce(GET_PHOTO_LIST_DELAY_KEY, 400L, TimeUnit.MILLISECONDS, new Subscriber() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Object o) {
                loadPhotoListFromDb();
            }
        });
    }

    private void dealSyncPushStatus(int pushStatus, String photoId) {
        String photoIdLog = DialUtil.formatPhotoId(photoId);
        // Only pushStatus 2 shows a dialog. Values 1, 3 and any others are only logged.
        if (pushStatus == 2) {
            LogUtil.i(TAG, "dealSyncPushStatus 表盘同步超量失败" + photoIdLog);
            showOutOfLimitDialog();
        } else if (pushStatus == 3) {
            LogUtil.i(TAG, "dealSyncPushStatus 表盘同步失败" + photoIdLog);
        } else if (pushStatus == 1) {
            LogUtil.i(TAG, "dealSyncPushStatus 表盘同步成功" + photoIdLog);
        } else {
            LogUtil.i(TAG, "dealSyncPushStatus 表盘同步状态非法" + photoIdLog);
        }
    }

    private void showOutOfLimitDialog() {
        String title = getResources().getString(R.string.tip);
        String content;
        // The message text depends on DialUtil.isZ1Watch.
        if (DialUtil.isZ1Watch(this)) {
            content = getResources().getString(R.string.out_of_limit_z1);
        } else {
            content = getResources().getString(R.string.out_of_limit_z235);
        }
        String iKnow = getResources().getString(R.string.i_known);
        SingleBtnConfirmBean bean =  new SingleBtnConfirmBean(title, content, iKnow);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }
}
