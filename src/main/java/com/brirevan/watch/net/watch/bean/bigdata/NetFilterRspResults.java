package com.brirevan.watch.net.watch.bean.bigdata;

public class NetFilterRspResults {
}
