/*
 * Base for queued tasks: all compare equal and none repeat unless overridden.
 */
package com.brirevan.sync.push.common;

public abstract class Task implements Comparable, Runnable {

    @Override
    public int compareTo(Object task) {
        return 0;
    }

    public boolean isRepeatable() {
        return false;
    }
}
