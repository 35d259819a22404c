package com.brirevan.component.api.contact;

public interface IContactComponent {
    /**
     * Fully qualified class name of the contact component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.ContactComponent";
}
