package com.gardebex.bfc.mobile.sdk.upload.share;

import java.util.ArrayList;
import java.util.List;

/**
 * Which uploads to read from the upload table: by public status (a mask of
 * UploadConstants.STATUS_* bits) and/or by ids.
 */
public class Query {
    private int mStatusFlags = 0;
    private long[] mIds;

    /** only uploads whose public status is one of the given bits */
    public Query setFilterByStatus(int flags) {
        mStatusFlags = flags;
        return this;
    }

    public Query setFilterById(long... ids) {
        mIds = ids;
        return this;
    }

    /** the WHERE clause, null for all rows; its values come from {@link #getSelectionArgs()} */
    public String getSelection() {
        List<String> parts = new ArrayList<String>();
        if (mIds != null && mIds.length > 0) {
            StringBuilder in = new StringBuilder("_id IN (");
            for (int i = 0; i < mIds.length; i++) {
                in.append(i == 0 ? "?" : ",?");
            }
            parts.add(in.append(")").toString());
        }
        if (mStatusFlags != 0) {
            List<String> status = new ArrayList<String>();
            if ((mStatusFlags & UploadConstants.STATUS_PENDING) != 0) {
                status.add("status=? OR status=?");
            }
            if ((mStatusFlags & UploadConstants.STATUS_RUNNING) != 0) {
                status.add("status=?");
            }
            if ((mStatusFlags & UploadConstants.STATUS_PAUSED) != 0) {
                status.add("(status>=? AND status<=?)");
            }
            if ((mStatusFlags & UploadConstants.STATUS_SUCCESSFUL) != 0) {
                status.add("(status>=? AND status<?)");
            }
            if ((mStatusFlags & UploadConstants.STATUS_FAILED) != 0) {
                status.add("(status>=? AND status<?)");
            }
            StringBuilder or = new StringBuilder("(");
            for (int i = 0; i < status.size(); i++) {
                or.append(i == 0 ? "" : " OR ").append(status.get(i));
            }
            parts.add(or.append(")").toString());
        }
        if (parts.isEmpty()) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            where.append(i == 0 ? "" : " AND ").append(parts.get(i));
        }
        return where.toString();
    }

    public String[] getSelectionArgs() {
        List<String> args = new ArrayList<String>();
        if (mIds != null) {
            for (long id : mIds) {
                args.add(String.valueOf(id));
            }
        }
        if ((mStatusFlags & UploadConstants.STATUS_PENDING) != 0) {
            args.add("0");
            args.add(String.valueOf(Impl.STATUS_PENDING));
        }
        if ((mStatusFlags & UploadConstants.STATUS_RUNNING) != 0) {
            args.add(String.valueOf(Impl.STATUS_RUNNING));
        }
        if ((mStatusFlags & UploadConstants.STATUS_PAUSED) != 0) {
            args.add(String.valueOf(Impl.STATUS_PAUSED_BY_APP));
            args.add(String.valueOf(Impl.STATUS_QUEUED_FOR_WIFI));
        }
        if ((mStatusFlags & UploadConstants.STATUS_SUCCESSFUL) != 0) {
            args.add("200");
            args.add("300");
        }
        if ((mStatusFlags & UploadConstants.STATUS_FAILED) != 0) {
            args.add("400");
            args.add("600");
        }
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }
}
