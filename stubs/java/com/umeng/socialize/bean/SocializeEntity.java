/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.bean.SocializeEntity: what a share service is about (its descriptor).
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        this.mDescriptor = descriptor;
    }
}
