/*
 * Plain data holder for a watch phone-number change: four string fields, each with a getter and
 * setter, plus a toString for logging.
 */
package com.brirevan.watch.view.changenumber.bean;

public class ChangeWatchPhoneNumber {

    /**
     * No field is validated or defaulted, so each one stays null until its setter runs.
     */
    private String number;

    private String identify;

    private String oldNumber;


    private String shortNumber;

    public String getIdentify() {
        return identify;
    }

    public String getNumber() {
        return number;
    }

    public String getOldNumber() {
        return oldNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOldNumber(String oldNumber) {
        this.oldNumber = oldNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null is printed as text. For example, an
        // unset number gives number='null' and not an empty pair of quotes.
        return "ChangeWatchPhoneNumber{" +
            "number='" + number + '\'' +
            ", identify='" + identify + '\'' +
            ", oldNumber='" + oldNumber + '\'' +
            ", shortNumber='" + shortNumber + '\'' +
            '}';
    }
}
