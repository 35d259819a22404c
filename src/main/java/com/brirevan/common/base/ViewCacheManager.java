package com.brirevan.common.base;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Views of the home pages built ahead of time, kept by page tag until the page's fragment shows
 * them.
 */
public class ViewCacheManager {

    private static final ViewCacheManager INSTANCE = new ViewCacheManager();

    private final Map<String, View> views = new HashMap<>();

    private ViewCacheManager() {
    }

    public static ViewCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putView(String tag, View view) {
        views.put(tag, view);
    }

    /**
     * The view kept under the tag, taken out of the cache; null when there is none.
     */
    public synchronized View takeView(String tag) {
        return tag == null ? null : views.remove(tag);
    }

    public synchronized void removeAll() {
        views.clear();
    }
}
