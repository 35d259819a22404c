/*
 * Holds the view given at construction and the application context taken from Router; onDestroy
 * drops the view, so subclasses must null-check mView afterwards.
 */
package com.brirevan.watchappmanager.presenter;

import android.content.Context;

import com.brirevan.component.core.Router;

public abstract class BasePresenter<T extends IView> {

    protected T mView;

    protected Context mApplicationContext;

    public BasePresenter(T view) {
        mView = view;
        mApplicationContext = Router.getApplicationContext();
    }

    public void onDestroy() {
        mView = null;
    }
}
