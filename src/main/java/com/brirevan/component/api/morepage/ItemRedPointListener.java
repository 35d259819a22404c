/*
 * Callback that ItemRedPointManager invokes on the main thread for each red-dot event.
 */
package com.brirevan.component.api.morepage;

public interface ItemRedPointListener {
    void onRedPointListener(ItemRedPointBean itemStatusBean);
}
