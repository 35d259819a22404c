/*
 * Shared string constants for the push sync code: labels for the device type, key names for stored
 * or passed values, and a changeable device type that starts as the watch label.
 */
package com.brirevan.sync.push;

import com.dodola.rocoo.Hack;

/**
 * 公用常量
 */
public class Constants {

    public static final String WATCH_TYPE = "watch";
    public static final String PHONE_TYPE = "phone";
    public static final String DATA_TYPE = "data";
    /**
     * Each key's value is its constant name without the _KEY suffix, in lower case.
     */
    public static final String CREATE_SERVICE_PKG_NAME_KEY = "create_service_pkg_name";
    public static final String REGISTER_ID_KEY = "register_id";
    public static final String PUSH_INFO_COLLECTION_KEY = "push_info_collection";
    public static final String CONNECT_ERROR_MSG_KEY = "connect_error_msg";
    public static final String KILL_PUSH_PROCESS_ID_KEY = "kill_push_process_id";
    public static final String HOSTNAME_KEY = "hostname";
    public static final String PORT_KEY = "port";
    public static final String HOST_SERVICE_PACKAGE_NAME_KEY = "host_service_package_name";
    public static final String CRASH_ERROR_MSG_KEY = "crash_error_msg";
    public static final String HEART_TYPE_KEY = "heart_type";
    /**
     * It is not final, so code may reassign it, for example to PHONE_TYPE; until then it holds
     * WATCH_TYPE.
     */
    public static String deviceType = WATCH_TYPE;

    public Constants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
