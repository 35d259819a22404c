/*
 * Holds a head image change message: the sender's account id, the new image as a string and the
 * bound phone number.
 */
package com.brirevan.watch.view.contact.bussiness;

public class ImFriendModifyBabyHeadData {

    /**
     * 此值是 appAccount
     */
    private String friendId;

    /**
     * 修改后的头像 base64 code
     */
    private String icon;

    /**
     * 绑定手表的手机号码
     */
    private String bindNumber;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * The icon string is kept exactly as received; any decoding is left to the caller.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    /**
     * The printed label is ImFriendBabyHeadData, not the class name, and the full icon string is
     * included, which can make log lines long.
     */
    @Override
    public String toString() {
        return "ImFriendBabyHeadData{" +
                "friendId='" + friendId + '\'' +
                ", icon='" + icon + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                '}';
    }
}
