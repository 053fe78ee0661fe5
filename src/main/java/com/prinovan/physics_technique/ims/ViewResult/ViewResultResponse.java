package com.prinovan.physics_technique.ims.ViewResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the view-result response: a success flag and the answered questions under message.
 */
public class ViewResultResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private ViewResultMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public ViewResultMessage getMessage() {
        return message;
    }

}
