package com.brirevan.animation.cache;

import android.support.annotation.NonNull;

/**
 * A memory cache of animation resources that gives memory back when the system asks.
 */
public interface MemoryCache {

    void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

    /**
     * @param level one of ComponentCallbacks2's TRIM_MEMORY_* levels
     */
    void trimMemory(int level);
}
