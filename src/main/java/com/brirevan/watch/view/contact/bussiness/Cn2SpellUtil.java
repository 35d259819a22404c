/*
 * Reduces a string to a one-letter sort key. A leading Chinese character becomes the uppercase
 * first letter of its pinyin through pinyin4j. Any other leading character is uppercased. Empty,
 * blank or unconvertible input returns "z". Since 'z' is a lowercase letter, it sorts after every
 * uppercase letter in String.compareTo.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 将简体中文转化为汉语拼音首字母   .
 */
public class Cn2SpellUtil {

    /**
     * 将简体中文转化为汉语拼音，取首字母   .
     *
     * @param str
     * @return
     */
    public static String convertToFirstUpperSpell(String str) {
        // Blank input such as "   " also returns "z", which pushes it to the end of a sort.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return "z";
        }
        str = str.trim();
        char[] chars = str.toCharArray();
        if (chars.length == 0) {
            return "z";
        }

        String spell = "";
        // Uppercase without tones, so the first character of the first reading is a letter from A
        // to Z.
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char tempChar = chars[0];
        String res = String.valueOf(tempChar);
        // Only the first character is tested, against the range U+4E00–U+9FA5.
        if (res.matches("[\\u4E00-\\u9FA5]+")) {
            try {
                String[] pinyinStringArray = PinyinHelper.toHanyuPinyinStringArray(
                        chars[0], defaultFormat);
                // 无法转换为拼音时返回z
                if (pinyinStringArray == null || pinyinStringArray.length == 0) {
                    return "z";
                }
                // For a character with several readings, only the first reading's initial is used.
                spell += pinyinStringArray[0].charAt(0);
            } catch (Exception e) {
                LogUtil.e("convert to first spell error = " + e);
                return "z";
            }
        } else {
            // Digits and symbols pass through unchanged, because toUpperCase only changes letters.
            char upperFirst = Character.toUpperCase(chars[0]);
            spell += upperFirst;
        }
        return spell;
    }

}
