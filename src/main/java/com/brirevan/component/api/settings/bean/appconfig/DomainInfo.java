package com.brirevan.component.api.settings.bean.appconfig;

/**
 * The watch module's {@link com.brirevan.watch.view.appconfig.bean.DomainInfo} under the component api
 * name that the settings module uses.
 */
public class DomainInfo extends com.brirevan.watch.view.appconfig.bean.DomainInfo {
}
