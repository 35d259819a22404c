/*
 * Stores one upload token per space type in the default shared store, under the prefix plus the
 * number; spaceType 2 uses the key "icloud_upload_token_2".
 */
package com.brirevan.icloud.shared;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;

public class ICloudShared {

    private static final String UPLOAD_TOKEN =  "icloud_upload_token_";

    public static String getUploadToken(Context context, int spaceType) {
        return ShareToolManger.getDefaultInstance(context).getString(UPLOAD_TOKEN + spaceType);
    }

    public static void saveUploadToken(Context context, int spaceType, String uploadToken) {
        ShareToolManger.getDefaultInstance(context).saveString(UPLOAD_TOKEN + spaceType, uploadToken);
    }
}
