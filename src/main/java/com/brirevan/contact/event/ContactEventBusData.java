/*
 * Event payload for contact updates: an int code from the constants below, paired with a data
 * object whose kind depends on that code.
 */
package com.brirevan.contact.event;

public class ContactEventBusData {
    public static final int ADD_CONTACT_SUCCESS = 1;

    public static final int REFRESH_CONTACT_LIST = 2;

    public static final int REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND = 3;

    public static final int REFRESH_CONTACT_FOR_APPLY = 4;

    public static final int DELETE_FRIEND = 6;

    public static final int DELETE_SELF = 7;

    public static final int UPDATE_CONTACT_NAME = 8;

    public static final int HEAD_DOWNLOAD_SUCCESS = 9;

    public static final int UPDATE_CONTACT_ICON = 10;

    public static final int UPDATE_CONTACT_NUMBER = 11;

    public static final int UPDATE_SCHOOL_PAGE = 12;

    public static final int UPDATE_AUTO_CALL = 13;

    public static final int UPDATE_FREQUENT_CONTACT = 14;

    public static final int UPDATE_CONTACT_ROLE = 15;

    public static final int UPDATE_CONTACT_STATUS = 16;

    public static final int ADD_SHORT_TO_LONG_CONTACT_SUCCESS = 17;

    public static final int MOBILE_WATCH_UNBINDED = 18;

    public static final int MOBILE_WATCH_BINDED = 19;

    public static final int SCHOOL_PAGE_SWITCH = 20;

    public static final int UPDATE_CONTACT_RED_POINT = 21;

    public static final int ADD_CONTACT_FROM_MORE = 22;

    /**
     * Expected to hold one of the codes above; the no-arg constructor leaves it at 0, which no
     * constant uses, until setType is called.
     */
    private int type;

    /**
     * Declared as Object, so receivers must cast it according to type; nothing here checks that
     * the two agree.
     */
    private Object data;

    public ContactEventBusData() {
    }

    public ContactEventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Prints type as its raw number, not as the constant's name.
     */
    @Override
    public String toString() {
        return "ContactEventBusData{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
