package com.brirevan.watch.net.watch.bean.receivemsg;

public class MsgContentBean {
}
