/*
 * Declares an empty public class with no fields or methods.
 */
package com.brirevan.watch.view.funtrial.helper;

public class FunTrialNotification {

}
