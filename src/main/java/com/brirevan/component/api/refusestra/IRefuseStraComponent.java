/*
 * Declares one constant holding the component class name for stranger-call rejection.
 */
package com.brirevan.component.api.refusestra;

/**
 * 拒接陌生号码组件对外接口
 *
 */
public interface IRefuseStraComponent {

    String componentName = "com.brirevan.component.RefuseStraComponent";

}
