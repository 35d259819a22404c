/*
 * Declares operations on saved instruction strings, kept per watch and type, and on telinq records
 * that are requested from the server and stored locally. Many calls come in both a blocking and an
 * Observable form.
 */
package com.brirevan.watch.service.telinq;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.telinquiry.TelinquiryEntity;

import java.util.List;

import rx.Observable;

public interface TelinqService
{

    /**
     * Blocking; returns whether the store accepted the new instruction.
     */
    boolean addInstruction(String watchId, String instruction, int type);

    Observable<Boolean> addInstructionAsync(String watchId, String instruction, int type);

    /**
     * Returns the single instruction the store reports first for this watch and type, or null.
     */
    String getInstructionFirst(String watchId, int type);

    Observable<String> getInstrunctionFirstAsync(String watchId, int type);

    boolean addInstructionUniqueType(String watchId, String instruction, int type);

    Observable<Boolean> addInstructionUniqueTypeAsync(String watchId, String instruction, int type);

    List<String> getInstructionList(String watchId, int type);

    Observable<List<String>> getInstructionListAsync(String watchId, int type);

    void addTelinqData(TelinquiryEntity telinqEntity);

    Observable<Boolean> addTeliqDataAsync(TelinquiryEntity telinqEntity);

    Observable<Object> sendTrafficRequestAsync(String watchId);

    Observable<Object> sendFeeRequestAsync(String watchId);

    Observable<List<TelinquiryEntity>> selectTelinqDataAsync(String watchId, int count);

    Observable<Object> sendCustomRequestAsync(String watchId, String maxWatchSn);

    //获取某块表的telinq数据
    Observable<List<TelinquiryEntity>> getTeliqDataAsync(String watchId);

    //获取某块表的telinq当前最大的watchsn
    int getMaxWatchSN(String watchId);

    Observable<Integer> getMaxWatchSNAsync(String watchId);

    void deleteTelinqData(List<TelinquiryEntity> telinqList);

    /**
     * Callback for getLastDataAsync. onSucess runs after any successful reply, even when nothing
     * new was stored.
     */
    interface OnGetDataListener
    {
        void onSucess();

        void onError(HttpBusinessException throwable, CodeWapper code);
    }

    void getLastDataAsync(String watchId, OnGetDataListener listener);
}
