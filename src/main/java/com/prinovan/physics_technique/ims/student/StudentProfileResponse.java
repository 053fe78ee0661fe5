package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-profile response: a success flag and the profile under message.
 */
public class StudentProfileResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentProfileMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentProfileMessage getMessage() {
        return message;
    }

}
