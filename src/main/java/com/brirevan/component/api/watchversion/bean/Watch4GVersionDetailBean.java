package com.brirevan.component.api.watchversion.bean;

import java.io.Serializable;

/**
 * The release notes of a watch's 4G version.
 */
public class Watch4GVersionDetailBean implements Serializable {

    private String releaseNote;

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    @Override
    public String toString() {
        return "Watch4GVersionDetailBean{"
                + "releaseNote=" + releaseNote
                + "}";
    }
}
