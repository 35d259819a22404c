/*
 * Lets an object report whether it is frozen and return a frozen form typed as T.
 */
package com.brirevan.basemap.search;

public interface Freezable<T> {
    public boolean isFrozen();

    public T freeze();
}
