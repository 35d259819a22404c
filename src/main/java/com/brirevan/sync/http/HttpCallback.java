/*
 * Receives the outcome of an asynchronous request: the body text on success or the exception on
 * failure.
 */
package com.brirevan.sync.http;

public interface HttpCallback {

    public void onSuccess(final String result);

    public void onFailed(Exception e);
}
