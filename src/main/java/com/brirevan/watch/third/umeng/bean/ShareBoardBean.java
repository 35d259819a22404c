package com.brirevan.watch.third.umeng.bean;

public class ShareBoardBean {
}
