package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-courses response: a success flag and the student's courses under
 * message.
 */
public class StudentCourseResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentCourseMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentCourseMessage getMessage() {
        return message;
    }

}
