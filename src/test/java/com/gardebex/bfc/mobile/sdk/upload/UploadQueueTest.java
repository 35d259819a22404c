package com.gardebex.bfc.mobile.sdk.upload;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.gardebex.bfc.mobile.sdk.behavior.receiver.UserBehaviorSystemReceiver;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.ReportStrategy;
import com.gardebex.bfc.mobile.sdk.behavior.task.HttpBiz;
import com.gardebex.bfc.mobile.sdk.upload.share.Impl;
import com.gardebex.bfc.mobile.sdk.upload.share.Query;
import com.gardebex.bfc.mobile.sdk.upload.share.UploadConstants;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.ITask;
import com.gardebex.bfc.mobile.sdk.upload.uploadmanager.UploadController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The behaviour SDK's batch report goes through the upload service's table: HttpBiz.upload queues
 * the zip as an HTTP task, and the service's completion broadcast removes the task and its file
 * and takes on the server's report strategy. Without the upload service nothing can be queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadQueueTest {

    @Test
    public void reportFileIsQueuedAndClearedOnCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            new UploadController(app);
            fail("no upload service installed yet");
        } catch (IllegalStateException expected) {
            // the upload service's provider is missing
        }
        UploadTableProvider table = Robolectric.setupContentProvider(UploadTableProvider.class, Impl.AUTHORITY);
        File zip = new File(app.getFilesDir(), "core_report.zip");
        FileOutputStream out = new FileOutputStream(zip);
        out.write(1);
        out.close();

        HttpBiz.upload(app, zip);

        UploadController controller = new UploadController(app);
        List<ITask> tasks = controller.getTaskByExtras(new Query(), new String[]{"moduleName", "functionName"},
                new String[]{"BFC", "UserBehavior"});
        assertEquals(1, tasks.size());
        ITask task = tasks.get(0);
        assertEquals(UploadConstants.TASK_HTTP, task.getDestination());
        assertEquals(UploadConstants.STATUS_PENDING, task.getState());
        assertEquals(zip.getAbsolutePath(), task.getFilesMap().get("F:file"));
        assertTrue(task.getUrl().endsWith("/v3/receiveFile"));
        assertTrue(controller.getTasks(new Query().setFilterByStatus(UploadConstants.STATUS_FAILED)).isEmpty());

        // the service finishes the upload and answers with a new strategy
        ContentValues done = new ContentValues();
        done.put("status", Impl.STATUS_SUCCESS);
        done.put("output", "{\"mode\":\"quantity\",\"timestamp\":" + Long.MAX_VALUE / 2 + ",\"quantity\":7,\"period\":1000}");
        table.update(ContentUris.withAppendedId(Impl.ALL_UPLOADS_CONTENT_URI, task.getId()), done, null, null);
        Intent complete = new Intent(UploadConstants.ACTION_UPLOAD_COMPLETE);
        complete.putExtra("extra_upload_id", task.getId());
        complete.putExtra("task_type", UploadConstants.TASK_HTTP);
        complete.putExtra("extras", new HashMap<String, String>(task.getExtras()));
        complete.putExtra("output", done.getAsString("output"));
        new UserBehaviorSystemReceiver().onReceive(app, complete);

        assertNull(controller.getTaskById(task.getId()));
        assertFalse(zip.exists());
        assertEquals(ReportStrategy.Mode.QUANTITY, ReportStrategy.getInstance(app).GetMode());
    }

    /**
     * The upload service's table, in memory: the columns that UploadController and Request use.
     */
    public static class UploadTableProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE uploads(_id INTEGER PRIMARY KEY AUTOINCREMENT, task_type INTEGER,"
                    + " file_name TEXT, file_path TEXT, file_size INTEGER, url TEXT, serverAddress TEXT,"
                    + " serverPort INTEGER, userName TEXT, password TEXT, remoteFilePath TEXT, remoteFileName TEXT,"
                    + " priority INTEGER, extras TEXT, extrafiles TEXT, notificationpackage TEXT,"
                    + " notificationclass TEXT, notificationextras TEXT, visibility INTEGER,"
                    + " allowed_network_types INTEGER, allow_roaming INTEGER, allow_metered INTEGER,"
                    + " overWrite INTEGER, status INTEGER DEFAULT 190, output TEXT, current_bytes INTEGER DEFAULT 0)");
            return true;
        }

        private String where(Uri uri, String selection) {
            if (uri.getPathSegments().size() < 2) {
                return selection;
            }
            String byId = "_id=" + ContentUris.parseId(uri);
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("uploads", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("uploads", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("uploads", values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("uploads", where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
