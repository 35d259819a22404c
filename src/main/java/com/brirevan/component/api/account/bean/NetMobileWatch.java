package com.brirevan.component.api.account.bean;

/**
 * 手机与手表的绑定关系 as the server sends it: the watch module's
 * {@link com.brirevan.watch.net.watch.bean.account.NetMobileWatch} under the component api name.
 */
public class NetMobileWatch extends com.brirevan.watch.net.watch.bean.account.NetMobileWatch {
}
