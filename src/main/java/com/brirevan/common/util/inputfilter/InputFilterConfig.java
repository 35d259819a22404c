/*
 * Holds the settings that InputFilterHelper reads: a pattern of characters to strip, whether to
 * strip them, and a separate length limit and length measure for text that contains Chinese and
 * for other text. Each constructor first applies initDefault, and the two static factories build
 * configs that measure both kinds of text by the same mode. The helper keeps its own clone of a
 * config, so changing this object later does not affect a helper that is already set up.
 */
package com.brirevan.common.util.inputfilter;

/**
 * 输入过滤配置项
 */
public class InputFilterConfig implements Cloneable{

    /**
     * Length modes: BYTE counts the GB2312-encoded bytes, and CHAR counts String.length(). The
     * helper's configCheck rejects any other value.
     */
    public static final int FILTER_TYPE_BYTE = 0;
    public static final int FILTER_TYPE_CHAR = 1;

    /**
     * 中英文 正则
     */
    public static final String REG_EX_NAME_NEW = "[^0-9a-zA-Z\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+";

    /**
     * 是否保留非法字符
     */
    private boolean isKeepInvalidChar;
    /**
     * 是否限制长度
     */
    private boolean isLimitLength;

    /**
     * 中(中文汉字)限制长度
     */
    private int zhLimit;
    /**
     * 英(其他字符)限制长度
     */
    private int otherLimit;

    /**
     * 中文长度过滤类型
     */
    private int zhFilterType;
    /**
     * 非中文(其他语言)长度过滤类型
     */
    private int otherFilterType;

    /**
     * 过滤的正则表达式
     */
    private String regEx;

    /**
     * 构造函数 默认支持中英数字,特殊字符不能输入
     */
    public InputFilterConfig() {
        // Both limits stay 0 here, so the helper's configCheck fails until positive limits are
        // set.
        initDefault();
    }

    /**
     * 构造函数
     * @param zhLimit    中文限制长度
     * @param otherLimit 其他字符限制长度
     */
    public InputFilterConfig(int zhLimit, int otherLimit) {
        initDefault();
        // The limits are assigned after initDefault, so the defaults cannot overwrite them. Both
        // length modes remain CHAR.
        this.zhLimit = zhLimit;
        this.otherLimit = otherLimit;
    }

    /**
     * 默认初使化
     */
    private void initDefault() {
        // Each run of characters outside digits, ASCII letters, the two listed Unicode ranges,
        // whitespace and '*' matches and is deleted by the helper. Inside a character class,
        // "\\s*" means whitespace plus a literal '*'.
        regEx = REG_EX_NAME_NEW;
        // While this is true, firstFilter and the text around an edit are left unfiltered. Newly
        // typed text is still stripped in onTextChanged.
        isKeepInvalidChar = true;
        // No other code here changes this value, because setLimitLength is empty, so length
        // limiting stays on.
        isLimitLength = true;
        zhFilterType = FILTER_TYPE_CHAR;
        otherFilterType = FILTER_TYPE_CHAR;
    }

    public int getZhFilterType() {
        return zhFilterType;
    }

    public void setZhFilterType(int zhFilterType) {
        this.zhFilterType = zhFilterType;
    }

    public int getOtherFilterType() {
        return otherFilterType;
    }

    public void setOtherFilterType(int otherFilterType) {
        this.otherFilterType = otherFilterType;
    }

    public int getZhLimit() {
        return zhLimit;
    }

    public void setZhLimit(int zhLimit) {
        this.zhLimit = zhLimit;
    }

    public int getOtherLimit() {
        return otherLimit;
    }

    public void setOtherLimit(int otherLimit) {
        this.otherLimit = otherLimit;
    }

    public boolean isKeepInvalidChar() {
        return isKeepInvalidChar;
    }

    public void setKeepInvalidChar(boolean isKeepInvalidChar) {
        this.isKeepInvalidChar = isKeepInvalidChar;
    }

    public String getRegEx() {
        return regEx;
    }

    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }

    public boolean isLimitLength() {
        return isLimitLength;
    }

    /**
     * 长度限制始终开启,此方法不生效
     */
    public void setLimitLength(boolean limitLength) {
    }

    @Override
    protected InputFilterConfig clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one. Every field is a primitive or a String, so
        // the copy does not change when the source changes.
        return (InputFilterConfig) super.clone();
    }

    /**
     * 获取 字符依赖长度 配置实例
     * @param zhLimit    中文长度
     * @param otherLimit 其他字符长度
     * @return 配置实例
     */
    public static InputFilterConfig getCharLimitInstance(int zhLimit, int otherLimit) {
        // For example, getCharLimitInstance(10, 20) allows 10 characters when the text contains
        // Chinese and 20 characters otherwise.
        InputFilterConfig config = new InputFilterConfig();
        config.setZhFilterType(FILTER_TYPE_CHAR);
        config.setZhLimit(zhLimit);
        config.setOtherFilterType(FILTER_TYPE_CHAR);
        config.setOtherLimit(otherLimit);
        return config;
    }

    /**
     * 获取 字节依赖长度 配置实例
     * @param zhLimit    中文长度
     * @param otherLimit 其他字符长度
     * @return 配置实例
     */
    public static InputFilterConfig getByteLimitInstance(int zhLimit, int otherLimit) {
        InputFilterConfig config = new InputFilterConfig();
        // Byte mode counts GB2312 bytes, so "中文" measures 4 and "ab" measures 2.
        config.setZhFilterType(FILTER_TYPE_BYTE);
        config.setZhLimit(zhLimit);
        config.setOtherFilterType(FILTER_TYPE_BYTE);
        config.setOtherLimit(otherLimit);
        return config;
    }

    @Override
    public String toString() {
        // Prints the config in a JSON-like form for the helper's log lines.
        return "{"
                + "\"InputFilterConfig\":{"
                + "\"zhFilterType\":" + zhFilterType + ","
                + "\"otherFilterType\":" + otherFilterType + ","
                + "\"zhLimit\":" + zhLimit + ","
                + "\"otherLimit\":" + otherLimit + ","
                + "\"isLimitLength\":" + isLimitLength + ","
                + "\"isKeepInvalidChar\":" + isKeepInvalidChar + ","
                + "\"regEx\":\"" + regEx + "\""
                + "}"
                + "}";
    }
}
