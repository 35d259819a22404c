/*
 * Pairs a boxed Long dialog id with a list of WatchFamily objects from the view layer's weichat
 * bean package. toString shows both, printing each WatchFamily through its own toString.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import com.brirevan.watch.view.weichat.bean.WatchFamily;

import java.util.List;

public class NetFamilyAccount {

    private Long imDialogId;

    /**
     * Null until setFamilyList runs.
     */
    private List<WatchFamily> familyList;

    public Long getImDialogId() {
        return imDialogId;
    }

    public void setImDialogId(Long imDialogId) {
        this.imDialogId = imDialogId;
    }

    public List<WatchFamily> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<WatchFamily> familyList) {
        this.familyList = familyList;
    }

    @Override
    public String toString() {
        return "NetFamilyAccount{" +
                "imDialogId=" + imDialogId +
                ", familyList=" + familyList +
                '}';
    }
}
