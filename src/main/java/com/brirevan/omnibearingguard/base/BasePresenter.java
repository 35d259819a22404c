/*
 * Holds a model given at construction and a Context taken from the attached view. For a Fragment
 * view it is the host Activity; otherwise it is the view itself cast to Context. detachView drops
 * the Context and keeps the model.
 */
package com.brirevan.omnibearingguard.base;

import android.app.Fragment;
import android.content.Context;

/**
 * @param <T> View层
 * @param <M> Model层
 */

public class BasePresenter<T extends BaseContract.BaseView, M> implements BaseContract.BasePresenter<T> {

    protected Context mContext;

    protected M model;

    public BasePresenter(M model) {
        this.model = model;
    }

    /**
     * 绑定View
     */
    @Override
    public void attachView(T baseView) {
        if(baseView instanceof Fragment){
            // Uses android.app.Fragment; getActivity gives null when the fragment is not attached,
            // which leaves mContext null.
            this.mContext = ((Fragment) baseView).getActivity();
        } else {
            // Any view that is not a Fragment must itself be a Context, or this cast throws
            // ClassCastException.
            this.mContext = (Context) baseView;
        }
    }

    /**
     * 解绑View
     */
    @Override
    public void detachView() {
        if (this.mContext != null) {
            this.mContext = null;
        }
    }
}
