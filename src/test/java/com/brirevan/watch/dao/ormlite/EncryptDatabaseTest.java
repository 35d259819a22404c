package com.brirevan.watch.dao.ormlite;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EncryptDatabaseTest {

    /**
     * Before the current database (encrypted_watch_3.db) exists, the start deletes the older
     * databases and then reports the database as ready; once it exists, nothing is deleted.
     */
    @Test
    public void olderDatabasesGoOnlyUntilTheCurrentOneExists() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File old = create(context, EncryptDatabase.UNENCRYPTED_DATABASE_NAME);
        File older2 = create(context, EncryptDatabase.ENCRYPTED_DATABASE_NAME2);

        EncryptDatabase.initDbObser(context).toBlocking().first();

        assertTrue(EncryptDatabase.isInitDatabase());
        assertFalse(old.exists());
        assertFalse(older2.exists());

        create(context, EncryptDatabase.ENCRYPTED_DATABASE_NAME3);
        File kept = create(context, EncryptDatabase.ENCRYPTED_DATABASE_NAME);

        EncryptDatabase.initDbObser(context).toBlocking().first();

        assertTrue(kept.exists());
    }

    private static File create(Context context, String name) throws IOException {
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile() || file.exists());
        return file;
    }
}
