/*
 * Abstract base that pairs a Device with a Store; subclasses return both through getDevice and
 * getStore and can keep them in the protected fields.
 */
package com.brirevan.sync.platform;

import com.dodola.rocoo.Hack;

public abstract class Platform {

    protected Device device;
    protected Store store;

    public Platform() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract Device getDevice();

    public abstract Store getStore();

}
