/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.bean.CustomPlatform: a platform on the share board, known by its keyword.
 */
package com.umeng.socialize.bean;

public class CustomPlatform {
    public final String mKeyword;
    public final String mShowWord;

    public CustomPlatform(String keyword, String showWord) {
        this.mKeyword = keyword;
        this.mShowWord = showWord;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomPlatform && ((CustomPlatform) o).mKeyword.equals(mKeyword);
    }

    @Override
    public int hashCode() {
        return mKeyword.hashCode();
    }

    @Override
    public String toString() {
        return mKeyword;
    }
}
