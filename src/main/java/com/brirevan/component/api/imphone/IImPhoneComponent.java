package com.brirevan.component.api.imphone;

public interface IImPhoneComponent {
    /**
     * Fully qualified class name of the IM component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.ImPhoneComponent";
}
