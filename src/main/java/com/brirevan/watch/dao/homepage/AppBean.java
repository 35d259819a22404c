package com.brirevan.watch.dao.homepage;

public class AppBean {
}
