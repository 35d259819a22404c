/*
 * Issues and checks expiring tokens for third-party calls. A token is the first 20 lowercase hex
 * characters of an MD5 over the expiry hour joined with the key, followed by that hour in decimal.
 * verifyToken reads the hour back from the tail, rejects the token if the current hour is past it,
 * then recomputes and compares the prefix. The md5 helpers turn UTF-8 strings or raw bytes into
 * 32-character hex.
 */
package com.brirevan.h5.util;

import com.brirevan.log.LogUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * des 第三方合作接口加密
 */
public class ThirdUtil {

  private static final String SECRET_KEY = "YOUR_SECRET_KEY";
  private static final int MD5_PREFIX_LENGTH = 20;

  public interface Result {
    int SUCCESS = 0;
    int INVALID = 1;
    int EXPIRED = 2;
  }

  public static void main(String[] args) {
    long currentTimeMillis = System.currentTimeMillis();
    // The 1000L makes the product a long, since 90 days is 7,776,000,000 ms, beyond int range.
    currentTimeMillis = currentTimeMillis + 3600 * 24 * 90 * 1000L;
    String token = generateToken(currentTimeMillis);
    int result = verifyToken(token);
    System.out.println("密码:" + token + ", result:" + result);
    System.out.println("是否成功:" + (result == Result.SUCCESS));
  }

  /**
   * 生成token
   * @param time 过期时间（毫秒）
   * @return token值
   */
  public static String generateToken(long time) {
    // Truncates milliseconds to whole hours since the epoch. For example, 7,200,000 ms gives 2, so
    // the token ends with the digit 2.
    long expires = time / 1000 / 60 / 60;
    return md5(expires + SECRET_KEY).substring(0, MD5_PREFIX_LENGTH) + expires;
  }

  /**
   * 验证token
   * @param token token
   * @return 验证结果 0 表示成功
   */
  public static int verifyToken(String token) {
    try {
      long expires = parseExpireHours(token);
      // Expiry is checked before the prefix. The expiry hour itself still passes, because only a
      // later hour counts as expired.
      if (isExpired(expires)) {
        return Result.EXPIRED;
      }
      boolean isInvalid = isTokenInvalid(token);
      if (isInvalid) {
        return Result.INVALID;
      } else {
        return Result.SUCCESS;
      }
    } catch (Exception e) {
      // A token shorter than 20 characters or with a non-numeric tail throws and is reported as
      // INVALID.
      return Result.INVALID;
    }
  }

  private static boolean isExpired(long expireHours) {
    long systemHour = System.currentTimeMillis() / 1000 / 60 / 60;
    if (systemHour > expireHours) {
      return true;
    }
    return false;
  }

  private static boolean isTokenInvalid(String token) {
    String actualPrefix = extractPrefix(token);
    String expectPrefix = md5(parseExpireHours(token) + SECRET_KEY).substring(0, MD5_PREFIX_LENGTH);
    byte[] expectBytes = expectPrefix.getBytes(Charset.forName(cs));
    byte[] actualBytes = actualPrefix.toLowerCase(Locale.ROOT).getBytes(Charset.forName(cs));
    // The received prefix is lowercased to match md5's lowercase output, and MessageDigest.isEqual
    // compares in time that doesn't depend on where the bytes differ.
    return !MessageDigest.isEqual(expectBytes, actualBytes);
  }

  private static String extractPrefix(String token) {
      return token.substring(0, MD5_PREFIX_LENGTH);
  }

  private static long parseExpireHours(String token) {
    return Long.valueOf(Long.parseLong(token.substring(MD5_PREFIX_LENGTH, token.length())));
  }

  private static final char[] hexDigits = {
    '0', '1', '2', '3', '4', '5',  '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
    'f'};

  public static final String md5(byte[] btInput) {
    try {
      // 获得MD5摘要算法的 MessageDigest 对象
      MessageDigest mdInst = MessageDigest.getInstance("MD5");
      // 使用指定的字节更新摘要
      mdInst.update(btInput);
      // 获得密文
      byte[] md = mdInst.digest();
      // 把密文转换成十六进制的字符串形式
      int j = md.length;
      char str[] = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte byte0 = md[i];
        // The mask keeps the high nibble within 0 to 15 despite the sign extension of negative
        // bytes when promoted to int.
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(str);
    } catch (Exception e) {
      LogUtil.e(e);
    }
    return null;
  }

  private static final String cs = "utf-8";

  public static final String md5(String transformString) {
    byte[] encoded = transformString.getBytes(Charset.forName(cs));
    return md5(encoded);
  }
}
