/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCanceledListener: called when a task was cancelled.
 */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
