/*
 * Holds one process-wide record of which screen opened the capture activity, plus four original
 * watch values (id, bind number, genius id, model), so one screen can store them and a later one
 * can read them back. getInstance creates the instance on first call with double-checked locking.
 * Every setter overwrites the stored value, which stays until it is set again.
 */
package com.brirevan.common.bind;

import com.brirevan.log.LogUtil;

public class CaptureActivityStartFromWhereManager {

    private final static String TAG = CaptureActivityStartFromWhereManager.class.getSimpleName();
    /**
     * volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed instance, not a partly published one.
     */
    private static volatile CaptureActivityStartFromWhereManager mCaptureActivityStartFromWhereManager;

    private String origWatchId;

    private String origBindNumber;

    private String origGeniusId;

    private String origModel;

    /**
     * -1 matches none of the FromWhere constants (0 to 3), so a read before any setFromWhere call
     * can be told apart from a real source.
     */
    private int fromWhere = -1;

    public static CaptureActivityStartFromWhereManager getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (null == mCaptureActivityStartFromWhereManager) {
            synchronized (CaptureActivityStartFromWhereManager.class) {
                if (null == mCaptureActivityStartFromWhereManager) {
                    mCaptureActivityStartFromWhereManager = new CaptureActivityStartFromWhereManager();
                }
            }
        }
        return mCaptureActivityStartFromWhereManager;
    }

    public int getFromWhere() {
        LogUtil.d(TAG, "getFromWhere() ---> fromWhere = " + fromWhere);
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
        LogUtil.d(TAG, "setFromWhere() ---> fromWhere = " + fromWhere);
    }

    public String getOrigWatchId() {
        LogUtil.d(TAG, "getOrigWatchId() ---> origWatchId = " + origWatchId);
        return origWatchId;
    }

    public void setOrigWatchId(String origWatchId) {
        this.origWatchId = origWatchId;
        LogUtil.d(TAG, "setOrigWatchId() ---> origWatchId = " + origWatchId);
    }

    public String getOrigBindNumber() {
        LogUtil.d(TAG, "getOrigBindNumber() ---> origBindNumber = " + origBindNumber);
        return origBindNumber;
    }

    public void setOrigBindNumber(String origBindNumber) {
        this.origBindNumber = origBindNumber;
        LogUtil.d(TAG, "setOrigBindNumber() ---> origBindNumber = " + origBindNumber);
    }

    public String getOrigGeniusId() {
        LogUtil.d(TAG, "getOrigGeniusId() ---> origGeniusId = " + origGeniusId);
        return origGeniusId;
    }

    public void setOrigGeniusId(String origGeniusId) {
        this.origGeniusId = origGeniusId;
        LogUtil.d(TAG, "setOrigGeniusId() ---> origGeniusId = " + origGeniusId);
    }

    /**
     * Unlike the other accessors, the model getter and setter write no log line.
     */
    public String getOrigModel() {
        return origModel;
    }

    public void setOrigModel(String origModel) {
        this.origModel = origModel;
    }

    /**
     * Replaces all four original values in one call, storing null for any null argument; the log
     * line is labelled setTalentChangeParams, which is the text to search for in logs.
     */
    public void setTalentAccountChangeWatchParams(String origWatchId, String origBindNumber, String origGeniusId, String origModel) {
        LogUtil.d(TAG, "setTalentChangeParams() ---> origWatchId = " + origWatchId + " origBindNumber = " + origBindNumber
                + " origGeniusId = " + origGeniusId + " , origModel = " + origModel);
        this.origWatchId = origWatchId;
        this.origBindNumber = origBindNumber;
        this.origGeniusId = origGeniusId;
        this.origModel = origModel;
    }

    /**
     * Values meant for setFromWhere; nothing in this class checks that a stored value is one of
     * them.
     */
    public interface FromWhere {
        int FROM_MORE_FUNCTION_ADD = 0;
        int FROM_NEED_BIND_ACTIVITY = 1;
        int FROM_APPLY_WAIT_ACTIVITY = 2;
        int FROM_TALENT_ACCOUNT_DETAILS = 3;
    }

}
