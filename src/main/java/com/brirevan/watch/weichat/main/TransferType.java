/*
 * Selects which destination screen TransferActivity opens.
 */
package com.brirevan.watch.weichat.main;

/**
 * 跳转到不同path的区别
 */
public enum TransferType {
    WeiChat, SchoolGuard
}
