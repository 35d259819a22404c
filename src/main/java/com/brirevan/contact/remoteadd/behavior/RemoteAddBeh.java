/*
 * String constants for the remote-add feature: a configuration key, several named entries, two
 * answer values and a default code.
 */
package com.brirevan.contact.remoteadd.behavior;

/**
 * 远程添加配置项
 *
 */
public class RemoteAddBeh {
    public static final String REMOTE_ADD = "remote_add";
    public static final String MAKE_FRIENDS_ADD_INFO = "MakeFriends_AddInfo";
    public static final String MAKE_FRIENDS_RESPONSE_INFO = "MakeFriendsResponseInfo";
    public static final String ADDRESS_BOOK = "AddressBook";
    public static final String SEARCH = "Search";
    public static final String ADD_WATCH_CONTACT = "AddWatchContact";
    public static final String SWITCH_STATE = "MakeFriends_WatchVisible_Switch";

    /**
     * Two answer values, agree and refuse, followed by a six-character default code string.
     */
    public static final String AGREE = "agree";
    public static final String REFUSE = "refuse";
    public static final String DEFAULT_CODE = "000001";
}
