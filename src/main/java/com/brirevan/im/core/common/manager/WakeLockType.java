package com.brirevan.im.core.common.manager;

/**
 * Names of the wake locks the IM core takes, with how long each may be held at most (ms).
 */
public enum WakeLockType {
    HTTP_DNS_TIMEOUT("im_http_dns_timeout", 10000),
    ALARM_SCHEDULER("im_alarm_scheduler", 10000),
    TIME_OUT("im_time_out", 5000),
    PUSH_SERVICE_CREATE("im_push_service_create", 5000),
    NET_ON("im_net_on", 5000);

    public final String name;
    public final long timeout;

    WakeLockType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }
}
