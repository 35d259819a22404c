/*
 * Public-key request marked with @CommandValue(22). Its only field is the request sequence number
 * RID under tag 1, exposed through overrides of the inherited RID getter and setter.
 */
package com.brirevan.sync.entity.request;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

@CommandValue(22)
public class PublicKeyRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    public PublicKeyRequestEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }
}
