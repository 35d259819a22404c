package com.brirevan.component.api.settings;

public interface IAppSettingComponent {
    /**
     * Fully qualified class name of the app setting component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.AppSettingComponent";
}
