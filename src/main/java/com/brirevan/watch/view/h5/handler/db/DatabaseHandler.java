/*
 * Takes a SQL request from an H5 page, runs it through DatabaseProvider off the main thread and
 * sends the JSON result back. Input is checked on the caller's thread for an empty string and for
 * JSON that does not parse into DatabaseParam. Both failures answer immediately with the
 * provider's invalid-request JSON. Only a parsed param reaches the RxJava pipeline, which queries
 * on the io scheduler and switches to the main thread before invoking the callback.
 */
package com.brirevan.watch.view.h5.handler.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.h5.handler.DatabaseParam;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DatabaseHandler extends JsBridgeHandler {
    public static final String NAME = "dbRequest";


    public static DatabaseHandler getHandler() {
        return new DatabaseHandler(NAME);
    }


    private DatabaseHandler(String name) {
        super(name);
    }

    @Override
    public void handler(final String data, @NonNull final CallBackFunction function) {

        if (TextUtils.isEmpty(data)) {
            function.onCallBack(DatabaseProvider.invalidRequestResponse().toJSON().toString());
        } else {
            final DatabaseParam param = JSONUtil.fromJSON(data, DatabaseParam.class);
            // The return is needed because the Rx pipeline below sits in the same else branch.
            if (param == null) {
                function.onCallBack(DatabaseProvider.invalidRequestResponse().toJSON().toString());
                return;
            }


            // handleRequest runs on an io thread, and observeOn moves onNext and onError to the
            // main thread, so the callback is invoked there.
            rx.Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    LogUtil.i("\u6267\u884csql\u67e5\u8be2");
                    subscriber.onNext(DatabaseProvider.handleRequest(param).toJSON().toString());
                    subscriber.onCompleted();
                }


            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                // Any error signalled by the stream is logged and answered with the
                // invalid-request JSON, so the page still gets one reply.
                @Override
                public void onError(Throwable e) {
                    LogUtil.e(e);
                    function.onCallBack(DatabaseProvider.invalidRequestResponse().toJSON().toString());
                }

                // Receives the single string emitted above, which is already the full JsResponse
                // JSON, and passes it on unchanged.
                @Override
                public void onNext(String result) {
                    LogUtil.i("\u67e5\u8be2\u5b8c\u6bd5\uff0c\u56de\u8c03\u7ed3\u679c");
                    function.onCallBack(result);
                }
            });

        }
    }


}
