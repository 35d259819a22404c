package com.brirevan.contact.helper;

import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;

/**
 * 封装关系相关的好友信息: one row of the contact list that ContactFix merges from the cloud's
 * bindings, contacts, short numbers and watch friends before it becomes a DbContact.
 */
public class RelationFitler {

    /**
     * 关系对应的用户信息.
     */
    private NetMobileAccount mobileAccount;

    /**
     * 关系对应的手表信息 (the phone's binding to the watch).
     */
    private NetMobileWatch watch;

    /**
     * 关系所属手表的长号通讯录.
     */
    private NetContact contact;

    /**
     * 关系所属手表的短号通讯录 (the short number entry joined by its numberId).
     */
    private NetContact numberContact;

    /**
     * 手表好友.
     */
    private NetWatchFriendBean friendBean;

    public NetMobileAccount getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(NetMobileAccount mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public NetMobileWatch getWatch() {
        return watch;
    }

    public void setWatch(NetMobileWatch watch) {
        this.watch = watch;
    }

    public NetContact getContact() {
        return contact;
    }

    public void setContact(NetContact contact) {
        this.contact = contact;
    }

    public NetContact getNumberContact() {
        return numberContact;
    }

    public void setNumberContact(NetContact numberContact) {
        this.numberContact = numberContact;
    }

    public NetWatchFriendBean getFriendBean() {
        return friendBean;
    }

    public void setFriendBean(NetWatchFriendBean friendBean) {
        this.friendBean = friendBean;
    }
}
