/*
 * Shared constants for the contact component: the Android document-provider authorities used when
 * picking images, count limits, a retry count and a default page size.
 */
package com.brirevan.contact.bussiness;

/**
 * 对接组件自带常量存放类
 */

public class ContactConstants {
    /**
     * 图片选择
     */
    public static final String MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents";
    public static final String DOWNLOADS_DOCUMENTS_AUTHORITY = "com.android.providers.downloads.documents";

    /**
     * This limit and MAX_CONTACT_COUNT are package-private, so only classes in this package can
     * read them.
     */
    static final int MAX_SORT_COUNT = 50;

    static final int MAX_CONTACT_COUNT = 200;

    /**
     * 设置最大重试次数
     */
    public static final int RETRY_COUNT = 2;

    /**
     * 默认分页界面个数
     */
    public static final int PAGE_SIZE = 20;

}
