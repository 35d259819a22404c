/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener: called when a task ends, whatever its outcome.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
