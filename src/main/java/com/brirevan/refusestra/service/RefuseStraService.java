/*
 * Declares the stranger-call operations. Two of them return Observables backed by the HTTP proxy;
 * the rest add, query, update or tidy stored StrangerCall records for a watch id.
 */
package com.brirevan.refusestra.service;

import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.refusestra.bean.NetStranger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface RefuseStraService {

    Observable<Integer> getStrangerCountAsync(String watchId);

    Observable<List<NetStranger>> getStrangerList(String watchId, int pageNo, int pageSize);

    void addStrangerCall(StrangerCall strangerCall);

    ArrayList<StrangerCall> queryStrangerCall(String watchId);

    void dealData(String watchId);

    boolean updateType(StrangerCall strangerCall, int type);
}
