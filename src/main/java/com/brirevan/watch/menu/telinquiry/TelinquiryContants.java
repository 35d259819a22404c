/*
 * Shared identifiers for the inquiry screen: the two broadcast actions TelinqMessageActivity
 * registers for, the preference file that holds its cooldown timestamps, and other names.
 */
package com.brirevan.watch.menu.telinquiry;

public class TelinquiryContants {
	public static final String TEL_CHANGE_WATCH = "com.brirevan.watch.telinq.CHAGE_WATCH";
	public static final String TEL_INQ_SERVICE = "com.brirevan.watch.telinq.NEW_MESSAGE";
	/**
	 * Two view types, with ids 0 and 1, numerically equal to the row types that addRemind writes.
	 */
	public static final int VIEW_TYPE_COUNT = 2;
	public static final int VIEW_TYPE_SEND = 0;
	public static final int VIEW_TYPE_RECEIVE =1;
	public static final String TELINQ_BROADCAST_DATA = "telinq_data";
	public static final String TELINQ_BROADCAST_ENTITY = "telinq_entity";
	public static final String SHARED_PREFERENCES_CONFIG = "tel_config";
	public static final String SHARED_PREFERENCES_SEND_STATE = "send_state";
	public static final String TEL_NotifiyBroadCastReceiver= "com.brirevan.watch.menu.telinquiry.NOTIFY";
}
