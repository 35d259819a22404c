package com.brirevan.powerrankings.adapter.bean;

/**
 * One row of the rankings list: the row's data type (1 head, 2 item, 3 footer, as the adapter's
 * view types) and the bean that the row shows.
 */
public class RecyclerViewItemData<T> {

    private int dataType;

    private T t;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "RecyclerViewItemData{dataType=" + dataType + ", t=" + t + '}';
    }
}
