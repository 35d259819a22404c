/*
 * Holds only string constants for friend-request statistics: three event names, agree and refuse
 * results, three apply-type labels, a code value and a module key.
 */
package com.brirevan.watch.third.behavior.remote;

/**
 * 远程加好友(发来的加好友消息)的用户行为统计
 */
public class RemoteAddBeh {

    public static final String SEND_APPLY = "MakeFriends_AddInfo";

    public static final String DEAL_APPLY = "MakeFriendsResponseInfo";

    public static final String SWITCH_STATE = "MakeFriends_WatchVisible_Switch";

    public static final String APPLY_AGREE = "agree";

    public static final String APPLY_REFUSE = "refuse";

    public static final String APPLY_TYPE_ADD_WATCH_CONTACT = "AddWatchContact";

    public static final String APPLY_TYPE_ADDRESS_BOOK = "AddressBook";

    /**
     * This is a string, so its leading zeros are kept and it must be compared with equals.
     */
    public static final String CODE_SUCCESS = "000001";


    public static final String APPLY_TYPE_SEARCH = "Search";

    public static final String MODULE_NAME = "remote_add";

}
