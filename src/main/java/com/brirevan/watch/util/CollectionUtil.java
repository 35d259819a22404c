/*
 * Reports whether a string equals any element of a list, returning false when the string or the
 * list is null.
 */
package com.brirevan.watch.util;

import java.util.Iterator;
import java.util.List;

/**
 * description :集合操作工具类
 */
public class CollectionUtil {

  public static boolean existValue(String str, List<String> mList) {
    if (mList == null || str == null) {
      return false;
    }
    for (String s : mList) {
      if (str.equals(s)) {
        return true;
      }
    }
    return false;
  }
}
