/*
 * Declares an empty public class with no fields or methods.
 */
package com.brirevan.watch.icloud;

public class DownManager {
}
