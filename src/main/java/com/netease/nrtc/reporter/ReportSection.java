/*
 * Base for one named report block; subclasses add their JSON to the report object that
 * StatsReporter passes in.
 */
package com.netease.nrtc.reporter;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportSection {

    ReportSection() {
    }

    abstract void writeStats(Context context, JSONObject report) throws JSONException;

    abstract String getSectionName();

}
