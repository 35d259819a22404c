package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

public class TaskFactory
{
    /**
     * Builds the task type for the destination code from the cursor's current row. Any code other
     * than 1, 2 or 4 returns null, so callers must check.
     */
    public static ITask create(int destination, Cursor cursor)
    {
        UploadTask baseTask = null;
        // destination codes: 1 = FTP, 2 = HTTP, 4 = multi cloud
        switch(destination)
        {
            case 1:
                baseTask = new FtpTask(cursor);
                break;
            case 2:
                baseTask = new HttpTask(cursor);
                break;
            case 4:
                baseTask = new MultiCloudTask(cursor);
                break;
            default:
                break;
        }
        return baseTask;
    }
}
