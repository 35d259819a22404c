package com.brirevan.component.api.system;

public interface ISystemComponent {
    /**
     * Fully qualified class name of the system component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.SystemComponent";
}
