package com.brirevan.component.api.icloud.callback;

/**
 * The answer to a request for an upload token.
 */
public interface OnUpLoadTokenListener {

    void onSuccess(String token);

    void onFailure(String reason);
}
