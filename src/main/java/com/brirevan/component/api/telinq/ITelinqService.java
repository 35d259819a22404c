/*
 * Contract for the Telinq component's service, which TelinqApi resolves through Router and calls
 * on each request.
 */
package com.brirevan.component.api.telinq;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessageData;

public interface ITelinqService {
    void startTelinqMessageActivity(Context context);

    boolean clearTelinqData(Context context);

    void handleImData(Context context, ImMessageData imMessageData);

    void recycleTelinqNotification();
}
