/*
 * Declares an empty class with no fields or methods.
 */
package com.brirevan.watch.util;

public class NotifyManager {
}
