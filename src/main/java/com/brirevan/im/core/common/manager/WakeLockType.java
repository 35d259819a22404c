package com.brirevan.im.core.common.manager;

/**
 * Names of the wake locks the IM core takes.
 */
public enum WakeLockType {
    HTTP_DNS_TIMEOUT("im_http_dns_timeout"),
    ALARM_SCHEDULER("im_alarm_scheduler"),
    TIME_OUT("im_time_out"),
    PUSH_SERVICE_CREATE("im_push_service_create"),
    NET_ON("im_net_on");

    public final String name;

    WakeLockType(String name) {
        this.name = name;
    }
}
