/*
 * Persists location and watch settings in the FilePreference store. These cover home and school
 * coordinates, the bound watch list, the account id, the current watch, pick-up switches and
 * status codes, and a city position. Each setter opens an editor, puts one or two keys and commits
 * at once. Each getter reads the same key back with a fixed default. The public int constants are
 * the value sets for the school, late-tip, arrive and leave status keys.
 */
package com.brirevan.watch.babyinfo.safearea.entity;

import com.amap.api.maps.model.LatLng;
import com.gardebex.filepreference.FilePreference;

import java.util.ArrayList;
import java.util.List;

public class PosFileRecord {
    /**
     * Values stored under TAG_SCHOOL_STATUS; GetSchoolStatus falls back to SCHOOL_STATUS_NORMAL.
     */
    public final static int SCHOOL_STATUS_NORMAL = 0;
    public final static int SCHOOL_STATUS_HOME = 1;
    public final static int SCHOOL_STATUS_SCHOOL = 2;

    /**
     * Values for TAG_PICK_UP_LATE_TIPS; GetPickUpLateTipStatus falls back to LATE_TIPS_NOT_SEND.
     */
    public final static int LATE_TIPS_NOT_SEND = 0;
    public final static int LATE_TIPS_SEND = 1;
    public final static int LATE_TIPS_RECEIVED = 2;
    public final static int LATE_TIPS_STOP = 3;

    /**
     * Values for TAG_PICK_UP_ARRIVE_STATUS, defaulting to ARRIVE_STATUS_NOT_ARRIVE; the
     * LEAVE_STATUS values below go with TAG_PICK_UP_LEAVE_STATUS, defaulting to
     * LEAVE_STATUS_STAY_SCHOOL.
     */
    public final static int ARRIVE_STATUS_NOT_ARRIVE = 0;
    public final static int ARRIVE_STATUS_ARRIVE = 1;
    public final static int ARRIVE_STATUS_RECEIVED = 2;
    public final static int ARRIVE_STATUS_STOP = 3;
    public final static int LEAVE_STATUS_STAY_SCHOOL = 0;
    public final static int LEAVE_STATUS_LEAVE_SCHOOL = 1;
    public final static int LEAVE_STATUS_NOT_YET = 2;
    /**
     * Key names in the store; changing any of these strings leaves earlier saved values
     * unreachable under the new key.
     */
    final String HomeAddrLat = "HOME_ADDR_LAT";
    final String HomeAddrLng = "HOME_ADDR_LNG";
    final String SchoolAddrLat = "SCHOOL_ADDR_LAT";
    final String SchoolAddrLng = "SCHOOL_ADDR_LNG";
    final String TAG_TimeTotalNum = "TIME_TOTAL_NUM";
    final String TAG_LeaveHomeTime = "LEAVE_HOME_TIME";
    final String TAG_AfterSchoolTime = "AFTER_SCHOOL_TIME";
    final String TAG_TOPICS_NUM = "TOPICS_NUM";
    final String TAG_TOPIC_STRING = "TOPICS_STRING";
    final String TAG_ACCOUNT_ID = "ACCOUNT_ID";
    final String TAG_MERGENCY_TIP = "MERGENCY_NO_MORE";
    final String TAG_SCHOOL_STATUS = "SCHOOL_STATUS";
    final String TAG_CURRENT_WATCH_ID = "CURRENT_WATCH_ID";
    final String TAG_CURRENT_WATCH_NUM = "CURRENET_WATCH_NUM";
    final String TAG_PICK_UP_LATE_ON = "PICK_UP_LATE_ON";
    final String TAG_PICK_UP_LEAVE_ON = "PICK_UP_LEAVE_ON";
    final String TAG_PICK_UP_ARRIVE_ON = "PICK_UP_ARRIVE_ON";
    final String TAG_PICK_UP_LATE_TIPS = "PICK_UP_TIPS_STATUS";
    final String TAG_PICK_UP_LEAVE_STATUS = "PICK_UP_LEAVE_STATUS";
    final String TAG_PICK_UP_ARRIVE_STATUS = "PICK_UP_ARRIVE_STATUS";
    final String TAG_NEW_SCHOOL_GUARD_STATUS = "NEW_SCHOOL_GUARD_STATUS";
    final String TAG_STAYWHERE_SWITCH = "STAYWHERE_SWITCH";
    final String TAG_FLOW_SWITCH = "FLOW_SWITCH";
    final String TAG_CITY_LAT = "CITY_LATITUDE";
    final String TAG_CITY_LNG = "CITY_LONGTITUDE";
    /**
     * Obtained from FilePreference.getInstance() when the object is built; every read and write
     * below goes through it.
     */
    FilePreference preference = FilePreference.getInstance();

    //设置并存储家庭地址
    public void PutHomeAddr(double Lat, double Lng) {
        // Both coordinates are written as decimal strings ("" + Lat) in one commit, and
        // GetHomeAddr parses them back with Double.parseDouble.
        preference.edit().put(HomeAddrLat, "" + Lat).put(HomeAddrLng, "" + Lng).commit();
    }

    //设置并存储学校地址
    public void PutSchoolAddr(double Lat, double Lng) {
        // Both keys are put in a single edit and committed together.
        preference.edit().put(SchoolAddrLat, "" + Lat).put(SchoolAddrLng, "" + Lng).commit();
    }

    //取出存储的地址
    public LatLng GetSchoolAddr() {
        // Returns null when either read value equals the 0.0 default, so a coordinate of exactly
        // 0.0 is treated as unset too.
        double Lat = preference.getDouble(SchoolAddrLat, 0.0);
        double Lng = preference.getDouble(SchoolAddrLng, 0.0);
        if (Lat != 0.0 && Lng != 0.0) {
            return new LatLng(Lat, Lng);
        } else
            return null;
    }

    //取出存储的地址
    public LatLng GetHomeAddr() {
        String Lat = preference.getString(HomeAddrLat, "");
        String Lng = preference.getString(HomeAddrLng, "");
        // An empty string, the default, for either key means no home address was saved, and null
        // is returned.
        if (!Lat.equals("") && !Lng.equals(""))
            return new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lng));
        else
            return null;
    }

    //设置当前绑定的手表列表
    public void SetBindWatchs(List<String> Topics) {
        // Writes each entry under TOPICS_STRING plus its index, committing per entry, then stores
        // the count. Three watches give keys TOPICS_STRING0 to TOPICS_STRING2 and TOPICS_NUM "3";
        // an empty list writes only the count "0".
        for (int i = 0; i < Topics.size(); i++) {
            preference.edit().put(TAG_TOPIC_STRING + i, Topics.get(i)).commit();
        }
        preference.edit().put(TAG_TOPICS_NUM, "" + Topics.size()).commit();
    }

    //取出当前绑定的手表列表
    public List<String> GetBindWatchs() {
        // The stored count bounds the loop, so entries left over from an earlier, longer list are
        // never read; with no count saved, "0" yields an empty list.
        String TopicsNum = preference.getString(TAG_TOPICS_NUM, "0");
        int TopicNum = Integer.parseInt(TopicsNum);
        List<String> resultStr = new ArrayList<String>();

        for (int i = 0; i < TopicNum; i++) {
            // A missing indexed key reads as "" and is still added to the list.
            String Topic = preference.getString(TAG_TOPIC_STRING + i, "");
            resultStr.add(Topic);
        }
        return resultStr;
    }

    //设置account id
    public void SetAccoutId(String ID) {
        preference.edit().put(TAG_ACCOUNT_ID, ID).commit();

    }

    //获取account id
    public String GetAccountId() {
        // Returns the literal text "NULL", not a null reference, when no id has been saved.
        return preference.getString(TAG_ACCOUNT_ID, "NULL");
    }

    public void SetMergencyNoMoreTip() {
        // Only sets the flag to true; nothing in this class resets it.
        preference.edit().put(TAG_MERGENCY_TIP, true).commit();
    }

    public boolean GetMergencyNoMoreTip() {
        return preference.getBoolean(TAG_MERGENCY_TIP, false);
    }

    public int GetSchoolStatus() {
        return preference.getInt(TAG_SCHOOL_STATUS, SCHOOL_STATUS_NORMAL);
    }

    public void SetSchoolStatus(int Status) {
        preference.edit().put(TAG_SCHOOL_STATUS, Status).commit();
    }

    public void SetCurrentWatchId(String id) {
        preference.edit().put(TAG_CURRENT_WATCH_ID, id).commit();
    }

    public String GetCurrentWatchID() {
        return preference.getString(TAG_CURRENT_WATCH_ID, "");
    }

    /**
     * Stores an index as an int, kept apart from the string id written by SetCurrentWatchId.
     */
    public void SetCurrentWathclNum(int index) {
        preference.edit().put(TAG_CURRENT_WATCH_NUM, index).commit();
    }

    public int GetCurrentWatchNum() {
        return preference.getInt(TAG_CURRENT_WATCH_NUM, 0);
    }

    public void SetPickUpLateOn(boolean IsOn) {
        preference.edit().put(TAG_PICK_UP_LATE_ON, IsOn).commit();
    }

    public boolean GetPickUpLateOn() {
        return preference.getBoolean(TAG_PICK_UP_LATE_ON, false);
    }

    public void SetPickUpLeaveOn(boolean IsOn) {
        preference.edit().put(TAG_PICK_UP_LEAVE_ON, IsOn).commit();
    }

    public boolean GetPickUpLeaveOn() {
        return preference.getBoolean(TAG_PICK_UP_LEAVE_ON, false);
    }

    public void SetPickUpArriveOn(boolean IsOn) {
        preference.edit().put(TAG_PICK_UP_ARRIVE_ON, IsOn).commit();
    }

    public boolean GetPickUpArriveOn() {
        return preference.getBoolean(TAG_PICK_UP_ARRIVE_ON, false);
    }

    public void SetStayWhereOn(boolean IsOn) {
        preference.edit().put(TAG_STAYWHERE_SWITCH, IsOn).commit();
    }

    public boolean GetStayWhereOn() {
        return preference.getBoolean(TAG_STAYWHERE_SWITCH, false);
    }

    public void SetFlowingOn(boolean IsOn) {
        preference.edit().put(TAG_FLOW_SWITCH, IsOn).commit();
    }

    public boolean GetFlowingOn() {
        return preference.getBoolean(TAG_FLOW_SWITCH, false);
    }

    public void SetPickUpLateTipStatus(int Status) {
        preference.edit().put(TAG_PICK_UP_LATE_TIPS, Status).commit();
    }

    public int GetPickUpLateTipStatus() {
        return preference.getInt(TAG_PICK_UP_LATE_TIPS, LATE_TIPS_NOT_SEND);
    }

    public void SetPickUpLeaveSchoolStatus(int Status) {
        preference.edit().put(TAG_PICK_UP_LEAVE_STATUS, Status).commit();
    }

    public int GetPickUpLeaveSchoolStatus() {
        return preference.getInt(TAG_PICK_UP_LEAVE_STATUS, LEAVE_STATUS_STAY_SCHOOL);
    }

    public void SetPickUpArriveStatus(int Status) {
        preference.edit().put(TAG_PICK_UP_ARRIVE_STATUS, Status).commit();
    }

    public int GetPickUpArriveStatus() {
        return preference.getInt(TAG_PICK_UP_ARRIVE_STATUS, ARRIVE_STATUS_NOT_ARRIVE);
    }

    public void SetNewSchoolGuardStatus(int i, boolean status) {
        // The index is appended to the key, so i = 2 writes "NEW_SCHOOL_GUARD_STATUS2"; each index
        // has its own flag, false until set.
        preference.edit().put(TAG_NEW_SCHOOL_GUARD_STATUS + i, status).commit();
    }

    public boolean GetNewSchoolGuardStatus(int i) {
        return preference.getBoolean(TAG_NEW_SCHOOL_GUARD_STATUS + i, false);
    }

    public void SetCityLatitude(double Latitude) {
        // Passed as a double rather than a string as the home coordinates are; GetCityLatitude and
        // GetCityLongtitude default to 0.0.
        preference.edit().put(TAG_CITY_LAT, Latitude).commit();
    }

    public void SetCityLongtitude(double Longtitude) {
        preference.edit().put(TAG_CITY_LNG, Longtitude).commit();
    }

    public double GetCityLatitude() {
        return preference.getDouble(TAG_CITY_LAT, 0.0);
    }

    public double GetCityLongtitude() {
        return preference.getDouble(TAG_CITY_LNG, 0.0);
    }

}
