/*
 * Maps HttpUtil's success and failure callbacks for one request onto a
 * BaseHttp.BaseResultListener. A failure reports the url and error to HttpDnsUtil and turns the
 * status into a CodeWapper. A response body goes through BaseHttp.decryptIfEncrypted and is parsed
 * as a BaseResult. Its code decides between success and a converted failure.
 */
package com.brirevan.watch.net.watch;

import com.evmerel.secureunisignon.common.httpdns.DNSException;
import com.brirevan.watch.net.watch.bean.BaseResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.util.HttpDnsUtil;
import com.brirevan.watch.util.HttpUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.view.account.offline.DealOffLine;

import cz.msebera.android.httpclient.Header;

class BaseHttpPatchJsonWithTypeListener implements HttpUtil.HttpResultListener {

    /**
     * Final and set by the constructor; the url and session key belong to the request being
     * handled.
     */
    final BaseHttp baseHttp;
    final BaseHttp.BaseResultListener listener;
    final HttpUrl url;
    final String sessionKey;

    BaseHttpPatchJsonWithTypeListener(BaseHttp baseHttp, BaseHttp.BaseResultListener baseResultListener, HttpUrl httpUrl, String sessionKey) {
        this.baseHttp = baseHttp;
        this.listener = baseResultListener;
        this.url = httpUrl;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        // No listener means log and return, and no HttpDnsUtil report is made.
        if (listener == null)
        {
            LogUtil.logError("null http listener");
            return;
        }

        HttpDnsUtil.onRequestFailed(baseHttp.context, url, error);

        // 处理错误码
        CodeWapper converter = ErrorCode.StatusConvert.convert(statusCode);
        listener.onFailure(converter);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if (listener == null)
        {
            LogUtil.logError("null http listener");
            return;
        }

        // A non-200 response is flagged to HttpDnsUtil with a DNSException, then parsed like any
        // other.
        if(statusCode != 200){
            HttpDnsUtil.onRequestFailed(baseHttp.context, url, new DNSException("dns may happen exception!"));
        }

        // Parsing below uses the string returned here, not the raw body.
        content = BaseHttp.decryptIfEncrypted(sessionKey, headers, content);


        BaseResult result = JSONUtil.fromJson(content, BaseResult.class);

        if (result == null) {
            LogUtil.logTrace("result:" + content);
            // Both a null parse and a null code fail with 1002 in this class.
            CodeWapper converter = new CodeWapper(1002, 1, null);
            listener.onFailure(converter);

        } else if (result.code == null) {
            LogUtil.logTrace("result:" + content);
            CodeWapper converter = new CodeWapper(1002, 1, result.code);
            listener.onFailure(converter);
        } else if ("000001".equals(result.code)) { // 成功
            listener.onSuccess(result.data);
        } else {
            // 处理错误码
            CodeWapper converter = ErrorCode.AppConvert.convert(result.code, result.data);
            // Any code except "000001" is converted, passed to DealOffLine, then passed to the
            // listener.
            DealOffLine.deal(baseHttp.context, converter.code);
            listener.onFailure(converter);
        }
    }
}
