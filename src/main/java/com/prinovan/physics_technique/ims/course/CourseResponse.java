package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-courses response: a success flag and the branch's courses under message.
 */
public class CourseResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private CourseMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public CourseMessage getMessage() {
        return message;
    }

}
