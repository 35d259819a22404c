package com.brirevan.component.api.h5;

public interface IH5Component {
    /**
     * Fully qualified class name of the H5 component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.H5Component";
}
