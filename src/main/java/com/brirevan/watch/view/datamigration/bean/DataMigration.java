/*
 * Mutable pair of watch ids, an origin and a destination, with getters, setters and a toString
 * that prints both in quotes.
 */
package com.brirevan.watch.view.datamigration.bean;

public class DataMigration {
    private String origWatchId;
    private String destWatchId;

    public String getOrigWatchId() {
        return origWatchId;
    }

    public void setOrigWatchId(String origWatchId) {
        this.origWatchId = origWatchId;
    }

    public String getDestWatchId() {
        return destWatchId;
    }

    public void setDestWatchId(String destWatchId) {
        this.destWatchId = destWatchId;
    }

    @Override
    public String toString() {
        // A null id prints as null inside the quotes, because string concatenation turns null into
        // that text.
        return "DataMigration{" +
                "origWatchId='" + origWatchId + '\'' +
                ", destWatchId='" + destWatchId + '\'' +
                '}';
    }
}
