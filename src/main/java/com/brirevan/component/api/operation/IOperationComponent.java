/*
 * Holds the fully qualified class name that identifies the operation component.
 */
package com.brirevan.component.api.operation;

/**
 * desc  : 运营组件
 */
public interface IOperationComponent {
    String componentName = "com.brirevan.component.OperationComponent";
}
