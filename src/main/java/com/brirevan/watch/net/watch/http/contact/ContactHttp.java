/*
 * Wraps the contact endpoints as one-line calls to BaseHttp. Request bodies are passed to post or
 * put as bean objects, and ids go into the path by string concatenation. No call passes a base
 * URL, so every request goes to BaseHttp's default host. Each method returns BaseHttp's
 * RequestHandle and reports through the given listener; the class keeps no state between calls.
 */
package com.brirevan.watch.net.watch.http.contact;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetShortContact;

public class ContactHttp extends BaseHttp {

    public ContactHttp(Context context) {
        super(context);
    }

    /**
     * 当新增好友时调用该接口
     *
     * @param netContact 联系人实体类
     * @param listener   回调监听
     * @return go api: /contact
     */
    public RequestHandle addContact(NetContact netContact, BaseResultListener listener) {
        // Creates a single contact; batchAddContacts below sends a whole import bean in one
        // request instead.
        return super.post("/contact", netContact, listener);
    }

    /**
     * 用于联网模式同步联系人
     *
     * @param netContactImport 联系人实体类
     * @param listener       回调监听
     * @return go api: /contact/batch/add
     */
    public RequestHandle batchAddContacts(NetContactImport netContactImport, BaseResultListener listener) {
        return super.post("/contact/batch/add", netContactImport, listener);
    }

    /**
     * 更新联系人信息(目前功能为修改联系人的备注名称以及修改最新更新时间)
     * @param netContactInfo          联系人实体类
     * @param listener   回调监听
     * @return go api: /contact/update/info
     */
    public RequestHandle updateContactInfo(NetContactInfo netContactInfo, BaseResultListener listener) {
        return super.put("/contact/update/info", netContactInfo, listener);
    }

    /**
     * 修改联系人短号
     * @param netShortContact 联系人实体类
     * @param listener        回调监视
     * @return go api: /contact/shortnumber
     */
    @Deprecated
    public RequestHandle updateShortNumber(NetShortContact netShortContact, BaseResultListener listener) {
        // Marked deprecated, as is updateContact; both still send their bean unchanged as a PUT
        // body, so existing callers keep working.
        return super.put("/contact/shortnumber", netShortContact, listener);
    }

    /**
     * 更新联系人信息
     *
     * @param netContact          联系人实体类
     * @param listener   回调监听
     * @return go api: /contact/update
     */
    @Deprecated
    public RequestHandle updateContact(NetContact netContact, BaseResultListener listener) {
        return super.put("/contact/update", netContact, listener);
    }

    /**
     * 获取当前用户所拥有的所有联系人
     *
     * @param watchId  手表序列号
     * @param listener 回调监听
     * @return go api: /contact/watchid
     */
    public RequestHandle getContact(String watchId, BaseResultListener listener) {
        // The watch id is appended with no escaping in this method, so watchId "W1" gives
        // "/contact/W1" and a null id becomes "/contact/null" by Java string concatenation.
        return super.get("/contact/" + watchId, listener);
    }

    /**
     * 删除好友
     *
     * @param id       用户id
     * @param listener 回调监听
     * @return go api: /contact/del/id
     */
    public RequestHandle deleteContact(String id, BaseResultListener listener) {
        // Deletion is a PUT, not an HTTP DELETE, and uses the put overload that takes no body; the
        // id travels only in the path, e.g. "/contact/del/42".
        return super.put("/contact/del/" + id, listener);
    }
}
