package com.brirevan.widget.phone.popup;

import java.util.HashMap;

/**
 * 悬浮框 activity 的数据基类：弹出等级和随弹窗带回的 map；各 bean 子类带各自的内容与监听
 */
public class BasePopupActivityInfo {

    /** 弹出等级：排队时等级高的先弹，同级按先后 */
    protected int popupLevel;

    /** 调用方的附带数据，在 onCreate 回调中原样带回 */
    protected HashMap map;

    public BasePopupActivityInfo(int popupLevel, HashMap map) {
        this.popupLevel = popupLevel;
        this.map = map;
    }

    public int getPopupLevel() {
        return popupLevel;
    }

    public void setPopupLevel(int popupLevel) {
        this.popupLevel = popupLevel;
    }

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{popupLevel=" + popupLevel + ", map=" + map + '}';
    }
}
