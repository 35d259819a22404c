/*
 * Stores an overwrite flag for cloud-destination upload tasks on top of UploadTask, set by a
 * subclass's destination code or read from a stored row.
 */
package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

public abstract class CloudTask extends UploadTask
{
    protected boolean mOverWrite = false;
    
    CloudTask(int dest)
    {
        super(dest);
    }
    
    public CloudTask(Cursor cursor)
    {
        super(cursor);
        // A nonzero value in the overWrite column reads as true.
        mOverWrite = cursor.getInt(cursor.getColumnIndex("overWrite")) != 0;
    }
    
    @Override
    public boolean getOverWrite()
    {
        return this.mOverWrite;
    }
    
    @Override
    public void setOverWrite(boolean overWrite)
    {
        this.mOverWrite = overWrite;
    }
    
    @Override
    public String toString()
    {
        return super.toString();
    }
}
