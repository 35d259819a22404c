package com.brirevan.sync.platform.phone;

import android.content.Context;

import com.brirevan.sync.platform.Device;
import com.brirevan.sync.platform.Platform;
import com.brirevan.sync.platform.Store;

/**
 * The phone: its device facts and its preferences store.
 */
public class PhonePlatform extends Platform {

    public PhonePlatform(Context context) {
        device = new PhoneDevice(context);
        store = new PhoneStore(context);
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public Store getStore() {
        return store;
    }
}
