package com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * 上拉加载更多：列表滑到最后一项时（已开启、不在加载中、还有更多）回调 OnLoadMoreListener，
 * footer 显示加载中；调用方加载完后用 loadMoreComplete 告知是否还有更多。
 * ListViewLoadMoreHelper 用于 ListView，RecyclerLoadMoreHelper 用于 RecyclerView。
 */
public abstract class LoadMoreHelper {

    private static final String TAG = "LoadMoreHelper";

    protected PushLoadMoreView loadMoreView;
    protected OnLoadMoreListener onLoadMoreListener;
    protected OnCallbackScrollListener onCallbackScrollListener;
    private boolean loadMoreEnable = false;
    private boolean isLoading = false;
    private boolean noMoreData = false;

    public void attachToView(ListView listView, PushLoadMoreView loadMoreView) {
        throw new IllegalArgumentException(getClass().getSimpleName() + " does not attach to a ListView");
    }

    public void attachToView(RecyclerView recyclerView, PushLoadMoreView loadMoreView) {
        throw new IllegalArgumentException(getClass().getSimpleName() + " does not attach to a RecyclerView");
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnCallbackScrollListener(OnCallbackScrollListener listener) {
        this.onCallbackScrollListener = listener;
    }

    /**
     * 开启时显示 footer 并在滑到底部时加载；关闭时隐藏 footer
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (loadMoreView != null) {
            loadMoreView.setVisible(enable);
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 本次加载结束
     *
     * @param hasMore 是否还有更多；false 时不再自动加载，直到再次有更多
     */
    public void loadMoreComplete(boolean hasMore) {
        isLoading = false;
        noMoreData = !hasMore;
        if (loadMoreView != null) {
            if (hasMore) {
                loadMoreView.showNormal();
            } else {
                loadMoreView.showNoMore();
            }
        }
    }

    /** 没有更多数据：footer 显示"没有更多"，不再加载 */
    public void setNoMoreData() {
        noMoreData = true;
        isLoading = false;
        if (loadMoreView != null) {
            loadMoreView.showNoMore();
        }
    }

    public void addFooter() {
    }

    public void removeFooter() {
    }

    /**
     * 列表显示到了最后一项：满足条件时开始加载
     */
    protected void onReachBottom() {
        if (!loadMoreEnable || isLoading || noMoreData || onLoadMoreListener == null) {
            return;
        }
        LogUtil.d(TAG, "load more");
        isLoading = true;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        onLoadMoreListener.loadMore();
    }

    /**
     * ListView 的滚动事件转给调用方
     */
    public interface OnCallbackScrollListener extends AbsListView.OnScrollListener {
    }
}
