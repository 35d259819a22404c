package com.brirevan.h5.dsbridge;

import org.json.JSONObject;

/**
 * The answer channel of an asynchronous JS bridge call: a Java handler method takes one as its
 * last argument and completes it once with the answer (T names the answer's data type), which
 * DsWebview hands to the page's callback.
 */
public interface CompletionHandler<T> {

    void complete(JSONObject retValue);

    void complete(String retValue);
}
