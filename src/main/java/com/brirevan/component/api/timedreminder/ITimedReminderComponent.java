/*
 * Holds the fully qualified class name string that identifies the timed-reminder component.
 */
package com.brirevan.component.api.timedreminder;

public interface ITimedReminderComponent {
    String componentName = "com.brirevan.component.TimedReminderComponent";
}
