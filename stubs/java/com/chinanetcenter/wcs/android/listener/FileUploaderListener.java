/*
 * Stand-in for ChinaNetCenter WCS's com.chinanetcenter.wcs.android.listener.FileUploaderListener: told how an upload ended.
 */
package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.OperationMessage;

import org.json.JSONObject;

public abstract class FileUploaderListener {
    public abstract void onSuccess(int status, JSONObject responseJson);

    public abstract void onFailure(OperationMessage operationMessage);
}
