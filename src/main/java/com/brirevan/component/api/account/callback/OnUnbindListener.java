package com.brirevan.component.api.account.callback;

/**
 * The child of the subaccount account is unbound
 */
public interface OnUnbindListener {
    /**
     * Unbind the admin account
     */
    void onGuardianUnbind();
}
