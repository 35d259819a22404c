package com.brirevan.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Two-coloured text for a TextView, written as HTML.
 */
public final class TextViewGetHtmlUtil {

    private TextViewGetHtmlUtil() {
    }

    /**
     * HTML of the description in one colour followed by the highlight in another.
     */
    public static String getHtmlDescription(String description, String descriptionColor,
                                            String highlight, String highlightColor) {
        return "<font color=\"" + descriptionColor + "\">" + TextUtils.htmlEncode(description == null ? "" : description)
                + "</font><font color=\"" + highlightColor + "\">" + TextUtils.htmlEncode(highlight == null ? "" : highlight)
                + "</font>";
    }

    @SuppressWarnings("deprecation")
    public static Spanned getHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
