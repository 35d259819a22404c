package com.brirevan.component.api.photodial;

public interface IPhotoDialComponent {
    /**
     * Fully qualified class name of the photo dial component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.PhotoDialComponent";
}
