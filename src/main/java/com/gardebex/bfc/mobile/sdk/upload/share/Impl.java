package com.gardebex.bfc.mobile.sdk.upload.share;

import android.net.Uri;

/**
 * The upload table as the upload service's content provider publishes it: its URIs and the raw
 * status codes stored in the "status" column (UploadInfo reads them), and their mapping onto the
 * public statuses of UploadConstants.
 */
public final class Impl {

    /** The provider of the upload service, whose service answers UploadUtils.ACTION_UPLOAD_SERVICE */
    public static final String AUTHORITY = "com.gardebex.uploadservice";

    /** this application's uploads */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_uploads");
    /** every upload, for the service's own use */
    public static final Uri ALL_UPLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_uploads");

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_WAITING_TO_RETRY = 194;
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_QUEUED_FOR_WIFI = 196;
    public static final int STATUS_SUCCESS = 200;

    private Impl() {
    }

    /** 2xx to 5xx: the upload ended, well or not */
    public static boolean isStatusCompleted(int status) {
        return status >= 200 && status < 600;
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Raw status to UploadConstants.STATUS_*: 0 and 190 pending, 192 running, 193 to 196 paused,
     * 2xx successful, 4xx and 5xx failed.
     */
    public static int toPublicStatus(int status) {
        switch (status) {
            case 0:
            case STATUS_PENDING:
                return UploadConstants.STATUS_PENDING;
            case STATUS_RUNNING:
                return UploadConstants.STATUS_RUNNING;
            case STATUS_PAUSED_BY_APP:
            case STATUS_WAITING_TO_RETRY:
            case STATUS_WAITING_FOR_NETWORK:
            case STATUS_QUEUED_FOR_WIFI:
                return UploadConstants.STATUS_PAUSED;
            default:
                return isStatusSuccess(status) ? UploadConstants.STATUS_SUCCESSFUL : UploadConstants.STATUS_FAILED;
        }
    }
}
