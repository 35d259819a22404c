package com.brirevan.powerrankings.adapter.bean;

/**
 * The footer row of the rankings list: the note under the ranking.
 */
public class PowerConsumptionRankingsFooterBean {

    private String noteTips;

    public String getNoteTips() {
        return noteTips;
    }

    public void setNoteTips(String noteTips) {
        this.noteTips = noteTips;
    }
}
