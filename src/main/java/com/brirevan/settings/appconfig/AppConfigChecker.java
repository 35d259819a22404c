/*
 * Builds and checks time-limited grey codes. A code is the "00" prefix, then the first five
 * characters of an MD5 over the prefix, the hour and the key, then the count of hours since the
 * epoch. validateCode checks expiry first, then the hash, and maps any parsing failure to INVALID.
 */
package com.brirevan.settings.appconfig;

import com.brirevan.watch.util.MD5Util;
import com.brirevan.log.LogUtil;

/**
 * 配置信息验证
 */
public class AppConfigChecker {

  public interface Type {

    String TYPE_PREFIX = "00";
  }

  public interface Result {

    int SUCCESS = 0;
    int INVALID = 1;
    int EXPIRED = 2;

  }

  private static final int MD5_PREFIX_LENGTH = 5;
  private static final int EXPIRED_CODE = 2;
  private static final String SIGN_KEY = "YOUR_SIGN_KEY";

  /**
   * For example, "00abcde" has nothing after index 7, so parseLong throws and INVALID is returned.
   * EXPIRED_CODE has the same value as Result.EXPIRED.
   */
  public static int validateCode(String inputCode) {
    try {
      // 过期了
      if (isExpired(parseSuffix(inputCode))) {
        return EXPIRED_CODE;
      }
      // 不一致
      if (isCodeMismatch(inputCode)) {
        return Result.INVALID;
      }

    } catch (Exception e) {
      LogUtil.e(e);
      return Result.INVALID;
    }

    return Result.SUCCESS;
  }

  public static String buildCode(long timestamp) {
    // Counts whole hours since the epoch; for 7,200,000 ms the hour is 2, so the code ends in "2".
    long hour = (timestamp / 1000 / 60 / 60);
    // 小时数
    String code =
        Type.TYPE_PREFIX + MD5Util.md5(Type.TYPE_PREFIX + hour + SIGN_KEY)
            .substring(0, MD5_PREFIX_LENGTH) + hour;

    return code;
  }

  public static String getPrefix(String inputCode) {
    return inputCode.substring(0, Type.TYPE_PREFIX.length());
  }

  private static long parseSuffix(String inputCode) {
    return (Long.parseLong(inputCode.substring(Type.TYPE_PREFIX.length() + MD5_PREFIX_LENGTH,
        inputCode.length())));
  }

  private static boolean isCodeMismatch(String inputCode) {
    String code = extractCode(inputCode);
    long timeStamp = parseSuffix(inputCode);
    // The hash uses the input's own prefix rather than the constant, and the comparison ignores
    // case.
    String expectedCode =
        MD5Util.md5(getPrefix(inputCode) + timeStamp + SIGN_KEY)
            .substring(0, MD5_PREFIX_LENGTH);
    boolean result = !expectedCode.equalsIgnoreCase(code);
    return result;
  }

  private static String extractCode(String inputCode) {
    return inputCode.substring(Type.TYPE_PREFIX.length(),
        Type.TYPE_PREFIX.length() + MD5_PREFIX_LENGTH);
  }

  private static boolean isExpired(long hour) {
    // A code stays valid through the end of the hour it names and expires once the current hour is
    // later.
    return ((System.currentTimeMillis() / 1000 / 60 / 60) > hour);
  }

}
