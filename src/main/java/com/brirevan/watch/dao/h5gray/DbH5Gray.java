package com.brirevan.watch.dao.h5gray;

public class DbH5Gray {
    private boolean empty;

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
