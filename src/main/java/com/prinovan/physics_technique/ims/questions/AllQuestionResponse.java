package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-questions response: a success flag and the questions under message.
 */
public class AllQuestionResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private AllQuestionMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public AllQuestionMessage getMessage() {
        return message;
    }

}
