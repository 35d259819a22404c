package com.gardebex.bfc.mobile.sdk.upload.uploadmanager;

import android.database.Cursor;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.upload.share.Impl;
import com.gardebex.bfc.mobile.sdk.upload.share.Request;
import com.gardebex.bfc.mobile.sdk.upload.share.UploadConstants;
import com.gardebex.bfc.util.converter.ExtrasConverter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields every kind of upload task has (see ITask); subclasses add their destination.
 */
public abstract class UploadTask implements ITask {
    private static final String FILE_PREFIX = "F:";
    private static final String STRING_PREFIX = "S:";

    protected long mId = -1;
    protected final int mDestination;
    protected String mFileName;
    protected int mVisibility = Request.VISIBILITY_VISIBLE;
    protected int mPriority = UploadConstants.PRIORITY_NORMAL;
    protected int mStatus = Impl.STATUS_PENDING;
    protected long mCurrentBytes;
    protected long mTotalBytes;
    protected String mOutput;
    protected HashMap<String, String> mFiles = new HashMap<String, String>();
    protected HashMap<String, String> mExtras = new HashMap<String, String>();

    UploadTask(int dest) {
        mDestination = dest;
    }

    /**
     * Reads the common columns of the cursor's current row.
     */
    public UploadTask(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("task_type"));
        mFileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
        mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        mPriority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
        mStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        mCurrentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
        mTotalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
        mOutput = cursor.getString(cursor.getColumnIndexOrThrow("output"));
        try {
            String files = cursor.getString(cursor.getColumnIndexOrThrow("extrafiles"));
            if (!TextUtils.isEmpty(files)) {
                mFiles = ExtrasConverter.decode(files);
            }
            String extras = cursor.getString(cursor.getColumnIndexOrThrow("extras"));
            if (!TextUtils.isEmpty(extras)) {
                mExtras = ExtrasConverter.decode(extras);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long getId() {
        return mId;
    }

    void setId(long id) {
        mId = id;
    }

    @Override
    public int getDestination() {
        return mDestination;
    }

    @Override
    public int getState() {
        return Impl.toPublicStatus(mStatus);
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    @Override
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    @Override
    public void setNotificationVisibility(int visibility) {
        mVisibility = visibility;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public void addFileBody(String name, String filePath) {
        mFiles.put(FILE_PREFIX + name, filePath);
    }

    @Override
    public void addStringBody(String name, String value) {
        mFiles.put(STRING_PREFIX + name, value);
    }

    @Override
    public Map<String, String> getFilesMap() {
        return mFiles;
    }

    @Override
    public void putExtra(String key, String value) {
        mExtras.put(key, value);
    }

    @Override
    public Map<String, String> getExtras() {
        return mExtras;
    }

    @Override
    public String getOutput() {
        return mOutput;
    }

    @Override
    public long getCurrentBytes() {
        return mCurrentBytes;
    }

    @Override
    public long getTotalBytes() {
        return mTotalBytes;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setUrl(String url) {
        throw unsupported("url");
    }

    @Override
    public String getServerAddress() {
        return null;
    }

    @Override
    public void setServerAddress(String serverAddress) {
        throw unsupported("server address");
    }

    @Override
    public int getServerPort() {
        return 0;
    }

    @Override
    public void setServerPort(int serverPort) {
        throw unsupported("server port");
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void setUserName(String userName) {
        throw unsupported("user name");
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void setPassword(String password) {
        throw unsupported("password");
    }

    @Override
    public String getRemoteFileName() {
        return null;
    }

    @Override
    public void setRemoteFileName(String remoteFileName) {
        throw unsupported("remote file name");
    }

    @Override
    public String getRemoteFilePath() {
        return null;
    }

    @Override
    public void setRemoteFilePath(String remotePath) {
        throw unsupported("remote file path");
    }

    @Override
    public boolean getOverWrite() {
        return false;
    }

    @Override
    public void setOverWrite(boolean overWrite) {
        throw unsupported("overwrite");
    }

    private UnsupportedOperationException unsupported(String what) {
        return new UnsupportedOperationException(getClass().getSimpleName() + " has no " + what);
    }

    /**
     * The first file part's local path: the file an FTP task sends.
     */
    protected String firstFilePath() {
        for (Map.Entry<String, String> entry : mFiles.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith(FILE_PREFIX)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public Request toRequest() {
        Request request = new Request(mDestination == UploadConstants.TASK_FTP ? firstFilePath() : null);
        request.setTaskType(mDestination)
                .setFileName(mFileName)
                .setNotificationVisibility(mVisibility)
                .setPriority(mPriority)
                .setFiles(new HashMap<String, String>(mFiles))
                .setExtras(new HashMap<String, String>(mExtras));
        switch (mDestination) {
            case UploadConstants.TASK_FTP:
                request.setServerAddress(getServerAddress()).setServerPort(getServerPort())
                        .setUserName(getUserName()).setPassword(getPassword())
                        .setRemoteFilePath(getRemoteFilePath()).setRemoteFileName(getRemoteFileName());
                break;
            case UploadConstants.TASK_HTTP:
                request.setUrl(getUrl());
                break;
            default:
                request.setOverWrite(getOverWrite());
                break;
        }
        return request;
    }

    @Override
    public String toString() {
        return "UploadTask [mId=" + mId + ", mDestination=" + mDestination + ", mFileName=" + mFileName
                + ", mStatus=" + mStatus + ", mFiles=" + mFiles + ", mExtras=" + mExtras + "]";
    }
}
