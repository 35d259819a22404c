/*
 * Receives behavior-tracking requests from H5 pages and forwards them to BehaviorUtil. The bridge
 * string is parsed into a BigDataRequest whose data field is itself a JSON string. The request's
 * type picks which bean class that inner string is parsed into and which BehaviorUtil method
 * records it. Empty input or any parse failure is answered through the callback with code A400000
 * and "params invalid".
 */
package com.brirevan.watch.view.h5.handler.bigdata;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.h5.bean.BigDataRequest;
import com.brirevan.h5.bean.CustomDataBean;

public class BigDataHandler extends JsBridgeHandler {

    public static final String NAME = "bigDataRequest";

    /**
     * 获取大数据处理器
     */
    public static BigDataHandler getHandler() {
        return new BigDataHandler(NAME);
    }
    private BigDataHandler(String name) {
        super(name);
    }

    /**
     * Validation is one condition evaluated after the parse attempt. An empty bridge string, a
     * parse that yields null, or an empty inner data string all send the invalid response and
     * stop.
     */
    @Override
    public void handler(String data, CallBackFunction function) {

        LogUtil.i("Bitdata","\u6536\u5230\u7684\u5927\u6570\u636e\u539f\u59cb\u662f\uff1a"+data);
        JsResponse jsResponse = new JsResponse();
        BigDataRequest bigDataRequest = JSONUtil.fromJSON(data, BigDataRequest.class);
        if(TextUtils.isEmpty(data)||bigDataRequest==null||TextUtils.isEmpty(bigDataRequest.getData())){
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(JSONUtil.toJSON(jsResponse));
            return;
        }

        // A type outside 0 to 3 matches no case, so nothing is recorded and no callback is made.
        int type = bigDataRequest.getType();
        switch (type) {
            case 0://点击型

                clickEvent(bigDataRequest,function);
                break;
            case 1://统计型
                countEvent(bigDataRequest,function);

                break;
            case 2://自定义
                customEvent(bigDataRequest,function);
                break;
            case 3://搜索
                searchEvent(bigDataRequest,function);

                break;
        }
    }
    /**
     * Parses the inner data as a ClickDataBean and records a click with its function and module
     * name, passing null as the last BehaviorUtil argument.
     */
    private void clickEvent(BigDataRequest request,CallBackFunction function){

        ClickDataBean dataBean = JSONUtil.fromJSON(request.getData(), ClickDataBean.class);
        // Each helper repeats the handler's invalid response when the inner JSON does not parse
        // into its own bean type.
        if(dataBean==null){
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(JSONUtil.toJSON(jsResponse));
            return;
        }
        BehaviorUtil.clickEvent(XtcApplication.getContext(),dataBean.getFunction(),dataBean.getModuleName(),null);
    }
    /**
     * Same parse-then-record shape as clickEvent, but also forwards the trigger value and map from
     * CountDataBean.
     */
    private void countEvent(BigDataRequest request,CallBackFunction function){

        CountDataBean dataBean = JSONUtil.fromJSON(request.getData(), CountDataBean.class);
        if(dataBean==null){
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(JSONUtil.toJSON(jsResponse));
            return;
        }
        BehaviorUtil.countEvent(XtcApplication.getContext(),dataBean.getFunction(),dataBean.getModuleName(),dataBean.getTrigValue(),dataBean.getMap());
    }
    /**
     * Logs both the request and the parsed bean before the null check, so a failed parse still
     * leaves the null bean in the log.
     */
    private void customEvent(BigDataRequest request,CallBackFunction function){
        LogUtil.i("Bitdata","\u8f6c\u6362\u4e3abigReqest\u662f\uff1a"+request);
        CustomDataBean dataBean = JSONUtil.fromJSON(request.getData(), CustomDataBean.class);
        LogUtil.i("Bitdata","\u8f6c\u6362\u4e3aCustomBean\u662f\uff1a"+dataBean);
        if(dataBean==null){
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(JSONUtil.toJSON(jsResponse));
            return;
        }
        BehaviorUtil.customEvent(XtcApplication.getContext(),dataBean.getFunction(),dataBean.getModuleName(),dataBean.getTrigValue(),dataBean.getMap());
    }
    /**
     * Search events carry a keyword and a result instead of the trigger value and map that count
     * and custom events send.
     */
    private void searchEvent(BigDataRequest request,CallBackFunction function){

        SearchDataBean dataBean = JSONUtil.fromJSON(request.getData(), SearchDataBean.class);
        if(dataBean==null){
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(JSONUtil.toJSON(jsResponse));
            return;
        }
        BehaviorUtil.searchEvent(XtcApplication.getContext(),dataBean.getFunction(),dataBean.getModuleName(),dataBean.getKeyWord(),dataBean.getResult());
    }

}
