package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

/**
 * Cloud task for destination code 4; adds nothing beyond CloudTask.
 */
public class MultiCloudTask extends CloudTask
{
    
    public MultiCloudTask()
    {
        super(4);
    }
    
    public MultiCloudTask(Cursor cursor)
    {
        super(cursor);
    }
    
}
