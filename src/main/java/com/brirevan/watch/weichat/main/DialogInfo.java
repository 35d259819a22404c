/*
 * Plain holder for a first and last index and a list count; the two-argument constructor leaves
 * listCount at 0.
 */
package com.brirevan.watch.weichat.main;

public class DialogInfo {
    private int firstIndex;
    /**
     * Backs getLastIndex and setLastIndex despite its spelling.
     */
    private int laseIndex;
    private int listCount;

    public DialogInfo() {

    }

    public DialogInfo(int firstIndex, int laseIndex) {
        this.firstIndex = firstIndex;
        this.laseIndex = laseIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setLastIndex(int laseIndex) {
        this.laseIndex = laseIndex;
    }

    public int getLastIndex() {
        return laseIndex;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getListCount() {
        return listCount;
    }
}
