/*
 * Implements the fee and traffic inquiry service with three collaborators built in the private
 * constructor: an HTTP proxy for requests, a DAO for inquiry records and a DAO for instructions.
 * Callers get instances from ServiceFactory through getService. Record methods convert between
 * TelinquiryEntity and Telinq with NetConvert and tag each record with the account's mobile id.
 * Every DAO-backed Observable method uses subscribeOn(Schedulers.io()). getLastDataAsync fetches
 * the latest record and stores it only if it is newer by creation time and by watch serial number;
 * a successful store saves its creation time through ShareToolManger, keyed per watch.
 */
package com.brirevan.telinq.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.telinq.bean.Instruction;
import com.brirevan.component.api.telinq.bean.Telinq;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.telinq.bean.TelinquiryEntity;
import com.brirevan.telinq.dao.InstructionDao;
import com.brirevan.telinq.dao.TelinqDao;
import com.brirevan.telinq.net.TelinqHttpServiceProxy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 提供话费、流量服务的数据筛选服务
 */
public class TelinqServiceImpl extends BusinessService implements TelinqService{

    /**
     * Shared by all record methods; it is created once in the constructor, so every call on this
     * instance uses the same DAO.
     */
    private TelinqDao telinqDao;

    private InstructionDao instructionDao;

    private TelinqHttpServiceProxy httpProxy;

    private TelinqServiceImpl(Context context) {
        super(context);
        this.telinqDao = new TelinqDao(context);
        this.instructionDao = new InstructionDao(context);
        // Built from the inherited context field rather than the parameter, so it relies on
        // super(context) having run first.
        httpProxy = new TelinqHttpServiceProxy(this.context);
    }

    /**
     * The constructor is private, so instances come only through ServiceFactory, and the result is
     * cast to the interface.
     */
    public static TelinqService getService(Context context){
        return (TelinqService) ServiceFactory.getBusinessService(context, TelinqServiceImpl.class);
    }

    /**
     * 重写方法
     * @param watchId
     * @return
     */
    @Override
    public Observable<Object> sendTrafficRequestAsync(String watchId) {
        // Returns the proxy's Observable as it is, without subscribeOn, so the proxy or the caller
        // decides the thread.
        return httpProxy.requestType0(watchId);
    }

    /**
     * 重写方法
     * @param watchId
     * @return
     */
    @Override
    public Observable<Object> sendFeeRequestAsync(String watchId) {
        return httpProxy.requestType1(watchId);
    }

    /**
     * 重写方法
     * @param watchId
     * @param dataNum
     * @return
     */
    @Override
    public Observable<List<TelinquiryEntity>> selectTelinqDataAsync(String watchId, int dataNum) {
        // Not moved to the IO scheduler here, unlike the DAO-backed methods.
        return  httpProxy.select(watchId, dataNum);
    }

    /**
     * 重写方法
     * @param watchId
     * @param requestText
     * @return
     */
    @Override
    public Observable<Object> sendCustomRequestAsync(String watchId, String requestText) {
        return httpProxy.sendCustomSms(watchId, requestText);
    }

    /**
     * 从数据库中获取指定手表的查询历史,返回格式为 Observable<List<TelinquiryEntity>>
     *
     * @param watchId
     * @return
     */
    @Override
    public Observable<List<TelinquiryEntity>> getTeliqDataAsync(final String watchId) {
        String mobileId = AccountInfoApi.getMobileId(context);
        // Returns null rather than an empty Observable when either id is empty, so callers must
        // null-check before subscribing.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)){
            return null;
        }
        // The DAO result is mapped through NetConvert.toEntityList, which copies status but drops
        // mobileId.
        Observable<List<TelinquiryEntity>> listObservable = telinqDao.queryTelinqs(watchId, mobileId).map(new Func1<List<Telinq>, List<TelinquiryEntity>>() {
            @Override
            public List<TelinquiryEntity> call(List<Telinq> telinquiries) {
                List<TelinquiryEntity> telinquiryEntities = convertTelinqs(telinquiries);

                return telinquiryEntities;
            }

            public List<TelinquiryEntity> convertTelinqs(List<Telinq> telinqs) {
                return NetConvert.toEntityList(telinqs);
            }
        }).subscribeOn(Schedulers.io());
        return listObservable;
    }

    /**
     * 添加telinq的数据记录
     * @param telinquiryEntity
     */
    @Override
    public void addTelinqData(TelinquiryEntity telinquiryEntity) {
        Telinq telinq = NetConvert.toTelinq(telinquiryEntity, AccountInfoApi.getMobileId(context));
        // Only the boolean result is used; a false result just logs.
        boolean succ = telinqDao.saveTelinqIfAbsent(telinq);
        if (succ) {
            // The stored time advances only after a successful save. getLastDataAsync compares
            // against it, so a failed save lets the same record be tried again later.
            saveLastTime(telinquiryEntity.getCreateTime(), telinquiryEntity.getWatchId());
            LogUtil.i("add telina data success:" + telinq);
        } else {
            LogUtil.e("add Telinq data fail.");
        }
    }

    private void saveLastTime(long createTime, String watchId) {
        // The key is the fixed prefix plus the watch id, so watch "w1" uses
        // "check_fare_last_timew1". getLastTime must build the same key.
        ShareToolManger.getDefaultInstance(context).saveLong("check_fare_last_time" + watchId, createTime);

    }

    /**
     * 获取上次查询信息的时间
     * @param context
     * @param watchId
     * @return
     */
    public static long getLastTime(Context context, String watchId){
        // Static, so it can be read without a service instance. It is used by getLastDataAsync
        // through the outer context.
        return ShareToolManger.getDefaultInstance(context).getLong("check_fare_last_time" + watchId);
    }

    /**
     * 添加telinq的数据记录 返回类型 Observable<Boolean>
     * @param telinquiryEntity
     */
    @Override
    public Observable<Boolean> addTeliqDataAsync(TelinquiryEntity telinquiryEntity) {
        Telinq telinq = NetConvert.toTelinq(telinquiryEntity, AccountInfoApi.getMobileId(context));
        // Unlike addTelinqData, this calls saveTelinq and does not update the last-time entry.
        return telinqDao.saveTelinq(telinq).subscribeOn(Schedulers.io());
    }

    @Override
    public int getMaxWatchSN(String watchId) {
        String mobileId = AccountInfoApi.getMobileId(context);
        Telinq max = telinqDao.findTelinq(watchId, mobileId);
        // No stored record maps to 0, so a watch with no history looks the same as one whose
        // serial number is 0; saveNewEntity relies on this.
        if (max == null) {
            return 0;
        } else {
            return max.getWatchSN();
        }
    }

    /**
     * 获取MaxWatchSN 返回值是Observable<Integer>
     * @param watchId
     * @return
     */
    @Override
    public Observable<Integer>  getMaxWatchSNAsync(String watchId) {
        String mobileId = AccountInfoApi.getMobileId(context);
        // Same null-to-0 rule as getMaxWatchSN, applied inside the map on the IO thread.
        Observable<Integer> telinquiryEntityObservable =telinqDao.findTelinqObservable(watchId, mobileId).map(new Func1<Telinq, Integer>() {
            @Override
            public Integer call(Telinq max) {
                return toWatchSN(max);
            }

            public Integer toWatchSN(Telinq max) {
                if (max == null) {
                    return 0;
                } else {
                    return max.getWatchSN();
                }
            }
        }).subscribeOn(Schedulers.io());
        return telinquiryEntityObservable;
    }

    /**
     * 删除数据库中的信息
     * @param telinquiryEntities
     */
    @Override
    public void deleteTelinqData(List<TelinquiryEntity> telinquiryEntities) {
        String mobileId = AccountInfoApi.getMobileId(context);
        // Each entity is tagged with the current account's mobile id before the batch delete.
        List<Telinq> telinqs = NetConvert.toTelinqList(telinquiryEntities, mobileId);
        telinqDao.deleteForBatch(telinqs);
    }

    /**
     * 获取指定类型的指令
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public List<String> getInstructionList(String watchId, int type) {
        List<Instruction> instructions = instructionDao.queryInstructionList(watchId, type);
        // Returns null, not an empty list, when there are no instructions.
        if (instructions == null || instructions.isEmpty()){
            return null;
        }

        int len = instructions.size();
        List<String> instructionList = new ArrayList<>();

        // Walks the DAO list from last to first, so [a, b, c] comes back as [c, b, a].
        for (int i = len - 1; i >= 0; i--) {
            Instruction instruction = instructions.get(i);
            instructionList.add(instruction.getInstruction());
        }
        return instructionList;
    }

    /**
     * 获取指定类型的指令，含有返回数据
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public Observable<List<String>> getInstructionListAsync(String watchId, int type) {
        Observable<List<String>> rs=instructionDao.queryInstructions(watchId, type).map(new Func1<List<Instruction>, List<String>>() {
            @Override
            public List<String> call(List<Instruction> instructions) {
                return toInstructionList(instructions);
            }

            public List<String> toInstructionList(List<Instruction> instructions) {
                // Keeps the same rules as getInstructionList: null when empty, and the order
                // reversed.
                if (instructions == null || instructions.isEmpty()){
                    return null;
                }

                int len = instructions.size();
                List<String> instructionList = new ArrayList<>();

                for (int i = len - 1; i >= 0; i--) {
                    Instruction instruction = instructions.get(i);
                    instructionList.add(instruction.getInstruction());
                }
                return instructionList;
            }

        }        ).subscribeOn(Schedulers.io());
        return rs;
    }

    /**
     * 添加指定类型的指令
     * @param watchId
     * @param instructionText
     * @param type
     * @return
     */
    @Override
    public boolean addInstruction(String watchId, String instructionText,int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(instructionText);
        // createTime is the wall-clock time at the moment of the call.
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        // The type is passed both inside the instruction and as a separate argument.
        return instructionDao.replaceInstruction(instruction, type);
    }

    @Override
    public Observable<Boolean> addInstructionAsync(String watchId, String instructionText, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(instructionText);
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        // The Observable form calls saveInstruction, not replaceInstruction.
        return instructionDao.saveInstruction(instruction, type).subscribeOn(Schedulers.io());
    }

    /**
     * 获取类型为type的指令
     * @param watchId
     * @param type
     * @return
     */
    @Override
    public String getInstructionFirst(String watchId, int type) {
        Instruction instruction = instructionDao.findInstruction(watchId, type);
        // Returns null when the DAO finds no instruction for this watch and type.
        return instruction != null ? instruction.getInstruction() : null;
    }

    @Override
    public Observable<String> getInstrunctionFirstAsync(String watchId, int type) {
        Observable<String> rs=instructionDao.findInstructionAsync(watchId, type).map(new Func1<Instruction, String>() {
            @Override
            public String call(Instruction instruction) {
                return toInstructionText(instruction);
            }

            public String toInstructionText(Instruction instruction) {
                return instruction != null ? instruction.getInstruction() : null;
            }
        }        ).subscribeOn(Schedulers.io());
        return rs;

    }

    /**
     * 添加指定类型的指令
     * @param watchId
     * @param instructionText
     * @param type
     * @return
     */
    @Override
    public boolean addInstructionUniqueType(String watchId, String instructionText, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(instructionText);
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        // Also passes watchId explicitly, unlike addInstruction.
        return instructionDao.replaceWatchInstruction(instruction, watchId, type);
    }

    @Override
    public Observable<Boolean> addInstructionUniqueTypeAsync(String watchId, String instructionText, int type) {
        Instruction instruction = new Instruction();
        instruction.setWatchId(watchId);
        instruction.setInstruction(instructionText);
        instruction.setCreateTime(System.currentTimeMillis());
        instruction.setType(type);
        // The Observable counterpart calls saveWatchInstruction.
        return instructionDao.saveWatchInstruction(instruction, watchId, type).subscribeOn(Schedulers.io());
    }

    @Override
    public void getLastDataAsync(final String watchId, final OnGetDataListener listener) {
        // Asks the proxy for one record and subscribes at once, with no scheduler set here.
        httpProxy.select(watchId, 1).subscribe(new HttpSubscriber<List<TelinquiryEntity>>() {
            @Override
            public void onNext(List<TelinquiryEntity> telinquiryEntities) {
                if (null != telinquiryEntities && telinquiryEntities.size() > 0){
                    // Takes the last element of the list when more than one is returned.
                    TelinquiryEntity telinquiryEntity = telinquiryEntities.get(telinquiryEntities.size() - 1);
                    long lastTime = getLastTime(TelinqServiceImpl.this.context, watchId);

                    // Only a strictly newer creation time goes on. With a stored time of 1000, a
                    // record at 1500 is checked and one at 1000 is skipped.
                    if (telinquiryEntity.getCreateTime() > lastTime){
                        saveNewEntity(telinquiryEntity);
                    }

                }
                // Runs whether or not anything was saved, and after saveNewEntity has returned.
                if (listener != null){
                    listener.onSucess();
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // The base handling runs before the listener is told.
                super.onHttpError(e, codeWapper);
                if (listener != null){
                    listener.onError(e, codeWapper);
                }
                LogUtil.e("selectTelinqData error,code:" + codeWapper.code);
            }
        });
    }

    private void saveNewEntity(TelinquiryEntity lasttelinq){
        // Compares the incoming serial number with the stored maximum. With a maximum of 5, 6 is
        // saved and 5 is skipped. A pair of 0 and 0 is saved too, which covers a watch with no
        // stored record.
        int maxWatchSN = getMaxWatchSN(lasttelinq.getWatchId());
        int watchSN = lasttelinq.getWatchSN();
        if (maxWatchSN < watchSN || (maxWatchSN == watchSN && maxWatchSN == 0)) {
            if (lasttelinq.getSmsContent() != null) {
                // Base64.decode throws IllegalArgumentException on malformed input. The decoded
                // UTF-8 text replaces the content on the same entity, so the decoded text is what
                // gets stored.
                byte[] bytes = Base64.decode(lasttelinq.getSmsContent(), Base64.DEFAULT);
                Charset charset = Charset.forName("utf-8");
                String smsStr = new String(bytes, charset);
                LogUtil.i("smsStr:" + smsStr);
                lasttelinq.setSmsContent(smsStr);
            } else {
                LogUtil.w("entity.getSmsContent() is null.");
            }
            // addTelinqData then advances the last-time entry, but only if the DAO reports
            // success.
            addTelinqData(lasttelinq);
        }  else {
            LogUtil.w("the telinq msg is not new msg.");
        }


    }

}
