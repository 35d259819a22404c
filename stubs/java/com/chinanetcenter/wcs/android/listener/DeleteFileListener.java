/*
 * Stand-in for ChinaNetCenter WCS's com.chinanetcenter.wcs.android.listener.DeleteFileListener: told how a delete ended.
 */
package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.OperationMessage;

public abstract class DeleteFileListener {
    public abstract void onSuccess(int status, OperationMessage operationMessage);

    public abstract void onFailure(int status, OperationMessage operationMessage);
}
