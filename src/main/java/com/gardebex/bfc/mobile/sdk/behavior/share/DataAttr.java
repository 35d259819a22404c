package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.ContentValues;

/**
 * used to hold the attributes of the content an event is about (id, type, title, edition,
 * publisher, subject, grade, extend); unset values are stored as empty text
 */
public class DataAttr implements DBOperator {
    public String dataId = "";
    public String dataType = "";
    public String dataTitle = "";
    public String dataEdition = "";
    public String dataPublisher = "";
    public String dataSubject = "";
    public String dataGrade = "";
    public String dataExtend = "";

    @Override
    public void insert(ContentValues values) {
        values.put("dataId", dataId);
        values.put("dataType", dataType);
        values.put("dataTitle", dataTitle);
        values.put("dataEdition", dataEdition);
        values.put("dataPublisher", dataPublisher);
        values.put("dataSubject", dataSubject);
        values.put("dataGrade", dataGrade);
        values.put("dataExtend", dataExtend);
    }
}
