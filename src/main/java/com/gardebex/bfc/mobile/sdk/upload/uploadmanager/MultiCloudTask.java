/*
 * A cloud task carrying the multi-cloud destination code; it adds no fields and takes the
 * overwrite flag from CloudTask.
 */
package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

import com.gardebex.bfc.mobile.sdk.upload.share.UploadConstants;

public class MultiCloudTask extends CloudTask
{
    
    public MultiCloudTask()
    {
        super(UploadConstants.TASK_MULTI_CLOUD);
    }
    
    public MultiCloudTask(Cursor cursor)
    {
        super(cursor);
    }
    
}
