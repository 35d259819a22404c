package com.brirevan.watch.babyinfo.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Description:字符串处理工具类
 */
public class StringUtils {

    /**
     * 获取转码后字符串长度
     * @param str
     * @return
     */
    public static int getLengthStringByGB2312(String str){
        // Returns 0 on any failure, including a null str.
        int length = 0;
        try {
            byte[] b = str.getBytes("gb2312");
            length = b.length;
        } catch (Exception e) {

        }
        return length;
    }

    /**
     * 按gb2312编码截取字符串的前length个字节
     * @param str
     * @return
     */
    public static String deleteString(String str,int length){
        String outstr = "";
        try {
            byte[] b = str.getBytes("gb2312");
            int leng = b.length;
            // Output buffer is always exactly length bytes; when str is shorter, the tail stays as
            // zero bytes and is decoded too, and a negative length makes the result "".
            byte[] bb = new byte[length];
            int aa = 0;
            // A cut inside a two-byte character leaves half a character for the decoder to
            // replace.
            for(int i = 0; i< leng; i++){
                if(i< length){
                    bb[aa] = b[i];
                    aa++;
                }
            }
            outstr = new String(bb,"gb2312");
        } catch (Exception e) {

        }
        return outstr;
    }

    /**
     * 获取转码后字符串长度
     * @param str
     * @return
     */
    public static int getLengthStringbyUTF8(String str) {
        int length = 0;
        try {
            byte[] b = str.getBytes("utf-8");
            length = b.length;
        } catch (Exception e) {

        }
        return length;
    }

    /**
     * 字符串过滤
     * @param str   待过滤的字符串
     * @return  过滤后的字符串
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";
        // Removes every run of characters outside the listed set; the pattern is compiled on every
        // call.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    /**
     * 截取字符串中指定字符之间的信息
     * @param key String 需截取信息的字符串
     * @return String 城市名，未找到时为null
     */
    public static String getCityInString(String key){
        String city = null;
        // "广东省深圳市" splits to give "深圳"; text without "省" takes everything before the first "市"; a
        // key ending right after "市" still yields the city because trailing empty strings are kept.
        if(key.split("省").length >= 2){
            if(key.split("省")[1].split("市", -1).length >= 2){
                city = key.split("省")[1].split("市")[0];
            }
        }else{
            if(key.split("市", -1).length >= 2){
                city = key.split("市")[0];
            }
        }
        return city;
    }
}
