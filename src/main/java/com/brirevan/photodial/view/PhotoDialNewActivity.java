/*
 * Shows the watch's photo dials in a two-column grid, or an empty-state screen when there are
 * none, and lets the user select and delete dials in an edit mode. On creation the local database
 * list is loaded into PhotoDialAdapter and a network refresh is requested. Later EventBus
 * PhotoEvent pushes either patch one item in place or trigger a fresh database load. The
 * selectedDials set, isSelectAll and listMode are shared by the adapter's selection callback, the
 * title bar buttons and the delete flow, and every switch of mode empties the selection.
 * Many-photo support comes from the stored watch info or, failing that, from an asynchronous
 * firmware version query that the online-status listener can retry; the registrations made in
 * onCreate are undone in onDestroy.
 */
package com.brirevan.photodial.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.http.bean.CodeWapper;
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
import com.brirevan.photodial.widget.ManyPhotoExampleView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 表盘列表页
 */
public class PhotoDialNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PhotoDialNewActivity";

    /**
     * Fraction of the screen height used as the top margin of the empty-state layout; on a 1920 px
     * tall screen it gives (int)(1920 * 0.0718) = 137 px.
     */
    private static final float topMarginRatio = 0.0718f;

    /**
     * Request code matched in onActivityResult; a RESULT_OK answer for it opens
     * ManyPhotoEditActivity.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;

    /**
     * Key under which scheduleReloadPhotoDialList registers its delayed reload with
     * RxDebounceUtil.
     */
    public static final String KEY_RELOAD_DIAL_LIST_DELAY = "getPhotoListFromFromDBDelay";

    private TitleBarView titleBarView;
    private TextView addPhotoTextView;
    private RecyclerView photoDialRecyclerView;
    private ScrollView noPhotoDialScrollView;
    private RelativeLayout noPhotoDialLayout;
    private RelativeLayout deleteLayout;
    private NetStaView netStaView;
    private OnlineStaController onlineStaController;
    private TextView noMoreRemindTextView;
    private RelativeLayout syncingTipLayout;
    private TextView deleteTextView;

    private GridLayoutManager layoutManager;
    private PhotoDialAdapter photoDialAdapter;
    private ManyPhotoExampleView photoExampleView;
    /**
     * Dials the user has checked. The adapter's selection callback and toggleSelectAll fill it;
     * toggleEditMode and deleteSelectedDials empty it.
     */
    private Set<DbPhotoDial> selectedDials = new HashSet<>();
    /**
     * Flipped by toggleSelectAll and recomputed by refreshDeleteButton after each selection
     * change, so the next select-all tap knows whether to check or uncheck.
     */
    private boolean isSelectAll = false;
    /**
     * Holds only the delete confirmation dialog, so releaseDialogs can dismiss it; the other
     * dialogs shown here are not kept.
     */
    private Dialog confirmDialog;

    private PhotoDialService photoDialService;

    // 是否支持多图表盘功能，true支持，false不支持，null未知
    private Boolean versionSupportsManyPhoto;
    //当前手表信息是否已支持多图表盘
    private Boolean manyPhotoSupported;
    //全局手表id
    private String watchId;
    //全局手机
    private String mobileId;
    //0普通模式，1编辑模式
    private int listMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial_new);
        checkManyPhotoSupport();
        // initView must run before initData and initOnlineStatus, because those use the adapter,
        // recycler and netStaView that it creates.
        initView();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the running page only reloads the list from the database; no network request
        // or support check is made.
        loadPhotoDialListFromDb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the online status display on every return to the page; it relies on
        // onlineStaController having been set in onCreate.
        onlineStaController.showOnlineStatus();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_photo_dial);
        addPhotoTextView = (TextView) findViewById(R.id.tv_add_photo_dial);
        photoDialRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_dial);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        noPhotoDialScrollView = (ScrollView) findViewById(R.id.sv_no_photo_dial);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        noMoreRemindTextView = (TextView) findViewById(R.id.tv_photo_no_more_remind);
        syncingTipLayout = (RelativeLayout) findViewById(R.id.rl_photo_syncing_tip);
        deleteTextView = (TextView) findViewById(R.id.tv_delete_photo_dial);
        photoExampleView = (ManyPhotoExampleView) findViewById(R.id.rl_photo_example);
        noPhotoDialLayout = (RelativeLayout) findViewById(R.id.rl_no_photo_dial);
        // Posting defers the margin change until the view is attached, so getLayoutParams returns
        // the parent's params; the cast expects a FrameLayout parent.
        noPhotoDialLayout
                .post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noPhotoDialLayout
                                .getLayoutParams();
                        // Left, right and bottom margins are kept and only the top margin is
                        // replaced by the screen-height ratio.
                        layoutParams
                                .setMargins(layoutParams.leftMargin,
                                        (int) (ScreenUtil.getScreenHeight(PhotoDialNewActivity.this) * topMarginRatio),
                                        layoutParams.rightMargin,
                                        layoutParams.bottomMargin);
                        noPhotoDialLayout.setLayoutParams(layoutParams);
                    }
                });
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        addPhotoTextView.setOnClickListener(this);
        noMoreRemindTextView.setOnClickListener(this);
        syncingTipLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 2);
        photoDialRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header position takes the whole row; every other position takes one of the two
                // cells, so dials appear two per row.
                return photoDialAdapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        photoDialAdapter = new PhotoDialAdapter(this, true);
        // Keeps selectedDials in step with each item's select flag and refreshes the delete bar
        // after every change.
        photoDialAdapter
                .setOnSelectedChangeListener(new PhotoDialAdapter.OnSelectedChangeListener() {
                    @Override
                    public void onSelectedChange(DbPhotoDial dial) {
                        if (dial.isSelect()) {
                            selectedDials.add(dial);
                        } else {
                            selectedDials.remove(dial);
                        }
                        refreshDeleteButton();
                    }
                });
        photoDialRecyclerView.setAdapter(photoDialAdapter);
    }

    private void initData() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getMobileId(this);
        // The page always starts in normal mode (0), with the header shown and no selection.
        listMode=0;
        photoDialService = PhotoDialServiceImpl.getService(this);
        // Registering before the loads start means no PhotoEvent posted while they run is missed.
        EventBus.getDefault().register(this);
        loadPhotoDialListFromDb();
        requestPhotoDialListFromNet();
    }

    /**
     * 检查多图表盘是否支持
     */
    private void checkManyPhotoSupport() {
        // Fast path: if the stored watch info already supports many-photo dials, both flags become
        // true and no version query is made.
        manyPhotoSupported = FunSupportUtil.isSupportManyPhotoDial(AccountInfoApi.getCurrentWatch(this));
        if (manyPhotoSupported) {
            versionSupportsManyPhoto = true;
            return;
        }

        // Otherwise the firmware version is queried; a null observable means no query, and
        // versionSupportsManyPhoto stays null, which is the condition under which the
        // online-status listener calls this method again.
        Observable<Watch4GVersionBean> observable = WatchVersionApi.check4GWatchVersion(this);
        if (observable != null) {
            // The query runs on the io scheduler and its result arrives on the main thread, so the
            // adapter can be touched directly.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Watch4GVersionBean>() {
                        @Override
                        public void onNext(Watch4GVersionBean watch4GVersionBean) {
                            handleWatchVersion(watch4GVersionBean);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper code) {
                            // An error leaves versionSupportsManyPhoto null, so a later
                            // online-status change can retry the check.
                            LogUtil.e(TAG, "同步手表版本出错", e);
                        }

                        private void handleWatchVersion(Watch4GVersionBean version) {
                            LogUtil.i("version = " + version);
                            if (version != null) {
                                WatchAccount account = AccountInfoApi.getCurrentWatch(PhotoDialNewActivity.this);
                                // The returned firmware version is set on the current watch
                                // account and the support check is run again against it; a null
                                // version leaves the flag unchanged.
                                account.setFirmware(version.getVersion());
                                versionSupportsManyPhoto = FunSupportUtil.isSupportManyPhotoDial(account);
                                if (photoDialAdapter != null) {
                                    photoDialAdapter.setFaceEnabled(versionSupportsManyPhoto);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 从本地读取表盘列表
     */
    private void loadPhotoDialListFromDb() {
        LogUtil.i(TAG, "getPhotoListFromFromDB --> watchId : " + watchId + ",mobileId : " + mobileId);
        // The list arrives through the callback, and handleDbPhotoList chooses between the grid
        // and the empty state.
        photoDialService
                .getPhotoDialListDB(watchId, mobileId, new Action1<List<DbPhotoDial>>() {
                    @Override
                    public void call(List<DbPhotoDial> dbPhotoDialList) {
                        handleDbPhotoList(dbPhotoDialList);
                    }

                    private void handleDbPhotoList(List<DbPhotoDial> dbPhotoDialList) {
                        LogUtil.d(TAG, "getPhotoListFromFromDB size:" + dbPhotoDialList.size() + " ,dbPhotoDialList : \n"
                                + dbPhotoDialList + "\n ");
                        // A non-empty list shows the grid and decides the sync tip; an empty one
                        // shows the empty state. In both cases the adapter gets the list and the
                        // face-enabled flag, which is still null while support is unknown.
                        if (!CollectionUtil.isEmpty(dbPhotoDialList)) {
                            showPhotoDialList();
                            showSyncingTip(dbPhotoDialList);
                        }else{
                            showNoPhotoDial();
                        }
                        photoDialAdapter.setDials(dbPhotoDialList);
                        photoDialAdapter.setFaceEnabled(versionSupportsManyPhoto);
                    }
                });
    }

    /**
     * 从服务器拉去表盘
     */
    private void requestPhotoDialListFromNet() {
        photoDialService.getPhotoDialListNet(watchId, mobileId);
    }

    /**
     * 显示/隐藏表盘同步提示
     *
     * @param dbPhotoDialList 表盘列表
     */
    private void showSyncingTip(List<DbPhotoDial> dbPhotoDialList) {
        // The tip is shown only when at least one dial has status 0 and the user has not chosen
        // "no more remind", the preference written in onClick.
        boolean isNoRemind = ShareToolManger.getDefaultInstance(this).getBoolean(
                "photo_no_remind_key", false);
        if (hasUnsyncedDial(dbPhotoDialList) && !isNoRemind) {
            syncingTipLayout.setVisibility(View.VISIBLE);
        } else {
            syncingTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first dial with status 0 and stops scanning; an empty list gives false.
     */
    private boolean hasUnsyncedDial(List<DbPhotoDial> dbPhotoDialList) {
        boolean hasUnsyncedDial = false;

        for (DbPhotoDial dial : dbPhotoDialList) {
            if (dial.getStatus() == 0) {
                hasUnsyncedDial = true;
                break;
            }
        }

        return hasUnsyncedDial;
    }

    @Override
    protected void releaseDialogs() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (confirmDialog != null) {
            DialogUtil.dismissDialog(confirmDialog);
            confirmDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the displayer and listener added in initOnlineStatus and the EventBus
        // registration from initData.
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新删除按钮UI
     */
    private void refreshDeleteButton() {
        // With 3 dials selected the text is the delete string followed by the delete format string
        // filled with "3"; with none the bar is hidden.
        if (selectedDials.size() != 0) {
            String str = getResources().getString(R.string.delete) + String
                    .format(getResources().getString(R.string.photo_dial_btn_delete_format), "" + selectedDials.size());
            deleteTextView.setText(str);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
        // isSelectAll becomes true when the selection count equals the adapter's getUnsyncedCount,
        // so the next select-all tap unchecks.
        isSelectAll = selectedDials.size() == photoDialAdapter.getUnsyncedCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left title text is only made visible by enterEditMode, where it reads select all;
        // the left icon, shown in normal mode, closes the page.
        if (id == R.id.tv_titleBarView_left) {
            toggleSelectAll();
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            // The right title text switches edit mode; enterEditMode and exitEditMode change its
            // label between cancel and edit.
            toggleEditMode();
        } else if (id == R.id.tv_add_photo_dial) {
            PhotoDialBeh.logEventEnter(this);
            PhotoSelectUtil.showSelectPhotoDialog(PhotoDialNewActivity.this, null, 1);

        } else if (id == R.id.rl_delete) {
            showDeleteConfirmDialog();

        } else if (id == R.id.tv_photo_no_more_remind) {
            // Hides the tip now and saves the same preference that showSyncingTip reads, so later
            // loads keep it hidden.
            syncingTipLayout.setVisibility(View.GONE);
            ShareToolManger.getDefaultInstance(getApplicationContext()).saveBoolean(
                    "photo_no_remind_key", true);

        } else if (id == R.id.rl_photo_syncing_tip) {
            showSyncingReasonDialog();

        } else {
            LogUtil.e("error click!");

        }
    }

    /**
     * 显示删除确认框
     */
    private void showDeleteConfirmDialog() {
        String title = getResources().getString(R.string.photo_dial_delete_dial_title);
        String desc = getResources().getString(R.string.photo_dial_delete_confirm_desc);
        String cancel = getResources().getString(R.string.cancel);
        String confirm = getResources().getString(R.string.confirm);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, desc, cancel, confirm);
        // Cancel only closes the dialog; confirm deletes the selected dials first and then closes
        // it.
        confirmBean
                .setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog confirmDialog, View v) {
                        DialogUtil.dismissDialog(confirmDialog);
                    }

                    @Override
                    public void onRightClick(Dialog confirmDialog, View v) {
                        deleteSelectedDials();
                        DialogUtil.dismissDialog(confirmDialog);
                    }
                });
        // Kept in confirmDialog so releaseDialogs can dismiss it if the page is torn down while it
        // is open.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    private void deleteSelectedDials() {
        // 从界面删除
        List<DbPhotoDial> dials = new ArrayList<>(selectedDials);
        photoDialAdapter.removeDials(dials);
        // 取消编辑状态
        toggleEditMode();
        // If the removal left no dials, the empty-state screen replaces the grid.
        if(photoDialAdapter.getDataSize() == 0){
            showNoPhotoDial();
        }
        // 从本地数据库删除
        photoDialService.deleteDialDB(dials);
        selectedDials.clear();
        // 删除本地图片
        for (DbPhotoDial dial : dials) {
            FileUtils.deleteDir(DialFolder.getDialPath(dial.getPhotoId()));
            FileUtils.deleteFile(DialFolder.getDialZipPath(dial.getPhotoId()));
        }
    }

    /**
     * Explains the syncing tip in a one-button dialog that is closed by its only button.
     */
    private void showSyncingReasonDialog() {
        String title = getString(R.string.reminder);
        String reason = getString(R.string.photo_syncing_reason);
        String confirm = getString(R.string.i_known);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, reason, confirm);
        confirmBean
                .setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog confirmDialog, View v) {
                        DialogUtil.dismissDialog(confirmDialog);
                    }
                });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this, confirmBean, false));
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        if (photoDialAdapter == null) {
            return;
        }
        LogUtil.i(TAG, "isSelectAll:" + isSelectAll);
        // The flag is flipped first and then applied only to dials with status -1; with 5 dials of
        // which 2 have status -1, the first tap checks those 2 and the second unchecks them.
        isSelectAll = !isSelectAll;
        int allCount = photoDialAdapter.getDataSize();
        for (int i = 0; i < allCount; i++) {
            DbPhotoDial dial = photoDialAdapter.getDial(i);
            if (dial.getStatus() == -1) {
                dial.setSelect(isSelectAll);
                if (isSelectAll) {
                    selectedDials.add(dial);
                } else {
                    selectedDials.remove(dial);
                }
            }
        }
        // A full refresh is used because several items may have changed at once.
        photoDialAdapter.notifyDataSetChanged();
        refreshDeleteButton();
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        LogUtil.i(TAG, "更新状态方法调用了");
        // listMode alternates between 0 and 1, so one method both enters and leaves edit mode.
        listMode = listMode == 0 ? 1 : 0;
        if (listMode == 0) {
            // 恢复头布局
            exitEditMode();
        } else {
            // 移除头布局
            enterEditMode();
        }
        // The selection is cleared in both directions, and the checks are reset before the adapter
        // receives the new mode.
        for (DbPhotoDial dial : selectedDials) {
            dial.setSelect(false);
        }
        selectedDials.clear();
        photoDialAdapter.setListMode(listMode);

    }

    /**
     * Removing the header shifts adapter positions, which the push handlers allow for through
     * getHeaderViewCount; the sync tip is hidden, the back icon gives way to select all, and the
     * right text becomes cancel.
     */
    private void enterEditMode(){
        photoDialAdapter.removeHeaderView();
        syncingTipLayout.setVisibility(View.GONE);
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        titleBarView.setRightTvTextColor(getResources().getColor(R.color.orange_ff7700));
        titleBarView.setRightTextViewText(getResources().getString(R.string.cancel));
    }

    /**
     * Restores the header and the normal title bar; the delete bar is made INVISIBLE rather than
     * GONE.
     */
    private void exitEditMode(){
        photoDialAdapter.addHeaderView();
        titleBarView.setRightTvTextColor(getResources().getColor(R.color.blank));
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
        deleteLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 无表盘view显示
     */
    private void showNoPhotoDial(){
        // Resets the many-photo tip preference and hides the right title text, since there is
        // nothing to edit.
        ShareToolManger.getDefaultInstance(this).saveBoolean(
                "photo_dial_is_show_many_photo_dial_tip",false);
        noPhotoDialScrollView.setVisibility(View.VISIBLE);
        photoDialRecyclerView.setVisibility(View.GONE);
        titleBarView.setRightTextViewText("");
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);
    }

    /**
     * 有表盘列表显示
     */
    private void showPhotoDialList(){
        // Swaps the empty state for the grid and shows the edit button; the left title items are
        // left as they are.
        noPhotoDialScrollView.setVisibility(View.GONE);
        photoDialRecyclerView.setVisibility(View.VISIBLE);
        titleBarView.setRightTvVisibleOrInvisible(true);
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // After a photo has been taken, the editor is opened with isTakePhoto set;
                    // other result codes are only logged.
                    Intent intent = new Intent(PhotoDialNewActivity.this,
                            ManyPhotoEditActivity.class);
                    intent.putExtra("isTakePhoto", true);
                    startActivity(intent);
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
                break;
        }
    }

    /**
     * 设备连接状态
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {

                @Override
                public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
                    // On each status change the adapter's select mode follows the
                    // low-power-no-network flag and deleting is allowed only while the watch is
                    // online.
                    if(photoDialAdapter != null){
                        photoDialAdapter.setSelectMode(watchStatus.isWatchLowPowerNotNet());
                        photoDialAdapter.setAllowDelete(watchStatus.isWatchOnLine());
                    }
                    // Retries the support check only when the app status is 100, support is still
                    // unknown and the stored watch info did not already support it.
                    if (null != appStatus && 100 == appStatus.getStatus() && null
                            == versionSupportsManyPhoto && !manyPhotoSupported) {
                        // 检查多图表盘功能
                        checkManyPhotoSupport();
                    }

                }
            };

    private void initOnlineStatus() {
        // The displayer and the listener attached here are removed again in onDestroy.
        onlineStaController = OnlineStaController.getInstance(PhotoDialNewActivity.this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // Stops the example slideshow whenever the page is paused.
        photoExampleView.stopSlideshow();
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back leaves edit mode instead of closing the page.
        if (listMode == 1) {
            toggleEditMode();
            photoDialAdapter.setListMode(listMode);
        } else {
            LogUtil.i(TAG, "onBackPressed");
            super.onBackPressed();
        }
    }


    /**
     * MAIN thread mode runs the handler on the main thread, so it can update the adapter and views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDialEvent(PhotoEvent event) {
        LogUtil.i(TAG, "onPhotoDialEvent --> event : " + event);
        if (event == null) {
            LogUtil.e(TAG, "onPhotoDialEvent --> event is null");
            return;
        }

        // Action 1 marks a dial as deleted on the watch, 2 applies a sync result, 3 reloads from
        // the database; any other value is ignored.
        switch (event.getAction()) {
            case 1:
                LogUtil.i(TAG, "onPhotoDialEvent 表端删除表盘推送");
                handleDeletedPush(event);
                break;
            case 2:
                handleSyncedPush(event);
                break;
            case 3:
                LogUtil.i(TAG, "onPhotoDialEvent 表盘下载完成，通知界面刷新");
                loadPhotoDialListFromDb();
                break;
            default:
                break;
        }
    }

    private void handleSyncedPush(PhotoEvent event) {
        if (event == null || event.getPhotoId() == null) {
            LogUtil.e(TAG, "dealSyncedPush --> photoId is empty");
            return;
        }

        // Linear search of the adapter's data by photoId; only the first match is updated before
        // returning.
        int size = photoDialAdapter.getDataSize();
        for (int i = 0; i < size; ++i) {
            DbPhotoDial dial = photoDialAdapter.getDial(i);
            if (event.getPhotoId().equals(dial.getPhotoId())) {
                // The push status is handled, possibly showing the limit dialog, before the dial
                // takes the new sync status.
                handleSyncPushStatus(event.getPushStatus(), event.getPhotoId());
                dial.setStatus(event.getSyncStatus());
                photoDialAdapter.updateUnsyncedCount();
                // The data index is offset by the header count, so index 2 with one header is
                // notified at position 3, and the offset stays right whether or not the header is
                // shown.
                int position = i + photoDialAdapter.getHeaderViewCount();
                photoDialAdapter.notifyItemChanged(position);
                return;
            }
        }
        LogUtil.e(TAG, "dealSyncedPush --> photoId is not exist" + DialUtil.formatPhotoId(event.getPhotoId()));
        // An unknown photoId means the adapter's list is behind the database, so a delayed reload
        // is requested.
        scheduleReloadPhotoDialList();
    }

    private void handleDeletedPush(PhotoEvent event) {
        if (event == null || event.getPhotoId() == null) {
            LogUtil.e(TAG, "dealNotSyncPush --> photoId is empty");
            return;
        }
        String formatId = DialUtil.formatPhotoId(event.getPhotoId());
        int size = photoDialAdapter.getDataSize();
        for (int i = 0; i < size; ++i) {
            DbPhotoDial dial = photoDialAdapter.getDial(i);
            if (event.getPhotoId().equals(dial.getPhotoId())) {
                // Status -1 is the value toggleSelectAll treats as selectable.
                dial.setStatus(-1);
                photoDialAdapter.updateUnsyncedCount();
                //更新相关布局中表盘状态
                LogUtil.i(TAG, "dealNotSyncPush --> 表端删除表盘成功，刷新数据" + formatId);
                int position = i + photoDialAdapter.getHeaderViewCount();
                photoDialAdapter.notifyItemChanged(position);
                return;
            }
        }
        LogUtil.e(TAG, "dealNotSyncPush --> photoId is not exist" + formatId);
        // As with sync pushes, an unknown photoId leads to a delayed reload from the database.
        scheduleReloadPhotoDialList();
    }

    /**
     * 延迟重新从本地读取表盘列表
     */
    private void scheduleReloadPhotoDialList() {
        // The reload is registered under a fixed key with a 400 ms window; onCompleted and onError
        // are empty, so only onNext triggers loadPhotoDialListFromDb.
        RxDebounceUtil.getInstance().debounce(KEY_RELOAD_DIAL_LIST_DELAY, 400,
                TimeUnit.MILLISECONDS, new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        loadPhotoDialListFromDb();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void handleSyncPushStatus(int status, String photoId) {
        String formatId = DialUtil.formatPhotoId(photoId);
        // Statuses 1 and 3 are only logged, 2 also shows the out-of-limit dialog, and any other
        // value is logged as invalid.
        switch (status) {
            case 1:
                LogUtil.i(TAG, "dealSyncPushStatus 表盘同步成功" + formatId);
                break;
            case 3:
                LogUtil.i(TAG, "dealSyncPushStatus 表盘同步失败" + formatId);
                break;
            case 2:
                LogUtil.i(TAG, "dealSyncPushStatus 表盘同步超量失败" + formatId);
                showOutOfLimitDialog();
                break;
            default:
                LogUtil.i(TAG, "dealSyncPushStatus 表盘同步状态非法" + formatId);
                break;
        }
    }

    private void showOutOfLimitDialog() {
        String title = getResources().getString(R.string.tip);
        String desc;
        // The dialog text depends on DialUtil.isZ1Watch; the dialog is not kept in confirmDialog
        // and closes from its only button.
        if (DialUtil.isZ1Watch(this)) {
            desc = getResources().getString(R.string.out_of_limit_z1);
        } else {
            desc = getResources().getString(R.string.out_of_limit_z235);
        }
        String cancel = getResources().getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, desc, cancel);
        singleBtnConfirmBean.setClickListener(
                new SingleBtnConfirmBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog confirmDialog, View v) {
                        DialogUtil.dismissDialog(confirmDialog);
                    }
                });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false));
    }
}
