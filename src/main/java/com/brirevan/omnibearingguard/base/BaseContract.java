/*
 * Declares the MVP pairing: a marker view type with no methods, and a presenter bound to such a
 * view through attach and detach.
 */
package com.brirevan.omnibearingguard.base;

/**
 * MVP - V层，P层
 */
public interface BaseContract {

    interface BaseView {}

    public interface BasePresenter<T extends BaseView>{
        /**绑定View*/
        void attachView(T baseView);

        /**解绑View*/
        void detachView();
    }
}
