package com.brirevan.watch.view.weichat.bean;

public class MessageInfo {
}
