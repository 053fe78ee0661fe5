package com.prinovan.physics_technique.ims.see_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the show-result response: a success flag and the score summary under message.
 */
public class SeeResultResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private SeeResultMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public SeeResultMessage getMessage() {
        return message;
    }

}
