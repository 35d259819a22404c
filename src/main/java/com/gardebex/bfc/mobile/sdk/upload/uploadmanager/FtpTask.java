/*
 * Holds the server, credentials and remote target of an FTP upload, tagged with the FTP
 * destination code through UploadTask. A task is built either from connection details, with remote
 * name and path filled in later through setters, or restored from a database cursor row that
 * supplies all six fields. The accessors override UploadTask methods, so callers holding the
 * shared task type can read the FTP details.
 */
package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;

import com.gardebex.bfc.mobile.sdk.upload.share.UploadConstants;

public class FtpTask extends UploadTask
{
    private String mServerAddress;
    private int mServerPort;
    private String mUserName;
    private String mPassword;
    private String mRemoteFileName;
    private String mRemoteFilePath;
    
    /**
     * Package-private; fixes the destination code to TASK_FTP, and the public constructor chains
     * here first so the code is set before any field.
     */
    FtpTask()
    {
        super(UploadConstants.TASK_FTP);
    }
    
    /**
     * Remote file name and path stay null until their setters are called.
     */
    public FtpTask(String serverAddress, int serverPort, String userName, String password)
    {
        this();
        this.setServerAddress(serverAddress);
        this.setServerPort(serverPort);
        this.setUserName(userName);
        this.setPassword(password);
    }
    
    public FtpTask(Cursor cursor)
    {
        // The base constructor reads the shared columns first; every column named below must be in
        // the cursor's projection.
        super(cursor);
        mServerAddress = cursor.getString(cursor.getColumnIndex("serverAddress"));
        mServerPort = cursor.getInt(cursor.getColumnIndex("serverPort"));
        mUserName = cursor.getString(cursor.getColumnIndex("userName"));
        mPassword = cursor.getString(cursor.getColumnIndex("password"));
        mRemoteFileName = cursor.getString(cursor.getColumnIndex("remoteFileName"));
        mRemoteFilePath = cursor.getString(cursor.getColumnIndex("remoteFilePath"));
    }
    
    @Override
    public String getPassword()
    {
        return this.mPassword;
    }
    
    @Override
    public String getRemoteFileName()
    {
        return this.mRemoteFileName;
    }
    
    @Override
    public String getRemoteFilePath()
    {
        return this.mRemoteFilePath;
    }
    
    @Override
    public String getServerAddress()
    {
        return this.mServerAddress;
    }
    
    @Override
    public int getServerPort()
    {
        return this.mServerPort;
    }
    
    @Override
    public String getUserName()
    {
        return this.mUserName;
    }
    
    @Override
    public void setPassword(String password)
    {
        this.mPassword = password;
    }
    
    @Override
    public void setRemoteFileName(String remoteFileName)
    {
        this.mRemoteFileName = remoteFileName;
    }
    
    @Override
    public void setRemoteFilePath(String remotePath)
    {
        this.mRemoteFilePath = remotePath;
    }
    
    @Override
    public void setServerAddress(String serverAddress)
    {
        this.mServerAddress = serverAddress;
    }
    
    @Override
    public void setServerPort(int serverPort)
    {      
        this.mServerPort = serverPort;
    }
    
    @Override
    public void setUserName(String userName)
    {
        this.mUserName = userName;
    }

    @Override
    public String toString()
    {
        // Appends the base task's description after the FTP fields.
        return "FtpTask [mRemoteFilePath=" + mRemoteFilePath + ", mRemoteFileName=" + mRemoteFileName + ", mUserName=" + mUserName
                + ", mPassword=" + mPassword + ", mServerAddress=" + mServerAddress + ", mServerPort=" + mServerPort + "]" + super.toString();
    }
    
}
