package com.brirevan.contact.bussiness;

/**
 * Push payload: a little friend's watch changed its baby's name.
 */
public class ImFriendModifyBabyNameData {

    private String friendId;

    private String name;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ImFriendModifyBabyNameData{"
                + "friendId=" + friendId
                + ", name=" + name + '}';
    }
}
