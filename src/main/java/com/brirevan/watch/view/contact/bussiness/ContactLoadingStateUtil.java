package com.brirevan.watch.view.contact.bussiness;

/**
 * 记录联系人是否正在从服务器同步：同步时批量导入界面等待，不读本地联系人
 */
public class ContactLoadingStateUtil {

    private static final ContactLoadingStateUtil INSTANCE = new ContactLoadingStateUtil();

    private volatile boolean loading;

    private ContactLoadingStateUtil() {
    }

    public static ContactLoadingStateUtil getInstance() {
        return INSTANCE;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
