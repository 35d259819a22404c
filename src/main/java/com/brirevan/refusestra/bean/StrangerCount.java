/*
 * Holds one count of refused stranger calls; Jackson fills it through the annotated setter, and
 * toString prints it.
 */
package com.brirevan.refusestra.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Description : 接收拒绝陌生电话数量
 */
public class StrangerCount {

    private int count;

    public int getCount() {
        return count;
    }

    @JsonSetter
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "StrangerCount{" +
                "count=" + count +
                '}';
    }

}
