/*
 * Typed key-value persistence contract: values are written with put overloads and read back by
 * key, while remove and clear report success as a boolean.
 */
package com.brirevan.sync.platform;

public interface Store {

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, boolean value);

    void put(String key, String value);

    void put(String key, Object value);

    int getInt(String key);

    long getLong(String key);

    boolean getBoolean(String key);

    String getString(String key);

    /**
     * The class argument tells the implementation which type to rebuild the stored object as.
     */
    Object getObject(String key, Class<?> clazz);

    boolean remove(String key);

    boolean clear();

}
