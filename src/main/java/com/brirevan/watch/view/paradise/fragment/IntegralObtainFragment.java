/*
 * Lists one watch's points-earning records (type 1), first from the local database and then page
 * by page from the network. onCreateView builds the views through initView before initData reads
 * the watch id and layout heights and asks for page 1. Responses go through whenGetRecordSuccess
 * or whenGetRecordFail into afterLoadFromNet, which sets or grows totalList, and finallyRefreshLv
 * then shows either the list or the empty view. Pull-up requests pass through begintoLoadMore,
 * with nextPageNum and isGettingDataFromNet holding the paging state shared by these methods.
 */
package com.brirevan.watch.view.paradise.fragment;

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

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.paradise.activity.IntegralObtainAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 功 能:积分获得记录
 */

public class IntegralObtainFragment extends Fragment {
    private Context mContext;
    private String mWatchId;

    private ListView lv;
    private LinearLayout llNoData;
    private IntegralObtainAdapter adapter;
    private List<WatchIntegralRecord> totalList;
    private PushLoadMoreView footerUIManager;
    private ListViewLoadMoreHelper loadMoreHelper;
    /**
     * Put into every request as its operate type and passed to the database query; a response
     * carrying another type is handled like a failure.
     */
    private static final int TYPE_OBTAIN = 1; //0代表消费 1代表获取 2代表全部

    /**
     * Fewer records than this in one response means the server has no further page.
     */
    private int onePageSize = 10;
    /**
     * Next page to ask for. It grows in whenGetRecordSuccess and shrinks again in afterLoadFromNet
     * when a successful page holds nothing, so it is 2 just after page 1 lands.
     */
    private int nextPageNum = 1; //加载更多的 目标页数
    /**
     * True from the start of a request until onCompleted or onHttpError; during that time
     * begintoLoadMore ignores pull-ups instead of queuing them.
     */
    private boolean isGettingDataFromNet = false; //是否正在加载网络数据

    /**
     * Turns on the footer's loading display and resets paging to page 1; it skips the
     * isGettingDataFromNet check that begintoLoadMore makes.
     */
    private void loadFirstPageFromNet() {
        footerUIManager.showLoading();
        nextPageNum = 1;
        loadPageFromNet(nextPageNum);
    }

    public static IntegralObtainFragment newInstance(String watchId) {
        IntegralObtainFragment temp = new IntegralObtainFragment();
        Bundle args = new Bundle();
        args.putString("watchId", watchId);
        temp.setArguments(args);
        return temp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("Integral ---> 积分获取记录 = onCreateView");
        mContext = getActivity();
        // The order matters: initData needs the adapter, footer and load-more helper built by
        // initView.
        View rootView = initView(inflater, container);
        initData();
        return rootView;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.integral_record_obtain, container, false);

        lv = (ListView) rootView.findViewById(R.id.integral_record_lv);
        lv.setSelector(new ColorDrawable());
        adapter = new IntegralObtainAdapter(mContext);

        llNoData = (LinearLayout) rootView.findViewById(R.id.integral_record_no_data_obtain);
        topViewInNoData = rootView.findViewById(R.id.v_integral_record_default_top);

        footerUIManager = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(lv, footerUIManager);
        // Pull-up stays disabled until initData has put the stored records on screen.
        loadMoreHelper.setLoadMoreEnable(false);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.w("Integral ---> ================================================上拉加载");
                begintoLoadMore();
            }
        });
        lv.setAdapter(adapter);

        return rootView;
    }

    //开始上拉加载
    private void begintoLoadMore() {
        if (isGettingDataFromNet) {
            LogUtil.w("Integral ---> 正在加载网络数据，拦截这次加载上拉加载请求！");
        } else {
            loadPageFromNet(nextPageNum);
        }
    }


    /**
     * Pixel sizes of the screen, the bars above the list and one row, set in initData and combined
     * in computeFooterHeight.
     */
    private int screenHeight;
    private int statusBarHeight;
    private int titleBarHeight; //标题栏
    private int topBannerHeight; //顶部文字banner高度
    private int indicatorHeight; //"积分 " "消费记录"这个指示栏
    private int topSeparatorHeight; //一个横线
    private int lvTitleHeight; //列表的标题
    private int itemHeight; //item 的高度
    private int footerNormalHeight; //列表的页脚高度
    private int mWatchIntegral;
    View topViewInNoData;

    private void initData() {
        Bundle args = getArguments();
        Resources resources = getResources();
        screenHeight = ScreenUtil.getScreenHeight(mContext); //只有获取屏幕高度是这样，其他组件高度都可以在xml里获得
        statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        titleBarHeight = (int) resources.getDimensionPixelSize(R.dimen.titlebar_height);
        topBannerHeight = (int) resources.getDimensionPixelSize(R.dimen.integral_record_top_banner_height);
        indicatorHeight = (int) resources.getDimensionPixelSize(R.dimen.integral_record_indicator_height);
        topSeparatorHeight = (int) resources.getDimensionPixelSize(R.dimen.seprator_width_half_dp);
        lvTitleHeight = (int) resources.getDimensionPixelSize(R.dimen.integral_record_lv_title_height);
        itemHeight = (int) resources.getDimensionPixelSize(R.dimen.integral_record_lv_item_height);
        footerNormalHeight = (int) resources.getDimensionPixelSize(R.dimen.integral_record_lv_footer_height);
        LogUtil.i("Integral ---> screenHeight = " + screenHeight + " , statusBarHeight = " + statusBarHeight
                + " , titleBarHeight = " + titleBarHeight + " , topBannerHeight = " + topBannerHeight + " , indicatorHeight = " + indicatorHeight
                + " , topSeparatorHeight = " + topSeparatorHeight + " , lvTitleHeight = " + lvTitleHeight + " , itemHeight = " + itemHeight
                + " , footerNormalHeight = " + footerNormalHeight);

        // With no arguments an empty watch id is used for both the database lookup and the network
        // request.
        if (args != null) {
            mWatchId = args.getString("watchId");
        } else {
            LogUtil.e("IntegralHomeActivity 传递过来的watchId为空, watchId赋值为空字符串");
            mWatchId = "";
        }

        loadRecordFromDB(); //先从本地加载数据显示
        //开启上拉加载
        loadMoreHelper.setLoadMoreEnable(true);
        loadFirstPageFromNet();
    }


    private void loadRecordFromDB() {
        // Shown while page 1 is on its way; page 1 overwrites them only if it has records,
        // otherwise they remain.
        totalList = IntegralServiceImpl.getInstance(mContext).getIntegralRecordFromDB(mWatchId, TYPE_OBTAIN);
        LogUtil.d("Integral ---> 从数据库加载的 积分获取记录 " + totalList);
        adapter.updateRecordList(totalList);
    }

    private void loadPageFromNet(int pageNum) { //类型 0代表消费 1代表获取 2代表全部
        LogUtil.i("Integral ---> 准备获取 积分获取记录 , 目标页数 = " + pageNum);
        final IntegralRecordParam recordParam = getRecordParam(pageNum);
        isGettingDataFromNet = true; //只有从网络获取支持分页的数据才需要修改是否正在加载网络数据的标识
        IntegralServiceImpl.getInstance(mContext).getIntegralRecordFromNetAsync(recordParam)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<WatchIntegralRecord>>() {
                    @Override
                    public void onNext(List<WatchIntegralRecord> records) {
                        super.onNext(records);
                        // The type read here is the one getRecordParam put into the request,
                        // TYPE_OBTAIN.
                        whenGetRecordSuccess(recordParam.getOperateType(), pageNum, records);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isGettingDataFromNet = false;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        whenGetRecordFail(codeWapper);
                        isGettingDataFromNet = false;
                    }
                });
    }

    /**
     * Request for page pageNum, counted from 1, of this watch's earning records, onePageSize at a
     * time.
     */
    private IntegralRecordParam getRecordParam(int pageNum) {
        IntegralRecordParam recordParam = new IntegralRecordParam();
        recordParam.setWatchId(mWatchId);
        recordParam.setOperateType(TYPE_OBTAIN);
        recordParam.setPageSize(onePageSize);
        recordParam.setPageNo(pageNum);
        return recordParam;
    }

    /**
     * The increment happens before afterLoadFromNet runs, and that method takes nextPageNum equal
     * to 2 as the sign that page 1 just arrived.
     */
    private void whenGetRecordSuccess(int paramType, int targetPageNum, List<WatchIntegralRecord> realRecords) {
        LogUtil.d("Integral ---> 返回的第 " + targetPageNum + " 页的 积分获取记录 = " + realRecords);
        if (paramType != TYPE_OBTAIN) {
            LogUtil.w("Integral ---> 类型不匹配 , return!");
            afterLoadFromNet(null, false);
        } else {
            nextPageNum++;
            afterLoadFromNet(realRecords, true);
        }
    }

    /**
     * Every response ends here; failures pass null, and isRequestSuccess tells whether nextPageNum
     * was raised. Example: 15 records on the server arrive as pages of 10 and 5; the 5 is under
     * onePageSize, so loading stops and nextPageNum is 3.
     */
    private void afterLoadFromNet(List<WatchIntegralRecord> realRecords, boolean isRequestSuccess) {
        // Reported with true first, then again with false below when no more pages are expected.
        loadMoreHelper.loadMoreComplete(true);

        if (StringUtils.isEmptyOrNull(realRecords)) {
            if (isRequestSuccess) { //之前请求成功但返回空的数据
                // Takes back the increment so the next pull-up asks for this page again; with
                // exactly 10 records, page 2 is empty and nextPageNum returns from 3 to 2.
                nextPageNum--;
                loadMoreHelper.loadMoreComplete(false);
            }
            finallyRefreshLv();
        } else {
            if (realRecords.size() < onePageSize) { //最后一页，所有数据已加载完毕
                loadMoreHelper.loadMoreComplete(false);
            }
            LogUtil.w("Integral ---> 准备给获取list赋值，nextPageNum = " + nextPageNum);
            // The first page overwrites the list, dropping any database records; each later page
            // is appended to it.
            if (nextPageNum == 2) { //第一页，直接赋值
                totalList = realRecords;
            } else { //从第二页开始，累加list
                totalList.addAll(realRecords);
            }
            finallyRefreshLv();
        }
    }

    private void finallyRefreshLv() {
        if (StringUtils.isEmptyOrNull(totalList)) { //当前没有数据
            llNoData.setVisibility(View.VISIBLE);
            // The spacer above the empty message is 16.5% of the screen height, e.g. 396 px of
            // 2400.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.165f);
            lv.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            computeFooterHeight();
            adapter.updateRecordList(totalList);
        }
    }

    /**
     * 没有数据时也显示全"loading"
     */
    private void computeFooterHeight() { //列表没加载出来的情况也显示满"loading..." footer
        // Height left under the rows. Example: 1920 minus 60, 144, 100, 120, 1 and 100 for the
        // bars leaves 1395; four rows of 150 reduce it to 795.
        int temp = screenHeight - statusBarHeight - titleBarHeight - topBannerHeight - indicatorHeight
                - topSeparatorHeight - lvTitleHeight - itemHeight * totalList.size();
        // 795 exceeds a normal footer height of 150, so the footer is hidden and stretched to 795;
        // with ten rows the value is -105 and the normal height is used.
        if (temp > footerNormalHeight) {// 剩余高度较大时隐藏footer，并用剩余高度作为页脚高度
            footerUIManager.hideFooter();
            footerUIManager.setFooterHeight(temp);
        } else { //如果剩余的高度不足以满足原定的PE高度，则设置为原定高度
            footerUIManager.setFooterHeight(footerNormalHeight);
        }
    }

    private void whenGetRecordFail(CodeWapper codeWapper) {
        LogUtil.w("Integral ---> 获取 积分获取记录 失败 " + codeWapper);
        // The code from CodeWapper fills the failure message; afterLoadFromNet then redraws with
        // nextPageNum untouched, so the following pull-up requests the same page.
        ToastUtil.toastNormal(String.format(ResUtil.getString(R.string.integral_record_failed), codeWapper.code), Toast.LENGTH_SHORT);
        afterLoadFromNet(null, false);
    }
}
