/*
 * Holds the data for one item: a banner resource id, three lines of text, and alignment ints for
 * the second and third lines. It has no logic. The constructor fills every field, and each getter
 * returns the stored value as is. Each setter overwrites one field, and nothing validates or
 * copies the input. Unlike the popup beans, it has no level, map or listener.
 */
package com.brirevan.widget.phone.popup.bean;

public class Custom5PagerItem {

    /**
     * Kept as a plain int; a zero or invalid resource id is not checked here.
     */
    private int bannerResourceId;

    /**
     * The three text fields accept any CharSequence, including styled text or null, and hold the
     * caller's object by reference.
     */
    private CharSequence firstLineText;

    private CharSequence secondLineText;

    private CharSequence thirdLineText;

    /**
     * Alignment for the second line only; the first line has no matching field, unlike
     * CustomBean3, which also carries firstGravity.
     */
    private int secondGravity;

    private int thirdGravity;

    public Custom5PagerItem(int bannerResourceId, CharSequence firstLineText, CharSequence secondLineText,
                            CharSequence thirdLineText, int secondGravity, int thirdGravity) {
        this.bannerResourceId = bannerResourceId;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
        this.thirdLineText = thirdLineText;
        this.secondGravity = secondGravity;
        this.thirdGravity = thirdGravity;
    }

    public int getBannerResourceId() {
        return bannerResourceId;
    }

    public void setBannerResourceId(int bannerResourceId) {
        this.bannerResourceId = bannerResourceId;
    }

    public CharSequence getFirstLineText() {
        return firstLineText;
    }

    public void setFirstLineText(CharSequence firstLineText) {
        this.firstLineText = firstLineText;
    }

    public CharSequence getSecondLineText() {
        return secondLineText;
    }

    public void setSecondLineText(CharSequence secondLineText) {
        this.secondLineText = secondLineText;
    }

    public CharSequence getThirdLineText() {
        return thirdLineText;
    }

    public void setThirdLineText(CharSequence thirdLineText) {
        this.thirdLineText = thirdLineText;
    }

    public int getSecondGravity() {
        return secondGravity;
    }

    public void setSecondGravity(int secondGravity) {
        this.secondGravity = secondGravity;
    }

    public int getThirdGravity() {
        return thirdGravity;
    }

    public void setThirdGravity(int thirdGravity) {
        this.thirdGravity = thirdGravity;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null text field prints as the word null and styled
        // text prints only its characters.
        return "Custom5PagerItem{" +
                "bannerResourceId=" + bannerResourceId +
                ", firstLineText=" + firstLineText +
                ", secondLineText=" + secondLineText +
                ", thirdLineText=" + thirdLineText +
                ", secondGravity=" + secondGravity +
                ", thirdGravity=" + thirdGravity +
                '}';
    }
}
