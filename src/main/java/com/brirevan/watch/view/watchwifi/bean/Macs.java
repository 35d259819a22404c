package com.brirevan.watch.view.watchwifi.bean;

public class Macs {
    private String signalth;
    private String isLinked;

    public String getSignalth() {
        return signalth;
    }

    public void setSignalth(String signalth) {
        this.signalth = signalth;
    }

    public String getIsLinked() {
        return isLinked;
    }

    public void setIsLinked(String isLinked) {
        this.isLinked = isLinked;
    }
}
