package com.gardebex.bfc.mobile.sdk.behavior.exception;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import com.gardebex.bfc.mobile.sdk.upload.share.Impl;

public class UploadUtils
{
    public static final String ACTION_UPLOAD_SERVICE = "com.gardebex.uploadservice.service.UploadService";

    private UploadUtils()
    {
    }

    /**
     * Silently does nothing for a null context; failures to start the service are caught and
     * printed only.
     */
    public static final void startUploadService(Context context)
    {
        if(context == null) return;

        // The intent carries the action and is bound to the package of the upload service's
        // provider, as newer Android versions require an explicit service intent; errors are only
        // logged.
        Intent intent = new Intent(ACTION_UPLOAD_SERVICE);
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(Impl.AUTHORITY, 0);
        if(provider != null) intent.setPackage(provider.packageName);
        try
        {
            context.startService(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
