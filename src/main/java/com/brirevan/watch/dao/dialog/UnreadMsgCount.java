package com.brirevan.watch.dao.dialog;

public class UnreadMsgCount {
}
