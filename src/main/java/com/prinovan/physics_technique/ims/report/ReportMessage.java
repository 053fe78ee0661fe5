/*
 * Wraps a JSON response whose "data" key Gson parses into a single ReportData object, left null
 * when that key is missing.
 */
package com.prinovan.physics_technique.ims.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportMessage {

    @SerializedName("data")
    @Expose
    private ReportData data;

    public ReportData getData() {
        return data;
    }

    public void setData(ReportData data) {
        this.data = data;
    }

}
