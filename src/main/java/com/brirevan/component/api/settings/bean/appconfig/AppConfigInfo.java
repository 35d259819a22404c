package com.brirevan.component.api.settings.bean.appconfig;

/**
 * The app's current configuration (log switch, server domains): the watch module's
 * {@link com.brirevan.watch.view.appconfig.bean.AppConfigInfo} under the component api name.
 */
public class AppConfigInfo extends com.brirevan.watch.view.appconfig.bean.AppConfigInfo {
}
