/*
 * Shows one watch's points-spend records (operate type 0) in a paged list. It first shows cached
 * records from IntegralServiceImpl's database, then requests page 1 from the network and appends
 * later pages on pull-up. nextPageNum is raised on each response and lowered again when a page
 * comes back empty. The loading flag blocks overlapping requests. Each result ends in
 * updateEmptyState, which swaps the list for the no-data view and sizes the footer to fill the
 * rest of the screen.
 */
package com.brirevan.integral.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.integral.R;
import com.brirevan.integral.activity.IntegralConsumerAdapter;
import com.brirevan.integral.entity.IntegralRecordParam;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * description：手表端积分管理界面花费记录
 */
public class IntegralConsumerFragment extends Fragment{

    private static final String TAG = "IntegralConsumerFragment";
    private static final int defaultOperateType = 0;

    private int pageSize = 10;
    /**
     * Page the next request asks for; it stays one ahead of the last page received, so 2 means
     * only page 1 has arrived.
     */
    private int nextPageNum = 1;

    private Context mContext;
    private String mWatchId;
    private List<WatchIntegralRecord> records;

    private ListView listView;
    private IntegralConsumerAdapter adapter;
    private LinearLayout noDataView;
    private PushLoadMoreView footerView;
    private ListViewLoadMoreHelper loadMoreHelper;
    View defaultTopView;

    /**
     * True from the start of a network request until its onCompleted or onHttpError runs.
     */
    private boolean loading = false;

    /**
     * These pixel heights, set in initData, let updateFooterHeight work out how much screen the
     * list rows leave empty.
     */
    private int screenHeight;
    private int statusBarHeight;
    private int titleBarHeight;
    private int topBannerHeight;
    private int indicatorHeight;
    private int topSeparatorHeight;
    private int lvTitleHeight;
    private int itemHeight;
    private int footerHeight;

    /**
     * 重新加载第一页数据
     */
    private void reloadFirstPage() {
        // Resetting to 1 makes the response raise nextPageNum to 2, which applyRecords reads as
        // "replace, don't append".
        footerView.showLoading();
        nextPageNum = 1;
        requestRecordsFromNet(nextPageNum);
    }

    /**
     * 创建实例
     */
    public static IntegralConsumerFragment newInstance(String watchId) {
        IntegralConsumerFragment fragment = new IntegralConsumerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("watchId", watchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "积分消费记录 = onCreateView");
        // Must be set before initViews, because the adapter is built with it.
        mContext = getActivity();
        //view
        View view = initViews(inflater, container);

        //data
        initData();
        return view;
    }

    private View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.integral_record_consumer, container, false);
        listView = (ListView) view.findViewById(R.id.integral_consumer_record_lv);
        // A ColorDrawable with no color set is transparent, so rows show no selection highlight.
        listView.setSelector(new ColorDrawable());
        //List
        adapter = new IntegralConsumerAdapter(mContext);
        //无数据
        noDataView = (LinearLayout) view.findViewById(R.id.integral_consumer_record_no_data);
        defaultTopView = view.findViewById(R.id.v_integral_record_default_top);
        footerView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(listView, footerView);
        // Kept off until initData has read the watch ID and enables it.
        loadMoreHelper.setLoadMoreEnable(false);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreRecords();
            }
        });

        listView.setAdapter(adapter);
        return view;
    }

    /**
     * 加载更多数据
     */
    private void loadMoreRecords() {
        // Drops a pull-up that arrives while a request is still in flight, so one page is not
        // fetched twice.
        if (loading) {
            LogUtil.w(TAG, "正在加载网络数据，拦截这次加载上拉加载请求！");
            return;
        }
        requestRecordsFromNet(nextPageNum);
    }

    private void initData() {
        Bundle arguments = this.getArguments();
        Resources res = getResources();

        screenHeight = ScreenUtil.getScreenHeight(mContext);
        statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        titleBarHeight = res.getDimensionPixelSize(R.dimen.titlebar_height);
        topBannerHeight = res.getDimensionPixelSize(R.dimen.integral_record_top_banner_height);
        indicatorHeight = res.getDimensionPixelSize(R.dimen.integral_record_indicator_height);
        topSeparatorHeight = res.getDimensionPixelSize(R.dimen.seprator_width_half_dp);
        lvTitleHeight = res.getDimensionPixelSize(R.dimen.integral_record_lv_title_height);
        itemHeight = res.getDimensionPixelSize(R.dimen.integral_record_lv_item_height);
        footerHeight = res.getDimensionPixelSize(R.dimen.integral_record_lv_footer_height);
        LogUtil.i(TAG, "screenHeight = " + screenHeight + " , statusBarHeight = " + statusBarHeight
                + " , titleBarHeight = " + titleBarHeight + " , topBannerHeight = " + topBannerHeight
                + " , indicatorHeight = " + indicatorHeight + " , topSeparatorHeight = " + topSeparatorHeight
                + " , lvTitleHeight = " + lvTitleHeight + " , itemHeight = " + itemHeight + " , footerNormalHeight = " + footerHeight);

        if (arguments != null) {
            mWatchId = arguments.getString("watchId");
        } else {
            LogUtil.e("IntegralHomeActivity 传递过来的watchId为空, watchId赋值为空字符串");
            // Without arguments the request and database query use an empty watch ID.
            mWatchId = "";
        }

        // Cached rows fill the list while the first network page loads; the first page then
        // replaces them.
        loadRecordsFromDb();
        loadMoreHelper.setLoadMoreEnable(true);
        reloadFirstPage();
    }

    /**
     * 从数据库加载的消费记录
     */
    private void loadRecordsFromDb() {
        records = IntegralServiceImpl.getInstance(mContext)
                .getIntegralRecordFromDB(mWatchId, defaultOperateType);
        LogUtil.d(TAG, "从数据库加载的 积分消费记录 " + records);

        adapter.setRecords(records);
    }

    /**
     * 从网络加载新数据
     */
    private void requestRecordsFromNet(final int targetPage) {
        LogUtil.i(TAG, "准备获取 积分消费记录 , 目标页数 = " + targetPage);
        final IntegralRecordParam param = buildRecordParam(targetPage);
        // Set before subscribing; cleared in onCompleted or onHttpError.
        loading = true;
        IntegralServiceImpl.getInstance(mContext)
                .getIntegralRecordFromNetAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchIntegralRecord>>() {
                    @Override
                    public void onNext(List<WatchIntegralRecord> list) {
                        super.onNext(list);
                        // The operate type is taken from the request's own param, so the result is
                        // checked against what was asked for.
                        handleRecordsResult(param.getOperateType(), targetPage, list);
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loading = false;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // The error path goes through applyRecords without touching nextPageNum,
                        // so the same page is asked for again on the next pull-up.
                        showLoadError(codeWapper);
                        loading = false;
                    }
                });
    }

    /**
     * 构造 获取 积分消费/积分获取 记录的HTTP参数
     * @param targetPage 目标分页页数
     */
    private IntegralRecordParam buildRecordParam(int targetPage) {
        IntegralRecordParam param = new IntegralRecordParam();
        param.setWatchId(mWatchId);
        param.setOperateType(defaultOperateType);
        param.setPageSize(pageSize);
        param.setPageNo(targetPage);
        return param;
    }

    /**
     * 处理 获取 积分消费/积分获取 记录的返回结果
     */
    private void handleRecordsResult(int operateType, int targetPage, List<WatchIntegralRecord> list) {
        LogUtil.d(TAG, "返回的第 " + targetPage + " 页的 积分消费记录 = " + list);
        if (operateType != defaultOperateType) {            //类型不匹配
            LogUtil.w(TAG, "类型不匹配 , return!");
            applyRecords(null, false);
            return;
        }

        // Raised before applyRecords, which relies on the new value to decide replace versus
        // append and to roll back on an empty page.
        nextPageNum++;
        applyRecords(list, true);
    }

    /**
     * 应用消费/获取记录
     * @param loadMoreSuccess  是否上拉加载成功，用来控制nextPageNum +1 -1
     */
    private void applyRecords(List<WatchIntegralRecord> list, boolean loadMoreSuccess) {
        // Resets the footer first; the calls below may then mark the end of the list with false.
        loadMoreHelper.loadMoreComplete(true);
        if (StringUtils.isEmptyOrNull(list)) {      //第一页或分页结尾返回的数据为null,均设置无更多
            if (loadMoreSuccess) {
                // An empty page means the page just counted does not exist, so the counter is
                // moved back; e.g. page 3 comes back empty, so nextPageNum goes 4 to 3.
                nextPageNum--; //没有数据，则nextPageNum回滚减1
                loadMoreHelper.loadMoreComplete(false);
            }

            updateEmptyState();
            return;
        }

        // A short page is the last one; e.g. with pageSize 10 and 7 rows, no further pull-up is
        // offered.
        if (list.size() < pageSize) {      //第二页以后返回的数据<10条，设置无更多
            loadMoreHelper.loadMoreComplete(false);
        }

        LogUtil.w(TAG, "准备给花费list赋值，nextPageNum = " + nextPageNum);
        // nextPageNum is 2 only right after page 1, so page 1 replaces whatever was shown; later
        // pages append.
        if (nextPageNum == 2) {        //加载第一页时必然没有追加，且可能是下拉刷新的数据，所以直接覆盖
            records = list;
        } else {
            records.addAll(list);
        }
        updateEmptyState();
    }

    /**
     * 更新空情况的UI展示
     */
    private void updateEmptyState() {
        if (StringUtils.isEmptyOrNull(records)) {
            noDataView.setVisibility(View.VISIBLE);
            // Pushes the no-data content down by 16.5% of the screen; e.g. 1920 px gives 316 px
            // after the int cast.
            defaultTopView.getLayoutParams().height = (int) (screenHeight * 0.165f);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            updateFooterHeight();
            adapter.setRecords(records);
        }
    }

    /**
     * 动态修正脚布局高度
     */
    private void updateFooterHeight() {
        // Screen height minus all fixed bars and the rows already shown. E.g. screen 1920, bars
        // summing to 600, item 120 and 5 rows gives 1920 - 600 - 600 = 720.
        int leftHeight = screenHeight
                - statusBarHeight
                - titleBarHeight
                - topBannerHeight
                - indicatorHeight
                - topSeparatorHeight
                - lvTitleHeight
                - itemHeight * records.size();

        // If the leftover space is larger than the normal footer, the footer is hidden and
        // stretched to fill it. Otherwise it keeps its normal height.
        if (leftHeight > footerHeight) {      //至少比一页低一些才去修改Footer的高度，否则还是使用Header暂时隐藏，保证转圈动作是居中的
            footerView.hideFooter();
            footerView.setFooterHeight(leftHeight);
        } else {
            footerView.setFooterHeight(footerHeight);
        }
    }

    /**
     * 展示消费记录错误
     */
    private void showLoadError(CodeWapper code) {
        LogUtil.w(TAG, "获取 积分消费记录 失败 " + code);
        // The error code is formatted into the localized failure message.
        ToastUtil.toastNormal(String.format(ResUtil.getString(mContext, R.string.integral_record_failed),
                code.code), Toast.LENGTH_SHORT);
        applyRecords(null, false);
    }

}
