/*
 * Wraps a list of stored interest positions under the name markLocationList, with a JSON-like
 * toString for logging.
 */
package com.brirevan.location.bean;

import com.brirevan.component.api.location.bean.DBInterestPosition;

import java.util.List;

public class NetInterestPositionBean{

    /**
     * Package-private; a null list prints as null in toString rather than as an empty array.
     */
    List<DBInterestPosition> markLocationList;

    public List<DBInterestPosition> getMarkLocationList() {
        return markLocationList;
    }

    public void setMarkLocationList(List<DBInterestPosition> markLocationList) {
        this.markLocationList = markLocationList;
    }

    @Override
    public String toString() {
        return "{\"NetInterestPositionBean\":{" +
                "\"markLocationList\":" + markLocationList +
                "}}";
    }
}
