package com.prinovan.physics_technique.ims.allExamQuestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-exam-questions response: a success flag and the questions under message.
 */
public class AllExamQuestionResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private AllExamQuestionMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public AllExamQuestionMessage getMessage() {
        return message;
    }

}
