package com.brirevan.watch.menu.msgrecord.utils;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.menu.msgrecord.entity.JpushReceiveEntity;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;
import com.brirevan.watch.menu.msgrecord.entity.MessageUpdateEntity;
import com.brirevan.watch.menu.msgrecord.entity.NetModifyEntity;
import com.brirevan.watch.menu.telinquiry.TelInquiryEntity;

/**
 * Symmetric JSON helpers around JSONUtil: parsing treats null or empty input as null, serializing
 * turns a null entity into an empty string, so a saved empty string parses back to null.
 */
public class MessageRecordParseTool {

    /**
     * 将一个json串解析成一个MessageEntity对象
     *
     * @param result json串
     * @return MessageEntity对象，json串为空时返回null
     */
    public static MessageEntity parseJsonToMessageEntity(String result) {
        // Empty input is caught here so JSONUtil is never asked to parse it.
        if (result == null || result.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(result, MessageEntity.class);
    }

    /**
     * 将一个MessageEntity对象解析成一个json串保存
     *
     * @param messageEntity MessageEntity对象
     * @return json串，如果messageEntity为null，返回""
     */
    public static String parseMessageEntityToJson(MessageEntity messageEntity) {
        // Returning "" rather than null lets callers store the result directly.
        if (messageEntity == null) {
            return "";
        }
        return JSONUtil.toJSON(messageEntity);
    }

    /**
     * 将一个json串解析成一个MessageUpdateEntity对象
     *
     * @param result json串
     * @return MessageUpdateEntity对象，json串为空时返回null
     */
    public static MessageUpdateEntity parseJsonToMessageUpdateEntity(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(result, MessageUpdateEntity.class);
    }

    /**
     * 将一个MessageUpdateEntity对象解析成一个json串保存
     *
     * @param messageUpdateEntity MessageUpdateEntity对象
     * @return json串，如果messageUpdateEntity为null，返回""
     */
    public static String parseMessageUpdateEntityToJson(MessageUpdateEntity messageUpdateEntity) {
        if (messageUpdateEntity == null) {
            return "";
        }
        return JSONUtil.toJSON(messageUpdateEntity);
    }

    /**
     * 将一个json串解析成一个NetModifyEntity对象
     *
     * @param result json串
     * @return NetModifyEntity对象，json串为空时返回null
     */
    public static NetModifyEntity parseJsonToNetModifyEntity(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(result, NetModifyEntity.class);
    }

    /**
     * 将一个NetModifyEntity对象解析成一个json串保存
     *
     * @param netModifyEntity NetModifyEntity对象
     * @return json串，如果netModifyEntity为null，返回""
     */
    public static String parseNetModifyEntityToJson(NetModifyEntity netModifyEntity) {
        if (netModifyEntity == null) {
            return "";
        }
        return JSONUtil.toJSON(netModifyEntity);
    }

    /**
     * 将一个json串解析成一个JpushReceiveEntity对象
     *
     * @param result json串
     * @return JpushReceiveEntity对象，json串为空时返回null
     */
    public static JpushReceiveEntity parseJsonToJpushReceiveEntity(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(result, JpushReceiveEntity.class);
    }

    /**
     * 将一个JpushReceiveEntity对象解析成一个json串保存
     *
     * @param jpushReceiveEntity JpushReceiveEntity对象
     * @return json串，如果jpushReceiveEntity为null，返回""
     */
    public static String parseJpushReceiveEntityToJson(JpushReceiveEntity jpushReceiveEntity) {
        if (jpushReceiveEntity == null) {
            return "";
        }
        return JSONUtil.toJSON(jpushReceiveEntity);
    }

    /**
     * 将一个json串解析成一个JpushExtralEntity对象
     *
     * @param result json串
     * @return JpushExtralEntity对象，json串为空时返回null
     */
    public static JpushExtralEntity parseJsonToJpushExtralEntity(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(result, JpushExtralEntity.class);
    }

    /**
     * 将一个JpushExtralEntity对象解析成一个json串保存
     *
     * @param jpushExtralEntity JpushExtralEntity对象
     * @return json串，如果jpushExtralEntity为null，返回""
     */
    public static String parseJpushExtralEntityToJson(JpushExtralEntity jpushExtralEntity) {
        if (jpushExtralEntity == null) {
            return "";
        }
        return JSONUtil.toJSON(jpushExtralEntity);
    }

    /**
     * 将一个json串解析成一个TelInquiryEntity对象
     *
     * @param result json串
     * @return TelInquiryEntity对象，json串为空时返回null
     */
    public static TelInquiryEntity parseJsonToTelInquiryEntity(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(result, TelInquiryEntity.class);
    }

    /**
     * 将一个TelInquiryEntity对象解析成一个json串保存
     *
     * @param telInquiryEntity TelInquiryEntity对象
     * @return json串，如果telInquiryEntity为null，返回""
     */
    public static String parseTelInquiryEntityToJson(TelInquiryEntity telInquiryEntity) {
        if (telInquiryEntity == null) {
            return "";
        }
        return JSONUtil.toJSON(telInquiryEntity);
    }


}
