package com.brirevan.animation.cache;

/**
 * A decoded animation resource kept in the memory cache.
 */
public interface Resource<Z> {

    /**
     * The memory it takes, in bytes.
     */
    int getSize();
}
