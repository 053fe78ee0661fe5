package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-fee response: a success flag and the fee summary under message.
 */
public class StudentFeeResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentFeeMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentFeeMessage getMessage() {
        return message;
    }

}
