/*
 * Holds one selectable date row: the display strings for the day and the weekday, and a selected
 * flag that the list adapter sets and clears. toString renders the fields in a JSON-like form,
 * which is what the adapter's log output shows.
 */
package com.brirevan.location.view.widget.datechoicepopwindow;

/**
 * @desc 定位日期选择项
 */
public class DateChoiceItem {

    private String dateDay;
    private String dateWeek;
    private boolean isSelect;

    public DateChoiceItem() {
    }

    /**
     * The weekday comes first in the parameters, the reverse of the field order.
     */
    public DateChoiceItem(String dateWeek, String dateDay) {
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
    }


    public String getDateDay() {
        return dateDay;
    }

    public void setDateDay(String dateDay) {
        this.dateDay = dateDay;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    @Override
    public String toString() {
        // Produces text such as {"dateDay":"a","dateWeek":"b","isSelect":true}, with the boolean
        // left unquoted.
        return "{" + "\"dateDay\":" + "\"" + dateDay + "\"" + "," + "\"dateWeek\":" + "\"" + dateWeek
                + "\"" + "," + "\"isSelect\":" + "" + isSelect + "}";
    }
}
