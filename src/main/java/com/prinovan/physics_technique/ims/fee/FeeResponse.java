package com.prinovan.physics_technique.ims.fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-fee response: a success flag and the branch's fee records under message.
 */
public class FeeResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private FeeMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public FeeMessage getMessage() {
        return message;
    }

}
