/*
 * Holds one private static string field, locationAddr, and no methods.
 */
package com.brirevan.watch.net.watch.http.watchwifi;

public class WatchWiFiHttp {

    private static String locationAddr = "http://location.watch.example";

}
