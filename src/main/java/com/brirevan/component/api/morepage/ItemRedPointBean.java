/*
 * Mutable event payload naming a function key, a watch id and whether a red dot should show.
 * ItemRedPointManager passes one instance unchanged to every listener, so a listener that calls a
 * setter changes what later listeners see.
 */
package com.brirevan.component.api.morepage;

public class ItemRedPointBean {
    private String    packageName;
    private String    watchId;
    private boolean   hasRedPoint;

    /**
     * The no-argument form leaves both strings null and the flag false.
     */
    public ItemRedPointBean() {

    }

    public ItemRedPointBean(String packageName,String watchId,boolean isHasRedPoint) {
        this.packageName = packageName;
        this.watchId = watchId;
        this.hasRedPoint = isHasRedPoint;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public boolean isHasRedPoint() {
        return hasRedPoint;
    }

    public void setHasRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    @Override
    public String toString() {
        return "ItemRedPointBean{" +
                "packageName='" + packageName + '\'' +
                ", watchId='" + watchId + '\'' +
                ", hasRedPoint=" + hasRedPoint +
                '}';
    }
}
