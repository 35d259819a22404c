package com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;

/**
 * ListView 的上拉加载更多：footer 加为 ListView 的 footer view，最后一项可见时加载
 */
public class ListViewLoadMoreHelper extends LoadMoreHelper {

    private ListView listView;
    private View footer;

    @Override
    public void attachToView(ListView listView, PushLoadMoreView loadMoreView) {
        this.listView = listView;
        this.loadMoreView = loadMoreView;
        footer = loadMoreView.createFooterView(listView.getContext(), listView);
        addFooter();
        loadMoreView.setVisible(isLoadMoreEnable());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onCallbackScrollListener != null) {
                    onCallbackScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && isLastVisible(view)) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onCallbackScrollListener != null) {
                    onCallbackScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachBottom();
                }
            }
        });
    }

    private static boolean isLastVisible(AbsListView view) {
        return view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1;
    }

    @Override
    public void addFooter() {
        if (listView != null && footer != null && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer, null, false);
        }
    }

    @Override
    public void removeFooter() {
        if (listView != null && footer != null) {
            listView.removeFooterView(footer);
        }
    }
}
