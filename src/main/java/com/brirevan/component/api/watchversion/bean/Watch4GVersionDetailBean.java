package com.brirevan.component.api.watchversion.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The release notes of a watch's 4G version: a title and its lines (the version's releaseNote
 * JSON is read into this bean).
 */
public class Watch4GVersionDetailBean implements Serializable {

    private String releaseNote;

    private String title;

    private List<String> release;

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getRelease() {
        return release;
    }

    public void setRelease(List<String> release) {
        this.release = release;
    }

    @Override
    public String toString() {
        return "Watch4GVersionDetailBean{"
                + "releaseNote=" + releaseNote
                + ", title=" + title
                + ", release=" + release
                + "}";
    }
}
