/*
 * Holds shared constants for the contact screens. These are the Android document provider
 * authorities for downloads and media, the contact count limits that CheckNumIsWatchExist applies
 * depending on FunSupportUtil.isV1, and the allowed length range for a child's phone number.
 */
package com.brirevan.watch.view.contact.bussiness;

/**
 * 常量定义
 */
public class ContactConstants {

    /**
     * These are the standard authorities of Android's downloads and media document providers.
     */
    public static final String PROVIDER_DOWNLOAD = "com.android.providers.downloads.documents";
    public static final String PROVIDER_MEDIA = "com.android.providers.media.documents";

    /**
     * Package-private limits. CheckNumIsWatchExist only allows a send while the count is strictly
     * below the limit.
     */
    static final int CONTACT_MAX_I3 = 200;

    static final int CONTACT_MAX_I2 = 50;
    
    /**
     * 联系人儿童号码最短长度
     */
    public static final int CONTACT_PHONE_NUMBER_MIN_LEN = 2;
        
    /**
     * 联系人儿童号码最长长度
     */
    public static final int CONTACT_PHONE_NUMBER_MAX_LEN = 20;

    
}
