package com.brirevan.component.api.outdooractivity;

public interface IOutdoorActivityComponent {
    /**
     * Fully qualified class name of the outdoor activity component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.OutdoorActivityComponent";
}
