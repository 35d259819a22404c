package com.brirevan.widget.common.ptrrefresh.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirevan.widget.common.R;

/**
 * 上拉加载更多的 footer：由 LoadMoreHelper 在 attach 时创建视图；
 * 状态为 普通（上拉加载更多）、加载中、没有更多，也可整体隐藏
 */
public class PushLoadMoreView {

    private View footerView;
    private TextView tvText;
    private ProgressBar progressBar;
    private int footerHeight = -1;

    /**
     * 创建 footer 视图（每个 PushLoadMoreView 只建一次）
     */
    public View createFooterView(Context context, ViewGroup parent) {
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.uikit_push_load_more, parent, false);
            tvText = (TextView) footerView.findViewById(R.id.tv_uikit_load_more);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pb_uikit_load_more);
            if (footerHeight >= 0) {
                applyHeight();
            }
            showNormal();
        }
        return footerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void showNormal() {
        if (footerView == null) {
            return;
        }
        showContent();
        progressBar.setVisibility(View.GONE);
        tvText.setText(R.string.uikit_load_more_normal);
    }

    public void showLoading() {
        if (footerView == null) {
            return;
        }
        showContent();
        progressBar.setVisibility(View.VISIBLE);
        tvText.setText(R.string.uikit_load_more_loading);
    }

    public void showNoMore() {
        if (footerView == null) {
            return;
        }
        showContent();
        progressBar.setVisibility(View.GONE);
        tvText.setText(R.string.uikit_load_more_no_more);
    }

    /** 隐藏 footer 的内容（footer 仍占 setFooterHeight 给出的高度） */
    public void hideFooter() {
        if (footerView == null) {
            return;
        }
        tvText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showContent() {
        tvText.setVisibility(View.VISIBLE);
    }

    public void setFooterHeight(int height) {
        footerHeight = height;
        if (footerView != null) {
            applyHeight();
        }
    }

    private void applyHeight() {
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        } else {
            lp.height = footerHeight;
        }
        footerView.setLayoutParams(lp);
    }

    public void setVisible(boolean visible) {
        if (footerView != null) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
