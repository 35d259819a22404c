package com.brirevan.component.api.settings.bean.appconfig;

/**
 * The watch module's {@link com.brirevan.watch.view.appconfig.bean.ImDomain} under the component api
 * name that the settings module uses.
 */
public class ImDomain extends com.brirevan.watch.view.appconfig.bean.ImDomain {
}
