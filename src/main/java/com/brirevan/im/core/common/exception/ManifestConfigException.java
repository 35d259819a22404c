package com.brirevan.im.core.common.exception;

/**
 * Thrown when the app's manifest lacks the push configuration the IM core reads from it.
 */
public class ManifestConfigException extends RuntimeException {
    public ManifestConfigException(String message) {
        super(message);
    }
}
