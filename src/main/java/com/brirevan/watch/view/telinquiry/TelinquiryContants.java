/*
 * String constants for the inquiry feature: extra keys for passing entities by broadcast, a
 * SharedPreferences file name and key, and broadcast action names.
 */
package com.brirevan.watch.view.telinquiry;

public class TelinquiryContants {
    //telinquiryEntity通过广播传递时，参数key
    public static final String TELINQ_BROADCAST_ENTITY = "telinq_entity";
    //telinquiryEntity数组通过广播传递时，参数key
    public static final String TELINQ_BROADCAST_DATA = "telinq_data";

    //SharedPreferences 的文件名字
    public static final String SHARED_PREFERENCES_CONFIG = "tel_config";

    public static final String SHARED_PREFERENCES_SEND_STATE = "send_state";

    public static final String TEL_INQ_SERVICE = "com.brirevan.watch.telinq.NEW_MESSAGE";//话费查询广播
    public static final String TEL_CHANGE_WATCH = "com.brirevan.watch.telinq.CHAGE_WATCH";//切换手表时查询

    public static final String TEL_NotifiyBroadCastReceiver = "com.brirevan.watch.menu.telinquiry.NOTIFY";
}
