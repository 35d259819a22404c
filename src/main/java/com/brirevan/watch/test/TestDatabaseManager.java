/*
 * Provides a database initialisation hook that performs no work.
 */
package com.brirevan.watch.test;

import android.content.Context;

public class TestDatabaseManager {
    public static void initDatabase(Context context) {
        //do nothing
    }
}
