/*
 * Implements TelinqService over two local DAOs and an HTTP proxy, scoping telinq records by watch
 * id and by the account's mobile id from AccountUtil. Request-sending and select calls go straight
 * to the proxy, and DAO observables are wrapped with subscribeOn(Schedulers.io()).
 * getLastDataAsync ties the parts together: it fetches the server's records and takes the last
 * one. That record is stored only when its create time is later than the time saved in SharedTool
 * and its watch sequence number is newer than the local maximum; its text is Base64-decoded first.
 * Saving through addTelinqData then advances the saved time.
 */
package com.brirevan.watch.service.telinq.impl;

import android.content.Context;
import android.util.Base64;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.telinq.bean.Instruction;
import com.brirevan.watch.dao.telinq.InstructionDao;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.dao.telinq.TelinqDao;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.http.telinq.TelinqHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.telinq.TelinqService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.telinquiry.TelinquiryEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TelinqServiceImpl extends BusinessService implements TelinqService
{

    /**
     * Stores telinq records; every query here passes the mobile id as well as the watch id.
     */
    private TelinqDao telinqDao;
    /**
     * Stores instructions by watch id and type, without the mobile id.
     */
    private InstructionDao instructionDao;
    private TelinqHttpServiceProxy telinqHttpServiceProxy;

    /**
     * Private; instances come through getInstance.
     */
    private TelinqServiceImpl(Context context)
    {
        super(context);
        telinqDao = new TelinqDao(context);
        instructionDao = new InstructionDao(context);
        telinqHttpServiceProxy = new TelinqHttpServiceProxy(this.context);
    }

    /**
     * Returns the object ServiceFactory supplies for this class, typed as the interface.
     */
    public static TelinqService getInstance(Context context)
    {
        return (TelinqService) ServiceFactory.getBusinessService(context, TelinqServiceImpl.class);
    }

    /**
     * 异步发送查流量命令
     * @param watchId
     * @return
     */
    @Override
    public Observable<Object> sendTrafficRequestAsync(String watchId)
    {
        return telinqHttpServiceProxy.sendTrafficRequest(watchId);
    }

    /**
     * 异步发送查话费命令
     * @param watchId
     * @return
     */
    @Override
    public Observable<Object> sendFeeRequestAsync(String watchId)
    {
        return telinqHttpServiceProxy.sendFeeRequest(watchId);
    }

    /**
     * 异步拉取话费/流量返回结果
     * @param watchId
     * @return
     */
    @Override
    public Observable<List<TelinquiryEntity>> selectTelinqDataAsync(String watchId, int statusType)
    {
        // The second argument goes to the proxy unchanged; getLastDataAsync always passes the
        // fixed value 1.
        return telinqHttpServiceProxy.select(watchId, statusType);
    }

    /**
     * 异步发送自定义查询命令
     * @param queryOrder
     * @param watchId
     * @return
     */
    @Override
    public Observable<Object> sendCustomRequestAsync(String queryOrder, String watchId)
    {
        // Arguments reach the proxy in the order received: queryOrder first, then watchId.
        return telinqHttpServiceProxy.sendCustomRequest(queryOrder, watchId);
    }

    /**
     * 异步获取本地表里面的所有TelinqData数据
     * @param watchId
     * @return
     */
    @Override
    public Observable<List<TelinquiryEntity>> getTeliqDataAsync(String watchId) {
        String mobileId = AccountUtil.getMobileId(context);
        // Filters by the current mobile id, so records are scoped per watch and per account. The
        // mapping runs on Schedulers.io().
        return telinqDao.queryTelinqObser(watchId,mobileId).map(new Func1<List<Telinq>, List<TelinquiryEntity>>() {
            @Override
            public List<TelinquiryEntity> call(List<Telinq> telinqList) {
                return NetModelConvert.toTelinquiryEntityList(telinqList);
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 同步增加telinq数据
     */
    @Override
    public void addTelinqData(TelinquiryEntity telinq)
    {
        // The mobile id is attached during conversion, so the record belongs to the current
        // account.
        Telinq telinqNew = NetModelConvert.toTelinq(telinq, AccountUtil.getMobileId(context));
        boolean result = telinqDao.create(telinqNew);
        if (result) {
            // Only a successful insert moves the watch's last check time to this record's create
            // time; getLastDataAsync ignores server records that are not newer than that time.
            SharedTool.getInstance(context).saveCheckFareLastTime(telinq.getCreateTime(), telinq.getWatchId());
            LogUtil.i("add telina data success:" + telinqNew);
        } else {
            LogUtil.e("add Telinq data fail.");
        }
    }

    /**
     * 异步增加telinq数据
     * @param telinq
     * @return
     */
    @Override
    public Observable<Boolean> addTeliqDataAsync(TelinquiryEntity telinq)
    {
        Telinq telinqNew = NetModelConvert.toTelinq(telinq, AccountUtil.getMobileId(context));
        // Unlike addTelinqData, this path leaves the saved last check time unchanged, so a record
        // stored here does not move getLastDataAsync's time filter.
        return telinqDao.createObser(telinqNew).subscribeOn(Schedulers.io());
    }

    /**
     * 同步获取最大的watchsn值
     * @param watchId
     * @return
     */
    @Override
    public int getMaxWatchSN(String watchId) {
        String mobileId = AccountUtil.getMobileId(context);
        Telinq telinq = telinqDao.queryTelinqForMaxWatchSN(watchId, mobileId);
        // Returns zero when the watch has no stored record for this account;
        // decodeAndSaveTelinqMsg relies on that value.
        return (telinq == null) ? 0 : telinq.getWatchSN();
    }

    /**
     * 异步获取watchsn值
     * @param watchId
     * @return
     */
    @Override
    public Observable<Integer> getMaxWatchSNAsync(String watchId) {
        String mobileId = AccountUtil.getMobileId(context);
        Observable<Telinq> telinqObserv = telinqDao.queryTelinqForMaxWatchSNObser(watchId, mobileId);
        return telinqObserv.map(new Func1<Telinq, Integer>() {
            @Override
            public Integer call(Telinq telinq) {
                // Same null-to-zero rule as getMaxWatchSN.
                return (telinq == null) ? 0 : telinq.getWatchSN();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步删除telinq数据
     * @param telinqList
     */
    @Override
    public void deleteTelinqData(List<TelinquiryEntity> telinqList) {
        List<Telinq> telinqNewList = NetModelConvert.toTelinqList(telinqList, AccountUtil.getMobileId(context));
        // Records are converted with the current mobile id before the batch delete.
        telinqDao.deleteForBatch(telinqNewList);
    }

    /**
     * 同步获取local指令表
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public List<String> getInstructionList(String watchId, int type)
    {
        List<Instruction> list = instructionDao.queryInstruction(watchId, type);
        List<String> nativeInstruction = null;
        // Returns null, not an empty list, when the DAO has no rows, so callers must check for
        // null.
        if (list != null && !list.isEmpty())
        {
            int size = list.size();
            nativeInstruction = new ArrayList<String>();
            // Walks backwards to reverse the DAO's order: rows a, b, c become c, b, a.
            for (int i = size - 1; i >= 0; i--) {
                nativeInstruction.add(list.get(i).getInstruction());
            }
        }
        return nativeInstruction;
    }

    /**
     * 异步获取local指令表
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public Observable<List<String>> getInstructionListAsync(String watchId, int type) {
        return instructionDao.queryInstructionObser(watchId, type).map(new Func1<List<Instruction>, List<String>>() {
            @Override
            public List<String> call(List<Instruction> list) {
                // Same reversal and null-for-empty rule as getInstructionList, run inside map on
                // the io scheduler.
                List<String> nativeInstruction = null;
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    nativeInstruction = new ArrayList<String>();
                    for (int i = size - 1; i >= 0; i--) {
                        nativeInstruction.add(list.get(i).getInstruction());
                    }
                }
                return nativeInstruction;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步增加local指令表
     * @param watchId
     * @param content
     * @param type
     * @return
     */
    @Override
    public boolean addInstruction(String watchId, String content, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(content);
        // The create time is the moment of insertion, in epoch milliseconds.
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        // The type is passed to the DAO both inside the record and as a separate argument.
        return instructionDao.create(instruction, type);
    }

    /**
     * Rx异步增加local指令表
     * @param watchId
     * @param content
     * @param type
     * @return
     */
    @Override
    public Observable<Boolean> addInstructionAsync(String watchId, String content, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(content);
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        Observable<Boolean> observable = instructionDao.createObser(instruction, type);
        // subscribeOn only moves the DAO work to an io thread. No observeOn is applied here, so
        // callers that update views must add their own.
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * 同步获取表中最上面的一行数据
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public String getInstructionFirst(String watchId, int type)
    {
        Instruction instruction = instructionDao.queryFirst(watchId, type);
        if (instruction != null) {
            return instruction.getInstruction();
        }
        // Returns null when the DAO finds no row for this watch and type.
        return null;
    }

    /**
     * 异步获取表中最上面的一行数据
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public Observable<String> getInstrunctionFirstAsync(String watchId, int type)
    {
        Observable<Instruction> first = instructionDao.queryFirstObser(watchId, type);
        return first.map(new Func1<Instruction, String>()
        {
            @Override
            public String call(Instruction instruction)
            {
                if (instruction != null)
                {
                    return instruction.getInstruction();
                }else{
                    // RxJava 1 lets map emit null, so subscribers receive null for a missing row.
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 指定条件同步添加local指令表
     * @param watchId
     * @param content
     * @param type
     * @return
     */
    @Override
    public boolean addInstructionUniqueType(String watchId, String content, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(content);
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        // Builds the same record as addInstruction but hands watchId and type to createUniqueType
        // as separate arguments.
        return instructionDao.createUniqueType(instruction, watchId, type);
    }

    /**
     * 指定条件异步添加local指令表
     * @param watchId
     * @param content
     * @param type
     * @return
     */
    @Override
    public Observable<Boolean> addInstructionUniqueTypeAsync(String watchId, String content, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(content);
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        Observable<Boolean> observ = instructionDao.createUniqueTypeObser(instruction, watchId, type);
        return observ.subscribeOn(Schedulers.io());
    }

    @Override
    public void getLastDataAsync(String watchId, final OnGetDataListener listener) {
        Observable<List<TelinquiryEntity>> netObser = telinqHttpServiceProxy.select(watchId, 1);
        netObser.subscribe(new HttpSubscriber<List<TelinquiryEntity>>() {
            @Override
            public void onNext(List<TelinquiryEntity> lastlyResultData) {
                if (lastlyResultData != null && lastlyResultData.size() > 0) {
                    // Only the list's last element is examined; for three records, that is index
                    // 2.
                    TelinquiryEntity entity = lastlyResultData.get(lastlyResultData.size()-1);
                    long lastCheckTime = SharedTool.getInstance(TelinqServiceImpl.this.context).getCheckFareLastTime(watchId);
                    // A record whose create time is at or before the saved last check time is
                    // skipped: with a saved time of 1000, a record at 1000 is ignored and one at
                    // 1001 is decoded.
                    if (entity.getCreateTime() > lastCheckTime) {
                        decodeAndSaveTelinqMsg(entity);
                    }
                }
                if (listener != null) {
                    // Called for any successful reply, including an empty list or a record that
                    // was not stored.
                    listener.onSucess();
                }
            }

            @Override
            public void onHttpError(HttpBusinessException throwable, CodeWapper code) {
                super.onHttpError(throwable, code);
                if (listener != null) {
                    listener.onError(throwable, code);
                }
                LogUtil.e("selectTelinqData error,code:" + code.code);
            }
        });
    }

    //解析文本内容
    private void decodeAndSaveTelinqMsg(TelinquiryEntity telinqData) {
        // Sequence numbers are compared so that a record already held locally is not stored again.
        int maxWatchSN = getMaxWatchSN(telinqData.getWatchId());
        int watchSNNetLast = telinqData.getWatchSN();
        // A record is stored when the server number exceeds the local maximum, or when both are 0.
        // Local 5 with server 7 is stored, 5 with 5 is skipped, and an empty local store (0) with
        // server 0 is stored.
        if (maxWatchSN < watchSNNetLast || (maxWatchSN == watchSNNetLast && maxWatchSN == 0)) {
            if (telinqData.getSmsContent() != null) {
                // The SMS text arrives Base64-encoded; malformed input makes Base64.decode throw
                // IllegalArgumentException before anything is saved.
                byte[] decodeSmsBase64Byte = Base64.decode(telinqData.getSmsContent(), Base64.DEFAULT);
                String smsStr = new String(decodeSmsBase64Byte, Charset.forName("utf-8"));
                LogUtil.i("smsStr:" + smsStr);
                // The decoded UTF-8 text replaces the encoded value on the entity, so the stored
                // record holds the decoded text.
                telinqData.setSmsContent(smsStr);
            } else {
                LogUtil.w("entity.getSmsContent() is null.");
            }
            // Uses the synchronous insert, running on whichever thread delivered onNext.
            addTelinqData(telinqData);
        } else {
            LogUtil.w("the telinq msg is not new msg.");
        }
    }

}
