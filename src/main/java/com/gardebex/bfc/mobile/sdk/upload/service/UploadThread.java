package com.gardebex.bfc.mobile.sdk.upload.service;

import android.content.ContentValues;
import android.content.Context;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;
import com.gardebex.bfc.mobile.sdk.upload.exception.RetryException;
import com.gardebex.bfc.mobile.sdk.upload.exception.StopRequestException;
import com.gardebex.bfc.mobile.sdk.upload.facede.SystemFacade;
import com.gardebex.bfc.mobile.sdk.upload.share.Impl;
import com.gardebex.bfc.mobile.sdk.upload.worker.IWorker;
import com.gardebex.bfc.mobile.sdk.upload.worker.WorkFactory;

/**
 * Runs one upload: checks the network, lets the task type's worker prepare, send and clean up,
 * then writes the outcome (status, failures, answer) to the upload table, leaves the queue and,
 * once the upload is completed, tells the requesting app.
 */
public class UploadThread extends Thread {
    private static final String TAG = "UploadThread";
    /** tries before a retryable failure becomes final */
    static final int MAX_RETRIES = 5;
    static final int STATUS_UNKNOWN_ERROR = 491;
    static final int STATUS_TOO_MANY_RETRIES = 495;
    static final int STATUS_BAD_REQUEST = 400;

    private final Context mContext;
    private final UploadInfo mInfo;

    /**
     * Progress of the running upload, updated by the worker and sampled for speed.
     */
    public static class State {
        public long mCurrentBytes;
        public long mSpeed;
        public long mSpeedSampleStart;
        public long mSpeedSampleBytes;
        public long mBytesNotified;
        public long mTimeLastNotification;
    }

    /**
     * @param systemFacade the service's facade; the network checks go through the info's own
     */
    public UploadThread(Context context, SystemFacade systemFacade, UploadInfo info) {
        super("upload-" + info.mId);
        mContext = context;
        mInfo = info;
    }

    @Override
    public void run() {
        int finalStatus = STATUS_UNKNOWN_ERROR;
        int numFailed = mInfo.mNumFailed;
        State state = new State();
        IWorker worker = WorkFactory.create(mInfo);
        try {
            if (worker == null) {
                throw new StopRequestException(STATUS_BAD_REQUEST, "unknown task type " + mInfo.mTaskType);
            }
            int network = mInfo.checkCanUseNetwork();
            if (network != UploadInfo.NETWORK_OK) {
                int status = network == UploadInfo.NETWORK_UNUSABLE_DUE_TO_SIZE
                        || network == UploadInfo.NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE
                        ? Impl.STATUS_QUEUED_FOR_WIFI : Impl.STATUS_WAITING_FOR_NETWORK;
                throw new StopRequestException(status, mInfo.getLogMessageForNetworkError(network));
            }
            LogUtil.i(TAG, "start upload " + mInfo.mId + " " + mInfo.mFileName);
            worker.onPreExecute(mContext);
            worker.onExecuteUpload(mContext, state);
            finalStatus = Impl.STATUS_SUCCESS;
        } catch (RetryException e) {
            numFailed++;
            finalStatus = numFailed < MAX_RETRIES ? Impl.STATUS_WAITING_TO_RETRY : STATUS_TOO_MANY_RETRIES;
            LogUtil.w(TAG, "upload " + mInfo.mId + " failed (" + numFailed + "): " + e.getMessage());
        } catch (StopRequestException e) {
            finalStatus = e.getFinalStatus();
            LogUtil.w(TAG, "upload " + mInfo.mId + " stopped " + finalStatus + ": " + e.getMessage());
        } catch (RuntimeException e) {
            LogUtil.e(TAG, e, "upload " + mInfo.mId + " failed");
        } finally {
            if (worker != null) {
                try {
                    worker.onPostExecute();
                } catch (StopRequestException e) {
                    LogUtil.w(TAG, "upload " + mInfo.mId + " clean-up: " + e.getMessage());
                }
            }
            finish(finalStatus, numFailed, state);
        }
    }

    private void finish(int finalStatus, int numFailed, State state) {
        mInfo.mStatus = finalStatus;
        mInfo.mNumFailed = numFailed;
        mInfo.mLastMod = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("status", finalStatus);
        values.put("numfailed", numFailed);
        values.put("lastmod", mInfo.mLastMod);
        values.put("current_bytes", state.mCurrentBytes);
        values.put("output", mInfo.mOutput);
        mContext.getContentResolver().update(mInfo.getAllUploadsUri(), values, null, null);
        UploadHandler.getInstance().dequeueUpload(mInfo.mId);
        if (Impl.isStatusCompleted(finalStatus)) {
            mInfo.sendIntentIfRequestedUploadComplete();
        }
    }
}
