/*
 * Static string helpers for reminder views: finding and counting '1' characters in a repeat
 * string, a length count in which code points above 255 count as two, and a check for ASCII
 * letters.
 */
package com.brirevan.watch.view.timedreminder.util;

public class TimedReminderViewHelper {

    /**
     * Returns -1 when the string has no '1'. A null string returns 0, the same result as a '1' at
     * the start.
     */
    public static int firstIndexOfOne(String repeat){
        if (repeat != null){
            return repeat.indexOf("1");
        }
        return  0;
    }

    /**
     * Returns true when stringItem starts with '1' and otherwise returns the flag passed in, so a
     * caller can carry the flag across several items. stringItem must be non-empty.
     */
    public static boolean hasOnFlag(boolean hasOnFlag, String stringItem) {
        if ('1' == stringItem.charAt(0)) {
            hasOnFlag = true;
        }
        return hasOnFlag;
    }

    public static int lastIndexOfOne(String repeat){
        if (repeat != null){
            return repeat.lastIndexOf("1");
        }
        return  0;
    }

    /**
     * 计算字符串长度，码点超过255的字符按2计算
     * @param value 字符串
     * @return 长度
     */
    public static int getByteLength(String value){
        int strLen = 0;
        // The loop steps one char at a time, so a surrogate pair adds 2 at the high surrogate and
        // 2 more at the low one, 4 in total. For example, "a中" gives 1 + 2 = 3.
        for(int i = 0; i < value.length(); i++){
            int codepoint = Character.codePointAt(value, i);
            if(codepoint >= 0 && codepoint <= 255)
                strLen += 1;
            else
                strLen += 2;
        }
        return strLen;
    }

    public static boolean containsLetter(String string){
        boolean contains = false;
        for(int i=0;i<string.length();i++){
            char charAt = string.charAt(i);
            // Only ASCII letters count.
            if((charAt>='a'&&charAt<='z')||(charAt>='A'&&charAt<='Z')){
                contains=true;
                break;
            }
        }
        return contains;
    }
    /**
     * For example, "1010011" gives 4.
     */
    public static int countOnes(String repeat){
        int countNum = 0;
        for (int stringIndex = 0; stringIndex < repeat.length(); stringIndex++) {
            if ('1' == repeat.charAt(stringIndex)){
                countNum +=1;
            }
        }
        return  countNum;
    }
}
