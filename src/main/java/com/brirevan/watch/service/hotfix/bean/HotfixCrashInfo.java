/*
 * Crash record for hot-fix patches, stored as JSON in shared preferences under KEY. HotFixManager
 * raises crashCount and sets closeHotfix, and HotFixServiceImpl reads closeHotfix before fetching.
 */
package com.brirevan.watch.service.hotfix.bean;

/**
 * hotfix崩溃信息
 *
 */

public class HotfixCrashInfo {

    /**
     * The simple class name is the preference key, so renaming the class leaves already saved
     * records unread.
     */
    public static final String KEY = HotfixCrashInfo.class.getSimpleName();

    public static int maxCrashCount = 5;

    private String crashDate;

    private int crashCount;

    /**
     * Set once, in yyyy-MM-dd HH:mm:ss form, when HotFixManager first creates the record.
     */
    private String createDate;

    private boolean closeHotfix;

    public String getCrashDate() {
        return crashDate;
    }

    public void setCrashDate(String crashDate) {
        this.crashDate = crashDate;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public void setCrashCount(int crashCount) {
        this.crashCount = crashCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isCloseHotfix() {
        return closeHotfix;
    }

    public void setCloseHotfix(boolean closeHotfix) {
        this.closeHotfix = closeHotfix;
    }

    @Override
    public String toString() {
        return "HotfixCrashInfo{" +
                "crashDate='" + crashDate + '\'' +
                ", crashCount=" + crashCount +
                ", createDate='" + createDate + '\'' +
                ", closeHotfix=" + closeHotfix +
                '}';
    }
}
