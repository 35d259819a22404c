package com.gardebex.bfc.mobile.sdk.behavior.exception;

import android.content.Context;
import android.content.Intent;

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

        // The intent carries only an action, with no package, so on newer Android versions
        // starting it will throw, and the error is only logged.
        Intent intent = new Intent(ACTION_UPLOAD_SERVICE);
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
