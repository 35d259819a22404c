/*
 * Shows the paged list of location rectification records for one watch and lets the user select
 * and delete them. On start it enters scroll mode, which requests page one from the server, and it
 * also reads the locally stored records, which are only shown if no server data has arrived yet.
 * Server pages are added to `records`. `refreshList` then copies `records` into `displayRecords`,
 * the list the adapter shows, after computing a diff off the main thread. The title bar switches
 * between scroll mode (pull to refresh and load more) and edit mode (multi-select, select all and
 * a delete bar). Deletion removes records locally and on the server, then shrinks the list.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.adapter.RecordDiffCallBack;
import com.brirevan.location.view.adapter.RectifyRecordAdapter;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.RecyclerLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description : 位置校正记录
 */
public class RectifyRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RectifyRecordActivity";

    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * List bound to the adapter. It is filled from `records` by `refreshList`, and also directly
     * by the first local load.
     */
    private List<DBRectifyRecordBean> displayRecords = new ArrayList<>();
    /**
     * Working data built from the local store and from server pages. Selection counts, select-all
     * and deletion all iterate this list, not `displayRecords`.
     */
    private List<DBRectifyRecordBean> records = new ArrayList<>();
    private RectifyRecordAdapter adapter;
    private ClassicRecyclerAdapter classicAdapter;
    private PullRefreshFrameLayout refreshLayout;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private TitleBarView titleBarView;
    private RelativeLayout deleteLayout;
    private TextView deleteButton;
    private LocationService locationService;

    /**
     * Holds one of the `PAGE_MODE` values and starts in scroll mode. `toggleEditMode` flips it
     * between the two.
     */
    private int mode = PAGE_MODE.SCROLL;
    private boolean allSelected;

    /**
     * Records requested per server page. It is also the threshold for enabling load-more: with
     * fewer than 100 records in `records`, no further page is offered.
     */
    private static final Integer PAGE_SIZE = 100;
    /**
     * Last page number merged into `records`. It goes back to 1 on every page-one result and only
     * goes up after a successful load-more.
     */
    private Integer currentPage = 1;
    /**
     * -1 means no server response has yet reported a page count.
     */
    private Integer totalPage = -1;
    /**
     * Comes from the "watchId" intent extra, or from the account's current watch when that extra
     * is missing or empty.
     */
    private String currentWatchId;
    private Dialog dialog;
    private RelativeLayout emptyView;

    /**
     * Source-only annotation grouping the two int constants used for `mode`. It adds no runtime
     * type checking.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface PAGE_MODE {
        /**
         * 滚动模式
         */
        int SCROLL = 1;
        /**
         * 编辑模式
         */
        int EDIT = 2;

    }


    /**
     * The location service is obtained before `initView` and `initData`, because `initData` starts
     * both the local and the network loads through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        locationService = LocationServiceImpl.getLocationService(mContext.getApplicationContext());
        setContentView(R.layout.activity_rectify_record);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_rectify_record);
        refreshLayout = (PullRefreshFrameLayout) findViewById(R.id.pr_layout);
        deleteButton = (TextView) findViewById(R.id.tv_delete_message_btn);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete_record);
        emptyView = findView(R.id.rl_record_empty);
        adapter = new RectifyRecordAdapter(mContext);
        classicAdapter = new ClassicRecyclerAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setRecords(displayRecords);
        recyclerView.setAdapter(classicAdapter);

        refreshLayout.setPullToRefreshEnable(true);
        // A pull gesture always reloads page one as a fresh refresh, so `records` is cleared when
        // the result arrives.
        refreshLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                loadRecordsFromNet(false, 1);
            }
        });

        PushLoadMoreView footerView = new PushLoadMoreView();
        loadMoreHelper = new RecyclerLoadMoreHelper();
        loadMoreHelper.attachToView(recyclerView, footerView);
        // Load-more starts disabled. It is switched on only when `records` reaches `PAGE_SIZE`, in
        // `updateLoadMoreState` or `enterScrollMode`.
        loadMoreHelper.setLoadMoreEnable(false);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // If totalPage is 3 and currentPage is 3, the footer is closed without a request.
                // While totalPage is still -1, or currentPage is 1 or 2, page currentPage + 1 is
                // requested.
                if (totalPage != -1
                        && currentPage.equals(totalPage)) {
                    LogUtil.d(TAG, "loadMore: the data is up-to-date ");
                    loadMoreHelper.loadMoreComplete(false);
                } else {
                    loadRecordsFromNet(true, currentPage + 1);
                }
            }
        });

        titleBarView = (TitleBarView) findViewById(R.id.tbv_location_rectification_top);

        //点击选中或者取消
        adapter.setSelectedChangeListener(new RectifyRecordAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(DBRectifyRecordBean recordBean, int position) {
                // The adapter reports taps in multi-select mode. The tapped record's checked flag
                // is flipped, then the delete button and the select-all label are recomputed from
                // `records`.
                if (recordBean == null) {
                    return;
                }
                recordBean.setChecked(!recordBean.isChecked());
                refreshSelectionState();
                adapter.notifyDataSetChanged();
            }
        });

        deleteLayout.setOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            currentWatchId = intent.getStringExtra("watchId");
        }
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        }

        // The page-one network request is issued first and the local read second. Whichever
        // finishes first, local rows are only added when `records` is still empty.
        enterScrollMode();
        loadLocalRecords();
    }

    private void loadLocalRecords() {

        locationService.getRectifyRecordFromLocal(currentWatchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DBRectifyRecordBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, " getRectifyRecordFromLocal error:", e);
                    }

                    @Override
                    public void onNext(List<DBRectifyRecordBean> dbRectifyRecordBeen) {
                        LogUtil.d(TAG, "getRectifyRecordFromLocal: recordBeans: " + dbRectifyRecordBeen);
                        if (CollectionUtil.isEmpty(dbRectifyRecordBeen)) {
                            // The edit action is enabled only when something is stored locally. A
                            // later network result sets it again.
                            titleBarView.setRightTextViewEnable(false);
                            LogUtil.d(TAG, "onNext: local data is null");
                        } else {
                            titleBarView.setRightTextViewEnable(true);
                            //刷新本地 ，有网络数据则不再刷新
                            if (!CollectionUtil.isEmpty(records)) {
                                LogUtil.d(TAG, "onNext: data have been updated from net");
                            } else {
                                displayRecords.addAll(dbRectifyRecordBeen);
                                records.addAll(dbRectifyRecordBeen);
                                adapter.notifyDataSetChanged();

                            }

                        }
                    }
                });
    }

    /**
     * Fetches one server page. `isMore` is true for footer-triggered loads, which append, and
     * false for page-one refreshes, which replace. The callback runs on the main thread and
     * updates `records`, the empty view, the edit action and the load-more footer.
     */
    private void loadRecordsFromNet(final boolean isMore, final Integer page) {
        locationService.syncRectifyRecord(currentWatchId, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRecordsResult((RectifyRecords) o);
                    }

                    public void handleRecordsResult(RectifyRecords recordsNet) {
                        super.onNext(recordsNet);
                        // The pull header is closed on every successful response, including empty
                        // ones.
                        refreshLayout.refreshComplete(true);
                        if (recordsNet == null) {
                            LogUtil.d(TAG, "syncRectifyRecordFromNet: data is null");
                            // An empty response on page one means the server has no records. The
                            // list is cleared and the empty view shown. For a later page, only the
                            // load-more footer is closed.
                            if (page == 1) {
                                //服务器没有校正记录 ，显示空
                                emptyView.setVisibility(View.VISIBLE);
                                titleBarView.setRightTextViewEnable(false);
                                records.clear();
                                refreshList();
                                adapter.notifyDataSetChanged();
                            }
                            loadMoreHelper.loadMoreComplete(false);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            titleBarView.setRightTextViewEnable(true);
                            //刷新操作，重头刷新
                            if (page == 1) {
                                // Resetting here means a pull refresh after several load-mores
                                // restarts paging from 1, so the next load-more asks for page 2.
                                currentPage = 1;
                                records.clear();
                            }

                            LogUtil.d(TAG, "syncRectifyRecordFromNet : records: " + recordsNet.getRecords());

                            // Whatever the latest response reports is stored, so a page count that
                            // shrank on the server lowers the limit used by the load-more check.
                            totalPage = recordsNet.getTotalPage();

                            if (!CollectionUtil.isEmpty(recordsNet.getRecords())) {
                                records.addAll(recordsNet.getRecords());
                            }
                            //再刷新列表
                            refreshList();
                            //加载更多逻辑
                            updateLoadMoreState();
                            // `currentPage` is advanced only after a successful load-more
                            // response, so a failed page keeps its number and the next attempt
                            // requests it again.
                            if (isMore) {
                                currentPage++;
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper wapper) {
                        super.onHttpError(error, wapper);
                        LogUtil.d(TAG, "syncRectifyRecordFromNet : error: ", error);

                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), Toast.LENGTH_SHORT);
                        // The edit action stays enabled only if the adapter still reports items,
                        // for example the earlier local or network rows.
                        if (adapter.getItemCount() == 0) {
                            titleBarView.setRightTextViewEnable(false);
                        } else {
                            titleBarView.setRightTextViewEnable(true);
                        }
                        updateLoadMoreState();
                        // Passing false closes the pull header as a failed refresh.
                        refreshLayout.refreshComplete(false);

                    }

                });
    }

    /**
     * Recomputes the footer state after a response. The footer is kept open for more when
     * `currentPage` is below `totalPage`, and load-more is enabled only when at least `PAGE_SIZE`
     * records are held.
     */
    private void updateLoadMoreState() {
        if (currentPage < totalPage) {
            loadMoreHelper.loadMoreComplete(true);
        } else {
            loadMoreHelper.loadMoreComplete(false);
        }

        // With 100 records load-more stays enabled. With 99 it is disabled, since the server
        // returned less than a full page.
        if (records.size() >= PAGE_SIZE) {
            loadMoreHelper.setLoadMoreEnable(true);
        } else {
            loadMoreHelper.setLoadMoreEnable(false);
        }
    }

    /**
     * The two lists are copied here on the main thread, so the diff never sees later changes. The
     * observable then hands the result back to the main thread for the adapter update.
     */
    private void refreshList() {

        final List<DBRectifyRecordBean> oldList = new ArrayList<>(displayRecords);
        final List<DBRectifyRecordBean> newList = new ArrayList<>(records);
        Observable.create(new Observable.OnSubscribe<DiffUtil.DiffResult>() {
            @Override
            public void call(Subscriber<? super DiffUtil.DiffResult> subscriber) {
                // The diff reads copies of displayRecords and records taken on the main thread.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecordDiffCallBack(oldList, newList), true);
                // 将计算结果发射到下一个操作符
                subscriber.onNext(diffResult);

                // 执行完成调用onCompleted
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DiffUtil.DiffResult>() {
                    @Override
                    public void call(DiffUtil.DiffResult diffResult) {
                        LogUtil.d(TAG, "call: " + diffResult);
                        // The displayed list is replaced by the whole of `records`, and the
                        // adapter is notified for the full data set.
                        displayRecords.clear();
                        displayRecords.addAll(records);
                        adapter.setRecords(displayRecords);
                        adapter.notifyDataSetChanged();
                    }
                });


    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onClick(View v) {
        // The right title text toggles edit mode. The left icon leaves the screen. The left title
        // text, visible only in edit mode, toggles select-all. The delete bar asks for
        // confirmation first.
        int id = v.getId();
        if (id == R.id.tv_titleBarView_right) {
            toggleEditMode();
        } else if (id == R.id.iv_titleBarView_left) {
            back(null);
        } else if (id == R.id.tv_titleBarView_left) {
            //全选或取消全选
            toggleSelectAll();
        } else if (id == R.id.rl_delete_record) {
            showDeleteConfirm(getString(R.string.delete_rectify_record), getString(R.string.confirm_delete_rectify_record));
        } else {
            LogUtil.d(TAG, "onClick: don't catch  this click");
        }
    }


    /**
     * Checks or unchecks every record in `records`, depending on `allSelected`. When unchecking,
     * selectedCount stays 0. When checking, it ends equal to the number of records.
     * `updateDeleteButton` then sets the final `allSelected` and label.
     */
    private void toggleSelectAll() {
        int selectedCount = 0;
        if (allSelected) {
            for (DBRectifyRecordBean recordBean : records) {
                recordBean.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            allSelected = false;
        } else {
            for (DBRectifyRecordBean recordBean : records) {
                recordBean.setChecked(true);
                selectedCount++;
            }
            adapter.notifyDataSetChanged();
            allSelected = true;
        }
        updateDeleteButton(selectedCount);
    }

    /**
     * Splits `records` into checked rows, whose ids are sent to the server, and the unchecked
     * rest. If 5 records exist and 2 are checked, 2 ids are sent and 3 records remain on success.
     */
    private void deleteSelectedRecords() {
        final List<Integer> ids = new ArrayList<>();
        final List<DBRectifyRecordBean> recordsToDelete = new ArrayList<>();
        final List<DBRectifyRecordBean> remainRecords = new ArrayList<>();
        for (DBRectifyRecordBean recordBean : records) {
            if (recordBean.isChecked()) {
                ids.add(recordBean.getId());
                recordsToDelete.add(recordBean);
            } else {
                remainRecords.add(recordBean);
            }
        }
        // The local batch delete is issued before the server call and does not wait for its
        // result.
        locationService.deleteRecordForBatch(recordsToDelete);
        locationService.syncDeleteRectifyRecord(currentWatchId, ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object children) {
                        LogUtil.d(TAG, "onNext: syncDeleteRectifyRecord successful: " + children);
                        records.clear();
                        // `records` becomes the unchecked rows captured when the delete started,
                        // then the display is rebuilt from it.
                        records.addAll(remainRecords);
                        updateDeleteButton(0);
                        refreshList();
                        // When nothing is left, edit mode is toggled. From edit mode this returns
                        // to scroll mode, which also requests page one again.
                        if (CollectionUtil.isEmpty(records)) {
                            RectifyRecordActivity.this.loadMoreHelper.setLoadMoreEnable(false);
                            toggleEditMode();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper wapper) {
                        super.onHttpError(error, wapper);
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), Toast.LENGTH_SHORT);
                        LogUtil.d(TAG, "onHttpError: syncDeleteRectifyRecord error ", error);
                    }

                });
    }

    /**
     * Every check mark is cleared before switching, so neither mode starts with a stale selection.
     */
    private void toggleEditMode() {
        //无论什么情况 点击都转为未选中状态
        for (DBRectifyRecordBean recordBean : records) {
            recordBean.setChecked(false);
        }
        if (mode == PAGE_MODE.SCROLL) {
            mode = PAGE_MODE.EDIT;
            // From scroll mode this enters edit mode. From edit mode it returns to scroll mode,
            // which also triggers a page-one reload.
            enterEditMode();
        } else if (mode == PAGE_MODE.EDIT) {
            mode = PAGE_MODE.SCROLL;
            enterScrollMode();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts checked rows in `records`. The adapter is given `displayRecords`, so the count
     * matches the screen only while both lists hold the same objects.
     */
    private void refreshSelectionState() {
        int selectedCount = 0;
        for (DBRectifyRecordBean displayRecord : records) {
            if (displayRecord.isChecked()) {
                selectedCount++;
            }
        }
        updateDeleteButton(selectedCount);
    }

    /**
     * Sets the delete bar from the selection count. A positive count gives a fully opaque,
     * clickable "delete(n)". Zero gives a dimmed, unclickable plain label.
     */
    private void updateDeleteButton(int selectedCount) {
        if (selectedCount > 0) {
            deleteButton.setAlpha(1f);
            String text = getString(R.string.delete) + "(" + selectedCount + ")";
            deleteButton.setText(text);
            deleteLayout.setClickable(true);
        } else {
            deleteButton.setAlpha(0.3f);
            deleteButton.setText(getString(R.string.delete));
            deleteLayout.setClickable(false);
            allSelected = false;
        }

        // This comparison decides the final `allSelected`, overriding the value set above. With 3
        // items reported by the adapter, 3 selected gives true and the "cancel select all" label,
        // while 2 selected gives false and the "select all" label.
        if (selectedCount >= adapter.getItemCount()) {
            allSelected = true;
            titleBarView.setLeftTextViewText(getString(R.string.cancel_select_all));
        } else {
            allSelected = false;
            titleBarView.setLeftTextViewText(getString(R.string.selectall));
        }
    }


    /**
     * 滚动模式下的事件处理
     */
    private void enterScrollMode() {
        // Hides the select-all text, shows the back icon and turns the right action into "edit".
        adapter.setMultiSelect(false);

        titleBarView.setLeftTvVisibleOrInvisible(false);

        titleBarView.setLeftIvVisibleOrInvisible(true);

        titleBarView.setRightTextViewText(getString(R.string.edit));

        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));

        // Load-more returns only when a full page or more is held, matching `updateLoadMoreState`.
        if (records.size() >= PAGE_SIZE) {
            loadMoreHelper.setLoadMoreEnable(true);
        } else {
            loadMoreHelper.setLoadMoreEnable(false);
        }

        refreshLayout.setPullToRefreshEnable(true);

        deleteLayout.setVisibility(View.GONE);

        deleteButton.setText(getString(R.string.delete));
        // Every entry into scroll mode, the first one in `initData` included, requests page one
        // from the server.
        loadRecordsFromNet(false, 1);
    }

    /**
     * 编辑模式下的事件处理
     */
    private void enterEditMode() {
        // Shows the select-all text in place of the back icon and turns the right action into
        // "complete".
        adapter.setMultiSelect(true);

        titleBarView.setLeftTvVisibleOrInvisible(true);

        titleBarView.setLeftTextViewText(getString(R.string.selectall));

        titleBarView.setLeftIvVisibleOrInvisible(false);

        titleBarView.setRightTextViewText(getString(R.string.complete));

        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_orange));

        // Load-more and pull-to-refresh are both disabled here, so neither gesture can start a
        // reload while in edit mode.
        loadMoreHelper.setLoadMoreEnable(false);

        refreshLayout.setPullToRefreshEnable(false);

        deleteLayout.setVisibility(View.VISIBLE);

        // Starts with no selection, which dims the delete bar and makes it unclickable.
        updateDeleteButton(0);
    }

    /**
     * Builds a two-button confirmation. The left button only closes the dialog. The right button
     * closes it and then runs the delete for the current selection.
     */
    private void showDeleteConfirm(String title, String content) {
        DoubleBtnConfirmBean btnConfirmBean = new DoubleBtnConfirmBean(
                title
                , content
                , getString(R.string.cancel), getString(R.string.rectify_confirm));
        btnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                deleteSelectedRecords();

            }
        });
        // The dialog is kept in a field as well as shown.
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, btnConfirmBean, false);
        DialogUtil.showDialog(dialog);

    }


}
