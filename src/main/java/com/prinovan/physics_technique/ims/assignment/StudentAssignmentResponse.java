package com.prinovan.physics_technique.ims.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the assignment response: a success flag and a batch's assignments under message.
 */
public class StudentAssignmentResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentAssignmentMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentAssignmentMessage getMessage() {
        return message;
    }

}
