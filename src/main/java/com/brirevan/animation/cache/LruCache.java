/*
 * Holds key-value pairs within a size budget and evicts the least recently used first. An
 * access-ordered LinkedHashMap supplies the order. currentSize sums getSize over the stored
 * non-null values. put and setSizeMultiplier trim through trimToSize, which reports each loss to
 * onItemEvicted.
 */
package com.brirevan.animation.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {

    /**
     * The true flag orders entries by access, so get and put move an entry to the end and
     * iteration starts at the least recently used.
     */
    private final Map<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);
    private final long initialMaxSize;
    private long maxSize;
    private long currentSize;

    public LruCache(long size) {
        initialMaxSize = size;
        maxSize = size;
    }

    public synchronized void setSizeMultiplier(float multiplier) {
        if (multiplier < 0) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        // Scales the constructor size rather than the current limit: with size 1000, 0.5 gives 500
        // and a later 2 gives 2000.
        maxSize = Math.round(initialMaxSize * multiplier);
        trimToMaxSize();
    }

    protected int getSize(@Nullable Y item) {
        return 1;
    }

    /**
     * Runs when trimming drops an entry, when an unequal value replaces one, and when put refuses
     * an item, but not on remove.
     */
    protected void onItemEvicted(@NonNull T key, @Nullable Y item) {
        // optional override
    }

    protected synchronized int getCount() {
        return map.size();
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public synchronized long getCurrentSize() {
        return currentSize;
    }

    public synchronized boolean contains(@NonNull T key) {
        return map.containsKey(key);
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        return map.get(key);
    }


    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final int itemSize = getSize(item);
        // An item at least as large as the whole budget is not stored and is reported as evicted;
        // with maxSize 10 a size-10 item is refused.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        if (item != null) {
            currentSize += itemSize;
        }

        Y old = map.put(key, item);
        if (old != null) {
            currentSize -= getSize(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        trimToMaxSize();

        return old;
    }

    @Nullable
    public synchronized Y remove(@NonNull T key) {
        Y value = map.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }
        return value;
    }

    public void clearMemory() {
        trimToSize(0);
    }

    protected synchronized void trimToSize(long size) {
        Map.Entry<T, Y> last;
        // Each pass drops the eldest entry: with budget 10, sizes 4 and 4 plus a put of 5 reach
        // 13, and removing the first 4 leaves 9.
        while (currentSize > size) {
            Iterator<Map.Entry<T, Y>> cacheIterator = map.entrySet().iterator();
            last = cacheIterator.next();
            final Y toRemove = last.getValue();
            currentSize -= getSize(toRemove);
            final T key = last.getKey();
            cacheIterator.remove();
            onItemEvicted(key, toRemove);
        }
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }
}
