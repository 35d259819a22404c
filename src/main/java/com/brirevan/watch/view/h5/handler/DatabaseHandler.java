/*
 * Bridge handler registered under the name dbRequest. A page sends a JSON object with an sql
 * field, which is parsed into DatabaseParam. DatabaseProvider.handleQuery runs inside an Rx chain,
 * and its JSON response is passed back through the bridge callback. Empty or unparsable input is
 * answered at once with the invalid-params response.
 */
package com.brirevan.watch.view.h5.handler;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 数据库查询 web端通过该handler名调native端，并提供sql查询语句，最终查询结果通过回调函数返回
 */

public class DatabaseHandler extends JsBridgeHandler{

    public static final String DB_REQUEST_NAME = "dbRequest";

    private DatabaseHandler(String handlerName) {
        super(handlerName);
    }

    /**
     * The only way to build the handler; it fixes the handler name to DB_REQUEST_NAME.
     */
    public static DatabaseHandler create(){
        return new DatabaseHandler(DB_REQUEST_NAME);
    }

    @Override
    public void handler(String data, @NonNull final CallBackFunction function) {
        // Empty data and JSON that fails to parse get the same invalid-params reply. Both paths
        // return right after answering the callback once.
        if (TextUtils.isEmpty(data)){
            function.onCallBack(DatabaseProvider.invalidParamsResponse().toJson());
            return;
        }
        final DatabaseParam param = JSONUtil.fromJson(data, DatabaseParam.class);
        if (param == null){
            function.onCallBack(DatabaseProvider.invalidParamsResponse().toJson());
            return;
        }
        Observable.a(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                // The raw OnSubscribe receives an untyped object, which is cast here to the String
                // subscriber that querySql feeds.
                querySql((Subscriber<? super String>) o);
            }

            private void querySql(Subscriber<? super String> subscriber) {
                LogUtil.i("执行sql查询");
                // handleQuery itself turns a refused or failing query into the error response, so
                // onNext carries either result JSON or error JSON.
                subscriber.onNext(DatabaseProvider.handleQuery(param).toJson());
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.mainThread()).b(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
                // An exception raised in the chain is also reported to the page as invalid params.
                function.onCallBack(DatabaseProvider.invalidParamsResponse().toJson());
            }

            @Override
            public void onNext(String responseJson) {
                deliverResult(responseJson);
            }

            private void deliverResult(String responseJson) {
                LogUtil.i("查询完毕，回调结果");
                function.onCallBack(responseJson);
            }
        });
    }
}
