package com.brirevan.component.api.account.bean;

/**
 * 更换管理员: the watch module's {@link com.brirevan.watch.net.watch.bean.account.ChangeAdmin}
 * under the component api name.
 */
public class ChangeAdmin extends com.brirevan.watch.net.watch.bean.account.ChangeAdmin {
}
