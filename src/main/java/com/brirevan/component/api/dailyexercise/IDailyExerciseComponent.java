/*
 * Marker interface whose constant holds the daily-exercise component's class name.
 */
package com.brirevan.component.api.dailyexercise;

// 组件接口标记, 提供组件名
public interface IDailyExerciseComponent {
    String componentName = "com.brirevan.component.DailyExerciseComponent";
}
