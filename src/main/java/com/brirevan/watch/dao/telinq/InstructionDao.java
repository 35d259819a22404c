/*
 * Keeps a short history of Instruction records for each watch and type. create and
 * createUniqueType delete matching rows before inserting, so repeated writes replace entries
 * instead of piling up. queryInstruction both reads the newest records and trims the table once it
 * grows past a limit. Each operation also has a Func1 and an Observable that maps a dummy empty
 * string through it, which defers the work until subscription. The wrappers that take a watchId
 * return null when it is null or empty.
 */
package com.brirevan.watch.dao.telinq;

import com.brirevan.component.api.telinq.bean.Instruction;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class InstructionDao extends OrmLiteDao<Instruction> {

    /**
     * Number of records queryInstruction returns, and the number it keeps after trimming.
     */
    private static final int MAX_COUNT_TO_QUERY = 5; // 指令最大缓存数量

    /**
     * Trimming happens only when the matching row count is strictly above this, so up to 50 rows
     * per watch and type can build up before cleanup.
     */
    private static final int MAX_COUNT_TO_DELETE = 50; // 触发清理操作的缓存上限

    public InstructionDao(Context context) {
        super(context, Instruction.class);
    }

    /**
     * There is no empty-watchId check here; the watchId is read from the instruction itself inside
     * create.
     */
    public Observable<Boolean> createObser(Instruction instruction, int type) {
        return Observable.just("").map(createFunc(instruction, type));
    }

    public Func1<String, Boolean> createFunc(final Instruction instruction, final int type) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return create(instruction, type);
            }
        };
    }

    public Observable<Boolean> createUniqueTypeObser(Instruction instruction, String watchId, int type) {
        return TextUtils.isEmpty(watchId) ? null : Observable.just("")
                .map(createUniqueTypeFunc(instruction, watchId, type));
    }

    public Func1<String, Boolean> createUniqueTypeFunc(final Instruction instruction, final String watchId, final int type) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return createUniqueType(instruction, watchId, type);
            }
        };
    }

    public Observable<List<Instruction>> queryInstructionObser(String watchId, int type) {
        return TextUtils.isEmpty(watchId) ? null : Observable.just("")
                .map(queryInstructionFunc(watchId, type));
    }

    public Func1<String, List<Instruction>> queryInstructionFunc(final String watchId, final int type) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<Instruction>>() {
            @Override
            public List<Instruction> call(String s) {
                return queryInstruction(watchId, type);
            }
        };
    }

    public Observable<Instruction> queryFirstObser(String watchId, int type) {
        return TextUtils.isEmpty(watchId) ? null : Observable.just("")
                .map(queryFirstFunc(watchId, type));
    }

    public Func1<String, Instruction> queryFirstFunc(final String watchId, final int type) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, Instruction>() {
            @Override
            public Instruction call(String s) {
                return queryFirst(watchId, type);
            }
        };
    }

    /**
     * 创建一条指令记录
     * @param instruction
     */
    public boolean create(Instruction instruction, int type) {
        // The existence check uses only watchId and type. The delete below also matches the
        // instruction text, so an existing row with different text is kept and the new one is
        // added beside it.
        Instruction instructionTemp = queryFirst(instruction.getWatchId(), type);
        if (instructionTemp != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("instruction", instruction.getInstruction());
            map.put("watchId", instruction.getWatchId());
            map.put("type", type);
            super.deleteByColumnName(map);
        }
        // Runs whether or not anything was deleted; the result reflects only this insert.
        return super.insert(instruction);
    }

    public boolean createUniqueType(Instruction instruction, String watchId, int type) {
        Map<String, Object> deleteWhere = new HashMap<>();
        deleteWhere.put("watchId", watchId);
        deleteWhere.put("type", type);
        // The delete uses the watchId argument, not instruction.getWatchId(), so the two must
        // agree for the new record to be the only one left for that watch and type.
        super.deleteByColumnName(deleteWhere);
        return super.insert(instruction);
    }

    /**
     * 按创建时间的降序，根据手表id从db中筛选出对应的指定类型的最近的5条指令记录
     * @param watchId
     * @param type
     */
    public List<Instruction> queryInstruction(String watchId, int type) {
        Map<String, Object> where = new HashMap<>();
        where.put("watchId", watchId);
        where.put("type", type);
        // Loads every matching row ordered by createTime with the flag false; the trimming below
        // treats index 0 as the newest.
        List<Instruction> instructionList = super.queryForPagesByOrder(where, "createTime", false, 0L, Long.MAX_VALUE);
        List<Instruction> recordFinal = null;
        if (instructionList != null) {
            int count = instructionList.size();
            // Example: with 60 rows, indices 5 to 59 (55 rows) are deleted and the first five are
            // returned. With 30 rows nothing is deleted and five are returned. With 3 rows all
            // three are returned.
            if (count > MAX_COUNT_TO_DELETE) {
                // 当数据库中对应的指定手表的记录数量超过50条，就删除部分数据只保留最近的5条记录
                List<Instruction> deleteList = instructionList.subList(MAX_COUNT_TO_QUERY, count);
                super.deleteForBatch(deleteList);
            }
            if (count > MAX_COUNT_TO_QUERY) {
                // 只返回最近的5条数据
                recordFinal = instructionList.subList(0, MAX_COUNT_TO_QUERY);
            } else {
                // count <= 5 时，返回全部数据
                recordFinal = instructionList.subList(0, count);
            }
        }
        // Null when the inherited query gives null; otherwise a view of at most five entries.
        return recordFinal;
    }

    public Instruction queryFirst(String watchId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("type", type);
        // No ordering is applied, so with several matching rows this is whichever one
        // queryForFirst yields.
        return super.queryForFirst(map);
    }
}
