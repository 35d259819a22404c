package com.brirevan.watch.view.appmall.event;

//应用商城事件
public class AppMallEvent{}
