/*
 * Gson wrapper for CourseBatchDataBranch entries under the data key; a missing key leaves the list
 * null, and setData keeps the caller's list reference.
 */
package com.prinovan.physics_technique.ims.courseBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseBatchMessageBranch {

    @SerializedName("data")
    @Expose
    private List<CourseBatchDataBranch> data = null;

    public List<CourseBatchDataBranch> getData() {
        return data;
    }

    public void setData(List<CourseBatchDataBranch> data) {
        this.data = data;
    }

}
