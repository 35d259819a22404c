package com.brirevan.component.api.msgrecord;

public interface IMsgRecordComponent {
    /**
     * Fully qualified class name of the message component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.MsgRecordComponent";
}
