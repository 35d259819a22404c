/*
 * Holds the fully qualified class name string of the more-page component.
 */
package com.brirevan.component.api.morepage;

public interface IMorePageComponent {
    String componentName = "com.brirevan.component.MorePageComponent";
}
