package com.brirevan.component.api.holidayguard;

/**
 * 假日守护组件
 */

public interface IHolidayGuardComponent {

    /**  假日守护组件 */
    String componentName = "com.brirevan.component.HolidayGuardComponent";
}
