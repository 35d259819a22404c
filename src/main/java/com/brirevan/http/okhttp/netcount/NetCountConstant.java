/*
 * Event names and thresholds for the network counting managers. The strings are event ids passed
 * to BehaviorUtil.customEvent, and the numbers are limits in bytes, milliseconds or request
 * counts.
 */
package com.brirevan.http.okhttp.netcount;

public interface NetCountConstant {
    /** 批量上报http请求结果*/
    String HTTP_API_SITUATION = "Http_Api_Situation";

    /** 大流量请求监控*/
    String ONE_MINUTE_REQUEST = "One_Minute_Request";

    /** 监控某一URL请求数 */
    String ONE_MINUTE_SINGLE_URL_REQUEST = "One_Minute_Single_Url_Request";

    /** 监控一天内请求数*/
    String DAY_ONE_LAUNCH_REQUEST = "Day_One_Launch_Request";

    /** 单次http请求失败上报*/
    String HTTP_API_FAILED = "Http_Api_Failed";

    /** 上传文件失败*/
    String UPLOAD_FAILED = "Upload_Failed";

    /** 下载文件失败*/
    String DOWNLOAD_FAILED = "Download_Failed";

    /** 监控当天流量使用情况*/
    String TRAFFIC_OVER_SITUATION = "Traffic_Over_Situation";

    /**
     * 1024 × 1024 = 1,048,576 bytes, the same size the test interceptor passes to peekBody.
     */
    int MAX_BODY_SIZE = 1024 * 1024;

    /**
     * Computed in int arithmetic as 524,288,000, which fits below the int maximum before being
     * widened to long.
     */
    long TRAFFIC_LIMIT = 500 * 1024 * 1024;

    /** 一分钟的毫秒数*/
    int MILLISECONDS = 60 * 1000;

    /** 一小时*/
    long ONE_HOUR_MILLIS = 60 * 60 * 1000;

    /** 批量http请求结果的总数上报阈值 */
    int BATCH_REPORT_COUNT = 20;

    /** 1分钟内请求数阈值*/
    int MINUTE_REQUEST_THRESHOLD = 100;

    /** 某一URL请求数阈值*/
    int SINGLE_URL_REQUEST_THRESHOLD = 20;

    /** 一天内请求数阈值*/
    int DAY_LAUNCH_THRESHOLD = 500;

    /** http响应时长快的时间阈值*/
    int FAST_RESPONSE_MILLIS = 200;

    /** http响应时长一般的时间阈值*/
    int SLOW_RESPONSE_MILLIS = 400;
}
