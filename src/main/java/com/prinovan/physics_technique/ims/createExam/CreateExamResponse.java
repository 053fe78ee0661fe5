package com.prinovan.physics_technique.ims.createExam;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the exam-test-create response: a success flag and the created test under message.
 */
public class CreateExamResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private CreateExamMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public CreateExamMessage getMessage() {
        return message;
    }

}
