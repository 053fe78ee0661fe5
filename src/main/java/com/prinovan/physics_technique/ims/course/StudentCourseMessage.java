/*
 * Gson wrapper listing StudentCourseData records under data; the list is null rather than empty
 * when the key is missing.
 */
package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentCourseMessage {

    @SerializedName("data")
    @Expose
    private List<StudentCourseData> data = null;

    public List<StudentCourseData> getData() {
        return data;
    }

    public void setData(List<StudentCourseData> data) {
        this.data = data;
    }

}
