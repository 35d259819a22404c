package com.brirevan.watch.view.funcationforbid.bean;

public class ThirdAppSwitchBean {
}
