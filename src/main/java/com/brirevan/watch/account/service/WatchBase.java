/*
 * Maps rows of the watch table to WatchAccount objects and back. combineToList reads every
 * remaining row of a cursor and fills one account per row by matching each column name to a
 * setter, turning numeric columns into Integer or Long through getTureValue and getTureLongValue.
 * convertToValue does the reverse with the same column keys, and convertToValues applies it to a
 * list, so a subclass can read query results and build insert or update values from one shared set
 * of column names. Keeping the key strings identical in both directions is what lets a stored
 * account be read back field by field.
 */
package com.brirevan.watch.account.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; its methods are protected so that data-access subclasses share the column
 * mapping.
 */
public class WatchBase {

    /**
     * Returns an empty list, never null, when the cursor has no rows. Iteration uses moveToNext
     * from the cursor's current position, so the cursor must still be before its first row; a
     * freshly returned query cursor is, and calling getCount beforehand does not move it. Columns
     * whose names match none of the branches are skipped, so extra columns in a query are
     * harmless.
     */
    protected List<WatchAccount> combineToList(Cursor cursor) {
        List<WatchAccount> accounts = new ArrayList<WatchAccount>();
        // Checking the count first skips the column setup for an empty result; the while loop
        // would also end at once.
        int row = cursor.getCount();
        if (row != 0) {
            int columnCount = cursor.getColumnCount();
            // One WatchAccount is built per row, so a cursor with three rows yields a list of
            // three accounts in cursor order.
            while (cursor.moveToNext()) {
                WatchAccount account = new WatchAccount();
                for (int i = 0; i < columnCount; i++) {
                    // The index is looked up again by name; with unique column names it equals i.
                    String col_name = cursor.getColumnName(i).toString();
                    String col_value = cursor.getString(cursor.getColumnIndex(col_name));
                    // Text columns are passed through as strings; numeric ones go through
                    // getTureValue or getTureLongValue, which throw NumberFormatException on
                    // non-numeric text and so abort the whole call.
                    if (col_name.equals("id")) {
                        account.setId(col_value);
                    } else if (col_name.equals("number")) {
                        account.setNumber(col_value);
                    } else if (col_name.equals("name")) {
                        account.setName(col_value);
                    } else if (col_name.equals("gender")) {
                        // For example a gender column holding "1" is stored as Integer 1, and a
                        // null column stays null instead of becoming 0.
                        account.setGender(getTureValue(col_value));
                    } else if (col_name.equals("grade")) {
                        account.setGrade(getTureValue(col_value));
                    } else if (col_name.equals("icon")) {
                        account.setIcon(col_value);
                    } else if (col_name.equals("birthday")) {
                        // birthday and create_time use the Long parser, so a value such as
                        // "86400000000", beyond the int range, is kept intact.
                        account.setBirthday(getTureLongValue(col_value));
                    } else if (col_name.equals("height")) {
                        account.setHeight(getTureValue(col_value));
                    } else if (col_name.equals("weight")) {
                        account.setWeight(getTureValue(col_value));
                    } else if (col_name.equals("coins")) {
                        account.setCoins(getTureValue(col_value));
                    } else if (col_name.equals("imei")) {
                        account.setImei(col_value);
                    } else if (col_name.equals("firmware")) {
                        account.setFirmware(col_value);
                    } else if (col_name.equals("telcos")) {
                        account.setTelcos(col_value);
                    } else if (col_name.equals("model")) {
                        account.setModel(col_value);
                    } else if (col_name.equals("serial")) {
                        account.setSerial(col_value);
                    } else if (col_name.equals("wifi_addr")) {
                        account.setWifiAddr(col_value);
                    } else if (col_name.equals("bluetooth_addr")) {
                        account.setBluetoothAddr(col_value);
                    } else if (col_name.equals("release_date")) {
                        account.setReleaseDate(col_value);
                    } else if (col_name.equals("off_time")) {
                        account.setOffTime(col_value);
                    } else if (col_name.equals("on_time")) {
                        account.setOnTime(col_value);
                    } else if (col_name.equals("ring_sound")) {
                        account.setRingSound(col_value);
                    } else if (col_name.equals("msg_sound")) {
                        account.setMsgSound(col_value);
                    } else if (col_name.equals("off_time_switch")) {
                        account.setOffTimeSwitch(getTureValue(col_value));
                    } else if (col_name.equals("on_time_switch")) {
                        account.setOnTimeSwitch(getTureValue(col_value));
                    } else if (col_name.equals("power_save_mode_switch")) {
                        account.setPowerSaveModeSwitch(getTureValue(col_value));
                    } else if (col_name.equals("power_low_protect_switch")) {
                        account.setPowerLowProtectSwitch(getTureValue(col_value));
                    } else if (col_name.equals("force_call_switch")) {
                        account.setForceCallSwitch(getTureValue(col_value));
                    } else if (col_name.equals("location_alert_switch")) {
                        account.setLocationAlertSwitch(getTureValue(col_value));
                    } else if (col_name.equals("ring_sound_switch")) {
                        account.setRingSoundSwitch(getTureValue(col_value));
                    } else if (col_name.equals("msg_sound_switch")) {
                        account.setMsgSoundSwitch(getTureValue(col_value));
                    } else if (col_name.equals("ring_vibration_switch")) {
                        account.setRingVibrationSwitch(getTureValue(col_value));
                    } else if (col_name.equals("msg_vibration_switch")) {
                        account.setMsgVibrationSwitch(getTureValue(col_value));
                    } else if (col_name.equals("call_switch")) {
                        account.setCallSwitch(getTureValue(col_value));
                    } else if (col_name.equals("chat_switch")) {
                        account.setChatSwitch(getTureValue(col_value));
                    } else if (col_name.equals("locate_switch")) {
                        account.setLocateSwitch(getTureValue(col_value));
                    } else if (col_name.equals("refuse_stranger_switch")) {
                        account.setRefuseStrangerSwitch(getTureValue(col_value));
                    } else if (col_name.equals("interaction_call_switch")) {
                        account.setInteractionCallSwitch(getTureValue(col_value));
                    } else if (col_name.equals("light_time")) {
                        account.setLightTime(getTureValue(col_value));
                    } else if (col_name.equals("bind_number")) {
                        account.setBindNumber(col_value);
                    } else if (col_name.equals("sms_identify")) {
                        account.setSmsIdentify(col_value);
                    } else if (col_name.equals("school_mute_switch")) {
                        account.setSchoolMuteSwitch(getTureValue(col_value));
                    } else if (col_name.equals("is_collect_data")) {
                        account.setIsCollectData(getTureValue(col_value));
                    } else if (col_name.equals("is_reset")) {
                        account.setIsReset(getTureValue(col_value));
                    } else if (col_name.equals("battery")) {
                        account.setBattery(getTureValue(col_value));
                    } else if (col_name.equals("create_time")) {
                        account.setCreateTime(getTureLongValue(col_value));
                    } else if (col_name.equals("shortNumber")) {
                        // This key is camel case unlike the others, and must match the same key in
                        // convertToValue.
                        account.setShortNumber(col_value);
                    } else if (col_name.equals("period")) {
                        account.setPeriod(col_value);
                    }
                }
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Returns null when the account or its id is null, because rows are keyed on id and callers
     * use it in the "id = ?" clause. Every column is put, including fields that are null on the
     * account, so an update with these values writes NULL over any stored value for those fields
     * rather than leaving it unchanged.
     */
    protected ContentValues convertToValue(WatchAccount account) {
        ContentValues values;
        if (account == null || account.getId() == null) {
            values = null;
        } else {
            values = new ContentValues();
            // The keys must equal the names tested in combineToList, otherwise a written field
            // would not be read back.
            values.put("id", account.getId());
            values.put("number", account.getNumber());
            values.put("name", account.getName());
            values.put("gender", account.getGender());
            values.put("grade", account.getGrade());
            values.put("icon", account.getIcon());
            values.put("birthday", account.getBirthday());
            values.put("height", account.getHeight());
            values.put("weight", account.getWeight());
            values.put("coins", account.getCoins());
            values.put("imei", account.getImei());
            values.put("firmware", account.getFirmware());
            values.put("telcos", account.getTelcos());
            values.put("model", account.getModel());
            values.put("serial", account.getSerial());
            values.put("wifi_addr", account.getWifiAddr());
            values.put("bluetooth_addr", account.getBluetoothAddr());
            values.put("release_date", account.getReleaseDate());
            values.put("off_time", account.getOffTime());
            values.put("on_time", account.getOnTime());
            values.put("ring_sound", account.getRingSound());
            values.put("msg_sound", account.getMsgSound());
            values.put("off_time_switch", account.getOffTimeSwitch());
            values.put("on_time_switch", account.getOnTimeSwitch());
            values.put("power_save_mode_switch", account.getPowerSaveModeSwitch());
            values.put("power_low_protect_switch", account.getPowerLowProtectSwitch());
            values.put("force_call_switch", account.getForceCallSwitch());
            values.put("location_alert_switch", account.getLocationAlertSwitch());
            values.put("school_mute_switch", account.getSchoolMuteSwitch());
            values.put("ring_sound_switch", account.getRingSoundSwitch());
            values.put("msg_sound_switch", account.getMsgSoundSwitch());
            values.put("ring_vibration_switch", account.getRingVibrationSwitch());
            values.put("msg_vibration_switch", account.getMsgVibrationSwitch());
            values.put("call_switch", account.getCallSwitch());
            values.put("chat_switch", account.getChatSwitch());
            values.put("locate_switch", account.getLocateSwitch());
            values.put("refuse_stranger_switch", account.getRefuseStrangerSwitch());
            values.put("interaction_call_switch", account.getInteractionCallSwitch());
            values.put("light_time", account.getLightTime());
            values.put("bind_number", account.getBindNumber());
            values.put("sms_identify", account.getSmsIdentify());
            values.put("is_collect_data", account.getIsCollectData());
            values.put("is_reset", account.getIsReset());
            values.put("battery", account.getBattery());
            values.put("create_time", account.getCreateTime());
            values.put("shortNumber", account.getShortNumber());
            values.put("period", account.getPeriod());
        }
        return values;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. The output has one entry per
     * input at the same index, and an account without an id gives a null entry there, which keeps
     * positions aligned with the input list for callers that walk both lists together.
     */
    protected List<ContentValues> convertToValues(List<WatchAccount> accounts) {
        List<ContentValues> values;
        if (accounts == null || accounts.size() == 0) {
            values = null;
        } else {
            values = new ArrayList<ContentValues>();
            for (int i = 0; i < accounts.size(); i++) {
                ContentValues value = convertToValue(accounts.get(i));
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Converts a column string to Integer: null stays null, "42" becomes 42, and text such as
     * "abc" throws NumberFormatException to the caller.
     */
    private Integer getTureValue(String value) {
        Integer trueValue = null;
        if (value == null) {
            trueValue = null;
        } else {
            trueValue = Integer.parseInt(value);
        }
        return trueValue;
    }

    /**
     * Same as getTureValue but with Long.parseLong, for columns that hold values beyond the int
     * range.
     */
    private Long getTureLongValue(String value) {
        Long trueValue = null;
        if (value == null) {
            trueValue = null;
        } else {
            trueValue = Long.parseLong(value);
        }
        return trueValue;
    }

}
