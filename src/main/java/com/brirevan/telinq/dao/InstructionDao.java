/*
 * Stores and reads Instruction rows per watch id and type through the OrmLiteDao base, in the
 * encrypted_watch_3.db file. Each operation has three layers: a synchronous method that does the
 * database work, a Func1 that calls it, and an Observable that maps a dummy empty string through
 * that Func1. The database work therefore runs only when the Observable is subscribed, on whatever
 * scheduler the caller picks. Every builder that takes a watch id returns null instead of an
 * Observable or Func1 when that id is empty, so callers must check for null.
 */
package com.brirevan.telinq.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.telinq.bean.Instruction;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class InstructionDao extends OrmLiteDao<Instruction> {

    public InstructionDao(Context context) {
        // Uses the same database file as TelinqDao.
        super(Instruction.class, "encrypted_watch_3.db");
    }

    /**
     * Does no watch id check, because the watch id is read from the instruction itself.
     */
    public Observable<Boolean> saveInstruction(final Instruction instruction, final int type) {
        return Observable.just("")
                .map(saveInstructionFunc(instruction, type));
    }

    public Func1<String, Boolean> saveInstructionFunc(final Instruction instruction, final int type) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String tag) {
                return replaceInstruction(instruction, type);
            }
        };
    }

    public Observable<Boolean> saveWatchInstruction(final Instruction instruction, final String watchId, final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(saveWatchInstructionFunc(instruction, watchId, type));
    }

    public Func1<String, Boolean> saveWatchInstructionFunc(final Instruction instruction, final String watchId, final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return replaceWatchInstruction(instruction, watchId, type);
            }
        };
    }

    public Observable<List<Instruction>> queryInstructions(final String watchId, final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryInstructionsFunc(watchId, type));
    }

    public Func1<String, List<Instruction>> queryInstructionsFunc(final String watchId, final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<Instruction>>() {
            @Override
            public List<Instruction> call(String tag) {
                return queryInstructionList(watchId, type);
            }
        };
    }

    public Observable<Instruction> findInstructionAsync(final String watchId, final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(findInstructionFunc(watchId, type));
    }

    public Func1<String, Instruction> findInstructionFunc(final String watchId, final int type) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Instruction>() {
            @Override
            public Instruction call(String tag) {
                return findInstruction(watchId, type);
            }
        };
    }

    /**
     * Deletes stored rows that have the same instruction text, watch id and type, then inserts.
     * The delete runs only if findInstruction sees some row for that watch and type. Rows with
     * different text for the same watch and type are kept, so several can build up;
     * queryInstructionList trims them. Returns the insert's success flag.
     */
    public boolean replaceInstruction(Instruction instruction, int type) {
        if (findInstruction(instruction.getWatchId(), type) != null) {
            Map<String, Object> where = new HashMap<String, Object>();
            where.put("instruction", instruction.getInstruction());
            where.put("watchId", instruction.getWatchId());
            where.put("type", type);
            super.deleteByColumnName(where);
        }
        return super.insert(instruction);
    }

    /**
     * Unlike replaceInstruction, removes every row for watchId and type before inserting, so this
     * instruction becomes the only one. The watchId parameter is used for the delete and is not
     * compared with the instruction's own watch id.
     */
    public boolean replaceWatchInstruction(Instruction instruction, String watchId, int type) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("watchId", watchId);
        where.put("type", type);
        super.deleteByColumnName(where);
        return super.insert(instruction);
    }

    /**
     * Returns at most the first five rows of the createTime-ordered result and trims storage once
     * more than 50 rows exist. Examples: with 60 rows, rows 5 to 59 are deleted and rows 0 to 4
     * are returned; with 30 rows nothing is deleted and 5 are returned; with 3 rows all 3 are
     * returned.
     */
    public List<Instruction> queryInstructionList(String watchId, int type) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("watchId", watchId);
        where.put("type", type);
        List<Instruction> result = super.queryForPagesByOrder(where, "createTime", false, 0L, Long.MAX_VALUE);
        if (result == null) {
            return null;
        } else {
            int count = result.size();
            if (count > 50) {
                // The deleted range starts at index 5, so the five rows returned below are never
                // deleted.
                super.deleteForBatch(result.subList(5, count));
            }
            if (count > 5) {
                return result.subList(0, 5);
            } else {
                return result.subList(0, count);
            }
        }
    }

    /**
     * Returns the first row matching watchId and type; replaceInstruction treats a null result as
     * no match.
     */
    public Instruction findInstruction(String watchId, int type) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("watchId", watchId);
        where.put("type", type);
        return super.queryForFirst(where);
    }

}
