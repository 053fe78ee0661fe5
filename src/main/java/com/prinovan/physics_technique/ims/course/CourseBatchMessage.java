/*
 * Gson wrapper for a list of CourseBatchData under the data key; the list is null when that key is
 * absent, so check it before iterating.
 */
package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseBatchMessage {

    @SerializedName("data")
    @Expose
    private List<CourseBatchData> data = null;

    public List<CourseBatchData> getData() {
        return data;
    }

    public void setData(List<CourseBatchData> data) {
        this.data = data;
    }

}
