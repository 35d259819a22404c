package com.brirevan.bigdata.common.constants;

/**
 * 行为事件类型
 */
public final class EType {

    public static final int PAGE = 1;
    public static final int CLICK = 2;
    public static final int COUNT = 3;
    public static final int CUSTOM = 4;
    public static final int SEARCH = 5;
    public static final int REPORT = 6;
    public static final int EXCEPTION = 7;

    private EType() {
    }

    /**
     * @param eventType BehaviorUtil 的事件名（click、count、custom、search、report）
     * @return 事件类型，未知事件为 {@link #CUSTOM}
     */
    public static int getEventTypeByName(String eventType) {
        if ("click".equals(eventType)) {
            return CLICK;
        } else if ("count".equals(eventType)) {
            return COUNT;
        } else if ("search".equals(eventType)) {
            return SEARCH;
        } else if ("report".equals(eventType)) {
            return REPORT;
        }
        return CUSTOM;
    }

    public static String getEventNameByEventType(int eventType) {
        switch (eventType) {
            case PAGE:
                return "页面停留";
            case CLICK:
                return "点击";
            case COUNT:
                return "计数";
            case CUSTOM:
                return "自定义";
            case SEARCH:
                return "搜索";
            case REPORT:
                return "实时上报";
            case EXCEPTION:
                return "异常";
            default:
                return "未知";
        }
    }
}
