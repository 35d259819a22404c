package com.brirevan.component.api.msgrecord.bean;

/**
 * The official notice that a notification opens: the watch module's
 * {@link com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification} under the
 * component api name that the message module uses.
 */
public class OfficialNoticeForNotification
        extends com.brirevan.watch.net.watch.bean.msgrecord.OfficialNoticeForNotification {
}
