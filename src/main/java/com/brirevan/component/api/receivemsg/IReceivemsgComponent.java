/*
 * Exposes the receive-message component name as an implicitly public static final constant.
 */
package com.brirevan.component.api.receivemsg;

public interface IReceivemsgComponent {

    /**
     * 收信息（收信箱）组件名称
     */
    String componentName = "com.brirevan.component.ReceivemsgComponent";
}
