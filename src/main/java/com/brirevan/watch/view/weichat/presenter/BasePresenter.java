/*
 * Base for presenters that hold a view and a Context. The Context is kept only through a weak
 * reference, while the application context is always stored for work that may outlive the screen.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Context;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.weichat.iview.IView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends IView> {
    protected T mIView;
    protected WeakReference<Context> mContext;
    protected Context mApplicationContext;

    public BasePresenter(T IView) {
        this(IView, null);
    }

    public BasePresenter(Context context) {
        this(null, context);
    }

    public BasePresenter(T IView, Context context) {
        this.mIView = IView;
        if (context != null) {
            this.mContext = new WeakReference<>(context);
        }
        this.mApplicationContext = XtcApplication.getContext();
    }

    /**
     * True when no Context was given or it has been collected; subclasses check this before
     * calling mContext.get().
     */
    public boolean isContextNotExist() {
        return mContext == null || mContext.get() == null;
    }

    public void onDestroy() {
        mIView = null;
    }
}
