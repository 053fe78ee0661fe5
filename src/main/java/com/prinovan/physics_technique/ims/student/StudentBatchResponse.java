package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-batch response: a success flag and the student's batches under message.
 */
public class StudentBatchResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentBatchMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentBatchMessage getMessage() {
        return message;
    }

}
