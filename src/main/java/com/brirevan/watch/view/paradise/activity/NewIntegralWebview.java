/*
 * A WebView subclass that reports vertical scrolling to an optional listener. On each scroll
 * change it signals direction once the step is at least 2 px, and it always reports the new top
 * offset.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 用来显示H5页面的WebView
 */
public class NewIntegralWebview extends WebView {
    public OnScrollListener listener;

    public NewIntegralWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener!=null){
            // For example, t = 100 and oldt = 97 gives 3, so a down call is made. A 1 px change
            // fires neither direction call, but scrollHeight still gets t.
            if(t-oldt>=2){//向下滑动
                listener.onScrollDown();
            }
            if(oldt-t>=2){//向上滑动
                listener.onScrollUp();
            }
            listener.scrollHeight(t);
        }
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        void onScrollDown();
        void onScrollUp();
        void scrollHeight(int height);
    }




}
