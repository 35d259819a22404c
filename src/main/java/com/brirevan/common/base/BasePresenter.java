/*
 * Keeps the view a presenter drives and the application context from Router; after onDestroy
 * mIView is null, so later callbacks must check it.
 */
package com.brirevan.common.base;

import com.brirevan.watch.view.weichat.iview.IView;

import android.content.Context;

import com.brirevan.component.core.Router;

public abstract class BasePresenter<T extends IView> {

    protected T mIView;

    protected Context mApplicationContext;

    public BasePresenter(T iView) {
        mIView = iView;
        mApplicationContext = Router.getApplicationContext();
    }

    public void onDestroy() {
        mIView = null;
    }
}
