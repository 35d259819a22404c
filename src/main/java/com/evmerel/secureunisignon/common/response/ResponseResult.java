package com.evmerel.secureunisignon.common.response;

/**
 * 账号服务的应答：returnCode 说明请求本身是否完成（{@link #RETURN_OK} 为完成），
 * 完成后 code/desc/data 是服务器的应答内容（code 为 "000001" 表示业务成功）。
 */
public class ResponseResult {

    /**
     * 请求完成并收到应答
     */
    public static final int RETURN_OK = 0;
    /**
     * 网络不可用、连接或读写失败
     */
    public static final int RETURN_NETWORK_ERROR = -1;
    /**
     * 服务器没有返回内容
     */
    public static final int RETURN_EMPTY = -2;
    /**
     * 应答无法解析
     */
    public static final int RETURN_PARSE_ERROR = -3;

    public int returnCode = RETURN_OK;
    public String code;
    public String desc;
    /**
     * 业务数据，JSON 文本
     */
    public String data;

    /**
     * @return 请求是否完成并收到应答
     */
    public boolean isSuccess() {
        return returnCode == RETURN_OK;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{returnCode=" + returnCode + ", code='" + code + "', desc='" + desc
                + "', data='" + data + "'}";
    }
}
