package com.brirevan.watch.net.watch.bean.schoolguard;

public class NetSchoolGuardSet {
}
