package com.brirevan.watch.scanning;

/**
 * Enumeration values that tell which actvity originated the scan.
 * 
 */
enum IntentSource {
  /**
   * Tells which kind of caller started the scan. NONE means no recognised source.
   */
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
