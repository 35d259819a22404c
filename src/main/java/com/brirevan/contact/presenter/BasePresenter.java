/*
 * Base for presenters. It keeps the view passed at construction and the application context from
 * Router.
 */
package com.brirevan.contact.presenter;

import android.content.Context;

import com.brirevan.component.core.Router;
import com.brirevan.contact.view.IView;

/**
 * P层基类
 */
public abstract class BasePresenter<T extends IView> {

    protected T view;
    protected Context mApplicationContext;

    public BasePresenter(T v) {
        this.view = v;
        mApplicationContext = Router.getApplicationContext();
    }

    /**
     * After this the view field is null, so any late callback in a subclass must check it before
     * use.
     */
    public void onDestroy() {
        view = null;
    }
}
