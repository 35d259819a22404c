/*
 * Static helpers that validate, measure, filter and truncate strings, mostly by matching against
 * regex Patterns compiled once into static fields and reused on every call. Display width is
 * measured two ways: getStringLength counts each char below 128 as 1 and every other char as 2
 * through isLetter, while subChineseStr counts 2 only for chars that isChinese(char) accepts.
 * get4String combines getStringLength with combineChars to find the longest prefix whose width is
 * at most 8. The only shared state is the compiled patterns, and many methods dereference their
 * argument without a null check.
 */
package com.brirevan.common.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串操作validate类
 */
public class StringUtils {
    public static final int CHINESE_NAME_LENGTH = 4;        //!< 中文字符(汉字)显示的最大长度(一个中文字符显示2个字母/数字位)
    public static final int OTHER_NAME_LENGTH = 8;          //!< 非中文语言的最大长度
    public static final int THAI_NAME_LENGTH = 10;          //!< 泰文的最大长度



    /**
     * Each regex string is compiled once into the Pattern on the following line, so the matching
     * methods reuse it instead of recompiling. Inside a character class, \\s* stands for
     * whitespace plus a literal asterisk. The trailing + means an empty name never matches.
     */
    private static String REGEX_CONTACT_NAME = "^[0-9a-zA-Z-\u4E00-\u9FA5\u0e00-\u0e7f\\s*]+";
    private static Pattern PATTERN_CONTACT_NAME = Pattern.compile(REGEX_CONTACT_NAME);

    private static String REGEX_ISDIGIT_START = "^\\d+";
    private static Pattern PATTERN_ISDIGIT_START = Pattern.compile(REGEX_ISDIGIT_START);

    /**
     * Accepts http, https or ftp, an optional user[:password]@ part, a host made of letters,
     * digits, hyphens and dots, an optional numeric :port, and an optional run of /-prefixed path
     * segments. The leading ^ and trailing $ anchor the whole string.
     */
    private static String REGEX_URL = "^((https?)|(ftp))://(?:(\\s+?)(?::(\\s+?))?@)?(" +
            "[a-zA-Z0-9\\-.]+)(?::(\\d+))?((?:/[a-zA-Z0-9\\-._?,'+\\&%$=~*!():@\\\\]*)+)?$";
    private static Pattern PATTERN_URL = Pattern.compile(REGEX_URL);

    private static String REGEX_FILTER = "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|"
            + "{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c"
            + "\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06\u0e00-\u0e7f]+";
    private static Pattern PATTERN_FILTER = Pattern.compile(REGEX_FILTER);

    private static String REGEX_FILTER_DEFAULT = "[^0-9a-zA-Z-\u4E00-\u9FA5\u0e00-\u0e7f\\s*]+";
    private static Pattern PATTERN_FILTER_DEFAULT = Pattern.compile(REGEX_FILTER_DEFAULT);

    /**
     * Every accepted number is 11 digits: a two-character prefix from the alternatives, followed
     * by eight digits. [^4,\\D] in the 15 branch admits any digit except 4.
     */
    private static String REGEX_MOBILE_NUMBER = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    private static Pattern PATTERN_MOBILE_NUMBER = Pattern.compile(REGEX_MOBILE_NUMBER);

    /**
     * Both alternatives also total 11 digits: 1, a listed two-digit carrier code and eight digits,
     * or 1700 and seven digits.
     */
    private static String REGEX_MOBILE_TELECOM = "(^1(33|53|77|8[019])\\d{8}$)|(^1700\\d{7}$)";
    private static Pattern PATTERN_MOBILE_TELECOM = Pattern.compile(REGEX_MOBILE_TELECOM);

    private static  String REGEX_CHINESE = "^[\\u4e00-\\u9fa5]+$";
    private static Pattern PATTERN_CHINESE = Pattern.compile(REGEX_CHINESE);

    private static  String REGEX_TAI = "^[\u0e00-\\u0e7f]+$";
    private static Pattern PATTERN_TAI = Pattern.compile(REGEX_TAI);

    private static  String REGEX_EMOJI = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]|[\uD83E\uDC00-\uD83E\uDFFF]";
    private static Pattern PATTERN_EMOJI = Pattern.compile(REGEX_EMOJI, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private static  String REGEX_UPPERSTR = "^[A-Z]+$";
    private static Pattern PATTERN_UPPERSTR = Pattern.compile(REGEX_UPPERSTR);

    /**
     * 生成指定长度的空格字符串
     * @param length    空格字符串的长度
     * @return
     */
    public static String addBlank(int length) {
        // The zero case is handled separately because "%0s" is not a valid format and would throw.
        // For length 5 the format is "%5s", which pads "" to five spaces. A negative length -3
        // yields "%-3s", which still produces three spaces.
        return length == 0 ? "" : String.format("%" + length + "s", "");
    }

    /**
     * 判断是否为空
     * @param s
     * @return
     */
    /**
     * Whether the text is null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 判断字符串是否为空，包括null & 空白字符
     * @param s
     * @return
     */
    public static boolean isEmptyOrNullOrBlank(String s) {
        // trim() strips every leading and trailing char up to U+0020, so a string of spaces, tabs
        // or newlines counts as blank.
        if (s == null || TextUtils.isEmpty(s.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 验证是否IP地址
     * @param ipAddress
     * @return
     */
    public static boolean isIPAddress(String ipAddress) {

        if (ipAddress != null) {
            // split drops trailing empty strings, so "1.2.3." gives three parts and fails the
            // length check below.
            String[] ary = ipAddress.split("\\.");

            if (ary == null || ary.length != 4) {
                return false;
            }

            try {
                int first = 0;

                for (String string : ary) {
                    if (isEmptyOrNull(string.trim())) {
                        return false;
                    }
                    // Each part is trimmed before parsing, so " 10. 0.0.1" is accepted. A
                    // non-numeric part makes parseInt throw, and the catch turns that into false.
                    first = Integer.parseInt(string.trim());

                    if (first < 0 || first > 255) {
                        return false;
                    }
                }

            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否是数字
     * @param target 校验的目标字符串
     * @return
     */
    public static boolean isDigit(String target) {
        // The blank guard is needed because "[0-9]*" matches the empty string. A string with inner
        // spaces, such as "1 2", passes the guard but fails the regex.
        if (!isEmptyOrNullOrBlank(target)) {
            String regex = "[0-9]*";
            return isMatch(regex, target);
        }
        return false;
    }

    /**
     * 判断是否是数字开头
     * @param target 校验的目标字符串
     * @return
     */
    public static boolean isDigitStart(String target) {
        if (TextUtils.isEmpty(target)){
            return false;
        }
        // Only the first char is matched, so "7abc" is true and "a7" is false.
        return PATTERN_ISDIGIT_START.matcher(target.charAt(0)+"").matches();
    }

    /**
     * 判断字符串target是否匹配regex
     *
     * @param regex
     * @param target
     * @return
     */
    public static boolean isMatch(String regex, String target) {
        // Compiles the regex on every call, and matches() requires the whole target to match, not
        // just a substring.
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(target);
        return m.matches();
    }

    /**
     * 验证是否是URL
     *
     * @param url
     * @return
     */
    public static boolean isUrl(String url) {
        return PATTERN_URL.matcher(url).matches();
    }


    /**
     * 字符串转为Unicode
     *
     * @param string
     * @return
     */
    public static String string2Unicode(String string) {
        if (!isEmptyOrNullOrBlank(string)) {
            // Each char's decimal code is appended with no separator, so "ab" becomes "9798".
            // Blank input returns null instead of an empty string.
            char[] utfBytes = string.toCharArray();
            String unicodeBytes = "";
            StringBuffer buffer = new StringBuffer();

            for (char utfByte : utfBytes) {
                buffer.append(Integer.toString(utfByte));

            }
            unicodeBytes = buffer.toString();
            return unicodeBytes;
        }
        return null;
    }

    /**
     * Unicode转为String
     *
     * @param hex 需要转换的字符串
     * @return
     */
    public static String unicode2String(String hex) {
        if (!isEmptyOrNullOrBlank(hex)) {
            String trim = hex.trim();
            // The trimmed input is read as consecutive five-digit decimal codes. Leftover digits
            // beyond a multiple of five are ignored, so "2002820029" yields two chars with codes
            // 20028 and 20029. A chunk that is not a number makes parseInt throw
            // NumberFormatException to the caller.
            int t = trim.length() / 5;
            StringBuffer buffer = new StringBuffer();
            int start = 0, end = 0;
            for (int i = 0; i < t; i++) {
                end += 5;
                int temp = Integer.parseInt(trim.substring(start, end));
                start = end;
                buffer.append((char) temp);

            }
            hex = buffer.toString();
            return hex;

        }
        return null;
    }


    /**
     * 全角转成半角
     *
     * @param sbc 需要转换的字符
     * @return
     */
    public static String toDBC(String sbc) {
        char[] c = sbc.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // This code is mapped straight to 32. Codes strictly between 65280 and 65375 are
            // shifted down by 65248, so 65281 becomes 33 and 65374 becomes 126.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 过滤特殊字符,可以去掉泰语特殊字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilters(String str) throws PatternSyntaxException {
        // Removes every run of characters outside the class, so only the listed characters
        // survive. The default variant below keeps a narrower class that also allows whitespace,
        // hyphen and asterisk.
        return PATTERN_FILTER.matcher(str).replaceAll("");
    }

    /**
     * default过滤特殊字符,可以去掉泰语特殊字符
     *
     * @param str 待过滤的字符串
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFiltersDefault(String str) throws PatternSyntaxException {
        return PATTERN_FILTER_DEFAULT.matcher(str).replaceAll("");
    }

    /**
     * 自定义字符过滤
     *
     * @param str 待过滤的字符串
     * @return
     */
    public static String stringFilter(String str) {
        // Four full-width punctuation marks are mapped to ASCII first, then the two corner
        // brackets are deleted, and finally the result is trimmed.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        String regex = "[『』]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 判断一个字符是否是中文
     *
     * @param c 需要判断的字符
     * @return
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // The accepted blocks include punctuation and full-width forms as well as ideographs, so
        // full-width digits and general punctuation also count as Chinese here.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 中文
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // 中文
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A // 中文
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B // 中文
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 中文标点符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS // 全角字母／数字
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION // 标点符号
                ) {
            return true;
        }
        return false;

    }

    /**
     * 判断一个字符串是否含有中文
     *
     * @param input 待校验字符串
     * @return
     */
    public static boolean isChinese(String input) {
        // Returns true on the first char that passes isChinese(char). An empty string gives false.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (isChinese(c[i])) {
                return true;
            }
        }
        return false;
    }

    public static int getStringLength(String str) {
        if (str == null) {
            return 0;
        }
        int sum = 0;
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // isLetter is true for any char below 128, so ASCII counts 1 and everything else
            // counts 2. For example, "ab" followed by one ideograph measures 4.
            if (isLetter(c[i])) {// 英文字符
                sum = sum + 1;
            } else {
                sum = sum + 2;
            }
        }
        return sum;
    }

    /**
     * 获取字符串中中文的数目
     *
     * @param input 需要校验的字符串
     * @return
     */
    public static int getChineseCount(String input) {
        char[] chars = input.toCharArray();
        int count = 0;
        for (char ch : chars) {
            if (isChinese(ch))
                count++;
        }
        return count;
    }

    public static boolean isLetter(char c) {
        // Integer division by 128 is zero exactly when the code is 0–127, so this tests for ASCII
        // rather than for letters.
        return (int) c / 128 == 0;
    }

    /**
     * <p>
     * Function: subChineseStr
     * </p>
     * <p>
     * Description: 按长度截取字符串
     * </p>
     * @param str    字符串
     * @param len    截取长度
     * @return 原始截取之后的字符串
     */
    public static String subChineseStr(String str, int len) {
        String reStr = "";
        // Matching starts only from index (len-1)/2. Before that, the running width cannot yet
        // reach len, because each character adds at most 2.
        int position = (len - 1) / 2;
        char[] c = str.toCharArray();
        // A one-character request returns just the first char, or "" if that char is two wide.
        // This path needs str to have at least one char.
        if (len == 1) {
            if (isChinese(c[0])) {
                return "";
            } else {
                return String.valueOf(c[0]);
            }
        }
        // t is the running width, with 2 for chars passing isChinese(char) and 1 for all others.
        // Trace with len 5 on "ab" + ideograph + "c": t goes 1, 2, 4, 5, and t == len at i=3 gives
        // substring(0,4). If the fourth char were an ideograph, t would reach 6 > 5 and the method
        // would return substring(0,3), dropping the char that overflowed. If the whole string's
        // width never reaches len, reStr stays "".
        for (int i = 0, t = 0; i < c.length; i++) {
            char cc = c[i];
            t++;
            if (isChinese(cc)) {
                t++;
            }
            if (i >= position) {
                if (t == len) {
                    reStr = str.substring(0, i + 1);
                    break;
                }
                if (t > len) {
                    reStr = str.substring(0, i);
                    break;
                }
            }
        }
        return reStr;
    }

    /**
     * 截取显示长度不超过8的最长前缀
     */
    public static String get4String(String str) {
        int maxEngChar = 8;
        if (str == null) {
            return "";
        }
        char[] chars = str.toCharArray();
        int len = chars.length;
        String ret = "";
        // Prefixes are tried from longest to shortest, and the first with width ≤ 8 is returned.
        // For "abcdefghij", i goes 9 (width 10), 8 (width 9), then 7, which returns "abcdefgh".
        // Any single char has width at most 2, so a non-empty string always returns inside the
        // loop. An empty string skips the loop and returns itself.
        for (int i = len - 1; i >= 0; i--) {
            ret = combineChars(chars, 0, i);
            if (getStringLength(ret) <= maxEngChar) {
                return ret;
            }
        }
        return str;
    }

    /**
     * 将char[]截取拼接成字符串
     */
    private static String combineChars(char[] chars, int start, int end) {
        // end is inclusive, so (0, i) produces i+1 chars. start > end gives "".
        StringBuffer buf = new StringBuffer();
        if (start > end) {
            return "";
        }
        while (start <= end) {
            buf.append(chars[start]);
            start++;
        }
        return buf.toString();
    }

    /**
     * 是否为合法联系人姓名（可包含中文，英文和数字，不可包含特殊字符）
     * @param target    待检测的字符串
     * @return
     */
    public static boolean isName(String target) {
        return PATTERN_CONTACT_NAME.matcher(target).matches();
    }

    /**
     * 判断List是否为空
     *
     * @param list 需要校验的list
     * @return
     */
    public static <T> boolean isEmptyOrNull(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 获得固定长度的随机字符串（由数字和字母组成）
     *
     * @param len 随机字符串的长度
     * @return
     */
    public static String getRandomString(int len) {
        String allChar = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer strBuffer = new StringBuffer(allChar);
        StringBuffer str = new StringBuffer();
        // Each position is drawn independently and uniformly from the 36 chars, using a new Random
        // per call. len ≤ 0 returns "".
        Random random = new Random();
        //随机取值拼凑字符串
        int maxRandomNum = strBuffer.length();
        for (int i = 0; i < len; i++) {
            str.append(strBuffer.charAt(random.nextInt(maxRandomNum)));
        }
        return str.toString();
    }

    /**
     * 判断字符串是否为null、空或只含空白字符
     * @param content
     * @return
     */
    @Deprecated
    public static boolean isAllEmpty(String content) {
        boolean isAllEmpty = false;
        // matches() on "\\s+" requires the whole string to be whitespace. Empty or null is caught
        // first by TextUtils.isEmpty.
        if (TextUtils.isEmpty(content) || content.matches("\\s+")) {
            isAllEmpty = true;
        }

        return isAllEmpty;

    }

    /**
     * 计算显示的字符串的长度。0-9,a-z,英文字符长度为1;汉字,括号等长度为2
     * @param text 计算长度的字符串
     * @return
     */
    public static int getLengthStringByGB2312(String text) {
        try {
            // Returns the byte count in the gb2312 charset, where ASCII chars take one byte. Any
            // exception, including a null text, is swallowed and reported as 0.
            return text.getBytes("gb2312").length;
        }  catch (Exception e) {

        }
        return 0;

    }

    /**
     * 判断字符串是否为图片文件，判断图片文件格式是jpg,jpeg.png,gif
     * @param headFileName
     * @return
     */
    public static boolean isImageFile(String headFileName) {
        // contains() checks anywhere in the name and is case-sensitive, so "a.png.bak" is true and
        // "a.PNG" is false.
        if (headFileName.contains(".png")) {
            return true;
        }
        if (headFileName.contains(".gif")) {
            return true;
        }
        if (headFileName.contains(".jpg")) {
            return true;
        }
        if (headFileName.contains(".jpeg")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为合法手机号
     * @param mobiles 待检测的字符串
     * @return
     */
    public static boolean isMobileNum(String mobiles) {
        return PATTERN_MOBILE_NUMBER.matcher(mobiles).matches();
    }

    /**
     * 备注号码 33 53 77 8X 1700 开头的手机号 都为电信号码
     * @param mobiles
     * @return
     */
    public static boolean isMobileNumTelecom(String mobiles) {
        return PATTERN_MOBILE_TELECOM.matcher(mobiles).matches();
    }

    /**
     * 判断是否为合法的绑定号（16位小写字母）
     * @param number
     * @return
     */
    public static boolean isBindNumber(String number) {
        // Empty or null input is rejected first. The regex then requires exactly 16 ASCII
        // lowercase letters.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number.matches("^[a-z]{16}$");
    }

    public static boolean  isChineseName(String cnStr){
        // The whole string must consist of chars in the range. An empty string does not match, and
        // null throws.
        return PATTERN_CHINESE.matcher(cnStr).matches();
    }

    private static boolean isChineseChar(char c) {
        // Applies the same block test as isChinese(char).
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 中文
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // 中文
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A // 中文
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B // 中文
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 中文标点符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS // 全角字母／数字
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION // 标点符号
                ) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否是泰语
     * @param tai 待检测的字符串
     * @return
     */
    public static boolean  isThaiString(String tai){
        return PATTERN_TAI.matcher(tai).matches();
    }

    /**
     * 判断一个字符串是否含有EMoji
     * @param content 待校验Emoji
     * @return
     */
    public static  boolean containsEmoji(String content) {
        // find() succeeds on the first matching char or surrogate pair anywhere in the content,
        // rather than requiring the whole string to match.
        return PATTERN_EMOJI.matcher(content).find();
    }

    /**
     * 判断字符串是否全是大写字母
     * @param upStr
     * @return
     */
    public static boolean isUpperStr(String upStr){
        // Only ASCII A–Z is accepted, with at least one char, so "" and "ABc" both return false.
        return PATTERN_UPPERSTR.matcher(upStr).matches();
    }
}
