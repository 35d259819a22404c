/*
 * Declares the fee and traffic inquiry service for a watch: sending traffic, fee and custom
 * requests, reading and storing inquiry records, and reading and storing per-watch instructions by
 * type. Most operations come in a blocking form and an Observable form. TelinqServiceImpl backs
 * them with DAO and HTTP proxy calls, and getLastDataAsync reports its result through a callback
 * instead.
 */
package com.brirevan.telinq.service;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.telinq.bean.TelinquiryEntity;

import java.util.List;

import rx.Observable;

public interface TelinqService {

    public Observable<Object> sendTrafficRequestAsync(String watchId);

    public Observable<Object> sendFeeRequestAsync(String watchId);

    public Observable<List<TelinquiryEntity>> selectTelinqDataAsync(String watchId, int dataNum);

    public Observable<Object> sendCustomRequestAsync(String watchId, String requestText);

    public Observable<List<TelinquiryEntity>> getTeliqDataAsync(String watchId);

    public void addTelinqData(TelinquiryEntity entity);

    public Observable<Boolean> addTeliqDataAsync(TelinquiryEntity entity);

    public int getMaxWatchSN(String watchId);

    public Observable<Integer> getMaxWatchSNAsync(String watchId);

    public void deleteTelinqData(List<TelinquiryEntity> entitys);

    public List<String> getInstructionList(String watchId, int type);

    public Observable<List<String>> getInstructionListAsync(String watchId, int type);

    public boolean addInstruction(String watchId, String instructionText, int type);

    public Observable<Boolean> addInstructionAsync(String watchId, String instructionText, int type);

    public String getInstructionFirst(String watchId, int type);

    public Observable<String> getInstrunctionFirstAsync(String watchId, int type);

    public boolean addInstructionUniqueType(String watchId, String instructionText, int type);

    public Observable<Boolean> addInstructionUniqueTypeAsync(String watchId, String instructionText, int type);

    /**
     * Returns nothing; the outcome arrives on the listener, and the implementation accepts a null
     * listener.
     */
    void getLastDataAsync(final String watchId, final OnGetDataListener listener);

    /**
     * onSucess is called after a fetched record has been handled; onError receives the HTTP
     * failure and its code wrapper.
     */
    public interface OnGetDataListener{
        void onError(HttpBusinessException exception, CodeWapper codeWapper);

        void onSucess();
    }

}
