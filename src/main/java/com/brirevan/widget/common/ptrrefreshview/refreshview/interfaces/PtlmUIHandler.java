package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

import android.view.View;

/**
 * Description:上拉加载更多UI刷新接口,即LoadMore布局
 */
public interface PtlmUIHandler {
	
    /**
     * 获取ILoadMoreView对象
     * @return
     */
	ILoadMoreView madeLoadMoreView();

	/**
	 * Footer states: showNormal, showLoading, then showFail or showNomore. In PtlmSinaFooter every
	 * other method needs init to have run first.
	 */
	interface ILoadMoreView {

        /**
         * 初始化LoadMoreView
         * @param footerAdder
         * @param onClickRefreshListener
         */
		void init(FootViewAdder footerAdder, View.OnClickListener onClickRefreshListener);

		/**
		 * 正常状态
		 */
		void showNormal();

		/**
		 * 正在加载状态
		 */
		void showLoading();

		/**
		 * 加载失败状态
		 * @param exception
		 */
		void showFail(Exception exception);

		/**
		 * 显示无更多
		 */
		void showNomore();

		/**
		 * 隐藏footer
		 */
		void hideView();

		/**
		 * 显示footer
		 */
        void showView();

		/**
		 * 设置footer显隐
		 * @param visible
		 */
		void setFooterVisibility(boolean visible);
	}
	
    /**
     * Adds the footer's layout to the host list and returns the added view, so the caller can look
     * up its children.
     */
    interface FootViewAdder {
    	View addFootView(View view);
        View addFootView(int resId);
    }
}
