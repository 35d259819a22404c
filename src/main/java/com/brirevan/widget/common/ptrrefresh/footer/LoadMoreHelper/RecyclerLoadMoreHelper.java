package com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brirevan.widget.common.ptrrefresh.adpter.ClassicRecyclerAdapter;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;

/**
 * RecyclerView 的上拉加载更多：adapter 为 ClassicRecyclerAdapter 时 footer 显示为最后一项；
 * 最后一项可见时加载
 */
public class RecyclerLoadMoreHelper extends LoadMoreHelper {

    private RecyclerView recyclerView;

    @Override
    public void attachToView(RecyclerView recyclerView, PushLoadMoreView loadMoreView) {
        this.recyclerView = recyclerView;
        this.loadMoreView = loadMoreView;
        loadMoreView.createFooterView(recyclerView.getContext(), recyclerView);
        addFooter();
        loadMoreView.setVisible(isLoadMoreEnable());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && isLastVisible(view)) {
                    onReachBottom();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastVisible(view)) {
                    onReachBottom();
                }
            }
        });
    }

    private static boolean isLastVisible(RecyclerView view) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || lm.getItemCount() == 0) {
            return false;
        }
        return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1;
    }

    @Override
    public void addFooter() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof ClassicRecyclerAdapter) {
            ((ClassicRecyclerAdapter) recyclerView.getAdapter()).setFooterView(loadMoreView.getFooterView());
        }
    }

    @Override
    public void removeFooter() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof ClassicRecyclerAdapter) {
            ((ClassicRecyclerAdapter) recyclerView.getAdapter()).setFooterView(null);
        }
    }
}
