/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task: the outcome of an asynchronous call. The stand-in's tasks are already finished when handed out: a listener added is called at once, on the main thread, with the result, the exception or the cancellation.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;
    private final boolean canceled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Task(T result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result, null, false);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<T>(null, e, false);
    }

    public static <T> Task<T> forCanceled() {
        return new Task<T>(null, null, true);
    }

    public boolean isComplete() { return true; }
    public boolean isCanceled() { return canceled; }
    public boolean isSuccessful() { return exception == null && !canceled; }
    public Exception getException() { return exception; }

    public T getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        if (canceled) {
            throw new IllegalStateException("Task is cancelled");
        }
        return result;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (isSuccessful()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }

    public Task<T> addOnCanceledListener(final OnCanceledListener listener) {
        if (canceled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCanceled();
                }
            });
        }
        return this;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
