/*
 * Carries the fully qualified class name of the account component.
 */
package com.brirevan.component.api.account;

public interface IAccountComponent {
    String componentName = "com.brirevan.component.AccountComponent";
}
