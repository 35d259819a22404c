/*
 * Describes an HTTP upload as a target URL on top of the UploadTask state, tagged with the HTTP
 * destination code and restorable from a cursor row's url column.
 */
package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

import com.gardebex.bfc.mobile.sdk.upload.share.UploadConstants;

public class HttpTask extends UploadTask
{
    private String mUrl;
    
    /**
     * Package-private; the URL constructor chains here so the destination code is set before the
     * URL.
     */
    HttpTask()
    {
        super(UploadConstants.TASK_HTTP);
    }
    
    public HttpTask(String url)
    {
        this();
        this.setUrl(url);
    }
    
    public HttpTask(Cursor cursor)
    {
        super(cursor);
        mUrl = cursor.getString(cursor.getColumnIndex("url"));
    }
    
    @Override
    public String getUrl()
    {
        return this.mUrl;
    }
    
    @Override
    public void setUrl(String url)
    {
        this.mUrl = url;
    }
    
    @Override
    public String toString()
    {
        return "HttpTask [mUrl=" + mUrl + "]" + super.toString();
    }
    
}
