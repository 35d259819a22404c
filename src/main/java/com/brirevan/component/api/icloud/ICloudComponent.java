package com.brirevan.component.api.icloud;

public interface ICloudComponent {
    /**
     * Fully qualified class name of the cloud component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.CloudComponent";
}
