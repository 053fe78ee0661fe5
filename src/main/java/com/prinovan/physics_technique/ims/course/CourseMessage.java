package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of courses. It is null when the key is absent.
 */
public class CourseMessage {

    @SerializedName("data")
    @Expose
    private List<CourseData> data = null;

    public List<CourseData> getData() {
        return data;
    }

}
