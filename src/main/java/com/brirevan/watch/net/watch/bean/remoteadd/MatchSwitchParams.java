/*
 * Pairs an id with an import-phonebook switch value, both strings, and is Serializable so it can
 * be passed wherever serialized objects are expected.
 */
package com.brirevan.watch.net.watch.bean.remoteadd;

import java.io.Serializable;

public class MatchSwitchParams implements Serializable{

    private String id;
    /**
     * Kept as a String, so its allowed values are whatever text callers set.
     */
    private String importPhonebookSwitch;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    public void setImportPhonebookSwitch(String importPhonebookSwitch) {
        this.importPhonebookSwitch = importPhonebookSwitch;
    }

    @Override
    public String toString() {
        return "PrivateSwitchParams{" +
                "id='" + id + '\'' +
                ", importPhonebookSwitch=" + importPhonebookSwitch +
                '}';
    }
}
