/*
 * Gson wrapper for the data array of CourseDataBranch entries, built like
 * CourseBatchMessageBranch; a missing key leaves getData returning null.
 */
package com.prinovan.physics_technique.ims.courseBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseMessageBranch {

    @SerializedName("data")
    @Expose
    private List<CourseDataBranch> data = null;

    public List<CourseDataBranch> getData() {
        return data;
    }

    public void setData(List<CourseDataBranch> data) {
        this.data = data;
    }

}
