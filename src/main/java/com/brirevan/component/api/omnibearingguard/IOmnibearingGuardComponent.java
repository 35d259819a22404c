/*
 * Declares only the fully qualified class name string of the guard component.
 */
package com.brirevan.component.api.omnibearingguard;

/**
 * desc   : 360安全卫士的组件
 */
public interface IOmnibearingGuardComponent {

    String componentName = "com.brirevan.component.OmnibearingGuardComponent";

}
