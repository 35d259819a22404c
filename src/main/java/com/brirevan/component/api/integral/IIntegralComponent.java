/*
 * Declares only a string constant naming the integral component class.
 */
package com.brirevan.component.api.integral;

/**
 * 积分组件接口
 */

public interface IIntegralComponent {

    String componentName = "com.brirevan.component.IntegralComponent";


}
