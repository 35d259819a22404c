/*
 * Keeps a static cache of pre-inflated views keyed by layout resource id, so the three homepage
 * fragments can skip inflation when first shown. inflateHomepageView fills the cache ahead of
 * time. inflate hands each cached view out once by removing it, and falls back to a fresh
 * inflation when nothing is cached. releaseView and clearAllView drop entries.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.watch.view.homepage.fragment.HomepageLeftFragment;
import com.brirevan.watch.view.homepage.fragment.HomepageMainFragment;
import com.brirevan.watch.view.homepage.fragment.HomepageRightFragment;

import java.util.HashMap;
import java.util.Map;

public class ViewInflateManager {

    private static final String TAG = "ViewInflateManager";

    /**
     * A plain HashMap without synchronization; clearAllView posts its clear to the main thread,
     * while the other methods use it on the caller's thread.
     */
    private static Map<Integer, View> viewMap = new HashMap<>();

    /**
     * 提前加载首页三页视图
     *
     * @param context
     */
    public static void inflateHomepageView(Context context) {
        inflateView(HomepageMainFragment.class.getSimpleName(), context,
                    R.layout.fragment_homepage_main, null, true);
        inflateView(HomepageLeftFragment.class.getSimpleName(), context,
                    R.layout.fragment_homepage_left, null, true);
        inflateView(HomepageRightFragment.class.getSimpleName(), context,
                    R.layout.fragment_homepage_right, null, true);
    }

    /**
     * 提前加载视图并保存到内存，之后通过layoutId获取
     *
     * @param fragmentName
     * @param context
     * @param layoutId
     * @param container
     * @param isSaveInMap
     */
    private static void inflateView(String fragmentName, Context context, int layoutId, ViewGroup container, boolean isSaveInMap) {
        // A layout that is already cached is not inflated again, so repeated prefetch calls cost
        // nothing.
        if (!viewMap.containsKey(layoutId)) {
            long startTime = System.currentTimeMillis();
            // With a null container, the root's layout attributes produce no LayoutParams, and a
            // later container passed to inflate does not change a cached view.
            View view = LayoutInflater.from(context).inflate(layoutId, container, false);
            // With isSaveInMap false, the view is built, timed and discarded.
            if (view != null && isSaveInMap) {
                viewMap.put(layoutId, view);
            }
            long endTime = System.currentTimeMillis();
            LogUtil.i(TAG, "inflate [" + fragmentName + "] " + "for [" + (endTime - startTime) + "]ms");
        }
    }

    /**
     * 加载界面，首先从内存中获取，如果没有，则加载对应layoutId
     *
     * @param fragmentName
     * @param context
     * @param layoutId
     * @param container
     * @return
     */
    public static View inflate(String fragmentName, Context context, int layoutId, ViewGroup container) {
        // Removing rather than reading hands a cached view to only one caller; a second request
        // for the same layout inflates a new view. The caller must attach the result itself, since
        // attachToRoot is false.
        View view = viewMap.remove(layoutId);
        if (view != null) {
            LogUtil.i(TAG, "get inflated view:" + fragmentName);
        } else {
            view = LayoutInflater.from(context).inflate(layoutId, container, false);
        }
        return view;
    }

    /**
     * 释放视图
     *
     * @param layoutId
     */
    public static void releaseView(int layoutId) {
        viewMap.remove(layoutId);
    }

    /**
     * 清空保存的视图
     */
    public static void clearAllView() {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                viewMap.clear();
            }
        });
    }
}
