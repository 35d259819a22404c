/*
 * Holds the fully qualified class name of the class mode component.
 */
package com.brirevan.component.api.classmode;

public interface IClassmodeComponent {
    String componentName = "com.brirevan.component.ClassmodeComponent";
}
