/*
 * Holds the fully qualified class name of the baby info component.
 */
package com.brirevan.component.api.babyinfo;

public interface IBabyInfoComponent {
    String componentName = "com.brirevan.component.BabyInfoComponent";
}
