/*
 * Heartbeat request marked with @CommandValue(7). It declares no @TagValue fields, and its
 * toString prints only the command read through the inherited getCommand.
 */
package com.brirevan.sync.entity.request;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.anotation.CommandValue;

/**
 * 发送心跳包实体
 */
@CommandValue(7)
public class HeartBeatRequestEntity extends RequestEntity {
    public HeartBeatRequestEntity() {
        // Boolean.FALSE unboxes to false, so this print never runs and the constructor has no
        // effect beyond creating the object.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        return "HeartBeatRequestEntity{"+
               "Command="+getCommand()+
               "}";
    }
}
