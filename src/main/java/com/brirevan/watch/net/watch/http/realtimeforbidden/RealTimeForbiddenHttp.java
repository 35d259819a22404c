/*
 * An empty class with no fields and no methods.
 */
package com.brirevan.watch.net.watch.http.realtimeforbidden;

public class RealTimeForbiddenHttp {

}
