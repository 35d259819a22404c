/*
 * Describes one selectable watch language as three strings: an id, a title and a detail text. They
 * are set together through the three-argument constructor or one at a time through the setters.
 */
package com.brirevan.watchsetting.bean;

public class WatchLanguageBean {

    private String languageId;
    /**
     * The title and detail fields begin with a capital letter, so the constructor and setters
     * assign them without this; the getters and setters still use the usual bean names.
     */
    private String LanguageTitle;
    private String LanguageDetail;

    public WatchLanguageBean() {
    }

    public WatchLanguageBean(String languageId, String languageTitle, String languageDetail) {
        this.languageId = languageId;
        LanguageTitle = languageTitle;
        LanguageDetail = languageDetail;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguageTitle() {
        return LanguageTitle;
    }

    public void setLanguageTitle(String languageTitle) {
        LanguageTitle = languageTitle;
    }

    public String getLanguageDetail() {
        return LanguageDetail;
    }

    public void setLanguageDetail(String languageDetail) {
        LanguageDetail = languageDetail;
    }

    @Override
    public String toString() {
        // The id is printed without quotes, while the title and detail are quoted.
        return "WatchLanguage{" +
                "languageId=" + languageId +
                ", LanguageTitle='" + LanguageTitle + '\'' +
                ", LanguageDetail='" + LanguageDetail + '\'' +
                '}';
    }
}
