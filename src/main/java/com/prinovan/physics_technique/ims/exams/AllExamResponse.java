package com.prinovan.physics_technique.ims.exams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-exams response: a success flag and the exams under message.
 */
public class AllExamResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private AllExamMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public AllExamMessage getMessage() {
        return message;
    }

}
