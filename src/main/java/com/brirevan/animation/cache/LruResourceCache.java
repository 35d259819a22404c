/*
 * Specialises the LRU cache for string-keyed Resource objects: each entry costs its resource's own
 * size, evictions go to a single listener, and Android memory-trim levels shrink or empty the
 * cache.
 */
package com.brirevan.animation.cache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LruResourceCache extends LruCache<String, Resource<?>> implements MemoryCache{
    private ResourceRemovedListener resourceRemovedListener;

    public LruResourceCache(long size) {
        super(size);
    }

    @Override
    public void setResourceRemovedListener(@NonNull ResourceRemovedListener listener) {
        resourceRemovedListener = listener;
    }

    @Override
    protected void onItemEvicted(@NonNull String key, @Nullable Resource<?> item) {
        notifyResourceRemoved(key, item);
    }

    protected void notifyResourceRemoved(@NonNull String key, @Nullable Resource<?> resource) {
        // Stored null values leave silently, and nothing is reported before a listener is set.
        if (resourceRemovedListener != null && resource != null) {
            resourceRemovedListener.onResourceRemoved(resource);
        }
    }

    @Override
    protected int getSize(@Nullable Resource<?> item) {
        return getResourceSize(item);
    }

    protected int getResourceSize(@Nullable Resource<?> item) {
        return item == null ? super.getSize(item) : item.getSize();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // Background and higher levels empty the cache. UI_HIDDEN up to background, or the
        // lower-valued RUNNING_CRITICAL, halve it, so a max of 1000 trims to 500. Other running
        // levels change nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimToSize(getMaxSize() / 2);
        }
    }
}
