package com.prinovan.physics_technique.ims.examAttempted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the check-exam-attempted response. success is false when no attempt is left.
 */
public class ExamAttemptedResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private ExamAttemptedMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public ExamAttemptedMessage getMessage() {
        return message;
    }

}
