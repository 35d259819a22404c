/*
 * A plain holder that groups what the contact screen shows: the watch account, its contact list,
 * pending friend applications and the current mobile account. It has no logic beyond getters,
 * setters and toString.
 */
package com.brirevan.watch.view.contact.bussiness;

import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;

import java.util.List;

/**
 * 通讯录内容Model
 *
 */
public class ContactContent {

    private WatchAccount watchAccount;

    /**
     * The list is stored as given, so changes made by the caller afterwards show through this
     * holder.
     */
    private List<DbContact> contacts;

    private List<FriendApply> friendApplys;

    private MobileAccount currentMobileAccount;

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public List<DbContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<DbContact> contacts) {
        this.contacts = contacts;
    }


    public List<FriendApply> getFriendApplys() {
        return friendApplys;
    }

    public void setFriendApplys(List<FriendApply> friendApplys) {
        this.friendApplys = friendApplys;
    }

    public MobileAccount getCurrentMobileAccount() {
        return currentMobileAccount;
    }

    public void setCurrentMobileAccount(MobileAccount currentMobileAccount) {
        this.currentMobileAccount = currentMobileAccount;
    }

    /**
     * Prints the whole contact and application lists, so the output grows with the number of
     * entries.
     */
    @Override
    public String toString() {
        return "ContactContent{" +
                "watchAccount=" + watchAccount +
                ", contacts=" + contacts +
                ", friendApplys=" + friendApplys +
                ", currentMobileAccount=" + currentMobileAccount +
                '}';
    }
}
