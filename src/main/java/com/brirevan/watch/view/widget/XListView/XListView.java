package com.brirevan.watch.view.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 可下拉刷新、上拉加载更多的 ListView：列表在顶部时下拉露出头部，超过刷新高度松手则刷新
 * （onRefresh），滑到底部时加载更多（onLoadMore）；完成后调用 stopRefresh / stopLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 手指移动距离与头部伸展距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    private final TextView headerView;
    private final TextView footerView;
    private final int refreshHeight;
    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        headerView = makeTipView(context);
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);
        footerView = makeTipView(context);
        footerView.setText(R.string.uikit_load_more_normal);
        footerView.setVisibility(GONE);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    private static TextView makeTipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF757575);
        view.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            footerView.setText(R.string.uikit_load_more_normal);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(R.string.uikit_load_more_normal);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = Math.max(0, height);
        headerView.setMinHeight(0);
        headerView.setLayoutParams(lp);
        if (refreshing) {
            headerView.setText(R.string.uikit_xlist_refreshing);
        } else if (height >= refreshHeight) {
            headerView.setText(R.string.uikit_xlist_release_to_refresh);
        } else {
            headerView.setText(R.string.uikit_xlist_pull_to_refresh);
        }
    }

    private int getHeaderHeight() {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        return lp == null ? 0 : Math.max(0, lp.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + dy / OFFSET_RADIO));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getHeaderHeight() > 0 && !refreshing) {
                    if (pullRefreshEnable && getHeaderHeight() >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (pullLoadEnable && !loading && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footerView.setText(R.string.uikit_load_more_loading);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
