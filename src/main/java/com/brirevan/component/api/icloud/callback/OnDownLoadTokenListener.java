package com.brirevan.component.api.icloud.callback;

import java.util.List;

/**
 * The answer to a request for download tokens.
 */
public interface OnDownLoadTokenListener {

    void onSuccess(List<String> tokens);

    void onFailure(String message);
}
