package com.brirevan.watch.eventbus.account;

/**
 * 初始化（init 接口）成功后发出的事件。
 */
public class InitEvent {
}
