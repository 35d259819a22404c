package com.brirevan.common.util;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a list into a stream of its elements, for flatMap; a null list gives an empty stream.
 */
public class FlattenList<E> implements Func1<List<E>, Observable<E>> {

    @Override
    public Observable<E> call(List<E> list) {
        return list == null ? Observable.<E>empty() : Observable.from(list);
    }
}
