/*
 * Rebuilds a stored upload task from a cursor row, picking the concrete class by its destination
 * code.
 */
package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

import com.gardebex.bfc.mobile.sdk.upload.share.UploadConstants;

public class TaskFactory
{
    /**
     * The cursor must already sit on the row to read; each constructor pulls its own columns from
     * it.
     */
    public static ITask create(int destination, Cursor cursor)
    {
        UploadTask baseTask = null;
        // destination codes: 1 = FTP, 2 = HTTP, 4 = multi cloud
        switch(destination)
        {
            case UploadConstants.TASK_FTP:
                baseTask = new FtpTask(cursor);
                break;
            case UploadConstants.TASK_HTTP:
                baseTask = new HttpTask(cursor);
                break;
            case UploadConstants.TASK_MULTI_CLOUD:
                baseTask = new MultiCloudTask(cursor);
                break;
            // Any other code leaves baseTask null, so callers must check the result before use.
            default:
                break;
        }
        return baseTask;
    }
}
