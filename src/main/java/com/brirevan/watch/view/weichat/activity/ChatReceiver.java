/*
 * Declares an empty public class ChatReceiver with no fields or methods.
 */
package com.brirevan.watch.view.weichat.activity;

public class ChatReceiver {
}
