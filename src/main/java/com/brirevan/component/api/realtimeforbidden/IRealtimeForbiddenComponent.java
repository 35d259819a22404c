package com.brirevan.component.api.realtimeforbidden;

public interface IRealtimeForbiddenComponent {
    /**
     * Fully qualified class name of the real-time forbidden component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.RealtimeForbiddenComponent";
}
