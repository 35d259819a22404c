/*
 * Wraps a single count value, and the @JsonSetter on setCount marks it as the method Jackson uses
 * to fill that value from JSON.
 */
package com.brirevan.watch.net.watch.bean.refusestra;

import com.fasterxml.jackson.annotation.JsonSetter;

public class StrangerCount {
    /**
     * Primitive, so it reads 0 when never set.
     */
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
