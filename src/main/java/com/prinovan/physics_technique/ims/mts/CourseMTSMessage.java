package com.prinovan.physics_technique.ims.mts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of institute courses, plus the server's text under "success".
 */
public class CourseMTSMessage {

    @SerializedName("data")
    @Expose
    private List<CourseDataMTS> data = null;
    @SerializedName("success")
    @Expose
    private String success;

    public List<CourseDataMTS> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

}
