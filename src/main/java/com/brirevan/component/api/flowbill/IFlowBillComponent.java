/*
 * Marker interface whose constant holds the flow-bill component's class name.
 */
package com.brirevan.component.api.flowbill;

// 组件接口标记, 提供组件名
public interface IFlowBillComponent {
    String componentName = "com.brirevan.component.FlowBillComponent";
}
