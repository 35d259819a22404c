/*
 * Holds the data found for one friend relation: the account and watch it maps to, the watch's
 * long-number and short-number contact lists, and the matching entry from the long-number list. It
 * has only getters and setters, with no logic between fields.
 */
package com.brirevan.watch.service.contact.helper;

import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetMobileWatch;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;

/**
 * 封装关系相关的好友信息.
 */
public class RelationFitler {

    /**
     * 关系对应的用户信息.
     */
    private NetMobileAccount mobileAccount;

    /**
     * 关系对应的手表信息.
     */
    private NetMobileWatch mobileWatch;

    /**
     * 关系所属手表的长号通讯录.
     */
    private NetContact contact;

    /**
     * 关系所属手表的短号通讯录.
     */
    private NetContact shortContact;

    /**
     * 长号通讯录中对应的关系数据.
     */
    private NetWatchFriendBean watchFriend;


    /**
     * Each accessor stores or returns the reference as given with no checks, so any field stays
     * null until a caller sets it.
     */
    public NetMobileAccount getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(NetMobileAccount mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public NetMobileWatch getMobileWatch() {
        return mobileWatch;
    }

    public void setMobileWatch(NetMobileWatch mobileWatch) {
        this.mobileWatch = mobileWatch;
    }

    public NetContact getContact() {
        return contact;
    }

    public void setContact(NetContact contact) {
        this.contact = contact;
    }

    public NetContact getShortContact() {
        return shortContact;
    }

    public void setShortContact(NetContact shortContact) {
        this.shortContact = shortContact;
    }

    public NetWatchFriendBean getWatchFriend() {
        return watchFriend;
    }

    public void setWatchFriend(NetWatchFriendBean watchFriend) {
        this.watchFriend = watchFriend;
    }
}
