/*
 * Holds one upload row from the uploads content provider and decides whether and when that upload
 * may run. Reader copies the current cursor row into the public fields. startIfReady re-reads the
 * stored status and calls isReadyToStart, which weighs the status, the control flag, the retry
 * backoff from restartTime and the network checks that begin at checkCanUseNetwork; when ready, it
 * stores status 190 and queues the object with the UploadHandler singleton. startUploadThread
 * moves a row in status 190 or 192 to 192 and runs an UploadThread.
 * sendIntentIfRequestedUploadComplete broadcasts the result to the package stored in the row.
 */
package com.gardebex.bfc.mobile.sdk.upload;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.facede.SystemFacade;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadHandler;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadThread;
import com.gardebex.bfc.mobile.sdk.upload.share.Impl;
import com.gardebex.bfc.util.converter.ExtrasConverter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Random;

/**
 * Each status change made here is written back through the content resolver, so the field and the
 * provider row hold the same value.
 */
public final class UploadInfo {
    // 原始数据库字段--------
    public long mId; // 数据库原始字段
    public String mUrl; // 数据库原始字段
    public int mTaskType; // 数据库原始字段
    public String mOutput; // 数据库原始字段
    public String mFileName; // 数据库原始字段
    public int mPriority;
    public String mFilePath;
    public String mRemoteFileName;
    public String mRemoteFilePath;
    public String mUserName;
    public String mPassword;
    public String mServerAddress;
    public int mServerPort;
    public long mTotalBytes; // 数据库原始字段
    public long mCurrentBytes; // 数据库原始字段
    public int mStatus; // 数据库原始字段
    /**
     * A value of 1 keeps isReadyToStart from returning true, whatever the status.
     */
    public int mControl;

    public int mOverWrite;
    /**
     * Set once in the constructor to a value from 0 to 1000 inclusive, so retries of different
     * uploads with the same failure count come due at different times.
     */
    public int mFuzz; //The fuzz is used for network retries.
    public int mVisibility; // 数据库原始字段
    public int mNumFailed; // 数据库原始字段
    public long mLastMod; // 数据库原始字段
    public String mPackage; // 数据库原始字段
    public String mClass; // 数据库原始字段
    public String mExtras;
    public HashMap<String, String> mExtrasMap;
    public HashMap<String, String> mExtraFiles;
    public boolean mDeleted; // 数据库原始字段
    public boolean mAllowMetered;
    public boolean mAllowRoaming;
    /**
     * A bit mask over the flags from translateNetworkTypeToApiFlag (1, 2, 4); ~0 (all bits set)
     * allows every network type, including ones that map to flag 0.
     */
    public int mAllowedNetworkTypes;
    /**
     * Zero means the recommended mobile size limit applies; any other value skips only that limit,
     * not the hard maximum.
     */
    public int mBypassRecommendedSizeLimit;
    private Context mContext;

    private SystemFacade systemFacade;
    public static final String EXTRA_IS_WIFI_REQUIRED = "isWifiRequired";
    public static final int NETWORK_OK = 1;
    public static final int NETWORK_NO_CONNECTION = 2;
    public static final int NETWORK_UNUSABLE_DUE_TO_SIZE = 3;
    public static final int NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE = 4;
    public static final int NETWORK_CANNOT_USE_ROAMING = 5;
    public static final int NETWORK_TYPE_DISALLOWED_BY_REQUESTOR = 6;
    public static final int NETWORK_BLOCKED = 7;
    /**
     * Shared by all instances and seeded from uptime, so fuzz values differ between process
     * starts.
     */
    public static Random sRandom = new Random(SystemClock.uptimeMillis());

    /**
     * Private, so instances come only from Reader.newUploadInfo, which fills the fields straight
     * after construction.
     */
    private UploadInfo(Context context, SystemFacade systemFacade) {
        this.mContext = context;
        this.systemFacade = systemFacade;
        this.mFuzz = sRandom.nextInt(1001);
    }

    /**
     * Both URIs append mId to a provider URI; every database write in this class uses the
     * all-uploads form.
     */
    public Uri getMyUploadsUri() {
        return ContentUris.withAppendedId(Impl.CONTENT_URI, this.mId);
    }

    public Uri getAllUploadsUri() {
        return ContentUris.withAppendedId(Impl.ALL_UPLOADS_CONTENT_URI, this.mId);
    }

    /**
     * Returns false unless every check passes; the queue check comes first, so an upload already
     * queued is never queued twice.
     */
    private boolean isReadyToStart(long now) {
        boolean ready = false;
        if (UploadHandler.getInstance().hasUploadInQueue(this.mId)) {
            ready = false;
        } else if (mControl == 1) {
            // paused by control: drop it from the queue when it is in status 193
            if (mStatus == 193) {
                UploadHandler.getInstance().dequeueUpload(this.mId);
            }
        } else {
            // Statuses not listed here leave ready false.
            switch (mStatus) {
                case 0:
                case 190:
                case 192:
                    ready = true;
                    break;
                case 194:
                    // With no failures, restartTime returns now, so the comparison is false and
                    // the upload is ready at once.
                    ready = restartTime(now) > now ? false : true;
                    break;
                case 195:
                case 196:
                    ready = checkCanUseNetwork() == NETWORK_OK;
                    break;
            }
        }
        return ready;
    }

    /**
     * Checks run in a fixed order and the first failure is returned: connection, blocked state,
     * roaming, metered, then network type and size. A metered network the request forbids returns
     * the same code as a disallowed type.
     */
    public int checkCanUseNetwork() {
        NetworkInfo info = systemFacade.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NO_CONNECTION;
        }
        if (NetworkInfo.DetailedState.BLOCKED.equals(info.getDetailedState())) {
            return NETWORK_BLOCKED;
        }
        if (!isRoamingAllowed() && systemFacade.isNetworkRoaming()) {
            return NETWORK_CANNOT_USE_ROAMING;
        }
        if (!mAllowMetered && systemFacade.isActiveNetworkMetered()) {
            return NETWORK_TYPE_DISALLOWED_BY_REQUESTOR;
        }
        return checkIsNetworkTypeAllowed(info.getType());
    }

    /**
     * Example: on a mobile network the flag is 1; with mAllowedNetworkTypes set to 2, 1 & 2 is 0,
     * so the type is refused.
     */
    private int checkIsNetworkTypeAllowed(int networkType) {
        int flags = translateNetworkTypeToApiFlag(networkType);
        boolean allowAllNetworkTypes = mAllowedNetworkTypes == ~0;
        if (!allowAllNetworkTypes && (flags & mAllowedNetworkTypes) == 0) {
            return NETWORK_TYPE_DISALLOWED_BY_REQUESTOR;
        }
        // status 195 may only go over wifi
        if (mStatus == 195
                && flags != 2) {
            return NETWORK_TYPE_DISALLOWED_BY_REQUESTOR;
        }
        return checkSizeAllowedForNetwork(networkType);
    }

    /**
     * Unknown network types map to 0, which matches no mask bit, so they pass only when the mask
     * is ~0.
     */
    private int translateNetworkTypeToApiFlag(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                return 1;

            case ConnectivityManager.TYPE_WIFI:
                return 2;

            case ConnectivityManager.TYPE_BLUETOOTH:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Only Wi-Fi is exempt; Bluetooth and other non-Wi-Fi types are held to the mobile limits. A
     * null limit from SystemFacade means that limit is not applied.
     */
    private int checkSizeAllowedForNetwork(int networkType) {
        if (mTotalBytes <= 0) {
            return NETWORK_OK; // we don't know the size yet
        }
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_OK; // anything goes over wifi
        }
        Long maxBytesOverMobile = systemFacade.getMaxBytesOverMobile();
        if (maxBytesOverMobile != null && mTotalBytes > maxBytesOverMobile) {
            return NETWORK_UNUSABLE_DUE_TO_SIZE;
        }
        // The hard limit above is checked first, so an upload over both limits reports
        // NETWORK_UNUSABLE_DUE_TO_SIZE.
        if (mBypassRecommendedSizeLimit == 0) {
            Long recommendedMaxBytesOverMobile = systemFacade.getRecommendedMaxBytesOverMobile();
            if (recommendedMaxBytesOverMobile != null && mTotalBytes > recommendedMaxBytesOverMobile) {
                return NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE;
            }
        }
        return NETWORK_OK;
    }

    private boolean isRoamingAllowed() {
        return mAllowRoaming;
    }

    /**
     * The delay doubles with each failure and is measured from mLastMod, not from now. Example:
     * mFuzz 500 and mNumFailed 3 give (500 + 1000) * 30 * 4 = 180000 added to mLastMod.
     */
    public long restartTime(long now) {
        if (mNumFailed == 0) {
            return now;
        }
        // exponential backoff from the last modification time
        return mLastMod + (mFuzz + 1000) * 30 * (1 << (mNumFailed - 1));
    }

    /**
     * Turns the codes from checkCanUseNetwork into log text; NETWORK_OK and unknown codes both
     * fall to the default message.
     */
    public String getLogMessageForNetworkError(int networkError) {
        switch (networkError) {
            case NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE:
                return "upload size exceeds recommended limit for mobile network";

            case NETWORK_UNUSABLE_DUE_TO_SIZE:
                return "upload size exceeds limit for mobile network";

            case NETWORK_NO_CONNECTION:
                return "no network connection available";

            case NETWORK_CANNOT_USE_ROAMING:
                return "upload cannot use the current network connection because it is roaming";

            case NETWORK_TYPE_DISALLOWED_BY_REQUESTOR:
                return "upload was requested to not use the current network type";

            case NETWORK_BLOCKED:
                return "network is blocked for requesting application";

            default:
                return "unknown error with network connectivity";
        }
    }

    /**
     * True only when Impl counts the status as completed and mVisibility is exactly 1.
     */
    public boolean hasCompletionNotification() {
        return Impl.isStatusCompleted(mStatus)
                && mVisibility == 1;
    }

    /**
     * Reads only the status column, and the finally block closes the cursor on both paths.
     */
    public static int queryUploadStatus(ContentResolver resolver, long id) {
        Cursor cursor = resolver.query(ContentUris.withAppendedId(Impl.ALL_UPLOADS_CONTENT_URI,
                id), new String[]{"status"}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                // A missing row is reported as status 190.
                return 190;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns -1 when the upload is completed, 0 when it can run now, or else the wait until its
     * retry time. Example: now 1000 and restartTime 4000 give 3000.
     */
    public long nextAction(long now) {
        if (Impl.isStatusCompleted(mStatus)) {
            return -1;
        }
        if (mStatus != 194) {
            return 0;
        }
        long when = restartTime(now);
        if (when <= now) {
            return 0;
        }
        return when - now;
    }

    public void notifyPauseDueToSize(boolean isWifiRequired) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(getAllUploadsUri());
    }

    /**
     * The status is re-read from the provider first, so the decision uses the stored value rather
     * than the one loaded by Reader.
     */
    public void startIfReady(long now) {
        final ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(getAllUploadsUri(), null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                this.mStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            }
            cursor.close();
        }
        // The status is stored as 190 before the upload is queued; the write is skipped when it
        // already holds 190.
        boolean isReady = isReadyToStart(now);
        if (isReady) {
            LogUtil.v("UploadManager", "Service spawning thread to handle upload " + mId);
            if (this.mStatus != 190) {
                this.mStatus = 190;
                ContentValues values = new ContentValues();
                values.put("status", mStatus);
                mContext.getContentResolver().update(getAllUploadsUri(), values, null, null);
            }
            UploadHandler.getInstance().enqueueUpload(UploadInfo.this);
        }
    }

    /**
     * Other statuses are left unchanged in memory and in the provider, but the thread still
     * starts.
     */
    public void startUploadThread() {
        if (mStatus == 190 || mStatus == 192) {
            this.mStatus = 192;
            ContentValues values = new ContentValues();
            values.put("status", mStatus);
            mContext.getContentResolver().update(getAllUploadsUri(), values, null, null);
        }
        // The thread gets this same instance, so it shares the fields this object holds.
        UploadThread uploadThread = new UploadThread(mContext, systemFacade, UploadInfo.this);
        systemFacade.startThread(uploadThread);
    }

    /**
     * Does nothing but log when no package was stored, because the broadcast is limited to that
     * package.
     */
    public void sendIntentIfRequestedUploadComplete() {
        if (mPackage == null) {
            LogUtil.e("UploadManager", "mPackage is null,can not send notify broadcast.");
            return;
        }
        LogUtil.d(getClass().getName(), "mPackage = " + mPackage + " path:" + mFilePath);
        Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
        intent.setPackage(mPackage);
        intent.putExtra("extra_upload_id", mId);
        intent.putExtra("task_type", mTaskType);
        intent.putExtra("output", mOutput);
        intent.putExtra("file_path", mFilePath);
        // Null extras or extra-file maps are left out of the intent and logged at warning level.
        if (mExtrasMap != null) {
            intent.putExtra("extras", mExtrasMap);
        } else {
            LogUtil.w(getClass().getName(), "send upload complete,mExtrasMap is null.");
        }
        if (mExtraFiles != null) {
            intent.putExtra("extrafiles", mExtraFiles);
        } else {
            LogUtil.w(getClass().getName(), "send upload complete,mExtraFiles is null.");
        }
        LogUtil.d(getClass().getName(), "UploadInfo sendIntentIfRequested complete " +
                "receiver id = " + mId + " mPackage = " + mPackage);
        // Lets the broadcast reach the target package even when that app is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        systemFacade.sendBroadcast(intent);
    }

    /**
     * Reads whatever row the cursor is on now; callers must move the cursor before each call.
     */
    public static class Reader {
        private ContentResolver mResolver;
        private Cursor mCursor;

        public Reader(ContentResolver resolver, Cursor cursor) {
            this.mResolver = resolver;
            this.mCursor = cursor;
        }

        /**
         * Builds a fresh instance, so its fuzz is drawn once here and kept across later
         * updateFromDatabase calls.
         */
        public UploadInfo newUploadInfo(Context context, SystemFacade systemFacade) {
            UploadInfo info = new UploadInfo(context, systemFacade);
            updateFromDatabase(info);
            return info;
        }

        /**
         * Every column is looked up with getColumnIndexOrThrow, so a missing column throws
         * IllegalArgumentException and stops the copy partway.
         */
        public void updateFromDatabase(UploadInfo uploadInfo) {
            uploadInfo.mId = getLong("_id");
            uploadInfo.mRemoteFileName = getString("remoteFileName");
            uploadInfo.mRemoteFilePath = getString("remoteFilePath");
            uploadInfo.mUserName = getString("userName");
            uploadInfo.mPassword = getString("password");
            uploadInfo.mServerAddress = getString("serverAddress");
            uploadInfo.mServerPort = getInt("serverPort");
            uploadInfo.mUrl = getString("url");
            uploadInfo.mTaskType = getInt("task_type");
            uploadInfo.mOutput = getString("output");
            uploadInfo.mFileName = getString("file_name");
            uploadInfo.mPriority = getInt("priority");
            uploadInfo.mFilePath = getString("file_path");
            uploadInfo.mStatus = getInt("status");
            uploadInfo.mVisibility = getInt("visibility");
            uploadInfo.mLastMod = getLong("lastmod");
            uploadInfo.mPackage = getString("notificationpackage");
            uploadInfo.mClass = getString("notificationclass");
            uploadInfo.mExtras = getString("notificationextras");
            // An empty JSON column leaves the map field as it was. If decoding throws
            // UnsupportedEncodingException, the trace is printed, the remaining fields are still
            // read, and the extra-files map is not updated.
            try {
                String extrasJson = getString("extras");
                if (!TextUtils.isEmpty(extrasJson)) {
                    uploadInfo.mExtrasMap = ExtrasConverter.decode(extrasJson);
                }

                String extraFilesJson = getString("extrafiles");
                if (!TextUtils.isEmpty(extraFilesJson)) {
                    uploadInfo.mExtraFiles = ExtrasConverter.decode(extraFilesJson);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Roaming and metered accept any nonzero value, while deleted is true only for exactly
            // 1.
            uploadInfo.mAllowRoaming = getInt("allow_roaming") != 0;
            uploadInfo.mAllowMetered = getInt("allow_metered") != 0;
            uploadInfo.mDeleted = getInt("deleted") == 1;
            uploadInfo.mOverWrite = getInt("overWrite");
            uploadInfo.mAllowedNetworkTypes = getInt("allowed_network_types");
            uploadInfo.mBypassRecommendedSizeLimit = getInt("bypass_recommended_size_limit");
            uploadInfo.mCurrentBytes = getLong("current_bytes");
            uploadInfo.mNumFailed = getInt("numfailed");
            uploadInfo.mTotalBytes = getLong("file_size");

            // The lock is held on the Reader, not on the UploadInfo being filled.
            synchronized (this) {
                uploadInfo.mControl = getInt("control");
            }
        }

        private Integer getInt(String columnName) {
            return mCursor.getInt(mCursor.getColumnIndexOrThrow(columnName));
        }

        private Long getLong(String columnName) {
            return mCursor.getLong(mCursor.getColumnIndexOrThrow(columnName));
        }

        /**
         * Empty strings become null, so callers need to check only for null.
         */
        private String getString(String columnName) {
            int index = mCursor.getColumnIndexOrThrow(columnName);
            String s = mCursor.getString(index);
            return (TextUtils.isEmpty(s)) ? null : s;
        }

        /**
         * Empty blobs become null, as empty strings do in getString.
         */
        private byte[] getBytes(String columnName) {
            int index = mCursor.getColumnIndexOrThrow(columnName);
            byte[] bytes = mCursor.getBlob(index);
            return (bytes == null || bytes.length == 0) ? null : bytes;
        }
    }

}
