package com.brirevan.watch.net.watch.bean.startpage;

public class StartPageParamsBean {
}
