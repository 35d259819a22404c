/*
 * Declares one constant holding the component class name for the school guard, or geofence,
 * feature.
 */
package com.brirevan.component.api.schoolguard;

/**
 * 核心组件——用于提供电子围栏功能
 * <p>
 */
public interface ISchoolGuardComponent {
    String componentName = "com.brirevan.component.SchoolGuardComponent";
}
