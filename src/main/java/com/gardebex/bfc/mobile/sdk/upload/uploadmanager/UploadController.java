package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gardebex.bfc.mobile.sdk.behavior.exception.UploadUtils;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.share.Impl;
import com.gardebex.bfc.mobile.sdk.upload.share.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The client of the upload service: queues tasks in its upload table (the content provider
 * {@link Impl#AUTHORITY}), reads and deletes them, and starts the service after queueing.
 * Creating one fails when the upload service is not installed.
 */
public class UploadController {
    private static final String TAG = "UploadController";
    private final Context mContext;
    private final ContentResolver mResolver;

    public UploadController(Context context) throws Exception {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mResolver = mContext.getContentResolver();
        ContentProviderClient client = mResolver.acquireContentProviderClient(Impl.AUTHORITY);
        if (client == null) {
            throw new IllegalStateException("the upload service (" + Impl.AUTHORITY + ") is not installed");
        }
        client.release();
    }

    /**
     * @return the new task's id, or -1 when the table refused it
     */
    public long addTask(ITask task) {
        long id = -1;
        try {
            Uri uri = mResolver.insert(Impl.CONTENT_URI, task.toRequest().toContentValues(mContext.getPackageName()));
            if (uri != null) {
                id = ContentUris.parseId(uri);
                if (task instanceof UploadTask) {
                    ((UploadTask) task).setId(id);
                }
                UploadUtils.startUploadService(mContext);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e, "add task failed: " + task);
        }
        return id;
    }

    public void addTask(List<ITask> tasks) {
        for (ITask task : tasks) {
            addTask(task);
        }
    }

    /**
     * @return the number of rows deleted
     */
    public int deleteTask(long[] ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        Query query = new Query().setFilterById(ids);
        return mResolver.delete(Impl.CONTENT_URI, query.getSelection(), query.getSelectionArgs());
    }

    public int deleteTask(List<ITask> tasks) {
        long[] ids = new long[tasks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tasks.get(i).getId();
        }
        return deleteTask(ids);
    }

    /**
     * @return the task, or null when no row has that id
     */
    public ITask getTaskById(long id) {
        ArrayList<ITask> tasks = getTasks(new Query().setFilterById(id));
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public ArrayList<ITask> getTasks(Query query) {
        ArrayList<ITask> tasks = new ArrayList<ITask>();
        Cursor cursor = mResolver.query(Impl.CONTENT_URI, null, query.getSelection(), query.getSelectionArgs(), "_id");
        if (cursor == null) {
            return tasks;
        }
        try {
            while (cursor.moveToNext()) {
                ITask task = TaskFactory.create(cursor.getInt(cursor.getColumnIndexOrThrow("task_type")), cursor);
                if (task != null) {
                    tasks.add(task);
                }
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }

    /**
     * The tasks that the query selects and whose extras hold every keys[i] = values[i].
     */
    public ArrayList<ITask> getTaskByExtras(Query query, String[] keys, String[] values) {
        ArrayList<ITask> matched = new ArrayList<ITask>();
        for (ITask task : getTasks(query)) {
            Map<String, String> extras = task.getExtras();
            boolean all = true;
            for (int i = 0; i < keys.length && all; i++) {
                String value = extras.get(keys[i]);
                all = value == null ? values[i] == null && extras.containsKey(keys[i]) : value.equals(values[i]);
            }
            if (all) {
                matched.add(task);
            }
        }
        return matched;
    }
}
