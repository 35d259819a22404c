package com.brirevan.watch.third.icloud.bean;

public class DownloadTokenBean {
}
