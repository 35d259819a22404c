/*
 * Attaches a TextWatcher to an EditText that strips characters matching the config's pattern and
 * holds the text within a length limit. The limit depends on whether the text contains Chinese and
 * is measured in characters or GB2312 bytes. beforeTextChanged saves the text around the edited
 * range, onTextChanged rebuilds the text from those parts plus the filtered insertion, and
 * dealResult writes it back with the listener muted. isValidLength also records which limit
 * applied, and getProgress reads that to report progress scaled to a common total, the least
 * common multiple of both limits. firstFilter applies the same rules once to a given string, and
 * setInputFilter must run before any editing is watched.
 */
package com.brirevan.common.util.inputfilter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * EditText 输入过滤帮助类
 */
public class InputFilterHelper {

    private static final String TAG = "InputFilterHelper";
    /**
     * total is the least common multiple of the two limits. Each multiplier below scales a
     * measured length so that reaching either limit reports exactly total.
     */
    private int total = 0;
    private int zhProgressMulti = 1;
    private int otherProgressMulti = 1;
    private EditText editText;
    private InputFilterConfig config;
    private InputListener inputListener;
    private TextWatcher textWatcher;
    /**
     * These four strings are shared between the watcher callbacks: beforeTextChanged sets
     * originStr, textBefore and textAfter, and onTextChanged reads them after setting modifyStr.
     */
    private String originStr, textBefore, textAfter, modifyStr;
    /**
     * isChinese is the result of the last isValidLength call. isNeedListener is false while this
     * class itself calls setText, so those callbacks are skipped.
     */
    private boolean isChinese, isNeedListener;
    /**
     * 记录当前过滤类型
     */
    private int currentFilterType;

    public InputFilterHelper(EditText editText,
                             InputFilterConfig config) {
        this.editText = editText;
        initConfig(config);
    }

    public InputFilterHelper(EditText editText, InputFilterConfig config,
                             InputListener inputListener) {
        this.editText = editText;
        this.inputListener = inputListener;
        initConfig(config);
    }

    /**
     * 计算字符串按 GB2312 编码的长度
     * @param str     源字符串
     * @return 字符串按 GB2312 编码的字节长度
     */
    public static int getLengthStringByGB2312(String str) {
        int strLength = 0;
        try {
            // In GB2312 a Chinese character is 2 bytes and an ASCII character is 1, so "ab中"
            // measures 4. If encoding fails, the exception is logged and 0 is returned.
            strLength = str.getBytes("gb2312").length;
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return strLength;
    }

    /**
     * 去除匹配正则的字符
     * @param str     源字符串
     * @param regEx   正则表达式
     * @return 替换后的字符串
     * @throws PatternSyntaxException
     */
    private static String stringFilter(CharSequence str, String regEx) throws PatternSyntaxException {
        // The pattern is compiled on every call. A malformed regEx throws PatternSyntaxException
        // to the caller.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 判断是否中文
     * @param c 字符
     * @return 是否中文
     */
    public static boolean isChinese(char c) {
        // Punctuation blocks and full-width forms also count, so a full-width comma makes text
        // "Chinese" for limit selection.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
                || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
                || (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION);
    }

    /**
     * 判断是否中文
     * @param strName 字符串
     * @return 是否中文
     */
    public static boolean isChinese(String strName) {
        // A string counts as Chinese as soon as one character qualifies, and the scan stops at
        // that point.
        char[] ch = strName.toCharArray();
        boolean isChinese = false;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                isChinese = true;
                break;
            }
        }
        return isChinese;
    }

    /**
     * 初使化配置
     * @param config 输入过滤配置项
     */
    private void initConfig(InputFilterConfig config) {
        if (config != null) {
            try {
                // The helper keeps a private copy, so later changes to the caller's config take
                // effect only through setConfig.
                this.config = config.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if (this.config.isLimitLength()) {
            // For example, with otherLimit 20 and zhLimit 10, total is 20, zhProgressMulti is 2
            // and otherProgressMulti is 1. Five Chinese characters then report progress 10 of 20.
            total = getLcm(this.config.getOtherLimit(), this.config.getZhLimit());
            zhProgressMulti = total / this.config.getZhLimit();
            otherProgressMulti = total / this.config.getOtherLimit();
        }
    }

    /**
     * 设置输入过滤配置项
     * @param config 输入过滤配置项
     */
    public void setConfig(InputFilterConfig config) {
        initConfig(config);
    }

    /**
     * 过滤非法字符或按要求限制字符串长度
     * @param filterStr 输入字符串
     */
    public void firstFilter(String filterStr) {
        if (!configCheck(config)) {
            LogUtil.w(TAG, "过滤配置项错误");
            return;
        }
        // A null input is treated as empty, which always passes the length check.
        if (filterStr == null) {
            filterStr = "";
        }
        if (!config.isKeepInvalidChar()) {
            // 过滤非法字符
            filterStr = stringFilter(filterStr, this.config.getRegEx());
        }
        // Over-long input is trimmed from the end one character at a time, not rejected.
        if (config.isLimitLength() && !isValidLength(filterStr)) {
            filterStr = reduceLimit(filterStr);
        }
        // Puts the cursor at the end of the filtered text.
        dealResult(filterStr, filterStr.length(), true);
    }

    /**
     * 设置输入过滤事件
     */
    public void setInputFilter() {
        LogUtil.i(TAG, "setInputFilter --> config : " + config);
        if (editText == null) {
            return;
        }
        if (!configCheck(config)) {
            LogUtil.w(TAG, "过滤配置项错误");
            return;
        }
        LogUtil.i(TAG, "setInputFilter --> total : " + total + ", zhProgressMulti : " + zhProgressMulti + ", otherProgressMulti : " + otherProgressMulti);
        // The watcher and the state it shares are created only when the EditText exists and the
        // config is valid.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isNeedListener) {
                    return;
                }
                originStr = s.toString();
                textBefore = s.subSequence(0, start).toString();
                // These are the text before the replaced range and the text after it. Together
                // with the inserted text, they rebuild the new content in onTextChanged.
                textAfter = s.subSequence(start + count, s.length()).toString();
                if (!config.isKeepInvalidChar()) {
                    // 过滤非法字符
                    textBefore = stringFilter(textBefore, config.getRegEx());
                    textAfter = stringFilter(textAfter, config.getRegEx());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isNeedListener) {
                    return;
                }
                long currTimeMillis = System.currentTimeMillis();
                modifyStr = s.toString();
                // The part of the new text that this edit inserted. For example, typing "x" into
                // "ab" at position 1 gives start 1, count 1 and addStr "x".
                String addStr = modifyStr.substring(start, start + count);
                LogUtil.i(TAG, "新增的字符串 --> addStr : " + addStr);
                // Inserted text is always stripped of pattern matches, even when isKeepInvalidChar
                // is true.
                addStr = stringFilter(addStr, config.getRegEx());
                LogUtil.i(TAG, "过滤非法字符后的新增字符串 --> addStr : " + addStr);
                String result;
                if (config.isLimitLength()) {
                    result = dealLengthLimit(addStr);
                } else {
                    result = textBefore + addStr + textAfter;
                }
                // The cursor goes just before the unchanged tail. For example, a result of "abXcd"
                // with textAfter "cd" puts it at 3. If the result is shorter than the tail, the
                // cursor goes to the end.
                int selection = (result.length() >= textAfter.length() ? (result.length() - textAfter.length()) : result.length());
                dealResult(result, selection, false);
                LogUtil.i(TAG, "onTextChanged time:" + (System.currentTimeMillis() - currTimeMillis));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Enabled just before registering, so the callbacks can act from the first edit.
        isNeedListener = true;
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 处理过滤后的字符串
     * @param result      处理后的字符串
     * @param selection   光标定位
     * @param isFirstFilter 是否初次过滤
     */
    private void dealResult(String result, int selection, boolean isFirstFilter) {
        LogUtil.i(TAG, "result:" + result);
        LogUtil.i(TAG, "selection:" + selection);
        // 调用 setText 方法后会再次调用 onTextChanged
        if (null != editText) {
            // setText would trigger the watcher again, so the listener is muted until the rewrite
            // and the progress callback finish.
            isNeedListener = false;
            // The text is rewritten only when filtering changed what the EditText already shows.
            // This avoids an extra setText and keeps the cursor where it is.
            if (null == result || !result.equals(modifyStr)) {
                editText.setText(result);
                editText.setSelection(selection);
            }
            onProgress(result, isFirstFilter);
            isNeedListener = true;
        }
    }

    /**
     * 进度回调
     * @param result      输入字符串
     * @param isFirstFilter 是否初次过滤
     */
    private void onProgress(String result, boolean isFirstFilter) {
        if (inputListener != null) {
            // The result's length is scaled by the multiplier for the limit that isValidLength
            // last applied, so progress and total share one scale.
            int progress = getProgress(result);
            inputListener.progress(result, progress, total, isFirstFilter);
        }
    }

    /**
     * 计算当前进度
     * @param result 输入字符串
     * @return 当前进度
     */
    private int getProgress(String result) {
        if (config.isLimitLength()) {
            // isChinese and currentFilterType come from the last isValidLength call that passed
            // for this text, so the branch matches the limit that was applied.
            if (isChinese && currentFilterType == InputFilterConfig.FILTER_TYPE_BYTE) {
                return getLengthStringByGB2312(result) * zhProgressMulti;
            } else if (isChinese && currentFilterType == InputFilterConfig.FILTER_TYPE_CHAR) {
                return result.length() * zhProgressMulti;
            } else if (!isChinese && currentFilterType == InputFilterConfig.FILTER_TYPE_BYTE) {
                return getLengthStringByGB2312(result) * otherProgressMulti;
            } else if (!isChinese && currentFilterType == InputFilterConfig.FILTER_TYPE_CHAR) {
                return result.length() * otherProgressMulti;
            }
        }
        return 0;
    }

    /**
     * 处理限制长度
     * @param addStr 新增字符串
     * @return ..
     */
    private String dealLengthLimit(String addStr) {
        String result;
        // The edited text is rebuilt from the saved surroundings and the filtered insertion.
        result = textBefore + addStr + textAfter;
        if (isValidLength(result)) {
            return result;
        } else {
            // If the edit would exceed the limit, the whole edit is dropped and the text from
            // before the edit is restored. That text is trimmed only if it was already over the
            // limit.
            if (!isValidLength(originStr)) {
                LogUtil.i(TAG, "原始字符串超出限制");
                result = reduceLimit(originStr);
            } else {
                result = originStr;
            }
        }
        return result;
    }

    /**
     * 限制长度递减
     * @param result 字符串
     * @return ..
     */
    private String reduceLimit(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        if (isValidLength(result)) {
            return result;
        } else {
            // Removes the last character and checks again, recursing until the text fits or is
            // empty. The Chinese status can change as characters are removed.
            result = result.substring(0, result.length() - 1);
            return reduceLimit(result);
        }
    }

    /**
     * 是否有效长度
     * @param str 字符串
     * @return ..
     */
    private boolean isValidLength(String str) {
        // Empty text is valid and leaves isChinese and currentFilterType as they were.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        int sectionLimit;
        int filterType;
        // Whether any character is Chinese decides which limit and measure apply to the whole
        // string, and the result is recorded for getProgress.
        if (isChinese(str)) {
            isChinese = true;
            sectionLimit = config.getZhLimit();
            filterType = config.getZhFilterType();
        } else {
            isChinese = false;
            sectionLimit = config.getOtherLimit();
            filterType = config.getOtherFilterType();
        }
        int curLength = 0;
        if (filterType == InputFilterConfig.FILTER_TYPE_CHAR) {
            curLength = str.length();
        } else {
            curLength = getLengthStringByGB2312(str);
        }
        if (curLength > sectionLimit) {
            return false;
        } else {
            // The measure is recorded only when the text fits, so getProgress uses the measure of
            // text that passed.
            currentFilterType = filterType;
            return true;
        }
    }

    /**
     * 配置检查
     * @param config 输入过滤配置项
     * @return 是否正确配置
     */
    private boolean configCheck(InputFilterConfig config) {
        if (config == null) {
            return false;
        }
        if (config.isLimitLength()) {
            // Both limits must be positive, because they are divisors when the progress
            // multipliers are computed.
            if (config.getZhLimit() <= 0 || config.getOtherLimit() <= 0) {
                LogUtil.w(TAG, "limit 必须大于 0 ! ");
                return false;
            }
        }
        if (config.getOtherFilterType() != InputFilterConfig.FILTER_TYPE_BYTE
                && config.getOtherFilterType() != InputFilterConfig.FILTER_TYPE_CHAR) {
            return false;
        }
        return config.getZhFilterType() == InputFilterConfig.FILTER_TYPE_BYTE
                || config.getZhFilterType() == InputFilterConfig.FILTER_TYPE_CHAR;
    }

    /**
     * 设置进度监听
     * @param inputListener 进度回调接口
     */
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 最大公约数 (辗转相除法)
     * @param m
     * @param n
     * @return m、n 最大公约数
     */
    private int getGcd(int m, int n) {
        // The larger value becomes m and the smaller n, and then Euclid's step recurses on (n, m %
        // n). For example, gcd(12, 18) goes to (12, 6), where the remainder is 0, and returns 6.
        int temp = m > n ? m : n;
        n = m >= n ? n : m;
        m = temp;
        int remainder = m % n;
        return remainder != 0
                ? getGcd(n, remainder)
                : n;
    }

    /**
     * 最小公倍数
     * @param m
     * @param n
     * @return m、n 最小公倍数
     */
    private int getLcm(int m, int n) {
        // For example, lcm(20, 10) = 200 / 10 = 20.
        return (m * n) / getGcd(m, n);
    }

    /**
     * 回调接口
     */
    public interface InputListener {
        /**
         * 进度回调
         * @param inputStr      输入字符串
         * @param progress      进度
         * @param total         总进度
         * @param isFirstFilter 是否初次过滤
         */
        void progress(String inputStr, int progress, int total, boolean isFirstFilter);
    }

}
