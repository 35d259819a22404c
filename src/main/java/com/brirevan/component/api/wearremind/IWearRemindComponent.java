package com.brirevan.component.api.wearremind;

public interface IWearRemindComponent {
    /**
     * Fully qualified class name of the wear remind component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.WearRemindComponent";
}
