package com.brirevan.watch.service.homepage.bean;

public class UserApp {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
