package com.brirevan.component.api.settings.bean.appconfig;

/**
 * The watch module's {@link com.brirevan.watch.view.appconfig.bean.AppDomain} under the component api
 * name that the settings module uses.
 */
public class AppDomain extends com.brirevan.watch.view.appconfig.bean.AppDomain {
}
