package com.brirevan.im.core.common.request;

/**
 * The base of every packet of the IM push protocol. It is the old push SDK's entity (its
 * CommandValue and TagValue marks, written and read by its TLVObjectUtil): one packet layout for
 * both; a packet read from bytes takes the command it came with.
 */
public abstract class Entity extends com.brirevan.sync.entity.Entity {

    public void setCommand(int command) {
        this.command = command;
    }
}
