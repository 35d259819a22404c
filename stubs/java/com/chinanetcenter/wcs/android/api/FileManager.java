/*
 * Stand-in for ChinaNetCenter WCS's com.chinanetcenter.wcs.android.api.FileManager: deletes a file from the local store (LocalStore): 200 when it was there and is gone, 404 when it was not there.
 */
package com.chinanetcenter.wcs.android.api;

import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.DeleteFileListener;

import java.io.File;

public class FileManager {
    public static void delete(String token, String bucket, String fileName, DeleteFileListener listener) {
        File file = new File(LocalStore.bucket(bucket), fileName);
        if (token == null || token.isEmpty()) {
            listener.onFailure(401, new OperationMessage(401, "token is empty"));
        } else if (file.isFile() && file.delete()) {
            listener.onSuccess(200, new OperationMessage(200, "deleted"));
        } else {
            listener.onFailure(404, new OperationMessage(404, "no such file: " + fileName));
        }
    }
}
