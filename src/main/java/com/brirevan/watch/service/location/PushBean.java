package com.brirevan.watch.service.location;

public class PushBean {
}
