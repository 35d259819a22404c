package com.brirevan.component.api.share;

public interface IShareComponent {
    /**
     * Fully qualified class name of the share component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.ShareComponent";
}
