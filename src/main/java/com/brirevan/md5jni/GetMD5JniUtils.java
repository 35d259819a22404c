/*
 * Builds a signing string from a token and a set of request parameters and returns what one of
 * MD5Jni's methods makes of it. Every method takes the same path: write the token, render each
 * parameter as "name=value", sort those entries case-insensitively, then append them joined by
 * "##", with nothing between the token and the first entry. Methods come in pairs, one taking a
 * Map and one a list of NameValuePair, and the members of a pair differ in how a null value is
 * rendered. Across pairs only the MD5Jni method called at the end changes. No state is kept
 * between calls.
 */
package com.brirevan.md5jni;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GetMD5JniUtils {
    /**
     * Example: token "T" with map {b=2, A=1} yields entries "b=2" and "A=1", sorted to "A=1" then
     * "b=2", so "TA=1##b=2" is passed on. An empty map passes the token alone, and a null map
     * throws NullPointerException at size().
     */
    public static String getPadMD5String(String token,Map<String,String> map) {
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()) {
            // StringBuilder appends a null value as the text "null", so a null value gives
            // "key=null" here, while the list overloads write just "key="; the two forms can
            // therefore disagree for the same parameters.
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        // Sorting makes the result independent of the map's iteration order. The whole "key=value"
        // text is compared, so "a=1" sorts before "ab=1" because '=' is below 'b'. Entries that
        // differ only in case, such as "A=1" and "a=1", compare equal and keep their iteration
        // order, since the object sort is stable.
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            // The separator goes only between entries, never after the last; with one entry no
            // "##" appears at all.
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }

        return MD5Jni.getPadMD5String(md5Str.toString());
    }



    /**
     * A null list, or a null element in it, throws NullPointerException. A null value becomes
     * "name=" with nothing after it, so a null value and an empty-string value produce the same
     * entry.
     */
    public static String getPadMD5String(String token, List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            // size equals paramArr.length, so this is the same last-entry check the Map overloads
            // make.
            if (j != size - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getPadMD5String(md5Str.toString());
    }


    /**
     * Builds exactly the string the Map form of getPadMD5String builds; the only difference is
     * that it goes to MD5Jni.getLoginMD5String.
     */
    public static String getLoginMD5String(String token,Map<String,String> map) {
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()) {
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getLoginMD5String(md5Str.toString());

    }



    /**
     * Mirrors the list form of getPadMD5String, including the "name=" rendering of null values,
     * and calls MD5Jni.getLoginMD5String.
     */
    public static String getLoginMD5String(String token, List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Only the value is checked for null; a null name is still appended by StringBuilder
            // as the text "null".
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }

        }
        // Because sorting precedes joining, two lists holding the same pairs in different orders
        // yield the same string, e.g. [b=2, a=1] and [a=1, b=2] both give the token followed by
        // "a=1##b=2".
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != size - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getLoginMD5String(md5Str.toString());
    }



    /**
     * Same Map construction as the pad and login variants; the result comes from
     * MD5Jni.getPhoneMD5String.
     */
    public static String getPhoneMD5String(String token,Map<String,String> map) {
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()) {
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }

        return MD5Jni.getPhoneMD5String(md5Str.toString());
    }



    /**
     * Same list construction, with null values rendered as "name="; duplicate names are all kept,
     * so [x=1, x=2] contributes "x=1##x=2".
     */
    public static String getPhoneMD5String(String token, List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != size - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getPhoneMD5String(md5Str.toString());
    }

    /**
     * List form for MD5Jni.getChildrenGuardMD5String; it is declared before its Map counterpart
     * but builds the string the same way as the other list overloads.
     */
    public static String getChildrenGuardMD5String(String token,List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++){
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != size - 1) {
                md5Str.append("##");
            }
        }

        return MD5Jni.getChildrenGuardMD5String(md5Str.toString());
    }

    /**
     * Map form for MD5Jni.getChildrenGuardMD5String; a null value still shows as "key=null" here.
     */
    public static String getChildrenGuardMD5String(String token, Map<String,String> map){
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()) {
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getChildrenGuardMD5String(md5Str.toString());
    }

    /**
     * List form for MD5Jni.getWatchMD5String. With an empty list both loops do nothing and the
     * token alone is passed on.
     */
    public static String getWatchMD5String(String token,List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != size - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getWatchMD5String(md5Str.toString());
    }

    /**
     * Map form for MD5Jni.getWatchMD5String; if the map holds a null key, it is written as "null="
     * followed by the value.
     */
    public static String getWatchMD5String(String token, Map<String,String> map){
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()){
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }

        return MD5Jni.getWatchMD5String(md5Str.toString());
    }


    /**
     * List form for MD5Jni.getWifiReaderAndroidMD5String; only the final call separates it from
     * the other list overloads.
     */
    public static String getWifiReaderAndroidMD5String(String token,List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != size - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getWifiReaderAndroidMD5String(md5Str.toString());
    }


    /**
     * Map form for MD5Jni.getWifiReaderAndroidMD5String, built like the other Map overloads.
     */
    public static String getWifiReaderAndroidMD5String(String token,Map<String,String> map){
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()){
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getWifiReaderAndroidMD5String(md5Str.toString());
    }

    /**
     * List form for MD5Jni.getWifiReaderiOSMD5String, built like the other list overloads.
     */
    public static String getWifiReaderiOSMD5String(String token,List<NameValuePair> list){
        String[] paramArr = new String[list.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(null == list.get(i).getValue()){
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .toString();
            }else{
                paramArr[i] = new StringBuilder().append(list.get(i).getName()).append("=")
                        .append(list.get(i).getValue()).toString();
            }
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != size - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getWifiReaderiOSMD5String(md5Str.toString());
    }

    /**
     * Map form for MD5Jni.getWifiReaderiOSMD5String; the same map given to any other Map overload
     * yields the same input string, and only the receiving method differs.
     */
    public static String getWifiReaderiOSMD5String(String token,Map<String,String> map){
        String[] paramArr = new String[map.size()];
        StringBuilder md5Str = new StringBuilder();
        md5Str.append(token);
        int i = 0;
        for (Map.Entry<String, String> s : map.entrySet()) {
            paramArr[i] = new StringBuilder().append(s.getKey()).append("=")
                    .append(s.getValue()).toString();
            i++;
        }
        Arrays.sort(paramArr, String.CASE_INSENSITIVE_ORDER);
        for (int j = 0; j < paramArr.length; j++) {
            md5Str.append(paramArr[j]);
            if (j != paramArr.length - 1) {
                md5Str.append("##");
            }
        }
        return MD5Jni.getWifiReaderiOSMD5String(md5Str.toString());
    }
}
