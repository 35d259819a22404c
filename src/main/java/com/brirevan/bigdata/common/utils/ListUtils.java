/*
 * Converts event batches among ContentValues, Record objects and JSON strings. Each converter
 * returns a new list, which is empty for null or empty input, and the null-tolerant isEmpty and
 * size helpers back these checks.
 */
package com.brirevan.bigdata.common.utils;

import android.content.ContentValues;

import com.brirevan.bigdata.common.db.entity.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：List工具类
 */
public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 将事件队列里的ContentValues转换为Record列表
     *
     * @param eventList 事件队列
     * @return Record列表
     */
    public static List<Record> eventList2RecordList(List<ContentValues> eventList){
        List<Record> recordList = new ArrayList<>();

        if(ListUtils.isEmpty(eventList)){
            return recordList;
        }

        for(ContentValues eventCV : eventList){
            // Null entries are dropped, so the result can be shorter than the input.
            if (eventCV != null){
                recordList.add(new Record(eventCV));
            }
        }
        return recordList;
    }

    public static List<String> recordList2JsonList(List<Record> recordList){

        List<String> resultList = new ArrayList<>();
        if(!isEmpty(recordList)){
            for (Record record : recordList){
                resultList.add(JSONUtil.toJSON(record));
            }
        }
        return resultList;
    }

    public static List<String> eventList2JsonList(List<ContentValues> eventList){
        List<String> resultList = new ArrayList<>();
        if(!isEmpty(eventList)){
            for (ContentValues eventCV : eventList){
                // Null elements are not filtered here, unlike in eventList2RecordList, so each
                // element goes straight to the Record constructor.
                resultList.add(JSONUtil.toJSON(new Record(eventCV)));
            }
        }
        return resultList;
    }

    public static List<ContentValues> jsonList2ValueList(List<String> jsonList){
        List<ContentValues> resultList = new ArrayList<>();
        if(!isEmpty(jsonList)){
            for (String json : jsonList){
                Record record = JSONUtil.fromJSON(json, Record.class);
                // The entries are copied into a fresh ContentValues, so the result does not share
                // the Record's own instance.
                ContentValues targetCV = new ContentValues();
                targetCV.putAll(record.getContentValues());
                resultList.add(targetCV);
            }
        }
        return resultList;
    }

    public static int size(List list){
        // Null counts as size 0, so callers need no null check.
        return isEmpty(list) ? 0 : list.size();
    }

}
