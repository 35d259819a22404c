/*
 * Removes the percent-encoded forms of \ / : * ? < > | from a name.
 */
package com.brirevan.wechat.business;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlEncodeUtil {
    /**
     * Matching ignores case. Example: "a%2Fb" becomes "ab". A name with no such sequence returns
     * "" rather than the name itself, and a null name throws.
     */
    public static String sanitizeFileName(String name) {
        String regStr = "%5c|%2f|%3a|%2a|%3f|%3c|%3e|%7c";
        Pattern pattern = Pattern.compile(regStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(name);

        if (matcher.find()) {
            return matcher.replaceAll("").trim();
        } else {
            return "";
        }
    }
}
