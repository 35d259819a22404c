/*
 * Shows a watch's running totals (run count, pace, accumulated time and distance) above a
 * newest-first list of run records, and lets the user open a record, delete it by long press, pull
 * to refresh, or load older pages. Locally held data comes through the service's getRunInfo and
 * getRunRecords. Network fetches then run with their callbacks on the main thread, and after a
 * record fetch the list is reread through getRunRecords instead of being built from the response.
 * Paging state lives in currentMonth and currentPageIndex: loadRecords advances them page by page
 * within a month and then month by month backward. onCreate's setup steps must keep their order,
 * because each later step reads fields that earlier steps set.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.runningcoach.DbRunInfo;
import com.brirevan.watch.dao.runningcoach.DbWeekRunData;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.runningcoach.RunningCoachService;
import com.brirevan.watch.service.runningcoach.impl.RunningCoachServiceImpl;
import com.brirevan.watch.third.behavior.running.RunningBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.runningcoach.adapter.RunningCoachAdapter;
import com.brirevan.watch.view.runningcoach.bean.RunLevel;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;
import com.brirevan.watch.view.runningcoach.helper.RunningCoachHelper;
import com.brirevan.watch.view.runningcoach.pullView.PullListView;
import com.brirevan.watch.view.runningcoach.pullView.PullToRefreshLayout;
import com.brirevan.watch.view.widget.DynamicWave;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class RunningCoachActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @Bind(R.id.tv_totalmileage)    TextView tvTotalMileage;
    @Bind(R.id.tv_cumulative_length)    TextView tvCumulativeLength;
    @Bind(R.id.tv_average_speed)    TextView tvAverageSpeed;
    @Bind(R.id.tv_movement_times)    TextView tvMovementTimes;
    @Bind(R.id.running_wave)    DynamicWave runningWave;
    @Bind(R.id.rl_record_null)    RelativeLayout rlRecordNull;
    @Bind(R.id.tv_load_more)    TextView tvLoadMore;
    @Bind(R.id.titleBar_runningCoash_top)    TitleBarView titleBarView;

    /**
     * Progress dialog shown around network loads. initViews creates it, so it exists before any
     * load and before onDestroy dismisses it.
     */
    private DialogBuilder dialogBuilder;
    private PullToRefreshLayout refreshLayout;
    private PullListView listView;
    private RunningCoachAdapter adapter;
    private RunningCoachService runningCoachService;
    private String watchId;
    private StateManager stateManager;
    private WatchAccount watchAccount;
    /**
     * Starts empty, and the adapter built in initData receives this empty list. The field is then
     * replaced by sorted records, which reach the adapter only through setupListView or
     * refreshAdapter.
     */
    private List<RunRecord> runRecords = new ArrayList<RunRecord>();
    private String accountId;
    /**
     * Page to request on the next load-more within currentMonth; each successful loadRecords sets
     * it from the response size.
     */
    private int currentPageIndex;
    /**
     * Year-month value paired with currentPageIndex. loadRecords moves it back once a month
     * returns less than a full page, and updateLoadMoreState compares it with a fixed stop value.
     */
    private int currentMonth;
    private Dialog deleteDialog;

    /**
     * Reads the current watch id, account id and service singleton, then takes the stored records
     * sorted newest first. ButterKnife.bind must have run first, because this hides the title
     * bar's right text through the bound titleBarView.
     */
    private void initData() {
        this.watchId = StateManager.getStateManager().getCurrentWatchId(this);
        this.accountId = AccountUtil.getMobileId(getApplicationContext());
        this.stateManager = StateManager.getStateManager();
        this.watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        adapter = new RunningCoachAdapter(RunningCoachActivity.this, runRecords);
        runningCoachService = RunningCoachServiceImpl.getInstance(getApplicationContext());
        ToastUtil.init(RunningCoachActivity.this);
        runRecords = RunningCoachHelper.sortByStartTimeDesc(runningCoachService.getRunRecords(watchId));
        titleBarView.setRightTvVisibleOrInvisible(false);
    }

    /**
     * 判断列表是否为空
     * @param size
     */
    private void updateEmptyState(int size) {
        // With zero records the empty placeholder shows and the whole pull-to-refresh container is
        // hidden, so pull gestures are unavailable until records exist.
        if (size == 0) {
            rlRecordNull.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            // 跑步记录列表非空
            rlRecordNull.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches one page of month ym, then rereads every record through getRunRecords sorted newest
     * first instead of using the response list. isComplete marks calls from a load-more gesture,
     * which must close the pull layout's load-more indicator on both success and error.
     */
    private void loadRecords(final int ym, int limit, final int page, final boolean isComplete) {
        // Dismissed in both callbacks, so each way out of the request closes it.
        dialogBuilder.show();
        runningCoachService.fetchMonthRunRecords(accountId, watchId, ym, limit, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<RunRecord>>() {
                       @Override
                       public void onNext(List<RunRecord> runRecord) {
                           super.onNext(runRecord);
                           runRecords = RunningCoachHelper.sortByStartTimeDesc(runningCoachService.getRunRecords(watchId));
                           setupListView();
                           if (runRecords != null && runRecords.size() >= 1) {
                               rlRecordNull.setVisibility(View.GONE);
                               refreshLayout.setVisibility(View.VISIBLE);
                           } else {
                               rlRecordNull.setVisibility(View.VISIBLE);
                               refreshLayout.setVisibility(View.GONE);
                           }
                           /*
                           设置加载更多的页码
                            */
                           //一页加载20条数据
                           if (runRecord != null && runRecord.size() > 0 && runRecord.size() == limit) {
                               currentMonth = ym;
                               currentPageIndex = page + 1;
                           }else {
                               currentMonth = RunningCoachHelper.getPreviousYearMonth(ym);
                               currentPageIndex = 1;
                               //当前月份加载完后，继续加载上个月的记录
                               if (currentMonth == RunningCoachHelper.getCurrentYearMonth() - 1) {
                                   loadRecords(currentMonth, 20, 1, false);
                               }
                           }
                           ToastUtil.showToast(getResources().getString(R.string.running_net_success));
                           dialogBuilder.dismiss();
                           // Runs after currentMonth is updated, so landing on the stop month here
                           // disables further load-more.
                           updateLoadMoreState();
                           if(isComplete){
                               refreshLayout.loadMoreFinish(true);
                               refreshAdapter();
                           }
                       }

                       @Override
                       public void onHttpError(HttpBusinessException e, final CodeWapper codeWapper) {
                           super.onHttpError(e, codeWapper);
                           ToastUtil.showToast(getResources().getString(R.string.daily_exercise_fail)+ "(" + codeWapper.code + ")");
                           dialogBuilder.dismiss();
                           if(isComplete){
                               refreshLayout
                                       .loadMoreFinish(false);
                               refreshAdapter();
                           }
                       }
                   }
                );
    }

    /**
     * Divides the time total by 3600 and the distance total by 1000 and prints each with two
     * decimals: totalTime 5400 shows 1.50, and totalDistance 12340 shows 12.34. Pace comes from
     * RunningCoachHelper.formatPace using the same two totals, and the run count also drives the
     * empty state.
     */
    private void showTotalStats(DbRunInfo runInfo) {
        tvMovementTimes.setText(""+runInfo.getTotalNums());
        tvAverageSpeed.setText(RunningCoachHelper.formatPace(runInfo.getTotalDistance(), runInfo.getTotalTime()));
        tvCumulativeLength.setText(""+String.format("%.2f", Double.valueOf(runInfo.getTotalTime())/3600));
        tvTotalMileage.setText(""+String.format("%.2f", Double.valueOf(runInfo.getTotalDistance())/1000));
        updateEmptyState(runInfo.getTotalNums());
    }

    /**
     * 跳转到跑步详情页面，传递RunRecord对象
     * @param runRecord
     */
    private void openRecordDetails(final RunRecord runRecord) {
        // A null record opens nothing. The record travels as a JSON string under the extra key
        // runrecord, so RunningDetailsActivity must read that key.
        if (runRecord != null) {
            RunningBeh.changeStatusEvent(RunningCoachActivity.this,2,null);
            Intent detailIntent = new Intent(this, RunningDetailsActivity.class);
            detailIntent.putExtra("runrecord", RunningCoachHelper.recordToJson(runRecord));
            startActivity(detailIntent);
        }
    }
    @SuppressLint("InflateParams")
    private void showDeleteDialog(final String watchId, final String recordId, final  long timestamp){
        View deleteView=getLayoutInflater().inflate(R.layout.running_record_delete_dialog, null);
       Button btnCancel=(Button)deleteView.findViewById(R.id.delete_cancel);
        Button btnSure=(Button)deleteView.findViewById(R.id.delete_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  deleteDialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RunningBeh.changeStatusEvent(RunningCoachActivity.this,5,null);
                deleteDialog.dismiss();
                deleteRecord(watchId,recordId,timestamp);

            }
        });
        // Assigned before show, so by the time either button can be pressed its listener finds
        // this dialog in deleteDialog.
        deleteDialog=new Dialog(this,R.style.CustomDialog);
        deleteDialog.getWindow().setContentView(deleteView);
        deleteDialog.show();
    }

    /**
     * Fetches summary totals and shows them when non-null. isComplete marks calls from
     * pull-to-refresh or a deletion, which must end the refresh indicator on both outcomes;
     * startup passes false because no pull is in progress.
     */
    private void loadTotalStats(boolean isComplete) {
        runningCoachService.fetchRunInfo(accountId, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbRunInfo>() {
                    @Override
                    public void onNext(DbRunInfo dbRunInfo) {
                        super.onNext(dbRunInfo);
                        if (dbRunInfo != null) {
                            showTotalStats(dbRunInfo);
                            updateEmptyState(dbRunInfo.getTotalNums());
                        }
                        if(isComplete){
                            refreshLayout.refreshFinish(true);
                            refreshAdapter();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if(isComplete){
                            refreshLayout.refreshFinish(false);
                            refreshAdapter();
                        }
                    }
                });
    }

    /**
     * Uses findViewById rather than bound fields, so it can run before ButterKnife.bind. The
     * header takes list position 0, which is why the item listeners subtract 1. Header and footer
     * are both added as non-selectable.
     */
    private void initViews() {
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTipText(getResources().getString(R.string.running_request_data));
        dialogBuilder.setCancelable(true);
        refreshLayout   = ((PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout));
        listView  = ((PullListView) findViewById(R.id.pullListView));
        View headView = View.inflate(this, R.layout.running_coash_head_view, null);
        listView.addHeaderView(headView, null, false);
        View footerView = View.inflate(this, R.layout.running_coash_footer_view, null);
        listView.addFooterView(footerView, null, false);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 删除跑步记录
     * @param watchId
     * @param recordId
     * @param timestamp
     */
    private void deleteRecord(String watchId, String recordId, long timestamp) {
        // Sends the deletion through uploadRunRecord with the long-pressed row's start time and
        // record id, under the activity's own watchId field.
        runningCoachService.uploadRunRecord(accountId, this.watchId, timestamp, recordId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // On success the totals reload with isComplete true, paging restarts at
                        // page 1 of the current month, and the list is rebuilt at once from
                        // getRunRecords. That rebuild runs before the asynchronous page load
                        // answers, and loadRecords rebuilds the list again when it does.
                        super.onNext(s);
                        ToastUtil.showToast(getResources().getString(R.string.running_record_delete_success));
                        //刷新数据
                        loadTotalStats(true);
                        currentPageIndex = 0;
                        currentMonth = RunningCoachHelper.getCurrentYearMonth();
                        loadRecords(currentMonth, 20, 1, false);
                        //更新列表
                        runRecords = RunningCoachHelper.sortByStartTimeDesc(runningCoachService.getRunRecords(RunningCoachActivity.this.watchId));
                        setupListView();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ToastUtil.showToast(getResources().getString(R.string.running_record_delete_fail) +"("+codeWapper.code+")");
                        dialogBuilder.dismiss();
                    }
                });
    }


    /**
     * Fills the screen from stored data before any network reply. It also resets currentMonth to
     * the current year-month, so the first loadRecords in onCreate starts there. A missing
     * run-info row leaves the totals untouched, and the placeholder then follows the record list
     * alone.
     */
    private void loadLocalData() {
        currentMonth = RunningCoachHelper.getCurrentYearMonth();
        watchAccount = stateManager.getCurrentWatch(this);
        DbRunInfo runInfo = runningCoachService.getRunInfo(watchId);
        if (runInfo != null) {
            showTotalStats(runInfo);
            updateEmptyState(runInfo.getTotalNums());
        }
        runRecords = RunningCoachHelper.sortByStartTimeDesc(runningCoachService.getRunRecords(watchId));
        //目录为空的具体实现
        if (runRecords != null && runRecords.size() >= 1) {
            rlRecordNull.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            rlRecordNull.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开始设置listview
     */
    private void setupListView() {
        // Reattaches the adapter and both listeners on every call, so it can be repeated after
        // each reload. The listeners read the runRecords field at click time, so they index the
        // latest list.
        adapter.setRecords(runRecords);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position counts the header as 0, so position - 1 is the index into
                        // runRecords; the first row, at position 1, maps to index 0.
                        RunRecord tempRecord = runRecords.get(position
                                - 1);
                        openRecordDetails(tempRecord);
                    }
                });
        listView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // Opens the delete confirmation for the pressed row and returns true,
                        // which consumes the long press so no ordinary item click follows.
                        RunningBeh.changeStatusEvent(RunningCoachActivity.this,4,null);
                        showDeleteDialog(runRecords.get(position - 1).getWatchId(), runRecords
                                .get(position - 1).getRecordId(), runRecords.get(
                                position - 1).getStartTime().getTime());
                        return true;
                    }
                });
    }

    /**
     * 查询用户等级
     */
    private void loadRunLevel() {
        // Shows the progress dialog for the level request and closes it on either outcome; the
        // error path also logs the server code.
        dialogBuilder.show();
        runningCoachService.fetchRunLevel(accountId,watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RunLevel>() {
                    @Override
                    public void onNext(RunLevel runLevel) {
                        super.onNext(runLevel);
                        dialogBuilder.dismiss();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("------codeWapper.code----->"+codeWapper.code);
                        dialogBuilder.dismiss();
                    }
                });

    }

    /**
     * 获取一周跑步数据
     */
    private void loadWeekRunData() {
        // No progress dialog is shown for this request; errors are logged with the server code.
        runningCoachService.fetchWeekRunData(accountId,watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DbWeekRunData>>() {
                    @Override
                    public void onNext(List<DbWeekRunData> dbWeekRunDatas) {
                        super.onNext(dbWeekRunDatas);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("------codeWapper.code----->"+codeWapper.code);
                    }
                });

    }

    /**
     * 更新加载更多的状态
     */
    private void updateLoadMoreState() {
        // Equality test, so this fires only when paging lands exactly on the stop value.
        // disableLoadMore then turns off the pull layout's load-more gesture, and the label shows
        // the finished text.
        if (this.currentMonth == 201606) {    //已加载到最早的月份，显示加载完毕
            tvLoadMore.setVisibility(View.VISIBLE);
            tvLoadMore.setText(getResources().getString(R.string.running_load_finish));
            tvLoadMore.setTextColor(Color.parseColor("#999999"));
            tvLoadMore.setBackgroundColor(Color.parseColor("#ffffff"));
            refreshLayout.disableLoadMore();
        } else {
            tvLoadMore.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter() {
        // initData creates the adapter, so normally the else branch pushes the current runRecords
        // into it; the first branch covers an adapter that was never created.
        if (adapter == null) {
            adapter = new RunningCoachAdapter(RunningCoachActivity.this,
                    runRecords);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(runRecords);
        }
    }

    @OnClick({R.id.iv_titleBarView_left,R.id.tv_titleBarView_right})
    public void onClick(View view){
        // Both ids are wired by the view binder. The left icon closes the screen, and the right
        // text reports an event and opens RunningStatisticsActivity.
        switch (view.getId()){
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.tv_titleBarView_right:
                RunningBeh.changeStatusEvent(RunningCoachActivity.this,1,null);
                Intent intent = new Intent(RunningCoachActivity.this,RunningStatisticsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.running_coash_activity);
        // Order matters: initViews creates dialogBuilder and refreshLayout, bind fills the
        // annotated fields that initData and loadLocalData use, and setupListView needs the
        // adapter from initData. The two network loads come last so their callbacks find every
        // view ready.
        initViews();
        ButterKnife.bind(this);
        initData();
        loadLocalData();
        setupListView();
        loadRecords(currentMonth, 20, 1, false);
        loadTotalStats(false);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing when the screen is destroyed, such as one left
        // by a request that has not answered.
        dialogBuilder.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wave is hidden while paused and shown again in onResume.
        runningWave.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        runningWave.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // After a 1000 ms delay, reloads totals with isComplete true, which ends the refresh
        // indicator, and page 1 of whichever month currentMonth holds at that moment.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新统计数据
                loadTotalStats(true);
                //加载第一页列表
                loadRecords(currentMonth, 20, 1, false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After 1000 ms, requests the page that the last loadRecords stored for currentMonth.
        // isComplete true makes that call close the load-more indicator.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                RunningBeh.changeStatusEvent(RunningCoachActivity.this,3,null);
                loadRecords(currentMonth, 20,
                        currentPageIndex, true);
            }
        }, 1000);
    }
}
