/*
 * Supplies Sina-style load-more footers: each madeLoadMoreView call returns a new helper that,
 * after init, inflates the footer layout through the given adder and switches it between normal,
 * loading, failed and no-more states. The states differ in label text, in whether the animated
 * image is shown, and in whether the footer is clickable. Only normal and failed attach the reload
 * listener, so taps while loading or after the end do nothing. init must run first, because it
 * sets every view field the other methods use.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.loadmorefooter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.R;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtlmUIHandler;
import com.brirevan.widget.utils.log.LogUtil;

/**
 * Description:显示新浪风格的加载更多
 * 主要实现PtlmUIHandler的ILoadMoreView接口，即LoadMoreHelper
 */
public class PtlmSinaFooter implements PtlmUIHandler {

    /**
     * 获取ILoadMoreView，即LoadMoreHelper，也就是实现ILoadMoreView接口的LoadMoreHelper
     * @return
     */
    @Override
    public ILoadMoreView madeLoadMoreView() {
        // A new helper on each call, so each list gets its own footer views and state.
        return new LoadMoreHelper();
    }

    private class LoadMoreHelper implements PtlmUIHandler.ILoadMoreView {

        private View footerView;
        private TextView tvLoadMore;
        private ImageView ivLoadMore;
        private View.OnClickListener onClickRefreshListener;

        @Override
        public void init(FootViewAdder footerAdder, View.OnClickListener onClickRefreshListener) {
            footerView = footerAdder.addFootView(R.layout.layout_load_more_sina);
            tvLoadMore = (TextView) footerView.findViewById(R.id.tv_load_more_sina);
            ivLoadMore = (ImageView) footerView.findViewById(R.id.iv_load_more_sina);
            // The image must hold an animation-list, since later methods cast its drawable to
            // AnimationDrawable.
            ivLoadMore.setImageResource(R.drawable.anim_loadmore);
            this.onClickRefreshListener = onClickRefreshListener;
            // Starts in the normal state, which shows the footer and starts the animation.
            showNormal();
        }

        @Override
        public void showNormal() {
            LogUtil.d("test", "showNormal--->>");
            setFooterVisibility(true);
            tvLoadMore.setText(R.string.cube_ptr_load_more);
            ivLoadMore.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            LogUtil.d("test", "showLoading--->>");
            footerView.setVisibility(View.VISIBLE);
            tvLoadMore.setText(R.string.cube_ptr_loading);
            ivLoadMore.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadMore.getDrawable();
            animationDrawable.start();
            // Removing the click listener stops taps from requesting another load while one is
            // running.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception exception) {
            LogUtil.d("test", "showFail--->>");
            tvLoadMore.setText(R.string.sina_load_more_load_fail);
            // Hiding the image does not stop its animation; only setFooterVisibility(false) stops
            // it.
            ivLoadMore.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            LogUtil.d("test", "showNomore--->>");
            tvLoadMore.setText(R.string.sina_load_more_no_more);
            ivLoadMore.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }

        @Override
        public void setFooterVisibility(boolean visible) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadMore.getDrawable();
                animationDrawable.start();
            } else {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadMore.getDrawable();
                animationDrawable.stop();
            }
        }

        @Override
        public void showView() {
            // Unlike setFooterVisibility, showView and hideView change visibility only and leave
            // the animation as it is.
            footerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideView() {
            footerView.setVisibility(View.GONE);
        }

    }

}
