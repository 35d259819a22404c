/*
 * Plain holder that groups one watch account's contact data in a single object: the account, its
 * contacts, its remote friend applications and the current phone account. The setters do no
 * checks, so any field may be null until it is set.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;

import java.util.List;

public class ContactContent {

    private WatchAccount watchAccount;

    private List<DbContact> contacts;

    /**
     * 远程添加申请列表
     */
    private List<FriendApply> friendApplys;

    /**
     * 移动端当前账户
     */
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

    @Override
    public String toString() {
        // The lists print through their own toString, so a long contact list gives a long log
        // line.
        return "ContactContent{" +
                "watchAccount=" + watchAccount +
                ", contacts=" + contacts +
                ", friendApplys=" + friendApplys +
                ", currentMobileAccount=" + currentMobileAccount +
                '}';
    }
}
