package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-login response: a success flag and the logged-in student under message.
 */
public class StudentLoginResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentLoginMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentLoginMessage getMessage() {
        return message;
    }

}
