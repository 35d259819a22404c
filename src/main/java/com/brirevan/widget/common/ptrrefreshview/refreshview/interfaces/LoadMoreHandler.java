package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

import android.view.View;

/**
 * Description:加载更多接口
 */
public interface LoadMoreHandler {

    /**
     * 设置滚动到底部监听
     * @param scrollView
     * @param scrollBottomListener
     */
    void setOnScrollBottomListener(View scrollView, OnScrollBottomListener scrollBottomListener);
        
    /**
     * 设置滚动到底部回调的监听
     * @param scrollView
     * @param scrollBottomListener
     * @param scrollCallBackListener
     */
    void setOnScrollBottomCallBackListener(View scrollView, OnScrollBottomListener scrollBottomListener, OnScrollCallBackListener scrollCallBackListener);
       
    /**
     * 添加footer
     */
    void addFooter();
        
    /**
     * 移除footer
     */
    void removeFooter() ;
   
    /**
     * 刷新滚动方向
     * @param direction
     */
    void refreshDirection(int direction);
	        
   /**
    * 处理adapter设置
    * @param target
    * @return
    */
	boolean handleSetAdapter(View target ,PtlmUIHandler.ILoadMoreView loadMoreView ,View.OnClickListener onReloadListner);

}
