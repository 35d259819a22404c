/*
 * Holds one response: code, desc and data strings, an HTTP-style status int, and raw pushError
 * JSON that is parsed on demand.
 */
package com.lannolor.net.result;

import com.brirevan.watch.util.JSONUtil;

public class BaseResult {
    public String code;
    public String desc;
    public String data;

    public int statu; //Back True statu code,Such as: 200

    public String pushError;  //推送结果 暂留

    public PushError getPushError() {
        PushError error = null;
        // A null or empty pushError returns null without calling JSONUtil.
        if (pushError != null && !pushError.equals("")) {
            error = JSONUtil.fromJSON(pushError,PushError.class);
        }
        return error;
    }

    @Override
    public String toString() {
        return "code = " + code + ", desc = " + desc + ", data = " + data + ", pushError= " + pushError;
    }

}
