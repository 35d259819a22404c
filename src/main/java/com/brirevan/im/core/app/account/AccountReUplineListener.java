package com.brirevan.im.core.app.account;

/**
 * Told when the push service has lost the account's on-line state and it must be set again.
 */
public interface AccountReUplineListener {
    void reUpline();
}
