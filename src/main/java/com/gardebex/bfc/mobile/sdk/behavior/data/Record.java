package com.gardebex.bfc.mobile.sdk.behavior.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the UserBehavior table (see DBOpenHelper), read from a cursor or from the values of
 * an event not yet stored; serialized to JSON for upload.
 */
public class Record {
    private long _id;
    private String mId, devName, osVer, brand;
    private String userId, userName, sex, birthday, grade, phoneNum, userExtend;
    private String appId, appVer, moduleName, packageName;
    private String eventName, functionName;
    private int eventType;
    private String trigTime, trigValue, page, moduleDetail;
    private String dataId, dataType, dataTitle, dataEdition, dataPublisher, dataSubject, dataGrade, dataExtend;
    private String daVer, routerMac, channelId, extend, sessionId;

    public Record(Cursor c) {
        _id = c.getLong(c.getColumnIndexOrThrow("_id"));
        mId = text(c, "mId");
        devName = text(c, "devName");
        osVer = text(c, "osVer");
        brand = text(c, "brand");
        userId = text(c, "userId");
        userName = text(c, "userName");
        sex = text(c, "sex");
        birthday = text(c, "birthday");
        grade = text(c, "grade");
        phoneNum = text(c, "phoneNum");
        userExtend = text(c, "userExtend");
        appId = text(c, "appId");
        appVer = text(c, "appVer");
        moduleName = text(c, "moduleName");
        packageName = text(c, "packageName");
        eventName = text(c, "eventName");
        functionName = text(c, "functionName");
        int typeIndex = c.getColumnIndex("eventType");
        eventType = typeIndex < 0 ? 0 : c.getInt(typeIndex);
        trigTime = text(c, "trigTime");
        trigValue = text(c, "trigValue");
        page = text(c, "page");
        moduleDetail = text(c, "moduleDetail");
        dataId = text(c, "dataId");
        dataType = text(c, "dataType");
        dataTitle = text(c, "dataTitle");
        dataEdition = text(c, "dataEdition");
        dataPublisher = text(c, "dataPublisher");
        dataSubject = text(c, "dataSubject");
        dataGrade = text(c, "dataGrade");
        dataExtend = text(c, "dataExtend");
        daVer = text(c, "daVer");
        routerMac = text(c, "routerMac");
        channelId = text(c, "channelId");
        extend = text(c, "extend");
        sessionId = text(c, "sessionId");
    }

    public Record(ContentValues v) {
        Long id = v.getAsLong("_id");
        _id = id == null ? 0 : id;
        mId = v.getAsString("mId");
        devName = v.getAsString("devName");
        osVer = v.getAsString("osVer");
        brand = v.getAsString("brand");
        userId = v.getAsString("userId");
        userName = v.getAsString("userName");
        sex = v.getAsString("sex");
        birthday = v.getAsString("birthday");
        grade = v.getAsString("grade");
        phoneNum = v.getAsString("phoneNum");
        userExtend = v.getAsString("userExtend");
        appId = v.getAsString("appId");
        appVer = v.getAsString("appVer");
        moduleName = v.getAsString("moduleName");
        packageName = v.getAsString("packageName");
        eventName = v.getAsString("eventName");
        functionName = v.getAsString("functionName");
        Integer type = v.getAsInteger("eventType");
        eventType = type == null ? 0 : type;
        trigTime = v.getAsString("trigTime");
        trigValue = v.getAsString("trigValue");
        page = v.getAsString("page");
        moduleDetail = v.getAsString("moduleDetail");
        dataId = v.getAsString("dataId");
        dataType = v.getAsString("dataType");
        dataTitle = v.getAsString("dataTitle");
        dataEdition = v.getAsString("dataEdition");
        dataPublisher = v.getAsString("dataPublisher");
        dataSubject = v.getAsString("dataSubject");
        dataGrade = v.getAsString("dataGrade");
        dataExtend = v.getAsString("dataExtend");
        daVer = v.getAsString("daVer");
        routerMac = v.getAsString("routerMac");
        channelId = v.getAsString("channelId");
        extend = v.getAsString("extend");
        sessionId = v.getAsString("sessionId");
    }

    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    public long getId() {
        return _id;
    }

    public int getEventType() {
        return eventType;
    }

    public String getFunctionName() {
        return functionName;
    }
}
