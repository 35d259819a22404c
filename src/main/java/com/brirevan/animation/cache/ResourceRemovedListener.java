package com.brirevan.animation.cache;

import android.support.annotation.NonNull;

/**
 * Told when the memory cache lets a resource go.
 */
public interface ResourceRemovedListener {
    void onResourceRemoved(@NonNull Resource<?> removed);
}
