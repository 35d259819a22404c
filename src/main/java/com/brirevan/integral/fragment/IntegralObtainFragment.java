/*
 * Shows a watch's points-earned history as a paged list. On creation it fills the adapter with
 * records cached in the local database, then requests page 1 from the network and appends later
 * pages as the user pulls up. requestRecords sets the loading flag and the subscriber clears it,
 * so loadMoreData drops pulls while a request is in flight. nextPageNum is advanced on each
 * response and rolled back on an empty one. applyRecords merges each page into recordList, and
 * updateEmptyState switches between the empty view and the list, sizing the list footer to fill
 * the rest of the screen.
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
import com.brirevan.integral.activity.IntegralObtainAdapter;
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
 * Description :
 * 积分获取的fragment
 */
public class IntegralObtainFragment extends Fragment{

    private static final String TAG = "IntegralObtainFragment";

    /**
     * Operate type for earned records. It is sent to the server as a path segment, used for the
     * database query and checked against each response.
     */
    private static final int TYPE_OBTAIN = 1;

    private Context mContext;

    private String mWatchId;

    private LinearLayout noDataLayout;

    private int screenHeight; // 屏幕高
    private int statusBarHeight; // 状态栏高度
    private int titleBarHeight;// 标题栏高度

    private int topBannerHeight; // 顶部banner高
    private int indicatorHeight; // 上方indicator高
    private int topSeparatorHeight; // 上分割线高
    private int lvTitleHeight;
    private int itemHeight; // item 默认(动态)高
    private int footerNormalHeight; // footer 默认高

    View defaultTopView;

    /* 获取积分记录列表 */
    private ListView listView;
    private IntegralObtainAdapter adapter;

    /* 记录获取的list */
    private List<WatchIntegralRecord> recordList;


    private PushLoadMoreView loadMoreView;
    private ListViewLoadMoreHelper loadMoreHelper;

    private int pageSize = 10; // 默认的每页加载的数量
    private int nextPageNum = 1; // 下次加载的页数

    private boolean loading = false; // 是否正在加载

    /**
     * Stores the watch id in the arguments bundle, where initData reads it back; without arguments
     * the id becomes an empty string.
     */
    public static IntegralObtainFragment newInstance(String watchId) {
        IntegralObtainFragment fragment = new IntegralObtainFragment();
        Bundle args = new Bundle();
        args.putString("watchId", watchId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before initView, because the adapter is built with it. initView
        // must run before initData, which uses the adapter, list and load-more helper created
        // there.
        mContext = getActivity();
        View view = initView(inflater, container);

        initData();

        return view;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.integral_record_obtain, container, false);
        listView = (ListView) view.findViewById(R.id.integral_record_lv);
        listView.setSelector(new ColorDrawable());
        adapter = new IntegralObtainAdapter(mContext);
        noDataLayout = (LinearLayout) view.findViewById(R.id.integral_record_no_data_obtain);
        defaultTopView = view.findViewById(R.id.v_integral_record_default_top);

        loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(listView, loadMoreView);
        // Load-more stays off until initData has shown the cached records and started the first
        // network request.
        loadMoreHelper.setLoadMoreEnable(false);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.w(TAG, "上拉加载");
                loadMoreData();
            }
        });

        listView.setAdapter(adapter);

        return view;
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The flag is set in requestRecords and cleared only in onCompleted or onHttpError, so a
        // pull during a request is dropped instead of fetching the same page twice.
        if (loading) {
            LogUtil.w(TAG, "正在加载网络数据，拦截这次加载上拉加载请求！");
            return;
        }
        requestRecords(nextPageNum);
    }

    private void initData() {
        Bundle arguments = getArguments();
        Resources res = getResources();

        // These pixel sizes feed updateFooterHeight and the empty-state top margin.
        screenHeight = ScreenUtil.getScreenHeight(mContext);
        statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        titleBarHeight = res.getDimensionPixelSize(R.dimen.titlebar_height);
        topBannerHeight = res.getDimensionPixelSize(R.dimen.integral_record_top_banner_height);
        indicatorHeight = res.getDimensionPixelSize(R.dimen.integral_record_indicator_height);
        topSeparatorHeight = res.getDimensionPixelSize(R.dimen.seprator_width_half_dp);
        lvTitleHeight = res.getDimensionPixelSize(R.dimen.integral_record_lv_title_height);
        itemHeight = res.getDimensionPixelSize(R.dimen.integral_record_lv_item_height);
        footerNormalHeight = res.getDimensionPixelSize(R.dimen.integral_record_lv_footer_height);

        LogUtil.i(TAG, "screenHeight = " + screenHeight + " , statusBarHeight = " + statusBarHeight + " , titleBarHeight = " + titleBarHeight
                + " , topBannerHeight = " + topBannerHeight + " , indicatorHeight = " + indicatorHeight
                + " , topSeparatorHeight = " + topSeparatorHeight + " , lvTitleHeight = " + lvTitleHeight
                + " , itemHeight = " + itemHeight + " , footerNormalHeight = " + footerNormalHeight);

        if (arguments != null) {
            mWatchId = arguments.getString("watchId");
        } else {
            LogUtil.e("IntegralHomeActivity 传递过来的watchId为空, watchId赋值为空字符串");
            mWatchId = "";
        }

        // Cached records are shown first so the list is not blank while page 1 loads; page 1 then
        // replaces them in applyRecords.
        loadRecordsFromDb();
        loadMoreHelper.setLoadMoreEnable(true);
        reloadFirstPage();
    }

    /**
     * 重置页面
     */
    private void reloadFirstPage() {
        loadMoreView.showLoading();
        // Restarting at 1 makes the next response take the first-page branch in applyRecords,
        // which replaces recordList instead of appending to it.
        nextPageNum = 1;
        requestRecords(nextPageNum);
    }

    /**
     * 优先从数据库加载一次 积分获取记录
     */
    private void loadRecordsFromDb() {
        LogUtil.d(TAG, "mWatchId: "+ mWatchId);
        recordList = IntegralServiceImpl.getInstance(mContext).getIntegralRecordFromDB(mWatchId, TYPE_OBTAIN);
        LogUtil.d(TAG, "从数据库加载的 积分获取记录 " + recordList);
        adapter.setRecords(recordList);
    }

    /**
     * 从网络加载 (第pageNum页加载的) 积分获取记录
     *
     * @param pageNum 第几页
     */
    private void requestRecords(final int pageNum) {
        LogUtil.i(TAG, "准备获取 积分获取记录 , 目标页数 = " + pageNum);

        final IntegralRecordParam param = buildRecordParam(pageNum);

        // Results are delivered on the main thread through observeOn, so the callbacks can update
        // the list and views directly.
        loading = true;

        IntegralServiceImpl.getInstance(mContext).getIntegralRecordFromNetAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchIntegralRecord>>() {
                    @Override
                    public void onNext(List<WatchIntegralRecord> list) {
                        super.onNext(list);
                        onRecordsReceived(param.getOperateType(), pageNum, list);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loading = false;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        showRequestError(codeWapper);
                        // Clearing the flag here too lets the user pull again after a failed
                        // request.
                        loading = false;
                    }
                });
    }

    /**
     * 封装第pageNum页 获取积分获取记录时需要的参数对象
     * @param pageNum 第几页
     * @return IntegralRecordParam
     */
    private IntegralRecordParam buildRecordParam(int pageNum) {
        // Each request sends the watch id, the earned-records type, a page size of 10 and the
        // requested page number.
        IntegralRecordParam param = new IntegralRecordParam();
        param.setWatchId(mWatchId);
        param.setOperateType(TYPE_OBTAIN);
        param.setPageSize(pageSize);
        param.setPageNo(pageNum);
        return param;
    }

    /**
     * 网络请求成功后, 返回的处理
     * @param type 积分记录类型
     * @param pageNum 请求的页数
     * @param list 返回的数据
     */
    private void onRecordsReceived(int type, int pageNum, List<WatchIntegralRecord> list) {
        LogUtil.d(TAG, "返回的第 " + pageNum + " 页的 积分获取记录 = " + list);
        // A mismatch only refreshes the empty state from the current list and leaves the page
        // counter untouched.
        if (type != TYPE_OBTAIN) {
            LogUtil.w(TAG, "类型不匹配 , return!");
            applyRecords(null, false);
            return;
        }

        // Incremented before applyRecords, which reads it: after page 1 arrives the counter is 2,
        // and that is the first-page signal there.
        nextPageNum++;

        applyRecords(list, true);
    }

    /**
     * 网络请求后，对返回的list的最终处理
     * @param list 返回的list
     * @param fromRequest 是否是网络请求后进入的方法
     */
    private void applyRecords(List<WatchIntegralRecord> list, boolean fromRequest) {
        // 先加载完成
        loadMoreHelper.loadMoreComplete(true);

        // When a request returns an empty or null list, the counter rolls back so the next pull
        // retries the same page, and load-more is switched off. For example, if page 3 comes back
        // empty, nextPageNum goes to 4 and then back to 3. Null from an error or a type mismatch
        // leaves the counter alone.
        if (StringUtils.isEmptyOrNull(list)) {
            if (fromRequest) {
                nextPageNum--; // 如果是网络请求加载后返回空或null, 下次继续加载这一页
                loadMoreHelper.loadMoreComplete(false);
            }
            updateEmptyState();
            return;
        }

        if (list.size() < pageSize)  { loadMoreHelper.loadMoreComplete(false); } // 返回的数据没有了, 需要禁用上拉加载

        LogUtil.w(TAG, "准备给获取list赋值，nextPageNum = " + nextPageNum);

        // nextPageNum 2 means page 1 just arrived, so the list replaces the cached database
        // records. Any later page is appended, for example page 2, which leaves nextPageNum at 3.
        if (nextPageNum == 2) {
            recordList = list; // 如果是第1页, 则赋值
        } else {
            recordList.addAll(list);
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        if (StringUtils.isEmptyOrNull(recordList)) {
            noDataLayout.setVisibility(View.VISIBLE);
            // The empty state pushes the no-data view down by 16.5% of the screen height, e.g. 316
            // px on a 1920 px screen.
            defaultTopView.getLayoutParams().height = (int) (screenHeight * 0.165f);
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            updateFooterHeight();

            adapter.setRecords(recordList);
        }

    }

    /**
     * 加载结束后，更新上拉FooterView的高度
     */
    private void updateFooterHeight() {
        // diff is the screen height left below the fixed bars and the loaded rows. E.g. 1920 minus
        // status 60, title 144, banner 400, indicator 120, separator 1, list title 100 and 3 items
        // of 150 gives 645. Since that exceeds a normal footer of 150, the footer is hidden and
        // stretched to 645 so the list fills the screen; otherwise it keeps its normal height.
        int diff = screenHeight - statusBarHeight - titleBarHeight - topBannerHeight - indicatorHeight - topSeparatorHeight - lvTitleHeight - itemHeight * recordList.size();
        if (diff > footerNormalHeight) {
            loadMoreView.hideFooter();
            loadMoreView.setFooterHeight(diff);
        } else {
            loadMoreView.setFooterHeight(footerNormalHeight);
        }

    }

    private void showRequestError(CodeWapper codeWapper) {
        LogUtil.w(TAG, "获取 积分获取记录 失败 " + codeWapper);

        // The message resource is a format string filled with the server's code. applyRecords with
        // null only re-evaluates the empty state, and the page counter was never advanced, so the
        // next pull asks for the same page.
        ToastUtil.toastNormal(String.format(ResUtil.getString(mContext, R.string.integral_record_failed), codeWapper.code), Toast.LENGTH_SHORT);

        applyRecords(null, false);
    }

}
