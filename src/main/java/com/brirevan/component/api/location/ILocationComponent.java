package com.brirevan.component.api.location;

public interface ILocationComponent {
    /**
     * Fully qualified class name of the location component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.LocationComponent";
}
