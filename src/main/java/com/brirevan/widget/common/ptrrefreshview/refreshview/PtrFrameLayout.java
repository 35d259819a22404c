package com.brirevan.widget.common.ptrrefreshview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brirevan.widget.common.ptrrefresh.header.UIRefreshHandler;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtlmHandler;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtlmUIHandler;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtrHandler;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtrUIHandler;

/**
 * 下拉刷新、上拉加载更多布局：下拉由 BaseFrameLayout 完成，header 以 PtrUIHandler 接收回调；
 * 内容为 ListView 且设置了 footer（PtlmUIHandler）时，footer 加在列表底部，点击或滑到底部时加载更多
 */
public class PtrFrameLayout extends BaseFrameLayout {

    private PtrHandler mPtrHandler;
    private PtlmHandler mPtlmHandler;
    private PtlmUIHandler mFooterHandler;
    private PtlmUIHandler.ILoadMoreView mLoadMoreView;
    private boolean isLoadingMore = false;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Indicator createIndicator() {
        return new PtrIndicator();
    }

    public void addPtrUIHandler(final PtrUIHandler handler) {
        addUIRefreshHandler(new UIRefreshHandler() {
            @Override
            public void onUIReset(BaseFrameLayout frame) {
                handler.onUIReset(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(BaseFrameLayout frame) {
                handler.onUIRefreshPrepare(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(BaseFrameLayout frame) {
                handler.onUIRefreshBegin(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(BaseFrameLayout frame, boolean isSuccess) {
                handler.onUIRefreshComplete(PtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator) {
                handler.onUIPositionChange(PtrFrameLayout.this, isUnderTouch, status, (PtrIndicator) indicator);
            }
        });
    }

    /** 下拉刷新的判断与回调 */
    public void setPtrHandler(final PtrHandler handler) {
        mPtrHandler = handler;
        setCheckRefHelper(handler == null ? null : new DefaultRefreshChecker() {
            @Override
            public boolean checkCanDoRefresh(BaseFrameLayout frame, View content, View header) {
                return mPtrHandler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                mPtrHandler.onBeginRefreshing(PtrFrameLayout.this);
            }
        });
    }

    /** 加载更多的回调 */
    public void setPtlmHandler(PtlmHandler handler) {
        mPtlmHandler = handler;
    }

    /** 加载更多的 footer */
    public void setFooterView(PtlmUIHandler footerHandler) {
        mFooterHandler = footerHandler;
        initLoadMoreView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLoadMoreView();
    }

    private void initLoadMoreView() {
        View content = getContentView();
        if (mFooterHandler == null || mLoadMoreView != null || !(content instanceof ListView)) {
            return;
        }
        final ListView listView = (ListView) content;
        mLoadMoreView = mFooterHandler.madeLoadMoreView();
        mLoadMoreView.init(new PtlmUIHandler.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                listView.addFooterView(view, null, false);
                return view;
            }

            @Override
            public View addFootView(int resId) {
                return addFootView(LayoutInflater.from(getContext()).inflate(resId, listView, false));
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /** 开始加载更多（footer 显示加载中），加载中时不重复 */
    public void loadMore() {
        if (isLoadingMore || mLoadMoreView == null) {
            return;
        }
        isLoadingMore = true;
        mLoadMoreView.showLoading();
        if (mPtlmHandler != null) {
            mPtlmHandler.onLoadMore();
        }
    }

    /**
     * 加载更多结束
     *
     * @param hasMore 是否还有更多
     */
    public void loadMoreComplete(boolean hasMore) {
        isLoadingMore = false;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    /** 加载更多失败，footer 显示失败，可点击重试 */
    public void loadMoreFail(Exception e) {
        isLoadingMore = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.showFail(e);
        }
    }
}
