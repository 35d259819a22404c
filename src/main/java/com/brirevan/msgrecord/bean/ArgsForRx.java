package com.brirevan.msgrecord.bean;

/**
 * Carries several values from an Rx producer to its subscriber in one item; the subscriber reads
 * them back by position.
 */
public class ArgsForRx {

    private Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object... args) {
        this.args = args;
    }
}
